// Stand-in for the product's object layer: writes CREATE or COMMENT DDL for populated objects.
package com.lanronia.dbobject.facilities.ddlgeneration;

import java.util.Collection;
import java.util.Collections;

import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbobject.facilities.utils.operation.Operation;
import com.lanronia.dbobject.generic.ObjectRoot;

public class DDLGenerator {
	DDLGenerator() {
	}

	public Operation generate(EnumGenerateType type, ServerIdentifier server, ObjectRoot object) {
		return generate(type, server, Collections.singletonList(object));
	}

	/** Names in the server's current catalog are written without the catalog. */
	public Operation generate(EnumGenerateType type, ServerIdentifier server, Collection<ObjectRoot> objects) {
		DDLWriter writer = new DDLWriter(server, server.getCatalog());
		StringBuilder sb = new StringBuilder();
		for (ObjectRoot object : objects)
			sb.append(type == EnumGenerateType.COMMENT ? writer.comment(object) : writer.create(object));
		return new Operation(sb.toString());
	}
}
