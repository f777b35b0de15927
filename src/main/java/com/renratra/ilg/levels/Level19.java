/*
 * Keypad code entry. Each digit button writes its digit bitmap into the next of eight display
 * slots. The OK button accepts only a five-digit entry of 8,0,0,8,5 or 5,8,0,0,8 and clears the
 * slots on any other entry. update counts elapsed seconds and changes the background once more
 * than 60, and then more than 120, whole seconds have passed. Digits are compared by bitmap
 * identity, so the slots and bmp must hold the same objects.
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

public class Level19 extends Level {
	Paint p;
	Bitmap bg1;
	Bitmap bg2;
	Bitmap bg3;
	int bg;
	Button[] b;
	/**
	 * Indexed by digit; the slots hold references to these bitmaps, and dealloc recycles them.
	 */
	Bitmap[] bmp;
	BitmapSnap[] bs;
	/**
	 * Number of filled slots, which is also the index of the next slot to fill; ranges from 0 to
	 * 8.
	 */
	int snap;
	Button okc;
	
	long time;
	int timeSec;
	
	public Level19() {
		id = 19;
		bg1 = MiddleHand.get(R.drawable.level19_bg1);
		bg2 = MiddleHand.get(R.drawable.level19_bg2);
		bg3 = MiddleHand.get(R.drawable.level19_bg3);
		bg = 1;
		b = new Button[10];
		bmp = new Bitmap[10];
		bmp[0] = MiddleHand.get(R.drawable.level19_0b);
		bmp[1] = MiddleHand.get(R.drawable.level19_1b);
		bmp[2] = MiddleHand.get(R.drawable.level19_2b);
		bmp[3] = MiddleHand.get(R.drawable.level19_3b);
		bmp[4] = MiddleHand.get(R.drawable.level19_4b);
		bmp[5] = MiddleHand.get(R.drawable.level19_5b);
		bmp[6] = MiddleHand.get(R.drawable.level19_6b);
		bmp[7] = MiddleHand.get(R.drawable.level19_7b);
		bmp[8] = MiddleHand.get(R.drawable.level19_8b);
		bmp[9] = MiddleHand.get(R.drawable.level19_9b);
		
		bs = new BitmapSnap[8];
		for (int i = 0; i < 8; i++) {
			// Slots sit 18 apart starting at x 85: slot 0 is at 85 and slot 7 at 211.
			bs[i] = new BitmapSnap(85+i*18, 135);
		}
		snap = 0;
		
		b[0] = new Button(MiddleHand.get(R.drawable.level19_0), 83, 283);
		okc = new Button(MiddleHand.get(R.drawable.level19_okc), 141, 283);
		b[1] = new Button(MiddleHand.get(R.drawable.level19_1), 83, 249);
		b[2] = new Button(MiddleHand.get(R.drawable.level19_2), 141, 249);
		b[3] = new Button(MiddleHand.get(R.drawable.level19_3), 199, 249);
		b[4] = new Button(MiddleHand.get(R.drawable.level19_4), 83, 214);
		b[5] = new Button(MiddleHand.get(R.drawable.level19_5), 141, 214);
		b[6] = new Button(MiddleHand.get(R.drawable.level19_6), 199, 214);
		b[7] = new Button(MiddleHand.get(R.drawable.level19_7), 83, 178);
		b[8] = new Button(MiddleHand.get(R.drawable.level19_8), 141, 178);
		b[9] = new Button(MiddleHand.get(R.drawable.level19_9), 199, 178);
		
		time = 0;
		timeSec = 0;
		
		for (int i = 0; i < 10; i++) {
			addListener(b[i]);
		}
		addListener(okc);
	}
	
	/**
	 * One display slot: it holds a reference to a digit bitmap or null, and draws only when
	 * filled.
	 */
	private class BitmapSnap {
		public BitmapSnap(int x, int y) {
			this.x = x;
			this.y = y;
			bmp = null;
		}
		public void snap(Bitmap b) {
			bmp = b;
		}
		public void clear() {
			bmp = null;
		}
		public Bitmap getBitmap() {
			return bmp;
		}
		public void draw(Canvas cv) {
			if (bmp != null) {
				cv.drawBitmap(bmp, x, y, null);
			}
		}
		int x, y;
		Bitmap bmp;
	}
	
	private void clearSnap() {
		for (int i = 0; i < 8; i++)
			bs[i].clear();
		snap = 0;
	}
	
	@Override
	protected void click(LevelItem tapTarget, int mx, int my) {
		if (tapTarget == okc) {
			// Requires exactly five digits, so a six-digit entry starting with 80085 fails.
			// Example: pressing 8,0,0,8,5 leaves snap at 5 and matches the first pattern.
			if (snap == 5 &&
					((bs[0].getBitmap() == bmp[8] &&
					bs[1].getBitmap() == bmp[0] &&
					bs[2].getBitmap() == bmp[0] &&
					bs[3].getBitmap() == bmp[8] &&
					bs[4].getBitmap() == bmp[5]) ||
					(bs[0].getBitmap() == bmp[5] &&
					bs[1].getBitmap() == bmp[8] &&
					bs[2].getBitmap() == bmp[0] &&
					bs[3].getBitmap() == bmp[0] &&
					bs[4].getBitmap() == bmp[8])
					
					)
					) {
				finish();
			} else {
				clearSnap();
			}
		} else {
			for (int i = 0; i < 10; i++) {
				if (tapTarget == b[i]) {
					// A full display starts over, so a ninth digit goes into slot 0 instead of
					// running past the end of bs.
					if (snap == 8)
						clearSnap();
					
					bs[snap++].snap(bmp[i]);
					
				}
			}
		}
	}

	@Override
	protected void drag(LevelItem tapTarget, int mx, int my) {
	}

	@Override
	public void draw(Canvas cv) {
		if (bg == 1)
			cv.drawBitmap(bg1, 0, 0, p);
		else if (bg == 2)
			cv.drawBitmap(bg2, 0, 0, p);
		else if (bg == 3)
			cv.drawBitmap(bg3, 0, 0, p);
		
		drawLevel(cv);
		for (int i = 0; i < 10; i++) {
			b[i].draw(cv);
		}
		for (int i = 0; i < 8; i++)
			bs[i].draw(cv);
		okc.draw(cv);
	}

	@Override
	protected void release(LevelItem tapTarget, int mx, int my) {
	}

	@Override
	protected void touch(LevelItem tapTarget, int mx, int my) {
	}

	@Override
	public void update(long dt) {
		time += dt;
		// Only one second is subtracted per call, so a dt above 2000 carries the rest into later
		// calls.
		if (time >= 1000) {
			timeSec++;
			time -= 1000;
		}
		// The later threshold is checked first, and invalidate runs only when the background
		// actually changes; for example, at timeSec 61, bg goes from 1 to 2 once.
		if (timeSec > 120) {
			if (bg != 3)
				invalidate();
			bg = 3;
		} else if (timeSec > 60) {
			if (bg != 2)
				invalidate();
			bg = 2;
		}
	}

	@Override
	public void dealloc() {
		bg1.recycle();
		bg2.recycle();
		bg3.recycle();
		for (int i = 0; i < b.length; i++)
			b[i].dealloc();
		okc.dealloc();

		for (int i = 0; i < bmp.length; i++)
			bmp[i].recycle();
	}

}
