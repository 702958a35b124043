// Stand-in for the product's connection layer: the JDBC driver profiles (built-in ones plus those of the drivers XML file).
package com.lanronia.dbconnection.manager;

import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbconnection.JdbcDriver;
import com.lanronia.dbconnection.ServerVersion;

import java.io.File;
import java.net.URL;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class JdbcDriverManager {
	/** Finds driver jars that ship with the product, by a path relative to its driver folder. */
	public interface BuiltInJarLoader {
		URL getJarURL(String relativePath);
	}

	private final Map<String, JdbcDriver> drivers = new LinkedHashMap<String, JdbcDriver>();

	/**
	 * driversFile (may be null or missing) holds
	 * {@code <drivers><driver name="" className="" serverType="MySQL" url="jdbc:...{host}..." port="3306" jar=""/></drivers>};
	 * its profiles come after the built-in ones and replace those of the same name. A relative jar
	 * is resolved by the loader.
	 */
	public JdbcDriverManager(String driversFile, BuiltInJarLoader loader) {
		for (JdbcDriver d : JdbcDriver.BUILT_IN)
			add(new JdbcDriver(d.getName(), d.getClassName(), d.getServerType(), d.getUrlTemplate(), d.getDefaultPort()));
		if (driversFile == null || !new File(driversFile).isFile())
			return;
		try {
			NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(driversFile)).getElementsByTagName("driver");
			for (int i = 0; i < list.getLength(); i++) {
				Element e = (Element) list.item(i);
				String port = e.getAttribute("port");
				JdbcDriver d = new JdbcDriver(e.getAttribute("name"), e.getAttribute("className"), EnumServerType.get(e.getAttribute("serverType")),
						e.getAttribute("url").length() == 0 ? null : e.getAttribute("url"), port.length() == 0 ? 0 : Integer.parseInt(port));
				String jar = e.getAttribute("jar");
				if (jar.length() > 0) {
					File f = new File(jar);
					d.setJarURL(f.isAbsolute() ? f.toURI().toURL() : (loader == null ? null : loader.getJarURL(jar)));
				}
				add(d);
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read the JDBC drivers file " + driversFile + ": " + e.getMessage(), e);
		}
	}

	private void add(JdbcDriver d) {
		drivers.put(d.getName().toLowerCase(), d);
	}

	/** By profile name, ignoring case; null when unknown. */
	public JdbcDriver get(String name) {
		return name == null ? null : drivers.get(name.toLowerCase());
	}

	/**
	 * The profile named name, else the first with driver class className, else the first whose
	 * loadable driver accepts url, else the first one for serverType (MYSQL: MariaDB). Any hint may
	 * be null; version is not used to choose among these profiles.
	 */
	public JdbcDriver recommendDriver(String name, String className, String url, ServerVersion version, EnumServerType serverType) {
		if (get(name) != null)
			return get(name);
		for (JdbcDriver d : drivers.values()) {
			if (className != null && className.equals(d.getClassName()))
				return d;
		}
		for (JdbcDriver d : drivers.values()) {
			try {
				if (url != null && d.getDriver() != null && d.getDriver().acceptsURL(url))
					return d;
			} catch (SQLException e) {
			}
		}
		for (JdbcDriver d : drivers.values()) {
			if (serverType != null && d.getServerType() == serverType)
				return d;
		}
		return null;
	}
}
