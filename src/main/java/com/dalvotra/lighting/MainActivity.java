/*
 * Hosts the screens and acts as the DeviceController. On create it loads the groups and lights
 * from the devices asset into a registry keyed by id, then shows LightControlFragmentRaw, which
 * the selector and settings screens replace until back is pressed. Commands go to the selected id
 * through PowerModelApi and LightModelApi. The matching state is recorded only when that id is in
 * the registry; id 0, all lights, never is, so nothing is recorded for it.
 */
package com.dalvotra.lighting;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;

import com.csr.mesh.LightModelApi;
import com.csr.mesh.PowerModelApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends Activity implements DeviceController {
	/** The groups and lights of the mesh; its first lines tell the format. */
	private static final String DEVICES_FILE = "devices.txt";

	/**
	 * LinkedHashMap keeps file order, so getGroups and getDevices return devices in the order of
	 * the file; a repeated id replaces the device but keeps its first place.
	 */
	private final Map<Integer, Device> mDevices = new LinkedHashMap<Integer, Device>();
	/** 0 addresses all lights. */
	private int mSelectedDeviceId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		loadDevices();
		// On recreation the fragment manager restores its fragments, so adding again would put a
		// second light control in the container.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(R.id.light_control_fragment, LightControlFragmentRaw.getInstance()).commit();
		}
	}

	private void loadDevices() {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				getAssets().open(DEVICES_FILE), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// Blank lines and lines starting with # carry no device.
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				// Fields are kind;id;name;icon-or-models, and numbers are read by Integer.decode,
				// so 0x hex works. A line such as group;2;Garage;29 makes a GroupDevice with icon
				// id 29. Any other kind makes a SingleDevice whose fourth field is a comma list of
				// models. A short line or a bad number throws out of onCreate, since only
				// IOException is caught.
				String[] fields = line.split(";");
				int id = Integer.decode(fields[1]);
				if (fields[0].equals("group")) {
					mDevices.put(id, new GroupDevice(id, fields[2], Integer.decode(fields[3])));
				} else {
					String[] modelNames = fields[3].split(",");
					int[] models = new int[modelNames.length];
					for (int i = 0; i < models.length; i++) {
						models[i] = Integer.decode(modelNames[i]);
					}
					mDevices.put(id, new SingleDevice(id, fields[2], models));
				}
			}
		} catch (IOException e) {
			// Rethrown unchecked, so a missing or unreadable file stops the activity from starting
			// at all.
			throw new IllegalStateException("Cannot read " + DEVICES_FILE, e);
		}
	}

	/**
	 * Returns the selected group or light, or null when all lights are selected.
	 */
	public Device getCurrentDevice() {
		// Null for id 0 and for ids not in the registry, since getDevice is a plain map lookup.
		return getDevice(mSelectedDeviceId);
	}

	public void showGroupSelectorFragment() {
		showFragment(new GroupSelectorFragment());
	}

	public void showSettingsFragment() {
		showFragment(new SettingsFragment());
	}

	/**
	 * Puts the fragment in the place of the light control; back returns to it.
	 */
	private void showFragment(Fragment fragment) {
		getFragmentManager().beginTransaction().replace(R.id.light_control_fragment, fragment)
				.addToBackStack(null).commit();
	}

	@Override
	public List<Device> getGroups() {
		List<Device> groups = new ArrayList<Device>();
		for (Device dev : mDevices.values()) {
			if (dev instanceof GroupDevice) {
				groups.add(dev);
			}
		}
		return groups;
	}

	@Override
	public List<Device> getDevices(int model) {
		List<Device> lights = new ArrayList<Device>();
		for (Device dev : mDevices.values()) {
			if (dev instanceof SingleDevice && ((SingleDevice) dev).isModelSupported(model)) {
				lights.add(dev);
			}
		}
		return lights;
	}

	@Override
	public Device getDevice(int id) {
		return mDevices.get(id);
	}

	@Override
	public int getSelectedDeviceId() {
		return mSelectedDeviceId;
	}

	@Override
	public void setSelectedDeviceId(int id) {
		mSelectedDeviceId = id;
	}

	@Override
	public void setLightPower(PowerModelApi.PowerState state) {
		// Sends before recording; with id 0 the command still goes out, but setLocalLightPower
		// finds no device and records nothing.
		PowerModelApi.setState(mSelectedDeviceId, state);
		setLocalLightPower(state);
	}

	@Override
	public void setLocalLightPower(PowerModelApi.PowerState state) {
		Device dev = getCurrentDevice();
		if (dev != null) {
			((PowState) dev.getState(DeviceState.StateType.POWER)).setPowerState(state);
		}
	}

	@Override
	public void setLightColor(int color, int brightness) {
		// Color.red, green and blue take the 0..255 channels of the packed color; brightness goes
		// out unchanged as the level.
		LightModelApi.setRgb(mSelectedDeviceId, Color.red(color), Color.green(color),
				Color.blue(color), brightness);
		Device dev = getCurrentDevice();
		if (dev != null) {
			((LightState) dev.getState(DeviceState.StateType.LIGHT)).setColor(color, brightness);
		}
	}
}
