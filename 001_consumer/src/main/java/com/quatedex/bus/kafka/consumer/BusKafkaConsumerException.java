/*
 * Unchecked error for the Kafka consumer whose getMessage wraps the constructor's text in a fixed
 * prefix and suffix.
 */
package com.quatedex.bus.kafka.consumer;

/**
 * 总线-Kafka 消费者异常
 **/
public class BusKafkaConsumerException extends RuntimeException {

	private static final long serialVersionUID = 6547337233940585546L;

	private final String errorMessage;

	public BusKafkaConsumerException(String errorMessage) {
		super(errorMessage);
		this.errorMessage = errorMessage;
	}


	@Override
	public String getMessage() {
		return "总线Kafka消费者异常： " + errorMessage + "！！！";
	}
}
