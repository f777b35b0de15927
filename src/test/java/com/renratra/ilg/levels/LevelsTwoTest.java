/*
 * Plays levels 22 to 42 as a player would. For the harder levels the moves are computed from what
 * the level shows. A weighted A* search solves level 42's sliding puzzle from pixels read off the
 * rendered screen. A breadth-first search through level 40's maze steers the stick towards the
 * nearest cherry, reading its private fields by reflection. Several tests add an accelerometer
 * before starting so that tilt can feed it, and time is advanced by calling update with chosen
 * milliseconds.
 */
package com.renratra.ilg.levels;

import static org.junit.Assert.*;


import com.renratra.ilg.GameTest;
import com.renratra.ilg.LevelItem;
import com.renratra.ilg.Objects.Button;
import com.renratra.ilg.Objects.Circle;

import org.junit.Test;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

/** Levels 22-42, each won from its start by the player's moves. */
public class LevelsTwoTest extends GameTest {
	@Test
	public void level22() {
		// Left untouched, the level drops back to 21 within 100 updates of 1000 ms.
		Level22 l = (Level22) play(22);
		for (int i = 0; i < 100 && current() == 22; i++)
			l.update(1000);
		assertEquals(21, current());
		l = (Level22) goTo(22);
		// Once the ball has fallen to y 200 or lower, a press on it wins.
		while (l.ball.getY() < 200)
			l.update(1000);
		down(l.ball.getX(), l.ball.getY());
		assertEquals(23, current());
	}

	@Test
	public void level23() {
		Level23 l = (Level23) play(23);
		// Four taps followed by 1000 ms of waiting drop the level to 22 with a toast. After only
		// 900 ms, the tap at (90, 85) still counts.
		for (int i = 0; i < 4; i++)
			tap(259, 340);
		l.update(1000);
		assertEquals(22, current());
		assertEquals("Don't tell me you hesitated?!", toast());
		l = (Level23) goTo(23);
		for (int i = 0; i < 4; i++)
			tap(259, 340);
		l.update(900);
		tap(90, 85);
		assertEquals(24, current());
	}

	@Test
	public void level24() {
		play(24);
		// The search button checks a wrong term. The right phrase advances during the update that
		// enter runs, with no tap.
		enter(160, 143, "hello");
		tap(97, 177);
		assertEquals("Connection error.. or wrong search term.", toast());
		enter(160, 143, "fat kid sat on his cats tail");
		assertEquals(25, current());
	}

	@Test
	public void level25() {
		Level25 l = (Level25) play(25);
		// Tapping order out of turn resets step to 0; tapping every circle of order in turn wins.
		tap(l.order.get(0).getX(), l.order.get(0).getY());
		tap(l.order.get(2).getX(), l.order.get(2).getY());
		assertEquals(0, l.step);
		for (Circle c : l.order)
			tap(c.getX(), c.getY());
		assertTrue(level() instanceof Level26);
	}

	@Test
	public void level26() {
		play(26);
		// After a tap at the centre and back to the main menu, the Resume button at (220, 40)
		// starts 27.
		tap(160, 240);
		back();
		tap(220, 40);
		assertEquals(27, current());
		assertTrue(level() instanceof Level27);
	}

	@Test
	public void level27() {
		Level27 l = (Level27) play(27);
		tap(292, 32);
		// After the tap at (292, 32), pressing the first button held in fd drops the level to 26
		// with a toast.
		Button a = (Button) (Object) ((Object[]) l.fd)[0];
		tap(a.getX() + 20, a.getY() + 20);
		assertTrue(level() instanceof Level26);
		assertEquals("Not quite the word we were looking for..", toast());
		l = (Level27) goTo(27);
		tap(292, 32);
		// After 8000 ms, pressing the buttons of word in list order, 20 px into each, advances.
		l.update(8000);
		for (Object o : (List<?>) l.word) {
			Button b = (Button) o;
			tap(b.getX() + 20, b.getY() + 20);
		}
		assertEquals(28, current());
	}

	@Test
	public void level28() {
		play(28);
		// Four taps at one spot drop the level to 27. A press at (40, 220) followed by 14 moves
		// between it and (200, 380) wins without any release.
		for (int i = 0; i < 4; i++)
			tap(100, 300);
		assertEquals(27, current());
		goTo(28);
		down(40, 220);
		for (int i = 0; i < 14; i++)
			move(i % 2 == 0 ? 200 : 40, i % 2 == 0 ? 380 : 220);
		assertEquals(29, current());
	}

	@Test
	public void level29() {
		play(29);
		// Level 9's button sequence, with the same 20 px offset, wins here too.
		tap(160, 440);
		tap(195, 310); // 2 before 1
		assertEquals("fail", toast());
		for (int[] b : LevelsOneTest.LEVEL9_BUTTONS)
			tap(b[0] + 20, b[1] + 20);
		assertEquals(30, current());
	}

	/**
	 * Taps twice on every cell marked 2 in the 8 by 7 target. Cells lie 35 px apart across from x
	 * 44 and 37 px apart down from y 49.
	 */
	private void pushDown(int[][] target) {
		for (int i = 0; i < 8; i++)
			for (int j = 0; j < 7; j++)
				if (target[i][j] == 2) {
					tap(44 + 35 * i, 49 + 37 * j);
					tap(44 + 35 * i, 49 + 37 * j);
				}
	}

	@Test
	public void level30() {
		Level30 l = (Level30) play(30, true); // level 31 reads the accelerometer
		tap(79, 86);
		tap(79, 86); // a spike inside the frame
		tap(240, 426);
		tap(240, 426); // the reset spike lifts it again
		// Pushing down the square's cells sets levelState to 1, and the smiley and the 30 then
		// finish the level.
		pushDown(l.targetSquare);
		assertEquals(1, l.levelState);
		pushDown(l.targetSmiley);
		pushDown(l.target30);
		assertEquals(31, current());
	}

	@Test
	public void level31() {
		Level31 l = (Level31) play(31, true);
		tilt(0, -9, 0);
		l.update(10);
		l.update(300); // flipped without holding the cloud
		assertFalse(l.win);
		// A press with a slight move holds the cloud while the tilt is reversed and time runs;
		// after release, a press at (235, 315) advances.
		down(150, 150);
		move(155, 150);
		tilt(0, 9, 0);
		l.update(10);
		l.update(300);
		up(155, 150);
		down(235, 315);
		assertEquals(32, current());
	}

	@Test
	public void level32() {
		Level32 l = (Level32) play(32, true); // its apple leads to 31, which reads the accelerometer
		tap(100, 315);
		tap(100, 315); // the spike all the way down
		tap(240, 263); // android
		assertEquals("Good choice! But it is not enough to beat level 32...", toast());
		tap(245, 65); // the spoon's head bends
		tap(l.order.get(1).getX(), l.order.get(1).getY());
		assertEquals(1, l.step);
		for (Circle c : l.order)
			tap(c.getX(), c.getY());
		for (int i = 0; i < 5; i++) {
			tap(189, 170);
			tap(70, 300);
		}
		// Back in level 17 through Level select, moving the hammer and tapping at (50, 430) leads
		// to 33.
		back();
		select(17);
		drag(90, 430, 150, 180, 15); // the hammer that covered the chest
		tap(50, 430);
		assertEquals(33, current());

		// In a fresh level 32, the apple sends the player to 31 with a toast.
		goTo(32);
		tap(204, 304); // apple
		assertEquals(31, current());
		assertEquals("Really?!", toast());
	}

	@Test
	public void level33() {
		play(33);
		tap(111, 42);
		tap(156, 184); // a blue shirt
		int[][] ballThenShirt = { { 158, 28 }, { 156, 184 }, { 77, 72 }, { 154, 218 }, { 47, 103 }, { 151, 252 } };
		for (int[] p : ballThenShirt)
			tap(p[0], p[1]);
		assertEquals(34, current());
	}

	@Test
	public void level34() throws Exception {
		play(34);
		tap(145, 215); // a seconds bit
		// If the minute may change during the taps, waiting 6 seconds moves into the next minute,
		// so the digits read below match the clock.
		if (Calendar.getInstance().get(Calendar.SECOND) > 55)
			Thread.sleep(6000);
		Calendar c = Calendar.getInstance();
		int[] digits = { c.get(Calendar.HOUR_OF_DAY) / 10, c.get(Calendar.HOUR_OF_DAY) % 10, c.get(Calendar.MINUTE) / 10, c.get(Calendar.MINUTE) % 10 };
		// Columns for hour tens, hour units, minute tens and minute units lie 26 px apart from x
		// 41, and bit b of a digit sits at y 215 - 26 × b. So digit 5, binary 0101, taps bits 0
		// and 2.
		for (int col = 0; col < 4; col++)
			for (int bit = 0; bit < 4; bit++)
				if ((digits[col] >> bit & 1) == 1)
					tap(41 + 26 * col, 215 - 26 * bit);
		if (current() == 34)
			tap(145, 215); // at 00:00 no clock bit is set
		assertEquals(35, current());
	}

	@Test
	public void level35() {
		play(35, true);
		enter(175, 388, "level 1");
		tap(280, 388);
		assertEquals("Wrong password", toast());
		enter(175, 388, "m");
		tap(280, 388);
		assertEquals(36, current());
	}

	@Test
	public void level36() {
		Level36 l = (Level36) play(36, true);
		List<?> balls = l.balls;
		// Pressing the second ball first is the wrong order and drops the level to 35.
		Button b = (Button) balls.get(1);
		tap(b.getX() + 23, b.getY() + 23);
		assertEquals(35, current());
		assertEquals("Wrong order!", toast());

		l = (Level36) goTo(36);
		// After 3500 ms, a tilt of -5 turns the hourglass, and another 3500 ms no longer end the
		// level; pressing the balls in list order then wins.
		l.update(3500);
		tilt(0, -5, 0);
		l.update(0); // the hourglass turned over
		l.update(3500);
		assertEquals(36, current());
		for (Object o : l.balls) {
			b = (Button) o;
			tap(b.getX() + 23, b.getY() + 23);
		}
		assertEquals(37, current());
	}

	/** The top-left corner of a key's hitbox, which a respawned key puts at (x-15, y-40). */
	private static int[] corner(Object key) {
		// Scans row by row from x -100, so the first hit is the hitbox's top-left corner; null if
		// the key covers no point on screen.
		for (int y = 0; y < 480; y++)
			for (int x = -100; x < 320; x++)
				if (((LevelItem) key).hit(x, y))
					return new int[] { x, y };
		return null;
	}

	private static void awaitKey(Level37 l, Object key) {
		// Advances time in 250 ms steps, at most 400 of them (100 s), until the given key is the
		// active one.
		for (int i = 0; i < 400 && l.activeKey != key; i++)
			l.update(250);
		assertSame(key, l.activeKey);
	}

	/**
	 * Drags a freshly spawned key onto the lock, then lets it turn 10 degrees at a time, nudging
	 * it in place after each turn, until the lock takes it or rejects it and it dies.
	 */
	private void tryLock(Level37 l) {
		Object key = l.activeKey;
		int[] c = corner(key);
		// Grabs the key 30 px right of and 80 px below its corner, and drags it onto the lock at
		// (165, 305) in steps of at most 20 px.
		drag(c[0] + 30, c[1] + 80, 165, 305, 20);
		// Up to 60 rounds of 25 ms, each followed by a press, move and release in place, until
		// another key is active or the level is left.
		for (int i = 0; i < 60 && l.activeKey == key && current() == 37; i++) {
			l.update(25);
			down(165, 305);
			move(165, 305);
			up(165, 305);
		}
	}

	@Test
	public void level37() {
		Level37 l = (Level37) play(37);
		Object first = ((Object[]) l.keys)[0];
		awaitKey(l, first);
		tryLock(l);
		assertEquals(37, current()); // the wrong key was rejected and died
		awaitKey(l, first);
		int[] c = corner(first);
		// A rejected key respawns on its row, with its corner between x 35 and 204 and y 340 to
		// 349.
		assertTrue(c[0] >= 35 && c[0] <= 204 && c[1] >= 340 && c[1] <= 349); // back on the spawn row

		awaitKey(l, l.goldenKey); // 36 keys left alone
		tryLock(l);
		assertEquals(38, current());
	}

	/**
	 * Pairs of 1-based nail numbers, read two at a time, to join with the rubber.
	 */
	private static final int[] CHICKEN = { 1, 2, 1, 47, 2, 3, 3, 4, 3, 34, 4, 5, 5, 6, 6, 7, 7, 8, 8, 9, 9, 10, 10, 11,
			11, 12, 12, 13, 13, 14, 14, 15, 15, 16, 16, 17, 17, 18, 18, 19, 19, 20, 20, 21, 21, 22, 22, 23, 23, 24, 23, 32,
			24, 25, 25, 26, 25, 33, 26, 27, 27, 28, 27, 36, 28, 29, 28, 40, 29, 30, 30, 31, 31, 32, 32, 33, 34, 35, 35, 36,
			36, 37, 37, 38, 38, 39, 39, 40, 40, 41, 41, 42, 42, 43, 43, 44, 44, 45, 45, 46, 45, 47, 47, 48 };

	@Test
	public void level38() {
		Level38 l = (Level38) play(38);
		List<?> nails = l.nails;
		// A tap at (60, 80) toggles mode between 0 and 1, but a release there after a press
		// elsewhere does not.
		tap(60, 80);
		assertEquals(1, l.mode); // the rubber
		tap(60, 80);
		assertEquals(0, l.mode);
		down(160, 400);
		up(60, 80); // a release in the switch after a touch elsewhere
		assertEquals(0, l.mode);
		for (int i = 0; i < CHICKEN.length; i += 2) {
			Button a = (Button) nails.get(CHICKEN[i] - 1), b = (Button) nails.get(CHICKEN[i + 1] - 1);
			// Each pair is a press on one nail, a move to the other and a release, 6 and 8 px into
			// each button.
			down(a.getX() + 6, a.getY() + 8);
			move(b.getX() + 6, b.getY() + 8);
			up(b.getX() + 6, b.getY() + 8);
		}
		assertTrue(l.win);
		tap(160, 400);
		assertEquals(39, current());
	}

	@Test
	public void level39() {
		Level39 l = (Level39) play(39);
		// Pressing at the bottom and moving up, then holding while time runs in 100 ms steps until
		// step is TURNING, lets a move to the right win.
		down(190, 450);
		move(190, 270);
		for (int i = 0; i < 1000 && l.step != Level39.Step.TURNING; i++)
			l.update(100);
		move(310, 200);
		assertEquals(40, current());
	}

	@Test
	public void level41() {
		// Typing "level 1" in level 35 opens a Level1 whose button alone leaves 41 as the current
		// level. After holding the hatch while tilting, the same button advances to 42.
		play(41, true);
		tap(160, 240);
		assertEquals(41, current());
		back();
		select(35);
		enter(175, 388, "level 1");
		tap(280, 388);
		assertTrue(level() instanceof Level1);
		tap(150, 400); // without the win
		assertEquals(41, current());

		back();
		select(35);
		enter(175, 388, "level 1");
		tap(280, 388);
		Level1 one = (Level1) level();
		down(290, 460); // the hatch over the cloud
		move(291, 460);
		tilt(0, -9, 0);
		one.update(10);
		one.update(300);
		up(291, 460);
		tap(150, 400);
		assertEquals(42, current());
	}

	/** Each tile's colour, by its place in the solved picture. */
	private static final int[] TILES = { 0xC62828, 0xAD1457, 0x6A1B9A, 0x4527A0, 0x283593, 0x1565C0, 0x0277BD,
			0x00838F, 0x00695C, 0x2E7D32, 0x558B2F, 0x9E9D24, 0xF9A825, 0xFF8F00, 0xEF6C00 };

	/** Reads the board off the screen as a player does: cell r*4+c holds a tile's place, 15 the gap. */
	private long readBoard() {
		// Samples each cell 66 px apart from (28, 104). A colour that matches no tile marks the
		// gap as 15, and four bits per cell pack all 16 cells into one long with cell 0 lowest.
		Bitmap b = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		shown().draw(new Canvas(b));
		long board = 0;
		for (int cell = 0; cell < 16; cell++) {
			int rgb = b.getPixel(28 + 66 * (cell % 4), 104 + 66 * (cell / 4)) & 0xFFFFFF, tag = 15;
			for (int t = 0; t < 15; t++)
				if (TILES[t] == rgb)
					tag = t;
			board |= (long) tag << (4 * cell);
		}
		return board;
	}

	private static int tagAt(long board, int cell) {
		// Reads the 4-bit tag of a cell; for cell 2 these are bits 8 to 11.
		return (int) (board >> (4 * cell) & 15);
	}

	/**
	 * Sums each tile's Manhattan distance from its solved cell, skipping the gap, so 0 means
	 * solved. For example, tag 5 at cell 0 adds |1 - 0| + |1 - 0| = 2.
	 */
	private static int distance(long board) {
		int d = 0;
		for (int cell = 0; cell < 16; cell++) {
			int t = tagAt(board, cell);
			if (t != 15)
				d += Math.abs(t % 4 - cell % 4) + Math.abs(t / 4 - cell / 4);
		}
		return d;
	}

	/** A weighted A* search: the cells to slide into the gap, in turn. */
	private static List<Integer> solve(long start) {
		// from and moved record each board's parent and the cell slid to reach it, so the path can
		// be walked back. depth also serves as the set of boards already seen.
		Map<Long, Long> from = new HashMap<Long, Long>();
		Map<Long, Integer> moved = new HashMap<Long, Integer>(), depth = new HashMap<Long, Integer>();
		// Ordered by depth plus three times the distance, which gives up a shortest solution for a
		// faster search.
		PriorityQueue<long[]> open = new PriorityQueue<long[]>((x, y) -> Long.compare(x[0], y[0]));
		depth.put(start, 0);
		open.add(new long[] { 3L * distance(start), start });
		while (!open.isEmpty()) {
			long board = open.poll()[1];
			if (distance(board) == 0) {
				List<Integer> path = new ArrayList<Integer>();
				for (long b = board; b != start; b = from.get(b))
					path.add(moved.get(b));
				Collections.reverse(path);
				return path;
			}
			int gap = 0;
			while (tagAt(board, gap) != 15)
				gap++;
			// The neighbours above, below, left and right. Left and right become -1 at a row edge,
			// and any n outside 0 to 15 is skipped.
			for (int n : new int[] { gap - 4, gap + 4, gap % 4 > 0 ? gap - 1 : -1, gap % 4 < 3 ? gap + 1 : -1 }) {
				if (n < 0 || n > 15)
					continue;
				long t = tagAt(board, n);
				// Clears both nibbles, puts 15 at n and puts the moved tile's tag at the old gap.
				long next = board & ~(15L << (4 * n)) & ~(15L << (4 * gap)) | 15L << (4 * n) | t << (4 * gap);
				// A board is queued only the first time it is reached, even if a shorter path to
				// it turns up later.
				if (!depth.containsKey(next)) {
					depth.put(next, depth.get(board) + 1);
					from.put(next, board);
					moved.put(next, n);
					open.add(new long[] { depth.get(next) + 3L * distance(next), next });
				}
			}
		}
		// Returns null only when the queue empties, which happens when the start board cannot
		// reach the solved one.
		return null;
	}

	@Test
	public void level42() {
		play(42);
		tap(35, 55); // the giraffe hides the picture
		List<Integer> moves = solve(readBoard());
		// Each move presses the tile in that cell, at cells 66 px apart from (57, 133); a press
		// alone slides it.
		for (int cell : moves)
			down(57 + 66 * (cell % 4), 133 + 66 * (cell / 4));
		assertTrue(level() instanceof com.renratra.ilg.VictoryScreen);
	}

	/** Level40 keeps its maze, player and cherries private: the test reads them as the player sees them. */
	private static Object read(Object o, Class<?> c, String name) throws Exception {
		java.lang.reflect.Field f = c.getDeclaredField(name);
		// setAccessible lets the test read private fields, and passing null for o reads a static
		// one.
		f.setAccessible(true);
		return f.get(o);
	}

	private static final int[] DX = { 1, -1, 0, 0 }, DY = { 0, 0, -1, 1 }; // right, left, up, down

	/** The first step of a shortest way through the maze from (x, y) to a cherry, or -1. */
	private static int firstStep(boolean[][] maze, int x, int y, List<Point> cherries) {
		// first holds -2 for unvisited cells, -1 for the start, and otherwise the direction of the
		// first step from the start. Each cell inherits it from its parent, so the first cherry
		// dequeued gives the first step of a shortest way.
		int[][] first = new int[maze.length][maze[0].length];
		for (int[] row : first)
			java.util.Arrays.fill(row, -2);
		ArrayDeque<Point> queue = new ArrayDeque<Point>();
		queue.add(new Point(x, y));
		first[y][x] = -1;
		while (!queue.isEmpty()) {
			Point p = queue.poll();
			// A start cell that is itself a cherry returns -1.
			if (cherries.contains(p))
				return first[p.y][p.x];
			for (int d = 0; d < 4; d++) {
				int nx = p.x + DX[d], ny = p.y + DY[d];
				if (open(maze, nx, ny) && first[ny][nx] == -2) {
					first[ny][nx] = first[p.y][p.x] == -1 ? d : first[p.y][p.x];
					queue.add(new Point(nx, ny));
				}
			}
		}
		return -1;
	}

	@Test
	public void level40() throws Exception {
		// Entity is a class nested in Level40, and the maze is Level40's static field.
		Class<?> entity = Class.forName(Level40.class.getName() + "$Entity");
		boolean[][] maze = (boolean[][]) read(null, Level40.class, "field");
		play(40);
		Object tried = null;
		// At most 50000 updates of 20 ms each.
		for (int i = 0; i < 50000 && current() == 40; i++) {
			Level40 l = (Level40) level();
			if (l != tried) { // a new try after a ghost
				// Each try starts with a press on the stick's centre at (80, 410).
				down(80, 410);
				tried = l;
			}
			Object player = read(l, Level40.class, "player");
			// The player's target cell is preferred over its current one, so the route is planned
			// from where it is heading.
			Point at = (Point) read(player, entity, "target");
			if (at == null)
				at = (Point) read(player, entity, "current");
			List<Point> cherries = new ArrayList<Point>();
			for (Object c : (List<?>) read(l, Level40.class, "cherry")) {
				Point p = (Point) read(c, entity, "current");
				// Cherry positions are in pixels; dividing by 17 gives maze cells.
				cherries.add(new Point(p.x / 17, p.y / 17));
			}
			int d = firstStep(maze, at.x / 17, at.y / 17, cherries);
			// The stick is moved 40 px from its centre in the chosen direction.
			if (d >= 0)
				move(80 + 40 * DX[d], 410 + 40 * DY[d]);
			l.update(20);
		}
		assertEquals(41, current());
	}

	@Test
	public void level40HeldStick() throws Exception {
		// A stick pushed and held still starts the player from rest, and a turn pushed before a
		// junction is kept until the junction.
		Class<?> entity = Class.forName(Level40.class.getName() + "$Entity");
		boolean[][] maze = (boolean[][]) read(null, Level40.class, "field");
		play(40);
		for (int tries = 0; tries < 100; tries++) {
			Level40 l = (Level40) goTo(40);
			Object player = read(l, Level40.class, "player");
			// Copies the Point so later reads can be compared with the start.
			Point at = new Point((Point) read(player, entity, "current"));
			// Tries whose start has no straight corridor with a side way at cell 3 or beyond are
			// skipped, and the next goTo starts again.
			int[] run = turnAhead(maze, at.x / 17, at.y / 17);
			if (run == null)
				continue;
			int d = run[0], e = run[1], k = run[2];
			down(80 + 40 * DX[d], 410 + 40 * DY[d]);
			Point next = new Point(at.x + 17 * DX[d], at.y + 17 * DY[d]);
			// Holds the stick towards d for at most 20 updates, until the player reaches the next
			// cell.
			for (int i = 0; i < 20 && !next.equals(read(player, entity, "current")); i++)
				l.update(20);
			Point moved = new Point((Point) read(player, entity, "current"));
			move(80 + 40 * DX[e], 410 + 40 * DY[e]);
			// Pushes e before the junction; the player should keep straight to cell k and turn
			// there, ending k cells along d and one along e.
			Point turned = new Point(at.x + 17 * (k * DX[d] + DX[e]), at.y + 17 * (k * DY[d] + DY[e]));
			boolean reached = false;
			for (int i = 0; i < 10 * (k + 1) && !reached; i++) {
				l.update(20);
				reached = turned.equals(read(player, entity, "current"));
			}
			if (level() != l)
				continue; // a ghost ended this try
			assertEquals(next, moved);
			assertTrue(reached);
			return;
		}
		fail("no try without a ghost");
	}

	/** A way d from (x, y) whose cell k (3 or more) is the first from cell 2 with way e open, or null. */
	private static int[] turnAhead(boolean[][] maze, int x, int y) {
		// Each way d is paired only with the ways across it: right and left for up and down, up
		// and down for right and left.
		for (int d = 0; d < 4; d++)
			for (int e = DX[d] == 0 ? 0 : 2; e < (DX[d] == 0 ? 2 : 4); e++)
				for (int k = 1; open(maze, x + k * DX[d], y + k * DY[d]); k++)
					if (open(maze, x + k * DX[d] + DX[e], y + k * DY[d] + DY[e])) {
						// An opening at cell 1 is passed over, one at cell 2 rules out this pair,
						// and the first opening at 3 or beyond is returned.
						if (k >= 3)
							return new int[] { d, e, k };
						if (k == 2)
							break;
					}
		return null;
	}

	private static boolean open(boolean[][] maze, int x, int y) {
		// Cells outside the maze count as walls.
		return y >= 0 && y < maze.length && x >= 0 && x < maze[0].length && maze[y][x];
	}
}
