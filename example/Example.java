import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import com.quatedex.bus.kafka.consumer.BusKafkaConsumer;
import com.quatedex.bus.kafka.producer.BusKafkaProducer;

/**
 * Usage: Example TOPIC KEY MESSAGE...
 * Sends the messages as one keyed batch to the broker on 127.0.0.1:9092, then reads the topic
 * for a few seconds with the DefaultConsumerHandle, which logs each key and message.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		List<byte[]> messages = new ArrayList<byte[]>();
		for (int i = 2; i < args.length; i++) {
			messages.add(args[i].getBytes());
		}
		Properties producerProps = new Properties();
		producerProps.put("metadata.broker.list", "127.0.0.1:9092");
		producerProps.put("partitioner.class", "com.quatedex.bus.kafka.producer.SimplePartitioner");
		BusKafkaProducer producer = new BusKafkaProducer();
		producer.init(producerProps);
		producer.send(args[0], args[1].getBytes(), messages);
		producer.close();

		Properties consumerProps = new Properties();
		consumerProps.put("zookeeper.connect", "127.0.0.1:2181");
		consumerProps.put("group.id", "example");
		// The group starts at the earliest offset, so it reads the batch just sent.
		consumerProps.put("auto.offset.reset", "smallest");
		BusKafkaConsumer consumer = new BusKafkaConsumer(args[0], consumerProps, true);
		new Thread(consumer).start();
		// The consumer runs on its own thread for five seconds before being stopped.
		Thread.sleep(5000);
		consumer.stop();
		System.out.println(consumer.getStat());
	}
}
