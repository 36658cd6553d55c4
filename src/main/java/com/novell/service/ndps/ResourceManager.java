package com.novell.service.ndps;

import com.novell.service.jncp.NDSException;

/**
* ResourceManager implements access to the
* NDPS Resource Management database.
* <p>The life cycle of the ResourceManager object is as follows:
* <p>a) Create the ResourceManager object.
* <p>b) Add or delete banners with
* <a href=#addBanner(java.lang.String)>addBanner</a> and
* <a href=#deleteBanner(java.lang.String)>deleteBanner</a>.
* <p>c) Get banner lists with
* <a href=#getBanners(int)>getBanners</a>.
* <p>d) Add or delete printer drivers with
* <a href=#addPrinterDriverFromArchive(java.lang.String)>addPrinterDriverFromArchive</a> and
* <a href=#deletePrinterDriver(int,java.lang.String)>deletePrinterDriver</a>.
* <p>e) Retrieve the list of available printer drivers with
* <a href=#getPrinterDriversFromCAB()>getPrinterDriversFromCAB</a> or
* <a href=#getPrinterDrivers(int)>getPrinterDrivers</a> or
* <a href=#getPrinterDrivers(int,java.lang.String)>getPrinterDrivers</a>.
* <p>f) <a href=#close()>close</a> the ResourceManager object.
*/
public class ResourceManager
	implements Closeable
{
	private static final boolean DEBUG = false;

	static
	{
		// The native methods below are bound from this library, so it must be loaded before any
		// instance is built.
		System.loadLibrary("JNDPS");
    }

	private static NDPSReferenceManager manager = NDPSReferenceManager.getInstance();
	/**
	 * The operating system codes are not consecutive: 3 to 6 are skipped, so NT4 is 7.
	 */
	final static public int NWDP_OS_TYPE_WIN31 = 1;
	final static public int NWDP_OS_TYPE_WIN95 = 2;
	final static public int NWDP_OS_TYPE_WINNT4 = 7;
	final static public int NWDP_OS_TYPE_WINNT5 = 8;
	/**
	 * Type 0 asks for banners of every type rather than one kind.
	 */
	final static public int NWDP_BANNER_TYPE_ALL = 0;
	final static public int NWDP_BANNER_TYPE_PCL = 1;
	final static public int NWDP_BANNER_TYPE_PS = 2;
	final static public int NWDP_BANNER_TYPE_TEXT = 3;
	int accessorRef;
	int resourceRef;
	int osType;
	int threadGroup;
	int contextHandle;

	ResourceManager(int threadGroup, int contextHandle, String accessorPath)
		throws NDPSException, NDSException
	{
		this.threadGroup = threadGroup;
		this.contextHandle = contextHandle;
		RmsInit( threadGroup, contextHandle, accessorPath);

		// Registered only after RmsInit returns, so an instance whose setup threw is never added
		// to the manager.
		manager.add(this);
	}

	private native int RmsInit(int threadGroup, int contextHandle, String accessorPath);

	/**
	 * Unlike the public-facing constructor, this one uses thread group 0 and context handle -1 and
	 * never registers with the manager.
	 */
	private ResourceManager(String accessorPath)
		throws NDPSException, NDSException
	{
		this.threadGroup = 0;
		this.contextHandle = -1;
		RmsInit(threadGroup, contextHandle, accessorPath);
	}

	/**
	* Add a printer driver.
	* @param cabFileName cab filename including path.
	* @exception NDPSException
    */
    public void addPrinterDriverFromArchive(String cabFileName)
    	throws NDPSException
	{
		// Each operation checks validity first so no native call receives a zero accessor
		// reference after close().
		if (isValid() == false)
		{
			throw new NDPSException(
				"ResourceManager.isValid() == false");
		}
		RmsUploadResourceFileFromArchive(threadGroup, contextHandle, accessorRef,
			resourceRef, cabFileName);
	}


	/**
	* Add a banner.
	* @param adminFileName banner adf filename.
	* @exception NDPSException
    */
    public void addBanner(String adminFileName)
    	throws NDPSException
	{
		if (isValid() == false)
		{
			throw new NDPSException(
				"ResourceManager.isValid() == false");
		}
		RmsAddBannerFile(threadGroup, contextHandle, accessorRef,
			resourceRef, adminFileName);
	}

	private native void RmsAddBannerFile(int threadGroup, int contextHandle,
		int accessorRef, int resourceRef, String adminFileName);

	/**
	* cleanup resources used by the resource manager.
	* @exception NDPSException
    */
    public void close()
    	throws NDPSException
	{
    	// A second close(), or one from finalize() after an explicit close, does nothing because
    	// accessorRef is already 0.
    	if (isValid())
		{
			try
			{
				RmsCleanUp(threadGroup, contextHandle, accessorRef, resourceRef);
			}
			catch (NDPSException ne)
			{
				throw ne;
			}
			finally
			{
				// Zeroed in finally so the object counts as closed even when the native cleanup
				// throws; a failed cleanup is never retried.
				accessorRef = 0;
			}
		}

    }

    /**
	* Delete a banner.
	* @param bannerName name of the banner to delete.
	* @exception NDPSException
    */
	public void deleteBanner(String bannerName)
    	throws NDPSException
	{
		if (isValid() == false)
		{
			throw new NDPSException(
				"ResourceManager.isValid() == false");
		}
		RmsDeleteBannerFile(threadGroup, contextHandle, accessorRef,
			resourceRef, bannerName);
	}

	private native void RmsDeleteBannerFile(int threadGroup, int contextHandle,
		int accessorRef, int resourceRef, String bannerName);

	/**
	* Delete a printer driver.
	* @param OSType operating system type.
	* @param driverName name of the printer driver.
	* @exception NDPSException
    */
    public void deletePrinterDriver(int OSType, String driverName)
    	throws NDPSException
	{
		if (isValid() == false)
		{
			throw new NDPSException(
				"ResourceManager.isValid() == false");
		}
		RmsDeleteResourceFile(threadGroup, contextHandle, accessorRef,
			resourceRef, OSType, driverName);
	}

	private native void RmsDeleteResourceFile(int threadGroup, int contextHandle,
		int accessorRef, int resourceRef, int OSType, String driverName);


	/**
	 * Runs close() as a fallback, so native resources are released even if the caller never
	 * closed; the superclass finalizer still runs if close() throws.
	 */
	protected void finalize()
		throws Throwable
    {
        try
        {
	    	close();
        }
        finally {
       	super.finalize();
        }
    }

	/**
	* Get a list of banners specified by the banner type.
	* @param bannerType type of banner. i.e.
	* <br>NWDP_BANNER_TYPE_ALL,
	* NWDP_BANNER_TYPE_PCL,
	* NWDP_BANNER_TYPE_PS, or
	* NWDP_BANNER_TYPE_TEXT
	* @return String array of banners.
	* @exception NDPSException
    */
    public String[] getBanners(int bannerType)
    	throws NDPSException
	{
		if (isValid() == false)
		{
			throw new NDPSException(
				"ResourceManager.isValid() == false");
		}
		return RmsGetBannerList(threadGroup, contextHandle, accessorRef,
			resourceRef, bannerType);
	}

	private native String[] RmsGetBannerList(int threadGroup, int contextHandle,
		int accessorRef, int resourceRef, int bannerType);


	/**
	* Get operating system specific printer driver(s).
	* @param OSType the operating system type
	* NWDP_OS_TYPE_WIN31,
	* NWDP_OS_TYPE_WIN95,
	* NWDP_OS_TYPE_WINNT4, or
	* NWDP_OS_TYPE_WINNT5
	* @return PrinterDriverInfo array of available printer drivers.
	* @exception NDPSException
    */
    public PrinterDriverInfo[] getPrinterDrivers(int OSType)
    	throws NDPSException
	{
		if (isValid() == false)
		{
			throw new NDPSException(
				"ResourceManager.isValid() == false");
		}
		return RmsGetDriverList(threadGroup, contextHandle, accessorRef,
			resourceRef, OSType);
	}

	private native PrinterDriverInfo[] RmsGetDriverList(int threadGroup, int contextHandle,
		int accessorRef, int resourceRef, int OSType);

    /**
	* Get operating system specific printer driver(s) from the
	* specified path.
	* @param OSType the operating system type
	* NWDP_OS_TYPE_WIN31,
	* NWDP_OS_TYPE_WIN95,
	* NWDP_OS_TYPE_WINNT4, or
	* NWDP_OS_TYPE_WINNT5
	* @param path the path to read the printer drivers from.
	* @return PrinterDriverInfo array of available printer drivers.
	* @exception NDPSException
    */
    public PrinterDriverInfo[] getPrinterDrivers(int OSType, String path)
	throws NDPSException
	{
		if (isValid() == false)
		{
			throw new NDPSException(
				"ResourceManager.isValid() == false");
		}
		return RmsGetDriverListFromPath(threadGroup, contextHandle, accessorRef,
			resourceRef, OSType, path);
	}

	private native PrinterDriverInfo[] RmsGetDriverListFromPath(int threadGroup, int contextHandle,
		int accessorRef, int resourceRef, int OSType, String path);

	/**
	* Get the printer drivers from the cab files.
	* @return PrinterDriverInfo array of drivers.
	* @exception NDPSException
    */
    public PrinterDriverInfo[] getPrinterDriversFromCAB()
    	throws NDPSException
	{
		if (isValid() == false)
		{
			throw new NDPSException(
				"ResourceManager.isValid() == false");
		}
		return RmsGetDriverListFromCAB(threadGroup, contextHandle, accessorRef,
			resourceRef);
	}

	private native PrinterDriverInfo[] RmsGetDriverListFromCAB(int threadGroup, int contextHandle,
		int accessorRef, int resourceRef);


	/**
	 * accessorRef is the only validity flag: every public operation refuses to run once it is 0,
	 * and close() zeroes it.
	 */
	private boolean isValid()
	{
		return accessorRef != 0;
	}

	private native void RmsUploadResourceFileFromArchive(int threadGroup, int contextHandle,
		int accessorRef, int resourceRef, String cabFileName);


	private native void RmsCleanUp(int threadGroup, int contextHandle,
		int accessorRef, int resourceRef);

}
