/*
 * Builds ACTION_SEND intents that share one PNG image, with an optional subject and text, with a
 * chosen app package. Each per-app getter calls getShareIntent with a preferred package and a
 * fallback package. getShareIntent uses the preferred package only if it is installed, and returns
 * null when neither package resolves to an activity. getShareOptions calls five of these getters
 * and keeps only the non-null intents, each paired with an icon drawable. getOtherShareOption
 * passes no package and wraps its result without checking it.
 */
package com.mobile.bizo.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.mobile.bizo.applibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper for sharing images between apps
 *
 */
public class ShareHelper {
	/**
	 * Every intent built here uses this type, so activities are matched against PNG images when
	 * the intent is resolved.
	 */
	public static final String MIME_IMAGE_TYPE = "image/png";

	public static final String PACKAGE_BLUETOOTH_APP = "com.android.bluetooth";
	public static final String PACKAGE_FACEBOOK_APP = "com.facebook.katana";
	public static final String PACKAGE_GOOGLE_PLUS_APP = "com.google.android.apps.plus";
	public static final String PACKAGE_GOOGLE_GMAIL_APP = "com.google.android.gm";
	public static final String PACKAGE_MAIL_APP = "com.android.mail";
	public static final String PACKAGE_MMS_APP = "com.android.mms";
	public static final String PACKAGE_GOOGLE_TALK_APP = "com.google.android.talk";
	public static final String PACKAGE_INSTAGRAM_APP = "com.instagram.android";

	private ShareHelper() {}

	/**
	 * Returns false for a null intent. Otherwise returns true only when the package manager finds
	 * an activity for the intent, which is how getShareIntent decides that a target exists.
	 */
	public static boolean canResolveActivity(Context context, Intent intent) {
		return intent != null && intent.resolveActivity(context.getPackageManager()) != null;
	}

	/**
	 * Sets EXTRA_EMAIL only when addEmptyEmail is true and EXTRA_SUBJECT only for a non-null
	 * subject. It always sets EXTRA_TEXT, using an empty string when the text is null.
	 */
	private static Intent getShareIntent(Context context, Uri fileUri, boolean addEmptyEmail, String optionalSubject, String optionalText, String packageName, String fallbackPackageName) {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType(MIME_IMAGE_TYPE);

		if(addEmptyEmail) {
			intent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
		}
		if(optionalSubject != null) {
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, optionalSubject);
		}
		intent.putExtra(android.content.Intent.EXTRA_TEXT, optionalText == null? "" : optionalText);
		intent.putExtra(Intent.EXTRA_STREAM, fileUri);

		// getPackageInfo throws NameNotFoundException when the preferred package is not installed,
		// and that exception is what switches the intent to the fallback package.
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			intent.setPackage(packageName);
		} catch(PackageManager.NameNotFoundException e) {
			intent.setPackage(fallbackPackageName);
		}

		if(!canResolveActivity(context, intent)) { // if even fallback package doesn't exist
			intent = null;
		}
		return intent;
	}

	public static Intent getShareToBluetooth(Context context, Uri fileUri, String optionalText) {
		return getShareIntent(context, fileUri, false, null, optionalText, PACKAGE_BLUETOOTH_APP, "");
	}

	public static Intent getShareToEmail(Context context, Uri fileUri, String optionalSubject, String optionalText) {
		return getShareIntent(context, fileUri, true, optionalSubject, optionalText, PACKAGE_GOOGLE_GMAIL_APP, PACKAGE_MAIL_APP);
	}

	public static Intent getShareToFacebook(Context context, Uri fileUri, String optionalSubject, String optionalText) {
		return getShareIntent(context, fileUri, false, optionalSubject, optionalText, PACKAGE_FACEBOOK_APP, "");
	}

	public static Intent getShareToGooglePlus(Context context, Uri fileUri, String optionalText) {
		return getShareIntent(context, fileUri, true, null, optionalText, PACKAGE_GOOGLE_PLUS_APP, "");
	}

	public static Intent getShareToInstagram(Context context, Uri fileUri, String optionalSubject, String optionalText) {
		return getShareIntent(context, fileUri, true, optionalSubject, optionalText, PACKAGE_INSTAGRAM_APP, "");
	}

	public static Intent getShareToMMS(Context context, Uri fileUri, String optionalText) {
		return getShareIntent(context, fileUri, true, null, optionalText, PACKAGE_MMS_APP, PACKAGE_GOOGLE_TALK_APP);
	}

	/**
	 * Options come out in a fixed order: getShareToInstagram, getShareToFacebook,
	 * getShareToGooglePlus, getShareToEmail, then getShareToMMS. The list holds between zero and
	 * five entries, depending on which intents resolve.
	 */
	public static List<ShareOption> getShareOptions(Context context, Uri fileUri, String optionalSubject, String optionalText) {
		List<ShareOption> shareOptions = new ArrayList<ShareHelper.ShareOption>();
		addShareToListIfAvailable(shareOptions, getShareToInstagram(context, fileUri, optionalSubject, optionalText), R.drawable.share_instagram_selector);
		addShareToListIfAvailable(shareOptions, getShareToFacebook(context, fileUri, optionalSubject, optionalText), R.drawable.share_fb_selector);
		addShareToListIfAvailable(shareOptions, getShareToGooglePlus(context, fileUri, optionalText), R.drawable.share_gplus_selector);
		addShareToListIfAvailable(shareOptions, getShareToEmail(context, fileUri, optionalSubject, optionalText), R.drawable.share_email_selector);
		addShareToListIfAvailable(shareOptions, getShareToMMS(context, fileUri, optionalText), R.drawable.share_mms_selector);
		return shareOptions;
	}

	/**
	 * Returns whether the option was added. A null intent, meaning no app resolved, is skipped.
	 */
	private static boolean addShareToListIfAvailable(List<ShareOption> shareOptions, Intent shareIntent, int shareOptionIconResourceId) {
		boolean added = false;

		if(shareIntent != null) {
			shareOptions.add(new ShareOption(shareIntent, shareOptionIconResourceId));
			added = true;
		}

		return added;
	}

	/**
	 * Unlike getShareOptions, this passes null for both packages and wraps the returned intent as
	 * it is, so this option's intent field can be null.
	 */
	public static ShareOption getOtherShareOption(Context context, Uri fileUri, String optionalSubject, String optionalText) {
		return new ShareOption(getShareIntent(context, fileUri, true, optionalSubject, optionalText, null, null), R.drawable.share_other_selector);
	}

	/**
	 * Immutable pairing of a share intent with the drawable resource id of its icon.
	 */
	public static class ShareOption {
		public final Intent intent;
		public final int resIconId;

		public ShareOption(Intent intent, int resIconId) {
			this.intent = intent;
			this.resIconId = resIconId;
		}
	}
}
