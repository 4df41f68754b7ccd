/*
 * The config value is the ordinal plus one, so BaseStageLand is 1 and SlowDownZone is 4.
 */
package com.lanrario.g.jm2.data.types;

/**
 * 地形区域类型, param1 of a StageZone row in config/mapElem.txt (1-based, declaration order).
 */
public enum MapElemStageZoneType
{
	 BaseStageLand
	,AirStageLand
	,WaterZone
	,SlowDownZone
}
