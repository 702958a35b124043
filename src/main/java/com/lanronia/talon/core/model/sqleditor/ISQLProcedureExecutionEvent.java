/*
 * Describes a procedure call for executeProcedure: the object identifier, its parameters, whether
 * to load them, a mode string, the launch configuration and the datasource ID.
 */
package com.lanronia.talon.core.model.sqleditor;

import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.dbobject.generic.Parameter;

import java.util.Collection;

import org.eclipse.core.runtime.IAdaptable;

public interface ISQLProcedureExecutionEvent {

  public ObjectIdentifier getObjectIdentifier();

  public Collection<Parameter> getParameters();
  
  public boolean getLoadParameters();

  public String getMode();

  public IAdaptable getLaunchConfiguration();
  
  public String getDatasourceID();
}
