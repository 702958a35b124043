package com.lanronia.sqlengine.framework;

import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbconnection.ServerVersion;
import com.lanronia.sqlparsers.BatchProcessorFacility;
import com.lanronia.sqlparsers.BatchProcessorSink;
import com.lanronia.sqlengine.ParserVersion;
import com.lanronia.sqlparsers.ParsingFacilityFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * This class provides methods for queuing statements found in a SQL script or stream,
 * and for retrieving those statements from the queue
 *
 */
public class BatchProcessorThread implements Runnable, BatchProcessorSink
{
	/* Statement vector that will hold all of the statements parsed from the script*/
		
	private Vector<BatchInfo> statements = new Vector<BatchInfo>();
	
	/* Script can be a file name or the actual data*/
		
	private boolean isFile;
	
	/* Processing complete flag */
		
	private boolean processingComplete;
	
	/* Thread running flag */
	
	private boolean isRunning;
	
	/* Thread termination flag */
		
	private boolean shouldTerminate;

	/* Data Base Type*/
	
	private EnumServerType dBType = EnumServerType.ORACLE;

	/* Data Base Version*/
	
	private ServerVersion version = ServerVersion.V4_1;
	
	/* Script*/
	
	private String script;

	/* Parser Factory */ 
	
	private ParsingFacilityFactory factory;
		
	/* Parser batch processor facility that actually provides the batch processing services*/
	
	private BatchProcessorFacility batchProcessorFacility;
	
	/*
	 * Object which is used as an event indicator for thread synchronization.
	 */
	private Object event;

	
	/*Critical Sections*/
	
	private Object cancelCS = new Object();
	/**
	 * cancelCS orders cancel against facility setup in run, completeCS guards processingComplete,
	 * and statementCS guards the statements queue.
	 */
	private Object completeCS = new Object();
	private Object statementCS = new Object();
	
	/**
	 * One statement from the script with its start and end line numbers. For proc calls it also
	 * holds the name parts and argument strings, which BatchProcessor fills in.
	 */
	public class BatchInfo
	{
		/*
		 * Beginning line number of batch.
		 */
		protected long batchStart;

		/*
		 * Ending line number of batch.
		 */
		protected long batchEnd;

		/*
		 * Batch skipped indicator.
		 */
		protected boolean batchSkipped;

		/*
		 * Execute stored proc statement indicator.
		 */
		protected boolean execProcStmt;
		
		/*
		 * Variable which will hold the contents of the parsed statement
		 */
		protected String statement;

		protected List<String> procParams;
		
		protected List<String> procNames;
		/**
		 * Constructor.
		 */
		protected BatchInfo(String statement, long batchStart, long batchEnd, boolean batchSkipped, boolean execProcStmt)
		{
			procParams = new ArrayList<String>();
			procNames = new ArrayList<String>();
			
			this.batchStart = batchStart;
			this.batchEnd = batchEnd;
			this.batchSkipped = batchSkipped;
			this.execProcStmt = execProcStmt;
			this.statement = statement;
		}
		
		public long getBatchEnd() {
			return batchEnd;
		}

		public boolean getBatchSkipped() {
			return batchSkipped;
		}

		public long getBatchStart() {
			return batchStart;
		}
		
		public boolean getExecProcStmt() {
			return execProcStmt;
		}

		public List<String> getProcParams() {
			return procParams;
		}
		
		public List<String> getProcNames() {
			return procNames;
		}
		
		public String getStatement() {
			return statement;
		}
		
		public void setStatement(String statement) {
			this.statement = statement;
		}
		
	}
	
	/*
	 * Method in which the processor thread parameters are set
	 * These parameters include the script to use, the script type, and the database 
	 */
	void setParameters( EnumServerType type, ServerVersion version, String script, boolean isFile )
	{
		this.isFile = isFile;
		this.dBType = type;
		this.version = version;
		this.script = script;
	}
	
	/*
	 * Method which allows other classes get the size of the statements vector
	 */
	int getBatchCount()
	{
		synchronized (statementCS) {
			return statements.size();
		}
	}
	
	/*
	 * Method which allows other classes get a batch from the statements vector
	 */
	BatchInfo getBatch()
	{
		BatchInfo aBatch = null;
		synchronized(statementCS)
		{
			if(statements.isEmpty() == false)
			{
				// Batches leave in the order the parser reported them.
				aBatch = statements.get(0);
			
				statements.remove(0);
			}
		}
		return aBatch;
	}
	
	/*
	 * Returns the member variable processingComplete
	 */
	public boolean isProcessingComplete()
	{
		synchronized(completeCS)
		{
			return processingComplete;
		}
	}
	
	/*
	 * Method that runs the SQL parsing on the calling thread
	 */
	void startProcessing(Object event )
	{
		// Despite the class name, no thread is started. run executes here, and this returns only
		// when parsing has ended.
		this.event = event;
		processingComplete = false;
		/* invoke run method () of Runnable */
		run ();
	}
	
	public void cancel()
	{
		synchronized (cancelCS) {
			// Before run starts or after it ends there is nothing to cancel, and shouldTerminate
			// stays unchanged.
			if (isRunning == false)
				return; // Not running, so nothing more to be done.
			
			if (batchProcessorFacility != null) {
				batchProcessorFacility.cancel();
			}
		}
		
		shouldTerminate = true;
	}
	
	/*
	 * Implementation of BatchProcessorSink putStatement() method
	 */
	public boolean putStatement (String statement, long batchStart, long batchEnd, boolean batchSkipped, boolean execProcStmt)
	{
		// Lock order is statementCS, then event. While event is null, the statement is dropped but
		// true is still returned.
		synchronized (statementCS) {
			if (event != null)
			{
				synchronized (event) 
				{
					statements.add (new BatchInfo (statement, batchStart, batchEnd, batchSkipped, execProcStmt));
					// Wakes one waiter on event for each queued statement.
					event.notify();
				}
			}
		}
		
		return true;
	}

	/*
	 * Implementation of BatchProcessorSink processingComplete() method
	 */
	public boolean processingComplete ()
	{
		synchronized (completeCS) 
		{
			processingComplete = true;
		
			if (event != null)
			{	
				synchronized (event)
				{
					event.notify();
				}
			}
		}		
		return true;
	}
	
	/*
	 * This method implements that run () method of Runnable interface for this class
	 */
	public void run ()
	{
		isRunning = true;
		
		synchronized (cancelCS) {
			// Done under cancelCS so a concurrent cancel sees either no facility or one with this
			// sink registered.
			initialize ();
		}

		// shouldTerminate is checked only once, here. A cancel during parsing acts through
		// batchProcessorFacility.cancel.
		if (!shouldTerminate && batchProcessorFacility != null) {
			if ( isFile )
				/* find batches in given script file */
				batchProcessorFacility.processStreamFromFile ( script, getParser() );
			else
				batchProcessorFacility.processStream ( script, "sql", getParser() );
		}
		
		// From here putStatement drops statements and processingComplete stops notifying. The sink
		// is then unregistered from the facility.
		event = null;
		if (batchProcessorFacility != null)
			batchProcessorFacility.unRegisterSink(this);
		
		isRunning = false;
	}

	/*
	 * This method initializes the batchProcessorFacility
	 * that this classes thread will use for parsing the script
	 */	
	protected void initialize ()
	{
		factory = new ParsingFacilityFactory ();
		batchProcessorFacility = factory.getBatchProcessorFacility ();

		if ( batchProcessorFacility != null )
			batchProcessorFacility.registerSink ( this );
	}

	/*
	 * Every server type uses the generic parser; only the comment handling differs
	 */
	protected String getParser()
	{
		String parser;
		String ignoreComments;
		// The result is always "Generic" plus a suffix: ":0" for server type codes 4 and 5, ":1"
		// for all others.
		switch( dBType.getType() )
		{
			case 1:
			case 2:
			case 3:
			{
				ParserVersion.getVersion( dBType, version);	
				ignoreComments = ":1";
				break;
			}
			case 4:
			case 5:
			{
				ignoreComments = ":0";
				break;
			}	
			default:
			{
				ignoreComments = ":1";
			}

		}
		parser="Generic";
		if ( parser == "Generic" )
			parser += ignoreComments;
		return parser;
	}

}
