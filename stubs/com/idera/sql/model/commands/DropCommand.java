// Stand-in for the product's SQL parser: a DROP statement with one target per dropped object.
package com.idera.sql.model.commands;

import java.util.ArrayList;
import java.util.List;

import com.idera.sql.model.commands.ifaces.IDrop;
import com.idera.sql.model.commands.ifaces.IDropTarget;
import com.idera.sql.model.commands.ifaces.create.IOracleJava;
import com.idera.sql.model.infrastructure.EnumFragmentType;
import com.idera.sql.parsingframework.Token;

public class DropCommand extends SQLFragment implements IDrop, IOracleJava {

	private final List<DropTarget> targets = new ArrayList<DropTarget>();
	private EnumJavaFileType javaFileType;

	public DropCommand(EnumFragmentType type, String script, List<Token> tokens) {
		super(type, script, tokens);
	}

	/** The first target also gives the statement's own name parts. */
	public void addTarget(DropTarget target) {
		if (targets.isEmpty())
			setName(target.getCatalog(), target.getSchema(), target.getObject());
		targets.add(target);
		addPart(target);
	}

	public void setJavaFileType(EnumJavaFileType javaFileType) {
		this.javaFileType = javaFileType;
	}

	public IDropTarget[] getDropTargets() {
		return targets.toArray(new IDropTarget[targets.size()]);
	}

	public EnumJavaFileType getJavaFileType() {
		return javaFileType;
	}
}
