/*
 * Kinds of task target. The trailing numbers give each constant's position counted from 1.
 */
package com.lanrario.g.jm2.data.types;

public enum TaskTargetType
{
	 Banana //1
     ,JumpFlower //2
     ,SprintTimes //3
     ,GlideLength //4
     ,GlideUpTimes //5
     ,WoodBox //6
     ,MonsterKills //7
     ,BubbleTimes //8
     ,FlyTimes //9
     ,TotalBanana //10
     ,TotalBigLeaf //11
     ,TotalWoodBox //12
     ,TotalMonsterKills //13
     ,TotalFlyTimes //14
     ,TotalBubbleTimes //15
     ;

	public final boolean isTotalType()
	{
		// Returns true only for the last six constants, TotalBanana through TotalBubbleTimes,
		// because they are declared after every per-run kind.
		return ordinal() >= TotalBanana.ordinal();
	}
}
