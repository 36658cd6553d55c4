/*
 * Runs one gadget's data request on its own thread and collects the gadget's text output in a
 * string buffer. When the call ends, whether it succeeded or threw a logged
 * GadgetInstanceException, the thread records the elapsed time in the shared GadgetInfo. It then
 * moves itself from waiting to ready in its GadgetGetDataThreadList, where a reader takes the
 * output.
 */
package com.novell.nps.gadgetManager;

import com.novell.nps.debug.Debug;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringWriter;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Document;

public class GadgetGetDataThread extends java.lang.Thread
{
  public GadgetGetDataThread(

    // The (callback) list of registered GADT's waiting on a response
    GadgetGetDataThreadList ggdtList,

    // The gadget to get a response from
    GadgetInfo gadgetInfo,

    // The HTTP request to pass to the gadget
    HttpServletRequest httpRequest)
  {
    // Set name to GA name for easier debugging
    super(gadgetInfo.getGadgetInstance().getGadgetAssignment().getAssignmentName());

    this.ggdtList = ggdtList;
    this.gadgetInfo = gadgetInfo;
    this.httpRequest = httpRequest;

  }

  public void run()
  {
    GadgetInstance gadgetInstance = gadgetInfo.getGadgetInstance();
    long startTime = System.currentTimeMillis();

    BufferedWriter bw = new BufferedWriter(stringWriter);

    try
    {
      GadgetManager.callGetData(gadgetInstance, httpRequest, bw, domTree);
    }
    catch (GadgetInstanceException gie)
    {
        Debug.log(DT, 1, gie);
    }

    try
    {
      // Closing flushes buffered text into stringWriter; without it, output still held in the
      // BufferedWriter would be missing from getStringWriter.
      bw.close();
    }
    catch (IOException ioe)
    {
        Debug.log(DT, 1, ioe);
    }

    finished = true;

    long endTime = System.currentTimeMillis();
    gadgetInfo.setLastResponseTime(endTime - startTime);

    // This is done last, so finished and the response time are already set when the list hands
    // this thread to a reader.
    ggdtList.changeToReady(this);
  }

  public StringWriter getStringWriter()
  {
    return stringWriter;
  }

  public Document getDomTree()
  {
    return domTree;
  }

  public GadgetInstance getGadgetInstance()
  {
    return gadgetInfo.getGadgetInstance();
  }

  public GadgetInfo getGadgetInfo()
  {
    return gadgetInfo;
  }

  public int getTimeOut()
  {
      // This is the per-gadget timeout; addWaiting raises the list's overall timeout to the
      // largest of these values.
      return (gadgetInfo.getGadgetInstance().getGadgetAssignment().getGadgetConfig().getSingleIntSetting("Gadget Timeout"));
  }

  public boolean isFinished()
  {
    return finished;
  }

  public void setGadgetGetDataThreadList(GadgetGetDataThreadList ggdtList)
  {
    this.ggdtList = ggdtList;
  }

  public void setRequest(HttpServletRequest httpRequest)
  {
    this.httpRequest = httpRequest;
  }

  private static final String DT = "GadgetGetDataThread";
  private GadgetGetDataThreadList ggdtList;
  private GadgetInfo gadgetInfo;
  private HttpServletRequest httpRequest;

  private StringWriter stringWriter = new StringWriter();
  private Document domTree = null;
  private boolean finished = false;
}
