package com.renratra.ilg.Objects;

import android.graphics.Bitmap;

/**
 * Denna klassen tar in en bild till en knapp, samt ett alpha värde, och ritar knappen med det alpha
 * 
 */
public class AlphaButton extends Button {
	/**
	 * Konstruktor. Tar in image, x, y, alpha. @see Button#Button(Bitmap, int, int)
	 * Samt alpha: Alpha på knappen, mellan 0 och 255
	 * 
	 * @param image
	 * @param x
	 * @param y
	 * @param alpha
	 */
	public AlphaButton(Bitmap image, int x, int y, int alpha) {
		super(image, x, y);
		// Paint alpha runs from 0 (invisible) to 255 (opaque), and values outside that range are
		// rejected here.
		if (alpha < 0 || alpha > 255)
			throw new IllegalArgumentException("Alpha needs to be between 0 and 255, is "
			    + alpha);
		// The Paint is created by the Button constructor, so the alpha can only be set after
		// super.
		p.setAlpha(alpha);
	}
	
	/**
	 * Konstruktor. Tar in normalImage, focusImage, x, y, alpha. @see Button#Button(Bitmap, Bitmap,
	 * int, int) Samt alpha: Alpha på knappen, mellan 0 och 255
	 * 
	 * @param normalImage
	 * @param focusImage
	 * @param x
	 * @param y
	 * @param alpha
	 */
	public AlphaButton(Bitmap normalImage, Bitmap focusImage, int x, int y, int alpha) {
		super(normalImage, focusImage, x, y);
		if (alpha < 0 || alpha > 255)
			throw new IllegalArgumentException("Alpha needs to be between 0 and 255, is "
			    + alpha);
		p.setAlpha(alpha);
	}
	
	/**
	 * Sätter alpha på knappen
	 * 
	 * @param alpha
	 */
	public void setAlpha(int alpha) {
		if (alpha < 0 || alpha > 255)
			throw new IllegalArgumentException("Alpha needs to be between 0 and 255, is "
			    + alpha);
		p.setAlpha(alpha);
	}
	
	/**
	 * Ger alpha på knappen
	 * 
	 * @return
	 */
	public int getAlpha() {
		// This is read back from the Paint, so it always matches the last accepted alpha.
		return p.getAlpha();
	}
}
