package com.mobile.bizo.key;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.mobile.bizo.common.AsyncTaskHelper;

/**
 * Runs one KeyModuleTask at a time for an activity, with a progress dialog showing the task's
 * verifying message while it works; cancelling the dialog cancels the task. Progress, result and
 * cancel go to the given listener. Across a configuration change the old manager's retainTask
 * detaches the task and the new one's handleRetainedTask attaches it.
 */
public class TaskManager implements ITaskProgressListener {

	private final Activity activity;
	private final ITaskProgressListener listener;
	private KeyModuleTask task;
	private ProgressDialog progressDialog;

	public TaskManager(Activity activity, ITaskProgressListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void startTask(KeyModuleTask task) {
		this.task = task;
		task.setProgressListener(this);
		onProgress(null, null);
		AsyncTaskHelper.executeAsyncTaskParallel(task);
	}

	public void handleRetainedTask(KeyModuleTask task) {
		this.task = task;
		task.setProgressListener(this);
	}

	public void retainTask() {
		dismissDialog();
		if (task != null) {
			task.setProgressListener(null);
		}
	}

	public boolean isWorking() {
		return task != null;
	}

	public void dismissDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Shows the progress dialog if it is not showing, then tells the listener.
	 */
	@Override
	public void onProgress(String name, Integer progress) {
		if (progressDialog == null && task != null && !activity.isFinishing()) {
			final KeyModuleTask shownTask = task;
			progressDialog = new ProgressDialog(activity);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setIndeterminate(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage(task.getVerifyingMessage());
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					shownTask.cancel(true);
				}
			});
			progressDialog.show();
		}
		listener.onProgress(name, progress);
	}

	@Override
	public void onComplete(TaskResult result) {
		dismissDialog();
		task = null;
		listener.onComplete(result);
	}

	@Override
	public void onCancel() {
		dismissDialog();
		task = null;
		listener.onCancel();
	}
}
