/*
 * Password puzzle. Tapping the field asks for text; update picks that text up once it is
 * available, shifts every character up by one, and shows the result. The OK button compares the
 * shown text with PW, ignoring case. A match ends through finish(17); otherwise a toast reports
 * the wrong password.
 */
package com.renratra.ilg.levels;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.renratra.ilg.Level;
import com.renratra.ilg.LevelItem;
import com.renratra.ilg.MiddleHand;
import com.renratra.ilg.Objects.Button;
import com.renratra.ilg.Objects.TextField;
import com.renratra.ilg.R;
import com.renratra.ilg.Stater;

public class Level15 extends Level {
	private final String PW = "fruit";
	private Paint p;
	private TextField tf;
	private Button b;
	private Bitmap bg;
	/**
	 * Set only when this level has asked for input, so update takes Stater's input only in answer
	 * to a tap on the field.
	 */
	private boolean collectText;
	
	public Level15() {
		super();
		id = 15;
		tf = new TextField(25, 110, 365, 70, 35);
		addListener(tf);
		collectText = false;
		b = new Button(MiddleHand.get(R.drawable.standard_okbutton), 190, 365);
		addListener(b);
		bg = MiddleHand.get(R.drawable.level15_bg);
		p = new Paint();
	}
	
	@Override
	protected void click(LevelItem tapTarget, int mx, int my) {
		if (tapTarget == tf) {
			tf.getInput();
			collectText = true;
		} else if (tapTarget == b) {
			if (tf.getText().compareToIgnoreCase(PW) == 0) {
				finish(17);
			} else {
				toast("Wrong password");
			}
		}
	}

	@Override
	protected void drag(LevelItem tapTarget, int mx, int my) {		
	}

	@Override
	public void draw(Canvas cv) {
		cv.drawBitmap(bg, 0, 0, p);
		drawLevel(cv);
		tf.draw(cv);
		b.draw(cv);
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
			String text = Stater.getInput();
			StringBuilder inc = new StringBuilder();
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				c++;
				inc.append(c);
			}
			tf.setText(inc.toString());
			invalidate();
		}
	}

	@Override
	public void dealloc() {
		bg.recycle();
		b.dealloc();
	}

}
