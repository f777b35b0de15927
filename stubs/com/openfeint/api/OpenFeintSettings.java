// Stand-in for the OpenFeint SDK: the game's name, key, secret and id. See stubs/ in the README.
package com.openfeint.api;

public class OpenFeintSettings {
	public final String name;

	public OpenFeintSettings(String name, String key, String secret, String appId) {
		this.name = name;
	}
}
