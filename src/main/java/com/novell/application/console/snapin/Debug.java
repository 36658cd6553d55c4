package com.novell.application.console.snapin;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A convenience class for writing diagnostic messages and
 * checking assertions.
 *<p>
 * While the class makes it simple to instrument code using the
 * methods and activate or de-activate tracing, it also allows
 * you to specify where and if messages are written.  Six
 * methods determine how the <code>Debug</code> class handles
 * trace output.  They are:
 *<ul>
 *<li><p><code>setMedia()</code>: Determines whether messages are written
 *    to the console, a window, and/or a file.  The default
 *    is to write messages only to the console.</p>
 *</li>
 *<li><p><code>setFileName</code>: Allows you to set or change the
 *    name of the log file used when the constant
 *    <code>FILE</code> has been passed to <code>setMedia()</code>.
 *    If you do not execute this method, then the <code>Debug</code>
 *    class writes debugging messages to a file called
 *    <code>trace.txt</code>.</p>
 *</li>
 *<li><p><code>closeMedia()</code>: Disposes of the trace window and
 *    closes the trace file, if they are open for the current media.</p>
 *</li>
 *<li><p><code>setTrace()</code>: Turns all tracing on or
 *    off.  This can be changed at any time.</p>
 *</li>
 *<li><p><code>setDebugModules</code>: Allows you to specify which
 *    modules' <code>devout()</code> messages you want the
 *    <code>Debug</code> class to write.  By default, the
 *    Startup and Views modules are turned on.</p>
 *</li>
 *<li><p><code>setStackTrace()</code>: Enables and disables the stack
 *    trace written when an assertion fails.</p>
 *</li>
*</ul>
 *<p>
 * After you call <code>setTrace()</code>, <code>setMedia()</code>, and
 * <code>setDebugModules()</code>, you can call <code>devout()</code>,
 * <code>out()</code>, and <code>assert_()</code> to write trace messages.
 *</p>
 */
public class Debug
{
    /**
     * Debug flag; not consulted by the tracing methods.
     */
  public final static boolean debug = false;
    /**
     * This constant lets you write message to the console.
     */
  public final static int DOSBOX = 1;
    /**
     * This constant lets you write message to a window.
     */
  public final static int WINDOW = 2;
    /**
     * This constant lets you write message to file.
     */
  public final static int FILE = 4;

  /**
   * Bit set of DOSBOX, WINDOW and FILE flags; several may be combined, e.g. DOSBOX|FILE = 5 writes
   * to both the console and the file.
   */
  private static int media = DOSBOX;

  private static boolean traceOn = false;
  private static Hashtable timeTable = new Hashtable();

  private static String fileName = "trace.txt";
  private static PrintWriter printWriter = null;

  private static boolean stackTraceOn = true;

  static TraceWindow window;

  /**
   * Pairs of abbreviation then full module name; the array length must stay even or the static
   * block reads past the end.
   */
  private static String[] modules = { "su", "Startup", "rg", "Registry",
				      "mp", "MPEC", "tb", "ToolBar",
				      "cl", "SnapinClassLoader",
				      "vw", "Views"
				};
  private static Hashtable debugModules = new Hashtable();
  private static Hashtable debugOn = new Hashtable();
  /**
   * Builds the full-name to abbreviation map first, because setDebugModules looks names up in it;
   * Startup and Views are then enabled by default.
   */
  static
  {
    for(int i = 0; i < modules.length; i = i + 2)
    {
	  debugModules.put(modules[i+1], modules[i]);
    }
    setDebugModules("Startup;Views");
  }

  /**
   * Returns whether tracing is on; same as <code>getTrace()</code>.
   */
  public static boolean isDebug()
  {
    return traceOn;
  }
  /**
   * This method returns the value of a private class-level
   * variable indicating whether tracing has been turned on.
   * It does not indicate whether calls to <code>devout()</code>
   * will write.  For that, you will have to also make sure
   * that the module name is in the <code>debugOn</code> Hastable.
 * @return boolean 
   */
  public static boolean getTrace()
  {
    return traceOn;
  }
  /**
   * This method sets the class-level <code>traceOn</code>
   * variable.  If <code>true</code> is passed in, then
   * tracing is turned on.  
   *
   * If a trace window exists, it is shown or hidden
   * to match the new trace mode.
   */
  public static void setTrace(boolean traceMode)
  {
    traceOn = traceMode;
    // Keeps a trace window's visibility matching the trace mode.
    if (window != null) window.setVisible(traceMode);
  }

    /**
    * This module sets the value of the "debugOn" Hastable, which
    * is the list of modules that you want to write.
    * It is called with a String that comprises a list of module
    * names separated by semicolons.  The module name is converted
    * to an abbreviation and placed in the Hashtable.  The names can
    * be abbreviated as: su, rg, mp, tb, cl, vw.  The abbreviation is
    * passed as a module name to a call to <code>devout()</code>, which
    * causes the message to be written.
    <table>
    <tr>
    <td align="left" colspan=5><strong>module name</strong></td>
    </tr>
    <tr>
    <td>"su" = Startup</td>
	 <td>"rg" = Registry</td>
	 <td>"mp" = MPEC</td>
	 </tr>
	 <tr>
	 <td>"tb" = ToolBar</td>
    <td>"cl" = SnapinClassLoader</td>
	 <td>"vw" = Views</td>
	 </tr>
	 </table>
    *
* @param modules 
    */
  public static void setDebugModules(String modules)
  {
    // Only full module names such as "Startup" are matched here, not abbreviations; enabling is
    // additive and nothing is ever removed from debugOn.
    StringTokenizer st = new StringTokenizer(modules, ";");
    while (st.hasMoreTokens())
    {
	  String token = st.nextToken();
	  Object abbreviation = debugModules.get(token);
	  // unknown module names are ignored
	  if (abbreviation != null)
	    debugOn.put(abbreviation, " ");
    }
  }


  /**
    * This method records the start time for the given key.
    */
  public static void startTime(String s)
  {
    // Nothing is recorded while tracing is off, so a later stopTime for the same key finds no
    // entry.
    if (traceOn)
	 timeTable.put(s, new Long(new java.util.Date().getTime()));
  }
  /**
    * This method writes the seconds elapsed since <code>startTime()</code>
    * was called with the given key.
    */
  public static void stopTime(String s)
  {
    if (traceOn)
    {
	 long time = new java.util.Date().getTime();
	 // Throws NullPointerException if startTime was not called for this key while tracing was on;
	 // the entry is never removed, so repeated stops measure from the same start.
	 long startTime = ((Long)timeTable.get(s)).longValue();
	 long delta = time - startTime;
	 // Milliseconds shown as seconds, e.g. a delta of 1500 prints 1.5.
	 out("Time for " + s + " = " + (double)delta / (double)1000);
    }
  }

  /**
    * This method closes any open media that is needed
    * for the output.  You should call this method before
    * finalizing the program to finish the writing process
    * and close off the written files.
    */
  public static void closeMedia()
  {
	  // Only media selected in the current flags are closed, so call this before changing media
	  // flags or an open window or file stays open.
	  if (((media & WINDOW) == WINDOW) && (window != null))
    {
	   window.dispose();
	   window = null;
    }
	  if (((media & FILE) == FILE) && printWriter != null)
    {
	   printWriter.close();
	   printWriter = null;
    }
	  }

  /**
    * This method is called with a String that specifies
    * the path and filename to store trace data.
    *
    * If the file currently used has no content, then
    * the file is deleted.
* @param name 
    */
  public static void setFileName(String name)
  {
    // Re-setting the same name does nothing and opens no writer.
    if (fileName.compareTo(name) != 0) // if names are not equal
    {
	 File file = new File(fileName);
	 // The old file is deleted only when empty; a non-empty old file keeps its writer open, and
	 // that writer is then overwritten below without being closed.
	 if (file.length() == 0)
	 {
	  if (printWriter != null)
	  {
	    printWriter.flush();
	    printWriter.close();
	  }
	  file.delete();
	 }

	 // Now set new fileName
	 fileName = name;
	 try
	 {
	   // Opens the new file and truncates it even if FILE is not among the current media.
	   printWriter = new PrintWriter(new FileWriter(new File(fileName)));	    
	 }
	 catch(IOException ie)
	 {
	  // On failure printWriter keeps its previous value, which may already be closed.
	  System.err.println("IOException in Debug::setFileName() trying to open file " + fileName + " - " + ie);	   
	 }
    }
  }

  /**
    * This method sets up a trace media.
    * This can only be set once, or a call to closeMedia()
    * must be made before resetting the media.
    *
    * @param mediaFlags - the types of media defined by the constants in this class.
    */
  public static void setMedia(int mediaFlags)
  {
    // Flags are stored before closeMedia runs, so media left over from the previous flags are not
    // closed here.
    media = mediaFlags;
    closeMedia();
    if ((media & WINDOW) == WINDOW)
    {
	   window = new TraceWindow();
	   window.setVisible(true);
    }
    if ((media & FILE) == FILE)
    {
	 try
	 {
	   // FileWriter truncates any existing trace file.
	   printWriter = new PrintWriter(new FileWriter(new File(fileName)));
	 }
	 catch(IOException ie)
	 {
	   System.err.println("IOException in Debug::setMedia() trying to open file " + fileName + " - " + ie);	   
	 }
    }
  }

  public static void out(String text, ObjectEntry oe)
  {
    // Throws NullPointerException when oe is null.
    out(text+":"+oe.getName());
  }
  public static void out(ObjectEntry[] oa)
  {
    for(int i = 0; i < oa.length; i++)
	 out("", oa[i]);
  }


  /**
 * Report an unanticipated, and/or uncaught, error from a Snapin.
* @param e 
 */
  public static void reportSnapinError(Throwable e)
  {
	Debug.out("Snapin error - ");
	e.printStackTrace();


  }

  /**
 * Report an unanticipated, and/or uncaught, error, either from the SDK, SnapinServer, or Server.
* @param text 
* @param e 
 */
  public static void reportException(String text, Throwable e)
  {
	Debug.out(text);
	e.printStackTrace();


  }

  /**
    * This method uses a module name abbreviation to
    * determine whether the module passed in should
    * be sent to output.  The abbreviations can be
    * found in the "debugModules" Hastable.
* @param module 
* @param text 
    */
  public static void devout(String module, String text)
  {
    // Writes only when tracing is on and the abbreviation (e.g. "su", not "Startup") is enabled;
    // behaves the same as out(String, String).
    if (traceOn && debugOn.containsKey(module))
	 out(text);
  }

  /**
    * This method writes a string to the console or other
    * specified trace output medium, giving a module
    * name and the message.
    */
  public static void out(String module, String text)
  {
    if (traceOn && debugOn.containsKey(module))
    {
	 out(text);
    }
  }

  /**
    * This method writes a string message to the console or
    * other specified trace output medium, only when the class-
    * level <code>traceOn</code> variable is <code>true</code>.
* @param text 
    */
  public static void out(String text)
  {
    // Tracing is checked inside writeToMedia, so every out overload is silent while tracing is
    // off.
    writeToMedia(text);
  }
  public static void out(int i)
  {
   out(String.valueOf(i));
  }
  public static void out(float f)
  {
    out(String.valueOf(f));
  }
  public static void out(long l)
  {
    out(String.valueOf(l));
  }

  /**
    * This method takes a String and an object
    * to render to an output medium.
    * The method checks to see if the object set is
    * a Vector or a Dictionary and expands it if so,
    * skips it if it is an array, or just writes it if not.
    *
    */
  public static void out(String str, Object o)
  {
    // The label is written on its own line, followed by the object.
    writeToMedia(str);
    out(o);
  }
  /**
    * Renders an object to an output medium.
    * The method checks to see if the object set is
    * a Vector or a Dictionary and expands it if so,
    * skips it if it is an array, or just writes it if not.
* @param o 
    */
  public static void out(Object o)
  {
    // Vector and Dictionary contents are expanded element by element through out(Enumeration), so
    // nested collections expand recursively.
    if (o == null)
	 out("null");
    else if (o instanceof Vector)
	 out(((Vector)o).elements());
    else if (o instanceof Dictionary)
	 out(((Dictionary)o).elements());
    else if (o.getClass().isArray())
    {
	 // arrays are not written
    }
    else
	 out(o.toString());
  }
  /**
    * Renders the contents of an Enumeration to an output medium,
    * writing each element as <code>out(Object)</code> does.
    */
  public static void out(Enumeration e)
  {
    while (e.hasMoreElements())	out(e.nextElement());
  }
  /**
    * This method turns on and off the stack trace that normally accompanies
    * an assertion.
*@param  onOff 
    */
  public static void setStackTrace(boolean onOff)
  {
    stackTraceOn = onOff;
  }
  /**
    * When tracing is on and the condition is false, this method
    * writes an assertion failure banner with the note and object
    * to the specified medium.  If the stack trace has been turned
    * on, a stack trace is written as well.
    */
	public static void assert_(boolean b, Object o, String s)
	{
	  if (traceOn && (!b))
	  {
	    out("*************************************");
	    out("ASSERTION FAILURE");
	    if (s != null) out("Note: " + s);
	    if (o != null)
	    {
		out("Class: " + o.getClass().getName());
		out("Object: " + o);
	    }
	    out("*************************************");

	    if (stackTraceOn)
	    {
		  try
		  {
		    // The exception is thrown and caught only to capture the current stack for printing.
		    if (s == null) throw new AssertionException();
		    else throw new AssertionException(s);
		  }
		  catch(AssertionException ae)
		  {
			  out("Stack Trace...");
			if ((media & DOSBOX) == DOSBOX) ae.printStackTrace();
			  if (((media & WINDOW) == WINDOW) && (window != null))
			  {
			  try
			  {
			  // The trace is routed through a fixed temporary file in the working directory to
			  // turn it into text for the window; a write failure is ignored and leaves the file
			  // behind.
			  File tmpFile = new File("tmp.txt");
			  PrintWriter pWr = new PrintWriter(new FileWriter(tmpFile));
			  ae.printStackTrace(pWr);
			  pWr.flush();
			  pWr.close();
			  FileReader fr = new FileReader(tmpFile);
			  String str = "";
			  int ia = 0;
			  // Builds the string one character at a time, so cost grows quadratically with trace
			  // length.
			  for (ia = fr.read(); ia != -1; ia = fr.read())  str = str + (char)ia;
			  fr.close();
				  window.write(str);
			  tmpFile.delete();
			  tmpFile = null;
			  }
			  catch (IOException ioe){}//Ignore
			  }
			  if ((((media & FILE) == FILE)) && (printWriter != null))
			  {
			    ae.printStackTrace(printWriter);
			    printWriter.flush();
			  }
		  }
	    }
	  }
	}
	/**
	 * Reports an {@link #assert_(boolean, Object, String) assertion} failure when b
	 * is <code>false</code>.
* @param b if the debug (assertion) should be triggered (happen).
	 */
	public static void assert_(boolean b)
	{
	  assert_(b, null, null);
	}
	/**
	 * Reports an {@link #assert_(boolean, Object, String) assertion} failure when b
	 * is <code>false</code>, writing out the message.
* @param b if the debug (assertion) should be triggered (happen).
* @param s The message to write out when the debug is triggered.
	 */
	public static void assert_(boolean b, String s)
	{
	  assert_(b, null, s);
	}

  /**
    * This method writes a message to the currently selected
    * medium.
    */
  public static void writeToMedia(String m)
  {
    // When several media are selected each one receives the message; a window that was hidden is
    // shown again on every write.
    if (traceOn)
    {
	  if ((media & DOSBOX) == DOSBOX) System.out.println(m);
	  if (((media & WINDOW) == WINDOW) && (window != null))
	  {
		window.setVisible(true);
		window.write(m);
	  }
	  if (((media & FILE) == FILE) && (printWriter != null))
	  {
	    printWriter.println(m);
	    // Flushed per line so the file holds everything written so far even if closeMedia is never
	    // called.
	    printWriter.flush();
	  }
    }
  }

}
