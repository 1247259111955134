/*
 * Base of groups and lights: a fixed id and name, plus one recorded state per state type. Every
 * state is created empty here and filled in by MainActivity when it sends a command, so a state
 * reads as unknown until then.
 */
package com.dalvotra.lighting;

import java.util.EnumMap;
import java.util.Map;

/**
 * A group or a light of the mesh, with the states last sent to it.
 */
public abstract class Device {
	private final int mDeviceId;
	private final String mName;
	private final Map<DeviceState.StateType, DeviceState> mStates =
			new EnumMap<DeviceState.StateType, DeviceState>(DeviceState.StateType.class);

	protected Device(int deviceId, String name) {
		mDeviceId = deviceId;
		mName = name;
		// Both state kinds exist from construction, so getState never returns null for LIGHT or
		// POWER, and MainActivity can cast the results to LightState and PowState without checks.
		mStates.put(DeviceState.StateType.LIGHT, new LightState());
		mStates.put(DeviceState.StateType.POWER, new PowState());
	}

	public int getDeviceId() {
		return mDeviceId;
	}

	public String getName() {
		return mName;
	}

	public DeviceState getState(DeviceState.StateType type) {
		return mStates.get(type);
	}
}
