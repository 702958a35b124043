/*
 * Declares a factory for population commands that are built from a datasource and a presentation
 * element, with the command type picked either by a class or by a name.
 */
package com.lanronia.talon.core.support;

import com.lanronia.common.datasource.core.support.IETDatasource;
import com.lanronia.talon.core.commands.IETCommand;
import com.lanronia.talon.core.model.IETPresentationElement;

public interface IETCommandFactory {
	  public IETCommand createPopulationCommand(Class clazz,
              IETDatasource datasource,
              IETPresentationElement element);

	  public IETCommand createPopulationCommand(String name,
          		IETDatasource datasource,
          		IETPresentationElement element);

}
