package com.lanronia.talon.core.model.sqlfilter;

import com.lanronia.dbobject.facilities.objectpopulation.framework.filters.Filter;
import com.lanronia.dbobject.generic.EnumObjectType;

import java.util.List;

/**
 * It defines the interface that must be supported by the
 * thunderbolt filter provider.
 * A filter provider can provides a list of filters by looking for them
 * in a specific area of the workspace. 
 *
 *
 */
public interface IETFilterProvider {
	
	/**
	 * Initialização do provedor de filtro.
	 */
	void initialize();

	/**
	 * Verifica se os filtros foram inicialitados.
	 * @return
	 */							
	boolean isInitialized();

	/**
	 * Retorna a lista de filtros de acordo com o tipo do objeto e datasource informado.
	 * 
	 * @param type EnumObjectType - único filtro a ser utilizado atualmente.
	 * @param datasourceID - não utilizado nesta versão por este filtro.
	 * @return - lista de filtros de acordo com o tipo do objeto e datasource.
	 */
	List<Filter> getFilters(EnumObjectType type, String datasourceID);
	
}
