/*
 * Keeps the highscore list in a TreeSet ordered by Highscore.compareTo, so iteration runs worst to
 * best, and turns it into arrays, placements and display text. compareTo never returns 0, so tied
 * scores are all kept. The text builders collect lines worst-first and then emit them in reverse,
 * putting the best on top.
 */
package com.renratra.ilg;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

public class HighscoreTable {

	TreeSet<Highscore> scores = new TreeSet<Highscore>();
	
	public HighscoreTable (Highscore[] score) {
		for (int i = 0; i < score.length; i++)
			scores.add(score[i]);
	}
	
	/**
	 * Inserts, then drops the first (worst) entry so the size stays the same; a score worse than
	 * every entry is itself removed.
	 */
	public void add (Highscore score) {
		scores.add(score);
		Iterator<Highscore> it = scores.iterator();
		it.next(); //move it beyond one minimum
		it.remove(); //remove it
	}
	
	/**
	 * True once the score beats any stored entry, even just the worst.
	 */
	public boolean canAdd (Highscore score) {
		Iterator<Highscore> it = scores.iterator();
		while (it.hasNext())
			if (score.betterThan(it.next()))
				return true;
		return false;
	}
	
	/**
	 * Only 1 to 10 get an ordinal; any other value keeps the fallback text.
	 */
	public String formatNumberPlacementToString (int placement) {
		String s = "the highscore";
		switch (placement) {
		case 1: s = "1st place"; break;
		case 2: s = "2nd place"; break;
		case 3: s = "3rd place"; break;
		case 4: s = "4th place"; break;
		case 5: s = "5th place"; break;
		case 6: s = "6th place"; break;
		case 7: s = "7th place"; break;
		case 8: s = "8th place"; break;
		case 9: s = "9th place"; break;
		case 10: s = "10th place"; break;
		}
		return s;
	}
	
	public int placementOf (Highscore score) {
		if (canAdd(score)) {
			Highscore[] scores = getScores();
			// Walks from the best slot down, and the first one beaten sets the place; with 10
			// slots, beating index 9 gives 1st, and beating index 8 but not 9 gives 2nd.
			for (int i = Stater.NUMBER_OF_HIGHSCORES-1; i >= 0; i--) 
				if (score.betterThan(scores[i])) 
					return Stater.NUMBER_OF_HIGHSCORES-i;
			return -1;
		}
		return -1;
	}
	
	public String toNameString () {
		ArrayList<String> lines = new ArrayList<String>();
		Iterator<Highscore> it = scores.iterator();
		int i = 0;
		while (it.hasNext()) {
			// Rank counts down from the slot count while iterating worst to best, so with 10 slots
			// the first entry is 10; a one-digit rank gets a leading space.
			String prefix = "" + (Stater.NUMBER_OF_HIGHSCORES-i);
			prefix = Stater.NUMBER_OF_HIGHSCORES-i < 10 ? " " + prefix : prefix;
			lines.add( prefix + "\t" + it.next().name + '\n');
			i++;
		}

		StringBuilder invert = new StringBuilder();
		invert.append(" # Name\n");
		for (int j = lines.size()-1; j >= 0; j--)
			invert.append(lines.get(j));
		
		return invert.toString();
	}
	
	public String toTimeString () {
		ArrayList<String> lines = new ArrayList<String>();
		Iterator<Highscore> it = scores.iterator();
		while (it.hasNext()) {
			lines.add( it.next().time + "\n");
		}

		StringBuilder invert = new StringBuilder();
		invert.append("Time \n");
		for (int j = lines.size()-1; j >= 0; j--)
			invert.append(lines.get(j));
		
		return invert.toString();
	}
	
	public String toLevelsString () {
		ArrayList<String> lines = new ArrayList<String>();
		Iterator<Highscore> it = scores.iterator();
		while (it.hasNext()) {
			lines.add( it.next().levels + "\n");
		}

		StringBuilder invert = new StringBuilder();
		invert.append("Levels\n");
		for (int j = lines.size()-1; j >= 0; j--)
			invert.append(lines.get(j));
		
		return invert.toString();
	}
	
	public Highscore getBestScore () {
		Highscore[] score = getScores();
		// The array is filled worst-first, so its last slot holds the best.
		return score[score.length-1];
	}
	
	public Highscore[] getScores () {
		Highscore[] score = new Highscore[Stater.NUMBER_OF_HIGHSCORES];
		Iterator<Highscore> it = scores.iterator();
		int i = 0;
		while (it.hasNext()) {
			score[i] = it.next();
			i++;
		}
		return score;
	}
	
	/**
	 * Every view must be a TextView; the rank view only gets its colour set.
	 */
	public static void set (Highscore highscore, View rank, View name, View levels, View time) {
		((TextView)rank).setTextColor(Color.WHITE);
		((TextView)name).setText(highscore.name);
		((TextView)name).setTextColor(Color.WHITE);
		((TextView)levels).setText("" + highscore.levels);
		((TextView)time).setText("" + highscore.time);
		((TextView)time).setTextColor(Color.WHITE);
	}
	
	
}
