// Stand-in for the product's connection layer: a contributed source of the datasource file location.
package com.lanronia.dbconnection.manager.framework.emf;

public interface EmfDataSourceURIProvider {
	/** Path or file: URI of the datasources XML file. */
	String getDataSourceURI();
}
