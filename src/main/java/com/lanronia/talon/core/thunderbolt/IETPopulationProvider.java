package com.lanronia.talon.core.thunderbolt;

import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbconnection.utils.Observer;
import com.lanronia.dbobject.facilities.objectpopulation.framework.filters.Filter;
import com.lanronia.dbobject.generic.EnumPopulationType;
import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.dbobject.generic.ObjectRoot;
import com.lanronia.dbobject.translator.Translator;

import java.util.List;

/**
 * Reads database metadata as ObjectRoots: identifier lists, lists with attributes, single
 * populated objects, and in-place updates of existing objects.
 */
public interface IETPopulationProvider
{
	/**
	 * Queries the metadata for a list of ObjectRoots given
	 * an ObjectIdentifier.
	 * <p>This method does no attribute population,
	 * <br> only Object Identifier population.</p>
	 * <br>
	 * <br>
	 * example crit for Table only Population:
	 * <br>
	 * ObjectIdentifier criteria = new TableIdentifier(EnumObjectType.TABLE, "TABLE");
	 * <br>OR - RECCOMENDED
	 * <br> ObjectIdentifier criteria= new ObjectIdentifier(EnumObjectType.TABLE);
	 * <br>
	 * <br>Example crit for complete Table population of all columns, indexes, foreignkeys, triggers, etc.
	 * <br><b> NOTE- A complete identifier list for Table only Population:
	 * TABLE[...]COLUMN[...]COLCHECK*[...]FOREIGNKEY*[...]INDEX*[...]TRIGGER*[...]</b>
	 * <br> ObjectIdentifier criteria = new TableIdentifier(EnumObjectType.TABLE, "TABLE");
	 * <br>
	 *
	 * @return A List of identifiers. This will always be a non null List.
	 */
	public List<ObjectRoot> getIdentifiers(
		ServerIdentifier server,
		ObjectIdentifier criteria,
		Observer observer);

	/**
	 * Queries the metadata for a list of ObjectRoots given an
	 * ObjectIdentifier.
	 * <p>This method populates attributes.</p>
	 * <br>
	 * <br>
	 * example crit for Table only Population:
	 * <br>
	 * ObjectIdentifier criteria = new TableIdentifier(EnumObjectType.TABLE, "TABLE");
	 * <br>OR - RECCOMENDED
	 * <br> ObjectIdentifier criteria= new ObjectIdentifier(EnumObjectType.TABLE);
	 * <br>
	 * <br>Example crit for complete Table population of all columns, indexes, foreignkeys, triggers, etc.
	 * <br><b> NOTE- A complete identifier list for Table only Population:
	 * TABLE[...]COLUMN[...]COLCHECK*[...]FOREIGNKEY*[...]INDEX*[...]TRIGGER*[...]</b>
	 * <br> ObjectIdentifier criteria = new TableIdentifier(EnumObjectType.TABLE, "TABLE");
	 *
	 * @return A List of ObjectRoots. This will always be a non null List.
	 */
	public List<ObjectRoot> getObjectRootsWithAttributes(
		ServerIdentifier server,
		ObjectIdentifier objectIdentifiers, 
		Translator translator,
		Filter.EnumFilterType filterType,
		Observer observer);
	
	/**
	 * Queries the metadata for a fully populated ObjectRoot given an ObjectIdentifier.
	 * <p>This method populates everything that is populateable, unless it is told otherwise.</p>
	 * <br>
	 * <br>
	 * example crit for Table only Population:
	 * <br>
	 * ObjectIdentifier criteria = new TableIdentifier(EnumObjectType.TABLE, "TABLE");
	 * <br>OR - RECCOMENDED
	 * <br> ObjectIdentifier criteria= new ObjectIdentifier(EnumObjectType.TABLE);
	 * <br>
	 * <br>Example crit for complete Table population of all columns, indexes, foreignkeys, triggers, etc.
	 * <br><b> NOTE- A complete identifier list for Table only Population:
	 * TABLE[...]COLUMN[...]COLCHECK*[...]FOREIGNKEY*[...]INDEX*[...]TRIGGER*[...]</b>
	 * <br> ObjectIdentifier criteria = new TableIdentifier(EnumObjectType.TABLE, "TABLE");
	 *
	 * @return specified ObjectRoot.
	 */
	public ObjectRoot getObjectRoot(
		ServerIdentifier server,
		ObjectIdentifier identifier,
		EnumPopulationType populationType,
		Observer observer);

	//OVERLOADED
	public ObjectRoot getObjectRoot(
		ServerIdentifier server,
		ObjectIdentifier identifier,
		EnumPopulationType populationType,
		Translator translator,
		Observer observer);
	
	/**
	 * Fills an ObjectRoot the caller already holds, rather than creating a new one. Its own
	 * ObjectIdentifier selects the action. In the implementation here, populationType takes effect
	 * only with a non-null translator, and a failed action surfaces as RuntimeException.
	 */
	public void updateObjectRoot(
		ServerIdentifier server,
		ObjectRoot updateableObjectRoot,
		EnumPopulationType populationType,
		Translator translator,
		Observer observer);

}
