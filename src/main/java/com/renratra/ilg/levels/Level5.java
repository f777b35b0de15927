/*
 * Builds a tap puzzle where a green circle is buried under a pile of blue circles. The constructor
 * scatters the blue circles and registers every circle as a listener. touch takes a touched blue
 * circle out of both the list and the listeners, and click finishes the level only when the green
 * circle itself is clicked. The balls list is also the draw order, so circles added later are
 * painted over earlier ones and over green.
 */
package com.renratra.ilg.levels;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.renratra.ilg.Level;
import com.renratra.ilg.LevelItem;
import com.renratra.ilg.MiddleHand;
import com.renratra.ilg.Objects.Circle;
import com.renratra.ilg.R;

import java.util.ArrayList;
import java.util.Random;

public class Level5 extends Level{
	//Spacing used to scatter the blue balls
	private final int hbw = 40;
	Bitmap bg, blueBMP;
	Circle green;
	ArrayList<Circle> balls;
	Paint p;
	
	public Level5(){
		id = 5;
		//Level buttons
		green = new Circle(MiddleHand.get(R.drawable.level6_green_button), 75, 75);
		addListener(green);
		
		Random rand = new Random();
		Bitmap blueimg = MiddleHand.get(R.drawable.level6_blue_button);
		blueBMP = blueimg;
		balls = new ArrayList();//list containing all the blueBALLS
		
		//Create one special ball that actually covers the green ball
		Circle cover = new Circle(blueimg, 68, 63); 
		addListener(cover);
		balls.add(cover);
		//Create 80 blue balls with random position
		//relative to adjacent balls
		for (int m = 0; m < 2; m++){
		// Together with the m loop, every cell of a 5 by 8 grid gets two balls, so the list ends
		// with 81 circles.
		for (int n = 0; n < 5; n++)
			for (int i =0; i < 8 ; i++){
				// Each ball gets a random 0 to 80 pixel offset from its cell corner; for n = 4 and
				// i = 7, x falls in 240..319 and y in 350..429.
				Circle b = new Circle(blueimg, 
							(int)(2*hbw*rand.nextDouble() + n * (hbw+20)), 
							(int)(2*hbw*rand.nextDouble() + i *	(hbw+10)));
				addListener(b);
				balls.add(b);
			}
		}
		
		bg = MiddleHand.get(R.drawable.level6_bg);
		p = new Paint();
		
	}
	
	@Override
	public void draw(Canvas cv) {
		//Background
		cv.drawBitmap(bg, 0, 0, p);
		
		//Base
		drawLevel(cv);
			//Draw level Items
		green.draw(cv);
		for (int i = 0; i<balls.size(); i++)
			balls.get(i).draw(cv);
	}

	@Override
	public void update(long dt) {
		
	}

	@Override
	public void dealloc() {
		green.dealloc();
		// One bitmap backs every blue ball, so it is recycled once here and not per ball.
		blueBMP.recycle();
		bg.recycle();
	}

	@Override
	protected void click(LevelItem tapTarget, int x, int y) {
		if(tapTarget == green){
			finish();
		}
		
	}

	@Override
	protected void drag(LevelItem tapTarget, int x, int y) {
	}

	@Override
	protected void touch(LevelItem tapTarget, int x, int y) {
		if(tapTarget != null && tapTarget != green){
			// Matches by identity, so green and taps on nothing never reach the removal.
			for(int i = balls.size() -1; i >= 0; i--){	
				if(tapTarget == balls.get(i)){
					balls.remove(i);
					removeListener(tapTarget);
					invalidate();
					return;
				}	
			}
		}
	}

	@Override
	protected void release(LevelItem tapTarget, int x, int y) {
	}
}
