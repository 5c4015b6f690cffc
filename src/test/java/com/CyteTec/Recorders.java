package com.CyteTec;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import recorder.RecorderStandIn;

/** Test helpers: the recorder stand-in in-process on a free port, and waiting on the UI thread. */
public class Recorders {
	public static final ByteArrayOutputStream log = new ByteArrayOutputStream();

	/** Starts the recorder stand-in (admin/1234, 16 channels) and makes it the current recorder. */
	public static RecorderStandIn start() throws Exception {
		log.reset();
		RecorderStandIn recorder = new RecorderStandIn(0, "admin", "1234", 16, "stubs/recorder/recordings.txt",
				new PrintStream(log, true));
		Thread t = new Thread(recorder);
		t.setDaemon(true);
		t.start();
		StreamData.ADDRESS = "127.0.0.1";
		StreamData.PORT = String.valueOf(recorder.getPort());
		StreamData.USERID = "admin";
		StreamData.PASSWORD = "1234";
		StreamData.SHOWNAME = "Shop";
		return recorder;
	}

	public static String log() {
		return log.toString();
	}

	/** Runs the UI thread's messages until the condition holds, for ten seconds at most. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(50);
		}
	}
}
