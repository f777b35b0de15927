/*
 * Finishes the level once 3000 ms pass with no touch, drag or release event. Each such event
 * zeroes elapsedTime, while update adds every frame's dt and calls finish when the sum reaches
 * waitTime.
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

public class Level4 extends Level{
	Circle c;
	Bitmap bg;
	Paint p;
	
	/**msec to wait until finish*/
	long waitTime;
	/**time elapsed since touch event*/
	long elapsedTime;

	public Level4(){
		id = 4;
		c = new Circle(MiddleHand.get(R.drawable.level4_button), 150, 260);
		addListener(c);
		bg = MiddleHand.get(R.drawable.level4_bg);
		p = new Paint();
		
		waitTime = 3000;
		elapsedTime = 0;
	}
	
	@Override
	protected void drag(LevelItem tapTarget, int x, int y){
		elapsedTime = 0;
	}

	@Override
	public void draw(Canvas cv) {
		cv.drawBitmap(bg, 0, 0, p);
		drawLevel(cv);
		c.draw(cv);
	}

	@Override
	protected void release(LevelItem tapTarget, int x, int y) {
		elapsedTime = 0;
		invalidate();
	}

	@Override
	protected void touch(LevelItem tapTarget, int x, int y) {
		elapsedTime = 0;
		// Any touch restarts the count, but only a touch on the button forces a redraw.
		if(tapTarget == c) invalidate();
	}

	@Override
	protected void click(LevelItem tapTarget, int x, int y) {}

	@Override
	public void update(long dt) {
		elapsedTime += dt;
		if(elapsedTime >= waitTime){
			elapsedTime = 0;
			finish();
		}
	}

	@Override
	public void dealloc() {
		// The background is recycled here, so draw must not run after dealloc.
		bg.recycle();
		c.dealloc();
	}
}
