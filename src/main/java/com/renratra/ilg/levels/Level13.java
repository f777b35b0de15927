/*
 * A counter starting at 1000 is shown above a circle, and each tap on the circle lowers it. Once
 * the counter drops below limit, the scene switches to a second background and the arrow is passed
 * to addListener; tapping the arrow finishes the level. bg holds which scene (1 or 2) draw and
 * click use.
 */
package com.renratra.ilg.levels;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.renratra.ilg.Level;
import com.renratra.ilg.LevelItem;
import com.renratra.ilg.MiddleHand;
import com.renratra.ilg.Objects.Button;
import com.renratra.ilg.Objects.Circle;
import com.renratra.ilg.R;

public class Level13 extends Level {

	int count, bg, limit = 984;
	Bitmap bg1, bg2;
	Paint p;

	Circle c;
	Button arrow;

	public Level13() {
		super();

		id = 13;

		bg1 = MiddleHand.get(R.drawable.level13_bg);
		bg2 = MiddleHand.get(R.drawable.level13_bg2);
		count = 1000;
		bg = 1;

		p = new Paint();
		p.setTextSize(45);

		c = new Circle(MiddleHand.get(R.drawable.level13_button), 160, 330);
		arrow = new Button(MiddleHand.get(R.drawable.level13_arrow), 220, 20);

		addListener(c);
	}

	@Override
	protected void touch(LevelItem tapTarget, int x, int y) {
		if (tapTarget != null)
			invalidate();
	}

	@Override
	protected void drag(LevelItem tapTarget, int x, int y) {

	}

	@Override
	public void draw(Canvas cv) {
		if (bg == 1) {
			cv.drawBitmap(bg1, 0, 0, p);
			drawLevel(cv);
			// Centres the number on x 160 by subtracting half its measured width.
			cv.drawText(count + "", 160 - p.measureText(count + "") / 2, 205, p);
			c.draw(cv);
		} else if (bg == 2) {
			cv.drawBitmap(bg2, 0, 0, p);
			drawLevel(cv);
			arrow.draw(cv);
			c.draw(cv);
		}
	}

	@Override
	protected void release(LevelItem tapTarget, int x, int y) {
		invalidate();
	}

	@Override
	protected void click(LevelItem tapTarget, int x, int y) {
		if (tapTarget == c && bg == 1) {
			count--;
			// With count 1000 and limit 984, the seventeenth tap reaches 983 and makes the switch.
			if (count < limit) {
				bg = 2;
				addListener(arrow);
			}
		} else if (tapTarget == arrow)
			finish();
	}

	@Override
	public void update(long deltaTime) {

	}

	@Override
	public void dealloc() {
		bg1.recycle();
		bg2.recycle();
		c.dealloc();
		arrow.dealloc();
	}

}
