package com.lanronia.sqlengine.framework;

import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbconnection.ServerVersion;

/**
 * This class provides methods for starting the batch processor thread
 * and for retrieving statements from the processor
 *
 */ 
public class BatchProcessor
{ 
	/*
	 * Open parenthesis.
	 */
	private static final char LPAREN = '(';
	
	/*
	 * Parenthesis checked at the end of the parameter list.
	 */
	private static final char RPAREN = ')';
	
	/*
	 * Object which is used as an event indicator for thread synchronization.
	 */
	private Object event;
	
	/*
	 * Thread from which this class provides an interface.
	 */
	private BatchProcessorThread thread;

	/**
	 * Starts processing the given script.
	*/
	public BatchProcessor( EnumServerType type, ServerVersion version, String script, boolean isFile )
	{
		// startProcessing calls run on this same thread, so the constructor returns only after the
		// whole script has been parsed and queued.
		thread = new BatchProcessorThread();
		event = new Object();
		
		thread.setParameters( type, version, script, isFile);
		thread.startProcessing(event);
	}
	
	/**
	 * Method which retrieves the batch.
	 * If processing hasn't finished it waits for the next statement
	 */
	public BatchProcessorThread.BatchInfo retrieveBatch()
	{
		// A null result means the processor has no more batches for the caller.
		BatchProcessorThread.BatchInfo aBatch = null;
		
		//Check if processing has finished and that there are no statements in the queue
		if (processingComplete() && getBatchCount() == 0)
		{
			return aBatch;
		}
		else if (processingComplete() && getBatchCount() > 0)
		{
			return getBatch();
		}
		else
		{
			try{
				//wait for synchronized obj
				event.wait();
				//get the batch
				if (getBatchCount() == 0)
				{
					return null;
				}
				else
				{
					return getBatch();
				}
			} catch(InterruptedException e){
				// An interrupted wait is reported the same way as having no more batches.
				return null;
			}
		}
	}
	
	/**
	 * Method that queries the thread to determine if processing has finished
	 */
	public boolean processingComplete()
	{
		return thread.isProcessingComplete();
	}
	
	/**
	 * Cancels the thread, or marks it as to be cancelled
	 */
	public void cancel()
	{
		thread.cancel();
	}
	
	/*
	 * Method which retrieves the batch from the thread
	 * and parses the individual proc calls (if any)
	 */
	private BatchProcessorThread.BatchInfo getBatch()
	{
		BatchProcessorThread.BatchInfo aBatch = null;
		
		aBatch = thread.getBatch();
		
		// Parse proc call batch statement for proc name and proc call
		// parameters.
		if (aBatch.execProcStmt)
		{
			// A proc call is split at its first '(' into the name part and the argument list. If
			// either part fails to parse, execProcStmt is cleared and the batch is treated as a
			// plain statement.
			int pos = aBatch.statement.indexOf(LPAREN);
			
			String procParams = aBatch.statement.substring(pos);
			if (parseProcParams(procParams, aBatch)){
			// Runs only after the arguments parse. It rewrites aBatch.statement to the dotted
			// procedure name alone.
			if (!parseProcNames(aBatch.statement.substring(0,pos).trim(), aBatch))
				//This should never happen, but lets be safe
				aBatch.execProcStmt = false;
			}
			else //This should never happen, but lets be safe	
				aBatch.execProcStmt = false;
		}
		
		return aBatch;
	}

	/**
	 * Drops everything up to the first whitespace, then splits the rest on dots outside double
	 * quotes. Unquoted parts are upper-cased, and quoted parts keep their quotes and case.
	 * Example: "exec dbo.myProc" gives procNames [DBO, MYPROC] and statement "DBO.MYPROC". Always
	 * returns true.
	 */
	private boolean parseProcNames(String procName, BatchProcessorThread.BatchInfo aBatch)
	{
		boolean inQuote = false, nameQuoted = false, foundWS = false;
		StringBuffer name = new StringBuffer();
		StringBuffer statement = new StringBuffer();
		
		int end = procName.length()-1;
		// Parse procedure name parts into the batch's name list
		for (int i=0; i<=end; i++)
	  {
			char theChar = procName.charAt(i);
			
			if (foundWS == false && Character.isWhitespace(theChar))
				foundWS = true;
			else if (foundWS){
			
				if (theChar == '"'){
					inQuote = !inQuote;
					nameQuoted = true;	
					name.append(theChar);
				}
				else if (inQuote == false && theChar == '.'){
					statement.append(name.toString().trim());
					statement.append('.');
					
					aBatch.procNames.add(name.toString().trim());
					
					name = new StringBuffer();
					nameQuoted = false;
				}
				else{
					if (nameQuoted)
						name.append(theChar);
					else
						name.append(Character.toUpperCase(theChar));
				}
			}				
	  }

		if (name.length() != 0)
		{
			statement.append(name.toString().trim());
			aBatch.procNames.add(name.toString().trim());
		}
		
		aBatch.statement = statement.toString();
		
		return true; 
	}
	

	
	/**
	 * Strips the outer parentheses and splits on commas outside single quotes. The quote
	 * characters are dropped, leading blanks are trimmed and trailing blanks before a comma are
	 * kept. Example: "(1,'a,b',x)" gives ["1", "a,b", "x"], and "()" gives none.
	 */
	private boolean parseProcParams(String procParams, BatchProcessorThread.BatchInfo aBatch)
	{
	  boolean inQuote = false;
		int end = -1;
		int size;
					
	  procParams = procParams.trim();
	  
	  size = procParams.length() - 1;
		
		if (procParams.indexOf(LPAREN) != 0 || size != procParams.lastIndexOf(RPAREN))
		{
			return false;
		}

		StringBuffer param = new StringBuffer();
		
		procParams = procParams.substring(1, size).trim();
		
		while (procParams.length() > 0)
		{
		
			end = procParams.length() - 1;
			inQuote = false;
			
	  	// Parse individual parameters into the batch's parameter list
		  for (int i=0; i<=end; i++)
	    {
			  char theChar = procParams.charAt(i);
			  
			  if (theChar == '\'')
			  	inQuote = !inQuote;
			  else if (inQuote == false && theChar == ',')
			  {
			  	end = i;
			  	break;
			  }
			  else
			  {
			  		param.append(theChar);
			  }
		  }
			
			aBatch.procParams.add(param.toString());
			param = new StringBuffer();
			
			// Steps past the comma. With no comma, end is the last index, so this moves to the end
			// of the string and ends the loop.
			if ( end < procParams.length() ) 
				end = end + 1;
			procParams = procParams.substring(end);
			procParams = procParams.trim();
		}
		
		return true;
	}
	
	private int getBatchCount()
	{
		return thread.getBatchCount();
	}
}
