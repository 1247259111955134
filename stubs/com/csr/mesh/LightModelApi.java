/*
 * Stand-in for the light model of the com.csr.mesh library, which is not to be had here. There is
 * no mesh and no light behind it: each call logs what the addressed light would receive.
 */
package com.csr.mesh;

import android.util.Log;

public class LightModelApi {
	private static final String TAG = "LightModelApi";

	public static void setRgb(int deviceId, int red, int green, int blue, int level) {
		Log.i(TAG, "light " + deviceId + " <- rgb(" + red + "," + green + "," + blue + ") level " + level);
	}
}
