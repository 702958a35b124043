// Stand-in for the talon commons bean describing a content provider: its class and the Digester rules and XML of its configuration.
package com.lanronia.talon.commons.beans;

public interface IETContentProviderInfo
{
	String getClassName();

	String getConfigDigester();

	String getConfigFile();
}
