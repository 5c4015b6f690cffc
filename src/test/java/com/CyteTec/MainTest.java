/*
 * Checks the main menu: each of five buttons carries its label and starts its screen, each started
 * screen is built, and the DVR setting button can be pressed. A second test checks that Main loads
 * the saved recorders when it starts, saves them when exit is confirmed, and that a new Main reads
 * them back.
 */
package com.CyteTec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;

import com.CyteTec.Device.Record;

import java.io.File;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Test
	public void menuButtonsOpenTheirScreens() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		int[] ids = { R.id.livepreview, R.id.devicelist, R.id.search, R.id.savedphotos, R.id.about };
		String[] labels = { "Live preview", "Devices", "Search recordings", "Saved photos", "About" };
		List<Class<? extends Activity>> screens = Arrays.asList(LivePreview.class, DeviceManage.class,
				VideoSearch.class, SavedPhotos.class, About.class);
		for (int i = 0; i < ids.length; i++) {
			Button button = (Button) main.findViewById(ids[i]);
			assertEquals(labels[i], button.getText().toString());
			button.performClick();
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(screens.get(i).getName(), started.getComponent().getClassName());
			// Building each screen with its intent checks that it starts without throwing.
			Robolectric.buildActivity(screens.get(i), started).setup();
		}
		Button dvrsetting = (Button) main.findViewById(R.id.dvrsetting);
		assertEquals("DVR setting", dvrsetting.getText().toString());
		// The DVR setting button is only pressed; nothing about its effect is asserted.
		dvrsetting.performClick();
	}

	@Test
	public void exitSavesTheRecordersAndANewStartReadsThemBack() throws Exception {
		List<Record> initial = StreamData.myHistoryRecList;
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		File saved = new File(StreamData.RecordXmlname);
		// The test expects Main's load to replace the list object, so it waits for a different
		// object rather than for a change in content.
		Recorders.waitFor(() -> StreamData.myHistoryRecList != initial);
		StreamData.myHistoryRecList.clear();
		StreamData.myHistoryRecList.add(new Record(0, "127.0.0.1", "9000", "Shop", "admin", "1234", "4", "0"));
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit the program?", shadowOf(exit).getMessage().toString());
		// The back key must ask for confirmation, and the positive button confirms the exit.
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Both files are looked up under StreamData's names relative to the working directory.
		Recorders.waitFor(() -> saved.exists() && new File(StreamData.PlaybacksXmlname).exists());

		List<Record> before = StreamData.myHistoryRecList;
		Robolectric.buildActivity(Main.class).setup();
		// The reload is again detected by a new list object.
		Recorders.waitFor(() -> StreamData.myHistoryRecList != before);
		assertEquals("Shop", StreamData.myHistoryRecList.get(0).getSn());
		saved.delete();
		// Deleting both files keeps later runs from starting with saved records.
		new File(StreamData.PlaybacksXmlname).delete();
	}
}
