// Stand-in for the product's object layer: the kinds of DDL the generator writes.
package com.lanronia.dbobject.facilities.ddlgeneration;

public enum EnumGenerateType {
	CREATE, COMMENT
}
