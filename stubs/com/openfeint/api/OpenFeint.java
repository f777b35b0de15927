// Stand-in for the OpenFeint SDK, which can't be had: it keeps the context and settings that the
// dashboard dialogs use. See stubs/ in the README.
package com.openfeint.api;

import android.content.Context;

public class OpenFeint {
	public static Context context;
	public static OpenFeintSettings settings;

	public static void initialize(Context ctx, OpenFeintSettings s, OpenFeintDelegate delegate) {
		context = ctx;
		settings = s;
	}
}
