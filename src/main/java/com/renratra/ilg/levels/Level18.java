/*
 * Password puzzle. Tapping the field requests text, update copies that text into the field
 * unchanged, and the OK button compares it with PW, ignoring case, so loser or LOSER also pass. A
 * match calls finish(); otherwise a toast reports the wrong password. The background is the bitmap
 * loaded from level5_bg.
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

public class Level18 extends Level {
	private final String PW = "Loser";
	private Paint p;
	private TextField tf;
	private Button b;
	private Bitmap bg;
	/**
	 * Marks that the field has asked for input, so update takes Stater's input only after a tap on
	 * the field.
	 */
	private boolean collectText;
	
	public Level18() {
		super();
		id = 18;
		tf = new TextField(25, 110, 385, 70, 35);
		addListener(tf);
		collectText = false;
		b = new Button(MiddleHand.get(R.drawable.standard_okbutton), 190, 385);
		addListener(b);
		bg = MiddleHand.get(R.drawable.level5_bg);
		p = new Paint();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.renratra.ilg.Level#drag(com.renratra.ilg.LevelItem, int, int)
	 * Dragging not used for the password puzzle.
	 */
	@Override
	protected void drag(LevelItem tapTarget, int mx, int my) {
	}

	@Override
	public void draw(Canvas cv) {
		cv.drawBitmap(bg, 0, 0, p);
		drawLevel(cv);
		b.draw(cv);
		tf.draw(cv);
	}

	@Override
	protected void release(LevelItem tapTarget, int mx, int my) {
	}

	@Override
	protected void touch(LevelItem tapTarget, int mx, int my) {
	}

	@Override
	protected void click(LevelItem tapTarget, int mx, int my) {
		if (tapTarget == tf) {
			tf.getInput();
			collectText = true;
		} else if (tapTarget == b) {
			if (tf.getText().compareToIgnoreCase(PW) == 0) {
				finish();
			} else {
				toast("Wrong password");
			}
		}
	}

	@Override
	public void update(long dt) {
		// Both checks are needed: the flag resets after one read, so any later input is left alone
		// until the field is tapped again.
		if (collectText && Stater.hasInput()) {
			collectText = false;
			
			// No rotation/encryption used here
			tf.setText(Stater.getInput());
			invalidate();
		}
	}

	@Override
	public void dealloc() {
		bg.recycle();
		b.dealloc();
	}

}
