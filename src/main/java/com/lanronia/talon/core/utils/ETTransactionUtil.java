package com.lanronia.talon.core.utils;

import com.lanronia.talon.core.commands.IETTransactor;

/**
 * Runs work inside the transaction of the contributed SQLVision transactor, or directly when there
 * is none.
 */
public final class ETTransactionUtil {
	private ETTransactionUtil() {
	}

	public static void execTransaction(Runnable operation) {
		IETTransactor transactor = ETSQLVisionUtil.Instance().getTransactor();
		if (transactor != null) {
			transactor.executeRunnableTransaction(operation);
		} else {
			operation.run();
		}
	}
}
