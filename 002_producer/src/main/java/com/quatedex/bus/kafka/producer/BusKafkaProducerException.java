/*
 * Checked exception for producer misuse; getMessage wraps the stored text in a fixed prefix and
 * suffix, while the superclass keeps the raw text.
 */
package com.quatedex.bus.kafka.producer;

/**
 * 总线Kafka生产者异常类
 */
public class BusKafkaProducerException  extends Exception{
	private static final long serialVersionUID = 913362215844909203L;

	private final String errorMessage;
    
    public BusKafkaProducerException(String errorMessage){
    	super(errorMessage);
        this.errorMessage = errorMessage;
    }
    
    @Override
    public String getMessage() {
    	return "总线Kafka生产者异常： " + this.errorMessage + "！！！" ;
    }
}
