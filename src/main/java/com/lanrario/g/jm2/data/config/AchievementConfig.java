/*
 * Holds one achievement row from a config table. parse fills every field from a map of column name
 * to cell text, and the getters then return those values unchanged. getId returns the value of the
 * numeric id column, which is the key the ConfigRow contract exposes.
 */
package com.lanrario.g.jm2.data.config;

import java.util.Map;

import per.sunmes.lesrb.config.ConfigRow;

/**
 * 成就配置
 */
public class AchievementConfig implements ConfigRow
{
	private int id;
	private String description;
	private int type;
	private int targetCount;
	private int rewardItemId;
	private int rewardAmount;
	private int skipCost;

	@Override
	public final int getId()
	{
		return id;
	}

	@Override
	public final boolean parse(Map<String, String> configRow)
	{
		id = android.support.graphics.drawable.GameHelper.Util.parseInt(configRow.get("编号"), 0);
		description = configRow.get("描述");
		type = android.support.graphics.drawable.GameHelper.Util.parseInt(configRow.get("类型"), 0);
		targetCount = android.support.graphics.drawable.GameHelper.Util.parseInt(configRow.get("目标数量"), 0);
		// The reward cell is split on underscore. The first value becomes rewardItemId and the
		// second becomes rewardAmount, so "3_50" gives item 3 and amount 50. The cell must yield
		// at least two values.
		int[] rewards = android.support.graphics.drawable.GameHelper.Util.parseInts(configRow.get("成就奖励"), "_");
		rewardItemId = rewards[0];
		rewardAmount = rewards[1];
		skipCost = android.support.graphics.drawable.GameHelper.Util.parseInt(configRow.get("跳过消耗"), 0);
		return true;
	}
	
	public final String getDescription()
	{
		return description;
	}
	
	public final int getRewardAmount()
	{
		return rewardAmount;
	}
	
	public final int getRewardItemId()
	{
		return rewardItemId;
	}
	
	public final int getSkipCost()
	{
		return skipCost;
	}
	
	public final int getTargetCount()
	{
		return targetCount;
	}
	
	public final int getType()
	{
		return type;
	}

}
