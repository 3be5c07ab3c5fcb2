/*
 * Robolectric tests of SavaData, a key-value store kept per file name under external storage. A
 * later write to a key replaces the earlier one, and empty values survive. Reads must close the
 * file. With storage unmounted, writes are dropped and reads behave as if there were no file.
 */
package com.calrivik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SavaDataTest {
	private final SavaData data = SavaData.getInstance();

	@Test
	public void keysAreKeptAndOverwritten() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		data.writeData("a", "1", "save");
		data.writeData("b", "2", "save");
		data.writeData("e", "", "save");
		data.writeData("a", "3", "save");
		assertEquals("3", data.readData("a", "save"));
		assertEquals("2", data.readData("b", "save"));
		assertEquals("", data.readData("e", "save"));
		// A key missing from an existing file reads as null, while reading from another file name
		// gives "-1".
		assertNull(data.readData("c", "save"));
		assertEquals("-1", data.readData("a", "other"));
		// readAllData yields key=value strings; they are compared as a set, so order does not
		// matter.
		assertEquals(new HashSet<>(Arrays.asList("a=3", "b=2", "e=")), new HashSet<>(data.readAllData("save")));
	}

	@Test
	public void readsLeaveNoFileOpen() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		data.writeData("a", "1", "save");
		data.readData("a", "save");
		data.readAllData("save");
		// Linux lists the files this process holds open in /proc/self/fd.
		String save = new File(Environment.getExternalStorageDirectory(), "DragonGameData/save").getCanonicalPath();
		// Each entry in the fd directory must resolve to a path other than the save file's.
		for (File open : new File("/proc/self/fd").listFiles()) {
			assertNotEquals(save, open.getCanonicalPath());
		}
	}

	@Test
	public void nothingIsWrittenOrReadUnmounted() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// Written while unmounted, so after mounting the file holds nothing.
		data.writeData("a", "1", "unmounted");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(data.readAllData("unmounted").isEmpty());
		data.writeData("a", "1", "unmounted");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals("-1", data.readData("a", "unmounted"));
		assertTrue(data.readAllData("unmounted").isEmpty());
	}
}
