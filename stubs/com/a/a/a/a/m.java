/*
 * Stand-in for the callback of the obfuscated licence library (not rebuilt or decoded here),
 * with the three calls BillingListener implements.
 */
package com.a.a.a.a;

public interface m {
	/** The licence is allowed. */
	void a(int code);

	/** The licence is refused; 291 means the server was not reached. */
	void b(int code);

	/** The application made an error in asking. */
	void c(int code);
}
