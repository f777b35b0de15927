/*
 * Steps through background images with an arrow button, then offers two buttons under a one-second
 * limit. The arrow is clicked four times. On the fourth click only the android and apple buttons
 * remain listening and a timer starts. Android calls finish(), apple calls finish(20), and letting
 * 1000 ms pass shows a toast and calls finish(22).
 */
package com.renratra.ilg.levels;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.renratra.ilg.Level;
import com.renratra.ilg.LevelItem;
import com.renratra.ilg.MiddleHand;
import com.renratra.ilg.Objects.Button;
import com.renratra.ilg.R;

public class Level23 extends Level
{
	Bitmap[] bg;
	int step;
	Button arrow;
	Button android, apple;
	int bgimg;
	long time;
	boolean count;

	public Level23()
	{
		super();
		id = 23;
		bg = new Bitmap[4];
		bg[0] = MiddleHand.get(R.drawable.level23_bg1);
		bg[1] = MiddleHand.get(R.drawable.level23_bg2);
		bg[2] = MiddleHand.get(R.drawable.level23_bg3);
		bg[3] = MiddleHand.get(R.drawable.level23_bg4);
		step = 0;
		bgimg = 0;
		arrow = new Button(MiddleHand.get(R.drawable.level23_arrow), 219, 310);
		addListener(arrow);
		android = new Button(MiddleHand.get(R.drawable.level23_android), 40, 35);
		apple = new Button(MiddleHand.get(R.drawable.level23_apple), 195, 100);
	}

	@Override
	public void dealloc()
	{
		for (int i = 0; i < bg.length; i++)
			bg[i].recycle();
		arrow.dealloc();
		android.dealloc();
		apple.dealloc();
	}

	@Override
	public void update(long dt)
	{
		if (count)
		{
			// time only accumulates after the fourth arrow click sets count.
			time += dt;
			if (time >= 1000)
			{
				toast("Don't tell me you hesitated?!");
				finish(22);
			}
		}
	}

	@Override
	public void draw(Canvas cv)
	{
		cv.drawBitmap(bg[bgimg], 0, 0, null);
		drawLevel(cv);
		arrow.draw(cv);
		if (step == 4)
		{
			android.draw(cv);
			apple.draw(cv);
		}
	}

	@Override
	protected void touch(LevelItem tapTarget, int mx, int my)
	{

	}

	@Override
	protected void drag(LevelItem tapTarget, int mx, int my)
	{

	}

	@Override
	protected void release(LevelItem tapTarget, int mx, int my)
	{

	}

	@Override
	protected void click(LevelItem tapTarget, int mx, int my)
	{
		if (tapTarget == arrow)
		{
			if (step < 4)
			{
				step++;
				bgimg++;
				if (step == 4)
				{
					// bgimg rises with step and would be 4 here. Setting it to 3 keeps it inside
					// the four-entry bg array.
					bgimg = 3;
					// Clearing removes the arrow as a listener, so step stays at 4 and only the
					// two new buttons take clicks.
					clearListener();
					addListener(apple);
					addListener(android);
					count = true;
				}
			}
		}
		else if (tapTarget == android)
			finish();
		else if (tapTarget == apple)
			finish(20);
		
	}

}
