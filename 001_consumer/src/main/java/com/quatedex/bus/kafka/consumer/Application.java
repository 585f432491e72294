/*
 * Prints a fixed banner line to standard output and does nothing else.
 */
package com.quatedex.bus.kafka.consumer;

public class Application {

	public static void main(String[] args) {
		System.out.println("Kafka Consumer");
	}

}
