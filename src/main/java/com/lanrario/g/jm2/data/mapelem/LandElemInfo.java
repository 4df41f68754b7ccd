/*
 * Mutable record of a land element's position, size and zone type. toString prints each coordinate
 * and size with two decimals, so an x of 1.5 shows as 1.50.
 */
package com.lanrario.g.jm2.data.mapelem;

import android.support.graphics.drawable.GameHelper;

import com.lanrario.g.jm2.data.types.MapElemStageZoneType;

/**
 * 陆地地形元件信息
 */
public final class LandElemInfo
{
	public float x;
	public float y;
	public float width;
	public float height;
	public MapElemStageZoneType type;

	@Override
	public final String toString()
	{
		return GameHelper.Util.format("LandElem{XY[%.2f,%.2f] WH[%.2f,%.2f] type[%s]}", x, y, width, height, type	);
	}

}
