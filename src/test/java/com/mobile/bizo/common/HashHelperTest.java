/*
 * Checks that HashHelper.calculateMD5 gives lowercase hex. The result must be equal for a string
 * and for a file holding its ASCII bytes. This must hold even for a file larger than the read
 * buffer and for digests that begin with zeros.
 */
package com.mobile.bizo.common;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HashHelperTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File write(String text) throws Exception {
		File file = folder.newFile();
		// US-ASCII bytes match what the string hash sees for this plain ASCII text.
		Files.write(file.toPath(), text.getBytes(StandardCharsets.US_ASCII));
		return file;
	}

	@Test
	public void fileAndStringGiveTheSameMd5() throws Exception {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", HashHelper.calculateMD5("abc"));
		// Longer than the 64 KiB read buffer.
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 10000; i++) {
			text.append("line ").append(i).append('\n');
		}
		assertEquals(HashHelper.calculateMD5(text.toString()), HashHelper.calculateMD5(write(text.toString())));
	}

	@Test
	public void leadingZerosAreKept() throws Exception {
		// The hex must stay 32 characters with its leading zeros kept.
		String md5 = "0000000018e6137ac2caab16074784a6";
		assertEquals(md5, HashHelper.calculateMD5("jk8ssl"));
		assertEquals(md5, HashHelper.calculateMD5(write("jk8ssl")));
	}
}
