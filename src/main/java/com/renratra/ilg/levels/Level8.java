/*
 * Presents four colour buttons that each end the level in a different way, under four draggable
 * image blocks stacked at the same spot. touch picks a focus, which is any tapped item other than
 * the four buttons. drag moves that focus by the finger's change from lastP, and release drops it.
 * Red finishes only if a one-in-five roll in the constructor succeeded, yellow calls finish(5),
 * green calls finish with a random 6 to 9, and blue calls finish().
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
import com.renratra.ilg.Region_Rectangle;

import java.util.Random;

public class Level8 extends Level{
	Button[] block;
	Button green, yellow, red, blue;
	boolean finishRed;
	Bitmap bg;
	Point lastP;
	LevelItem focus;
	Paint p;
	public Level8(){
		id = 8;
		bg = MiddleHand.get(R.drawable.level8_bg);
		lastP = new Point();
		lastP.set(160, 240);		
		block = new Button[4];
		block[0] = new Button(MiddleHand.get(R.drawable.level8_bit2), 50, 50);
		block[1] = new Button(MiddleHand.get(R.drawable.level8_bit1), 50, 50);
		block[2] = new Button(MiddleHand.get(R.drawable.level8_bit3), 50, 50);
		block[3] = new Button(MiddleHand.get(R.drawable.level8_bit4), 50, 50);
		// block[3], drawn last, gets two rectangles in place of its default hitbox, so only those
		// areas pick it up.
		block[3].clearHitbox();
		block[3].addHitBox(new Region_Rectangle(50, 50, 208, 45));
		block[3].addHitBox(new Region_Rectangle(258, 50, 94, 81));
		
		p = new Paint();
		// Blocks listen for touches so they can be dragged, but are marked non-focusable.
		for (int i = 0; i<4;i++){
			addListener(block[i]);
			block[i].setFocusable(false);
		}
		
		green = new Button(MiddleHand.get(R.drawable.level8_green_button), 40, 350);
		yellow = new Button(MiddleHand.get(R.drawable.level8_yellow_button), 100, 350);
		red = new Button(MiddleHand.get(R.drawable.level8_red_button), 160, 350);
		blue = new Button(MiddleHand.get(R.drawable.level8_blue_button), 220, 350);
		
		addListener(green);
		addListener(yellow);
		// Math.random() is in [0,1), so finishRed is set about 20% of the time and stays fixed for
		// this instance.
		if (Math.random() > 0.8)
			finishRed = true;
		addListener(red);
		addListener(blue);
	}
	
	@Override
	protected void click(LevelItem tapTarget, int x, int y) {
		if (tapTarget == yellow){
			finish(5);
		}else if (tapTarget == red){
			if (finishRed){
				finish();
			}else{
				this.toast("Not this time!");
				}
		}else if(tapTarget == green){
			// nextInt(4) yields 0..3, so the argument is 6, 7, 8 or 9.
			finish(new Random().nextInt(4)+6);
		}else if (tapTarget == blue){
			finish();
		}
	}
	@Override
	protected void drag(LevelItem tapTarget, int x, int y) {
		if ( focus != null){
			// Moves by the change since the last event; lastP (100,100) with a finger at (104,98)
			// shifts focus by (4,-2).
			focus.move(x - lastP.x, y - lastP.y);
		}
		lastP.set(x, y);
		invalidate();
	}
	
	@Override
	public void draw(Canvas cv) {
		cv.drawBitmap(bg, 0, 0, p);
		drawLevel(cv);
		for (int i = 0; i<4;i++){
			block[i].draw(cv);
		}
		green.draw(cv);
		yellow.draw(cv);
		red.draw(cv);
		blue.draw(cv);
	}
	
	@Override
	protected void release(LevelItem tapTarget, int x, int y) {
		focus = null;
	}
	
	@Override
	protected void touch(LevelItem tapTarget, int x, int y) {
		// A null tapTarget passes every test, so focus becomes null and drag moves nothing.
		if (tapTarget != red && tapTarget != yellow && tapTarget != green
				&& tapTarget != blue){
			focus = tapTarget;
		}else {
			focus = null;
		}
		lastP.set(x, y);
		invalidate();
	}
	
	
	@Override
	public void update(long dt) {
	}
	
	@Override
	public void dealloc() {
		for (int i = 0; i < block.length; i++){
			block[i].dealloc();
		}
		bg.recycle();
		red.dealloc();
		blue.dealloc();
		green.dealloc();
		yellow.dealloc();
	}
}
