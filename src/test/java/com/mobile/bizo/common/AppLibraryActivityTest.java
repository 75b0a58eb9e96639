/*
 * Drives AppLibraryActivity through Robolectric in four areas: the upgrade dialog's purchase, and
 * the Batch unlock-code flow with its fallback to the key server. It also covers the cookie notice
 * and the telephony country check behind it. UpgradeActivity records purchases, and the listener
 * from external() records each failure handed back to the caller. ServedFolder's server counts key
 * requests. Dialogs are found through ShadowAlertDialog.getLatestAlertDialog, so each one must be
 * fetched after the click that opens it.
 */
package com.mobile.bizo.common;

import static com.mobile.bizo.LibraryTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.batch.android.FailReason;
import com.mobile.bizo.LibraryTestSupport.ServedFolder;
import com.mobile.bizo.applibrary.R;
import com.mobile.bizo.key.BatchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppLibraryActivityTest {

	/**
	 * Supplies a Batch key and records each purchase request before passing it to the library.
	 */
	public static class UpgradeActivity extends AppLibraryActivity {
		final List<String> purchases = new ArrayList<String>();

		@Override
		protected String getBatchKey() {
			return "BATCH-API-KEY";
		}

		@Override
		public void purchaseItem(String item) {
			purchases.add(item);
			// Calling super keeps the library's billing path running, which shows the "billing not
			// supported" toast.
			super.purchaseItem(item);
		}
	}

	@Rule
	public ServedFolder folder = new ServedFolder();
	/**
	 * Holds "key reason" strings for each unlock failure that reaches the caller's listener.
	 */
	private final List<String> externalFailures = new ArrayList<String>();

	/**
	 * isCookiesRequired reads these two values from the shadow TelephonyManager.
	 */
	private static void setCountries(String sim, String network) {
		TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSimCountryIso(sim);
		shadowOf(telephony).setNetworkCountryIso(network);
	}

	/**
	 * Success and restore callbacks are ignored; each failure is recorded and the method returns
	 * false.
	 */
	private BatchActivity.BatchCodeUnlockListener external() {
		return new BatchActivity.BatchCodeUnlockListener() {
			public void onUnlockSuccess(String key) {
			}

			public void onRestoreNeeded(String key) {
			}

			public boolean onUnlockFailed(String key, FailReason failReason) {
				externalFailures.add(key + " " + failReason);
				return false;
			}
		};
	}

	/** Opens the upgrade dialog with the unlock option, then types the code into the Batch dialog. */
	private UpgradeActivity unlockThroughUpgradeDialog(String appName, String code) {
		// The neutral button of the unlock variant opens the Batch dialog; idle() lets it show
		// before the latest dialog is fetched.
		UpgradeActivity activity = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
		activity.showUpgradeToFullVersionWithUnlockDialog("full_version", false, external(), appName);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		AlertDialog unlock = ShadowAlertDialog.getLatestAlertDialog();
		// Confirms the latest dialog is the unlock one, not the upgrade dialog, before typing into
		// it.
		assertEquals(activity.getString(R.string.batch_unlock_title), shadowOf(unlock).getTitle().toString());
		((EditText) shadowOf(unlock).getView()).setText(code);
		// Submitting runs Batch's check; the test class gives no Batch service, and the assertions
		// expect it to refuse with INVALID_CODE.
		unlock.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		return activity;
	}

	@Test
	public void upgradeDialogBuysTheItem() {
		UpgradeActivity activity = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
		activity.showUpgradeToFullVersionDialog("full_version");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.upgrade_dialog_message_buy), shadowOf(dialog).getMessage().toString());
		// The plain upgrade dialog shows no neutral (unlock) button.
		assertFalse(dialog.getButton(AlertDialog.BUTTON_NEUTRAL).isShown());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Arrays.asList("full_version"), activity.purchases);
		// Billing is not turned on in this caller.
		assertEquals(activity.getString(R.string.billing_not_supported), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusedCodeFallsBackToTheKeyServerWhenAnAppNameIsGiven() throws Exception {
		UpgradeActivity activity = unlockThroughUpgradeDialog("MyApp", "CODE123");
		// The key-server lookup is asynchronous, so this polls up to about 10 s for the outcome
		// toast.
		for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(50);
			idle();
		}
		// The code went once to the key server, and nothing was passed to the caller's listener.
		assertEquals(Arrays.asList("CODE123"), folder.server.getKeyRequests());
		assertTrue(externalFailures.isEmpty());
		// The key server refuses too; the Batch reason decides the message.
		assertEquals(activity.getString(R.string.batch_unlock_key_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusedCodeGoesToTheCallerWithoutAppNameOrWhenMalformed() {
		// Without an app name the refusal gives the key error toast at once and is passed to the
		// caller.
		UpgradeActivity activity = unlockThroughUpgradeDialog(null, "CODE123");
		assertEquals(activity.getString(R.string.batch_unlock_key_error), ShadowToast.getTextOfLatestToast());
		// "bad code!" has an app name but must not reach the key server; the caller receives it as
		// INVALID_CODE.
		unlockThroughUpgradeDialog("MyApp", "bad code!");
		assertEquals(Arrays.asList("CODE123 INVALID_CODE", "bad code! INVALID_CODE"), externalFailures);
		assertTrue(folder.server.getKeyRequests().isEmpty());
	}

	@Test
	public void cookieNoticeShowsUntilAcceptedAndCancellingCloses() {
		// Empty SIM and network countries count as unknown, which requires the notice.
		setCountries("", "");
		UpgradeActivity first = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
		assertTrue(first.showCookiesInfoDialogIfNecessary());
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(first.getString(R.string.info_popup_message), shadowOf(notice).getMessage().toString());
		// Cancelling the notice finishes the activity and does not record acceptance.
		notice.cancel();
		idle();
		assertTrue(first.isFinishing());

		// A new activity shows the notice again because the cancel stored nothing.
		UpgradeActivity second = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
		assertTrue(second.showCookiesInfoDialogIfNecessary());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// The positive button stores acceptance, so the notice is then skipped and the method
		// returns false.
		assertTrue(AppLibraryActivity.isCookiesAccepted(second));
		assertFalse(second.showCookiesInfoDialogIfNecessary());
	}

	@Test
	public void cookiesRequiredForEuOrUnknownTelephonyCountry() {
		Context context = RuntimeEnvironment.getApplication();
		// DE, EE and FI each require the notice; lowercase "us" does not.
		setCountries("DE", "");
		assertTrue(AppLibraryActivity.isCookiesRequired(context));
		setCountries("EE", "");
		assertTrue(AppLibraryActivity.isCookiesRequired(context));
		setCountries("FI", "");
		assertTrue(AppLibraryActivity.isCookiesRequired(context));
		setCountries("us", "");
		assertFalse(AppLibraryActivity.isCookiesRequired(context));
		// Without a SIM country the network's is used.
		setCountries("", "us");
		assertFalse(AppLibraryActivity.isCookiesRequired(context));
	}
}
