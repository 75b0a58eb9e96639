package com.mobile.bizo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.mobile.bizo.common.AppLibraryApp;

import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * Small helpers shared by the library's tests.
 */
public final class LibraryTestSupport {

	/**
	 * An app of the library's callers: config addresses on the stand-in server's hosts, ACRA off.
	 */
	public static class LibraryApp extends AppLibraryApp {
		@Override
		public String[] getAdsConfigAddresses() {
			return new String[] {"http://ads.example/ads.txt"};
		}

		@Override
		public String[] getMoreAppsConfigAddresses() {
			return new String[] {"http://more.example/apps.txt"};
		}

		@Override
		protected boolean isACRAEenabled() {
			return false;
		}
	}

	/**
	 * A folder of served files with the stand-in server on it, installed as the proxy, for one test.
	 */
	public static class ServedFolder extends TemporaryFolder {
		public StandInServer server;

		@Override
		protected void before() throws Throwable {
			super.before();
			server = new StandInServer(getRoot()).start().installAsProxy();
		}

		@Override
		protected void after() {
			server.close();
			super.after();
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Idles the main looper until the condition holds, waiting at most 10 s for background threads.
	 */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(10);
		}
	}

	/**
	 * Writes a file that the stand-in server serves at http://hostAndPath.
	 */
	public static void serve(File root, String hostAndPath, byte[] body) throws IOException {
		File file = new File(root, hostAndPath);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), body);
	}

	public static byte[] png() throws IOException {
		return Files.readAllBytes(new File("src/main/res/drawable/et.png").toPath());
	}

	/**
	 * Lets the package manager resolve ACTION_VIEW of the link, as a browser or store would.
	 */
	public static void addViewer(String link) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "viewer";
		info.activityInfo.name = "Viewer";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link)), info);
	}
}
