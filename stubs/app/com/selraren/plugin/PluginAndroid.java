// Stand-in for the maker's billing plugin (com.selraren.plugin). No store is reached: every
// purchase answers unpaid and sends nothing, unless a test has marked that SKU owned with
// setOwnedForTest, in which case the purchase reports the SKU through IPlugin.
package com.selraren.plugin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class PluginAndroid {
	private static final String TAG = "PluginAndroid";
	private final IPlugin plugin;
	private final Set<String> owned = new HashSet<String>();
	private String inapRemoveAds;
	private String inapValue;

	public PluginAndroid(Activity activity, IPlugin plugin) {
		this.plugin = plugin;
	}

	public void setInapRemoveADS(String sku) {
		inapRemoveAds = sku;
	}

	public void setInapValue(String sku) {
		inapValue = sku;
	}

	public void initInapAds() {
		getInap(inapRemoveAds);
	}

	public void initInap() {
		getInap(inapValue);
	}

	public void getInap(String sku) {
		if (sku != null && owned.contains(sku)) {
			Log.i(TAG, "purchase of " + sku + " paid");
			plugin.sendPluginMessage(sku);
		} else {
			Log.i(TAG, "purchase of " + sku + " not paid (stand-in: no store)");
		}
	}

	/** Only a test calls this: a later purchase of sku then answers paid. */
	public void setOwnedForTest(String sku) {
		owned.add(sku);
	}

	public boolean onPluginActivityResult(int requestCode, int resultCode, Intent data) {
		return true;
	}

	public void disconectBilling() {
		Log.i(TAG, "billing disconnected");
	}

	public void destroyBilling() {
		Log.i(TAG, "billing closed");
	}
}
