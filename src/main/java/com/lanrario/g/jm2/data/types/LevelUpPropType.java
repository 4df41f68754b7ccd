/*
 * Upgradable properties, each with a picture path. Their values for each level come from
 * LevelUpConfig rows keyed by ordinal plus one.
 */
package com.lanrario.g.jm2.data.types;

import com.lanrario.g.jm2.data.config.LevelUpConfig;

import per.sunmes.lesrb.manager.ConfigTable;

public enum LevelUpPropType
{
	GlideSpeed("dialog/huaxiang.png")
	,GlideUpDelayTime("dialog/huaxiangshijian.png")
	,SpeedUpDelayTime("dialog/jiasushijian.png")
	,SprintLength("dialog/chongci.png")
	;
	
	private String pic;
	LevelUpPropType(String pic)
	{
		this.pic = pic;
	}

	public final String getPic()
	{
		return pic;
	}
	
	public final float getLevelValue(int level)
	{
		// The row id is ordinal plus one, so SprintLength reads row 4. level picks one of the five
		// level rows, and only that row's first value is returned.
		LevelUpConfig levelConfig = ConfigTable.get(LevelUpConfig.class, ordinal() + 1);
		return levelConfig.getLevelValues()[level][0];
	}

	public final float getCurrentLevelValue()
	{
		return getLevelValue(android.support.graphics.drawable.GameHelper.Util.propLevel(this));
	}
}
