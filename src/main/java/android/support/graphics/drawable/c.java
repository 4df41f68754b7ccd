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
 * The game's own helper under an obfuscated name: labels, formatting, config cell parsing and the
 * saved data.
 */
public final class c
{
	/**
	 * A stock kept in the save file: bananas are item 1.
	 */
	public static final class b
	{
		private final String key;

		b(String key)
		{
			this.key = key;
		}

		/**
		 * Adds n.
		 */
		public final void b(int n)
		{
			a.prefs().putInteger(key, a.prefs().getInteger(key, 0) + n);
		}

		/**
		 * Takes n away.
		 */
		public final void c(int n)
		{
			b(-n);
		}
	}

	public static final class a
	{
		/**
		 * Label text is drawn at twice the built-in font's size; a label's own font scale applies
		 * on top of that.
		 */
		private static final float FONT_SCALE = 2f;
		private static Label.LabelStyle style;

		static Preferences prefs()
		{
			return SaveManager.getPreferences();
		}

		public static String a(String format, Object... args)
		{
			return String.format(Locale.US, format, args);
		}

		/**
		 * Sizes the label to its text.
		 */
		public static void a(Label label)
		{
			label.pack();
		}

		public static Label c(String text)
		{
			if (style == null)
			{
				BitmapFont font = new BitmapFont();
				font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				style = new Label.LabelStyle(font, Color.WHITE);
			}
			Label label = new Label(text, style)
			{
				@Override
				public void setFontScale(float scaleX, float scaleY)
				{
					super.setFontScale(scaleX * FONT_SCALE, scaleY * FONT_SCALE);
				}
			};
			label.setFontScale(1);
			label.pack();
			// Text over a button leaves the touch to the button.
			label.setTouchable(Touchable.disabled);
			return label;
		}

		public static Label c()
		{
			return c("");
		}

		/**
		 * The level number label of the level map.
		 */
		public static Label d()
		{
			Label label = c();
			label.setColor(Color.YELLOW);
			return label;
		}

		/**
		 * A smaller label, for task progress and rewards.
		 */
		public static Label b(String text)
		{
			Label label = c(text);
			label.setFontScale(0.8f);
			label.pack();
			return label;
		}

		/**
		 * The cell as an int; def when it is missing or not a number.
		 */
		public static int b(String cell, int def)
		{
			try
			{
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
		public static int[] c(String cell, String sep)
		{
			String[] parts = split(cell, sep);
			int[] values = new int[parts.length];
			for (int i = 0; i < parts.length; i++)
			{
				values[i] = b(parts[i], 0);
			}
			return values;
		}

		/**
		 * The cell split at sep, as floats.
		 */
		public static float[] d(String cell, String sep)
		{
			String[] parts = split(cell, sep);
			float[] values = new float[parts.length];
			for (int i = 0; i < parts.length; i++)
			{
				values[i] = Float.parseFloat(parts[i].trim());
			}
			return values;
		}

		/**
		 * Pairs "type_count,type_count" as {type, count} arrays.
		 */
		public static List<int[]> h(String cell)
		{
			List<int[]> pairs = new ArrayList<int[]>();
			for (String pair : split(cell, ","))
			{
				pairs.add(c(pair, "_"));
			}
			return pairs;
		}

		private static String[] split(String cell, String sep)
		{
			return cell == null || cell.trim().isEmpty() ? new String[0] : cell.trim().split(java.util.regex.Pattern.quote(sep));
		}

		/**
		 * The banana balance.
		 */
		public static int f()
		{
			return a(ItemType.Banana);
		}

		/**
		 * The banana stock.
		 */
		public static b g()
		{
			return d(ItemType.Banana.getItemId());
		}

		/**
		 * The stock of the item with that id.
		 */
		public static b d(int itemId)
		{
			return new b("item" + itemId);
		}

		public static int a(ItemType type)
		{
			return prefs().getInteger("item" + type.getItemId(), 0);
		}

		/**
		 * Upgrade level, 0 to 4.
		 */
		public static int a(LevelUpPropType type)
		{
			return prefs().getInteger("prop" + type.ordinal(), 0);
		}

		public static void a(LevelUpPropType type, int level)
		{
			prefs().putInteger("prop" + type.ordinal(), level);
		}

		/**
		 * Progress of a task.
		 */
		public static int a(int taskId)
		{
			return prefs().getInteger("task" + taskId, 0);
		}

		public static void a(int taskId, int progress)
		{
			prefs().putInteger("task" + taskId, progress);
		}

		/**
		 * Lifetime total of a task type.
		 */
		public static int a(TaskTargetType type)
		{
			return prefs().getInteger("taskTotal" + type.ordinal(), 0);
		}

		public static void a(TaskTargetType type, int total)
		{
			prefs().putInteger("taskTotal" + type.ordinal(), total);
		}

		/**
		 * State of a task; 2 is done.
		 */
		public static int b(int taskId)
		{
			return prefs().getInteger("taskState" + taskId, 0);
		}

		public static void b(int taskId, int state)
		{
			prefs().putInteger("taskState" + taskId, state);
		}

		/**
		 * Best stars of a level; 0 until it is finished.
		 */
		public static int c(int levelId)
		{
			return prefs().getInteger("stars" + levelId, 0);
		}

		public static void c(int levelId, int stars)
		{
			prefs().putInteger("stars" + levelId, stars);
		}

		/**
		 * When the daily reward can next be taken, in milliseconds.
		 */
		public static long e()
		{
			return prefs().getLong("dailyTime", 0);
		}

		public static void a(long time)
		{
			prefs().putLong("dailyTime", time);
		}
	}
}
