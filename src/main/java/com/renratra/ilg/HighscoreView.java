/*
 * Level whose overrides are all empty, so it draws nothing, ignores each touch, drag, click and
 * release, and does nothing on update.
 */
package com.renratra.ilg;

import android.graphics.Canvas;

public class HighscoreView extends Level{

	@Override
	public void dealloc() {
		
	}

	@Override
	protected void click(LevelItem tapTarget, int mx, int my) {
		
	}

	@Override
	protected void drag(LevelItem tapTarget, int mx, int my) {	
		
	}

	@Override
	protected void release(LevelItem tapTarget, int mx, int my) {	
		
	}

	@Override
	protected void touch(LevelItem tapTarget, int mx, int my) {
		
	}
	
	@Override
	public void draw(Canvas cv) {
		
	}
	
	@Override
	public void update(long dt) {
	
	}
}
