/*
 * Turns batches of executed SQL fragments into a map from object identifiers to CREATE, DROP or
 * ALTER, and passes that map to the cache manager for one datasource from a background job.
 * processStatements walks the fragments in order: USE replaces the default catalog, SYBASE
 * sp_adduser and sp_dropuser calls become user entries, and the remaining statements are
 * classified by getDDLState and getObjectType before their names are extracted. Names are
 * qualified from the statement, from an index's table, or from the default catalog and schema.
 * Table changes and some creates also add indexes, keys or a missing schema looked up from the
 * server.
 */
package com.lanronia.talon.core.cachemanager;

import com.lanronia.common.datasource.core.support.IETDatasource;
import com.lanronia.common.datasource.logging.ETLogFactory;
import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbconnection.ServerVersion;
import com.lanronia.dbobject.facilities.actions.Action;
import com.lanronia.dbobject.facilities.actions.ActionManager;
import com.lanronia.dbobject.facilities.actions.ActionResult;
import com.lanronia.dbobject.generic.EnumActionName;
import com.lanronia.dbobject.generic.EnumObjectType;
import com.lanronia.dbobject.generic.EnumPopulationType;
import com.lanronia.dbobject.generic.ForeignKey;
import com.lanronia.dbobject.generic.GenericFactory;
import com.lanronia.dbobject.generic.Index;
import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.dbobject.generic.ObjectRoot;
import com.lanronia.dbobject.generic.ObjectRuntimeException;
import com.lanronia.dbobject.generic.PrimaryKeyIndex;
import com.lanronia.dbobject.generic.Table;
import com.lanronia.dbobject.generic.UniqueKeyIndex;
import com.lanronia.dbobject.translator.FactoryTranslator;
import com.lanronia.dbobject.translator.Translator;
import com.lanronia.objectindex.ObjectIdentifierRecord;
import com.lanronia.sqlengine.SQLFragmentExecutionListener;
import com.lanronia.talon.core.ETTalonContributorsProvider;
import com.lanronia.talon.core.ETTalonCorePlugin;
import com.lanronia.talon.core.contentproviders.IETDBContentProvider;
import com.lanronia.talon.core.sqlassist.objectengine.ETLookupEngineFactory;
import com.lanronia.talon.core.sqlassist.objectengine.IETLookupEngine;
import com.lanronia.talon.core.sqlassist.util.ETModelUtil;
import com.lanronia.talon.core.sqlassist.util.SQLAssistUtils;
import com.lanronia.talon.core.support.ETConfigurationManager;
import com.idera.sql.model.commands.ifaces.IDrop;
import com.idera.sql.model.commands.ifaces.IDropTarget;
import com.idera.sql.model.commands.ifaces.IUseStatement;
import com.idera.sql.model.commands.ifaces.alter.IAlterIndex;
import com.idera.sql.model.commands.ifaces.alter.IAlterOutline;
import com.idera.sql.model.commands.ifaces.alter.IAlterRole;
import com.idera.sql.model.commands.ifaces.alter.IAlterTable;
import com.idera.sql.model.commands.ifaces.alter.IAlterTrigger;
import com.idera.sql.model.commands.ifaces.create.IOracleJava;
import com.idera.sql.model.ifaces.ISQLFragment;
import com.idera.sql.model.infrastructure.EnumFragmentType;
import com.idera.sql.model.infrastructure.EnumSQLTypes;
import com.idera.sql.model.commands.ifaces.ITableReference;
import com.idera.sql.model.commands.ifaces.create.ICreateIndex;
import com.idera.sql.parsingframework.ifaces.ITokenDescriptor;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Receives each batch of executed fragments as a SQLFragmentExecutionListener. One instance keeps
 * its default catalog across batches, because every USE statement overwrites that field and later
 * batches start from the changed value.
 */
@SuppressWarnings({"unchecked", "restriction"})
public class CacheObjectSniffer implements SQLFragmentExecutionListener {

	/**
	 * DDL state types:  CREATE, DROP, ALTER
	 * Reordering these constants changes their ordinal() values and compareTo ordering.
	 */
	public enum DDLState {
		/**
		 * These states are the values in the map given to the cache manager. An ALTER that carries
		 * a rename clause is never recorded as ALTER: it becomes DROP of the old name and CREATE
		 * of the new name.
		 */
		CREATE,
		DROP,
		ALTER
	}

	/** The logging object */
	private static Log log = ETLogFactory.getLog(ETTalonCorePlugin
			.getDefault(), CacheObjectSniffer.class);
	
	// Routine names are compared case-insensitively in checkExecCommand, and only for EXECUTE
	// statements on EnumServerType.SYBASE. The add routine yields a CREATE of a USER object and
	// the drop routine yields a DROP.
	public static final String ADD_USER = "sp_adduser";
	public static final String DROP_USER = "sp_dropuser";
	// stripDelimiters only looks for a trailing quote after it has removed a leading one.
	public static final String SINGLE_QUOTE = "'";
	
	// Fixed at construction. It selects the per-server branches in exec handling, object type
	// mapping, catalog resolution and dependency lookups.
	private EnumServerType serverType;
	// Starts as the constructor's catalog and is replaced by the database name of each non-empty
	// USE statement. The new value applies to the statements that follow, in this batch and in
	// later ones.
	private String defaultCatalog; 
	// Holds the first entry of the provider's schema path for the default catalog, or null.
	// getSchema uses it only for types where shouldUseDefaultSchema is true, and USE statements do
	// not change it.
	private String defaultSchema;
	// Keys the cache update in fragmentsExecuted and every ETConfigurationManager lookup made
	// while gathering dependencies.
	private String datasourceID;
	// Server-specific helper whose getExactName normalizes every name, schema and catalog read
	// from the parsed SQL.
	private ETModelUtil modelUtil;
	
	// Throws IllegalArgumentException for a null or disconnected provider. Otherwise it takes the
	// server type, datasource id and name helper from the provider's native datasource.
	public CacheObjectSniffer(IETDBContentProvider contentProvider, String catalog) {
		if (contentProvider == null || !contentProvider.isConnected()) {
			throw new IllegalArgumentException();
		}
		this.serverType = contentProvider.getNativeDatasource().getServerType();
		this.defaultCatalog = catalog;
		// Example: a schema path of {A, B} gives the default schema A. A null or empty path leaves
		// it null, so unqualified names get no schema.
		String[] schemaPath = contentProvider.getSchemaPath(defaultCatalog);
		this.defaultSchema = schemaPath != null && schemaPath.length > 0 ? schemaPath[0] : null; 
		this.datasourceID = contentProvider.getUniqueIdentifier();
		modelUtil = ETModelUtil.getInstance(serverType,contentProvider.getNativeDatasource().getServerVersion());
	}
	
	// Builds a sniffer from a server type and version alone, without a content provider. The type
	// is looked up again from its numeric value before the model helper is chosen.
	public CacheObjectSniffer(EnumServerType serverType, ServerVersion serverVersion, String catalog) {
		this.serverType = serverType;
		this.defaultCatalog = catalog;
		modelUtil = ETModelUtil.getInstance(EnumServerType.get(serverType.getValue()),serverVersion);
	}

	@Override
	public void fragmentsExecuted(final List<ISQLFragment> executedFragments) {
		if (executedFragments == null) {
			throw new IllegalArgumentException();
		}
		Job sniffingJob = new Job(ETMessages.CacheObjectSniffer_0) {
			protected IStatus run(IProgressMonitor monitor) {
				// The job reports OK status whatever the map holds, including an empty map.
				Map<ObjectIdentifier, DDLState> objectIdentifiersMap = processStatements(executedFragments);
				IETCacheManager manager = ETTalonContributorsProvider.getContributorsProvider().getCacheManager();
				manager.cacheObjects(datasourceID, objectIdentifiersMap);
				return Status.OK_STATUS;
			}
		};
		// As a system job it is kept out of the normal progress display, and schedule() queues it
		// to run asynchronously.
		sniffingJob.setSystem(true);
		sniffingJob.schedule();
	}
	
	/**
	 * Common support for single or multiple target fragments.
	 */
	public Map<ObjectIdentifier, DDLState> processStatements(List<ISQLFragment> executedStatements) {
		// A LinkedHashMap keeps entries in the order in which statements, and then their
		// dependencies, were processed.
		Map<ObjectIdentifier, DDLState> objectIdsMap = new LinkedHashMap<ObjectIdentifier, DDLState>();
		for (ISQLFragment executedStatement : executedStatements) {
			// A USE statement adds no object of its own. An empty database name leaves the current
			// catalog unchanged.
			if (executedStatement.getType() == EnumFragmentType.USE) {
				String catalog = ((IUseStatement)executedStatement).getDatabaseName();
				if (!StringUtils.isEmpty(catalog)) {
					defaultCatalog = catalog;
				}
				continue;
			}
			// A handled EXECUTE call has already put its user entry in the map, so normal
			// classification is skipped.
			if (checkExecCommand(objectIdsMap, executedStatement)) {
				continue;
			}
			DDLState state = getDDLState(executedStatement.getType());
			EnumObjectType objectType = getObjectType(executedStatement);
			// Statements that are not DDL, or whose object type is not tracked (for example
			// CREATEUSER on ORACLE or SQLSERVER), add nothing.
			if (state == null || objectType == null) {
				continue;
			}
			switch (state) {
			case DROP:
				// if a drop statement, need to iterate through all drop targets to get their name
				for (ISQLFragment fragment : ((IDrop)executedStatement).getDropTargets()) {
					// Each drop target is resolved separately, so a statement that drops two
					// objects yields entries for both objects and for their dependencies.
					objectIdsMap.putAll(getFragmentExtractedObjects(fragment,objectType,state));
				}
				break;
			case ALTER:
				// renames are handled by alter commands, which expose the new object name as a sub-fragment indicating a drop/create operation
				ISQLFragment renameClause = getRenameClause(executedStatement, objectType);
				// A null rename clause turns this into a plain ALTER of the named object.
				objectIdsMap.putAll(getFragmentExtractedObjects(executedStatement,renameClause,objectType,state));
				break;
			// Reached only for CREATE, since DROP and ALTER are handled above.
			default:
				objectIdsMap.putAll(getFragmentExtractedObjects(executedStatement,objectType,state));
				break;
			}
		}
		return objectIdsMap;
	}
	
	
	// Returns true only when a SYBASE EXECUTE of either user routine yields a usable name. In that
	// case the USER identifier has already been put in the map, under the default catalog and with
	// no schema. The name comes from the second call variable when there are two or more,
	// otherwise from the only one. After whitespace is filtered out, a lone token is used as it is
	// and a three-token variable uses its third token. Example: exec sp_adduser 'u1' gives USER u1
	// as CREATE.
	private boolean checkExecCommand(Map<ObjectIdentifier, DDLState> objectIdsMap, ISQLFragment executedStatement) {
		boolean isExec = false;
		if (serverType == EnumServerType.SYBASE) {
			if (executedStatement.getType() == EnumFragmentType.EXECUTE) {
				ISQLFragment callCommand = executedStatement.getFragment(EnumFragmentType.CALLCOMMANDOBJECTCLAUSE);
				String token = callCommand != null ? callCommand.getTokenByTypeValue(EnumSQLTypes.ROUTINE) : null;
				if (StringUtils.isNotEmpty(token)	&&  
						(ADD_USER.equalsIgnoreCase(token)	||	DROP_USER.equalsIgnoreCase(token))) {
					ISQLFragment[] variables = callCommand.getFragments(EnumFragmentType.CALLCOMMANDVARIABLE);
					ISQLFragment schemaFrag = null;
					if (variables.length == 1) {
						schemaFrag = variables[0];
					} else if (variables.length > 1) {
						schemaFrag = variables[1];
					}
					if (schemaFrag != null) {
						List<ITokenDescriptor> tokens = schemaFrag.getTokens();
						ITokenDescriptor[] toks = SQLAssistUtils.filterWS(tokens.toArray(new ITokenDescriptor[tokens.size()]));
						ITokenDescriptor schemaToken = null;
						if (toks.length == 1) {
							schemaToken = toks[0];
						} else if (toks.length == 3) {
							schemaToken = toks[2];
						}
						if (schemaToken != null && StringUtils.isNotEmpty(schemaToken.getValue())) {
							String schema = stripDelimiters(schemaToken.getValue());
							DDLState state = ADD_USER.equalsIgnoreCase(token) ? DDLState.CREATE : DDLState.DROP;
							objectIdsMap.put(buildObjectId(EnumObjectType.USER, null, defaultCatalog, null, schema), state);
							isExec = true;
						}
					}
				}
			}
		}
		return isExec;
	}
	
	// Example: 'u1' becomes u1, while u1' stays u1'. The caller has already checked that the value
	// is non-empty, so name is never null here.
	private String stripDelimiters(String name) {
		if (name.startsWith(SINGLE_QUOTE)) {
			name = name.substring(1);
			if (name.endsWith(SINGLE_QUOTE)) {
				name = name.substring(0,name.length()-1);
			}
		}
		return name;
	}
	

	// Convenience overload for statements that have no rename clause, such as CREATE and each DROP
	// target.
	private Map<ObjectIdentifier, DDLState> getFragmentExtractedObjects(ISQLFragment objectFragment, 
			EnumObjectType objectType, DDLState state) {
		return getFragmentExtractedObjects(objectFragment, null, objectType, state);
	}
	
	/**
	 * @return a map of the affected object with an associated performed operation, plus its dependencies if any
	 */
	private Map<ObjectIdentifier, DDLState> getFragmentExtractedObjects(ISQLFragment objectFragment, ISQLFragment renameClauseFragment, 
			EnumObjectType objectType, DDLState state) {
		Map<ObjectIdentifier, DDLState> objectIdsFromFragment = new LinkedHashMap<ObjectIdentifier, DDLState>();
		// For an index on SYBASE or SQLSERVER the parent table supplies catalog and schema.
		// Otherwise both are read from the fragment, and the default schema is applied only where
		// shouldUseDefaultSchema allows it.
		ObjectIdentifier parentObjectId = getParentObjectIdentifier(state,objectType,objectFragment);
		String catalog = parentObjectId != null ? parentObjectId.getCatalog() : getCatalog(objectFragment);
		String schema = parentObjectId != null ? parentObjectId.getSchema() : getSchema(objectFragment,shouldUseDefaultSchema(objectType));
		String name = getObjectName(objectFragment);
		String newName = null;
		if (renameClauseFragment != null) {
			// The rename clause exposes the new name as its object token, which is normalized like
			// any other name.
			newName = getExactName(renameClauseFragment.getObject().getValue());
		}
		ObjectIdentifier objectId = buildObjectId(objectType, parentObjectId, catalog, schema,name);
		// buildObjectId returns null for a null name, so newObjectId is null unless a rename
		// clause was given. Example: renaming table T1 to T2 records T1 as DROP along with its
		// known indexes and keys, then T2 as CREATE with the dependencies read back from the
		// server.
		ObjectIdentifier newObjectId = buildObjectId(objectType, parentObjectId, catalog, schema,newName);
		// A fragment whose name cannot be resolved contributes nothing, not even dependencies.
		if (objectId != null) {
			if (newObjectId == null) {
				objectIdsFromFragment.put(objectId,state);
				objectIdsFromFragment.putAll(getObjectDependencies(objectId,state));
			} else {
				objectIdsFromFragment.put(objectId,DDLState.DROP);
				objectIdsFromFragment.putAll(getObjectDependencies(objectId,DDLState.DROP));
				objectIdsFromFragment.put(newObjectId, DDLState.CREATE);
				objectIdsFromFragment.putAll(getObjectDependencies(newObjectId, DDLState.CREATE));
			}
		}
		return objectIdsFromFragment;
	}
	
	private String getObjectName(ISQLFragment objectFragment) {
		String name;
		// CREATESCHEMA fragments carry the new schema's name in their schema slot, so the name is
		// read from there when that slot is present.
		if (objectFragment.getType() == EnumFragmentType.CREATESCHEMA && objectFragment.getSchema() != null) {
			name = objectFragment.getSchema().getValue();
		} else {
			name = objectFragment.getObject().getValue();// could be only part of the actual name.
		}
		return getExactName(name);
	}
	
	// Returns null when name is null, and callers treat that as no object. Catalog, schema and
	// parent may each be null and are stored as they are.
	private ObjectIdentifier buildObjectId(EnumObjectType objectType, ObjectIdentifier parentObjectId,
			String catalog, String schema, String name) {
		ObjectIdentifier objectId = null;
		if (name != null) {
			objectId= GenericFactory.eINSTANCE.createObjectIdentifier();
			objectId.setType_(objectType);
			objectId.setCatalog(catalog);
			objectId.setSchema(schema);
			objectId.setParent(parentObjectId);
			objectId.setName(name);
		}
		return objectId;
	}
	
	// Only TABLE, INDEX, STOREDOUTLINE, TRIGGER and ROLE alters are inspected, each after a cast
	// to the matching alter interface. Any other type, or an empty clause array, yields null, so
	// the statement is recorded as a plain ALTER.
	private ISQLFragment getRenameClause(ISQLFragment executedStatement, EnumObjectType objectType) {
		ISQLFragment[] renameClauses = null;
		if(objectType == EnumObjectType.TABLE) {
			IAlterTable alterTable = (IAlterTable)executedStatement;
			renameClauses = alterTable.getRenameClause();
		}
		if(objectType == EnumObjectType.INDEX) {
			IAlterIndex alterIndex = (IAlterIndex)executedStatement;
			renameClauses = alterIndex.getRenameClause();
		}
		if(objectType == EnumObjectType.STOREDOUTLINE) {
			IAlterOutline alterOutline = (IAlterOutline)executedStatement;
			renameClauses = alterOutline.getRenameClause();
		}
		if(objectType == EnumObjectType.TRIGGER) {
			IAlterTrigger alterTrigger = (IAlterTrigger)executedStatement;
			renameClauses = alterTrigger.getRenameClause();
		}
		if(objectType == EnumObjectType.ROLE) {
			IAlterRole alterRole = (IAlterRole)executedStatement;
			renameClauses = alterRole.getRenameClause();
		}
		if (renameClauses != null && renameClauses.length != 0) {
			return renameClauses[renameClauses.length-1]; // take the last rename clause
		}
		return null;
	}
	
	private DDLState getDDLState(EnumFragmentType type) {
		// Classifies purely by fragment kind. A statement is processed only when both this method
		// and getObjectType return non-null.
		switch (type) {
		case DROPRULE:
		case DROPALIAS:
		case DROPPROCEDURE:
		case DROPDEFAULT:
		case DROPDATATYPE:
		case DROPCLUSTER:
		case DROPDATABASE:
		case DROPDATABASELINK:
		case DROPDIRECTORY:
		case DROPFUNCTION:
		case DROPINDEX:
		case DROPJAVA:
		case DROPLIBRARY:
		case DROPMATERIALIZEDVIEW:
		case DROPMATERIALIZEDVIEWLOG:
		case DROPOUTLINE:
		case DROPPACKAGE:
		case DROPPROFILE:
		case DROPROLE:
		case DROPROLLBACKSEGMENT:
		case DROPSEQUENCE:
		case DROPSYNONYM:
		case DROPTABLE:
		case DROPTABLESPACE:
		case DROPTRIGGER:
		case DROPTYPE:
		case DROPTYPEBODY:
		case DROPUSER:
		case DROPVIEW:
		case DROPSCHEMA:
		case DROPNODEGROUP:
		case DROPEVENTMONITOR:
		case DROPBUFFERPOOL:
		case DROPEXCEPTION:
		case DROPSHADOW:
			return DDLState.DROP;
		case ALTERCLUSTER:
		case ALTERFUNCTION:
		case ALTERINDEX:
		case ALTERMATERIALIZEDVIEW:
		case ALTERMATERIALIZEDVIEWLOG:
		case ALTEROUTLINE:
		case ALTERPACKAGE:
		case ALTERPROCEDURE:
		case ALTERPROFILE:
		case ALTERROLE:
		case ALTERROLLBACKSEGMENT:
		case ALTERSEQUENCE:
		case ALTERTABLE:
		case ALTERTABLESPACE:
		case ALTERTRIGGER:
		case ALTERTYPE:
		case ALTERUSER:
		case ALTERVIEW:
		case ALTEREXCEPTION:
			return DDLState.ALTER;
		case CREATEDEFAULT:
		case CREATERULE:
		case CREATEPROCEDURE:
		case CREATETABLE:
		case CREATEBUFFERPOOL:
		case CREATEEVENTMONITOR:
		case CREATENODEGROUP:
		case CREATECLUSTER:
		case CREATEDATABASE:
		case CREATEDATABASELINK:
		case CREATEDIRECTORY:
		case CREATEFUNCTION:
		case CREATEINDEX:
		case CREATEJAVA:
		case CREATELIBRARY:
		case CREATEMATERIALIZEDVIEW:
		case CREATEMATERIALIZEDVIEWLOG:
		case CREATEOUTLINE:
		case CREATEPACKAGE:
		case CREATEPACKAGEBODY:
		case CREATEPROFILE:
		case CREATEROLE:
		case CREATEROLLBACKSEGMENT:
		case CREATESCHEMA:
		case CREATESEQUENCE:
		case CREATESYNONYM:
		case CREATEALIAS:
		case CREATETABLESPACE:
		case CREATETRIGGER:
		case CREATETYPE:
		case CREATETYPEBODY:
		case CREATEUSER:
		case CREATEVIEW:
		case CREATEDATATYPE:
		case CREATEDOMAIN:
		case CREATEEXCEPTION:
		case CREATEGENERATOR:
		case CREATESHADOW:
			return DDLState.CREATE;
		}
		// Returned for every fragment type not listed above, including queries and other non-DDL
		// statements.
		return null;
	}
	
	private EnumObjectType getObjectType(ISQLFragment fragment) {
		EnumFragmentType fragmentType = fragment.getType();
		// users created or altered on Oracle and SQL Server are not tracked
		if ((serverType == EnumServerType.ORACLE || serverType == EnumServerType.SQLSERVER) && (fragmentType == EnumFragmentType.CREATEUSER	|| fragmentType == EnumFragmentType.ALTERUSER)) {
			return null;
		}
		EnumObjectType objectType = null;
		// Several fragment kinds map to one object type. For example, CREATEDATATYPE and
		// CREATEDOMAIN both give USERDEFINEDDATATYPE, and CREATEGENERATOR gives SEQUENCE.
		switch (fragmentType) {
		case DROPRULE:
		case CREATERULE:
			objectType = EnumObjectType.RULE;
			break;
		case DROPALIAS:
		case CREATEALIAS:
			objectType = EnumObjectType.ALIAS;
			break;
		case DROPPROCEDURE:
		case ALTERPROCEDURE:
		case CREATEPROCEDURE:
			objectType = EnumObjectType.PROCEDURE;
			break;
		case DROPDEFAULT:
		case CREATEDEFAULT:
			objectType = EnumObjectType.DEFAULT;
			break;
		case DROPDATATYPE:
		case CREATEDATATYPE:
		case CREATEDOMAIN:
			objectType = EnumObjectType.USERDEFINEDDATATYPE;
			break;
		case DROPCLUSTER:
		case ALTERCLUSTER:
		case CREATECLUSTER:
			objectType = EnumObjectType.CLUSTER;
			break;
		case DROPDATABASE:
		case CREATEDATABASE:
			objectType = EnumObjectType.DATABASE;
			break;
		case DROPDATABASELINK:
		case CREATEDATABASELINK:
			objectType = EnumObjectType.DATABASELINK;
			break;
		case DROPDIRECTORY:
		case CREATEDIRECTORY:
			objectType = EnumObjectType.DIRECTORY;
			break;
		case DROPFUNCTION:
		case ALTERFUNCTION:
		case CREATEFUNCTION:
			objectType = EnumObjectType.FUNCTION;
			break;
		case DROPINDEX:
		case ALTERINDEX:
		case CREATEINDEX:
			objectType = EnumObjectType.INDEX;
			break;
		case DROPJAVA:
		case CREATEJAVA:
			// The object type follows the file kind declared in the Java statement. A kind other
			// than the three handled here leaves the type null, so the statement is skipped.
			IOracleJava javaFrag = (IOracleJava)fragment;
			switch (javaFrag.getJavaFileType()) {
			case SOURCE:
				objectType = EnumObjectType.JAVASOURCE;
				break;
			case RESOURCE:
				objectType = EnumObjectType.JAVARESOURCE;
				break;
			case CLASS:
				objectType = EnumObjectType.JAVACLASS;
				break;
			}
			break;
		case DROPLIBRARY:
		case CREATELIBRARY:
			objectType = EnumObjectType.LIBRARY;
			break;
		case DROPMATERIALIZEDVIEW:
		case ALTERMATERIALIZEDVIEW:
		case CREATEMATERIALIZEDVIEW:
			objectType = EnumObjectType.MATERIALIZEDVIEW;
			break;
		case DROPMATERIALIZEDVIEWLOG:
		case ALTERMATERIALIZEDVIEWLOG:
		case CREATEMATERIALIZEDVIEWLOG:
			objectType = EnumObjectType.MATERIALIZEDVIEWLOG;
			break;
		case DROPOUTLINE:
		case ALTEROUTLINE:
		case CREATEOUTLINE:
			objectType = EnumObjectType.STOREDOUTLINE;
			break;
		case DROPPACKAGE:
		case ALTERPACKAGE:
		case CREATEPACKAGE:
			objectType = EnumObjectType.PACKAGE;
			break;
		case DROPPROFILE:
		case ALTERPROFILE:
		case CREATEPROFILE:
			objectType = EnumObjectType.PROFILE;
			break;
		case DROPROLE:
		case ALTERROLE:
		case CREATEROLE:
			objectType = EnumObjectType.ROLE;
			break;
		case DROPROLLBACKSEGMENT:
		case ALTERROLLBACKSEGMENT:
		case CREATEROLLBACKSEGMENT:
			objectType = EnumObjectType.ROLLBACKSEGMENT;
			break;
		case DROPSEQUENCE:
		case ALTERSEQUENCE:
		case CREATESEQUENCE:
			objectType = EnumObjectType.SEQUENCE;
			break;
		case DROPSYNONYM:
		case CREATESYNONYM:
			objectType = EnumObjectType.SYNONYM;
			break;
		case DROPTABLE:
		case ALTERTABLE:
		case CREATETABLE:
			objectType = EnumObjectType.TABLE;
			break;
		case DROPTABLESPACE:
		case ALTERTABLESPACE:
		case CREATETABLESPACE:
			objectType = EnumObjectType.TABLESPACE;
			break;
		case DROPTRIGGER:
		case ALTERTRIGGER:
		case CREATETRIGGER:
			objectType = EnumObjectType.TRIGGER;
			break;
		case DROPTYPE:
		case ALTERTYPE:
		case CREATETYPE:
			// The choice depends on the numeric server type value: 1 gives STRUCTUREDTYPE, 4, 11
			// and 13 give USERDEFINEDDATATYPE, and any other value gives TYPE.
			switch (serverType.getValue()) {
			case 1:
				objectType = EnumObjectType.STRUCTUREDTYPE;
				break;
			case 4:
			case 11:
			case 13:
				objectType = EnumObjectType.USERDEFINEDDATATYPE;
				break;
			default:
				objectType = EnumObjectType.TYPE;
				break;
			}
			break;
		case DROPTYPEBODY:
		case CREATETYPEBODY:
			objectType = EnumObjectType.TYPEBODY;
			break;
		case DROPUSER:
		case ALTERUSER:
		case CREATEUSER:
			objectType = EnumObjectType.USER;
			break;
		case DROPVIEW:
		case ALTERVIEW:
		case CREATEVIEW:
			objectType = EnumObjectType.VIEW;
			break;
		case DROPSCHEMA:
		case CREATESCHEMA:
			objectType = EnumObjectType.SCHEMA;
			break;
		case DROPNODEGROUP:
		case CREATENODEGROUP:
			objectType = EnumObjectType.NODEGROUP;
			break;
		case DROPEVENTMONITOR:
		case CREATEEVENTMONITOR:
			objectType = EnumObjectType.EVENTMONITOR;
			break;
		case DROPBUFFERPOOL:
		case CREATEBUFFERPOOL:
			objectType = EnumObjectType.BUFFERPOOL;
			break;
		case CREATEPACKAGEBODY:
			objectType = EnumObjectType.PACKAGEBODY;
			break;
		case CREATEEXCEPTION:
		case ALTEREXCEPTION:
		case DROPEXCEPTION:
			objectType = EnumObjectType.DATABASEEXCEPTION;
			break;
		case CREATEGENERATOR:
			objectType = EnumObjectType.SEQUENCE;
			break;
		case CREATESHADOW:
		case DROPSHADOW:
			objectType = EnumObjectType.SHADOW;
			break;
		}
		// Null for any fragment type not handled in the switch.
		return objectType;
	}

	/**
	 * Tells whether objects of the given type are qualified with the default schema
	 * when no schema is given in the statement.
	 * @param objectType - type of the object
	 * @return false for the listed object types, true otherwise
	 */
	private boolean shouldUseDefaultSchema(EnumObjectType objectType){
		// Compares the object type's numeric value. For the listed values getSchema leaves an
		// unqualified name without a schema.
		switch (objectType.getValue()) {
		case 2:
		case 5:
		case 10:
		case 12:
		case 26:
		case 30:
		case 31:
		case 39:
		case 42:
		case 68:
			return false;
		default:
			return true;
		}
	}

	/**
	 * Identifies the dependencies of the provided object, with specified
	 * DDL operation.
	 * @param objectIdentifier - object whose dependencies are analyzed
	 * @param ddlState - what kind of DDL operation was performed
	 * @return map of object identifiers to DDL states
	 */
	private Map<ObjectIdentifier,DDLState> getObjectDependencies(ObjectIdentifier objectIdentifier, DDLState ddlState){
		Map<ObjectIdentifier,DDLState> objectDependeciesIds = new LinkedHashMap<ObjectIdentifier,DDLState>();
		// For tables, an ALTER both drops the currently indexed dependencies and adds those read
		// back from the server, so the cached indexes and keys are refreshed. DROP only removes
		// them and CREATE only adds them.
		if (objectIdentifier.getType_() == EnumObjectType.TABLE){
			//gather table dependencies
			if (ddlState == DDLState.ALTER || ddlState == DDLState.DROP){
				//if we are dropping the table - gather current dependencies for drop
				objectDependeciesIds.putAll(getTableDependenciesToDelete(objectIdentifier));
			}
			if (ddlState == DDLState.CREATE || ddlState == DDLState.ALTER){
				//if we are creating the table - gather current dependencies for add in case we need them
				//for other tables, in foreign constraints
				objectDependeciesIds.putAll(getTableDependenciesToAdd(objectIdentifier));	
			}
		}
		// For a CREATE of a schema-qualified object on ORACLE, DB2 or SQLSERVER, the lookup engine
		// is asked whether the schema is already known. If it returns null or nothing, a SCHEMA
		// identifier is added as CREATE.
		if ((serverType == EnumServerType.ORACLE || serverType == EnumServerType.DB2 || serverType == EnumServerType.SQLSERVER) 
				&& ddlState == DDLState.CREATE && objectIdentifier.getSchema() != null){
			IETLookupEngine lookupEngine = ETLookupEngineFactory.getEngine();
			IETDatasource datasource = ETConfigurationManager.getDatasourcebyID(datasourceID);
			// When the datasource id cannot be resolved, or the datasource has no server data, no
			// schema check is made.
			if (datasource != null && datasource.getData() != null){
				String catalog = null;
				// Only SQLSERVER sets a catalog on the probe, falling back to the default catalog.
				// On the other servers the catalog is left null.
				if (serverType == EnumServerType.SQLSERVER){
					catalog = (objectIdentifier.getCatalog() != null) ? getExactName(objectIdentifier.getCatalog()) : defaultCatalog;
				}
				// The probe is built without a type. SCHEMA is set only when the probe itself is
				// kept as the result entry.
				ObjectIdentifier objectId = GenericFactory.eINSTANCE.createObjectIdentifier();
				objectId.setName(getExactName(objectIdentifier.getSchema()));
				objectId.setCatalog(catalog);
				Collection<ObjectIdentifierRecord> objs = lookupEngine.getSchema((ServerIdentifier)datasource.getData(), objectId);
				if (objs == null || objs.isEmpty()){
					objectId.setType_(EnumObjectType.SCHEMA);
					objectDependeciesIds.put(objectId, DDLState.CREATE);
				}
			}
		}
		return objectDependeciesIds;
	}
	
	/**
	 * Identifies the dependencies of the provided table that will be deleted upon execution of the 
	 * current statement.
	 * @param tableIdentifier - table with its identifying information
	 * @return map of object identifiers to a respective DDL state
	 */
	private Map<ObjectIdentifier,DDLState> getTableDependenciesToDelete(ObjectIdentifier tableIdentifier){
		// Early exits return the shared immutable empty map. Callers only copy the result with
		// putAll.
		Map<ObjectIdentifier,DDLState> tableDependeciesIds = Collections.emptyMap();
		if (tableIdentifier == null || tableIdentifier.getType_() != EnumObjectType.TABLE ){
			return tableDependeciesIds;
		}					
		IETDatasource datasource = ETConfigurationManager.getDatasourcebyID(datasourceID);
		if (datasource == null || datasource.getData() == null){
			return tableDependeciesIds;
		}
		tableDependeciesIds = new LinkedHashMap<ObjectIdentifier,DDLState>();
		IETLookupEngine lookupEngine = ETLookupEngineFactory.getEngine();
		// The schema filter is either a one-element list or null when the table has no schema. The
		// catalog is passed exactly as stored in the identifier.
		List<ObjectIdentifierRecord> indexes = lookupEngine.getIndexes((ServerIdentifier)datasource.getData(), 
				tableIdentifier.getCatalog(), tableIdentifier.getSchema() != null ? 
						Collections.singletonList(tableIdentifier.getSchema()) : null
				, tableIdentifier.getName());
		for (ObjectIdentifierRecord index : indexes) {
			// Every index the lookup engine reports for the table is marked DROP, followed by
			// every foreign key from the second query.
			tableDependeciesIds.put(index.getObjectIdentifier(), DDLState.DROP);
		}
		List<ObjectIdentifierRecord> foreignKeys = lookupEngine.getForeignKeys((ServerIdentifier)datasource.getData(), 
				tableIdentifier.getCatalog(), tableIdentifier.getSchema() != null ? 
						Collections.singletonList(tableIdentifier.getSchema()) : null, tableIdentifier.getName(), true);
		for (ObjectIdentifierRecord foreignKey : foreignKeys) {
			tableDependeciesIds.put(foreignKey.getObjectIdentifier(), DDLState.DROP);		
		}
		return tableDependeciesIds;
	}
	
	/**
	 * Identifies the dependencies of the table that will be added upon execution of the DDL command.
	 * @param tableIdentifier - table that will be added
	 * @return map of object identifiers to a respective DDL state
	 */
	private Map<ObjectIdentifier,DDLState> getTableDependenciesToAdd(ObjectIdentifier tableIdentifier){
		Map<ObjectIdentifier,DDLState> tableDependeciesIds = Collections.emptyMap();
		if (tableIdentifier == null || tableIdentifier.getType_() != EnumObjectType.TABLE ){
			return tableDependeciesIds;
		}					
		IETDatasource datasource = ETConfigurationManager.getDatasourcebyID(datasourceID);
		if (datasource == null || datasource.getData() == null){
			return tableDependeciesIds;
		}
		// The datasource's server identifier is used both to find the action and to run it, so
		// changing its catalog below affects this lookup.
		ServerIdentifier serverIdentifier = (ServerIdentifier)datasource.getData();
		// A missing POPULATE_EXISTING action for tables yields the empty map.
		Action action = ActionManager.getAction(serverIdentifier,EnumObjectType.TABLE, 
				EnumActionName.POPULATE_EXISTING);
		if (action == null) {
			return tableDependeciesIds;
		}
		
		// The action is configured through named options: a translator with no requested
		// properties, population type USED_BY, and the four dependency types to fetch.
		Translator translator = FactoryTranslator.create(serverIdentifier, EnumObjectType.TABLE);
		translator.clearAllRequestedProperties();
		action.getOptionSet().setOption("PopulateExistingTranslator", translator);
		action.getOptionSet().setOption("PopulateExistingType", EnumPopulationType.USED_BY);
		ArrayList<EnumObjectType> typesToPopulate = new ArrayList<EnumObjectType>();
		typesToPopulate.add(EnumObjectType.INDEX);
		typesToPopulate.add(EnumObjectType.PRIMARYKEYINDEX);
		typesToPopulate.add(EnumObjectType.UNIQUEKEYINDEX);
		typesToPopulate.add(EnumObjectType.FOREIGNKEY);
		action.getOptionSet().setOption("PopulateExistingDependencyObjectTypes", typesToPopulate);
		// The shared server identifier's catalog is switched to the table's catalog for the action
		// and restored right after execute returns. A table without a catalog runs under the
		// identifier's current catalog.
		boolean switchCatalog = tableIdentifier.getCatalog() != null;
		String oldCatalog = serverIdentifier.getCatalog();
		if (switchCatalog) {
			serverIdentifier.setCatalog(tableIdentifier.getCatalog());
		}
		ActionResult actionResult = action.execute(Collections.singletonList(tableIdentifier));
		if (switchCatalog) {
			serverIdentifier.setCatalog(oldCatalog);
		}
		boolean success = actionResult.getSuccess();
		// Exceptions in the result are only logged when their cause is an ObjectRuntimeException
		// wrapping an SQLException. Other causes are ignored, and none of them change the success
		// flag.
		if (actionResult.getExceptions() != null) {
			for (Object e : actionResult.getExceptions()) {
				Throwable t = ((Exception)e).getCause();
				if (t instanceof ObjectRuntimeException && t.getCause() instanceof SQLException) {
					t.printStackTrace();
					log.error(t.getMessage(),null);					
				}
			}
		}
		// On success, each output root is treated as a Table and its primary keys, unique keys,
		// indexes and foreign keys are recorded as CREATE, in that order. On failure or null
		// output the empty map is returned.
		if (success){
			Collection<ObjectRoot> resultList = actionResult.getOutput();
			if (resultList != null){
				tableDependeciesIds = new LinkedHashMap<ObjectIdentifier,DDLState>();
				for (ObjectRoot root : resultList){
					for (PrimaryKeyIndex primaryKey : ((Table)root).getPrimaryKeyConstraints()){
						tableDependeciesIds.put(primaryKey.getObjectIdentifier(), DDLState.CREATE);						
					}
					for (UniqueKeyIndex uniqueKey : (((Table)root).getUniqueKeyConstraints())){
						tableDependeciesIds.put(uniqueKey.getObjectIdentifier(), DDLState.CREATE);						
					}
					for (Index index : ((Table)root).getIndexes()){
						tableDependeciesIds.put(index.getObjectIdentifier(), DDLState.CREATE);						
					}
					for (ForeignKey foreignKey : ((Table)root).getForeignKeyConstraints()){
						tableDependeciesIds.put(foreignKey.getObjectIdentifier(), DDLState.CREATE);						
					}
				}
			}
		}
		return tableDependeciesIds;
	}	
	
	/**
	 * Retrieves the exact name of the string representation of an object name found in the
	 * parsed sql statement.
	 * @param initialName - object name as found in the parsed statement
	 * @return the exact name of the object
	 */
	private String getExactName(String initialName){
		// A null name passes straight through without reaching the helper.
		String name = null;
		if (initialName != null){
			name = modelUtil.getExactName(initialName);
		}
		return name;
	}
		
	/**
	 * Retrieves the catalog of the object from the representation found in the parsed statement
	 * based on the server type.
	 * @param frag - the parsed statement
	 * @return the catalog of the object
	 */
	private String getCatalog(ISQLFragment frag){
		String catalog = null;
		// Only server type values 4, 5 and 6 give a catalog; any other value yields null. For 4
		// and 5, an explicit catalog is used only when a non-empty schema part is also present,
		// otherwise the default catalog is used. For 6, the schema part is taken as the catalog,
		// falling back to the default. Example: with value 4, a fragment with catalog a and schema
		// b gives a.
		switch (serverType.getValue()) {
		case 4:
		case 5:
			catalog = (frag.getCatalog() != null && 
				(frag.getSchema() != null) && !StringUtils.isEmpty(frag.getSchema().getValue())) ?
						frag.getCatalog().getValue() : defaultCatalog;
			break;
		case 6:
			catalog = (frag.getSchema() != null) ? frag.getSchema().getValue() : defaultCatalog;
			break;
		}		
		return getExactName(catalog);
	}
	
	/**
	 * Retrieves the schema of the object form the parsed statement.
	 * @param frag - the parsed statement
	 * @param useDefault - should the default schema be used if schema is not found
	 * @return the schema of the object
	 */
	private String getSchema(ISQLFragment frag, boolean useDefault){
		String schema = null;
		// A CREATESCHEMA fragment never supplies its own schema part, because getObjectName
		// already uses it as the new schema's name. Example: an unqualified table gets the default
		// schema when useDefault is true, and null when it is false.
		if (frag.getType() != EnumFragmentType.CREATESCHEMA &&
				frag.getSchema() != null && !StringUtils.isEmpty(frag.getSchema().getValue())){
			schema = frag.getSchema().getValue();
		}
		else{
			schema = useDefault ? defaultSchema : null;
		}
		return getExactName(schema);
	}	

	/**
	 * Retrieves the identifier of the table an index statement refers to, for Sybase and SQL Server.
	 * @param state - the DDL operation of the statement
	 * @param type - type of the object in the statement
	 * @param fragment - the parsed statement
	 * @return the identifier of the indexed table, or null if there is none
	 */
	private ObjectIdentifier getParentObjectIdentifier(DDLState state, EnumObjectType type, ISQLFragment fragment){
		ObjectIdentifier parentObjectId = null;
		if (type == EnumObjectType.INDEX
				&& (serverType == EnumServerType.SYBASE || serverType == EnumServerType.SQLSERVER)){
			ITableReference indexedTable = null;
			ITokenDescriptor indexedTableToken = null;
			// The fragment is cast according to the state: an ICreateIndex for CREATE, a single
			// IDropTarget for DROP and an IAlterIndex for ALTER.
			switch (state) {
			case CREATE:
				indexedTable = ((ICreateIndex)fragment).getIndexedTable();
				break;
			case DROP:
				indexedTable = ((IDropTarget)fragment).getReferencedTable();
				indexedTableToken = ((IDropTarget)fragment).getTable();
				break;
			case ALTER:
				indexedTable = ((IAlterIndex)fragment).getIndexedTable();
				break;
			default:
				break;
			}
			// A full table reference qualifies itself, and its schema falls back to the default
			// schema when it is missing.
			if (indexedTable != null){
				parentObjectId = GenericFactory.eINSTANCE.createObjectIdentifier();
				parentObjectId.setType_(EnumObjectType.TABLE);
				parentObjectId.setCatalog(getCatalog(indexedTable));
				parentObjectId.setSchema(getSchema(indexedTable, true));
				parentObjectId.setName(getExactName(indexedTable.getTableName().getValue()));
			}
			else if (indexedTableToken != null){
				//only the table name token is known - take catalog and schema from the drop statement
				IDropTarget dropTarget = (IDropTarget)fragment;
				// Catalog and schema read from the drop target become the parent's, and only the
				// name comes from the table token.
				parentObjectId = GenericFactory.eINSTANCE.createObjectIdentifier();
				parentObjectId.setType_(EnumObjectType.TABLE);
				parentObjectId.setCatalog(getCatalog(dropTarget));
				parentObjectId.setSchema(getSchema(dropTarget, true));
				parentObjectId.setName(getExactName(indexedTableToken.getValue()));
			}
		}
		// Null for non-index types, for other server types, or for an index statement without a
		// table. The caller then qualifies the object from the fragment itself.
		return parentObjectId;
	}
}
