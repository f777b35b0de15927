/*
 * Main menu screen with four fading image buttons, each of which calls the matching menu action on
 * the game activity when clicked. The openFeint rectangle is handled through touch and release
 * instead of as a button. Each FadingButton fades out and back in over its own random duration and
 * picks a new duration after each full cycle.
 */
package com.renratra.ilg;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.renratra.ilg.Objects.Button;

import java.util.Random;

public class MainMenu extends Level {
	
	Bitmap bg;
	FadingButton resume, select, timeattack, besttimes;
	Region_Rectangle openFeint;
	
	@Override
	protected void click(LevelItem tapTarget, int mx, int my) {
		// Targets are matched by identity against the registered buttons; a click on anything else
		// does nothing.
		if(tapTarget == resume)					MiddleHand.ilg.menuResume();
		else if(tapTarget == select)			MiddleHand.ilg.menuSelect();
		else if(tapTarget == timeattack)		MiddleHand.ilg.menuTimeAttack();
		else if(tapTarget == besttimes)			MiddleHand.ilg.initiateOnlineScoreView();
	}

	boolean touchFeint;
	@Override
	protected void touch(LevelItem t, int mx, int my){
		if (openFeint.hit(mx, my)) touchFeint = true;
	}
	@Override
	protected void release(LevelItem tapTarget, int mx, int my) 
	{
		// Opens the dashboard only when both press and release fall inside the region; the flag is
		// cleared on every release.
		if(touchFeint && openFeint.hit(mx,my)) MiddleHand.ilg.initiateOpenFeintDashBoard();
		touchFeint = false;
	}

	@Override
	protected void drag(LevelItem tapTarget, int mx, int my) {}

	@Override
	public void draw(Canvas cv) {
		cv.drawBitmap(bg, 0, 0, null);
		
		resume.draw(cv);
		select.draw(cv);
		timeattack.draw(cv);
		besttimes.draw(cv);
	}
	public MainMenu(){
		bg = MiddleHand.get(R.drawable.mainmeny_bg);
		
		resume		= new FadingButton(MiddleHand.get(R.drawable.mainmeny_resume), 	144, 15);
		select		= new FadingButton(MiddleHand.get(R.drawable.mainmeny_level), 		11, 78);
		timeattack	= new FadingButton(MiddleHand.get(R.drawable.mainmeny_timeattack), 	68, 277);
		besttimes	= new FadingButton(MiddleHand.get(R.drawable.mainmeny_bestimes), 	6, 347);
		
		addListener(resume);
		addListener(select);
		addListener(timeattack);
		addListener(besttimes);
		
		openFeint	= new Region_Rectangle(100, 445,100, 35);
	}

	@Override
	public void update(long dt) {}

	@Override
	public void dealloc() {
		bg.recycle();
		resume.dealloc();
		select.dealloc();
		timeattack.dealloc();
		besttimes.dealloc();
	}
	
	private class FadingButton extends Button{
		final private int minimumFadeDuration = 1000;
		final private int extraRandomFadeDuration = 2500;
		long fadeDuration;
		long fadeStartTime;
		long elapsedTime;
		private Random rand;
		public FadingButton(Bitmap image, int x, int y) {
			super(image, x, y);
			this.setFocusable(false);
			rand = new Random();
			renewFade();
		}
		private void renewFade()
		{
			MODE = FADE_OUT;
			// Each half of the cycle lasts 1000 to 3499 ms, since nextInt(2500) yields 0 to 2499.
			fadeDuration = minimumFadeDuration + rand.nextInt(extraRandomFadeDuration);
			fadeStartTime = System.currentTimeMillis();
			elapsedTime = 0;
		}
		
		int MODE;
		private final int FADE_OUT = 1;
		private final int FADE_IN = 2;
		
		@Override
		public void draw(Canvas cv) {
			elapsedTime = System.currentTimeMillis() - fadeStartTime;
			// With fadeDuration 2000 and 500 ms elapsed, blend is 0.25 and alpha is 63, so fading
			// out sets 192 and fading in sets 63.
			double blend = ((double)elapsedTime/(double)fadeDuration);
			
			int alpha = (int) (blend * 255.0);
			if(elapsedTime < fadeDuration){
				if(MODE == FADE_OUT) p.setAlpha(255 - alpha);
				else p.setAlpha(alpha);	
			}
			else if(MODE == FADE_OUT){
				// On the frame where a phase ends, alpha is not updated, so the previous value is
				// drawn once more.
				MODE = FADE_IN;
				fadeStartTime = System.currentTimeMillis();
			} else {
				renewFade();
				MODE = FADE_OUT;
			}
				
			super.draw(cv);
		};
		
		
	}
}
