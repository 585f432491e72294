/*
 * Checks that DefaultConsumerHandle logs a key line only for a non-null key, and always logs the
 * message line after it.
 */
package com.quatedex.bus.kafka.consumer;

import static org.junit.Assert.assertEquals;

import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class DefaultConsumerHandleTest {

	@Test
	public void logsKeyAndMessageAndSkipsNullKey() {
		StringWriter out = new StringWriter();
		// The "%m|" layout ends each logged message with a bar, so the captured text shows the
		// order and number of log calls.
		Logger.getLogger(DefaultConsumerHandle.class).addAppender(new WriterAppender(new PatternLayout("%m|"), out));
		DefaultConsumerHandle handle = new DefaultConsumerHandle();
		handle.handle("k1".getBytes(), "hello".getBytes());
		handle.handle(null, "world".getBytes());
		assertEquals("KEY: k1|MESSAGE: hello|MESSAGE: world|", out.toString());
	}
}
