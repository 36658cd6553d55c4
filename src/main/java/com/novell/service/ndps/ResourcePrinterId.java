package com.novell.service.ndps;

/**
 * This object contains Dynamic Printer Information.
 */
public class ResourcePrinterId
{
	static public final int NWDP_OS_WIN_31 = 1;
	static public final int NWDP_OS_WIN_95 = 2;
	static public final int NWDP_OS_WIN_NT4 = 7;
	static public final int NWDP_OS_WIN_NT5 = 8;
	/**
	 * The Windows 98 code 9 has no matching constant in ResourceManager.
	 */
	static public final int NWDP_OS_WIN_98 = 9;

	private String keyName;
	private String mfrName;
	private String infFileName;
	private int osType;

	/**
	* Constructor for printer resource id object
	* @param keyName Identifies printer uniquely on any platform.
	* @param mfrName Name of printer manufacturer.
	* @param infFileName Name of system inf file.
	* @param osType The operating system platform identifier.
	*/
	public ResourcePrinterId(String keyName, String mfrName, String infFileName, int osType)
	{
		// Each string is copied on construction; a null argument throws NullPointerException here
		// rather than later in equals().
		this.keyName = new String(keyName);
		this.mfrName = new String(mfrName);
		this.infFileName = new String(infFileName);
		this.osType = osType;
	}

	/**
	* Print the attributes of the object.
	* @param oidUtil the oidUtil instance used to process the object.
	*/
	public void display(OidUtil oidUtil)
	{
		System.out.println("KeyName: " + keyName);
		System.out.println("MfrName: " + mfrName);
		System.out.println("InfFile: " + infFileName);
		System.out.println("OS: " + osType);
	}

	/**
	 * Two ids are equal only when all four fields match, compared case-sensitively.
	 */
	public boolean equals(Object obj)
	{
		if(obj == null || (obj instanceof ResourcePrinterId) == false)
			return false;

		ResourcePrinterId resourcePrinterId = (ResourcePrinterId)obj;

		if(keyName.equals(resourcePrinterId.keyName) == false)
			return false;

		if(mfrName.equals(resourcePrinterId.mfrName) == false)
			return false;

		if(infFileName.equals(resourcePrinterId.infFileName) == false)
			return false;

		if(osType != resourcePrinterId.osType)
			return false;

		return true;
	}

	/**
	* Get the inf filename.
	* @return The filename. i.e. "oemsetup.inf" or "nw95hp6.inf"
	*/
	public String getInfFileName()
	{
		return infFileName;
	}

	/**
	* Get the keyname.
	* @return The keyname. i.e. "GENERIC - HP PCL 6"
	*/
	public String getKeyName()
	{
		return keyName;
	}

	/**
	* Get the manufacturer name.
	* @return The manufacturer name. i.e. "Generic"
	*/
	public String getMfrName()
	{
		return mfrName;
	}

	/**
	* Get the operating system type.
	* @return The operating system type identifier. i.e. NWDP_OS_WIN_XXX
	*/
	public int getOSType()
	{
		return osType;
	}
}
