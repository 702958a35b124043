// Stand-in for the product's connection layer: the value kind of a datasource option.
package com.lanronia.dbconnection.manager;

public enum EnumServerOptionType {
	STRING, INTEGER, BOOLEAN, PASSWORD
}
