// Stand-in for the product's batch parser: hands out the batch processor.
package com.lanronia.sqlparsers;

public class ParsingFacilityFactory {

	public BatchProcessorFacility getBatchProcessorFacility() {
		return new BatchProcessorFacility();
	}
}
