package com.mobile.bizo.ads;

public class AdHelper {
	/**
	 * Show first available ad. Priority is same as in {@code AbstractAdManager} varargs array.
	 * @param adManagers show first available ad in order
	 * @return true if ad was shown otherwise return false
	 */
	public static boolean showFirstAvailableAd(AbstractAdManager... adManagers) {
		boolean showed = false;
		for (AbstractAdManager adManager : adManagers) {
			showed = adManager.showFullscreenAd();
			if (showed) {
				break;
			}
		}

		return showed;
	}
	
	/**
	 * Show first available ad. Priority is same as in {@code AbstractAdManager} varargs array.
	 * @param adCallback callback for ad
	 * @param adManagers show first available ad in order
	 * @return true if ad was shown otherwise return false
	 */
	public static boolean showFirstAvailableAd(AdCallback adCallback, AbstractAdManager... adManagers) {
		boolean showed = false;
		for (AbstractAdManager adManager : adManagers) {
			showed = adManager.showFullscreenAd(adCallback);
			if (showed) {
				break;
			}
		}

		return showed;
	}		
}
