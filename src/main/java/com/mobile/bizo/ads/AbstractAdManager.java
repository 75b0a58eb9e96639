package com.mobile.bizo.ads;

/**
 * Anything that can show a full screen ad: the interstitial AdManager or the cross-promotion
 * window of an AdsWindowActivity (see AdHelper.showFirstAvailableAd).
 */
public interface AbstractAdManager {
	boolean isAdReady();

	/**
	 * @return true if the ad was shown
	 */
	boolean showFullscreenAd();

	/**
	 * @param callback may be null; told when the ad opens, closes, fails or ads are disabled
	 * @return true if the ad was shown
	 */
	boolean showFullscreenAd(AdCallback callback);
}
