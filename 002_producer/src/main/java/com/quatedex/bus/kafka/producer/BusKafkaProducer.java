/*
 * Wraps a byte-keyed, byte-valued producer from the legacy Kafka client behind init, send and
 * close calls. init builds the producer from caller-supplied properties and sets a flag, and each
 * send overload checks that flag before publishing, throwing BusKafkaProducerException when it is
 * unset. List overloads wrap every payload in a keyed message and hand them over in one batch
 * call. close releases the producer and clears the flag, so sends fail until init runs again.
 */
package com.quatedex.bus.kafka.producer;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import kafka.javaapi.producer.Producer;
import kafka.producer.KeyedMessage;
import kafka.producer.ProducerConfig;

/**
 * <pre>
 * Title:BusKafkaProducer
 * Description:基于kafka的生产类
 * </pre>
 */
public class BusKafkaProducer
{
   	private Producer<byte[], byte[]> producer;
    /**
     * Guards every send; set only by init and cleared by close.
     */
    private boolean initTag = false;
    
    /**
     * 生产者初始化
     */
    public void init(Properties props){
    	ProducerConfig config = new ProducerConfig(props);
    	producer = new Producer<byte[], byte[]>(config);
    	initTag = true;
    }
    
    /**
     * 释放生产者
     */
    public void close(){
    	if (producer != null){
    		producer.close();
    	}
    	initTag = false;
    }
    
    /**
     * 待发数据
     */
    public void send(String topic, byte[] message) throws BusKafkaProducerException{
    	if (initTag){
    		producer.send(new KeyedMessage<byte[], byte[]>(topic, message));
    	}else{
    		throw new BusKafkaProducerException("生产者未初始化");
    	}
    }
    /**
     * The key travels with the message so the configured partitioner can choose a partition from
     * it.
     */
    public void send(String topic, byte[] key, byte[] message) throws BusKafkaProducerException{
    	if (initTag){
    		producer.send(new KeyedMessage<byte[], byte[]>(topic, key, message));
    	}else{
    		throw new BusKafkaProducerException("生产者未初始化");
    	}
    }
    
    /**
     * 待发数据
     */
    public void send(String topic, List<byte[]> messages) throws BusKafkaProducerException{
    	if (initTag){
			// Presized to the input; an empty list still reaches producer.send as an empty batch.
			List<KeyedMessage<byte[], byte[]>> msgs = new ArrayList<KeyedMessage<byte[], byte[]>>(
					messages.size());
			for (byte[] msg : messages) {
				msgs.add(new KeyedMessage<byte[], byte[]>(topic, msg));
			}
			producer.send(msgs);
    	}else{
    		throw new BusKafkaProducerException("生产者未初始化");
    	}
    }
    /**
     * The same key is attached to every message in the list, so all of them are partitioned by
     * that one key.
     */
    public void send(String topic, byte[] key, List<byte[]> messages) throws BusKafkaProducerException{
    	if (initTag){
			List<KeyedMessage<byte[], byte[]>> msgs = new ArrayList<KeyedMessage<byte[], byte[]>>(
					messages.size());
			for (byte[] msg : messages) {
				msgs.add(new KeyedMessage<byte[], byte[]>(topic, key, msg));
			}
			producer.send(msgs);
    	}else{
    		throw new BusKafkaProducerException("生产者未初始化");
    	}
    }
}
