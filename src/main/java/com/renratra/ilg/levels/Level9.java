/*
 * Runs a memory sequence with eight numbered buttons whose labels fade out. All buttons start
 * listening after 3000 ms of accumulated update time. Clicks must then hit btn[0] through btn[7]
 * in order. step tracks the next expected button; a wrong button calls finish(8) and shows a
 * toast, and the eighth correct click finishes the level.
 */
package com.renratra.ilg.levels;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.renratra.ilg.Level;
import com.renratra.ilg.LevelItem;
import com.renratra.ilg.MiddleHand;
import com.renratra.ilg.R;

public class Level9 extends Level{

	Level9_textButton[] btn; 		//array of buttons
	Bitmap bg;
	Paint p;
	long time;
	int step = 0;
	boolean listened = false;
	
	public Level9(){
		id = 9;
		Bitmap shuiImg = MiddleHand.get(R.drawable.level9_button);
		btn = new Level9_textButton[8];
		// Each label is fully shown for 2000 ms after construction and fades over the next 1000
		// ms.
		btn[0] = new Level9_textButton(shuiImg, 110, 265, "1", 30, 2000, 1000);
		btn[1] = new Level9_textButton(shuiImg, 175, 290, "2", 30, 2000, 1000);
		btn[2] = new Level9_textButton(shuiImg, 150, 215, "3", 30, 2000, 1000);
		btn[3] = new Level9_textButton(shuiImg, 20, 330, "4", 30, 2000, 1000);
		btn[4] = new Level9_textButton(shuiImg, 275, 300, "5", 30, 2000, 1000);
		btn[5] = new Level9_textButton(shuiImg, 230, 205, "6", 30, 2000, 1000);
		btn[6] = new Level9_textButton(shuiImg, 55, 185, "7", 30, 2000, 1000);
		btn[7] = new Level9_textButton(shuiImg, 50, 50, "8", 30, 2000, 1000);
		bg = MiddleHand.get(R.drawable.level9_bg);
		p = new Paint();
	}
	
	@Override
	protected void click(LevelItem tapTarget, int x, int y) {
		// Taps that miss every button are ignored and not treated as a wrong choice.
		if(tapTarget == null){
			//do nothing
		}else if (tapTarget == btn[step]){
			step++;
			// step passes 7 only after btn[7] is clicked, that is, after all eight buttons in
			// order.
			if(step > 7){
				finish();
			}
		}else{
			//wrong button
			finish(8);
			this.toast("Think faster!");
		}
	}

	@Override
	protected void drag(LevelItem tapTarget, int x, int y) {
		
	}

	@Override
	public void draw(Canvas cv) {
		cv.drawBitmap(bg, 0, 0, p);
		drawLevel(cv);
		for(int i = 0; i < 8; i++){
			btn[i].draw(cv);
		}
	}

	@Override
	protected void release(LevelItem tapTarget, int x, int y) {
		
	}

	@Override
	protected void touch(LevelItem tapTarget, int x, int y) {
	
	}
	//sequence of clicks
		//3 seconds hint, then listen

	@Override
	public void update(long dt) {
		// Redraws every frame so the labels' time-based fade keeps animating.
		invalidate();
		if(!listened){
			time += dt;
			// Listeners are added once, when time reaches 3000 ms, so the buttons cannot be tapped
			// during the hint period.
			if(time >= 3000){
				listened = true;
				for(int i = 0; i < 8; i++){
					addListener(btn[i]);
				}
			}
		}
	}

	@Override
	public void dealloc() {
		bg.recycle();
		for(int i = 0; i < btn.length; i++){
			btn[i].dealloc();
		}
	}

}
