/*
 * Bundles an object's identification, class Oid and attribute set. The constructor stores copies
 * of all three, and the getters return those stored copies.
 */
package com.novell.service.ndps;

import javax.naming.directory.BasicAttributes;

public class MODObjectInfo {

   // instance variable
   private ObjIdentification objectId;
   private Oid objectClass;
   private BasicAttributes attrSet;


/**
 * Constructor
 */
   public MODObjectInfo(ObjIdentification objectId, 
                             Oid objectClass, 
                             BasicAttributes attrSet )
   {
      // Each argument is dereferenced here, so any null argument throws NullPointerException.
      this.objectId = (ObjIdentification)objectId.clone();
      this.objectClass = new Oid(objectClass);
      this.attrSet = (BasicAttributes)attrSet.clone();

   }   


   public BasicAttributes getAttributeSet()
   {

      return attrSet;
  
   }

 
   public ObjIdentification getId()
   {

      return objectId;
  
   }


   public Oid getObjectClass()
   {

      return objectClass;
  
   }


}
