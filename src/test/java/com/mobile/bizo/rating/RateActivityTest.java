/*
 * Tests RateActivity's rating dialogs through Rater, a concrete subclass built fresh before each
 * test. rate() sets the stars on the latest RateDialog and presses OK. The tests follow each
 * outcome: a high rating calls the listener, opens the market page, sets the hide flag and
 * finishes the activity. A low rating opens a mail chooser when contact info is given, shows a
 * thanks toast when it isn't, or asks for feedback that goes to an analytics callback. The last
 * test checks that the stored first run time is read back.
 */
package com.mobile.bizo.rating;

import static com.mobile.bizo.LibraryTestSupport.idle;
import static com.mobile.bizo.LibraryTestSupport.addViewer;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.google.android.gms.analytics.Tracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RateActivityTest {

	/**
	 * An empty subclass so Robolectric can build RateActivity.
	 */
	public static class Rater extends RateActivity {
	}

	private Rater activity;

	@Before
	public void createActivity() {
		activity = Robolectric.buildActivity(Rater.class).setup().get();
	}

	/**
	 * Assumes the latest dialog is the RateDialog; it idles after the click so the dialog's
	 * follow-up work has run.
	 */
	private static void rate(int stars) {
		RateDialog dialog = (RateDialog) ShadowDialog.getLatestDialog();
		dialog.getRatingBar().setRating(stars);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void highRatingOpensTheMarketAndHidesTheDialog() {
		int[] rated = new int[1];
		// Captures the rating the listener receives.
		activity.setOnRateListener((rate, finish) -> rated[0] = rate);
		// Lets the market intent resolve so it can be seen as a started activity.
		addViewer("market://details?id=" + activity.getPackageName());
		assertFalse(activity.isRateDialogEverShown());
		activity.showRateDialog(true);
		assertTrue(activity.isRateDialogEverShown());
		rate(5);
		assertEquals(5, rated[0]);
		assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
		// After a high rating the hide flag is set and the activity finishes.
		assertTrue(activity.isHideFlagSet());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void lowRatingOpensTheContactMailChooserOrThanks() {
		activity.showRateAndContactDialog(false, new RateActivity.LowRateDialogInfo("help@example.com", "About the app"));
		// A rating equal to the low-rate upper limit still counts as low, so the contact dialog
		// follows.
		rate(RateActivity.RATING_DEFAULT_LOW_RATE_UPPER_LIMIT);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps a mail intent addressed to the given contact.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] {"help@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		activity.showRateDialog(false);
		rate(1);
		// Without contact info a low rating only shows the default thanks toast, and the activity
		// keeps running.
		assertEquals(RateActivity.RATING_DEFAULT_LOW_RATE_TEXT, ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void lowRatingFeedbackGoesToTheCallback() {
		Tracker tracker = new Tracker();
		activity.showRateAndFeedbackDialog(false, activity.createRateFeedbackAnalyticsCallback(tracker));
		rate(2);
		// A low rating opens a feedback dialog with an EditText.
		AlertDialog feedbackDialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(feedbackDialog).getView()).setText("Too quiet");
		feedbackDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// The first sent hit carries the typed text as label, the star count as value and "Rating"
		// as action.
		Map<String, String> hit = tracker.getSentHits().get(0);
		assertEquals("Too quiet", hit.get("label"));
		assertEquals("2", hit.get("value"));
		assertEquals("Rating", hit.get("action"));
	}

	@Test
	public void firstRunTimeIsKeptAcrossLaunches() {
		// Stores a first run time one hour back in the preferences that RateActivity reads.
		RuntimeEnvironment.getApplication().getSharedPreferences("rating_preferences", Context.MODE_PRIVATE).edit()
				.putLong("rating_first_run_time", System.currentTimeMillis() - 3600 * 1000L).commit();
		long seconds = Robolectric.buildActivity(Rater.class).setup().get().getSecondsSinceFirstAppRun();
		// Allows up to 59 seconds of test run time on top of the 3600 seconds.
		assertTrue(seconds >= 3600 && seconds < 3660);
	}
}
