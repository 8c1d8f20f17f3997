/*
 * Stand-in for the IBM MQTT client's exception (com.ibm.mqtt), which can't be had here.
 */
package com.ibm.mqtt;

public class MqttException extends Exception {
	public MqttException(String message, Throwable cause) {
		super(message, cause);
	}
}
