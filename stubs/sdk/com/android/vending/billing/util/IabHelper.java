// Stand-in for the in-app billing helper. It answers unpaid: set-up succeeds, the inventory owns nothing and a
// purchase flow does not go through (the user is taken as cancelling it). Results arrive on the main thread,
// the inventory's on the handler given.
package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class IabHelper {

	private static final String TAG = "IabHelper";

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean debugLogging;
	private boolean purchaseFlowLaunched;
	private boolean disposed;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public IabHelper(Context context, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
		debugLogging = enable;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		final IabResult result = new IabResult(true, "Setup successful.");
		deliver(mainHandler, result, new Runnable() {
			@Override
			public void run() {
				listener.onIabSetupFinished(result);
			}
		});
	}

	public boolean isPurchaseFlowAlreadyLaunched() {
		return purchaseFlowLaunched;
	}

	/**
	 * Ends the running asynchronous operation, which is the purchase flow in the stand-in.
	 */
	public void flagEndAsync() {
		purchaseFlowLaunched = false;
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, final OnIabPurchaseFinishedListener listener) {
		purchaseFlowLaunched = true;
		final IabResult result = new IabResult(false, "User cancelled the purchase of " + sku + ".");
		deliver(mainHandler, result, new Runnable() {
			@Override
			public void run() {
				purchaseFlowLaunched = false;
				listener.onIabPurchaseFinished(result, null);
			}
		});
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener, Handler handler) {
		final IabResult result = new IabResult(true, "Inventory refresh successful.");
		deliver(handler, result, new Runnable() {
			@Override
			public void run() {
				listener.onQueryInventoryFinished(result, new Inventory());
			}
		});
	}

	/**
	 * The stand-in opens no store screen, so no activity result is its own.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/**
	 * Results not yet delivered are dropped.
	 */
	public void dispose() {
		disposed = true;
	}

	private void deliver(Handler handler, final IabResult result, final Runnable callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!disposed) {
					if (debugLogging) {
						Log.d(TAG, result.toString());
					}
					callback.run();
				}
			}
		});
	}
}
