/*
 * Tags each Collidable so canContact checks and contact handlers can choose by kind; Coconut, for
 * one, accepts only Player and the two stage kinds.
 */
package com.lanrario.g.jm2.data.types;

/**
 * 碰撞类型: what a fixture's Collidable user data is.
 */
public enum ContactType
{
	 Player
	,StagePhysic
	,StageAirLandPhysic
	,StageWater
	,StageSlowDownZone
	,Bonus
	,FinishFlag
	,HintSign
	,ActiveElem
	,Obstacle
	,EnemyBullet
	,EnemyMonster
	,EnemyMonsterTurnBackSign
	,OnLandCheckSession
}
