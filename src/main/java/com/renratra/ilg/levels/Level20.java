/*
 * Counting puzzle. NUM is random in 10..15, and one randomly chosen triangle at a time appears at
 * a random place until NUM-1 have been tapped. After that, a text field and an OK button replace
 * the triangles. The answer PW is NUM-1, the number of triangles shown. A right answer calls
 * finish(); a wrong one shows the answer in a toast and calls finish(19).
 */
package com.renratra.ilg.levels;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import com.renratra.ilg.Level;
import com.renratra.ilg.LevelItem;
import com.renratra.ilg.MiddleHand;
import com.renratra.ilg.Objects.Button;
import com.renratra.ilg.Objects.TextField;
import com.renratra.ilg.R;
import com.renratra.ilg.Stater;

import java.util.Random;

public class Level20 extends Level {
	Button[] t;
	
	Bitmap bg1, bg2;
	
	boolean collectText;
	TextField tf;
	Button b;
	
	int activeButton;
	int count;
	
	Random rand;
	int NUM;
	String PW;
	
	public Level20() {
		super();
		id = 20;
		bg1 = MiddleHand.get(R.drawable.level20_bg1);
		bg2 = MiddleHand.get(R.drawable.level20_bg2);
		rand = new Random();
		NUM = rand.nextInt(6)+10;
		PW = ""+(NUM-1);
		collectText = false;
		tf = new TextField(25, 120, 365, 60, 35);
		b = new Button(MiddleHand.get(R.drawable.standard_okbutton), 190, 365);
		
		t = new Button[6];
		t[0] = new Button(MiddleHand.get(R.drawable.level20_tri_1),0,0);
		t[1] = new Button(MiddleHand.get(R.drawable.level20_tri_2),0,0);
		t[2] = new Button(MiddleHand.get(R.drawable.level20_tri_3),0,0);
		t[3] = new Button(MiddleHand.get(R.drawable.level20_tri_4),0,0);
		t[4] = new Button(MiddleHand.get(R.drawable.level20_tri_5),0,0);
		t[5] = new Button(MiddleHand.get(R.drawable.level20_tri_6),0,0);
		
		activeButton = 0;
		spawnRandom();
	}
	
	/**
	 * count starts at 0, so the call from the constructor shows the first triangle with count at
	 * 1. With NUM 12, eleven taps raise count to 12 and switch to the answer screen, which matches
	 * PW "11".
	 */
	private void spawnRandom() {
		count++;
		if (count < NUM) {
			activeButton = rand.nextInt(6);
			// This local b hides the field b only inside this branch; the else branch registers
			// the field b, the OK button.
			Button b = t[activeButton];
			// x falls in 0..249 and y in 40..439.
			b.moveTo(rand.nextInt(250), rand.nextInt(400)+40);
			// Clearing the listeners first leaves the new triangle as the only item that can be
			// tapped.
			clearListener();
			addListener(b);
		} else {
			clearListener();
			addListener(tf);
			addListener(b);
			
			Log.d("ILG","Adding alternate listeners!");
		}
	}

	@Override
	protected void click(LevelItem tapTarget, int mx, int my) {
		// Any non-null target other than the field or the OK button moves on to the next triangle.
		if (tapTarget == null || tapTarget == tf || tapTarget == b) {
			if (tapTarget == tf) {
				collectText = true;
				tf.getInput();
			}
			else if (tapTarget == b) {
				if (tf.getText().compareToIgnoreCase(PW) == 0) {
					finish();
				} else {
					toast("Back to school for you!");
					toast("Password is actually: "+PW);
					finish(19);
				}
			}
		} else {
			spawnRandom();
		}
	}

	@Override
	protected void drag(LevelItem tapTarget, int mx, int my) {		
	}

	@Override
	public void draw(Canvas cv) {
		if (count < NUM) {
			cv.drawBitmap(bg1, 0, 0, null);
			drawLevel(cv);
			// Only draw the active item
			t[activeButton].draw(cv);
		} else {
			cv.drawBitmap(bg2, 0, 0, null);
			drawLevel(cv);
			tf.draw(cv);
			b.draw(cv);
		}
	}

	@Override
	protected void release(LevelItem tapTarget, int mx, int my) {		
	}

	@Override
	protected void touch(LevelItem tapTarget, int mx, int my) {		
	}

	@Override
	public void update(long dt) {
		if (collectText && Stater.hasInput()) {
			collectText = false;
			
			// No rotation/encryption used here
			tf.setText(Stater.getInput());
			invalidate();
		}
	}

	@Override
	public void dealloc() {
		b.dealloc();
		bg1.recycle();
		bg2.recycle();
		for (int i = 0; i < t.length; i++) {
			t[i].dealloc();
		}
	}

}
