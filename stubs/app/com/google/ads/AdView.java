// Stand-in for the Google ads SDK (com.google.ads): the banner is a plain empty View that the
// activity lays out, shows, hides, moves and removes; each load is only logged.
package com.google.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class AdView extends View implements Ad {
	private final String adUnitId;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		Log.i("AdView", "banner load for " + adUnitId + " (stand-in: no ad network)");
	}
}
