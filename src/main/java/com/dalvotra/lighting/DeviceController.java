/*
 * Lets fragments reach the activity's device registry and command path without knowing the
 * activity class. They read groups and lights, set which id later commands go to, and send power
 * or color to that id, with the local state updated alongside.
 */
package com.dalvotra.lighting;

import com.csr.mesh.PowerModelApi;

import java.util.List;

/**
 * What the screens ask of the activity: the known groups and lights, the selected one, and the
 * commands sent to it.
 */
public interface DeviceController {
	public List<Device> getGroups();

	/**
	 * Returns the lights that support the given model.
	 */
	public List<Device> getDevices(int model);

	/**
	 * Returns the group or light with this id, or null for 0 (all lights) and unknown ids.
	 */
	public Device getDevice(int id);

	public int getSelectedDeviceId();

	public void setSelectedDeviceId(int id);

	/**
	 * Sends the power state to the selected id and records it locally.
	 */
	public void setLightPower(PowerModelApi.PowerState state);

	/**
	 * Records the power state of the selected device without sending it.
	 */
	public void setLocalLightPower(PowerModelApi.PowerState state);

	/**
	 * Sends the color at the given level (0..255) to the selected id.
	 */
	public void setLightColor(int color, int brightness);
}
