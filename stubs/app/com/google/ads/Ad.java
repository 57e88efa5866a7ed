// Stand-in for the Google ads SDK (com.google.ads), which no registry here serves: an ad the
// listener callbacks name. No ad network is reached.
package com.google.ads;

/**
 * Empty here, unlike the SDK's Ad, which declares isReady and loadAd.
 */
public interface Ad {
}
