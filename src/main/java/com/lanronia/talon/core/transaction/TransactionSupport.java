/*
 * Links a server's autocommit preference to the session option that enables transactions. SQL
 * Server and Sybase use options whose meaning is the reverse of autocommit, so the value is
 * negated both when written and when read back.
 */
package com.lanronia.talon.core.transaction;

import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbconnection.SessionOptions;
import com.lanronia.dbconnection.utils.options.Option;
import com.lanronia.talon.core.utils.ETPreferenceUtil;

public final class TransactionSupport {
	private TransactionSupport() {
	}

	private static String getTransactionEnablementOption(
			EnumServerType serverType) {
		// SQL Server maps to implicit_transactions and Sybase to chained; every other server type
		// uses autocommit.
		if (serverType == EnumServerType.SQLSERVER)
			return "implicit_transactions";
		if (serverType == EnumServerType.SYBASE)
			return "chained";
		return "autocommit";
	}

	public static void initializeSessionTransactionEnablement(
			EnumServerType serverType, SessionOptions sessionOptions) {
		String category = "Transactions";
		String option = getTransactionEnablementOption(serverType);
		Boolean value = ETPreferenceUtil.getAutoCommit(serverType);
		if (serverType == EnumServerType.SQLSERVER
				|| serverType == EnumServerType.SYBASE) {
			// Example: an autocommit preference of true on SQL Server sets implicit_transactions
			// to false.
			value = !value;
		}

		sessionOptions.setOption(category, option, value);
		sessionOptions.executeOption(category, option);
	}

	public static Boolean isSessionTransactionEnabled(
			EnumServerType serverType, SessionOptions sessionOptions) {
		if (sessionOptions == null)
			return null;

		String optionName = getTransactionEnablementOption(serverType);
		Option option = sessionOptions.getOption(
				"Transactions",
				optionName);
		// Returns null rather than false when the session, the option or its value is missing, so
		// callers face three states.
		if (option == null || option.getValue() == null)
			return null;

		Boolean optionValue = (Boolean)option.getValue();
		
		if (serverType == EnumServerType.SQLSERVER
				|| serverType == EnumServerType.SYBASE) {
			return !optionValue;
		}
		return optionValue;
	}
}
