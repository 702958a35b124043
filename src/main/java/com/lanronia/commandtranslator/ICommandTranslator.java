/*
 * Contract for turning an SQL fragment into a translated object.
 */
package com.lanronia.commandtranslator;

import com.idera.sql.model.ifaces.ISQLFragment;

public interface ICommandTranslator {
	public Object translate(ISQLFragment fragment);
}
