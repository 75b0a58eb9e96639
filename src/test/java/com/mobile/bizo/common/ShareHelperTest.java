/*
 * Tests how ShareHelper builds share intents for installed apps. install() registers a package
 * with an activity that accepts ACTION_SEND for the image MIME type, and ShareHelper finds its
 * targets through the package manager. The tests check option order and intent extras. They also
 * check fallbacks between packages, a null result for a missing target, and the generic "other"
 * option.
 */
package com.mobile.bizo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.mobile.bizo.applibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final Uri image = Uri.parse("file:///sdcard/picture.png");

	/** Installs an app with an activity that takes shared PNG images. */
	private void install(String packageName) throws Exception {
		ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		packageManager.installPackage(info);
		ComponentName share = new ComponentName(packageName, packageName + ".Share");
		packageManager.addActivityIfNotPresent(share);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, ShareHelper.MIME_IMAGE_TYPE);
		// Implicit activity intents only match filters that include CATEGORY_DEFAULT.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		packageManager.addIntentFilterForActivity(share, filter);
	}

	@Test
	public void optionsListTheInstalledTargetsInOrder() throws Exception {
		install(ShareHelper.PACKAGE_GOOGLE_GMAIL_APP);
		install(ShareHelper.PACKAGE_FACEBOOK_APP);
		// Gmail is installed first, yet Facebook comes first, so the order is set by ShareHelper,
		// not by install order; targets that are not installed are left out.
		List<ShareHelper.ShareOption> options = ShareHelper.getShareOptions(app, image, "Subject", "Text");
		assertEquals(2, options.size());
		assertEquals(R.drawable.share_fb_selector, options.get(0).resIconId);
		assertEquals(ShareHelper.PACKAGE_FACEBOOK_APP, options.get(0).intent.getPackage());
		Intent email = options.get(1).intent;
		assertEquals(R.drawable.share_email_selector, options.get(1).resIconId);
		assertEquals(ShareHelper.PACKAGE_GOOGLE_GMAIL_APP, email.getPackage());
		assertEquals(Intent.ACTION_SEND, email.getAction());
		// The image goes in EXTRA_STREAM, with the subject and text as their own extras.
		assertEquals(image, email.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("Subject", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Text", email.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void missingTargetFallsBackOrIsLeftOut() throws Exception {
		install(ShareHelper.PACKAGE_MAIL_APP);
		install(ShareHelper.PACKAGE_GOOGLE_TALK_APP);
		// Gmail is absent, so email falls back to the mail app, and MMS falls back to the talk
		// app; Bluetooth has no installed target and gives null.
		assertEquals(ShareHelper.PACKAGE_MAIL_APP, ShareHelper.getShareToEmail(app, image, null, null).getPackage());
		assertEquals(ShareHelper.PACKAGE_GOOGLE_TALK_APP, ShareHelper.getShareToMMS(app, image, null).getPackage());
		assertNull(ShareHelper.getShareToBluetooth(app, image, null));
		// The other option lets the system offer any app that takes the image.
		Intent other = ShareHelper.getOtherShareOption(app, image, null, null).intent;
		assertNull(other.getPackage());
		// A null text becomes an empty string extra.
		assertEquals("", other.getStringExtra(Intent.EXTRA_TEXT));
	}
}
