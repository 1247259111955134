/*
 * Stand-in for the power model of the com.csr.mesh library, which is not to be had here. There is
 * no mesh and no light behind it: each call logs what the addressed light would receive.
 */
package com.csr.mesh;

import android.util.Log;

public class PowerModelApi {
	private static final String TAG = "PowerModelApi";

	public enum PowerState { OFF, ON }

	public static void setState(int deviceId, PowerState state) {
		Log.i(TAG, "light " + deviceId + " <- power " + state);
	}
}
