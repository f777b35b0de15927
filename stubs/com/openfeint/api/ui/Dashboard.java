// Stand-in for the OpenFeint SDK: shows the in-memory leaderboards as plain dialogs. See stubs/
// in the README.
package com.openfeint.api.ui;

import android.app.AlertDialog;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Dashboard {
	public static void open() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, List<Score>> e : Leaderboard.server.entrySet())
			sb.append("Leaderboard ").append(e.getKey()).append(":\n").append(list(e.getValue())).append('\n');
		show(OpenFeint.settings.name, sb.length() > 0 ? sb.toString().trim() : list(null));
	}

	public static void openLeaderboard(String id) {
		show("Leaderboard " + id, list(Leaderboard.server.get(id)));
	}

	private static String list(List<Score> scores) {
		if (scores == null || scores.isEmpty())
			return "No scores yet.";
		List<Score> sorted = new ArrayList<Score>(scores);
		Collections.sort(sorted, new Comparator<Score>() {
			public int compare(Score a, Score b) {
				return Long.compare(b.score, a.score);
			}
		});
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < sorted.size(); i++)
			sb.append(i + 1).append(". ").append(sorted.get(i).displayText).append('\n');
		return sb.toString().trim();
	}

	private static void show(String title, String message) {
		new AlertDialog.Builder(OpenFeint.context).setTitle(title).setMessage(message)
				.setPositiveButton("OK", null).show();
	}
}
