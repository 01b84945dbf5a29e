/*
 * Searches for a card reader by classic Bluetooth discovery and reports results through a
 * BluetoothUtilCallBack. init must run first: it registers a receiver for found-device,
 * discovery-finished and adapter-state broadcasts and takes the default adapter. startSearch
 * either enables the adapter, in which case the later STATE_ON broadcast starts the scan, or scans
 * at once with a timeout. The receiver acts only while isSearching is set. The first device whose
 * name fits the configured reader type goes to deviceFound and ends the search. release undoes
 * init.
 */
package com.seltaza.igas.iccard.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.seltaza.igas.iccard.Constants;
import com.seltaza.igas.iccard.Logger;

public class BluetoothSeacher {
	/**
	 * mHandler and stopRunnable form the search timeout; startTimer sets both and stopTimeTask
	 * clears both.
	 */
	private Handler mHandler;
	private String mac;
	private Runnable stopRunnable;
	public BluetoothAdapter mBluetoothAdapter;
	private BluetoothUtilCallBack callback;
	private BluetoothSearchHandler blueSearchHandler;
	private BroadcastReceiver broadcastReceiver;
	/**
	 * Gates the receiver: every broadcast is ignored unless a search or an adapter enable is
	 * pending.
	 */
	private boolean isSearching = false;
	private Context context;
	/**
	 * Search timeout in milliseconds (10 s).
	 */
	private long scanTimeout=10*1000;

	private void stopTimeTask() {
		if (mHandler != null && stopRunnable != null) {
			mHandler.removeCallbacks(stopRunnable);
		}
		// Clearing both fields makes repeated calls harmless, e.g. from both addDevice and
		// release.
		mHandler = null;
		stopRunnable = null;
	}


	/**
	 * 判断是否是目标设备
	 */
	private boolean isTargetDevice(String devicesname) {
		if (devicesname != null){
			// The accepted name depends on the globally configured reader type. A reader type with
			// no case here matches nothing.
			switch (Constants.cardReaderType) {
				case WATCH:
					// Both tests ignore case, so "SELTAZA-01" and "wd12" both match.
					return ((devicesname.toLowerCase().startsWith("seltaza") || devicesname.toUpperCase().startsWith("WD")));
				case RADIOREWQUENCY:
					return (devicesname.toUpperCase().startsWith("JDY"));
				case GOLDCARD:
					return ((devicesname != null) && (devicesname.contains("GoldCard")));
			}
		}
		return false;
	}


	public void init(Context context, BluetoothUtilCallBack callback) {
		broadcastReceiver = new BluetoothReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		// The receiver stays registered until release, which uses the context stored below.
		context.registerReceiver(broadcastReceiver, filter);
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// Connect requests built by connect are handled by this handler.
		blueSearchHandler = new BluetoothSearchHandler(this,callback);
		this.callback = callback;
		this.context = context;
	}


	/*
	 * 释放蓝牙资源
	 */
	public void release() {
		try {
			if (blueSearchHandler != null) {
				// Each step has its own try, so a failure stopping the handler still lets the
				// receiver be unregistered.
				blueSearchHandler.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (broadcastReceiver != null) {
				context.unregisterReceiver(broadcastReceiver);
			}
			broadcastReceiver = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		mBluetoothAdapter = null;
		stopTimeTask();
	}

	/*
	 * 查询手机蓝牙是否支持
	 */
	public boolean isSurportBluetooth() {

		// A missing adapter, or one that reports no address, counts as unsupported and triggers
		// btNotSupport.
		if (mBluetoothAdapter == null || mBluetoothAdapter.getAddress() == null) {
			if(callback!=null){
				callback.btNotSupport();
			}
			return false;
		}
		return true;
	}

	/*
	 * 查询手机蓝牙是否打开
	 */
	public boolean isOpen() {
		if (mBluetoothAdapter == null) {
			return false;
		}
		return mBluetoothAdapter.isEnabled();
	}

	/*
	 * 打开手机蓝牙设备
	 */
	private void open() {
		if (mBluetoothAdapter != null) {
			// enable only starts turning the adapter on. Setting isSearching lets the STATE_ON
			// broadcast start the scan later.
			if (!mBluetoothAdapter.enable()) {
				if(callback!=null){
					callback.btNotEnable();
				}
			} else {
				isSearching = true;
			}
		} else {
			if(callback!=null){
				callback.btNotEnable();
			}
		}
	}


	/*
	 * 发送开始搜索蓝牙设备指令
	 */
	public void startSearch() {
		if (!isOpen()) {
			Log.e(getClass().getName(),"设备未打开,开始打开设备");
			open();
		} else {
			Log.e(getClass().getName(),"设备已打开,开始扫描");
			scan();
		}
	}

	private void scan() {
		searchDevice();
	}

	/*
	 * 开始搜索蓝牙设备
	 */
	void searchDevice() {
		// Discovery and the timer start together, so the search ends at a match, at the
		// discovery-finished broadcast or at the timeout, whichever comes first.
		if(isOpen()) {
			mBluetoothAdapter.startDiscovery();
			startTimer();
		}else{
			if(callback!=null){
				callback.btNotEnable();
			}
		}
		isSearching = true;
	}

	private void startTimer(){
		// Handler is bound to the calling thread's looper, so this must run on a thread that has
		// one. A timer still pending from an earlier search is removed first.
		stopTimeTask();
		mHandler = new Handler();
		stopRunnable = new Runnable() {
			@Override
			public void run() {
				Log.e("ContentValues","搜索超时");
				isSearching = false;
				if (callback != null) {
					callback.btSearchTimeOut();
				}
				if (mBluetoothAdapter != null) {
					mBluetoothAdapter.cancelDiscovery();
				}
			}
		};
		mHandler.postDelayed(stopRunnable, scanTimeout);
	}

	/*
	 * 停止搜索蓝牙设备
	 */
	public void stopSearchDevice() {
		// Cancelling the timer first keeps btSearchTimeOut from firing after a manual stop.
		stopTimeTask();
		if (mBluetoothAdapter != null) {
			mBluetoothAdapter.cancelDiscovery();
		}
		isSearching = false;
	}

	/*
	 * 发现设备
	 */
	private void addDevice(BluetoothDevice device) {
		if (callback != null) {
			callback.deviceFound(device);
		}
		// Stopping right after the callback means only the first matching device is reported, as
		// later broadcasts are ignored.
		stopSearchDevice();
	}

	/*
	 * 连接蓝牙
	 */
	public void connect(BluetoothDevice device){
		if(blueSearchHandler != null){
			// The device is carried in a Bundle under "bluetoothDevice"; the connection itself is
			// made by the search handler.
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putParcelable("bluetoothDevice", device);
			msg.setData(data);
			msg.what = BluetoothSearchHandler.MSG_CONNECT_DEVICE; // 连接设备请求
			blueSearchHandler.sendMessage(msg);
		}
	}

	public interface BluetoothUtilCallBack {
		/*
		 * 不支持蓝牙
		 */
		void btNotSupport();

		/*
		 * 未打开蓝牙
		 */
		void btNotEnable();

		/*
		 * 系统蓝牙权限被关闭
		 */
		void btPermissionDenied();

		/*
		 * 不支持低功耗蓝牙
		 */
		void bleNotSupport();

		/*
		 * 搜索蓝牙设备超时
		 */
		void btSearchTimeOut();

		/*
		 * 蓝牙密码器关闭
		 */
		void btClose();

		/*
		 * 发现蓝牙设备
		 */
		void deviceFound(BluetoothDevice mDevice);

		/*
		 * 手机与蓝牙密码器连接成功
		 */
		void deviceConnected(BluetoothSocket btSocket);

		/*
		 * 手机与蓝牙密码器连接失败
		 */
		void connectFailed(String message);

	}

	/*
	 * 接受广播
	 */
	private class BluetoothReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// Broadcasts arriving while no search is active are dropped, including adapter state
			// changes.
			if (isSearching) {
				if (BluetoothDevice.ACTION_FOUND.equals(action)) {
					BluetoothDevice device = intent
							.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

					Logger.e("searchedDevice", "  " + device.getName() );
					if (isTargetDevice(device.getName())) {
						stopTimeTask();
						addDevice(device);
					}
				} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
					// Discovery ending without a match is reported through btSearchTimeOut, the
					// same callback the timer uses.
					if (callback != null) {
						callback.btSearchTimeOut();
						isSearching = false;
					}

				} else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
					final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
					// STATE_ON following open() runs the scan that startSearch deferred.
					if (state == BluetoothAdapter.STATE_ON) {
						scan();
					} else if (state == BluetoothAdapter.STATE_OFF || state == BluetoothAdapter.STATE_TURNING_OFF) {
						if (callback != null) {
							callback.btClose();
							isSearching = false;
						}
					}
				}
			}
		}
	}
}
