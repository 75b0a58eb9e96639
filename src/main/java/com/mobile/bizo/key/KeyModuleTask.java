/*
 * Checks an unlock key with a server and turns the server's one-line answer into a TaskResult that
 * holds a KeyModuleResult. doInBackground gathers the device id and an MD5 of the key and app name
 * wrapped in fixed strings, checkKey sends them in one GET request, and parseAnswer maps the
 * upper-cased reply. For a partial unlock the item ids are stored in unlockedItemsIds, and
 * onPostExecute later passes them to unlockSomeItems on the UI thread.
 */
package com.mobile.bizo.key;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;

import com.mobile.bizo.common.HashHelper;
import com.mobile.bizo.common.NetHelper;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Checks an unlock key with the key server in the background. On success unlockAllItems or
 * unlockSomeItems is called on the UI thread, then the result goes to the progress listener. A
 * result reached while no listener is attached (during a configuration change) is kept until
 * one is.
 */
public abstract class KeyModuleTask extends AsyncTask<Void, Void, TaskResult> {

	/**
	 * KEY_ERROR, DEVICE_ERROR and HASH_ERROR also serve as the exact server answers that
	 * parseAnswer matches by name, so renaming these constants changes which replies are
	 * recognised.
	 */
	public enum KeyModuleResult {
		ALL_ITEMS_UNLOCKED,
		SOME_ITEMS_UNLOCKED,
		SERVER_ERROR,
		CONNECTION_ERROR,
		DEVICE_ERROR,
		HASH_ERROR,
		KEY_ERROR,
		/**
		 * Not given by the task: KeyActivity catches malformed keys before starting one.
		 */
		MALFORMED
	}

	/**
	 * A full unlock is the answer "ALL"; a partial one is "SOME:" followed by comma-separated item
	 * ids, so "SOME:3, 7" gives [3, 7].
	 */
	private static final String ANSWER_ALL = "ALL";
	private static final String ANSWER_SOME_PREFIX = "SOME:";

	private Context context;
	private String appName;
	private String key;
	private String verifyingMessage;

	private ITaskProgressListener listener;
	private TaskResult pendingResult;
	private boolean pendingCancel;
	private List<Integer> unlockedItemsIds;

	public KeyModuleTask(Context context, String appName, String key, String verifyingMessage) {
		// Keeps only the application context, so a task that outlives its activity across a
		// configuration change does not hold that activity.
		this.context = context.getApplicationContext();
		this.appName = appName;
		this.key = key;
		this.verifyingMessage = verifyingMessage;
	}

	protected abstract void unlockAllItems();

	protected abstract void unlockSomeItems(List<Integer> itemsIds);

	public String getVerifyingMessage() {
		return verifyingMessage;
	}

	/**
	 * Attaches the listener (null detaches it) and hands it a result or cancel kept while none was
	 * attached.
	 */
	public void setProgressListener(ITaskProgressListener listener) {
		this.listener = listener;
		if (listener != null) {
			// A kept result takes precedence over a kept cancel; it is cleared before delivery, so
			// it is handed over only once.
			if (pendingResult != null) {
				TaskResult result = pendingResult;
				pendingResult = null;
				listener.onComplete(result);
			} else if (pendingCancel) {
				pendingCancel = false;
				listener.onCancel();
			}
		}
	}

	private String checkKey(String deviceId, String hash) throws IOException {
		String uri = String.format("http://server.example/keyModule/index.php?n=%s&key=%s&d=%s&h=%s",
				appName, URLEncoder.encode(key, "UTF-8"), URLEncoder.encode(deviceId, "UTF-8"), hash);
		return NetHelper.connectForAnswer(uri);
	}

	@Override
	protected TaskResult doInBackground(Void... params) {
		// ANDROID_ID can be null; an empty id is sent instead, because URLEncoder.encode in
		// checkKey would fail on null.
		String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (deviceId == null) {
			deviceId = "";
		}
		String hash = HashHelper.calculateMD5("SALT_PART_1" + key + "SALT_PART_2" + appName + "SALT_PART_3");
		// If no hash is computed, the task ends with HASH_ERROR and no request is made.
		if (hash == null) {
			return new TaskResult(false, KeyModuleResult.HASH_ERROR);
		}
		String answer;
		try {
			// Upper-casing with Locale.US makes the matching case-insensitive ("all" equals "ALL")
			// and independent of the device's locale.
			answer = checkKey(deviceId, hash).toUpperCase(Locale.US);
		} catch (IOException e) {
			// Any IOException, including an HTTP error status or a 5 s timeout in NetHelper, is
			// reported as CONNECTION_ERROR.
			return new TaskResult(false, KeyModuleResult.CONNECTION_ERROR);
		}
		return parseAnswer(answer);
	}

	private TaskResult parseAnswer(String answer) {
		if (answer.equals(ANSWER_ALL)) {
			return new TaskResult(true, KeyModuleResult.ALL_ITEMS_UNLOCKED);
		} else if (answer.startsWith(ANSWER_SOME_PREFIX)) {
			List<Integer> ids = new ArrayList<Integer>();
			try {
				// Each id is trimmed before parsing. An empty id fails to parse, so "SOME:" alone
				// or "SOME:1,,2" gives SERVER_ERROR and unlocks nothing.
				for (String id : answer.substring(ANSWER_SOME_PREFIX.length()).split(",")) {
					ids.add(Integer.parseInt(id.trim()));
				}
			} catch (NumberFormatException e) {
				return new TaskResult(false, KeyModuleResult.SERVER_ERROR);
			}
			// Written on the background thread and read in onPostExecute; AsyncTask makes writes
			// in doInBackground visible there.
			unlockedItemsIds = ids;
			return new TaskResult(true, KeyModuleResult.SOME_ITEMS_UNLOCKED);
		} else if (answer.equals(KeyModuleResult.KEY_ERROR.name())) {
			return new TaskResult(false, KeyModuleResult.KEY_ERROR);
		} else if (answer.equals(KeyModuleResult.DEVICE_ERROR.name())) {
			return new TaskResult(false, KeyModuleResult.DEVICE_ERROR);
		} else if (answer.equals(KeyModuleResult.HASH_ERROR.name())) {
			return new TaskResult(false, KeyModuleResult.HASH_ERROR);
		}
		// Any other answer, including an empty body, counts as SERVER_ERROR.
		return new TaskResult(false, KeyModuleResult.SERVER_ERROR);
	}

	@Override
	protected void onPostExecute(TaskResult result) {
		// The unlock runs before the listener is told, and also when no listener is attached, so a
		// granted unlock is applied even during a configuration change.
		if (result.getResult() == KeyModuleResult.ALL_ITEMS_UNLOCKED) {
			unlockAllItems();
		} else if (result.getResult() == KeyModuleResult.SOME_ITEMS_UNLOCKED) {
			unlockSomeItems(unlockedItemsIds);
		}
		if (listener != null) {
			listener.onComplete(result);
		} else {
			pendingResult = result;
		}
	}

	@Override
	protected void onCancelled(TaskResult result) {
		if (listener != null) {
			listener.onCancel();
		} else {
			pendingCancel = true;
		}
	}
}
