/*
 * Holds one level-up row: a numeric id, a description, and a five-row table of float values with
 * one row for each level from 0 to 4. parse must run before the getters are used. getLevelValues
 * returns the stored array itself, so a caller that writes into it changes this row.
 */
package com.lanrario.g.jm2.data.config;

import java.util.Map;

import per.sunmes.lesrb.config.ConfigRow;

public class LevelUpConfig implements ConfigRow
{
	private int id;
	private float[][] levelValues;
	private String description;

	@Override
	public final int getId()
	{
		return id;
	}

	@Override
	public final boolean parse(Map<String, String> configRow)
	{
		id = android.support.graphics.drawable.GameHelper.Util.parseInt(configRow.get("序号"), 0);
		// The length-2 inner arrays are all replaced by the parsed cells below, so each row's
		// length follows its cell contents.
		levelValues = new float[5][2];
		levelValues[0] = android.support.graphics.drawable.GameHelper.Util.parseFloats(configRow.get("0级"), "_");
		levelValues[1] = android.support.graphics.drawable.GameHelper.Util.parseFloats(configRow.get("1级"), "_");
		levelValues[2] = android.support.graphics.drawable.GameHelper.Util.parseFloats(configRow.get("2级"), "_");
		levelValues[3] = android.support.graphics.drawable.GameHelper.Util.parseFloats(configRow.get("3级"), "_");
		levelValues[4] = android.support.graphics.drawable.GameHelper.Util.parseFloats(configRow.get("4级"), "_");
		description = configRow.get("说明");
		return true;
	}
	
	public final float[][] getLevelValues()
	{
		return levelValues;
	}

	public final String getDescription()
	{
		return description;
	}
	
	
}
