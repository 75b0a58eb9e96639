/*
 * Tests AcraLogger under the CollectorApp application, whose reports are posted to the static
 * server field of AppLibraryAppTest. This class starts and closes that server itself, because
 * AppLibraryAppTest's class hooks do not run here. One test reads the posted form body of a silent
 * report; the other dumps the custom data to a file.
 */
package com.mobile.bizo.common;

import static com.mobile.bizo.LibraryTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppLibraryAppTest.CollectorApp.class)
public class AcraLoggerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void startServer() throws Exception {
		// Runs once before the tests so CollectorApp.getAcraFormUri can read a live port when the
		// application is set up.
		AppLibraryAppTest.server = new StandInServer(new File("target")).start();
	}

	@AfterClass
	public static void stopServer() {
		AppLibraryAppTest.server.close();
	}

	@Test
	public void customDataGoesWithTheSilentReport() throws Exception {
		StandInServer server = AppLibraryAppTest.server;
		// The "b2_" prefix is put before each custom key, as the asserted "b2_level" shows.
		AcraLogger logger = new AcraLogger("b2_");
		logger.putCustomData("level", 7);
		logger.sendReport(new IllegalStateException("b2 crash"));
		idleUntil(() -> !server.getCrashReports().isEmpty());
		// The body is form-encoded, so "b2_level = 7" appears as b2_level+%3D+7.
		assertTrue(server.getCrashReports().get(0).contains("CUSTOM_DATA=b2_level+%3D+7"));
		// The BUILD field must contain an encoded newline followed by MODEL=, i.e. the device
		// build data.
		assertTrue(server.getCrashReports().get(0).matches("(?s).*&BUILD=[^&]*%0AMODEL%3D.*"));
	}

	@Test
	public void dumpWritesKeyValueLines() throws Exception {
		AcraLogger logger = new AcraLogger("b2_");
		logger.putCustomData("a", "1");
		logger.putCustomData("b", (Object) null);
		File output = folder.newFile();
		// Writes one key=value line per entry, with a null value written as "null"; sets are
		// compared because line order is not fixed.
		assertTrue(logger.dumpCustomLogs(output));
		assertEquals(new HashSet<String>(Arrays.asList("a=1", "b=null")), new HashSet<String>(Files.readAllLines(output.toPath())));
		// The target is a directory, so writing fails and the method returns false.
		assertFalse(logger.dumpCustomLogs(folder.getRoot()));
	}
}
