/*
 * Runs a slot-machine level in which three Slide reels cycle through five shared symbol bitmaps
 * and are drawn under one of six background frames. Every fifth tap inside the breaky strip
 * advances the frame, and reaching the last frame sets enableSlides so that upward drags on a reel
 * spin it. The flick button ends the level when all three reels rest on symbol 2. Otherwise it
 * gives every reel a random speed. update steps the reels each frame, and touch seeds lastP so
 * that drag can turn finger movement into speed.
 */
package com.renratra.ilg.levels;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

import com.renratra.ilg.Area;
import com.renratra.ilg.Level;
import com.renratra.ilg.LevelItem;
import com.renratra.ilg.MiddleHand;
import com.renratra.ilg.Objects.Button;
import com.renratra.ilg.R;
import com.renratra.ilg.Region_Rectangle;

import java.util.Random;

public class Level21 extends Level
{

	/**
	 * One reel column. ypos is how far the current symbol has scrolled, and vy is its upward
	 * speed, which decays by friction until the reel settles or wraps to the next symbol.
	 */
	private static class Slide extends LevelItem
	{
		private static final int height = 80;
		private static final int width = 53;
		private static final int xOff = 2;
		private static final int yOff = 14;

		private Paint p;
		/**
		 * reel and reelOffset are static, so all three slides share them, and Level21's
		 * constructor must fill them before any draw. Their five entries match the wrap of bmpstep
		 * at 5.
		 */
		public static Bitmap[] reel = new Bitmap[5];
		private int bmpstep;
		public static int[] reelOffset = new int[5];
		private int ypos, x, y;
		private double vy;
		private final double friction = 0.9;
		private final int cutoff = -40;
		private final double stopSpeed = 2.2;
		private final double minSpeed = 2;

		public Slide(int x, int y)
		{

			// The hitbox uses the same xOff/yOff shift and size as the white rectangle in draw, so
			// taps land where the reel is seen.
			hitbox = new Area(new Region_Rectangle(x - xOff, y
					- yOff, width, height));
			this.x = x;
			this.y = y;
			ypos = 0;
			p = new Paint();
			p.setColor(Color.WHITE);
			bmpstep = 0;
		}

		public void flick(int my)
		{
			// Only positive speeds are taken, so a downward drag or a call with 0 leaves vy
			// unchanged.
			if (my > 0)
				vy = my;
		}

		public int bmpstep()
		{
			return bmpstep;
		}

		public boolean spinning()
		{
			return vy >= minSpeed;
		}

		public void update()
		{
			// The compound assignment truncates to int. For example, ypos 0 with vy 20 gives -20,
			// then vy becomes 18.
			ypos -= vy;
			vy *= friction;
			// Once vy is nonzero it never drops below minSpeed, so the reel keeps crawling at 2 px
			// per update until the stop test below catches it.
			if (vy < minSpeed && vy != 0.0)
				vy = minSpeed;
			// The stop test runs before the cutoff test, so a slow reel settles on its current
			// symbol. For example, at vy 2 from ypos 45 it steps 45, 43, …, 1, -1, and -1 lies
			// inside (-4.4, 0), so it snaps to 0.
			if (ypos < 0 && ypos > -stopSpeed * 2 && vy <= stopSpeed)
			{
				vy = 0;
				ypos = 0;
			}
			else if (ypos < cutoff)
			{
				// Past -40 the next symbol of the five is shown, entering from 45 below.
				bmpstep++;
				if (bmpstep == 5)
					bmpstep = 0;
				ypos = 45;

			}
		}

		@Override
		public void move(int x, int y)
		{

		}

		@Override
		public void moveTo(int x, int y)
		{

		}

		@Override
		public void dealloc()
		{

		}

		@Override
		public void draw(Canvas cv)
		{
			cv.drawRect(new RectF(x - xOff, y - yOff, x - xOff + width, y
					- yOff + height), p);
			// reelOffset centres each symbol horizontally, and the extra 5 px pushes it down
			// inside the rectangle.
			cv.drawBitmap(reel[bmpstep], x + reelOffset[bmpstep], y + ypos + 5,
					null);
		}
	}

	Bitmap[] bg;
	int bgStep;
	Bitmap diamond, cherry, l22, bells, bar;
	Slide left, mid, right;
	Point lastP;
	final private int countPerBreak = 5;
	Region_Rectangle breaky;
	int count;
	Button flick;
	Random rand;

	/**
	 * Drags only spin reels after the background has reached its last frame.
	 */
	boolean enableSlides = false;

	public Level21()
	{
		super();
		id = 21;
		diamond = MiddleHand.get(R.drawable.level21_diamond);
		cherry = MiddleHand.get(R.drawable.level21_cherry);
		l22 = MiddleHand.get(R.drawable.level21_22);
		bells = MiddleHand.get(R.drawable.level21_bells);
		bar = MiddleHand.get(R.drawable.level21_bar);

		Slide.reel[0] = diamond;
		// This centres the bitmap in a 47 px column. For example, a width of 31 gives an offset of
		// 8.
		Slide.reelOffset[0] = (47 - diamond.getWidth()) / 2;
		Slide.reel[1] = cherry;
		Slide.reelOffset[1] = (47 - cherry.getWidth()) / 2;
		Slide.reel[2] = l22;
		Slide.reelOffset[2] = (47 - l22.getWidth()) / 2;
		Slide.reel[3] = bells;
		Slide.reelOffset[3] = (47 - bells.getWidth()) / 2;
		Slide.reel[4] = bar;
		Slide.reelOffset[4] = (47 - bar.getWidth()) / 2;

		left = new Slide(68, 95);
		mid = new Slide(128, 95);
		right = new Slide(188, 95);
		addListener(left);
		addListener(mid);
		addListener(right);
		lastP = new Point(160, 480);

		bg = new Bitmap[6];
		bg[0] = MiddleHand.get(R.drawable.level21_bg1);
		bg[1] = MiddleHand.get(R.drawable.level21_bg2);
		bg[2] = MiddleHand.get(R.drawable.level21_bg3);
		bg[3] = MiddleHand.get(R.drawable.level21_bg4);
		bg[4] = MiddleHand.get(R.drawable.level21_bg5);
		bg[5] = MiddleHand.get(R.drawable.level21_bg6);
		bgStep = 0;
		count = 0;
		breaky = new Region_Rectangle(35, 30, 320 - 35 - 51, 50);
		flick = new Button(MiddleHand.get(R.drawable.level21_pullok), 119, 200);
		addListener(flick);
		rand = new Random();
	}

	@Override
	public void dealloc()
	{
		diamond.recycle();
		cherry.recycle();
		l22.recycle();
		bells.recycle();
		bar.recycle();
		for (int i = 0; i < bg.length; i++)
			bg[i].recycle();
		flick.dealloc();
	}

	@Override
	public void update(long dt)
	{
		left.update();
		mid.update();
		right.update();

		invalidate();
	}

	@Override
	public void draw(Canvas cv)
	{
		left.draw(cv);
		mid.draw(cv);
		right.draw(cv);
		// The background is drawn after the reels, so it lies over them.
		cv.drawBitmap(bg[bgStep], 0, 0, null);
		drawLevel(cv);
		flick.draw(cv);
	}

	@Override
	protected void touch(LevelItem tapTarget, int mx, int my)
	{
		lastP.set(mx, my);
		// count rises per tap in the strip. At 5 it resets and bgStep advances, capped at 5, so 25
		// taps reach the last frame.
		if (breaky.hit(mx, my))
		{
			count++;
			if (count == countPerBreak)
			{
				count = 0;
				bgStep++;
				if (bgStep > 5)
				{
					bgStep = 5;
				}
				if (bgStep == 5)
					enableSlides = true;
			}
		}
		else if (mid.hit(mx, my))
			mid.flick(0);
		else if (left.hit(mx, my))
			left.flick(0);
		else if (right.hit(mx, my))
			right.flick(0);
	}

	@Override
	protected void drag(LevelItem tapTarget, int mx, int my)
	{
		if (enableSlides)
		{
			// lastP.y - my is positive only for an upward move, which is the only direction flick
			// accepts.
			if (tapTarget == left)
				left.flick(lastP.y - my);
			else if (tapTarget == mid)
				mid.flick(lastP.y - my);
			else if (tapTarget == right)
				right.flick(lastP.y - my);
		}
		// lastP is updated even while slides are disabled, so every delta spans only one drag
		// event.
		lastP.set(mx, my);

	}

	@Override
	protected void release(LevelItem tapTarget, int mx, int my)
	{

	}

	@Override
	protected void click(LevelItem tapTarget, int mx, int my)
	{
		// The else belongs to the inner if, so pressing the button while any reel is off symbol 2
		// or still spinning gives every reel a speed of 10 to 49.
		if (tapTarget == flick)
			if (left.bmpstep()==2 && mid.bmpstep()==2&&right.bmpstep()==2&&!left.spinning()&&!mid.spinning()&&!right.spinning())
				finish();
			else
			{
				left.flick(rand.nextInt(40) + 10);
				mid.flick(rand.nextInt(40) + 10);
				right.flick(rand.nextInt(40) + 10);
			}
	}

}
