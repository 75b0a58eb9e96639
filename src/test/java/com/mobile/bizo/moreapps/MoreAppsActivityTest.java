/*
 * Tests MoreAppsActivity against an apps list and banner image served by the ServedFolder rule.
 * The static moreAppsDataManager is cleared before each test so an earlier download cannot leak
 * in. The first test downloads a two-entry list, waits for the download to finish, and checks that
 * only the entry for another package gets a banner and that tapping it opens its link. The second
 * test launches with nothing downloaded and expects the default title and banners.
 */
package com.mobile.bizo.moreapps;

import static com.mobile.bizo.LibraryTestSupport.addViewer;
import static com.mobile.bizo.LibraryTestSupport.idleUntil;
import static com.mobile.bizo.LibraryTestSupport.png;
import static com.mobile.bizo.LibraryTestSupport.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.mobile.bizo.LibraryTestSupport.ServedFolder;
import com.mobile.bizo.LibraryTestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = LibraryTestSupport.LibraryApp.class)
public class MoreAppsActivityTest {

	@Rule
	public ServedFolder folder = new ServedFolder();

	@Before
	public void startServer() throws Exception {
		// The data manager is static and outlives activities, so it must be reset here for each
		// test to start without downloaded apps.
		MoreAppsActivity.moreAppsDataManager = null;
	}

	@Test
	public void downloadedAppsShowOneBannerEachButTheOwnAndOpenTheirLinks() throws Exception {
		// Each entry is key=value lines ending in a blank line, and %1$s puts the package name
		// into both the link and the package.
		String entry = "banner=http://more.example/app.png\ntype=market\nlink=market://details?id=%1$s\npackage=%1$s\n\n";
		// The second entry names this app's own package, which the activity leaves out, so one
		// banner is expected.
		serve(folder.getRoot(), "more.example/apps.txt", (String.format(entry, "other.app") + String.format(entry, "torromex.AnnoyingUltraSound")).getBytes());
		serve(folder.getRoot(), "more.example/app.png", png());
		Application app = RuntimeEnvironment.getApplication();
		// True means the download was started.
		assertTrue(MoreAppsActivity.downloadMoreAppsAsync(app, null));
		idleUntil(() -> !MoreAppsActivity.moreAppsDataManager.isDownloadInProgress());

		// Registers an activity for this URI so the banner's intent resolves and can be seen as
		// started.
		addViewer("market://details?id=other.app");
		Intent intent = new Intent(app, MoreAppsActivity.class).putExtra(MoreAppsActivity.MORE_APPS_TITLE_KEY, "Our apps");
		MoreAppsActivity activity = Robolectric.buildActivity(MoreAppsActivity.class, intent).setup().get();
		assertEquals("Our apps", activity.titleTextView.getText().toString());
		assertEquals(1, activity.bannersLayout.getChildCount());
		((ViewGroup) activity.bannersLayout.getChildAt(0)).getChildAt(0).performClick();
		assertEquals("market://details?id=other.app", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void withoutDownloadsTheDefaultsShowUnderTheDefaultTitle() {
		MoreAppsActivity activity = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
		assertEquals(MoreAppsActivity.DEFAULT_MORE_APPS_TITLE, activity.titleTextView.getText().toString());
		// With nothing downloaded, three default banners are shown.
		assertEquals(3, activity.bannersLayout.getChildCount());
	}
}
