/*
 * Subclasses set mStateKnown when they store a value; nothing here resets it.
 */
package com.dalvotra.lighting;

/**
 * A state of a device as last sent to it; unknown until something is sent.
 */
public abstract class DeviceState {
	public enum StateType { LIGHT, POWER }

	protected boolean mStateKnown = false;

	public boolean isStateKnown() {
		return mStateKnown;
	}
}
