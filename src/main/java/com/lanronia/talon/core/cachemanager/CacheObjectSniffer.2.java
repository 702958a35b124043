package com.lanronia.talon.core.cachemanager;

import com.lanronia.common.datasource.core.support.IETDatasource;
import com.lanronia.common.datasource.logging.ETLogFactory;
import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbconnection.ServerIdentifier;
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
import com.lanronia.talon.core.ETTalonCorePlugin;
import com.lanronia.talon.core.sqlassist.objectengine.ETLookupEngineFactory;
import com.lanronia.talon.core.sqlassist.objectengine.IETLookupEngine;
import com.lanronia.talon.core.sqlassist.util.ETModelUtil;
import com.lanronia.talon.core.support.ETConfigurationManager;
import com.idera.sql.model.commands.ifaces.IDropTarget;
import com.idera.sql.model.commands.ifaces.ITableReference;
import com.idera.sql.model.commands.ifaces.alter.IAlterIndex;
import com.idera.sql.model.commands.ifaces.create.ICreateIndex;
import com.idera.sql.model.ifaces.ISQLFragment;
import com.idera.sql.model.infrastructure.EnumFragmentType;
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

@SuppressWarnings({"unchecked", "restriction"})
public class CacheObjectSniffer implements SQLFragmentExecutionListener{
	/**
	 * DDL state types:  CREATE, DROP, ALTER
	 */
	public enum DDLState {
		CREATE, DROP, ALTER
	};
	/** The logging object */
	private static Log log = ETLogFactory.getLog(ETTalonCorePlugin.getDefault(), CacheObjectSniffer.class);
	private EnumServerType serverType;
	private String defaultCatalog;
	private String defaultSchema;
	private String datasourceID;
	private ETModelUtil modelUtil;

	/**
	 * Tells whether objects of the given type are qualified with the default schema
	 * when no schema is given in the statement.
	 * @param objectType - type of the object
	 * @return false for the listed object types, true otherwise
	 */
	private boolean shouldUseDefaultSchema(EnumObjectType objectType){
		// Object types with these numeric codes never get the default schema when the statement
		// names none.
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
		// Insertion order is kept so dependencies come out in the order they were gathered. If an
		// identifier compares equal to one already present, it keeps its first position but takes
		// the later state. For ALTER, the CREATE pass runs after the DROP pass, so its state wins.
		Map<ObjectIdentifier,DDLState> objectDependeciesIds = new LinkedHashMap<ObjectIdentifier,DDLState>();
		if (objectIdentifier.getType_() == EnumObjectType.TABLE){
			//gather table dependencies
			if (ddlState == DDLState.ALTER || ddlState == DDLState.DROP){
				//if we are dropping the table - gather current dependencies for drop
				objectDependeciesIds.putAll(getTableDependenciesToDelete(objectIdentifier));
			}
			// ALTER runs both passes: existing indexes and keys are first marked DROP, then the
			// table's current ones are marked CREATE.
			if (ddlState == DDLState.CREATE || ddlState == DDLState.ALTER){
				//if we are creating the table - gather current dependencies for add in case we need them
				//for other tables, in foreign constraints
				objectDependeciesIds.putAll(getTableDependenciesToAdd(objectIdentifier));	
			}
		}
		// A CREATE with an explicit schema on these servers may imply a new schema. If the lookup
		// finds no such schema, a SCHEMA identifier is added as CREATE.
		if ((serverType == EnumServerType.ORACLE || serverType == EnumServerType.DB2 || serverType == EnumServerType.SQLSERVER) 
				&& ddlState == DDLState.CREATE && objectIdentifier.getSchema() != null){
			IETLookupEngine lookupEngine = ETLookupEngineFactory.getEngine();
			IETDatasource datasource = ETConfigurationManager.getDatasourcebyID(datasourceID);
			if (datasource != null && datasource.getData() != null){
				String catalog = null;
				// Only SQL Server looks the schema up within a catalog; other servers pass a null
				// catalog.
				if (serverType == EnumServerType.SQLSERVER){
					// A catalog given in the statement takes precedence over the default catalog.
					catalog = (objectIdentifier.getCatalog() != null) ? getExactName(objectIdentifier.getCatalog()) : defaultCatalog;
				}
				ObjectIdentifier objectId = GenericFactory.eINSTANCE.createObjectIdentifier();
				objectId.setName(getExactName(objectIdentifier.getSchema()));
				objectId.setCatalog(catalog);
				Collection<ObjectIdentifierRecord> objs = lookupEngine.getSchema((ServerIdentifier)datasource.getData(), objectId);
				if (objs == null || objs.isEmpty()){
					// The type is set only when the identifier is returned as a dependency.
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
		// The early returns give an immutable empty map, so callers must copy the result (as
		// putAll does) rather than add to it.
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
		List<ObjectIdentifierRecord> indexes = lookupEngine.getIndexes((ServerIdentifier)datasource.getData(), 
				tableIdentifier.getCatalog(), tableIdentifier.getSchema() != null ? 
						Collections.singletonList(tableIdentifier.getSchema()) : null
				, tableIdentifier.getName());
		for (ObjectIdentifierRecord index : indexes) {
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
		// The early returns give an immutable empty map, so callers must copy the result rather
		// than add to it.
		Map<ObjectIdentifier,DDLState> tableDependeciesIds = Collections.emptyMap();
		if (tableIdentifier == null || tableIdentifier.getType_() != EnumObjectType.TABLE ){
			return tableDependeciesIds;
		}					
		IETDatasource datasource = ETConfigurationManager.getDatasourcebyID(datasourceID);
		if (datasource == null || datasource.getData() == null){
			return tableDependeciesIds;
		}
		ServerIdentifier serverIdentifier = (ServerIdentifier)datasource.getData();
		Action action = ActionManager.getAction(serverIdentifier,EnumObjectType.TABLE, 
				EnumActionName.POPULATE_EXISTING);
		if (action == null) {
			return tableDependeciesIds;
		}
		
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
		boolean switchCatalog = tableIdentifier.getCatalog() != null;
		String oldCatalog = serverIdentifier.getCatalog();
		if (switchCatalog) {
			serverIdentifier.setCatalog(tableIdentifier.getCatalog());
		}
		// The action works against the server identifier's current catalog. The identifier belongs
		// to the datasource, so it is pointed at the table's catalog only for this call and then
		// set back. Otherwise later users of the datasource would see the table's catalog.
		ActionResult actionResult = action.execute(Collections.singletonList(tableIdentifier));
		if (switchCatalog) {
			serverIdentifier.setCatalog(oldCatalog);
		}
		boolean success = actionResult.getSuccess();
		// Only failures caused by an ObjectRuntimeException wrapping an SQLException are logged;
		// other exceptions are dropped silently. Success is decided by getSuccess alone.
		if (actionResult.getExceptions() != null) {
			for (Object e : actionResult.getExceptions()) {
				Throwable t = ((Exception)e).getCause();
				if (t instanceof ObjectRuntimeException && t.getCause() instanceof SQLException) {
					t.printStackTrace();
					log.error(t.getMessage(),null);					
				}
			}
		}
		if (success){
			Collection<ObjectRoot> resultList = actionResult.getOutput();
			if (resultList != null){
				tableDependeciesIds = new LinkedHashMap<ObjectIdentifier,DDLState>();
				for (ObjectRoot root : resultList){
					// Every output root is cast to Table, so the action must return tables only.
					// Primary keys, unique keys, indexes and foreign keys are added in that order.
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
		// A null name is passed through without consulting modelUtil.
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
		// Only server codes 4, 5 and 6 yield a catalog; any other server type gets null.
		switch (serverType.getValue()) {
		case 4:
		case 5:
			// A catalog written in the statement is used only when a non-empty schema is also
			// written; otherwise the default catalog applies.
			catalog = (frag.getCatalog() != null && 
				(frag.getSchema() != null) && !StringUtils.isEmpty(frag.getSchema().getValue())) ?
						frag.getCatalog().getValue() : defaultCatalog;
			break;
		case 6:
			// For this server type the schema part of the name is taken as the catalog.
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
		// For CREATE SCHEMA the fragment's schema is ignored. An empty schema value counts as
		// absent, so either case falls back to the default schema or null.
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
		// Only index statements on Sybase and SQL Server get a parent table; everything else
		// returns null. Each cast below assumes the fragment matches its DDL state.
		if (type == EnumObjectType.INDEX
				&& (serverType == EnumServerType.SYBASE || serverType == EnumServerType.SQLSERVER)){
			ITableReference indexedTable = null;
			ITokenDescriptor indexedTableToken = null;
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
			// A resolved table reference is preferred. The bare table token is used only when a
			// DROP gives no reference.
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
				parentObjectId = GenericFactory.eINSTANCE.createObjectIdentifier();
				parentObjectId.setType_(EnumObjectType.TABLE);
				parentObjectId.setCatalog(getCatalog(dropTarget));
				parentObjectId.setSchema(getSchema(dropTarget, true));
				parentObjectId.setName(getExactName(indexedTableToken.getValue()));
			}
		}
		return parentObjectId;
	}
}
