/*
 * Start and stop hooks for objects that have a running lifetime.
 */
package com.lanrario.jm2.data;

/**
 * 生命周期
 */
public interface Lifecycle
{

	void onStart(); 
	void onStop();
}
