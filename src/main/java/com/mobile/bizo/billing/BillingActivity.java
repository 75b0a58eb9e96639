package com.mobile.bizo.billing;

import java.util.List;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.mobile.bizo.applibrary.R;
import com.mobile.bizo.key.KeyActivity;

public abstract class BillingActivity extends KeyActivity {

	protected static final String TAG = "BillingActivity";

	// For in-app billing
	protected static final int BILLING_REQUEST_CODE = 1527;
	protected IabHelper mHelper;
	protected boolean billingSupported = false;

	/**
	 * Billing is enabled if user re-defines getBillingEncodedPublicKey() so it should return not null encoded billing public key<br>
	 * Otherwise billing is disabled
	 */
	protected boolean isBillingEnabled() {
		// Subclasses turn billing on by returning a non-null key; the default null leaves it off.
		return getBillingEncodedPublicKey() != null;
	}

	protected String getBillingEncodedPublicKey() {
		return null;
	}

	/**
	 * If billingRestoreNeeded is true, method <code>onItemBought</code> will be called to restore already bought items by the user<br>
	 * Otherwise any already bought items will not be restored
	 */
	protected boolean isBillingRestoreNeeded() {
		return true;
	}

	/**
	 * Called when item is bought or it is restored
	 */
	protected void onItemBought(String itemId, boolean restore) {
		showToastOnUI(getString(R.string.billing_item_bought) + " itemId=" + itemId + ", restored=" + restore);
	}

	/**
	 * Called when billing is not supported
	 */
	protected void onBillingNotSupported() {
		showToastOnUI(getString(R.string.billing_not_supported));
	}

	/**
	 * Called when any exception is thrown while starting purchase process - you can override it to discover what exactly happened
	 */
	protected void onLaunchPurchaseException(Throwable throwable) {
		showToastOnUI(getString(R.string.billing_launch_purchase_error));
	}

	public void purchaseItem(String item) {
		if (billingSupported) {
			// A second tap while a purchase flow is open is ignored without any message.
			if (!mHelper.isPurchaseFlowAlreadyLaunched()) {
				if (!isFinishing()) {
					// Clears any async operation left marked as running by the helper, so a stuck
					// flag cannot block the new purchase flow.
					mHelper.flagEndAsync();
					try {
						mHelper.launchPurchaseFlow(this, item, BILLING_REQUEST_CODE, mPurchaseFinishedListener);
					} catch (Throwable e) {
						onLaunchPurchaseException(e);
					}
				}
			}
		} else {
			onBillingNotSupported();
		}
	}

	protected void initBilling() {
		mHelper = new IabHelper(this, getBillingEncodedPublicKey());

		// disable debug logging
		mHelper.enableDebugLogging(false);

		// Start setup. This is asynchronous and the specified listener will be called once setup completes.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					Log.i(TAG, "Problem setting up in-app billing: " + result);
					billingSupported = false;
				} else {
					// Set from the setup callback, so purchaseItem reports billing as not
					// supported until setup finishes successfully.
					billingSupported = true;
					if (isBillingRestoreNeeded()) {
						restorePurchasesAsync();
					}
				}
			}
		});
	}

	protected void restorePurchasesAsync() {
		RestorePurchasesThreadGroup restorePurchasesThreadGroup = new RestorePurchasesThreadGroup("restorePurchasesThreadGroup");
		// Created on the calling thread, so its looper is where the inventory listener is
		// delivered; this method must be called from a thread with a looper.
		final Handler restorePurchasesAsyncHandler = new Handler();
		RestorePurchasesThread restorePurchasesAsyncThread = new RestorePurchasesThread(restorePurchasesThreadGroup, new Runnable() {
			@Override
			public void run() {
				mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
					public void onQueryInventoryFinished(IabResult result, Inventory inv) {
						Log.i(TAG, "onQueryInventoryFinished");
						if (result.isFailure()) {
							// Handle failure
							Log.i(TAG, "Failed to query inventory: " + result);
						} else {
							// restore purchased items
							List<Purchase> allPurchases = inv.getAllPurchases();
							// Every purchase in the inventory is reported with restore=true, so
							// onItemBought must tolerate items it has already handled.
							for (Purchase purchase : allPurchases) {
								onItemBought(purchase.getSku(), true);
							}
						}
					}
				}, restorePurchasesAsyncHandler);
			}
		});
		restorePurchasesAsyncThread.start();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results whose request code is not owned by the helper, and every result before
		// initBilling created the helper, go to the superclass so other flows keep working.
		if (mHelper == null || !mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		// The helper exists only after initBilling, so it may still be null here.
		if (mHelper != null) {
			mHelper.dispose();
		}
		super.onDestroy();
	}

	/**
	 * Shows a long toast on the UI thread
	 * 
	 * @param message
	 *            text to show
	 */
	protected void showToastOnUI(final String message) {
		// Callbacks may run off the UI thread, and the toast has to be shown on it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BillingActivity.this, message, Toast.LENGTH_LONG).show();
			}
		});
	}

	private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (result.isFailure()) {
				Log.i(TAG, "Error purchasing: " + result);
			} else {
				// Purchase is used only on success; on failure it is not read.
				onItemBought(purchase.getSku(), false);
			}
		}
	};

	private static class RestorePurchasesThreadGroup extends ThreadGroup {

		public RestorePurchasesThreadGroup(String name) {
			super(name);
		}

		/**
		 * Exceptions escaping the restore thread are only logged here, so a failed restore does
		 * not crash the app.
		 */
		@Override
		public void uncaughtException(Thread t, Throwable e) {
			Log.e(TAG, "restorePurchasesAsync failed with exception: ", e);
		}
	}

	private static class RestorePurchasesThread extends Thread {

		public RestorePurchasesThread(ThreadGroup group, Runnable runnable) {
			super(group, runnable);
		}
	}
}
