/*
 * Shows the about screen and puts StreamData.versionName into its version field through the
 * version string resource.
 */
package com.CyteTec;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** The app's name and version. */
public class About extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		((TextView) findViewById(R.id.version)).setText(getString(R.string.version, StreamData.versionName));
	}
}
