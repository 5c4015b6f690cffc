/*
 * Holds static state that all screens share: the current recorder's connection fields, the
 * selected channel and stream types, the record file names, and two record lists. Nothing
 * synchronizes access, and values persist across activities and tests until they are overwritten,
 * which is why the tests reset them before each case.
 */
package com.CyteTec;

import android.content.Context;

import com.CyteTec.Device.Record;

import java.util.ArrayList;
import java.util.List;

public class StreamData {
	public static String ADDRESS = "";
	public static String PORT = "0";
	public static String USERID = "";
	public static String PASSWORD = "";
	public static String SHOWNAME = "";
	public static String MaxChannel = "16";
	public static String CurrentMaxChannels = "16";
	public static int CurrentChannel = 0;
	public static int StreamParserType = 0;
	public static int MediaStreamType = 0;
	public static String versionName = "";

	public static final String ConfigXmlname_1 = "config.xml";
	public static final String RecordXmlname_1 = "record.xml";
	public static final String PlaybacksXmlname_1 = "playbacks.xml";
	/**
	 * These non-final copies start at the _1 constants and can be reassigned at run time, while
	 * the constants keep the defaults.
	 */
	public static String ConfigXmlname = ConfigXmlname_1;
	public static String RecordXmlname = RecordXmlname_1;
	public static String PlaybacksXmlname = PlaybacksXmlname_1;

	/**
	 * Settings and MyExpandableAdapter read and change this list in place.
	 */
	public static List<Record> myHistoryRecList = new ArrayList<Record>();
	public static List<Record> myPlaybacksRecList = new ArrayList<Record>();

	public static Context mContext = null;
}
