package com.novell.search.Common.I18N;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.text.DateFormat;
import java.util.Date;

/**
 * WriteConsoleMessages is responsible for managing standard message output.
 * Both "logging" and "monitor" methods are provided and these can send
 * messages and/or events to either a file or the console.
 * This implementation assumes that I18N messages have already been
 * internationalized by the caller.
 */
public class WriteConsoleMessages
{
   // filename we send logging output to
   private static String log_file = null;
   // filename we send monitor output to
   private static String monitor_file = null;

   // save this amount of last characters after removing log file
   private static int SAVE_BUF_SIZE = 3000;
   // max size of log file in bytes
   private static long DEFAULT_MAX_SIZE = 30000;

   // state booleans that control where we're sending output
   private static boolean log_to_file     = true;
   /**
    * Defaults: log and monitor output both go to a file only, until setLogType changes them.
    */
   private static boolean log_to_console  = false;
   private static boolean monitor_to_file = true;
   private static boolean monitor_to_console = false;

   /**
    * Check the log file size; if it is too large, keep its tail and delete the file
    */
   static private char[] checkFileSize(File file, long maxSize) {

      // A null file means there is nothing to trim, so the caller gets no saved tail.
      if (file == null) return null;

      char[] lastRecords = null;

      // Trimming happens only when the file is larger than maxSize. A smaller file is left as is
      // and null is returned.
      if (file.length() > maxSize) {

         BufferedReader reader = null;
         try {
            reader = new BufferedReader(new FileReader(file));

            // Keep at most SAVE_BUF_SIZE chars, the last ones read from the file.
            int size = (file.length() > SAVE_BUF_SIZE) ? SAVE_BUF_SIZE : (int)file.length();
            StringBuffer tail = new StringBuffer();
            char[] chunk = new char[size];
            int n;
            while ((n = reader.read(chunk, 0, size)) > 0) {
               tail.append(chunk, 0, n);
               if (tail.length() > size) tail.delete(0, tail.length() - size);
            }

            lastRecords = tail.toString().toCharArray();
         }
         catch (Exception ioe) {}
         finally {
            if (reader != null) {
               try {
                  reader.close();
                  // The file is deleted only after the reader was opened and then closed. The
                  // caller rewrites the kept tail into a fresh file.
                  file.delete();
               } catch (IOException ioe) {}
            }
         }
      }

      return lastRecords;
   }

   /**
    * Sets the target file for the log, or for the monitor when monitor is true. An oversized file
    * is cut down to its tail first, then a timestamp banner is appended.
    */
   static public void setLogFile(String filename, Boolean append, long maxSize, boolean monitor)
   {
      if (filename == null) return;

      File file = new File(filename);

      // Without append, the old file is discarded, so the size check below then sees nothing to
      // trim.
      if (!append.booleanValue() == true) {
        file.delete();
      }

      char[] lastRecords = checkFileSize(file, maxSize);

      PrintStream printStream = null;
      try {
        // Append mode keeps any file that was not deleted above.
        printStream = new PrintStream(new FileOutputStream(filename, true));

        if (lastRecords != null) {
           printStream.print(lastRecords);
        }

        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);
        String time = df.format(new Date(System.currentTimeMillis()));

        StringBuffer sb = new StringBuffer();
        sb.append("********* ");
        sb.append(time); 
        sb.append(" *********");
        printStream.println(sb.toString());

        // The target is recorded only after the header is written. If opening the file throws, the
        // previous target stays in effect.
        if (monitor == false)
          log_file = filename;
        else
          monitor_file = filename;

      } catch (Exception e) {}
      finally {
        if (printStream != null) {
                printStream.flush();
                printStream.close();
        }
      }
   }

   /**
    * Same as above, using the default 30000-byte size limit.
    */
   static public void setLogFile(String filename, Boolean append, boolean monitor)
   {
      setLogFile(filename, append, DEFAULT_MAX_SIZE, monitor);
   }

   /**
    * Matching is case-insensitive. "console" sends output to the console only, "both" to console
    * and file, and any other value, including "file", to the file only. A null type changes
    * nothing.
    */
   static public void setLogType(String type, boolean monitor)
   {
      // do argument checking
      if (type == null)
         return;

      // prepare to change output behavior
      String newType = type.toLowerCase();

      if (newType.equals("console")) {
        if (monitor == true) {
           monitor_to_file = false;
           monitor_to_console = true;
        }
        else {
          log_to_file = false;
          log_to_console = true;
        }
      }
      else if (newType.equals("both")) {
        if (monitor == true) {
           monitor_to_file = true;
           monitor_to_console = true;
        }
        else {
          log_to_file = true;
          log_to_console = true;
        }
      }
      else { // "file" or any other type
         if (monitor == true) {
            monitor_to_file = true;
            monitor_to_console = false;
         }
         else {
           log_to_file = true;
           log_to_console = false;
         }
      }
   }

   /**
    * Messages go to System.err, not System.out, when console output is on.
    */
   static public void writeMessage(String message)
   {
     if (log_to_console)
        System.err.println(message);

     // The file is reopened and closed on every message, so each line is flushed right away and
     // other processes can rotate the file between writes.
     if (log_to_file) {
        // Append message to log_file- we always open file in append mode and close
        // immediately after writing

        PrintStream printStream = null;
        try {
          printStream = new PrintStream(new FileOutputStream(log_file, true));
          printStream.println (message);

        } catch (Exception e) {
          // If the file cannot be written, for example because no log file was ever set, the
          // message is echoed to stderr unless it was already printed there.
          if (!log_to_console)
            System.err.println(message);
        }
        finally {
          if (printStream != null) {
            printStream.flush();
            printStream.close();
          }
        }
     }
   }

   /**
    * Same policy as writeMessage, but driven by the monitor flags and the monitor file.
    */
   static public void writeMonitorMessage(String message)
   {
     if (monitor_to_console)
        System.err.println(message);

     if (monitor_to_file) {
        // Append message to monitor_file- we always open file in append mode and close
        // immediately after writing

        PrintStream printStream = null;
        try {
          printStream = new PrintStream(new FileOutputStream(monitor_file, true));
          printStream.println (message);
        } catch (Exception e) {
          // On a file failure the message falls back to stderr, unless it was already printed
          // there above.
          if (!monitor_to_console)
            System.err.println(message);
        }
        finally {
          if (printStream != null) {
            printStream.flush();
            printStream.close();
          }
        }
     }
   }
}
