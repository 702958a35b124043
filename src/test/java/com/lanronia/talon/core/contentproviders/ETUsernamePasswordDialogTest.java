/*
 * Opens the username/password dialog for a registered Oracle datasource without blocking, types
 * sys and a password, and presses OK. The Oracle driver class is not on the classpath, so OK shows
 * a message dialog titled Error. A handler registered beforehand reads that dialog's labels and
 * closes it. The datasource is removed in finally whatever the outcome.
 */
package com.lanronia.talon.core.contentproviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbconnection.manager.ServerOptionList;
import com.lanronia.host.HostRunner;
import com.lanronia.host.TestProviders;

@RunWith(HostRunner.class)
public class ETUsernamePasswordDialogTest
{
	/** Oracle is not here: OK reports why the sysdba connection failed and the dialog stays open. */
	@Test
	public void okReportsTheConnectionErrorInAMessageDialog() throws Exception
	{
		// Prepares the registry under the cp-oracle prefix before the datasource is added.
		TestProviders.initialize("cp-oracle");
		ServerOptionList options = new ServerOptionList();
		options.getServerOption(ServerOptionList.ALIAS).setValue("cp-oracle");
		options.getServerOption(ServerOptionList.SERVER_TYPE).setValue(EnumServerType.ORACLE.getClassName());
		options.getServerOption(ServerOptionList.HOST_NAME).setValue("127.0.0.1");
		options.getServerOption(ServerOptionList.SERVICE).setValue("XE");
		options.getServerOption(ServerOptionList.USER_NAME).setValue("scott");
		ServerIdentifier sid = (ServerIdentifier) TestProviders.add(options).getData();
		try
		{
			ETUsernamePasswordDialog dialog = new ETUsernamePasswordDialog(null, sid);
			// Without blocking, open returns at once, so the test thread can fill the fields and
			// press buttons.
			dialog.setBlockOnOpen(false);
			dialog.open();
			// The password field masks its input.
			assertTrue((dialog.getPasswordField().getStyle() & SWT.PASSWORD) != 0);
			dialog.getUsernameField().setText("sys");
			dialog.getPasswordField().setText("secret");

			final StringBuilder error = new StringBuilder();
			// Registered before OK is pressed, because the message dialog opens during the press.
			// Closing that dialog lets the press return.
			TestProviders.whenShellOpens("Error", new TestProviders.ShellAction()
			{
				public void run(Shell shell)
				{
					// The text of all labels is concatenated and must equal exactly the driver
					// error.
					for (Label label : TestProviders.controls(shell, Label.class))
						error.append(label.getText());
					shell.close();
				}
			});
			TestProviders.press(dialog.getShell(), IDialogConstants.OK_LABEL);
			assertEquals("JDBC driver class not found: oracle.jdbc.OracleDriver", error.toString());
			// The login dialog is still open after the error, so the user can correct the entries.
			assertFalse(dialog.getShell().isDisposed());
			dialog.close();
		}
		finally
		{
			TestProviders.remove(sid);
		}
	}
}
