// Stand-in for Batch's listener of offers granted without a code.
package com.batch.android;

public interface BatchUnlockListener {

	void onRedeemAutomaticOffer(Offer offer);
}
