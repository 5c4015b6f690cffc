/*
 * Turns a list of records owned by the caller into recorditem rows, each showing the record's show
 * name. In DEVICELIST mode each row's delete button is made visible, and a click on it removes
 * that record from the very list object the caller passed in, then redraws. In any other mode the
 * button keeps the visibility the layout gives it.
 */
package com.CyteTec.Device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.CyteTec.R;

import java.util.List;

/** The rows of DeviceManage's list; in DEVICELIST mode each row can delete its record. */
public class MyListAdapter extends BaseAdapter {
	public static final int DEVICELIST = 1;

	private LayoutInflater inflater;
	private List<Record> list;
	private int mode;

	public MyListAdapter(Context context, List<Record> list, int mode) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.mode = mode;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.recorditem, parent, false);
		((TextView) view.findViewById(R.id.name)).setText(list.get(position).getSn());
		Button delete = (Button) view.findViewById(R.id.delete);
		if (mode == DEVICELIST) {
			delete.setVisibility(View.VISIBLE);
			delete.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The position is fixed when the row is built; the redraw that follows
					// rebuilds every row, so later clicks use the new positions.
					list.remove(position);
					notifyDataSetChanged();
				}
			});
		}
		return view;
	}
}
