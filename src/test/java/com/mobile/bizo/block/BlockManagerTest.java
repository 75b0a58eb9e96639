/*
 * Tests BlockManager in two ways. One test downloads a config through a local server set up as the
 * HTTP proxy, which answers from a temporary folder laid out as host/path. It then polls until
 * labels appear and checks that a fresh manager reads the same results back. The other test feeds
 * entries straight into updateBlockMap. Each entry maps a key to comma-separated action labels;
 * the "disabled" key switches the manager's disabled flag.
 */
package com.mobile.bizo.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BlockManagerTest {

	/**
	 * The only config address; the proxy maps its host and path onto the folder, which is why the
	 * test writes the file at block.example/block/config.txt.
	 */
	private static final String[] CONFIG = { "http://block.example/block/config.txt" };

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Pairs alternating arguments into a map, e.g. entry("a", "1", "b", "2") gives {a=1, b=2}; an
	 * odd count throws on the last key because keysAndValues[i + 1] is out of range.
	 */
	private static Map<String, String> entry(String... keysAndValues) {
		Map<String, String> entry = new HashMap<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			entry.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return entry;
	}

	@Test
	public void downloadedLabelsGiveLowercaseActionsKeptForTheNextStart() throws Exception {
		File config = new File(folder.getRoot(), "block.example/block/config.txt");
		config.getParentFile().mkdirs();
		// Blank lines separate three entries; the two "share" entries are expected to merge in
		// order and be lowercased, giving facebook, mail, sms.
		Files.write(config.toPath(), "share=Facebook, MAIL\n\nshare=Sms\n\ndisabled=1\n".getBytes(StandardCharsets.UTF_8));
		try (StandInServer server = new StandInServer(folder.getRoot()).start().installAsProxy()) {
			BlockManager manager = new BlockManager(app, CONFIG);
			// The first call starts a download and returns true; the second returns false because
			// one is already running.
			assertTrue(manager.downloadDataAsync(null));
			assertFalse(manager.downloadDataAsync(null));
			// Polls up to 200 times at 50 ms (about 10 s), idling the main looper so results
			// posted to the main thread get delivered.
			for (int i = 0; i < 200 && manager.getBlockActions("share") == null; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			List<String> actions = Arrays.asList("facebook", "mail", "sms");
			assertEquals(actions, manager.getBlockActions("share"));
			assertTrue(manager.isDisabled());

			// This manager never downloads, so matching values prove the first manager stored its
			// result.
			BlockManager restarted = new BlockManager(app, CONFIG);
			assertEquals(actions, restarted.getBlockActions("share"));
			assertTrue(restarted.isDisabled());
		}
	}

	@Test
	public void onlyOneDisablesAndAnUpdateReplacesTheLabels() {
		BlockManager manager = new BlockManager(app, CONFIG, "blockRules");
		// " A ,b" must come out trimmed and lowercased as "a", "b"; "disabled" in its own entry
		// still counts.
		manager.updateBlockMap(Arrays.asList(entry("open", " A ,b"), entry("disabled", "1")));
		assertEquals(Arrays.asList("a", "b"), manager.getBlockActions("open"));
		assertTrue(manager.isDisabled());
		// The update replaces the whole map, so "open" disappears, and a "disabled" value of
		// "true" leaves the flag off.
		manager.updateBlockMap(Arrays.asList(entry("close", "c", "disabled", "true")));
		assertNull(manager.getBlockActions("open"));
		assertFalse(manager.isDisabled());

		// The blocking dialog must not be cancellable by the user.
		ProgressDialog blocking = BlockManager.createBlockingProgressDialog(app);
		assertFalse(shadowOf(blocking).isCancelable());
	}
}
