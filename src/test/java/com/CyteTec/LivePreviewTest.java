/*
 * Runs LivePreview against a recorder that Recorders.start launches in-process before each test
 * and that is closed after it. The tests cover playback, channel switching, rotation, PTZ
 * commands, snapshots, the channel-group buttons, login errors and a failed connection. Each test
 * opens the screen through a Robolectric controller, and the after-step pauses, stops and destroys
 * it. Asynchronous results are awaited with Recorders.waitFor, which runs the main looper until a
 * condition holds.
 */
package com.CyteTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.Color;
import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.Player.Core.PlayerCore;

import recorder.RecorderStandIn;

@RunWith(RobolectricTestRunner.class)
public class LivePreviewTest {
	private RecorderStandIn recorder;
	private ActivityController<LivePreview> controller;
	private LivePreview preview;

	@Before
	public void startRecorder() throws Exception {
		recorder = Recorders.start();
		// CurrentChannel 1 shows up in the recorder's log as "channel 2".
		StreamData.CurrentChannel = 1;
	}

	@After
	public void stop() throws Exception {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		// The recorder is closed even in the test that already closed it.
		recorder.close();
	}

	private void open() {
		controller = Robolectric.buildActivity(LivePreview.class).setup();
		preview = controller.get();
	}

	private String status() {
		return ((TextView) preview.findViewById(R.id.statusbar)).getText().toString();
	}

	/**
	 * Sends a bare event with the given action at 0,0. A down followed by an up makes a tap for
	 * buttons that act on touch rather than on click.
	 */
	private static void touch(View v, int action) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	@Test
	public void playsTheChosenChannel() throws Exception {
		open();
		final ImageView image = (ImageView) preview.findViewById(R.id.imageview);
		// Waits both for the "Playing" status and for a first frame in the image view.
		Recorders.waitFor(() -> status().equals("Playing") && image.getDrawable() != null);
		assertTrue(Recorders.log().contains("login user admin channel 2: 0"));
		Bitmap picture = ((BitmapDrawable) image.getDrawable()).getBitmap();
		int channel2 = Color.getHSBColor(1 / 16f, 0.8f, 0.8f).getRGB();
		// The expected colour comes from hue 1/16 at saturation and brightness 0.8. Either of two
		// sample pixels may match.
		assertTrue(picture.getPixel(4, 4) == channel2 || picture.getPixel(100, 4) == channel2);

		Button ch3 = (Button) preview.findViewById(R.id.ch13);
		touch(ch3, MotionEvent.ACTION_DOWN);
		touch(ch3, MotionEvent.ACTION_UP);
		// After the tap, the log must show channel 3 and the status must return to "Playing".
		Recorders.waitFor(() -> Recorders.log().contains("channel 3: 0") && status().equals("Playing"));
		assertEquals(R.drawable.ch11_1, shadowOf(ch3.getBackground()).getCreatedFromResId());

		controller.configurationChange(landscape());
		// In landscape, the control bar and the status bar are both hidden.
		assertEquals(View.GONE, preview.findViewById(R.id.controllinear).getVisibility());
		assertEquals(View.GONE, preview.findViewById(R.id.StatusLinear).getVisibility());
	}

	@Test
	public void ptzSnapshotAndBack() throws Exception {
		open();
		Recorders.waitFor(() -> status().equals("Playing"));
		preview.findViewById(R.id.ch19).performClick();
		// ch19 opens the PTZ panel.
		assertEquals(View.VISIBLE, preview.findViewById(R.id.framePtz).getVisibility());
		View up = preview.findViewById(R.id.ch1);
		touch(up, MotionEvent.ACTION_DOWN);
		touch(up, MotionEvent.ACTION_UP);
		// Pressing and releasing the panel's ch1 button must send an up command and then a stop,
		// both on channel 2.
		Recorders.waitFor(() -> Recorders.log().contains("ptz up param 0 channel 2\nptz stop param 0 channel 2"));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// External storage is reported mounted before the snapshot is taken.
		preview.findViewById(R.id.snap).performClick();
		assertEquals("Picture saved", ShadowToast.getTextOfLatestToast());
		File folder = PlayerCore.GetSnapshotFolder();
		// The toast can come before the file exists, so the test waits until exactly one file is
		// in the folder.
		Recorders.waitFor(() -> folder.list() != null && folder.list().length == 1);

		preview.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		// The back key must finish the screen.
		Recorders.waitFor(() -> preview.isFinishing());
		assertEquals(2, preview.GetPlayerState());
	}

	@Test
	public void snapshotNeedsPlaying() {
		// With no address, nothing plays, so the snapshot is refused.
		StreamData.ADDRESS = "";
		open();
		preview.findViewById(R.id.snap).performClick();
		assertEquals("Nothing is playing", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void groupButtonsShowTheNextGroup() {
		StreamData.ADDRESS = "";
		open();
		Button first = (Button) preview.findViewById(R.id.ch11);
		preview.findViewById(R.id.ch20).performClick();
		assertEquals("9", first.getText().toString());
		// ch20 moves to the second group, relabelling ch11 to ch18 as 9 to 16.
		assertEquals("16", ((Button) preview.findViewById(R.id.ch18)).getText().toString());
		preview.findViewById(R.id.group).performClick();
		assertEquals("1", first.getText().toString());
		preview.findViewById(R.id.group).performClick();
		// group alternates between the first and second group on each press.
		assertEquals("9", first.getText().toString());
		preview.findViewById(R.id.group1).performClick();
		assertEquals("1", first.getText().toString());
		// group1 also alternates. Back on channels 1 to 8, ch12 holds the current channel 2 and
		// shows the selected background.
		assertEquals(R.drawable.ch11_1, shadowOf(preview.findViewById(R.id.ch12).getBackground()).getCreatedFromResId());
		preview.findViewById(R.id.group1).performClick();
		assertEquals("16", ((Button) preview.findViewById(R.id.ch18)).getText().toString());
		// On the second group the same button is labelled 10 and is not selected.
		assertEquals(R.drawable.ch11_0, shadowOf(preview.findViewById(R.id.ch12).getBackground()).getCreatedFromResId());
	}

	@Test
	public void loginErrorsAndConnectionFailure() throws Exception {
		// Each case is user, password, channel index and the expected dialog message. Index 19 is
		// past the recorder's 16 channels.
		String[][] cases = { { "admin", "wrong", "1", "Wrong password" }, { "guest", "1234", "1", "Unknown user" },
				{ "admin", "1234", "19", "The channel is beyond the recorder's count" } };
		for (String[] c : cases) {
			StreamData.USERID = c[0];
			StreamData.PASSWORD = c[1];
			StreamData.CurrentChannel = Integer.parseInt(c[2]);
			open();
			Recorders.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
			assertEquals(c[3], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
			// Each case tears its screen down before the next open reuses the controller field.
			controller.pause().stop().destroy();
		}
		recorder.close();
		open();
		// With the recorder closed, opening the screen must report a failed connection.
		Recorders.waitFor(() -> status().equals("Connection failed"));
	}

	private Configuration landscape() {
		// Copies the current configuration and changes only its orientation.
		Configuration config = new Configuration(preview.getResources().getConfiguration());
		config.orientation = Configuration.ORIENTATION_LANDSCAPE;
		return config;
	}
}
