// Stand-in for the product's datasource-manager plug-in: its login dialog, which asks for the user name and
// password of a datasource that does not connect by itself and shows why the last attempt failed.
package com.lanronia.host;

import com.lanronia.common.datasource.core.support.IETDatasource;
import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbconnection.manager.ServerFolder;
import com.lanronia.talon.core.contrib.IETDatasourceManager;
import com.lanronia.talon.core.support.ETModelElement;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class DatasourceManager implements IETDatasourceManager
{
	/** Title of the login dialog, followed by the datasource's alias. */
	public static final String LOGIN_TITLE = "Login: "; //$NON-NLS-1$

	/** True when the user pressed OK: the typed user name and password are then the datasource's. */
	public boolean createLoginDialog(final ETModelElement treeNode, final String messageText)
	{
		final boolean[] ok = new boolean[1];
		Display.getDefault().syncExec(new Runnable()
		{
			public void run()
			{
				ok[0] = new LoginDialog((IETDatasource) treeNode.getData(), messageText).open() == Window.OK;
			}
		});
		return ok[0];
	}

	// Only the login dialog of that plug-in is part of this host.

	public void createDatasourceDialog()
	{
		throw new UnsupportedOperationException();
	}

	public int openDatasourceDialog()
	{
		throw new UnsupportedOperationException();
	}

	public ServerFolder getServerFolder()
	{
		throw new UnsupportedOperationException();
	}

	public IETDatasource getDatasource()
	{
		throw new UnsupportedOperationException();
	}

	private static class LoginDialog extends Dialog
	{
		private final IETDatasource datasource;
		private final String message;
		private Text user;
		private Text password;

		LoginDialog(IETDatasource datasource, String message)
		{
			super(Display.getDefault().getActiveShell());
			this.datasource = datasource;
			this.message = message;
		}

		protected void configureShell(Shell shell)
		{
			super.configureShell(shell);
			shell.setText(LOGIN_TITLE + datasource.getAlias());
		}

		protected Control createDialogArea(Composite parent)
		{
			Composite area = (Composite) super.createDialogArea(parent);
			((GridLayout) area.getLayout()).numColumns = 2;
			if (message != null && message.length() > 0)
			{
				Label error = new Label(area, SWT.WRAP);
				error.setText(message);
				GridData span = new GridData(GridData.FILL_HORIZONTAL);
				span.horizontalSpan = 2;
				error.setLayoutData(span);
			}
			new Label(area, SWT.NONE).setText("User:"); //$NON-NLS-1$
			user = new Text(area, SWT.SINGLE | SWT.BORDER);
			user.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			ServerIdentifier sid = (ServerIdentifier) datasource.getData();
			user.setText(sid.getUserName() != null ? sid.getUserName() : ""); //$NON-NLS-1$
			new Label(area, SWT.NONE).setText("Password:"); //$NON-NLS-1$
			password = new Text(area, SWT.SINGLE | SWT.BORDER | SWT.PASSWORD);
			password.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			return area;
		}

		protected void okPressed()
		{
			ServerIdentifier sid = (ServerIdentifier) datasource.getData();
			sid.setUserName(user.getText());
			sid.setPassword(password.getText());
			super.okPressed();
		}
	}
}
