/*
 * A large board of yellow boxes and a green circle is panned by dragging anywhere. Touch records
 * the start point, and each drag shifts both objects by the finger's movement since lastP. Tapping
 * the circle finishes the level.
 */
package com.renratra.ilg.levels;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.renratra.ilg.Level;
import com.renratra.ilg.LevelItem;
import com.renratra.ilg.MiddleHand;
import com.renratra.ilg.Objects.Circle;
import com.renratra.ilg.Objects.ColoredBoxCollection;
import com.renratra.ilg.R;

public class Level11 extends Level {

	// Other
	Bitmap bg;
	Paint p;
	Point lastP;

	ColoredBoxCollection drag;
	Circle finish;

	public Level11() {
		super();
		id = 11;

		p = new Paint();
		bg = MiddleHand.get(R.drawable.level11_bg);

		lastP = new Point(160, 240);

		drag = new ColoredBoxCollection(Color.YELLOW, 0, 0);
		drag.add(23, 805, 54, 57);
		drag.add(77, 819, 1332, 29);
		drag.add(1409, 0, 33, 849);
		drag.add(1442, 0, 464, 29);
		drag.add(1878, 29, 28, 1901);
		drag.add(0, 1874, 72, 85);
		drag.add(72, 1903, 1806, 27);
		// The box coordinates span about 1900 units in each direction; the same (250, -550) shift
		// is applied to the circle below so the two stay aligned.
		drag.move(250, -550);

		finish = new Circle(MiddleHand.get(R.drawable.level11_green_button),
				35, 1916);
		finish.move(250, -550);
		addListener(finish);

	}

	@Override
	protected void touch(LevelItem tapTarget, int x, int y) {
		lastP.set(x, y);
		invalidate();
	}

	@Override
	protected void drag(LevelItem tapTarget, int x, int y) {
		// Both objects must get the identical delta, or the circle would drift off its place on
		// the board.
		drag.move(x - lastP.x, y - lastP.y);
		finish.move(x - lastP.x, y - lastP.y);
		lastP.set(x, y);
		invalidate();
	}

	@Override
	public void draw(Canvas cv) {
		cv.drawBitmap(bg, 0, 0, p);
		drawLevel(cv);

		drag.draw(cv);
		finish.draw(cv);
	}

	@Override
	protected void release(LevelItem tapTarget, int x, int y) {
	}

	@Override
	protected void click(LevelItem tapTarget, int x, int y) {
		if (tapTarget == finish)
			finish();
	}

	@Override
	public void update(long deltaTime) {

	}

	@Override
	public void dealloc() {
		bg.recycle();
		finish.dealloc();
	}

}
