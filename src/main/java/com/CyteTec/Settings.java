/*
 * Edits one recorder in StreamData.myHistoryRecList through a form. On save it checks the address
 * and the two numeric fields, builds a new Record, and either appends it or replaces the entry at
 * the given position before finishing. Nothing is written to disk here; the change lives only in
 * the shared list.
 */
package com.CyteTec;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.CyteTec.Device.Record;

/**
 * The form for one recorder. Without the "Param" extra it adds a record; with it, it shows the
 * values DeviceManage put into StreamData and replaces the record at that position.
 */
public class Settings extends Activity {
	private EditText name;
	private EditText address;
	private EditText port;
	private EditText user;
	private EditText password;
	private EditText channels;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		name = (EditText) findViewById(R.id.name);
		address = (EditText) findViewById(R.id.address);
		port = (EditText) findViewById(R.id.port);
		user = (EditText) findViewById(R.id.user);
		password = (EditText) findViewById(R.id.password);
		channels = (EditText) findViewById(R.id.channels);
		// -1 means add. A position of 0 or more both fills the form and selects the entry to
		// replace. The fill reads StreamData's current-recorder fields, not the list entry, so the
		// caller must copy that record's values there first.
		position = getIntent().getIntExtra("Param", -1);
		if (position >= 0) {
			name.setText(StreamData.SHOWNAME);
			address.setText(StreamData.ADDRESS);
			port.setText(StreamData.PORT);
			user.setText(StreamData.USERID);
			password.setText(StreamData.PASSWORD);
			// The channels field shows and saves the maximum channel count, not the stored
			// channels value.
			channels.setText(StreamData.MaxChannel);
		}

		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String ad = address.getText().toString().trim();
				String pt = port.getText().toString().trim();
				String mc = channels.getText().toString().trim();
				// Only the address is required; name, user and password may be left empty.
				if (ad.length() == 0) {
					Toast.makeText(Settings.this, R.string.noaddress, Toast.LENGTH_SHORT).show();
					return;
				}
				// The parses only check the values. The record keeps the trimmed text, so " 9000 "
				// is stored as "9000".
				try {
					Integer.parseInt(pt);
					Integer.parseInt(mc);
				} catch (NumberFormatException e) {
					Toast.makeText(Settings.this, R.string.notnumber, Toast.LENGTH_SHORT).show();
					return;
				}
				// An edited record keeps the stored channels value of the entry it replaces, while
				// a new one starts at "0"; the id is always 0.
				String current = position >= 0 ? StreamData.myHistoryRecList.get(position).getChannels() : "0";
				Record record = new Record(0, ad, pt, name.getText().toString(), user.getText().toString(),
						password.getText().toString(), mc, current);
				if (position >= 0) {
					StreamData.myHistoryRecList.set(position, record);
				} else {
					StreamData.myHistoryRecList.add(record);
				}
				// Finishes without setting a result, so the caller has to reread the shared list
				// to see the change.
				finish();
			}
		});
	}
}
