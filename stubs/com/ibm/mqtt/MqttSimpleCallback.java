/*
 * Stand-in for the IBM MQTT client's callback (com.ibm.mqtt), which can't be had here.
 */
package com.ibm.mqtt;

public interface MqttSimpleCallback {
	void connectionLost() throws Exception;

	void publishArrived(String topicName, byte[] payload, int qos, boolean retained) throws Exception;
}
