/*
 * Requires eleven coloured circles to be clicked in a random order fixed at construction. The
 * constructor shuffles the circles into order, and step counts how many have been clicked
 * correctly. draw shows only the circles from step onward, so correctly clicked circles vanish. A
 * wrong click restores all of them but keeps the same order.
 */
package com.renratra.ilg.levels;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.renratra.ilg.Level;
import com.renratra.ilg.LevelItem;
import com.renratra.ilg.MiddleHand;
import com.renratra.ilg.Objects.Circle;
import com.renratra.ilg.R;

import java.util.ArrayList;
import java.util.Random;

public class Level25 extends Level {

	Bitmap bg;
	Circle[] c;
	ArrayList<Circle> order;
	int step;

	public Level25() {
		super();
		id = 25;
		bg = MiddleHand.get(R.drawable.level25_bg);
		c = new Circle[11];
		// Integer division sets positions, so 180 / 3 is 60 and 1020 / 3 is 340.
		c[0] = new Circle(MiddleHand.get(R.drawable.level25_red), 100 / 1, 180 / 3);
		c[1] = new Circle(MiddleHand.get(R.drawable.level25_black), 90 / 1, 1020 / 3);
		c[2] = new Circle(MiddleHand.get(R.drawable.level25_brown), 130 / 1, 780 / 3);
		c[3] = new Circle(MiddleHand.get(R.drawable.level25_dkblue), 750 / 3, 240 / 3);
		c[4] = new Circle(MiddleHand.get(R.drawable.level25_gray), 765 / 3, 540 / 3);
		c[5] = new Circle(MiddleHand.get(R.drawable.level25_green), 810 / 3, 1050 / 3);
		c[6] = new Circle(MiddleHand.get(R.drawable.level25_lblue), 450 / 3, 450 / 3);
		c[7] = new Circle(MiddleHand.get(R.drawable.level25_orange), 585 / 3, 615 / 3);
		c[8] = new Circle(MiddleHand.get(R.drawable.level25_pink), 50, 405 / 3);
		c[9] = new Circle(MiddleHand.get(R.drawable.level25_purple), 80 / 1, 210 / 1);
		c[10] = new Circle(MiddleHand.get(R.drawable.level25_yellow), 630 / 3, 810 / 3);
		for (int i = 0; i < c.length; i++)
			addListener(c[i]);
		ArrayList<Circle> temp = new ArrayList<Circle>();
		for (int i = 0; i < c.length; i++)
			temp.add(c[i]);
		Random rand = new Random();
		order = new ArrayList<Circle>();
		for (int i = 0; i < c.length; i++) {
			// Removing a random index from temp each time places every circle exactly once, in
			// random order.
			order.add(temp.remove(rand.nextInt(temp.size())));
		}
	}

	@Override
	public void dealloc() {
		bg.recycle();
		// order holds each circle once, so this releases all eleven.
		for (int i = 0; i < order.size(); i++)
			order.get(i).dealloc();
	}

	@Override
	public void update(long dt) {

	}

	@Override
	public void draw(Canvas cv) {
		cv.drawBitmap(bg, 0, 0, null);
		drawLevel(cv);
		// Circles before step have been clicked correctly and are skipped.
		for (int i = step; i < c.length; i++)
			order.get(i).draw(cv);
	}

	@Override
	protected void touch(LevelItem tapTarget, int mx, int my) {

	}

	@Override
	protected void drag(LevelItem tapTarget, int mx, int my) {

	}

	@Override
	protected void release(LevelItem tapTarget, int mx, int my) {

	}

	@Override
	protected void click(LevelItem tapTarget, int mx, int my) {
		if (tapTarget == order.get(step)) {
			// Removing the listener stops a circle that has already been clicked from being hit
			// again.
			removeListener(order.get(step));
			step++;
			if (step == c.length)
				finish();
		} else {
			step = 0;
			// Clearing before re-adding keeps each circle registered only once.
			clearListener();
			for (int i = 0; i < c.length; i++)
				addListener(c[i]);
		}
	}

}
