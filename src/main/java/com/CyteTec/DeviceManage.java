/*
 * Lists saved devices from StreamData.myHistoryRecList and switches between a browse mode and an
 * edit mode by passing NORMAL or DEVICELIST to MyListAdapter. The edit button's own text is the
 * mode flag: while it reads R.string.edit the list is NORMAL. After a tap it reads R.string.done,
 * shows the add button and hides back. Tapping a row copies that device into the StreamData
 * connection fields and opens Settings for it, while the add button opens Settings with no extras.
 * Whenever either returns, the adapter is rebuilt.
 */
package com.CyteTec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.CyteTec.Device.MyListAdapter;

public class DeviceManage extends Activity implements AdapterView.OnItemClickListener{	
	private final int RESULT_SETTINGS = 4;
	private final int DEVICELIST = 1;
	private final int NORMAL = 0;
	private	MyListAdapter mAdapter;
	private ListView mListView;	
	private Button add;
	private Button back;
	private Button edit;
	
	public void onItemClick(AdapterView<?> adapter, View v, int position, long len) {
		

		// position is used directly as the index into myHistoryRecList, the same list every
		// adapter here is built on.
		StreamData.ADDRESS = StreamData.myHistoryRecList.get(position).getAd();
		StreamData.PORT	= StreamData.myHistoryRecList.get(position).getPt();
		StreamData.USERID = StreamData.myHistoryRecList.get(position).getUn();
		StreamData.PASSWORD = StreamData.myHistoryRecList.get(position).getPw();
		StreamData.SHOWNAME = StreamData.myHistoryRecList.get(position).getSn();		
		StreamData.MaxChannel = StreamData.myHistoryRecList.get(position).getMC();
		
		Intent settings = new Intent(this, Settings.class);
		// Settings receives the row index under the key "Param", and its result comes back through
		// onActivityResult with request code 4.
		settings.putExtra("Param", position);
		startActivityForResult(settings,RESULT_SETTINGS);
		}
	    @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.devicemanage);	        
	        initViews();
	    }
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
				
			if (RESULT_SETTINGS == requestCode)
			{
				
				// The mode is recovered from the button text: while it shows R.string.edit the
				// screen is browsing, so NORMAL; anything else means edit mode, so DEVICELIST.
				mAdapter = new MyListAdapter(this,StreamData.myHistoryRecList,getString(R.string.edit).equals(edit.getText()) ? NORMAL : DEVICELIST);
				mListView.setAdapter(mAdapter);
				
			}else
			{
				// The only other request launched here is the add button's code 0. Add is made
				// visible only when switching into edit mode, so returning from it restores
				// DEVICELIST.
				mAdapter = new MyListAdapter(this,StreamData.myHistoryRecList,DEVICELIST);
				mListView.setAdapter(mAdapter);
				
			}
		}	
		private void initViews() {
			
	    	mListView = (ListView)findViewById(R.id.devicelist);
	    	back = (Button) findViewById(R.id.back);
	    	edit = (Button) findViewById(R.id.edit);
	    	add = (Button) findViewById(R.id.add);
	        setViews();        
		}                
    	private void setViews() {
            
    		mAdapter = new MyListAdapter(this,StreamData.myHistoryRecList,NORMAL);
    		mListView.setAdapter(mAdapter);
    		mListView.setOnItemClickListener(this);           
    	    
            edit.setOnClickListener(new View.OnClickListener() {	
    			
    			public void onClick(View v) {	
    				// Comparing the label with the localized R.string.edit text decides which mode
    				// to enter, so the label and the adapter mode must always be changed together.
    				if(getString(R.string.edit).equals(edit.getText()))
    				{
    					edit.setText(R.string.done);
    					edit.setBackgroundResource(R.drawable.btn_history_focus);
    					add.setVisibility(View.VISIBLE);
    					back.setVisibility(View.GONE);
    					mAdapter = new MyListAdapter(DeviceManage.this,StreamData.myHistoryRecList,DEVICELIST);
    				    mListView.setAdapter(mAdapter);  	    				
    				}
    				else
    				{
    					edit.setText(R.string.edit);
    					edit.setBackgroundResource(R.drawable.btn_history);
    					back.setVisibility(View.VISIBLE);
    					add.setVisibility(View.GONE);
    					mAdapter = new MyListAdapter(DeviceManage.this,StreamData.myHistoryRecList,NORMAL);
    				    mListView.setAdapter(mAdapter);    	  					
    				}

    			}
        	});        
        	
        	add.setOnClickListener(new View.OnClickListener(){	
    			
    			public void onClick(View v) {	
      		        Intent i = new Intent();
    		        i.setClass(DeviceManage.this, Settings.class);
    		        // Request code 0 sends the returning result to the else branch of
    		        // onActivityResult.
    		        startActivityForResult(i, 0);
    			}
        	});            
        	
        	back.setOnClickListener(new View.OnClickListener(){	
    			
    			public void onClick(View v) {	
    				DeviceManage.this.finish();
    			}
        	});        	
               	
    	}
}
