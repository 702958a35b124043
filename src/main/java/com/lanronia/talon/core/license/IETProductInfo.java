package com.lanronia.talon.core.license;

/**
 * 
 * Information about a RAD Studio, Delphi, or C++ Builder product and edition.
 * 
 */
public interface IETProductInfo
{
	/**
	 * 
	 * @return Identifier of the object.
	 */
	int getId();
	
	/**
	 * 
	 * @return The simple product name. 
	 */
	String getName();
	
	/**
	 * 
	 * @return The full product name. 
	 */
	String getFullName();

	/**
	 * 
	 * @return The product edition. 
	 */
	String getEdition();

	/**
	 * 
	 * @return The product version.
	 */
	String getVersion();
	
	/**
	 * 
	 * @return True if product is RAD Studio X or higher or Delphi or C++ Builder 2009 or higher.
	 */
	boolean isXE();
}
