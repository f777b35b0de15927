/*
 * Shows a background with three buttons and two ways out. A click on any item ends the level
 * through finish(13), while a touch inside the finish rectangle ends it through finish(16).
 * Nothing moves, so drag and update stay empty, and the screen redraws only when an item is
 * touched.
 */
package com.renratra.ilg.levels;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.renratra.ilg.Level;
import com.renratra.ilg.LevelItem;
import com.renratra.ilg.MiddleHand;
import com.renratra.ilg.Objects.Button;
import com.renratra.ilg.R;
import com.renratra.ilg.Region_Rectangle;

public class Level14 extends Level {
	Paint p;
	Button b3, b5, b6;
	Bitmap bg;
	Region_Rectangle finish;
	
	public Level14() {
		id = 14;
		bg = MiddleHand.get(R.drawable.level14_bg);
		p = new Paint();
		// Tested against the raw touch coordinates in touch, no matter which item, if any, was
		// hit.
		finish = new Region_Rectangle(202,421,23,33);
		b3 = new Button(MiddleHand.get(R.drawable.level14_3), 30, 260);
		b5 = new Button(MiddleHand.get(R.drawable.level14_5), 125, 260);
		b6 = new Button(MiddleHand.get(R.drawable.level14_6), 215, 260);
		addListener(b3);
		addListener(b5);
		addListener(b6);
	}

	@Override
	protected void click(LevelItem tapTarget, int mx, int my) {
		// All three buttons lead to the same result; a click on empty space has a null target and
		// is ignored.
		if (tapTarget != null) {
			finish(13);
		}
	}

	@Override
	protected void drag(LevelItem tapTarget, int mx, int my) {
	}

	@Override
	public void draw(Canvas cv) {
		cv.drawBitmap(bg, 0, 0, p);
		drawLevel(cv);
		
		b3.draw(cv);
		b5.draw(cv);
		b6.draw(cv);
		
	}

	@Override
	protected void release(LevelItem tapTarget, int mx, int my) {		
	}

	@Override
	protected void touch(LevelItem tapTarget, int mx, int my) {
		if (finish.hit(mx, my)) {
			finish(16);
		} else if (tapTarget != null)
			invalidate();
	}

	@Override
	public void update(long dt) {
		
	}

	@Override
	public void dealloc() {
		bg.recycle();
		b3.dealloc();
		b5.dealloc();
		b6.dealloc();
	}

}
