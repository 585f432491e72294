/*
 * Logs a message's key and value as text in the platform default charset, skipping whichever is
 * null.
 */
package com.quatedex.bus.kafka.consumer;

import org.apache.log4j.Logger;

/**
 * 消息处理
 * @Description 消息打印
 **/
public class DefaultConsumerHandle implements ConsumerHandle {

	private final Logger LOGGER = Logger.getLogger(DefaultConsumerHandle.class);

	@Override
	public void handle(byte[] key, byte[] message) {
		if (key != null) {
			LOGGER.info("KEY: " + new String(key));
		}
		if (message != null) {
			LOGGER.info("MESSAGE: " + new String(message));
		}
	}
}
