/*
 * Plays levels 1 to 21 the way a player would: each test starts the game at its level and acts
 * through taps, drags and typed text. Time is advanced by calling update, and public level fields
 * are read where the player would see them. Many tests first make a wrong move and check that the
 * level stays, drops back or shows a toast, then win and check the next level number.
 */
package com.renratra.ilg.levels;

import static org.junit.Assert.*;

import com.renratra.ilg.GameTest;
import com.renratra.ilg.LevelItem;

import org.junit.Test;

/** Levels 1-21, each won from its start by the player's moves. */
public class LevelsOneTest extends GameTest {
	/** Level 9's buttons, in the order they are to be pressed; level 29 asks for them again. */
	static final int[][] LEVEL9_BUTTONS = { { 110, 265 }, { 175, 290 }, { 150, 215 }, { 20, 330 }, { 275, 300 }, { 230, 205 }, { 55, 185 }, { 50, 50 } };

	@Test
	public void level1() {
		play(1);
		tap(150, 400);
		assertEquals(2, current());
	}

	@Test
	public void level2() {
		play(2);
		tap(40, 400);
		assertEquals(2, current());
		tap(210, 100);
		assertEquals(3, current());
	}

	@Test
	public void level3() {
		play(3);
		// A tap beside the circle does nothing, while a bare press at (40, 40) advances before any
		// release.
		tap(215, 260);
		assertEquals(3, current());
		down(40, 40);
		assertEquals(4, current());
	}

	@Test
	public void level4() {
		Level4 l = (Level4) play(4);
		// After the tap, 2000 ms are not enough and 1000 more move the level on, so the win comes
		// between 2000 and 3000 ms after the tap.
		l.update(2000);
		tap(150, 260);
		l.update(2000);
		assertEquals(4, current());
		l.update(1000);
		assertEquals(5, current());
	}

	@Test
	public void level5() {
		Level5 l = (Level5) play(5);
		// Each tap at (75, 75) acts on the ball found there, up to 40 taps. Once no ball covers
		// the spot, one more tap wins.
		for (int i = 0; i < 40 && topBall(l) != null; i++)
			tap(75, 75);
		assertEquals(5, current());
		tap(75, 75);
		assertEquals(6, current());
	}

	private static LevelItem topBall(Level5 l) {
		// Returns the last ball in the list that covers (75, 75), or null.
		for (int i = l.balls.size() - 1; i >= 0; i--)
			if (l.balls.get(i).hit(75, 75))
				return l.balls.get(i);
		return null;
	}

	@Test
	public void level6() {
		play(6);
		// enter taps the field, types through the dialog and runs an update so the level reads the
		// text; the tap on the button beside it then checks it.
		enter(100, 400, "Light");
		tap(230, 400);
		assertEquals("Wrong password", toast());
		enter(100, 400, "Darkness");
		tap(230, 400);
		assertEquals(7, current());
	}

	@Test
	public void level7() {
		play(7);
		// Four rounds of the two taps keep the level, and a fifth tap at (230, 220) wins. A tap at
		// (90, 220) goes back to 6 instead.
		for (int i = 0; i < 4; i++) {
			tap(230, 220);
			tap(60, 300);
		}
		tap(230, 220);
		assertEquals(8, current());
		goTo(7);
		tap(90, 220);
		assertEquals(6, current());
	}

	@Test
	public void level8() {
		Level8 l = (Level8) play(8);
		l.finishRed = false;
		drag(100, 60, 100, 200, 10);
		tap(185, 375);
		assertEquals("Not this time!", toast());
		tap(245, 375);
		assertEquals(9, current());
	}

	@Test
	public void level9() {
		Level9 l = (Level9) play(9);
		// Once 3000 ms have passed, pressing out of order sends the player back to 8.
		tap(130, 285);
		l.update(3000);
		tap(130, 285);
		tap(170, 235); // 3 before 2
		assertEquals(8, current());
		l = (Level9) goTo(9);
		l.update(3000);
		// LEVEL9_BUTTONS holds top-left corners, so 20 px is added to land inside each button.
		for (int[] b : LEVEL9_BUTTONS)
			tap(b[0] + 20, b[1] + 20);
		assertEquals(10, current());
	}


	@Test
	public void level10() {
		play(10);
		// Slots start at x 17 and lie 44 px apart. Dragging the wrong letter onto the first slot
		// drops back to 9 with a toast.
		drag(180, 280, 17, 370, 10); // M on the first slot
		assertEquals(9, current());
		assertEquals("Where did you learn to spell?", toast());
		goTo(10);
		// Each letter is dragged from its start onto slot i at 17 + 44 × i, in the order of the
		// word.
		int[][] letters = { { 160, 110 }, { 180, 280 }, { 160, 210 }, { 110, 110 }, { 230, 90 }, { 60, 250 }, { 130, 150 } };
		for (int i = 0; i < 7; i++)
			drag(letters[i][0], letters[i][1], 17 + 44 * i, 370, 10);
		assertEquals(11, current());
	}

	@Test
	public void level11() {
		play(11);
		drag(160, 470, 160, 0, 20);
		drag(160, 470, 160, 0, 20);
		drag(160, 470, 160, 344, 20);
		assertEquals(11, current());
		tap(285, 300);
		assertEquals(12, current());
	}

	@Test
	public void level12() {
		play(12);
		tap(180, 250);
		tap(135, 290); // yellow before orange
		assertEquals(11, current());
		assertEquals("Wrong order!", toast());
		goTo(12);
		// Tapping the seven buttons from violet to red advances the level.
		int[][] violetToRed = { { 140, 380 }, { 120, 230 }, { 80, 320 }, { 170, 340 }, { 135, 290 }, { 220, 290 }, { 180, 250 } };
		for (int[] b : violetToRed)
			tap(b[0], b[1]);
		assertEquals(13, current());
	}

	@Test
	public void level13() {
		play(13);
		// Seventeen taps at (160, 330) come before the tap at (260, 45) that wins.
		for (int i = 0; i < 17; i++)
			tap(160, 330);
		tap(260, 45);
		assertEquals(14, current());
	}

	@Test
	public void level14() {
		play(14);
		tap(60, 300);
		assertEquals(13, current());
		goTo(14);
		// A bare press at (210, 430) jumps straight to 16.
		down(210, 430);
		assertEquals(16, current());
	}

	@Test
	public void level15() {
		play(15);
		enter(140, 380, "fruit");
		tap(220, 380);
		assertEquals("Wrong password", toast());
		enter(140, 380, "eqths");
		tap(220, 380);
		assertEquals(17, current());
	}

	@Test
	public void level16() {
		play(16);
		tap(160, 240);
		assertEquals(16, current());
		// Playing 16 raised the maximum to 15, so back and Level select can start level 15 from
		// the main menu.
		back();
		select(15);
		assertEquals(15, current());
	}

	@Test
	public void level17() {
		play(17);
		drag(90, 430, 150, 180, 15); // the hammer onto the spoon's head
		tap(161, 375);
		assertEquals(18, current());

		goTo(32); // the chest shows only to a player who solved 32 (see level32)
		back();
		// Reaching 17 from 32 through Level select leaves chestEnabled false.
		select(17);
		assertEquals(17, current());
		assertFalse(((Level17) level()).chestEnabled);
	}

	@Test
	public void level18() {
		play(18);
		enter(140, 400, "winner");
		tap(220, 400);
		assertEquals("Wrong password", toast());
		enter(140, 400, "loser");
		tap(220, 400);
		assertEquals(19, current());
	}

	@Test
	public void level19() {
		Level19 l = (Level19) play(19);
		tap(108, 264); // 1
		// The OK key clears the entry after a wrong code, so snap is back at 0.
		tap(195, 298); // OK clears
		assertEquals(0, l.snap);
		// The five keys, then OK, advance the level.
		int[][] keys = { { 166, 193 }, { 108, 298 }, { 108, 298 }, { 166, 193 }, { 166, 229 } };
		for (int[] k : keys)
			tap(k[0], k[1]);
		tap(195, 298);
		assertEquals(20, current());
	}

	private void countTriangles(Level20 l) {
		// Taps the active triangle button, 25 and 30 px into it from its corner, until count
		// reaches NUM.
		while (l.count < l.NUM) {
			com.renratra.ilg.Objects.Button b = l.t[l.activeButton];
			tap(b.getX() + 25, b.getY() + 30);
		}
	}

	@Test
	public void level20() {
		Level20 l = (Level20) play(20);
		countTriangles(l);
		// Entering the counted NUM drops the level to 19 with a toast naming NUM - 1. That value
		// wins on the second try.
		enter(150, 380, "" + l.NUM);
		tap(220, 380);
		assertEquals(19, current());
		assertEquals("Password is actually: " + (l.NUM - 1), toast());
		l = (Level20) goTo(20);
		countTriangles(l);
		enter(150, 380, "" + (l.NUM - 1));
		tap(220, 380);
		assertEquals(21, current());
	}

	@Test
	public void level21() {
		Level21 l = (Level21) play(21);
		// Twenty-five taps at the top and three short upward drags come next. Then 300 updates of
		// 16 ms, 4800 ms in all, run before the final tap.
		for (int i = 0; i < 25; i++)
			tap(150, 50);
		for (int x : new int[] { 92, 152, 212 }) {
			down(x, 150);
			move(x, 135);
			up(x, 135);
		}
		for (int i = 0; i < 300; i++)
			l.update(16);
		tap(159, 220);
		assertEquals(22, current());
	}
}
