/*
 * Robolectric tests of which files the viewer opens. They check type detection by extension, a
 * text-file size limit, and how each licence-check result is handled. setUp gives every test a
 * fresh activity and an SDK whose listener is a dynamic proxy that records each callback as a
 * string in calls. The tests then run the main looper so posted callbacks arrive before they
 * assert.
 */
package com.privenex.viewer.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.privenex.office.evengine.EvInterface;
import com.privenex.viewer.ViewerManager;
import com.privenex.viewer.holder.FileHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewerOpenRulesTest {

	private Activity activity;
	/**
	 * JUnit makes a new instance per test, so this list starts empty in each one.
	 */
	private final List<String> calls = new ArrayList<>();
	private PolarisOfficeSDK sdk;

	@Before
	public void setUp() {
		activity = Robolectric.setupActivity(Activity.class);
		PolarisOfficeSDKListener listener = (PolarisOfficeSDKListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { PolarisOfficeSDKListener.class }, (proxy, method, args) -> {
					// A call is recorded as its name plus its arguments, so POSDK_OnLoadFail(-1)
					// becomes "POSDK_OnLoadFail[-1]"; a call with no arguments is just its name.
					calls.add(method.getName() + (args == null ? "" : java.util.Arrays.toString(args)));
					return null;
				});
		sdk = new PolarisOfficeSDK(activity, listener);
	}

	/**
	 * setLength gives the file an exact size without writing content. Calling this again with the
	 * same name resizes the existing file, which the licence test uses to grow notes.txt.
	 */
	private File file(String name, long size) throws Exception {
		File f = new File(activity.getFilesDir(), name);
		try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
			raf.setLength(size);
		}
		return f;
	}

	/**
	 * The type must come from the last dot of the file name. "Report.Final.DOCX" is read as DOCX
	 * whatever the case, and "/a.b/readme" gets 255 because the dot is in a directory name. A .zip
	 * is refused and a .pdf opens.
	 */
	@Test
	public void fileTypeComesFromTheLastExtensionAndAnUnknownOneIsNotOpened() throws Exception {
		EvInterface ev = EvInterface.getInterface(activity);
		assertEquals(15, ev.getDocFileExtentionTypeForMeeting("/d/Report.Final.DOCX"));
		assertEquals(10, ev.getDocFileExtentionTypeForMeeting("/d/table.csv"));
		assertEquals(12, ev.getDocFileExtentionTypeForMeeting("/d/slides.pdf"));
		assertEquals(255, ev.getDocFileExtentionTypeForMeeting("/a.b/readme"));

		assertFalse(sdk.POSDK_Open(file("archive.zip", 10).getPath(), null));
		assertTrue(sdk.POSDK_Open(file("slides.pdf", 10).getPath(), null));
	}

	/**
	 * The limit is inclusive: 5 * 1024 * 1024 = 5242880 bytes opens and 5242881 does not. After
	 * filtering, the only load callback expected is one failure with -1.
	 */
	@Test
	public void aTextFileOverFiveMegabytesFailsToLoad() throws Exception {
		assertTrue(sdk.POSDK_Open(file("small.txt", 5 * 1024 * 1024).getPath(), null));
		assertFalse(sdk.POSDK_Open(file("big.txt", 5 * 1024 * 1024 + 1).getPath(), null));
		shadowOf(Looper.getMainLooper()).idle();
		calls.removeIf(call -> !call.startsWith("POSDK_OnLoad"));
		assertEquals("[POSDK_OnLoadFail[-1]]", calls.toString());
	}

	/**
	 * Feeds licence results 0 to 6, each with 7 as the second value, to a viewer that has already
	 * opened notes.txt once. The expected list means results 1 and 2 each reopen the file, and
	 * each reopen yields the -1 and -3 failure pair. Results 0 and 3 to 6 are each passed to the
	 * host as one message carrying the result and the 7.
	 */
	@Test
	public void aValidOrExpiredLicenceOpensTheFileAgainOthersAreReportedToTheHost() throws Exception {
		List<String> messages = new ArrayList<>();
		Handler host = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// licence refused, load failed
				if (msg.what == 0x2000000D || msg.what == 0x20000001)
					messages.add(Integer.toHexString(msg.what) + ":" + msg.arg1 + ":" + msg.arg2);
			}
		};
		ViewerManager viewer = new ViewerManager(activity, host);
		FileHolder text = new FileHolder();
		text.fileName = "notes.txt";
		text.filePath = file("notes.txt", 10).getPath();
		assertTrue(viewer.openFile(text));
		// the file grows past the text limit: opening it again fails (-1, too big), reported as -3
		file("notes.txt", 5 * 1024 * 1024 + 1);

		for (int result = 0; result <= 6; result++)
			viewer.OnLicenseCheckResult(result, 7);
		// The messages are only posted to the main looper, so they are collected here, in posting
		// order, before the assertion.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("[2000000d:0:7, 20000001:-1:0, 20000001:-3:0, 20000001:-1:0, 20000001:-3:0, 2000000d:3:7, 2000000d:4:7,"
				+ " 2000000d:5:7, 2000000d:6:7]", messages.toString());
	}
}
