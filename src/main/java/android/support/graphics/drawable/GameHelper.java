/*
 * Wraps the saved preferences and one shared label style behind static helpers. Every counter is
 * an int or long stored under a key made of a prefix and an item id, task id, level id or enum
 * ordinal. Each getter returns 0 for a key that was never written. Stock binds one such key so
 * callers can add to it or spend from it. Config cells are trimmed and split on a literal
 * separator, and null or blank cells give empty results. None of the writes here calls flush or
 * save.
 */
package android.support.graphics.drawable;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lanrario.g.jm2.data.types.ItemType;
import com.lanrario.g.jm2.data.types.LevelUpPropType;
import com.lanrario.g.jm2.data.types.TaskTargetType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import per.sunmes.lesrb.manager.SaveManager;

/**
 * The game's own helper: labels, formatting, config cell parsing and the saved data.
 */
public final class GameHelper
{
	/**
	 * A stock kept in the save file: bananas are item 1.
	 */
	public static final class Stock
	{
		/**
		 * The full preferences key; itemStock builds it as "item" plus the item id, the same key
		 * itemCount reads.
		 */
		private final String key;

		Stock(String key)
		{
			this.key = key;
		}

		/**
		 * Adds n.
		 */
		public final void add(int n)
		{
			// Read-modify-write with 0 for a missing key. There is no floor, so spending more than
			// the balance stores a negative count, e.g. 3 minus 5 stores -2.
			Util.prefs().putInteger(key, Util.prefs().getInteger(key, 0) + n);
		}

		/**
		 * Takes n away.
		 */
		public final void spend(int n)
		{
			// Negates n, so spend(-3) adds 3.
			add(-n);
		}
	}

	/**
	 * Static helpers that share one lazily built label style and the save preferences.
	 */
	public static final class Util
	{
		/**
		 * Label text is drawn at twice the built-in font's size; a label's own font scale applies
		 * on top of that.
		 */
		private static final float FONT_SCALE = 2f;
		/**
		 * Built on the first label() call and reused afterwards, so every label shares one
		 * BitmapFont and its filtering.
		 */
		private static Label.LabelStyle style;

		static Preferences prefs()
		{
			// Every counter below goes through this one store.
			return SaveManager.getPreferences();
		}

		public static String format(String format, Object... args)
		{
			// Locale.US keeps the output the same on every device locale, e.g. format("%.1f",
			// 1.5f) gives "1.5" and never "1,5".
			return String.format(Locale.US, format, args);
		}

		/**
		 * Sizes the label to its text.
		 */
		public static void pack(Label label)
		{
			label.pack();
		}

		public static Label label(String text)
		{
			if (style == null)
			{
				BitmapFont font = new BitmapFont();
				// Linear filtering smooths the built-in font, which every label draws scaled up.
				font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				style = new Label.LabelStyle(font, Color.WHITE);
			}
			// An anonymous subclass, so every later setFontScale call on the label, including
			// smallLabel's, passes through the doubling below.
			Label label = new Label(text, style)
			{
				@Override
				public void setFontScale(float scaleX, float scaleY)
				{
					// setFontScale(1) becomes 2 and setFontScale(0.8f) becomes 1.6.
					super.setFontScale(scaleX * FONT_SCALE, scaleY * FONT_SCALE);
				}
			};
			label.setFontScale(1);
			// Packs at the doubled scale, so a new label is already sized to its text.
			label.pack();
			// Text over a button leaves the touch to the button.
			label.setTouchable(Touchable.disabled);
			return label;
		}

		public static Label label()
		{
			return label("");
		}

		/**
		 * The level number label of the level map.
		 */
		public static Label yellowLabel()
		{
			Label label = label();
			// The actor colour tints the style's white font, so the text draws yellow.
			label.setColor(Color.YELLOW);
			return label;
		}

		/**
		 * A smaller label, for task progress and rewards.
		 */
		public static Label smallLabel(String text)
		{
			Label label = label(text);
			// 0.8 times FONT_SCALE gives 1.6, and the label must be packed again because label()
			// sized it at 2.
			label.setFontScale(0.8f);
			label.pack();
			return label;
		}

		/**
		 * The cell as an int; def when it is missing or not a number.
		 */
		public static int parseInt(String cell, int def)
		{
			try
			{
				// Trims first, so " 12 " gives 12. A null cell or a non-number throws a
				// RuntimeException that is caught here and mapped to def.
				return Integer.parseInt(cell.trim());
			}
			catch (RuntimeException e)
			{
				return def;
			}
		}

		/**
		 * The cell split at sep, as ints; empty for an empty cell.
		 */
		public static int[] parseInts(String cell, String sep)
		{
			String[] parts = split(cell, sep);
			int[] values = new int[parts.length];
			for (int i = 0; i < parts.length; i++)
			{
				// A bad part becomes 0 and the rest still parse, so "3_x" gives {3, 0}.
				values[i] = parseInt(parts[i], 0);
			}
			return values;
		}

		/**
		 * The cell split at sep, as floats.
		 */
		public static float[] parseFloats(String cell, String sep)
		{
			String[] parts = split(cell, sep);
			float[] values = new float[parts.length];
			for (int i = 0; i < parts.length; i++)
			{
				// Unlike parseInts, a part that is not a number throws NumberFormatException to
				// the caller.
				values[i] = Float.parseFloat(parts[i].trim());
			}
			return values;
		}

		/**
		 * Pairs "type_count,type_count" as {type, count} arrays.
		 */
		public static List<int[]> parsePairs(String cell)
		{
			List<int[]> pairs = new ArrayList<int[]>();
			// "1_5,2_3" gives [{1,5},{2,3}]. A piece with no "_" gives a one-element array, and an
			// empty piece, as in "1_5,,2_3", gives an empty array.
			for (String pair : split(cell, ","))
			{
				pairs.add(parseInts(pair, "_"));
			}
			return pairs;
		}

		private static String[] split(String cell, String sep)
		{
			// Pattern.quote makes sep literal, so "." or "|" splits on that character and is not
			// read as a regex. String.split drops trailing empty strings, so "1,2," gives two
			// parts.
			return cell == null || cell.trim().isEmpty() ? new String[0] : cell.trim().split(java.util.regex.Pattern.quote(sep));
		}

		/**
		 * The banana balance.
		 */
		public static int bananaCount()
		{
			return itemCount(ItemType.Banana);
		}

		/**
		 * The banana stock.
		 */
		public static Stock bananaStock()
		{
			return itemStock(ItemType.Banana.getItemId());
		}

		/**
		 * The stock of the item with that id.
		 */
		public static Stock itemStock(int itemId)
		{
			// Each call makes a new Stock; all the state lives in the preferences, so separate
			// Stocks for one id stay in step.
			return new Stock("item" + itemId);
		}

		public static int itemCount(ItemType type)
		{
			return prefs().getInteger("item" + type.getItemId(), 0);
		}

		/**
		 * Upgrade level, 0 to 4.
		 */
		public static int propLevel(LevelUpPropType type)
		{
			// Keyed by ordinal, so reordering the LevelUpPropType constants would point existing
			// saves at other props.
			return prefs().getInteger("prop" + type.ordinal(), 0);
		}

		public static void setPropLevel(LevelUpPropType type, int level)
		{
			prefs().putInteger("prop" + type.ordinal(), level);
		}

		/**
		 * Progress of a task.
		 */
		public static int taskProgress(int taskId)
		{
			return prefs().getInteger("task" + taskId, 0);
		}

		public static void setTaskProgress(int taskId, int progress)
		{
			prefs().putInteger("task" + taskId, progress);
		}

		/**
		 * Lifetime total of a task type.
		 */
		public static int taskTotal(TaskTargetType type)
		{
			// Also keyed by ordinal, so the order of the TaskTargetType constants must stay fixed
			// for old saves.
			return prefs().getInteger("taskTotal" + type.ordinal(), 0);
		}

		public static void setTaskTotal(TaskTargetType type, int total)
		{
			prefs().putInteger("taskTotal" + type.ordinal(), total);
		}

		/**
		 * State of a task; 2 is done.
		 */
		public static int taskState(int taskId)
		{
			return prefs().getInteger("taskState" + taskId, 0);
		}

		public static void setTaskState(int taskId, int state)
		{
			prefs().putInteger("taskState" + taskId, state);
		}

		/**
		 * Best stars of a level; 0 until it is finished.
		 */
		public static int levelStars(int levelId)
		{
			return prefs().getInteger("stars" + levelId, 0);
		}

		public static void setLevelStars(int levelId, int stars)
		{
			prefs().putInteger("stars" + levelId, stars);
		}

		/**
		 * When the daily reward can next be taken, in milliseconds.
		 */
		public static long dailyRewardTime()
		{
			// 0 when the key was never written.
			return prefs().getLong("dailyTime", 0);
		}

		public static void setDailyRewardTime(long time)
		{
			prefs().putLong("dailyTime", time);
		}
	}
}
