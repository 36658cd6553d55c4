package com.novell.application.install.portresolver;

/**
 *  Products implement this if they support Server (IP and Port) Port Resolution.
 */
public abstract interface PortResolvable
{
    /**
     * Returns the IPConfiguration set as the "initial" configuration.
     * @return IPConfiguration - The configuration used for initial configuration.
     */
    public IPConfiguration getIPConfiguration() ;

    /**
     * Sets the new port numbers for the node being installed.
     * @param ipconfiguration - The new IPConfiguration to use.
     */
    public void setIPConfiguration( IPConfiguration ipconfiguration ) ;
}
