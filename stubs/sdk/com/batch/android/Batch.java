// Stand-in for the Batch SDK's unlock service. It never grants an offer: a restore finds no feature, every code
// is an invalid code, and no automatic offer comes. Callbacks arrive on the main thread.
package com.batch.android;

import java.util.ArrayList;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public final class Batch {

	private static Config config;

	private Batch() {
	}

	public static void setConfig(Config config) {
		Batch.config = config;
	}

	public static void onStart(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}

	public static void onNewIntent(Activity activity, Intent intent) {
	}

	public static final class Unlock {

		private static BatchUnlockListener unlockListener;

		private Unlock() {
		}

		/**
		 * Keeps the listener of automatic offers; the stand-in has none to give it.
		 */
		public static void setUnlockListener(BatchUnlockListener listener) {
			unlockListener = listener;
		}

		public static void restore(final BatchRestoreListener listener) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onRestoreSucceed(new ArrayList<Feature>());
				}
			});
		}

		public static void redeemCode(final String code, final BatchCodeListener listener) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onRedeemCodeFailed(code, FailReason.INVALID_CODE, null);
				}
			});
		}
	}
}
