package com.lanronia.talon.core.license;

/**
 * 
 * Performs activation and deactivation of license for thunderbolt.
 */
public interface IETLicenseActivator
{
    /**
     * 
     * @return Product information for activating purposes.
     */
    IETProductInfo getProductInfo();
    
    /**
     * Activate license.
     * @throws ETLicenceException If an error occurs.
     */
    void activate() throws ETLicenceException;

    /**
     * 
     * Deactivate license.
     * @throws ETLicenceException If an error occurs.
     */
    void deactivate() throws ETLicenceException;
}
