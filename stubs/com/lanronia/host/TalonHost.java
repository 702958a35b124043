// Stand-in for the Eclipse host program: starts Equinox with the platform bundles found on the class path,
// installs this plug-in (its class directory) with the stubs fragment, and starts com.lanronia.talon.core.
package com.lanronia.host;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public final class TalonHost
{
	public static final String PLUGIN_ID = "com.lanronia.talon.core";
	public static final String PRODUCT_ID = "com.lanronia.talon.core.hostProduct";

	private static final String EAGER = ",org.eclipse.core.runtime,org.eclipse.core.contenttype,org.eclipse.equinox.preferences,"
			+ "org.eclipse.equinox.registry,org.eclipse.core.jobs,org.eclipse.equinox.app,org.apache.felix.scr,";

	private static BundleContext context;

	private TalonHost()
	{
	}

	/** Starts the framework once per process; later calls answer the same context. */
	public static synchronized BundleContext startFramework() throws Exception
	{
		if (context != null)
		{
			return context;
		}
		StringBuilder bundles = new StringBuilder();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
		{
			String name = symbolicName(new File(entry));
			if (name == null || name.equals("org.eclipse.osgi") || name.equals("org.eclipse.ui.workbench")
					|| !(name.startsWith("org.eclipse.") || name.startsWith("org.osgi.") || name.startsWith("com.lanronia.")
							|| name.equals("org.apache.felix.scr") || name.equals("com.ibm.icu")))
			{
				continue;
			}
			String start = name.equals("org.eclipse.equinox.common") ? "@2:start" : EAGER.contains("," + name + ",") ? "@start" : "";
			append(bundles, new File(entry), start);
		}
		append(bundles, new File(System.getProperty("talon.stubs", "stubs")), "");

		File work = new File(System.getProperty("talon.work", "target/host"));
		Map<String, String> props = new HashMap<String, String>();
		props.put("osgi.bundles", bundles.toString());
		props.put("osgi.instance.area", new File(work, "workspace").toURI().toString());
		props.put("osgi.configuration.area", new File(work, "configuration").toURI().toString());
		props.put("osgi.clean", "true");
		props.put("eclipse.noRegistryCache", "true");
		props.put("osgi.noShutdown", "true");
		// Setting eclipse.ignoreApp makes startup run no application, so no workbench comes up.
		// The Eclipse launcher, by contrast, runs the product's application.
		props.put("eclipse.ignoreApp", "true");
		props.put("eclipse.product", PRODUCT_ID);
		props.put("osgi.parentClassloader", "app");
		props.put("org.osgi.framework.bootdelegation", "org.apache.commons.*,org.apache.log4j,org.apache.log4j.*,EDU.oswego.*,"
				+ "org.mariadb.*,org.postgresql.*,org.eclipse.ui,org.eclipse.ui.internal,org.junit,org.junit.*,junit.*,org.hamcrest,org.hamcrest.*");
		EclipseStarter.setInitialProperties(props);
		context = EclipseStarter.startup(new String[0], null);
		return context;
	}

	public static Bundle getBundle(String symbolicName)
	{
		for (Bundle bundle : context.getBundles())
		{
			if (bundle.getSymbolicName().equals(symbolicName))
			{
				return bundle;
			}
		}
		return null;
	}

	/** The start command: starts the plug-in in the host and prints what the start did. */
	public static void main(String[] args) throws Exception
	{
		startFramework();
		Bundle plugin = getBundle(PLUGIN_ID);
		System.out.println(PLUGIN_ID + " installed, state " + plugin.getState());
		try
		{
			plugin.start();
			System.out.println(PLUGIN_ID + " started, state " + plugin.getState());
		}
		catch (Exception e)
		{
			Throwable cause = e;
			while (cause.getCause() != null)
			{
				cause = cause.getCause();
			}
			System.out.println(PLUGIN_ID + " did not start: " + cause);
		}
		// The framework shuts down and the process exits as soon as the plug-in's start has been
		// tried. An Eclipse host keeps running until its application ends.
		EclipseStarter.shutdown();
		System.exit(0);
	}

	private static void append(StringBuilder bundles, File location, String start)
	{
		if (bundles.length() > 0)
		{
			bundles.append(',');
		}
		bundles.append("reference:").append(location.getAbsoluteFile().toURI()).append(start);
	}

	private static String symbolicName(File entry)
	{
		try
		{
			Manifest manifest;
			if (entry.isDirectory())
			{
				File file = new File(entry, "META-INF/MANIFEST.MF");
				if (!file.isFile())
				{
					return null;
				}
				InputStream in = new FileInputStream(file);
				try
				{
					manifest = new Manifest(in);
				}
				finally
				{
					in.close();
				}
			}
			else
			{
				JarFile jar = new JarFile(entry);
				try
				{
					manifest = jar.getManifest();
				}
				finally
				{
					jar.close();
				}
			}
			String name = manifest == null ? null : manifest.getMainAttributes().getValue("Bundle-SymbolicName");
			return name == null ? null : name.split(";")[0].trim();
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
