/*
 * Lists the files in PlayerCore's snapshot folder in reverse of File's natural path order. Each
 * row decodes its file into an ImageView and shows the file name beneath it.
 */
package com.CyteTec;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Player.Core.PlayerCore;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/** The snapshots that LivePreview saved, newest first, each as its picture with its name. */
public class SavedPhotos extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.savedphotos);
		File[] files = PlayerCore.GetSnapshotFolder().listFiles();
		// If the folder is empty or cannot be listed (listFiles gives null), the no-photos notice
		// stays and no adapter is set.
		if (files == null || files.length == 0) {
			return;
		}
		findViewById(R.id.nophotos).setVisibility(View.GONE);
		// File's natural order compares paths, so reversing it puts "b.jpg" before "a.jpg".
		Arrays.sort(files, Collections.reverseOrder());
		((ListView) findViewById(R.id.photolist)).setAdapter(new ArrayAdapter<File>(this, R.layout.photoitem, files) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Each call inflates a new row and decodes the whole file. A file that cannot be
				// decoded gives a null bitmap, which leaves the picture empty.
				View view = getLayoutInflater().inflate(R.layout.photoitem, parent, false);
				File file = getItem(position);
				((ImageView) view.findViewById(R.id.photo)).setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
				((TextView) view.findViewById(R.id.photoname)).setText(file.getName());
				return view;
			}
		});
	}
}
