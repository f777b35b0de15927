/*
 * Checks the game's rules piece by piece. It covers highscore ordering and the ten-slot table, and
 * region hit tests at their edges. It also covers the order of touch callbacks a level receives,
 * and level changes with the cleared-level maximum. The last checks are level-select scrolling
 * limits, text-field fitting and the one-shot text input.
 */
package com.renratra.ilg;

import static org.junit.Assert.*;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.renratra.ilg.Objects.Button;
import com.renratra.ilg.Objects.TextField;
import com.renratra.ilg.Objects.TopGrowingTextField;
import com.renratra.ilg.levels.Level5;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class RulesTest extends GameTest {
	/**
	 * Builds a ten-slot table from pairs of levels then time, padding the rest with empty entries
	 * of 999 secs and 0 levels. table(5, 100, 3, 30) holds p0 with 5 levels in 100 secs and p1
	 * with 3 levels in 30.
	 */
	private static Highscore[] table(int... levelsAndTimes) {
		Highscore[] h = new Highscore[10];
		for (int i = 0; i < 10; i++)
			h[i] = i * 2 < levelsAndTimes.length
					? new Highscore("p" + i, levelsAndTimes[i * 2 + 1], levelsAndTimes[i * 2])
					: new Highscore("", 999, 0);
		return h;
	}

	@Test
	public void highscoresRankLevelsFirstAndTiesCountAsBetter() {
		Highscore a = new Highscore("a", 50, 3);
		assertTrue(a.betterThan(new Highscore("b", 10, 2)));
		assertFalse(a.betterThan(new Highscore("b", 49, 3)));
		assertTrue(a.betterThan(new Highscore("b", 50, 3)));
		assertEquals(1, a.compareTo(new Highscore("b", 50, 3)));
		assertEquals(-1, a.compareTo(new Highscore("b", 10, 4)));
	}

	@Test
	public void highscoreTableKeepsTheBestTen() {
		HighscoreTable t = new HighscoreTable(table(5, 100, 3, 30));
		assertEquals(5, t.getBestScore().levels);
		// placementOf is 1-based. 4 levels in 10 secs falls between the 5-level and 3-level
		// entries, so it places second; an equal 5 levels in 100 secs places first, since ties
		// count as better.
		assertEquals(2, t.placementOf(new Highscore("x", 10, 4)));
		assertEquals(1, t.placementOf(new Highscore("x", 100, 5)));
		assertEquals(3, t.placementOf(new Highscore("x", 40, 3)));
		assertFalse(t.canAdd(new Highscore("x", 1000, 0)));
		assertEquals(-1, t.placementOf(new Highscore("x", 1000, 0)));
		// getScores holds entries worst first: empty entries fill the low indices, the 3-level
		// entry sits at 7 and the best at 9. A score that canAdd refuses leaves the table as it
		// was.
		t.add(new Highscore("x", 10, 6));
		assertEquals("x", t.getBestScore().name);
		Highscore[] all = t.getScores();
		assertEquals(3, all[7].levels);
		assertEquals(0, all[0].levels);
		assertEquals(0, all[1].levels);
		t.add(new Highscore("y", 1000, 0));
		assertEquals(3, t.getScores()[7].levels);
	}

	@Test
	public void regionsHitUpToTheirEdgesAndMove() {
		// Edges count as inside: with x, y, w, h of 10, 20, 30, 40, the hits run from (10, 20) to
		// (40, 60), and one pixel past any edge misses.
		Region r = new Region_Rectangle(10, 20, 30, 40);
		assertTrue(r.hit(10, 20) && r.hit(40, 60));
		assertFalse(r.hit(9, 30) || r.hit(41, 30) || r.hit(20, 19) || r.hit(20, 61));
		r.move(5, -5);
		assertTrue(r.hit(45, 55));
		assertFalse(r.hit(12, 30));
		r.moveTo(100, 100);
		assertTrue(r.hit(100, 100) && r.hit(130, 140));
		assertFalse(r.hit(45, 55));

		// The circle hits on its radius: (57, 57) gives 7² + 7² = 98 ≤ 100, while (58, 58) gives
		// 128 and misses.
		Region c = new Region_Circle(50, 50, 10);
		assertTrue(c.hit(60, 50) && c.hit(50, 40) && c.hit(57, 57));
		assertFalse(c.hit(58, 58) || c.hit(61, 50));
		c.move(10, 0);
		assertTrue(c.hit(70, 50));
		assertFalse(c.hit(45, 50));
		c.moveTo(0, 0);
		assertTrue(c.hit(-10, 0));
		assertFalse(c.hit(60, 50));
	}

	/**
	 * Records each touch callback with the item it came for, or "-" when none, so the dispatch
	 * order can be checked.
	 */
	private static class Recorder extends Level {
		List<String> calls = new ArrayList<String>();
		Button a, b;

		Recorder() {
			a = new Button(MiddleHand.get(R.drawable.level19_1), 0, 0);
			b = new Button(MiddleHand.get(R.drawable.level19_2), 100, 0);
			addListener(a);
			addListener(b);
		}

		private String name(LevelItem li) { return li == a ? "a" : li == b ? "b" : "-"; }
		protected void click(LevelItem li, int x, int y) { calls.add("click " + name(li)); }
		protected void release(LevelItem li, int x, int y) { calls.add("release " + name(li)); }
		protected void drag(LevelItem li, int x, int y) { calls.add("drag " + name(li)); }
		protected void touch(LevelItem li, int x, int y) { calls.add("touch " + name(li)); }
		public void update(long dt) {}
		public void draw(Canvas cv) {}
		public void dealloc() {}
	}

	@Test
	public void tapClicksOnlyWhenReleasedOnThePressedItem() {
		start();
		Recorder r = new Recorder();
		game.menuResume();
		MiddleHand.lv.changeLevel(r);
		// The pressed button loses focus when the pointer moves off it, regains it on moving back,
		// and drops it on release.
		down(10, 10);
		assertTrue(r.a.getFocus());
		move(200, 200);
		assertFalse(r.a.getFocus());
		move(10, 10);
		assertTrue(r.a.getFocus());
		up(10, 10);
		assertFalse(r.a.getFocus());
		down(10, 10);
		up(110, 10);
		tap(200, 200);
		// The press on a gives touch a. Moving off gives drag with no item, and moving back gives
		// drag a; release over a gives release a, then click a. A press on a released over b gives
		// only release b, and a tap on empty space names no item.
		assertEquals("[touch a, drag -, drag a, release a, click a, touch a, release b, touch -, release -]",
				r.calls.toString());
	}

	@Test
	public void changeLevelRecordsWhereThePlayerCameFrom() {
		// Leaving 5 for 8 records 5 as the previous level and raises the maximum to 7, one below
		// the new level; a move down to 2 leaves it unchanged.
		play(5);
		MiddleHand.lv.changeLevel(8);
		assertEquals(5, Stater.getPreviousLevel());
		assertEquals(7, Levels.maxClearedLevel);
		MiddleHand.lv.changeLevel(2);
		assertEquals(7, Levels.maxClearedLevel);
		// With the flag cleared, a change keeps 8 as the previous level, and the flag is set back
		// to true afterwards.
		MiddleHand.lv.updatePreviousLevelOnLevelChange = false;
		MiddleHand.lv.changeLevel(5);
		assertEquals(8, Stater.getPreviousLevel());
		assertTrue(MiddleHand.lv.updatePreviousLevelOnLevelChange);
		assertTrue(level() instanceof Level5);
		MiddleHand.lv.changeLevel(43);
		assertTrue(level() instanceof VictoryScreen);
		assertEquals(42, Levels.maxClearedLevel);
		// updateMaxClearedLevel only ever raises the value.
		Levels.updateMaxClearedLevel(3);
		assertEquals(42, Levels.maxClearedLevel);
	}

	@Test
	public void levelSelectScrollsWithinItsBounds() {
		play(1);
		Levels.updateMaxClearedLevel(42);
		game.menuSelect();
		// Dragging down at the top does not scroll, so level 2 is still at its unscrolled
		// position.
		drag(160, 300, 160, 340, 10); // content never goes below its start
		tap(94, 30);
		assertEquals(2, current());
		game.menuSelect();
		down(160, 300);
		move(160, 200);
		move(160, 100);
		// Level 41 is in row 8, at 64 × 8 + 30 = 542 px before scrolling; after the 96 px scroll
		// it is tapped at 446.
		up(160, 100); // scrolled up by 96 at most
		tap(30, 446); // level 41, at 512 before the scroll
		assertEquals(41, current());
	}

	@Test
	public void textFieldsFitTheirText() {
		start();
		// The text is trimmed and cut to what fits the field's width, so only a shorter prefix of
		// it remains.
		TextField f = new TextField(20, 0, 0, 60, 30);
		f.setText("  abcdefghijklmnop  ");
		assertTrue(f.getText().length() > 0 && "abcdefghijklmnop".startsWith(f.getText()));
		assertTrue(f.getText().length() < 16);
		// The top-growing field keeps the whole text and extends above y 200 to wrap it. Emptied,
		// it no longer reaches 170 but still covers 200.
		TopGrowingTextField g = new TopGrowingTextField(20, 0, 200, 100, 30);
		g.setText("a bb ccc dddd eeeee ffffff");
		assertEquals("a bb ccc dddd eeeee ffffff", g.getText());
		assertTrue(g.hit(5, 170));
		g.setText("");
		assertFalse(g.hit(5, 170));
		assertTrue(g.hit(5, 200));
	}

	@Test
	public void staterInputIsConsumed() {
		// Input is trimmed, and reading it consumes it, so hasInput turns false after one read.
		Stater.setInput("  word ");
		assertTrue(Stater.hasInput());
		assertEquals("word", Stater.getInput());
		assertFalse(Stater.hasInput());
		assertEquals("", Stater.getInput());
	}
}
