// Stand-in for the Google ads SDK (com.google.ads): a load is reported as received at once, and
// show() presents nothing real: it logs and reports the screen as presented and dismissed.
package com.google.ads;

import android.app.Activity;
import android.util.Log;

public class InterstitialAd implements Ad {
	private final String adUnitId;
	private AdListener listener;

	public InterstitialAd(Activity activity, String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		Log.i("InterstitialAd", "interstitial load for " + adUnitId + " (stand-in: no ad network)");
		if (listener != null) listener.onReceiveAd(this);
	}

	public void show() {
		Log.i("InterstitialAd", "interstitial shown (stand-in: nothing is presented)");
		// Both callbacks fire inside show(), even with no ad loaded; the SDK shows only a loaded
		// ad.
		if (listener != null) {
			listener.onPresentScreen(this);
			listener.onDismissScreen(this);
		}
	}
}
