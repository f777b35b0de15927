/*
 * Victory level that shows the first background for 6000 ms and then fades the second in over 1000
 * ms. update drives a step and a millisecond timer, and draw layers the images. A touch followed
 * by a release after the fade returns to the main menu.
 */
package com.renratra.ilg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.Toast;

public class VictoryScreen extends Level {
	int step;
	long timeCounter;
	boolean touch = false;
	
	private final static long FOOL_TIME = 6000; 
	private final static long FADE_TIME = 1000;
	
	Bitmap bg1, bg2;
	private Paint paint;
	
	public VictoryScreen() {
		paint = new Paint();
		bg1 = MiddleHand.get(R.drawable.victory_bg_1);
		bg2 = MiddleHand.get(R.drawable.victory_bg_2);
		paint.setAlpha(0);
		step = 0;
		Toast.makeText(MiddleHand.ilg, "YOUR PHONE HAS BEEN INFECTED WITH iOS!", Toast.LENGTH_LONG).show();
	}
	
	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(bg1, 0, 0, null);
		if (step == 1)
			canvas.drawBitmap(bg2, 0, 0, paint);
	}

	@Override
	public void update(long dt) {		
		// Step 0 only accumulates time; at 6000 ms the timer resets and step 1 starts the fade.
		if (step == 0) {
			timeCounter += dt;
			if (timeCounter >= FOOL_TIME) {
				step++;
				timeCounter = 0;
			}
		} else {
			if (timeCounter < FADE_TIME) {
				timeCounter += dt;
				// Alpha grows linearly with fade time, e.g. 500 of 1000 ms gives 127; once the
				// timer reaches FADE_TIME, later frames set full opacity.
				paint.setAlpha((int)(255.0f*((float)timeCounter/(float)FADE_TIME)));			
			} else 	paint.setAlpha(255);
		}
		if (step == 1) invalidate();
	}

	
	@Override
	protected void click(LevelItem tapTarget, int x, int y) {
	}

	@Override
	protected void drag(LevelItem tapTarget, int x, int y) {
	}

	@Override
	protected void release(LevelItem tapTarget, int x, int y) {
		// Needs a touch since the last release and a finished fade, so taps during the delay or
		// fade do nothing.
		if (touch && step == 1 && timeCounter >= FADE_TIME)
			MiddleHand.ilg.initiateMainMenu();
		touch = false;
	}

	@Override
	protected void touch(LevelItem tapTarget, int x, int y) {
		touch = true;
	}

	@Override
	public void dealloc() {
		bg1.recycle();
		bg2.recycle();
	}
}
