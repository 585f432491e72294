/*
 * Starts an embedded ZooKeeper and a two-partition Kafka broker once for the class. The test
 * publishes with BusKafkaProducer in all four send forms and checks what a BusKafkaConsumer passes
 * to its handler. The handler puts "key|message" strings into a shared queue, which consume drains
 * before it stops and joins the consumer thread. Two consumers in the same group run one after the
 * other, so the second run must receive only the message sent after the first run.
 */
package com.quatedex.bus.kafka.consumer;

import static org.junit.Assert.*;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;

import kafka.server.KafkaConfig;
import kafka.server.KafkaServer;
import kafka.utils.SystemTime$;

import org.apache.zookeeper.server.NIOServerCnxnFactory;
import org.apache.zookeeper.server.ZooKeeperServer;
import org.junit.*;

import com.quatedex.bus.kafka.producer.BusKafkaProducer;

/**
 * End to end on a real ZooKeeper and Kafka broker started here on 127.0.0.1.
 */
public class BusKafkaConsumerTest {

	private static NIOServerCnxnFactory zookeeper;
	private static KafkaServer broker;
	/**
	 * The consumer thread writes to this queue and the test thread reads it. JUnit creates a new
	 * instance for each test, so each test starts with an empty queue.
	 */
	private final BlockingQueue<String> received = new LinkedBlockingQueue<String>();

	@BeforeClass
	public static void startBroker() throws Exception {
		File dir = Files.createTempDirectory("bus-kafka").toFile();
		zookeeper = new NIOServerCnxnFactory();
		// The broker and consumer properties below must use the same ports, 21810 and 19092.
		zookeeper.configure(new InetSocketAddress("127.0.0.1", 21810), 60);
		zookeeper.startup(new ZooKeeperServer(new File(dir, "zk"), new File(dir, "zk"), 500));
		Properties props = new Properties();
		props.put("broker.id", "0");
		props.put("host.name", "127.0.0.1");
		props.put("port", "19092");
		// With two partitions, messages can arrive in any interleaving, which is why consume sorts
		// what it collects.
		props.put("num.partitions", "2");
		props.put("log.dirs", new File(dir, "kafka").getPath());
		props.put("zookeeper.connect", "127.0.0.1:21810");
		broker = new KafkaServer(new KafkaConfig(props), SystemTime$.MODULE$);
		broker.startup();
	}

	@AfterClass
	public static void stopBroker() {
		broker.shutdown();
		zookeeper.shutdown();
	}

	private BusKafkaConsumer consumer() {
		Properties props = new Properties();
		props.put("zookeeper.connect", "127.0.0.1:21810");
		props.put("group.id", "bus-test");
		props.put("auto.offset.reset", "smallest");
		props.put("auto.commit.enable", "false");
		return new BusKafkaConsumer("bus-topic", props, true, new ConsumerHandle() {
			@Override
			public void handle(byte[] key, byte[] message) {
				// String concatenation turns a null key into "null", which gives entries like
				// "null|a".
				received.add((key == null ? null : new String(key)) + "|" + new String(message));
			}
		});
	}

	private List<String> consume(BusKafkaConsumer consumer, int count) throws Exception {
		Thread thread = new Thread(consumer);
		thread.start();
		List<String> got = new ArrayList<String>();
		for (String next; got.size() < count && (next = received.poll(30, TimeUnit.SECONDS)) != null;) {
			got.add(next);
		}
		// Waits two more seconds so that any duplicate or leftover message fails the assertNull
		// below.
		String extra = received.poll(2, TimeUnit.SECONDS);
		consumer.stop();
		thread.join(10000);
		assertFalse(thread.isAlive());
		assertTrue(consumer.getStat());
		// A second stop on a consumer that has already stopped must not throw.
		consumer.stop();
		assertNull(extra);
		Collections.sort(got);
		return got;
	}

	@Test
	public void receivesEverySendFormAndResumesAfterCommittedOffset() throws Exception {
		BusKafkaProducer producer = new BusKafkaProducer();
		Properties props = new Properties();
		props.put("metadata.broker.list", "127.0.0.1:19092");
		props.put("partitioner.class", "com.quatedex.bus.kafka.producer.SimplePartitioner");
		props.put("request.required.acks", "1");
		props.put("retry.backoff.ms", "1000");
		producer.init(props);
		producer.send("bus-topic", "a".getBytes());
		producer.send("bus-topic", "k1".getBytes(), "b".getBytes());
		producer.send("bus-topic", Arrays.asList("c".getBytes(), "d".getBytes()));
		producer.send("bus-topic", "k2".getBytes(), Arrays.asList("e".getBytes(), "f".getBytes()));

		assertEquals(Arrays.asList("k1|b", "k2|e", "k2|f", "null|a", "null|c", "null|d"), consume(consumer(), 6));

		producer.send("bus-topic", "k3".getBytes(), "g".getBytes());
		producer.close();
		// Offset reset "smallest" applies only when the group has no stored offset, so receiving
		// only k3|g shows that the first run's offsets were kept.
		assertEquals(Arrays.asList("k3|g"), consume(consumer(), 1));
	}
}
