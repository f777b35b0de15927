/*
 * Abstract base for level objects that can be drawn, moved, hit-tested and focused. setFocus
 * changes focus only while focusable is true, but sudoSetFocus always writes it. hit delegates to
 * hitbox, which a subclass must assign before hit is called.
 */
package com.renratra.ilg;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public abstract class LevelItem{
	
	protected boolean focus = false;
	protected boolean focusable = true;
	protected Area hitbox;
	
	protected Bitmap normalImage;
	protected Bitmap focusImage;
	
	public abstract void draw(Canvas cv);
	public abstract void moveTo(int x, int y);
	public abstract void move(int dx, int dy);
	public boolean hit(int mx, int my){return hitbox.hit(mx, my);};
	public abstract void dealloc();
	
	public void setFocus(boolean focus) {
		if(focusable) this.focus = focus;
	}
	
	public boolean getFocus() {return focus;}
	
	public void setFocusable(boolean focusable) {this.focusable = focusable;}
	public boolean getFocusable() {return this.focusable;}
	
	public void sudoSetFocus(boolean focus){this.focus = focus;}
}
