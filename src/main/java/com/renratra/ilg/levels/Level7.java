/*
 * Runs a win or fail choice that has to be won five times. Each tap on win raises count and, short
 * of the goal, swaps win and fail for a retry button, whose tap swaps them back. MODE records
 * which set is registered and picks the background and items that draw paints. A tap on fail ends
 * the level through finish(6).
 */
package com.renratra.ilg.levels;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.renratra.ilg.Level;
import com.renratra.ilg.LevelItem;
import com.renratra.ilg.MiddleHand;
import com.renratra.ilg.Objects.Button;
import com.renratra.ilg.Objects.Circle;
import com.renratra.ilg.R;

public class Level7 extends Level{
	private final int MODE_WINFAIL = 1;
	private final int MODE_RETRY = 2;
	int MODE = MODE_WINFAIL;
	
	/**
	 * Counts win taps across retries and is never reset, so the fifth win tap finishes the level.
	 */
	int count = 0;
	private final int goal = 5;
	Bitmap bg1, bg2;
	Circle win, fail;
	Button retry;
	Paint p;
	public Level7(){
		id = 7;
		
		bg1 = MiddleHand.get(R.drawable.level18_bg1);
		bg2 = MiddleHand.get(R.drawable.level18_bg2);
		p = new Paint();
		win = new Circle (MiddleHand.get(R.drawable.level18_win), 230, 220);
		fail = new Circle (MiddleHand.get(R.drawable.level18_fail), 90, 220);
		addListener(win);
		addListener(fail);
		// Not registered here; it becomes tappable only after a win tap switches to retry mode.
		retry = new Button (MiddleHand.get(R.drawable.level18_pil), 20, 270);
	}
	
	@Override
	protected void click(LevelItem tapTarget, int x, int y) {
		if (tapTarget == win){
			count++;
			if (count == goal){
				finish();
			}else{
				// Removing win and fail keeps items that are not drawn from receiving taps while
				// the retry screen shows.
				removeListener(win);
				removeListener(fail);
				addListener(retry);
				MODE = MODE_RETRY;
			}
		}else if ( tapTarget == fail){
			finish(6);
		}else if (tapTarget == retry){
			removeListener(retry);
			addListener(win);
			addListener(fail);
			MODE = MODE_WINFAIL;
		}
	}


	@Override
	protected void drag(LevelItem tapTarget, int x, int y) {
	}
	
	@Override
	public void draw(Canvas cv) {
		if (MODE == MODE_WINFAIL){
			cv.drawBitmap(bg1, 0, 0, p);
			drawLevel(cv);
			win.draw(cv);
			fail.draw(cv);
		}else if (MODE == MODE_RETRY){
			cv.drawBitmap(bg2, 0, 0, p);
			drawLevel(cv);
			retry.draw(cv);
		}
	}
	@Override
	protected void release(LevelItem tapTarget, int x, int y) {
	}
	@Override
	protected void touch(LevelItem tapTarget, int x, int y) {
	}
	@Override
	public void update(long dt) {	
	}
	@Override
	public void dealloc() {
		bg1.recycle();
		bg2.recycle();
		win.dealloc();
		fail.dealloc();
		retry.dealloc();
	}
}
