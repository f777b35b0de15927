/*
 * Shows a search page whose outcome depends on the text typed into tf. Clicking the field requests
 * input, and update polls Stater until it arrives. An exact phrase finishes the level; anything
 * else is stored in the field. The search button picks the correct-result image, a scrollable
 * wrong-result image, or an empty area with a toast. The lucky button switches to the second
 * background. touch, drag and release together scroll the wrong result while its mode is active.
 */
package com.renratra.ilg.levels;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

import com.renratra.ilg.Level;
import com.renratra.ilg.LevelItem;
import com.renratra.ilg.MiddleHand;
import com.renratra.ilg.Objects.Button;
import com.renratra.ilg.Objects.TopGrowingTextField;
import com.renratra.ilg.R;
import com.renratra.ilg.Region_Rectangle;
import com.renratra.ilg.Stater;

public class Level24 extends Level {

	/**
	 * These are the values of MODE, which draw uses to choose both the result area and the
	 * background.
	 */
	private final int M_EMPTY = 1, M_LUCK = 2, M_RIGHT = 3, M_WRONG = 4;
	TopGrowingTextField tf;
	Button search, lucky;
	Bitmap bg1, bg2, wrongResult, corrResult;
	Paint p;
	int MODE;
	Region_Rectangle scroll;
	Point lastP;
	boolean collectText = false;
	final int wrongOffsetMax = 1951;
	int wrongOffset;
	boolean scrolling = false;

	public Level24() {
		super();
		id = 24;
		bg1 = MiddleHand.get(R.drawable.level24_bg1);
		bg2 = MiddleHand.get(R.drawable.level24_bg2);
		p = new Paint();
		p.setColor(Color.WHITE);
		corrResult = MiddleHand.get(R.drawable.level24_correctsearch);
		wrongResult = MiddleHand.get(R.drawable.level24_felresult);
		scroll = new Region_Rectangle(0, 203, 320, 199);
		tf = new TopGrowingTextField(20, 35, 129, 258, 28);
		search = new Button(MiddleHand.get(R.drawable.level24_search), 35,
				161);
		lucky = new Button(MiddleHand.get(R.drawable.level24_lucky), 164,
				161);
		addListener(tf);
		addListener(search);
		addListener(lucky);
		MODE = M_EMPTY;
		lastP = new Point(160, 240);
	}

	@Override
	public void dealloc() {
		bg1.recycle();
		bg2.recycle();
		corrResult.recycle();
		wrongResult.recycle();
		search.dealloc();
		lucky.dealloc();
	}

	@Override
	public void update(long dt) {
		// collectText stops the poll once one input has been taken, until the field is clicked
		// again.
		if (collectText && Stater.hasInput()) {
			collectText = false;
			String input = Stater.getInput();
			// The comparison ignores case, so any capitalisation of the phrase finishes the level.
			if (input.compareToIgnoreCase("fat kid sat on his cats tail") == 0)
				finish();
			tf.setText(input);
			invalidate();

		}
	}

	@Override
	public void draw(Canvas cv) {
		// The result area is drawn first and the background over it, so the background bitmap lies
		// over the result.
		switch (MODE) {
		case M_EMPTY:
			cv.drawRect(new RectF(0, 202, 320, 403),
					p);
			break;
		case M_RIGHT:
			cv.drawColor(Color.WHITE);
			cv.drawBitmap(corrResult, 0, 202, null);
			break;
		case M_WRONG:
			cv.drawColor(Color.WHITE);
			cv.drawBitmap(wrongResult, 0, 202 - wrongOffset, null);
			break;
		default:
			break;
		}
		switch (MODE) {
		case M_RIGHT:
		case M_WRONG:
		case M_EMPTY:
			cv.drawBitmap(bg1, 0, 0, null);
			break;
		case M_LUCK:
			cv.drawBitmap(bg2, 0, 0, null);
			break;
		default:
			break;
		}
		search.draw(cv);
		lucky.draw(cv);
		tf.draw(cv);
	}

	@Override
	protected void touch(LevelItem tapTarget, int mx, int my) {
		if (MODE == M_WRONG)
			if (scroll.hit(mx, my)) {
				lastP.set(mx, my);
				scrolling = true;
			}
	}

	@Override
	protected void drag(LevelItem tapTarget, int mx, int my) {
		if (MODE == M_WRONG && scrolling) {
			// An upward finger move increases the offset. For example, going from y 300 to 280
			// adds 20, and the bitmap is then drawn 20 px higher. The offset is clamped to the
			// range 0 to 1951.
			wrongOffset += lastP.y - my;
			if (wrongOffset < 0)
				wrongOffset = 0;
			else if (wrongOffset > wrongOffsetMax)
				wrongOffset = wrongOffsetMax;
			invalidate();
		}
		lastP.set(mx, my);
	}

	@Override
	protected void release(LevelItem tapTarget, int mx, int my) {
		scrolling = false;
	}

	@Override
	protected void click(LevelItem tapTarget, int mx, int my) {
		if (tapTarget == tf) {
			collectText = true;
			tf.getInput("Enter search term");
		} else if (tapTarget == search) {
			String str = tf.getText();
			// "level 24" gives the scrollable wrong result, while any of four full phrasings,
			// compared ignoring case, gives the correct one.
			if (str.compareToIgnoreCase("level 24") == 0)
				MODE = M_WRONG;
			else if (str
					.compareToIgnoreCase("level 24 impossible level game") == 0
					|| str.compareToIgnoreCase("impossible level game level 24") == 0
					|| str.compareToIgnoreCase("level 24 ilg") == 0
					|| str.compareToIgnoreCase("ilg level 24") == 0)
				MODE = M_RIGHT;
			else {
				MODE = M_EMPTY;
				toast("Connection error.. or wrong search term.");
			}
		} else if (tapTarget == lucky)
			MODE = M_LUCK;
	}
}
