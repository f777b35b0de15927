// Stand-in for the OpenFeint SDK: plays the server's part in memory, keeping each leaderboard's
// scores while the app runs. See stubs/ in the README.
package com.openfeint.api.resource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Leaderboard {
	public static final Map<String, List<Score>> server = new LinkedHashMap<String, List<Score>>();

	public final String resourceId;

	public Leaderboard(String resourceId) {
		this.resourceId = resourceId;
	}

	List<Score> scores() {
		if (!server.containsKey(resourceId))
			server.put(resourceId, new ArrayList<Score>());
		return server.get(resourceId);
	}
}
