/*
 * Drives a tilt puzzle from the accelerometer's y value. update notices when the device is turned
 * over and held past a threshold, then animates a half-turn of the cloud and mouth drawings. Drag
 * and release keep lastP at the finger position or the origin. If that point lies in cloudBox when
 * a turn is committed, win is set and the mouth slides instead of rotating. Once the level is won,
 * the second background is shown and a touch inside winCirc finishes the level.
 */
package com.renratra.ilg.levels;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

import com.renratra.ilg.Level;
import com.renratra.ilg.LevelItem;
import com.renratra.ilg.MiddleHand;
import com.renratra.ilg.R;
import com.renratra.ilg.Region_Circle;
import com.renratra.ilg.Region_Rectangle;

public class Level31 extends Level
{
	boolean normOrientation = true;
	/**
	 * flipped means the opposite tilt has been seen and is being timed; normOrientation is the
	 * side the drawings currently face.
	 */
	boolean flipped;
	long flipTime;
	/**
	 * A reading at or beyond 7 in the needed direction counts as turned over. The tilt must be
	 * held for flipTimeChange, in the same units as dt, before a turn is committed.
	 */
	private final float flipSensitivity = 7.0f;
	private final float flipTimeChange = 300;
	boolean rotating;
	boolean rotMouth;
	int rotationCount;
	Matrix mouthRot;
	Matrix cloudRot;
	int mouthX;
	int mouthY;
	Region_Rectangle cloudBox;
	Region_Circle winCirc;
	Point lastP;
	boolean win;
	Bitmap bg1;
	Bitmap bg2;
	Bitmap cloud;
	Bitmap mouth;
	Paint p;
	
	public Level31()
	{
		id = 31;
		enableAccelerometerListener();
		lastP = new Point(0, 0);
		cloudBox = new Region_Rectangle(51, 98, 223, 134);
		winCirc = new Region_Circle(235, 315, 75);
		cloudRot = new Matrix();
		// setTranslate replaces the whole matrix, so the cloud starts as a plain shift to (48, 87)
		// with no rotation.
		cloudRot.setRotate(0, 160, 240);
		cloudRot.setTranslate(48, 87);
		mouthX = 119;
		mouthY = 162;
		mouthRot = new Matrix();
		mouthRot.setTranslate(mouthX, mouthY);
		bg1 = MiddleHand.get(R.drawable.level31_bg1);
		bg2 = MiddleHand.get(R.drawable.level31_bg2);
		mouth = MiddleHand.get(R.drawable.level31_mouth);
		cloud = MiddleHand.get(R.drawable.level31_cloud);
	}
	
	@Override
	protected void click(LevelItem tapTarget, int mx, int my){}

	@Override
	protected void drag(LevelItem tapTarget, int mx, int my)
	{
		lastP.set(mx, my);
	}

	@Override
	public void draw(Canvas cv)
	{
		if(!win)
			cv.drawBitmap(bg1, 0, 0, null);
		else
			cv.drawBitmap(bg2, 0, 0, null);
		cv.drawBitmap(cloud, cloudRot, null);
		cv.drawBitmap(mouth, mouthRot, null);
		drawLevel(cv);
	}

	@Override
	protected void release(LevelItem tapTarget, int mx, int my)
	{
		// Resets the point that update tests against cloudBox, so the test uses where a drag is
		// happening at the moment of the turn, not where an earlier drag ended.
		lastP.set(0, 0);
	}

	@Override
	protected void touch(LevelItem tapTarget, int mx, int my)
	{
		if(win && winCirc.hit(mx, my))
			finish();
	}

	@Override
	public void update(long dt)
	{
		float y = getAcceleratorValues()[1];
		//Flip detection
		flipTime += dt;
		if(normOrientation && !flipped)
		{//If normal and unflipped, check for flip
			if(y <= -flipSensitivity)
			{
				flipped = true;
				flipTime = 0;
			}
		}
		else if(normOrientation && flipped)
		{//If normal and flipped, check for exit from flipped position
			if(y <= -flipSensitivity)
			{
				//wait for flip time before flipping back up
				if(flipTime >= flipTimeChange)
				{
					normOrientation = false;
					flipped = false;
					rotationCount = 0;
					rotating =  true;
					// The finger position at the moment of the turn decides the outcome. A later
					// turn can set win but never clears it.
					if(cloudBox.hit(lastP.x, lastP.y))
					{
						win = true;
						rotMouth = false;
					}
					else
						rotMouth = true;
				}
			}
			else//reset if not all the way flipped
				flipped=false;
		}
		else if(!normOrientation && !flipped)
		{//If flipped and unflipped, check for flip
			if(y >= flipSensitivity)
			{
				flipped = true;
				flipTime = 0;
			}
		}
		else if(!normOrientation && flipped)
		{//If flipped and flipped, check for exit from flipped position
			if(y >= flipSensitivity)
			{
				//wait for flip time before flipping back up
				if(flipTime >= flipTimeChange)
				{
					normOrientation = true;
					flipped = false;
					rotationCount = 0;
					rotating =  true;
					if(cloudBox.hit(lastP.x, lastP.y))
					{
						win = true;
						rotMouth = false;
					}
					else
						rotMouth = true;
				}
			}
			else//reset if not all the way flipped
				flipped=false;
		}
		//Rotation
		if(rotating)
		{
			if(rotationCount < 180)
			{
				int rotation;
				// Turns 13 degrees per update and trims the last step: 13 steps reach 169, then 11
				// more make 180. One turn therefore takes 14 updates, and a sliding mouth moves 28
				// px.
				if(180-rotationCount >= 13)
					rotation = 13;
				else
					rotation = 180-rotationCount;
					
				// Post-rotations stack on the current matrix about (160, 162), so each committed
				// turn adds another half-turn.
				cloudRot.postRotate(rotation, 160, 162);
				if(rotMouth)
					mouthRot.postRotate(rotation, 160, 162);
				else if(normOrientation)
				{
					// mouthY tracks the matrix offset. The direction depends on the new
					// orientation, so alternating turns move the mouth down and then back up.
					mouthY += 2;
					mouthRot.postTranslate(0, 2);
				}
				else
				{
					mouthY -= 2;
					mouthRot.postTranslate(0, -2);
				}
				rotationCount += rotation;
				invalidate();
			}
			else
				rotating = false;
		}
	}

	@Override
	public void dealloc()
	{
		bg1.recycle();
		bg2.recycle();
		mouth.recycle();
		cloud.recycle();
	}
}
