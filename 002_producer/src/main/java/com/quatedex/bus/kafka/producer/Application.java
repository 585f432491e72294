/*
 * Entry point that only prints a fixed banner line to standard output.
 */
package com.quatedex.bus.kafka.producer;

public class Application
{
    public static void main( String[] args )
    {
        System.out.println( "Kafka Producer" );
    }
}
