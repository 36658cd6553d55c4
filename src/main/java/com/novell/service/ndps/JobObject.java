/*
 * Controls one print job through native calls. A constructor takes the accessor reference from a
 * PrinterAgent and asks native code for a job reference by printer reference and job id. Each
 * public method then forwards thread group, context handle, accessor reference and job reference,
 * plus any operation argument, to its native counterpart. JobObjects built from one PrinterAgent
 * share its accessor reference, and DocObjects built from a JobObject share it as well. No method
 * changes the Java fields after construction; results and failures come from the native layer.
 */
package com.novell.service.ndps;

import javax.naming.NamingEnumeration;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;

public class JobObject 
{

  // internals
  int    accessorRef;
  /**
   * Job handle passed to every native job operation together with accessorRef; DocObject reads it
   * to locate documents.
   */
  int    jobRef;
  int    threadGroup;
  int    contextHandle;


  /**
   * For package callers that choose the thread group and context handle; a null printer throws
   * NullPointerException when its accessorRef is read.
   */
  JobObject (int threadGroup, int contextHandle, PrinterAgent printer, int jobId ) 
     throws NDPSException
  {

     this.accessorRef = printer.accessorRef;
     this.threadGroup = threadGroup;
     this.contextHandle = contextHandle;

     JobCreateRefBasedOnJobId( threadGroup, contextHandle, 
                               accessorRef, printer.printerRef, jobId );
  }

  private JobObject (PrinterAgent printer, int jobId ) 
     throws NDPSException
  {

     this.accessorRef = printer.accessorRef;

     // default thread group 0 and context handle -1
     this.threadGroup = 0;
     this.contextHandle = -1;

     JobCreateRefBasedOnJobId( threadGroup, contextHandle, 
                               accessorRef, printer.printerRef, jobId );
  }


  // native methods
  private native int JobCreateRefBasedOnJobId( int threadGroup, int contextHandle,
                                      int accessorRef, int printerRef, int jobId );

  private native void JobReorder( int threadGroup, int contextHandle,
                                  int accessorRef, int jobRef,  int relativePos );

  private native void JobPause( int threadGroup, int contextHandle, int accessorRef, int jobRef );

  private native void JobResume( int threadGroup, int contextHandle, int accessorRef, int jobRef );

  /**
   * Copy and move take the destination printer's reference, read from the destination PrinterAgent
   * at call time.
   */
  private native void JobCopy( int threadGroup, int contextHandle,
                               int accessorRef, int jobRef,  int printerRef );

  private native void JobInterrupt( int threadGroup, int contextHandle, int accessorRef, int jobRef );

  private native void JobPromote( int threadGroup, int contextHandle, int accessorRef, int jobRef );

  private native void JobMove( int threadGroup, int contextHandle,
                               int accessorRef, int jobRef,  int printerRef );
    
  private native void JobCancel( int threadGroup, int contextHandle, 
                                             int accessorRef, int jobRef, int cancelOp );


 private native BasicAttributes JobGetAttributeSet( int threadGroup, int contextHandle, 
                                                         int accessorRef, int jobRef, 
                                                         Oid[] attributeType );

  private native void JobModifyAttrsWithModItem( int threadGroup, int contextHandle, 
                                        int accessorRef, int jobRef, 
                                        ModificationItem[] modItem );

  private native void JobModifyAttrs( int threadGroup, int contextHandle, 
                             int accessorRef, int jobRef, NamingEnumeration attrs,
                             int ModOp, int ModType );


  /**
   * The cancel option passes through unchanged, with no check on the Java side.
   */
  public void cancel( int cancelOption ) throws NDPSException
  {

     JobCancel( threadGroup, contextHandle, accessorRef, jobRef, cancelOption );

  }


   /**
    * Provide a BasicAttributes Object containing all job attributes.
    * @return the job attributes
    */
   public BasicAttributes getAttributeSet() throws NDPSException
   {

      // A null attribute list requests the full set; the overload below passes the caller's list
      // instead.
      return JobGetAttributeSet( threadGroup, contextHandle, 
                                 accessorRef, jobRef, null );

   }

 
   /**
    * Provide a BasicAttributes Object containing the requested job attributes.
    * @param attrs Oid[]
    * @return the requested job attributes
    */
   public BasicAttributes getAttributeSet(Oid[] attrs) 
      throws NDPSException
   {

      return JobGetAttributeSet( threadGroup, contextHandle, 
                                 accessorRef, jobRef, attrs );

   }


   public void copy(PrinterAgent dest) throws NDPSException
   {

      // A null dest throws NullPointerException before the native call, since its printerRef is
      // read first.
      JobCopy( threadGroup, contextHandle, accessorRef, jobRef, dest.printerRef );

   }


   public void interrupt() throws NDPSException
   {

      JobInterrupt( threadGroup, contextHandle, accessorRef, jobRef );

   }


   public void move(PrinterAgent dest) throws NDPSException
   {

      JobMove( threadGroup, contextHandle, accessorRef, jobRef, dest.printerRef );

   }

   public void pause() throws NDPSException
   {

      JobPause( threadGroup, contextHandle, accessorRef, jobRef  );

   }


   public void resume() throws NDPSException
   {

      JobResume( threadGroup, contextHandle, accessorRef, jobRef  );

   }


   public void promote() throws NDPSException
   {

      JobPromote( threadGroup, contextHandle, accessorRef, jobRef  );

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
      // Same mapping as in DocObject: ADD becomes 2, REPLACE 1, REMOVE 5, and any other code 0.
      // For example DirContext.ADD_ATTRIBUTE, value 1, is sent as 2.
      if( modType == DirContext.ADD_ATTRIBUTE )
                       newModType = 2;
      else if( modType == DirContext.REPLACE_ATTRIBUTE )
                       newModType = 1;
      else if( modType == DirContext.REMOVE_ATTRIBUTE )
                       newModType = 5;

      // Sends the attributes as an enumeration, with the set's size in the ModOp slot.
      JobModifyAttrs( threadGroup, contextHandle, 
                      accessorRef, jobRef, 
                      modOp.getAll(), modOp.size(), newModType );

   }

 
   public void modifyAttrs(ModificationItem[] modItems) throws NDPSException
   {

      // Modification items go to native code unchanged.
      JobModifyAttrsWithModItem( threadGroup, contextHandle, 
                                 accessorRef, jobRef, modItems );

   }

   public void reorder(int i) throws NDPSException
   {

      // The argument is forwarded as a relative position; its sign and range are left to native
      // code.
      JobReorder( threadGroup, contextHandle, accessorRef, jobRef, i );

   }

}
