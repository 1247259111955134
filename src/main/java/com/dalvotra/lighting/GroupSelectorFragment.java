/*
 * Builds the selector list once the activity exists. On a click it stores the row's device id as
 * the selected id and pops itself off the back stack, which brings back the light control.
 */
package com.dalvotra.lighting;

import android.app.ListFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

/**
 * Lists all lights, the groups and the lights of model 0x14; the chosen one becomes the target
 * of the light control.
 */
public class GroupSelectorFragment extends ListFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		DeviceController controller = (DeviceController) getActivity();
		DeviceAdapter adapter = new DeviceAdapter(getActivity());
		// Id 0 is not in the activity's registry, so the all-lights row is made here and put
		// first.
		adapter.addDevice(new GroupDevice(0, getString(R.string.group_all_lights), 0));
		for (Device dev : controller.getGroups()) {
			adapter.addDevice(dev);
		}
		for (Device dev : controller.getDevices(0x14)) {
			adapter.addDevice(dev);
		}
		setListAdapter(adapter);
	}

	@Override
	public void onListItemClick(ListView list, View view, int position, long id) {
		// The adapter's item id is the device id.
		((DeviceController) getActivity()).setSelectedDeviceId((int) id);
		// This returns to the light control because MainActivity.showFragment added this fragment
		// to the back stack.
		getFragmentManager().popBackStack();
	}
}
