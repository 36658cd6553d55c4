package com.novell.imanage.ndps;

import com.novell.admin.ns.IncompatibleComponentException;
import com.novell.emframe.dev.DirPropertyBook;
import com.novell.emframe.dev.PropertyBook;
import com.novell.emframe.dev.TaskContext;
import com.novell.service.ndps.NDPSException;
import com.novell.service.ndps.Oid;

import java.util.Hashtable;

import javax.naming.NamingException;

/**
 * Gateway Model for Modify Gateway Printer
 */
public class GatewayModifyModel
{
   /**
    * Shared through the property book cache so every page of the same book uses one wrapper and
    * its loaded attributes.
    */
   private PrinterAgentWrapper paw = null;
   private String loadString = null;


   /**
    * Constructor for the GatewayModifyModel.
    * Creates and populates the model.
    */
   public GatewayModifyModel(DirPropertyBook item, TaskContext context) throws NDPSException, NamingException, IncompatibleComponentException
   {
      // get PrinterAgentWrapper from cache or create new wrapper
      Hashtable context_cache = ((PropertyBook)item).getCache();
      // Reuse the wrapper cached under "NDPS.PrinterAgentWrapper" if present; otherwise create one
      // for the primary target and cache it for the other pages.
      paw = (PrinterAgentWrapper)context_cache.get("NDPS.PrinterAgentWrapper");
      if (paw == null)
      {
         paw = new PrinterAgentWrapper(item.getPrimaryTarget(), context);
         context_cache.put("NDPS.PrinterAgentWrapper", paw);
      }

      // read data
      read();

   } // constructor

   /**
    * Read information from the controlled object into the model
    */
   public void read() throws NDPSException, NamingException, IncompatibleComponentException
   {
      // get pds-exec-and-params attribute
      Oid [] attributes = {Oid.NDPS_ATT_PDS_EXEC_AND_PARAMS};
      paw.loadAttributeSet(attributes);
      loadString = paw.getAttributeValueString(Oid.NDPS_ATT_PDS_EXEC_AND_PARAMS);

   }

   /**
    * Apply changes to the printer object
    */
   public void apply() throws NDPSException
   {
      // save pds-exec-and-params attribute
      Oid [] attributes = {Oid.NDPS_ATT_PDS_EXEC_AND_PARAMS};
      // Load the attribute set before setting the value so the save writes only this attribute
      // with the edited string.
      paw.loadAttributeSet(attributes);
      paw.setAttributeValue(Oid.NDPS_ATT_PDS_EXEC_AND_PARAMS, loadString);
      paw.saveAttributeSet();

   }

   public String getLoadString()
   {
      return loadString;
   }

   public void setLoadString(String value)
   {
      // Held in memory only; nothing reaches the printer until apply.
      loadString = value;
   }

} // class GatewayModifyModel
