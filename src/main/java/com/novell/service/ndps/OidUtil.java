package com.novell.service.ndps;

/**
 *  Class used for interpreting OIDs. 
 *
 */
public class OidUtil
    implements Closeable
{
    /**
     * The native library must be loaded before any native method below runs. The shared manager is
     * fetched once for all instances.
     */
    static
    {
        System.loadLibrary("JNDPS");
        manager = NDPSReferenceManager.getInstance();
    }

    // Reference to the native OID accessor; 0 when released.
    int accessorRef;

    private static NDPSReferenceManager manager;


    /**
     * Class object constructor. Allocates and initializes
     * data used to interpret OIDs.
     *
     * @throws NDPSException
    */
    public
    OidUtil()
    {
        LibInit();
        // Each instance is registered with the shared NDPSReferenceManager.
        manager.add(this);
    }


    /**
     * Releases the native resources held by this object.
     *
     * @throws NDPSException
     */
    public void
    close()
        throws NDPSException
    {
        // Calling close again does nothing, since accessorRef is 0 after the first call.
        if (isValid())
        {
            try {
                OidCleanUp( accessorRef );
            } finally {
                // Zeroed even if OidCleanUp throws, so close never passes the same handle to
                // OidCleanUp twice.
                accessorRef = 0;
            }
        }
    }


    /**
     * Releases the native resources held by this object.
     */
    protected void
    finalize()
    {
        close();
    }


    /**
    *  Interprets the specified OID, and returns
      *  the name associated with it.
    *
    *  @throws NDPSException if this object has already been closed
    */
    public String
    /*********************/
    interpret( Oid oid )
    /*********************/
    {
        // interpret declares no throws clause, so NDPSException is unchecked and callers need not
        // catch it.
        if ( ! isValid() )
            throw new NDPSException( "OidUtil.isValid() == false" );

        return OidInterpret( accessorRef, oid.oid );
    }


    private boolean
    isValid()
    {
        return (accessorRef != 0);
    }


    // ------ Native methods follow -----


    private native int
    LibInit();

    private native void
    OidCleanUp( int accessorRef );

    private native String
    OidInterpret( int accessorRef, byte[] oid );


}
