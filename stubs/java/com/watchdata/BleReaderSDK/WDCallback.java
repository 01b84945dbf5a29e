/*
 * Stand-in for WatchData BleReaderSDK (com.watchdata.BleReaderSDK.WDCallback): simulated card
 * reader device. Connection events of WDBleReader.OpenReader.
 */
package com.watchdata.BleReaderSDK;

public interface WDCallback {
    void onConnectSuccess();

    void onConnectTimeout();

    void onDisconnect();

    void onError(String message);
}
