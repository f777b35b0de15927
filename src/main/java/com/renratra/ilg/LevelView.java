/*
 * Android view that hosts the current Level, forwards draws and touches to it, and drives its
 * update loop. A RefreshHandler posts a delayed message every delayMillis, and each message calls
 * update, which passes the elapsed milliseconds to the level and reschedules unless paused.
 * Drawing and touch share the SCALE_X/SCALE_Y factors, so levels work in unscaled coordinates.
 * changeLevel tears down the old level before it initialises the next one.
 */
package com.renratra.ilg;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

public class LevelView extends View {

	private final long delayMillis = 10; //update delay in ms
	long lastTime;
	
	int currLevel;
	Level level;
	ImpossibleLevelGame ilg;
	
	public boolean updatePreviousLevelOnLevelChange = true; //Needs to be true except for level transitions, where the previous level has to stay unchanged for one level change
	
	public LevelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ilg = (ImpossibleLevelGame)context;
		lastTime = System.currentTimeMillis();
		
		Stater.setPreviousLevel(currLevel);
		currLevel = 1;
		level = new MainMenu();
		level.init();
		
		handler = new RefreshHandler();
		autoRedraw = true;
		handler.sleep(delayMillis);
	}
	public LevelView(Context context, AttributeSet attrs) {
		super(context, attrs);
        ilg = (ImpossibleLevelGame)context;
		lastTime = System.currentTimeMillis();
		
		Stater.setPreviousLevel(currLevel);
		currLevel = 1;
		level = new MainMenu();
		level.init();
		
		handler = new RefreshHandler();
		autoRedraw = true;
		handler.sleep(delayMillis);	
	}
	public LevelView(Context context, int level) {
		super(context);
		this.currLevel = level;
        ilg = (ImpossibleLevelGame)context;
		lastTime = System.currentTimeMillis();
		this.level = Levels.get(level);
		this.level.init();
		handler = new RefreshHandler();
		handler.sleep(delayMillis);
	}
	public LevelView(Context context) {
		super(context);
        autoRedraw = true;
        ilg = (ImpossibleLevelGame)context;
		lastTime = System.currentTimeMillis();
		
		Stater.setPreviousLevel(currLevel);
		currLevel = 1;
		level = new MainMenu();
		level.init();
		
		handler = new RefreshHandler();
		handler.sleep(delayMillis);	
	}
	
	/**
	 * Switches to level id. An id above Levels.maxLevel ends the game through finishLast instead
	 * of loading a level. Otherwise a move forward is reported, levels up to id - 1 count as
	 * cleared, and the new level is initialised.
	 */
	public void changeLevel(int id)
	{
		level.removeAccelerometerListener();
		try{level.dealloc();}catch(Exception e){Toast.makeText(MiddleHand.ilg, "Deallocing error, fix plox!", Toast.LENGTH_LONG).show();}
		// When the flag is false, the previous level is left as it is for this one change and the
		// flag is set back to true.
		if(updatePreviousLevelOnLevelChange)Stater.setPreviousLevel(currLevel);
		else updatePreviousLevelOnLevelChange = true;
		if(id > Levels.maxLevel)
			MiddleHand.ilg.finishLast();
		else{
			if(id > currLevel)
				MiddleHand.ilg.reportPositiveChangeTo(id);
			
			Levels.updateMaxClearedLevel(id-1);
			
			currLevel = id;
			level = Levels.get(currLevel);
			level.init();
			invalidate();	
		}
	}
	public void changeLevel(Level l)
	{
		level.removeAccelerometerListener();
		try{level.dealloc();}catch(Exception e){Toast.makeText(MiddleHand.ilg, "Deallocing error, fix plox!", Toast.LENGTH_LONG).show();}
		level = l;
		level.init();
		invalidate();	
	}
	
	boolean pause = false;
	public boolean autoRedraw = false;
	public synchronized void update(){
		// dt covers the time since the previous update, roughly delayMillis per tick; resume
		// resets lastTime so paused time is not counted.
		this.level.update(System.currentTimeMillis()-lastTime);
		lastTime = System.currentTimeMillis();
		if(!this.pause) this.handler.sleep(delayMillis);
	}
	
	@Override
	public void onDraw(Canvas cv) {
        cv.scale(ImpossibleLevelGame.SCALE_X, ImpossibleLevelGame.SCALE_Y);
		this.level.draw(cv);
		// With autoRedraw set, each draw requests the next one, so the screen redraws
		// continuously; the level-id constructor leaves it false.
		if(autoRedraw) this.invalidate();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Divides by the same scale used in onDraw so touches arrive in level coordinates, e.g. x
		// 480 with SCALE_X 1.5 becomes 320.
		int mx = (int) (((double) event.getX())/ImpossibleLevelGame.SCALE_X);
		int my = (int) (((double) event.getY())/ImpossibleLevelGame.SCALE_Y);
		this.level.tap(mx,my, event);
		return true;
	}
	class RefreshHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			LevelView.this.update();
		}
		
		public void sleep(long delayMillis) {
			// Dropping any pending message first keeps at most one update queued, so resume
			// calling update does not start a second loop.
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	}

	RefreshHandler handler;
	
	public void pause(){this.pause = true;}
	public void resume(){
		this.pause = false;
		this.lastTime = System.currentTimeMillis();
		this.update();
	}
	public int getCurrentLevel() {
		return currLevel;
	}
	public void incrementCurrentLevel()
	{
		currLevel++;
		
	}
	public void decrementCurrentLevel()
	{
		currLevel--;
		
	}
}
