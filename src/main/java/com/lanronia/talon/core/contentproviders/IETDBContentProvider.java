/*
 * Declares the database-specific operations of a content provider, on top of the generic content
 * provider and SQL-assist contracts. It covers filling tree elements by type, catalog and schema
 * or from a parent node, building DDL and datatype text, and tracking the current and default
 * catalog. It also covers creating, running, cancelling and querying SQL engine units, which are
 * passed around as untyped objects. Further members handle session options, consumer and path
 * strings, and catalog and schema caches that can be set, read with or without population, and
 * cleared.
 */
package com.lanronia.talon.core.contentproviders;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.dbconnection.SessionOptions;
import com.lanronia.dbobject.facilities.objectpopulation.framework.filters.Filter;
import com.lanronia.dbobject.generic.DatatypeContainer;
import com.lanronia.dbobject.generic.ObjectRoot;
import com.lanronia.sqlengine.BatchInfoCollection;
import com.lanronia.sqlengine.DataStorage;
import com.lanronia.sqlengine.EngineUnit;
import com.lanronia.talon.core.contentprovider.IETSchemaPathProvider;
import com.lanronia.talon.core.db.IETProcedureRequest;
import com.lanronia.talon.core.db.IETSQLRequest;
import com.lanronia.talon.core.db.IETSQLRequestParent;
import com.lanronia.talon.core.model.IETPresentationElement;
import com.lanronia.talon.core.model.tree.IETTreeNode;
import com.lanronia.talon.core.sqlassist.models.ISQLAssistProvider;
import com.lanronia.talon.core.support.IETContentProvider;

import java.util.Collection;

public interface IETDBContentProvider extends IETContentProvider, ISQLAssistProvider
{
	/**
	 * Fuller overload that also takes an element name and a collection of filters.
	 */
	public Object[] getPopulation( ETElementTypeEnum elementType, String catalogName, String schemaName, String elementName, Collection filters );
	
	public Object[] getPopulation( ETElementTypeEnum elementType, String catalogName, String schemaName );

	public Object[] getPopulationFromParent(IETTreeNode parent);

	public String generateObjectDDL( IETTreeNode node );
	
	public String getDatatypeDescription( DatatypeContainer dtContainer );
	
	public String getCurrentCatalog();

	public String getDefaultCatalog();

	public void setCurrentCatalog( String newCatalog );
	
	/**
	 * This and the next overload differ only in request type, so the compiler picks one from the
	 * argument's static type.
	 */
	public EngineUnit addSQLEngineRequest( IETSQLRequest request );
	
	public EngineUnit addSQLEngineRequest( IETProcedureRequest request );
	
	public void cancelSQLEngineRequest( Object engine );
		
	public void removeSQLEngine( Object engine );
	
	public DataStorage getSQLEngineData( Object engine );
	
	public BatchInfoCollection getSQLEngineBatchInfo( Object engine );
	
	public SessionOptions getSessionOptions( IETSQLRequestParent parent );
	
	public void setSessionOptions( IETSQLRequestParent parent );
	
	public boolean isSQLEngineRunning( Object engine );
	
	public EngineUnit addSQLEngine( IETSQLRequestParent parent );
	
	public boolean isSQLEngineCreated( Object engine );
	
	public void setCurrentConsumer( IETPresentationElement consumer );
	
	public String getProviderPath();

	public String getConsumerPath( IETTreeNode node );
	
	public String getSQLEnginePath( Object engine );
	
	public void setCachedCatalogs( Collection<ObjectRoot> catalogs );
	
	public Collection<ObjectRoot> getCachedCatalogs( boolean doPopulate );
	
	public String[] getCachedCatalogNames( boolean doPopulate );
	
	public void setCachedSchemas( Collection<ObjectRoot> schemas );
	
	public Collection<ObjectRoot> getCachedSchemas( boolean doPopulate );
	
	public String[] getCachedSchemaNames( boolean doPopulate );
	
	/**
	 * This overloads the boolean version; a null argument can only bind here, since a primitive
	 * boolean cannot take null.
	 */
	public Collection<ObjectRoot> getCachedSchemas( String catalogName );
	
	/**
	 * As with getCachedSchemas, a null argument resolves to this String overload rather than the
	 * boolean one.
	 */
	public String[] getCachedSchemaNames( String catalogName );
	
	public Collection<Filter> getFiltersFromFilterManager( ETElementTypeEnum elementType );
	
	public boolean hasCachedSchemas();
	
	public boolean hasCachedCatalogs();

	public IETSchemaPathProvider getSchemaPathProvider();

	public void setSchemaPathProvider(IETSchemaPathProvider provider);
	
	public void clearCatalogCache();

	public void clearSchemaCache();

	/**
	 * It has no public modifier, but interface methods are public anyway.
	 */
	void registerContributedModelListeners();
	
}
