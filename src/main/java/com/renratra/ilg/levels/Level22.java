/*
 * Drops a ball from above the screen after a random delay. Tapping the ball calls finish(), and
 * letting it fall past y 560 calls finish(21).
 */
package com.renratra.ilg.levels;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.renratra.ilg.Level;
import com.renratra.ilg.LevelItem;
import com.renratra.ilg.MiddleHand;
import com.renratra.ilg.Objects.Circle;
import com.renratra.ilg.R;

import java.util.Random;

public class Level22 extends Level {

	Bitmap bg;
	Circle ball;
	Random rand;
	final int speed = 15;
	long time;
	int secs;
	int delaysecs;

	public Level22() {
		super();
		id = 22;
		bg = MiddleHand.get(R.drawable.level22_bg);
		rand = new Random();
		time = 0;
		secs = 0;
		// nextInt(7) yields 0 to 6, so the ball waits 5 to 11 whole seconds.
		delaysecs = rand.nextInt(3 + 4) + 5;
		ball = new Circle(MiddleHand.get(R.drawable.level22_ball),
				rand.nextInt(200) + 80, -75);
		ball.setFocusable(false);
		addListener(ball);
	}

	@Override
	public void dealloc() {
		bg.recycle();
		ball.dealloc();
	}

	@Override
	public void update(long dt) {
		time += dt;
		if (time >= 1000) {
			// Subtracting keeps the leftover milliseconds, so 1030 ms leaves 30 toward the next
			// second.
			time -= 1000;
			secs++;
		}
		if (secs >= delaysecs) {
			// The ball moves 15 px per update call, not per unit of time.
			ball.move(0, speed);
			invalidate();
			if (ball.getY() > 560){
				finish(21);

			}
		}
	}

	@Override
	protected void touch(LevelItem tapTarget, int mx, int my) {
		if (tapTarget == ball)
			finish();
		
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

	@Override
	public void draw(Canvas cv) {
		cv.drawBitmap(bg, 0, 0, null);
		drawLevel(cv);
		ball.draw(cv);
	}

}
