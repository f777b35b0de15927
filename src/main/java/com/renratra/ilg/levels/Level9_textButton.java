package com.renratra.ilg.levels;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.renratra.ilg.Area;
import com.renratra.ilg.Objects.Button;
import com.renratra.ilg.Region_Rectangle;

public class Level9_textButton extends Button{

	private String text;
	private Paint p;
	private int size;
	private long fadeTime, duration, elapsedTime, startTime;
	boolean displayText = true;
	//duration is the time in milliseconds before the text begins to fade, fadeTime is how long the fade lasts
	public Level9_textButton(Bitmap image, int x, int y, String text,int size, long duration, long fadeTime){
		super(image, x, y);
		p = new Paint();
		p.setTextSize(size);
		this.text = text;
		this.size = size;
		startTime = System.currentTimeMillis();
		this.fadeTime = fadeTime;
		this.duration = duration;
		elapsedTime = 0;
		hitbox = new Area(new Region_Rectangle(x,y,image.getWidth(), image.getHeight()));

	}

	@Override
	public void draw(Canvas cv){
		p.setAlpha(255);
		if(focus){
			cv.drawBitmap(normalImage, null, new RectF(x-5, y-5, x + w + 10, y+h + 10), p);
		}else
			cv.drawBitmap(normalImage, x, y, p);
		if(displayText){
			elapsedTime = System.currentTimeMillis() - startTime;
		
			if(elapsedTime  < duration){
				//duration not yet reached, draw the text fully opaque
				cv.drawText(text, x + size/2, y+size +5, p);
			}
			else if (elapsedTime > (duration + fadeTime)){
				//finished fade process
				displayText = false;
			}
			else{//fade out gradually
				p.setAlpha((int) (255 - ((double)(elapsedTime-duration)/fadeTime*255)));
				cv.drawText(text, x + size / 2, y+size +5, p);
			}
		}
	}
	
}
