/*
 * Kinds of level target, with ids numbered from 1 in declaration order.
 */
package com.lanrario.g.jm2.data.types;

public enum LevelTargetType
{
	 Banana
	,WoodBucker
	,WoodBox
	,Vine
	,Leaf
	,CavemanKill
	,JumpFlower
	,JumpWater
	,SprintTimes
	,SlideUpTimes
	,FlyTimes
	,Carb2Kill
	;

	public final int getTypeId()
	{
		return ordinal() + 1;
	}

	/**
	 * id must lie between 1 and 12; for example, 1 gives Banana.
	 */
	public static LevelTargetType getById(int id)
	{
		return values()[id-1];
	}
}
