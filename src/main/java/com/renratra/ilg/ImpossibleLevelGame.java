/*
 * Runs the game's single activity: on creation it loads saved high scores and level progress from
 * shared preferences, builds the shared LevelView, and shows either the main menu or the current
 * level. Menu actions swap the content view between layouts and the LevelView and record which
 * screen is showing in MODE, which the back key and configuration changes read. A time attack
 * keeps its own clock, split across pauses in timeAttackTimeBuffer, and its own cleared-level
 * count, which levels update through reportPositiveChangeTo and finishLast. Ending a time attack
 * ranks the result and may submit it to an online leaderboard. onStop writes scores and progress
 * back to preferences.
 */
package com.renratra.ilg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.ui.Dashboard;

import java.lang.reflect.Method;

public class ImpossibleLevelGame extends Activity {
	private final String PREFS_NAME = "ImpossibleLevelGame";
    
    static private final boolean RELEASE = true;
    static private final boolean FREEMOVE = false;
	 
	private final int MODE_MAIN = 1;
	private final int MODE_LV = 2;
	private final int MODE_SELECT = 3;
	private final int MODE_BESTTIMES = 5;
	
	public static LevelView levelView;
	
	private Highscore[] scores;
	private HighscoreTable table;
	private int MODE = MODE_MAIN;
	
	//timeattack related
	private long timeAttackTime = System.currentTimeMillis();
	private long timeAttackTimeBuffer = 0;
	private int timeAttackMaxLevelCleared = 1;
	private boolean timeAttacking = false;
	
	private int restoreCurrentLevelAfterTimeAttack;
	
	
	private boolean autoResume = false;
	
	private final String GAME_ID = "YOUR_GAME_ID";
	private final String GAME_SECRET = "YOUR_GAME_SECRET";
	
	public static int SCREEN_W = 1, SCREEN_H = 1;
	public static float SCALE_X = 1, SCALE_Y = 1;
	
	//installation check
	private static Method installerPackageMethod = null;
    /**
     * Returns -1 when the reflective lookup found no method. Otherwise it returns the negated
     * position of "goog" in the installer package name, so "com.google..." gives -4 and a name
     * without it gives 1. It stays 0 if the call throws, for instance when the name is null.
     */
    private int getInstallerId() {
    	int retVal = 0;
    	if (installerPackageMethod != null) {
    		try {
    			retVal = -((String)installerPackageMethod.invoke(this.getPackageManager(), this.getPackageName())).indexOf("goog");
    		}catch (Throwable e) {}
    	} else
    		retVal = -1;
    	
    	return retVal;
    }
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        OpenFeintSettings ofset = new OpenFeintSettings("Impossible Level Game", "YOUR_PRODUCT_KEY", "YOUR_PRODUCT_SECRET", "YOUR_APP_ID");
        OpenFeint.initialize(this, ofset, new OpenFeintDelegate() {});
        
    	Method mth = null;
    	try {
    		mth = PackageManager.class.getMethod("getInstallerPackageName", String.class);
    	} catch (Throwable e1) {}
    	installerPackageMethod = mth;
    	int installerId = getInstallerId();
    	    	
    	if (RELEASE && installerId != installerId) {
			Toast.makeText(this, "Application installation is corrupt. Please reinstall from Android market.", Toast.LENGTH_SHORT).show();
			finish();
		}
        
        MiddleHand.ilg = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);

	    // The scale factors are relative to a 320x480 layout, so a 480x800 screen gives SCALE_X
	    // 1.5 and SCALE_Y about 1.67.
	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    SCREEN_W = dm.widthPixels;
	    SCREEN_H = dm.heightPixels;
	    SCALE_X = SCREEN_W / 320f;
	    SCALE_Y = SCREEN_H / 480f;
	    
        //get highscore
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        
        // Slots that were never saved load as an empty name, 999 seconds and 0 levels. These are
        // the same keys onStop writes.
        scores = new Highscore[Stater.NUMBER_OF_HIGHSCORES];
        for (int i=0;i<Stater.NUMBER_OF_HIGHSCORES;i++) {
        	String name = settings.getString("score"+i+"name", "");
        	int time = settings.getInt("score"+i+"time", 999);
        	int levels = settings.getInt("score"+i+"levels", 0);
        	scores[i] = new Highscore(name, time, levels);
	    }	    
        table = new HighscoreTable(scores);
        MiddleHand.table = table;
        
        //prepare max cleared level
        int maxLevel = settings.getInt("MAX", 1);
        Levels.updateMaxClearedLevel(maxLevel);
        
        int currLevel = settings.getInt("CURRENT_LEVEL", 1);
        // A saved level beyond the last existing level falls back to level 1.
        if (currLevel > Levels.maxLevel)
        	currLevel = 1;
        
        levelView = new LevelView(this, 1);
        MiddleHand.lv = levelView;
        
        levelView.changeLevel(currLevel);
        // The view is loaded paused, so nothing runs behind the main menu until menuResume resumes
        // it.
        levelView.pause();
        
        
        timeAttacking = false;

        // autoResume is set by onConfigurationChanged while a level is showing; when it is set
        // here, the game goes straight back into the level instead of the menu.
        if (autoResume) {
        	autoResume = false;
        	menuResume();
        } else
        	initiateMainMenu(); 
        
        int installerId1 = getInstallerId();
        if (RELEASE && installerId1 != installerId1) {
			Toast.makeText(this, "Application installation is corrupt. Please reinstall from Android market.", Toast.LENGTH_SHORT).show();
			finish();
		}
	
    }
    
    public void initiateMainMenu() {
    	levelView.changeLevel(new MainMenu());
    	setContentView(R.layout.newmain);
    	MODE = MODE_MAIN;
    }
    		    
    public void initiateOnlineScoreView() {    	
    	Dashboard.openLeaderboard("585324");
    }
    
    
    public void initiateEditProfileView() {
    }
    
    public void submitHighscore(int score, int levels) {
    	final ProgressDialog pd = ProgressDialog.show(this, "", "Submitting score..", true, true);
    	// Packs levels and seconds into one leaderboard value, so more levels always rank higher
    	// and, at equal levels, fewer seconds rank higher. For example, 5 levels in 120 secs gives
    	// 500000 - 120 = 499880.
    	Score s = new Score(100000*levels - score);
    	
    	if (levels != 1) {
    		s.displayText = levels + " levels in " + score + " secs";  		
    	} else
    		s.displayText = levels + " level in " + score + " secs";

    	s.submitTo(new Leaderboard("585324"), new Score.SubmitToCB() {
    	     @Override
    	     public void onSuccess(boolean newHighScore) {
    	    	 pd.dismiss();

    	    	 
    	    	SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
    	    	SharedPreferences.Editor e = settings.edit();
    	    	// Clears the flag quitTimeAttack sets for an unsubmitted personal best, so it
    	    	// stops offering to submit it.
    	    	e.putBoolean("NEWSCORE", false);
    	    	e.commit();
    	    	
    	    	Toast.makeText(ImpossibleLevelGame.this, "Success!", Toast.LENGTH_SHORT).show();
    	    	 
    	     }

    	     @Override
    	     public void onFailure(String exceptionMessage) {
    	    	 pd.dismiss();
    	         super.onFailure(exceptionMessage);
    	     }
    	});
    }
    
    public void menuResume() {
    	// Reloads the stored current level, replacing whatever menu screen the view held, before
    	// resuming.
    	levelView.changeLevel(levelView.currLevel);
    	levelView.resume();
    	MODE = MODE_LV;
    	setContentView(levelView);    	
    }
    
    public void menuSelect() {
    	if (timeAttacking) {
    		MODE = MODE_SELECT;
    		// During a time attack, selection is limited to the larger of the levels cleared in
    		// this run and the level before the current one. For example, current level 7 with 4
    		// cleared offers up to 6.
    		levelView.changeLevel(new LevelSelect(
    				timeAttackMaxLevelCleared > levelView.currLevel -1 ? timeAttackMaxLevelCleared : levelView.currLevel -1
    		));  
    		setContentView(levelView);
    	} else {
    		MODE = MODE_SELECT;
    		levelView.changeLevel(new LevelSelect(Levels.maxClearedLevel));  	
    		setContentView(levelView);      	
    	}
    }
    
    public void menuTimeAttack() {
    	
    	if (!timeAttacking) {
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        	builder.setMessage("Start time attack? Once you tap \"Yes\", the timer will keep" +
			        	" running either until you beat level 42 or tap the \"time attack\" button again.")
				         .setCancelable(false)
				         .setPositiveButton("Yes", new DialogInterface.OnClickListener() {			

				        public void onClick(DialogInterface dialog, int id) {
					        
				        	// Starts a fresh run: the clock and pause buffer are zeroed, and the
				        	// level in progress is remembered so quitTimeAttack and onStop can
				        	// restore it.
				        	timeAttacking = true;
				        	timeAttackTime = System.currentTimeMillis();
				        	timeAttackTimeBuffer = 0;
				        	restoreCurrentLevelAfterTimeAttack = levelView.currLevel;
				        	timeAttackMaxLevelCleared = 1;
				        	levelView.changeLevel(1);
				        	MODE = MODE_LV;
				        	setContentView(levelView); 
				        	
					        
					     }})	
				         .setNegativeButton("No", new DialogInterface.OnClickListener() {			
					        public void onClick(DialogInterface dialog, int id) {
						         dialog.cancel();
						 		 }});		
				 
    			AlertDialog alert = builder.create();		
    			alert.show();		
    	} else {
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        	builder.setMessage("Abort timeattack mode?")
				         .setCancelable(false)
				         .setPositiveButton("Yes", new DialogInterface.OnClickListener() {			

				        public void onClick(DialogInterface dialog, int id) {
					        
				        	quitTimeAttack();	   
					        
					     }})	
				         .setNegativeButton("No", new DialogInterface.OnClickListener() {			
					        public void onClick(DialogInterface dialog, int id) {
						         dialog.cancel();
						 		 }});		
				 
    			AlertDialog alert = builder.create();		
    			alert.show();		
       				
    		
    	}
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	// Only a visible level sets autoResume; menus are rebuilt normally.
    	if (MODE == MODE_LV)
    		autoResume = true;
    	
    	super.onConfigurationChanged(newConfig);
    }
    
    
    private void quitTimeAttack() {
    	System.gc();
    	
    	// Elapsed time is the current foreground stretch plus the time banked by earlier pauses,
    	// truncated to whole seconds. For example, 100400 ms now plus a 25000 ms buffer gives 125.
    	int dt = (int)(System.currentTimeMillis() - timeAttackTime + timeAttackTimeBuffer) / 1000;
    	
		final Highscore h = new Highscore("", dt, timeAttackMaxLevelCleared);
		// The placement is taken before adding, so it reports where the new run ranks against the
		// older scores.
		int place = table.placementOf(h);
		table.add(h);
		
		if (place == 1) {
			//save that there is a "new" highscore
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			SharedPreferences.Editor e = settings.edit();
			e.putBoolean("NEWSCORE", true);
			e.commit();
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setMessage("That is a new personal best! Want to submit it to the leaderboard?")
	    		   .setTitle("Congratulations!")
				         .setCancelable(false)
				         .setPositiveButton("Yes", new DialogInterface.OnClickListener() {			
	
				        public void onClick(DialogInterface dialog, int id) {
					        
				        	submitHighscore(h.time, h.levels);						        			        	
							        
					     }})	
				         .setNegativeButton("No", new DialogInterface.OnClickListener() {			
					        public void onClick(DialogInterface dialog, int id) {
						         dialog.cancel();
						 		 }});		
				 
			AlertDialog alert = builder.create();			
			alert.show();
		} else {
			// A run that isn't a new best still prompts if an earlier best was never submitted,
			// and the Yes button submits that stored best rather than this run.
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			boolean newscore = settings.getBoolean("NEWSCORE", false);
			if (newscore) {
				String levels = "levels";
				if (h.levels == 1)
					levels = "level";
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    	builder.setMessage("You beat " + h.levels + " " + levels + " in " + h.time +
		    			" seconds. It doesn't beat your old best though, which still isnt submitted" +
		    			" to the online scoreboard. Want to submit it now?")
		    		   .setTitle("Good job!")
					         .setCancelable(false)
					         .setPositiveButton("Yes", new DialogInterface.OnClickListener() {			
		
					        public void onClick(DialogInterface dialog, int id) {
						        Highscore h = table.getBestScore();
					        	submitHighscore(h.time, h.levels);						        			        	
								        
						     }})	
					         .setNegativeButton("No", new DialogInterface.OnClickListener() {			
						        public void onClick(DialogInterface dialog, int id) {
							         dialog.cancel();
							 		 }});		
					 
				AlertDialog alert = builder.create();			
				alert.show();
			} else {
	    	
				if (h.levels == 1)
		    		Toast.makeText(this,"Good job! You beat " + h.levels + " level in " + 
		    				h.time + " seconds.", Toast.LENGTH_LONG).show();
		    	else
		    		Toast.makeText(this,"Good job! You beat " + h.levels + " levels in " + 
		    				h.time + " seconds.", Toast.LENGTH_LONG).show();
			}
				
		}
    	
		timeAttacking = false;
		// Puts back the level that was in progress before the time attack, so Resume continues
		// there.
		levelView.currLevel = restoreCurrentLevelAfterTimeAttack;
		initiateMainMenu();
    }
      
    public void menuBest() {    	
    	setContentView(R.layout.myadaptedhighscore);
    	
    	// The array is written into the rows in reverse, so hs[9] is shown as rank 1 and hs[0] as
    	// rank 10.
    	Highscore[] hs = table.getScores();
    	
    	HighscoreTable.set(
    			hs[9], 
    			findViewById(R.id.rank1), 
    			findViewById(R.id.login1), 
    			findViewById(R.id.levels1), 
    			findViewById(R.id.score1)
    			);
    	
    	HighscoreTable.set(
    			hs[8], 
    			findViewById(R.id.rank2), 
    			findViewById(R.id.login2), 
    			findViewById(R.id.levels2), 
    			findViewById(R.id.score2)
    			);
    	
    	HighscoreTable.set(
    			hs[7], 
    			findViewById(R.id.rank3), 
    			findViewById(R.id.login3), 
    			findViewById(R.id.levels3), 
    			findViewById(R.id.score3)
    			);
    	HighscoreTable.set(
    			hs[6], 
    			findViewById(R.id.rank4), 
    			findViewById(R.id.login4), 
    			findViewById(R.id.levels4), 
    			findViewById(R.id.score4)
    			);
    	HighscoreTable.set(
    			hs[5], 
    			findViewById(R.id.rank5), 
    			findViewById(R.id.login5), 
    			findViewById(R.id.levels5), 
    			findViewById(R.id.score5)
    			);
    	
    	HighscoreTable.set(
    			hs[4], 
    			findViewById(R.id.rank6), 
    			findViewById(R.id.login6), 
    			findViewById(R.id.levels6), 
    			findViewById(R.id.score6)
    			);
    	HighscoreTable.set(
    			hs[3], 
    			findViewById(R.id.rank7), 
    			findViewById(R.id.login7), 
    			findViewById(R.id.levels7), 
    			findViewById(R.id.score7)
    			);
    	
    	HighscoreTable.set(
    			hs[2], 
    			findViewById(R.id.rank8), 
    			findViewById(R.id.login8), 
    			findViewById(R.id.levels8), 
    			findViewById(R.id.score8)
    			);
    	HighscoreTable.set(
    			hs[1], 
    			findViewById(R.id.rank9), 
    			findViewById(R.id.login9), 
    			findViewById(R.id.levels9), 
    			findViewById(R.id.score9)
    			);
    	HighscoreTable.set(
    			hs[0], 
    			findViewById(R.id.rank10), 
    			findViewById(R.id.login10), 
    			findViewById(R.id.levels10), 
    			findViewById(R.id.score10)
    			);
    	
    	MODE = MODE_BESTTIMES;
    	
    	// Registers itself as the click listener of both buttons; no reference needs to be kept.
    	new BestTimesViewController(
        		(Button)findViewById(R.id.ViewOnlineHighscoreButton),
        		(Button)findViewById(R.id.SubmitOnlineHighscoreButton)
        		);
    }
    
    
    @Override
    public boolean onKeyDown(int keyId, KeyEvent key) {
		// Back on the main menu asks before closing; on any other screen it returns to the main
		// menu. Either way the key is consumed.
		if (key.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (MODE == MODE_MAIN) {
    			AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	    	builder.setMessage("Really quit?")
    				         .setCancelable(false)
    				         .setPositiveButton("Yes", new DialogInterface.OnClickListener() {			

    				        public void onClick(DialogInterface dialog, int id) {
    					        
    				        	ImpossibleLevelGame.this.finish();
    					     }})	
    				         .setNegativeButton("No", new DialogInterface.OnClickListener() {			
    					        public void onClick(DialogInterface dialog, int id) {
    						         dialog.cancel();
    						 		 }});		
    				 
    			AlertDialog alert = builder.create();		
    			alert.show();		
    		} else {
    			initiateMainMenu();
    		}		
    		return true;
		}	
		return super.onKeyDown(keyId, key);
    }
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		menu.add(0, 1, 0, "Main menu").setIcon(android.R.drawable.ic_menu_mylocation);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// There is only one menu item, so any selection goes to the main menu.
		initiateMainMenu();
		return true;
	}
    
    @Override
    protected void onStop() {
    	super.onStop();
    	  
    	//save data
    	SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
    	SharedPreferences.Editor editor = settings.edit();
    	
    	// Reads the table's scores again, since time attacks may have added entries since
    	// onCreate.
    	scores = table.getScores();
    	
    	for (int i=0; i<Stater.NUMBER_OF_HIGHSCORES; i++) {
    		editor.putString("score"+i + "name", scores[i].name);
    		editor.putInt("score"+i + "time", scores[i].time);
    		editor.putInt("score"+i + "levels", scores[i].levels);
    	}
    	
    	editor.putInt("MAX", Levels.maxClearedLevel);
    	
    	// During a time attack the level from before the run is saved, so a restart doesn't resume
    	// partway through the run.
    	editor.putInt("CURRENT_LEVEL", 
    			//special - if timeattack is active, put pre-timeattack level
    			timeAttacking ? restoreCurrentLevelAfterTimeAttack : MiddleHand.lv.getCurrentLevel());

    	editor.commit();
    }
    
    @Override
    protected void onPause() {
    	
    	super.onPause();
    	levelView.pause();
    	
    	// Banks the time since the last resume. This runs even when no time attack is active,
    	// which is why starting one zeroes the buffer.
    	timeAttackTimeBuffer += System.currentTimeMillis() - timeAttackTime;
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	
    	levelView.resume();
    	
    	// Starts a new timing stretch; the paused time was never added to the buffer.
    	timeAttackTime = System.currentTimeMillis();
    }
    
	
	/**
	 * Handles clearing the final level: every level is marked cleared, then a time attack ends
	 * with a full count, or else the victory screen is shown.
	 */
	public void finishLast() {
		Levels.updateMaxClearedLevel(Levels.maxLevel);
		
		
		//if timeattacking -> end the time attack and show the result
		if (timeAttacking) {
			
			timeAttackMaxLevelCleared = Levels.maxLevel;			
			quitTimeAttack();
		} else {
			//else Victory screen
			levelView.changeLevel(new VictoryScreen());
			MODE = MODE_LV;
		}
	}
	
	public void reportPositiveChangeTo(int id) {
		
		if (timeAttacking) {
			// Reaching level id means id - 1 levels are cleared, so arriving at level 5 with 3
			// cleared records 4. The count never decreases.
			if (id > timeAttackMaxLevelCleared)
				timeAttackMaxLevelCleared = id-1;
			
			
			// Shows the running time attack clock in whole seconds.
			long dt = (System.currentTimeMillis() - timeAttackTime + timeAttackTimeBuffer)/1000L;
			Toast.makeText(this, ""+dt, Toast.LENGTH_SHORT).show();
		}
	}

	public void initiateOpenFeintDashBoard() {
		Dashboard.open();
	}
	
	
	/**
	 * Handles the two buttons on the best-times screen: one opens the online leaderboard, the
	 * other submits the table's best local score.
	 */
	private class BestTimesViewController implements 
		android.view.View.OnClickListener {
				
			private Button viewOnline;
			private Button submitBest;

			public BestTimesViewController(Button viewOnline, Button submitBest) {
				this.viewOnline = viewOnline;
				this.submitBest = submitBest;
				
				viewOnline.setOnClickListener(this);
				submitBest.setOnClickListener(this);
			}
			
			public void onClick (View v) {
				if ( v == viewOnline) {
					initiateOnlineScoreView();
				} else if ( v == submitBest ) {
					Highscore h = table.getBestScore();
					submitHighscore(h.time, h.levels);
				}
			}
	};
	
    
	/**
	 * Sends clicks from the four main-menu buttons to the matching menu actions, telling them
	 * apart by identity.
	 */
	private class mainViewController implements 
	android.view.View.OnClickListener {		
		private Button resume;
		private Button select;
		private Button timeAttack;
		private Button best;
	
		public mainViewController(Button resume, Button select, Button timeAttack, Button best) {
			this.resume = resume;
			this.select = select;
			this.timeAttack = timeAttack;
			this.best  = best;
			
			resume.setOnClickListener(this);
			select.setOnClickListener(this);
			timeAttack.setOnClickListener(this);
			best.setOnClickListener(this);
		}
		
		public void onClick(View v) {
			if (v == resume) {
				menuResume();
			} else if (v == select) {	
				menuSelect();
			} else if (v == timeAttack) {
				menuTimeAttack();
			} else if (v == best) {
				menuBest();
			}
		}
	}
	

}
