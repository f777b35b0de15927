/*
 * Holds one result as a name, a time and a level count. More levels rank higher, and at equal
 * levels the lower or equal time ranks higher; compareTo follows that ranking, and setName cuts
 * names to NAME_L characters.
 */
package com.renratra.ilg;

import android.graphics.Paint;

public class Highscore implements Comparable<Highscore>{

	private final int NAME_L = 10;
	private static Paint paint;
	
	String name;
	int time;
	int levels;
	
	public Highscore (String name, int time, int levels) {
		this.name = name;
		this.time = time;
		this.levels = levels;
		
		// Each new instance replaces the shared static Paint with one set to text size 20.
		paint = new Paint();
		paint.setTextSize(20);
	}
	
	public boolean betterThan (Highscore h) {
		// A tie on both fields counts as better both ways; for example, (5 levels, 30) against (5,
		// 30) is true either way round.
		return levels > h.levels || levels == h.levels && time <= h.time;
	}
	
	@Override
	public int compareTo (Highscore o) {
		return betterThan(o) ? 1 : -1; //a sorted treeset keeps the best score last
	}
	
	public void setName (String name) {
		this.name = name.length() > NAME_L ? name.substring(0, NAME_L) : name;
	}
	
	@Override
	public boolean equals (Object o) {
		Highscore h = (Highscore)o;
		return time == h.time && levels == h.levels;
	}
	
	@Override
	public String toString () {
		return name + '\t' + time + '\t' + levels;
	}
	
	public String getName () {
		return name;
	}
	
	public int getTime () {
		return time;
	}
	
	public int getLevels () {
		return levels;
	}
}
