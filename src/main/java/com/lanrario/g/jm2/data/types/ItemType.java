/*
 * Lists the items, each with the path of its dialog icon.
 */
package com.lanrario.g.jm2.data.types;

/**
 * 道具类型
 */
public enum ItemType
{
	Banana("dialog/xiangjiao1.png")
	,Magnet("dialog/citie-icon.png")
	,Shield("dialog/dunpai-icon.png")
	,Double("dialog/double-icon.png")
	,ColorBanana("dialog/color-banana.png")
	,SpeedUp("dialog/congci.png")
	,GlideUp("dialog/huaxiangshangsheng.png")
	;
	
	private String iconPath;
	ItemType(String iconPath)
	{
		this.iconPath = iconPath;
	}
	
	public final String getIconPath()
	{
		return iconPath;
	}

	/**
	 * Ids start at 1, so Banana is 1 and GlideUp is 7.
	 */
	public final int getItemId()
	{
		return ordinal()+1;
	}

	public static ItemType getItemTypeByID(int id)
	{
		// Reverses getItemId, so 3 gives Shield. Ids outside 1 to 7 return null.
		return id <= 0 || id > values().length ? null : values()[id-1];
	}
	
}
