/*
 * Tests HelloWidget's on/off switch without a real home screen. Before each test,
 * AppWidgetManager's private service is replaced with a proxy that keeps each RemoteViews the
 * widget pushes. widget() inflates the last of these so its clicks run like a tap on the home
 * screen. assertSwitched then checks the stored "uruchomiono" value, the widget's icon and
 * notification 1. A last test calls onReceive directly to show that a deleted broadcast reaches
 * onDeleted exactly once.
 */
package torromex.AnnoyingUltraSound;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelloWidgetTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Every RemoteViews pushed by updateAppWidgetProvider, in order; the last one is what the home
	 * screen shows.
	 */
	private final List<RemoteViews> homeScreen = new ArrayList<>();

	/** The host has no widget service; this one keeps what the widget pushes by its provider's name. */
	@Before
	public void homeScreen() throws ReflectiveOperationException {
		// Reflection swaps the manager's private service field for a proxy of the field's own
		// interface type.
		Field service = AppWidgetManager.class.getDeclaredField("mService");
		service.setAccessible(true);
		Class<?> type = service.getType();
		service.set(AppWidgetManager.getInstance(app), Proxy.newProxyInstance(type.getClassLoader(),
				new Class<?>[] { type }, (proxy, method, args) -> {
					// Only updateAppWidgetProvider is recorded, taking its second argument; every
					// other call returns null.
					if (method.getName().equals("updateAppWidgetProvider"))
						homeScreen.add((RemoteViews) args[1]);
					return null;
				}));
	}

	/** The widget as the home screen shows it after the last update. */
	private ImageView widget() {
		// Applies the last views into a FrameLayout parent; the widget's root is expected to be an
		// ImageView.
		return (ImageView) homeScreen.get(homeScreen.size() - 1).apply(app, new FrameLayout(app));
	}

	/** Checks the state, icon and notification that a tap on the widget left. */
	private void assertSwitched(String state, int icon, String notice) {
		// "uruchomiono" holds "1" for on and "0" for off.
		assertEquals(state, AppTests.preferences().getString("uruchomiono", null));
		// Identifies the shown icon by the resource it was created from.
		assertEquals(icon, shadowOf(widget().getDrawable()).getCreatedFromResId());
		// The widget posts its notification with id 1.
		Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
		assertEquals(notice, notification.tickerText);
		assertEquals("Mosquito Repellent", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
	}

	@Test
	public void tapOnTheUpdatedWidgetSwitchesTheRepellentOn() {
		// An update for widget id 1 makes the provider push its views, which the proxy records.
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { 1 }));
		AppTests.idle();

		// The click fires the widget's pending intent; idling delivers the resulting broadcast.
		widget().performClick();
		AppTests.idle();

		assertSwitched("1", R.drawable.ikona2, "Sound ON");
		// Switching on also starts MyService.
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// The widget the tap left still takes the next one.
		widget().performClick();
		AppTests.idle();
		assertSwitched("0", R.drawable.ikona1, "Sound OFF");
	}

	@Test
	public void tapWhileOnSwitchesTheRepellentOff() {
		// Starts in the on state, so the next toggle switches it off.
		AppTests.preferences().edit().putString("uruchomiono", "1").commit();

		// Sends the widget's own action directly, as a tap would.
		app.sendBroadcast(new Intent(HelloWidget.ACTION_WIDGET_RECEIVER));
		AppTests.idle();

		assertSwitched("0", R.drawable.ikona1, "Sound OFF");
		// Switching off stops MyService.
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void deletedBroadcastReachesOnDeletedOnce() {
		List<int[]> deleted = new ArrayList<>();
		// Calls onReceive directly on a subclass that records onDeleted, so no broadcast is
		// needed.
		new HelloWidget() {
			@Override
			public void onDeleted(Context context, int[] appWidgetIds) {
				deleted.add(appWidgetIds);
			}
		}.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));
		// A single-id extra of 7 arrives once, wrapped as the array { 7 }.
		assertEquals(1, deleted.size());
		assertArrayEquals(new int[] { 7 }, deleted.get(0));
	}
}
