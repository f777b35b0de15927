/*
 * A memory-and-timing level. Twelve balls in a grid get the numbers 1 to 12 in random order and
 * must be tapped in that order: the twelfth correct tap finishes the level, and a wrong ball sends
 * the player back one level. An hourglass image advances one stage per second, and reaching the
 * fourth stage loses. Tilting the device past a threshold on the accelerometer's y axis flips the
 * glass, turning it 180 degrees and reversing its stage so that spent time is returned.
 */
package com.renratra.ilg.levels;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.renratra.ilg.Level;
import com.renratra.ilg.LevelItem;
import com.renratra.ilg.MiddleHand;
import com.renratra.ilg.Objects.Button;
import com.renratra.ilg.R;
import com.renratra.ilg.Region_Circle;

import java.util.ArrayList;
import java.util.Random;

public class Level36 extends Level {
	/**
	 * Gives hysteresis: once the glass has flipped one way, y must pass the opposite threshold
	 * before it can flip back.
	 */
	private final int FLIP_SENSITIVITY = 3; 
	
	TimeGlass glass;
	ArrayList<TimeBall> balls;
	Bitmap bg;
	/**
	 * The index in balls of the next ball that must be tapped.
	 */
	int step;
	boolean normalFlip = true;
	
	public Level36 () {
		id = 36;
		enableAccelerometerListener ();
		
		bg = MiddleHand.get (R.drawable.level36_bg);
		glass = new TimeGlass (159, 25);
		
		Bitmap red = MiddleHand.get (R.drawable.level36_red);
		Bitmap purple = MiddleHand.get (R.drawable.level36_purple);
		
		ArrayList<TimeBall> temp = new ArrayList<TimeBall> ();
		for (int i = 0; i < 12; i++) {
			// The colors form a checkerboard. For example, i = 5 is in row 1, column 1; 5 % 2
			// equals 1, so it is red and placed at (98, 347).
			TimeBall tb = new TimeBall ((i%2 == (i/4 == 1 ? 1:0) ? red:purple), i%4*76+22, i/4*65+282);
			tb.clearHitbox ();
			// The circle sits 23 pixels in from the image corner, the same offset TimeBall uses to
			// center its number.
			tb.addHitBox (new Region_Circle ((i%4)*76+45,(i/4)*65+305,40));
			temp.add (tb);
			addListener (tb);
		}
		Random rand = new Random ();
		
		balls = new ArrayList<TimeBall> ();
		
		// Draws balls without replacement in random order, and numbers each one by its new 1-based
		// position, so balls.get(step) is the ball labelled step + 1.
		while (!temp.isEmpty ()) {
			balls.add (temp.remove (rand.nextInt (temp.size ())));
			balls.get (balls.size ()-1).number = balls.size ();
		}
	}
	
	@Override
	protected void click(LevelItem tapTarget, int mx, int my) {
		if (tapTarget == balls.get (step)) {
			step++;
			if (step == 12)
				finish ();
		}
		else if (tapTarget != null) {
			// Any tapped ball other than the expected one sends the player back one level; taps
			// that hit no ball are ignored.
			finish (id -1);
			toast ("Wrong order!");
		}
	}

	@Override
	protected void drag(LevelItem tapTarget, int mx, int my) { }

	@Override
	public void draw(Canvas cv) {
		cv.drawBitmap (bg, 0, 0, null);
		
		glass.draw (cv);
		
		for (int i = 0; i < balls.size (); i++)
			balls.get (i).draw (cv);
		
	}

	@Override
	protected void release(LevelItem tapTarget, int mx, int my) { }

	@Override
	protected void touch(LevelItem tapTarget, int mx, int my) { }

	@Override
	public void update(long dt) {
		float y = getAcceleratorValues ()[1];
		
		if (normalFlip && y < -FLIP_SENSITIVITY) {
			glass.flip ();
			normalFlip = false;
		}
		else if (!normalFlip && y > FLIP_SENSITIVITY) {
			glass.flip ();
			normalFlip = true;
		}
		glass.update (dt);
	}
	
	public void loose () {
		finish (id -1);
		toast ("Damn! There was not enough time..");
	}

	@Override
	public void dealloc() {
		glass.dealloc ();
		bg.recycle ();
		for (int i = 0; i < balls.size (); i++)
			balls.get (i).dealloc ();
	}
	
	private class TimeGlass {
		private Bitmap[] img;
		private Matrix rot;
		int step;
		private final int TIME_PER_STEP = 1000;
		private int timeCount = 0;
		
		
		public TimeGlass (int x, int y) {
			img = new Bitmap[4];
			img[0] = MiddleHand.get (R.drawable.level36_tim1);
			img[1] = MiddleHand.get (R.drawable.level36_tim2);
			img[2] = MiddleHand.get (R.drawable.level36_tim3);
			img[3] = MiddleHand.get (R.drawable.level36_tim4);
			rot = new Matrix ();
			rot.setTranslate (x, y);
		}
		
		public void update (long dt) {
			timeCount += dt;
			// The remainder carries over. For example, timeCount 990 plus dt 20 gives 1010, so the
			// stage advances and timeCount becomes 10.
			if (timeCount > TIME_PER_STEP) {
				step++;
				timeCount -= TIME_PER_STEP;
				
				// Losing at stage 4 also means draw never reaches img[4], which does not exist.
				if (step == 4)
					loose ();
				else
					invalidate ();
			}
		}
		
		public void flip () {
			// The rotation piles up in the matrix about (220, 136), so two flips bring back the
			// original orientation.
			rot.postRotate (180, 220, 136);
			// Mirrors the elapsed stages, for example 1 becomes 2, and resetting timeCount starts
			// a full second on the new stage.
			step = 3 - step;
			
			timeCount = 0;
			
			invalidate ();
		}
		
		public void draw (Canvas cv) {
			cv.drawBitmap (img[step], rot, null);
		}
		
		public void dealloc () {
			img[0].recycle ();
			img[1].recycle ();
			img[2].recycle ();
			img[3].recycle ();
		}
	}

	private class TimeBall extends Button {
		int number;
		private final int TEXT_SIZE = 25;
		
		public TimeBall(Bitmap image, int x, int y) {
			super(image, x, y);
			p.setTextSize (TEXT_SIZE);
			p.setFakeBoldText (true);
			// Stays -1 until the constructor's shuffle gives the ball its number.
			number = -1;
		}

		@Override
		public void draw(Canvas cv) {
			super.draw(cv);
			// Centers the number on x + 23 by its measured width; the baseline is y + 23 + 12 - 3,
			// which is y + 32.
			cv.drawText (""+number, 
					x+23-p.measureText (""+number)/2, y+23+TEXT_SIZE/2-3, p);
		}
	}
}
