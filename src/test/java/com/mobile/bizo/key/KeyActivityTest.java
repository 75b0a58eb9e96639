/*
 * Tests KeyActivity's key unlock against the server that the ServedFolder rule runs, which records
 * each key it is asked about and refuses them. Unlocker records unlock calls rather than unlocking
 * anything, so a refused key must leave its list empty. typeKey fills the latest alert dialog's
 * EditText and presses OK, and each test then waits on the progress dialog or a toast with
 * idleUntil. The tests cover a well-formed key sent trimmed, a malformed key caught before any
 * request, the progress dialog carried across a recreate, and a connection error.
 */
package com.mobile.bizo.key;

import static com.mobile.bizo.LibraryTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;

import com.mobile.bizo.LibraryTestSupport.ServedFolder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeyActivityTest {

	/**
	 * Keeps each unlock call: "all" for unlockAllItems or the id list, so a refusal can be checked
	 * as an empty list.
	 */
	public static class Unlocker extends KeyActivity {
		final List<Object> unlocked = new ArrayList<Object>();

		@Override
		protected void unlockAllItems() {
			unlocked.add("all");
		}

		@Override
		protected void unlockSomeItems(List<Integer> itemsIds) {
			unlocked.add(itemsIds);
		}
	}

	/**
	 * The toast text shown when the key server refuses a key.
	 */
	private static final String REFUSED = "Your key is incorrect or inactive.";

	/**
	 * Serves files and runs the recording key server; folder.server holds the requests made during
	 * the test.
	 */
	@Rule
	public ServedFolder folder = new ServedFolder();
	private ActivityController<Unlocker> controller;

	@Before
	public void launchUnlocker() {
		controller = Robolectric.buildActivity(Unlocker.class).setup();
	}

	/**
	 * Assumes the newest alert dialog is the key dialog and that its view is the EditText. It
	 * returns that dialog so the caller can see whether it closed.
	 */
	private AlertDialog typeKey(String key) {
		AlertDialog keyDialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(keyDialog).getView()).setText(key);
		keyDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return keyDialog;
	}

	@Test
	public void wellFormedKeyIsCheckedByTheKeyServerWhichRefusesIt() throws Exception {
		controller.get().showKeyUnlockDialog("KeyApp", "Unlock", "Type your key:", "Ok", "Cancel", "Bad key", "Verifying...", null);
		// Surrounding spaces do not make the key malformed: the dialog closes and the server later
		// receives "AbC123" trimmed.
		assertFalse(typeKey(" AbC123 ").isShowing());
		Dialog progress = ShadowDialog.getLatestDialog();
		assertEquals("Verifying...", ((ShadowProgressDialog) shadowOf(progress)).getMessage());
		// Waits until the progress dialog closes, which means the server's answer has been
		// handled.
		idleUntil(() -> !progress.isShowing());
		assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
		assertEquals(Collections.singletonList("AbC123"), folder.server.getKeyRequests());
		assertTrue(controller.get().unlocked.isEmpty());
	}

	@Test
	public void malformedKeyGetsTheMalformedToastAndNoCheck() {
		controller.get().showKeyUnlockDialog("KeyApp");
		// "ab-12" fails the local format check, so the key dialog stays open and no progress
		// dialog replaces it as the latest dialog.
		AlertDialog keyDialog = typeKey("ab-12");
		assertTrue(keyDialog.isShowing());
		assertSame(keyDialog, ShadowDialog.getLatestDialog());
		assertEquals(KeyActivity.MALFORMED_KEY_ERROR, ShadowToast.getTextOfLatestToast());
		// A malformed key never reaches the server.
		assertTrue(folder.server.getRequests().isEmpty());
	}

	@Test
	public void progressDialogSurvivesRecreateAndTheResultReachesTheNewActivity() throws Exception {
		// Holding AsyncTask work on a paused executor keeps the key check pending until runAll(),
		// so the recreate happens mid-check.
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		// Returns true when the check was started.
		assertTrue(controller.get().unlockWithKeyAsync("KeyApp", "Key42", "Bad key", "Verifying..."));
		Dialog first = ShadowDialog.getLatestDialog();
		// The recreated activity must show its own progress dialog while the first one closes with
		// the old activity.
		controller.recreate();
		Dialog second = ShadowDialog.getLatestDialog();
		assertFalse(first.isShowing());
		assertNotSame(first, second);
		assertTrue(second.isShowing());

		// Only now does the check run; its result must reach the new activity, close the second
		// dialog and show the refusal.
		background.runAll();
		idleUntil(() -> !second.isShowing());
		assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unreachableKeyServerIsAConnectionError() throws Exception {
		// Takes a free port and closes it at once, so pointing the proxy port there makes the
		// request fail to connect.
		try (ServerSocket socket = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
		}
		controller.get().unlockWithKeyAsync("KeyApp", "Key42", "Bad key", null);
		// With no progress message there is no dialog to watch, so the test waits for the toast.
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Could not connect with server. Check your Internet connection.", ShadowToast.getTextOfLatestToast());
	}
}
