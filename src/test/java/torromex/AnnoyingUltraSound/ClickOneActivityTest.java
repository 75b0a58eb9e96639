/*
 * Checks that the manifest routes the widget's configure action to ClickOneActivity and that, once
 * launched, the activity shows its layout and a toast.
 */
package torromex.AnnoyingUltraSound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClickOneActivityTest {

	@Test
	public void configureActionOpensWidgetLayoutWithToast() {
		Intent configure = new Intent(HelloWidget.ACTION_WIDGET_CONFIGURE)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Resolving within the app's own package shows that the manifest's intent filter claims
		// the action.
		ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(configure, 0);
		assertEquals(ClickOneActivity.class.getName(), target.activityInfo.name);

		// Launches with the same intent the widget would send.
		ClickOneActivity activity = Robolectric.buildActivity(ClickOneActivity.class, configure).setup().get();
		assertNotNull(activity.findViewById(R.id.TextView01));
		assertEquals("We are in ClickOneActivity", ShadowToast.getTextOfLatestToast());
	}
}
