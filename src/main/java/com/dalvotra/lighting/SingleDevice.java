/*
 * A light and the model numbers it supports, which MainActivity filters on; isModelSupported scans
 * the array, so an empty one supports nothing.
 */
package com.dalvotra.lighting;

/**
 * One light, with the mesh models it supports.
 */
public class SingleDevice extends Device {
	private final int[] mModels;

	public SingleDevice(int deviceId, String name, int[] models) {
		super(deviceId, name);
		mModels = models;
	}

	public boolean isModelSupported(int model) {
		for (int supported : mModels) {
			if (supported == model) {
				return true;
			}
		}
		return false;
	}
}
