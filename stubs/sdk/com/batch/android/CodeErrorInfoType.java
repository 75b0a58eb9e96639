// Stand-in for Batch's code error kinds, those its callers tell apart.
package com.batch.android;

public enum CodeErrorInfoType {
	ALREADY_CONSUMED
}
