/*
 * Checks that CacheObjectSniffer keeps the cache manager's objects in step with DDL. One test runs
 * DDL through the content provider's request queue as the SQL editor does, polling the cache until
 * the table appears or goes, then compares the whole cached set; the other maps parsed fragments
 * to DDL states directly, without a database. A dynamic proxy implements the editor's two
 * interfaces and gets the engine registered on the provider under the ENGINE key for the whole
 * class.
 */
package com.lanronia.talon.core.cachemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.idera.sql.model.ifaces.IFragmentManager;
import com.idera.sql.model.ifaces.ISQLFragment;
import com.idera.sql.model.ifaces.IStatementContainer;
import com.idera.sql.model.infrastructure.EnumParserVersion;
import com.idera.sql.model.infrastructure.FragmentManagerFactory;
import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbobject.generic.EnumObjectType;
import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.host.CacheManager;
import com.lanronia.host.HostRunner;
import com.lanronia.host.TestDatabase;
import com.lanronia.host.TestProviders;
import com.lanronia.sqlengine.RequestCallback;
import com.lanronia.talon.core.ETTalonContributorsProvider;
import com.lanronia.talon.core.cachemanager.CacheObjectSniffer.DDLState;
import com.lanronia.talon.core.contentproviders.ETDBContentProvider;
import com.lanronia.talon.core.db.ETSQLRequest;
import com.lanronia.talon.core.db.IETSQLRequestParent;

@RunWith(HostRunner.class)
public class CacheObjectSnifferTest
{
	/**
	 * Returned by the proxy as its object ID and used to remove the engine in disconnect.
	 */
	private static final String ENGINE = "cache-ddl-editor";
	private static ETDBContentProvider provider;
	private static IETSQLRequestParent editor;

	@BeforeClass
	public static void connect() throws Exception
	{
		TestProviders.initialize("cache-");
		// Both tables are dropped before and after the class, so a failed run does not leave
		// cache_items or cache_goods behind.
		TestDatabase.execute("DROP TABLE IF EXISTS cache_items, cache_goods");
		provider = TestProviders.connected("cache-ddl");
		// the editor: the request's parent and its callback
		editor = (IETSQLRequestParent) Proxy.newProxyInstance(IETSQLRequestParent.class.getClassLoader(),
				new Class[] { IETSQLRequestParent.class, RequestCallback.class }, new InvocationHandler()
				{
					// Equality and hash code go by identity; getObjectID and toString give ENGINE;
					// boolean methods return false, because a null could not be unboxed to a
					// primitive boolean; every other method returns null.
					public Object invoke(Object proxy, Method method, Object[] args)
					{
						String m = method.getName();
						if (m.equals("equals"))
							return Boolean.valueOf(proxy == args[0]);
						if (m.equals("hashCode"))
							return Integer.valueOf(System.identityHashCode(proxy));
						if (m.equals("getObjectID") || m.equals("toString"))
							return ENGINE;
						return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
					}
				});
		// Registered so requests whose parent is the proxy run on this provider.
		provider.addSQLEngine(editor);
	}

	@AfterClass
	public static void disconnect() throws Exception
	{
		provider.removeSQLEngine(ENGINE);
		TestProviders.remove(provider.getNativeDatasource());
		TestDatabase.execute("DROP TABLE IF EXISTS cache_items, cache_goods");
	}

	private static IStatementContainer[] parse(String script) throws Exception
	{
		IFragmentManager parser = FragmentManagerFactory.createFragmentManager(EnumParserVersion.MYSQL_51);
		parser.parse(script);
		return parser.getStatements();
	}

	private static ObjectIdentifier id(EnumObjectType type, String catalog, String name, ObjectIdentifier parent)
	{
		// Built like the cache's identifiers: type, catalog, name and, for indexes, the owning
		// table as parent.
		ObjectIdentifier id = new ObjectIdentifier();
		id.setType_(type);
		id.setCatalog(catalog);
		id.setName(name);
		id.setParent(parent);
		return id;
	}

	/** Runs the parsed script as the editor does and waits until the cache holds (or lost) table. */
	private static Set<ObjectIdentifier> execute(String script, ObjectIdentifier table, boolean held) throws Exception
	{
		ETSQLRequest request = new ETSQLRequest(editor, parse(script), 1);
		// Sets the catalog that the statements' objects are given in the cache.
		request.setCatalog("test");
		provider.addSQLEngineRequest(request);
		CacheManager cache = (CacheManager) ETTalonContributorsProvider.getContributorsProvider().getCacheManager();
		long end = System.currentTimeMillis() + 30000;
		// Polls for up to 30 s until the table's presence equals held; the set is returned even
		// after a timeout, so the assertion shows what the cache held.
		while (cache.getObjects(provider.getUniqueIdentifier()).contains(table) != held && System.currentTimeMillis() < end)
			Thread.sleep(20);
		return cache.getObjects(provider.getUniqueIdentifier());
	}

	@Test
	public void executedDdlKeepsTheCacheInStep() throws Exception
	{
		// the request names its catalog, as the SQL editor's do: the statements' catalog
		ObjectIdentifier items = id(EnumObjectType.TABLE, "test", "cache_items", null);
		// The primary key is kept as PRIMARY and the named key as an index, both with the table as
		// parent.
		Set<ObjectIdentifier> cached = execute("CREATE TABLE cache_items (id INT PRIMARY KEY, code INT, KEY cache_code (code))", items, true);
		assertEquals(new LinkedHashSet<ObjectIdentifier>(Arrays.asList(items, id(EnumObjectType.PRIMARYKEYINDEX, "test", "PRIMARY", items),
				id(EnumObjectType.INDEX, "test", "cache_code", items))), cached);

		ObjectIdentifier goods = id(EnumObjectType.TABLE, "test", "cache_goods", null);
		// The rename moves both indexes to the new table, and the old entries are gone.
		cached = execute("ALTER TABLE cache_items RENAME TO cache_goods", goods, true);
		assertEquals(new LinkedHashSet<ObjectIdentifier>(Arrays.asList(goods, id(EnumObjectType.PRIMARYKEYINDEX, "test", "PRIMARY", goods),
				id(EnumObjectType.INDEX, "test", "cache_code", goods))), cached);

		assertTrue(execute("DROP TABLE cache_goods", goods, false).isEmpty());
	}

	@Test
	public void processStatementsMapsFragmentsSynchronously() throws Exception
	{
		List<ISQLFragment> fragments = new ArrayList<ISQLFragment>();
		for (IStatementContainer statement : parse("CREATE TABLE a (id INT); USE `test`; CREATE VIEW v AS SELECT 1;"
				+ " DROP TABLE b; ALTER TABLE d RENAME TO e; INSERT INTO d VALUES (1)"))
			fragments.add(statement.getStatement());
		// The third argument is the catalog before any USE: table a is in elsewhere, and after USE
		// `test` v, b, d and e are in test; the rename maps to a DROP of d and a CREATE of e, the
		// INSERT adds nothing, and entries keep statement order.
		Map<ObjectIdentifier, DDLState> map = new CacheObjectSniffer(EnumServerType.MYSQL, null, "elsewhere").processStatements(fragments);
		assertEquals("[TABLE elsewhere.a=CREATE, VIEW test.v=CREATE, TABLE test.b=DROP, TABLE test.d=DROP, TABLE test.e=CREATE]",
				map.entrySet().toString());
	}
}
