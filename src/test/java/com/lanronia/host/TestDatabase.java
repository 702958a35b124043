package com.lanronia.host;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbconnection.manager.ServerOptionList;

/**
 * The test databases, from settings: system properties test.db.url, test.db.user, test.db.password
 * (MariaDB) and test.pg.url (PostgreSQL), with this machine's local services as defaults.
 */
public final class TestDatabase
{
	public static final String URL = System.getProperty("test.db.url", "jdbc:mariadb://127.0.0.1:3306/test");
	public static final String USER = System.getProperty("test.db.user", "root");
	public static final String PASSWORD = System.getProperty("test.db.password", "");
	public static final String PG_URL = System.getProperty("test.pg.url", "jdbc:postgresql://127.0.0.1:5432/test");
	public static final String PG_USER = System.getProperty("test.pg.user", "postgres");

	private TestDatabase()
	{
	}

	/** Options of a MariaDB datasource named alias, as a datasource dialog would fill them. */
	public static ServerOptionList options(String alias)
	{
		ServerOptionList options = new ServerOptionList();
		options.getServerOption(ServerOptionList.ALIAS).setValue(alias);
		options.getServerOption(ServerOptionList.SERVER_TYPE).setValue(EnumServerType.MYSQL.getClassName());
		options.getServerOption(ServerOptionList.URL).setValue(URL);
		options.getServerOption(ServerOptionList.USER_NAME).setValue(USER);
		options.getServerOption(ServerOptionList.PASSWORD).setValue(PASSWORD);
		options.getServerOption(ServerOptionList.CATALOG).setValue("test");
		return options;
	}

	/** A MariaDB server identifier outside any server manager. */
	public static ServerIdentifier mariadb(String alias)
	{
		ServerIdentifier sid = new ServerIdentifier(alias, EnumServerType.MYSQL, null);
		sid.applyOptions(options(alias));
		return sid;
	}

	/** Runs set-up SQL on a connection of its own. */
	public static void execute(String... sql) throws SQLException
	{
		Connection connection = DriverManager.getConnection(URL, USER, PASSWORD);
		try
		{
			Statement statement = connection.createStatement();
			for (String s : sql)
			{
				statement.execute(s);
			}
		}
		finally
		{
			connection.close();
		}
	}

	/**
	 * Waits (up to 30 s) until the server runs exactly this statement: a JDBC cancel sent before
	 * the driver has started the query is dropped by the driver.
	 */
	public static void awaitRunning(String sql) throws Exception
	{
		Connection connection = DriverManager.getConnection(URL, USER, PASSWORD);
		try
		{
			PreparedStatement statement = connection.prepareStatement("SELECT COUNT(*) FROM information_schema.PROCESSLIST WHERE INFO = ?");
			statement.setString(1, sql);
			long deadline = System.currentTimeMillis() + 30000;
			while (System.currentTimeMillis() < deadline)
			{
				ResultSet count = statement.executeQuery();
				if (count.next() && count.getInt(1) > 0)
					return;
				Thread.sleep(20);
			}
			throw new AssertionError("not running: " + sql);
		}
		finally
		{
			connection.close();
		}
	}
}
