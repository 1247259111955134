package com.dalvotra.lighting;

/**
 * Simple interface to listen for device removal
 * 
 */
public interface RemovedListener {
    /**
     * Reports whether removing the device with this id succeeded.
     */
    public void onDeviceRemoved(int id, boolean success);
}
