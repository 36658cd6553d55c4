/*
 * Collects one batch of gadget data threads and hands them to a single reader in the order they
 * finish. One overall timeout, measured from when the list is created, bounds the whole batch.
 * Threads are registered with addWaiting, move themselves to the ready list through changeToReady,
 * and are taken one at a time by getNextReady until isFinished. Threads still waiting when the
 * timeout is first detected can be walked with hasMoreTimedOut and getNextTimedOut.
 */
package com.novell.nps.gadgetManager;

import com.novell.nps.configManager.ConfigManager;
import com.novell.nps.debug.Debug;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class GadgetGetDataThreadList
{
  public void addWaiting(GadgetGetDataThread ggdt)
  {
      long timeout = ggdt.getTimeOut();
      // The overall timeout only grows, so it ends up as the largest of the portal default and
      // every registered thread's timeout.
      if (timeout > this.timeOut)
          this.timeOut = timeout;
    waitingSet.put(ggdt.getName(), ggdt);
    totalThreads++;
  }

  public void changeToReady(GadgetGetDataThread ggdt)
  {
      waitingSet.remove(ggdt.getName());
      synchronized (readyList)
      {
          readyList.addElement(ggdt);
          // Wakes a reader blocked in getNextReady.
          readyList.notify();
      }
  }

  public GadgetGetDataThread getNextReady()
  {
      synchronized (readyList)
      {
          if (currentReadyIndex >= readyList.size())
          {
              try
              {
                  long currentTime = System.currentTimeMillis();
                  // Example: with timeOut 8000 and 3000 ms elapsed since creation, the reader
                  // waits at most 5000 ms.
                  long timeRemaining = timeOut - (currentTime - startTime);

                  if (timeRemaining <= 0)

                  {
                      return null;
                  }

                  readyList.wait(timeRemaining);

                  if (isTimedOut())
                  {
                      return null;
                  }

              }
              catch (InterruptedException e)
              {
                  Debug.log("GadgetGetDataThreadList",
                            1, e);
                  return null;
              }

          }

          // Check again: the wait may have ended without a new ready thread
          if (currentReadyIndex >= readyList.size())
          {
              return null;
          }

          // The index advances, so each ready thread is returned once, in finishing order.
          return (GadgetGetDataThread)readyList.elementAt(currentReadyIndex++);
      }
  }

  public boolean isFinished()
  {
      // The batch is done once getNextReady has returned as many threads as were registered, or
      // once time has run out.
      return (isTimedOut() || currentReadyIndex >= totalThreads);
  }

  /**
   * Reports whether the overall timeout has elapsed. Once it has, the threads
   * still waiting are made available through hasMoreTimedOut() and getNextTimedOut().
   * @return boolean
   */
  public boolean isTimedOut()
  {
      if(!timedOut)
      {
          timedOut = (System.currentTimeMillis() - startTime) > this.timeOut;
      }
      if(timedOut && null == timedOutList)
      {
          // This copy is taken once. A thread that finishes later stays in it even though it also
          // reaches readyList.
          timedOutList = new Vector(waitingSet.values()).iterator();
      }
      return timedOut;
  }

  public void forceRead(boolean forceRead)
  {
      this.forceRead = forceRead;
  }

  public boolean hasMoreTimedOut()
  {
      if(null == timedOutList)
      {
          return false;
      }
      return timedOutList.hasNext();
  }

  public GadgetGetDataThread getNextTimedOut()
  {
      // The iterator is null until isTimedOut has returned true, so callers check hasMoreTimedOut
      // first.
      return ((GadgetGetDataThread)timedOutList.next());
  }



  private Hashtable waitingSet = new Hashtable();
  private Vector readyList = new Vector();
  private Iterator timedOutList;
  private int currentReadyIndex = 0;
  private int totalThreads = 0;
  private long startTime = System.currentTimeMillis();
  private long timeOut = ConfigManager.getIntPortalSetting("Gadget Timeout", 8000);
  private boolean timedOut = false;
  private boolean forceRead = false;
}
