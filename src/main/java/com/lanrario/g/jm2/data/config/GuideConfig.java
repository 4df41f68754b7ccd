/*
 * Holds one tutorial-guide row. parse copies the step number, hint text, action kind and required
 * action count out of a column-name map, and the getters return them unchanged. The step number
 * column is the id that getId returns.
 */
package com.lanrario.g.jm2.data.config;

import java.util.Map;

import per.sunmes.lesrb.config.ConfigRow;

/**
 * 引导配置
 */
public class GuideConfig implements ConfigRow
{
	private int id;
	private String hint;
	private int actionKind;
	private int actionCount;

	@Override
	public final int getId()
	{
		return id;
	}

	@Override
	public final boolean parse(Map<String, String> configRow)
	{
		id = android.support.graphics.drawable.GameHelper.Util.parseInt(configRow.get("引导序号"), 0);
		hint = configRow.get("引导提示");
		actionKind = android.support.graphics.drawable.GameHelper.Util.parseInt(configRow.get("任务内容"), 0);
		actionCount = android.support.graphics.drawable.GameHelper.Util.parseInt(configRow.get("操作次数"), 0);
		return true;
	}

	public final String getHint()
	{
		return hint;
	}

	public final int getActionCount()
	{
		return actionCount;
	}

	public final int getActionKind()
	{
		return actionKind;
	}

}
