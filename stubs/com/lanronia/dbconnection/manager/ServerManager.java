// Stand-in for the product's connection layer: keeps the datasources (in folders, saved to an XML file) and connects them.
package com.lanronia.dbconnection.manager;

import com.lanronia.dbconnection.ConnectionDef;
import com.lanronia.dbconnection.ConnectionRuntimeException;
import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbconnection.JdbcDriver;
import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbconnection.ServerVersion;

import java.io.File;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ServerManager {
	private final File datasourcesFile;
	private final JdbcDriverManager jdbcDriverManager;
	private final ServerFolder rootFolder = new ServerFolder("", null);

	/**
	 * datasourcesFile (null: nothing is saved) holds
	 * {@code <datasources><datasource id="" version=""><option name="" value=""/><custom name="" type="string|integer" value=""/>
	 * <extended name="" value=""/></datasource><folder name="">...</folder></datasources>}; it is read now if it exists.
	 */
	public ServerManager(String datasourcesFile, String driversFile, JdbcDriverManager.BuiltInJarLoader loader) {
		this.datasourcesFile = datasourcesFile == null ? null : new File(datasourcesFile);
		this.jdbcDriverManager = new JdbcDriverManager(driversFile, loader);
		if (this.datasourcesFile != null && this.datasourcesFile.isFile())
			load();
	}

	public JdbcDriverManager getJdbcDriverManager() {
		return jdbcDriverManager;
	}

	public ServerFolder getRootFolder() {
		return rootFolder;
	}

	public synchronized ServerFolder addFolder(ServerFolder parent, String name) {
		ServerFolder f = new ServerFolder(name, parent == null ? rootFolder : parent);
		f.getParent().subFolders.add(f);
		save();
		return f;
	}

	public synchronized Collection<ServerIdentifier> getAllServers() {
		List<ServerIdentifier> all = new ArrayList<ServerIdentifier>();
		collect(rootFolder, all);
		return all;
	}

	private void collect(ServerFolder folder, List<ServerIdentifier> all) {
		all.addAll(folder.sids);
		for (ServerFolder f : folder.subFolders)
			collect(f, all);
	}

	private ServerIdentifier find(ServerIdentifier sid) {
		for (ServerIdentifier s : getAllServers()) {
			if (s.equals(sid))
				return s;
		}
		return null;
	}

	public synchronized ServerFolder getServerFolder(ServerIdentifier sid) {
		return folderOf(rootFolder, sid);
	}

	private ServerFolder folderOf(ServerFolder folder, ServerIdentifier sid) {
		if (folder.sids.contains(sid))
			return folder;
		for (ServerFolder f : folder.subFolders) {
			ServerFolder found = folderOf(f, sid);
			if (found != null)
				return found;
		}
		return null;
	}

	public synchronized boolean move(ServerIdentifier sid, ServerFolder folder) {
		ServerFolder from = getServerFolder(sid);
		if (from == null || folder == null)
			return false;
		ServerIdentifier s = from.sids.get(from.sids.indexOf(sid));
		from.sids.remove(s);
		folder.sids.add(s);
		save();
		return true;
	}

	/** Takes the datasource out of its folder and saves; false when it is not registered. */
	public synchronized boolean remove(ServerIdentifier sid) {
		ServerFolder folder = getServerFolder(sid);
		if (folder == null)
			return false;
		folder.sids.remove(sid);
		save();
		return true;
	}

	/** Takes a folder (with what it holds) out of the tree and saves. */
	public synchronized void removeFolder(ServerFolder folder) {
		folder.getParent().subFolders.remove(folder);
		save();
	}

	/** A working copy of the datasource's options; hand it back to update() to apply changes. */
	public ServerOptionList getServerOptions(ServerIdentifier sid) {
		return sid.getServerOptions();
	}

	private void checkName(String alias, ServerIdentifier self) throws DuplicateNameException {
		if (alias == null)
			return;
		for (ServerIdentifier s : getAllServers()) {
			if (!s.equals(self) && alias.equalsIgnoreCase(s.getAlias()))
				throw new DuplicateNameException(alias);
		}
	}

	public ServerIdentifier add(ServerOptionList options, ServerFolder folder) throws DuplicateNameException {
		return add(options, folder, null);
	}

	/** propertiesOptions: extended options (JDBC connection properties), may be null. */
	public synchronized ServerIdentifier add(ServerOptionList options, ServerFolder folder, ServerOptionList propertiesOptions) throws DuplicateNameException {
		checkName((String) options.getValue(ServerOptionList.ALIAS), null);
		ServerIdentifier sid = createTempServerId(options);
		if (propertiesOptions != null)
			sid.addExtendedOptionsInBulk(propertiesOptions);
		(folder == null ? rootFolder : folder).sids.add(sid);
		save();
		return sid;
	}

	/** Applies the options to the datasource in place and saves; returns it. */
	public synchronized ServerIdentifier update(ServerIdentifier sid, ServerOptionList options) throws DuplicateNameException {
		checkName((String) options.getValue(ServerOptionList.ALIAS), sid);
		sid.applyOptions(options);
		update(sid);
		return sid;
	}

	/** Saves the datasource as it is now (a copy's options go to the registered datasource). */
	public synchronized void update(ServerIdentifier sid) {
		ServerIdentifier registered = find(sid);
		if (registered != null && registered != sid) {
			registered.applyOptions(sid.getServerOptions());
			registered.getCustomPropertyMap().keySet().retainAll(sid.getCustomPropertyMap().keySet());
		}
		save();
	}

	/** A datasource made from the options, not kept by this manager. */
	public ServerIdentifier createTempServerId(ServerOptionList options) {
		ServerIdentifier sid = new ServerIdentifier();
		sid.applyOptions(options);
		return sid;
	}

	/** No server type has a directory to look aliases up in here. */
	public AutoDiscover getAutoDiscover(EnumServerType serverType) {
		return null;
	}

	/** "alias [server type]". */
	public String getServerDisplayText(ServerIdentifier sid) {
		EnumServerType type = sid.getServerType();
		return sid.getAlias() + (type == null ? "" : " [" + type.getName() + "]");
	}

	/** Seconds a new connection may take to open (0: the driver's default). */
	public void setLoginTimeout(int seconds) {
		DriverManager.setLoginTimeout(seconds);
	}

	public void setApplicationName(String name) {
		ConnectionDef.setApplicationName(name);
	}

	/**
	 * Opens the datasource's main connection unless it is open. The connection definition is made
	 * anew from the datasource's driver profile, else the one recommended for its driver class or
	 * type (that profile name is then kept in the JDBCDriver option). Throws
	 * ConnectionRuntimeException (cause: the SQLException) when it cannot connect.
	 */
	public boolean makeServerConnection(ServerIdentifier sid) {
		if (!sid.isConnected()) {
			JdbcDriver d = jdbcDriverManager.get(sid.getJdbcDriverName());
			if (d == null)
				d = jdbcDriverManager.recommendDriver(null, sid.getJdbcDriverClass(), null, sid.getServerVersion(), sid.getServerType());
			if (!sid.createConnectionDef(d))
				throw new ConnectionRuntimeException("No JDBC driver for " + sid.getAlias());
		}
		sid.getConnection();
		return sid.isConnected();
	}

	// ---------------------------------------------------------------- XML file

	private void load() {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(datasourcesFile);
			loadFolder(doc.getDocumentElement(), rootFolder);
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read the datasources file " + datasourcesFile + ": " + e.getMessage(), e);
		}
	}

	private void loadFolder(Element element, ServerFolder folder) {
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if (!(n instanceof Element))
				continue;
			Element e = (Element) n;
			if (e.getTagName().equals("folder")) {
				ServerFolder f = new ServerFolder(e.getAttribute("name"), folder);
				folder.subFolders.add(f);
				loadFolder(e, f);
			} else if (e.getTagName().equals("datasource")) {
				folder.sids.add(loadServer(e));
			}
		}
	}

	private ServerIdentifier loadServer(Element e) {
		ServerIdentifier sid = new ServerIdentifier(e.getAttribute("id"));
		if (e.getAttribute("version").length() > 0)
			sid.setServerVersion(ServerVersion.parse(e.getAttribute("version")));
		ServerOptionList extended = new ExtendedServerOptionList();
		NodeList items = e.getChildNodes();
		for (int i = 0; i < items.getLength(); i++) {
			if (!(items.item(i) instanceof Element))
				continue;
			Element o = (Element) items.item(i);
			String name = o.getAttribute("name"), value = o.getAttribute("value");
			if (o.getTagName().equals("option")) {
				ServerOption opt = sid.getOptions().getServerOption(name);
				if (opt != null)
					opt.setValue(opt.getType() == EnumServerOptionType.INTEGER ? (Object) Integer.valueOf(value)
							: opt.getType() == EnumServerOptionType.BOOLEAN ? (Object) Boolean.valueOf(value) : value);
			} else if (o.getTagName().equals("custom")) {
				sid.getCustomPropertyMap().put(name, "integer".equals(o.getAttribute("type")) ? (Object) Integer.valueOf(value) : value);
			} else if (o.getTagName().equals("extended")) {
				extended.setOption(name, EnumServerOptionType.STRING, value);
			}
		}
		sid.addExtendedOptionsInBulk(extended);
		return sid;
	}

	private void save() {
		if (datasourcesFile == null)
			return;
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("datasources");
			doc.appendChild(root);
			saveFolder(doc, root, rootFolder);
			if (datasourcesFile.getParentFile() != null)
				datasourcesFile.getParentFile().mkdirs();
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.transform(new DOMSource(doc), new StreamResult(datasourcesFile));
		} catch (Exception e) {
			throw new IllegalStateException("Cannot write the datasources file " + datasourcesFile + ": " + e.getMessage(), e);
		}
	}

	private void saveFolder(Document doc, Element element, ServerFolder folder) {
		for (ServerIdentifier sid : folder.sids) {
			Element ds = doc.createElement("datasource");
			ds.setAttribute("id", sid.getUniqueIdentifier());
			if (sid.getServerVersion() != null)
				ds.setAttribute("version", sid.getServerVersion().toString());
			for (Iterator<ServerOption> it = sid.getOptions().iterator(); it.hasNext();) {
				ServerOption o = it.next();
				if (o.getValue() != null)
					item(doc, ds, "option", o.getName(), o.getValue());
			}
			for (Map.Entry<String, Object> c : sid.getCustomPropertyMap().entrySet()) {
				if (c.getValue() != null)
					item(doc, ds, "custom", c.getKey(), c.getValue()).setAttribute("type", c.getValue() instanceof Integer ? "integer" : "string");
			}
			for (Map.Entry<String, String> x : sid.getJDBCCustomConnectionProperties().entrySet())
				item(doc, ds, "extended", x.getKey(), x.getValue());
			element.appendChild(ds);
		}
		for (ServerFolder f : folder.subFolders) {
			Element fe = doc.createElement("folder");
			fe.setAttribute("name", f.getName());
			element.appendChild(fe);
			saveFolder(doc, fe, f);
		}
	}

	private Element item(Document doc, Element parent, String tag, String name, Object value) {
		Element e = doc.createElement(tag);
		e.setAttribute("name", name);
		e.setAttribute("value", String.valueOf(value));
		parent.appendChild(e);
		return e;
	}
}
