/*
 * Builds a level that is passed only after a chain of hidden tasks. The constructor clears
 * updatePreviousLevelOnLevelChange on MiddleHand.lv, and checkWin sets it again. The tasks are:
 * tap the three colored circles in a randomly shuffled order, enter the try-again screen through
 * the win circle at least five times, tap the android button, bend the spoon with a touch and
 * release on its head, and push the spike to the bottom. click handles every tappable item and
 * calls checkWin after each tap; the apple button instead calls finish with id-1.
 */
package com.renratra.ilg.levels;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.renratra.ilg.Area;
import com.renratra.ilg.Level;
import com.renratra.ilg.LevelItem;
import com.renratra.ilg.MiddleHand;
import com.renratra.ilg.Objects.Button;
import com.renratra.ilg.Objects.Circle;
import com.renratra.ilg.R;
import com.renratra.ilg.Region_Rectangle;

import java.util.ArrayList;
import java.util.Random;

public class Level32 extends Level
{
	private static class Spike extends LevelItem
	{
		public static Bitmap[] BMP = new Bitmap[3];
		
		// Hitbox values
		private final int HITBOX_X = 26;
		private final int HITBOX_Y = 37;
		private final int HITBOX_XOFF = 0;
		private final int HITBOX_YOFF = 0;

		private int x,y;
		private int state;
		
		public Spike(int x, int y)
		{
			hitbox = new Area(
					new Region_Rectangle(x + HITBOX_XOFF, y + HITBOX_YOFF, HITBOX_X, HITBOX_Y));
			state = 0;
			this.x = x;
			this.y = y;
			setFocusable(false);
		}
		
		/**
		 * Only counts taps and caps at 2. Unlike the spike in Level30 it has no callback, so
		 * progress is read through boinkedAllTheWay.
		 */
		public void boink()
		{
			if(state < 2)
			{
				state++;
			}
		}

		public boolean boinkedAllTheWay(){return state >= 2;}
		
		@Override
		public void dealloc()
		{
			BMP[0].recycle();
			BMP[1].recycle();
			BMP[2].recycle();
		}

		@Override
		public void draw(Canvas cv){cv.drawBitmap(BMP[state], x, y, null);}

		@Override
		public void move(int x, int y){}

		@Override
		public void moveTo(int x, int y){}
	}
	
	Bitmap bg1;
	Bitmap bg2;
	
	Spike spike;

	Circle win;
	Circle red;
	Circle green;
	Circle purple;
	Button apple;
	Button android;
	
	ArrayList<Circle> order;
	/**
	 * One-based index into order of the next circle to tap; 4 means all three are done.
	 */
	int step;
	
	Button tryAgain;
	boolean tryAgainMode = false;
	Bitmap tryAgainBg;
	
	Region_Rectangle spoonHead;
	
	boolean spoonDown = false;
	boolean bendSpoon;
	boolean androidPushed;
	/**
	 * Counts entries into the try-again screen; checkWin needs at least 5.
	 */
	int winTryAgainCount;
	
	public Level32()
	{
		id = 32;
		// Cleared here and set again only by checkWin, so the flag stays false until every task is
		// done.
		MiddleHand.lv.updatePreviousLevelOnLevelChange = false;
		bg1 = MiddleHand.get(R.drawable.level33_bg1);
		bg2 = MiddleHand.get(R.drawable.level33_bg2);
		spoonHead = new Region_Rectangle(220, 35, 50, 60);
		Spike.BMP[0] = MiddleHand.get(R.drawable.level30_top);
		Spike.BMP[1] = MiddleHand.get(R.drawable.level30_mid);
		Spike.BMP[2] = MiddleHand.get(R.drawable.level30_bot);
		spike = new Spike(87, 297);
		android = new Button(MiddleHand.get(R.drawable.level33_android), 220, 243);
		apple = new Button(MiddleHand.get(R.drawable.level33_apple), 184, 284);
		red = new Circle(MiddleHand.get(R.drawable.level33_red), 118, 188);
		green = new Circle(MiddleHand.get(R.drawable.level33_green), 133, 230);
		purple = new Circle(MiddleHand.get(R.drawable.level33_purple), 87, 224);
		ArrayList<Circle> temp = new ArrayList<Circle>();
		temp.add(red);
		temp.add(green);
		temp.add(purple);
		Random rand = new Random();
		order = new ArrayList<Circle>();
		// Taking a random item from 3, then from 2, then the last one left gives each of the 6
		// orders of the circles.
		order.add(temp.remove(rand.nextInt(3)));
		order.add(temp.remove(rand.nextInt(2)));
		order.add(temp.remove(0));
		step = 1;
		win = new Circle(MiddleHand.get(R.drawable.level33_win), 189, 170);
		addAllListenersExceptTryAgain();
		
		tryAgain = new Button(MiddleHand.get(R.drawable.level18_pil), 20, 270);
		tryAgainBg = MiddleHand.get(R.drawable.level18_bg2);
	}

	private void addAllListenersExceptTryAgain()
	{
		addListener(spike);
		addListener(android);
		addListener(apple);
		// Registers only circles not yet tapped, at indices step-1 through 2; with step 4 the loop
		// adds none.
		for(int i = 2; i >= step-1; i--)
			addListener(order.get(i));
		addListener(win);
	}
	
	@Override
	protected void click(LevelItem tapTarget, int mx, int my)
	{
		//Spiked Things
		if(tapTarget == spike)
			spike.boink();
		// Special Circle
		else if(tapTarget == win)
		{
			// The try-again screen takes over input, and only the tryAgain button listens. Tapping
			// it restores the listeners but keeps step, so circles already tapped stay removed.
			clearListener();
			addListener(tryAgain);
			winTryAgainCount++;
			tryAgainMode = true;
		}
		else if(tapTarget == tryAgain)
		{
			clearListener();
			addAllListenersExceptTryAgain();
			tryAgainMode = false;
		}
		// Right Order circles
		else if(tapTarget == red)
		{
			if(order.get(step-1) == red)
			{
				step++;
				removeListener(red);
			}
			else
			{
				// A wrong circle restarts the sequence at step 1 and registers all three circles
				// again.
				step = 1;
				clearListener();
				addAllListenersExceptTryAgain();
			}
		}
		else if(tapTarget == green)
		{
			if(order.get(step-1) == green)
			{
				step++;
				removeListener(green);
			}
			else
			{
				step = 1;
				clearListener();
				addAllListenersExceptTryAgain();
			}
		}
		else if(tapTarget == purple)
		{
			if(order.get(step-1) == purple)
			{
				step++;
				removeListener(purple);
			}
			else
			{
				step = 1;
				clearListener();
				addAllListenersExceptTryAgain();
			}
		}
		// Android button
		else if(tapTarget == android)
		{
			toast("Good choice! But it is not enough to beat level " + id + "...");
			androidPushed = true;
		}
		// Apple button sends the player back a level
		else if(tapTarget == apple)
		{
			// checkWin still runs after this, at the end of click.
			finish(id-1);
			toast("Really?!");
		}
		checkWin();
	}

	private void checkWin()
	{
		// The tasks can be done in any order, because every tap and every spoon bend run this
		// check again.
		if(step >= 4 && winTryAgainCount >= 5 && androidPushed && bendSpoon && spike.boinkedAllTheWay())
			MiddleHand.lv.updatePreviousLevelOnLevelChange = true;
	}

	@Override
	protected void drag(LevelItem tapTarget, int mx, int my){}

	@Override
	public void dealloc()
	{
		bg1.recycle();
		bg2.recycle();
		spike.dealloc();
		android.dealloc();
		apple.dealloc();
		red.dealloc();
		purple.dealloc();
		green.dealloc();
		win.dealloc();
		tryAgain.dealloc();
		tryAgainBg.recycle();
	}

	@Override
	public void draw(Canvas cv)
	{
		if(!tryAgainMode)
		{
			if(!bendSpoon)
				cv.drawBitmap(bg1, 0, 0, null);
			else
				cv.drawBitmap(bg2, 0, 0, null);
			spike.draw(cv);
			apple.draw(cv);
			android.draw(cv);
			// Draws the same circles the listener loop registers; for example, step 2 draws
			// order[2] and then order[1], and step 4 draws none.
			for(int i = 3; i >= step; i--)
				order.get(i-1).draw(cv);
			win.draw(cv);
		}
		else
		{
			cv.drawBitmap(tryAgainBg, 0, 0, null);
			tryAgain.draw(cv);
		}
		drawLevel(cv);
	}

	@Override
	protected void release(LevelItem tapTarget, int mx, int my)
	{
		// spoonDown stays set once a touch has started on the spoon head, so any later release on
		// the head bends the spoon.
		if(spoonDown && spoonHead.hit(mx, my))
			{bendSpoon = true; checkWin(); invalidate();}
	}

	@Override
	protected void touch(LevelItem tapTarget, int mx, int my)
	{
		if(spoonHead.hit(mx, my))
			spoonDown = true;
	}

	@Override
	public void update(long dt){}
	
}
