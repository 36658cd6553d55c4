/*
 * Holds one event-notification profile: id, persistence, language, consumer name, delivery address
 * and event objects. Constructors and setters store clones of the object arguments. The getters
 * hand back the stored objects themselves, so changes made through a getter's result reach the
 * profile.
 */
package com.novell.service.ndps;

public class EventHandlingProfile
{

   /**
    * Values meant for persistence; the constructors store any int without checking it against
    * these.
    */
   public static final int NWDP_PERSISTENCE_PERMANENT = 0;
   public static final int NWDP_PERSISTENCE_VOLATILE = 1;

   private int profileId;
   private int persistence;
   private int languageId;

   private QualifiedName consumerName;
   private NotifyDeliveryAddress deliveryAddress;
   private NotifyEventObject[] eventObjectSet;


/**
 * Constructor
 * @param   int profileId, 
 * @param   int persistence,
 * @param   int languageId,
 * @param   QualifiedName consumerName,
 * @param   NotifyDeliveryAddress deliveryAddress,
 * @param   NotifyEventObject[] eventObjectSet
 */
   public EventHandlingProfile( int profileId, 
                             int persistence,
                             int languageId,
                             QualifiedName consumerName,
                             NotifyDeliveryAddress deliveryAddress,
                             NotifyEventObject[] eventObjectSet)
   {
      this.profileId = profileId;
      this.persistence = persistence;
      this.languageId = languageId;

      // Cloning dereferences each argument, so a null consumer name, delivery address or event
      // array throws NullPointerException.
      this.consumerName = (QualifiedName)consumerName.clone();
      this.deliveryAddress = (NotifyDeliveryAddress)deliveryAddress.clone();
      // Array clone is shallow: the profile gets its own array, but the NotifyEventObject elements
      // are shared with the caller.
      this.eventObjectSet = eventObjectSet.clone();

   }

/**
 * Constructor
 * @param   int persistence,
 * @param   int languageId,
 * @param   QualifiedName consumerName,
 * @param   NotifyDeliveryAddress deliveryAddress,
 * @param   NotifyEventObject[] eventObjectSet
 */
   public EventHandlingProfile( int persistence,
                             int languageId,
                             QualifiedName consumerName,
                             NotifyDeliveryAddress deliveryAddress,
                             NotifyEventObject[] eventObjectSet)
   {
      // Profiles built without an id carry -1 in profileId.
      this.profileId = -1;
      this.persistence = persistence;
      this.languageId = languageId;

      this.consumerName = (QualifiedName)consumerName.clone();
      this.deliveryAddress = (NotifyDeliveryAddress)deliveryAddress.clone();
      this.eventObjectSet = eventObjectSet.clone();

   }


   public QualifiedName getConsumerName()
   {
      return consumerName;
   }

   public NotifyDeliveryAddress getDeliveryAddress()
   {
      return deliveryAddress;
   }
 
   public NotifyEventObject[] getEventObjectSet()
   {
      // Returns the stored array, not a copy, so writing into it changes the profile.
      return eventObjectSet;
   }
 
   public int getLanguageId()
   {
      return languageId;
   }
 
   public int getPersistence()
   {
      return persistence;
   }
 
   public int getProfileId()
   {
      return profileId;
   }


   public void setDeliveryAddress(NotifyDeliveryAddress deliveryAddress)
   {
      // Clones like the constructors do; the consumer name has no setter and stays fixed after
      // construction.
      this.deliveryAddress = (NotifyDeliveryAddress)deliveryAddress.clone();
   }
 
   public void setEventObjectSet(NotifyEventObject[] eventObjectSet)
   {
      this.eventObjectSet = eventObjectSet.clone();
   }

}
