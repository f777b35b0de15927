package com.renratra.ilg.Objects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.renratra.ilg.Area;
import com.renratra.ilg.LevelItem;
import com.renratra.ilg.Region;
import com.renratra.ilg.Region_Rectangle;

/**
 * Den här klassen skapar en knapp av en bild, med en rektangulär hitbox
 * 
 */
public class Button extends LevelItem {
	protected int x, y;
	protected int w, h;
	protected Paint p;
	/**
	 * This is how many pixels the longer side grows on its left or top edge when the button has
	 * focus but no focus image.
	 */
	private final double STRETCH = 7;
	
	/**
	 * Konstruktor. Tar in en bild till en knapp, samt koordinaterna till denna. Knappen kommer ha
	 * samma storlek som bilden, och samma koordinater.
	 * 
	 * @param b
	 * @param x
	 * @param y
	 */
	public Button(Bitmap b, int x, int y) {
		this.x = x;
		this.y = y;
		this.normalImage = b;
		this.focusImage = null;
		// The button's size comes from the normal image alone, so a null image fails here.
		w = normalImage.getWidth();
		h = normalImage.getHeight();
		hitbox = new Area(new Region_Rectangle(x, y, w, h));
		p = new Paint();
	}
	
	/**
	 * Konstruktor. Tar in två bilder, en för vanlig knapp, och en för focusad. Bildernas storlekar
	 * måste matcha varandra. Sätter knappen so samma storlek som dom 2 bilderna, och samma
	 * koordinater.
	 * 
	 * @param normalImage
	 * @param focusImage
	 * @param x
	 * @param y
	 */
	public Button(Bitmap normalImage, Bitmap focusImage, int x, int y) {
		this.x = x;
		this.y = y;
		this.normalImage = normalImage;
		this.focusImage = focusImage;
		// The focus image is drawn at x, y without scaling and is not measured, so it must match
		// these dimensions.
		w = normalImage.getWidth();
		h = normalImage.getHeight();
		hitbox = new Area(new Region_Rectangle(x, y, w, h));
		p = new Paint();
	}
	
	/**
	 * Ger X-koordinat på knappen
	 */
	public int getX() {
		return x;
	}
	
	/**
	 * Ger Y-koordinat på knappen
	 */
	public int getY() {
		return y;
	}
	
	/**
	 * Flyttar knappen x pixlar i x led, y i y led, samt flyttar hitbox med detta
	 * 
	 * @param x
	 * @param y
	 */
	public void move(int x, int y) {
		// The hitbox and the coordinates move by the same delta so that they stay aligned.
		hitbox.move(x, y);
		this.x += x;
		this.y += y;
	}
	
	/**
	 * Flytter knappen till x, y, samt flyttar hitbox dit
	 * 
	 * @param x
	 * @param y
	 */
	public void moveTo(int x, int y) {
		hitbox.moveTo(x, y);
		this.x = x;
		this.y = y;
	}
	
	/**
	 * Ritar knappen på canvas
	 */
	public void draw(Canvas cv) {
		if (!focus)
			cv.drawBitmap(normalImage, x, y, p);
		else if (focusImage == null) {
			// Example: w=70, h=35 gives str=0.1. The image grows 7 px left, 14 px right, 3.5 px up
			// and 7 px down.
			double str = STRETCH / (Math.max(w, h));
			cv.drawBitmap(normalImage, null, new RectF((int) (x - (w * str)),
			    (int) (y - (h * str)), (int) (x + w + (2 * str * w)), (int) (y + h + (2 * str * h))), p);
		} else
			cv.drawBitmap(focusImage, x, y, p);
	}
	
	/**
	 * Rensar hitbox
	 */
	public void clearHitbox() {
		hitbox.clear();
	}
	
	/**
	 * Lägger till en region i hitboxen
	 * 
	 * @param r
	 */
	public void addHitBox(Region r) {
		hitbox.add(r);
	}
	
	/**
	 * Dealloc knappen, rensar upp bilden.
	 */
	public void dealloc() {
		// Recycled bitmaps cannot be drawn, so draw must not run after this.
		if (normalImage != null)
			normalImage.recycle();
		if (focusImage != null)
			focusImage.recycle();
	}
}
