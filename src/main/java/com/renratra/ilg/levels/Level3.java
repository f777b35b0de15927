/*
 * Shows one circle over a background and finishes the level when a touch lands on something other
 * than the registered circle; touching the circle itself does nothing.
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

public class Level3 extends Level{
	Bitmap bg;
	Paint p;
	Circle c;
	public Level3(){
		id = 3;
		c = new Circle(MiddleHand.get(R.drawable.level3_button), 215, 260);
		addListener(c);
		bg = MiddleHand.get(R.drawable.level3_bg);
		p = new Paint();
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
		c.draw(cv);
	}

	@Override
	public void dealloc() {
		c.dealloc();
		bg.recycle();
	}

	@Override
	protected void release(LevelItem tapTarget, int mx, int my) {
		
	}

	@Override
	protected void touch(LevelItem tapTarget, int mx, int my) {
		// The circle is a registered listener, so touching it gives a non-null target; only
		// touches elsewhere finish.
		if(tapTarget == null)finish();
		
	}

	@Override
	public void update(long dt) {

	}

}
