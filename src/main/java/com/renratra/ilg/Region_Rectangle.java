package com.renratra.ilg;

/**
 * Rectangular region: x, y is the top-left corner, w and h its size.
 */
public class Region_Rectangle extends Region {
	private int x, y, w, h;
	
	public Region_Rectangle(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}
	
	@Override
	public boolean hit(int mx, int my) {
		return mx >= x && mx <= x + w && my >= y && my <= y + h;
	}
	
	@Override
	public void move(int dx, int dy) {
		x += dx;
		y += dy;
	}
	
	@Override
	public void moveTo(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
