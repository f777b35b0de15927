/*
 * Two-stage drag puzzle. In mode 0 the bit and the hammer can be dragged: touch picks the item,
 * drag moves it by the pointer's change, and release ends the drag. A hammer click landing inside
 * hammerHead moves to the second mode, which swaps the background, drops the hammer and makes the
 * finish button clickable. When the previous level was 32, a chest is added whose tap ends through
 * finish(33).
 */
package com.renratra.ilg.levels;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.renratra.ilg.Level;
import com.renratra.ilg.LevelItem;
import com.renratra.ilg.MiddleHand;
import com.renratra.ilg.Objects.AlphaButton;
import com.renratra.ilg.Objects.Button;
import com.renratra.ilg.R;
import com.renratra.ilg.Region_Rectangle;
import com.renratra.ilg.Stater;

public class Level17 extends Level {
	Bitmap bg1, bg2;
	Paint p;
	Button bit;
	AlphaButton hint;
	Button finish;
	Button bubble;
	Button hammer;
	/**
	 * A fixed region tested against the tap position, not against wherever the hammer has been
	 * dragged.
	 */
	Region_Rectangle hammerHead;
	Button chest;
	/**
	 * Pointer position from the last touch or drag step; drag moves the item by the difference
	 * from this point.
	 */
	Point lastP;
	LevelItem focus;
	
	boolean chestEnabled = false;
	
	/**
	 * 0 before the hammer strike and greater afterwards; draw treats every nonzero value the same
	 * way.
	 */
	int mode = 0;
	
	public Level17() {
		id = 17;
		bg1 = MiddleHand.get(R.drawable.level17_bg_upspoon);
		bg2 = MiddleHand.get(R.drawable.level17_bg_bendspoon);
		p = new Paint();
		bit = new Button(MiddleHand.get(R.drawable.level17_bit), 14, 407);
		hammer = new Button(MiddleHand.get(R.drawable.level17_hammer), 20, 410);
		hammer.setFocusable(false);
		hammerHead = new Region_Rectangle(135,135,45,100);
		hint = new AlphaButton(MiddleHand.get(R.drawable.level17_hint), 250, 440, 50);
		finish = new Button(MiddleHand.get(R.drawable.level17_button), 136, 350);
		bubble = new Button(MiddleHand.get(R.drawable.level17_bendme), 3, 87);
		
		lastP = new Point(160,240);
		
		focus = null;
		
		if (Stater.getPreviousLevel() == 32) {
			chestEnabled = true;
			chest = new Button(MiddleHand.get(R.drawable.level33_17_chest),20,410);
			addListener(chest);
		}
		
		bit.setFocusable(false);
		
		addListener(hint);
		addListener(hammer);
		addListener(bit);
	}

	@Override
	protected void click(LevelItem tapTarget, int mx, int my) {
		if (tapTarget == finish) {
			finish();
		} else if (tapTarget == hammer && hammerHead.hit(mx, my)) {
			mode++;
			
			// This is the only place finish gets a listener, so finish can be clicked only after
			// the strike.
			removeListener(hammer);
			addListener(finish);
			
			// Removing bit and chest and adding them again re-registers them after finish in the
			// registration order.
			removeListener(bit);
			addListener(bit);
			
			if (chestEnabled) {
				removeListener(chest);
				addListener(chest);
			}
		}
		if (chestEnabled && tapTarget == chest) {
			finish(33);
		}
	}

	@Override
	protected void drag(LevelItem tapTarget, int mx, int my) {
		if (focus != null) {
			// Example: with lastP at (100,200), a drag to (110,195) moves the item by (10,-5).
			focus.move(mx-lastP.x,my-lastP.y);
			lastP.set(mx,my);
		}
		invalidate();
	}

	@Override
	public void draw(Canvas cv) {
		if (mode == 0) {
			cv.drawBitmap(bg1, 0, 0, p);
			drawLevel(cv);
			if (chestEnabled)
				chest.draw(cv);
			hammer.draw(cv);
			bit.draw(cv);
			hint.draw(cv);
			
			if (hint.getFocus())
				bubble.draw(cv);
			
		} else {
			cv.drawBitmap(bg2, 0, 0, p);
			drawLevel(cv);
			if (chestEnabled)
				chest.draw(cv);
			hint.draw(cv);
			finish.draw(cv);
			bit.draw(cv);
		}
	}

	@Override
	protected void release(LevelItem tapTarget, int mx, int my) {
		focus = null;
	}

	@Override
	protected void touch(LevelItem tapTarget, int mx, int my) {
		if (tapTarget == bit || tapTarget == hammer) {
			lastP.set(mx,my);
			focus = tapTarget;
		} else {
			focus = null;
		}
	}

	@Override
	public void update(long dt) {
		
	}

	@Override
	public void dealloc() {
		bg1.recycle();
		bg2.recycle();
		hint.dealloc();
		hammer.dealloc();
		bit.dealloc();
		finish.dealloc();
		bubble.dealloc();
		if (chest != null)
			chest.dealloc();
	}

}
