/*
 * Spelling puzzle: seven letter buttons are dragged onto a row of seven Snap slots, each slot
 * accepting only the letters for its position, and the level finishes once every slot is filled.
 * Touch puts the tapped item into focus, drag moves it by the finger's delta from lastP, and
 * release decides whether it landed in a slot. Update counts whole seconds and shows up to three
 * hint toasts at rising thresholds.
 */
package com.renratra.ilg.levels;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.renratra.ilg.Level;
import com.renratra.ilg.LevelItem;
import com.renratra.ilg.MiddleHand;
import com.renratra.ilg.Objects.Button;
import com.renratra.ilg.R;

import java.util.ArrayList;

public class Level10 extends Level {
	// Snaps
	private Snap[] snap;

	// Letter buttons
	Button r, u, e, t;
	/**
	 * The two buttons share the same image, and slots 0 and 2 accept either, so the two copies are
	 * interchangeable.
	 */
	Button a1, a2;
	Button m;

	// Other
	Bitmap bg;
	Paint p;
	Point lastP;
	LevelItem focus;

	int elapsedSec;
	long elapsedLong;

	// Messages
	private final String message1 = "Synonym for noob!",
			message2 = "..ends in \"teur\"",
			message3 = "Oh god how can you NOT get it by now? You AMATEUR!";

	private final int time1 = 15, time2 = 40, time3 = 80;

	private final String PW = "AMATEUR";
	private boolean disp1, disp2, disp3;

	public Level10() {
		super();
		id = 10;

		elapsedLong = 0;
		elapsedSec = 0;

		p = new Paint();
		bg = MiddleHand.get(R.drawable.level10_bg);

		lastP = new Point(160, 240);

		// Set up snaps
		snap = new Snap[7];
		// Slots are 44 units apart starting at x 7; for example, slot 6 sits at x 271.
		for (int i = 0; i < 7; i++)
			snap[i] = new Snap(MiddleHand.get(R.drawable.level10_snap),
					7 + 44 * i, 360);

		// Set up buttons
		r = new Button(MiddleHand.get(R.drawable.level10_r), 120, 130);
		addListener(r);

		u = new Button(MiddleHand.get(R.drawable.level10_u), 50, 240);
		addListener(u);

		e = new Button(MiddleHand.get(R.drawable.level10_e), 220, 80);
		addListener(e);

		t = new Button(MiddleHand.get(R.drawable.level10_t), 100, 100);
		addListener(t);

		a2 = new Button(MiddleHand.get(R.drawable.level10_a), 150, 200);
		addListener(a2);

		m = new Button(MiddleHand.get(R.drawable.level10_m), 170, 270);
		addListener(m);

		a1 = new Button(MiddleHand.get(R.drawable.level10_a), 140, 100);
		addListener(a1);

		snap[0].addAccept(a1);
		snap[0].addAccept(a2);
		snap[1].addAccept(m);
		snap[2].addAccept(a1);
		snap[2].addAccept(a2);
		snap[3].addAccept(t);
		snap[4].addAccept(e);
		snap[5].addAccept(u);
		snap[6].addAccept(r);
	}

	@Override
	protected void touch(LevelItem tapTarget, int x, int y) {
		focus = tapTarget;
		lastP.set(x, y);
		invalidate();
	}

	@Override
	protected void drag(LevelItem tapTarget, int x, int y) {
		if (focus != null)
			focus.move(x - lastP.x, y - lastP.y);
		lastP.set(x, y);
		invalidate();
	}

	@Override
	public void draw(Canvas cv) {
		cv.drawBitmap(bg, 0, 0, p);
		drawLevel(cv);

		for (int i = 0; i < 7; i++)
			snap[i].draw(cv);

		r.draw(cv);
		u.draw(cv);
		e.draw(cv);
		t.draw(cv);
		a1.draw(cv);
		m.draw(cv);
		a2.draw(cv);

		a1.setFocusable(false);
		a2.setFocusable(false);
		r.setFocusable(false);
		u.setFocusable(false);
		e.setFocusable(false);
		t.setFocusable(false);
		m.setFocusable(false);
	}

	@Override
	protected void release(LevelItem tapTarget, int x, int y) {
		if (tapTarget != null) {
			boolean added = false, onehit = false, alreadyTaken = false;

			// A slot under the release point either takes the item, placing it and dropping it
			// from the listeners so it can no longer be dragged, or, if already filled, marks the
			// drop as landing on a taken slot.
			for (int i = 0; i < 7; i++) {
				if (snap[i].hit(x, y)) {
					onehit = true;
					if (snap[i].accept(tapTarget)) {
						snap[i].snap(tapTarget);
						removeListener(tapTarget);
						added = true;
						break;
					} else if (snap[i].filled())
						alreadyTaken = true;
				}
			}

			boolean win = true;
			for (int i = 0; i < 7; i++)
				if (snap[i].filled() == false)
					win = false;

			if (win)
				finish();
			else if (!added && onehit && !alreadyTaken) {
				finish(9);
				toast("Where did you learn to spell?");
			}
		}
	}

	@Override
	protected void click(LevelItem tapTarget, int x, int y) {
		invalidate();
	}

	@Override
	public void update(long deltaTime) {
		elapsedLong += deltaTime;
		// At most one second is counted per call, with the remainder carried in elapsedLong.
		if (elapsedLong >= 1000) {
			elapsedLong -= 1000;
			elapsedSec++;
		}
		// The thresholds are strict and the chain is else-if, so at most one hint appears per
		// call; the first appears once elapsedSec reaches 16.
		if (!disp1 && elapsedSec > time1) {
			disp1 = true;
			toast(message1);
		} else if (!disp2 && elapsedSec > time2) {
			disp2 = true;
			toast(message2);
		} else if (!disp3 && elapsedSec > time3) {
			disp3 = true;
			toast(message3);
			toast(message3);
		}
	}

	@Override
	public void dealloc() {
		bg.recycle();

		for (int i = 0; i < 7; i++)
			snap[i].dealloc();
		r.dealloc();
		u.dealloc();
		e.dealloc();
		t.dealloc();
		a1.dealloc();
		a2.dealloc();
		m.dealloc();
	}

	/**
	 * Drop target that matches accepted items by identity and becomes filled after taking one;
	 * once filled, accept returns false for everything.
	 */
	private class Snap extends Button {
		boolean filled;
		ArrayList<LevelItem> acc;

		public Snap(Bitmap image, int x, int y) {
			super(image, x, y);
			filled = false;
			acc = new ArrayList<LevelItem>();
		}

		public void addAccept(LevelItem target) {
			acc.add(target);
		}

		public boolean accept(LevelItem target) {
			if (!filled)
				for (int i = 0; i < acc.size(); i++)
					if (acc.get(i) == target)
						return true;

			return false;
		}

		@Override
		public void dealloc() {
			super.dealloc();
		}

		public boolean filled() {
			return filled;
		}

		public void snap(LevelItem target) {
			filled = true;
			target.moveTo(x + 3, y + 3);
		}
	}
}
