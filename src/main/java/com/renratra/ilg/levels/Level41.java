/*
 * Draws a falling-letter screen of sixteen TextRow columns set 20 px apart. Each column shows one
 * letter at a random height that fades in and out over FADE_TIME, normally a light green random
 * letter. Every 3.5 to 6.5 seconds, update hands the next character of msg, cycling, to a random
 * row, which shows it in dark green at its next change. The rows take random letters from a shared
 * precomputed ring through randomLetter and share the level's Random.
 */
package com.renratra.ilg.levels;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.renratra.ilg.Level;
import com.renratra.ilg.LevelItem;

import java.util.ArrayList;
import java.util.Random;

public class Level41 extends Level{
	private static final int DKGREEN = 0x00009812;
	private static final int LGREEN = 0x0011ff3d;
	private static final long MIN_MSG_WAIT_TIME = 3500;
	private static final int RANDOM_MSG_WAIT_TIME_EXTRA = 3000;
	private static final double FADE_TIME = 1200;
	public static final float TEXTSIZE = 25f;
	private static final int NUMBER_OF_RANDOM_LETTERS = 100;
	private static final int NUMBER_OF_TEXTROWS = 16;
	private static final String msg = "GAMEISRIDDLE";
	
	private ArrayList<TextRow> textRows;
	public Random rand;
	private char[] randLetters;
	private int randLetterCounter, stringCounter;
	/**when "random" string has to spawn next*/
	private long timeUntilNextMsg;
	
	public Level41(){
		id = 41;
		textRows = new ArrayList<Level41.TextRow>();
		Paint p = new Paint();
		final int SPACING = 20;
		p.setTextSize(TEXTSIZE);
		
		
		
		rand = new Random();
		randLetters = new char[NUMBER_OF_RANDOM_LETTERS];
		// The 100 lowercase letters are drawn once; randomLetter cycles through them, so the same
		// sequence repeats every 100 calls.
		for(int i=0;i<NUMBER_OF_RANDOM_LETTERS;i++) randLetters[i] = (char)('a'+rand.nextInt(26));
		
		for(int i=0;i<NUMBER_OF_TEXTROWS;i++){
			textRows.add(new TextRow((i+1)*SPACING, this));
		}
		
	}
	
	private boolean timeForNextMsg(long dt){
		timeUntilNextMsg -= dt;
		
		if(timeUntilNextMsg <= 0){
			// Resets to 3500 ms plus 0 to 2999 ms.
			timeUntilNextMsg = MIN_MSG_WAIT_TIME + rand.nextInt(RANDOM_MSG_WAIT_TIME_EXTRA);
			return true;
		}
		
		return false;
	}
	
	public char randomLetter(){
		if(randLetterCounter >= randLetters.length) randLetterCounter = 0;
		return randLetters[randLetterCounter++];
	}
	@Override
	protected void click(LevelItem tapTarget, int x, int y) {
	}

	@Override
	public void dealloc() {}

	@Override
	protected void drag(LevelItem tapTarget, int x, int y) {
		
	}

	@Override
	public void draw(Canvas cv) {
		cv.drawColor(Color.BLACK);
		for(TextRow t : textRows){
			t.draw(cv);
		}
	}

	@Override
	protected void release(LevelItem tapTarget, int x, int y) {
		
	}

	@Override
	protected void touch(LevelItem tapTarget, int x, int y) {
		
	}

	@Override
	public void update(long dt) {
		if(timeForNextMsg(dt)){
			if(stringCounter >= msg.length()) stringCounter=0;
			char c = msg.charAt(stringCounter++);
			textRows.get(rand.nextInt(textRows.size())).spawnLetter(c);
		}
		for(TextRow t : textRows){
			t.update(dt);
		}
		invalidate();
	}
	
	
	
	private static class TextRow{
		/**
		 * Sentinel meaning no message character is queued for this row.
		 */
		private final char NULLCHAR = (char) 94;
		private Level41 lvl;
		private Paint p;
		private String current;
		private char cNext;
		private int x, y;
		private boolean fadingIn;
		private long timePassed;
		public TextRow(int x, Level41 lvl){
			// A random start phase within one fade keeps the rows from blinking in step.
			timePassed = lvl.rand.nextInt((int)FADE_TIME);
			fadingIn = lvl.rand.nextBoolean();
			cNext = NULLCHAR;
			this.lvl = lvl;
			p = new Paint();
			p.setColor(LGREEN);
			p.setTextSize(TEXTSIZE);
			current = "" + lvl.randomLetter();
			this.x = x;
			y = lvl.rand.nextInt(460) + 10;
		}
		public void update(long dt){
			timePassed += dt;
			
			// A full cycle is fade in, fade out, then swap the letter and pick a new y before
			// fading in again. Subtracting FADE_TIME keeps any overshoot, so frame length does not
			// shift the rhythm.
			if(timePassed > FADE_TIME){
				if(fadingIn){
					fadingIn = false;
					timePassed -= FADE_TIME;
				}else{
					if(cNext != NULLCHAR){
						current = ""+cNext;
						cNext = NULLCHAR;
						// The colour constants carry a zero alpha byte, but later in this same
						// call setAlpha overwrites it, so only their RGB part matters.
						p.setColor(DKGREEN);
					}else{
						current = "" + lvl.randomLetter();
						p.setColor(LGREEN);
					}
					timePassed -= FADE_TIME;
					fadingIn = true;
					y = lvl.rand.nextInt(460) + 10;
				}
			}
			
			if(fadingIn){
				// Alpha follows elapsed time linearly; for example, 600 ms into a fade-in gives
				// 600/1200 × 255 = 127.
				p.setAlpha((int)((timePassed/FADE_TIME) * 255));
			}else{
				p.setAlpha((int)((1 - (timePassed/FADE_TIME))* 255));
			}
		}
		
		public void draw(Canvas cv){
			cv.drawText(current, x, y, p);
		}
		
		public void spawnLetter(char c){
			// A second call before the row's next swap replaces the earlier pending character.
			cNext = c;
		}
	}

}
