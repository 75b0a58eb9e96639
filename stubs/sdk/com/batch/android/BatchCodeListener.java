// Stand-in for Batch's listener of a redeemed code.
package com.batch.android;

public interface BatchCodeListener {

	void onRedeemCodeSuccess(String code, Offer offer);

	void onRedeemCodeFailed(String code, FailReason failReason, CodeErrorInfo codeErrorInfo);
}
