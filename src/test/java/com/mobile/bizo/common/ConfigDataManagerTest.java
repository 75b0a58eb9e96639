/*
 * Tests ConfigDataManager's download path from start to finish. It covers resolving an address
 * list, parsing config text into entries, fetching banners into a folder, persisting entries to
 * shared preferences, and handling failure. Each test serves files from the "served" folder
 * through a proxy server and calls download(). That registers the banner configuration, starts the
 * async download and waits until it ends. The listener only records what each callback receives,
 * and returns the obtained entries unchanged, so persisted should equal obtained.
 */
package com.mobile.bizo.common;

import static com.mobile.bizo.LibraryTestSupport.idleUntil;
import static com.mobile.bizo.LibraryTestSupport.png;
import static com.mobile.bizo.LibraryTestSupport.serve;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mobile.bizo.common.ConfigDataManager.AdditionalDataDownloadConfiguration;
import com.mobile.bizo.common.ConfigDataManager.ConfigListsAddresses;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigDataManagerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private StandInServer server;
	private File banners;
	/**
	 * Set by the listener callbacks; each stays null or false until its callback runs.
	 */
	private List<Map<String, String>> obtained;
	private List<Map<String, String>> persisted;
	private boolean failed;

	private final ConfigDataManager.ConfigDataListener listener = new ConfigDataManager.ConfigDataListener() {
		@Override
		public List<Map<String, String>> onConfigEntriesObtained(ConfigDataManager manager, List<Map<String, String>> entries) {
			obtained = entries;
			return entries;
		}

		@Override
		public void onConfigEntriesPersisted(ConfigDataManager manager, List<Map<String, String>> entries) {
			persisted = entries;
		}

		@Override
		public void onConfigDownloadingFailed(ConfigDataManager manager) {
			failed = true;
		}
	};

	@Before
	public void startServer() throws Exception {
		// Installed as a proxy, so a request for any host is answered from served/<host>/<path>.
		server = new StandInServer(folder.newFolder("served")).start().installAsProxy();
		banners = folder.newFolder("banners");
	}

	@After
	public void stopServer() {
		server.close();
	}

	private void download(ConfigDataManager manager) throws Exception {
		// Makes each entry's banner URL get downloaded into the banners folder, with the local
		// path stored under "banner_filepath".
		manager.getAdditionalDownloadConfigurations().add(new AdditionalDataDownloadConfiguration("Banner", banners, true));
		manager.downloadConfigurationAsync(listener);
		// Checked before idling, so the download must be marked in progress as soon as it is
		// started.
		assertTrue(manager.isDownloadInProgress());
		idleUntil(() -> !manager.isDownloadInProgress());
	}

	@Test
	public void firstAnsweringAddressOfTheListGivesPersistedEntriesAndBanners() throws Exception {
		File root = new File(folder.getRoot(), "served");
		// The list names two config addresses; the first is not served, so the second is used.
		serve(root, "lists.example/list.txt", "http://cfg.example/missing.txt\nhttp://cfg.example/config.txt\n".getBytes());
		// A leading BOM is dropped and keys are trimmed and lowercased ("Name = First" gives
		// name=First). A line without '=' ("no value") adds nothing. A whitespace-only line ends
		// an entry like an empty one. A repeated key keeps its last value (Third). Text after the
		// first '=' is kept whole. Trailing blank lines add no entry, so 2 entries result.
		serve(root, "cfg.example/config.txt", ("\uFEFFName = First\nbanner=http://cfg.example/b/one.png\nno value\n \t\n"
				+ "name=Second\nname=Third\nlink=http://x/?a=b\nbanner=http://cfg.example/two.png\n\n\n").getBytes());
		serve(root, "cfg.example/b/one.png", png());
		serve(root, "cfg.example/two.png", png());
		ConfigDataManager manager = new ConfigDataManager(RuntimeEnvironment.getApplication(),
				new ConfigListsAddresses(new String[] {"http://lists.example/list.txt"}, false, false, new String[0]), "b3");
		download(manager);

		assertEquals(2, obtained.size());
		assertEquals(obtained, persisted);
		File banner = new File(banners, "one.png");
		assertArrayEquals(png(), Files.readAllBytes(banner.toPath()));
		List<Map<String, String>> stored = manager.fromSharedPreferences();
		assertEquals("First", stored.get(0).get("name"));
		// The banner is saved under its own file name, and that path is stored with the entry.
		assertEquals(banner.getAbsolutePath(), stored.get(0).get("banner_filepath"));
		assertEquals("Third", stored.get(1).get("name"));
		assertEquals("http://x/?a=b", stored.get(1).get("link"));
		// Three keys: name, banner and banner_filepath.
		assertEquals(3, stored.get(0).size());
		// Addresses are tried in list order.
		assertTrue(server.getRequests().indexOf("GET http://cfg.example/missing.txt")
				< server.getRequests().indexOf("GET http://cfg.example/config.txt"));
	}

	@Test
	public void matchingMd5OrSizeSkipsTheDownloadAndAFailedBannerDropsItsEntry() throws Exception {
		File root = new File(folder.getRoot(), "served");
		byte[] kept = "kept banner".getBytes();
		Files.write(new File(banners, "md5.png").toPath(), kept);
		Files.write(new File(banners, "size.png").toPath(), kept);
		serve(root, "cfg.example/size.png", "same length".getBytes());
		// Three entries. md5.png carries an MD5 matching the existing file; gone.png is not
		// served; size.png is served with content of the same 11-byte length as the existing file.
		serve(root, "cfg.example/config.txt", ("banner=http://cfg.example/md5.png\nbannerHashMd5=" + HashHelper.calculateMD5("kept banner")
				+ "\n\nbanner=http://cfg.example/gone.png\n\nbanner=http://cfg.example/size.png\n").getBytes());
		download(new ConfigDataManager(RuntimeEnvironment.getApplication(), new String[] {"http://cfg.example/config.txt"}, "b3"));

		// The entry whose banner failed to download is dropped, leaving 2 of the 3.
		assertEquals(2, persisted.size());
		assertEquals(new File(banners, "md5.png").getAbsolutePath(), persisted.get(0).get("banner_filepath"));
		assertEquals(new File(banners, "size.png").getAbsolutePath(), persisted.get(1).get("banner_filepath"));
		// The served size.png is requested once, but the existing file of equal size is kept
		// unchanged.
		assertArrayEquals(kept, Files.readAllBytes(new File(banners, "size.png").toPath()));
		// A matching MD5 skips the request entirely.
		assertFalse(server.getRequests().contains("GET http://cfg.example/md5.png"));
		assertEquals(1, Collections.frequency(server.getRequests(), "GET http://cfg.example/size.png"));
	}

	@Test
	public void failedDownloadKeepsPersistedEntries() throws Exception {
		ConfigDataManager manager = new ConfigDataManager(RuntimeEnvironment.getApplication(), new String[] {"http://cfg.example/none.txt"}, "b3");
		Map<String, String> entry = new HashMap<String, String>(Collections.singletonMap("name", "Old"));
		// Entries stored beforehand must survive a failed download.
		manager.saveInSharedPreferences(Collections.singletonList(entry), true);
		download(manager);

		assertTrue(failed);
		// On failure, only the failure callback runs; the persisted callback does not.
		assertNull(persisted);
		assertEquals(Collections.singletonList(entry), manager.fromSharedPreferences());
	}
}
