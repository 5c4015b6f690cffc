/*
 * Home screen that wires each menu button to its screen and prepares the shared StreamData paths
 * and record lists. onCreate fixes portrait orientation, builds the XML file paths under the app's
 * data directory and records the version name. It then loads the history and playback record lists
 * from those files on a background thread. The Back key opens a confirmation dialog whose OK
 * button writes both lists back to the same files before killing the process.
 */
package com.CyteTec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.CyteTec.Device.ReadRecord;
import com.CyteTec.Device.SaveRecord;
import com.Player.Core.PlayerCore;
import com.Player.Source.TDvrInfoSetting;

public class Main extends Activity {

	private Button livepreview;
	private Button devicemanage;
	private Button about;
	private Button savedphotos;
	private Button search;
	private Button dvrparamsetting;
	private int LIVEPREVIEW = 1;
	private int DEVICEMANAGE;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.main);

		// Each path is "//data//data//" + package name + "//" + file name, so file f under package
		// p becomes "//data//data//p//f". The paths are set before the loading thread below
		// starts, which is the order initMyRecList needs.
		StreamData.ConfigXmlname = "//data//data//"+ getPackageName()+ "//" + StreamData.ConfigXmlname_1;
		StreamData.RecordXmlname = "//data//data//"+ getPackageName()+ "//" + StreamData.RecordXmlname_1;
		StreamData.PlaybacksXmlname = "//data//data//"+ getPackageName()	+ "//" + StreamData.PlaybacksXmlname_1;

		try {
			// On NameNotFoundException, versionName keeps whatever value it already had.
			PackageInfo pinfo = this.getPackageManager().getPackageInfo(
					this.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			StreamData.versionName = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e1) {
		}

		initViews();
		
		// Record files are read off the UI thread so onCreate does not wait on file access. The
		// thread is not joined, so the lists are filled in some time after the screen appears.
		final Thread t = new Thread(){ 
			@Override  
			public void run(){  
				initMyRecList();				
			}  
		};
		
		t.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initViews() {
		livepreview = (Button) findViewById(R.id.livepreview);
		devicemanage = (Button) findViewById(R.id.devicelist);
		savedphotos = (Button) findViewById(R.id.savedphotos);
		about = (Button) findViewById(R.id.about);
		search = (Button) findViewById(R.id.search);
		dvrparamsetting = (Button) findViewById(R.id.dvrsetting);
		setViews();
	}

	private void setViews() {
		livepreview.setOnClickListener(new MainClickListener(LivePreview.class, LIVEPREVIEW));
		// DEVICEMANAGE is never assigned and so is 0, the same request code as the plain launches
		// below; LIVEPREVIEW is 1.
		devicemanage.setOnClickListener(new MainClickListener(	DeviceManage.class, DEVICEMANAGE));
		about.setOnClickListener(new MainClickListener(About.class, 0));
		savedphotos.setOnClickListener(new MainClickListener(SavedPhotos.class, 0));
		search.setOnClickListener(new MainClickListener(VideoSearch.class, 0));
		dvrparamsetting.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				try
				{
					// Each tap replaces mPlayerCore with a new instance initialised from the
					// current StreamData connection fields.
					mPlayerCore = new PlayerCore(null, StreamData.StreamParserType);
					// Integer.parseInt throws NumberFormatException when PORT is not a number. The
					// catch also takes any failure from the PlayerCore calls and reports all of
					// them with the same R.string.notnumber toast.
					mPlayerCore.InitParam(StreamData.ADDRESS, Integer.parseInt(StreamData.PORT),StreamData.USERID, StreamData.PASSWORD,	StreamData.MediaStreamType);					
					new TDvrInfoSetting();		
				}catch(Exception e )
				{
					e.printStackTrace();
					Toast.makeText(Main.this, R.string.notnumber, Toast.LENGTH_SHORT).show();
				}
			}

		});

	}
	private void initMyRecList() {

		StreamData.myHistoryRecList = ReadRecord
				.readHistoryRecord(StreamData.RecordXmlname);
		StreamData.myPlaybacksRecList = ReadRecord
				.readHistoryRecord(StreamData.PlaybacksXmlname);

	}
	protected void ExitDialog() {
		AlertDialog.Builder alertbBuilder = new AlertDialog.Builder(this);		
		alertbBuilder.setMessage(getResources().getString(R.string.ExitMessage));
		alertbBuilder.setTitle(getResources().getString(R.string.message));
		alertbBuilder.setPositiveButton(getResources().getString(	R.string.Okao),	new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Both lists are written before killProcess, because the process ends
						// immediately afterwards.
						SaveRecord.saveRecordXml(
								StreamData.PlaybacksXmlname,
								StreamData.myPlaybacksRecList);
						SaveRecord.saveRecordXml(StreamData.RecordXmlname,
								StreamData.myHistoryRecList);
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});
		// Cancel only dismisses the dialog.
		alertbBuilder.setNegativeButton(getResources().getString(	R.string.Cancel),	new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		alertbBuilder.create().show();
	}
	/**
	 * Starts the stored Activity class with startActivityForResult and the stored request code;
	 * setViews creates one instance per menu button.
	 */
	class MainClickListener implements View.OnClickListener {
		Class<?> cls;
		int requestCode;

		MainClickListener(Class<?> cls, int requestCode) {	
			this.cls = cls;	
			this.requestCode = requestCode;
		}

		public void onClick(View v) {
			Intent i = new Intent();
			i.setClass(Main.this, cls);
			Main.this.startActivityForResult(i, requestCode);
		}
	}
	public PlayerCore	mPlayerCore  = null;
}
