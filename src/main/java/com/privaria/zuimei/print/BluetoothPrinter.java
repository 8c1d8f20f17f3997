package com.privaria.zuimei.print;

import android.bluetooth.BluetoothDevice;

/**
 * 蓝牙打印机接口
 */
public interface BluetoothPrinter {
	/** 状态-未连接 */
	int STATUS_DISCONNECTED = 2;
	/** 状态-连接中 */
	int STATUS_CONNECTING = 3;
	/** 状态-断开连接中 */
	int STATUS_DISCONNECTING = 4;
	/** 状态-已连接 */
	int STATUS_CONNECTED = 1;
	/** 状态-其他情况 */
	int STATUS_OTHER = 0;

	/**
	 * 初始化
	 * 
	 * @param param 外部传入的参数
	 */
	void init(Object... param);

	/**
	 * 连接设备
	 * 
	 * @param device 需要连接的设备
	 */
	void connect(BluetoothDevice device);

	/**
	 * 断开连接
	 */
	void disconnect();

	/**
	 * 释放资源
	 */
	void release();

	/**
	 * 打印条码
	 * 
	 * @param code 条码内容
	 * @param height 条形码高度
	 */
	void printBarCode(String code, int height);

	/**
	 * 打印普通文本
	 * 
	 * @param text 需要打印的文本
	 * @param cpl 每行字符数
	 * @param linePadding 行间距
	 * @param labelPadding 标签间距
	 * @param barCodeHeight 条形码高度
	 * @param center 是否居中打印，true-居中打印
	 */
	void printText(String text, int cpl, int linePadding, int labelPadding, int barCodeHeight, boolean center);

	/**
	 * 打印换行
	 */
	void printNewLine();

	/**
	 * 打印分割线
	 */
	void printDivider();

	/**
	 * 获取打印机状态
	 * 
	 * @return {@link #STATUS_CONNECTED}等
	 */
	int getStatus();

	/**
	 * 获取打印机宽度
	 * 
	 * @return 打印机的宽度
	 */
	int getDeviceWidth();
}
