package com.novell.ilogin.mmm.utility.trace;

import java.util.Date;

/**
 * By implementing this interface, classes become capable of being managed by the MediaManager. To aid compliance to this standard, the class AbstractTraceMedium is
 * provided to act as an abstract class that satisfies the requirements of the TraceMedium interface. Users are encouraged to extend this class when creating their own TraceMedium
 * classes.
 */
public interface TraceMedium {
    /**
     * Name of the TraceMedium used to send trace lines to the console.
     */
    public final static String CONSOLE = "CONSOLE";

    /**
     * Name of the TraceMedium used to send trace lines to a file.
     */
    public final static String FILE = "FILE";

    /**
     * Name of the TraceMedium used to send trace lines to a Window.
     */
    public final static String WINDOW = "WINDOW";

    /**
     * Returns a name identifying this medium.
     * 
     * @return the name of this medium
     */
    public String getMediumName();

    /**
     * Sets a target name, such as a filename or directory name, for this medium's output. For example, a file medium would use this to specify where this medium should store the trace
     * outputs. This method is optional - some mediums may not use it.
     * 
     * The medium's new target should be affected immediately upon calling of this method.
     * 
     * @param targetName
     *            A String that specifies target name in medium specific format. The format of the target name can be different for each medium.
     */
    public void setTargetName(String targetName);

    /**
     * Returns the target name, such as a filename or directory name, for this medium's output. The format of the returned String is specific to the medium, so users of this method
     * should be careful to understand the format of the returned String.
     * 
     * @return the name of this medium's output
     */
    public String getTargetName();

    /**
     * When the Tracer instance name is set, the <code>MediaManager</code> will inform <code>TraceMedium</code> objects so that they can configure their behavior based on this
     * information. For example, a <code>TraceMediumFile</code> object can use this instance name to find the appropriate maximum file size to use. This method may be called more than
     * once (if the receiving <code>Tracer</code> instance has multiple file trace mediums).
     * 
     * @param classInstanceName
     *            the instance name used in the creation of the trace object.
     */
    public void setClassInstanceName(String classInstanceName);

    /**
     * Tells the <code>TraceMedium</code> a debug trace is starting. Some mediums, after receiving this call, will initialize themselves if needed.
     */
    public void open();

    /**
     * Tells the <code>TraceMedium</code> a debug trace is ending. Mediums can use this call to clean up in any way needed.
     */
    public void close();

    /**
     * Pass the medium the location of the configuration files.
     * 
     * @param configLocation
     *            a String that specifies config location. The format can be different for each platform.
     */
    public void setConfigLocation(String configLocation);

    /**
     * Sets this medium's enabled state.When the medium is disabled, it should ignore all trace lines and close the underlying trace IO (just as if the close(...) method was called).
     * When the medium is then enabled again, it should open the trace IO.
     * 
     * @param enabled
     *            true if the medium is to become enabled
     */
    public void setEnabled(boolean enabled);

    /**
     * Return the medium's enabled state.
     * 
     * @return true if the medium is enabled
     */
    public boolean isEnabled();

    /**
     * Sets the maximum output level for this medium. Trace Messages which are assigned a level less than or equal to this level will be sent to this medium.
     * 
     * @param level
     *            the maximum output level for this medium
     */
    public void setMaximumOutputLevel(FilterLevel level);

    /**
     * Returns the maximum output level of this medium.
     * 
     * @return the maximum output level for this medium
     */
    public FilterLevel getMaximumOutputLevel();

    /**
     * Returns the Filter Configurator Class Name for this TraceMedium.
     * 
     * @return The Filter Configurator Class Name
     */
    public String getConfiguratorClassName();

    /**
     * Each medium simply does what it is supposed to do with the parameters.
     * 
     * @param level
     *            the <code>FilterLevel</code> for the trace line
     * @param instanceName
     *            the name passed to the <code>Tracer</code> constructor
     * @param sourceName
     *            the (optional) name of the source of the tracing request, for example a method name
     * @param date
     *            the date when the data is recorded.
     * @param message
     *            the (optional) message String to include in the trace information
     * @param stackTrace
     *            the (optional) stack trace string to include in the trace information
     */
    void out(FilterLevel level, String instanceName, String sourceName, Date date, String message, String stackTrace);
}
