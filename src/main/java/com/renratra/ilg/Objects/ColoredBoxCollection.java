/*
 * Keeps a list of rectangles that share one fill colour and a common offset. Each box is drawn at
 * its stored position plus the offset, so move shifts the whole group without changing any box.
 */
package com.renratra.ilg.Objects;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class ColoredBoxCollection {
	ArrayList<Box> boxes;
	Paint p;
	int xo, yo;
	
	public ColoredBoxCollection(int col, int xOff, int yOff) {
		boxes = new ArrayList<Box>();
		p = new Paint();
		p.setColor(col);
		xo = xOff;
		yo = yOff;
	}
	
	public void add(int x, int y, int w, int h) {
		boxes.add(new Box(x, y, w, h));
	}
	
	public void draw(Canvas cv) {
		for (int i = 0; i < boxes.size(); i++) {
			boxes.get(i).draw(cv, p, xo, yo);
		}
	}
	
	/**
	 * Offsets add up, so calling move(3, 0) twice shifts every box 6 pixels right.
	 */
	public void move(int x, int y) {
		xo += x;
		yo += y;
	}
	
	private static class Box {
		int x, y, w, h;
		
		public Box(int x, int y, int w, int h) {
			this.x = x;
			this.y = y;
			this.w = w;
			this.h = h;
		}
		
		public void draw(Canvas cv, Paint p, int xOff, int yOff) {
			cv.drawRect(x + xOff, y + yOff, x + w + xOff, y + h + yOff, p);
		}
	}
}
