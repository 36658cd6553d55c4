package com.novell.imanage.ndps;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.NSObject;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;
import com.novell.service.ndps.NDPSErrors;
import com.novell.service.ndps.NDPSException;

/**
 * This class wraps the NSObject that represents the Broker on eDirectory and
 * provides some additional functionality.
 */
public class BrokerNDSWrapper extends NSObjectWrapper
{

  // Attributes
  private final static String STATUS = "Status";

  /**
   * Status value meaning the Broker is running; any other value counts as not started.
   */
  private static final int ACTIVE = 1;

  /**
   * Constructor
   * 
   * @param nsObject
   *            the namespace object of the Broker
   */
  public BrokerNDSWrapper(NSObject nsObject)
  {
    super(nsObject);
  }

  /**
   * Is the Broker on for the target Broker object.
   * 
   * @param refresh
   *            re-read the object details before checking the status
   * @return true if the Broker is on.
   */
  public boolean isStarted(boolean refresh)
  {
    boolean flag = false;

    try
    {
      if (refresh)
      {
        // Re-reading replaces the cached object so the status reflects the server now, not when
        // the wrapper was built.
        nsObject = ((AdminNamespace) ns).getDetails(oe);
      }
      // If the object is re-read successfully and the status then fails to read, the fresh object
      // stays cached while the result is false.
      flag = readLongAttribute(STATUS) == ACTIVE;
    }
    catch (SPIException e)
    {
      // Any problem reading the STATUS is treated as not started
    }
    return (flag);
  }

  /**
   * Display the appropriate exception message based on the error code and
   * whether the Broker is on or not.
   */
  void processBrokerException(TaskContext asc, Exception e, String key)
      throws PageException
  {
    if (D.debugEnabled)
    {
      e.printStackTrace(System.err);
    }
    int ccode;
    if (e instanceof NDPSException)
    {
      ccode = ((NDPSException) e).getCCode();
      // Only this one code gets a special message; every other code, and any non-NDPS exception,
      // falls through to the generic message below.
      switch (ccode)
      {
        // Message depends on whether the Broker is running
        case NDPSErrors.NDPS_NDS_NO_NET_ADDRESS_ATTR:
          // A running Broker with this code means the resource service is disabled; a stopped
          // Broker gets the not-loaded message instead.
          if (isStarted(true))
          {
            throw new PageException(eMFrameUtils.getLocalizedString(
              "NDPSResources", key, asc), eMFrameUtils.getLocalizedString(
              "NDPSResources", "ErrorRMSDisabledMsg", asc));
          }
          else
          {
            throw new PageException(eMFrameUtils.getLocalizedString(
              "NDPSResources", "ErrorBrokerNotLoaded", asc),
              eMFrameUtils.getLocalizedString("NDPSResources",
                "ErrorBrokerNotLoadedMsg", asc));
          }

      }
    }
    // Reached for all other errors; this method always ends by throwing.
    throw new PageException(eMFrameUtils.getLocalizedString("NDPSResources",
      key, asc), e.getMessage());
  }
}
