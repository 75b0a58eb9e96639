/*
 * Tests InfoPopup on a small mdpi screen with native graphics, so text is measured for real.
 * shown() asks a popup to show, idles the main looper and checks that it is showing. The test
 * checks the text's wrapping and size, that a dismiss() by code lets the popup appear again, that
 * the dismiss button hides it for later launches, and that a popup with another key keeps its own
 * flag.
 */
package com.mobile.bizo.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.mobile.bizo.applibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InfoPopupTest {

	/**
	 * A plain Activity is enough to host the popup.
	 */
	private static Activity launch() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Asserts that showing was allowed, then idles the looper, since the popup appears only after
	 * posted work runs.
	 */
	private static InfoPopup shown(InfoPopup popup) {
		assertTrue(popup.showIfNotHiddenPreviously());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(popup.isShowing());
		return popup;
	}

	@Test
	@Config(qualifiers = "w320dp-h470dp-mdpi")
	public void dismissButtonHidesThePopupForGood() {
		Activity activity = launch();
		InfoPopup popup = shown(new InfoPopup(activity));
		assertEquals(activity.getString(R.string.info_popup_message), popup.textView.getText().toString());
		// The message wraps at a size that can be read beside the button.
		assertTrue(popup.textView.getLineCount() > 1);
		assertTrue(popup.textView.getTextSize() >= 12);
		// Closed by the app, it comes again next time.
		popup.dismiss();
		// A new activity's popup shows again because dismiss() set no hidden flag.
		popup = shown(new InfoPopup(launch()));

		// The button sets the hidden flag, so a popup in a later activity refuses to show.
		popup.dismissButton.performClick();
		assertFalse(popup.isShowing());
		// The popup built on the first activity below uses the key "otherPopupHidden".
		assertFalse(new InfoPopup(launch()).showIfNotHiddenPreviously());
		// Another popup keeps its own flag.
		shown(new InfoPopup(activity, "otherPopupHidden"));
	}
}
