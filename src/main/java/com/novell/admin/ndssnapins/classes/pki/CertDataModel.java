/*
 * Holds the parameters for one certificate-creation request as plain fields with setters and
 * getters, with no validation or checks between fields. String fields start as empty strings,
 * sizes start at KEYSIZE_512 and times start at 0, so any value left unset reads back as one of
 * those. PKIUtil.setKeyInfoFromPing fills keyType and the three maximum key sizes from a server
 * query. PKIUtil.setOnlyCADataFromPing fills the sign algorithm and both validity windows, and it
 * reads signingCADN, so that DN must be set before the call.
 */
package com.novell.admin.ndssnapins.classes.pki;

/**
 * A single class for holding and interpreting the critical information
 * required to submit certificate creation requests through the CCS APIs
 */
public class CertDataModel
{
	/* Key sizes */
	public static final int KEYSIZE_512		= 512;
	public static final int KEYSIZE_768		= 768;
	public static final int KEYSIZE_1024	= 1024;
	public static final int KEYSIZE_2048	= 2048;

	/* Signature Algs */
	public static final int ALGORITHM_MD2	= 0x0000;
	/**
	 * signAlgorithm starts as ALGORITHM_SHA1. setOnlyCADataFromPing replaces it with 4, 2 or 1,
	 * depending on which bits PKIWrap.SignAlgs reports, testing the 4 bit first.
	 */
	public static final int ALGORITHM_MD5	= 0x0001;
	public static final int ALGORITHM_SHA1	= 0x0002;

	/* Key Usage Types */
	public static final int KEY_USAGE_TYPE_UNSPECIFIED	= 0x0000;
	public static final int KEY_USAGE_TYPE_ENCRYPTION	= 0x0001;
	public static final int KEY_USAGE_TYPE_SIGNATURE	= 0x0002;
	public static final int KEY_USAGE_TYPE_SSL_TLS		= 0x0003;
	public static final int KEY_USAGE_TYPE_CUSTOM		= 0x0004;

	/* Key Creation Types */
	public static final int STANDARD_CREATION			= 0x0000;
	public static final int CUSTOM_CREATION				= 0x0001;

	/* Export formats */
	public static final int INVALID_FORMAT				= 0x0000;
	public static final int CLIPBOARD					= 0x0001;
	public static final int DER_FORMAT					= 0x0002;
	public static final int B64_FORMAT					= 0x0003;
	public static final int P7C_FORMAT					= 0x0004;
	public static final int PFX_FORMAT					= 0x0005;

	/* Default values */
	public static final int PKI_DEFAULT_TREE_CA_EXPIRATION_YEARS = 10;
	/**
	 * These defaults are whole years, the same unit as the defaultValidity that
	 * setOnlyCADataFromPing adds to the start year before capping the result at caValidTo.
	 */
	public static final int PKI_DEFAULT_SERVER_CERT_EXPIRATION_YEARS = 2;

	/**
	 * Empty constructor
	 */
	public CertDataModel()
	{
	}

	/**
	 * Default public mutators
	 */
	public void setTargetServerDN(String targetServerDN)
	{
		this.targetServerDN = targetServerDN;
	}

	/**
	 * setOnlyCADataFromPing asks this DN for the server UTC time. If that query fails, it uses the
	 * later of the local time and caValidFrom instead.
	 */
	public void setSigningCADN(String signingCADN)
	{
		this.signingCADN = signingCADN;
	}

	public void setCertNameIP( String certNameIP )
	{
		this.certNameIP = certNameIP;
	}

	public void setCertNameDNS(String certNameDNS)
	{
		this.certNameDNS = certNameDNS;
	}

	/**
	 * setKeyInfoFromPing stores the raw PKIWrap.KeyGenAlgs value here and passes the same value to
	 * all three max-size queries.
	 */
	public void setKeyType(int keyType)
	{
		this.keyType = keyType;
	}

	public void setKeySize(int keySize)
	{
		this.keySize = keySize;
	}

	public void setSubjectDN(String subjectDN)
	{
		this.subjectDN = subjectDN;
	}

	public void setSignAlgorithm(int signAlgorithm)
	{
		this.signAlgorithm = signAlgorithm;
	}

	public void setDateFlags(int dateFlags)
	{
		this.dateFlags = dateFlags;
	}

	/**
	 * All four time fields are seconds since the Unix epoch, because PKIUtil multiplies them by
	 * 1000 to build Dates. setOnlyCADataFromPing zeroes the seconds field of the start time, so it
	 * is a whole minute.
	 */
	public void setCertValidFrom(long certValidFrom)
	{
		this.certValidFrom = certValidFrom;
	}

	public void setCertValidTo(long certValidTo)
	{
		this.certValidTo = certValidTo;
	}

	/**
	 * The CA window bounds the certificate window. For example, with a 2-year validity starting in
	 * a year where caValidTo is only one year away, certValidTo is cut down to caValidTo.
	 */
	public void setCAValidFrom(long caValidFrom)
	{
		this.caValidFrom = caValidFrom;
	}

	public void setCAValidTo(long caValidTo)
	{
		this.caValidTo = caValidTo;
	}

	public void setTreeCADN(String treeCADN)
	{
		this.treeCADN = treeCADN;
	}

	public void setTreeCAName(String treeCAName)
	{
		this.treeCAName = treeCAName;
	}

	/**
	 * Each maximum size stays at KEYSIZE_512 when its query in setKeyInfoFromPing returns nonzero,
	 * even if the other two queries succeed.
	 */
	public void setMaxSigningKeySize(int maxSigningKeySize)
	{
		this.maxSigningKeySize = maxSigningKeySize;
	}

	public void setMaxKeyEncryptKeySize(int maxKeyEncryptKeySize)
	{
		this.maxKeyEncryptKeySize = maxKeyEncryptKeySize;
	}

	public void setMaxDataEncryptKeySize(int maxDataEncryptKeySize)
	{
		this.maxDataEncryptKeySize = maxDataEncryptKeySize;
	}

	public void setIPAddress(String ipAddress)
	{
		this.ipAddress = ipAddress;
	}

	public void setIPAddressDN(String ipAddressDN)
	{
		this.ipAddressDN = ipAddressDN;
	}

	public void setDNSName(String dnsName)
	{
		this.dnsName = dnsName;
	}

	public void setCAHostServerDN(String caHostServerDN)
	{
		this.caHostServerDN = caHostServerDN;
	}

	/**
	 * Public accessors
	 */
	public String getTargetServerDN()
	{
		return targetServerDN;
	}

	public String getSigningCADN()
	{
		return signingCADN;
	}

	public String getCertNameIP()
	{
		return certNameIP;
	}

	public String getCertNameDNS()
	{
		return certNameDNS;
	}

	public int getKeyType( )
	{
		return keyType;
	}

	public int getKeySize()
	{
		return keySize;
	}

	public String getSubjectDN()
	{
		return subjectDN;
	}

	public int getSignAlgorithm()
	{
		return signAlgorithm;
	}

	public int getDateFlags()
	{
		return dateFlags;
	}

	public long getCertValidFrom()
	{
		return certValidFrom;
	}

	public long getCertValidTo()
	{
		return certValidTo;
	}

	public String getTreeCADN()
	{
		return treeCADN;
	}

	public long getCAValidFrom()
	{
		return caValidFrom;
	}

	public long getCAValidTo()
	{
		return caValidTo;
	}

	public String getTreeCAName()
	{
		return treeCAName;
	}

	public int getMaxSigningKeySize()
	{
		return maxSigningKeySize;
	}

	public int getMaxKeyEncryptKeySize()
	{
		return maxKeyEncryptKeySize;
	}

	public int getMaxDataEncryptKeySize()
	{
		return maxDataEncryptKeySize;
	}

	public String getIPAddress()
	{
		return ipAddress;
	}

	public String getIPAddressDN()
	{
		return ipAddressDN;
	}

	public String getDNSName()
	{
		return dnsName;
	}

	public String getCAHostServerDN()
	{
		return caHostServerDN;
	}

	/**
	 * Strings default to "" rather than null, so getters return an empty string until a setter
	 * runs.
	 */
	private String targetServerDN		= "";
	private String signingCADN			= "";
	private String certNameIP			= "";
	private String certNameDNS			= "";
	private int    keyType				= 1;
	private int    keySize				= CertDataModel.KEYSIZE_512;
	private String subjectDN			= "";
	private int    signAlgorithm		= CertDataModel.ALGORITHM_SHA1;
	private int    dateFlags			= 0;
	private long   certValidFrom		= 0;
	private long   certValidTo			= 0;
	private long   caValidFrom			= 0;
	private long   caValidTo			= 0;
	private String treeCADN				= "";
	private String treeCAName			= "";
	private int    maxSigningKeySize	= CertDataModel.KEYSIZE_512;
	private int    maxKeyEncryptKeySize	= CertDataModel.KEYSIZE_512;
	private int    maxDataEncryptKeySize= CertDataModel.KEYSIZE_512;
	private String ipAddress         	= "";
	private String ipAddressDN			= "";
	private String dnsName				= "";
	private String caHostServerDN		= "";

}
