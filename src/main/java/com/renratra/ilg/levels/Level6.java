/*
 * Implements a level whose OK button finishes it only when the text field holds the expected word,
 * ignoring case, while a large draggable overlay drawn on top can hide the field and the button.
 * Clicking the field asks for input and sets collectText, and update then polls Stater each frame
 * until input arrives. touch records the finger position, which drag uses to turn absolute
 * coordinates into per-event deltas.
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
import com.renratra.ilg.Objects.TextField;
import com.renratra.ilg.R;
import com.renratra.ilg.Stater;

public class Level6 extends Level{
	private final String PW = "Darkness";
	private boolean collectText;
	
	Bitmap bg;
	Button overlay;
	private Button b;//Button b is the button called "OK"
	private TextField tf;
	Point lastP;
	Paint p;
	public Level6(){
		id = 6;
		// Starts inside the bounds that drag enforces.
		overlay = new Button(MiddleHand.get(R.drawable.level7_dragbox), -320, -480);
		addListener(overlay);
		lastP = new Point(180, 240);
		p = new Paint();
		bg = MiddleHand.get(R.drawable.level7_bg);
		
		tf = new TextField(25, 80, 385, 120, 35); 
		addListener(tf);
		collectText = false;
		
		b = new Button(MiddleHand.get(R.drawable.standard_okbutton), 210, 385);
		addListener(b);
	}
	@Override
	protected void drag(LevelItem tapTarget, int x, int y) {
		// Turns the absolute finger position into a delta from the previous event and then stores
		// the new position; lastP (180,240) with a finger at (190,250) gives a move of (10,10).
		x = -lastP.x + x;
		y = -lastP.y + y;
		lastP.set(lastP.x+x, lastP.y+y);
		
		// Rejects any step that would take the overlay outside x -485..-160 or y -715..-230; lastP
		// has already advanced, so a rejected step is dropped, not carried over.
		if (overlay.getX()+x <= -160 && 
				overlay.getX()+x >= -485 && 
				overlay.getY()+y <= -230 &&
				overlay.getY()+y >= -715){
			overlay.move(x, y);
			invalidate();
		}
		
	}
	
	@Override
	public void draw(Canvas cv) {
		cv.drawBitmap(bg, 0, 0, p);
		drawLevel(cv);
		tf.draw(cv);
		b.draw(cv);
		// Painted last so it covers the field and the OK button.
		overlay.draw(cv);
	}
	@Override
	protected void release(LevelItem tapTarget, int x, int y) {
		invalidate();
	}
	@Override
	protected void touch(LevelItem tapTarget, int x, int y) {
		
		lastP.set(x, y);		
		invalidate();
	}
	
	@Override
	public void update(long dt) {
		// collectText gates polling, so input that was not preceded by a click on the field is not
		// consumed here.
		if (collectText && Stater.hasInput()){
			String s = Stater.getInput();
			tf.setText(s);
			collectText = false;
			invalidate();
		}
		
	}
	@Override
	public void dealloc() {
		bg.recycle();
		b.dealloc();
		overlay.dealloc();
	}
	
	@Override
	protected void click(LevelItem tapTarget, int x, int y) {
		if (tapTarget ==  tf){
			tf.getInput();
			collectText = true;
		}else if (tapTarget == b){
			if (tf.getText().compareToIgnoreCase(PW) == 0){
				finish();
			}else{
				this.toast("Wrong password");
			}
		}
		invalidate();
	}
}
