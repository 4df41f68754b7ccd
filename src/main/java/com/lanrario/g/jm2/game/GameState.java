/*
 * Static game state shared across the whole program: the current level or challenge, the camera,
 * sound flags, and per-run counters such as score, bananas, coins, revives and shields. Nothing in
 * this class resets these fields, so the code that starts a run must set them.
 */
package com.lanrario.g.jm2.game;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.lanrario.g.jm2.data.types.ItemType;
import com.lanrario.g.jm2.data.types.LevelTargetType;

import per.sunmes.lesrb.item.ItemStack;

public final class GameState
{
	public static int levelId;
	public static int challengeId;
	public static boolean challengeRun;
	public static OrthographicCamera camera;
	public static boolean soundOn;
	public static boolean musicOn;
	

	public static int score;
	public static ItemType selectedItem;
	public static ItemStack collectedBananas = new ItemStack(0);
	public static int coins;
	
	public static boolean doubleBananas;
	/**
	 * Holds one progress slot for each LevelTargetType constant, twelve slots in all.
	 */
	public static int[] targetProgress = new int[LevelTargetType.values().length];
	public static ItemStack storedRevives = new ItemStack(0);
	/**
	 * Shields held in this run; each absorbs one hit.
	 */
	public static ItemStack shieldCounter = new ItemStack(0);
	
}
