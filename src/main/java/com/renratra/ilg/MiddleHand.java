/*
 * Shared static references, plus get, which decodes a drawable into a new bitmap using ilg's
 * resources.
 */
package com.renratra.ilg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class MiddleHand {
	public static LevelView lv;
	public static ImpossibleLevelGame ilg;
	public static HighscoreTable table;
	
	public static Bitmap get(int id)
	{
		return BitmapFactory.decodeResource(ilg.getResources(), id);
	}
	
			
}
