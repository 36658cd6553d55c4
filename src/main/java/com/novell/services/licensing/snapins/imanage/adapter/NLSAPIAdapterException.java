package com.novell.services.licensing.snapins.imanage.adapter;

import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.services.licensing.snapins.imanage.NLSAPIException;
import com.novell.services.licensing.snapins.imanage.resources.NLSResources;

/**
 * This class extends NLSAPIException.  This will be used when an error
 * occurs in NLSAPIAdapter.  It is thrown to notify the user of a problem
 * with the snapin.
 */
public class NLSAPIAdapterException extends NLSAPIException 
{
  /**
   * Used in place of the superclass message, because getMessage is overridden to return this
   * field.
   */
  private String message;
  private String nlsErrorPF = "nlsErrors";

  /**
   * Default constructor of the NLSAPIAdapterException class.
   */
  public NLSAPIAdapterException()
  {
    super();
  }

  /**
   * Constructor of the NLSAPIAdapterException class.
   *
   * @param msgString A message to be associated with the exception.
   */
  public NLSAPIAdapterException(String msgString)
  {
    message = msgString;
  }

  /**
   * Constructor of the NLSAPIAdapterException class.
   *
   * @param context Plugin context (needed for registry access).
   * @param errCode Error code number.
   * @param serverDN DN of server where the NCP was sent.
   */
  public NLSAPIAdapterException(TaskContext context, int errCode,
                                String serverDN) 
  {
    String retString;
    // Negative codes give eight hex digits, and these are used as the lookup key in the error
    // resource file.
    String hexErrString = Integer.toHexString(errCode);

    try 
    {
      retString = eMFrameUtils.getLocalizedString(nlsErrorPF, hexErrString,
                                                  context);
      // When no localized text exists, a generic label followed by the hex code is used instead.
      if (retString == null)
        retString = NLSResources.
          getResourceString(context, "NLSerrornumber") + " " + hexErrString;
    } catch(Exception e)
    {
      retString = NLSResources.
        getResourceString(context, "NLSerrornumber") + " " + hexErrString;
    }
    // The hex code and server DN are always appended, even after the generic fallback, so the code
    // can appear twice.
    message = retString + " (" + hexErrString + ", " + 
      NLSResources.getResourceString(context, "server") +" = " +
      serverDN + ")";
  }
 
  /**
   * Constructor of the NLSAPIAdapterException class.
   *
   * @param context Plugin context (needed for registry access).
   * @param errCode Error code number.
   */
  public NLSAPIAdapterException(TaskContext context, int errCode) 
  {
    String retString;
    String hexErrString = Integer.toHexString(errCode);

    try
    {
      retString = eMFrameUtils.getLocalizedString(nlsErrorPF, hexErrString,
                                                  context);
      if (retString == null)
        retString = NLSResources.
          getResourceString(context, "NLSerrornumber") + " " + hexErrString;
    } catch(Exception e)
    {
      retString = NLSResources.
        getResourceString(context, "NLSerrornumber") + " " + hexErrString;
    }
    // As in the server constructor, a null lookup result is replaced by the generic label and hex
    // code.
    message = retString;
  }

  /**
   * Method to return the error message associated with an exception.
   *
   * @return A String containing the error message.
   */
  public String getMessage()
  {
    return message;
  }
}
