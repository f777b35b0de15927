package com.renratra.ilg;

/**
 * Circular region: x, y is the centre and r the radius.
 */
public class Region_Circle extends Region {
	private int x, y, r;
	
	public Region_Circle(int x, int y, int r) {
		this.x = x;
		this.y = y;
		this.r = r;
	}
	
	@Override
	public boolean hit(int mx, int my) {
		int dx = mx - x, dy = my - y;
		return dx * dx + dy * dy <= r * r;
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
