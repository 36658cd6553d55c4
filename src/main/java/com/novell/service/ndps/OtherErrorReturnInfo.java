package com.novell.service.ndps;

/**
 * Defines some basic information used for reporting errors.
 * To determine the actual details of an error, use the 
 * <a href="#getString()">getString</a> method.
 */
public abstract class OtherErrorReturnInfo 
    extends ExtendedErrorInfo
{
    /** Security Error */
    public static final int NWDP_ERROR_TYPE_SECURITY         = 0;
    /** Service Error */
    public static final int NWDP_ERROR_TYPE_SERVICE          = 1;
    /** Access Error */
    public static final int NWDP_ERROR_TYPE_ACCESS           = 2;
    /** Selection Error */
    public static final int NWDP_ERROR_TYPE_SELECTION        = 4;
    /** Document Access Error */
    public static final int NWDP_ERROR_TYPE_DOCUMENT_ACCESS  = 5;
    /** Attribute Error */
    public static final int NWDP_ERROR_TYPE_ATTRIBUTE        = 6;
    /** Update Error */
    public static final int NWDP_ERROR_TYPE_UPDATE           = 7;

    
    /**
     * type is passed to ExtendedErrorInfo unchanged and is not checked. The NWDP_ERROR_TYPE_
     * values above, with no constant for 3, are those defined for it here.
     */
    protected OtherErrorReturnInfo(int type)
    {
        super(type);
    }


    /**
    *  Returns a string to indicate what the error is.
      *
    *  @return a string explaining the error
    */
    public abstract String getString();
}
