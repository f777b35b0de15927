/*
 * Maps level numbers to newly constructed level objects and keeps the highest cleared level in a
 * static field. get builds a new instance on every call, so each load starts from that level's
 * initial state. Ids outside 1 to 42 return null after a debug log. updateMaxClearedLevel only
 * ever raises the stored value.
 */
package com.renratra.ilg;

import android.util.Log;

import com.renratra.ilg.levels.Level1;
import com.renratra.ilg.levels.Level10;
import com.renratra.ilg.levels.Level11;
import com.renratra.ilg.levels.Level12;
import com.renratra.ilg.levels.Level13;
import com.renratra.ilg.levels.Level14;
import com.renratra.ilg.levels.Level15;
import com.renratra.ilg.levels.Level16;
import com.renratra.ilg.levels.Level17;
import com.renratra.ilg.levels.Level18;
import com.renratra.ilg.levels.Level19;
import com.renratra.ilg.levels.Level2;
import com.renratra.ilg.levels.Level20;
import com.renratra.ilg.levels.Level21;
import com.renratra.ilg.levels.Level22;
import com.renratra.ilg.levels.Level23;
import com.renratra.ilg.levels.Level24;
import com.renratra.ilg.levels.Level25;
import com.renratra.ilg.levels.Level26;
import com.renratra.ilg.levels.Level27;
import com.renratra.ilg.levels.Level28;
import com.renratra.ilg.levels.Level29;
import com.renratra.ilg.levels.Level3;
import com.renratra.ilg.levels.Level30;
import com.renratra.ilg.levels.Level31;
import com.renratra.ilg.levels.Level32;
import com.renratra.ilg.levels.Level33;
import com.renratra.ilg.levels.Level34;
import com.renratra.ilg.levels.Level35;
import com.renratra.ilg.levels.Level36;
import com.renratra.ilg.levels.Level37;
import com.renratra.ilg.levels.Level38;
import com.renratra.ilg.levels.Level39;
import com.renratra.ilg.levels.Level4;
import com.renratra.ilg.levels.Level40;
import com.renratra.ilg.levels.Level41;
import com.renratra.ilg.levels.Level42;
import com.renratra.ilg.levels.Level5;
import com.renratra.ilg.levels.Level6;
import com.renratra.ilg.levels.Level7;
import com.renratra.ilg.levels.Level8;
import com.renratra.ilg.levels.Level9;

public class Levels {	
	/**
	 * Number of playable levels. An id above it means the game is finished, and it also sizes the
	 * level-select grid.
	 */
	public static final int maxLevel = 42;
	/**
	 * Starts at 1 and is static, so it is shared process-wide; changeLevel raises it to the loaded
	 * id minus one.
	 */
	public static int maxClearedLevel = 1;
	
	/**
	 * MAIN_MENU and LEVEL_SELECT lie outside 1 to 42, so passing them to get returns null.
	 */
	public static final int MAIN_MENU = 998;
	public static final int LEVEL_SELECT = 999;
	/**
	 * Each call constructs a new object, which the caller owns and must dealloc when switching
	 * away, as LevelView.changeLevel does.
	 */
	public static Level get(int id) {
		Level level;
		switch(id)
		{
		case 1: level = new Level1(); break;
		case 2: level = new Level2(); break;
		case 3: level = new Level3(); break;
		case 4: level = new Level4(); break;
		case 5: level = new Level5(); break;
		case 6: level = new Level6(); break;
		case 7: level = new Level7(); break;
		case 8: level = new Level8(); break;
		case 9: level = new Level9(); break;
		case 10: level = new Level10(); break;
		case 11: level = new Level11(); break;
		case 12: level = new Level12(); break;
		case 13: level = new Level13(); break;
		case 14: level = new Level14(); break;
		case 15: level = new Level15(); break;
		case 16: level = new Level16(); break;
		case 17: level = new Level17(); break;
		case 18: level = new Level18(); break;
		case 19: level = new Level19(); break;
		case 20: level = new Level20(); break;
		case 21: level = new Level21(); break;
		case 22: level = new Level22(); break;
		case 23: level = new Level23(); break;
		case 24: level = new Level24(); break;
		case 25: level = new Level25(); break;
		case 26: level = new Level26(); break;
		case 27: level = new Level27(); break;
		case 28: level = new Level28(); break;
		case 29: level = new Level29(); break;
		case 30: level = new Level30(); break;
		case 31: level = new Level31(); break;
		case 32: level = new Level32(); break;
		case 33: level = new Level33(); break;
		case 34: level = new Level34(); break;
		case 35: level = new Level35(); break;
		case 36: level = new Level36(); break;
		case 37: level = new Level37(); break;
		case 38: level = new Level38(); break;
		case 39: level = new Level39(); break;
		case 40: level = new Level40(); break;
		case 41: level = new Level41(); break;
		case 42: level = new Level42(); break;
		// Covers 0, negatives, MAIN_MENU, LEVEL_SELECT and anything above 42; callers receive null
		// and must not call init on it.
		default: level = null; Log.d("ILG", "Returning NULL level, something wrong here! (@Levels.java)"); break;
		}
		return level;
	}
	public static void updateMaxClearedLevel(int maxClearedLevel)
	{
		// Keeps the maximum: with 5 stored, 3 is ignored and 7 replaces it; an equal value changes
		// nothing.
		if(maxClearedLevel > Levels.maxClearedLevel)
			Levels.maxClearedLevel = maxClearedLevel;
	}
}
