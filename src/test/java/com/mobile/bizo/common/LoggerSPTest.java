/*
 * Checks that LoggerSP keeps only the newest N entries in a named SharedPreferences file, even
 * across instances using the same name. It also checks that an exception is stored as a single
 * line. Entries are read back by sorting all stored keys, so the test relies on keys sorting in
 * the order entries were written.
 */
package com.mobile.bizo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class LoggerSPTest {

	@Test
	public void keepsTheLastEntriesAcrossRestarts() {
		Application app = RuntimeEnvironment.getApplication();
		// Capacity 3: four messages plus one exception is 5 writes, so message 0 and message 1
		// must be dropped.
		LoggerSP logger = new LoggerSP(app, "appLog", 3);
		for (int i = 0; i < 4; i++) {
			logger.log("message " + i);
		}
		// A new instance on the same name must continue the existing log rather than start over.
		new LoggerSP(app, "appLog", 3).log(new IOException("disk full"));

		List<String> entries = new ArrayList<String>();
		// TreeMap orders the keys; values that are not strings are skipped so only log lines are
		// counted.
		for (Object value : new TreeMap<String, Object>(app.getSharedPreferences("appLog", Context.MODE_PRIVATE).getAll()).values()) {
			if (value instanceof String) {
				entries.add((String) value);
			}
		}
		assertEquals(3, entries.size());
		// Only the text after " : " is checked; the prefix before it varies.
		assertTrue(entries.get(0).endsWith(" : message 2"));
		assertTrue(entries.get(1).endsWith(" : message 3"));
		// A caught exception is one line: its message, then the stack trace with tabs for line breaks.
		assertTrue(entries.get(2).contains(" : disk full\tjava.io.IOException: disk full\t\tat "));
		assertFalse(entries.get(2).contains("\n"));
	}
}
