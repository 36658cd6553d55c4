package com.novell.application.install.portresolver;

/**
 * This class is used as a container for listing the various IP
 * configurations that conflict when doing Port Resolution.
 */

class ConflictListItem
{

    ///////////////////////////////////////////////////////////////////////
    // Data Members
    ///////////////////////////////////////////////////////////////////////

    // String representing the NIS name of the service associated with the object
    // having this IP configuration.
    String serviceName ;

    // IP configuration object that is conflicting.
    IPConfiguration ipConfiguration ;
}
