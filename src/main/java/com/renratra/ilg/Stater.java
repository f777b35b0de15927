/*
 * Holds process-wide static game state: a level-complete flag, a single-slot text input that is
 * consumed on read, and the previous level number, alongside fixed app constants.
 */
package com.renratra.ilg;

import android.util.Log;

public class Stater {
	private static boolean nextLevel = false;
	private static String input = "";
	private static boolean hasInput = false;
	private static int previousLevel = 0;
	
	public static final int NUMBER_OF_HIGHSCORES=10;
	
	public static final String APPNAME = "Impossible Level Game";
	public static final String APPID = "YOUR_APP_ID";
	public static final String APPKEY = "YOUR_APP_KEY"; 
	public static final String APPSECRET = "YOUR_APP_SECRET";

	public static boolean nextLevel() {
		return nextLevel;
	}

	public static void goNextLevel() {
		setNextLevel(true);
		Log.d("ILG", "Level complete!");
	}
	
	public static void setNextLevel(boolean b) {
		nextLevel = b;
	}

	public static boolean hasInput() {
		return hasInput;
	}
	
	/**
	 * Consumes the pending input: returns it trimmed and clears the buffer, setting hasInput false
	 * until setInput is called again.
	 */
	public static String getInput() {
		String t = input.trim();
		input = "";
		hasInput = false;
		return t;
	}
	
	public static void setInput(String s) {
		input = s;
		hasInput = true;
	}
	
	public static void setPreviousLevel(int i) {
		previousLevel = i;
	}

	public static int getPreviousLevel() {
		return previousLevel;
	}

}
