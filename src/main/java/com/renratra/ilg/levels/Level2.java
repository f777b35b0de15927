/*
 * Single-button level: a circle is the only listener. A touch on it redraws the screen, and a
 * click on it ends the level with finish().
 */
package com.renratra.ilg.levels;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.renratra.ilg.Level;
import com.renratra.ilg.LevelItem;
import com.renratra.ilg.MiddleHand;
import com.renratra.ilg.Objects.Circle;
import com.renratra.ilg.R;

public class Level2 extends Level {
	Circle c;
	Bitmap bg;
	Paint p;
	
	public Level2() {
		id = 2;
		c = new Circle(MiddleHand.get(R.drawable.level2_button), 210, 100);
		addListener(c);
		bg = MiddleHand.get(R.drawable.level2_bg);
		p = new Paint();
	}

	@Override
	protected void drag(LevelItem tapTarget, int mx, int my) {
	}

	/*
	 * Draw Level: Background is always first
	 * Then draw objects in order of priority
	 */
	@Override
	public void draw(Canvas cv) {
		cv.drawBitmap(bg, 0, 0, p);
		drawLevel(cv);		
		// Drawn after drawLevel, so the circle appears on top of the shared layer.
		c.draw(cv);
	}

	@Override
	protected void release(LevelItem tapTarget, int mx, int my) {
	}

	@Override
	protected void touch(LevelItem tapTarget, int mx, int my) {
		/*
		 * Touch should do something for tapped items only
		 */
		if (tapTarget == c)
			invalidate();
	}

	@Override
	public void update(long dt) {
	}

	@Override
	protected void click(LevelItem tapTarget, int mx, int my) {
		// A click anywhere other than the circle leaves the level running.
		if (tapTarget == c)
			finish();
	}

	@Override
	public void dealloc() {
		bg.recycle();
		// Recycles the background and has the circle release its own resources.
		c.dealloc();
	}

}
