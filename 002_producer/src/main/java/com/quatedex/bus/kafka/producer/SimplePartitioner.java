/*
 * Partitioner that picks a partition by hashing the Base64 text of a byte-array key, so equal keys
 * always map to the same partition.
 */
package com.quatedex.bus.kafka.producer;

import java.util.Random;

import kafka.producer.Partitioner;
import kafka.utils.VerifiableProperties;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;

/**
 * 默认分区器
 */
public class SimplePartitioner implements Partitioner {
    private final static Logger LOGGER = Logger.getLogger(SimplePartitioner.class);
    private final Random rnd = new Random();

    /**
     * Properties are ignored; this signature lets the partitioner be built from configuration.
     */
    public SimplePartitioner(VerifiableProperties props) {
    }

    /**
     * Modulo before abs keeps the result below a_numPartitions, e.g. hash -7 with 3 partitions
     * gives -1, then 1.
     */
    public int partition(Object key, int a_numPartitions) {
        // Assumes keys are byte arrays; any other key type fails with ClassCastException.
        // 哈希值可能为负，取绝对值保证分区号合法
        return Math.abs(Base64.encodeBase64String((byte[]) key).hashCode() % a_numPartitions);
    }
}
