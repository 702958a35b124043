// Stand-in for the product's connection layer: fills in host details of a datasource known only by an alias.
package com.lanronia.dbconnection.manager;

import com.lanronia.dbconnection.ServerIdentifier;

public interface AutoDiscover {
	boolean lookupHostInfo(ServerIdentifier serverIdentifier);
}
