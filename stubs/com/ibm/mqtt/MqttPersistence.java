/*
 * Stand-in for the IBM MQTT client's message store (com.ibm.mqtt), which can't be had here. The
 * code passes none (null); the client then keeps its messages in memory.
 */
package com.ibm.mqtt;

public interface MqttPersistence {
}
