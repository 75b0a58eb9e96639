package com.mobile.bizo.key;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mobile.bizo.key.KeyModuleTask.KeyModuleResult;
import com.mobile.bizo.mail.MailActivity;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Activity base for unlocking items with a key checked in a background KeyModuleTask; the task
 * survives configuration changes through the non-configuration instance.
 */
public abstract class KeyActivity extends MailActivity {

	/**
	 * Default feedback text, also used by the short showKeyUnlockDialog overload.
	 */
	public static final String MALFORMED_KEY_ERROR = "Malformed key. Make sure it's typed correctly.";

	private TaskManager taskManager;
	private KeyModuleTask keyTask;
	private String malformedKeyText;

	/*
	 * Methods to override
	 */

	protected void unlockAllItems() {

	}

	protected void unlockSomeItems(List<Integer> itemsIds) {

	}

	protected void onUnlockAllItems() {
		showToast("All items are now unlocked!");
	}

	protected void onUnlockSomeItems() {
		showToast("Some items have been unlocked!");
	}

	/**
	 * Called when error occured.
	 * 
	 * @param unlockResult
	 * @return <code>true</code> if error was handled by activity, <code>false</code> if was not.
	 */
	protected boolean handleUnlockError(KeyModuleResult unlockResult) {
		return false;
	}

	protected void onServerError() {
		showToast("Server didn't respond. Try again later or contact us if problem persists.");
	}

	protected void onConnectionError() {
		showToast("Could not connect with server. Check your Internet connection.");
	}

	protected void onDeviceError() {
		showToast("Your device is not supported. We are sorry.");
	}

	protected void onHashError() {
		showToast("We are unable to verify your key. Please contact us.");
	}

	protected void onKeyError() {
		showToast("Your key is incorrect or inactive.");
	}

	protected void onMalformedKeyError() {
		// The text is the one saved by the last showKeyUnlockDialog call; it is null if
		// unlockWithKeyAsync was called without a dialog ever shown.
		showToast(malformedKeyText);
	}

	private void showToast(final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.taskManager = new TaskManager(this, new ITaskProgressListener() {
			@Override
			public void onProgress(String name, Integer progress) {
			}

			@Override
			public void onComplete(TaskResult result) {
				if (result.isSuccessful()) {
					// Successful results other than these two are ignored silently.
					if (result.getResult().equals(KeyModuleResult.ALL_ITEMS_UNLOCKED)) {
						onUnlockAllItems();
					} else if (result.getResult().equals(KeyModuleResult.SOME_ITEMS_UNLOCKED)) {
						onUnlockSomeItems();
					}
				} else {
					// On failure the result is assumed to be a KeyModuleResult; another type would
					// throw ClassCastException here.
					KeyModuleResult unlockResult = (KeyModuleResult) result.getResult();
					boolean errorHandled = handleUnlockError(unlockResult);
					if(!errorHandled) {
						// MALFORMED and other codes fall to default and produce no feedback, since
						// malformed keys are caught before any task is started.
						switch (unlockResult) {
						case SERVER_ERROR:
							onServerError();
							break;
						case CONNECTION_ERROR:
							onConnectionError();
							break;
						case DEVICE_ERROR:
							onDeviceError();
							break;
						case HASH_ERROR:
							onHashError();
							break;
						case KEY_ERROR:
							onKeyError();
							break;
						default:
							break;
						}
					}
				}
				// The task reference is cleared on completion or cancel, so
				// onRetainCustomNonConfigurationInstance returns null when nothing is running.
				keyTask = null;
			}

			@Override
			public void onCancel() {
				keyTask = null;
			}
		});
		// Re-attaches a task kept across a configuration change so its progress dialog and result
		// go to this new instance.
		if (getLastCustomNonConfigurationInstance() != null && getLastCustomNonConfigurationInstance() instanceof KeyModuleTask) {
			keyTask = (KeyModuleTask) getLastCustomNonConfigurationInstance();
			taskManager.handleRetainedTask(keyTask);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (taskManager != null && taskManager.isWorking()) {
			// The progress dialog is dismissed before the state is saved, so it does not leak with
			// the old window; onStart re-shows it through onProgress.
			taskManager.dismissDialog();
		}
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		// Detaches the task from the old activity before it is handed to the next instance.
		taskManager.retainTask();
		return keyTask;
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (taskManager.isWorking()) {
			taskManager.onProgress(null, null);
		}
	}

	/*
	 * Public interface
	 */

	public void showKeyUnlockDialog(String appName) {
		showKeyUnlockDialog(appName, "Unlock", "Type your key:", "Ok", "Cancel", MALFORMED_KEY_ERROR);
	}

	/**
	 * @see showKeyUnlockDialog(String appName, String title, String message, String unlockButtonText, String cancelButtonText, String
	 * 		malformedKeyText, null).
	 */
	public void showKeyUnlockDialog(String appName, String title, String message, String unlockButtonText, String cancelButtonText, String malformedKeyText) {
		showKeyUnlockDialog(appName, title, message, unlockButtonText, cancelButtonText, malformedKeyText, null);
	}

	/**
	 * @see showKeyUnlockDialog(String appName, String title, String message, String unlockButtonText, String cancelButtonText, String
	 *      malformedKeyText, null, customizer).
	 * @param customizer
	 */
	public void showKeyUnlockDialog(String appName, String title, String message, String unlockButtonText, String cancelButtonText, String malformedKeyText,
			KeyUnlockDialogCustomizer customizer) {
		showKeyUnlockDialog(appName, title, message, unlockButtonText, cancelButtonText, malformedKeyText, null, customizer);
	}

	/**
	 * Shows dialog in which user can put unlock key. The key is sent in background task, after that <code>onUnlockAllItems()</code>,
	 * <code>onUnlockSomeItems()</code> or <code>handleUnlockError(KeyModuleResult unlockResult)</code> is called.
	 * 
	 * @param appName
	 * @param title - dialog title
	 * @param message - dialog message
	 * @param unlockButtonText - unlock button text
	 * @param cancelButtonText - cancel button text
	 * @param malformedKeyText - feedback text when entered key is malformed
	 * @param verifyingMessage - message shown while verifying key
	 * @param customizer - if not null, callback used to customize dialog
	 */
	public void showKeyUnlockDialog(final String appName, String title, String message, String unlockButtonText, String cancelButtonText, String malformedKeyText,
			String verifyingMessage, KeyUnlockDialogCustomizer customizer) {

		// Save text to use in case of malformed key
		this.malformedKeyText = malformedKeyText;

		final EditText keyInput = new EditText(this);
		// The empty positive listener only makes the button exist; the real listener is set after
		// show(), so a malformed key keeps the dialog open.
		Builder dialogBuilder = new Builder(this).setTitle(title).setMessage(message).setView(keyInput)
				.setPositiveButton(unlockButtonText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setNegativeButton(cancelButtonText, null);

		if (customizer != null) {
			customizer.beforeDialogCreated(dialogBuilder);
		}

		final AlertDialog keyDialog = dialogBuilder.create();
		keyDialog.show();
		// getButton returns null before show(), so this must follow keyDialog.show().
		keyDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String key = keyInput.getText().toString();
				boolean taskStarted = unlockWithKeyAsync(appName, key, malformedKeyText, verifyingMessage);
				if (taskStarted) {
					keyDialog.dismiss();
				}
			}
		});

		if (customizer != null) {
			customizer.afterDialogShown(keyDialog);
		}
	}

	/**
	 * Unlocks items with given key in background task. Task result is received by <code>onUnlockAllItems()</code>, <code>onUnlockSomeItems()</code> or <code>handleUnlockError(KeyModuleResult unlockResult)</code>.
	 * 
	 * @param appName
	 * @param key - given key
	 * @param malformedKeyText - feedback text when entered key is malformed
	 * @param verifyingMessage - message shown while verifying key
	 * @return true if key was corrected format and task was started
	 */
	public boolean unlockWithKeyAsync(final String appName, final String key, String malformedKeyText, String verifyingMessage) {
		boolean taskStarted = true;
		// Validation runs on the raw key, but only the trimmed key is sent, so leading or trailing
		// whitespace is accepted.
		if (isUnlockKeyMalformed(key)) {
			this.malformedKeyText = malformedKeyText;
			onMalformedKeyError();
			taskStarted = false;
		} else {
			// Start task
			keyTask = new KeyModuleTask(this, appName, key.trim(), verifyingMessage) {
				@Override
				protected void unlockAllItems() {
					KeyActivity.this.unlockAllItems();
				}

				@Override
				protected void unlockSomeItems(List<Integer> itemsIds) {
					KeyActivity.this.unlockSomeItems(itemsIds);
				}

			};
			taskManager.startTask(keyTask);
		}

		return taskStarted;
	}

	protected boolean isUnlockKeyMalformed(String key) {
		Pattern nonalphanumericPattern = Pattern.compile("[^a-zA-Z0-9]");
		// Null, blank, or any character outside ASCII letters and digits after trimming counts as
		// malformed; for example "ab 12" is rejected, " ab12 " passes.
		return key == null || key.trim().length() == 0 || nonalphanumericPattern.matcher(key.trim()).find();
	}

	/**
	 * Hooks for changing the dialog before create() and after show(), when buttons can be
	 * accessed.
	 */
	public static interface KeyUnlockDialogCustomizer {
		void beforeDialogCreated(Builder builder);

		void afterDialogShown(final AlertDialog keyDialog);
	}
}
