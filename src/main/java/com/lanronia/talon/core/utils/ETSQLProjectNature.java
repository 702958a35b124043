package com.lanronia.talon.core.utils;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

/**
 * Runtime of the SQL project natures (the base nature and one per server type): they only mark a
 * project, so configuring adds nothing.
 */
public class ETSQLProjectNature implements IProjectNature {
	private IProject project;

	public void configure() {
	}

	public void deconfigure() {
	}

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}
}
