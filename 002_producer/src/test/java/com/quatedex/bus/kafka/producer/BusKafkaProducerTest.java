/*
 * Checks that BusKafkaProducer rejects each send form with the same exception, both before init
 * and after close. It also checks that SimplePartitioner maps each key to a stable partition
 * within range.
 */
package com.quatedex.bus.kafka.producer;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Properties;

import org.apache.commons.codec.binary.Base64;
import org.junit.Test;

public class BusKafkaProducerTest {

    @Test
    public void everySendThrowsBeforeInitAndAfterClose() throws Exception {
        BusKafkaProducer producer = new BusKafkaProducer();
        // A producer that was never initialized is expected to close without throwing.
        producer.close();
        assertEverySendThrows(producer);
        Properties props = new Properties();
        props.put("metadata.broker.list", "127.0.0.1:19092");
        producer.init(props);
        producer.close();
        assertEverySendThrows(producer);
    }

    private void assertEverySendThrows(BusKafkaProducer producer) {
        byte[] bytes = "x".getBytes();
        for (int form = 0; form < 4; form++) {
            try {
                switch (form) {
                case 0: producer.send("t", bytes); break;
                case 1: producer.send("t", bytes, bytes); break;
                case 2: producer.send("t", Arrays.asList(bytes)); break;
                default: producer.send("t", bytes, Arrays.asList(bytes));
                }
                // fail raises AssertionError, which the catch below does not handle, so any send
                // that returns normally ends the test.
                fail("send form " + form + " did not throw");
            } catch (BusKafkaProducerException e) {
                assertEquals("总线Kafka生产者异常： 生产者未初始化！！！", e.getMessage());
            }
        }
    }

    @Test
    public void partitionIsStableAndInRangeForNegativeHashes() {
        SimplePartitioner partitioner = new SimplePartitioner(null);
        int negatives = 0;
        for (int i = 0; i < 100; i++) {
            byte[] key = ("key" + i + i).getBytes();
            // Counts the keys whose Base64 string has a negative hash, so the final check proves
            // that case was covered. For example, i = 5 gives the key "key55".
            negatives += Base64.encodeBase64String(key).hashCode() < 0 ? 1 : 0;
            int partition = partitioner.partition(key, 3);
            assertTrue(partition >= 0 && partition < 3);
            // A cloned array has the same content but a different identity, so the partition must
            // depend on the bytes and not on the reference.
            assertEquals(partition, partitioner.partition(key.clone(), 3));
        }
        assertTrue(negatives > 0);
    }
}
