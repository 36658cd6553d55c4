/*
 * Wraps a document inside a print job as native handles. A constructor takes the accessor
 * reference from its JobObject and asks the native layer for a document reference by job reference
 * and document id. Each public method then passes thread group, context handle, accessor reference
 * and document reference to a native call. DocObjects made from the same JobObject share its
 * accessor reference.
 */
package com.novell.service.ndps;

import javax.naming.NamingEnumeration;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;

public final class DocObject 
{

  // internals
  int    accessorRef;
  /**
   * Document handle that every native document operation receives alongside accessorRef.
   */
  int    docRef;
  int    threadGroup;
  int    contextHandle;


  /**
   * For callers inside the package that pick the thread group and context handle; a null job
   * throws NullPointerException when its accessorRef is read.
   */
  DocObject( int threadGroup, int contextHandle, JobObject job, int docId ) 
     throws NDPSException
  {

     this.accessorRef = job.accessorRef;
     this.threadGroup = threadGroup;
     this.contextHandle = contextHandle;

     DocCreateRefBasedOnDocId( threadGroup, contextHandle, 
                               accessorRef, job.jobRef, docId );

  }

  private DocObject( JobObject job, int docId ) throws NDPSException
  {

     this.accessorRef = job.accessorRef;

     // default thread group 0 and context handle -1
     this.threadGroup = 0;
     this.contextHandle = -1;

     DocCreateRefBasedOnDocId( threadGroup, contextHandle, 
                               accessorRef, job.jobRef, docId );
  }

  // native methods
  private native int DocCreateRefBasedOnDocId( int threadGroup, 
                                      int contextHandle, int accessorRef, 
                                      int jobRef, int docId );
    
  private native void DocCancel( int threadGroup, int contextHandle, 
                                             int accessorRef, int docRef );


 private native BasicAttributes DocGetAttributeSet( int threadGroup, int contextHandle, 
                                                         int accessorRef, int docRef, 
                                                         Oid[] attributeType );

  private native void DocModifyAttrsWithModItem( int threadGroup, int contextHandle, 
                                        int accessorRef, int docRef, 
                                        ModificationItem[] modItem );

  private native void DocModifyAttrs( int threadGroup, int contextHandle, 
                             int accessorRef, int docRef, NamingEnumeration attrs,
                             int ModOp, int ModType );


  public void cancel() throws NDPSException
  {

     DocCancel( threadGroup, contextHandle, accessorRef, docRef );

  }


   /**
    * Provide a BasicAttributes Object containing all document attributes.
    * @return the document attributes
    */
   public BasicAttributes getAttributeSet() throws NDPSException
   {


      // A null attribute list stands for all attributes, where the overload below passes the
      // caller's list.
      return DocGetAttributeSet( threadGroup, contextHandle, 
                                 accessorRef, docRef, null );

      
   }

 
   /**
    * Provide a BasicAttributes Object containing the requested document attributes.
    * @param attrs Oid[]
    * @return the requested document attributes
    */
   public BasicAttributes getAttributeSet(Oid[] attrs) 
      throws NDPSException
   {

      return DocGetAttributeSet( threadGroup, contextHandle, 
                                 accessorRef, docRef, attrs );

   }


   /**
    * modify the attribute set
    * @param modType int
    * @param modOp   BasicAttributes
    */
   public void modifyAttrs(int modType, BasicAttributes modOp) throws NDPSException
   {

      // map the modification type to the native code
      int newModType = 0;
      // Maps JNDI modification codes to native codes: ADD gives 2, REPLACE gives 1, REMOVE gives
      // 5, and any other value stays 0. For example DirContext.REPLACE_ATTRIBUTE, whose value is
      // 2, is sent as 1.
      if( modType == DirContext.ADD_ATTRIBUTE )
                       newModType = 2;
      else if( modType == DirContext.REPLACE_ATTRIBUTE )
                       newModType = 1;
      else if( modType == DirContext.REMOVE_ATTRIBUTE )
                       newModType = 5;

      // The attribute set goes over as its enumeration and its size, the size filling the native
      // ModOp slot; a null modOp throws NullPointerException here.
      DocModifyAttrs( threadGroup, contextHandle, 
                      accessorRef, docRef, 
                      modOp.getAll(), modOp.size(), newModType );

   }

 
   public void modifyAttrs(ModificationItem[] modItems) throws NDPSException
   {

      // Hands the modification items to native code as they are, without remapping their operation
      // codes.
      DocModifyAttrsWithModItem( threadGroup, contextHandle, 
                                 accessorRef, docRef, modItems );

   }

}
