/*
 * Draws a bitmap as a round level item centred on (x, y), with a circular hitbox whose radius is
 * half the bitmap's width. draw picks the normal image, the focus image, or, when focused without
 * a focus image, the normal image stretched 5 pixels outward on every side. move and moveTo shift
 * the hitbox and the stored centre together.
 */
package com.renratra.ilg.Objects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.renratra.ilg.Area;
import com.renratra.ilg.LevelItem;
import com.renratra.ilg.Region;
import com.renratra.ilg.Region_Circle;

public class Circle extends LevelItem {
	protected int x, y;
	protected int r;
	protected Paint p;
	
	public Circle(Bitmap normalImage, Bitmap focusImage, int x, int y) {
		this.x = x;
		this.y = y;
		this.normalImage = normalImage;
		this.focusImage = focusImage;
		// The radius comes from the width alone, so a 64x40 bitmap gives r = 32 and its height is
		// ignored.
		r = (normalImage.getWidth() / 2);
		p = new Paint();
		hitbox = new Area(new Region_Circle(x, y, r));
	}
	
	public Circle(Bitmap image, int x, int y) {
		this.x = x;
		this.y = y;
		this.normalImage = image;
		this.focusImage = null;
		r = (normalImage.getWidth() / 2);
		p = new Paint();
		hitbox = new Area(new Region_Circle(x, y, r));
	}
	
	public void draw(Canvas cv) {
		// x and y are the centre, so the top-left corner is drawn at (x - r, y - r).
		if (!focus)
			cv.drawBitmap(normalImage, x - r, y - r, p);
		else if (focusImage == null)
			cv.drawBitmap(normalImage, null, new RectF(x - r - 5, y - r - 5, x + r + 5, y
			    + r + 5), p);
		else
			cv.drawBitmap(focusImage, x - r, y - r, p);
	}
	
	public void clearHitbox() {
		hitbox.clear();
	}
	
	public void addHitBox(Region r) {
		hitbox.add(r);
	}
	
	public void move(int x, int y) {
		hitbox.move(x, y);
		this.x += x;
		this.y += y;
	}
	
	public void moveTo(int x, int y) {
		hitbox.moveTo(x, y);
		this.x = x;
		this.y = y;
	}
	
	public int getX() {
		return x;
	}
	
	public int getY() {
		return y;
	}
	
	public void dealloc() {
		if (normalImage != null)
			normalImage.recycle();
		if (focusImage != null)
			focusImage.recycle();
	}
}
