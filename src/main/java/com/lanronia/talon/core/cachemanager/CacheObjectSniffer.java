package com.lanronia.talon.core.cachemanager;

import com.lanronia.common.datasource.logging.ETLogFactory;
import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbconnection.ServerVersion;
import com.lanronia.dbobject.generic.EnumObjectType;
import com.lanronia.dbobject.generic.GenericFactory;
import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.sqlengine.SQLFragmentExecutionListener;
import com.lanronia.talon.core.ETTalonContributorsProvider;
import com.lanronia.talon.core.ETTalonCorePlugin;
import com.lanronia.talon.core.contentproviders.IETDBContentProvider;
import com.lanronia.talon.core.sqlassist.util.ETModelUtil;
import com.lanronia.talon.core.sqlassist.util.SQLAssistUtils;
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
import com.idera.sql.parsingframework.ifaces.ITokenDescriptor;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class CacheObjectSniffer implements SQLFragmentExecutionListener {

	public enum DDLState {
		CREATE,
		DROP,
		ALTER
	}

	private static Log log = ETLogFactory.getLog(ETTalonCorePlugin
			.getDefault(), CacheObjectSniffer.class);
	
	public static final String ADD_USER = "sp_adduser";
	public static final String DROP_USER = "sp_dropuser";
	public static final String SINGLE_QUOTE = "'";
	
	private EnumServerType serverType;
	private String defaultCatalog; 
	private String defaultSchema;
	private String datasourceID;
	private ETModelUtil modelUtil;
	private static int[] $SWITCH_TABLE$com$lanronia$talon$core$cachemanager$CacheObjectSniffer$DDLState;
	private static int[] $SWITCH_TABLE$com$idera$sql$model$infrastructure$EnumFragmentType;
	private static int[] $SWITCH_TABLE$com$idera$sql$model$commands$ifaces$create$IOracleJava$EnumJavaFileType;
	
	/**
	 * Requires a connected provider and throws IllegalArgumentException otherwise. The default
	 * schema is the first entry of the schema path for the catalog, or null when that path is null
	 * or empty.
	 */
	public CacheObjectSniffer(IETDBContentProvider contentProvider, String catalog) {
		if (contentProvider == null || !contentProvider.isConnected()) {
			throw new IllegalArgumentException();
		}
		this.serverType = contentProvider.getNativeDatasource().getServerType();
		this.defaultCatalog = catalog;
		String[] schemaPath = contentProvider.getSchemaPath(defaultCatalog);
		this.defaultSchema = schemaPath != null && schemaPath.length > 0 ? schemaPath[0] : null; 
		this.datasourceID = contentProvider.getUniqueIdentifier();
		modelUtil = ETModelUtil.getInstance(serverType,contentProvider.getNativeDatasource().getServerVersion());
	}
	
	/**
	 * This constructor leaves datasourceID and defaultSchema null. The server type is looked up
	 * again by its value before it is passed to ETModelUtil.
	 */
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
				Map<ObjectIdentifier, DDLState> objectIdentifiersMap = processStatements(executedFragments);
				IETCacheManager manager = ETTalonContributorsProvider.getContributorsProvider().getCacheManager();
				manager.cacheObjects(datasourceID, objectIdentifiersMap);
				return Status.OK_STATUS;
			}
		};
		// A system job runs in the background without showing in the progress UI. The resulting
		// map goes to the cache manager under this sniffer's datasource ID.
		sniffingJob.setSystem(true);
		sniffingJob.schedule();
	}
	
	/**
	 * Common support for single or multiple target fragments.
	 */
	public Map<ObjectIdentifier, DDLState> processStatements(List<ISQLFragment> executedStatements) {
		Map<ObjectIdentifier, DDLState> objectIdsMap = new LinkedHashMap<ObjectIdentifier, DDLState>();
		for (ISQLFragment executedStatement : executedStatements) {
			// A USE statement changes the catalog for every later statement, and for later calls
			// too, because the field is overwritten. A USE with an empty database name leaves the
			// current catalog unchanged.
			if (executedStatement.getType() == EnumFragmentType.USE) {
				String catalog = ((IUseStatement)executedStatement).getDatabaseName();
				if (!StringUtils.isEmpty(catalog)) {
					defaultCatalog = catalog;
				}
				continue;
			}
			// A Sybase user procedure call is fully handled here. Any other statement falls
			// through to the DDL mapping below.
			if (checkExecCommand(objectIdsMap, executedStatement)) {
				continue;
			}
			DDLState state = getDDLState(executedStatement.getType());
			EnumObjectType objectType = getObjectType(executedStatement);
			// A statement is skipped unless its fragment type appears both in getDDLState and in
			// getObjectType.
			if (state == null || objectType == null) {
				continue;
			}
			switch (state) {
			case DROP:
				// if a drop statement, need to iterate through all drop targets to get their name
				for (ISQLFragment fragment : ((IDrop)executedStatement).getDropTargets()) {
					objectIdsMap.putAll(getFragmentExtractedObjects(fragment,objectType,state));
				}
				break;
			case ALTER:
				// renames are handled by alter commands, which expose the new object name as a sub-fragment indicating a drop/create operation
				ISQLFragment renameClause = getRenameClause(executedStatement, objectType);
				objectIdsMap.putAll(getFragmentExtractedObjects(executedStatement,renameClause,objectType,state));
				break;
			default:
				objectIdsMap.putAll(getFragmentExtractedObjects(executedStatement,objectType,state));
				break;
			}
		}
		return objectIdsMap;
	}
	
	
	/**
	 * Only for Sybase EXECUTE calls to sp_adduser or sp_dropuser, matched without regard to case.
	 * They record a USER identifier, CREATE for add and DROP for drop, in the current default
	 * catalog. Returns true only when a name was found.
	 */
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
					// With two or more arguments the second is used; with exactly one argument
					// that one is used.
					if (variables.length == 1) {
						schemaFrag = variables[0];
					} else if (variables.length > 1) {
						schemaFrag = variables[1];
					}
					if (schemaFrag != null) {
						List<ITokenDescriptor> tokens = schemaFrag.getTokens();
						ITokenDescriptor[] toks = SQLAssistUtils.filterWS(tokens.toArray(new ITokenDescriptor[tokens.size()]));
						ITokenDescriptor schemaToken = null;
						// After whitespace is removed, a single token is taken as the name, and of
						// three tokens the third is. Any other count records nothing, and the
						// statement then goes through normal handling.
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
	
	/**
	 * Removes one leading quote, and then one trailing quote only if there was a leading one. For
	 * example 'bob' and 'bob both become bob, while bob' is returned unchanged.
	 */
	private String stripDelimiters(String name) {
		if (name.startsWith(SINGLE_QUOTE)) {
			name = name.substring(1);
			if (name.endsWith(SINGLE_QUOTE)) {
				name = name.substring(0,name.length()-1);
			}
		}
		return name;
	}
	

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
		// When a parent identifier exists, its catalog and schema take the place of those read
		// from the fragment.
		ObjectIdentifier parentObjectId = getParentObjectIdentifier(state,objectType,objectFragment);
		String catalog = parentObjectId != null ? parentObjectId.getCatalog() : getCatalog(objectFragment);
		String schema = parentObjectId != null ? parentObjectId.getSchema() : getSchema(objectFragment,shouldUseDefaultSchema(objectType));
		String name = getObjectName(objectFragment);
		String newName = null;
		// A rename is recorded as a DROP of the old name and a CREATE of the new one. Both names
		// share the same parent, catalog and schema, and each brings its own dependencies.
		if (renameClauseFragment != null) {
			newName = getExactName(renameClauseFragment.getObject().getValue());
		}
		ObjectIdentifier objectId = buildObjectId(objectType, parentObjectId, catalog, schema,name);
		ObjectIdentifier newObjectId = buildObjectId(objectType, parentObjectId, catalog, schema,newName);
		// A null object name means nothing is recorded for this fragment, and any rename target is
		// ignored with it.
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
		// For CREATE SCHEMA the schema token is the object's name, when one is present.
		if (objectFragment.getType() == EnumFragmentType.CREATESCHEMA && objectFragment.getSchema() != null) {
			name = objectFragment.getSchema().getValue();
		} else {
			name = objectFragment.getObject().getValue();// could be only part of the actual name.
		}
		return getExactName(name);
	}
	
	private ObjectIdentifier buildObjectId(EnumObjectType objectType, ObjectIdentifier parentObjectId,
			String catalog, String schema, String name) {
		ObjectIdentifier objectId = null;
		// Returns null when the name is null, and callers use that to mean no object.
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
	
	/**
	 * Only tables, indexes, stored outlines, triggers and roles can carry a rename. The cast
	 * assumes the statement is the alter interface for that type. When there are several rename
	 * clauses, the last one gives the final name.
	 */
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
	
	// case labels index the switch table built for EnumFragmentType
	private DDLState getDDLState(EnumFragmentType type) {
		switch ($SWITCH_TABLE$com$idera$sql$model$infrastructure$EnumFragmentType()[type.ordinal()]) {
		case 191:
		case 192:
		case 193:
		case 194:
		case 196:
		case 197:
		case 199:
		case 200:
		case 202:
		case 203:
		case 204:
		case 206:
		case 207:
		case 209:
		case 210:
		case 212:
		case 213:
		case 214:
		case 215:
		case 216:
		case 217:
		case 219:
		case 220:
		case 221:
		case 223:
		case 224:
		case 225:
		case 226:
		case 227:
		case 235:
		case 236:
		case 239:
		case 240:
		case 1219:
		case 1226:
			return DDLState.DROP;
		case 246:
		case 250:
		case 251:
		case 254:
		case 255:
		case 257:
		case 258:
		case 259:
		case 260:
		case 262:
		case 263:
		case 264:
		case 269:
		case 270:
		case 271:
		case 272:
		case 273:
		case 274:
		case 1218:
			return DDLState.ALTER;
		case 286:
		case 289:
		case 291:
		case 293:
		case 294:
		case 295:
		case 296:
		case 302:
		case 305:
		case 306:
		case 308:
		case 310:
		case 313:
		case 315:
		case 316:
		case 317:
		case 318:
		case 321:
		case 322:
		case 323:
		case 325:
		case 326:
		case 327:
		case 328:
		case 329:
		case 332:
		case 333:
		case 334:
		case 335:
		case 337:
		case 338:
		case 339:
		case 340:
		case 342:
		case 909:
		case 1200:
		case 1201:
		case 1205:
			return DDLState.CREATE;
		}
		return null;
	}
	
	private EnumObjectType getObjectType(ISQLFragment fragment) {
		EnumFragmentType fragmentType = fragment.getType();
		// users created or altered on Oracle and SQL Server are not tracked
		if ((serverType == EnumServerType.ORACLE || serverType == EnumServerType.SQLSERVER) && (fragmentType == EnumFragmentType.CREATEUSER	|| fragmentType == EnumFragmentType.ALTERUSER)) {
			return null;
		}
		EnumObjectType objectType = null;
		switch ($SWITCH_TABLE$com$idera$sql$model$infrastructure$EnumFragmentType()[fragmentType.ordinal()]) {
		case 191:
		case 289:
			objectType = EnumObjectType.RULE;
			break;
		case 192:
		case 333:
			objectType = EnumObjectType.ALIAS;
			break;
		case 193:
		case 259:
		case 291:
			objectType = EnumObjectType.PROCEDURE;
			break;
		case 194:
		case 286:
			objectType = EnumObjectType.DEFAULT;
			break;
		case 196:
		case 342:
		case 909:
			objectType = EnumObjectType.USERDEFINEDDATATYPE;
			break;
		case 197:
		case 246:
		case 302:
			objectType = EnumObjectType.CLUSTER;
			break;
		case 199:
		case 305:
			objectType = EnumObjectType.DATABASE;
			break;
		case 200:
		case 306:
			objectType = EnumObjectType.DATABASELINK;
			break;
		case 202:
		case 308:
			objectType = EnumObjectType.DIRECTORY;
			break;
		case 203:
		case 250:
		case 310:
			objectType = EnumObjectType.FUNCTION;
			break;
		case 204:
		case 251:
		case 313:
			objectType = EnumObjectType.INDEX;
			break;
		case 206:
		case 315:
			IOracleJava javaFrag = (IOracleJava)fragment;
			// Any Java file type not listed leaves the object type null, so the statement is
			// skipped.
			switch ($SWITCH_TABLE$com$idera$sql$model$commands$ifaces$create$IOracleJava$EnumJavaFileType()[javaFrag.getJavaFileType().ordinal()]) {
			case 1:
				objectType = EnumObjectType.JAVASOURCE;
				break;
			case 2:
				objectType = EnumObjectType.JAVARESOURCE;
				break;
			case 3:
				objectType = EnumObjectType.JAVACLASS;
				break;
			}
			break;
		case 207:
		case 316:
			objectType = EnumObjectType.LIBRARY;
			break;
		case 209:
		case 254:
		case 317:
			objectType = EnumObjectType.MATERIALIZEDVIEW;
			break;
		case 210:
		case 255:
		case 318:
			objectType = EnumObjectType.MATERIALIZEDVIEWLOG;
			break;
		case 212:
		case 257:
		case 321:
			objectType = EnumObjectType.STOREDOUTLINE;
			break;
		case 213:
		case 258:
		case 322:
			objectType = EnumObjectType.PACKAGE;
			break;
		case 214:
		case 260:
		case 325:
			objectType = EnumObjectType.PROFILE;
			break;
		case 215:
		case 262:
		case 326:
			objectType = EnumObjectType.ROLE;
			break;
		case 216:
		case 263:
		case 327:
			objectType = EnumObjectType.ROLLBACKSEGMENT;
			break;
		case 217:
		case 264:
		case 329:
			objectType = EnumObjectType.SEQUENCE;
			break;
		case 219:
		case 332:
			objectType = EnumObjectType.SYNONYM;
			break;
		case 220:
		case 269:
		case 293:
			objectType = EnumObjectType.TABLE;
			break;
		case 221:
		case 270:
		case 334:
			objectType = EnumObjectType.TABLESPACE;
			break;
		case 223:
		case 271:
		case 335:
			objectType = EnumObjectType.TRIGGER;
			break;
		case 224:
		case 272:
		case 337:
			// The same fragment types map to a different object type depending on the server type
			// value.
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
		case 225:
		case 338:
			objectType = EnumObjectType.TYPEBODY;
			break;
		case 226:
		case 273:
		case 339:
			objectType = EnumObjectType.USER;
			break;
		case 227:
		case 274:
		case 340:
			objectType = EnumObjectType.VIEW;
			break;
		case 235:
		case 328:
			objectType = EnumObjectType.SCHEMA;
			break;
		case 236:
		case 296:
			objectType = EnumObjectType.NODEGROUP;
			break;
		case 239:
		case 295:
			objectType = EnumObjectType.EVENTMONITOR;
			break;
		case 240:
		case 294:
			objectType = EnumObjectType.BUFFERPOOL;
			break;
		case 323:
			objectType = EnumObjectType.PACKAGEBODY;
			break;
		case 1200:
		case 1218:
		case 1219:
			objectType = EnumObjectType.DATABASEEXCEPTION;
			break;
		case 1201:
			objectType = EnumObjectType.SEQUENCE;
			break;
		case 1205:
		case 1226:
			objectType = EnumObjectType.SHADOW;
			break;
		}
		return objectType;
	}
}
