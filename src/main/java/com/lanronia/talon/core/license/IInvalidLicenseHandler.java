package com.lanronia.talon.core.license;

import com.lanronia.dbconnection.EnumServerType;

/**
 * This interface handles invalid and/or expired licenses.
 * 
 *
 */
public interface IInvalidLicenseHandler {
	
	/**
	 * Method handles connection  when used database with unsupported feature.
	 */
	void handleUnsupportedFeature(EnumServerType type);
	
	/**
	 * Method handles connection  when used database with unavailable feature. 
	 */
	void handleUnavailableFeature();
	
	/**
	 * This method handles when the number of connections is being exceeded.
	 * @param databaseLimitationType type of the database limitation.
	 * @param databaseIdentifier
	 * 
	 */
	void handleLicenseLimitation(int databaseLimitationType, String databaseIdentifier);
	
	/**
	 * Opens a page in the default browser to buy the product.
	 */
	void redirectToOnlineStore();
}
