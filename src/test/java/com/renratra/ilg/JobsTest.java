/*
 * Runs whole-app journeys of the game in Robolectric. A test seeds preferences, starts the
 * activity, and then taps the shown view to move through menus, dialogs and levels. It then checks
 * the current level, the highscore table, toasts, the stored preferences and the in-memory
 * leaderboard. Preferences are written before start(), because the game reads them while the
 * activity is set up. Tap coordinates are pixels of the 320x480 screen that the base class
 * configures.
 */
package com.renratra.ilg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.widget.TextView;

import com.openfeint.api.resource.Leaderboard;
import com.renratra.ilg.levels.Level2;
import com.renratra.ilg.levels.Level5;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

public class JobsTest extends GameTest {
	/**
	 * Opens the same preferences file the game reads and writes, so a test can seed progress
	 * before start() and check what a stop saved.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("ImpossibleLevelGame", 0);
	}

	/**
	 * Joins the display texts of the scores held under that leaderboard id, each followed by a
	 * semicolon, so both order and content can be compared as one string.
	 */
	private static String leaderboard() {
		StringBuilder sb = new StringBuilder();
		for (com.openfeint.api.resource.Score s : Leaderboard.server.get("585324"))
			sb.append(s.displayText).append(';');
		return sb.toString();
	}

	@Test
	public void startShowsTheMainMenuWithSavedProgress() throws Exception {
		prefs().edit().putInt("CURRENT_LEVEL", 7).putInt("MAX", 9).putString("score0name", "Ann")
				.putInt("score0time", 80).putInt("score0levels", 12).commit();
		start();
		assertTrue(shown().level instanceof MainMenu);
		assertEquals(7, MiddleHand.lv.getCurrentLevel());
		assertEquals(9, Levels.maxClearedLevel);
		assertEquals("Ann", MiddleHand.table.getBestScore().name);

		// Renders the shown view into a bitmap of the configured screen size. A pixel on the
		// Resume button must differ from one at the middle of the screen, which shows the button
		// was drawn.
		Bitmap b = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		shown().draw(new Canvas(b));
		assertNotEquals(b.getPixel(160, 240), b.getPixel(220, 40)); // the Resume button shows
		// The rendered menu is written under target for a person to look at; the directory is
		// created first, since FileOutputStream does not create parent directories.
		new File("target").mkdirs();
		FileOutputStream out = new FileOutputStream("target/main-menu.png");
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	@Test
	public void resumeStartsTheSavedLevel() {
		prefs().edit().putInt("CURRENT_LEVEL", 5).commit();
		start();
		tap(220, 40);
		assertTrue(shown().level instanceof Level5);
		assertEquals(5, current());
	}

	@Test
	public void levelSelectStartsUnlockedLevelsOnly() {
		prefs().edit().putInt("MAX", 3).commit();
		start();
		tap(90, 100);
		assertTrue(shown().level instanceof LevelSelect);
		// Level select lays levels out in rows of five on a 64 px grid offset by 30. Level 10 is
		// the fifth cell of row two, at (286, 94); with MAX at 3 it is locked, so only a toast
		// shows.
		tap(286, 94); // level 10, locked
		assertEquals("Can't let you do that buddy!", toast());
		// A press that moves before its release scrolls the list by 20 instead of starting level
		// 2, so the next tap has to aim 20 px higher.
		down(94, 30); // level 2
		move(94, 10);
		up(94, 10);
		assertTrue(shown().level instanceof LevelSelect);
		tap(94, 10); // level 2, scrolled up by 20
		assertTrue(shown().level instanceof Level2);
		assertEquals(2, current());
	}

	@Test
	public void leavingLevel42ShowsTheVictoryScreen() {
		play(42);
		MiddleHand.lv.changeLevel(43);
		assertTrue(shown().level instanceof VictoryScreen);
		assertEquals("YOUR PHONE HAS BEEN INFECTED WITH iOS!", toast());
		assertEquals(42, Levels.maxClearedLevel);
		tap(160, 240);
		assertTrue(shown().level instanceof VictoryScreen);
		// The victory screen ignores the first tap; after updates totalling 7000 ms, a tap returns
		// to the main menu.
		level().update(6000);
		level().update(1000);
		tap(160, 240);
		assertTrue(shown().level instanceof MainMenu);
	}

	@Test
	public void timeAttackRecordsRunsAndOffersTheBest() {
		start();
		// The time-attack button asks for confirmation, and yes restarts the run at level 1.
		tap(150, 300);
		yes();
		assertEquals(1, current());
		tap(150, 400); // level 1's button
		tap(210, 100); // level 2's circle
		assertEquals(3, current());
		assertTrue(toast().matches("\\d+"));
		back();
		// Tapping the button again during a run offers to abort. The two cleared levels become the
		// best score, and a congratulations dialog offers a submit; the negative button declines
		// it and leaves NEWSCORE set.
		tap(150, 300);
		yes(); // abort
		assertEquals(2, MiddleHand.table.getBestScore().levels);
		assertEquals("Congratulations!", "" + shadowOf(dialog()).getTitle());
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(prefs().getBoolean("NEWSCORE", false));
		assertEquals(1, current());

		tap(150, 300);
		yes();
		back();
		tap(150, 300);
		// The one-level run gets a plain report dialog. Yes there submits the stored best, so the
		// leaderboard starts with the two-level score.
		yes(); // a run of one level does not beat two
		assertTrue(dialogText().startsWith("You beat 1 level in "));
		yes();
		assertEquals("Success!", toast());
		assertTrue(leaderboard().startsWith("2 levels in "));
	}

	@Test
	public void submittingTheBestScore() {
		// With NEWSCORE set, the Submit button on the best times screen sends the seeded score to
		// the leaderboard and clears the flag.
		prefs().edit().putBoolean("NEWSCORE", true).putInt("score3time", 120).putInt("score3levels", 5).commit();
		start();
		game.menuBest();
		game.findViewById(R.id.SubmitOnlineHighscoreButton).performClick();
		idle();
		assertEquals("Success!", toast());
		assertFalse(prefs().getBoolean("NEWSCORE", true));
		assertEquals("5 levels in 120 secs;", leaderboard());
	}

	@Test
	public void bestTimesButtonOpensTheLeaderboard() {
		start();
		// With no scores the dialog says so. submitHighscore takes the time then the levels, and
		// the listing ranks by levels first, so 5 levels in 60 secs leads and 1 level in 50 secs
		// comes last.
		tap(90, 370);
		assertEquals("No scores yet.", dialogText());
		game.submitHighscore(100, 3);
		game.submitHighscore(50, 1);
		game.submitHighscore(60, 5);
		tap(90, 370);
		assertEquals("Leaderboard 585324", "" + shadowOf(dialog()).getTitle());
		assertEquals("1. 5 levels in 60 secs\n2. 3 levels in 100 secs\n3. 1 level in 50 secs", dialogText());
	}

	@Test
	public void dashboardOpensOnAPressAndReleaseInItsSpot() {
		start();
		// A press and a release at different spots open nothing; only a tap that starts and ends
		// inside the dashboard spot opens its dialog.
		down(20, 460);
		up(150, 460);
		assertNull(dialog());
		tap(150, 460);
		assertEquals("Impossible Level Game", "" + shadowOf(dialog()).getTitle());
	}

	@Test
	public void bestTimesScreenListsTheTableBestFirst() {
		SharedPreferences.Editor e = prefs().edit();
		// Ten entries with equal levels and rising times; the screen lists them best first, so p0
		// with 100 secs fills row 1 and p9 fills row 10.
		for (int i = 0; i < 10; i++)
			e.putString("score" + i + "name", "p" + i).putInt("score" + i + "time", 100 + i).putInt("score" + i + "levels", 10);
		e.commit();
		start();
		game.menuBest();
		assertEquals("p0", ((TextView) game.findViewById(R.id.login1)).getText().toString());
		assertEquals("100", ((TextView) game.findViewById(R.id.score1)).getText().toString());
		assertEquals("10", ((TextView) game.findViewById(R.id.levels1)).getText().toString());
		assertEquals("p9", ((TextView) game.findViewById(R.id.login10)).getText().toString());
		assertEquals("10", ((TextView) game.findViewById(R.id.rank10)).getText().toString());
		game.findViewById(R.id.ViewOnlineHighscoreButton).performClick();
		assertEquals("No scores yet.", dialogText());
	}

	@Test
	public void backAndTheOptionsMenuLeadToTheMainMenu() {
		play(4);
		// Back inside a level is consumed and returns to the main menu. Menu item 1 does the same
		// from the options menu, and back on the main menu asks before finishing the activity.
		assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(shown().level instanceof MainMenu);
		game.menuResume();
		shadowOf(game).clickMenuItem(1);
		assertTrue(shown().level instanceof MainMenu);
		back();
		assertEquals("Really quit?", dialogText());
		yes();
		assertTrue(game.isFinishing());
	}

	@Test
	public void stopSavesProgressAndAStartReadsItBack() {
		play(3);
		// Pausing and stopping saves the next level, the cleared maximum and the whole table,
		// whose empty slots hold 999 secs.
		tap(215, 100); // level 3 is won by a touch beside its circle
		controller.pause().stop();
		assertEquals(4, prefs().getInt("CURRENT_LEVEL", 0));
		assertEquals(3, prefs().getInt("MAX", 0));
		assertEquals(999, prefs().getInt("score9time", 0));

		// The static maximum is reset, so the assertion after start() shows the value came back
		// from preferences.
		Levels.maxClearedLevel = 1;
		start();
		assertEquals(4, MiddleHand.lv.getCurrentLevel());
		assertEquals(3, Levels.maxClearedLevel);
		// A stop during a time-attack run does not save the run's level: preferences keep 4 while
		// the run stands at 2.
		tap(150, 300);
		yes();
		tap(150, 400);
		controller.pause().stop();
		assertEquals(2, current());
		assertEquals(4, prefs().getInt("CURRENT_LEVEL", 0));
	}
}
