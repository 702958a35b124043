/*
 * Holds localized strings as public static fields that Eclipse NLS fills from a message bundle
 * when the class is initialized. The static block registers the bundle and class, after which any
 * field can be read directly, such as ETMessages.TABLE. getStringByFiled offers lookup by name
 * through reflection, returning the field's value or the name wrapped in exclamation marks when
 * the lookup fails. Most fields name database element types, alongside a few messages keyed by
 * class name and number.
 */
package com.lanronia.talon.core.support;

import java.lang.reflect.Field;
import java.util.Locale;

import org.eclipse.osgi.util.NLS;

public final class ETMessages extends NLS
{
	/**
	 * The bundle's base name is the class's own fully qualified name, so NLS looks for the
	 * properties file in the same package as this class.
	 */
	private static final String BUNDLE_NAME = ETMessages.class.getName();
	/**
	 * Runs during class initialization, so the first read of any field here triggers loading. The
	 * fields below carry no initializers; one that had an initializer would be assigned after this
	 * block in textual order and overwrite the loaded text.
	 */
	static
	{
		NLS.initializeMessages(BUNDLE_NAME, ETMessages.class);
	}

	/**
	 * Private so the class is used only through its static fields and method.
	 */
	private ETMessages()
	{
	}

	/**
	 * Message keys named after a class and a number; their texts come only from the bundle.
	 * Because getStringByFiled upper-cases its input, these mixed-case fields are not reachable
	 * through it.
	 */
	public static String ETResourceManager_0;

	public static String ETSecurityManager_1;
	public static String ETSecurityManager_2;
	public static String ETSecurityManager_3;

	public static String ETConfigurationManager_0;

	/**
	 * Used as the default message of ETInvalidArgumentException's no-argument constructor.
	 */
	public static String INVALID_ARGUMENTS;

	public static String ETResourceManager_7;

	/**
	 * Element-type names are fully upper case, which is what lets getStringByFiled find them from
	 * any case of input, e.g. "table" or "Table" both reach TABLE.
	 */
	public static String ALIAS;
	public static String ASSEMBLY;
	public static String ASYMMETRICKEY;
	public static String BLOBFILTER;
	public static String BUFFERPOOL;
	public static String CHECKCONSTRAINT;
	public static String CERTIFICATE;
	public static String CLUSTER;
	public static String CLUSTERTABLE;
	public static String CODE;
	public static String COLUMN;
	public static String CONTROLFILE;
	public static String CONTROLFILERECORD;
	public static String COMMENT;
	public static String DATABASE;
	public static String DATABASEDEVICE;
	public static String DATABASEEXCEPTION;
	public static String DATABASEFILEDEVICE;
	public static String DATABASEFILEGROUP;
	public static String DATABASEFRAGMENT;
	public static String DATABASELINK;
	public static String DATABASEOPTION;
	public static String DATACACHE;
	public static String DATACACHEPOOL;
	public static String DATAFILE;
	public static String DATATYPE;
	public static String DATA;
	public static String DEFAULT;
	public static String DEFAULTBIND;
	public static String DEFAULTROLES;
	public static String DIRECTORY;
	public static String DUMPDEVICE;
	public static String ENCRYPTIONKEY;
	public static String EVENTMONITOR;
	public static String EXTENDEDPROCEDURE;
	public static String EXTENT;
	public static String FOREIGNKEY;
	public static String FUNCTION;
	public static String GRANTEEROLE;
	public static String GROUP;
	public static String INDEX;
	public static String INDEXCOLUMN;
	public static String JAVACLASS;
	public static String JAVARESOURCE;
	public static String JAVASOURCE;
	public static String JOB;
	public static String JOURNALARCHIVE;
	public static String LIBRARY;
	public static String LINKEDSERVER;
	public static String LOGIN;
	public static String LOGICALFOREIGNKEY;
	public static String LOGICALPRIMARYKEYINDEX;
	public static String MASTERKEY;
	public static String MATERIALIZEDVIEW;
	public static String MATERIALIZEDVIEWLOG;
	public static String MATERIALIZEDQUERYTABLE;
	public static String METHOD;
	public static String NODEGROUP;
	public static String OUTLINEHINT;
	public static String PACKAGE;
	public static String PACKAGEBODY;
	public static String SINGLEPACKAGEBODY;
	public static String PACKAGEERROR;
	public static String PACKAGEPROCEDURE;
	public static String PACKAGEFUNCTION;
	public static String PACKAGESTATEMENT;
	public static String PARAMETER;
	public static String PARTITION;
	public static String PARTITIONDEFINITION;
	public static String PERMISSION;
	public static String PLAN;
	public static String PRIMARYKEY;
	public static String PRIMARYKEYINDEX;
	public static String PROCEDURE;
	public static String PROFILE;
	public static String PUBLICGROUP;
	public static String PRIVILEGE;
	public static String REDOLOGGROUP;
	public static String REMOTESERVER;
	public static String REMOTESERVERLOGIN;
	public static String RETURNPARAMETER;
	public static String ROLE;
	public static String ROLLBACKSEGMENT;
	public static String RULE;
	public static String RULEBIND;
	public static String SCHEMA;
	public static String SEGMENT;
	public static String SEQUENCE;
	public static String GENERATOR;
	public static String SERVERROLE;
	public static String SERVERTRIGGER;
	public static String SHADOW;
	public static String STOGROUP;
	public static String STORAGE;
	public static String STOREDOUTLINE;
	public static String STRUCTUREDTYPE;
	public static String SUBPARTITION;
	public static String SYMMETRICKEY;
	public static String SYNONYM;
	public static String SYSTEM;
	public static String SYSTEMCONFIGURATION;
	public static String SYSTEMINDEX;
	public static String SYSTEMPERMISSION;
	public static String SYSTEMTABLE;
	public static String TABLE;
	public static String TABLESPACE;
	public static String TABLESPACECONTAINER;
	public static String TABLESPACEQUOTA;
	public static String THRESHOLD;
	public static String TRIGGER;
	public static String TYPE;
	public static String TYPEBODY;
	public static String UNIQUEKEY;
	public static String UNIQUEKEYINDEX;
	public static String USER;
	public static String USERDEFINEDDATATYPE;
	public static String DOMAIN;
	public static String USERMESSAGE;
	public static String USERMESSAGETEXT;
	public static String VIEW;
	public static String OBJECTPERMISSION;
	public static String XMLSCHEMA;
	
	/**
	 * Returns the value of the public static field whose name matches fieldName after
	 * upper-casing. Any reflection failure yields a marker string instead of an exception, but a
	 * null fieldName throws NullPointerException from toUpperCase, which is not caught.
	 */
	public static String getStringByFiled(String fieldName){
		Class<ETMessages> etmclass = ETMessages.class;
		try {
			Field field = etmclass.getField(fieldName.toUpperCase(Locale.ENGLISH));
			// The null target is allowed because the fields are static.
			return (String) field.get(null);
		} catch (SecurityException | NoSuchFieldException  
				           | IllegalArgumentException | IllegalAccessException e) {
			// Uses the original, not upper-cased, name, e.g. an unknown "foo" yields "!foo!".
			return "!" + fieldName + "!";
		}

	}

}
