/*
 * A binary-clock puzzle. Six columns of buttons that flip between red and green each encode a
 * number in binary, with the bottom button as bit 0. Every flip is checked against the device
 * clock, and the level finishes when the first four columns spell the current hour and minute as
 * tens and units digits. A circular region toggles to a second background, where the clock is
 * hidden and flips are ignored.
 */
package com.renratra.ilg.levels;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.renratra.ilg.Area;
import com.renratra.ilg.Level;
import com.renratra.ilg.LevelItem;
import com.renratra.ilg.MiddleHand;
import com.renratra.ilg.Objects.Circle;
import com.renratra.ilg.R;
import com.renratra.ilg.Region_Circle;

import java.util.Calendar;

public class Level34 extends Level {
	/**
	 * normalMode chooses the background and whether flips count; touchButton records that a press
	 * began inside the toggle circle.
	 */
	boolean normalMode, touchButton;
	Bitmap bg1, bg2;
	Region_Circle button;
	ClockButtonRow[] rows;
	
	private final int X_DIST_BETWEEN_CLOCKBUTTONS = 25;
	private final int Y_DIST_BETWEEN_CLOCKBUTTONS = 26;
	
	public Level34 () {
		id = 34;
		normalMode = true;
		bg1 = MiddleHand.get (R.drawable.level34_bg1);
		bg2 = MiddleHand.get (R.drawable.level34_bg2);
		ClockButton.red = MiddleHand.get (R.drawable.level34_red);
		ClockButton.green = MiddleHand.get (R.drawable.level34_green);
		
		// Each column is given its button count, its x, and the y of its bottom button.
		rows = new ClockButtonRow[6];
		rows[0] = new ClockButtonRow (2, 41, 215);
		rows[1] = new ClockButtonRow (4, 67, 215);
		rows[2] = new ClockButtonRow (3, 93, 215);
		rows[3] = new ClockButtonRow (4, 119, 215);
		rows[4] = new ClockButtonRow (3, 145, 215);
		rows[5] = new ClockButtonRow (4, 170, 215);
		
		button = new Region_Circle (255, 96, 20);
	}
	
	@Override
	protected void click(LevelItem tapTarget, int mx, int my) {
		// The cast relies on the ClockButtons being the only listeners this level registers.
		if (tapTarget != null && normalMode) {
			((ClockButton) tapTarget).flip ();
			if (win ())
				finish ();
			else
				invalidate ();
		}
	}

	/**
	 * Uses the 24-hour HOUR_OF_DAY. For 14:37 the columns must read 1, 4, 3 and 7; for example,
	 * the last column needs bits 0, 1 and 2 on (1 + 2 + 4). Columns 4 and 5 never count.
	 */
	private boolean win() {
		Calendar c = Calendar.getInstance ();
		int hour = c.get (Calendar.HOUR_OF_DAY);
		int min = c.get (Calendar.MINUTE);
		return hour == rows[0].getValue () * 10 + rows[1].getValue () && 
			min == rows[2].getValue () * 10 + rows[3].getValue ();
	}

	@Override
	protected void drag(LevelItem tapTarget, int mx, int my) {}

	@Override
	public void draw(Canvas cv) {
		if (normalMode) {
			cv.drawBitmap (bg1, 0, 0, null);
			for (int i = 0; i < 6; i++)
				rows[i].draw (cv);
		}
		else cv.drawBitmap (bg2, 0, 0, null);
		
		drawLevel (cv);
	}

	@Override
	protected void release(LevelItem tapTarget, int mx, int my) {
		// Toggles only if the press both began and ended inside the circle; the flag is cleared on
		// every release.
		if (touchButton && button.hit (mx, my)) {
			normalMode = !normalMode;
			invalidate ();
		}
		touchButton = false;
	}

	@Override
	protected void touch(LevelItem tapTarget, int mx, int my) {
		if (button.hit (mx, my))
			touchButton = true;
	}

	@Override
	public void update(long dt) {}

	@Override
	public void dealloc() {
		bg1.recycle ();
		bg2.recycle ();
		ClockButton.red.recycle ();
		ClockButton.green.recycle ();
	}

	/**
	 * Draws at x - r, y - r, so x and y act as the center. The inherited hitbox is replaced by a
	 * Region_Circle built with r * 2 + 1 = 23.
	 */
	private static class ClockButton extends Circle {
		public static Bitmap red, green;
		private boolean on = false;
		
		public ClockButton (int x, int y) {
			super (red, x, y);
			r = 11;
			this.hitbox = new Area (new Region_Circle (x, y, r * 2 + 1));
		}
		
		public void flip () {
			on = !on;
		}
		
		/**
		 * Returns 0 or 1 as an int, so getValue can multiply by it.
		 */
		public int on () {
			return on ? 1 : 0;
		}
		
		@Override
		public void draw (Canvas cv) {
			if (on) cv.drawBitmap (green, x -r, y -r, null);
			else cv.drawBitmap (red, x -r, y -r, null);
		}
	}
	
	/**
	 * Not static, because it calls the level's addListener for each button.
	 */
	private class ClockButtonRow {
		int size;
		private ClockButton[] row;
		
		public ClockButtonRow (int size, int xBase, int yBase) {
			this.size = size;
			row = new ClockButton[size];
			for (int i = 0; i < size; i++) {
				// Button i sits i * 26 above the base. In a four-button column the y values are
				// 215, 189, 163 and 137, standing for 1, 2, 4 and 8.
				row[i] = new ClockButton (xBase, yBase - i * Y_DIST_BETWEEN_CLOCKBUTTONS);
				addListener (row[i]);
			}
		}
		
		public int getValue () {
			int sum = 0;
			for (int i = 0; i < row.length; i++) {
				// Math.pow yields a double; the compound += narrows the sum back to int.
				sum += Math.pow (2, i) * row[i].on ();
			}
			return sum;
		}
		
		public void draw (Canvas cv) {
			for (int i = 0; i < size; i++) {
				row[i].draw (cv);
			}
		}
	}
}
