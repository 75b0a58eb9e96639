// Stand-in for Google Mobile Ads' interstitial: loading makes it ready (it fails without a network), show opens a
// plain full-screen placeholder with a close button; the listener hears onAdLoaded, onAdFailedToLoad, onAdOpened and
// onAdClosed on the main thread.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InterstitialAd {

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private String adUnitId;
	private AdListener adListener;
	private boolean loaded;
	private boolean loading;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public boolean isLoading() {
		return loading;
	}

	/**
	 * This stub only checks that a network is connected and then reports success without fetching
	 * anything, whereas the real SDK requests an ad from its servers. It also never checks the ad
	 * unit ID, which the real class requires to be set before loadAd.
	 */
	public void loadAd(AdRequest adRequest) {
		loading = true;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				loading = false;
				NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
				if (network == null || !network.isConnected()) {
					if (adListener != null) {
						adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
					}
					return;
				}
				loaded = true;
				if (adListener != null) {
					adListener.onAdLoaded();
				}
			}
		});
	}

	/**
	 * Shows the loaded ad, which is used up by it; does nothing when no ad is loaded.
	 */
	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;

		final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(Color.DKGRAY);
		TextView text = new TextView(context);
		text.setText("Ad " + adUnitId);
		text.setTextColor(Color.WHITE);
		text.setTextSize(32);
		layout.addView(text);
		Button closeButton = new Button(context);
		closeButton.setText("Close");
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		layout.addView(closeButton);
		dialog.setContentView(layout);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (adListener != null) {
					adListener.onAdClosed();
				}
			}
		});
		dialog.show();
		if (adListener != null) {
			adListener.onAdOpened();
		}
	}
}
