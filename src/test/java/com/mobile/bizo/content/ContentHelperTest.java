/*
 * Tests scheduled content downloading. The boot receiver starts ContentDownloadingService, which
 * downloads the config through the ConfigDataManager that Factory builds. The service then sets an
 * alarm to start itself again, with a longer gap after success and a shorter one after failure.
 * deliver() parcels the intent as the system would and runs onHandleIntent synchronously.
 * assertNextAlarmAfter polls the shadow AlarmManager and checks the trigger time falls in the
 * expected window.
 */
package com.mobile.bizo.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import com.mobile.bizo.LibraryTestSupport.ServedFolder;
import com.mobile.bizo.common.ConfigDataManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ContentHelperTest {

	private static final String CONFIG = "http://content.example/content/config.txt";

	/**
	 * Builds a manager for one address under the "contentConfig" preferences name; a new Factory
	 * on the same address reads back what the service stored.
	 */
	static class Factory implements IContentDataManagerFactory, Serializable {
		private final String address;

		Factory(String address) {
			this.address = address;
		}

		@Override
		public ConfigDataManager getConfigDataManager(Application application) {
			return new ConfigDataManager(application, new String[] { address }, "contentConfig");
		}
	}

	public static class BootReceiver extends AbstractContentBootReceiver {
		@Override
		public ContentHelper getContentHelper(Context context) {
			// The helper under test, using the served config address.
			return new ContentHelper(7, new Factory(CONFIG));
		}
	}

	@Rule
	public ServedFolder folder = new ServedFolder();
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

	@Before
	public void serveConfig() throws Exception {
		File config = new File(folder.getRoot(), "content.example/content/config.txt");
		config.getParentFile().mkdirs();
		// The blank line splits this into two entries, so 2 are expected after a download.
		Files.write(config.toPath(), "name=Pack one\n\nname=Pack two\n".getBytes(StandardCharsets.UTF_8));
	}

	/** Delivers the intent to the service as the system does: parcelled, then handled. */
	private void deliver(Intent intent) {
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		// Rewinds before reading, so the copy is built from the start of the written data.
		parcel.setDataPosition(0);
		Intent delivered = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		Robolectric.buildService(ContentDownloadingService.class, delivered).create().get().onHandleIntent(delivered);
	}

	/** Waits for the next alarm and checks it starts the service again after the gap. */
	private void assertNextAlarmAfter(long gap, long before) throws InterruptedException {
		// Waits up to about 10 s for the service to schedule an alarm.
		for (int i = 0; i < 200 && alarms.peekNextScheduledAlarm() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		long after = System.currentTimeMillis();
		// The alarm was set at some moment between before and after, so its trigger time lies
		// between before + gap and after + gap.
		assertTrue(alarm.triggerAtTime >= before + gap && alarm.triggerAtTime <= after + gap);
		// The alarm's pending intent must start the download service again.
		assertEquals(ContentDownloadingService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void bootStartsTheServiceWhichDownloadsOnlyWhenDue() throws Exception {
		new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		// This one started intent is delivered twice.
		Intent started = shadowOf(app).getNextStartedService();
		long before = System.currentTimeMillis();
		deliver(started);
		assertNextAlarmAfter(ContentHelper.DEFAULT_TIME_GAP_AFTER_SUCCESSFUL_DOWNLOADING, before);
		assertEquals(2, new Factory(CONFIG).getConfigDataManager(app).fromSharedPreferences().size());

		// Not due again before the gap has passed: nothing is asked for, and the alarm (which a boot
		// clears) is set again for when it is due.
		deliver(started);
		assertNextAlarmAfter(ContentHelper.DEFAULT_TIME_GAP_AFTER_SUCCESSFUL_DOWNLOADING, before);
		// Only the first delivery requested the config.
		assertEquals(1, folder.server.getRequests().size());
	}

	@Test
	public void failedDownloadRetriesAfterTheShorterGapAndStaysDue() throws Exception {
		// The missing address makes the download fail.
		ContentHelper helper = new ContentHelper(8, new Factory("http://content.example/content/missing.txt"));
		helper.startContentDownloadingService(app);
		long before = System.currentTimeMillis();
		deliver(shadowOf(app).getNextStartedService());
		assertNextAlarmAfter(ContentHelper.DEFAULT_TIME_GAP_AFTER_FAILED_DOWNLOADING, before);
		// A failed download leaves the next download still due.
		assertTrue(helper.isNextDownloadingNecessary(app));
	}
}
