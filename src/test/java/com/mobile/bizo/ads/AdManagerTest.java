/*
 * Robolectric tests of AdManager on a WindowActivity from AdsWindowActivityTest. They cover
 * showing a loaded interstitial and reloading it after close, falling back to the ads window when
 * nothing is loaded, retrying a failed load, and the asynchronous show with its timeout. Recorder
 * logs each callback as a word, in order, so each test checks the exact sequence of events.
 */
package com.mobile.bizo.ads;

import static com.mobile.bizo.LibraryTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

	/**
	 * Keeps the callbacks heard, in order.
	 */
	static class Recorder extends AdManager.AdmobCallback {
		final List<String> events = new ArrayList<String>();

		@Override
		public void onAdOpened(AbstractAdManager adManager) {
			events.add("opened");
		}

		@Override
		public void onAdClosed(AbstractAdManager adManager) {
			events.add("closed");
		}

		@Override
		public void onAdFailedToLoad(AbstractAdManager adManager) {
			events.add("failed");
		}

		@Override
		public void onTimeoutReached(AbstractAdManager adManager) {
			events.add("timeout");
		}

		@Override
		public void onAdsDisabled(AbstractAdManager adManager) {
			events.add("disabled");
		}
	}

	private AdsWindowActivityTest.WindowActivity activity;
	private final Recorder recorder = new Recorder();

	@Before
	public void createActivity() {
		// setup() takes the activity through create, start and resume, so it can show dialogs.
		activity = Robolectric.buildActivity(AdsWindowActivityTest.WindowActivity.class).setup().get();
	}

	@Test
	public void firstAvailableAdIsTheLoadedInterstitialReloadedAfterClose() {
		AdManager adManager = new AdManager(activity, "unit-1");
		// Idling the main looper lets the first load finish, so the show below finds the ad ready.
		idle();
		assertTrue(AdHelper.showFirstAvailableAd(recorder, adManager, activity));
		assertTrue(adManager.isFullscreenAdShowed());
		// Showing uses up the loaded ad; the idle after the dialog closes runs the reload, which
		// makes it ready again.
		assertFalse(adManager.isAdReady());
		// The shown ad is the latest dialog; dismissing it produces the "closed" event.
		ShadowDialog.getLatestDialog().dismiss();
		idle();
		assertTrue(adManager.isAdReady());
		assertEquals(Arrays.asList("opened", "closed"), recorder.events);
	}

	@Test
	public void notLoadedInterstitialFallsBackToTheAdsWindow() {
		AdManager adManager = new AdManager(activity, "unit-1");
		// Without an idle, the new manager has no ad loaded, so the ads window is shown; finding
		// ads_image in the latest dialog proves it is the window.
		assertTrue(AdHelper.showFirstAvailableAd(adManager, activity));
		idle();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(com.mobile.bizo.applibrary.R.id.ads_image));

		// Once the window has reached its cap, nothing shows.
		activity.setAdsSettings(new AdsWindowActivity.AdsSettings(1, Calendar.MINUTE, 10));
		// A new manager has no ad loaded either, so it falls back to the window, which the cap now
		// refuses.
		assertFalse(new AdManager(activity, "unit-2").showFullscreenAdOrAdWindow(activity));
	}

	@Test
	public void failedLoadStartsAgainAndAnAdLoadedAfterTheTimeoutWaits() {
		ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network the first load fails; restoring the network lets the retry load
		// succeed.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		AdManager adManager = new AdManager(activity, "unit-1");
		idle();
		shadowOf(connectivity).setActiveNetworkInfo(network);
		// A zero timeout reports "timeout" at once, and the ad loaded afterwards stays ready
		// instead of being shown.
		adManager.showFullscreenAdAsync(0, recorder);
		idle();
		assertEquals(Arrays.asList("timeout"), recorder.events);
		assertTrue(adManager.isAdReady());
	}

	@Test
	public void asyncShowWaitsForTheLoadUntilTheTimeout() {
		// The load finishes within the 1000 ms limit, so the ad opens; idling 2 s past the limit
		// shows that no late "timeout" is added after "closed".
		new AdManager(activity, "unit-1").showFullscreenAdAsync(1000, recorder);
		idle();
		ShadowDialog.getLatestDialog().dismiss();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(Arrays.asList("opened", "closed"), recorder.events);

		recorder.events.clear();
		// loadAd always fails here, so the 1000 ms limit runs out and "timeout" is recorded.
		AdManager neverLoading = new AdManager(activity, "unit-2") {
			@Override
			protected synchronized boolean loadAd() {
				return false;
			}
		};
		neverLoading.showFullscreenAdAsync(1000, recorder);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		AdManager disabled = new AdManager(activity, "unit-3") {
			@Override
			protected boolean isAdsEnabled() {
				return false;
			}
		};
		// With ads disabled, the show fails at once and reports "disabled" to the same recorder.
		assertFalse(disabled.showFullscreenAd(recorder));
		assertEquals(Arrays.asList("timeout", "disabled"), recorder.events);
	}
}
