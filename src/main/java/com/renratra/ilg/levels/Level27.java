/*
 * Runs a timed word-spelling round: 15 letter buttons sit on a 5 by 5 grid of platforms and keep
 * fading out, jumping to a random free platform and fading back in, while the player must tap six
 * of them in a fixed order. Nothing moves until the start button is tapped, which sets MODE and
 * fades every letter in at once. From then on, update advances each button's fade state and gives
 * any button that has finished a fade-in a new destination via rehabilitate. Platform busy flags
 * keep two moving buttons from heading to the same spot. A wrong tap, or letting the summed dt
 * pass maxTime, ends the level with finish(26).
 */
package com.renratra.ilg.levels;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

import com.renratra.ilg.Level;
import com.renratra.ilg.LevelItem;
import com.renratra.ilg.MiddleHand;
import com.renratra.ilg.Objects.Button;
import com.renratra.ilg.R;

import java.util.ArrayList;
import java.util.Random;

public class Level27 extends Level{
	Button start;
	FadingButton[] fd;
	Platform[] platform;
	long elapsedTime;
	/**
	 * Compared with elapsedTime, which sums the dt values passed to update after start is tapped.
	 */
	private final long maxTime = 9000;
	/**
	 * The six buttons in the order they must be tapped; wordStep is the index of the one expected
	 * next.
	 */
	ArrayList<FadingButton> word;
	int wordStep;
	private final int fadeTime = 1500;
	
	Bitmap bg;
	/**
	 * Zero until start is tapped; click increments it, and every nonzero value means the round is
	 * running.
	 */
	int MODE = 0;
	Random rand;
	public Level27(){
		id = 27;
		bg = MiddleHand.get(R.drawable.level27_bg);
		rand = new Random();
		platform = new Platform[25];
		for(int i = 0;i<5;i++){
			for(int j = 0;j<5;j++){
				// Grid index is i*5+j; for example i=4, j=4 gives platform[24] at (25+216, 20+224)
				// = (241, 244).
				platform[i*5+j] = new Platform(25+i*54,20+j*56);
			}
		}
		
		fd = new FadingButton[15];
		fd[0] = new FadingButton(MiddleHand.get(R.drawable.level27_a),0,0,fadeTime);
		fd[1] = new FadingButton(MiddleHand.get(R.drawable.level27_b),0,0,fadeTime);
		fd[2] = new FadingButton(MiddleHand.get(R.drawable.level27_d),0,0,fadeTime);
		fd[3] = new FadingButton(MiddleHand.get(R.drawable.level27_e),0,0,fadeTime);
		fd[4] = new FadingButton(MiddleHand.get(R.drawable.level27_f),0,0,fadeTime);
		fd[5] = new FadingButton(MiddleHand.get(R.drawable.level27_k),0,0,fadeTime);
		fd[6] = new FadingButton(MiddleHand.get(R.drawable.level27_l),0,0,fadeTime);
		fd[7] = new FadingButton(MiddleHand.get(R.drawable.level27_m),0,0,fadeTime);
		fd[8] = new FadingButton(MiddleHand.get(R.drawable.level27_n),0,0,fadeTime);
		fd[9] = new FadingButton(MiddleHand.get(R.drawable.level27_o),0,0,fadeTime);
		fd[10] = new FadingButton(MiddleHand.get(R.drawable.level27_r),0,0,fadeTime);
		fd[11] = new FadingButton(MiddleHand.get(R.drawable.level27_s),0,0,fadeTime);
		fd[12] = new FadingButton(MiddleHand.get(R.drawable.level27_t),0,0,fadeTime);
		fd[13] = new FadingButton(MiddleHand.get(R.drawable.level27_u),0,0,fadeTime);
		fd[14] = new FadingButton(MiddleHand.get(R.drawable.level27_y),0,0,fadeTime);
		
		word = new ArrayList<FadingButton>();
		word.add(fd[7]);
		word.add(fd[9]);
		word.add(fd[8]);
		word.add(fd[5]);
		word.add(fd[3]);
		word.add(fd[14]);
		wordStep = 0;
		ArrayList<Platform> pat = new ArrayList<Platform>();
		for(int i = 0;i<25;i++)pat.add(platform[i]);
		// Each pick removes its platform from pat, so the 15 buttons start on 15 distinct
		// platforms out of 25.
		for(int i = 0;i<15;i++){
			fd[i].setPos(pat.remove(rand.nextInt(pat.size())));
		}
		start = new Button(MiddleHand.get(R.drawable.level27_start), 270, 10);
		addListener(start);
	}
	/**
	 * Moves through the cycle FADEOUT at its current spot, jump to target, FADEIN, then NORMAL;
	 * idle reports NORMAL so the level can start the next cycle.
	 */
	private class FadingButton extends Button{
		int fadeTime;
		Point target;
		Platform plat;
		long startTime;
		private int STATUS;
		private static final int S_FADEIN = 1;
		private static final int S_FADEOUT = 2;
		private static final int S_NORMAL = 3;
		public FadingButton(Bitmap image, int x, int y,int fadeTime) {
			super(image, x, y);
			this.fadeTime = fadeTime;
			target = new Point(0,0);
			plat = null;
			startTime = 0;
			STATUS = S_NORMAL;
		}
		public void setPos(Platform remove) {
			moveTo(remove.getX(), remove.getY());
		}
		public void fadeIn(){
			STATUS = S_FADEIN;
			startTime = System.currentTimeMillis();
			p.setAlpha(0);
		}
		/**
		 * Claims the platform by marking it busy, and keeps that claim until its fade-in at the
		 * new spot completes.
		 */
		public void respawn(Platform p){
			target.set(p.getX(),p.getY());
			startTime = System.currentTimeMillis();
			plat = p;
			plat.setBusy(true);
			STATUS = S_FADEOUT;
		}
		public boolean idle(){
			return STATUS == S_NORMAL;
		}
		public void update(){
			if(STATUS != S_NORMAL){
				if(STATUS == S_FADEIN){
					if(System.currentTimeMillis() - startTime>fadeTime){
						STATUS = S_NORMAL;
						if(plat != null)plat.setBusy(false);
					}
					else{
						// Alpha rises linearly with elapsed time; for example, 750 ms into a 1500
						// ms fade gives 750*255/1500 = 127.
						p.setAlpha((int) ((System.currentTimeMillis() - startTime)*255/(double)fadeTime));
					}
				}
				else{
					// The jump to target happens only after the fade-out completes, so the button
					// is invisible when it moves; the fade-in timer restarts from this moment.
					if(System.currentTimeMillis() - startTime>fadeTime){
						STATUS = S_FADEIN;
						startTime = System.currentTimeMillis();
						moveTo(target.x,target.y);
					}
					else{
						p.setAlpha((int) (255-(System.currentTimeMillis() - startTime)*255/(double)fadeTime));
					}
				}
			}
		}
	}
	/**
	 * Probes random platforms until it finds one that is not busy. Each button holds at most one
	 * busy platform, so at most 15 of the 25 are busy and a free one always exists.
	 */
	private void rehabilitate(FadingButton fd){
		boolean rehabilitated = false;
		while(!rehabilitated){
			Platform p = platform[rand.nextInt(25)];
			if(!p.busy()){
				fd.respawn(p);
				rehabilitated = true;
			}
		}
	}
	private class Platform{
		int x,y;
		boolean busy;
		public Platform(int x, int y) {
			super();
			this.x = x;
			this.y = y;
			busy = false;
		}
		public void setBusy(boolean b){
			busy = b;
		}
		public boolean busy(){
			return busy;
		}
		public int getX(){
			return x;
		}
		public int getY(){
			return y;
		}
	}
	@Override
	protected void click(LevelItem tapTarget, int mx, int my) {
		if(tapTarget == start){
			MODE++;
			elapsedTime = 0;
			// Listeners are cleared before the fading buttons are registered, so later taps are
			// matched against those buttons.
			clearListener();
			for(int i = 0;i<15;i++){
				addListener(fd[i]);
				fd[i].fadeIn();
			}
		}
		else if(tapTarget != null){
			// Matching is by reference against the expected button, so tapping any other letter,
			// even one later in the word, counts as a miss.
			if(tapTarget == word.get(wordStep)){
				wordStep++;
				if(wordStep == 6)finish();
			}
			else{
				toast("Not quite the word we were looking for..");
				finish(26);
			}
		}
	}

	@Override
	protected void drag(LevelItem tapTarget, int mx, int my) {

	}

	@Override
	public void draw(Canvas cv) {
		cv.drawBitmap(bg, 0, 0, null);
		drawLevel(cv);
		if(MODE == 0)start.draw(cv);
		else{
			for(int i = 0;i<15;i++){
				fd[i].draw(cv);
			}
		}
	}

	@Override
	public void dealloc() {
		bg.recycle();
		for(int i = 0;i<fd.length;i++){
			fd[i].dealloc();
		}
		start.dealloc();
	}

	@Override
	protected void release(LevelItem tapTarget, int mx, int my) {

	}

	@Override
	protected void touch(LevelItem tapTarget, int mx, int my) {

	}
	@Override
	public void update(long dt) {
		if(MODE != 0){
			elapsedTime+=dt;
			// The limit is checked before the buttons are stepped, so this frame's fades still
			// update.
			if(elapsedTime>maxTime){
				toast("Too slow!");
				finish(26);
			}
			for(int i = 0;i<15;i++){
				fd[i].update();
				// A button turns idle as soon as its fade-in ends and is sent off again in the
				// same frame, so buttons never rest; each cycle lasts about two fadeTimes.
				if(fd[i].idle()){
					rehabilitate(fd[i]);
				}
			}
			
			invalidate();
		}
	}

}
