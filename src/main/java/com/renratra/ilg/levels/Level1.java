/*
 * Builds a tap-to-finish level with a second, accelerometer-driven mode, chosen once per
 * construction from a static flag that prepareForAwesome sets and the constructor clears. In that
 * mode the player drags a hatch while update watches the y accelerometer axis for a sustained
 * flip, and each confirmed flip toggles normOrientation and animates a half-turn of the cloud.
 * Whether the last drag point lay inside cloudBox at that moment decides two things: whether the
 * mouth rotates with the cloud or slides, and whether the button later passes 42 or 41 to finish.
 */
package com.renratra.ilg.levels;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

import com.renratra.ilg.Level;
import com.renratra.ilg.LevelItem;
import com.renratra.ilg.MiddleHand;
import com.renratra.ilg.Objects.Button;
import com.renratra.ilg.R;
import com.renratra.ilg.Region_Rectangle;

public class Level1 extends Level {

	Button button, lucka;

	Bitmap bg, mouth, cloud, bluuuue;
	Matrix mouthRot, cloudRot;

	Paint p;
	private boolean specialMode;
	Point lastP;

	boolean hitLucka, rotating, rotMouth, flipped, win;
	int rotationCount, mouthX, mouthY;
	Region_Rectangle cloudBox;
	long flipTime;
	/**
	 * Read and reset by each constructor, so prepareForAwesome affects only the next Level1 built.
	 */
	private static boolean itsGoingToBeLegen = false;

	private final float flipSensitivity = 7.0f, flipTimeChange = 300.0f;
	boolean normOrientation = true;

	public Level1() {
		super();
		id = 1;

		button = new Button(MiddleHand.get(R.drawable.level1_button), 50, 380);
		addListener(button);

		if (itsGoingToBeLegen) {
			specialMode = true;
			bg = MiddleHand.get(R.drawable.level1_alt_bg);

			// Now it's accelerometer levels time!
			enableAccelerometerListener();

			// Other fun times
			lastP = new Point(0, 0);
			cloudBox = new Region_Rectangle(228, 425, 85, 50);

			cloudRot = new Matrix();
			cloudRot.setRotate(0, 270, 450);
			cloudRot.setTranslate(228, 425);

			mouthX = 254;
			mouthY = 451;
			mouthRot = new Matrix();
			mouthRot.setTranslate(mouthX, mouthY);

			// Bitmap stuff
			mouth = MiddleHand.get(R.drawable.level1_alt_mouth);
			cloud = MiddleHand.get(R.drawable.level1_alt_moln);

			lucka = new Button(MiddleHand.get(R.drawable.level1_alt_lucka), 227,
					424);
			bluuuue = MiddleHand.get(R.drawable.level1_alt_bluuuue);

		} else
			bg = MiddleHand.get(R.drawable.level1_bg);
		itsGoingToBeLegen = false;
	}

	@Override
	protected void drag(LevelItem tapTarget, int x, int y) {
		if (specialMode) {
			// The hatch only moves when the touch began on it; lastP still follows every drag, and
			// update tests it against cloudBox.
			if (hitLucka)
				lucka.move(x - lastP.x, y - lastP.y);
			lastP.set(x, y);
			invalidate();
		}
	}

	@Override
	public void draw(Canvas cv) {
		if (!specialMode) {
			cv.drawBitmap(bg, 0, 0, null);
			drawLevel(cv);
			button.draw(cv);
		} else {
			// The alternate-mode pieces are drawn before bg, so bg is painted over them.
			cv.drawBitmap(bluuuue, 220, 420, null);
			cv.drawBitmap(cloud, cloudRot, null);
			cv.drawBitmap(mouth, mouthRot, null);
			cv.drawBitmap(bg, 0, 0, null);
			drawLevel(cv);
			button.draw(cv);
			lucka.draw(cv);
		}
	}

	@Override
	protected void release(LevelItem tapTarget, int x, int y) {
		hitLucka = false;
	}

	@Override
	protected void touch(LevelItem tapTarget, int x, int y) {
		if (specialMode && lucka.hit(x, y)) {
			hitLucka = true;
			lastP.set(x, y);
		}
	}

	@Override
	public void update(long deltaTime) {
		if (specialMode) {
			float y = getAcceleratorValues()[1];
			flipTime += deltaTime;

			// Two-stage debounce per direction: crossing the threshold (y at or below -7 here, at
			// or above 7 after a flip) arms flipped and zeroes flipTime. The flip only counts if
			// the reading stays past the threshold until flipTime reaches 300; otherwise flipped
			// is cleared and the wait restarts.
			if (normOrientation && !flipped) {
				if (y <= -flipSensitivity) {
					flipped = true;
					flipTime = 0;
				}
			} else if (normOrientation && flipped) {
				if (y <= -flipSensitivity) {
					if (flipTime >= flipTimeChange) {
						normOrientation = false;
						flipped = false;
						rotationCount = 0;
						rotating = true;

						if (cloudBox.hit(lastP.x, lastP.y)) {
							win = true;
							rotMouth = false;
						} else
							rotMouth = true;
					}
				} else
					flipped = false;
			} else if (!normOrientation && !flipped) {
				if (y >= flipSensitivity) {
					flipped = true;
					flipTime = 0;
				}
			} else if (!normOrientation && flipped) {
				if (y >= flipSensitivity) {
					if (flipTime >= flipTimeChange) {
						normOrientation = true;
						flipped = false;
						rotationCount = 0;
						rotating = true;

						if (cloudBox.hit(lastP.x, lastP.y)) {
							win = true;
							rotMouth = false;
						} else
							rotMouth = true;
					}
				} else
					flipped = false;
			}

			// Rotate cloud
			if (rotating) {
				// Turns up to 13 degrees per update and clamps the last step, so 180 degrees takes
				// 14 calls (13 x 13 = 169, then 11). When the mouth slides instead, it moves one
				// unit per call, 14 in all: down after returning to normOrientation, up otherwise.
				if (rotationCount < 180) {
					int rotateSpeed;
					if (180 - rotationCount >= 13)
						rotateSpeed = 13;
					else
						rotateSpeed = 180 - rotationCount;

					cloudRot.postRotate(rotateSpeed, 270, 450);

					if (rotMouth)
						mouthRot.postRotate(rotateSpeed, 270, 450);
					else if (normOrientation) {
						mouthY++;
						mouthRot.postTranslate(0, 1);
					} else {
						mouthY--;
						mouthRot.postTranslate(0, -1);
					}

					rotationCount += rotateSpeed;
					invalidate();
				} else
					rotating = false;

			}
		}
	}

	@Override
	protected void click(LevelItem tapTarget, int x, int y) {
		if (tapTarget == button) {
			if (specialMode) {
				if (win)
					finish(42);
				else
					finish(41);
			} else
				finish();
		}
	}

	@Override
	public void dealloc() {
		bg.recycle();
	}

	public static void prepareForAwesome() {
		itsGoingToBeLegen = true;
	}

}
