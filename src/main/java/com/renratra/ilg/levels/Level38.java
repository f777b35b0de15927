/*
 * Runs a connect-the-nails puzzle in which the player strings red lines between 48 nails to trace
 * a picture, with a pen/rubber mode switch. Each Nail keeps a symmetric list of links by
 * zero-based index into nails and the set of neighbours it should be linked to. In pen mode touch
 * picks a starting nail, each drag onto another nail links it and moves the focus there, and every
 * new link re-checks the whole board for a win. Rubber mode removes every link of a touched nail.
 * update fades a hint picture in and out on a repeating timer until the player wins, after which
 * the next touch finishes the level.
 */
package com.renratra.ilg.levels;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.renratra.ilg.Level;
import com.renratra.ilg.LevelItem;
import com.renratra.ilg.MiddleHand;
import com.renratra.ilg.Objects.Button;
import com.renratra.ilg.R;
import com.renratra.ilg.Region_Rectangle;

import java.util.ArrayList;

public class Level38 extends Level {

	private static final long FADING_TIME = 1000;
	private static final long HINT_TIME = 25000;

	/**
	 * A nail drawn as a button, holding its links (which may repeat), its target neighbours and a
	 * scratch list used while drawing.
	 */
	private class Nail extends Button {
		private ArrayList<Integer> links, targets, linkDrawingMemory;
		private int id;

		private static final int DIFF_X = 7;
		private static final int DIFF_Y = 9;

		private static final int NAIL_X_DIST = 11;
		private static final int NAIL_Y_DIST = 15;

		public Nail(Bitmap image, int pseudo_id, int x, int y,
				int[] targets_pseudo) {
			// The given coordinates are the nail point; the button sits DIFF_X/DIFF_Y up-left of
			// it.
			super(image, x - DIFF_X, y - DIFF_Y);
			this.links = new ArrayList<Integer>();
			this.linkDrawingMemory = new ArrayList<Integer>();
			this.targets = new ArrayList<Integer>();

			// Ids and targets arrive one-based and are stored as indexes, so nails must be added
			// in id order.
			id = pseudo_id - 1;

			for (int i = 0; i < targets_pseudo.length; i++)
				targets.add(targets_pseudo[i] - 1);
		}

		public int id() {
			return id;
		}

		public void unlinkFrom(int id) {
			// Boxing the id makes remove drop a matching value instead of the element at that
			// index; the loop clears duplicates.
			Integer iObj = new Integer(id);
			while (links.contains(iObj))
				links.remove(iObj);
		}

		/**
		 * Removes this nail from each neighbour first, so both sides stay in step.
		 */
		public void flushLinks() {
			for (int i = 0; i < links.size(); i++)
				nails.get(links.get(i)).unlinkFrom(id);

			links.clear();
		}

		public boolean isOk() {
			// True only when there is no wrong link and every target is linked.
			if (!hasAtleastAllTargets())
				return false;

			for (int i = 0; i < links.size(); i++) {
				if (!targets.contains(links.get(i)))
					return false;
			}

			return true;
		}

		public boolean hasAtleastAllTargets() {
			for (int i = 0; i < targets.size(); i++)
				if (!links.contains(targets.get(i)))
					return false;

			return true;
		}

		/**
		 * Duplicate links to a target add nothing, while each copy of a non-target link counts
		 * once.
		 */
		public int getNumberOfWrongLinks() {
			int sum = 0;
			for (int i = 0; i < links.size(); i++)
				if (!targets.contains(links.get(i)))
					sum++;

			return sum;
		}

		/**
		 * Links both ends; no check for existing links, so duplicates can build up.
		 */
		public void linkWith(int id) {
			links.add(id);
			nails.get(id).finalLinkWith(this.id);
		}

		public void finalLinkWith(int id) {
			links.add(id);
		}

		public int getNailX() {
			// Nail 1, given as (54,335), has its button at (47,326) and its line point at
			// (58,341).
			return x + NAIL_X_DIST;
		}

		public int getNailY() {
			return y + NAIL_Y_DIST;
		}

		public void prepareForLinkDrawing() {
			linkDrawingMemory.clear();
		}

		public void memorizeDrawingLineTo(int id) {
			linkDrawingMemory.add(id);
		}

		public void drawLinks(Canvas cv) {
			for (int i = 0; i < links.size(); i++) {
				int other_id = links.get(i);

				// Skips pairs already drawn from the other end, so each linked pair, including
				// duplicates, is drawn once per frame; prepareForLinkDrawing must run on all nails
				// first.
				if (linkDrawingMemory.contains(other_id))
					continue;

				cv.drawLine(this.getNailX(), this.getNailY(),
						nails.get(other_id).getNailX(),
						nails.get(other_id).getNailY(), nailLinePainter);

				nails.get(other_id).memorizeDrawingLineTo(this.id);
				this.memorizeDrawingLineTo(other_id);
			}
		}

	}

	private final int MODE_PEN = 0;
	private final int MODE_RUBBER = 1;

	boolean win = false;

	Bitmap pen, rubber, chicken, clean, nail;
	Paint hintAlphaPen;
	int mode;

	private long time;

	boolean touchFlipSwitch;
	Region_Rectangle flipSwitch;

	Point lastP;

	Paint nailLinePainter;

	Nail focus;
	ArrayList<Nail> nails;

	public Level38() {
		this.id = 38;
		this.pen = MiddleHand.get(R.drawable.level37_pen);
		this.rubber = MiddleHand.get(R.drawable.level37_rubber);
		this.chicken = MiddleHand.get(R.drawable.level37_chicken);
		this.clean = MiddleHand.get(R.drawable.level37_clean);
		this.nail = MiddleHand.get(R.drawable.level37_nail);

		this.hintAlphaPen = new Paint();
		this.hintAlphaPen.setAlpha(0);
		this.mode = MODE_PEN;

		// Starting above FADING_TIME keeps the hint hidden until time wraps past HINT_TIME.
		time = 2000;

		touchFlipSwitch = false;
		flipSwitch = new Region_Rectangle(35, 55, 65, 60);

		lastP = new Point();
		nailLinePainter = new Paint();
		nailLinePainter.setColor(Color.RED);

		nails = new ArrayList<Nail>();
		nails.add(new Nail(nail, 1, 54, 335, new int[] { 2, 47 }));

		nails.add(new Nail(nail, 2, 58, 283, new int[] { 1, 3 }));
		nails.add(new Nail(nail, 3, 86, 225, new int[] { 2, 4, 34 }));

		nails.add(new Nail(nail, 4, 93, 205, new int[] { 3, 5 }));
		nails.add(new Nail(nail, 5, 107, 172, new int[] { 4, 6 }));

		nails.add(new Nail(nail, 6, 128, 145, new int[] { 5, 7 }));
		nails.add(new Nail(nail, 7, 152, 129, new int[] { 6, 8 }));

		nails.add(new Nail(nail, 8, 133, 117, new int[] { 7, 9 }));
		nails.add(new Nail(nail, 9, 138, 98, new int[] { 8, 10 }));

		nails.add(new Nail(nail, 10, 168, 112, new int[] { 9, 11 }));
		nails.add(new Nail(nail, 11, 168, 88, new int[] { 10, 12 }));

		nails.add(new Nail(nail, 12, 186, 69, new int[] { 11, 13 }));
		nails.add(new Nail(nail, 13, 200, 81, new int[] { 12, 14 }));

		nails.add(new Nail(nail, 14, 189, 112, new int[] { 13, 15 }));

		nails.add(new Nail(nail, 15, 230, 78, new int[] { 14, 16 }));
		nails.add(new Nail(nail, 16, 256, 81, new int[] { 15, 17 }));

		nails.add(new Nail(nail, 17, 261, 107, new int[] { 16, 18 }));
		nails.add(new Nail(nail, 18, 221, 117, new int[] { 17, 19 }));

		nails.add(new Nail(nail, 19, 242, 131, new int[] { 18, 20 }));

		nails.add(new Nail(nail, 20, 237, 155, new int[] { 19, 21 }));

		nails.add(new Nail(nail, 21, 219, 136, new int[] { 20, 22 }));

		nails.add(new Nail(nail, 22, 221, 154, new int[] { 21, 23 }));
		nails.add(new Nail(nail, 23, 216, 167, new int[] { 22, 24, 32 }));

		nails.add(new Nail(nail, 24, 189, 150, new int[] { 23, 25 }));
		nails.add(new Nail(nail, 25, 168, 164, new int[] { 24, 26, 33 }));

		nails.add(new Nail(nail, 26, 146, 167, new int[] { 25, 27 }));
		nails.add(new Nail(nail, 27, 153, 201, new int[] { 26, 28, 36 }));
		nails.add(new Nail(nail, 28, 172, 201, new int[] { 27, 29, 40 }));
		nails.add(new Nail(nail, 29, 202, 201, new int[] { 28, 30 }));

		nails.add(new Nail(nail, 30, 249, 216, new int[] { 29, 31 }));
		nails.add(new Nail(nail, 31, 244, 192, new int[] { 30, 32 }));

		nails.add(new Nail(nail, 32, 214, 182, new int[] { 23, 31, 33 }));
		nails.add(new Nail(nail, 33, 186, 183, new int[] { 25, 32 }));

		nails.add(new Nail(nail, 34, 100, 241, new int[] { 3, 35 }));
		nails.add(new Nail(nail, 35, 119, 247, new int[] { 34, 36 }));
		nails.add(new Nail(nail, 36, 140, 251, new int[] { 27, 35, 37 }));
		nails.add(new Nail(nail, 37, 154, 261, new int[] { 36, 38 }));
		nails.add(new Nail(nail, 38, 172, 247, new int[] { 37, 39 }));
		nails.add(new Nail(nail, 39, 186, 257, new int[] { 38, 40 }));
		nails.add(new Nail(nail, 40, 191, 241, new int[] { 28, 39, 41 }));

		nails.add(new Nail(nail, 41, 214, 274, new int[] { 40, 42 }));
		nails.add(new Nail(nail, 42, 212, 293, new int[] { 41, 43 }));
		nails.add(new Nail(nail, 43, 202, 320, new int[] { 42, 44 }));
		nails.add(new Nail(nail, 44, 182, 333, new int[] { 43, 45 }));
		nails.add(new Nail(nail, 45, 140, 333, new int[] { 44, 46, 47 }));
		nails.add(new Nail(nail, 46, 139, 289, new int[] { 45 }));
		nails.add(new Nail(nail, 47, 72, 333, new int[] { 1, 45, 48 }));
		nails.add(new Nail(nail, 48, 72, 308, new int[] { 47 }));

		for (int i = 0; i < nails.size(); i++) {
			// Focus for nails is set only through sudoSetFocus in this class.
			nails.get(i).setFocusable(false);
			addListener(nails.get(i));
		}
	}

	@Override
	protected void click(LevelItem item, int x, int y) {
		// A tap in rubber mode clears that nail's links.
		if (mode == MODE_RUBBER && item != null) {
			((Nail) item).flushLinks();
			invalidate();
		}
	}

	@Override
	public void dealloc() {
		pen.recycle();
		rubber.recycle();
		clean.recycle();
		chicken.recycle();
		nail.recycle();
	}

	@Override
	protected void drag(LevelItem item, int x, int y) {
		if (mode == MODE_PEN) {
			Nail nail = (Nail) item;

			// A drag that starts on a nail with nothing focused makes that nail the line's start.
			if (focus == null && item != null) {
				focus = (Nail) item;
				item.sudoSetFocus(true);
			}

			// Crossing a different nail adds a link and continues the line from it, so one stroke
			// can chain many nails.
			if (focus != null && nail != null && nail != focus) {
				focus.linkWith(nail.id());

				focus.sudoSetFocus(false);

				focus = nail;
				focus.sudoSetFocus(true);

				lastP.set(x, y);

				// This local win shadows the field, which is only ever set to true here.
				boolean win = true;
				int treshhold = 5;
				int errors = 0;

				// The board fails when any nail misses a target; otherwise wrong links are summed
				// over nails.
				for (int i = 0; i < nails.size(); i++) {
					if (!nails.get(i).isOk()) {
						if (!nails.get(i).hasAtleastAllTargets()) {
							win = false;
							break;
						} else {
							errors += nails.get(i).getNumberOfWrongLinks();
							// The target lists here are mutual, so each wrong link counts at both
							// ends and adds 2, which means at most two wrong links are tolerated.
							if (errors > treshhold) {
								win = false;
								break;
							}
						}
					}
				}

				if (win)
					this.win = true;

				invalidate();

				return;
			}

			if (focus != null) {
				lastP.set(x, y);
				invalidate();
			}
		} else if (mode == MODE_RUBBER) {
			Nail nail = (Nail) item;
			if (nail != null)
				nail.flushLinks();

			invalidate();
		}
	}

	@Override
	public void draw(Canvas cv) {
		if (win) {
			cv.drawBitmap(chicken, 0, 0, null);

			for (int i = 0; i < nails.size(); i++)
				nails.get(i).prepareForLinkDrawing();

			for (int i = 0; i < nails.size(); i++)
				nails.get(i).drawLinks(cv);
		} else {
			cv.drawBitmap(clean, 0, 0, null);

			// The hint picture shows only during the first FADING_TIME of each cycle.
			if (time < FADING_TIME)
				cv.drawBitmap(chicken, 0, 0, hintAlphaPen);

			if (mode == MODE_PEN)
				cv.drawBitmap(pen, -52, 0, null);
			else
				cv.drawBitmap(rubber, -56, 0, null);

			for (int i = 0; i < nails.size(); i++)
				nails.get(i).prepareForLinkDrawing();

			for (int i = 0; i < nails.size(); i++)
				nails.get(i).drawLinks(cv);

			// Rubber band from the focused nail to the last finger point.
			if (focus != null)
				cv.drawLine(focus.getNailX(), focus.getNailY(), lastP.x,
						lastP.y, nailLinePainter);

			for (int i = 0; i < nails.size(); i++)
				nails.get(i).draw(cv);
		}

		// Decorations
		drawLevel(cv);
	}

	@Override
	protected void release(LevelItem item, int x, int y) {
		// The mode flips only when both press and release land on the switch.
		if (touchFlipSwitch) {
			if (flipSwitch.hit(x, y)) {
				if (mode == MODE_PEN)
					mode = MODE_RUBBER;
				else
					mode = MODE_PEN;

				invalidate();
			}
		}
		touchFlipSwitch = false;

		// Releasing ends the current line.
		if (mode == MODE_PEN) {
			if (focus != null)
				focus.sudoSetFocus(false);

			focus = null;

			invalidate();
		}
	}

	@Override
	protected void touch(LevelItem item_nullable, int x, int y) {
		// Once the picture is complete, any touch ends the level.
		if (win)
			finish();

		if (flipSwitch.hit(x, y))
			touchFlipSwitch = true;

		if (mode == MODE_PEN) {
			Nail nail = (Nail) item_nullable;

			if (focus != null)
				focus.sudoSetFocus(false);

			focus = nail;

			if (focus != null)
				focus.sudoSetFocus(true);

			lastP.set(x, y);

			invalidate();
		}
	}

	@Override
	public void update(long dt) {
		if (win)
			return;

		// One more redraw when the hint phase ends, so the faded hint is erased.
		if (time <= FADING_TIME && time + dt > FADING_TIME)
			invalidate();

		time += dt;

		if (time <= FADING_TIME) {
			// Alpha rises to 255 at the halfway point and falls again: time 250 gives 127, and
			// time 750 gives 255-127 = 128.
			if (time < FADING_TIME / 2)
				hintAlphaPen.setAlpha((int) ((time * 2) / (double) FADING_TIME * 255));
			else
				hintAlphaPen.setAlpha((255 - (int) (((time * 2) / (double) FADING_TIME - 1) * 255)));

			invalidate();
		}

		// Wraps the timer so the hint replays every HINT_TIME.
		if (time > HINT_TIME && time >= HINT_TIME) {
			time -= HINT_TIME;
		}

	}

}
