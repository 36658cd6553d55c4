package com.novell.ilogin.mmm.utility.trace;

import com.novell.ilogin.mmm.utility.FileUtilities;
import com.novell.ilogin.mmm.utility.LogfileSet;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * A <code>TraceMedium</code> implementation that outputs Trace information to a specified text file. It uses a <code>java.io.PrintWriter</code> to create a suitable out stream.
 */
public class TraceMediumFile extends AbstractTraceMedium {
    /**
     * The <code>Properties</code> filename that is used to read the trace file size information. The file is expected to contain a line per class instance containing the maximum size
     * for that trace file (in kilo-bytes) and max number of files for the trace file.
     */
    private static final String TRACER_FILES_FILENAME = "TracerFiles.properties";

    /**
     * Specifies the amount of units used in the TRACER_FILES_FILENAME file. E.g. if the maximum size for a trace file is specified in kbytes, the value for this constant would be
     * 1000.
     */
    private static final int TRACER_FILE_SIZE_UNITS = 1000;

    /**
     * The suffix appended to the trace file base name.
     */
    private static final String TRACE_FILE_SUFFIX = ".txt";

    /**
     * The basic name used for trace files if no class instance name is specified.
     */
    private static final String DEFAULT_TRACE_FILE_BASE_NAME = "trace";

    /*
     * The Tracer object's Tracer ClassInstance name This is required so that when this is initlaized if needed, the appropriate file/dir will be opened/created
     */
    private String classInstanceName = null;

    /*
     * The location of the directory to be used for trace files. This is the location of the trace files if it is not specified by the user
     */
    private String traceRootDirectoryName = ".";

    /*
     * The name template of the trace file
     */
    private String traceFileNameTemplate = DEFAULT_TRACE_FILE_BASE_NAME;

    /**
     * The location of the trace file
     */
    private String traceFileName;

    /**
     * Directory that holds TracerFiles.properties. When null, the file is located through
     * FileUtilities instead.
     */
    private String configLocation;

    /**
     * Held only while a writer is open; close clears it and open builds a new one.
     */
    private LogfileSet logfileSet;

    /**
     * Stream to use to output trace information.
     */
    private PrintWriter traceFileWriter = null;

    /**
     * Name of the TraceMedium.
     */
    private final String mediumName = FILE;

    /**
     * When the Tracer instance name is set, this file medium will reopen its trace file using the settings for that instance from the TracerFiles.properties file, so that it
     * will not exceed the file size etc.
     * 
     * @param classInstanceName
     *            the instance name used in the creation of the trace object.
     */
    public synchronized void setClassInstanceName(String classInstanceName) {
        // Only a change of name reopens the file. open returns at once while the medium is
        // disabled, so a name set while disabled takes effect at the next enable.
        if (!classInstanceName.equals(this.classInstanceName)) {
            close();
            this.classInstanceName = classInstanceName;
            open();
        }
    }

    /**
     * Returns the name of the location of the trace file. The format of the returned String is specific to the medium, so users of this method should be careful to understand the
     * format of the returned String.
     * 
     * @return the target name
     */
    public String getTargetName() {
        return traceRootDirectoryName;
    }

    /**
     * Specifies the name of the location of the trace file. The trace root directory and the class instance name will be used to determine the name of the trace file(s) opened by this
     * medium.
     * 
     * If this method causes the target name to be changed, the associated trace file will be closed. If the file is enabled, the new target will be opened immediately. If not, the
     * target will be opened the next time the medium is enabled by the user.
     * 
     * @param traceRootDirectoryName
     *            A String that specifies the root directory where trace files should be located.
     */
    public synchronized void setTargetName(String traceRootDirectoryName) {

        // Check for null and ignore repeats
        if (traceRootDirectoryName == null) {
            // Null and unchanged directories are ignored, so repeated configuration does not close
            // and reopen the file.
            return;
        } else if (traceRootDirectoryName.equals(this.traceRootDirectoryName)) {
            return;
        }

        // Close comes first because open returns early while a writer exists; this way open builds
        // a new writer in the new directory.
        close();
        this.traceRootDirectoryName = traceRootDirectoryName;
        open();
    }

    /**
     * Returns a name identifying this medium.
     * 
     * @return the name of this medium
     */
    public String getMediumName() {
        return mediumName;
    }

    /**
     * Returns the ConfiguratorClassName for this TraceMedium.
     * 
     * @return The ConfiguratorClassName
     */
    public String getConfiguratorClassName() {
        return "com.novell.utility.trace.TraceMediumFileConfigurator";
    }

    /**
     * @return String representation of this TraceMedium
     */
    public String toString() {
        return getMediumName();
    }

    /**
     * Sets this medium's enabled state. In this implementation, simply calls open() if the medium is enabled, or calles close() if the medium is disabled.
     * 
     * @param enabled
     *            true if the medium is to become enabled, else false
     */
    public void setEnabled(boolean enabled) {
        // The flag is set first because open checks isEnabled and would otherwise return without
        // opening.
        super.setEnabled(enabled);
        if (enabled) {
            open();
        } else {
            close();
        }
    }

    /**
     * This helper class is only used to get the settings for a specific TRACER_FILES_FILENAME entry.
     */
    static class FileSettings {
        /**
         * Maximum size (in bytes) for a single trace file.
         */
        public int singleFileMaxSize = 0;

        /**
         * Maximum number of trace files that will be written.
         */
        public int maxFiles = 0;
    }

    /**
     * Reads the {@link #TRACER_FILES_FILENAME TRACER_FILES_FILENAME} file and returns file size settings (the maximum file size and maximum number of files) for the specified class
     * instance name. Null is returned if there are no settings for this instance name.
     * 
     * @param classInstanceName
     *            The instance name used in the creation of the trace object.
     * 
     * @return a settings object, or null if there are no <code>TracerFiles.properties</code> settings specifed for the instance name.
     */
    private FileSettings getClassInstanceFileSettings(String classInstanceName) {

        File propertiesFile;

        // Construct the propertiesFile
        if (configLocation == null) {
            propertiesFile = FileUtilities.locateFile(TRACER_FILES_FILENAME);
        } else {
            String serviceInfoFilename = configLocation + "/" + TRACER_FILES_FILENAME;
            propertiesFile = new File(serviceInfoFilename);
        }

        FileSettings settings = null; // default if error
        // Without a properties file there are no settings, and open then passes 0 for both the
        // size and the count.
        if (propertiesFile != null) {
            boolean isBadValue = false;
            try {
                InputStream configStream = new BufferedInputStream(new FileInputStream(propertiesFile));
                Properties props = new Properties();
                props.load(configStream);
                configStream.close();
                String cfgEntry = props.getProperty(classInstanceName);
                if (cfgEntry != null) {
                    // A config entry exists, now parse it.
                    StringTokenizer tokenizer = new StringTokenizer(cfgEntry, ";");
                    // An entry needs exactly two fields, "size;count", with size counted in units
                    // of TRACER_FILE_SIZE_UNITS. For example, "512;5" gives files of at most
                    // 512000 bytes and at most 5 files.
                    if (tokenizer.countTokens() == 2) {
                        FileSettings parsedSettings = new FileSettings();
                        parsedSettings.singleFileMaxSize = Integer.parseInt(tokenizer.nextToken().trim()) * TRACER_FILE_SIZE_UNITS;
                        parsedSettings.maxFiles = Integer.parseInt(tokenizer.nextToken().trim());
                        // Zero is accepted, but a negative value rejects the whole entry.
                        if ((parsedSettings.singleFileMaxSize >= 0) && (parsedSettings.maxFiles >= 0)) {
                            settings = parsedSettings;
                        } else {
                            isBadValue = true; // can't be negative
                        }
                    } else {
                        isBadValue = true;
                    }
                }
            } catch (NumberFormatException ex) {
                // An unparsable number only marks the entry as badly formatted. Other exceptions,
                // such as an unreadable file, are printed with their stack trace. In both cases
                // the result is null.
                isBadValue = true;
            } catch (Exception ex) {

                // noi18n
                System.err.println(MessageFormat.format("TraceMediumFile: Warning: Encountered an exception while trying to read file size settings from \"{0}\": {1}", new Object[] {
                        propertiesFile.getPath(), ex.toString() }));
                ex.printStackTrace();
            }
            if (isBadValue) {
                // noi18n
                System.err.println(MessageFormat.format("Warning: The settings for the \"{0}\" application in \"{1}\" are not formatted correctly and will be ignored.", new Object[] {
                        classInstanceName, propertiesFile.getPath() }));
            }
        }
        return settings;
    }

    /**
     * Sets the location of configuration files that must be read by trace mediums.
     * 
     * @param configLocation
     *            the location of configuration files
     */
    public void setConfigLocation(String configLocation) {
        this.configLocation = configLocation;
    }

    /**
     * Assigns the trace file name to write to if it is not already assigned. Also, sets up a printwriter object that can be written to for the trace to be output.
     */
    public synchronized void open() {
        // A disabled medium holds no file; setEnabled(true) calls back into this method.
        if (!isEnabled()) {
            return;
        }

        // Already initialized?
        if (traceFileWriter != null) {
            // A writer already exists. To switch files, close has to run first.
            return;

        } else {
            // We're initializing for the sole purpose of locating and instantiating
            // the tracefile (if it's not already instantiated).

            int maxFileSize = 0, maxFileCount = 0;
            File rootDir;
            // With an instance name, files go into a subdirectory named after it and use it as
            // their name. For example, root "." and instance "app" give directory ./app with
            // template app.txt. Without an instance name, template trace.txt is used in the root
            // itself.
            if (classInstanceName != null) {
                // Trace files go into a subdirectory named after the class instance
                rootDir = new File(traceRootDirectoryName, classInstanceName);
                // If there's an class-instance-specific entry for trace file size, apply it
                traceFileNameTemplate = classInstanceName;
                FileSettings settings = getClassInstanceFileSettings(classInstanceName);
                if (settings != null) {
                    maxFileSize = settings.singleFileMaxSize;
                    maxFileCount = settings.maxFiles;
                }
            } else {
                // No classInstanceName was assigned, so use a default tracefile name.
                rootDir = new File(traceRootDirectoryName);
                traceFileNameTemplate = DEFAULT_TRACE_FILE_BASE_NAME;
            }

            // The template is assigned afresh above on every open, so the suffix is added once
            // rather than once per reopen.
            traceFileNameTemplate += TRACE_FILE_SUFFIX;
            String dir = rootDir.getPath();
            // Both limits are 0 when no settings were found for the instance.
            logfileSet = new LogfileSet(dir, traceFileNameTemplate, maxFileSize, maxFileCount);
            traceFileWriter = new PrintWriter(logfileSet.getWriter());
        }
    }

    public synchronized void close() {
        // Does nothing to the writer when none is open, so it may run more than once, as
        // setEnabled(false) and the reopen paths make it do.
        if (traceFileWriter != null) {
            traceFileWriter.flush();

            // Finishing up, close the file...
            traceFileWriter.close();
            traceFileWriter = null;
        }
        logfileSet = null;
    }

    /**
     * Writes trace information to the PrintWriter associated with this medium using a default formatting scheme.
     * 
     * This method is synchronized since it serializes access to <code>traceFileWriter</code>, which is used to write to the trace file.
     * 
     * @param level
     *            the <code>FilterLevel</code> for the trace line
     * @param instanceName
     *            the name passed to the <code>Tracer</code> constructor
     * @param sourceName
     *            the (optional) name of the source of the tracing request, for example a method name
     * @param date
     *            the Date object when the request is generated
     * @param message
     *            the (optional) message string to include in the trace information
     * @param stackTrace
     *            the (optional) stack trace String to include in the trace information
     */
    public synchronized void out(FilterLevel level, String instanceName, String sourceName, Date date, String message, String stackTrace) {
        // Lines that arrive while no writer is open, for example while the medium is disabled, are
        // dropped.
        if (traceFileWriter != null) {
            try {
                writeDefaultOutput(traceFileWriter, level, instanceName, sourceName, date, message, stackTrace);
            } catch (IOException ex) {
                String msg = MessageFormat.format(TracerResources.getString("TRACEFILE_WRITE_ERROR"), traceFileName, ex);
                System.err.println(msg);
            }
        }

    }
}
