package com.lanronia.host;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.common.datasource.core.support.IETDatasource;
import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbconnection.manager.ServerOptionList;
import com.lanronia.talon.core.contentproviders.ETDBContentProvider;
import com.lanronia.talon.core.model.tree.IETTreeNode;
import com.lanronia.talon.core.support.ETConfigurationManager;
import com.lanronia.talon.core.support.ETDatasource;
import com.lanronia.talon.core.support.ETModelElement;

/**
 * Datasources and content providers for host tests (behind the licence check: a datasource whose
 * server identifier is connected before its provider is created counts as connected), tree nodes,
 * and the SWT event loop of the test thread.
 */
public final class TestProviders
{
	/** Set once ETConfigurationManager.initialize() ran in this JVM (a second call drops the model listeners). */
	public static final String INITIALIZED = "talon.test.configurationInitialized";

	private TestProviders()
	{
	}

	/** Runs ETConfigurationManager.initialize() once per JVM and removes datasources whose alias starts with prefix (left by an aborted run). */
	public static void initialize(String prefix)
	{
		if (System.getProperty(INITIALIZED) == null)
		{
			ETConfigurationManager.initialize();
			System.setProperty(INITIALIZED, "true");
		}
		for (ServerIdentifier sid : ETConfigurationManager.getServerManager().getAllServers())
		{
			if (sid.getAlias() != null && sid.getAlias().startsWith(prefix))
				remove(sid);
		}
	}

	public static IETDatasource add(ServerOptionList options) throws Exception
	{
		return ETConfigurationManager.addDatasource(options, null);
	}

	/** A new MariaDB datasource (TestDatabase.options), connected, and its content provider. */
	public static ETDBContentProvider connected(String alias) throws Exception
	{
		IETDatasource datasource = add(TestDatabase.options(alias));
		ETConfigurationManager.getServerManager().makeServerConnection((ServerIdentifier) datasource.getData());
		return (ETDBContentProvider) ETConfigurationManager.createContentProvider(datasource);
	}

	/** Disconnects and unregisters the datasource. */
	public static void remove(ServerIdentifier sid)
	{
		sid.disconnect();
		ETConfigurationManager.removeFromDatasourcetoProviderMap(new ETDatasource(sid));
		ETConfigurationManager.getServerManager().remove(sid);
	}

	/** A tree node of that type named name whose model element holds data; only the node's own getters answer. */
	public static IETTreeNode node(final ETElementTypeEnum type, final String name, Object data, final IETTreeNode parent)
	{
		final ETModelElement element = new ETModelElement(type, data);
		return (IETTreeNode) Proxy.newProxyInstance(IETTreeNode.class.getClassLoader(), new Class[] { IETTreeNode.class },
				new InvocationHandler()
				{
					public Object invoke(Object proxy, Method method, Object[] args)
					{
						String m = method.getName();
						if (m.equals("getElementType"))
							return type;
						if (m.equals("getName") || m.equals("toString"))
							return name;
						if (m.equals("getModelElement"))
							return element;
						if (m.equals("getParent"))
							return parent;
						if (m.equals("equals"))
							return Boolean.valueOf(proxy == args[0]);
						if (m.equals("hashCode"))
							return Integer.valueOf(System.identityHashCode(proxy));
						throw new UnsupportedOperationException(m);
					}
				});
	}

	/** Runs the UI events waiting on the test thread's display (model change events are posted there). */
	public static void dispatch()
	{
		Display display = Display.getDefault();
		while (display.readAndDispatch())
		{
		}
	}

	/** Once a shell whose title starts with title is open (within 10 s), runs action on it in the event loop. */
	public static void whenShellOpens(final String title, final ShellAction action)
	{
		final Display display = Display.getDefault();
		display.asyncExec(new Runnable()
		{
			private int tries;

			public void run()
			{
				for (Shell shell : display.getShells())
				{
					if (!shell.isDisposed() && shell.isVisible() && shell.getText().startsWith(title))
					{
						action.run(shell);
						return;
					}
				}
				if (++tries < 500)
					display.timerExec(20, this);
			}
		});
	}

	public interface ShellAction
	{
		void run(Shell shell);
	}

	/** The controls of that class in the composite and its descendants, in order. */
	public static <T> List<T> controls(Composite composite, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		for (Control control : composite.getChildren())
		{
			if (type.isInstance(control))
				found.add(type.cast(control));
			if (control instanceof Composite)
				found.addAll(controls((Composite) control, type));
		}
		return found;
	}

	/** Presses the button labelled label, as a click would. */
	public static void press(Shell shell, String label)
	{
		for (Button button : controls(shell, Button.class))
		{
			if (button.getText().equals(label))
			{
				button.notifyListeners(SWT.Selection, new Event());
				return;
			}
		}
		throw new IllegalStateException("no button " + label + " in " + shell.getText());
	}
}
