package com.renratra.ilg.Objects;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.renratra.ilg.Area;
import com.renratra.ilg.LevelItem;
import com.renratra.ilg.MiddleHand;
import com.renratra.ilg.Region_Rectangle;
import com.renratra.ilg.Stater;

/**
 * Denna klassen representerar ett textfält
 * 
 */
public class TextField extends LevelItem {
	private String text;
	protected int x, y, w, h, size;
	protected Paint p;
	
	/**
	 * Konstruktor. Tar in size (i bildpunkter), samt x, y, w, h för fältet.
	 * 
	 * @param size
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 */
	public TextField(int size, int x, int y, int w, int h) {
		p = new Paint();
		this.size = size;
		p.setTextSize(size);
		text = "";
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		// The hitbox never changes, because move and moveTo do nothing here.
		hitbox = new Area(new Region_Rectangle(x, y, w, h));
	}
	
	/**
	 * Ger texten i fältet
	 * 
	 * @return
	 */
	public String getText() {
		return text;
	}
	
	/**
	 * Ändrar texten i texfältet
	 * 
	 * @param text
	 */
	public void setText(String text) {
		// The text is trimmed, then characters are dropped from the end until it fits within w
		// minus 10 px. That leaves the 5 px inset used by draw. w must be above 10, or even empty
		// text fails the test. Null text throws.
		String s = text.trim();
		while (p.measureText(s) >= w - 10.0)
			s = s.substring(0, s.length() - 1);
		this.text = s;
	}
	
	/**
	 * Hämtar Text från användaren
	 */
	public void getInput() {
		// The text is not returned or stored in this field. It reaches Stater.setInput later, only
		// when OK is pressed, and this method returns as soon as the dialog is shown.
		FrameLayout fl = new FrameLayout(MiddleHand.ilg);
		final EditText input = new EditText(MiddleHand.ilg);
		input.setGravity(Gravity.CENTER);
		fl.addView(input, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
		    LayoutParams.WRAP_CONTENT));
		input.setText("");
		new AlertDialog.Builder(MiddleHand.ilg).setView(fl).setTitle("Enter password")
		    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface d, int which) {
				    d.dismiss();
				    // Concatenating with "" turns the EditText's Editable into a String.
				    String name = "" + input.getText();
				    Stater.setInput(name);
			    }
		    }).create().show();
	}
	
	/**
	 * Hämtar Text från användaren, med prompten prompt
	 */
	public void getInput(String prompt) {
		FrameLayout fl = new FrameLayout(MiddleHand.ilg);
		final EditText input = new EditText(MiddleHand.ilg);
		input.setGravity(Gravity.CENTER);
		fl.addView(input, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
		    LayoutParams.WRAP_CONTENT));
		input.setText("");
		new AlertDialog.Builder(MiddleHand.ilg).setView(fl).setTitle(prompt)
		    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface d, int which) {
				    d.dismiss();
				    String name = "" + input.getText();
				    Stater.setInput(name);
			    }
		    }).create().show();
	}
	
	/**
	 * Ritar fältet och texten
	 */
	public void draw(Canvas cv) {
		// The shared Paint's colour and style are set again on every call, because this method
		// switches them.
		if (!focus)
			p.setColor(Color.WHITE);
		else
			p.setColor(Color.YELLOW);
		p.setStyle(Style.FILL);
		cv.drawRoundRect(new RectF(x, y, x + w, y + h), 2, 2, p);
		p.setColor(Color.BLACK);
		p.setStyle(Style.STROKE);
		cv.drawRoundRect(new RectF(x, y, x + w, y + h), 2, 2, p);
		p.setColor(Color.BLACK);
		// The baseline sits half the text size below the vertical middle. For example, y=100, h=40
		// and size=20 give 140.
		cv.drawText(text, x + 5, y + h / 2 + size / 2, p);
	}
	
	/**
	 * Gör ingenting, textfältet flyttas inte.
	 * 
	 * @param x
	 * @param y
	 */
	public void move(int x, int y) {}
	
	/**
	 * Gör ingenting, textfältet flyttas inte.
	 * 
	 * @param x
	 * @param y
	 */
	public void moveTo(int x, int y) {}
	
	/**
	 * Gör ingenting, textfältet har inga bilder att rensa upp.
	 */
	public void dealloc() {}
}
