// Stand-in for the product's batch parser: receives the batches found by BatchProcessorFacility.
package com.lanronia.sqlparsers;

public interface BatchProcessorSink {

	/**
	 * One batch. Lines are 1-based lines of the script. skipped: the batch holds only comments.
	 * execProc: the batch is "exec[ute] name(args)".
	 */
	boolean putStatement(String statement, long startLine, long endLine, boolean skipped, boolean execProc);

	/** Called once after the last batch, also after a cancel or a read error. */
	boolean processingComplete();
}
