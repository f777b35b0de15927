/*
 * Static screen that draws its background and the shared level layer. Every input and update hook
 * is empty, so no path here leaves the level.
 */
package com.renratra.ilg.levels;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.renratra.ilg.Level;
import com.renratra.ilg.LevelItem;
import com.renratra.ilg.MiddleHand;
import com.renratra.ilg.R;

public class Level16 extends Level {
	Paint p;
	Bitmap bg;
	
	public Level16() {
		id = 16;
		bg = MiddleHand.get(R.drawable.level16_bg);
	}

	@Override
	protected void click(LevelItem tapTarget, int mx, int my) {
		
	}

	@Override
	protected void drag(LevelItem tapTarget, int mx, int my) {
		
	}

	@Override
	public void draw(Canvas cv) {
		cv.drawBitmap(bg, 0, 0, p);
		drawLevel(cv);
	}

	@Override
	protected void release(LevelItem tapTarget, int mx, int my) {		
	}

	@Override
	protected void touch(LevelItem tapTarget, int mx, int my) {
	}

	@Override
	public void update(long dt) {
		
	}

	@Override
	public void dealloc() {
		// The background is the only bitmap this level loads, so it is the only one recycled.
		bg.recycle();
	}

}
