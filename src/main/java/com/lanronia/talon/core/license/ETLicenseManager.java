/*
 * Keeps process-wide license state for the core plugin in static fields and answers platform and
 * feature queries from it. start() loads each contribution to the licenseActivator extension
 * point, activates it and registers it when it reports product info. Each product's license is set
 * up by activateLicense, which acquires the base license through LicenseAgent (or records it
 * locally in fakeAquiredLicenses for ids in nonSanctuaryProducts) and then fills
 * supportedPlatforms, licensedPlatforms, supportedFeatures and licensedFeatures. The query methods
 * only read those collections, so their answers depend on activation having run first. stop()
 * deactivates activators in reverse registration order, and deactivateLicense shuts a product's
 * acquired licenses down in reverse acquisition order.
 */
package com.lanronia.talon.core.license;

import com.codegear.licenseagent.LicenseAgent;
import com.codegear.licenseagent.LicenseState;
import com.lanronia.common.datasource.logging.ETLogFactory;
import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbconnection.ui.ProductHelper;
import com.lanronia.talon.core.ETTalonCorePlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.logging.Log;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * ETLicenseManager class contains static methods to query license configuration of the current user.
 */
public final class ETLicenseManager
{
    /**
     * Shared logger; getInvalidLicenseHandler uses it to report a missing contribution, several
     * contributions, or a handler that could not be created.
     */
    private static Log log = ETLogFactory.getLog(ETTalonCorePlugin.getDefault(), ETLicenseManager.class);

    public static final String VENDOR_NAME = "IDERA"; //$NON-NLS-1$

    /**
     * License name passed to LicenseAgent for a product's base license; it is also the first name
     * recorded in aquiredLicenses or fakeAquiredLicenses for each activated product.
     */
    public static final String PRODUCT_SUPPORT = "baseLicense"; //$NON-NLS-1$
    /**
     * Suffix stripped from the end of the edition label in activateLicense, so a label ending in "
     * Base" loses those five characters.
     */
    private static final String BASE_LICENSE_EDITION = " Base"; //$NON-NLS-1$
    /**
     * License name that, when accepted, licenses every platform in PLATFORMS_MAP except FIREBIRD
     * and the excluded ones, instead of a single platform.
     */
    public static final String PLATFORM_SUPPORT_MULTIPLE = "CrossPlatform"; //$NON-NLS-1$
    /**
     * Per-platform license names; PLATFORMS_MAP links each EnumServerType to one of them.
     */
    public static final String PLATFORM_SUPPORT_DB2 = "DB2Support"; //$NON-NLS-1$
    public static final String PLATFORM_SUPPORT_ORACLE = "OracleSupport"; //$NON-NLS-1$
    public static final String PLATFORM_SUPPORT_SYBASE = "SybaseSupport"; //$NON-NLS-1$
    public static final String PLATFORM_SUPPORT_SQLSERVER = "SQLServerSupport"; //$NON-NLS-1$
    public static final String PLATFORM_SUPPORT_OS390 = "zOSDB2Support"; //$NON-NLS-1$
    public static final String PLATFORM_SUPPORT_INTERBASE = "InterBaseSupport"; //$NON-NLS-1$
    public static final String PLATFORM_SUPPORT_POSTGRESQL = "PostgreSQLSupport"; //$NON-NLS-1$

    /**
     * Attribute read from a platform license to learn the product id it belongs to;
     * aquirePlatformLicense accepts the license only when that id equals the base product id.
     */
    private static final String STANDARD_ATTR_PRODUCTID = "productid"; //$NON-NLS-1$
    private static final String STANDARD_ATTR_PRODUCTID_LABEL = "productid_label"; //$NON-NLS-1$

    /**
     * Edition attribute; a platform license is accepted only when its edition equals the base
     * license's edition, or both are null.
     */
    private static final String CUSTOM_ATTR_BASE_EDITION = "edition"; //$NON-NLS-1$
    /**
     * Attribute holding the edition label shown to the user, which activateLicense rewrites before
     * building the product info.
     */
    private static final String CUSTOM_ATTR_EDITION_LABEL = "productsku_label"; //$NON-NLS-1$
    /**
     * Feature attributes added to supportedFeatures on every activation; a value of "T" on the
     * base license marks the feature licensed for that product's platforms.
     */
    private static final String CUSTOM_ATTR_EXPLAINPLAN = "explainplan_support"; //$NON-NLS-1$
    private static final String CUSTOM_ATTR_QUICKFIX = "quickfix_support"; //$NON-NLS-1$
    private static final String CUSTOM_ATTR_DEBUGGER = "debugger_support"; //$NON-NLS-1$
    private static final String CUSTOM_ATTR_VERSION = "product_version"; //$NON-NLS-1$
    /**
     * Attribute whose exact value "T" makes the product info report XE support.
     */
    private static final String CUSTOM_ATTR_XE_SUPPORT = "XESupport"; //$NON-NLS-1$

    /**
     * Text substituted for the tokens "XE5", "XE6", "XE7" and "3.8" in the edition label, so "XE7
     * Pro" becomes "2016 Pro".
     */
    private static final String VERSION_XE_REPLACEMENT = "2016"; //$NON-NLS-1$;

    /**
     * Product id that, as first product, takes the local path of activateLicense, gets JDBC
     * licensed, and turns off cheat sheet and team support.
     */
    public static final int POWERSQL_PRODUCT_ID = 14711; // PowerSQL

    public static final int TUNER_PRODUCT_ID = ProductHelper.TUNER_LIC_PRODUCT_ID;
    /**
     * Created on demand by getInvalidLicenseHandler; while it is still null, each call repeats the
     * extension lookup.
     */
    private static IInvalidLicenseHandler invalidLicenseHandler = null;

    /**
     * Maps each platform to its license name; FIREBIRD and INTERBASE share one name, and JDBC has
     * no entry, so PLATFORMS_MAP.get(JDBC) yields null.
     */
    private static final Map<EnumServerType, String> PLATFORMS_MAP = new HashMap<EnumServerType, String>();
    /**
     * Product ids licensed locally, recorded in fakeAquiredLicenses instead of aquiredLicenses,
     * when activated while no main product is set yet.
     */
    private static List<Integer> nonSanctuaryProducts = new ArrayList<Integer>();
    static {
        nonSanctuaryProducts.add(POWERSQL_PRODUCT_ID);
        nonSanctuaryProducts.add(TUNER_PRODUCT_ID);
        PLATFORMS_MAP.put(EnumServerType.DB2, PLATFORM_SUPPORT_DB2);
        PLATFORMS_MAP.put(EnumServerType.ORACLE, PLATFORM_SUPPORT_ORACLE);
        PLATFORMS_MAP.put(EnumServerType.SYBASE, PLATFORM_SUPPORT_SYBASE);
        PLATFORMS_MAP.put(EnumServerType.SQLSERVER, PLATFORM_SUPPORT_SQLSERVER);
        PLATFORMS_MAP.put(EnumServerType.OS390, PLATFORM_SUPPORT_OS390);
        PLATFORMS_MAP.put(EnumServerType.INTERBASE, PLATFORM_SUPPORT_INTERBASE);
        PLATFORMS_MAP.put(EnumServerType.FIREBIRD, PLATFORM_SUPPORT_INTERBASE);
        PLATFORMS_MAP.put(EnumServerType.POSTGRESQL, PLATFORM_SUPPORT_POSTGRESQL);
    }

    /**
     * Makes start() scan the extension point once per process; nothing in the class resets it, so
     * start() after stop() does nothing.
     */
    private static boolean started = false;

    /**
     * Registered activators in registration order; the LinkedHashSet keeps that order for stop()
     * to walk backwards and stores each activator once.
     */
    private static Set<IETLicenseActivator> licenseActivators = new LinkedHashSet<IETLicenseActivator>();

    /**
     * Ordered by platform name, so getLicensedPlatforms returns an alphabetical array; two types
     * with equal names would count as one entry.
     */
    private static Set<EnumServerType> licensedPlatforms = new TreeSet<EnumServerType>(new Comparator<EnumServerType>()
    {
        public int compare(EnumServerType s1, EnumServerType s2)
        {
            return s1.getName().compareTo(s2.getName());
        }
    });
    
    /**
     * Same name ordering as licensedPlatforms; filled by populateSupportedPlatforms and exposed
     * read-only by getSupportedPlatforms.
     */
    private static Set<EnumServerType> supportedPlatforms = new TreeSet<EnumServerType>(new Comparator<EnumServerType>()
    {
        public int compare(EnumServerType s1, EnumServerType s2)
        {
            return s1.getName().compareTo(s2.getName());
        }
    });
    /**
     * Feature attribute names the infrastructure knows; checkLicenseForSupportedFeatures tests
     * only these against a product's base license.
     */
    private static Set<String> supportedFeatures = new HashSet<String>();
    /**
     * For each licensed feature, the platforms it is licensed on; a feature absent from the map is
     * unlicensed everywhere.
     */
    private static Map<String, Set<EnumServerType>> licensedFeatures = new HashMap<String, Set<EnumServerType>>();

    /**
     * Per product id, license names acquired through LicenseAgent in acquisition order, base
     * license first; deactivateLicense shuts them down in reverse.
     */
    private static Map<Integer, List<String>> aquiredLicenses = new HashMap<Integer, List<String>>();
    /**
     * Per product id, license names recorded without LicenseAgent; a non-null entry is what marks
     * a product as locally licensed in later checks.
     */
    private static Map<Integer, List<String>> fakeAquiredLicenses = new HashMap<Integer, List<String>>();

    /**
     * Product info from the first activateLicense call; isXE reads it, and once it is set every
     * later product takes the LicenseAgent path.
     */
    private static IETProductInfo mainProduct = null;
    /**
     * This flag and the next are rewritten by every activateLicense call, so the last activated
     * product decides them; both are true before any activation.
     */
    private static boolean isEclipseCheatSheetsSupported = true;
    private static boolean isEclipseTeamSupported = true;
    /**
     * Private constructor; the class is used only through its static members.
     */
    private ETLicenseManager()
    {
    }

    /**
     * Method allows to retrieve information of all currently activated products
     * 
     * @return IETProductInfo[] array of product information instances
     */
    public synchronized static IETProductInfo[] getActivatedProductsInfo()
    {
        // Activators whose product info is null are left out, so the array can be shorter than
        // licenseActivators.
        List<IETProductInfo> productsInfo = new ArrayList<IETProductInfo>(licenseActivators.size());
        for (IETLicenseActivator activator : licenseActivators)
        {
            IETProductInfo pInfo = activator.getProductInfo();
            if (pInfo != null)
            {
                productsInfo.add(pInfo);
            }
        }
        return productsInfo.toArray(new IETProductInfo[productsInfo.size()]);
    }

    /**
     * Method allows to acquire platform connectivity i.e. DB2,Oracle,z/OS DB2 or multiplatform license
     * 
     * @param type DB2,Oracle,z/OS DB2 or multiplatform
     * @return true if the license was successfully acquired
     */
    public synchronized static boolean acquirePlatformLicense(EnumServerType type)
    {
        IETProductInfo[] productsInfo = ETLicenseManager.getActivatedProductsInfo();
        for (IETProductInfo product : productsInfo)
        {
            // A product with an entry in fakeAquiredLicenses needs no LicenseAgent call; it
            // succeeds when the platform is already in licensedPlatforms.
            if ((nonSanctuaryProducts.contains(product.getId()))
                && (fakeAquiredLicenses.get(product.getId()) != null) && isPlatformLicensed(type))
            {
                return true;
            }
            // JDBC needs no platform license, but this point is reached only inside the loop, so
            // with no activated products the method still returns false.
            if (EnumServerType.JDBC.equals(type))
            {
                return true;
            }
            // The platform-specific name is tried before the cross-platform one, and the first
            // product with either name locally available decides the result, even when acquire
            // then fails.
            if (LicenseAgent.INSTANCE.isNameLocalAvailable(product.getId(), PLATFORMS_MAP.get(type)))
            {
                return LicenseAgent.INSTANCE.acquire(product.getId(), PLATFORMS_MAP.get(type));
            }
            else if (LicenseAgent.INSTANCE.isNameLocalAvailable(product.getId(), PLATFORM_SUPPORT_MULTIPLE))
            {
                return LicenseAgent.INSTANCE.acquire(product.getId(), PLATFORM_SUPPORT_MULTIPLE);
            }
        }
        return false; // at least one activated product is required
    }

    /**
     * Method allows to query list of platforms that current user is allowed to work with.
     * 
     * @return array of licensed platforms
     */
    public synchronized static EnumServerType[] getLicensedPlatforms()
    {
        // Returns a new array in name order; changing it does not change the licensed set.
        return licensedPlatforms.toArray(new EnumServerType[licensedPlatforms.size()]);
    }
    
    /**
     * @return unmodifiable set of supported platforms
     */
    public synchronized static Set<EnumServerType> getSupportedPlatforms()
    {
        // The view is backed by supportedPlatforms, so it shows platforms added by later
        // activations, while callers cannot modify it.
        return Collections.unmodifiableSet(supportedPlatforms);
    }

    /**
     * Method checks if the license is granted for the given platform. <br/>
     * 
     * @param serverType
     * @return true if the platform is licensed
     */
    public synchronized static boolean isPlatformLicensed(EnumServerType serverType)
    {
        return licensedPlatforms.contains(serverType);
    }

    /**
     * Method checks if the given platform is supported by underlying infrastructure
     * 
     * @param serverType EnumServerType to check
     * @return true if the platform is supported
     */
    public synchronized static boolean isPlatformSupported(EnumServerType serverType)
    {
        return supportedPlatforms.contains(serverType);
    }
    
    /**
     * Method checks if the current user has a license for transformation for the given platform.
     * 
     * @return true if the feature is licensed.
     */
    public static boolean isTransformationLicensed(EnumServerType platform)
    {
        // Transformation is governed by the quickfix feature attribute.
        return isFeatureLicensed(CUSTOM_ATTR_QUICKFIX, platform);
    }

    /**
     * Method checks if the given feature is supported by the underlying infrastructure
     * 
     * @return true if the feature is supported
     */
    public static boolean isTransformationSupported()
    {
        return isFeatureSupported(CUSTOM_ATTR_QUICKFIX);
    }

    /**
     * Method checks if the current user has a license for explain plan for the given platform.
     * 
     * @return true if the feature is licensed.
     */
    public static boolean isExplainPlanLicensed(EnumServerType platform)
    {
        return isFeatureLicensed(CUSTOM_ATTR_EXPLAINPLAN, platform);
    }

    /**
     * Method checks if the given feature is supported by the underlying infrastructure
     * 
     * @return true if the feature is supported
     */
    public static boolean isExplainPlanSupported()
    {
        return isFeatureSupported(CUSTOM_ATTR_EXPLAINPLAN);
    }

    /**
     * Method checks if debugging is licensed.
     * 
     * @return true if the feature is licensed.
     */
    public static boolean isDebuggerLicensed(EnumServerType platform)
    {
        return isFeatureLicensed(CUSTOM_ATTR_DEBUGGER, platform);
    }

    /**
     * Method checks if the given feature is supported by the underlying infrastructure
     * 
     * @return true if the feature is supported
     */
    public static boolean isDebuggerSupported()
    {
        return isFeatureSupported(CUSTOM_ATTR_DEBUGGER);
    }

    /**
     * Returns false both for a feature never licensed and for a platform outside the set recorded
     * for that feature.
     */
    public static boolean isFeatureLicensed(String feature, EnumServerType platform)
    {
        Set<EnumServerType> platforms = licensedFeatures.get(feature);
        return platforms == null ? false : platforms.contains(platform);
    }

    /**
     * True for the three built-in features and any extra ones once populateSupportedFeatures has
     * run.
     */
    public static boolean isFeatureSupported(String feature)
    {
        return supportedFeatures.contains(feature);
    }

    public static boolean isXE()
    {
        // False until activateLicense has set mainProduct.
        if ((mainProduct != null) && (mainProduct.isXE()))
        {
            return true;
        }
        return false;
    }

    /**
     * Method to start check license configuration.
     * 
     * @throws ETLicenceException
     */
    public synchronized static void start() throws ETLicenceException
    {
        // started is set before the scan, so a call after a failed first call returns here without
        // scanning again.
        if (started)
        {
            return;
        }
        started = true;

        IExtensionRegistry reg = Platform.getExtensionRegistry();
        // Each contribution supplies its activator through the "class" attribute of its first
        // configuration element.
        IExtensionPoint ep = reg.getExtensionPoint("com.lanronia.talon.core.licenseActivator"); //$NON-NLS-1$
        IExtension[] extensions = ep.getExtensions();

        if (extensions.length != 0)
        {
            for (IExtension extension : extensions)
            {
                IETLicenseActivator activator = null;
                try
                {
                    IConfigurationElement provider = extension.getConfigurationElements()[0];
                    activator = (IETLicenseActivator) provider.createExecutableExtension("class"); //$NON-NLS-1$
                }
                catch (CoreException e)
                {
                    // A failure creating one activator ends start; activators created before it
                    // remain activated and registered.
                    throw new ETLicenceException(e.getMessage(), e);
                }
                // Activation precedes the info check, so an activator reporting null info is
                // activated but not registered, and stop() does not reach it.
                activator.activate();
                IETProductInfo pInfo = activator.getProductInfo();
                if (pInfo != null)
                {
                    licenseActivators.add(activator);
                }
            }
        }
        else
        {
            // Having no activator contributions at all is reported as an exception.
            throw new ETLicenceException(ETMessages.ETLicenseManager_3);
        }
    }

    /**
     * Method to stop license activation, release all the resources.
     * 
     */
    public synchronized static void stop()
    {
        // Copies and reverses so activators are deactivated opposite to registration, e.g. A then
        // B registered means B then A deactivated.
        List<IETLicenseActivator> activators = new ArrayList<IETLicenseActivator>();
        activators.addAll(licenseActivators);
        Collections.reverse(activators);

        for (IETLicenseActivator licenseActivator : activators)
        {
            licenseActivator.deactivate();
        }
        // Only the activator set is cleared; platform, feature and license maps keep their
        // contents.
        licenseActivators.clear();
    }

    /**
     * Method to activate individual product license. Extension point contributions use this method to allocate license resources.
     * 
     * @param baseProductId int identifier of the product
     * @param extraFeatures String[] list of non standard features available for the product
     * @param unsupportedPlatforms EnumServerType[] list of the platforms that are not supported by the product
     * @return IETProductInfo instance of the IETProductInfo describing the activated product
     * @see IETProductInfo
     * @throws ETLicenceException
     */
    synchronized static IETProductInfo activateLicense(int baseProductId, String[] extraFeatures, EnumServerType[] unsupportedPlatforms) throws ETLicenceException
    {
        IETProductInfo productInfo = null;

        // The local path applies only to ids in nonSanctuaryProducts and only while no main
        // product exists; a second such product goes through the LicenseAgent path below.
        if (nonSanctuaryProducts.contains(baseProductId) && (mainProduct == null))
        {
            // Ids accepted by ProductHelper.isProductSQLQueryTuner must still acquire the real
            // base license even on the local path.
            if (ProductHelper.isProductSQLQueryTuner(baseProductId))
            {
                if (!LicenseAgent.INSTANCE.acquire(baseProductId, PRODUCT_SUPPORT))
                {
                    throw new ETLicenceException(ETMessages.ETLicenseManager_4);
                }
            }

            // The entry must exist before aquirePlatformLicense and checkFeatureLicense run,
            // because they test for it to take their local branches.
            fakeAquiredLicenses.put(baseProductId, new ArrayList<String>());
            fakeAquiredLicenses.get(baseProductId).add(PRODUCT_SUPPORT);

            // gather required information
            Set<EnumServerType> productPlatforms = new HashSet<EnumServerType>();
            Set<EnumServerType> platforms = new HashSet<EnumServerType>();
            if (unsupportedPlatforms != null)
            {
                platforms.addAll(Arrays.asList(unsupportedPlatforms));
            }
            // Adds product-specific exclusions before the supported and licensed sets are built
            // from the excluded set.
            populateUnsupportedPlatforms(platforms, baseProductId);
            populateSupportedPlatforms(platforms);
            // A null edition means a locally available platform license is accepted here only when
            // it has no edition attribute.
            acquitePlatformLicensesForDatabases(baseProductId, productPlatforms, platforms, null);
            // Runs after acquisition so that a licensed INTERBASE carries FIREBIRD into both sets.
            addInterBaseToLicensedPlatformsIfFirebirdIsLicensed(productPlatforms);

            if (baseProductId == POWERSQL_PRODUCT_ID)
            {
                licensedPlatforms.add(EnumServerType.JDBC);
            }
            populateSupportedFeatures(extraFeatures);
            // Features are recorded against productPlatforms, so each granted feature covers only
            // this product's platforms.
            checkLicenseForSupportedFeatures(baseProductId, productPlatforms);
            isEclipseCheatSheetsSupported = !(baseProductId == POWERSQL_PRODUCT_ID);
            isEclipseTeamSupported = !(baseProductId == POWERSQL_PRODUCT_ID);
            // Fixed product info is built because this path reads no label, edition or version
            // attributes from the license.
            if (baseProductId == TUNER_PRODUCT_ID)
            {
                productInfo = new ETProductInfo(baseProductId, "SQL Query Tuner", "Development", "17.0", true); //$NON-NLS-1$ //$NON-NLS-2$
            }
            else
            {
                productInfo = new ETProductInfo(baseProductId, "Rapid Database Extractor", "Development", "1.0", true); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        else
        {
            // On failure nothing is recorded for the product and the exception reaches the caller.
            if (!LicenseAgent.INSTANCE.acquire(baseProductId, PRODUCT_SUPPORT))
            {

                throw new ETLicenceException(ETMessages.ETLicenseManager_4);
            }
            aquiredLicenses.put(baseProductId, new ArrayList<String>());
            aquiredLicenses.get(baseProductId).add(PRODUCT_SUPPORT);

            String productName = LicenseAgent.INSTANCE.getAttributeValue(baseProductId, PRODUCT_SUPPORT, STANDARD_ATTR_PRODUCTID_LABEL, false);
            String productEdition = LicenseAgent.INSTANCE.getAttributeValue(baseProductId, PRODUCT_SUPPORT, CUSTOM_ATTR_BASE_EDITION, true);
            String productVersion = LicenseAgent.INSTANCE.getAttributeValue(baseProductId, PRODUCT_SUPPORT, CUSTOM_ATTR_VERSION, true);
            String productXESupport = LicenseAgent.INSTANCE.getAttributeValue(baseProductId, PRODUCT_SUPPORT, CUSTOM_ATTR_XE_SUPPORT, true);
            // gather required information
            Set<EnumServerType> productPlatforms = new HashSet<EnumServerType>();
            Set<EnumServerType> platforms = new HashSet<EnumServerType>();
            if (unsupportedPlatforms != null)
            {
                platforms.addAll(Arrays.asList(unsupportedPlatforms));
            }
            populateSupportedPlatforms(platforms);
            // The base edition is passed so platform licenses of another edition are ignored.
            acquitePlatformLicensesForDatabases(baseProductId, productPlatforms, platforms, productEdition);
            addInterBaseToLicensedPlatformsIfFirebirdIsLicensed(productPlatforms);

            // JDBC is licensed unless the caller lists it among the unsupported platforms.
            if (!platforms.contains(EnumServerType.JDBC))
            {
                licensedPlatforms.add(EnumServerType.JDBC);
            }

            populateSupportedFeatures(extraFeatures);
            checkLicenseForSupportedFeatures(baseProductId, productPlatforms);
            isEclipseCheatSheetsSupported = true;
            isEclipseTeamSupported = true;
            String productEditionUI = LicenseAgent.INSTANCE.getAttributeValue(baseProductId, PRODUCT_SUPPORT, CUSTOM_ATTR_EDITION_LABEL, false);

            // Each replace changes every occurrence; "XE6 Developer Base" becomes "2016 Developer
            // Base" here and "2016 Developer" after the suffix check.
            productEditionUI = productEditionUI.replace("XE5", VERSION_XE_REPLACEMENT); //$NON-NLS-1$

            productEditionUI = productEditionUI.replace("XE6", VERSION_XE_REPLACEMENT); //$NON-NLS-1$
            productEditionUI = productEditionUI.replace("XE7", VERSION_XE_REPLACEMENT); //$NON-NLS-1$
            productEditionUI = productEditionUI.replace("3.8", VERSION_XE_REPLACEMENT); //$NON-NLS-1$
            if (productEditionUI.endsWith(BASE_LICENSE_EDITION))
            {
                productEditionUI = productEditionUI.substring(0, productEditionUI.length() - BASE_LICENSE_EDITION.length());
            }

            // XE support holds only for the exact value "T"; null or any other value gives false.
            productInfo = new ETProductInfo(baseProductId, productName, productEditionUI, productVersion, "T".equals(productXESupport)); //$NON-NLS-1$
        }
        // Only the first activated product becomes mainProduct; later ones are returned but do not
        // replace it.
        if (mainProduct == null)
        {
            mainProduct = productInfo;
        }
        return productInfo;
    }

    /**
     * Checks whether INTERBASE is licensed by any product so far and, if so, licenses FIREBIRD
     * too, since both share one license name.
     */
    private static void addInterBaseToLicensedPlatformsIfFirebirdIsLicensed(Set<EnumServerType> productPlatforms)
    {
        if (licensedPlatforms.contains(EnumServerType.INTERBASE))
        {
            licensedPlatforms.add(EnumServerType.FIREBIRD);
            productPlatforms.add(EnumServerType.FIREBIRD);
        }
        
    }

    /**
     * Every supported feature, including extra ones from earlier products, is checked against this
     * product's base license.
     */
    private static void checkLicenseForSupportedFeatures(int baseProductId, Set<EnumServerType> productPlatforms)
    {
        for (String attribute : supportedFeatures)
        {
            checkFeatureLicense(baseProductId, PRODUCT_SUPPORT, attribute, productPlatforms);
        }
    }

    /**
     * Features accumulate across activations; nothing in the class removes entries from this set.
     */
    private static void populateSupportedFeatures(String[] extraFeatures)
    {
        if (extraFeatures != null)
        {
            supportedFeatures.addAll(Arrays.asList(extraFeatures));
        }
        supportedFeatures.add(CUSTOM_ATTR_QUICKFIX);
        supportedFeatures.add(CUSTOM_ATTR_EXPLAINPLAN);
        supportedFeatures.add(CUSTOM_ATTR_DEBUGGER);
    }

    /**
     * The cross-platform name is tried first with a null type; each per-platform name follows and
     * is skipped when its type is in the excluded set.
     */
    private static void acquitePlatformLicensesForDatabases(int baseProductId, final Set<EnumServerType> productPlatforms, final Set<EnumServerType> platforms,
        String productEdition)
    {
        aquirePlatformLicense(baseProductId, productEdition, null, PLATFORM_SUPPORT_MULTIPLE, productPlatforms, platforms);
        aquirePlatformLicense(baseProductId, productEdition, EnumServerType.SQLSERVER, PLATFORM_SUPPORT_SQLSERVER, productPlatforms, platforms);
        aquirePlatformLicense(baseProductId, productEdition, EnumServerType.SYBASE, PLATFORM_SUPPORT_SYBASE, productPlatforms, platforms);
        aquirePlatformLicense(baseProductId, productEdition, EnumServerType.DB2, PLATFORM_SUPPORT_DB2, productPlatforms, platforms);
        aquirePlatformLicense(baseProductId, productEdition, EnumServerType.ORACLE, PLATFORM_SUPPORT_ORACLE, productPlatforms, platforms);
        aquirePlatformLicense(baseProductId, productEdition, EnumServerType.OS390, PLATFORM_SUPPORT_OS390, productPlatforms, platforms);
        aquirePlatformLicense(baseProductId, productEdition, EnumServerType.INTERBASE, PLATFORM_SUPPORT_INTERBASE, productPlatforms, platforms);
        aquirePlatformLicense(baseProductId, productEdition, EnumServerType.POSTGRESQL, PLATFORM_SUPPORT_POSTGRESQL, productPlatforms, platforms);
    }

    /**
     * FIREBIRD is skipped in the loop and added only when INTERBASE ends up supported, so
     * excluding INTERBASE also drops FIREBIRD.
     */
    private static void populateSupportedPlatforms(final Set<EnumServerType> platforms)
    {
        for (EnumServerType serverType : PLATFORMS_MAP.keySet())
        {
            if ((!EnumServerType.FIREBIRD.equals(serverType)) && (!platforms.contains(serverType)))
            {
                supportedPlatforms.add(serverType);
            }
            
        }
        
        if (supportedPlatforms.contains(EnumServerType.INTERBASE))
        {
            supportedPlatforms.add(EnumServerType.FIREBIRD);
        }
    }

    /**
     * For ids accepted by ProductHelper.isProductSQLQueryTuner every mapped platform except
     * SQLSERVER is excluded; for POWERSQL_PRODUCT_ID INTERBASE, FIREBIRD and OS390 are excluded.
     */
    private static void populateUnsupportedPlatforms(final Set<EnumServerType> platforms, int baseProductId)
    {
        if (ProductHelper.isProductSQLQueryTuner(baseProductId))
        {
            platforms.addAll(PLATFORMS_MAP.keySet());
            platforms.remove(EnumServerType.SQLSERVER);
        }
        else if (baseProductId == POWERSQL_PRODUCT_ID)
        {
            platforms.add(EnumServerType.INTERBASE);
            platforms.add(EnumServerType.FIREBIRD);
            platforms.add(EnumServerType.OS390);
        }
    }

    /**
     * Method allows to release all previously allocated resources for the given license
     * 
     * @param baseProductId int identifier of the product
     */
    synchronized static void deactivateLicense(int baseProductId)
    {
        // Products licensed only through fakeAquiredLicenses have no entry here, so nothing is
        // shut down for them.
        List<String> licenseList = aquiredLicenses.get(baseProductId);
        if (licenseList != null)
        {
            // Reversing makes platform licenses shut down before the base license that was
            // acquired first.
            Collections.reverse(licenseList);
            for (String licenseName : aquiredLicenses.get(baseProductId))
            {
                LicenseState.INSTANCE.shutdown(baseProductId, licenseName);
            }
        }
    }

    /**
     * Method allows to test the specified feature of the license
     * 
     * @param baseProductId int identifier of the product
     * @param licenseName String name of the license
     * @param featureAttribute String name of the feature
     * @param productPlatforms Set to store supported platforms
     */
    private static void checkFeatureLicense(int baseProductId, String licenseName, String featureAttribute, Set<EnumServerType> productPlatforms)
    {
        String attrValue = null;
        // For locally licensed products "T" is assumed on the base license when the id is a tuner
        // id or the feature is one of the three built-in ones; other extra features stay
        // unlicensed.
        if ((nonSanctuaryProducts.contains(baseProductId)) && (fakeAquiredLicenses.get(baseProductId) != null))
        {
            if ((PRODUCT_SUPPORT.equals(licenseName)) && ((ProductHelper.isProductSQLQueryTuner(baseProductId))
                || (CUSTOM_ATTR_QUICKFIX.equals(featureAttribute)) || (CUSTOM_ATTR_EXPLAINPLAN.equals(featureAttribute))
                || (CUSTOM_ATTR_DEBUGGER.equals(featureAttribute))))
            {
                attrValue = "T"; //$NON-NLS-1$
            }
        }
        else
        {
            attrValue = LicenseAgent.INSTANCE.getAttributeValue(baseProductId, licenseName, featureAttribute, true);
        }
        // Any value but "T", including null, grants nothing here, while platforms granted by
        // earlier products remain.
        if ("T".equals(attrValue)) //$NON-NLS-1$
        {
            // The set is created on the first grant and extended afterwards, so a feature's
            // platforms are the union across products.
            Set<EnumServerType> platforms = licensedFeatures.get(featureAttribute);
            if (platforms == null)
            {
                platforms = new HashSet<EnumServerType>();
                licensedFeatures.put(featureAttribute, platforms);
            }
            platforms.addAll(productPlatforms);
        }
    }

    /**
     * Method allows to test the specified platform license
     * 
     * @param baseProductId int identifier of the product
     * @param baseEdition edition of the product
     * @param type platform enumerator
     * @param platformSupportName String name of the license
     * @param productPlatforms Set to store supported platforms
     * @param platforms Set of not supported platforms
     */
    private static void aquirePlatformLicense(int baseProductId, String baseEdition, EnumServerType type, String platformSupportName,
        Set<EnumServerType> productPlatforms, Set<EnumServerType> platforms)
    {
        // For the cross-platform call the type is null, so it is skipped only when the excluded
        // set contains null.
        if (platforms.contains(type))
        {
            return;
        }

        // Locally licensed products record the name and gain platforms without any LicenseAgent
        // call; execution then still continues to the availability check below.
        if ((nonSanctuaryProducts.contains(baseProductId)) && (fakeAquiredLicenses.get(baseProductId) != null))
        {
            // hidden platform licenses
            fakeAquiredLicenses.get(baseProductId).add(platformSupportName);

            // The cross-platform name grants every mapped platform except FIREBIRD and the
            // excluded ones.
            if (type == null && PLATFORM_SUPPORT_MULTIPLE.equals(platformSupportName))
            {
                for (EnumServerType serverType : PLATFORMS_MAP.keySet())
                {
                    if ((!EnumServerType.FIREBIRD.equals(serverType)) && (!platforms.contains(serverType)))
                    {
                        licensedPlatforms.add(serverType);
                        productPlatforms.add(serverType);
                    }
                }
            }
            else
            {
                licensedPlatforms.add(type);
                productPlatforms.add(type);
            }
        }

        // Only locally available names are considered; a missing or non-numeric product id
        // attribute leaves platformProductId at -1.
        if (LicenseAgent.INSTANCE.isNameLocalAvailable(baseProductId, platformSupportName))
        {
            int platformProductId = -1;
            try
            {
                platformProductId = Integer.parseInt(LicenseState.INSTANCE.getAttributeValue(baseProductId, platformSupportName, STANDARD_ATTR_PRODUCTID,
                    false));
            }
            catch (NumberFormatException ex)
            {
                // nothing to do
            }
            String edition = LicenseState.INSTANCE.getAttributeValue(baseProductId, platformSupportName, CUSTOM_ATTR_BASE_EDITION, true);
            // Editions match when both are null or equal; a base edition "Pro" against a platform
            // edition of null does not match.
            boolean editionsMatch = baseEdition == null && edition == null
                || baseEdition != null && baseEdition.equals(edition);
            // Both the owning product id and the edition must match before the name is recorded
            // for release by deactivateLicense.
            if (platformProductId == baseProductId && editionsMatch)
            {
                // aquire the special platform license
                aquiredLicenses.get(baseProductId).add(platformSupportName);
                if (type == null && PLATFORM_SUPPORT_MULTIPLE.equals(platformSupportName))
                {
                    for (EnumServerType serverType : PLATFORMS_MAP.keySet())
                    {
                        if ((!EnumServerType.FIREBIRD.equals(serverType)) && (!platforms.contains(serverType)))
                        {
                            licensedPlatforms.add(serverType);
                            productPlatforms.add(serverType);
                        }
                    }
                }
                else
                {
                    licensedPlatforms.add(type);
                    productPlatforms.add(type);
                }
            }
        }
    }

    /**
     * Method receives configured invalid license handler
     * 
     * @return IInvalidLicenseHandler currently configured handler
     */
    public static IInvalidLicenseHandler getInvalidLicenseHandler()
    {
        // With no contribution or with several, an error is logged and null is returned, and the
        // lookup runs again on the next call.
        if (invalidLicenseHandler == null)
        {
            IExtensionRegistry reg = Platform.getExtensionRegistry();
            IExtensionPoint ep = reg.getExtensionPoint(ETTalonCorePlugin.getPluginID() + ".invalidLicenseHandler"); //$NON-NLS-1$
            IExtension[] extensions = ep.getExtensions();

            if (extensions.length == 0)
            {
                log.error(ETMessages.ETLicenseManager_1);
            }
            else if (extensions.length > 1)
            {
                log.error(ETMessages.ETLicenseManager_2);
            }
            else
            {
                // Only the first configuration element of the single extension is used.
                IConfigurationElement licenseHandlerConfiguration = extensions[0].getConfigurationElements()[0];
                try
                {
                    invalidLicenseHandler = (IInvalidLicenseHandler) licenseHandlerConfiguration.createExecutableExtension("class"); //$NON-NLS-1$
                }
                catch (CoreException e)
                {
                    log.warn(e.getLocalizedMessage(), e);
                }
            }
        }
        return invalidLicenseHandler;
    }

    public static String getTalonApplicationName()
    {
        IETProductInfo[] productsInfo = ETLicenseManager.getActivatedProductsInfo();
        // Exactly one activated product supplies its full name; with none or several, VENDOR_NAME
        // is returned.
        return productsInfo.length == 1 ? productsInfo[0].getFullName() : VENDOR_NAME;
    }

	/**
	 * Reflects the last activateLicense call; true before any activation.
	 */
	public static boolean getIsEclipseCheatSheetsSupported() {
		return isEclipseCheatSheetsSupported;
	}

	public static boolean getIsEclipseTeamSupported() {
		return isEclipseTeamSupported;
	}
}
