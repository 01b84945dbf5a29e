package com.seltaza.igas.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.watchdata.BleReaderSDK.WDBleReader;

/**
 * Holds the WatchData Bluetooth reader while a reader class is bound to it, so the reader
 * outlives screen changes; when the last binding goes (or the service is destroyed) an open
 * reader connection is closed.
 */
public class CardIDEService extends Service {

    private final CardIDEBinder binder = new CardIDEBinder();
    /**
     * Null until a client calls setReader, and set back to null once closed.
     */
    private WDBleReader reader;

    public class CardIDEBinder extends Binder {
        public void setReader(WDBleReader reader) {
            // The service takes over this reader. It is closed when the last client unbinds or the
            // service is destroyed.
            CardIDEService.this.reader = reader;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        closeReader();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        closeReader();
        super.onDestroy();
    }

    private void closeReader() {
        if (reader != null) {
            // CloseReader is called only while connected. The reference is dropped either way.
            if (reader.GetConnectState()) {
                reader.CloseReader();
            }
            reader = null;
        }
    }
}
