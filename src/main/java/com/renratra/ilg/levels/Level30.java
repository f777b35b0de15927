/*
 * Runs a three-stage spike puzzle on an 8 by 7 grid of tappable spikes, plus one separate reset
 * spike. Each tap pushes a spike one step down. When a spike reaches the bottom it calls back into
 * the level. For the reset spike the level clears the board; for any other spike it compares the
 * board with the current stage's pattern. A match advances levelState, which picks both the
 * background and the next target, and clears the board; matching the third pattern finishes the
 * level.
 */
package com.renratra.ilg.levels;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.renratra.ilg.Area;
import com.renratra.ilg.Level;
import com.renratra.ilg.LevelItem;
import com.renratra.ilg.MiddleHand;
import com.renratra.ilg.R;
import com.renratra.ilg.Region_Rectangle;

public class Level30 extends Level
{
	/**
	 * The three bitmaps and the level back-reference are static and shared by every spike, so the
	 * Level30 constructor fills BMP and sets level before it creates any spike.
	 */
	private static class Spike extends LevelItem
	{
		public static Bitmap[] BMP = new Bitmap[3];
		public static Level30 level = null;
		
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
		 * Moves through states 0, 1 and 2 and stops at 2. Only the tap that lands on 2 reports to
		 * the level, so the board is checked once per spike reaching the bottom, and further taps
		 * do nothing until setState lowers it.
		 */
		public void boink()
		{
			if(state < 2)
			{
				state++;
				if(state == 2)
					level.reportBoink(this);	
			}
		}

		public int getState(){return state;}
		public void setState(int state){this.state = state;}
		
		@Override
		public void dealloc()
		{
			// These bitmaps are shared by all spikes, and Level30.dealloc calls this on a single
			// spike.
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
	
	private final int BOARD_X = 8;
	private final int BOARD_Y = 7;
	
	// 2 marks a spike that must be pushed all the way down, 0 one that must not be
	int targetSquare[][] = 
		{{2,2,2,2,2,2,2},
		 {2,0,0,0,0,0,2},
		 {2,0,0,0,0,0,2},
		 {2,0,0,0,0,0,2},
		 {2,0,0,0,0,0,2},
		 {2,0,0,0,0,0,2},
		 {2,0,0,0,0,0,2},
		 {2,2,2,2,2,2,2}};
	/**
	 * Targets are indexed [i][j] like spikes, so each printed row is one screen column, left to
	 * right; in targetSquare the first and last rows fill the leftmost and rightmost columns.
	 */
	int targetSmiley[][] =
		{{0,0,2,2,0,0,0},
		 {0,0,0,0,0,2,0},
		 {2,2,2,0,0,0,0},
		 {0,0,0,0,0,0,2},
		 {0,0,0,0,0,0,2},
		 {2,2,2,0,0,0,0},
		 {0,0,0,0,0,2,0},
		 {0,0,2,2,0,0,0}};
	int target30[][] =
		{{0,0,2,0,2,0,0},
		 {0,2,0,0,0,2,0},
		 {0,2,0,2,0,2,0},
		 {0,0,2,0,2,0,0},
		 {0,0,2,2,2,0,0},
		 {0,2,0,0,0,2,0},
		 {0,2,0,0,0,2,0},
		 {0,0,2,2,2,0,0}};
	
	/**
	 * Stage index from 0 to 2; draw uses it to pick the background and reportBoink uses it to pick
	 * the target.
	 */
	int levelState = 0;
	
	Bitmap[] bg;
	Spike spikes[][];
	Spike reset;
	
	public Level30()
	{
		id = 30;
		
		bg = new Bitmap[3];
		bg[0] = MiddleHand.get(R.drawable.level30_bg1);
		bg[1] = MiddleHand.get(R.drawable.level30_bg2);
		bg[2] = MiddleHand.get(R.drawable.level30_bg3);
		
		Spike.BMP[0] = MiddleHand.get(R.drawable.level30_top);
		Spike.BMP[1] = MiddleHand.get(R.drawable.level30_mid);
		Spike.BMP[2] = MiddleHand.get(R.drawable.level30_bot);
		Spike.level = this;
		
		spikes = new Spike[BOARD_X][BOARD_Y];
		for(int i = 0; i < BOARD_X; i++)
			for(int j = 0; j < BOARD_Y; j++)
			{
				// Columns are 35 px apart and rows 37 px apart, so spike (7, 6) sits at (276,
				// 253).
				spikes[i][j] = new Spike(31 + (35*i), 31 + (37*j));
				addListener(spikes[i][j]);
			}
		
		// The reset spike is registered like the grid spikes, so the cast to Spike in click holds
		// for every tap target.
		reset = new Spike(227, 408);
		addListener(reset);
	}

	@Override
	protected void click(LevelItem tapTarget, int mx, int my){((Spike)tapTarget).boink(); invalidate();}
	@Override
	protected void drag(LevelItem tapTarget, int mx, int my){}

	@Override
	public void dealloc(){for(int i = 0; i < bg.length; i++){bg[i].recycle();} spikes[0][0].dealloc();}

	@Override
	public void draw(Canvas cv)
	{
		cv.drawBitmap(bg[levelState], 0, 0, null);
		drawLevel(cv);
		for(int i = 0; i < BOARD_X; i++)
			for(int j = 0; j < BOARD_Y; j++)
				spikes[i][j].draw(cv);
		reset.draw(cv);
	}

	@Override
	protected void release(LevelItem tapTarget, int mx, int my){}
	@Override
	protected void touch(LevelItem tapTarget, int mx, int my){}
	@Override
	public void update(long dt){}

	private void resetAll()
	{
		for(int i = 0; i < BOARD_X; i++)
			for(int j = 0; j < BOARD_Y; j++)
				spikes[i][j].setState(0);
	}
	
	public void reportBoink(Spike spike)
	{
		// Only the grid is cleared here. The reset spike stays at state 2 and ignores taps until
		// some grid spike reaches the bottom and the else branch sets it back to 0.
		if(spike == reset)
			resetAll();
		else
		{
			reset.setState(0);
			switch(levelState)
			{
				case 0:
					if(equals(spikes, targetSquare))
					{
						// resetAll returns every spike to 0, so the next pattern is built from an
						// empty board.
						levelState++;
						resetAll();
						invalidate();
					}
					break;
				case 1:
					if(equals(spikes, targetSmiley))
					{
						levelState++;
						resetAll();
						invalidate();
					}
					break;
				case 2:
					if(equals(spikes, target30))
						finish();
					break;
				default:
					break;
			}
		}
		invalidate();
	}
	
	private boolean equals(Spike[][] board, int[][] target)
	{
		for(int i = 0; i < BOARD_X; i++)
			for(int j = 0; j < BOARD_Y; j++)
				if((target[i][j] == 2 && board[i][j].getState() != 2) || (target[i][j] == 0 && board[i][j].getState() == 2))
					return false;
		return true;
	}
}
