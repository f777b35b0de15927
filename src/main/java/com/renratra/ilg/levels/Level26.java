/*
 * Shows a single background with no input handling, and moves the current level forward as soon as
 * the level is constructed.
 */
package com.renratra.ilg.levels;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.renratra.ilg.Level;
import com.renratra.ilg.LevelItem;
import com.renratra.ilg.MiddleHand;
import com.renratra.ilg.R;

public class Level26 extends Level {

	Bitmap bg;
	public Level26() {
		super();
		id = 26;
		bg = MiddleHand.get(R.drawable.level26_bg);
		// The increment happens in the constructor, once per construction, not on any user action.
		MiddleHand.lv.incrementCurrentLevel();
	}

	@Override
	public void dealloc() {
		bg.recycle();
	}

	@Override
	public void update(long dt) {

	}

	@Override
	public void draw(Canvas cv) {
		cv.drawBitmap(bg, 0, 0, null);
		drawLevel(cv);
	}

	@Override
	protected void touch(LevelItem tapTarget, int mx, int my) {
		
	}

	@Override
	protected void drag(LevelItem tapTarget, int mx, int my) {
		
	}

	@Override
	protected void release(LevelItem tapTarget, int mx, int my) {
		
	}

	@Override
	protected void click(LevelItem tapTarget, int mx, int my) {
		
	}

}
