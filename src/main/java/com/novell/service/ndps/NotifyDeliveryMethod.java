package com.novell.service.ndps;

/**
 * Represents a notification delivery method, described by its
 * method id, name, version, filename and profile flag.
 */

public class NotifyDeliveryMethod
{
    /**
     * There are no setters; every field is set once in the constructor and only read afterwards.
     */
    private NameOrOid methodId;
    private String methodName;
    private String methodVersion;
    private String fileName;
    private int adminSubmitProfileFlag;

    /**
    *  Constructs a notification delivery method. 
    *  @param methodId the notification delivery method type
    *  @param methodName the notification delivery method name
    *  @param methodVersion the notification delivery method version
    *  @param fileName the notification delivery method filename
    *  @param adminSubmitProfileFlag the notification delivery method 
    *  profile flag
    */
    public NotifyDeliveryMethod( NameOrOid methodId, String methodName,
                      String methodVersion, String fileName,
                      int adminSubmitProfileFlag )
    {
        // The stored method id is a new NameOrOid built from the argument, not the caller's
        // object.
        this.methodId = new NameOrOid( methodId );
        // new String throws NullPointerException on null, so methodName, methodVersion and
        // fileName must all be non-null; an empty string is accepted.
        this.methodName = new String( methodName );
        this.methodVersion = new String( methodVersion );
        this.fileName = new String( fileName );
        this.adminSubmitProfileFlag = adminSubmitProfileFlag;
    }

    /**
    *  Returns the filename specified for the notification
      * delivery method.
    *
    *  @return the delivery method filename
    */
    public String getFileName()
    {
        return fileName;
    }

    /**
    *  Returns the delivery method type that was specified
      * for this notification delivery method.
    *
    *  @return the specified delivery method type
    */
    public NameOrOid getMethodId()
    {
        return methodId;
    }

    /**
    *  Returns the delivery method name that was 
    *  specified for this notification delivery method.
    *
    *  @return the specified delivery method name
    */
    public String getMethodName()
    {
        return methodName;
    }

    /**
    *  Returns the delivery method version that was specified
      * for this delivery method.
    *
    *  @return the specified delivery method version
    */
    public String getMethodVersion()
    {
        return methodVersion;
    }

    /**
    *  Returns the AdminSubmitProfileFlag that was specified
      * for this notification delivery method.
    *
    *  @return the specified notification delivery method flag
    */
    public int getProfileFlag()
    {
        // This is the adminSubmitProfileFlag given to the constructor, returned as passed with no
        // range check.
        return adminSubmitProfileFlag;
    }


   
}
