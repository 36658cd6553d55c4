package com.novell.application.install.portresolver;

import com.novell.application.install.InstallNodeProxy;

/**
 * This class is used as a container for listing the various SubServices
 * that need to be selected or deselected.
 */

class SubServiceListItem
{

    ///////////////////////////////////////////////////////////////////////
    // Data Members
    ///////////////////////////////////////////////////////////////////////

    // String representing NIS name of the subservice.
    String nisName ;

    // String representing Friendly name of the subservice.
    String subServiceName ;

    // Is this sub service for a component that's already been
    // installed.  I.e., since the corresponding whole service
    // exists on this machine, this sub service (e.g. subcomponent
    // in the BaseNode) that we are installing, ***thinks*** that
    // it's already installed, but it's not, it was just installed
    // as part of the service (component).
    boolean selectedForInstall ;

    // Sub Services's InstallNode
    InstallNodeProxy shippingNode ;

    /**
     * Summarises the item for debug output. The shipping node prints through its own toString, or
     * as "null".
     */
    public String toString()
    {
        return "nisName=" + nisName + "," +
                "subServiceName=" + subServiceName + "," +
                "selectedForInstall=" + selectedForInstall + "," +
                "shippingNode=" + shippingNode ;
    }
}
