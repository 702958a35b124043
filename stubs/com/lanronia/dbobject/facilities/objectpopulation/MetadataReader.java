// Stand-in for the product's object layer: reads catalogs, schemas, tables, views, columns, keys, indexes, permissions and routines from JDBC DatabaseMetaData.
package com.lanronia.dbobject.facilities.objectpopulation;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbobject.facilities.objectpopulation.framework.filters.Clause;
import com.lanronia.dbobject.facilities.objectpopulation.framework.filters.Filter;
import com.lanronia.dbobject.generic.Column;
import com.lanronia.dbobject.generic.ColumnsContainer;
import com.lanronia.dbobject.generic.Datatype;
import com.lanronia.dbobject.generic.EnumObjectType;
import com.lanronia.dbobject.generic.EnumParameterType;
import com.lanronia.dbobject.generic.EnumPopulationType;
import com.lanronia.dbobject.generic.FactoryObjectRoot;
import com.lanronia.dbobject.generic.ForeignKey;
import com.lanronia.dbobject.generic.Function;
import com.lanronia.dbobject.generic.Index;
import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.dbobject.generic.ObjectPermission;
import com.lanronia.dbobject.generic.ObjectRoot;
import com.lanronia.dbobject.generic.ObjectRuntimeException;
import com.lanronia.dbobject.generic.Parameter;
import com.lanronia.dbobject.generic.PrimaryKeyIndex;
import com.lanronia.dbobject.generic.ReturnParameter;
import com.lanronia.dbobject.generic.Routine;
import com.lanronia.dbobject.generic.Table;
import com.lanronia.dbobject.generic.UniqueKeyIndex;
import com.lanronia.dbobject.generic.View;
import com.lanronia.dbobject.generic.properties.EnumTranslatorProperties;
import com.lanronia.dbobject.translator.Translator;
import com.lanronia.dbobject.translator.properties.EnumColumnProperties;
import com.lanronia.dbobject.translator.properties.EnumFunctionProperties;
import com.lanronia.dbobject.translator.properties.EnumProcedureProperties;
import com.lanronia.dbobject.translator.properties.EnumTableProperties;
import com.lanronia.dbobject.translator.properties.EnumViewProperties;

/**
 * Names are handed to the driver as escaped search patterns and the rows are then matched by name
 * ignoring case (this drops wildcard hits; case rules stay the server's). On MySQL/MariaDB a
 * catalog is a database and there are no schemas: an identifier's schema stands for its catalog,
 * and without either the server identifier's current catalog is used.
 */
class MetadataReader {
	private static final EnumSet<EnumObjectType> ALL_DEPENDENTS = EnumSet.of(EnumObjectType.PRIMARYKEYINDEX,
			EnumObjectType.UNIQUEKEYINDEX, EnumObjectType.INDEX, EnumObjectType.FOREIGNKEY, EnumObjectType.OBJECTPERMISSION);

	private final ServerIdentifier server;
	private final DBPopulation population;
	private DatabaseMetaData metaData;

	MetadataReader(ServerIdentifier server, DBPopulation population) {
		this.server = server;
		this.population = population;
	}

	List<ObjectRoot> find(EnumObjectType type, List<Filter> filters, EnumPopulationType populationType, Translator translator) throws SQLException {
		List<ObjectIdentifier> criteria = new ArrayList<ObjectIdentifier>();
		List<Clause> clauses = new ArrayList<Clause>();
		for (Filter filter : filters) {
			if (filter == null)
				continue;
			if (filter.getObjectIdentifier() != null)
				criteria.add(filter.getObjectIdentifier());
			else
				clauses.add(filter.getClause());
		}
		if (criteria.isEmpty())
			criteria.add(new ObjectIdentifier());

		List<ObjectRoot> result = new ArrayList<ObjectRoot>();
		Set<ObjectIdentifier> seen = new HashSet<ObjectIdentifier>();
		for (ObjectIdentifier criterion : criteria) {
			EnumObjectType listType = type != null ? type : criterion.getType();
			for (ObjectRoot object : list(listType, criterion)) {
				population.checkCancelled();
				if (!seen.add(object.getObjectIdentifier()) || !matches(object, clauses))
					continue;
				fill(object, populationType, translator, true, null, false);
				population.objectRead(object);
				result.add(object);
			}
		}
		return result;
	}

	/** With lookUp, the object's own row is read first (its comment); an object missing on the server is an error. */
	void fill(ObjectRoot object, EnumPopulationType populationType, Translator translator, boolean clear,
			Collection<EnumObjectType> dependencyTypes, boolean lookUp) throws SQLException {
		if (populationType == null || populationType == EnumPopulationType.IDENTIFIERS)
			return;
		if (populationType != EnumPopulationType.ATTRIBUTES) {
			// Only tables have dependent objects in the JDBC metadata.
			if (object instanceof Table) {
				Set<EnumObjectType> types = EnumSet.copyOf(ALL_DEPENDENTS);
				if (dependencyTypes != null)
					types.retainAll(dependencyTypes);
				readDependents((Table) object, types, clear);
			}
			return;
		}
		if (lookUp && (object instanceof Table || object instanceof View || object instanceof Routine)) {
			List<ObjectRoot> own = list(object.getObjectIdentifier().getType(), object.getObjectIdentifier());
			if (own.isEmpty())
				throw new ObjectRuntimeException(object.getObjectIdentifier() + " was not found on the server");
			object.setRemarks(own.get(0).getRemarks());
		}
		Translator columnTranslator = translator != null ? translator.getSubTranslator(EnumObjectType.COLUMN) : null;
		if (object instanceof Table) {
			Table table = (Table) object;
			if (requested(translator, EnumTableProperties.Columns))
				readColumns(table, columnTranslator, clear);
			Set<EnumObjectType> keys = EnumSet.noneOf(EnumObjectType.class);
			if (requested(translator, EnumTableProperties.PrimaryKeyConstraints))
				keys.add(EnumObjectType.PRIMARYKEYINDEX);
			if (requested(translator, EnumTableProperties.UniqueKeyConstraints))
				keys.add(EnumObjectType.UNIQUEKEYINDEX);
			if (!keys.isEmpty())
				readDependents(table, keys, clear);
			// Check constraints are not part of the JDBC metadata; none are read.
		} else if (object instanceof View) {
			if (requested(translator, EnumViewProperties.Columns))
				readColumns((View) object, columnTranslator, clear);
		} else if (object instanceof Routine) {
			Routine routine = (Routine) object;
			boolean wanted = routine instanceof Function ? requested(translator, EnumFunctionProperties.Parameters)
					: requested(translator, EnumProcedureProperties.Parameters);
			if (wanted) {
				if (clear)
					routine.getParameters().clear();
				routine.getParameters().addAll(readParameters(routine));
			}
		}
	}

	private static boolean requested(Translator translator, EnumTranslatorProperties property) {
		return translator == null || translator.isRequested(property);
	}

	private boolean matches(ObjectRoot object, List<Clause> clauses) throws SQLException {
		for (Clause clause : clauses) {
			if (clause.getProperty() == EnumProcedureProperties.NumParameters && object instanceof Routine
					&& clause.getOperation() == Clause.EnumClauseOperation.EQUALS) {
				int count = 0;
				for (Parameter parameter : readParameters((Routine) object)) {
					if (parameter.getParameterType() != EnumParameterType.RETURN_VALUE)
						count++;
				}
				if (count != Integer.parseInt(clause.getValue().trim()))
					return false;
			} else {
				throw new ObjectRuntimeException("Filtering on " + clause.getProperty() + " is not supported");
			}
		}
		return true;
	}

	/** The objects of that type matching the criterion's non-null parts, with identifiers only. */
	private List<ObjectRoot> list(EnumObjectType type, ObjectIdentifier criterion) throws SQLException {
		if (type == null)
			throw new ObjectRuntimeException("No object type to populate");
		switch (type) {
		case DATABASE:
			return catalogs(criterion);
		case SCHEMA:
		case USER:
			return schemas(type, criterion);
		case TABLE:
		case VIEW:
			return tables(type, criterion);
		case COLUMN:
			return columns(criterion);
		case PRIMARYKEYINDEX:
		case UNIQUEKEYINDEX:
		case INDEX:
		case FOREIGNKEY:
		case OBJECTPERMISSION:
			return dependents(type, criterion);
		case PROCEDURE:
		case PACKAGEPROCEDURE:
		case EXTENDEDPROCEDURE:
			return routines(type, false, criterion);
		case FUNCTION:
		case PACKAGEFUNCTION:
			return routines(type, true, criterion);
		default:
			// Triggers, sequences, packages, users' privileges and the rest are not in the JDBC metadata.
			return new ArrayList<ObjectRoot>();
		}
	}

	private List<ObjectRoot> catalogs(ObjectIdentifier criterion) throws SQLException {
		List<ObjectRoot> result = new ArrayList<ObjectRoot>();
		ResultSet rs = metaData().getCatalogs();
		try {
			while (rs.next()) {
				String name = rs.getString("TABLE_CAT");
				if (nameMatches(criterion.getName(), name))
					result.add(FactoryObjectRoot.create(identifier(EnumObjectType.DATABASE, null, null, name)));
			}
		} finally {
			rs.close();
		}
		return result;
	}

	private List<ObjectRoot> schemas(EnumObjectType type, ObjectIdentifier criterion) throws SQLException {
		List<ObjectRoot> result = new ArrayList<ObjectRoot>();
		if (isMySql())
			return result;
		ResultSet rs = criterion.getCatalog() != null ? metaData().getSchemas(criterion.getCatalog(), null) : metaData().getSchemas();
		try {
			while (rs.next()) {
				String name = rs.getString("TABLE_SCHEM");
				if (nameMatches(criterion.getName(), name))
					result.add(FactoryObjectRoot.create(identifier(type, rs.getString("TABLE_CATALOG"), null, name)));
			}
		} finally {
			rs.close();
		}
		return result;
	}

	private List<ObjectRoot> tables(EnumObjectType type, ObjectIdentifier criterion) throws SQLException {
		List<ObjectRoot> result = new ArrayList<ObjectRoot>();
		String[] tableTypes = type == EnumObjectType.VIEW ? new String[] { "VIEW" } : new String[] { "TABLE", "BASE TABLE" };
		ResultSet rs = metaData().getTables(catalogOf(criterion), schemaOf(criterion), pattern(criterion.getName()), tableTypes);
		try {
			while (rs.next()) {
				String name = rs.getString("TABLE_NAME");
				if (!nameMatches(criterion.getName(), name))
					continue;
				ObjectRoot object = FactoryObjectRoot.create(identifier(type, rs.getString("TABLE_CAT"), rs.getString("TABLE_SCHEM"), name));
				object.setRemarks(emptyToNull(rs.getString("REMARKS")));
				result.add(object);
			}
		} finally {
			rs.close();
		}
		return result;
	}

	/** Columns of the criterion's parent table, or of every table when it has none. */
	private List<ObjectRoot> columns(ObjectIdentifier criterion) throws SQLException {
		List<ObjectRoot> result = new ArrayList<ObjectRoot>();
		ObjectIdentifier parent = criterion.getParent();
		ObjectIdentifier place = parent != null ? parent : criterion;
		String tableName = parent != null ? parent.getName() : null;
		ResultSet rs = metaData().getColumns(catalogOf(place), schemaOf(place), pattern(tableName), pattern(criterion.getName()));
		try {
			while (rs.next()) {
				if (!nameMatches(tableName, rs.getString("TABLE_NAME")) || !nameMatches(criterion.getName(), rs.getString("COLUMN_NAME")))
					continue;
				EnumObjectType parentType = parent != null && parent.getType() != null ? parent.getType() : EnumObjectType.TABLE;
				ObjectIdentifier tableId = identifier(parentType, rs.getString("TABLE_CAT"), rs.getString("TABLE_SCHEM"), rs.getString("TABLE_NAME"));
				result.add(column(rs, tableId, true));
			}
		} finally {
			rs.close();
		}
		return result;
	}

	private void readColumns(ColumnsContainer container, Translator columnTranslator, boolean clear) throws SQLException {
		ObjectIdentifier tableId = ((ObjectRoot) container).getObjectIdentifier();
		boolean withDefault = columnTranslator == null || columnTranslator.isRequested(EnumColumnProperties.DefaultValue);
		if (clear)
			container.getColumns().clear();
		ResultSet rs = metaData().getColumns(catalogOf(tableId), schemaOf(tableId), pattern(tableId.getName()), "%");
		try {
			while (rs.next()) {
				if (nameMatches(tableId.getName(), rs.getString("TABLE_NAME")))
					container.getColumns().add(column(rs, tableId, withDefault));
			}
		} finally {
			rs.close();
		}
	}

	private Column column(ResultSet rs, ObjectIdentifier tableId, boolean withDefault) throws SQLException {
		Column column = new Column(child(tableId, EnumObjectType.COLUMN, rs.getString("COLUMN_NAME")));
		column.setDatatype(new Datatype(rs.getString("TYPE_NAME"), Integer.valueOf(rs.getInt("DATA_TYPE")), intOrNull(rs, "COLUMN_SIZE"),
				intOrNull(rs, "DECIMAL_DIGITS"), rs.getInt("NULLABLE") != DatabaseMetaData.columnNoNulls));
		if (withDefault)
			column.setDefaultValue(rs.getString("COLUMN_DEF"));
		column.setAutoIncrement("YES".equals(optionalString(rs, "IS_AUTOINCREMENT")));
		column.setRemarks(emptyToNull(rs.getString("REMARKS")));
		return column;
	}

	/** Keys, indexes, foreign keys or permissions of the criterion's parent table, or of every table when it has none. */
	private List<ObjectRoot> dependents(EnumObjectType type, ObjectIdentifier criterion) throws SQLException {
		List<ObjectRoot> tables;
		if (criterion.getParent() != null) {
			tables = Collections.singletonList(FactoryObjectRoot.create(criterion.getParent()));
		} else {
			ObjectIdentifier place = identifier(EnumObjectType.TABLE, criterion.getCatalog(), criterion.getSchema(), null);
			tables = tables(EnumObjectType.TABLE, place);
		}
		List<ObjectRoot> result = new ArrayList<ObjectRoot>();
		for (ObjectRoot table : tables) {
			if (!(table instanceof Table))
				continue;
			population.checkCancelled();
			readDependents((Table) table, EnumSet.of(type), true);
			Collection<ObjectRoot> found = table.getUsedBy().getObjects(type);
			if (found == null)
				continue;
			for (ObjectRoot object : found) {
				if (nameMatches(criterion.getName(), object.getName()))
					result.add(object);
			}
		}
		return result;
	}

	private void readDependents(Table table, Set<EnumObjectType> types, boolean clear) throws SQLException {
		if (types.isEmpty())
			return;
		ObjectIdentifier tableId = table.getObjectIdentifier();
		String catalog = catalogOf(tableId);
		String schema = schemaOf(tableId);
		String name = tableId.getName();
		if (clear) {
			for (EnumObjectType type : types)
				table.getUsedBy().clear(type);
			if (types.contains(EnumObjectType.PRIMARYKEYINDEX))
				table.getPrimaryKeyConstraints().clear();
			if (types.contains(EnumObjectType.UNIQUEKEYINDEX))
				table.getUniqueKeyConstraints().clear();
			if (types.contains(EnumObjectType.INDEX))
				table.getIndexes().clear();
			if (types.contains(EnumObjectType.FOREIGNKEY))
				table.getForeignKeyConstraints().clear();
		}

		boolean wantIndexes = types.contains(EnumObjectType.UNIQUEKEYINDEX) || types.contains(EnumObjectType.INDEX);
		String pkName = null;
		List<String> pkColumns = new ArrayList<String>();
		if (types.contains(EnumObjectType.PRIMARYKEYINDEX) || wantIndexes) {
			Map<Integer, String> bySequence = new java.util.TreeMap<Integer, String>();
			ResultSet rs = metaData().getPrimaryKeys(catalog, schema, name);
			try {
				while (rs.next()) {
					bySequence.put(Integer.valueOf(rs.getInt("KEY_SEQ")), rs.getString("COLUMN_NAME"));
					pkName = rs.getString("PK_NAME");
				}
			} finally {
				rs.close();
			}
			pkColumns.addAll(bySequence.values());
			if (types.contains(EnumObjectType.PRIMARYKEYINDEX) && !pkColumns.isEmpty()) {
				PrimaryKeyIndex pk = new PrimaryKeyIndex(child(tableId, EnumObjectType.PRIMARYKEYINDEX, pkName));
				pk.getColumnNames().addAll(pkColumns);
				table.getPrimaryKeyConstraints().add(pk);
				table.getUsedBy().add(pk);
			}
		}

		if (wantIndexes) {
			Map<String, List<String>> columns = new LinkedHashMap<String, List<String>>();
			Set<String> unique = new HashSet<String>();
			ResultSet rs = metaData().getIndexInfo(catalog, schema, name, false, true);
			try {
				while (rs.next()) {
					String indexName = rs.getString("INDEX_NAME");
					if (indexName == null || rs.getShort("TYPE") == DatabaseMetaData.tableIndexStatistic)
						continue;
					if (!columns.containsKey(indexName))
						columns.put(indexName, new ArrayList<String>());
					columns.get(indexName).add(rs.getString("COLUMN_NAME"));
					if (!rs.getBoolean("NON_UNIQUE"))
						unique.add(indexName);
				}
			} finally {
				rs.close();
			}
			for (Map.Entry<String, List<String>> e : columns.entrySet()) {
				String indexName = e.getKey();
				boolean isUnique = unique.contains(indexName);
				if (indexName.equals(pkName) || (isUnique && !pkColumns.isEmpty() && e.getValue().equals(pkColumns)))
					continue;
				Index index;
				if (isUnique) {
					if (!types.contains(EnumObjectType.UNIQUEKEYINDEX))
						continue;
					UniqueKeyIndex uk = new UniqueKeyIndex(child(tableId, EnumObjectType.UNIQUEKEYINDEX, indexName));
					table.getUniqueKeyConstraints().add(uk);
					index = uk;
				} else {
					if (!types.contains(EnumObjectType.INDEX))
						continue;
					index = new Index(child(tableId, EnumObjectType.INDEX, indexName));
					table.getIndexes().add(index);
				}
				index.getColumnNames().addAll(e.getValue());
				table.getUsedBy().add(index);
			}
		}

		if (types.contains(EnumObjectType.FOREIGNKEY)) {
			ResultSet rs = metaData().getImportedKeys(catalog, schema, name);
			try {
				ForeignKey current = null;
				while (rs.next()) {
					String fkName = rs.getString("FK_NAME");
					if (current == null || rs.getInt("KEY_SEQ") == 1 || (fkName != null && !fkName.equals(current.getName()))) {
						current = new ForeignKey(child(tableId, EnumObjectType.FOREIGNKEY, fkName));
						current.setReferencedTable(identifier(EnumObjectType.TABLE, rs.getString("PKTABLE_CAT"), rs.getString("PKTABLE_SCHEM"),
								rs.getString("PKTABLE_NAME")));
						current.setRules(rs.getInt("UPDATE_RULE"), rs.getInt("DELETE_RULE"));
						table.getForeignKeyConstraints().add(current);
						table.getUsedBy().add(current);
					}
					current.getColumnNames().add(rs.getString("FKCOLUMN_NAME"));
					current.getReferencedColumnNames().add(rs.getString("PKCOLUMN_NAME"));
				}
			} finally {
				rs.close();
			}
		}

		if (types.contains(EnumObjectType.OBJECTPERMISSION)) {
			ResultSet rs = metaData().getTablePrivileges(catalog, schema, pattern(name));
			try {
				while (rs.next()) {
					if (!nameMatches(name, rs.getString("TABLE_NAME")))
						continue;
					String privilege = rs.getString("PRIVILEGE");
					table.getUsedBy().add(new ObjectPermission(child(tableId, EnumObjectType.OBJECTPERMISSION, privilege), privilege,
							rs.getString("GRANTEE"), "YES".equalsIgnoreCase(rs.getString("IS_GRANTABLE"))));
				}
			} finally {
				rs.close();
			}
		}
	}

	private List<ObjectRoot> routines(EnumObjectType type, boolean function, ObjectIdentifier criterion) throws SQLException {
		String catalog = routineCatalogOf(criterion);
		String schema = schemaOf(criterion);
		String namePattern = pattern(criterion.getName());
		// Some drivers list functions among the procedures too; those are left out of procedures.
		Set<String> functions = new HashSet<String>();
		if (!function) {
			try {
				ResultSet rs = metaData().getFunctions(catalog, schema, namePattern);
				try {
					while (rs.next())
						functions.add(routineKey(rs, "FUNCTION_"));
				} finally {
					rs.close();
				}
			} catch (SQLException e) {
				// A driver without getFunctions lists only procedures.
			}
		}
		String prefix = function ? "FUNCTION_" : "PROCEDURE_";
		List<ObjectRoot> result = new ArrayList<ObjectRoot>();
		ResultSet rs = function ? metaData().getFunctions(catalog, schema, namePattern) : metaData().getProcedures(catalog, schema, namePattern);
		try {
			while (rs.next()) {
				String name = rs.getString(prefix + "NAME");
				String specific = optionalString(rs, "SPECIFIC_NAME");
				if (!nameMatches(criterion.getName(), name) || (criterion.getSpecific() != null && specific != null
						&& !criterion.getSpecific().equalsIgnoreCase(specific)))
					continue;
				if (!function && functions.contains(routineKey(rs, prefix)))
					continue;
				ObjectIdentifier id = identifier(type, rs.getString(prefix + "CAT"), rs.getString(prefix + "SCHEM"), name);
				id.setSpecific(specific);
				if (criterion.getParent() != null && criterion.getParent().getType() == EnumObjectType.PACKAGE) {
					id.setCatalog(null);
					id.setParent((ObjectIdentifier) criterion.getParent().clone());
				}
				ObjectRoot routine = FactoryObjectRoot.create(id);
				routine.setRemarks(emptyToNull(rs.getString("REMARKS")));
				result.add(routine);
			}
		} finally {
			rs.close();
		}
		return result;
	}

	private static String routineKey(ResultSet rs, String prefix) throws SQLException {
		String specific = optionalString(rs, "SPECIFIC_NAME");
		return rs.getString(prefix + "CAT") + '|' + rs.getString(prefix + "SCHEM") + '|'
				+ (specific != null ? specific : rs.getString(prefix + "NAME"));
	}

	/** The routine's parameters by position; a function's return value is a ReturnParameter at position 0. */
	private List<Parameter> readParameters(Routine routine) throws SQLException {
		ObjectIdentifier id = routine.getObjectIdentifier();
		boolean function = routine instanceof Function;
		String prefix = function ? "FUNCTION_" : "PROCEDURE_";
		List<Parameter> result = new ArrayList<Parameter>();
		ResultSet rs = function ? metaData().getFunctionColumns(routineCatalogOf(id), schemaOf(id), pattern(id.getName()), "%")
				: metaData().getProcedureColumns(routineCatalogOf(id), schemaOf(id), pattern(id.getName()), "%");
		try {
			int counter = 0;
			while (rs.next()) {
				String specific = optionalString(rs, "SPECIFIC_NAME");
				if (!nameMatches(id.getName(), rs.getString(prefix + "NAME"))
						|| (id.getSpecific() != null && specific != null && !id.getSpecific().equalsIgnoreCase(specific)))
					continue;
				EnumParameterType type = parameterType(function, rs.getInt("COLUMN_TYPE"));
				if (type == null)
					continue;
				Datatype datatype = new Datatype(rs.getString("TYPE_NAME"), Integer.valueOf(rs.getInt("DATA_TYPE")), intOrNull(rs, "PRECISION"),
						intOrNull(rs, "SCALE"), rs.getInt("NULLABLE") != DatabaseMetaData.procedureNoNulls);
				String name = rs.getString("COLUMN_NAME");
				if (type == EnumParameterType.RETURN_VALUE) {
					result.add(new ReturnParameter(name, datatype));
				} else {
					Integer ordinal = optionalInt(rs, "ORDINAL_POSITION");
					counter++;
					result.add(new Parameter(name, type, ordinal != null && ordinal.intValue() > 0 ? ordinal.intValue() : counter, datatype));
				}
			}
		} finally {
			rs.close();
		}
		Collections.sort(result, new Comparator<Parameter>() {
			public int compare(Parameter a, Parameter b) {
				return Integer.compare(a.getParameterPosition(), b.getParameterPosition());
			}
		});
		return result;
	}

	/** Null for result-set columns, which are not parameters. */
	private static EnumParameterType parameterType(boolean function, int columnType) {
		if (function) {
			switch (columnType) {
			case DatabaseMetaData.functionColumnInOut:
				return EnumParameterType.INPUT_OUTPUT;
			case DatabaseMetaData.functionColumnOut:
				return EnumParameterType.OUTPUT;
			case DatabaseMetaData.functionReturn:
				return EnumParameterType.RETURN_VALUE;
			case DatabaseMetaData.functionColumnResult:
				return null;
			default:
				return EnumParameterType.INPUT;
			}
		}
		switch (columnType) {
		case DatabaseMetaData.procedureColumnInOut:
			return EnumParameterType.INPUT_OUTPUT;
		case DatabaseMetaData.procedureColumnOut:
			return EnumParameterType.OUTPUT;
		case DatabaseMetaData.procedureColumnReturn:
			return EnumParameterType.RETURN_VALUE;
		case DatabaseMetaData.procedureColumnResult:
			return null;
		default:
			return EnumParameterType.INPUT;
		}
	}

	private DatabaseMetaData metaData() throws SQLException {
		if (metaData == null) {
			Connection connection = server.getConnection();
			if (connection == null)
				throw new ObjectRuntimeException("The server " + server + " is not connected");
			metaData = connection.getMetaData();
		}
		return metaData;
	}

	private boolean isMySql() {
		return server.getServerType() == EnumServerType.MYSQL;
	}

	private String catalogOf(ObjectIdentifier id) throws SQLException {
		String catalog = id.getCatalog();
		if (isMySql()) {
			if (catalog == null)
				catalog = id.getSchema();
			if (catalog == null)
				catalog = server.getCatalog();
			if (catalog == null)
				catalog = metaData().getConnection().getCatalog();
		}
		return catalog;
	}

	private String schemaOf(ObjectIdentifier id) {
		return isMySql() ? null : id.getSchema();
	}

	/** A packaged routine is looked up with its package in the catalog place, as JDBC drivers report it. */
	private String routineCatalogOf(ObjectIdentifier id) throws SQLException {
		ObjectIdentifier parent = id.getParent();
		if (parent != null && parent.getType() == EnumObjectType.PACKAGE)
			return parent.getName();
		return catalogOf(id);
	}

	/** The exact name as a search pattern, or "%" for any. */
	private String pattern(String name) throws SQLException {
		if (name == null)
			return "%";
		String escape = metaData().getSearchStringEscape();
		if (escape == null || escape.length() == 0)
			return name;
		return name.replace(escape, escape + escape).replace("_", escape + "_").replace("%", escape + "%");
	}

	private static boolean nameMatches(String wanted, String actual) {
		return wanted == null || wanted.equalsIgnoreCase(actual);
	}

	private static ObjectIdentifier identifier(EnumObjectType type, String catalog, String schema, String name) {
		ObjectIdentifier id = new ObjectIdentifier();
		id.setType(type);
		id.setCatalog(catalog);
		id.setSchema(schema);
		id.setName(name);
		return id;
	}

	private static ObjectIdentifier child(ObjectIdentifier parent, EnumObjectType type, String name) {
		ObjectIdentifier id = identifier(type, parent.getCatalog(), parent.getSchema(), name);
		id.setParent((ObjectIdentifier) parent.clone());
		return id;
	}

	private static Integer intOrNull(ResultSet rs, String column) throws SQLException {
		int value = rs.getInt(column);
		return rs.wasNull() ? null : Integer.valueOf(value);
	}

	/** A JDBC 4 column that older drivers may lack. */
	private static Integer optionalInt(ResultSet rs, String column) {
		try {
			return intOrNull(rs, column);
		} catch (SQLException e) {
			return null;
		}
	}

	private static String optionalString(ResultSet rs, String column) {
		try {
			return rs.getString(column);
		} catch (SQLException e) {
			return null;
		}
	}

	private static String emptyToNull(String s) {
		return s == null || s.length() == 0 ? null : s;
	}
}
