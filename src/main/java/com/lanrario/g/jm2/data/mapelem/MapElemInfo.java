/*
 * Mutable record that pairs a map element's position and size with its config row.
 */
package com.lanrario.g.jm2.data.mapelem;

import com.lanrario.g.jm2.data.config.MapElemConfig;

/**
 * 地形元件信息
 */
public final class MapElemInfo
{
	public float x;
	public float y;
	public float width;
	public float height;
	public MapElemConfig config;
	
}
