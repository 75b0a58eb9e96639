package com.mobile.bizo.common;

import android.os.AsyncTask;

public class AsyncTaskHelper {
	/**
	 * Executes the task on the thread pool, so it runs in parallel with other tasks instead of
	 * waiting in the serial queue.
	 */
	public static void executeAsyncTaskParallel(AsyncTask<Void, ?, ?> task) {
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
