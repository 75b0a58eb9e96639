/*
 * Robolectric tests of AdsWindowActivity's cross-promotion window. The ads config and banner
 * images are files served by the ServedFolder's server at the config address of LibraryApp. One
 * test downloads the config, shows that the entry of an installed package is skipped, and checks
 * that a click on the banner opens its link and closes the window. The other test checks the
 * default banner, the close button, the callback bound to a single show, and the cap on shows set
 * by AdsSettings.
 */
package com.mobile.bizo.ads;

import static com.mobile.bizo.LibraryTestSupport.idle;
import static com.mobile.bizo.LibraryTestSupport.addViewer;
import static com.mobile.bizo.LibraryTestSupport.idleUntil;
import static com.mobile.bizo.LibraryTestSupport.png;
import static com.mobile.bizo.LibraryTestSupport.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.mobile.bizo.LibraryTestSupport.ServedFolder;
import com.mobile.bizo.LibraryTestSupport;
import com.mobile.bizo.applibrary.R;
import com.mobile.bizo.common.ConfigDataManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(application = LibraryTestSupport.LibraryApp.class)
public class AdsWindowActivityTest {

	public static class WindowActivity extends AdsWindowActivity {
		/**
		 * Lets a test switch ads off partway through.
		 */
		boolean adsEnabled = true;

		@Override
		protected boolean isAdsEnabled() {
			return adsEnabled;
		}
	}

	@Rule
	public ServedFolder folder = new ServedFolder();
	/**
	 * Reflective handle on the static adsDataManager, used both to reset it and to wait for the
	 * download.
	 */
	private Field adsDataManager;
	private final AdManagerTest.Recorder callback = new AdManagerTest.Recorder();

	@Before
	public void startNewAdsDataManager() throws Exception {
		// The library keeps one ads data manager per process: each test starts a new one.
		adsDataManager = AdsWindowActivity.class.getDeclaredField("adsDataManager");
		adsDataManager.setAccessible(true);
		// A static field takes null as its target object.
		adsDataManager.set(null, null);
	}

	@Test
	public void fullscreenAdShowsTheDownloadedBannerOfAnAppNotInstalledAndOpensItsLink() throws Exception {
		// %1$s is the package name, used for the banner file, the link and the package; %2$s is
		// the text; entries are separated by a blank line.
		String entry = "banner=http://ads.example/%1$s.png\ntype=market\nlink=market://details?id=%1$s\npackage=%1$s\ntext=%2$s\n\n";
		// Two entries in order: installed.app first, then new.app.
		serve(folder.getRoot(), "ads.example/ads.txt", (String.format(entry, "installed.app", "Installed") + String.format(entry, "new.app", "Try it")).getBytes());
		serve(folder.getRoot(), "ads.example/installed.app.png", png());
		serve(folder.getRoot(), "ads.example/new.app.png", png());
		PackageInfo installed = new PackageInfo();
		installed.packageName = "installed.app";
		// With installed.app marked as installed, the window must show new.app, whose text is "Try
		// it".
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		assertTrue(AdsWindowActivity.downloadAdsAsync(RuntimeEnvironment.getApplication(), null));
		// Idles the main looper until the data manager stops downloading, so the config and
		// banners are in place before the activity is built.
		idleUntil(() -> {
			try {
				return !((ConfigDataManager) adsDataManager.get(null)).isDownloadInProgress();
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});

		WindowActivity activity = Robolectric.buildActivity(WindowActivity.class).setup().get();
		assertTrue(activity.showFullscreenAd(callback));
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Try it", ((TextView) dialog.findViewById(R.id.ads_text)).getText().toString());
		// Registers a viewer so that the market link resolves to an activity when the banner is
		// clicked.
		addViewer("market://details?id=new.app");
		((View) dialog.findViewById(R.id.ads_image).getParent()).performClick();
		idle();
		// The started intent carries the link of the entry that was shown, not the one for the
		// installed package.
		assertEquals("market://details?id=new.app", shadowOf(activity).getNextStartedActivity().getDataString());
		assertFalse(dialog.isShowing());
		assertEquals(Arrays.asList("opened", "closed"), callback.events);
	}

	@Test
	public void closeButtonDismissesTheDefaultBannerAndSettingsCapHowOften() {
		WindowActivity activity = Robolectric.buildActivity(WindowActivity.class).setup().get();
		// With these settings two shows are allowed; the third attempt below is refused.
		activity.setAdsSettings(new AdsWindowActivity.AdsSettings(2, Calendar.HOUR, 1));
		assertTrue(activity.showFullscreenAd(callback));
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// No config was downloaded in this test, so the default banner is shown and its text view
		// is hidden.
		assertEquals(View.GONE, dialog.findViewById(R.id.ads_text).getVisibility());
		dialog.findViewById(R.id.ads_close_button).performClick();
		idle();
		assertFalse(dialog.isShowing());
		// The callback belongs to its own show: a later show without one is not told to it.
		assertTrue(activity.showAdsWindow());
		idle();
		dialog.findViewById(R.id.ads_close_button).performClick();
		idle();

		// Once capped, the window is not ready and a show reports "failed"; with ads off, a show
		// reports "disabled" instead.
		assertFalse(activity.isAdReady());
		assertFalse(activity.showFullscreenAd(callback));
		activity.adsEnabled = false;
		assertFalse(activity.showFullscreenAd(callback));
		// Only the first show had a callback, so closing the second window adds nothing to the
		// list.
		assertEquals(Arrays.asList("opened", "closed", "failed", "disabled"), callback.events);
	}
}
