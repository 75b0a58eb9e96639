/*
 * Whenever any broadcast reaches this receiver, starts the content downloading service through the
 * ContentHelper that the subclass supplies.
 */
package com.mobile.bizo.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class AbstractContentBootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		getContentHelper(context).startContentDownloadingService(context);
	}
	
	public abstract ContentHelper getContentHelper(Context context);
}
