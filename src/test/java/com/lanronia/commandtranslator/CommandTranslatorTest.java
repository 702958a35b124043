/*
 * Parses a command-line command followed by a plain SELECT with the DB2_9 parser, then checks the
 * translator lookup for each statement. The first statement must come back as a CLP command. Its
 * statement class makes CommandTranslatorBuilder return a CLPCommandTranslator, which turns it
 * into a DB2CommandImpl. The SELECT's class must give no translator.
 */
package com.lanronia.commandtranslator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.idera.sql.model.ifaces.ICLPCommand;
import com.idera.sql.model.ifaces.IFragmentManager;
import com.idera.sql.model.ifaces.IStatementContainer;
import com.idera.sql.model.infrastructure.EnumParserVersion;
import com.idera.sql.model.infrastructure.FragmentManagerFactory;
import com.lanronia.commandtranslator.translators.CLPCommandTranslator;
import com.lanronia.db2command.DB2CommandImpl;

/** DB2 command line commands: parser fragment class → translator found by name → DB2 command. */
public class CommandTranslatorTest
{
	@Test
	public void clpCommandsGetTheirTranslator() throws Exception
	{
		IFragmentManager parser = FragmentManagerFactory.createFragmentManager(EnumParserVersion.DB2_9);
		// The index accesses below assume the parser yields the LIST command first and the SELECT
		// second.
		parser.parse("LIST TABLES FOR ALL;\nSELECT 1 FROM SYSIBM.SYSDUMMY1;\n");
		IStatementContainer[] statements = parser.getStatements();
		assertTrue(statements[0] instanceof ICLPCommand);
		assertFalse(statements[1] instanceof ICLPCommand);

		// The translator is chosen from the runtime class of the inner statement, not of its
		// container.
		ICommandTranslator translator = CommandTranslatorBuilder.buildCommandTranslator(statements[0].getStatement().getClass());
		assertTrue(translator instanceof CLPCommandTranslator);
		assertTrue(translator.translate(statements[0].getStatement()) instanceof DB2CommandImpl);

		// a plain SQL fragment has no translator
		assertNull(CommandTranslatorBuilder.buildCommandTranslator(statements[1].getStatement().getClass()));
	}
}
