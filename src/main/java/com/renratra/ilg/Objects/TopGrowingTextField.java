/*
 * A multi-line text field whose bottom row stays at y and which grows upward. setText wraps words
 * into rows narrower than w - 10 pixels, and both draw and the hitbox reach one row height h
 * higher for each extra row. getText joins the rows back together.
 */
package com.renratra.ilg.Objects;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint.Style;
import android.graphics.RectF;

import com.renratra.ilg.Region_Rectangle;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class TopGrowingTextField extends TextField {
	ArrayList<String> row;
	
	public TopGrowingTextField(int size, int x, int y, int w, int h) {
		super(size, x, y, w, h);
		row = new ArrayList<String>();
		row.add("");
	}
	
	public void draw(Canvas cv) {
		int rows = row.size();
		if (!focus)
			p.setColor(Color.WHITE);
		else
			p.setColor(Color.YELLOW);
		p.setStyle(Style.FILL);
		// The box top is y - (rows - 1) * h, so with three rows and h = 30 it starts 60 pixels
		// above y.
		cv.drawRoundRect(new RectF(x, y - (rows - 1) * h, x + w, y + h), 2, 2, p);
		p.setColor(Color.BLACK);
		p.setStyle(Style.STROKE);
		cv.drawRoundRect(new RectF(x, y - (rows - 1) * h, x + w, y + h), 2, 2, p);
		p.setColor(Color.BLACK);
		for (int i = 0; i < rows; i++)
			cv.drawText(row.get(i), x + 5, y - (rows - 1 - i) * h + h / 2 + size / 2, p);
	}
	
	public String getText() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < row.size(); i++)
			sb.append(row.get(i));
		// Every row ends with a space, so joining them keeps words apart. Trim removes the final
		// space.
		return sb.toString().trim();
	}
	
	public void setText(String text) {
		String s = text.trim();
		row.clear();
		StringTokenizer st = new StringTokenizer(s);
		StringBuilder sb = new StringBuilder();
		while (st.hasMoreTokens()) {
			String s1 = st.nextToken();
			// A word too wide for any row is not cut; it gets a row of its own after the partly
			// built row is stored.
			if (p.measureText(s1) >= w - 10.0) {
				if (sb.length() > 0) {
					row.add(sb.toString());
					sb.delete(0, sb.length());
				}
				row.add(s1 + " ");
				continue;
			} else if (p.measureText(s1 + sb.toString()) >= w - 10.0) {
				row.add(sb.toString());
				sb.delete(0, sb.length());
				sb.append(s1 + " ");
				continue;
			}
			sb.append(s1 + " ");
		}
		if (sb.length() > 0)
			row.add(sb.toString());
		if (row.isEmpty())
			row.add("");
		// The hitbox is rebuilt to cover every row, from the top of the grown box down to y + h.
		hitbox.clear();
		hitbox.add(new Region_Rectangle(x, y - (row.size() - 1) * h, w, h * row.size()));
	}
}
