package com.mobile.bizo.rating;

/**
 * Called when the user rates the app in the rate dialog of RateActivity.
 */
public interface OnRateListener {
	void onRate(int rate, boolean isFinishActivity);
}
