/*
 * Runs a timed drag challenge. A touch inside spawnArea starts it, and the drag must then stay
 * inside firstArea and reach stopArea. The finger has to rest there until a six-second wait ends
 * while no car is driving; it may then leave through turnArea, and the level finishes once x
 * passes FINISH_X. The step field carries this progress between the touch, drag, release and
 * update callbacks, and release drops it back to NOT_STARTED. Three cars cross the road one by one
 * on random delays until the turn begins.
 */
package com.renratra.ilg.levels;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.renratra.ilg.Level;
import com.renratra.ilg.LevelItem;
import com.renratra.ilg.MiddleHand;
import com.renratra.ilg.R;
import com.renratra.ilg.Region_Rectangle;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Level39 extends Level{
	private static final int STOPGUY_X = 235;
	private static final int STOPGUY_Y = 200;
	private static final int STOPGUY_X_TURN = 163;
	private static final int STOPGUY_Y_TURN = 23;
	private static final int FINISH_X = 300;
	
	/**
	 * Only touch can leave NOT_STARTED, so a drag that wanders back into the areas does nothing
	 * until the finger is lifted and placed in spawnArea again.
	 */
	enum Step {NOT_STARTED, SPAWNED, WAITING_AT_STOP_AREA, TURNING};
	Step step;
	
	Bitmap bg, stopguy;
	
	Random rand;
	/**the area that must be above opposite traffic on first click*/
	Region_Rectangle firstArea;
	/**where holdable cars are spawned*/
	Region_Rectangle spawnArea;
	/**the area car needs to stay in full time*/
	Region_Rectangle stopArea;
	/**car must hit this area before finish*/
	Region_Rectangle turnArea;
	
	/**
	 * Milliseconds left at the stop. It is reset to 6000 each time stopArea is entered, so leaving
	 * and re-entering restarts the full wait.
	 */
	long waitTime;
	
	List<Car> cars;
	
	public Level39(){
		id = 39;
		bg = MiddleHand.get(R.drawable.level39_bg);
		stopguy = MiddleHand.get(R.drawable.level39_stopguy);
		rand = new Random();
		
		firstArea = new Region_Rectangle(150, 235, 87, 245);
		spawnArea = new Region_Rectangle(150, 416, 87, 80);
		stopArea = new Region_Rectangle(150, 235, 87, 80);
		turnArea = new Region_Rectangle(150, 162, 180, 73);
		
		step = Step.NOT_STARTED;
		
		cars = new ArrayList<Level39.Car>();
		cars.add(new Car(MiddleHand.get(R.drawable.level39_bluecar), Direction.RIGHT, 160));
		cars.add(new Car(MiddleHand.get(R.drawable.level39_redcar), Direction.LEFT, 115));
		cars.add(new Car(MiddleHand.get(R.drawable.level39_whitecar), Direction.LEFT, 115));
	}
	@Override
	protected void click(LevelItem tapTarget, int x, int y) {}
	
	@Override
	public void dealloc() {}
	
	@Override
	protected void drag(LevelItem tapTarget, int x, int y) {
		switch(step){
		case SPAWNED:
			if(!firstArea.hit(x, y)) {
				step = Step.NOT_STARTED;
				break;
			}
			if(stopArea.hit(x, y)){
				step = Step.WAITING_AT_STOP_AREA;
				waitTime = 6000;
			}
			break;
		// Stepping out of stopArea but staying inside firstArea only falls back to SPAWNED;
		// leaving both resets the attempt.
		case WAITING_AT_STOP_AREA:
			if(!stopArea.hit(x, y)){
				if(firstArea.hit(x, y)){
					step = Step.SPAWNED;
					break;
				}
				step = Step.NOT_STARTED;
			}
			break;
		case TURNING:
			if(!firstArea.hit(x, y) && !turnArea.hit(x, y)) {
				step = Step.NOT_STARTED;
				break;
			}
			if(x > FINISH_X) finish();
			break;
		}
	}
	@Override
	public void draw(Canvas cv) {
		cv.drawBitmap(bg, 0, 0, null);
		drawLevel(cv);
		// During the turn the cars and the stop figure are no longer drawn, and update no longer
		// moves the cars.
		if(step == Step.TURNING) return;
		for(Car car : cars) car.draw(cv);
		cv.drawBitmap(stopguy, STOPGUY_X, STOPGUY_Y, null);
	}
	@Override
	protected void release(LevelItem tapTarget, int x, int y) {
		step = Step.NOT_STARTED;
	}
	@Override
	protected void touch(LevelItem tapTarget, int x, int y) {
		if(spawnArea.hit(x, y)) {
			step = Step.SPAWNED;
		}
	}
	@Override
	public void update(long dt) {
		if(step == Step.WAITING_AT_STOP_AREA){
			waitTime -= dt;
			// If a car is still driving when the wait expires, 500 ms more is granted, so the
			// check repeats about twice a second until the road is empty.
			if(waitTime <= 0){
				if(noIdleCars()){
					step = Step.TURNING;
					invalidate();
					return;
				}else{
					waitTime += 500;
				}
			}
		}
		if(step == Step.TURNING) return;
		for(Car car : cars){
			car.update(dt);
		}
		invalidate();
	}
	
	/**
	 * Returns false as soon as any car has a negative sleepTime, meaning it is driving; true means
	 * every car is still asleep.
	 */
	private boolean noIdleCars(){
		for(Car car : cars){
			if(car.sleepTime < 0) return false;
		}
		return true;
	}
	
	enum Direction {LEFT, RIGHT};
	private class Car{
		private static final double SPEED_PER_DT = .5f;
		private static final int LEFT_SAFE = -200;
		private static final int  RIGHT_SAFE = 321;
		private Bitmap img;
		private Direction direction;
		private int y, x;
		private long sleepTime;
		
		public Car(Bitmap img, Direction direction, int y){
			this.img = img;
			this.direction = direction;
			this.y = y;
			if(direction == Direction.LEFT) x = RIGHT_SAFE;
			else x = LEFT_SAFE;
			sleepTime = randomSpawnTime();
		}
		
		/**
		 * 500 × [5, 15) gives a delay from 2500 ms up to just under 7500 ms.
		 */
		private long randomSpawnTime(){
			return (long)(500*((rand.nextDouble()*10 + 5)));
		}
		
		public void draw(Canvas cv){
			cv.drawBitmap(img, x, y, null);
		}
		
		public void update(long dt){
			// If a car's sleep would end this frame while another car is already driving, it
			// sleeps for half a fresh delay longer, so cars normally cross one at a time.
			if(sleepTime >= 0 && sleepTime < dt && !Level39.this.noIdleCars()) sleepTime += randomSpawnTime()/2;
			sleepTime -= dt;
			if(sleepTime < 0){
				if(direction == Direction.LEFT){
					// The compound assignment truncates back to int. At 0.5 px per ms, a 16 ms
					// frame moves 8 px, and the 521 px between the two safe edges take about 1042
					// ms.
					x -= (double)dt * SPEED_PER_DT;
					// Past the far edge the car is parked off-screen on its starting side and
					// sleeps for a new random delay.
					if(x < LEFT_SAFE){
						x = RIGHT_SAFE;
						sleepTime = randomSpawnTime();
					}
				}else{
					x += (double)dt * SPEED_PER_DT;
					if(x > RIGHT_SAFE){
						x = LEFT_SAFE;
						sleepTime = randomSpawnTime();
					}
				}
			}
		}
	}

}
