// Stand-in for the common datasource library's configuration element: an element of a content filter, keyed by its element id.
package com.lanronia.common.datasource.core.support;

public interface IETConfigurationElement extends IETElement
{
}
