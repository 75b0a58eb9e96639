/*
 * Exercises BatchActivity through two subclasses built with Robolectric: the code unlock dialog,
 * offer restores on start, the mapping of FailReason values to toasts, and a listener that can
 * take over failure handling. UnlockActivity returns a non-null key and counts every
 * restoreBatchOffers call while still running the real restore. NoBatchActivity inherits that
 * counter but returns no key. Each test builds its own activity and calls idle() so posted
 * main-looper work, such as dialog changes and unlock results, has run before it asserts.
 */
package com.mobile.bizo.key;

import static com.mobile.bizo.LibraryTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.EditText;

import com.batch.android.FailReason;
import com.mobile.bizo.applibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BatchActivityTest {

	/**
	 * Gives BatchActivity a non-null key and counts restores, so a test can check how often and
	 * whether BatchActivity restores offers.
	 */
	public static class UnlockActivity extends BatchActivity {
		int restores;

		@Override
		protected String getBatchKey() {
			return "BATCH-API-KEY";
		}


		@Override
		protected void restoreBatchOffers() {
			// Counted before calling super, so the real restore still runs and the count reflects
			// each call BatchActivity makes.
			restores++;
			super.restoreBatchOffers();
		}
	}

	/**
	 * A null key: the test expects zero restores, so BatchActivity must check the key before it
	 * restores anything.
	 */
	public static class NoBatchActivity extends UnlockActivity {
		@Override
		protected String getBatchKey() {
			return null;
		}
	}

	@Test
	public void unlockDialogRedeemsTheTypedCodeBehindTheVerifyingDialog() {
		UnlockActivity activity = Robolectric.buildActivity(UnlockActivity.class).setup().get();
		activity.showBatchUnlockDialog(true, null);
		AlertDialog unlock = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.batch_unlock_title), shadowOf(unlock).getTitle().toString());
		((EditText) shadowOf(unlock).getView()).setText("CODE123");
		unlock.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the posted work so the verifying dialog appears and the refused code's result is
		// handled before the checks below.
		idle();

		// The loop keeps the last ProgressDialog among all dialogs shown so far, which is the one
		// this click opened.
		Dialog verifying = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof ProgressDialog) {
				verifying = dialog;
			}
		}
		// The spinner must not close on a cancel request while the code is being checked.
		assertFalse(shadowOf(verifying).isCancelable());
		// The stand-in refuses every code: the default handling shows the key error and the spinner goes.
		assertFalse(verifying.isShowing());
		assertEquals(activity.getString(R.string.batch_unlock_key_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void batchRestoresOnEveryStartOnlyWithAKey() {
		ActivityController<UnlockActivity> controller = Robolectric.buildActivity(UnlockActivity.class).setup();
		// setup() starts the activity once and restart() starts it again, so two starts give
		// restores == 2.
		controller.pause().stop().restart().resume();
		assertEquals(2, controller.get().restores);
		controller.pause().stop().destroy();
		// With no key, no start calls restoreBatchOffers, even the one in setup().
		assertEquals(0, Robolectric.buildActivity(NoBatchActivity.class).setup().get().restores);
	}

	@Test
	public void failReasonsPickTheErrorMessage() {
		UnlockActivity activity = Robolectric.buildActivity(UnlockActivity.class).setup().get();
		// Each reason shows its own toast: a network error gives the connection message and
		// mismatched conditions give the key message.
		activity.handleBatchError(FailReason.NETWORK_ERROR);
		assertEquals(activity.getString(R.string.batch_unlock_connection_error), ShadowToast.getTextOfLatestToast());
		activity.handleBatchError(FailReason.MISMATCH_CONDITIONS);
		assertEquals(activity.getString(R.string.batch_unlock_key_error), ShadowToast.getTextOfLatestToast());
		// A null reason falls back to the server error message.
		activity.handleBatchError(null);
		assertEquals(activity.getString(R.string.batch_unlock_server_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failureHandledByTheListenerSkipsTheDefaultMessage() {
		UnlockActivity activity = Robolectric.buildActivity(UnlockActivity.class).setup().get();
		final List<String> failures = new ArrayList<String>();
		// Records every callback; onUnlockFailed returns true only for keys starting with
		// "HANDLED", and that return decides whether the default toast is skipped.
		BatchActivity.BatchCodeUnlockListener handling = new BatchActivity.BatchCodeUnlockListener() {
			public void onUnlockSuccess(String key) {
				failures.add("success " + key);
			}

			public void onRestoreNeeded(String key) {
				failures.add("restore " + key);
			}

			public boolean onUnlockFailed(String key, FailReason failReason) {
				failures.add(key + " " + failReason);
				return key.startsWith("HANDLED");
			}
		};
		activity.unlockWithBatchCodeAsync("HANDLED1", false, handling);
		idle();
		// No toast at all proves the default message was skipped because the listener returned
		// true.
		assertNull(ShadowToast.getTextOfLatestToast());
		activity.unlockWithBatchCodeAsync("OTHER2", false, handling);
		idle();
		// Returning false leaves the default key error toast in place.
		assertEquals(activity.getString(R.string.batch_unlock_key_error), ShadowToast.getTextOfLatestToast());
		// The listener hears both failures, whatever it returns, and both codes fail with
		// INVALID_CODE.
		assertEquals("[HANDLED1 INVALID_CODE, OTHER2 INVALID_CODE]", failures.toString());
	}
}
