package com.novell.application.install.portresolver;

import com.novell.application.install.InstallNodeProxy;

import java.util.Vector;

/**
 * This class is used as a container for listing the various Services
 * that need to be configured when doing server Port Resolution.
 */

class ServiceListItem
{

    ///////////////////////////////////////////////////////////////////////
    // Data Members
    ///////////////////////////////////////////////////////////////////////

    // Unique ID representing the service.
    String serviceID ;

    // String representing Friendly name of the service.
    String serviceName ;

    // Is this service for a component that is already installed and is
    // being reconfigured?
    boolean installed ;

    // 1. If "installed" is true (for which configurable must also be true)
    //    then selectedForInstall should be set to true, so that
    //    the BaseNode associated with the Service is selected
    //    and coded up, so that we can get the port info from the BaseNode
    //    specific to this Service.
    //
    // 2. If "installed" is true (for which configurable must also be true)
    //    then selectedForInstall may get set to false, but we don't care
    //    why or how, because we still want to display the service on
    //    the SimpleModeUI, and on the AdvancedModeUI.
    //
    // 3. If "installed" is false, then ***after*** Port Resolution is finished,
    //    selectedForInstall should be set to false.
    //
    // 4. If "installed" is false, then ***before*** Port Resolution is finished,
    //    selectedForInstall may get set to true, so that ipaddress
    //    and hostname testing can be done as a convenience before
    //    Port Resolution.
    //
    // 5. If "installed" is true, then when Port Resolution finishes,
    //    you may have a BaseNode that, when used for the installation,
    //    looks as if it is installed but we didn't install it.  We represent
    //    this as sub-services.  We call the process of determining these
    //    sub-services the 2nd level of port resolution.
    boolean selectedForInstall ;

    // Display the service for Advanced Mode.
    boolean include ;

    // Display the service in the Simple and Advanced Mode ports screen.
    boolean display ;

    // If false, then grey out the fields of the IPConfiguration in the advanced
    // mode screen, and don't requery /etc/services for ports.
    boolean configurable ;

    // True if the service is actually a re-served service. This can only
    // happen if you had 2 IP addresses.
    boolean reserved ;

    // Primary IPConfiguration for this Service, which may be changed
    // into finalIPConfiguration after Port Resolution finishes.
    IPConfiguration primaryIPConfiguration ;

    // Secondary Configuration for this Service, which will be
    // changed into finalIP configuration if Port Resolution is used,
    // or will get deleted if Port Resolution is not used.
    IPConfiguration secondaryIPConfiguration ;

    // Final IP Configuration for this Service, which is set when
    // Port Resolution finishes.
    IPConfiguration finalIPConfiguration ;

    // Name of this service's NIS variable.
    String nisName ;

    // Service's InstallNode
    InstallNodeProxy installedNode ;

    // Service's InstallNode
    InstallNodeProxy shippingNode ;

    // Vector of SubServiceListItem objects.
    Vector subServicesList ;

    // True if at least 1 subservice for this service is selected,
    // and false if all sub services are unselected.  If there are
    // no subservices, then set to true.
    boolean subServicesSelected ;

    /**
     * Lists every field except nisName and subServicesSelected. The three configurations and the
     * subservice Vector print through their own toString methods.
     */
    public String toString()
    {
        // Any null field prints as "null" here rather than throwing, because string concatenation
        // handles null.
        return "serviceID=" + serviceID + "," +
                "serviceName=" + serviceName + "," +
                "installed=" + installed + "," +
                "selectedForInstall=" + selectedForInstall + "," +
                "include=" + include + "," +
                "display=" + display + "," +
                "configurable=" + configurable + "," +
                "reserved=" + reserved + "," +
                "primaryIPConfiguration=" + primaryIPConfiguration + "," +
                "secondaryIPConfiguration=" + secondaryIPConfiguration + "," +
                "finalIPConfiguration=" + finalIPConfiguration + "," +
                "installedNode=" + installedNode + "," +
                "shippingNode=" + shippingNode + "," +
                "subServicesList=" + subServicesList ;
    }
}
