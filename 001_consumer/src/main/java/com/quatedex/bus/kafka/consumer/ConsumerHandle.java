package com.quatedex.bus.kafka.consumer;

/**
 * 消息处理
 * @Description 消息处理
 **/
public interface ConsumerHandle {

	/**
	 * Called once per message on the consumer thread. Either array may be null.
	 */
	void handle(byte[] key, byte[] message);
}
