// Stand-in for the common datasource library's SQL filter store: the set of tree filters a refresh applies (a type only here).
package com.lanronia.common.datasource.core.model.sqlfilter;

public interface IFilterStore
{
}
