/*
 * Activity base class that adds two dialogs. The upgrade prompt offers a purchase and, when asked,
 * unlocking by code. The cookies notice appears until it is accepted, for countries on the EU list
 * or when the country is unknown. A failed code unlock can fall back to key unlocking; the code
 * failure reason is kept so that handleUnlockError reports it instead of the key error. Cookie
 * acceptance is stored as a boolean in private shared preferences.
 */
package com.mobile.bizo.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.batch.android.FailReason;
import com.mobile.bizo.applibrary.R;
import com.mobile.bizo.key.BatchActivity;
import com.mobile.bizo.key.KeyModuleTask;

import java.util.Arrays;
import java.util.Locale;

public abstract class AppLibraryActivity extends BatchActivity {
	protected static final int UPGRADE_TO_FULL_VERSION_DIALOG_ID = 48912421;
	
	/**
	 * Lowercase two-letter country codes, compared with the lowercased telephony country.
	 */
	public static final String[] EU_COUNTRIES = { "at", "be", "bg", "hr", "cy",
			"cz", "dk", "ee", "fi", "fr", "de", "gr", "hu", "ie", "it", "lv", "lt", "lu",
			"mt", "nl", "pl", "pt", "ro", "sk", "si", "es", "se", "gb" };
	
	protected static final int COOKIES_DIALOG_ID = 48912422;
	private static final String COOKIES_PREFERENCES_NAME = "CookiesPreferences";
	private static final String COOKIES_ACCEPTED_KEY = "Accepted";
	
	/**
	 * Holds the most recently shown upgrade dialog; each call replaces it.
	 */
	private AlertDialog upgradeDialog;
	
	/**
	 * Set only when a failed code unlock hands over to key unlocking; handleUnlockError uses it
	 * once.
	 */
	private FailReason batchUnlockFailReason;
	
	/**
	 * @param unlockVerifyingDialogEnabled Whether to show verifying unlock dialog
	 * @param keyFallbackAppName If not null, then key unlocking will be performed on failed batch unlock
	 */
	protected void showUpgradeToFullVersionWithUnlockDialog(final String purchaseItemId, final boolean unlockVerifyingDialogEnabled, final BatchActivity.BatchCodeUnlockListener externalUnlockListener, final String keyFallbackAppName) {
		showUpgradeToFullVersionDialog(purchaseItemId, true, unlockVerifyingDialogEnabled, externalUnlockListener, keyFallbackAppName);
	}
	
	protected void showUpgradeToFullVersionDialog(final String purchaseItemId) {
		showUpgradeToFullVersionDialog(purchaseItemId, false, false, null, null);
	}
	
	/**
	 * Both public variants come here; the unlock text and the neutral button appear only when
	 * showUnlockDialog is true.
	 */
	private synchronized void showUpgradeToFullVersionDialog(final String purchaseItemId, boolean showUnlockDialog, final boolean unlockVerifyingDialogEnabled, final BatchActivity.BatchCodeUnlockListener externalUnlockListener, final String keyFallbackAppName) {
		String message = getString(R.string.upgrade_dialog_message_buy);
		if(showUnlockDialog) {
			message += "\n\n" + getString(R.string.upgrade_dialog_message_unlock);
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(AppLibraryActivity.this).setTitle(R.string.upgrade_dialog_title)
				.setMessage(message)
				.setPositiveButton(R.string.upgrade_dialog_buy, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						purchaseItem(purchaseItemId);
					}
				}).setNegativeButton(R.string.upgrade_dialog_cancel, null);
			
		if(showUnlockDialog) {
			builder.setNeutralButton(R.string.upgrade_dialog_unlock, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					showBatchUnlockDialog(unlockVerifyingDialogEnabled, new BatchActivity.BatchCodeUnlockListener() {
						
						@Override
						public void onUnlockSuccess(String unlockCode) {
							if (externalUnlockListener != null) {
								externalUnlockListener.onUnlockSuccess(unlockCode);
							}
						}
						
						@Override
						public boolean onUnlockFailed(String unlockCode, FailReason failReason) {
							boolean handled = false;
							// The key fallback is tried only when a fallback app name was given
							// and the code is well formed. Otherwise the failure goes to the
							// external listener, or is reported as unhandled when there is none.
							boolean keyUnlocking = keyFallbackAppName != null && !isUnlockKeyMalformed(unlockCode);
							if (keyUnlocking) {
								// Try to unlock with fallback key
								batchUnlockFailReason = failReason;
								unlockWithKeyAsync(keyFallbackAppName, unlockCode, "", getBatchVeryfingMessage());
								handled = true;
							} else if(externalUnlockListener != null) {
								handled = externalUnlockListener.onUnlockFailed(unlockCode, failReason);
							}
							return handled;
						}
						
						@Override
						public void onRestoreNeeded(String unlockCode) {
							if(externalUnlockListener != null) {
								externalUnlockListener.onRestoreNeeded(unlockCode);
							}
						}
					});
				}
			});
		}
				
		upgradeDialog = builder.create();
		
		upgradeDialog.show();
	}
	
	@Override
	protected boolean handleUnlockError(KeyModuleTask.KeyModuleResult result) {
		if(batchUnlockFailReason != null) {
			handleBatchError(batchUnlockFailReason);
			// Clearing the field means a later key unlock failure that did not follow a failed
			// code unlock gets the parent class's handling.
			batchUnlockFailReason = null;
			return true;
		}
		return super.handleUnlockError(result);
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		// showDialog(COOKIES_DIALOG_ID) leads here; other ids go to the parent class.
		if (id == COOKIES_DIALOG_ID) {
			return createCookiesInfoDialog(this);
		} else {
			return super.onCreateDialog(id, args);
		}
	}
	
	public boolean showCookiesInfoDialogIfNecessary() {
		// Returns true only when the notice is shown.
		if (isCookiesRequired(this) && !isCookiesAccepted(this)) {
			showDialog(COOKIES_DIALOG_ID);
			return true;
		}
		return false;
	}

	public static AlertDialog createCookiesInfoDialog(Activity activity) {
		return createCookiesInfoDialog(activity, R.string.info_popup_message,
				android.R.string.ok);
	}

	public static AlertDialog createCookiesInfoDialog(final Activity activity,
			int messageResId, int positiveButtonResId) {
		final AlertDialog dialog = new AlertDialog.Builder(activity)
				.setMessage(messageResId)
				.setPositiveButton(positiveButtonResId,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Acceptance is saved only through this button; a back press
								// cancels the dialog instead and finishes the activity.
								AppLibraryActivity.setCookiesAccepted(activity, true);
							}
						}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Exit app when the dialog is cancelled
						activity.finish();
					}
				}).create();

		// Together with the cancel listener, this means a touch outside neither dismisses the
		// dialog nor counts as acceptance.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				// The message view can be looked up only once the dialog is shown, so links are
				// made clickable in the show listener rather than right after create.
				TextView dialogText = (TextView) dialog
						.findViewById(android.R.id.message);
				dialogText.setMovementMethod(LinkMovementMethod.getInstance());
			}
		});

		return dialog;
	}

	private static SharedPreferences getCookiesPreferences(Context context) {
		return context.getSharedPreferences(COOKIES_PREFERENCES_NAME,
				Context.MODE_PRIVATE);
	}

	public static boolean isCookiesAccepted(Context context) {
		return getCookiesPreferences(context).getBoolean(COOKIES_ACCEPTED_KEY,
				false);
	}

	public static void setCookiesAccepted(Context context, boolean accepted) {
		// apply updates the in-memory preferences at once, so isCookiesAccepted sees the value
		// immediately, while the write to disk happens later.
		getCookiesPreferences(context).edit()
				.putBoolean(COOKIES_ACCEPTED_KEY, accepted).apply();
	}

	public static boolean isCookiesRequired(Context context) {
		String country = LocaleHelper.getUserCountryFromTelephony(context);

		// Assume the info is required when the country is unknown
		if (country == null) {
			return true;
		}

		// For example, a telephony country of "GB" becomes "gb" and matches, while "US" does not.
		return Arrays.asList(EU_COUNTRIES).contains(country.toLowerCase(Locale.US));
	}
}
