// Stand-in for the product's connection layer: the origin of a logged SQL statement.
package com.lanronia.dbconnection.utils;

public enum EnumLoggingType {
	DEFAULT, USER, OBJECTINDEX
}
