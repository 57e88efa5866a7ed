// Stand-in for the Google ads SDK (com.google.ads): the banner size the game asks for.
package com.google.ads;

public final class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
