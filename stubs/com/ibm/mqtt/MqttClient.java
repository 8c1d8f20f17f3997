/*
 * Stand-in for the IBM MQTT client (com.ibm.mqtt.MqttClient), which can't be had here: it hands on
 * to the Eclipse Paho MQTT client. The broker address that the code names ("tcp://HOST@PORT") is
 * not called: the setting -Dpush.broker.host (this machine, 127.0.0.1, unless set) takes its place.
 */
package com.ibm.mqtt;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public final class MqttClient implements IMqttClient {

	private final String serverUri;
	private org.eclipse.paho.client.mqttv3.MqttClient client;
	private MqttSimpleCallback callback;

	private MqttClient(String serverUri) {
		this.serverUri = serverUri;
	}

	public static MqttClient createMqttClient(String uri, MqttPersistence persistence) throws MqttException {
		int at = uri.lastIndexOf('@');
		if (!uri.startsWith("tcp://") || at < 0) {
			throw new MqttException("not a tcp://host@port address: " + uri, null);
		}
		return new MqttClient("tcp://" + System.getProperty("push.broker.host", "127.0.0.1") + ":" + uri.substring(at + 1));
	}

	public void connect(String clientId, boolean cleanSession, short keepAliveSeconds) throws MqttException {
		try {
			client = new org.eclipse.paho.client.mqttv3.MqttClient(serverUri, clientId, new MemoryPersistence());
			client.setCallback(new MqttCallback() {
				public void connectionLost(Throwable cause) {
					try {
						if (callback != null) {
							callback.connectionLost();
						}
					} catch (Exception e) {
						throw new IllegalStateException(e);
					}
				}

				public void messageArrived(String topic, MqttMessage message) throws Exception {
					if (callback != null) {
						callback.publishArrived(topic, message.getPayload(), message.getQos(), message.isRetained());
					}
				}

				public void deliveryComplete(IMqttDeliveryToken token) {
				}
			});
			MqttConnectOptions options = new MqttConnectOptions();
			options.setCleanSession(cleanSession);
			options.setKeepAliveInterval(keepAliveSeconds);
			client.connect(options);
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw new MqttException(e.getMessage(), e);
		}
	}

	public void registerSimpleHandler(MqttSimpleCallback callback) {
		this.callback = callback;
	}

	public boolean isConnected() {
		return client != null && client.isConnected();
	}

	public void subscribe(String[] topics, int[] qos) throws MqttException {
		try {
			client.subscribe(topics, qos);
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw new MqttException(e.getMessage(), e);
		}
	}

	public void publish(String topic, byte[] payload, int qos, boolean retained) throws MqttException {
		try {
			client.publish(topic, payload, qos, retained);
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw new MqttException(e.getMessage(), e);
		}
	}

	public void disconnect() throws MqttPersistenceException {
		try {
			if (client != null && client.isConnected()) {
				client.disconnect();
			}
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw new MqttPersistenceException(e.getMessage(), e);
		}
	}
}
