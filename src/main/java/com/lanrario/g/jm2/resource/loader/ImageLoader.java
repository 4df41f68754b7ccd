package com.lanrario.g.jm2.resource.loader;

/**
 * Made once when DialogImages is first used. Images are loaded on demand by Assets, so there is
 * nothing to preload.
 */
public final class ImageLoader
{
}
