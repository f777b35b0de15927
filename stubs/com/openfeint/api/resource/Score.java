// Stand-in for the OpenFeint SDK: submitTo records the score on its leaderboard in memory and
// answers whether it beats every earlier score there. See stubs/ in the README.
package com.openfeint.api.resource;

import java.util.List;

public class Score {
	public final long score;
	public String displayText;

	public Score(long score) {
		this.score = score;
	}

	public void submitTo(Leaderboard leaderboard, SubmitToCB cb) {
		List<Score> scores = leaderboard.scores();
		boolean newHighScore = true;
		for (Score s : scores)
			if (s.score >= score)
				newHighScore = false;
		scores.add(this);
		cb.onSuccess(newHighScore);
	}

	public static abstract class SubmitToCB {
		public abstract void onSuccess(boolean newHighScore);

		public void onFailure(String exceptionMessage) {
		}
	}
}
