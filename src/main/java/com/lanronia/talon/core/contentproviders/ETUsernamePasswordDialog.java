/*
 * Asks for administrator credentials and uses them, connecting as sysdba, to grant the catalog
 * role to the user of a given server. The constructor copies the server identifier, builds the
 * GRANT statement from its user name and disconnects the identifier it was passed. When OK is
 * pressed, the matching server is found among the configuration manager's servers by unique
 * identifier. A temporary JDBC connection is then opened with the entered credentials, the grant
 * runs and the connection closes. On failure an error box is shown and the dialog stays open.
 */
package com.lanronia.talon.core.contentproviders;

import com.lanronia.common.datasource.core.support.ETServerManagerHolder;
import com.lanronia.dbconnection.ConnectionDef;
import com.lanronia.dbconnection.ConnectionRuntimeException;
import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbconnection.JdbcDriver;
import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.talon.core.support.ETConfigurationManager;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * ETUsernamePasswordDialog class is a dialog that prompts user for a sysdba username and password
 * &  issues a GRANT SELECT_CATALOG_ROLE query for the user
 */
public class ETUsernamePasswordDialog extends Dialog
{
	private Text usernameField, passwordField;
	private ServerIdentifier nativeDS;
	private String currentUserName;
	/**
	 * The constructor appends the user name, so the statement is complete before the dialog opens;
	 * for user APP it reads GRANT SELECT_CATALOG_ROLE TO APP.
	 */
	String query = "GRANT SELECT_CATALOG_ROLE TO "; //$NON-NLS-1$

	public ETUsernamePasswordDialog(Shell parentShell, ServerIdentifier nativeDS) {
		super(parentShell);
		// The clone keeps the server details for okPressed, while the identifier passed in is
		// disconnected below.
		this.nativeDS = (ServerIdentifier) nativeDS.clone();
		currentUserName = nativeDS.getUserName();
		query += currentUserName;
		nativeDS.disconnect();
	}

	@Override
	protected Control createDialogArea(Composite parent)
	{
		Composite comp = (Composite) super.createDialogArea(parent);
		// This depends on the superclass dialog area using a GridLayout; two columns pair each
		// label with its input.
		GridLayout layout = (GridLayout) comp.getLayout();
		layout.numColumns = 2;
		GridData gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		// This layout data makes the prompt label span both columns.
		gridData.horizontalSpan = 2;
		//Message
		Label messagelabel = new Label(comp, SWT.SINGLE);
		messagelabel.setText("Please enter sysdba credentials: ");
		messagelabel.setLayoutData(gridData);
	    //Username
		Label usernameLabel = new Label(comp, SWT.RIGHT);
		
		usernameLabel.setText("Username: "); //$NON-NLS-1$
		usernameField = new Text(comp, SWT.SINGLE);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		usernameField.setLayoutData(data);
		//Password
		Label passwordLabel = new Label(comp, SWT.RIGHT);
		
		passwordLabel.setText("Password: "); //$NON-NLS-1$
		passwordField = new Text(comp, SWT.PASSWORD | SWT.SINGLE);
		data = new GridData(GridData.FILL_HORIZONTAL);
		passwordField.setLayoutData(data);
		//Dropdown menu for login options ( only sysdba ) for now
		 Label connectAs = new Label(comp, SWT.RIGHT);
		 connectAs.setText("Connect as: "); //$NON-NLS-1$
		 // The role actually sent comes from okPressed, which appends " as sysdba" to the entered
		 // user name.
		 String options[]= { "sysdba" };
		
		 Combo optionsCombo = new Combo(comp, SWT.DROP_DOWN | SWT.READ_ONLY);
		 optionsCombo.setItems(options);
		// setting first element of the array as default
		 optionsCombo.select(0);
		
		return comp;
	}

	/**
	 * @return the username field
	 */
	public Text getUsernameField() {
		return usernameField;
	}

	/**
	 * @return the password field
	 */
	public Text getPasswordField() {
		return passwordField;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Security Parameters"); //$NON-NLS-1$
	}

	@Override
	protected void okPressed()
	{
		Connection tempConnection;
		Statement stmt;
		// Only the server whose unique identifier matches the clone is used; if none matches, no
		// grant runs and the dialog still closes.
		String uniqueID = nativeDS.getUniqueIdentifier();
		Collection servers = ETConfigurationManager.getServerManager().getAllServers();

		try
		{
			Iterator iter = servers.iterator();
			while (iter.hasNext())
			{
				ServerIdentifier server = (ServerIdentifier) iter.next();
				if (!uniqueID.equals(server.getUniqueIdentifier()))
					continue;
				ConnectionDef connectionDef = server.getConnectionDef();
		
				// The role travels as a suffix of the user name, so entering sys gives the user
				// property "sys as sysdba".
				String adminUserName = getUsernameField().getText() + " as sysdba"; //$NON-NLS-1$
				String adminPassword = getPasswordField().getText();
				String service = connectionDef.getService();
				String hostName = connectionDef.getHostName();
				String port = connectionDef.getPortString();
				String url = "jdbc:oracle:thin:@" + hostName + port + ":" + service; //$NON-NLS-1$ //$NON-NLS-2$
				Properties properties = new Properties();
				properties.put("user", adminUserName); //$NON-NLS-1$
				properties.put("password", adminPassword); //$NON-NLS-1$
				properties.put("port",port); //$NON-NLS-1$
				Driver driver = connectionDef.getDriver();
				// If the connection definition has no driver, the JDBC driver manager is asked to
				// recommend one for Oracle.
				if ( driver == null )
				{
					JdbcDriver jdbcDriver	= ETServerManagerHolder.getInstance().getServerManager().getJdbcDriverManager().recommendDriver(null, null, null, null, EnumServerType.ORACLE);
					driver = jdbcDriver.getDriver();
				}
				
				tempConnection = driver.connect(url,properties);
				// The finally block closes the connection even when the grant fails, and the
				// SQLException then goes on to the outer handler.
				try
				{
					stmt = tempConnection.createStatement();
					stmt.executeUpdate(query);
					stmt.close();
				}
				finally
				{
					tempConnection.close();
				}
				// Processing stops after the first matching server.
				break;
			}
			// The dialog closes only when no exception was thrown.
			super.okPressed();
		} catch (SQLException e) {
			e.printStackTrace();
			MessageDialog.openError(getParentShell(), "Error", e.getMessage()); //$NON-NLS-1$
		} catch ( ConnectionRuntimeException e ) {
			// The cause's message is shown when it is non-empty; otherwise the exception's own
			// message is shown.
			if ( e.getCause() != null && e.getCause().getMessage() != null && !e.getCause().getMessage().isEmpty() )
				MessageDialog.openError(getParentShell(), "Error", e.getCause().getMessage());
			else	
				MessageDialog.openError(getParentShell(), "Error", e.getMessage()); //$NON-NLS-1$
		}
	}
}
