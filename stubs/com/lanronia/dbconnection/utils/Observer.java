// Stand-in for the product's connection layer: a listener told about logged statements and population progress.
package com.lanronia.dbconnection.utils;

public interface Observer {
	boolean observe(Object object, Object param);
}
