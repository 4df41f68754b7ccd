/*
 * Maps config element ids to kinds by position, so id 1 is CollectItems and id 5 is StageZone.
 */
package com.lanrario.g.jm2.data.types;

/**
 * 地图元件类型, the elemId column of config/mapElem.txt.
 */
public enum MapElementType
{
	 CollectItems
	,ActiveElem
	,Obstacles
	,Monster
	,StageZone
	;

	/**
	 * Ids start at 1 and follow declaration order; out-of-range ids give null.
	 */
	public static MapElementType getElementTypeById(int id)
	{
		// 0, negative ids and ids of 6 or more give null, which callers must handle.
		return id <= 0 || id > values().length ? null : values()[id-1];
	}
}
