/*
 * Robolectric tests of the Traffic activity's first launch: the panel `p` sits first in
 * `R.id.mylayout`, the ad view reads "Ad", and a cookie notice dialog shows. Accepting the notice
 * stores the choice, cancelling it finishes the activity, and whether it shows at all follows the
 * SIM country that `AppTests` sets.
 */
package torromex.AnnoyingUltraSound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;

import com.mobile.bizo.common.AppLibraryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TrafficTest {

	private static Traffic launch() {
		return Robolectric.buildActivity(Traffic.class).setup().get();
	}

	private static int dialogsShown() {
		return ShadowDialog.getShownDialogs().size();
	}

	@Test
	public void firstLaunchShowsPanelAdAndCookieNoticeUntilAccepted() {
		Traffic traffic = launch();

		LinearLayout layout = traffic.findViewById(R.id.mylayout);
		assertSame(traffic.p, layout.getChildAt(0));
		assertEquals("Ad", traffic.adView.getText().toString());
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(notice.isShowing());

		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTests.idle();
		assertTrue(AppLibraryActivity.isCookiesAccepted(traffic));
		// `ShadowDialog` keeps every dialog shown during the test, so an unchanged count after a
		// relaunch means the accepted notice did not show again.
		int shown = dialogsShown();
		launch();
		assertEquals(shown, dialogsShown());
	}

	@Test
	public void cookieNoticeFollowsTheSimCountry() {
		AppTests.simCountry("DE");
		Traffic traffic = launch();
		assertEquals(1, dialogsShown());
		// Cancelling the notice, rather than accepting it, is what makes the activity finish.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		AppTests.idle();
		assertTrue(traffic.isFinishing());

		AppTests.simCountry("us");
		assertFalse(launch().isFinishing());
		// The count still holds only the notice from the "DE" launch, so a launch with a "us" SIM
		// shows no notice and stays open.
		assertEquals(1, dialogsShown());
	}
}
