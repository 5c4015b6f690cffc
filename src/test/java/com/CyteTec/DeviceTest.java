/*
 * Drives the recorder screens under Robolectric. It covers adding, editing and deleting records
 * through DeviceManage and Settings, the checks Settings makes on its input, the XML round trip
 * between SaveRecord and ReadRecord, and picking a recorder and channel in DeviceList from
 * LivePreview. The tests share StreamData's static state, so each clears myHistoryRecList first.
 * The channel test also points StreamData at a recorder started by Recorders.start.
 */
package com.CyteTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.CyteTec.Device.ReadRecord;
import com.CyteTec.Device.Record;
import com.CyteTec.Device.SaveRecord;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Starts Settings with the given intent and types the values into the fields in this order:
	 * name, address, port, user, password, channels. It then presses save. Fields past the values
	 * given keep whatever the prefill put there. The returned activity is finishing only if the
	 * save passed the checks.
	 */
	private static Settings form(Intent intent, String... values) {
		Settings settings = Robolectric.buildActivity(Settings.class, intent).setup().get();
		int[] ids = { R.id.name, R.id.address, R.id.port, R.id.user, R.id.password, R.id.channels };
		for (int i = 0; i < values.length; i++) {
			((EditText) settings.findViewById(ids[i])).setText(values[i]);
		}
		settings.findViewById(R.id.save).performClick();
		return settings;
	}

	/**
	 * Reads a row's name label by asking the adapter for a fresh view at that position.
	 */
	private static String row(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.name)).getText().toString();
	}

	@Test
	public void addEditAndDeleteRecorders() {
		StreamData.myHistoryRecList.clear();
		DeviceManage manage = Robolectric.buildActivity(DeviceManage.class).setup().get();
		ListView list = (ListView) manage.findViewById(R.id.devicelist);
		Button edit = (Button) manage.findViewById(R.id.edit);
		// The first press switches DeviceManage into edit mode, which shows as the button reading
		// "Done".
		edit.performClick();
		assertEquals("Done", edit.getText().toString());
		for (String name : new String[] { "Shop", "Home" }) {
			manage.findViewById(R.id.add).performClick();
			Intent add = shadowOf(manage).getNextStartedActivity();
			// Each add starts Settings. A valid form must finish it.
			assertTrue(form(add, name, "127.0.0.1", "9000", "admin", "1234", "4").isFinishing());
			// Delivers the started intent back to DeviceManage as a cancelled result, the way
			// returning from Settings would.
			shadowOf(manage).receiveResult(add, Activity.RESULT_CANCELED, null);
		}
		// Both records were appended in order, so "Home" is row 1.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Home", row(list, 1));

		edit.performClick();
		// After the second press, a row click is expected to start Settings for row 0.
		list.performItemClick(null, 0, 0);
		Intent change = shadowOf(manage).getNextStartedActivity();
		// Only the name is typed. The port check below shows that the other fields kept their
		// prefilled values.
		Settings settings = form(change, "Shop 2");
		assertEquals("9000", ((EditText) settings.findViewById(R.id.port)).getText().toString());
		shadowOf(manage).receiveResult(change, Activity.RESULT_CANCELED, null);
		assertEquals("Shop 2", row(list, 0));
		// The maximum channel count survives the edit, because the form saved the prefilled "4".
		assertEquals("4", StreamData.myHistoryRecList.get(0).getMC());

		edit.performClick();
		// A third press returns to edit mode, where row 0's delete button removes "Shop" and
		// leaves "Home" as the only row.
		list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Home", row(list, 0));
	}

	@Test
	public void settingsRefusesWhatCannotBeParsed() {
		StreamData.myHistoryRecList.clear();
		Settings settings = form(new Intent(), "Shop", "", "9000", "admin", "1234", "4");
		assertEquals("Enter the recorder's address", ShadowToast.getTextOfLatestToast());
		assertFalse(settings.isFinishing());
		settings = form(new Intent(), "Shop", "127.0.0.1", "port", "admin", "1234", "4");
		assertEquals("Port and channels must be numbers", ShadowToast.getTextOfLatestToast());
		assertFalse(settings.isFinishing());
		assertEquals(0, StreamData.myHistoryRecList.size());
	}

	@Test
	public void savedRecordsReadBack() throws Exception {
		String path = new File(folder.getRoot(), "record.xml").getPath();
		// A file that does not exist yet reads back as an empty list.
		assertEquals(0, ReadRecord.readHistoryRecord(path).size());
		// The name and password hold &, <, > and a quote, to check that the XML escaping
		// round-trips.
		SaveRecord.saveRecordXml(path, Arrays.asList(new Record(0, "10.0.0.5", "8000", "Shop & <Co>", "admin", "p\"w", "8", "3")));
		List<Record> read = ReadRecord.readHistoryRecord(path);
		assertEquals(1, read.size());
		Record r = read.get(0);
		assertEquals(Arrays.asList("10.0.0.5", "8000", "Shop & <Co>", "admin", "p\"w", "8", "3"),
				Arrays.asList(r.getAd(), r.getPt(), r.getSn(), r.getUn(), r.getPw(), r.getMC(), r.getChannels()));
	}

	@Test
	public void channelChooserPlaysTheChosenRecorderAndChannel() throws Exception {
		recorder.RecorderStandIn recorder = Recorders.start();
		StreamData.myHistoryRecList.clear();
		StreamData.myHistoryRecList.add(new Record(0, "127.0.0.1", "1", "Office", "admin", "1234", "4", "0"));
		// The first record points at port 1 and the second at the running recorder's port. The
		// login checked below comes from choosing the second.
		StreamData.myHistoryRecList.add(new Record(0, "127.0.0.1", StreamData.PORT, "Shop", "admin", "1234", "4", "0"));
		// An empty address leaves LivePreview with nothing to play when it opens, as
		// snapshotNeedsPlaying also relies on.
		StreamData.ADDRESS = "";
		LivePreview preview = Robolectric.buildActivity(LivePreview.class).setup().get();
		// The three rounds leave DeviceList in three ways: by choosing a channel, by the back key,
		// and by the back button. Each one must finish it.
		for (int round = 0; round < 3; round++) {
			preview.findViewById(R.id.settings).performClick();
			Intent choose = shadowOf(preview).getNextStartedActivity();
			DeviceList devices = Robolectric.buildActivity(DeviceList.class, choose).setup().get();
			ExpandableListView groups = (ExpandableListView) devices.findViewById(R.id.historylist);
			if (round == 0) {
				ListAdapter flat = groups.getAdapter();
				assertEquals(2, flat.getCount());
				groups.expandGroup(1);
				// Expanding the second group adds its four channels: 2 + 4 = 6 flat rows, laid out
				// as Office 0, Shop 1 and channels 1 to 4 at 2 to 5, so "Channel 3" sits at flat
				// position 4.
				assertEquals(6, flat.getCount());
				assertEquals("Channel 3", ((TextView) flat.getView(4, null, groups)).getText().toString());
				groups.performItemClick(flat.getView(4, null, groups), 4, 0);
			} else if (round == 1) {
				devices.onKeyDown(KeyEvent.KEYCODE_BACK, null);
			} else {
				devices.findViewById(R.id.back).performClick();
			}
			assertTrue(devices.isFinishing());
			shadowOf(preview).receiveResult(choose, Activity.RESULT_CANCELED, null);
			if (round == 0) {
				assertEquals("Shop", ((TextView) preview.findViewById(R.id.maintitlebar)).getText().toString());
				// The test expects the chosen record to be at index 0 of the list afterwards.
				assertEquals("Shop", StreamData.myHistoryRecList.get(0).getSn());
				Button ch3 = (Button) preview.findViewById(R.id.ch13);
				// The third channel button carries the ch11_1 background once channel 3 is chosen.
				assertEquals(R.drawable.ch11_1, shadowOf(ch3.getBackground()).getCreatedFromResId());
				// The recorder's log must show the login for channel 3.
				Recorders.waitFor(() -> Recorders.log().contains("login user admin channel 3: 0"));
			}
		}
		recorder.close();
	}
}
