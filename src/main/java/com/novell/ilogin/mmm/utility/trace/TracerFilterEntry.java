package com.novell.ilogin.mmm.utility.trace;

/**
 * TracerFilterEntry is a class that will be used to represent the filter table, responsible for
 * ordering trace level settings for a user defined tracelevel which has been read from the default
 * filter file supplied to the TracerFactory at start up time.
 *
 * @see TracerFactory
 */

class TracerFilterEntry
{
    /**
     * One configured level per subsystem ID. TracerFactory matches the ID ignoring case.
     */
    String subsystemID;
    FilterLevel level;

    TracerFilterEntry(String subsystemID, FilterLevel level)
    {
	this.subsystemID = subsystemID;
	this.level = level;
    }
}
