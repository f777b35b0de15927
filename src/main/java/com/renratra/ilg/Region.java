/*
 * Abstract shape contract: a point hit test and two coordinate-taking move operations.
 */
package com.renratra.ilg;

public abstract class Region {
	public abstract boolean hit(int x, int y);
	public abstract void move(int x, int y);
	public abstract void moveTo(int x, int y);	
}
