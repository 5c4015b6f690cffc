/*
 * Shows saved devices as expandable groups whose children are channels, and turns a channel tap
 * into the current connection held in the shared StreamData fields. A child tap copies the chosen
 * record into StreamData, moves that record to the front of myHistoryRecList and closes the
 * screen. The Back button and Back key instead reset the selection fields and close. The adapter
 * is built from the "param" extra and rebuilt when a RESULT_SETTINGS request returns.
 */
package com.CyteTec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.CyteTec.Device.MyExpandableAdapter;
import com.CyteTec.Device.Record;

public class DeviceList extends Activity{
	private ExpandableListView mExpListview;	
	private Button mBack;
	public static final int RESULT_SETTINGS = 4;	
	private int clickedItem = 0;
	private int param;
	private ExpandableListAdapter mAdapter;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.devicelist);
		
		// A missing extra yields 0; the same value is reused when the adapter is rebuilt in
		// onActivityResult.
		param = this.getIntent().getIntExtra("param", 0);
		
		mBack = (Button) findViewById(R.id.back);
		mBack.setText(R.string.BackBtnText);
		mExpListview  = (ExpandableListView)findViewById(R.id.historylist);
		mExpListview.setGroupIndicator(getResources().getDrawable(R.drawable.expanicon));
		
		
		mBack.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				// Resets the selection to its defaults: empty name and address, port "0", 16
				// channels and channel 0. USERID and PASSWORD keep their old values.
				StreamData.SHOWNAME = "";
				StreamData.ADDRESS = "";
				StreamData.PORT = "0";
				StreamData.MaxChannel = "16";
				StreamData.CurrentChannel = 0;
				finish();
				
			}	
		});			
		
		mAdapter = new MyExpandableAdapter(this, param);
		mExpListview.setAdapter(mAdapter);
		
		mExpListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener(){
			public boolean onChildClick(ExpandableListView parent, View v,int groupPosition,int childPosition,long id) {
				Record	oldrecord = new Record();
				clickedItem = groupPosition;
				// A group index beyond the list changes nothing, but the screen still closes
				// below.
				if (groupPosition < StreamData.myHistoryRecList.size()) {
					StreamData.ADDRESS = StreamData.myHistoryRecList.get(groupPosition).getAd();
					StreamData.PORT	= StreamData.myHistoryRecList.get(groupPosition).getPt();
					StreamData.USERID = StreamData.myHistoryRecList.get(groupPosition).getUn();
					StreamData.PASSWORD = StreamData.myHistoryRecList.get(groupPosition).getPw();
					StreamData.SHOWNAME = StreamData.myHistoryRecList.get(groupPosition).getSn();	
					StreamData.MaxChannel = StreamData.myHistoryRecList.get(groupPosition).getMC();					
					// The child index is the channel, so tapping the third child of a group
					// selects channel 2.
					StreamData.CurrentChannel = childPosition;
					StreamData.CurrentMaxChannels = StreamData.myHistoryRecList.get(groupPosition).getChannels();
					// The record is held before removal so it can be reinserted at index 0. With
					// [A, B, C] and B tapped, the list becomes [B, A, C].
					oldrecord = StreamData.myHistoryRecList.get(groupPosition);
					StreamData.myHistoryRecList.remove(clickedItem);					
					StreamData.myHistoryRecList.add(0, oldrecord);

				}					
				finish();					
				return true;
			}		
		});

	}
	/**
	 * Mirrors the Back button with the same reset and finish, and consumes the event so the
	 * default back handling is skipped.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			StreamData.SHOWNAME = "";
			StreamData.ADDRESS = "";
			StreamData.PORT = "0";
			StreamData.MaxChannel = "16";
			StreamData.CurrentChannel = 0;
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			
		if (RESULT_SETTINGS == requestCode)
		{
			mAdapter = new MyExpandableAdapter(this, param);
			mExpListview.setAdapter(mAdapter);				
		}
	}
}
