/*
 * Stand-in for the IBM MQTT client's interface (com.ibm.mqtt), which can't be had here.
 */
package com.ibm.mqtt;

public interface IMqttClient {
	void connect(String clientId, boolean cleanSession, short keepAliveSeconds) throws MqttException;

	void registerSimpleHandler(MqttSimpleCallback callback);

	boolean isConnected();

	void subscribe(String[] topics, int[] qos) throws MqttException;

	void publish(String topic, byte[] payload, int qos, boolean retained) throws MqttException;

	void disconnect() throws MqttPersistenceException;
}
