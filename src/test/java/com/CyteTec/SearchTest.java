package com.CyteTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.RalroVio.FileInfoSearchRet;
import com.RalroVio.SearchRecordSource;
import com.RalroVio.TLV_SearchRequest;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import recorder.RecorderStandIn;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	private RecorderStandIn recorder;

	@Before
	public void startRecorder() throws Exception {
		recorder = Recorders.start();
	}

	@After
	public void stopRecorder() throws Exception {
		recorder.close();
	}

	/**
	 * Searches a whole day, 00:00 to 23:59, on channel 1, and returns the status once it has left
	 * the in-progress text.
	 */
	private static String search(VideoSearch screen, String date) throws Exception {
		String[] values = { date, "00:00", "23:59", "1" };
		int[] ids = { R.id.date, R.id.starttime, R.id.endtime, R.id.channel };
		for (int i = 0; i < ids.length; i++) {
			((EditText) screen.findViewById(ids[i])).setText(values[i]);
		}
		screen.findViewById(R.id.searchbtn).performClick();
		TextView status = (TextView) screen.findViewById(R.id.searchstatus);
		Recorders.waitFor(() -> !status.getText().toString().equals("Searching…"));
		return status.getText().toString();
	}

	@Test
	public void searchListsTheChannelsRecordingsOfTheDay() throws Exception {
		VideoSearch screen = Robolectric.buildActivity(VideoSearch.class).setup().get();
		assertEquals("3 recordings", search(screen, "2026-12-01"));
		ListView list = (ListView) screen.findViewById(R.id.filelist);
		assertEquals(3, list.getAdapter().getCount());
		// An item is the file name, then the time range and size on a second line.
		assertEquals("ch01_20261201_080000.h264\n08:00:00 - 08:30:00   50.00 M ", list.getAdapter().getItem(0));
		assertTrue(((String) list.getAdapter().getItem(1)).startsWith("ch01_20261201_091500.h264\n09:15:00 - 09:45:30"));

		assertEquals("No recordings found", search(screen, "2026-12-03"));
		// Closing the recorder shuts its listening socket, so this search cannot connect.
		recorder.close();
		assertEquals("Connection failed", search(screen, "2026-12-01"));
	}

	/**
	 * Asks for all file types (3) from the given day of December 2026 to 23:59 on December 2. It
	 * waits until the source holds a different result array, compared by reference, then stops the
	 * source.
	 */
	private static FileInfoSearchRet[] answer(SearchRecordSource source, int channelMask, int day) throws Exception {
		TLV_SearchRequest times = new TLV_SearchRequest();
		times.setStartDate(2026, 12, day);
		times.setEndDate(2026, 12, 2);
		times.setEndTime(23, 59);
		TLV_SearchRequest request = new TLV_SearchRequest((byte) 3, channelMask, times.getStartDate(),
				times.getStartTime(), times.getEndDate(), times.getEndTime());
		FileInfoSearchRet[] before = source.getRecordVideoArray();
		assertTrue(source.Source_Start(request));
		Recorders.waitFor(() -> source.getRecordVideoArray() != before);
		source.Source_Stop();
		return source.getRecordVideoArray();
	}

	@Test
	public void sourceParsesManyFilesAndEmptyAnswers() throws Exception {
		SearchRecordSource source = new SearchRecordSource("127.0.0.1", recorder.getPort());
		FileInfoSearchRet[] files = answer(source, 0b110, 1);
		assertEquals(2, files.length);
		assertEquals(2, files[0].getChannel());
		assertEquals(3, files[1].getChannel());
		assertEquals("12:00:00 - 12:10:00", files[1].getTime());
		assertEquals(10485760, files[1].getFileSize());
		// Mask 0b1000 asks for channel 4 alone, which yields no files: a null array and index 0.
		assertNull(answer(source, 0b1000, 1));
		assertEquals(0, source.getIndex());
	}

	/** A relay that hands on the recorder's answer in two pieces, some time apart. */
	@Test
	public void sourceJoinsAnAnswerSplitAcrossReads() throws Exception {
		// Port 0 takes any free loopback port; the source connects here instead of to the
		// recorder.
		ServerSocket relay = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Thread t = new Thread(() -> {
			try (Socket client = relay.accept(); Socket device = new Socket("127.0.0.1", recorder.getPort())) {
				byte[] request = new byte[44];
				new DataInputStream(client.getInputStream()).readFully(request);
				device.getOutputStream().write(request);
				byte[] answer = new byte[24 + 4 * 148];
				new DataInputStream(device.getInputStream()).readFully(answer);
				OutputStream out = client.getOutputStream();
				out.write(answer, 0, 200);
				out.flush();
				// The pause lets the source see the first 200 bytes before the other 416 arrive.
				Thread.sleep(300);
				out.write(answer, 200, answer.length - 200);
				out.flush();
				Thread.sleep(1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		t.start();
		FileInfoSearchRet[] files = answer(new SearchRecordSource("127.0.0.1", relay.getLocalPort()), 1, 1);
		assertEquals(4, files.length);
		relay.close();
	}
}
