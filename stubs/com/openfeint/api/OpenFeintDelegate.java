// Stand-in for the OpenFeint SDK: the game hands in an empty delegate. See stubs/ in the README.
package com.openfeint.api;

public abstract class OpenFeintDelegate {
}
