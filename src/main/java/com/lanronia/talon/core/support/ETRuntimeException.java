/*
 * Unchecked exception that logs its message at fatal level during construction. The two
 * constructors without a Log use one class-wide log; the others use the Log passed in.
 */
package com.lanronia.talon.core.support;

import com.lanronia.common.datasource.logging.ETLogFactory;
import com.lanronia.talon.core.ETTalonCorePlugin;

import org.apache.commons.logging.Log;

/**
 * This class should be used for logging all runtime-exceptions 
 */
public class ETRuntimeException extends RuntimeException{

	private static final long serialVersionUID = -6975513264499223405L;

	/**
	 * Obtained once, when the class is initialized, from the core plugin's default instance.
	 */
	private static Log log = ETLogFactory.getLog(ETTalonCorePlugin.getDefault(), ETRuntimeException.class);
	
	public ETRuntimeException(String message) {
		this(message,log);
	}
	
	public ETRuntimeException(String message,Throwable cause) {
		this(message,cause,log);
	}
	
	public ETRuntimeException(String message,Log log){
		super(message);
		log.fatal(message);
	}
	
	public ETRuntimeException(String message,Throwable cause,Log log){
		super(message,cause);
		log.fatal(message,cause);
	}
}
