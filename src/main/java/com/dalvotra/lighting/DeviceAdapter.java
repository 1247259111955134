/*
 * Backs the group selector's list. Devices are appended in call order, each row shows the name in
 * a one-line text item, and the row id is the device id, so a click hands the device id straight
 * to the listener.
 */
package com.dalvotra.lighting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists devices by name, in the order they are added.
 */
public class DeviceAdapter extends BaseAdapter {
	private final Context mContext;
	private final List<Device> mDevices = new ArrayList<Device>();

	public DeviceAdapter(Context context) {
		mContext = context;
	}

	public void addDevice(Device device) {
		mDevices.add(device);
		// Tells the attached list to redraw; without it a visible list would not show the change.
		notifyDataSetChanged();
	}

	public void clear() {
		mDevices.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDevices.size();
	}

	@Override
	public Object getItem(int position) {
		return mDevices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are device ids, which GroupSelectorFragment stores as the selected id in
		// onListItemClick; the int widens to long unchanged.
		return getItemDeviceId(position);
	}

	public int getItemDeviceId(int position) {
		return mDevices.get(position).getDeviceId();
	}

	/**
	 * Returns the position of the device with this id, or -1 when it is not listed.
	 */
	public int getDevicePosition(int deviceId) {
		// Linear scan in list order; with duplicate ids the first position wins.
		for (int i = 0; i < mDevices.size(); i++) {
			if (mDevices.get(i).getDeviceId() == deviceId) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because every row this adapter hands out is the TextView inflated below,
		// whose layout root is a TextView.
		TextView view = (TextView) convertView;
		if (view == null) {
			view = (TextView) LayoutInflater.from(mContext).inflate(
					android.R.layout.simple_list_item_1, parent, false);
		}
		view.setText(mDevices.get(position).getName());
		return view;
	}
}
