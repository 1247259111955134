/*
 * Holds the last color and level sent to one device; setColor stores both and marks the state
 * known.
 */
package com.dalvotra.lighting;

public class LightState extends DeviceState {
	private int mColor;
	private int mLevel;

	public void setColor(int color, int level) {
		mColor = color;
		mLevel = level;
		mStateKnown = true;
	}
}
