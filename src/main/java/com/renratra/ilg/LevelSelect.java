/*
 * Level-selection screen with one numbered button per level in a five-column grid, blue when
 * unlocked and gray when locked, scrolled vertically by dragging. Touch records the start point,
 * and a drag beyond SCROLL_TRESHHOLD switches to scrolling. A click only selects when no scroll
 * happened since the touch.
 */
package com.renratra.ilg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.renratra.ilg.Objects.Button;

public class LevelSelect extends Level{
	private Bitmap bg;
	/**
	 * Number of unlocked levels; buttons below this index are blue and selectable.
	 */
	private int maxLevel;
	
	private TextButton[] levels;
	
	private Point lastP;
	
	/**
	 * Total vertical offset applied so far, kept within MIN_OFFSET..MAX_OFFSET so the grid cannot
	 * scroll past its top or its last row.
	 */
	private int scrollMemory = 0;
	private final int MIN_OFFSET = (-96); //THE scroll value of the last line +offset
	private final int MAX_OFFSET = 0;
	
	private final int SCROLL_TRESHHOLD = 8; //in pixels
	
	private boolean scrolling = false;
	private Bitmap buttonBlue;
	private Bitmap buttonGray;
	
	public LevelSelect(int maxLevel){
		this.bg = MiddleHand.get(R.drawable.mainmeny_bg_clean);
		this.maxLevel = maxLevel;
		
		this.levels = new TextButton[Levels.maxLevel];
		this.lastP = new Point(160,240);
		
		this.buttonBlue	= MiddleHand.get(R.drawable.levelselectbutton_blue);
		this.buttonGray = MiddleHand.get(R.drawable.levelselectbutton_gray);
		
		// five buttons per row, 64 pixels apart
		for(int i = 0; i < Levels.maxLevel; i++){
			// For example index 7 lands at x = 128, y = 64 (third column, second row) and is
			// labelled 8.
			if(i < maxLevel)
				levels[i] = new TextButton(buttonBlue, 64 * (i % 5), 64 * (i / 5), ""+(i+1), 30);
			else
				levels[i] = new TextButton(buttonGray, 64 * (i % 5), 64 * (i / 5), ""+(i+1), 30);
			this.addListener(levels[i]);
		}
		
		
	}
	
	protected void touch(LevelItem tapTarget, int mx, int my){
		this.lastP.set(mx,my);
		scrolling = false;
	}
	protected void click(LevelItem tapTarget, int mx, int my){
		if(!scrolling)
		for(int i = 0; i < Levels.maxLevel; i++){ //this needs to be optimized so everything isn't tested every time
			if(tapTarget == levels[i]){
				// Unlocked buttons finish with the one-based level number; locked ones only show a
				// toast.
				if(i < maxLevel)
					finish(i+1);
				else
					this.toast("Can't let you do that buddy!");
			}
		}
	}
	
	private void scroll(int y){
		int scrollResult = scrollMemory + y;
		// Clamps the offset: with scrollMemory -80 and y -30 the result is -110, which is below
		// -96, so everything moves only -16 and scrollMemory becomes -96.
		if(scrollResult <  MIN_OFFSET){
			moveAll( 0 - scrollMemory + MIN_OFFSET);
			scrollMemory = MIN_OFFSET;
		} else if(scrollResult >  MAX_OFFSET){
			moveAll( 0 - scrollMemory + MAX_OFFSET);
			scrollMemory = MAX_OFFSET;
		} else {
			scrollMemory = scrollResult;
			moveAll(y);
		}
	}
	private void moveAll(int y){
		for(int i = 0; i < Levels.maxLevel; i++){
			levels[i].move(0, y);
		}
	}
	
	protected void drag(LevelItem tapTarget, int mx, int my){
		if(!scrolling){
			// Scrolling starts once the finger is 8 pixels or more from the touch point, e.g. a
			// move of (6, 6) is about 8.5.
			if(java.lang.Math.hypot((lastP.x - mx), (lastP.y - my)) >= SCROLL_TRESHHOLD){
				scrolling = true;
				scroll(my - lastP.y);
				this.lastP.set(mx,my);
				invalidate();
			}
		} else {
			scroll(my - lastP.y);
			this.lastP.set(mx,my);
			invalidate();
		}
	}
		
	protected void release(LevelItem tapTarget, int mx, int my){
		
	}
	
	public void draw(Canvas cv) {
		cv.drawBitmap(bg, 0, 0, null);
		for(int i = 0; i < Levels.maxLevel; i++){
			levels[i].draw(cv);
		}
	}
	
	public void update(long dt)
	{
		invalidate();
	}
	
	private class TextButton extends Button{
		String text;
		Paint paint;
		int tx, ty;
		public TextButton(Bitmap image, int x, int y, String text, int size) {
			super(image, x, y);
			this.text = text;
			this.paint = new Paint();
			paint.setTextSize(size);
			this.tx = (int) (x+image.getWidth()/2 - paint.measureText(text)/2);
			this.ty = y+image.getHeight()/2 + size/3;
			this.setFocusable(false);
		}
		public void move(int dx, int dy){
			super.move(dx,dy);
			this.tx += dx;
			this.ty += dy;
		}
		
		public void draw(Canvas cv){
			super.draw(cv);
			cv.drawText(this.text, tx, ty, paint);
		}
	}

	@Override
	public void dealloc() {
		buttonBlue.recycle();
		buttonGray.recycle();
		bg.recycle();
	}
}
