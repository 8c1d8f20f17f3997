/*
 * Stand-in for the Baidu location SDK's result listener (com.baidu.location), which can't be had
 * here: receives the position as {"content":{"point":{"x":longitude,"y":latitude}}}.
 */
package com.baidu.location;

public interface ReceiveListener {
	void onReceive(String points);
}
