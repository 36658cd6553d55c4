package com.novell.application.install.portresolver;

/**
 * This class is used to store IP configuration information.
 */
public class IPConfiguration
{
    ///////////////////////////////////////////////////////////////////////
    // Data Members
    ///////////////////////////////////////////////////////////////////////

    // String representing the IP address of the machine.
    private String m_ipaddress = null ;

    // String representing the DNS name of the machine.
    private String m_hostname = null ;

    // Port number used for use with http.
    private int m_port = UNDEFINED_PORT ;

    // Port number used for use with https.
    private int m_secure_port = UNDEFINED_PORT ;

    /**
     * Marks a port that has not been set. The blank constructor starts both ports at this value,
     * and toString prints it as -1.
     */
    public static final int UNDEFINED_PORT = -1 ;

    /**
     * Constructor: Create a blank IP Configuration
     */
    public IPConfiguration()
    {
        m_ipaddress = null ;
        m_hostname = null ;
        m_port = UNDEFINED_PORT ;
        m_secure_port = UNDEFINED_PORT ;
    }

    /**
     * Constructor
     * <p>
     * @param  ipaddress - The IP address for this IPConfiguration
     * @param  hostname  - The hostname or DNS Name for this IPConfiguration
     * @param  port   - The port number used for this IPConfiguration
     * @param  secure_port - The secure port number for this IPConfiguration
     */
    public IPConfiguration( String ipaddress, String hostname, int port, int secure_port )
    {
        m_ipaddress = ipaddress ;
        m_hostname = hostname ;
        m_port = port ;
        m_secure_port = secure_port ;
    }

    /**
     * Copy Constructor
     * <p>
     * @param  ipconfiguration - The IPConfiguration to copy
     */
    public IPConfiguration( IPConfiguration ipconfiguration )
    {
        // Copies field by field through the getters. The two strings are shared references, not
        // new strings. Passing null here throws a NullPointerException.
        m_ipaddress = ipconfiguration.getIPAddress() ;
        m_hostname = ipconfiguration.getHostName() ;
        m_port = ipconfiguration.getPort() ;
        m_secure_port = ipconfiguration.getSecurePort() ;
    }

    /**
     * Returns the IP address of this IP configuration.
     * <p>
     *
     * @return The IP address of this configuration.
     */
    public String getIPAddress()
    {
        return m_ipaddress ;
    }

    /**
     * Returns the Hostname of this IP configuration.
     * <p>
     *
     * @return The Hostname of this configuration.
     */
    public String getHostName()
    {
        return m_hostname ;
    }

    /**
     * Returns the Port value of this IP configuration.
     * <p>
     *
     * @return The Port value of this configuration.
     */
    public int getPort()
    {
        return m_port ;
    }

    /**
     * Returns the Secure Port value of this IP configuration.
     * <p>
     *
     * @return The Secure Port value of this configuration.
     */
    public int getSecurePort()
    {
        return m_secure_port ;
    }

    /**
     * Sets the IP address part of this IPConfiguration.
     * <p>
     * @param  ipaddr - the IP address value.
     */
    public void setIPAddress( String ipaddr )
    {
        m_ipaddress = ipaddr ;
    }

    /**
     * Sets the Hostname part of this IPConfiguration.
     * <p>
     * @param  hostname - the Hostname value.
     */
    public void setHostName( String hostname )
    {
        m_hostname = hostname ;
    }

    /**
     * Sets the Port value of this IPConfiguration.
     * <p>
     * @param  port - the Port value.
     */
    public void setPort( int port )
    {
        m_port = port ;
    }

    /**
     * Sets the Secure Port value of this IPConfiguration.
     * <p>
     * @param  secure_port - the Secure Port value.
     */
    public void setSecurePort( int secure_port )
    {
        m_secure_port = secure_port ;
    }

    /**
     * @see Object#equals
     */
    public boolean equals( Object o )
    {
        if( this == o )
            return true ;

        if( (o == null) || !(o instanceof IPConfiguration) )
            return false ;

        IPConfiguration other = (IPConfiguration)o ;

        // This compares the address and hostname by calling equals on this object's own fields. A
        // null address or hostname, such as one from the blank constructor, matches only another
        // null value. hashCode is not
        // overridden, so two equal configurations can still land in different hash buckets.
        return( (m_ipaddress == null ? other.getIPAddress() == null : m_ipaddress.equals( other.getIPAddress() )) &&
                 (m_hostname == null ? other.getHostName() == null : m_hostname.equals( other.getHostName() )) &&
                 m_port == other.getPort() &&
                 m_secure_port == other.getSecurePort() ) ;
    }

    /**
     * @see Object#toString
     */
    public String toString()
    {
        return m_ipaddress + "/" + m_hostname + ":" + m_port + "/" + m_secure_port ;
    }
}
