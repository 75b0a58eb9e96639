package com.mobile.bizo.key;

/**
 * Receives the progress and the end of a background task run by a TaskManager.
 */
public interface ITaskProgressListener {
	/**
	 * @param name - progress message, or null
	 * @param progress - progress value, or null when unknown
	 */
	void onProgress(String name, Integer progress);

	void onComplete(TaskResult result);

	void onCancel();
}
