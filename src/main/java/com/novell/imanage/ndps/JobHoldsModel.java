/*
 * Holds a printer's job hold settings: operator hold, user hold and retention period from the job
 * defaults set, and a retention limit from the job limits set. Values come through a
 * PrinterAgentWrapper shared in the property book cache. Each read or apply step first calls
 * loadAttributeSet and only then accesses values through the wrapper. The page sets the
 * package-visible change flags after comparing submitted values. apply uses those flags to choose
 * which attribute sets to write, raising the limit first when a new retention period exceeds it.
 */
package com.novell.imanage.ndps;

import com.novell.admin.ns.IncompatibleComponentException;
import com.novell.emframe.dev.DirPropertyBook;
import com.novell.emframe.dev.PropertyBook;
import com.novell.emframe.dev.TaskContext;
import com.novell.service.ndps.NDPSException;
import com.novell.service.ndps.Oid;

import java.util.Hashtable;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;

// -----------------------------------------------------------------------------

/**
 * The JobHoldsModel class provides methods for getting and setting
 * job hold data for a particular printer.
 */
public class JobHoldsModel
{
   private PrinterAgentWrapper paw = null;
   private boolean operatorHold = false;
   private boolean userHold = false;
   private int jobRetain = 0;
   private int jobRetainLimit = 0;
   /**
    * These flags are written by the page's save and read by apply. apply does not clear them.
    */
   boolean operatorHoldChange = false;
   boolean userHoldChange = false;
   boolean jobRetainChange = false;
   boolean jobRetainLimitChange = false;
   /**
    * Set to true only in readJobLimits, when the job limits set holds a retention period
    * attribute.
    */
   boolean limitAttrExist = false;
   boolean retainAttrExist = false;
   

   /**
    * Creates a new Job Holds Model.
    */
   public JobHoldsModel(DirPropertyBook dirPropBook,TaskContext tc)
      throws NDPSException,NamingException,IncompatibleComponentException
   {
      // The wrapper is cached under the same key IPPModel uses, so models of one property book
      // share a single wrapper.
      Hashtable cache = ((PropertyBook)dirPropBook).getCache();
      paw = (PrinterAgentWrapper)cache.get("NDPS.PrinterAgentWrapper");
      if (paw == null)
      {
         paw = new PrinterAgentWrapper(dirPropBook.getPrimaryTarget(), tc);
         cache.put("NDPS.PrinterAgentWrapper", paw);
      }
      // Reading at construction lets the getters return agent values straight away.
      read();
   }


   /**
    * Reads the Job Holds Page.
    */
   public void read()
      throws NDPSException,NamingException,IncompatibleComponentException
   {
      // Defaults are read before limits. Each method copies its values out of the wrapper before
      // the next load.
      readJobDefaults();
      readJobLimits();
   }


   /**
    * Reads the Job Defaults.
    */
   protected void readJobDefaults()
      throws NDPSException,NamingException,IncompatibleComponentException
   {
      // Read Job Defaults
      Oid[] oids = { Oid.NDPS_ATT_JOB_OPERATOR_HOLD,
            Oid.NDPS_ATT_JOB_HOLD, Oid.NDPS_ATT_JOB_RETENTION_PERIOD};
      // The getAttributeValue calls read from the set this call loads, so the load must come
      // first.
      paw.loadAttributeSet(Oid.NDPS_OC_JOB_DEFAULTS, oids);
      operatorHold =
            paw.getAttributeValueBoolean(Oid.NDPS_ATT_JOB_OPERATOR_HOLD);
      userHold = paw.getAttributeValueBoolean(Oid.NDPS_ATT_JOB_HOLD);
      jobRetain = paw.getAttributeValueInt(Oid.NDPS_ATT_JOB_RETENTION_PERIOD);
   }


   /**
    * Reads the Job Limits.
    */
   protected void readJobLimits()
      throws NDPSException,NamingException,IncompatibleComponentException
   {
      // Read Job Limits
      Oid[] oids = { Oid.NDPS_ATT_JOB_RETENTION_PERIOD };
      paw.loadAttributeSet(Oid.NDPS_OC_JOB_LIMITS, oids);

      // The attribute is read directly rather than through getAttributeValueInt so that its
      // absence can be detected. If it is absent or its value is null, jobRetainLimit keeps its
      // prior value, 0 on the first read.
      Attribute attr = paw.attrs.get(Oid.NDPS_ATT_JOB_RETENTION_PERIOD.getString());
      if (attr != null)
      {
         limitAttrExist = true;
         Integer i = (Integer)attr.get();
         if (i != null)
         {
            jobRetainLimit = i.intValue();
         }
      }
   }
  


   /**
    * Applies the Job Holds Page.
    */
   public void apply() throws NDPSException
   {
       // Make sure Job Retain period isn't greater than Job Retainability.

       if (jobRetainChange && limitAttrExist)
       {
           // Example: a new retain of 30 with a stored limit of 20 raises the limit to 30 and sets
           // jobRetainLimitChange, so applyJobLimits runs as well. Nothing is adjusted when the
           // retain is unchanged or the limits set had no retention attribute.
           if (jobRetainLimit < jobRetain)
           {
               jobRetainLimit = jobRetain;
               jobRetainLimitChange = true;
           }
       }

       // The non-short-circuit | gives the same result here, since all three operands are plain
       // fields.
       if (operatorHoldChange | userHoldChange | jobRetainChange)
       {
           applyJobDefaults();
       }

       if (jobRetainLimitChange)
       {
           applyJobLimits();
       }       
   }


   /**
    * Applies the Job Defaults.
    */
   protected void applyJobDefaults() throws NDPSException
   {
      Oid[] oids = { Oid.NDPS_ATT_JOB_OPERATOR_HOLD,
            Oid.NDPS_ATT_JOB_HOLD, Oid.NDPS_ATT_JOB_RETENTION_PERIOD};
      // A fresh load means only the changed values are written over what the agent currently
      // holds.
      paw.loadAttributeSet(Oid.NDPS_OC_JOB_DEFAULTS, oids);

      if (operatorHoldChange)
      {
         paw.setAttributeValue(Oid.NDPS_ATT_JOB_OPERATOR_HOLD,
                                          operatorHold);
      }

      if (userHoldChange)
      {
         paw.setAttributeValue(Oid.NDPS_ATT_JOB_HOLD,
                                          userHold);
      }
      
      if (jobRetainChange)
      {
         // A retention period of 0 is not stored as zero; instead the attribute is removed.
         if (jobRetain != 0)
         {
            paw.setAttributeValue(Oid.NDPS_ATT_JOB_RETENTION_PERIOD,
                                          jobRetain);
         }
         else
         {
            paw.removeAttribute(Oid.NDPS_ATT_JOB_RETENTION_PERIOD);
         }
      }

      // The set is saved only when it still holds at least one attribute.
      if (paw.attrs.size() > 0) paw.saveAttributeSet();
   }


   /**
    * Applies the Job Limits.
    */
   protected void applyJobLimits() throws NDPSException
   {
      Oid[] oids = { Oid.NDPS_ATT_JOB_RETENTION_PERIOD };
      // The limit is written unconditionally once loaded, whether it was set by the page or raised
      // in apply.
      paw.loadAttributeSet(Oid.NDPS_OC_JOB_LIMITS, oids);
      paw.setAttributeValue(Oid.NDPS_ATT_JOB_RETENTION_PERIOD,
                            jobRetainLimit);
      paw.saveAttributeSet();
   }

   /**
     * Get operatorHold.
     */
    public boolean getOperatorHold()
    {
        return this.operatorHold;
    }


   /**
     * Set operatorHold.
     */
    public void setOperatorHold(boolean value)
    {
        this.operatorHold = value;
    }

   /**
     * Get userHold.
     */
    public boolean getUserHold()
    {
        return this.userHold;
    }


   /**
     * Set userHold.
     */
    public void setUserHold(boolean value)
    {
        this.userHold = value;
    }

    
   /**
     * Get jobRetain.
     */
    public int getJobRetain()
    {
        return this.jobRetain;
    }


   /**
     * Set jobRetain.
     */
    public void setJobRetain(int value)
    {
        this.jobRetain = value;
    }


   /**
     * Get jobRetainLimit.
     */
    public int getJobRetainLimit()
    {
        return this.jobRetainLimit;
    }


   /**
     * Set jobRetainLimit.
     */
    public void setJobRetainLimit(int value)
    {
        this.jobRetainLimit = value;
    }


   /**
    * Create a text description of this object for debugging.
    */
   public String toString()
   {
      StringBuffer buf = new StringBuffer();
      buf.append("Job Holds Model: ");
      // The heading names the printer entry reached through the shared wrapper.
      buf.append(this.paw.getObjectEntry().getFullName());
      buf.append("\n");
      buf.append("\nJob Defaults");
      buf.append("\n");
      buf.append("\nOperator Hold: ");
      buf.append(this.operatorHold);
      buf.append("\nUser Hold: ");
      buf.append(this.userHold);
      buf.append("\nJob Retain: ");
      buf.append(this.jobRetain);
      buf.append("\n");
      buf.append("\nJob Limits");
      buf.append("\n");
      buf.append("\nJob Retain Limit: ");
      buf.append(this.jobRetainLimit);

      return buf.toString();
   }
}
