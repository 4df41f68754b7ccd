/*
 * Kinds of monster that can be placed on the map.
 */
package com.lanrario.g.jm2.data.types;

public enum MapElemMonsterType
{
	Bird
	,Clams
	,HightJumpFish
	,Octopus
	,LowFish
	,Crab
	,EatterFlower
	,Crab2
	,Scorpion
	,FrogLeft
	,FrogRight
}
