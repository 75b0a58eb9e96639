/*
 * Runs each start request on the IntentService worker thread. It reads a serialized ContentHelper
 * from the intent and sets the notification flag on that helper's ConfigDataManager. It starts an
 * asynchronous configuration download only when the helper says one is due and none is already
 * running. The download callbacks pass entries through the helper's optional listener, then ask
 * the helper to schedule the next alarm with the success or failure gap. When no download is due,
 * it instead sets an alarm for the due time.
 */
package com.mobile.bizo.content;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.mobile.bizo.common.ConfigDataManager;

import java.io.InvalidClassException;
import java.util.List;
import java.util.Map;

public class ContentDownloadingService extends IntentService {
	
	/**
	 * Extra keys that ContentHelper writes when it builds the service intent; both sides must use
	 * these same names.
	 */
	public static final String CONTENT_HELPER_EXTRA_KEY = "contentHelper";
	public static final String DISABLE_NOTIFICATION_KEY = "disableNotification";
	
	public ContentDownloadingService() {
		super("ContentDownloadingService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		final ContentHelper contentHelper = getContentHelperFromExtras(intent);
		if(contentHelper == null) {
			Log.e("ContentDownloadingService", "No ContentHelper in intent's extras, aborting");
			return;
		}
		final ConfigDataManager configDataManager = contentHelper.getContentDataManager(getApplication());
		configDataManager.setDisableNotification(intent == null ? false : intent.getBooleanExtra(DISABLE_NOTIFICATION_KEY, false));
		if(contentHelper.isNextDownloadingNecessary(ContentDownloadingService.this) && !configDataManager.isDownloadInProgress()) {
			final ContentHelper.ContentDataListener listener = contentHelper.getContentDataListener();
			configDataManager.downloadConfigurationAsync(new ConfigDataManager.ConfigDataListener() {
				
				@Override
				public List<Map<String, String>> onConfigEntriesObtained(ConfigDataManager manager, List<Map<String, String>> configEntries) {
					Log.i("test", "ContentDownloadingService onConfigEntriesObtained");
					// With no listener, the downloaded entries go back to the manager unchanged;
					// otherwise the listener's returned list replaces them.
					return listener != null ? listener.onContentObtained(getApplicationContext(), manager, configEntries) : configEntries;
				}
				
				@Override
				public void onConfigEntriesPersisted(ConfigDataManager manager, List<Map<String, String>> configEntries) {
					Log.i("test", "ContentDownloadingService onConfigEntriesPersisted");
					if(listener != null) listener.onContentPersisted(getApplicationContext(), manager, configEntries);
					// This is the only path that records the download time, so
					// isNextDownloadingNecessary measures from the last success.
					contentHelper.scheduleNextDownloading(ContentDownloadingService.this, true);
				}
				
				@Override
				public void onConfigDownloadingFailed(ConfigDataManager manager) {
					Log.i("test", "ContentDownloadingService onConfigDownloadingFailed");
					if(listener != null) listener.onConfigDownloadingFailed(getApplicationContext(), manager);
					contentHelper.scheduleNextDownloading(ContentDownloadingService.this, false);
				}
			});
		} else if(!configDataManager.isDownloadInProgress()) {
			// Not due yet, e.g. started at boot, which clears alarms: the next one is set for when it is.
			contentHelper.scheduleDueDownloading(ContentDownloadingService.this);
		}
	}
	
	/**
	 * Returns null when the intent or its extras are missing. A RuntimeException whose cause is
	 * InvalidClassException or ClassNotFoundException is logged and also yields null; any other
	 * RuntimeException is rethrown.
	 */
	private ContentHelper getContentHelperFromExtras(Intent intent) {
		ContentHelper result = null;
		try {
			if(intent != null && intent.getExtras() != null) {
				// Deserialization failures caused by missing or changed classes are logged instead of rethrown
				result = (ContentHelper)intent.getExtras().getSerializable(CONTENT_HELPER_EXTRA_KEY);
			}
		} catch(RuntimeException e) {
			if(e.getCause() instanceof InvalidClassException || e.getCause() instanceof ClassNotFoundException) {
				Log.e("ContentDownloadingService", "getContentHelperFromExtras exception", e);
			} else {
				throw e;
			}
		}
		return result;
	}

}
