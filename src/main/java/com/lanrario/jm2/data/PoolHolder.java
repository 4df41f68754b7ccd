/*
 * Holds a single shared, static ObjectPool for video reward events.
 */
package com.lanrario.jm2.data;

import per.sunmes.lesrb.screen.ObjectPool;

public final class PoolHolder
{
	public static final ObjectPool videoRewardEvent = new ObjectPool(1000);
}
