/* Stand-in for AdMob's ad size (an ad service). */
package com.google.android.gms.ads;

public class AdSize {
	/**
	 * Holds no size; AdMob's BANNER is 320x50.
	 */
	public static final AdSize BANNER = new AdSize();
}
