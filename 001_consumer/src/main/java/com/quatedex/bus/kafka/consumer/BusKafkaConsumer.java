/*
 * Runs a Kafka consumer loop on its own thread: the constructor opens a connector from the given
 * properties, run() streams messages matching the topic into a ConsumerHandle and optionally
 * commits offsets, and stop() shuts the connector down. Both stop() and the commit lock the
 * instance, so a commit is skipped once stop() has cleared the connector.
 */
package com.quatedex.bus.kafka.consumer;

import java.util.List;
import java.util.Properties;

import kafka.consumer.Consumer;
import kafka.consumer.ConsumerConfig;
import kafka.consumer.ConsumerIterator;
import kafka.consumer.KafkaStream;
import kafka.consumer.TopicFilter;
import kafka.consumer.Whitelist;
import kafka.javaapi.consumer.ConsumerConnector;
import kafka.message.MessageAndMetadata;

import org.apache.log4j.Logger;

/**
 * 总线-Kafka 消费者 线程
 **/
public class BusKafkaConsumer implements Runnable {

	private final Logger LOGGER = Logger.getLogger(BusKafkaConsumer.class);

	private ConsumerConnector consumer;
	private final String topic;
	private final boolean commitTag;
	/**
	 * Logs each message unless the four-argument constructor replaces it.
	 */
	private ConsumerHandle consumerHandle = new DefaultConsumerHandle();

	public BusKafkaConsumer(String topic, Properties props, boolean commitTag, ConsumerHandle consumerHandle) {
		this(topic, props, commitTag);
		this.consumerHandle = consumerHandle;
	}

	public BusKafkaConsumer(String topic, Properties props, boolean commitTag) {
		this.topic = topic;
		this.commitTag = commitTag;
		consumer = Consumer.createJavaConsumerConnector(new ConsumerConfig(props));
	}

	/**
	 * Clearing the connector makes repeat calls do nothing; run() must not start after this, as it
	 * uses the connector without a null check.
	 */
	public synchronized void stop() {
		LOGGER.info("Invoke Stop!!!");
		if (null != consumer) {
			LOGGER.info("Consumer Shutdown!!!");
			consumer.shutdown();
			consumer = null;
		}
	}
	
	/**
	 * Returns true once stop() has cleared the connector, false while it is still open.
	 */
	public boolean getStat() {
		LOGGER.info("Invoke Get Stat!!!");
		return null == consumer;
	}

	@Override
	public void run() {
		LOGGER.info("Invoke Run!!!");
		TopicFilter whitelist = new Whitelist(topic);
		
		List<KafkaStream<byte[], byte[]>> streams = consumer.createMessageStreamsByFilter(whitelist);
		
		if (streams != null && !streams.isEmpty()) {
			for (KafkaStream<byte[], byte[]> stream : streams) {
				ConsumerIterator<byte[], byte[]> iterator = stream.iterator();
				while (iterator.hasNext()) {
					MessageAndMetadata<byte[], byte[]> next = iterator.next();

					consumerHandle.handle(next.key(), next.message());

					// When true, offsets are committed after every message, once the handler
					// returns. If the handler throws, or stop() has run, this commit is skipped.
					if (commitTag) {
						LOGGER.info("Commit Offset!!!");
						synchronized (this) {
							if (null != consumer) {
								consumer.commitOffsets();
							}
						}
					}
				}
			}
		} else {
			// Thrown when no streams come back, which ends run() on the consumer thread.
			LOGGER.error("Topic不存在!!!");
			throw new BusKafkaConsumerException("Topic不存在");
		}
	}

}
