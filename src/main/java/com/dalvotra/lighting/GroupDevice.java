/*
 * A named group of lights with an icon id; GroupSelectorFragment also builds one with id 0 and
 * icon 0 for all lights.
 */
package com.dalvotra.lighting;

public class GroupDevice extends Device {
	private final int mIconId;

	public GroupDevice(int deviceId, String name, int iconId) {
		super(deviceId, name);
		mIconId = iconId;
	}

	/**
	 * Index of the group's icon; the screens wrap it into the icon table.
	 */
	public int getIconId() {
		return mIconId;
	}
}
