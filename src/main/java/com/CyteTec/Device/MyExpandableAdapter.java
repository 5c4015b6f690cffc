/*
 * Feeds an expandable list straight from the static StreamData.myHistoryRecList. Each record is a
 * group labelled with its show name, and its children are channel labels numbered from 1 up to
 * that record's maximum channel count. No copy of the list is kept, so counts and labels follow
 * whatever the list holds when the view asks. After the list changes, a notifyDataSetChanged call
 * on the adapter is needed before the view redraws.
 */
package com.CyteTec.Device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.CyteTec.R;
import com.CyteTec.StreamData;

/** DeviceList's groups are the saved recorders, their children the channels 1..getMC(). */
public class MyExpandableAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	private Context context;

	public MyExpandableAdapter(Context context, int param) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public int getGroupCount() {
		return StreamData.myHistoryRecList.size();
	}

	public int getChildrenCount(int groupPosition) {
		// Parses the record's maxChannel string on every call: "4" gives four children, and text
		// that is not a number throws NumberFormatException out of the list.
		return Integer.parseInt(StreamData.myHistoryRecList.get(groupPosition).getMC());
	}

	public Object getGroup(int groupPosition) {
		return StreamData.myHistoryRecList.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		// Child positions start at 0, so position 2 yields the label for channel 3.
		return context.getString(R.string.channel, childPosition + 1);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Ids are plain positions, which shift when the list changes, so they are not stable.
	 */
	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView view = (TextView) inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		view.setText(StreamData.myHistoryRecList.get(groupPosition).getSn());
		return view;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		TextView view = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		view.setText((String) getChild(groupPosition, childPosition));
		return view;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
