/*
 * Turns drag strokes over a koala figure into mood changes shown by swapping eye and mouth
 * bitmaps. step indexes set, from 0 (worst) to 6 (best), and starts at 3. Dragging inside the
 * koala Area adds the distance moved between touch events, and every full DRAG_DIST_PER_STEP
 * raises step. Reaching 6 finishes the level. A touch that begins on the koala and moves less than
 * ANTI_POKE_DIST before release counts as a poke and lowers step. Going below 0 calls finish(27).
 */
package com.renratra.ilg.levels;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

import com.renratra.ilg.Area;
import com.renratra.ilg.Level;
import com.renratra.ilg.LevelItem;
import com.renratra.ilg.MiddleHand;
import com.renratra.ilg.Objects.Button;
import com.renratra.ilg.R;
import com.renratra.ilg.Region_Rectangle;

public class Level28 extends Level {
	BodySet[] set;
	Bitmap bg;
	Button fu;
	int step;
	Area koala;
	/**
	 * Accumulated drag distance needed per mood step; any excess carries over to the next step.
	 */
	private final int DRAG_DIST_PER_STEP = 1000;
	double dragDist;
	Point lastP;
	double sessionDist;
	/**
	 * Stroke length under which a touch on the koala counts as a poke when released.
	 */
	private final int ANTI_POKE_DIST = 50;
	boolean tapKoala = false;
	public Level28(){
		id = 28;
		bg = MiddleHand.get(R.drawable.level28_bg);
		set = new BodySet[7]; 
			//Bad Bad
			set[0] = new BodySet(MiddleHand.get(R.drawable.level28_arg_eye2),129,131,MiddleHand.get(R.drawable.level28_arg_mouth3),147,172);
		//Normal
			//Arguing
				//Arguing
				set[1] = new BodySet(MiddleHand.get(R.drawable.level28_arg_eye2),129,131,MiddleHand.get(R.drawable.level28_normal_mouth),147,172);
				//Normal
				set[2] = new BodySet(MiddleHand.get(R.drawable.level28_arg_eye1),129,131,MiddleHand.get(R.drawable.level28_normal_mouth),147,172);
			//Bored
			set[3] = new BodySet(MiddleHand.get(R.drawable.level28_normal_eye),128,131,MiddleHand.get(R.drawable.level28_normal_mouth),147,172);
			//Happy
				//Smirking
				set[4] = new BodySet(MiddleHand.get(R.drawable.level28_normal_eye),128,131,MiddleHand.get(R.drawable.level28_glad_mouth1),142,171);
				//Happy
				set[5] = new BodySet(MiddleHand.get(R.drawable.level28_glad_eye3),128,131,MiddleHand.get(R.drawable.level28_glad_mouth1),142,171);
				//Ecstatic
				set[6] = new BodySet(MiddleHand.get(R.drawable.level28_glad_eye3),128,131,MiddleHand.get(R.drawable.level28_glad_mouth2),136,170);
		fu = new Button(MiddleHand.get(R.drawable.level28_fu), 85, 15);
		fu.setFocusable(false);
		step = 3;
		koala = new Area();
		// The hit area is the union of three rectangles covering parts of the figure.
		koala.add(new Region_Rectangle(78,107,148,87));
		koala.add(new Region_Rectangle(38,217,165,165));
		koala.add(new Region_Rectangle(71,185,160,45));
		lastP = new Point(160,240);
	}
	@Override
	protected void click(LevelItem tapTarget, int mx, int my) {
		
	}

	@Override
	protected void drag(LevelItem tapTarget, int mx, int my) {
		// Only drag events that land inside the koala add distance, but lastP is updated on every
		// event, so a path that leaves the area adds nothing for its outside parts.
		if(koala.hit(mx, my)){
			double dist = Math.hypot(lastP.x-mx,lastP.y-my);
			sessionDist+=dist;
			dragDist+=dist;
			// Example: with dragDist at 1200 after a move, 1000 is removed, step rises by one and
			// 200 carries forward. dragDist is never reset on touch, so progress persists across
			// strokes.
			if(dragDist>DRAG_DIST_PER_STEP){
				dragDist-=DRAG_DIST_PER_STEP;
				step++;
				if(step>=6){
					finish();
				}
				else{
					invalidate();
				}
			}
		}
		lastP.set(mx, my);
	}

	@Override
	public void draw(Canvas cv) {
		cv.drawBitmap(bg, 0, 0, null);
		drawLevel(cv);
		// Index clamped to 6.
		set[step<7?step:6].draw(cv);
		if(step == 0)fu.draw(cv);
	}

	@Override
	public void dealloc() {
		bg.recycle();
		for(int i= 0;i<set.length;i++){
			set[i].dealloc();
		}
		fu.dealloc();
	}

	@Override
	protected void release(LevelItem tapTarget, int mx, int my) {
		if(tapKoala)
		if(sessionDist<ANTI_POKE_DIST){
			step--;
			if(step<0){
				finish(27);
			}
			else{
				invalidate();
			}
		}
		tapKoala = false;
	}

	@Override
	protected void touch(LevelItem tapTarget, int mx, int my) {
		// Resetting lastP here keeps the first drag from measuring distance from the end of the
		// previous stroke.
		lastP.set(mx, my);
		if(koala.hit(mx, my)){
			tapKoala = true;
			sessionDist = 0;
		}

	}

	@Override
	public void update(long dt) {

	}
	private class BodySet{
		Bitmap eye,mouth;
		int eyeX,eyeY,mouthX,mouthY;
		public BodySet(Bitmap eye, int eyeX, int eyeY, Bitmap mouth,int mouthX,int mouthY) {
			super();
			this.eye = eye;
			this.eyeX = eyeX;
			this.eyeY = eyeY;
			this.mouth = mouth;
			this.mouthX = mouthX;
			this.mouthY = mouthY;
		}
		public void draw(Canvas cv){
			cv.drawBitmap(eye, eyeX, eyeY, null);
			cv.drawBitmap(mouth, mouthX, mouthY, null);
		}
		public void dealloc(){
			eye.recycle();
			mouth.recycle();
		}
	}
}
