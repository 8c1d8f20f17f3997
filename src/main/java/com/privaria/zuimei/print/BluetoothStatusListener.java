package com.privaria.zuimei.print;

import android.bluetooth.BluetoothDevice;

/**
 * 蓝牙连接状态通知<br>
 * 
 * 当{@link BluetoothPrinter}发现蓝牙连接异常时，通过此接口通知
 */
public interface BluetoothStatusListener {

	/**
	 * 蓝牙连接状态改变
	 * 
	 * @param status 蓝牙连接状态
	 * @param device 蓝牙设备
	 */
	void statusChanged(String status, BluetoothDevice device);
}
