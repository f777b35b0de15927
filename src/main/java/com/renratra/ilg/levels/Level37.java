/*
 * Runs a key-fitting puzzle in which one key at a time fades in near the bottom of the screen,
 * spins while it is not held, and fades out again. After each clearListener call the level adds
 * one key, the active key, as its listener; reportKeyDead swaps that key for a random other one
 * whenever a key finishes fading out, and hands out the golden key once enough deaths pass without
 * the player dragging. A drag that puts a key's centre in the unlock circle at a near-zero angle
 * finishes the level with the golden key and makes any other key decay. update drives the fade and
 * the spin each frame.
 */
package com.renratra.ilg.levels;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

import com.renratra.ilg.Area;
import com.renratra.ilg.Level;
import com.renratra.ilg.LevelItem;
import com.renratra.ilg.MiddleHand;
import com.renratra.ilg.R;
import com.renratra.ilg.Region_Circle;
import com.renratra.ilg.Region_Rectangle;

import java.util.Random;

public class Level37 extends Level {

	/**
	 * One draggable key: the matrix places and rotates the bitmap, the paint alpha carries the
	 * fade, and aliveTime runs two back-to-back FADE_DURATION phases, fading in and then fading
	 * out.
	 */
	private class Key extends LevelItem {
		private int x, y;
		private Bitmap img;
		private Paint p;
		private Matrix matrix;
		private int offsetX, offsetY;
		private int touchOffX, touchOffY;
		private float rotCounter;
		private int defaultRot;
		
		/**
		 * Length of each fade phase, in the same units as the dt passed to updateTransparency.
		 */
		private final double FADE_DURATION = 250d;
		long aliveTime;
		private boolean fadingIn;
		private boolean decaying=false;
		
		public Key(Bitmap img, int x, int y, int defaultRot) {
			this.img = img;
			this.p = new Paint();
			this.p.setAlpha(0); // default: Not visible
			
			this.defaultRot = defaultRot;
			this.rotCounter = defaultRot;
			
			matrix = new Matrix();
			matrix.setTranslate(x, y);
			
			offsetX = img.getWidth()/2;
			offsetY = img.getHeight()/2;
			
			int absMax = Math.max(offsetX, offsetY);
			// Square hitbox four times the larger half-size on a side, centred horizontally on the
			// bitmap.
			hitbox = new Area(new Region_Rectangle(x+offsetX-absMax*2, y, absMax*4, absMax*4));
			this.x = x; this.y = y;
			
			this.aliveTime=0;
			this.fadingIn=true;
			touchOffX=0;touchOffY=0;
		}
		
		public void updateTouchOffsets(int px, int py)
		{
			// The grip offset is subtracted in move and moveTo, so the key keeps its position
			// relative to the finger.
			touchOffX = px-x;
			touchOffY = py-y;
			// Touching a fully visible key restarts its fade-out from full opacity.
			if(!fadingIn&&!decaying)
				aliveTime=0;
		}
		
		public void rotate(float rot)
		{
			if(!focus&&!decaying)
			{
				rotCounter += rot;
				rotCounter %= 360;
				// The bitmap turns about its centre, while rotCounter keeps the total angle so
				// moveTo can rebuild the matrix.
				matrix.postRotate(rot, x+offsetX, y+offsetY);
			}
		}
		
		public void disableAndDecay()
		{
			decaying=true;
			if(fadingIn)
			{
				fadingIn=false;
				aliveTime=0;
			}
		}
		
		public boolean acceptedRotationForUnlock()
		{
			// rotCounter starts at defaultRot, so a new golden key (290) reads (290+290)%360 =
			// 220, which is outside the 335..25 window.
			float actualRot = (rotCounter+defaultRot)%360f;
			return (actualRot > 335f || actualRot < 25f);
		}
		
		public boolean acceptedRotationForGraphicalOverlay()
		{
			float actualRot = (rotCounter+defaultRot)%360f;
			return (actualRot > 315f || actualRot < 45f);
		}
		
		/**
		 * Resets the fade and the grip and puts the key at a random spawn point; decaying is
		 * cleared first because moveTo ignores a decaying key.
		 */
		public void respawn()
		{
			aliveTime=0;
			Point p = randomSpawnPoint();
			touchOffX=0;
			touchOffY=0;
			fadingIn=true;
			decaying=false;
			moveTo(p.x, p.y);
		}
		
		private int alphaClip(int alpha)
		{
			if(alpha < 0)
				return 0;
			if(alpha > 255)
				return 255;
			return alpha;
		}
		
		public void updateTransparency(int dt)
		{
			// A held key stays opaque and its clock stops, so it cannot fade out while held.
			if(focus && !decaying)
				p.setAlpha(255);
			else
			{
				aliveTime+=dt;
				if(fadingIn)
				{
					// Time left over after the fade-in carries into the fade-out, for example 260
					// becomes 10.
					if(aliveTime >= FADE_DURATION)
					{
						p.setAlpha(255);
						fadingIn=false;
						aliveTime -= FADE_DURATION;
					}
					else
						p.setAlpha(alphaClip((int) (aliveTime/FADE_DURATION*255)));
				}
				else
				{
					if(aliveTime >= FADE_DURATION)
					{
						p.setAlpha(0);
						// A fully faded key triggers the spawn of the next one.
						reportKeyDead();
					}
					else
						p.setAlpha(255-alphaClip((int) (aliveTime/FADE_DURATION*255)));
				}
			}
		}
		
		@Override
		public void dealloc() {
			img.recycle();
		}
		
		private int centerX()
		{
			return x + offsetX;
		}
		
		private int centerY()
		{
			return y + offsetY;
		}

		@Override
		public void draw(Canvas cv) {
			cv.drawBitmap(img, matrix, p);
		}

		@Override
		public void move(int x, int y) {
			if(!decaying) {
				x -= touchOffX;
				y -= touchOffY;
				// Rejects the step when the shifted centre would land in the forbidden area; the
				// key then stays where it is.
				if(!noKeysAllowed.hit(centerX()+x, centerY()+y))
				{
					this.x += x;
					this.y += y;
					matrix.setTranslate(this.x, this.y);
					matrix.postRotate(rotCounter, offsetX+x, offsetY+y);
					hitbox.move(x, y);
				}
			}
		}

		@Override
		public void moveTo(int x, int y) {
			if(!decaying) {
				x -= touchOffX;
				y -= touchOffY;
				// Only the new top-left corner is tested against the forbidden area.
				if(!noKeysAllowed.hit(x, y))
				{
					this.x = x;
					this.y = y;
					matrix.setTranslate(this.x, this.y);
					matrix.postRotate(rotCounter, offsetX+x, offsetY+y);
					hitbox.moveTo(x-offsetX, y-offsetY);
				}
			}
		}
		
	}
	
	/**
	 * Degrees of spin per unit of dt; a dt of 16 turns the key 6.4 degrees.
	 */
	private final double ROT_PER_DT = 0.4;
	
	Bitmap bg, keyOverlay;
	Area noKeysAllowed;
	Region_Circle unlockSpot;
	Key[] keys;
	Key goldenKey;
	
	Key activeKey;
	int spawncounter;
	
	private Point randomSpawnPoint()
	{
		Random r = new Random();
		// x falls in 50..219 and y in 380..389, below the forbidden rectangle.
		return new Point(r.nextInt(170)+50, r.nextInt(10)+380);
	}

	public Level37()
	{
		this.id=37;
		this.bg = MiddleHand.get(R.drawable.level35_bg);
		this.keyOverlay = MiddleHand.get(R.drawable.level35_keyoverlay);
		
		this.noKeysAllowed = new Area();
		noKeysAllowed.add(new Region_Rectangle(-50, 0, 420, 260));
		
		this.unlockSpot = new Region_Circle(165, 305, 15);
		
		// Every key starts at the origin, and respawn moves it before it is shown.
		goldenKey = new Key(MiddleHand.get(R.drawable.level35_nyckel_3), 0, 0, 290);
		
		keys = new Key[7];
		keys[0] = new Key(MiddleHand.get(R.drawable.level35_nyckel_1), 0, 0, 310);
		keys[1] = new Key(MiddleHand.get(R.drawable.level35_nyckel_2), 0, 0, 15);
		keys[2] = new Key(MiddleHand.get(R.drawable.level35_nyckel_4), 0, 0, 80);
		keys[3] = new Key(MiddleHand.get(R.drawable.level35_nyckel_5), 0, 0, 225);
		keys[4] = new Key(MiddleHand.get(R.drawable.level35_nyckel_6), 0, 0, 260);
		keys[5] = new Key(MiddleHand.get(R.drawable.level35_nyckel_7), 0, 0, 205);
		keys[6] = new Key(MiddleHand.get(R.drawable.level35_nyckel_8), 0, 0, 20);
		
		// Initialize
		reportKeyDead();
	}
	
	@Override
	protected void click(LevelItem item, int x, int y) {
	}

	@Override
	public void dealloc() {
		bg.recycle();
		keyOverlay.recycle();
		goldenKey.dealloc();
		for (int i = 0; i < keys.length; i++)
			keys[i].dealloc();
	}

	@Override
	protected void drag(LevelItem item_nullable, int x, int y) {
		if(item_nullable != null)
		{
			item_nullable.moveTo(x, y);
			spawncounter=0;
			// activeKey is the only listener, so it is the dragged item.
			if(activeKey.acceptedRotationForUnlock() && unlockSpot.hit(activeKey.centerX(), activeKey.centerY()))
			{
				if(activeKey==goldenKey)
				{
					finish();
				}
				else
				{
					// Reject the wrong key
					activeKey.disableAndDecay();
				}
			}
		}
	}

	@Override
	public void draw(Canvas cv) {
		cv.drawBitmap(bg, 0, 0, null);
		drawLevel(cv, 160, 50);
		if(activeKey != null)
		{
			if(activeKey != null)
			{
				activeKey.draw(cv);
				
				// The overlay appears only when the key is roughly centred over the lock and
				// within 45 degrees of upright.
				if(activeKey.centerX() > 135 && activeKey.centerX() < 190
					&& activeKey.acceptedRotationForGraphicalOverlay())
				{
					cv.drawBitmap(keyOverlay, 133, 200, null);
				}
			}
		}
	}

	@Override
	protected void release(LevelItem item, int x, int y) {
	}

	@Override
	protected void touch(LevelItem item, int x, int y) {
		if(item != null)
		{
			((Key) item).updateTouchOffsets(x, y);
			// Touching a key at an acceptable angle resets the spawn counter and delays the golden
			// key.
			if(activeKey.acceptedRotationForUnlock())
				spawncounter = 0;
		}
	}

	@Override
	public void update(long dt) {
		if(activeKey != null)
		{
			activeKey.updateTransparency((int) dt);
			activeKey.rotate((float) (dt*ROT_PER_DT));
		}
		invalidate();
	}
	
	public void reportKeyDead()
	{
		spawncounter++;
		// The constructor's call raises the counter to 1, and drags reset it to 0, so the golden
		// key appears only after 36 or 37 consecutive deaths.
		if(spawncounter==37)
		{
			// Ensure it becomes possible to update key
			clearListener();
			
			activeKey = goldenKey;
			addListener(goldenKey);

			goldenKey.respawn();
			spawncounter=0;
		}
		else
		{
			// Ensure it becomes possible to update key
			clearListener();
			
			Random r = new Random();
			Key k = keys[r.nextInt(keys.length)];
			// Re-draws until the pick differs from the current key; when the golden key was
			// active, any key is accepted.
			while(k == activeKey)
				k = keys[r.nextInt(keys.length)];
			addListener(k);
			activeKey = k;
			
			k.respawn();
		}
	}

}
