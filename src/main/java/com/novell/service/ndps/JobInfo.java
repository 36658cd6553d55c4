/*
 * Read-only record with no setters, holding one job's id, position, size, submit time, name, owner
 * and state Oid as filled in by the constructor.
 */
package com.novell.service.ndps;

public class JobInfo {

   private int jobId;
   private int jobPosition;
   private int jobSize;
   private int submitTime;
   private String jobName;
   private String jobOwner;
   private Oid jobState;


/**
 * Constructor
 * @param   int jobId, 
 * @param   int jobPosition,
 * @param   int jobSize,
 * @param   int submitTime,
 * @param   String jobName,
 * @param   String jobOwner,
 * @param   Oid jobState
 */
   public JobInfo(int jobId, 
                     int jobPosition, 
                     int jobSize,
                     int submitTime,
                     String jobName,
                     String jobOwner,
                     Oid jobState)
   {
      this.jobId = jobId;
      this.jobPosition = jobPosition;
      this.jobSize = jobSize;
      this.submitTime = submitTime;

      // Name and owner are copied with new String, so a null name or owner throws
      // NullPointerException. The state Oid goes through its copy constructor.
      this.jobName = new String(jobName);
      this.jobOwner = new String(jobOwner);
      this.jobState = new Oid(jobState);

   }


   public int getId()
   {   
      return jobId;   
   } 

   public String getName()
   {
      return jobName; 
   }

   public String getOwner()
   {   
      return jobOwner; 
   } 

   public int getPosition()
   {   
      return jobPosition; 
   } 

   public int getSize()
   {   
      return jobSize; 
   } 

   /**
    * Returns the state Oid held by this record, not a fresh copy.
    */
   public Oid getStatus()
   {   
      return jobState; 
   } 

   public int getSubmitTime()
   {   
      return submitTime; 
   } 


}
