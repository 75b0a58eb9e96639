/*
 * Adds Batch code-unlock support to a billing activity. When a key is configured, lifecycle events
 * are forwarded to the Batch SDK, an automatic-offer listener is registered on start, and offers
 * are restored on start unless a subclass turns that off. Codes typed into a dialog or passed in
 * directly are redeemed asynchronously, and each unlocked feature is reported through
 * onBatchFeatureUnlocked. An already-consumed code triggers a restore, while other failures go
 * first to the caller's listener and then to default toasts. An optional spinner dialog covers the
 * redemption and is dismissed on either outcome.
 */
package com.mobile.bizo.key;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;

import com.batch.android.Batch;
import com.batch.android.BatchCodeListener;
import com.batch.android.BatchRestoreListener;
import com.batch.android.BatchUnlockListener;
import com.batch.android.CodeErrorInfo;
import com.batch.android.CodeErrorInfoType;
import com.batch.android.Config;
import com.batch.android.FailReason;
import com.batch.android.Feature;
import com.batch.android.Offer;
import com.mobile.bizo.applibrary.R;
import com.mobile.bizo.billing.BillingActivity;

import java.util.List;

public abstract class BatchActivity extends BillingActivity {

	/**
	 * Shared by showDialog, onCreateDialog and dismissDialog so all three refer to the same
	 * spinner; any other id is passed to the superclass.
	 */
	protected static final int BATCH_VERIFYING_UNLOCK_DIALOG_ID = 1723948106;
	private ProgressDialog verifyingUnlockKeyDialog;

	/**
	 * Shared listener used by restoreBatchOffers(). On success, each feature is reported with
	 * restored=true; on failure, the reason is only logged and no toast is shown.
	 */
	private BatchRestoreListener restoreListener = new BatchRestoreListener() {
		@Override
		public void onRestoreSucceed(List<Feature> features) {
			Log.i("batch", "onRestoreSucceed");
			handleUnlockedFeatures(features, true);
		}

		@Override
		public void onRestoreFailed(FailReason failReason) {
			Log.i("batch", "onRestoreFailed with reason: " + failReason);
		}
	};

	/*
	 * Methods to override
	 */

	/**
	 * @return Batch API key or null in case of no Batch support
	 */
	protected String getBatchKey() {
		return null;
	}

	/**
	 * @return Defines if Batch module is used. If Batch is enabled, then <code>getBatchKey()</code> should return some key.
	 */
	protected boolean isBatchEnabled() {
		// Batch is treated as enabled exactly when a key is supplied. A subclass forcing this to
		// true must still return a key, because onCreate passes getBatchKey() into Config.
		return getBatchKey() != null;
	}

	/**
	 * @return Defines if offers are restored when the activity starts.
	 */
	protected boolean isBatchRestoreNeeded() {
		return true;
	}

	protected void onBatchFeatureUnlocked(String featureName, boolean restored) {
		showToastOnUI(getString(R.string.batch_unlock_success)
				+ " featureName=" + featureName + ", restored=" + restored);
	}

	/**
	 * Default reaction to an already-consumed code: run a restore with the shared listener, which
	 * reports the features as restored.
	 */
	protected void onBatchFeatureRestoreNeeded() {
		restoreBatchOffers();
	}

	protected void onBatchConnectionError() {
		showToastOnUI(getString(R.string.batch_unlock_connection_error));
	}

	protected void onBatchKeyError() {
		showToastOnUI(getString(R.string.batch_unlock_key_error));
	}

	protected void onBatchServerError() {
		showToastOnUI(getString(R.string.batch_unlock_server_error));
	}

	protected String getBatchVeryfingMessage() {
		return getString(R.string.batch_veryfing);
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog result;
		if (id == BATCH_VERIFYING_UNLOCK_DIALOG_ID) {
			verifyingUnlockKeyDialog = new ProgressDialog(this);
			verifyingUnlockKeyDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Neither touch nor back can close the spinner, so only hideBatchVeryfingDialog
			// removes it once redemption ends.
			verifyingUnlockKeyDialog.setCanceledOnTouchOutside(false);
			verifyingUnlockKeyDialog.setCancelable(false);
			verifyingUnlockKeyDialog.setIndeterminate(true);
			verifyingUnlockKeyDialog.setMessage(getBatchVeryfingMessage());
			result = verifyingUnlockKeyDialog;
		} else {
			result = super.onCreateDialog(id, args);
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every Batch call in the lifecycle methods sits behind this same check, so with a null
		// key the SDK is never touched.
		if (isBatchEnabled()) {
			// Setup Batch
			Batch.setConfig(new Config(getBatchKey()));
		}
	}

	@Override
	protected void onDestroy() {
		if (isBatchEnabled()) {
			Batch.onDestroy(this);
		}
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (isBatchEnabled()) {
			// The listener is set before Batch.onStart, so offers redeemed automatically during
			// start reach handleUnlockedFeatures with restored=false.
			Batch.Unlock.setUnlockListener(new BatchUnlockListener() {
				@Override
				public void onRedeemAutomaticOffer(Offer offer) {
					Log.i("batch", "onRedeemAutomaticOffer");
					handleUnlockedFeatures(offer.getFeatures(), false);
				}
			});
			Batch.onStart(this);
			if (isBatchRestoreNeeded()) {
				restoreBatchOffers();
			}
		}
	}

	@Override
	protected void onStop() {
		if (isBatchEnabled()) {
			Batch.onStop(this);
		}
		super.onStop();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		if (isBatchEnabled()) {
			Batch.onNewIntent(this, intent);
		}
		super.onNewIntent(intent);
	}

	/*
	 * Public interface
	 */

	private void handleUnlockedFeatures(List<Feature> features, boolean restored) {
		// Makes one callback per feature reference; an empty list produces no callbacks.
		for (Feature feature : features) {
			onBatchFeatureUnlocked(feature.getReference(), restored);
		}
	}

	protected void handleBatchError(FailReason failReason) {
		// NETWORK_ERROR maps to the connection toast, INVALID_CODE and MISMATCH_CONDITIONS map to
		// the key toast, and every other reason maps to the server toast.
		if (failReason == FailReason.NETWORK_ERROR) {
			onBatchConnectionError();
		} else if (failReason == FailReason.INVALID_CODE || failReason == FailReason.MISMATCH_CONDITIONS) {
			onBatchKeyError();
		} else {
			onBatchServerError();
		}
	}

	/**
	 * Restore batch offers with default listener.
	 */
	protected void restoreBatchOffers() {
		restoreBatchOffers(restoreListener);
	}

	/**
	 * Restore batch offers.
	 */
	private void restoreBatchOffers(BatchRestoreListener listener) {
		Batch.Unlock.restore(listener);
	}

	/**
	 * Called from <code>unlockWithBatchCodeAsync</code> after some unlock action.
	 */
	public static interface BatchCodeUnlockListener {

		/**
		 * Called in case of successfully finished unlock operation.
		 * 
		 * @param key
		 */
		void onUnlockSuccess(String key);

		/**
		 * Called when <code>CodeErrorInfoType.ALREADY_CONSUMED</code> occurs.
		 * 
		 * @param key
		 */
		void onRestoreNeeded(String key);

		/**
		 * Called when some unlock exception occurs (other than <code>CodeErrorInfoType.ALREADY_CONSUMED</code>).
		 * 
		 * @param key
		 * @param failReason
		 * @return <code>true</code> when error was handled, and <code>false</code> when error was not handled.
		 */
		boolean onUnlockFailed(String key, FailReason failReason);
	}

	public void unlockWithBatchCodeAsync(final String key, final boolean showVeryfingDialog, final BatchCodeUnlockListener listener) {
		if (showVeryfingDialog) {
			// The spinner is shown before the redeem request starts, so it is already visible when
			// a fast callback tries to dismiss it.
			showDialog(BATCH_VERIFYING_UNLOCK_DIALOG_ID);
		}
		Batch.Unlock.redeemCode(key, new BatchCodeListener() {
			@Override
			public void onRedeemCodeSuccess(String key, Offer offer) {
				Log.i("batch", "onRedeemCodeSuccess");
				handleUnlockedFeatures(offer.getFeatures(), false);
				if (listener != null) {
					listener.onUnlockSuccess(key);
				}
				if (showVeryfingDialog) {
					hideBatchVeryfingDialog();
				}
			}

			@Override
			public void onRedeemCodeFailed(String key, FailReason failReason, CodeErrorInfo codeErrorInfo) {
				// Only INVALID_CODE with ALREADY_CONSUMED takes the restore path, and
				// onUnlockFailed is then skipped. INVALID_CODE of any other type falls through
				// and, if unhandled, ends in onBatchKeyError.
				if (failReason == FailReason.INVALID_CODE && codeErrorInfo != null && codeErrorInfo.getType() == CodeErrorInfoType.ALREADY_CONSUMED) {
					onBatchFeatureRestoreNeeded();
					if (listener != null) {
						listener.onRestoreNeeded(key);
					}
				} else {
					// Default handling runs when no listener was given or when the listener
					// returns false.
					boolean handled = false;
					if (listener != null) {
						// Give chance to handle error by developer.
						handled = listener.onUnlockFailed(key, failReason);
					}

					// Give default implementation of handling exceptions
					// if error was not handled
					if(!handled) {
						handleBatchError(failReason);
					}
				}
				// The spinner is dismissed on both failure paths, and only after the callbacks
				// have run.
				if (showVeryfingDialog) {
					hideBatchVeryfingDialog();
				}
			}
		});
	}

	/**
	 * A new dialog and input field are built on every call. The cancel button has no listener, so
	 * it just closes the dialog.
	 */
	public synchronized void showBatchUnlockDialog(final boolean showVerifyingDialog, final BatchCodeUnlockListener listener) {
		final EditText unlockKeyEditText = new EditText(this);
		final AlertDialog unlockDialog = new Builder(this)
		.setTitle(R.string.batch_unlock_title).setMessage(R.string.batch_unlock_message).setView(unlockKeyEditText)
		.setPositiveButton(R.string.batch_unlock_unlock_button, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String key = unlockKeyEditText.getText().toString();
				// Keeps the key non-null before it is handed to redeemCode.
				if (key == null) {
					key = "";
				}
				unlockWithBatchCodeAsync(key, showVerifyingDialog, listener);
			}
		}).setNegativeButton(R.string.batch_unlock_cancel_button, null).create();

		unlockDialog.show();
	}
	
	private void hideBatchVeryfingDialog() {
		try {
			// dismissDialog throws for an id that was never shown; that error is swallowed, so
			// calling hide is harmless even when no spinner is present.
			dismissDialog(BATCH_VERIFYING_UNLOCK_DIALOG_ID);
		} catch(Throwable t) { // Ignore
		}
	}
}
