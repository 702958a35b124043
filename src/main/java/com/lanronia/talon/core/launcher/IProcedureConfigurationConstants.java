package com.lanronia.talon.core.launcher;

/**
 * This interface define constants for launch configuration
 * 
 */
public interface IProcedureConfigurationConstants {
	/**
	 * Procedure plugin id
	 */
	public static final String ID_PLUGIN = "com.lanronia.talon.ui.launch.routine.configuration"; //$NON-NLS-1$

	/**
	 * Launch attribute defining the datasourceid of the file
	 */
	public static final String ATTR_DATASOURCE_ID = ID_PLUGIN + ".DATASOURCE_ID"; //$NON-NLS-1$

	/**
	 * Launch attribute defining the catalogname of the function/procedure
	 */
	public static final String ATTR_CATALOG = ID_PLUGIN + ".CATALOG"; //$NON-NLS-1$

	/**
	 * Launch attribute defining the schemaname of the function/procedure
	 */
	public static final String ATTR_SCHEMA = ID_PLUGIN + ".SCHEMA"; //$NON-NLS-1$
	
	/**
	 * Launch attribute key. Like every key here it is ID_PLUGIN plus a suffix, so changing
	 * ID_PLUGIN changes every key under which a configuration stores its values.
	 */
	public static final String ATTR_PACKAGESCHEMA = ID_PLUGIN + ".PACKAGESCHEMA"; //$NON-NLS-1$
	
	/**
	 * Launch attribute key for the package name; the suffix must stay distinct from the other keys
	 * or two values would share one attribute.
	 */
	public static final String ATTR_PACKAGE = ID_PLUGIN + ".PACKAGE"; //$NON-NLS-1$
	
	/**
	 * Launch attribute defining the procedure name of the function/procedure
	 */
	public static final String ATTR_OBJECTNAME = ID_PLUGIN + ".OBJECTNAME"; //$NON-NLS-1$

	public static final String ATTR_SPECIFICNAME = ID_PLUGIN + ".SPECIFICNAME"; //$NON-NLS-1$
	
	/**
	 * Launch attribute defining the objecttype of the function/procedure
	 */
	public static final String ATTR_OBJECTTYPE = ID_PLUGIN + ".OBJECTTYPE"; //$NON-NLS-1$	
	
	/**
	 * Launch attribute key for the parameter values of the run.
	 */
	public static final String ATTR_PARAMETERVALUES = ID_PLUGIN + ".PARAMETERVALUES"; //$NON-NLS-1$
	
	/**
	 * Launch attribute key for the debug session id.
	 */
	public static final String ATTR_DEBUGSESSIONID = ID_PLUGIN + ".DEBUGSESSIONID"; //$NON-NLS-1$
	
	/**
	 * Launch attribute key for the service default enable setting.
	 */
	public static final String ATTR_SERVICEDEFAULTENABLE = ID_PLUGIN + ".SERVICEDEFAULTENABLE"; //$NON-NLS-1$
	
	public static final String ATTR_SERVICEFILEPATH = ID_PLUGIN + ".SERVICEFILEPATH"; //$NON-NLS-1$
	
	/**
	 * Launch attribute key for the rerun routine setting.
	 */
	public static final String ATTR_RERUNROUTINE = ID_PLUGIN + ".RERUNROUTINE"; //$NON-NLS-1$
	
	/**
	 * Status code for the initialization of a procedure execution.
	 */
	public static final int STATUS_INIT_PROCEDURE_EXECUTE = 31337;
	
}
