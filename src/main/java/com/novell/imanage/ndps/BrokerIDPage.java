/*
 * Property-book page that shows and saves a Broker's identification data through a BrokerIDModel.
 * show() builds the model from the book's primary target on its first call and copies the values
 * into merge_into under fixed keys. save() takes the edited fields from the HTTP request, sets
 * them on the same cached model and writes them to the directory. apply() only logs, and save()
 * depends on show() having created the model first.
 */
package com.novell.imanage.ndps;

import com.novell.admin.ns.NSObject;
import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;
import com.novell.webaccess.common.I18NServletRequest;

import java.util.ArrayList;
import java.util.Properties;

public class BrokerIDPage extends DirPropertyBookPage
{
  private NSObject nsObject = null;
  /**
   * Cached for the life of this page instance and shared by show(), save() and apply().
   */
  private BrokerIDModel bidModel = null;

  public BrokerIDPage()
  {
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.novell.emframe.dev.DirPropertyBookPage#show(com.novell.emframe.dev.TaskContext,
   *      java.util.Properties)
   */
  public void show(TaskContext asc, Properties merge_into) throws PageException
  {
    // The target is fetched on every call, but the cached model stays bound to the object it was
    // first built from.
    nsObject = getDirPropertyBook().getPrimaryTarget();

    // The model is read only once per page instance
    if (bidModel == null)
    {
      try
      {
        bidModel = new BrokerIDModel(nsObject);
      }
      catch (Exception e)
      {
        if (D.debugEnabled)
        {
          e.printStackTrace(System.err);
        }
        // Any failure while reading becomes a PageException with a localized title and the
        // original exception's message.
        throw new PageException(eMFrameUtils.getLocalizedString(
            "NDPSResources", "ErrorBrokerIDRead", asc), e.getMessage());
      }
    }
    merge_into.put("name", bidModel.getName());
    merge_into.put("version", bidModel.getVersion());
    merge_into.put("description", bidModel.getDescription());
    merge_into.put("location", bidModel.getLocation());
    merge_into.put("sap", bidModel.getSAP());
    
    // Addresses are flattened into indexed keys: two addresses give networkAddress.count "2", then
    // networkAddress.0 and networkAddress.1.
    ArrayList networkAddresses = bidModel.getNetworkAddress();
    int count = networkAddresses.size();
    merge_into.put("networkAddress.count", Integer.toString(count));
    
    for(int i = 0; i < count; i++)
    {
      StringBuffer key = new StringBuffer("networkAddress.").append(i);
      merge_into.put(key.toString(), networkAddresses.get(i));
    }

    if (D.debugEnabled)
    {
      System.out.println("\n-------------------- DEBUG: BrokerIDPage.show() "
          + "--------------------\n");
      System.out.println(bidModel);
    }

  }

  /**
   * This is the button handler for OK.
   * 
   * @param asc
   *            task context
   * @param merge_from
   *            fields from UI
   * @throws PageException
   */
  public void save(TaskContext asc, Properties merge_from)
      throws PageException
  {
    // Edited values come from the servlet request parameters, not from merge_from; a parameter
    // absent from the request sets that field to null.
    PluginContext context = (PluginContext) asc;
    I18NServletRequest request = context.getHttpServletRequest();

    // Runs before any setter, so the model is untouched if validation throws.
    NDPSUtil.validatePage(asc);

    // Description is changing
    bidModel.setDescription(request.getParameter("description"));

    // Location is changing
    bidModel.setLocation(request.getParameter("location"));

    // SAP is changing
    bidModel.setSap(request.getParameter("sap"));

    try
    {
      bidModel.save();
    }
    catch (Exception e)
    {
      if (D.debugEnabled)
      {
        e.printStackTrace(System.err);
      }
      // Wraps any save failure in a PageException with the localized ErrorBrokerIDSave title and
      // the original message.
      throw new PageException(eMFrameUtils.getLocalizedString("NDPSResources",
          "ErrorBrokerIDSave", asc), e.getMessage());
    }

    if (D.debugEnabled)
    {
      System.out.println("\n-------------------- DEBUG: BrokerIDPage.save() "
          + "--------------------\n");
      System.out.println(NDPSUtil.listReqParams(request));
      System.out.println(bidModel);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.novell.emframe.dev.DirPropertyBookPage#apply(com.novell.emframe.dev.TaskContext,
   *      java.util.Properties)
   */
  public void apply(TaskContext asc, Properties merge_from) throws PageException
  {
    // apply() persists nothing; only save() writes to the directory.
    if (D.debugEnabled)
    {
      System.out.println("\n-------------------- DEBUG: BrokerIDPage.apply() "
          + "Does nothing --------------------\n");
      System.out.println(bidModel);
    }
  }
}
