/*
 * Groups Region hitboxes so they move together and are hit-tested as one; move and moveTo go to
 * every region, and hit is true as soon as any region reports a hit.
 */
package com.renratra.ilg;

import java.util.ArrayList;

public class Area {
	
	ArrayList<Region> hitbox = new ArrayList<Region>();
	
	public Area () {
		
	}
	
	public Area (Region r) {
		hitbox.add(r);
	}
	
	public void move(int x, int y) {
		for (int i = 0; i < hitbox.size(); i++)
			hitbox.get(i).move(x, y);
	}
	
	public void moveTo(int x, int y) {
		for (int i = 0; i < hitbox.size(); i++) 
			hitbox.get(i).moveTo(x, y);
	}
	
	public void add(Region r) {
		hitbox.add(r);
	}
	
	public void clear() {
		hitbox.clear();
	}
	
	public boolean hit (int mx, int my) {
		for (int i = 0; i < hitbox.size(); i++) 
			if (hitbox.get(i).hit(mx, my))
				return true;
		return false;
	}
}
