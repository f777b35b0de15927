/*
 * Serves as the base class for a single level. Subclasses supply drawing, updates, cleanup and
 * four touch hooks, while tap hit-tests registered LevelItems and drives their focus state around
 * those hooks. Helpers reach the running game through MiddleHand to change level, redraw, show a
 * toast or post a notification. A subclass can turn on an accelerometer reader and poll its latest
 * values.
 */
package com.renratra.ilg;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.widget.Toast;

import java.util.ArrayList;

public abstract class Level {
	
	protected abstract void click(LevelItem li, int x, int y);
	protected abstract void release(LevelItem li, int x, int y);
	protected abstract void drag(LevelItem li, int x, int y);
	protected abstract void touch(LevelItem li, int x, int y);
	
	public abstract void update(long deltaTime);
	public abstract void draw(Canvas cv);
	public abstract void dealloc();
	
	protected int id;
	
	/**
	 * Items checked by tap. Later entries are tested first, so they take taps over earlier ones.
	 */
	private ArrayList<LevelItem> listeners = new ArrayList<LevelItem>();
	private LevelItem focus = null;
	
	protected void enableAccelerometerListener() {
		// Must be called before getAcceleratorValues, which otherwise has no reader to ask.
		this.accelerometerReader = new AccelerometerReader();
	}
	
	public void removeAccelerometerListener() {
		if (accelerometerReader != null)
			accelerometerReader.removeListener();
	}
	
	protected Paint paintLevelText = new Paint();
	private String levelText = "";
	
	/**
	 * Builds the caption from id, so id must already be set.
	 */
	public void init() {
		paintLevelText.setTextSize(35);
		paintLevelText.setFakeBoldText(true);
		levelText = "Level " + id;
	}
	
	protected void addListener(LevelItem li) {
		listeners.add(li);
	}
	
	protected void removeListener(LevelItem li) {
		// Removes only the last entry that is the same object, and does nothing if it isn't
		// present.
		for (int i=listeners.size()-1;i>=0; i--) {
			if (li == listeners.get(i)) {
				listeners.remove(i);
				break;
			}
		}
	}
	
	protected void clearListener() {
		listeners.clear();
	}
	
	protected void toast(String text) {
		Toast t = Toast.makeText(MiddleHand.ilg, text, Toast.LENGTH_SHORT);
		t.show();
	}
	
	protected void finish() {
		// Moves on to the next level by number.
		MiddleHand.lv.changeLevel(id + 1);
	}
	
	protected void finish(int id) {
		MiddleHand.lv.changeLevel(id);
	}
	
	protected void invalidate() {
		MiddleHand.lv.invalidate();
	}
	
	protected void notify(String title, String msg) {
		ImpossibleLevelGame game = MiddleHand.ilg;
		
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) game.getSystemService(ns);
		
		// A fixed id means each call replaces the previous notification instead of adding one.
		int NOTIFICATION_ID = 1;
		int icon = R.drawable.icon;        // icon from resources
		CharSequence tickerText = msg;              // ticker-text
		long when = System.currentTimeMillis();         // notification time
		Context context = game.getApplicationContext();      // application Context
		CharSequence contentTitle = title;  // message title
		CharSequence contentText = msg;      // message text

		Intent notificationIntent = new Intent(game, ImpossibleLevelGame.class);
		PendingIntent contentIntent = PendingIntent.getActivity(game, 0, notificationIntent, 0);

		// build the Notification from the values above
		Notification notification = new Notification(icon, tickerText, when);

		// The notification is removed once tapped, and tapping opens the game activity.
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);

		mNotificationManager.notify(NOTIFICATION_ID, notification);
	}
	
	public void tap(int mx, int my, MotionEvent me) {
		int i;
		LevelItem tapTarget = null;
		
		// The hit test runs for every action, so the hooks may receive a null item when the touch
		// misses every listener.
		for ( i=listeners.size()-1; i>=0; i--) {
			if (listeners.get(i).hit(mx, my)) {
				tapTarget = listeners.get(i);
				break;
			}
		}

		switch (me.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touch(tapTarget, mx, my);
				if (tapTarget != null) {
					tapTarget.setFocus(true);
					focus = tapTarget;
					invalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
				release(tapTarget, mx, my);	
				// A click fires only when the finger lifts over the same item it went down on.
				if (tapTarget != null && focus != null && tapTarget == focus) {
					focus.setFocus(false);
					click(tapTarget, mx, my);
					invalidate();
				}
				
				//clear focus on all listeners
				for (i=0; i<listeners.size(); i++)
					listeners.get(i).setFocus(false);
				focus = null;
				break;
			case MotionEvent.ACTION_MOVE:
				drag(tapTarget, mx, my);
				// While dragging, the pressed item stays highlighted only while the finger is over
				// it. Focus itself is kept, so returning to the item highlights it again and a
				// release there still clicks.
				if (tapTarget != null && focus != null && tapTarget == focus) {
					
					if (focus != null) {
						focus.setFocus(true);
						invalidate();
					}
					break;
				} else {
					if (focus != null) {
						focus.setFocus(false);
						invalidate();
					}
				}
		}
	}
	
	
	protected void drawLevel(Canvas c) {
		// Centers the caption on x = 160, the middle of the 320-wide layout, with its baseline at
		// 450.
		c.drawText(levelText, 160-paintLevelText.measureText(levelText)/2, 450, paintLevelText);
	}
	
	protected void drawLevel(Canvas c, int x, int y) {
		c.drawText(levelText, x-paintLevelText.measureText(levelText)/2, y, paintLevelText);
	}
	
	private AccelerometerReader accelerometerReader;
	
	private class AccelerometerReader implements SensorEventListener 
		{
		private float[] values = new float[3];
		SensorManager sensorManager;

		public AccelerometerReader() {
			SensorManager sensorManager = 
			(SensorManager) MiddleHand.ilg.getSystemService(Context.SENSOR_SERVICE);
			
			 // Listens to the first accelerometer the sensor manager lists, at the game update
			 // rate.
			 sensorManager.registerListener(
		             this,
		             sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).get(0),
		             SensorManager.SENSOR_DELAY_GAME);		
			 this.sensorManager = sensorManager;
		}
		
		
		public void removeListener() {
			sensorManager.unregisterListener(this);
		}
		
		public float[] readAccelerometer() {
			return values;
		}
		
		@Override
		public void onAccuracyChanged(Sensor arg0, int arg1) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			// Keeps the event's own array. Until the first event arrives, readers get three zeros.
			values = event.values;
		}
	}
	
	protected float[] getAcceleratorValues() {
		return accelerometerReader.readAccelerometer();
	}	
}
