package com.renratra.ilg;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.openfeint.api.resource.Leaderboard;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the game as Android does and plays it through its own views: touches go to the view on
 * screen, dialogs are answered through their buttons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp")
public abstract class GameTest {
	protected ActivityController<ImpossibleLevelGame> controller;
	protected ImpossibleLevelGame game;

	@Before
	public void resetProcessState() {
		// Static state lives as long as the process, which Robolectric shares between tests.
		Levels.maxClearedLevel = 1;
		Stater.getInput();
		Leaderboard.server.clear();
	}

	protected ImpossibleLevelGame start() {
		controller = Robolectric.buildActivity(ImpossibleLevelGame.class).setup();
		return game = controller.get();
	}

	/** Starts the game, resumes and changes to level n as a finished level does. */
	protected Level play(int n) {
		return play(n, false);
	}

	protected Level play(int n, boolean accelerometer) {
		start();
		if (accelerometer)
			addAccelerometer();
		game.menuResume();
		return goTo(n);
	}

	protected static Level goTo(int n) {
		MiddleHand.lv.changeLevel(n);
		return level();
	}

	protected static Level level() {
		return MiddleHand.lv.level;
	}

	protected static int current() {
		return MiddleHand.lv.getCurrentLevel();
	}

	protected LevelView shown() {
		return (LevelView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
	}

	protected void send(int action, int x, int y) {
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
		shown().dispatchTouchEvent(e);
		e.recycle();
		idle();
	}

	protected void down(int x, int y) { send(MotionEvent.ACTION_DOWN, x, y); }
	protected void move(int x, int y) { send(MotionEvent.ACTION_MOVE, x, y); }
	protected void up(int x, int y) { send(MotionEvent.ACTION_UP, x, y); }

	protected void tap(int x, int y) {
		down(x, y);
		up(x, y);
	}

	/** Presses at one point, moves in steps of at most step px, and lifts at the other. */
	protected void drag(int x0, int y0, int x1, int y1, int step) {
		down(x0, y0);
		int n = Math.max(1, (int) Math.ceil(Math.hypot(x1 - x0, y1 - y0) / step));
		for (int i = 1; i <= n; i++)
			move(x0 + (x1 - x0) * i / n, y0 + (y1 - y0) * i / n);
		up(x1, y1);
	}

	protected void back() {
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** From the main menu, picks level n in Level select. */
	protected void select(int n) {
		tap(90, 100);
		tap(64 * ((n - 1) % 5) + 30, 64 * ((n - 1) / 5) + 30);
	}

	/** Taps a level's text field, types into its dialog, and lets the level read the text. */
	protected void enter(int x, int y, String text) {
		tap(x, y);
		type(text);
		level().update(0);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static String dialogText() {
		return "" + shadowOf(dialog()).getMessage();
	}

	protected static void answer(int which) {
		dialog().getButton(which).performClick();
		idle();
	}

	protected static void yes() { answer(DialogInterface.BUTTON_POSITIVE); }

	/** Types into the text dialog that a TextField opened and presses OK. */
	protected static void type(String text) {
		FrameLayout fl = (FrameLayout) shadowOf(dialog()).getView();
		((EditText) fl.getChildAt(0)).setText(text);
		yes();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected SensorManager sensors() {
		return (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
	}

	/** Gives the device the accelerometer that Robolectric's lacks. */
	protected void addAccelerometer() {
		shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
	}

	protected void tilt(float x, float y, float z) {
		SensorManager sm = sensors();
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { x, y, z }).build());
	}
}
