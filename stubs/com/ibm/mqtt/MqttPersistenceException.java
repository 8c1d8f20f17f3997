/*
 * Stand-in for the IBM MQTT client's persistence exception (com.ibm.mqtt), which can't be had here.
 */
package com.ibm.mqtt;

public class MqttPersistenceException extends MqttException {
	public MqttPersistenceException(String message, Throwable cause) {
		super(message, cause);
	}
}
