package com.novell.search.Server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.SequenceInputStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

/**
* WriteConsoleMessages writes a String to standard error and to a file.
* The file information is set using the setLogFilename method and the
* preferences of message destination can be set using the setLogDestination
* and setWriteToConsole and setWriteToFile methods.
*/
public class WriteConsoleMessages {

   private static final boolean m_DEBUG = false;

   public static final String DEFAULT_FILES_LOCATION = new StringBuffer(File.separator).append("NSearch").append(File.separator).toString();
   public static final String LOG_FILENAME = "NSearch.log";
   public static final String LOG_OLDFILENAME_EXT = ".old";
   public static final long DEFAULT_MAX_SIZE = 30000L;   // 30 kb

   public static final String LOG_Destination_File = "file";
   public static final String LOG_Destination_Console = "console";
   public static final String LOG_Destination_Both = "both";

   public static final String LOG_Encoding = "UTF8";
   
   private boolean firstMessage = true;
   private boolean writeToConsole = false;
	private boolean writeToFile = true;
   private File logFile = null;
   private File oldFile = null;

   private boolean deleteOnRestart = false;
   /**
    * Each of the two files holds half the total limit, so the pair together stays near the
    * configured maximum.
    */
   private long maxFileSize = 15000L;   // 15 kb = 1/2 of MaxSize

   protected WriteConsoleMessages() {
      this("file", new StringBuffer(DEFAULT_FILES_LOCATION).append(LOG_FILENAME).toString(),
         false, DEFAULT_MAX_SIZE);
   }
   public WriteConsoleMessages(String logFilename) {
      this("file", logFilename, false, DEFAULT_MAX_SIZE);
   }
   public WriteConsoleMessages(String logDestination, String logFilename, boolean deleteLogOnRestart, long logMaxSize) {
      setLogDestination(logDestination);
      setLogFilename(logFilename);
      setDeleteOnRestart(deleteLogOnRestart);
      setMaxFileSize(logMaxSize);
   }

   /**
    * Rotation keeps one generation: the current log replaces any earlier .old file, which is
    * deleted first.
    */
   private synchronized void createNewLogFile() {
      if (logFile == null || oldFile == null) {
         return;
      }
      // Remove the old file if it exists.
      if (oldFile.exists()) {
         try {
            oldFile.delete();
         } catch (Throwable t) {}
      }

      // rename the existing file to the oldFile filename
      try {

         // renameTo reports failure through its return value, which is ignored; the next append
         // then continues the current file.
         logFile.renameTo(oldFile);

      } catch (Throwable t0) {}
   }
   private static void deleteLogFile(File log) {
      // Locks on the File object before the null check, so a null argument throws
      // NullPointerException here.
      synchronized(log) {
         if (log != null) {
            if (log.exists()) {
               try {
                  log.delete();
               } catch (Throwable t) {
               }
            }
         }
      }
   }
   private synchronized void deleteLogFiles() {
      deleteLogFile(logFile);
      deleteLogFile(oldFile);
   }
   private void ensureFileSize(long additionalSize){
      if (logFile == null) {
         return;
      }
      long currentSize = logFile.length();
      // Rotates before writing when the new text would push past the half limit; length counts
      // chars, not encoded bytes.
      if (currentSize + additionalSize > maxFileSize) {
         createNewLogFile();
      }
   }
	/**
	* Retrieves the DeleteOnRestart flag.  This flag
	* determines if the log file will be deleted when
	* the NetWare Web Search Server is restarted or allow them
	* to accumulate
	* @return  <code>boolean</code> the current DeleteOnRestart flag.
	*/
	public boolean getDeleteOnRestart() {
		return deleteOnRestart;
	}
   public synchronized Date getLogDate() {
      if (oldFile != null && oldFile.exists() && oldFile.canRead()) {
         return new Date(oldFile.lastModified());
      } else if (logFile != null && logFile.exists() && logFile.canRead()) {
         return new Date(logFile.lastModified());
      } else {
         return null;
      }
   }
	/**
	* Retrieves the SetLogDestination value.  This value is either:
	*   <ul>
	*      <li>
	*      file -- write messages to a file; default value.
	*      <li>
	*      console -- write messages to standard error.
	*      <li>
	*      both -- write messages to the standard error and to a file.
	*   </ul>
	*
	* @return <code>String</code> is either "file", "console", or "both".
   */
	public String getLogDestination() {
		String destination = null;
		// writeToFile false always reports console, even if writeToConsole is also false.
		if (!this.writeToFile) {
			destination = LOG_Destination_Console;  // "console"
		} else if (this.writeToConsole) {
			destination = LOG_Destination_Both;  // "both"
		} else {
         destination = LOG_Destination_File;   // "file"
      }
		return destination;
	}
	/**
	* Retrieves the LogFile encoding, which is always UTF8.
	*
	* @return <code>String</code> The Java string encoding type.
   */
	public String getLogEncoding() {
		return WriteConsoleMessages.LOG_Encoding;
   }
   
   public synchronized String getLogFilename() {
      if (logFile == null) {
         return null;
      }
      
      String fileName = null;
      // Prefer the canonical path; fall back to the absolute path.
      try {
         fileName = logFile.getCanonicalPath();
      } catch (Exception e1) {
         fileName = logFile.getAbsolutePath();
      }
      
      return fileName;
   }

   public synchronized InputStream getLogInputStream(){
      InputStream valueStream = null;
      FileInputStream file = null;
      FileInputStream oldFile2 = null;
      if (this.logFile != null) {
         if (this.logFile.exists() && this.logFile.canRead()) {
            try {
               file = new FileInputStream(this.logFile);
            } catch (Throwable t) {}
         }
      }
      if (this.oldFile != null) {
         if (this.oldFile.exists() && this.oldFile.canRead()) {
            try {
               oldFile2 = new FileInputStream(this.oldFile);
            } catch (Throwable t) {}
         }
      }
      if (file != null && oldFile2 != null) {
         try {
            // Old file first so the combined stream reads in chronological order.
            valueStream = new SequenceInputStream(oldFile2, file);
         } catch (Throwable t) {}
      }
      // If only one file opened, or joining them failed, return whichever single stream exists, or
      // null when neither does.
      if (valueStream == null) {
         if (file == null) {
            valueStream = oldFile2;
         } else {
            valueStream = file;
         }
      }
      return valueStream;
   }
   public Reader getLogReader() {
      Reader valueStream = null;
      InputStream stream = getLogInputStream();
      if (stream != null) {
         try {
            valueStream = new InputStreamReader(stream, LOG_Encoding);
         } catch (Throwable t) {
            valueStream = new InputStreamReader(stream);
         }
      }
      return valueStream;
   }
   public synchronized long getLogSize(){
      long size = 0L;
      if (this.oldFile != null) {
         if (this.oldFile.exists() && this.oldFile.canRead()) {
            size = size + this.oldFile.length();
         }
      }
      if (this.logFile != null) {
         if (this.logFile.exists() && this.logFile.canRead()) {
            size = size + this.logFile.length();
         }
      }
      return size;
   }
   /**
   * Retrieves the maximum total size of the log and old log files.
   */
   public long getMaxFileSize(){
      // maxFileSize stores half the total, so doubling gives back the configured limit; odd values
      // lose 1, e.g. 30001 gives 30000.
      return maxFileSize * 2L;
   }
   public synchronized String getOldLogFilename() {
      if (oldFile == null) {
         return null;
      }
      
      String fileName = null;
      // Prefer the canonical path; fall back to the absolute path.
      try {
         fileName = oldFile.getCanonicalPath();
      } catch (Exception e1) {
         fileName = oldFile.getAbsolutePath();
      }
      
      return fileName;
   }
   static public String getOldLogFilename(String logFilename){
      if (logFilename == null || logFilename.length()<1) {
         return null;
      }
      return new StringBuffer(logFilename).append(LOG_OLDFILENAME_EXT).toString();
   }
   public boolean getWriteToConsole() {
      return this.writeToConsole;
   }
   public boolean getWriteToFile() {
      return this.writeToFile;
	}
   public synchronized boolean logExists() {
      File existingLog = null;
      if (logFile != null && logFile.exists() && logFile.canRead()) {
         return true;
      }
      if (oldFile != null && oldFile.exists() && oldFile.canRead()) {
         return true;
      }
      return false;
   }
   protected void restart() {
      if (logFile == null) {
         return;
      }
      // Only when deletion is enabled are both files removed; otherwise logging appends to what is
      // there.
      if (deleteOnRestart) {
        deleteLogFiles();
      }
   }
	/**
	 * Sets the DeleteOnRestart flag.  By setting this
	 * flag, log files will be automatically be deleted
	 * when the NetWare Web Search Server is restarted
	 * Otherwise, one level of log files will be allow to
   * accumulate
	 * @param flag the new value of the DeleteOnRestart flag.
	 */
	public void setDeleteOnRestart(boolean flag) {
		this.deleteOnRestart = flag;
	}
	/**
	* Sets the LogDestinaton value.  This value can be:
	*   <ul>
	*      <li>
	*      file -- write messages to a file; default value.
	*      <li>
	*      console -- write messages to standard error.
	*      <li>
	*      Both -- write messages to the standard error and to a file.
	*   </ul>
	*/
	public void setLogDestination(String destination) {
		if (destination == null){
			return;
		}
		// Matching ignores case; unknown values leave both flags unchanged.
		destination = destination.toLowerCase();
		if (destination.equals(LOG_Destination_File)) {
			this.writeToFile = true;
			this.writeToConsole = false;
		} else if (destination.equals(LOG_Destination_Console)) {
			this.writeToFile = false;
			this.writeToConsole = true;
		} else if (destination.equals(LOG_Destination_Both)) {
			this.writeToFile = true;
			this.writeToConsole = true;
		}
	}
   /**
   * Sets the log filename.
   * <ul>
   * <li> A null or empty filename leaves the current setting unchanged.
   * <li> The logFile is set to filename.
   * <li> The oldFile is set to filename.old.
   * </ul>
   */
   public synchronized void setLogFilename(String filename){
      if (filename == null || filename.length()<=0){
         return;
      }
      File newFile = new File(filename);
      if (logFile != null) {
         // Same file keeps firstMessage as is, so no new restart or date header is triggered.
         if (logFile.equals(newFile)) { // No change needed
            return;
         }
      }
		logFile = newFile;
      if (logFile != null) {
         StringBuffer oldName = new StringBuffer(logFile.getPath());
         oldName.append(LOG_OLDFILENAME_EXT);
         oldFile = new File(oldName.toString());
      }
      // Next write runs restart and writes a date banner to the new file.
      firstMessage = true;
   }
   public void setMaxFileSize(long maxSize) {
      if (maxSize > -1L) {
         // Negative sizes are ignored; zero makes every write rotate first.
         maxFileSize = maxSize / 2L;
      }
   }
   public void setWriteToConsole(boolean flag){
      this.writeToConsole = flag;
   }
   public void setWriteToFile(boolean flag){
      this.writeToFile = flag;
   }
   /**
   * Writes a single String as a new message line to a file and/or
   * standard error.
   */
   public void writeMessage(String message) {
      // This path is unsynchronized, so two threads may both see firstMessage true and write two
      // banners.
      if (firstMessage) {
        firstMessage =false;
        restart();
        StringBuffer sb = new StringBuffer("********* ");
        sb.append(DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG).format(new Date(System.currentTimeMillis())));
        sb.append(" *********");
        // Recursive call is safe because firstMessage is already false.
        writeMessage(sb.toString());
      }

      // write to standard error
      if ( this.writeToConsole ) {
         System.err.println(message);
      }
      // write to file
      if ( this.writeToFile ) {
         PrintWriter file = null;
		   try {
            // check if this message might exceed the maxFileSize
            ensureFileSize(message.length());
            // Lock on the File object so concurrent writers do not interleave appends to the same
            // log.
            synchronized(logFile) {
			      try {
                  // Each message opens and closes the file in append mode, so rotation between
                  // calls is picked up by path.
                  file = new PrintWriter( new OutputStreamWriter(new FileOutputStream(logFile.getPath(), true), LOG_Encoding) );
                  file.println(message);
               } finally {
                  if (file != null) {
                     file.flush();
                     file.close();
			         }
               }
            }
         } catch (Throwable t) {
            // Message falls back to standard error on file failure so it is not lost, unless it
            // was already printed there.
            if (!this.writeToConsole) {  // not already written to standard error
               System.err.println(message);
            }
         }
      }
   }
   public synchronized void writeMessages(Vector messages){
      if (firstMessage) {
        firstMessage =false;
        restart();
        StringBuffer sb = new StringBuffer("********* ");
        sb.append(DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG).format(new Date(System.currentTimeMillis())));
        sb.append(" *********");
        writeMessage(sb.toString());
      }

      PrintWriter file = null;

      // write to file
      long messageLength = 0L;
      if ( this.writeToFile ) {
			// Get the size of the messages to write
         for(int i = 0; i < messages.size(); i++) {
				Object obj = messages.elementAt(i);
				if ( obj instanceof String ) {
					messageLength = messageLength + ((String)obj).length();
            }
         }
         // check if this message might exceed the maxFileSize
         ensureFileSize(messageLength);
			try {
            file = new PrintWriter( new OutputStreamWriter(new FileOutputStream(logFile.getPath(), true), LOG_Encoding) );         
         } catch (Throwable t) {
         }
      }

      for(int i = 0; i < messages.size(); i++) {
			Object obj = messages.elementAt(i);
			if ( obj instanceof String ) {
				String message = (String)obj;

				// write to standard error
				if ( this.writeToConsole ) {
					System.err.println(message);
				}

            // write to file
				if ( this.writeToFile ) {
				   try {
						// If opening failed, file is null and each println throws into the empty
						// catch, so file output is skipped silently.
						file.println(message);
					} catch (Throwable t) {
					}
				}
			}
		}
		if ( file != null ) {
			file.flush();
			file.close();
		}
   }
}
