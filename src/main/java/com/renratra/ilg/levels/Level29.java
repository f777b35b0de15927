/*
 * Runs a memory sequence in two phases. A first screen (bg1) stays up until a touch followed by a
 * release. That switches to bg2 and registers eight identical buttons. The player must then tap
 * the buttons in array order, 0 through 7. A miss restarts the sequence and counts a failure. The
 * fifth failure ends the level with finish(28).
 */
package com.renratra.ilg.levels;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.renratra.ilg.Level;
import com.renratra.ilg.LevelItem;
import com.renratra.ilg.MiddleHand;
import com.renratra.ilg.Objects.Button;
import com.renratra.ilg.R;

public class Level29 extends Level{
	Button[] btn;
	/**
	 * Set by any touch, so the phase switch in release needs a press first.
	 */
	boolean press = false;
	int step = 0;
	Bitmap bg1,bg2;
	int fails = 0;
	/**
	 * Zero shows the first screen; release sets it to 1 once, and it is never reset.
	 */
	int bg = 0;
	Paint p;
	public Level29(){
		id = 29;
		btn = new Button[8];
		btn[0] = new Button(MiddleHand.get(R.drawable.level9_button), 110, 265);
		btn[1] = new Button(MiddleHand.get(R.drawable.level9_button), 175, 290);
		btn[2] = new Button(MiddleHand.get(R.drawable.level9_button), 150, 215);
		btn[3] = new Button(MiddleHand.get(R.drawable.level9_button), 20, 330);
		btn[4] = new Button(MiddleHand.get(R.drawable.level9_button), 275, 300);
		btn[5] = new Button(MiddleHand.get(R.drawable.level9_button), 230, 205);
		btn[6] = new Button(MiddleHand.get(R.drawable.level9_button), 55, 185);
		btn[7] = new Button(MiddleHand.get(R.drawable.level9_button), 50, 50);
		bg1= MiddleHand.get(R.drawable.level29_bg1);
		bg2= MiddleHand.get(R.drawable.level29_bg2);
		p = new Paint();
		p.setTextSize(35);
	}
	@Override
	protected void click(LevelItem tapTarget, int mx, int my) {
		if(tapTarget != null){
			// Taps must follow index order; after btn[7] step becomes 8 and the level finishes.
			if(tapTarget == btn[step]){
				step++;
				if(step>7)finish();
			}
			else{
				fails++;
				// Any wrong button sends the sequence back to btn[0], not just one step.
				step = 0;
				if(fails == 5){
					finish(28);
					toast("You should remember to remember next time you try to remember to remember");
					toast("You should remember to remember next time you try to remember to remember");
				}
				else toast("fail");
			}
		}

	}

	@Override
	protected void drag(LevelItem tapTarget, int mx, int my) {

	}

	@Override
	public void draw(Canvas cv) {
		if(bg != 0){
			cv.drawBitmap(bg2, 0, 0, null);
			drawLevel(cv);
			for(int i =0;i<8;i++)btn[i].draw(cv);
			// Remaining tries, from 5 down to 1 before the final failure.
			cv.drawText(""+(5-fails), 270, 455, p);
		}
		else cv.drawBitmap(bg1, 0, 0, null);

	}

	@Override
	public void dealloc() {
		for(int i = 0;i<btn.length;i++)btn[i].dealloc();
		bg1.recycle();
		bg2.recycle();
	}

	@Override
	protected void release(LevelItem tapTarget, int mx, int my) {
		if(bg == 0 && press){
			bg++;
			for(int i =0;i<8;i++)addListener(btn[i]);
			invalidate();
		}
	}

	@Override
	protected void touch(LevelItem tapTarget, int mx, int my) {
		press = true;
	}

	@Override
	public void update(long dt) {

	}

}
