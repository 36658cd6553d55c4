package com.novell.service.ndps;

import com.novell.service.jncp.NDSException;

/**
 * Java handle for a native broker, made of int references that close() releases. Every public call
 * except close checks validity before reaching native code.
 */
public final class Broker 
   implements Closeable
{

   static
   {
      // Must run before any Brk* native method is called. If the library cannot be loaded,
      // initializing this class fails.
      System.loadLibrary("JNDPS");
   }

   /**
    * This option flag is used to enable or disable the Service Resolution
    * Service.
    */
   public static final int NWDP_SERVICE_TYPE_SRS = 0x00000001;

   /**
    * This option flag is used to enable or disable the Resource Management
    * Service.
    */
   public static final int NWDP_SERVICE_TYPE_RMS = 0x00000002;

   /**
    * This option flag is used to enable or disable the Event Notification
    * Service.
    */
   public static final int NWDP_SERVICE_TYPE_ENS = 0x00000004;

   private static NDPSReferenceManager  manager;

   private final static boolean DEBUG = false;

   // Static initializer
   static 
   {
      // Shared manager. Only the package constructor registers brokers with it.
      manager = NDPSReferenceManager.getInstance();
   }

   // internals
   int    accessorRef;
   int    brokerRef;
   int    notifyRef;
   int    threadGroup;
   int    contextHandle;


   /**
    * Creates a <code>Broker</code> object from a fully qualified name
    * and registers it with the reference manager.
    * @param threadGroup	The thread group lock id
    * @param contextHandle	The NDS context handle
    * @param fqn		The fully qualified name
    */
   Broker( int threadGroup, int contextHandle, String fqn )
      throws NDPSException, NDSException
   {

      this.threadGroup = threadGroup;
      this.contextHandle = contextHandle;

      // The native call receives the fields set just above, so they must be assigned first.
      BrkCreateRefBasedOnFQN( threadGroup, contextHandle, fqn );

      // Registration happens only after native creation returns. If creation throws, nothing is
      // added to the manager.
      manager.add(this);

   }


   private Broker( String fqn )
      throws NDPSException, NDSException
   {

      // default thread group 0 and context handle -1
      this.threadGroup = 0;
      this.contextHandle = -1;

      BrkCreateRefBasedOnFQN( threadGroup, contextHandle, fqn );

   }


   // native methods

   private native int BrkCreateRefBasedOnFQN( int threadGroup, 
                          	      int contextHandle, 
                                      String fqn );

   private native void BrkCleanUp( int threadGroup, int contextHandle, 
                                   int accessorRef, int brokerRef, 
                                   int notifyRef );

   // release the native references held by this object
   // and invalidate it
   public void close() throws NDPSException
   {

      // A repeated close finds accessorRef at 0 and does nothing.
      if( isValid() == true ) 
      {
         try
         {
            BrkCleanUp( threadGroup, contextHandle, 
                        accessorRef, brokerRef, notifyRef );
         }
         catch(NDPSException ne)
         {
            throw ne;
         }
         finally
         {
            // Cleared even when BrkCleanUp throws, so a failed cleanup is not retried and the
            // broker is invalid from then on.
            accessorRef = 0; // invalidate the object
         }

      }

   }


   /**
    * This disables the Resource Management Service, the Service Registry
    * Service, or the Event Notification Service on this
    * <code>Broker</code> object.
    *
    * <P>Disabled services can be re-enabled using the <code>enableService</code>
    * method.
    * @param serviceType	Type of service to disable
    *        NWDP_SERVICE_TYPE_SRS
    *        NWDP_SERVICE_TYPE_RMS
    *        NWDP_SERVICE_TYPE_ENS
    */
  public void disableService(int serviceType) throws NDPSException
  {
     // A closed broker is rejected before any native reference is used.
     if( isValid()==false ) 
     {
        throw new NDPSException( "Broker.isValid() == false" );
     }

     BrkDisableService( threadGroup, contextHandle, 
                        accessorRef, brokerRef, serviceType );
  }
   private native void BrkDisableService( int threadGroup, int contextHandle, 
                          	      int accessorRef, int brokerRef, 
                                int serviceType );


   /**
    * This enables a service that has been disabled by the
    * <code>disableService</code> method.
    * @param serviceType	Type of service to enable
    *        NWDP_SERVICE_TYPE_SRS
    *        NWDP_SERVICE_TYPE_RMS
    *        NWDP_SERVICE_TYPE_ENS
    */
  public void enableService(int serviceType) throws NDPSException
  {
     if( isValid()==false ) 
     {
        throw new NDPSException( "Broker.isValid() == false" );
     }

     BrkEnableService( threadGroup, contextHandle, 
                       accessorRef, brokerRef, serviceType );
  }
   private native void BrkEnableService( int threadGroup, int contextHandle, 
                          	      int accessorRef, int brokerRef, 
                                int serviceType );


   /**
    * Closes this <code>Broker</code> object when it is garbage collected.
    */
   protected void finalize() throws Throwable
   {

      try
      {
         // A broker that was never closed gets its native references released here. super.finalize
         // still runs if close throws.
         close();
      }
      finally
      {
         super.finalize();
      }

   }


   /**
    * This returns the services enabled on this <code>Broker</code> object,
    * as the sum of their flags:
    *        NWDP_SERVICE_TYPE_SRS
    *        NWDP_SERVICE_TYPE_RMS
    *        NWDP_SERVICE_TYPE_ENS
    */
  public int getEnabledServices() throws NDPSException
  {
     if( isValid()==false ) 
     {
        throw new NDPSException( "Broker.isValid() == false" );
     }

     return BrkGetEnabledServices( threadGroup, contextHandle, 
                                   accessorRef, brokerRef );
  }
   private native int BrkGetEnabledServices( int threadGroup, int contextHandle, 
                          	      int accessorRef, int brokerRef );


   /**
    * This method reads the <code>Broker</code> object to obtain the list
    * of delivery methods the user can request to be notified.
    * @param serviceType	Type of service
    *        NWDP_SERVICE_TYPE_SRS
    *        NWDP_SERVICE_TYPE_RMS
    *        NWDP_SERVICE_TYPE_ENS
    * @throws NDPSException
    * @return a list of methods of notification
    */
  public NotifyDeliveryMethod[] getNotificationDeliveryMethods(int serviceType)
     throws NDPSException
  {
     if( isValid()==false ) 
     {
        throw new NDPSException( "Broker.isValid() == false" );
     }

     // Delivery methods are read through notifyRef, not brokerRef.
     return BrkGetDeliveryMethods( threadGroup, contextHandle, 
                                   accessorRef, notifyRef, serviceType ); 
  }
   private native NotifyDeliveryMethod[] BrkGetDeliveryMethods( 
                                   int threadGroup, int contextHandle, 
                                   int accessorRef, int notifyRef, 
                                   int serviceType );

   
   // is this object still valid??
   private boolean isValid()
   {
      // accessorRef is the only validity flag: nonzero means open, and close() sets it to 0.
      return (accessorRef != 0);
   }

   
   /**
    * This method shuts down the designated <code>Broker</code> object.
    */
   public void shutdown()
   {
      // shutdown leaves accessorRef set, so the object still counts as valid afterwards.
      // NDPSException is thrown without a throws clause, which compiles only because it is
      // unchecked.
      if( isValid()==false ) 
      {
         throw new NDPSException( "Broker.isValid() == false" );
      }

      BrkShutdown( threadGroup, contextHandle, accessorRef, brokerRef );
   }

   private native void BrkShutdown( int threadGroup, int contextHandle, 
                          	      int accessorRef, int brokerRef );

}
