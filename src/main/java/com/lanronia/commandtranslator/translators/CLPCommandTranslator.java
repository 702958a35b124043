package com.lanronia.commandtranslator.translators;

import com.idera.sql.model.ifaces.ISQLFragment;
import com.lanronia.commandtranslator.ICommandTranslator;
import com.lanronia.db2command.DB2CommandImpl;

/**
 * Translator for the parser's CLPCommand fragments (DB2 command line processor commands such as
 * LIST TABLES, DESCRIBE or REORG), found by CommandTranslatorBuilder through its naming convention.
 */
public class CLPCommandTranslator implements ICommandTranslator {

	public Object translate(ISQLFragment fragment) {
		// The parser cut the text for its version already, so no version is needed here.
		String command = fragment.getExecutableSQL(null).trim();
		return command.length() == 0 ? null : new DB2CommandImpl(command);
	}
}
