/*
 * Connects to a Bluetooth reader when it receives a MSG_CONNECT_DEVICE message. Each request
 * starts its own thread to open the socket, and the result is posted back to this Handler's
 * thread. The stopped flag and the shared socket field let stop() cancel a connection while it is
 * still being opened, and they keep results that arrive late from reaching the callback.
 */
package com.seltaza.igas.iccard.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Message;

import com.seltaza.igas.iccard.Logger;

import java.io.IOException;
import java.util.UUID;

/**
 * 处理蓝牙搜索器的连接请求：在后台线程建立SPP连接，再回到创建本Handler的线程（主线程）回调结果
 */
class BluetoothSearchHandler extends Handler {
    /**
     * 连接设备请求
     */
    static final int MSG_CONNECT_DEVICE = 99;
    /**
     * 串口服务（SPP）UUID
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private BluetoothSeacher seacher;
    private BluetoothSeacher.BluetoothUtilCallBack callback;
    private BluetoothSocket socket;
    private boolean stopped = false;

    BluetoothSearchHandler(BluetoothSeacher seacher, BluetoothSeacher.BluetoothUtilCallBack callback) {
        this.seacher = seacher;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == MSG_CONNECT_DEVICE) {
            BluetoothDevice device = msg.getData().getParcelable("bluetoothDevice");
            if (device != null) {
                // A new request clears an earlier stop, so the same handler can connect again
                // after stop().
                stopped = false;
                connect(device);
            }
        }
    }

    private void connect(final BluetoothDevice device) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothSocket btSocket = null;
                try {
                    btSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    // The socket is published before the blocking connect() so that stop() on
                    // another thread can close it; closing a BluetoothSocket makes a pending
                    // connect() fail at once.
                    synchronized (BluetoothSearchHandler.this) {
                        socket = btSocket;
                    }
                    btSocket.connect();
                    onConnected(btSocket);
                } catch (IOException | RuntimeException e) {
                    Logger.e("BluetoothSearchHandler", "连接失败 " + e.getMessage());
                    closeSocket(btSocket);
                    onConnectFailed("读卡器连接失败");
                }
            }
        }).start();
    }

    private void onConnected(final BluetoothSocket btSocket) {
        post(new Runnable() {
            @Override
            public void run() {
                // If stop() ran while the connection was being made, the socket is closed here
                // instead of being handed to the callback.
                if (stopped) {
                    closeSocket(btSocket);
                    return;
                }
                if (callback != null) {
                    callback.deviceConnected(btSocket);
                }
            }
        });
    }

    private void onConnectFailed(final String message) {
        post(new Runnable() {
            @Override
            public void run() {
                // A failure after stop() is not reported, because stop() closing the socket is
                // itself what makes the connect fail.
                if (!stopped && callback != null) {
                    callback.connectFailed(message);
                }
            }
        });
    }

    /**
     * 停止：取消正在进行的连接并关闭本Handler打开的socket，可重复调用
     */
    void stop() {
        stopped = true;
        // This drops any connect requests and result runnables that are still queued, so none of
        // them run after the stop.
        removeCallbacksAndMessages(null);
        BluetoothSocket s;
        synchronized (this) {
            s = socket;
            socket = null;
        }
        closeSocket(s);
    }

    /**
     * Null-safe. A close error is only logged, so cleanup never throws.
     */
    private static void closeSocket(BluetoothSocket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
