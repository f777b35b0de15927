/*
 * A color-matching puzzle in which the player taps one of six colored balls to select it, then
 * taps one of three shirt slots to paint that slot the ball's color. The level finishes when the
 * slots, top to bottom, hold red, yellow and green. The selected ball is kept in focus between
 * touches, and every slot draws one of the static bitmaps shared by all ShirtButton instances. Two
 * car buttons slide across the lower screen on random timers driven by update, and they play no
 * part in winning.
 */
package com.renratra.ilg.levels;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.renratra.ilg.Area;
import com.renratra.ilg.Level;
import com.renratra.ilg.LevelItem;
import com.renratra.ilg.MiddleHand;
import com.renratra.ilg.Objects.Button;
import com.renratra.ilg.Objects.Circle;
import com.renratra.ilg.R;
import com.renratra.ilg.Region_Rectangle;

import java.util.Random;

public class Level33 extends Level {
	/**
	 * Pixels moved per update call, whatever dt is, so the car speed depends on how often update
	 * runs.
	 */
	private final int CAR_SPEED = 10;
	
	Random rand = new Random();
	Bitmap bg;
	Circle focus, red, blue, green, yellow, orange, purple;
	ShirtButton sb1, sb2, sb3;
	Button carRight, carLeft;
	
	/**
	 * Countdowns in milliseconds; update subtracts dt, and when one reaches zero or below, that
	 * car is put back at its start point.
	 */
	long rightSpawn, leftSpawn;
	
	public Level33 () {
		id = 33;
		
		// Must run before the ShirtButton constructors, because each one copies the static gray
		// bitmap as its first image; without this, every slot would start with a null image.
		ShirtButton.initImages ();
		
		bg = MiddleHand.get (R.drawable.level32_bg);
		
		green = new Circle (MiddleHand.get (R.drawable.level32_ball_green), 47, 103);
		yellow = new Circle (MiddleHand.get (R.drawable.level32_ball_yellow), 77, 72);
		blue = new Circle (MiddleHand.get (R.drawable.level32_ball_blue), 111, 42);
		
		red = new Circle (MiddleHand.get (R.drawable.level32_ball_red), 158, 28);
		orange = new Circle (MiddleHand.get (R.drawable.level32_ball_orange), 211, 34);
		purple = new Circle (MiddleHand.get (R.drawable.level32_ball_purple), 256, 54);
		
		sb1 = new ShirtButton (139, 168);
		sb2 = new ShirtButton (137, 202);
		sb3 = new ShirtButton (134, 236);
		
		carRight = new Button (MiddleHand.get (R.drawable.level32_carright), -130, 410);
		carLeft = new Button (MiddleHand.get (R.drawable.level32_carleft), 340, 430);
		
		rightSpawn = randomSpawnTime ();
		leftSpawn = randomSpawnTime ();
	}

	/**
	 * nextDouble lies in [0, 1), so the result lies in [5000, 25000) ms; for example, 0.5 gives
	 * 0.5 * 20 + 5 = 15 seconds, which is 15000 ms.
	 */
	private long randomSpawnTime () {
		// 1000 so the value stays in milliseconds!
		return (long) (1000 * (rand.nextDouble() * 20 + 5));
	}
	
	@Override
	protected void click(LevelItem tapTarget, int mx, int my) {}

	@Override
	protected void drag(LevelItem tapTarget, int mx, int my) {}

	@Override
	public void draw(Canvas cv) {
		cv.drawBitmap (bg, 0, 0, null);
		
		red.draw (cv);
		blue.draw (cv);
		green.draw (cv);
		
		yellow.draw (cv);
		orange.draw (cv);
		purple.draw (cv);
		
		sb1.draw (cv);
		sb2.draw (cv);
		sb3.draw (cv);
		
		drawLevel (cv);
		
		carLeft.draw (cv);
		carRight.draw (cv);
	}

	@Override
	protected void release(LevelItem tapTarget, int mx, int my) {}

	/**
	 * Matches by object identity, so only these six ball fields map to a color; any other Circle
	 * gets gray.
	 */
	private Bitmap colFrom(Circle c) {
		if (c == red) return ShirtButton.red;
		else if (c == blue) return ShirtButton.blue;
		else if (c == green) return ShirtButton.green;
		else if (c == yellow) return ShirtButton.yellow;
		else if (c == orange) return ShirtButton.orange;
		else if (c == purple) return ShirtButton.purple;
		return ShirtButton.gray;
	}
	
	/**
	 * Comparing references works because slot images only ever come from colFrom, which hands out
	 * the shared static bitmaps.
	 */
	private void checkWin() {
		if (sb1.getImage() == ShirtButton.red && sb2.getImage() == ShirtButton.yellow &&
				sb3.getImage() == ShirtButton.green)
			finish ();
	}
	
	@Override
	protected void touch(LevelItem tapTarget, int mx, int my) {
		
		// A slot is painted only while a ball is selected; the selection and its highlight are
		// then cleared, so every paint needs a fresh ball tap. Slots are tested in order, so the
		// earliest hit slot wins.
		if (focus != null && sb1.hit (mx, my)) {
			sb1.setImage (colFrom (focus));
			focus.setFocus (false);
			focus = null;
			checkWin ();
			invalidate ();
		}
		else if (focus != null && sb2.hit (mx, my)) {
			sb2.setImage (colFrom (focus));
			focus.setFocus (false);
			focus = null;
			checkWin ();
			invalidate ();
		}
		else if (focus != null && sb3.hit (mx, my)) {
			sb3.setImage (colFrom (focus));
			focus.setFocus (false);
			focus = null;
			checkWin ();
			invalidate ();
		}
		else {
			// Selecting a ball first removes the highlight from the old one, so only one ball is
			// highlighted at a time; a tap on empty space leaves the current selection as it was.
			if (red.hit (mx, my)) {
				if (focus != null) focus.setFocus (false);
				else focus = null;
				focus = red;
			}
			else if (blue.hit (mx, my)) {
				if (focus != null) focus.setFocus (false);
				else focus = null;
				focus = blue;
			}
			else if (green.hit (mx, my)) {
				if (focus != null) focus.setFocus (false);
				else focus = null;
				focus = green;
			}
			else if (yellow.hit (mx, my)) {
				if (focus != null) focus.setFocus (false);
				else focus = null;
				focus = yellow;
			}
			else if (purple.hit (mx, my)) {
				if (focus != null) focus.setFocus (false);
				else focus = null;
				focus = purple;
			}
			else if (orange.hit (mx, my)) {
				if (focus != null) focus.setFocus (false);
				else focus = null;
				focus = orange;
			}
			// This also runs when the tap hit nothing but a ball was already selected, and then it
			// simply re-highlights that ball and redraws.
			if (focus != null) {
				focus.setFocus (true);
				invalidate ();
			}
		}
	}

	@Override
	public void update(long dt) {
		// Gathers whether either car changed, so invalidate is called at most once per update.
		boolean redraw = false;
		leftSpawn -= dt;
		rightSpawn -= dt;
		
		// When the timer expires, the car jumps back to 330 and a new timer is drawn. Otherwise it
		// moves left until x falls below -150; starting at 330, that takes 49 moves, ending parked
		// at -160.
		if (leftSpawn <= 0) {
			carLeft.moveTo (330, 420);
			leftSpawn = randomSpawnTime ();
			redraw = true;
		} else if (carLeft.getX () >= -150) {
			carLeft.move (-CAR_SPEED, 0);
			redraw = true;
		}
		
		// Mirrors the left car. It restarts at -150 and moves right while x is at most 330, so it
		// parks at 340 after 49 moves.
		if (rightSpawn <= 0) {
			carRight.moveTo (-150, 420);
			rightSpawn = randomSpawnTime ();
			redraw = true;
		} else if (carRight.getX () <= 330) {
			carRight.move (CAR_SPEED, 0);
			redraw = true;
		}
		if (redraw) invalidate ();
	}

	@Override
	public void dealloc() {
		sb1.dealloc ();
		bg.recycle ();
		red.dealloc ();
		blue.dealloc ();
		green.dealloc ();
		yellow.dealloc ();
		orange.dealloc ();
		purple.dealloc ();
		carRight.dealloc ();
		carLeft.dealloc ();
	}
	
	/**
	 * A fixed slot whose move and moveTo do nothing, so it stays where it was built. Its hitbox is
	 * a rectangle made from x, y, 34 and 33.
	 */
	private static class ShirtButton extends LevelItem {
		private Bitmap img;
		private int x, y;
		
		/**
		 * Static, so all slots share one bitmap per color, and checkWin can test the colors by
		 * reference.
		 */
		private static Bitmap red, green, blue, yellow, orange, purple, gray;
		
		public ShirtButton (int x, int y) {
			this.x = x;
			this.y = y;
			
			img = gray;
			
			hitbox = new Area (new Region_Rectangle (x, y, 34, 33));
		}
		
		public void setImage (Bitmap img) {
			this.img = img;
		}
		
		public Bitmap getImage () {
			return img;
		}
		
		public static void initImages () {
			red = MiddleHand.get (R.drawable.level32_red);
			green = MiddleHand.get (R.drawable.level32_green);
			blue = MiddleHand.get (R.drawable.level32_blue);
			yellow = MiddleHand.get (R.drawable.level32_yellow);
			orange = MiddleHand.get (R.drawable.level32_orange);
			purple = MiddleHand.get (R.drawable.level32_purple);
			gray = MiddleHand.get (R.drawable.level32_gray);
		}
		
		@Override
		public void draw(Canvas cv) {
			cv.drawBitmap (img, x, y, null);
		}

		@Override
		public void move(int x, int y) {}

		@Override
		public void moveTo(int x, int y) {}

		@Override
		public void dealloc() {
			red.recycle ();
			green.recycle ();
			blue.recycle ();
			yellow.recycle ();
			orange.recycle ();
			purple.recycle ();
			gray.recycle ();
		}
	}
}
