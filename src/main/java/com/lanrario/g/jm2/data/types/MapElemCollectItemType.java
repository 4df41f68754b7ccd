/*
 * Kinds of collectible map item: banana variants and pickup buffs.
 */
package com.lanrario.g.jm2.data.types;

public enum MapElemCollectItemType
{
	Banana
	,BananaLine
	,ColorfulBanana
	,Magnet
	,SuperShield
	,SpeedUpBuff
	,GlideUpBuff
}
