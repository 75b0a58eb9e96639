/*
 * Empty default handlers for ad lifecycle events; subclasses override only the ones they need, and
 * each handler receives the reporting manager.
 */
package com.mobile.bizo.ads;

public abstract class AdCallback {
	public void onAdOpened(AbstractAdManager adManager) {
		;
	}

	public void onAdClosed(AbstractAdManager adManager) {
		;
	}

	public void onAdFailedToLoad(AbstractAdManager adManager) {
		;
	}

	public void onTimeoutReached(AbstractAdManager adManager) {
		;
	}
	
	public void onAdsDisabled(AbstractAdManager adManager) {
		;
	}
}
