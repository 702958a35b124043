// Stand-in for the product's object layer: named XML lists of the properties to request per object type, applied to translators.
package com.lanronia.dbobject.facilities.translatorprovider;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbobject.generic.EnumObjectType;
import com.lanronia.dbobject.generic.ObjectRuntimeException;
import com.lanronia.dbobject.generic.properties.EnumTranslatorProperties;
import com.lanronia.dbobject.translator.Translator;

/**
 * The XML form:
 * <pre>
 * &lt;translatorProvider&gt;
 *   &lt;translator objectType="TABLE" serverType="MySQL"&gt;   (serverType is optional)
 *     &lt;property name="Columns"/&gt;
 *   &lt;/translator&gt;
 * &lt;/translatorProvider&gt;
 * </pre>
 * objectType is an EnumObjectType name, property a property name of that type.
 */
public class TranslatorProvider {
	private static final TranslatorProvider INSTANCE = new TranslatorProvider();

	private static class Entry {
		EnumObjectType objectType;
		EnumServerType serverType;
		List<EnumTranslatorProperties> properties = new ArrayList<EnumTranslatorProperties>();
	}

	private final Map<String, List<Entry>> providers = new HashMap<String, List<Entry>>();

	public static TranslatorProvider instance() {
		return INSTANCE;
	}

	/** Reads and closes the stream; a null stream registers a provider that changes nothing. */
	public synchronized void registerProvider(String name, InputStream in) {
		List<Entry> entries = new ArrayList<Entry>();
		if (in != null) {
			try {
				Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
				NodeList translators = root.getElementsByTagName("translator");
				for (int i = 0; i < translators.getLength(); i++)
					entries.add(entry((Element) translators.item(i)));
			} catch (ObjectRuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new ObjectRuntimeException("The translator provider " + name + " cannot be read: " + e.getMessage(), e);
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					// nothing more to read
				}
			}
		}
		providers.put(name, entries);
	}

	/** Requests the provider's properties for that object type (and server type) on the translator. */
	public synchronized void modifyTranslator(String name, Translator translator, ServerIdentifier server, EnumObjectType type) {
		List<Entry> entries = providers.get(name);
		if (entries == null)
			return;
		for (Entry entry : entries) {
			if (entry.objectType == type && (entry.serverType == null || entry.serverType == server.getServerType())) {
				for (EnumTranslatorProperties property : entry.properties)
					translator.setRequestedProperty(property);
			}
		}
	}

	private static Entry entry(Element element) {
		Entry entry = new Entry();
		try {
			entry.objectType = EnumObjectType.valueOf(element.getAttribute("objectType"));
		} catch (IllegalArgumentException e) {
			throw new ObjectRuntimeException("Unknown object type " + element.getAttribute("objectType"));
		}
		if (element.hasAttribute("serverType")) {
			entry.serverType = EnumServerType.get(element.getAttribute("serverType"));
			if (entry.serverType == null)
				throw new ObjectRuntimeException("Unknown server type " + element.getAttribute("serverType"));
		}
		NodeList properties = element.getElementsByTagName("property");
		for (int i = 0; i < properties.getLength(); i++) {
			String propertyName = ((Element) properties.item(i)).getAttribute("name");
			EnumTranslatorProperties found = null;
			for (EnumTranslatorProperties property : Translator.propertiesOf(entry.objectType)) {
				if (property.name().equals(propertyName))
					found = property;
			}
			if (found == null)
				throw new ObjectRuntimeException("Unknown property " + propertyName + " of " + entry.objectType);
			entry.properties.add(found);
		}
		return entry;
	}
}
