/*
 * Holds one unlock row read from a column map. The num column becomes the id, spend becomes the
 * cost, and unlock becomes the level value. Only parse sets these values, and the getters return
 * them unchanged.
 */
package com.lanrario.g.jm2.data.config;

import java.util.Map;

import per.sunmes.lesrb.config.ConfigRow;

/**
 * 解锁配置
 */
public class UnlockConfig implements ConfigRow
{
	private int id;
	private int spend;
	private int unlockLevel;

	@Override
	public final int getId()
	{
		return id;
	}

	@Override
	public final boolean parse(Map<String, String> configRow)
	{
		id = android.support.graphics.drawable.GameHelper.Util.parseInt(configRow.get("num"), 0);
		spend = android.support.graphics.drawable.GameHelper.Util.parseInt(configRow.get("spend"), 0);
		unlockLevel = android.support.graphics.drawable.GameHelper.Util.parseInt(configRow.get("unlock"), 0);
		return true;
	}

	public final int getSpend()
	{
		return spend;
	}

	public final int getUnlockLevel()
	{
		return unlockLevel;
	}

}
