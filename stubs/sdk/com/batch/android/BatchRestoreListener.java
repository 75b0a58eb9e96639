// Stand-in for Batch's listener of restored features.
package com.batch.android;

import java.util.List;

public interface BatchRestoreListener {

	void onRestoreSucceed(List<Feature> features);

	void onRestoreFailed(FailReason failReason);
}
