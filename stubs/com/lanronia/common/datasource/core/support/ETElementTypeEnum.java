// Stand-in for the common datasource library's element types: the kinds of explorer element, numbered as the object model's EnumObjectType where the two share a kind.
package com.lanronia.common.datasource.core.support;

import com.lanronia.common.datasource.commons.support.ValuedEnum;
import com.lanronia.dbobject.generic.EnumObjectType;

/**
 * The kinds named by the code, the object model (looked up by EnumObjectType.getType()) and the
 * system object maps. A kind that the object model also has carries its EnumObjectType value; the
 * InterBase/Firebird names GENERATOR and DOMAIN and SINGLEPACKAGEBODY share the value of the kind
 * they show, declared after it. The content provider relies on the fixed values of PARAMETER,
 * PARTITION and the DDL nodes CODE, COMMENT and PRIVILEGE.
 */
public final class ETElementTypeEnum extends ValuedEnum
{
	private static final long serialVersionUID = 1L;

	public static final ETElementTypeEnum UNDEFINED = new ETElementTypeEnum("UNDEFINED", 0); //$NON-NLS-1$
	public static final ETElementTypeEnum NOTFOUND = new ETElementTypeEnum("NOTFOUND", -1); //$NON-NLS-1$
	public static final ETElementTypeEnum DATASOURCE = new ETElementTypeEnum("DATASOURCE", 2000); //$NON-NLS-1$
	public static final ETElementTypeEnum ALIAS = new ETElementTypeEnum("ALIAS", EnumObjectType.ALIAS.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum BUFFERPOOL = new ETElementTypeEnum("BUFFERPOOL", EnumObjectType.BUFFERPOOL.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum CHECKCONSTRAINT = new ETElementTypeEnum("CHECKCONSTRAINT", EnumObjectType.CHECKCONSTRAINT.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum CLUSTER = new ETElementTypeEnum("CLUSTER", EnumObjectType.CLUSTER.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum CODE = new ETElementTypeEnum("CODE", 2003); //$NON-NLS-1$
	public static final ETElementTypeEnum COLUMN = new ETElementTypeEnum("COLUMN", EnumObjectType.COLUMN.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum COMMENT = new ETElementTypeEnum("COMMENT", 2004); //$NON-NLS-1$
	public static final ETElementTypeEnum DATABASE = new ETElementTypeEnum("DATABASE", EnumObjectType.DATABASE.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum DATABASEEXCEPTION = new ETElementTypeEnum("DATABASEEXCEPTION", EnumObjectType.DATABASEEXCEPTION.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum DATABASELINK = new ETElementTypeEnum("DATABASELINK", EnumObjectType.DATABASELINK.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum DEFAULT = new ETElementTypeEnum("DEFAULT", EnumObjectType.DEFAULT.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum DIRECTORY = new ETElementTypeEnum("DIRECTORY", EnumObjectType.DIRECTORY.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum EVENTMONITOR = new ETElementTypeEnum("EVENTMONITOR", EnumObjectType.EVENTMONITOR.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum EXTENDEDPROCEDURE = new ETElementTypeEnum("EXTENDEDPROCEDURE", EnumObjectType.EXTENDEDPROCEDURE.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum FOREIGNKEY = new ETElementTypeEnum("FOREIGNKEY", EnumObjectType.FOREIGNKEY.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum FUNCTION = new ETElementTypeEnum("FUNCTION", EnumObjectType.FUNCTION.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum INDEX = new ETElementTypeEnum("INDEX", EnumObjectType.INDEX.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum JAVACLASS = new ETElementTypeEnum("JAVACLASS", EnumObjectType.JAVACLASS.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum JAVARESOURCE = new ETElementTypeEnum("JAVARESOURCE", EnumObjectType.JAVARESOURCE.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum JAVASOURCE = new ETElementTypeEnum("JAVASOURCE", EnumObjectType.JAVASOURCE.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum LIBRARY = new ETElementTypeEnum("LIBRARY", EnumObjectType.LIBRARY.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum MATERIALIZEDVIEW = new ETElementTypeEnum("MATERIALIZEDVIEW", EnumObjectType.MATERIALIZEDVIEW.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum MATERIALIZEDVIEWLOG = new ETElementTypeEnum("MATERIALIZEDVIEWLOG", EnumObjectType.MATERIALIZEDVIEWLOG.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum NODEGROUP = new ETElementTypeEnum("NODEGROUP", EnumObjectType.NODEGROUP.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum PACKAGE = new ETElementTypeEnum("PACKAGE", EnumObjectType.PACKAGE.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum PACKAGEBODY = new ETElementTypeEnum("PACKAGEBODY", EnumObjectType.PACKAGEBODY.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum SINGLEPACKAGEBODY = new ETElementTypeEnum("SINGLEPACKAGEBODY", EnumObjectType.PACKAGEBODY.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum PACKAGEPROCEDURE = new ETElementTypeEnum("PACKAGEPROCEDURE", EnumObjectType.PACKAGEPROCEDURE.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum PACKAGEFUNCTION = new ETElementTypeEnum("PACKAGEFUNCTION", EnumObjectType.PACKAGEFUNCTION.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum PARAMETER = new ETElementTypeEnum("PARAMETER", 100); //$NON-NLS-1$
	public static final ETElementTypeEnum PARTITION = new ETElementTypeEnum("PARTITION", 117); //$NON-NLS-1$
	public static final ETElementTypeEnum PRIMARYKEYINDEX = new ETElementTypeEnum("PRIMARYKEYINDEX", EnumObjectType.PRIMARYKEYINDEX.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum PROCEDURE = new ETElementTypeEnum("PROCEDURE", EnumObjectType.PROCEDURE.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum PROFILE = new ETElementTypeEnum("PROFILE", EnumObjectType.PROFILE.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum PRIVILEGE = new ETElementTypeEnum("PRIVILEGE", 2006); //$NON-NLS-1$
	public static final ETElementTypeEnum ROLE = new ETElementTypeEnum("ROLE", EnumObjectType.ROLE.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum ROLLBACKSEGMENT = new ETElementTypeEnum("ROLLBACKSEGMENT", EnumObjectType.ROLLBACKSEGMENT.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum RULE = new ETElementTypeEnum("RULE", EnumObjectType.RULE.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum SCHEMA = new ETElementTypeEnum("SCHEMA", EnumObjectType.SCHEMA.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum SEQUENCE = new ETElementTypeEnum("SEQUENCE", EnumObjectType.SEQUENCE.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum GENERATOR = new ETElementTypeEnum("GENERATOR", EnumObjectType.SEQUENCE.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum SHADOW = new ETElementTypeEnum("SHADOW", EnumObjectType.SHADOW.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum STOREDOUTLINE = new ETElementTypeEnum("STOREDOUTLINE", EnumObjectType.STOREDOUTLINE.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum STRUCTUREDTYPE = new ETElementTypeEnum("STRUCTUREDTYPE", EnumObjectType.STRUCTUREDTYPE.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum SYNONYM = new ETElementTypeEnum("SYNONYM", EnumObjectType.SYNONYM.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum SYSTEMPERMISSION = new ETElementTypeEnum("SYSTEMPERMISSION", EnumObjectType.SYSTEMPERMISSION.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum TABLE = new ETElementTypeEnum("TABLE", EnumObjectType.TABLE.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum TABLESPACE = new ETElementTypeEnum("TABLESPACE", EnumObjectType.TABLESPACE.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum TRIGGER = new ETElementTypeEnum("TRIGGER", EnumObjectType.TRIGGER.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum TYPE = new ETElementTypeEnum("TYPE", EnumObjectType.TYPE.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum TYPEBODY = new ETElementTypeEnum("TYPEBODY", EnumObjectType.TYPEBODY.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum UNIQUEKEYINDEX = new ETElementTypeEnum("UNIQUEKEYINDEX", EnumObjectType.UNIQUEKEYINDEX.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum USER = new ETElementTypeEnum("USER", EnumObjectType.USER.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum USERDEFINEDDATATYPE = new ETElementTypeEnum("USERDEFINEDDATATYPE", EnumObjectType.USERDEFINEDDATATYPE.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum DOMAIN = new ETElementTypeEnum("DOMAIN", EnumObjectType.USERDEFINEDDATATYPE.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum VIEW = new ETElementTypeEnum("VIEW", EnumObjectType.VIEW.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum OBJECTPERMISSION = new ETElementTypeEnum("OBJECTPERMISSION", EnumObjectType.OBJECTPERMISSION.getValue()); //$NON-NLS-1$

	private ETElementTypeEnum(String name, int value)
	{
		super(name, value);
	}

	/** The element type of the name, or null when there is none. */
	public static ETElementTypeEnum getEnum(String name)
	{
		return (ETElementTypeEnum) getEnum(ETElementTypeEnum.class, name);
	}
}
