/*
 * Searches for a nearby Bluetooth card reader by classic discovery and reports each outcome
 * through a BluetoothUtilCallBack. init registers one receiver for device-found,
 * discovery-finished and adapter-state broadcasts; startSearch either enables the adapter, letting
 * the later STATE_ON broadcast start discovery, or starts discovery at once with a 10000 ms timer.
 * The isSearching flag gates the receiver: while it is false every broadcast is ignored. The first
 * device whose name matches a target prefix is passed to deviceFound and the search stops; release
 * unregisters the receiver and cancels the timer.
 */
package com.seltaza.igas.utils.CardOptions;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import com.seltaza.igas.iccard.Logger;

public class BluetoothSeacher {


    public BluetoothAdapter mBluetoothAdapter;
    /**
     * Set by open() and searchDevice(), cleared by a timeout, a found device, a finished discovery
     * or the adapter turning off; onReceive acts on broadcasts only while it is true.
     */
    private boolean isSearching =false;
    //扫描对象的mac地址
    private String mac ;
    private Handler mHandler;
    private Runnable stopRunnable;
    private BluetoothUtilCallBack callback;
    private BroadcastReceiver broadcastReceiver;
    private Context context;


    //设定的扫描超时时间
    private long scanTimeout = 10000;
    public interface BluetoothUtilCallBack {
        void btNotSupport();//不支持蓝牙
        void btNotEnable();//蓝牙不可用
        void btSearchTimeOut();//搜索超时
        void btPermissionDenied();//定位权限禁止
        void bleNotSupport();//不支持ble
        void deviceFound(BluetoothDevice device);//搜索到设备回调
        void deviceConnected();
        void connectFailed(String msg);
        void btClose();
    }

    /**
     * 中止计时器
     */
    private void stopTimeTask() {
        if (mHandler != null && stopRunnable != null) {
            mHandler.removeCallbacks(stopRunnable);
        }
        mHandler = null;
        stopRunnable = null;
    }

    /**
     * Prefix match: "seltaza" ignoring case, and "WD" or "JDY" in upper case. A null name never
     * matches.
     */
    private boolean isTargetDevice(String name)
    {
        if(name==null)return false;
        else return name.toLowerCase().startsWith("seltaza")||name.toUpperCase().startsWith("WD")||name.toUpperCase().startsWith("JDY");
    }

    /**
     * Must run before startSearch, since the adapter and callback are only set here; the receiver
     * is registered on the given context and stays there until release.
     */
    public void init(Context context,BluetoothUtilCallBack callBack) {
        this.broadcastReceiver = new BluetoothReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        context.registerReceiver(this.broadcastReceiver, filter);
        this.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        this.callback=callBack;
        this.context =context;
    }

    /**
     * Unregister failures are caught and printed, and broadcastReceiver is nulled so a second call
     * does not unregister again. With the adapter nulled, isOpen returns false afterwards.
     */
    public void release() {
        try {
            if (this.broadcastReceiver != null)
                context.unregisterReceiver(this.broadcastReceiver);
            this.broadcastReceiver=null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.mBluetoothAdapter = null;
        stopTimeTask();

    }

    /**
     * A null adapter or a null adapter address counts as no Bluetooth and triggers btNotSupport as
     * a side effect.
     */
    public boolean isSurportBluetooth() {
        if (mBluetoothAdapter == null || mBluetoothAdapter.getAddress() == null) {
            if (callback != null)
                callback.btNotSupport();
            return false;
        }
        return true;
    }

    public boolean isOpen() {
        if(mBluetoothAdapter == null)return false;
        return mBluetoothAdapter.isEnabled();
    }

    /**
     * enable() only requests that the adapter turn on; isSearching is set so the STATE_ON
     * broadcast that follows passes the receiver's gate and calls scan().
     */
    private void open() {
        if (mBluetoothAdapter != null) {
            if (mBluetoothAdapter.enable() == false) {
                if (callback != null)
                    this.callback.btNotEnable();
            } else {
                isSearching = true;
            }
        } else {
            if (callback != null)
                this.callback.btNotEnable();
        }
    }

    public void startSearch() {
        if (!isOpen()) {
            Log.e(this.getClass().getName(),"设备未打开,开始打开设备");
            open();
        } else {
            Log.e(this.getClass().getName(),"设备已打开,开始扫描");
            scan();
        }
    }

    private void scan() {
        searchDevice();
    }

    void searchDevice() {

        if (isOpen()) {
            mBluetoothAdapter.startDiscovery();
            startTimer();
        } else if (callback != null)
            callback.btNotEnable();
        // Set in both branches, also after btNotEnable has been reported.
        isSearching = true;
    }

    /**
     * Ends discovery after 10000 ms if no target is found. The Handler uses the calling thread's
     * Looper, so this must run on a thread that has one. A timer still pending from an earlier
     * search is removed first.
     */
    private void startTimer() {
       stopTimeTask();
       mHandler = new Handler();
        // isSearching is cleared before cancelDiscovery so the discovery-finished broadcast that
        // follows is ignored rather than reported as a second timeout.
        stopRunnable = new Runnable() {
            @Override
            public void run() {
                Log.e("ContentValues","搜索超时");
                isSearching=false;
                if (callback != null)
                    callback.btSearchTimeOut();
               mBluetoothAdapter.cancelDiscovery();
            }
        };
        mHandler.postDelayed(stopRunnable, scanTimeout);
    }

    /**
     * Clears isSearching as well, so a discovery-finished broadcast caused by this cancel is
     * ignored.
     */
    public void stopSearchDevice() {
        stopTimeTask();
        if (mBluetoothAdapter != null)
            mBluetoothAdapter.cancelDiscovery();
        isSearching = false;
    }

    private void addDevice(BluetoothDevice searchedDevice) {

            if(callback != null)
                callback.deviceFound(searchedDevice);
            stopSearchDevice();
    }


    private class BluetoothReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!isSearching)
                return;
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice searchedDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                Logger.e("searchedDevice","  "+searchedDevice.getName());
                // For example "jdy-08" becomes "JDY-08" and matches, "Seltaza01" matches the
                // lowercase check, and a device with no name is logged and skipped.
                if (isTargetDevice(searchedDevice.getName())) {
                    stopTimeTask();
                    addDevice(searchedDevice);
                }
            }
            else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // isSearching is cleared only when a callback is set, so without one the flag
                // stays true.
                if(callback != null){
                    callback.btSearchTimeOut();
                    isSearching=false;
                }
            }

            else if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(action)) {
                // Adapter state arrives as an int extra; -1 when it is missing falls into the
                // default branch and does nothing.
                int blueState = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", -1);
                switch (blueState) {
                    case BluetoothAdapter.STATE_TURNING_ON:

                        break;
                    case BluetoothAdapter.STATE_ON:
                        scan();
                        break;

                    // Turning off ends an active search with btClose.
                    case BluetoothAdapter.STATE_OFF:
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        if(callback != null) {
                            callback.btClose();
                            isSearching=false;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
