/*
 * Describes one map element keyed by its tiled id. parse reads the id, a size cell, one integer
 * parameter, and the element type, which it looks up through MapElementType from a numeric id.
 * getId returns tiledId rather than a separate id column.
 */
package com.lanrario.g.jm2.data.config;

import com.lanrario.g.jm2.data.types.MapElementType;

import java.util.Map;

import per.sunmes.lesrb.config.ConfigRow;

/**
 * 地形元件配置类
 */
public class MapElemConfig implements ConfigRow
{
	private int tiledId;
	private MapElementType elemType;
	private int width;
	private int height;
	private int param1;

	@Override
	public final boolean parse(Map<String, String> configRow)
	{
		tiledId = android.support.graphics.drawable.GameHelper.Util.parseInt(configRow.get("tiledId"), 0);
		int[] size = android.support.graphics.drawable.GameHelper.Util.parseInts(configRow.get("size"), ",");
		// Two values give width then height, so "2,3" gives width 2 and height 3. One value gives
		// a square. Any other count leaves both at their previous values, which are 0 on a fresh
		// object.
		if (size.length == 2)
		{
			width = size[0];
			height = size[1];
		}
		else if (size.length == 1)
		{
			height = width = size[0];
		}
		elemType = MapElementType.getElementTypeById(android.support.graphics.drawable.GameHelper.Util.parseInt(configRow.get("elemId"), 0));
		param1 = android.support.graphics.drawable.GameHelper.Util.parseInt(configRow.get("param1"), 0);
		android.support.graphics.drawable.GameHelper.Util.parseInt(configRow.get("param2"), 0);
		return true;
	}

	@Override
	public final int getId()
	{
		return tiledId;
	}

	public final MapElementType getElemType()
	{
		return elemType;
	}

	public final int getWidth()
	{
		return width;
	}

	public final int getHeight()
	{
		return height;
	}

	public final int getParam1()
	{
		return param1;
	}

}
