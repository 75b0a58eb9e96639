/*
 * Tests AppLibraryApp's ACRA setup using two application subclasses, chosen per test by @Config.
 * CollectorApp sends reports to the static server started once for this class. NoAcraApp switches
 * ACRA off and records whether the form URI was ever asked for. The server field is public and
 * static so AcraLoggerTest can reuse CollectorApp with its own server.
 */
package com.mobile.bizo.common;

import static com.mobile.bizo.LibraryTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AppLibraryAppTest {

	/**
	 * Read by CollectorApp; it must be running before a CollectorApp is created, or getPort has
	 * nothing to give.
	 */
	public static StandInServer server;

	/**
	 * Posts its crash reports to the stand-in server's collector, with its own connection timeout.
	 */
	@ReportsCrashes(formKey = "", connectionTimeout = 4000)
	public static class CollectorApp extends AppLibraryApp {
		@Override
		protected String getAcraFormUri() {
			// Built when the app sets up ACRA, with the port of the running server.
			return "http://localhost:" + server.getPort() + "/acra/report";
		}
	}

	public static class NoAcraApp extends AppLibraryApp {
		/**
		 * Set when getAcraFormUri is called; it stays false if ACRA setup is skipped.
		 */
		boolean formUriAsked;

		@Override
		protected boolean isACRAEenabled() {
			return false;
		}

		@Override
		protected String getAcraFormUri() {
			formUriAsked = true;
			return super.getAcraFormUri();
		}
	}

	@BeforeClass
	public static void startServer() throws Exception {
		server = new StandInServer(new File("target")).start();
	}

	@AfterClass
	public static void stopServer() {
		server.close();
	}

	@Test
	@Config(application = CollectorApp.class)
	public void silentReportReachesTheFormUri() throws Exception {
		// SILENT mode and the 4000 ms timeout come from the @ReportsCrashes settings the app
		// applies.
		assertEquals(ReportingInteractionMode.SILENT, ACRA.getConfig().mode());
		assertEquals(4000, ACRA.getConfig().connectionTimeout());
		// Reports from earlier tests stay in the server's list, so only reports after this index
		// are checked.
		int before = server.getCrashReports().size();
		ACRA.getErrorReporter().handleSilentException(new IllegalStateException("b1 crash"));
		idleUntil(() -> server.getCrashReports().size() > before);
		assertTrue(server.getCrashReports().get(before).contains("b1+crash"));
		// The library's default report carries the device's build.
		assertTrue(server.getCrashReports().get(before).matches("(?s).*&BUILD=[^&]*%0AMODEL%3D.*"));
		// The request log records the path with host localhost and no port.
		assertTrue(server.getRequests().contains("POST http://localhost/acra/report"));
	}

	@Test
	@Config(application = NoAcraApp.class)
	public void disabledAcraIsNotSetUp() {
		// The URI was never asked for, so disabling ACRA skipped its setup entirely.
		assertFalse(((NoAcraApp) RuntimeEnvironment.getApplication()).formUriAsked);
	}
}
