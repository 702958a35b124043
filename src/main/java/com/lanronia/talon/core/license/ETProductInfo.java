package com.lanronia.talon.core.license;

/**
 * 
 *Information about a RAD Studio, Delphi, or C++ Builder product and edition.
 * 
 */
public class ETProductInfo implements IETProductInfo
{
	private int id;
	private String name;
	private String edition;
	private String version;
	private boolean xe;
	private static final String VERSION_XE_REPLACEMENT = "2016";

	/**
	 * 
	 * Construct an object containing information about a RAD Studio, Delphi, or C++ Builder product. 
	 * 
	 * @param id
	 * 		ID of the product.
	 * @param name
	 * 		Name of the product.
	 * @param edition
	 * 		Edition of the product.
	 * @param version
	 * 		Version of the product.
	 * @param xe
	 * 		Boolean indicating whether the product is an XE product.
	 */
	public ETProductInfo(int id, String name, String edition, String version, boolean xe)
	{
		// edition must not be null, because the replace calls below dereference it and throw
		// NullPointerException.
		this.id = id;
		this.name = name;
		this.edition = edition;
		this.version = version;
		this.xe = xe;
		
		//The following code replaces the XE5-XE7 and "3.8" markers in the edition with "2016"
		this.edition = this.edition.replace("XE5", VERSION_XE_REPLACEMENT);
		// Every occurrence of each marker is replaced. The replacement contains none of the
		// markers, so the order of these calls does not change the result.
		this.edition = this.edition.replace("XE6", VERSION_XE_REPLACEMENT);
		this.edition = this.edition.replace("XE7", VERSION_XE_REPLACEMENT);
		this.edition = this.edition.replace("3.8", VERSION_XE_REPLACEMENT);
	}
	
	/**
	 * @return the id
	 */
	public int getId() 
	{
		return id;
	}

	/**
	 * 
	 * @return The simple product name. 
	 */
	public String getName()
	{
		return name;
	}
	
	/**
	 * 
	 * @return The full product name. 
	 */
	public String getFullName()
	{
		// The prefix is always added. String concatenation turns a null name into the text null
		// after the prefix.
		return "IDERA " + name; //$NON-NLS-1$
	}

	/**
	 * 
	 * @return The product edition. 
	 */
	public String getEdition()
	{
		return edition;
	}

	/**
	 * 
	 * @return The product version.
	 */
	public String getVersion()
	{
		return version;
	}
	
	/**
	 * 
	 * @return True if product is RAD Studio X or higher or Delphi or C++ Builder 2009 or higher.
	 */
	public boolean isXE()
	{
		return xe;
	}
}
