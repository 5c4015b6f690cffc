/*
 * Searches the recorder named in StreamData for recordings of one channel on one day between two
 * times, and lists the files found. search parses the fields into a request on the UI thread. A
 * worker thread then connects, polls for the answer and stops the source. show runs back on the UI
 * thread to set the status and the rows.
 */
package com.CyteTec;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.RalroVio.FileInfoSearchRet;
import com.RalroVio.SearchRecordSource;
import com.RalroVio.TLV_SearchRequest;

/**
 * Searches the current recorder's recordings of one channel on one day between two times, and
 * lists the files found.
 */
public class VideoSearch extends Activity {
	private EditText date;
	private EditText startTime;
	private EditText endTime;
	private EditText channel;
	private TextView status;
	private ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videosearch);
		date = (EditText) findViewById(R.id.date);
		startTime = (EditText) findViewById(R.id.starttime);
		endTime = (EditText) findViewById(R.id.endtime);
		channel = (EditText) findViewById(R.id.channel);
		status = (TextView) findViewById(R.id.searchstatus);
		list = (ListView) findViewById(R.id.filelist);
		findViewById(R.id.searchbtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				search();
			}
		});
	}

	private void search() {
		final TLV_SearchRequest request = new TLV_SearchRequest();
		try {
			// The date is split on '-' into year, month and day, and each time on ':' into hour
			// and minute, for example "10:30".
			String[] day = date.getText().toString().trim().split("-");
			String[] start = startTime.getText().toString().trim().split(":");
			String[] end = endTime.getText().toString().trim().split(":");
			request.setStartDate(Integer.parseInt(day[0]), Integer.parseInt(day[1]), Integer.parseInt(day[2]));
			// The same day goes into both the start and end dates, so a search covers a single
			// day.
			request.setEndDate(Integer.parseInt(day[0]), Integer.parseInt(day[1]), Integer.parseInt(day[2]));
			request.setStartTime(Integer.parseInt(start[0]), Integer.parseInt(start[1]));
			request.setEndTime(Integer.parseInt(end[0]), Integer.parseInt(end[1]));
			// Channels are typed from 1 and become one bit of the mask: channel 3 gives 1 << 2 =
			// 4.
			request.setChannelMask32(1 << (Integer.parseInt(channel.getText().toString().trim()) - 1));
		} catch (RuntimeException e) {
			status.setText(R.string.invalidsearch);
			return;
		}
		status.setText(R.string.searching);
		// Clears the previous results before the worker starts.
		list.setAdapter(null);
		new Thread(new Runnable() {
			public void run() {
				// StreamData's address and port are read on the worker thread when it runs, not
				// when the button was pressed.
				SearchRecordSource source = new SearchRecordSource(StreamData.ADDRESS, Integer.parseInt(StreamData.PORT));
				final boolean connected = source.Source_Start(request);
				FileInfoSearchRet[] files = source.getRecordVideoArray();
				// The answer has come when the array is left null (no files) or filled.
				for (int i = 0; connected && i < 100 && files != null && files.length == 0; i++) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						break;
					}
					files = source.getRecordVideoArray();
				}
				// The source is stopped after the wait whether or not files arrived.
				source.Source_Stop();
				final FileInfoSearchRet[] found = files;
				// The views may only be touched on the UI thread, so the result is handed to show
				// there.
				runOnUiThread(new Runnable() {
					public void run() {
						show(connected, found);
					}
				});
			}
		}).start();
	}

	private void show(boolean connected, FileInfoSearchRet[] files) {
		if (!connected) {
			status.setText(R.string.connectserverfail);
		} else if (files == null || files.length == 0) {
			status.setText(R.string.norecordings);
		} else {
			String[] rows = new String[files.length];
			for (int i = 0; i < files.length; i++) {
				// Each row is the trimmed file name, then on a second line the time and the size
				// separated by three spaces.
				rows[i] = files[i].getFileNameStr().trim() + "\n" + files[i].getTime() + "   " + files[i].getFileMSize();
			}
			status.setText(getString(R.string.filesfound, files.length));
			list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		}
	}
}
