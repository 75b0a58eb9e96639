/*
 * Holds the schedule settings for one content source and is itself put into the service intent, so
 * ContentDownloadingService gets it back by deserialization on each run.
 * startContentDownloadingService starts the service directly. scheduleNextDownloading and
 * scheduleDueDownloading set an RTC_WAKEUP alarm whose PendingIntent carries this helper. The last
 * successful download time is kept in SharedPreferences named after the id, and
 * isNextDownloadingNecessary compares it with the success gap to decide whether a run downloads.
 */
package com.mobile.bizo.content;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.mobile.bizo.common.ConfigDataManager;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Serializable class for easier control of ContentDownloadingService from broadcast receivers.
 *
 */
public class ContentHelper implements Serializable {
	/**
	 * Changing this makes helpers already stored in pending alarm intents fail to deserialize,
	 * which the service logs and skips.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Combined with the id; for example, id 7 gives "contentPreferences_7", so helpers with
	 * different ids keep separate download times.
	 */
	public static final String CONTENT_PREFERENCES_NAME_PREFIX = "contentPreferences_";

	private static final String LAST_DOWNLOAD_TIME_KEY = "lastDownloadTime";

	/**
	 * 86,400,000 ms, one day; the failure gap below is 3,600,000 ms, one hour.
	 */
	public static final long DEFAULT_TIME_GAP_AFTER_SUCCESSFUL_DOWNLOADING = 24 * 60 * 60 * 1000;

	public static final long DEFAULT_TIME_GAP_AFTER_FAILED_DOWNLOADING = 60 * 60 * 1000;

	/**
	 * PendingIntents are matched by request code and intent, not by extras. Two helpers with the
	 * same code therefore share one alarm, and FLAG_UPDATE_CURRENT swaps in the latest helper.
	 */
	public static final int DEFAULT_CONTENT_DOWNLOADING_SERVICE_REQUEST_CODE = 123421;

	private int id;

	private long timeGapAfterSuccessfulDownloading = DEFAULT_TIME_GAP_AFTER_SUCCESSFUL_DOWNLOADING;
	private long timeGapAfterFailedDownloading = DEFAULT_TIME_GAP_AFTER_FAILED_DOWNLOADING;

	private int contentDownloadingServiceRequestCode = DEFAULT_CONTENT_DOWNLOADING_SERVICE_REQUEST_CODE;

	/**
	 * Serialized with the helper into the service intent, so the factory object must itself be
	 * serializable, as the listener is by its interface.
	 */
	private IContentDataManagerFactory contentManagerFactory;

	private ContentDataListener contentDataListener;

	public interface ContentDataListener extends Serializable {
		/**
		 * The return value is the entry list that the service hands back to the ConfigDataManager.
		 */
		List<Map<String, String>> onContentObtained(Context context, ConfigDataManager configDataManager, List<Map<String, String>> configEntries);
		void onContentPersisted(Context context, ConfigDataManager configDataManager, List<Map<String, String>> configEntries);
		void onConfigDownloadingFailed(Context context, ConfigDataManager configDataManager);
	}

	/**
	 * Constructs ContentHelper with set id used to uniquely identify this specific object,
	 * and contentDataManagerFactory for creation of ContentDataManager
	 */
	public ContentHelper(int id, IContentDataManagerFactory contentDataManagerFactory) {
		this.id = id;
		this.contentManagerFactory = contentDataManagerFactory;
	}

	public void setTimeGapAfterSuccessfulDownloading(long timeGapAfterSuccessfulDownloading) {
		this.timeGapAfterSuccessfulDownloading = timeGapAfterSuccessfulDownloading;
	}

	public void setTimeGapAfterFailedDownloading(long timeGapAfterFailedDownloading) {
		this.timeGapAfterFailedDownloading = timeGapAfterFailedDownloading;
	}

	public int getContentDownloadingServiceRequestCode() {
		return contentDownloadingServiceRequestCode;
	}

	public void setContentDownloadingServiceRequestCode(int contentDownloadingServiceRequestCode) {
		this.contentDownloadingServiceRequestCode = contentDownloadingServiceRequestCode;
	}

	public void setContentDataListener(ContentDataListener contentDataListener) {
		this.contentDataListener = contentDataListener;
	}

	public ContentDataListener getContentDataListener() {
		return contentDataListener;
	}

	public ConfigDataManager getContentDataManager(Application application) {
		return contentManagerFactory.getConfigDataManager(application);
	}

	private Intent createContentDownloadingServiceIntent(Context context, boolean disableNotification) {
		final Intent intent = new Intent(context, ContentDownloadingService.class);
		intent.putExtra(ContentDownloadingService.CONTENT_HELPER_EXTRA_KEY, this);
		intent.putExtra(ContentDownloadingService.DISABLE_NOTIFICATION_KEY, disableNotification);
		return intent;
	}

	private PendingIntent getServicePendingIntent(Context context) {
		// Runs started by an alarm always pass false for disableNotification.
		final Intent intent = createContentDownloadingServiceIntent(context, false);
		return PendingIntent.getService(context, contentDownloadingServiceRequestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Starts ContentDownloadingService with intent extra 'contentHelper' equal to 'this'
	 */
	public void startContentDownloadingService(Context context) {
		startContentDownloadingService(context, false);
	}

	/**
	 * Starts ContentDownloadingService with intent extra 'contentHelper' equal to 'this'
	 * @param disableNotification if true no system notification about downloading config file can be shown
	 */
	public void startContentDownloadingService(Context context, boolean disableNotification) {
		context.startService(createContentDownloadingServiceIntent(context, disableNotification));
	}

	private SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(CONTENT_PREFERENCES_NAME_PREFIX + id, Context.MODE_PRIVATE);
	}

	public boolean isNextDownloadingNecessary(Context context) {
		// A download is due when the time since the stored success reaches the success gap, and
		// with nothing stored the default 0 makes it due at once. For example, with the last
		// success at T and a one-day gap, it is not due at T + 23 h.
		return System.currentTimeMillis() - getSharedPreferences(context).getLong(LAST_DOWNLOAD_TIME_KEY, 0) >= timeGapAfterSuccessfulDownloading;
	}

	private void saveLastDownloadTime(Context context, long time) {
		// commit writes synchronously, so the time is stored before the alarm is set.
		getSharedPreferences(context).edit().putLong(LAST_DOWNLOAD_TIME_KEY, time).commit();
	}

	/**
	 * On success, stores the current time and sets the alarm one success gap ahead. On failure,
	 * keeps the old time and retries after the failure gap; for example, a failure at T gives an
	 * alarm at T + 1 h.
	 */
	public void scheduleNextDownloading(Context context, boolean isSuccessful) {
		final long currentTime = System.currentTimeMillis();
		final long gap = isSuccessful ? timeGapAfterSuccessfulDownloading : timeGapAfterFailedDownloading;

		if(isSuccessful) saveLastDownloadTime(context, currentTime);

		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// Setting the same PendingIntent again replaces the earlier alarm rather than adding a
		// second one.
		am.set(AlarmManager.RTC_WAKEUP, currentTime + gap, getServicePendingIntent(context));
	}

	/**
	 * Schedules the next downloading for when the last successful one is a full gap old.
	 */
	public void scheduleDueDownloading(Context context) {
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// With no stored time, the trigger is 0 plus the gap, a moment long past, which
		// AlarmManager fires right away.
		am.set(AlarmManager.RTC_WAKEUP, getSharedPreferences(context).getLong(LAST_DOWNLOAD_TIME_KEY, 0) + timeGapAfterSuccessfulDownloading, getServicePendingIntent(context));
	}
}
