/*
 * Plays one channel of a device's stream into an ImageView, using the address, port and
 * credentials held in StreamData, and lets the user switch channels, page through channel groups,
 * drive pan-tilt-zoom and take snapshots. onCreate builds the screen, creates the PlayerCore and
 * starts two threads: a license check and a poller. The poller reads the player state every 500 ms
 * and posts it to a UI-thread Handler, which updates the status bar and buttons and restarts or
 * stops playback. The channel shown, CurrentChannel, and the group shown, mGroupNbr, are shared by
 * the touch handler, the group buttons and onActivityResult. Opening the device list pauses
 * polling through IsinPlayerView, and the back key stops the player off the UI thread before
 * finishing.
 */
package com.CyteTec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.CyteTec.Device.Record;
import com.Player.Core.PlayerCore;
import com.admob.android.ads.AdListener;
import com.admob.android.ads.AdView;

/**
 * The activity is its own touch listener for the channel and PTZ buttons; its onClick is empty, so
 * clicks are handled by the per-button listeners set in onCreate.
 */
public class LivePreview extends Activity  implements OnClickListener,
OnTouchListener
{
	
	/**
	 * Request code for the device list; onActivityResult reloads the connection and plays again
	 * when it sees this code.
	 */
	public static final int RESULT_MangerDeviceList = 2;
	public static final int RESULT_SETTINGS = 4;
	/**
	 * On return, onActivityResult only logs this code.
	 */
	public static final int RESULT_SNAP = 5;
	private static final String LOG_TAG = "LivePreview";
	private LinearLayout mCLinear;
	private LinearLayout mTitleLinear;
	private LinearLayout mPlayLinear;
	private LinearLayout mStatusLinear;
	private AdView adView;
	/**
	 * While false, onCreate hides the ad view.
	 */
	public boolean BADviewEnable=false;
	
	/**
	 * Passed to PlayerCore.SetCompanyIdentity before the first Play.
	 */
	public String CompanyID="";
	static final String OWSP_HBGK_P2P_COMPANY_IDENTITY		= "HBGK_COMPANY_IDENTITY_PLACEHOLDER";
	static final String OWSP_RAYSHARP_P2P_COMPANY_IDENTITY				    = "RAYSHARP_COMPANY_IDENTITY_PLACEHOLDER";
	static final String OWSP_NEWRAYSHARP_P2P_COMPANY_IDENTITY				    = "NEWRAYSHARP_COMPANY_IDENTITY_PLACEHOLDER";
	static final String OWSP_AEBELL_P2P_COMPANY_IDENTITY				    = "AEBELL_COMPANY_IDENTITY_PLACEHOLDER";
	static final String OWSP_KANGTOP_P2P_COMPANY_IDENTITY			        = "KANGTOP_COMPANY_IDENTITY_PLACEHOLDER";
	static final String OWSP_SZSTREAMING_P2P_COMPANY_IDENTITY				= "SZSTREAMING_COMPANY_IDENTITY_PLACEHOLDER";
	static final String OWSP_XIONGMAI_P2P_COMPANY_IDENTITY      			= "XIONGMAI_COMPANY_IDENTITY_PLACEHOLDER";
	static final String OWSP_JINGHUI_P2P_COMPANY_IDENTITY               = "JINGHUI_COMPANY_IDENTITY_PLACEHOLDER";
	static final String OWSP_HHDIGITAL_P2P_COMPANY_IDENTITY               = "HHDIGITAL_COMPANY_IDENTITY_PLACEHOLDER";

	public static   String DEF_ADDRESS = "dvr-host.example";
	/**
	 * Zero-based channel being played; button labels show it plus one. onPause copies it back to
	 * StreamData.CurrentChannel.
	 */
	public static short CurrentChannel=0;
	public static final byte ACTION_ZOOMReduce 		= 5;
	public static final byte ACTION_ZOOMADD	   		= 6;
	public static final byte ACTION_FOCUSADD	 	= 7;
	public static final byte ACTION_FOCUSReduce  	= 8;
	/**
	 * PTZ codes passed to SetPtzEx; MD_STOP is sent on release to end the movement started on
	 * press.
	 */
	public static final byte MD_STOP	    		= 0;
	public static final byte MD_UP	    			= 9;
	public static final byte MD_DOWN	   		 	= 10;
	public static final byte MD_LEFT	    		= 11;
	public static final byte MD_RIGHT	    		= 12;
	public static final byte ACTION_Circle_Add	    	= 13;
	public static final byte ACTION_Circle_Reduce	    = 14;
	
	/**
	 * mCHPtz[i] is found from IButtonPtz_List[i] and sends PTZ_List[i], so the three arrays must
	 * keep the same length and order.
	 */
	private Button[] mCHPtz=new Button[10];
	
	
	

	
	/**
	 * For example, pressing the button at index 4 (R.id.ch5) sends ACTION_ZOOMADD.
	 */
	private int[] PTZ_List={MD_UP,MD_DOWN,MD_LEFT,
							MD_RIGHT,ACTION_ZOOMADD,ACTION_ZOOMReduce,
							ACTION_FOCUSADD,ACTION_FOCUSReduce,ACTION_Circle_Add,
							ACTION_Circle_Reduce};
		
	private int[] IButtonPtz_List={R.id.ch1,R.id.ch2,R.id.ch3,R.id.ch4,
			R.id.ch5,R.id.ch6,R.id.ch7,R.id.ch8,R.id.ch9,R.id.ch10};
	
	/**
	 * The first ChannelNumEveryGroup ids are the channel slots; the next id toggles the PTZ frame
	 * and the one after shows the next group. With 8 slots this uses all 10 ids, so
	 * ChannelNumEveryGroup cannot grow past 8 without more ids.
	 */
	private int[] IButton_List={R.id.ch11,R.id.ch12,R.id.ch13,R.id.ch14,
			R.id.ch15,R.id.ch16,R.id.ch17,R.id.ch18,R.id.ch19,R.id.ch20};
	
	
	 /**
	  * Index of the group shown; slot i shows channel i + mGroupNbr*ChannelNumEveryGroup.
	  */
	 int mGroupNbr=0; 
	 /**
	  * Number of groups the group buttons cycle through; with 8 per group this covers channels 0
	  * to 15.
	  */
	 int GroupNum= 2;
	//请一定要确保一组最多显示的窗口数的和实际一样
	 int ChannelNumEveryGroup=8;
	
	
	private ImageButton mPlay;
	private ImageButton mStop;
	private ImageButton mSnap;
	private ImageButton mSettings;
	private ImageButton mGroup;
	private ImageButton mGroup_Back;

    
	public ImageView mImageView;
	private TextView mTitle;
	public TextView mStatusBar;
		
	/**
	 * Holds the slots plus the PTZ toggle and next-group buttons.
	 */
	private Button[] mCHChanel=new Button[ChannelNumEveryGroup+2];

	PowerManager powerManager=null;
	WakeLock wakeLock=null;
	public PlayerCore mPlayerCore=null;
	/**
	 * Assigned in onCreate on the UI thread, so state messages posted by the polling thread are
	 * handled on the UI thread.
	 */
	private Handler myhandler=null;
	/**
	 * Keeps the polling loop running; cleared on back, on destroy and on a failed license check.
	 */
	private boolean ThreadisTrue=false;
	int screenWidth=0;
	int screenHeight=0;
	/**
	 * While false, the poller posts no messages. It is cleared when the device list opens and set
	 * again when it returns.
	 */
	public boolean IsinPlayerView=true;
	private FrameLayout	FramePtz;
	/**
	 * Id of the progress dialog shown while the player stops on back; also the message backHandler
	 * receives.
	 */
	private static final int PDBACK = 1;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Starts in portrait; the state handler switches to sensor orientation once playing and
		// back to portrait on stop.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.livepreview);

		mPlay = (ImageButton) findViewById(R.id.play);
		mStop = (ImageButton) findViewById(R.id.stop);
		mSnap=(ImageButton)findViewById(R.id.snap);
		mSettings =(ImageButton) findViewById(R.id.settings);
		mGroup =(ImageButton) findViewById(R.id.group);
		mGroup_Back =(ImageButton) findViewById(R.id.group1);
		mTitle =(TextView) findViewById(R.id.maintitlebar);		
		mTitleLinear =(LinearLayout) findViewById(R.id.titilelinear);	
		mCLinear   =(LinearLayout) findViewById(R.id.controllinear);	
		mPlayLinear  =(LinearLayout) findViewById(R.id.playerlinear);	
		mStatusLinear  =(LinearLayout) findViewById(R.id.StatusLinear);
		mImageView   = (ImageView)findViewById(R.id.imageview);
		mStatusBar  = (TextView) findViewById(R.id.statusbar);
		mStatusBar.setText("v"+StreamData.versionName);
		adView = (AdView)findViewById(R.id.ad);
		//Ad
		if (adView!=null && BADviewEnable==false)
		{
			adView.setVisibility(View.GONE);
		}	

			
		
		FramePtz =(FrameLayout) findViewById(R.id.framePtz);

		
		
		/********************************屏幕大小  *******************************************/
		WindowManager mywindowManager = getWindowManager(); // 屏幕大小
		Display display = mywindowManager.getDefaultDisplay();
		// Screen size is kept only to choose button text sizes in onTouch.
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		
		/*********************************保持屏幕常亮******************************************/
	    powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// The full wake lock keeps the screen on; it is acquired in onResume and released in
		// onPause.
		wakeLock = this.powerManager.newWakeLock(
				PowerManager.FULL_WAKE_LOCK,"My Lock");

		
		// PTZ buttons use onTouch so that press and release can send different commands.
		for(int i=0;i<10;i++)
			{
				mCHPtz[i]=(Button)findViewById(IButtonPtz_List[i]);
				mCHPtz[i].setOnTouchListener(this);
			}
            

		
		
		// Channel slots also use onTouch; the two buttons after them are fetched next and get
		// click listeners instead.
		for(int i=0;i<ChannelNumEveryGroup;i++)
			{
				mCHChanel[i]=(Button)findViewById(IButton_List[i]);
				mCHChanel[i].setText(String.valueOf(i+1));
				mCHChanel[i].setOnTouchListener(this);
			}
		mCHChanel[ChannelNumEveryGroup]  =(Button)findViewById(IButton_List[ChannelNumEveryGroup]);
		mCHChanel[ChannelNumEveryGroup+ 1]  =(Button)findViewById(IButton_List[ChannelNumEveryGroup+1]);
		
		StreamData.mContext=this ;
		if (mTitle!=null)
		{
			mTitle.setText(StreamData.SHOWNAME);
		}
		
		//Init Vale
		ThreadisTrue=true;
		mGroupNbr=0;
		mCHChanel[0].setBackgroundResource(R.drawable.ch11_1);
		// Restores the last channel. The group is integer division: channel 10 with 8 per group
		// gives group 1, labels 9 to 16 and slot 2 highlighted.
		CurrentChannel=(short) StreamData.CurrentChannel;
		mGroupNbr=(CurrentChannel/ChannelNumEveryGroup);

		
		for(int i=0;i<ChannelNumEveryGroup;i++)
			{
				
				int ActiveChannel=i+ChannelNumEveryGroup*(mGroupNbr);
				mCHChanel[i].setText(String.valueOf(ActiveChannel+1));
				mCHChanel[i].setBackgroundResource(R.drawable.ch11_0);
			   if(i==CurrentChannel%ChannelNumEveryGroup)
				{		
					mCHChanel[i].setBackgroundResource(R.drawable.ch11_1);
				}			
			}
		
		// Connection parameters must be set before Play. PORT goes through Integer.parseInt, which
		// throws NumberFormatException for a non-numeric port.
		mPlayerCore=new PlayerCore(this, StreamData.StreamParserType);
		mPlayerCore.InitParam(StreamData.ADDRESS,
						Integer.parseInt(StreamData.PORT),
						StreamData.USERID,
						StreamData.PASSWORD,
						StreamData.MediaStreamType);
		mPlayerCore.SetCompanyIdentity(CompanyID);
		// Playback starts at once only when StreamData.ADDRESS is non-empty; otherwise it waits
		// for a device to be picked or for play to be pressed.
		if(!"".equals(StreamData.ADDRESS))
		{
			mPlayerCore.Play(CurrentChannel,mImageView);
		}
		
		
		/**********************点击事件处理***************************/
		
		mSettings.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				Intent DeviceListview=new Intent(LivePreview.this,DeviceList.class);
				// The player is stopped only in state 1 (playing). IsinPlayerView is cleared so
				// polling posts nothing while the device list is open.
				if(mPlayerCore.GetPlayerState()==1)
				{
					mPlayerCore.Stop();
				}
				IsinPlayerView=false;
				mPlayerCore.SetIsinPlayerView(IsinPlayerView);
				startActivityForResult(DeviceListview,RESULT_MangerDeviceList);
			}
		});
		
		
		mPlay.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				
				// Re-reads StreamData on every press, so changes made elsewhere apply to the next
				// Play.
				mPlayerCore.InitParam(StreamData.ADDRESS,
									Integer.parseInt(StreamData.PORT),
									StreamData.USERID,
									StreamData.PASSWORD,
									StreamData.MediaStreamType);
				mPlayerCore.Play(CurrentChannel,mImageView);
			}
		});
		
		mStop.setOnClickListener(new OnClickListener()

		{
			@Override
			public void onClick(View v) 
			{			
				mPlayerCore.Stop();
			}
		});
		
		if (adView!=null)
		{
			// Clicking the ad hides it and shows the title again; onReceiveAd does the reverse
			// while the ad is visible.
			adView.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					adView.setVisibility(View.GONE);
					if (mTitle!=null)
					{
						mTitle.setVisibility(View.VISIBLE);	
					}
				}

				
			});
			
			adView.setAdListener(new AdListener() 
			{

				public void onReceiveRefreshedAd(AdView ad) {
					android.util.Log.d("AD", "Receive Refresh AD");
				}

				public void onReceiveAd(AdView ad) {
					if (adView.getVisibility() == View.VISIBLE) {
						if (mTitle!=null)
						{
							mTitle.setVisibility(View.GONE);
						}
					}
					android.util.Log.d("AD", "Receive AD");
				}

				public void onFailedToReceiveRefreshedAd(AdView ad) {
					android.util.Log.d("AD", " failed to refrewsh Receive AD");
				}

				public void onFailedToReceiveAd(AdView ad) {
					android.util.Log.d("AD", " failed to  Receive AD");
				}
			});
		}
	
		mSnap.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A snapshot needs state 1 and mounted external storage; otherwise a toast
				// explains which is missing.
				if(GetPlayerState()==1)
				{
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
					{						
						// Only sets the player core's snap flag; the toast follows at once.
						mPlayerCore.SetSnapPicture(true);						
						Toast.makeText(LivePreview.this, R.string.savetips,Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(LivePreview.this, R.string.NoSdcard,Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					Toast.makeText(LivePreview.this, R.string.nopictips,Toast.LENGTH_SHORT).show();
				}
			}
		});	
      
		mCHChanel[ChannelNumEveryGroup+1].setOnClickListener(new OnClickListener()
		{		
			@Override
			public void onClick(View v)
			{
	             // The loop only finds the i equal to mGroupNbr; if mGroupNbr is not below
	             // GroupNum, nothing changes. With GroupNum 2, group 0 becomes 1 and the slots
	             // read 9 to 16, and group 1 wraps to 0 with labels 1 to 8.
	             for(int i=0;i<GroupNum;i++)
					{
						if(GroupNum==1)
						{
							mGroupNbr =0;
						}	
						if (i != mGroupNbr)
						{
							continue;
						}
					    mGroupNbr =(mGroupNbr +1)%GroupNum;
						if(mGroupNbr>(GroupNum-1))
						{
							mGroupNbr =0;
						}

						for (int j=0; j < ChannelNumEveryGroup; j++)
						{
							mCHChanel[j].setText(String.valueOf(mGroupNbr*ChannelNumEveryGroup+j+1));
							mCHChanel[j].setBackgroundResource(R.drawable.ch11_0);
							// Highlights a slot only when the shown group holds CurrentChannel;
							// otherwise every slot is left unhighlighted.
							if(mGroupNbr==(CurrentChannel/ChannelNumEveryGroup)&&j==(CurrentChannel%ChannelNumEveryGroup))
							{		
								mCHChanel[j].setBackgroundResource(R.drawable.ch11_1);
							}
						}
						break;
					}
            }
		});
		mCHChanel[ChannelNumEveryGroup].setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v)
			{
				// Toggles the PTZ panel between shown and gone.
				if(FramePtz.getVisibility()!=View.VISIBLE)
				{
						FramePtz.setVisibility(View.VISIBLE);
				}
				else
				{
					FramePtz.setVisibility(View.GONE);
				}
			}
		});
		
	  // Shows the next group, as the next-group button does.
	  mGroup.setOnClickListener(new OnClickListener()
		{		
			@Override
			public void onClick(View v) 
			{
				mCHChanel[ChannelNumEveryGroup+1].performClick();
			}
		});
		if (mGroup_Back!=null)
		{
			mGroup_Back.setOnClickListener(new OnClickListener()
			{		
				@Override
				public void onClick(View v) 
				{				
					// Previous group, traced with GroupNum 2: from group 0 it shows channels 8 to
					// 15 (labels 9 to 16) and ends in group 1; from group 1 it shows channels 0 to
					// 7 and ends in group 0.
					for(int i=0;i<GroupNum;i++)
							{
								if(GroupNum==1)
								{
									mGroupNbr =0;
								}
								if (i != mGroupNbr)
								{
									continue;
								}
								// The buttons are the slots of one group: a group shows by labelling them with its channels.
								if (mGroupNbr == 0)
								{
									// 原窗口全部失效
									for (int j = 0; j < ChannelNumEveryGroup; j++) 
									{
										mCHChanel[j].setVisibility(View.GONE);
									}
									// 窗口倒数第一组出现
									for (int j = ChannelNumEveryGroup*(GroupNum-1); j < ChannelNumEveryGroup*(GroupNum); j++) 
									{
										mCHChanel[j%ChannelNumEveryGroup].setVisibility(View.VISIBLE);
										mCHChanel[j%ChannelNumEveryGroup].setText(String.valueOf(j+1));
										// Highlight is chosen by absolute channel, j equal to
										// CurrentChannel.
										mCHChanel[j%ChannelNumEveryGroup].setBackgroundResource(j==CurrentChannel ? R.drawable.ch11_1 : R.drawable.ch11_0);
									}
								}
								else
								{
									// 原窗口全部失效
									for (int j = 0; j < ChannelNumEveryGroup; j++) 
									{
										mCHChanel[j].setVisibility(View.GONE);
									}
									// 窗口前一组出现
									for (int j = ChannelNumEveryGroup*(i-1); j < ChannelNumEveryGroup*(i); j++) 
									{
										mCHChanel[j%ChannelNumEveryGroup].setVisibility(View.VISIBLE);
										mCHChanel[j%ChannelNumEveryGroup].setText(String.valueOf(j+1));
										mCHChanel[j%ChannelNumEveryGroup].setBackgroundResource(j==CurrentChannel ? R.drawable.ch11_1 : R.drawable.ch11_0);
									}
								}
								// Java's % keeps the sign of the dividend, so stepping back from 0
								// gives -1; the next check wraps it to the last group.
								mGroupNbr = (mGroupNbr -1)%GroupNum ;
								if(mGroupNbr<0)
								{
									mGroupNbr =(GroupNum-1) ;
								}
								break;						
						}
					}
			});
		}
	
		myhandler=new Handler()
		{
			public void handleMessage(Message msg)
			{
				int ret=msg.what;
				// Codes 3, -9, -10 and -11 set a status, then Stop and Play the same channel again
				// at once.
				if(ret == 3)
				{
					Log.e("Reconect", "SDKError.Statue_ConnectFail");
					mStatusBar.setText(R.string.connectserverfail);
					mPlay.setVisibility(View.VISIBLE);
					mStop.setVisibility(View.GONE);		
					mPlayerCore.Stop();
					mPlayerCore.Play(CurrentChannel,mImageView);
					
				}
				else if(msg.what == -9)
				{
					Log.e("Reconect", "SDKError.Exception_ERRO");
					mStatusBar.setText(R.string.networkerro);					
					mPlayerCore.Stop();
					mPlayerCore.Play(CurrentChannel,mImageView);
					
				}
				else if(msg.what == -10)				
				{
					mStatusBar.setText(R.string.noresponse);
					mPlayerCore.Stop();
					mPlayerCore.Play(CurrentChannel,mImageView);
				}
				else if(msg.what == -11)
				{
					Log.e("Reconect", "SDKError.Exception_ERRO");
					mStatusBar.setText(R.string.networkerro);
					mPlayerCore.Stop();
					mPlayerCore.Play(CurrentChannel,mImageView);
				}
				else if(msg.what == -15)
				{
					Log.e("Reconect", "SDKError.Statue_RecordFileOver");
					// Code -15 only stops, with no status text.
					mPlayerCore.Stop();				
				}
				else if(msg.what == 6)
				{
					Log.e("Reconect", "SDKError.Statue_PAUSE");
					mStatusBar.setText(R.string.paused);
				}
				else if(ret == 1)
				{
					mStatusBar.setText(R.string.play);
					mPlay.setVisibility(View.GONE);
					mStop.setVisibility(View.VISIBLE);
					// Sensor orientation while playing lets the device turn to landscape, where
					// onConfigurationChanged hides everything but the video.
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				}
				else if(ret == -1)
				{
					// Codes -1, -2, -3, -12, -13, -14 and -16 show a message dialog and stop; -5
					// shows text and stops.
					mStatusBar.setText(R.string.passworderro);
					openOptionsDialog(getResources().getString(R.string.passworderro));
					mPlayerCore.Stop();
				}
				else if(ret == -2)
				{
					mStatusBar.setText(R.string.usererro);	
					openOptionsDialog(getResources().getString(R.string.usererro));
					mPlayerCore.Stop();
				}
				else if(ret == -3)			
				{
					openOptionsDialog(getResources().getString(R.string.loginfail));
					mPlayerCore.Stop();
				}
				else if(ret == -5)
				{
					mStatusBar.setText("Locked user!");
					mPlayerCore.Stop();
				}
				else if(ret == -16)
				{
					openOptionsDialog(getResources().getString(R.string.havenorighterro));
					mPlayerCore.Stop();
				}
				else if(ret == -14)
				{
					openOptionsDialog(getResources().getString(R.string.maxusererro));
					mPlayerCore.Stop();
				}
				else if(ret == 4)
				{
					mStatusBar.setText(R.string.connectserver);
				}
				else if(ret == 5)
				{
					mStatusBar.setText(R.string.connectserversucess);
				}
				else if(ret == -12)
				{
					openOptionsDialog(getResources().getString(R.string.invaliddevice));
					mPlayerCore.Stop();
				}
				else if(ret == -13)
				{
					openOptionsDialog(getResources().getString(R.string.Maxchannel));
					mPlayerCore.Stop();
				}
				else if(ret == 2)
				{
					mStatusBar.setText(R.string.stop);
					mPlay.setVisibility(View.VISIBLE);
					mStop.setVisibility(View.GONE);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				super.handleMessage(msg);
			}
		};
	
	
		// The poller starts only after myhandler is assigned, because GetPlayerStateThread sends
		// every state to it.
		Thread ThreadGetStatu=new Thread(new Runnable()
		{	
			public synchronized void run()
			{	
				GetPlayerStateThread();
			}
		});

		// Priority 4 is one below Thread.NORM_PRIORITY, which is 5.
		ThreadGetStatu.setPriority(4);
		ThreadGetStatu.start();
		
		Thread ThreadGetP2plicense=new Thread(new Runnable()
		{		
			public synchronized void run() 
			{		
				// The license check runs off the UI thread; a negative result stops polling and
				// the player, then kills the process.
				int ret=P2plicense.Getp2pLicense();
				if(ret<0)
				{
					ThreadisTrue=false;					
					mPlayerCore.Stop();
					android.os.Process.killProcess(android.os.Process.myPid());
				}
				
			}
		});
		ThreadGetP2plicense.start();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked, so any return from the device list restores polling,
		// recomputes the group from StreamData.CurrentChannel, relabels the slots as onCreate
		// does, then reconnects and plays.
		if(RESULT_MangerDeviceList==requestCode)
		{
			
			if (mTitle!=null)
			{
				mTitle.setText(StreamData.SHOWNAME);
			}
			IsinPlayerView=true;
			mPlayerCore.SetIsinPlayerView(IsinPlayerView);
		
			CurrentChannel=(short) StreamData.CurrentChannel;
			mGroupNbr=(CurrentChannel/ChannelNumEveryGroup);

			
			for(int j=0;j<ChannelNumEveryGroup;j++)
				{					
					int ActiveChannel=j+ChannelNumEveryGroup*(mGroupNbr);
					mCHChanel[j].setText(String.valueOf(ActiveChannel+1));
					mCHChanel[j].setBackgroundResource(R.drawable.ch11_0);
				   if(j==CurrentChannel%ChannelNumEveryGroup)
					{		
						mCHChanel[j].setBackgroundResource(R.drawable.ch11_1);
					}			
				}
			
			mPlayerCore.InitParam(StreamData.ADDRESS,
							Integer.parseInt(StreamData.PORT),
							StreamData.USERID,
							StreamData.PASSWORD,
							StreamData.MediaStreamType);
			mPlayerCore.Play(CurrentChannel,mImageView);
		}
		else if(RESULT_SNAP==requestCode)
		{
			Log.i(LOG_TAG, "RESULT_SNAP");
		}
	}

	@Override
	public void onClick(View v)
	{
	
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// State is read once per event; 1 means playing.
		int ret=GetPlayerState();
		
		for(int i=0;i<ChannelNumEveryGroup;i++)
			{
				if(v==mCHChanel[i])
				{				
					// For example, slot 2 in group 1 selects channel 10, labelled 11.
					int SelectChanel=i+mGroupNbr*ChannelNumEveryGroup;
					// A new channel plays on the first event of a touch, usually ACTION_DOWN.
					// Later events of the same touch find it current and play again only when the
					// state is not 1.
					if(CurrentChannel!=SelectChanel)
					{
						CurrentChannel=(short) SelectChanel;					
						mPlayerCore.Play(CurrentChannel,mImageView);
					}
					else
					{			
						CurrentChannel=(short) SelectChanel;
						if(ret!=1)
						{
							mPlayerCore.Play(CurrentChannel,mImageView);
						}
					}
					//更改控件
					
					if (event.getAction() == MotionEvent.ACTION_DOWN) 
					{
						mCHChanel[i].setBackgroundResource(R.drawable.ch11_1h);
						// Pressed slots use larger text. A 240x320 screen uses 22 pressed and 16
						// released; every other screen uses 30 and 22.
						if(screenHeight==320)
						{
							if(screenWidth==240)
								mCHChanel[i].setTextSize(22);
							else mCHChanel[i].setTextSize(30);
						}
						else
						{
							mCHChanel[i].setTextSize(30);
						}
					}
					else if (event.getAction() == MotionEvent.ACTION_UP) 
					{
						mCHChanel[i].setBackgroundResource(R.drawable.ch11_1);
						if(screenHeight==320)
						{
							if(screenWidth==240)
								mCHChanel[i].setTextSize(16);
							else mCHChanel[i].setTextSize(22);
						}
						else
						{
							mCHChanel[i].setTextSize(22);
						}
					}

					//其它的恢复
					for (int j = 0; j < ChannelNumEveryGroup; j++)
					{
						if(j!=i)
						mCHChanel[j].setBackgroundResource(R.drawable.ch11_0);
					}
					// Returning true consumes the touch, so the channel slot gets no click.
					return true;
				}
			}
		// PTZ commands are only sent while playing. Press sends the button's command and release
		// sends MD_STOP.
		if(ret==1)
		{
		for(int i=0;i<10;i++)
			{
				if(v==mCHPtz[i])
				{
					if (event.getAction() == MotionEvent.ACTION_DOWN) 
					{		
						// After sending the command, the calling thread sleeps 200 ms before the
						// loop breaks.
						mPlayerCore.SetPtzEx(PTZ_List[i],0);
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Log.w("test", "ptzcode is "+PTZ_List[i]);
						break;
					}
					else if (event.getAction() == MotionEvent.ACTION_UP) 
					{
						// MD_STOP ends the movement started on press.
						mPlayerCore.SetPtzEx(MD_STOP,0);
						Log.w("test", "STOP");
					}
					break;
				}
			}
		}
		// Returning false lets the button's default touch handling go on for PTZ and any other
		// view.
		return false;
	}
	
	public int GetPlayerState()
	{
		// Returns 0 until mPlayerCore exists.
		int ret=0;
		if(mPlayerCore!=null)
		{
			ret= mPlayerCore.GetPlayerState();
		}
		return ret;
	}
	
	/**
	 * Runs on ThreadGetStatu. Every 500 ms while ThreadisTrue, it posts the state as msg.what, and
	 * it still sleeps while IsinPlayerView is false, so the loop never spins. An interrupt or any
	 * other exception ends the loop after printing the stack trace.
	 */
	public void GetPlayerStateThread()
	{	
	
		try
		{
			int ret=0;
			Log.i("GetPlayerStateThread first", "player statu is:");
			while(ThreadisTrue)
			{
				if(IsinPlayerView==true)
				{
						
						ret=GetPlayerState();
						Log.i("GetPlayerStateThread", "player statu is:"+ret );
						Message message =new Message();						
						message.what=ret;
						myhandler.sendMessage(message);
					
				}
				Thread.sleep(500);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

 
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		// Landscape hides all bars and stretches the picture with FIT_XY; portrait restores them
		// and uses FIT_CENTER, which keeps the aspect ratio.
		if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE)
		{
			mStatusLinear.setVisibility(View.GONE);
			if (mTitleLinear!=null)
			{
				mTitleLinear.setVisibility(View.GONE);
			}
			mCLinear.setVisibility(View.GONE);
			mPlayLinear.setVisibility(View.GONE);
			mImageView.setScaleType(ScaleType.FIT_XY);
		}
		else
		{
			mStatusLinear.setVisibility(View.VISIBLE);
			if (mTitleLinear!=null)
			{
				mTitleLinear.setVisibility(View.VISIBLE);
			}
			mCLinear.setVisibility(View.VISIBLE);
			mPlayLinear.setVisibility(View.VISIBLE);
			mImageView.setScaleType(ScaleType.FIT_CENTER);
		}
		super.onConfigurationChanged(newConfig);
	}
	@Override
	protected void onPause()
	{
		// Saves the channel for the next start; the release pairs with the acquire in onResume.
		StreamData.CurrentChannel=CurrentChannel;
		wakeLock.release();
		super.onPause();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Back returns true so the default finish is skipped; backHandler finishes once the player
		// has stopped. The dialog is shown before the thread starts, so dismissDialog later finds
		// it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialog(PDBACK);
			backActivity();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	private void backActivity() {
		// Polling stops before the player does, so no new state message can trigger a reconnect.
		ThreadisTrue = false;
		Thread t = new Thread(backThread);
		t.start();

	}
	
	/**
	 * Stop runs on its own thread so the UI keeps drawing the progress dialog, then the thread
	 * posts PDBACK to backHandler.
	 */
	private Runnable backThread = new Runnable() {
		public void run() {
			/********************************关闭所有的打开*************************************/
			if(mPlayerCore!=null)
			{
				mPlayerCore.Stop();
			}	
			backHandler.sendEmptyMessage(PDBACK);
		}
	};

	/**
	 * Created on the UI thread, so the dismiss and finish run there after the stop has completed.
	 */
	private Handler backHandler = new Handler() {
		public void handleMessage(Message msg) {
			dismissDialog(PDBACK);
			finish();
			super.handleMessage(msg);
		}
	};
	@Override
	protected void onDestroy() {
	    // Replaces the playback record list with one Record for the current device; its channel
	    // comes from StreamData.CurrentChannel, which onPause has already updated.
	    StreamData.myPlaybacksRecList.clear();
		StreamData.myPlaybacksRecList.add(new Record(0,StreamData.ADDRESS,StreamData.PORT,
				StreamData.SHOWNAME,StreamData.USERID,StreamData.PASSWORD,
				StreamData.MaxChannel,String.valueOf(StreamData.CurrentChannel)));
	    ThreadisTrue = false;
	    mPlayerCore.Stop();
		super.onDestroy();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		wakeLock.acquire();
	}
	/******************************
	 * 错误对话框
	 ********************************/
	private void openOptionsDialog(String MessageTip) {
		// Shows a modal message whose OK button only closes it; the state handler uses it for
		// login and device errors.
		new AlertDialog.Builder(LivePreview.this)
				.setTitle(getResources().getString(R.string.message))
				.setMessage(MessageTip)
				.setPositiveButton(
						getResources().getString(R.string.Okao),
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		
		switch (id) {
		case PDBACK:
			// The dialog cannot be cancelled and has no progress value, so the user waits until
			// backHandler dismisses it.
			ProgressDialog p = new ProgressDialog(this);
			dialog = p;
			p.setCancelable(false);
			p.setIndeterminate(true);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
}
