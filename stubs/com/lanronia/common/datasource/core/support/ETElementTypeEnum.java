// Stand-in for the common datasource library's element types: the kinds of explorer element, numbered as the object model's EnumObjectType where the two share a kind.
package com.lanronia.common.datasource.core.support;

import com.lanronia.common.datasource.commons.support.ValuedEnum;
import com.lanronia.dbobject.generic.EnumObjectType;

/**
 * The names are the element type keys of the display names (support.ETMessages). A kind that the
 * object model also has carries its EnumObjectType value; the InterBase/Firebird names GENERATOR and
 * DOMAIN, the tree's PRIMARYKEY/UNIQUEKEY folders and SINGLEPACKAGEBODY share the value of the kind
 * they show, declared after it so that a lookup by value finds the object model's kind. Kinds of
 * the explorer alone are numbered from 1000 (folders and DDL nodes at fixed values).
 */
public final class ETElementTypeEnum extends ValuedEnum
{
	private static final long serialVersionUID = 1L;

	public static final ETElementTypeEnum UNDEFINED = new ETElementTypeEnum("UNDEFINED", 0); //$NON-NLS-1$
	public static final ETElementTypeEnum NOTFOUND = new ETElementTypeEnum("NOTFOUND", -1); //$NON-NLS-1$
	public static final ETElementTypeEnum DATASOURCE = new ETElementTypeEnum("DATASOURCE", 2000); //$NON-NLS-1$
	public static final ETElementTypeEnum ALIAS = new ETElementTypeEnum("ALIAS", EnumObjectType.ALIAS.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum ASSEMBLY = new ETElementTypeEnum("ASSEMBLY", 1000); //$NON-NLS-1$
	public static final ETElementTypeEnum ASYMMETRICKEY = new ETElementTypeEnum("ASYMMETRICKEY", 1001); //$NON-NLS-1$
	public static final ETElementTypeEnum BLOBFILTER = new ETElementTypeEnum("BLOBFILTER", 1002); //$NON-NLS-1$
	public static final ETElementTypeEnum BUFFERPOOL = new ETElementTypeEnum("BUFFERPOOL", EnumObjectType.BUFFERPOOL.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum CHECKCONSTRAINT = new ETElementTypeEnum("CHECKCONSTRAINT", EnumObjectType.CHECKCONSTRAINT.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum CERTIFICATE = new ETElementTypeEnum("CERTIFICATE", 1003); //$NON-NLS-1$
	public static final ETElementTypeEnum CLUSTER = new ETElementTypeEnum("CLUSTER", EnumObjectType.CLUSTER.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum CLUSTERTABLE = new ETElementTypeEnum("CLUSTERTABLE", 1004); //$NON-NLS-1$
	public static final ETElementTypeEnum CODE = new ETElementTypeEnum("CODE", 2003); //$NON-NLS-1$
	public static final ETElementTypeEnum COLUMN = new ETElementTypeEnum("COLUMN", EnumObjectType.COLUMN.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum CONTROLFILE = new ETElementTypeEnum("CONTROLFILE", 1005); //$NON-NLS-1$
	public static final ETElementTypeEnum CONTROLFILERECORD = new ETElementTypeEnum("CONTROLFILERECORD", 1006); //$NON-NLS-1$
	public static final ETElementTypeEnum COMMENT = new ETElementTypeEnum("COMMENT", 2004); //$NON-NLS-1$
	public static final ETElementTypeEnum DATABASE = new ETElementTypeEnum("DATABASE", EnumObjectType.DATABASE.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum DATABASEDEVICE = new ETElementTypeEnum("DATABASEDEVICE", 1007); //$NON-NLS-1$
	public static final ETElementTypeEnum DATABASEEXCEPTION = new ETElementTypeEnum("DATABASEEXCEPTION", EnumObjectType.DATABASEEXCEPTION.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum DATABASEFILEDEVICE = new ETElementTypeEnum("DATABASEFILEDEVICE", 1008); //$NON-NLS-1$
	public static final ETElementTypeEnum DATABASEFILEGROUP = new ETElementTypeEnum("DATABASEFILEGROUP", 1009); //$NON-NLS-1$
	public static final ETElementTypeEnum DATABASEFRAGMENT = new ETElementTypeEnum("DATABASEFRAGMENT", 1010); //$NON-NLS-1$
	public static final ETElementTypeEnum DATABASELINK = new ETElementTypeEnum("DATABASELINK", EnumObjectType.DATABASELINK.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum DATABASEOPTION = new ETElementTypeEnum("DATABASEOPTION", 1011); //$NON-NLS-1$
	public static final ETElementTypeEnum DATACACHE = new ETElementTypeEnum("DATACACHE", 1012); //$NON-NLS-1$
	public static final ETElementTypeEnum DATACACHEPOOL = new ETElementTypeEnum("DATACACHEPOOL", 1013); //$NON-NLS-1$
	public static final ETElementTypeEnum DATAFILE = new ETElementTypeEnum("DATAFILE", 1014); //$NON-NLS-1$
	public static final ETElementTypeEnum DATATYPE = new ETElementTypeEnum("DATATYPE", 1015); //$NON-NLS-1$
	public static final ETElementTypeEnum DATA = new ETElementTypeEnum("DATA", 2001); //$NON-NLS-1$
	public static final ETElementTypeEnum DEFAULT = new ETElementTypeEnum("DEFAULT", EnumObjectType.DEFAULT.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum DEFAULTBIND = new ETElementTypeEnum("DEFAULTBIND", 1016); //$NON-NLS-1$
	public static final ETElementTypeEnum DEFAULTROLES = new ETElementTypeEnum("DEFAULTROLES", 1017); //$NON-NLS-1$
	public static final ETElementTypeEnum DIRECTORY = new ETElementTypeEnum("DIRECTORY", EnumObjectType.DIRECTORY.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum DUMPDEVICE = new ETElementTypeEnum("DUMPDEVICE", 1018); //$NON-NLS-1$
	public static final ETElementTypeEnum ENCRYPTIONKEY = new ETElementTypeEnum("ENCRYPTIONKEY", 1019); //$NON-NLS-1$
	public static final ETElementTypeEnum EVENTMONITOR = new ETElementTypeEnum("EVENTMONITOR", EnumObjectType.EVENTMONITOR.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum EXTENDEDPROCEDURE = new ETElementTypeEnum("EXTENDEDPROCEDURE", EnumObjectType.EXTENDEDPROCEDURE.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum EXTENT = new ETElementTypeEnum("EXTENT", 1020); //$NON-NLS-1$
	public static final ETElementTypeEnum FOREIGNKEY = new ETElementTypeEnum("FOREIGNKEY", EnumObjectType.FOREIGNKEY.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum FUNCTION = new ETElementTypeEnum("FUNCTION", EnumObjectType.FUNCTION.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum GRANTEEROLE = new ETElementTypeEnum("GRANTEEROLE", 1021); //$NON-NLS-1$
	public static final ETElementTypeEnum GROUP = new ETElementTypeEnum("GROUP", 1022); //$NON-NLS-1$
	public static final ETElementTypeEnum INDEX = new ETElementTypeEnum("INDEX", EnumObjectType.INDEX.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum INDEXCOLUMN = new ETElementTypeEnum("INDEXCOLUMN", 1023); //$NON-NLS-1$
	public static final ETElementTypeEnum JAVACLASS = new ETElementTypeEnum("JAVACLASS", EnumObjectType.JAVACLASS.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum JAVARESOURCE = new ETElementTypeEnum("JAVARESOURCE", EnumObjectType.JAVARESOURCE.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum JAVASOURCE = new ETElementTypeEnum("JAVASOURCE", EnumObjectType.JAVASOURCE.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum JOB = new ETElementTypeEnum("JOB", 1024); //$NON-NLS-1$
	public static final ETElementTypeEnum JOURNALARCHIVE = new ETElementTypeEnum("JOURNALARCHIVE", 1025); //$NON-NLS-1$
	public static final ETElementTypeEnum LIBRARY = new ETElementTypeEnum("LIBRARY", EnumObjectType.LIBRARY.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum LINKEDSERVER = new ETElementTypeEnum("LINKEDSERVER", 1026); //$NON-NLS-1$
	public static final ETElementTypeEnum LOGIN = new ETElementTypeEnum("LOGIN", 1027); //$NON-NLS-1$
	public static final ETElementTypeEnum LOGICALFOREIGNKEY = new ETElementTypeEnum("LOGICALFOREIGNKEY", 1028); //$NON-NLS-1$
	public static final ETElementTypeEnum LOGICALPRIMARYKEYINDEX = new ETElementTypeEnum("LOGICALPRIMARYKEYINDEX", 1029); //$NON-NLS-1$
	public static final ETElementTypeEnum MASTERKEY = new ETElementTypeEnum("MASTERKEY", 1030); //$NON-NLS-1$
	public static final ETElementTypeEnum MATERIALIZEDVIEW = new ETElementTypeEnum("MATERIALIZEDVIEW", EnumObjectType.MATERIALIZEDVIEW.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum MATERIALIZEDVIEWLOG = new ETElementTypeEnum("MATERIALIZEDVIEWLOG", EnumObjectType.MATERIALIZEDVIEWLOG.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum MATERIALIZEDQUERYTABLE = new ETElementTypeEnum("MATERIALIZEDQUERYTABLE", 1031); //$NON-NLS-1$
	public static final ETElementTypeEnum METHOD = new ETElementTypeEnum("METHOD", 1032); //$NON-NLS-1$
	public static final ETElementTypeEnum NODEGROUP = new ETElementTypeEnum("NODEGROUP", EnumObjectType.NODEGROUP.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum OUTLINEHINT = new ETElementTypeEnum("OUTLINEHINT", 1033); //$NON-NLS-1$
	public static final ETElementTypeEnum PACKAGE = new ETElementTypeEnum("PACKAGE", EnumObjectType.PACKAGE.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum PACKAGEBODY = new ETElementTypeEnum("PACKAGEBODY", EnumObjectType.PACKAGEBODY.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum SINGLEPACKAGEBODY = new ETElementTypeEnum("SINGLEPACKAGEBODY", EnumObjectType.PACKAGEBODY.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum PACKAGEERROR = new ETElementTypeEnum("PACKAGEERROR", 1034); //$NON-NLS-1$
	public static final ETElementTypeEnum PACKAGEPROCEDURE = new ETElementTypeEnum("PACKAGEPROCEDURE", EnumObjectType.PACKAGEPROCEDURE.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum PACKAGEFUNCTION = new ETElementTypeEnum("PACKAGEFUNCTION", EnumObjectType.PACKAGEFUNCTION.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum PACKAGESTATEMENT = new ETElementTypeEnum("PACKAGESTATEMENT", 1035); //$NON-NLS-1$
	public static final ETElementTypeEnum PARAMETER = new ETElementTypeEnum("PARAMETER", 100); //$NON-NLS-1$
	public static final ETElementTypeEnum PARTITION = new ETElementTypeEnum("PARTITION", 117); //$NON-NLS-1$
	public static final ETElementTypeEnum PARTITIONDEFINITION = new ETElementTypeEnum("PARTITIONDEFINITION", 1036); //$NON-NLS-1$
	public static final ETElementTypeEnum PERMISSION = new ETElementTypeEnum("PERMISSION", 2005); //$NON-NLS-1$
	public static final ETElementTypeEnum PLAN = new ETElementTypeEnum("PLAN", 1037); //$NON-NLS-1$
	public static final ETElementTypeEnum PRIMARYKEYINDEX = new ETElementTypeEnum("PRIMARYKEYINDEX", EnumObjectType.PRIMARYKEYINDEX.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum PRIMARYKEY = new ETElementTypeEnum("PRIMARYKEY", EnumObjectType.PRIMARYKEYINDEX.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum PROCEDURE = new ETElementTypeEnum("PROCEDURE", EnumObjectType.PROCEDURE.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum PROFILE = new ETElementTypeEnum("PROFILE", EnumObjectType.PROFILE.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum PUBLICGROUP = new ETElementTypeEnum("PUBLICGROUP", 1038); //$NON-NLS-1$
	public static final ETElementTypeEnum PRIVILEGE = new ETElementTypeEnum("PRIVILEGE", 2006); //$NON-NLS-1$
	public static final ETElementTypeEnum REDOLOGGROUP = new ETElementTypeEnum("REDOLOGGROUP", 1039); //$NON-NLS-1$
	public static final ETElementTypeEnum REMOTESERVER = new ETElementTypeEnum("REMOTESERVER", 1040); //$NON-NLS-1$
	public static final ETElementTypeEnum REMOTESERVERLOGIN = new ETElementTypeEnum("REMOTESERVERLOGIN", 1041); //$NON-NLS-1$
	public static final ETElementTypeEnum RETURNPARAMETER = new ETElementTypeEnum("RETURNPARAMETER", 1042); //$NON-NLS-1$
	public static final ETElementTypeEnum ROLE = new ETElementTypeEnum("ROLE", EnumObjectType.ROLE.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum ROLLBACKSEGMENT = new ETElementTypeEnum("ROLLBACKSEGMENT", EnumObjectType.ROLLBACKSEGMENT.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum RULE = new ETElementTypeEnum("RULE", EnumObjectType.RULE.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum RULEBIND = new ETElementTypeEnum("RULEBIND", 1043); //$NON-NLS-1$
	public static final ETElementTypeEnum SCHEMA = new ETElementTypeEnum("SCHEMA", EnumObjectType.SCHEMA.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum SEGMENT = new ETElementTypeEnum("SEGMENT", 1044); //$NON-NLS-1$
	public static final ETElementTypeEnum SEQUENCE = new ETElementTypeEnum("SEQUENCE", EnumObjectType.SEQUENCE.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum GENERATOR = new ETElementTypeEnum("GENERATOR", EnumObjectType.SEQUENCE.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum SERVERROLE = new ETElementTypeEnum("SERVERROLE", 1045); //$NON-NLS-1$
	public static final ETElementTypeEnum SERVERTRIGGER = new ETElementTypeEnum("SERVERTRIGGER", 1046); //$NON-NLS-1$
	public static final ETElementTypeEnum SHADOW = new ETElementTypeEnum("SHADOW", EnumObjectType.SHADOW.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum STOGROUP = new ETElementTypeEnum("STOGROUP", 1047); //$NON-NLS-1$
	public static final ETElementTypeEnum STORAGE = new ETElementTypeEnum("STORAGE", 1048); //$NON-NLS-1$
	public static final ETElementTypeEnum STOREDOUTLINE = new ETElementTypeEnum("STOREDOUTLINE", EnumObjectType.STOREDOUTLINE.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum STRUCTUREDTYPE = new ETElementTypeEnum("STRUCTUREDTYPE", EnumObjectType.STRUCTUREDTYPE.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum SUBPARTITION = new ETElementTypeEnum("SUBPARTITION", 1049); //$NON-NLS-1$
	public static final ETElementTypeEnum SYMMETRICKEY = new ETElementTypeEnum("SYMMETRICKEY", 1050); //$NON-NLS-1$
	public static final ETElementTypeEnum SYNONYM = new ETElementTypeEnum("SYNONYM", EnumObjectType.SYNONYM.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum SYSTEM = new ETElementTypeEnum("SYSTEM", 1051); //$NON-NLS-1$
	public static final ETElementTypeEnum SYSTEMCONFIGURATION = new ETElementTypeEnum("SYSTEMCONFIGURATION", 1052); //$NON-NLS-1$
	public static final ETElementTypeEnum SYSTEMINDEX = new ETElementTypeEnum("SYSTEMINDEX", 1053); //$NON-NLS-1$
	public static final ETElementTypeEnum SYSTEMPERMISSION = new ETElementTypeEnum("SYSTEMPERMISSION", EnumObjectType.SYSTEMPERMISSION.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum SYSTEMTABLE = new ETElementTypeEnum("SYSTEMTABLE", 1054); //$NON-NLS-1$
	public static final ETElementTypeEnum TABLE = new ETElementTypeEnum("TABLE", EnumObjectType.TABLE.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum TABLESPACE = new ETElementTypeEnum("TABLESPACE", EnumObjectType.TABLESPACE.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum TABLESPACECONTAINER = new ETElementTypeEnum("TABLESPACECONTAINER", 1055); //$NON-NLS-1$
	public static final ETElementTypeEnum TABLESPACEQUOTA = new ETElementTypeEnum("TABLESPACEQUOTA", 1056); //$NON-NLS-1$
	public static final ETElementTypeEnum THRESHOLD = new ETElementTypeEnum("THRESHOLD", 1057); //$NON-NLS-1$
	public static final ETElementTypeEnum TRIGGER = new ETElementTypeEnum("TRIGGER", EnumObjectType.TRIGGER.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum TYPE = new ETElementTypeEnum("TYPE", EnumObjectType.TYPE.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum TYPEBODY = new ETElementTypeEnum("TYPEBODY", EnumObjectType.TYPEBODY.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum UNIQUEKEYINDEX = new ETElementTypeEnum("UNIQUEKEYINDEX", EnumObjectType.UNIQUEKEYINDEX.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum UNIQUEKEY = new ETElementTypeEnum("UNIQUEKEY", EnumObjectType.UNIQUEKEYINDEX.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum USER = new ETElementTypeEnum("USER", EnumObjectType.USER.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum USERDEFINEDDATATYPE = new ETElementTypeEnum("USERDEFINEDDATATYPE", EnumObjectType.USERDEFINEDDATATYPE.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum DOMAIN = new ETElementTypeEnum("DOMAIN", EnumObjectType.USERDEFINEDDATATYPE.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum USERMESSAGE = new ETElementTypeEnum("USERMESSAGE", 1058); //$NON-NLS-1$
	public static final ETElementTypeEnum USERMESSAGETEXT = new ETElementTypeEnum("USERMESSAGETEXT", 1059); //$NON-NLS-1$
	public static final ETElementTypeEnum VIEW = new ETElementTypeEnum("VIEW", EnumObjectType.VIEW.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum OBJECTPERMISSION = new ETElementTypeEnum("OBJECTPERMISSION", EnumObjectType.OBJECTPERMISSION.getValue()); //$NON-NLS-1$
	public static final ETElementTypeEnum XMLSCHEMA = new ETElementTypeEnum("XMLSCHEMA", 1060); //$NON-NLS-1$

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
