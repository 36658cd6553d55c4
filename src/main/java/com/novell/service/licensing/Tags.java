package com.novell.service.licensing;

/**
 * <p>The constant values are used as field names while adding or retrieving
 * information from the License SDK. In some methods these values are packed in
 * SearchFilter class that also adds comparison logic. The SearchFilter class
 * should be used only with the search functions.</p>
 * <p>When using the <i>get()</i> and <i>set()</i> family of functions in the
 * <i>LSCertificate</i>, <i>LicenseContainer</i>, or <i>LicenseCertificate</i>,
 * the validity of the constant key values greatly depends on the type of the
 * License container. Not all keys are applicable for all containers</p>
 * <p>Trying to use keys that do not lead to any meaningful result, will result
 * in an <i>UnsupportedKeyException</i>
 * @see LSCertificate
 * @see LicenseContainer
 * @see LicenseCertificate
 *  
 */

public interface Tags {
// Container types

	public static final int	NO_CONTAINER								= 0;
	/**
	 * Negative, so it cannot clash with NO_CONTAINER or any tag number.
	 */
	public static final int	NLS_CONTAINERTYPE_UNKNOWN					= -1;

// Types of fields present in a Publisher container

	/**
	 * A Certificate field in a Publisher container. This must be present
	 * but can not be added explicitly.
	 */
	public static final int	LSAPI_CERTIFICATE_TAG						= 1;
	/** Unique name to identify the design of the License Publisher */		
	public static final int	LSAPI_PUBLISHER_TAG							= 2;
	/** Unique name that identifies the product within the publisher */
	public static final int	LSAPI_PRODUCT_TAG							= 3;
	/** Version string of the product within the product container.  */
	public static final int	LSAPI_VERSION_TAG							= 4;
	/** Information that is used to secure data transfer from a user */
	public static final int	LSAPI_SECRETS_TAG							= 5;
	/** Number of units available for this type of product installation */
	public static final int	LSAPI_INSTALLED_UNITS_TAG					= 6;
	/**
	 * Start date of the product installation where the units can be consumed.
	 */
	public static final int	LSAPI_START_DATE_TAG						= 7;
	/** Expiration date for all units */
	public static final int	LSAPI_EXP_DATE_TAG							= 8;
	/** Unique ID generated during product installation. */
	public static final int	LSAPI_LICENSE_ID_TAG						= 9;
	/** Default value for the NLS_LIC_PP_SECURED field below */
	public static final int	LSAPI_DEFAULT_METERED_TAG					= 10;
	/**
	 * Indicates whether the license usage needs user level accountability and
	 * therefore requires a named user before releasing the units.
	 */
	public static final int	LSAPI_ASSIGN_REQUIRED_TAG					= 11;
	/**
	 * Indicates whether the product license will have any units of the type
	 * LS_SYSTEM license container.
	 */
	public static final int	LSAPI_SYSTEM_AREA_TAG						= 12;
	/** Default update value. */
	public static final int	LSAPI_DEFAULT_UPDATE_TAG					= 13;
	/**
	 * Default number of units required by the component product in order to
	 * successfully install.
	 */
	public static final int	LSAPI_DEF_UNITS_TO_CONSUME_TAG				= 14;
	
	/**
	 * <p>Used to include end-user information.</p>
	 * <p>Access type: container. Data Type: string</p>
	 */
	public static final int	NLS_USER_INFO								= 20;
	/**
	 * <p>Used to include owner information.</p>
	 * <p>Access type: container. Data Type: string</p>
	 */
	public static final int	NLS_OWNER									= 25;
	/**
	 * <p>Private information about the container that has been activated. It is
	 * assigned to the License Certificate in an Activation request.</p>
	 * <p>Access type: container. Data Type: string</p>
	 */
	public static final int	NLS_ASSIGNMENT								= 30;
	/**
	 * <p>Assignment associated with a file system FS License Container</p>
	 * <p>Access type: container. Data Type: string</p>
	 */
	public static final int	NLS_FS_ASSIGNMENT							= 31;
	/**
	 * <p>Vendor specified unlock information about a License Container.</p>
	 * <p>Access type: container. Data Type: string</p>
	 */
	public static final int	NLS_ACTIVATION_KEY							= 35;
	
// Types of fields present in a License Container
	
	/**
	 * <p>Information about the products usage. This container is created by the
	 * License Publisher. It gets mapped to the service container characteristics
	 * defined by tags below.</p>
	 * <p>Access type: container. Data Type: container</p>
	 */
	public static final int	NLS_SYSTEM_AREA								= 40;
	/**
	 * <p>License Product consumes units from a pool until they are exhausted.
	 * If set to FALSE, the license unit value represents the number of
	 * concurrent usage of the product.</p>
	 * <p>Access type: container. Data Type: byte array</p>
	 */
	public static final int	NLS_LIC_CONSUMABLE							= 41;
	/**
	 * <p>License container can be used by a component license certificate.</p>
	 * <p>Access type: container. Data Type: Boolean (long)</p>
	 */
	public static final int	NLS_LIC_SHAREABLE							= 42;
	/**
	 * <p>License container supports usage metering accounting.</p>
	 * <p>Access type: container. Data Type: Boolean (long)</p>
	 */
	public static final int	NLS_LIC_PP_SECURED							= 43;
	/**
	 * <p>Server license hardware dependent (FALSE==may be moved to different
	 * hardware).</p>
	 * <p>Access type: container. Data Type: Boolean (long)</p>
	 */
	public static final int	NLS_LIC_HW_SECURED							= 44;
	/**
	 * <p>Maximum number of units that can be consumed by a single installation
	 * of a product (subject to availability).</p>
	 * <p>Access type: container. Data Type: longdata</p>
	 */
	public static final int	NLS_LIC_MAX_UNITS_TO_CONSUME				= 45;
	/**
	 * <p>Minimum number of units required to install the product.</p>
	 * <p>Access type: container. Data Type: longdata</p>
	 */
	public static final int	NLS_LIC_MIN_UNITS_TO_CONSUME				= 46;
	/**
	 * <p>Whether a product license can be reused on the same machine once
	 * activated, if the same product ID is not in use.</p>
	 * <p>Access type: container. Data Type: Boolean (long)</p>
	 */
	public static final int	NLS_LIC_NODAL_REUSE							= 47;
	/**
	 * <p>Whether a product license can be reused by the same user once activated
	 * by this user.</p>
	 * <p>Access type: container. Data Type: Boolean (long)</p>
	 */
	public static final int	NLS_LIC_USER_REUSE							= 48;
	/**
	 * <p>Whether product license was activated to use the Server/Container ID.</p>
	 * <p>Access type: container. Data Type: Boolean (long)</p>
	 */
	public static final int	NLS_FS_ASSIGN_REQ							= 49;
	/**
	 * <p>Can't fulfill a request for units.</p>
	 * <p>Access type: container. Data Type: None (exception)</p>
	 */
	public static final int	NLS_ERR_INSUF_UNITS							= 50;
	/**
	 * <p>Service connection is terminated. </p>
	 * <p>nls-err-lic-term</p> 
	 * <p>Access type: container. Data Type: None (exception)</p>
	 */
	public static final int	NLS_ERR_LIC_TERM							= 51;
	/**
	 * <p>The requested license container could not be located.</p>
	 * <p>Access type: container. Data Type: None (exception)</p>
	 */
	public static final int	NLS_ERR_LIC_UNAVAIL							= 52;
	/**
	 * <p>The requested resource was not available.</p>
	 * <p>Access type: container. Data Type: None (exception)</p>
	 */
	public static final int	NLS_ERR_RES_UNAVAIL							= 53;
	/**
	 * <p>The license is not valid because it has expired.</p>
	 * <p>Access type: container. Data Type: None (exception)</p>
	 */
	public static final int	NLS_ERR_LIC_EXPIRED							= 54;
	/**
	 * <p>Number of units that can be added to the license container.</p> 
	 * <p>Access type: container. Data Type: longdata</p>
	 */
	public static final int	NLS_LIC_MAX_UNITS_INSTALLED					= 60;

// Types of fields used by the SDK as internal to the service for use in
// verifying signature/activation information from the certificate.

	/**
	 * <p>SHA checksum value of signed and encoded service container.</p> 
	 * <p>Access type: container. Data Type: byte array</p>
	 */
	public static final int	NLS_LIC_CHECK_SUM							= 61;
	/**
	 * <p>A Stop Policy tag used by the service.</p> 
	 * <p>Access type: container. Data Type: long</p>
	 */
	public static final int	NLS_STOP_POLICY								= 62;
	/**
	 * <p>A Policy Model tag used by the service.</p> 
	 * <p>Access type: container. Data Type: long</p>
	 */
	public static final int	NLS_POLICY_MODEL							= 63;
	/**
	 * <p>Can this product be installed more than once on the same server.</p> 
	 * <p>Access type: container. Data Type: Boolean (long)</p>
	 */
	public static final int	NLS_DUP_INST_ALLOWED						= 64;
	/**
	 * <p>Value containing the date that the product is allowed to be installed.</p>
	 * <p>Access type: container. Data Type: longdata</p>
	 */
	public static final int	NLS_TIME_BOMB								= 65;
	/**
	 * <p>String that identifies the OEM responsible for initial product
	 * distribution.</p> 
	 * <p>Access type: container. Data Type: string</p>
	 */
	public static final int	NLS_OEM_ID									= 66;
	/**
	 * <p>Starting time that this product's Evaluation period begins. This is the
	 * same date that is associated with the days to go counter </p>
	 * <p>Access type: container. Data Type: longdata</p>
	 */
	public static final int	NLS_EVAL_START_DATE							= 67;

// END API Fields

	/**
	 * <p>Specifies product to which components can be installed against
	 * (e.g. NetWare5).</p> 
	 * <p>Access type: container. Data Type: string</p>
	 */
	public static final int	NLS_LINKED_PRODUCT_NAME						= 68;
	/**
	 * <p>Specifies whether a product can be installed again on a server with the
	 * same server ID or product ID.</p>
	 * <p>Access type: container. Data Type: long</p>
	 */
	public static final int	NLS_DISALLOW_REINSTALL						= 69;
	/**
	 * <p>Synchronization level requested by the product.</p> 
	 * <p>nls-secrets-required</p> 
	 * <p>Access type: container. Data Type: long</p>
	 */
	public static final int	NLS_SECRETS_REQUIRED						= 70;
	/**
	 * <p>Vendor defined information about the product, component or container.
	 * Maintained by vendor.</p> 
	 * <p>nls-vendor-specific-info</p> 
	 * <p>Access type: container. Data Type: byte array</p>
	 */
	public static final int	NLS_VENDOR_SPECIFIC_INFO					= 71;
	/**
	 * <p>Sets flag in SID.</p>
	 * <p>nls-retain-usage-info-after-delete</p> 
	 * <p>Access type: container. Data Type: long</p>
	 */
	public static final int	NLS_RETAIN_USAGE_INFO_AFTER_DELETE			= 73;
	/**
	 * <p>Amount of time that the service will track license consumption for
	 * duplicate checks.</p> 
	 * <p>nls-duplicate-chek-period</p> 
	 * <p>Access type: container. Data Type: longdata</p>
	 */
	public static final int	NLS_DUPLICATE_CHECK_PERIOD					= 74;
	/**
	 * <p>Is this container a static product, that can be re-activated after it
	 * has been deleted.</p>
	 * <p>nls-static-licensing</p> 
	 * <p>Access type: container. Data Type: uint32</p>
	 */
	public static final int	NLS_STATIC_LICENSING						= 75;
	/**
	 * <p>Vendor defined process for transfer of activation information    
	 * between LS_USER and LS_SYSTEM.</p>
	 * <p>nls-units-synchronization-level</p> 
	 * <p>Access type: container. Data Type: long</p>
	 */
	public static final int	NLS_UNITS_SYNCHRONIZATION_LEVEL				= 76;
	/**
	 * <p>Distribution server tag used by the service.</p> 
	 * <p>nls-required-level-of-service</p> 
	 * <p>Access type: container. Data Type: long</p>
	 */
	public static final int	NLS_REQUIRED_LEVEL_OF_SERVICE				= 77;
	/**
	 * <p>Specifies whether a Certificate Handle returned for a container
	 * can be released.</p>
	 * <p>nls-disallow-handle-delete</p> 
	 * <p>Access type: container. Data Type: long</p>
	 */
	public static final int	NLS_DISALLOW_HANDLE_DELETE					= 78;
	/**
	 * <p>Provides a field to specify the Product Copyrights for the Product 
	 * described by the container.</p>
	 * <p>nls-copyright</p> 
	 * <p>Access type: container. Data Type: string</p>
	 */
	public static final int	NLS_COPYRIGHT								= 79;
	/**
	 * <p>Tag to specify the combination the overage units percent, overage 
	 * time and overage units grace period.</p>
	 * <p>nls-overage-limits</p> 
	 * <p>Access type: container. Data Type: byte array</p>
	 */
	public static final int	NLS_OVERAGE_LIMITS							= 80;
	/**
	 * <p>Specifies a Product Version to which components can be installed 
	 * against (e.g. 6.0).</p>
	 * <p>nls-linked-product-version</p> 
	 * <p>Access type: container. Data Type: string</p>
	 */
	public static final int	NLS_LINKED_PRODUCT_VER						= 81;


	// ++++++++++++++++++++++++++++++++
	// NLS Data Types
	// ++++++++++++++++++++++++++++++++
	
	public static final int	NLS_DATATYPE_UNKNOWN						= -1;
	/**
	 * SearchFilter treats LONG, LONGBOOLEAN and LONGDATE as long compares and STRING and BYTEARRAY
	 * as string compares.
	 */
	public static final int	NLS_DATATYPE_LONG							= 0;
	public static final int	NLS_DATATYPE_LONGBOOLEAN					= 1;
	public static final int	NLS_DATATYPE_STRING							= 2;
	public static final int	NLS_DATATYPE_BYTEARRAY						= 3;
	public static final int	NLS_DATATYPE_CONTAINER						= 4;
	/**
	 * SearchFilter stores no compare value for SECRETS or CONTAINER tags.
	 */
	public static final int	NLS_DATATYPE_SECRETS						= 5;
	public static final int	NLS_DATATYPE_LONGDATE						= 6;
}
