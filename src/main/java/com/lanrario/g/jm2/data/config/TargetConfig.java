/*
 * Holds one level-target row: an id and two int pairs taken from the targetCount cell. The cell
 * must yield at least two pairs. Only the first two are kept, and they replace the preset rows of
 * targetCounts.
 */
package com.lanrario.g.jm2.data.config;

import java.util.List;
import java.util.Map;

import per.sunmes.lesrb.config.ConfigRow;

public class TargetConfig implements ConfigRow
{
	private int id;
	private int[][] targetCounts = new int[2][2];

	@Override
	public final boolean parse(Map<String, String> configRow)
	{
		id = android.support.graphics.drawable.GameHelper.Util.parseInt(configRow.get("id"), 0);
		List<int[]> list = android.support.graphics.drawable.GameHelper.Util.parsePairs(configRow.get("targetCount"));
		targetCounts[0] = list.get(0);
		targetCounts[1] = list.get(1);
		return true;
	}
	
	@Override
	public final int getId()
	{
		return id;
	}

	public final int[][] getTargetCounts()
	{
		return targetCounts;
	}

}
