package com.novell.imanage.dnsdhcp;

import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;

import java.util.Vector;

/**
 * This class provides skeleton methods to check the supplied input data.
 * This class is super class to all the child syntax classes
 */
abstract class GPSyntaxBase extends DNSDHCPByteManipulationBase
{
    /**
     * Set from the constructor; marks whether the handled value is a list.
     */
    protected boolean mIsList = false;
    protected TaskContext mTaskContext  = null;
    /**
     * resource name for all the strings used in the class
     */
    protected   static final String mStrResourceName = "DNSDHCPResources";

    GPSyntaxBase (boolean isList) {
        mIsList = isList;
    }

    //fill the data in the vector from the start location to the length specified from the byte array
    abstract int fillDataInVector(byte[] b, int startIndex, int octetLength, Vector v) throws DNSDHCPException;

    //fill the data in the byte array at the startIndex from vector
    abstract int fillDataInOctet(byte[][] b, int startIndex, Vector v, int vectorIndex) throws DNSDHCPException;

    void setTaskContext(TaskContext context) {
        mTaskContext =  context;
    }
}
