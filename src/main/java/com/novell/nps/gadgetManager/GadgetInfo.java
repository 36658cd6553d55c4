/*
 * Keeps per-gadget response timings and the flag that decides whether the gadget's data is fetched
 * on a separate thread. Each finished fetch reports its duration through setLastResponseTime,
 * which updates a running average and re-decides the flag. Container gadgets keep the flag false.
 * The timed-out flag and saved thread let a caller keep a thread that missed the batch timeout.
 */
package com.novell.nps.gadgetManager;

import com.novell.nps.configManager.ConfigManager;

public class GadgetInfo
{

  public GadgetInfo(GadgetInstance gi)
  {
    this.gadgetInstance = gi;
    // Non-container gadgets start asynchronous until a measured response is fast enough.
    if(!(gi instanceof ContainerGadget))
    {
        this.asynchronous = true;
    }

  }

  private GadgetInfo()
  {
  }

  public GadgetInstance getGadgetInstance()
  {
    return gadgetInstance;
  }

  public long getAverageResponseTime()
  {
    return averageResponseTime;
  }

  public long getLastResponseTime()
  {
    return lastResponseTime;
  }

  public void setLastResponseTime(long newLatestTime)
  {
    lastResponseTime = newLatestTime;
    // Running mean in whole milliseconds: with an average of 100 over 2 calls and a new time of
    // 400, the result is (200 + 400) / 3 = 200, and accessCount becomes 3.
    averageResponseTime = (averageResponseTime * accessCount + lastResponseTime) / ++accessCount;

    if(!(getGadgetInstance() instanceof ContainerGadget))
    {
        // Slow gadgets are fetched asynchronously
        long threshold = ConfigManager.getSingleIntSetting("System.GadgetGetDataAsynchThreshold", 500);
        // With the default threshold of 500, a 500 ms response clears the flag and a 501 ms
        // response sets it.
        this.asynchronous = (this.lastResponseTime > threshold);
    }
  }

  public String toString()
  {
    StringBuffer buf = new StringBuffer();
    buf.append("GadgetInstanceID: ");
    buf.append(gadgetInstance.getGadgetInstanceID());
    buf.append("\nLast Response Time (ms): ");
    buf.append(String.valueOf(lastResponseTime));
    buf.append("\nAverage Response Time (ms): ");
    buf.append(String.valueOf(averageResponseTime));
    return buf.toString();
  }

  public String getLayoutXMLString()
  {
    return "";
  }

    public boolean isAsynchronous()
    {
        return asynchronous;
    }

    public boolean isTimedOut()
    {
        return timedOut;
    }

    public void setTimedOut(boolean timedOut)
    {
        this.timedOut = timedOut;
    }

    public GadgetGetDataThread getSavedGadgetGetDataThread()
    {
        return savedGGDThread;
    }

    public void saveTimedOutGadgetGetDataThread(GadgetGetDataThread savedGGDThread)
    {
        this.savedGGDThread = savedGGDThread;
    }

  private GadgetInstance gadgetInstance = null;
  private long averageResponseTime = 0;
  private long lastResponseTime = 0;
  private long accessCount = 0;
  private boolean asynchronous = false;
  private boolean timedOut = false;
  private GadgetGetDataThread savedGGDThread;
}
