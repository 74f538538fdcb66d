/*
 * Stand-in for the licence server, which cannot be reached from here. It always refuses: every
 * check answers b() with a refusal code, never 291 ("server not reached"), and never a().
 */
package com.a.a.a.a;

public class LicenceServer {

	/** The refusal code; anything but 291. */
	public static final int NOT_LICENSED = 1;

	public void check(m callback) {
		callback.b(NOT_LICENSED);
	}
}
