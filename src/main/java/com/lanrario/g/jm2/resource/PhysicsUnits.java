/*
 * Converts between screen pixels and Box2D metres through the framework's scale, and fixes the
 * world's gravity.
 */
package com.lanrario.g.jm2.resource;

import per.sunmes.lesrb.util.Box2dScale;

/**
 * Pixel and Box2D metre conversions, at the framework's Box2dScale.
 */
public final class PhysicsUnits
{
	/**
	 * World gravity in metres per second squared, pointing down.
	 */
	public static final float gravity = -10f;

	public static float toMeters(float pixels)
	{
		return Box2dScale.toMeters(pixels);
	}

	public static float toPixels(float meters)
	{
		// Divides by the metres in one pixel, so at 0.01 m per pixel, 2 m gives 200 pixels.
		return meters / Box2dScale.toMeters(1);
	}
}
