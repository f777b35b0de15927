/*
 * A password level. Tapping the text field asks for input, and update copies the text from Stater
 * into the field once it arrives; OK compares the field case-insensitively with PW. The password
 * and artwork depend on the previously played level: coming from level 41 gives the alternate
 * artwork, and on success prepares Level1 and calls finish with 1. A fading image cycles its alpha
 * on wall-clock time.
 */
package com.renratra.ilg.levels;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.renratra.ilg.Level;
import com.renratra.ilg.LevelItem;
import com.renratra.ilg.MiddleHand;
import com.renratra.ilg.Objects.Button;
import com.renratra.ilg.Objects.TextField;
import com.renratra.ilg.R;
import com.renratra.ilg.Stater;

import java.util.Random;

public class Level35 extends Level {
	TextField tf;
	Button ok;
	Bitmap bg;
	FadingButton fd;
	/**
	 * Set by a tap on the field and cleared only once update picks up input, so input is taken
	 * only after a tap.
	 */
	boolean collectText = false;
	private String PW;
	
	public Level35 () {
		id = 35;
		// The choice is made once, at construction; click checks the previous level again rather
		// than storing it.
		if (Stater.getPreviousLevel () == 41) {
			fd = new FadingButton (MiddleHand.get (R.drawable.level38_alt_fadingtext), 0, 161);
			bg = MiddleHand.get (R.drawable.level38_alt_bg);
			PW = "level 1";
		}
		else {
			fd = new FadingButton (MiddleHand.get (R.drawable.level38_fadingtext), 0, 147);
			bg = MiddleHand.get (R.drawable.level38_bg);
			PW = "m";
		}
		
		tf = new TextField (25, 105, 371, 140, 35);
		addListener (tf);
		
		ok = new Button (MiddleHand.get (R.drawable.standard_okbutton), 250, 371);
		addListener (ok);
	}
	
	@Override
	protected void click(LevelItem tapTarget, int mx, int my) {
		if (tapTarget == tf) {
			// The text is not returned here; update copies it from Stater once hasInput reports it
			// is ready.
			tf.getInput ();
			collectText = true;
		}
		else if (tapTarget == ok) {
			// Ignoring case means "M" also matches "m".
			if (tf.getText ().equalsIgnoreCase (PW)) {
				if (Stater.getPreviousLevel () != 41)
					finish ();
				else {
					Level1.prepareForAwesome ();
					finish (1);
				}
			}
			else toast ("Wrong password");
		}
	}

	@Override
	protected void drag(LevelItem tapTarget, int mx, int my) {}

	@Override
	public void draw(Canvas cv) {
		cv.drawBitmap (bg, 0, 0, null);
		fd.draw (cv);
		tf.draw (cv);
		ok.draw (cv);
		drawLevel (cv);
	}

	@Override
	protected void release(LevelItem tapTarget, int mx, int my) {}

	@Override
	protected void touch(LevelItem tapTarget, int mx, int my) {}

	@Override
	public void update(long dt) {
		// Redraws on every update, because FadingButton works out its alpha inside draw from the
		// clock.
		if (collectText && Stater.hasInput ()) {
			collectText = false;
			tf.setText (Stater.getInput ());
		}
		invalidate ();
	}

	@Override
	public void dealloc() {
		bg.recycle ();
		ok.dealloc ();
		fd.dealloc ();
	}
	
	/**
	 * Its fade is timed with System.currentTimeMillis, not with the dt passed to update, and it
	 * only advances when drawn.
	 */
	private class FadingButton extends Button {
		private Random rand;
		
		private final int minimumFadeDuration = 1000;
		private final int extraRandomFadeDuration = 2500;
		long elapsedTime, fadeStartTime, fadeDuration;
		int MODE;
		private final int FADE_OUT = 1;
		private final int FADE_IN = 2;
		
		public FadingButton(Bitmap image, int x, int y) {
			super(image, x, y);
			setFocusable (false);
			rand = new Random ();
			
			renewFade ();
		}

		private void renewFade () {
			MODE = FADE_OUT;
			// nextInt(2500) gives 0 to 2499, so each fade lasts 1000 to 3499 ms.
			fadeDuration = rand.nextInt (extraRandomFadeDuration) + minimumFadeDuration;
			fadeStartTime = System.currentTimeMillis ();
			elapsedTime = 0;
		}
		
		@Override
		public void draw(Canvas cv) {
			elapsedTime = System.currentTimeMillis () - fadeStartTime;
			// For example, with a 2000 ms duration and 500 ms elapsed, alpha is (int) 63.75 = 63,
			// so fading out sets 192.
			int alpha = (int) ((double) elapsedTime / (double) fadeDuration * 255);
			
			// Once the duration has passed, this frame keeps the old alpha. A fade-out turns into
			// a fade-in of the same length with a restarted clock, and a finished fade-in calls
			// renewFade, which picks a new duration.
			if (elapsedTime < fadeDuration) {
				if (MODE == FADE_OUT)
					p.setAlpha (255 - alpha);
				else
					p.setAlpha (alpha);
			}
			else {
				if (MODE == FADE_OUT) {
					MODE = FADE_IN;
					fadeStartTime = System.currentTimeMillis ();
				}
				else {
					renewFade ();
					MODE = FADE_OUT;
				}
			}
			super.draw(cv);
		}
		
	}
}
