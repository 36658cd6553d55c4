/*
 * A process-wide singleton that tracks the factories, managers and session managers registered
 * with it in a synchronized set. Its constructor registers a native exit callback, and a non-zero
 * result aborts creation with NDPSException. closeAll first closes every Closeable in the set.
 * Only when the os.name check is true does it then close the SessionManagers. Finally it empties
 * the set. getInstance creates the singleton lazily under a lock on the class object.
 */
package com.novell.service.ndps;

import com.novell.service.session.SessionManager;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

final class NDPSReferenceManager {

  private Set references = Collections.synchronizedSet(new WeakHashSet());
  private static NDPSReferenceManager instance;
  private static boolean initialized;
  private static final boolean DEBUG = false;
  private static final boolean I_DEBUG = false;
  static Class ownClass = null;
  static boolean isNetWareNLM = false;

  static {
    System.loadLibrary("JNDPS");
    // The check is true when os.name starts with "netware" in any letter case. A missing property
    // defaults to "" and gives false.
    isNetWareNLM = System.getProperty("os.name", "").toLowerCase().startsWith("netware");
  }

  private NDPSReferenceManager() {
    if (registerExitCallback() != 0)
      throw new NDPSException("registerExitCallback() != 0");
  }

  boolean add(Object o) {
    return references.add(o);
  }

  /**
   * A missing class becomes a NoClassDefFoundError carrying the original message, so callers need
   * no checked-exception handling.
   */
  static Class classForName(String name) {
    Class foundClass = null;
    try {
      foundClass = Class.forName(name);
    } catch (ClassNotFoundException classnotfoundexception) {
      throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
    return foundClass;
  }

  /**
   * Every Throwable from a close is swallowed, so one failure does not stop the remaining objects
   * from being closed. SessionManagers are closed only in the second pass, after all Closeables
   * have been handled.
   */
  void closeAll() {
    for (Iterator e = references.iterator(); e.hasNext();) {
      Object o = e.next();

      if (o instanceof Closeable) {
        try {
          ((Closeable)o).close();
        } catch (Throwable throwable) {
        }
      }
    }

    for (Iterator e = references.iterator(); e.hasNext();) {
      Object o = e.next();
      if (isNetWareNLM && o instanceof SessionManager) {
        try {
          ((SessionManager)o).close();
        } catch (Throwable throwable1) {
        }
      }
    }

    references.clear();
  }

  protected void finalize() {
    closeAll();
  }

  /**
   * The first check skips locking once the instance exists. The second check, inside the lock,
   * stops two threads from both constructing it.
   */
  static NDPSReferenceManager getInstance() {
    if (!initialized) {
      Class c;
      if (ownClass != null)
        c = ownClass;
      else
        c = ownClass = classForName("com.novell.service.ndps.NDPSReferenceManager");

      synchronized (c) {
        if (!initialized)
          instance = new NDPSReferenceManager();
        // If the constructor throws, this line is never reached, so initialized stays false and
        // the next call tries again.
        initialized = true;
      }
    }
    return instance;
  }

  private native int registerExitCallback();

}
