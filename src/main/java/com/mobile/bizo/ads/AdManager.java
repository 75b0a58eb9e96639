/*
 * Wraps one interstitial ad: the constructor starts loading it, and each show method installs a
 * new ad listener. That listener tracks whether the ad is open, forwards events to the caller's
 * callback and reloads once the ad closes. Since the listener is replaced on every show call, only
 * the latest caller hears later events. loadAd and showAd share the loadingStarted flag, so one
 * load request runs until an ad is shown or a load fails.
 */
package com.mobile.bizo.ads;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Base class for interstitial ads loading/displaying.<br>
 * To show the crosspromotion window of an {@code AdsWindowActivity} when the ad is not available use
 * {@code AdManager.showFullscreenAdOrAdWindow(AdsWindowActivity)}.
 * <br><br>
 * Override {@code AdManager.isAdsEnabled} to disable the ads.
 *
 */
public class AdManager implements AbstractAdManager {
	// Google AdMob's Interstitial
	private InterstitialAd fullscreenAd;
	
	/**
	 * Set when a load is requested and cleared by showAd, so after an ad is shown the next loadAd
	 * always issues a new request.
	 */
	private boolean loadingStarted;
	protected Context context;
	private boolean fullscreenAdShowed;

	/**
	 * Adds a load hook used by showFullscreenAdAsync: returning false there keeps the loaded ad
	 * instead of showing it.
	 */
	public abstract static class AdmobCallback extends AdCallback {
		public boolean onAdLoaded(AbstractAdManager adManager) {
			return true;
		}
	}

	public AdManager(Context context, String admobInterstitialId) {
		this.context = context;
		createFullscreenAd(context, admobInterstitialId);

		fullscreenAdShowed = false;
	}	
	
	private AdRequest createAdRequest() {
		return new AdRequest.Builder().build();		
	}
	
	private void createFullscreenAd(Context context, String admobInterstitialId) {
		fullscreenAd = new InterstitialAd(context);
		fullscreenAd.setAdUnitId(admobInterstitialId);
		
		this.loadAd();
	}
	
	/**
	 * Returns true when a new request was issued; false while a request is running or an ad is
	 * already loaded from one.
	 */
	protected synchronized boolean loadAd() {
		boolean res;
		// A load that is neither running nor done any more has failed: it may start again.
		if (loadingStarted == false || !fullscreenAd.isLoading() && !fullscreenAd.isLoaded()) {
			loadingStarted = true;
			fullscreenAd.loadAd(createAdRequest());
			
			res = true;
		} else {
			res = false;
		}
		return res;
	}
	
	@Override
	public boolean isAdReady() {
		return fullscreenAd.isLoaded();
	}
	
	public boolean isFullscreenAdShowed() {
		return fullscreenAdShowed;
	}
	
	@Override
	public boolean showFullscreenAd() {
		return showAd(null, false, null);
	}		
	
	public boolean showFullscreenAdOrAdWindow(AdsWindowActivity adsWindowActivity) {
		return showAd(adsWindowActivity, false, null);
	}

	public boolean showFullscreenAd(boolean exitOnDismiss) {
		return showAd(null, exitOnDismiss, null);
	}

	public boolean showFullscreenAd(AdmobCallback callback) {
		return showAd(null, false, callback);
	}

	@Override
	public boolean showFullscreenAd(final AdCallback callback) {
		// The wrapper is never null, even when callback is, so every callback branch in showAd
		// runs and forwards only to a non-null callback.
		return showFullscreenAd(new AdmobCallback() {
			@Override
			public void onAdOpened(AbstractAdManager adManager) {
				if (callback != null) {
					callback.onAdOpened(adManager);
				}
			}

			@Override
			public void onAdClosed(AbstractAdManager adManager) {
				if (callback != null) {
					callback.onAdClosed(adManager);
				}
			}

			@Override
			public void onAdFailedToLoad(AbstractAdManager adManager) {
				if (callback != null) {
					callback.onAdFailedToLoad(adManager);
				}
			}

			@Override
			public void onTimeoutReached(AbstractAdManager adManager) {
				if (callback != null) {
					callback.onTimeoutReached(adManager);
				}
			}
			
			@Override
			public void onAdsDisabled(AbstractAdManager adManager) {
				if (callback != null) {
					callback.onAdsDisabled(adManager);
				}
			}
		});
	}
	
	/**
	 * Disabled ads report onAdsDisabled and return false; a ready ad is shown and returns true;
	 * otherwise a given window is shown instead and a reload started; else onAdFailedToLoad is
	 * reported and false returned. Passing both a window and a callback throws.
	 */
	private boolean showAd(final AdsWindowActivity adsWindowActivity, final boolean exitOnDismiss, final AdmobCallback callback) {
		if (adsWindowActivity != null && callback != null) {
			throw new UnsupportedOperationException("showAd version with adsWindow and callback is not implemented");
		}
		
		boolean res;
		if (isAdsEnabled()) {
			// Replaces any listener set by an earlier call, including one from
			// showFullscreenAdAsync.
			fullscreenAd.setAdListener(new AdListener() {
				@Override
				public void onAdOpened() {
					fullscreenAdShowed = true;
					
					if (callback != null) {
						callback.onAdOpened(AdManager.this);
					}

					super.onAdOpened();
				}
				
				public void onAdClosed() {
					fullscreenAdShowed = false;
					
					if (callback != null) {
						callback.onAdClosed(AdManager.this);
					}
					
					if (exitOnDismiss) {
						System.exit(0);
					} else {
						// Reloads after close so the next show call can find a ready ad.
						loadAd();
					}
					
					super.onAdClosed();
				}
			});
	
			if (isAdReady()) {
				showAd();
				res = true;
			} else if(adsWindowActivity != null) {
				res = adsWindowActivity.showAdsWindow();
				// Starts a reload so a later call may show the interstitial; it does nothing while
				// a load is already running.
				loadAd();
			} else {
				if (callback != null) {
					callback.onAdFailedToLoad(this);
				}
				
				res = false;
			}
		} else {
			if (callback != null) {
				callback.onAdsDisabled(this);
			}
			
			res = false;
		}
		
		return res;
	}
	
	/**
	 * Waits up to timeout milliseconds for an ad and shows it when loaded, unless the callback's
	 * onAdLoaded returns false. new Handler() binds to the calling thread's Looper, so the calling
	 * thread must have one.
	 */
	public void showFullscreenAdAsync(long timeout, final AdmobCallback callback) {
		if (isAdsEnabled()) {
			final Handler handler = new Handler();
			// A one-element array lets the timeout Runnable set a flag that the listener can read.
			final boolean[] timeoutReached = { false };
			final Runnable timeoutRunnable = new Runnable() {
				@Override
				public void run() {
					timeoutReached[0] = true;
					if (callback != null) {
						callback.onTimeoutReached(AdManager.this);
					}
				}
			};
			handler.postDelayed(timeoutRunnable, timeout);
			
			AdListener adListener = new AdListener() {
				// Guards against a second show when onAdLoaded runs both through the direct call
				// below and from the SDK.
				private boolean adLoaded = false;
				
				private void cancelTimeout() {
					handler.removeCallbacks(timeoutRunnable);
				}
				
				public void onAdFailedToLoad(int errorCode) {
					// Stops the timeout from firing after a reported failure; a timeout that
					// already fired is not undone.
					cancelTimeout();
					
					if (callback != null) {
						callback.onAdFailedToLoad(AdManager.this);
					}
					
					super.onAdFailedToLoad(errorCode);
				}
				
				public synchronized void onAdLoaded() {
					// Once the caller was told of the timeout, the ad is kept for a later show.
					if (!adLoaded && !timeoutReached[0]) {
						adLoaded = true;
						
						cancelTimeout();
				
						boolean show = true;
						if (callback != null) {
							show = callback.onAdLoaded(AdManager.this);
						}
						if (show) {
							showAd();
						}
					}
					
					super.onAdLoaded();
				}
				
				@Override
				public void onAdOpened() {
					fullscreenAdShowed = true;
					
					if (callback != null) {
						callback.onAdOpened(AdManager.this);
					}

					super.onAdOpened();
				}
				
				public void onAdClosed() {
					fullscreenAdShowed = false;
					
					// Detaches this listener before reloading so events for the next ad don't
					// reach this callback.
					fullscreenAd.setAdListener(null);
					loadAd();
					
					if (callback != null) {
						callback.onAdClosed(AdManager.this);
					}
					
					super.onAdClosed();
				}
			};
			fullscreenAd.setAdListener(adListener);
					
			if (isAdReady()) {
				// An already loaded ad goes at once through the same path, which also cancels the
				// timeout.
				adListener.onAdLoaded();
			} else {
				loadAd();
			}
		} else {
			if (callback != null) {
				callback.onAdsDisabled(this);
			}
		}
	}
	
	protected synchronized void showAd() {
		fullscreenAd.show();
		
		loadingStarted = false;
	}
	
	protected boolean isAdsEnabled() {
		return true;
	}
}
