/*
 * Colour-order puzzle: seven buttons must be tapped in order, either red to violet or violet to
 * red, and the first tap chooses the direction. step counts correct taps and fromtop records the
 * direction; draw shows one bow image per correct tap from the matching end. Any wrong tap on a
 * listener ends the level with 11 and a toast.
 */
package com.renratra.ilg.levels;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.renratra.ilg.Level;
import com.renratra.ilg.LevelItem;
import com.renratra.ilg.MiddleHand;
import com.renratra.ilg.Objects.Button;
import com.renratra.ilg.R;

public class Level12 extends Level {
	Bitmap bg;
	Button[] btn;
	Button[] bow;
	int step;
	boolean fromtop = false;

	public Level12() {
		super();
		id = 12;

		bg = MiddleHand.get(R.drawable.level12_bg);

		btn = new Button[7];
		bow = new Button[7];

		btn[0] = new Button(MiddleHand.get(R.drawable.level12_red_button), 160,
				230);
		btn[1] = new Button(MiddleHand.get(R.drawable.level12_orange_button),
				200, 270);
		btn[2] = new Button(MiddleHand.get(R.drawable.level12_yellow_button),
				115, 270);
		btn[3] = new Button(MiddleHand.get(R.drawable.level12_green_button),
				150, 320);
		btn[4] = new Button(MiddleHand.get(R.drawable.level12_blue_button), 60,
				300);
		btn[5] = new Button(MiddleHand.get(R.drawable.level12_indigo_button),
				100, 210);
		btn[6] = new Button(MiddleHand.get(R.drawable.level12_violet_button),
				120, 360);

		for (int i = 0; i < 7; i++)
			addListener(btn[i]);

		bow[0] = new Button(MiddleHand.get(R.drawable.level12_red_bow), 0, 0);
		bow[1] = new Button(MiddleHand.get(R.drawable.level12_orange_bow), 0, 0);
		bow[2] = new Button(MiddleHand.get(R.drawable.level12_yellow_bow), 0, 0);
		bow[3] = new Button(MiddleHand.get(R.drawable.level12_green_bow), 0, 0);
		bow[4] = new Button(MiddleHand.get(R.drawable.level12_blue_bow), 0, 0);
		bow[5] = new Button(MiddleHand.get(R.drawable.level12_indigo_bow), 0, 0);
		bow[6] = new Button(MiddleHand.get(R.drawable.level12_violet_bow), 0, 0);

	}

	@Override
	protected void touch(LevelItem tapTarget, int x, int y) {

	}

	@Override
	protected void drag(LevelItem tapTarget, int x, int y) {

	}

	@Override
	public void draw(Canvas cv) {
		cv.drawBitmap(bg, 0, 0, null);
		drawLevel(cv);

		for (int i = 0; i < 7; i++)
			btn[i].draw(cv);

		// With fromtop false the bows fill from index 6 downward; for example, step 3 draws bows
		// 6, 5 and 4. step reaches 7 at most, which draws all seven.
		if (fromtop)
			for (int i = 0; i < step; i++)
				bow[i].draw(cv);
		else
			for (int i = 0; i < step; i++)
				bow[6 - i].draw(cv);

	}

	@Override
	protected void release(LevelItem tapTarget, int x, int y) {

	}

	@Override
	protected void click(LevelItem tapTarget, int x, int y) {
		// Only btn[0] or btn[6] can start the sequence; taps that hit no listener (null) are
		// ignored in every stage.
		if (step == 0) {
			if (tapTarget == btn[0]) {
				fromtop = true;
				step++;
			} else if (tapTarget == btn[6]) {
				fromtop = false;
				step++;
			} else if (tapTarget != null) {
				finish(11);
				toast("Wrong order!");
			}
		} else if (fromtop) {
			if (tapTarget == btn[step]) {
				step++;
				// The seventh correct tap makes step 7 and finishes the level.
				if (step > 6)
					finish();
			} else if (tapTarget != null) {
				finish(11);
				toast("Wrong order!");
			}
		} else if (!fromtop) {
			// In reverse order, step k expects btn[6 - k]; for example, after violet (step 1) it
			// expects the indigo button btn[5].
			if (tapTarget == btn[6 - step]) {
				step++;
				if (step > 6)
					finish();
			} else if (tapTarget != null) {
				finish(11);
				toast("Wrong order!");
			}
		}

		// Redraws after every tap, including ignored ones.
		invalidate();
	}

	@Override
	public void update(long deltaTime) {
	}

	@Override
	public void dealloc() {
		bg.recycle();
		for (int i = 0; i < 7; i++) {
			bow[i].dealloc();
			btn[i].dealloc();
		}

	}
}
