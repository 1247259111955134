/*
 * Holds the last power state set for one device; setPowerState stores it and marks the state
 * known.
 */
package com.dalvotra.lighting;

import com.csr.mesh.PowerModelApi;

public class PowState extends DeviceState {
	private PowerModelApi.PowerState mPowerState;

	public void setPowerState(PowerModelApi.PowerState state) {
		mPowerState = state;
		mStateKnown = true;
	}
}
