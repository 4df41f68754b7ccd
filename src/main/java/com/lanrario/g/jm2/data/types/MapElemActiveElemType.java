/*
 * Kinds of active map element, such as flowers, leaves, boxes and moving platforms.
 */
package com.lanrario.g.jm2.data.types;

public enum MapElemActiveElemType
{
	JumpFlower
	,SpideNet
	,waterPillar
	,BigLeaf
	,Vives
	,WoodBucker   //木桶
	,WoodBox
	,RollStone
	,FlyBlanket
	,FlyWood
	,Coco
	,MovePlatformUp
	,MovePlatformDown
	,Bubble
}
