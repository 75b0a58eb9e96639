// Stand-in for Batch's failure reasons, those its callers tell apart.
package com.batch.android;

public enum FailReason {
	NETWORK_ERROR, INVALID_CODE, MISMATCH_CONDITIONS
}
