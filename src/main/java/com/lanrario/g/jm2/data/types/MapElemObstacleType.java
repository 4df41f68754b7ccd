/*
 * Kinds of obstacle placed on the map, such as stones, pillars and land pieces.
 */
package com.lanrario.g.jm2.data.types;

public enum MapElemObstacleType
{
	SmallStone
	,BigStone
	,WoodPillar
	,StonePillar
	,ActiveStonePillarFix
	,ActiveStonePillarUp
	,ActiveStonePillarDown
	,WoodLand
	,StoneLand
	,StoneCave
	,Egg
	,StoneMountain
}
