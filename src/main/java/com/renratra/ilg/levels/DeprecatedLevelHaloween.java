/*
 * Runs a four-stage timed scene using the integer step, which click, draw and update all read. A
 * tap moves stage 1 to stage 2. Update then waits out stages 2 and 3, starting the scream sound as
 * stage 3 begins. A tap in stage 4 ends the level. The constructor points the activity's volume
 * control stream at music, keeping the old value in vcs for dealloc to restore.
 */
package com.renratra.ilg.levels;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.renratra.ilg.Level;
import com.renratra.ilg.LevelItem;
import com.renratra.ilg.MiddleHand;
import com.renratra.ilg.Objects.Button;
import com.renratra.ilg.R;

public class DeprecatedLevelHaloween extends Level {
	// Logic
	int step;
	long time;

	// Background(s)
	Bitmap bg1, bg2, bg3;
	int vcs;

	// Buttons
	Button action;

	// Sound!
	MediaPlayer mp;

	// Constants
	private static final long STEP_2_TIME = 3000;

	public DeprecatedLevelHaloween() {
		super();

		id = 41;

		mp = MediaPlayer.create(MiddleHand.ilg, R.raw.womanscream1);

		// Get bitmap objects
		bg1 = MiddleHand.get(R.drawable.level41_bg1);
		bg2 = MiddleHand.get(R.drawable.level41_bg2);
		bg3 = MiddleHand.get(R.drawable.level41_bg3);

		step = 1;

		// Setup the buttons
		action = new Button(MiddleHand.get(R.drawable.level41_openclam),
				MiddleHand.get(R.drawable.level41_closedclam), 230, 375);

		// Some sound setting
		vcs = MiddleHand.ilg.getVolumeControlStream();
		MiddleHand.ilg.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Add listeners
		addListener(action);
	}

	@Override
	protected void click(LevelItem tapTarget, int x, int y) {
		// Only stages 1 and 4 react to taps; taps during the timed stages 2 and 3 fall through the
		// switch and are ignored.
		switch (step) {
		case 1:
			if (tapTarget != null)
				step++;
			break;
		case 4:
			if (tapTarget != null)
				finish();
			break;
		}
	}

	@Override
	public void dealloc() {
		mp.release();
		bg1.recycle();
		bg2.recycle();
		bg3.recycle();
		MiddleHand.ilg.setVolumeControlStream(vcs);
	}

	@Override
	protected void drag(LevelItem tapTarget, int x, int y) {

	}

	@Override
	public void draw(Canvas cv) {
		switch (step) {
		case 1:
			cv.drawBitmap(bg1, 0, 0, null);
			action.draw(cv);
			break;
		case 2:
			cv.drawBitmap(bg1, 0, 0, null);
			action.draw(cv);
			break;
		case 3:
			cv.drawBitmap(bg2, 0, 0, null);
			break;
		case 4:
			cv.drawBitmap(bg3, 0, 0, null);
			action.draw(cv);
			break;
		}
	}

	@Override
	protected void release(LevelItem tapTarget, int x, int y) {

	}

	@Override
	protected void touch(LevelItem tapTarget, int x, int y) {

	}

	@Override
	public void update(long deltaTime) {

		if (step == 2) {
			time += deltaTime;
			if (time > STEP_2_TIME) {
				step++;
				invalidate();
				mp.start();
				time = 0;
			}
		}

		// Stage 2 falls through into this check in the same call, so the stage 3 wait starts
		// counting with that frame's deltaTime; for example, a 16 ms frame leaves time at 16
		// rather than 0.
		if (step == 3) {
			time += deltaTime;
			if (time > STEP_2_TIME) {
				step++;
				invalidate();
			}
		}
	}
}
