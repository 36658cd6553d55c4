/*
 * Runs a multi-step wizard that lists the printers of one NDPS manager and turns IPP, and secure
 * IPP, on or off for each of them. Each call to execute handles one step, which the request
 * parameter nextState selects, and writes its output to resultStrings as keys for the page
 * templates. Later steps depend on fields that earlier steps set: showListPrinters stores manager,
 * doListPrinters uses it to build psm and pas, and showEnableIPP stores the checkbox selections
 * that doEnableIPP applies to pas through psm. Any failure in a step is reported through the
 * GeneralMsg keys, and execute then returns false.
 */
package com.novell.imanage.ndps;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AuthenticationNamespace;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.fw.util.D;
import com.novell.service.ndps.MODObjectInfo;
import com.novell.service.ndps.NDPSManager;
import com.novell.service.ndps.ObjIdent_SimpleName;
import com.novell.service.ndps.Oid;
import com.novell.service.ndps.QualifiedName;
import com.novell.webaccess.common.I18NServletRequest;

import java.util.ArrayList;
import java.util.Properties;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.servlet.http.HttpServletRequest;

public class EnableIPPTask
   extends Task
{
   // constants
   private static final String SEP = ", ";
   /**
    * A printer whose printer-security-level equals this value has secure IPP forced on when it is
    * listed, and doEnableIPP never adds 0x101 to its security attribute.
    */
   private static final int PrinterSecurityHigh =  0x3;

   // variables
   TaskContext context = null;
   Properties resultStrings = null;
   /**
    * Set in the showListPrinters step; doListPrinters uses it to create psm and also records it in
    * the history.
    */
   String manager = null;
   NDPSManager psm = null;
   /**
    * Filled by doListPrinters. An entry's array index is the id sent to the template, and the
    * checkbox values that come back are parsed into these same indices.
    */
   PA[] pas = null;
   /**
    * Raw values of the checked "enabled" boxes, each one an index into pas; null when no box is
    * checked.
    */
   String[] enabled = null;
   String[] secure = null;

   /**
    * Start the Task.
    */
   public boolean execute( TaskContext context, Properties resultStrings )
   {
      // Stays false if an exception skips every branch, so the catch block and this default agree.
      boolean result = false;

      try
      {
         // Kept in fields so that the helper methods can reach the context and resultStrings
         // without taking them as parameters.
         this.context = context;
         this.resultStrings = resultStrings;

         // get wrapper for servlet request
         I18NServletRequest request = ((PluginContext) context).getHttpServletRequest();

         // get nextState
         String nextState = request.getParameter("nextState");

         if (D.debugEnabled)
         {
            System.out.println("\n-------------------- DEBUG: EnableIPPTask.execute() --------------------\n");
            System.out.println("Next State: " + nextState);
         }

         // A missing nextState is taken as the first visit, like initialState.
         if (nextState == null || nextState.equalsIgnoreCase("initialState"))
         {
            result = setDefaultContext();
         }
         else if (nextState.equalsIgnoreCase("showListPrinters"))
         {
            result = true;
            manager = request.getParameter("manager");
            if (D.debugEnabled) System.out.println("MANAGER: " + manager);
         }
         else if (nextState.equalsIgnoreCase("doListPrinters"))
         {
            // NamingException thrown here reaches the catch block below and becomes a GeneralMsg
            // error.
            result = doListPrinters();
         }
         else if (nextState.equalsIgnoreCase("showEnableIPP"))
         {
            result = true;
            if (D.debugEnabled) System.out.println(NDPSUtil.listReqParams(request));

            // Browsers send only checked boxes, so a missing parameter gives null here, and
            // doEnableIPP treats null as none selected.
            enabled = request.getParameterValues("enabled");
            secure = request.getParameterValues("secure");
         }
         else if (nextState.equalsIgnoreCase("doEnableIPP"))
         {
            result = doEnableIPP(request);
         }
         else
         {
            // An unknown state does no work and still counts as success.
            result = true;
         }

      } // try
      catch (Exception e)
      {
         result = false;

         String msg = e.getMessage();
         // Some exceptions carry no message, so toString is used to keep the error text from being
         // null.
         if (msg == null) msg = e.toString();
         resultStrings.put("GeneralMsg.MsgTitle", msg);
         resultStrings.put("GeneralMsg.MsgBody", msg);
         resultStrings.put("GeneralMsg.Mode", "error");
         // Sends the user back two pages in the browser history.
         resultStrings.put("GeneralMsg.Url", "javascript:history.go(-2);");

         if (D.debugEnabled) e.printStackTrace(System.err);
      }

      if (D.debugEnabled)
      {
         System.out.println("Result: " + result);
         System.out.println("\n-------------------- DEBUG: EnableIPPTask.execute() END --------------------\n");
      }

      return result;

   } // execute()

   /**
    * Set default context.
    *
    */
   private boolean setDefaultContext()
   {
      // get the NDS namespace
      ObjectEntry base = (ObjectEntry) ((PluginContext) context).getAuthenticationBroker().getAPIObject("NDSNamespace");
      NDSNamespace ns = (NDSNamespace) base.getNamespace();

      try
      {
         // get the authenticated user's context
         ObjectEntry container = ((AuthenticationNamespace) ns).getAuthenticatedIdentity(base).getParent();

         // set the default context
         if (container != null)
         {
            // This local variable hides the context field. It holds the unrooted name of the
            // container above the authenticated identity; if that container is null, no
            // defaultContext key is set.
            String context = ns.getUnrootedName(container);
            resultStrings.put("defaultContext", context);
         }

         return true;
      }
      catch (SPIException spie)
      {
         String msg = spie.getMessage();
         if (msg == null) msg = spie.toString();
         resultStrings.put("GeneralMsg.MsgTitle", msg);
         resultStrings.put("GeneralMsg.MsgBody", msg);
         resultStrings.put("GeneralMsg.Mode", "error");
         resultStrings.put("GeneralMsg.Url", "javascript:history.go(-2);");

         // Uses the same error keys as execute, so the general message page shows this failure the
         // same way.
         return false;
      }

   } // setDefaultContext()

   /**
    * Do list printers.
    *
    */
   protected boolean doListPrinters() throws NamingException
   {
      // Never changed below, so the method returns true unless an exception escapes it.
      boolean result = true;

      // get NDPSManager object
      psm = NDPSUtil.getFactory(context).createNDPSManager(manager);

      // define attributes to read
      Oid[] attrs = { Oid.NDPS_ATT_IPP_ENABLED, Oid.NDPS_ATT_IPP_SECURITY_CONFIGED, Oid.NDPS_ATT_PRINTER_NAME_ALIASES, Oid.NDPS_ATT_PRINTER_SECURITY_LEVEL };
      ArrayList paList = new ArrayList();

      // get printer objects
      MODObjectInfo[] objs = psm.getMODObjects(Oid.NDPS_OC_PRINTER, attrs);

      // A null result from the manager leaves the list empty, so pas.count becomes "0".
      if (objs != null)
      {
         for (int i = 0; i < objs.length; i++)
         {
            String name = null;
            boolean enabled = false;
            boolean secure = false;
            String dsnames = "";
            int securityLevel = 0;
            boolean warning = false;

            // get printer
            name = ((ObjIdent_SimpleName) objs[i].getId()).getName();

            // get attribute set
            BasicAttributes attrSet = objs[i].getAttributeSet();

            // initialize attributes
            Attribute att = null;
            int size = 0;

            // get "ipp-enabled" attribute
            att = attrSet.get(Oid.NDPS_ATT_IPP_ENABLED.getString());
            // Only a first value of exactly 1 counts as enabled; a missing attribute, an empty
            // attribute or any other value leaves it false.
            if ((att != null) && (att.size() > 0))
            {
               Integer intValue = (Integer) att.get();
               if ((intValue != null) && (intValue.intValue() == 1)) enabled = true;
            }

            // get "ipp-security-configured" attribute
            att = attrSet.get(Oid.NDPS_ATT_IPP_SECURITY_CONFIGED.getString());
            // A printer that has this attribute counts as secure unless one of its values is
            // 0x101. For example, values {0x202, 0x101} give false and {0x202} gives true; an
            // attribute with no values also stays true.
            if (att != null)
            {
               // assume true
               secure = true;

               // get values
               size = att.size();
               for (int j = 0; j < size; j++)
               {
                  // Assumes that every value is an Integer; any other type throws
                  // ClassCastException, which aborts the whole listing.
                  int intValue = ((Integer) att.get(j)).intValue();
                  switch (intValue)
                  {
                     case 0x101 :
                        secure = false;
                        break;

                     case 0x202 :
                        break;
                  }
               }
            }

            // get "printer-name-alias" attribute
            att = attrSet.get(Oid.NDPS_ATT_PRINTER_NAME_ALIASES.getString());
            if (att != null)
            {
               // get values
               size = att.size();
               // Joins the non-null alias names with SEP; for example, aliases A and B give "A,
               // B".
               for (int j = 0; j < size; j++)
               {
                  QualifiedName qname = (QualifiedName) att.get(j);
                  if (qname != null)
                  {
                     if (dsnames.length() > 0) dsnames += SEP;
                     dsnames += qname.getName();
                  }
               }
            }

            // get "printer-security-level" attribute
            att = attrSet.get(Oid.NDPS_ATT_PRINTER_SECURITY_LEVEL.getString());
            // The level stays 0 when the attribute is missing or empty.
            if ((att != null) && (att.size() > 0))
            {
               Integer intValue = (Integer) att.get();
               if (intValue != null) securityLevel = intValue.intValue();
            }

            // force secure IPP on high security printers that are not secured
            if (enabled && (securityLevel == PrinterSecurityHigh) && !secure)
            {
               // reset attributes
               BasicAttributes modAttrs = new BasicAttributes(Oid.NDPS_ATT_IPP_SECURITY_CONFIGED.getString(), new Integer(0x202));
               // Replaces the printer's security attribute with the single value 0x202, so a later
               // listing reads the printer as secure.
               ObjIdent_SimpleName id = new ObjIdent_SimpleName(name);
               psm.modifyAttrs(Oid.NDPS_OC_PRINTER, id, DirContext.REPLACE_ATTRIBUTE, modAttrs);

               // showWarning lets the template flag this row; setting secure makes the checkbox
               // match the value just written.
               warning = true;
               secure = true;
            }

            // add to list
            paList.add(new PA(name, enabled, secure, dsnames, securityLevel, warning));

         } // for

      } // if

      // create PA array
      pas = new PA[paList.size()];
      // Because the array is presized to the list size, toArray fills it in place and returns it.
      pas = (PA[]) paList.toArray(pas);
      resultStrings.put("pas.count", Integer.toString(pas.length));
      if (D.debugEnabled) System.out.println("PA COUNT: " + pas.length);

      // loop thru PAs and set for template
      for (int i = 0; i < pas.length; i++)
      {
         // The id is the array index; the form sends it back in the enabled and secure parameters.
         resultStrings.put("pas." + i + ".id", String.valueOf(i));
         resultStrings.put("pas." + i + ".name", pas[i].name);
         resultStrings.put("pas." + i + ".dsnames", pas[i].dsnames);
         resultStrings.put("pas." + i + ".enabled", NDPSUtil.checkCheckBox(pas[i].enabled));
         resultStrings.put("pas." + i + ".secure", NDPSUtil.checkCheckBox(pas[i].secure));
         resultStrings.put("pas." + i + ".securityLevel", String.valueOf(pas[i].securityLevel));
         resultStrings.put("pas." + i + ".showWarning", String.valueOf(pas[i].showWarning));

         if (D.debugEnabled)
            System.out.println("PA: " + pas[i].name + " Enabled: " + pas[i].enabled +
               " Secure: " + pas[i].secure + " DS Names: " + pas[i].dsnames +
               " SecurityLevel: " + pas[i].securityLevel + " Warning: " + pas[i].showWarning);
      }

      // add manager to history
      ((PluginContext) context).addToHistory("NDPS Manager",manager);

      return result;

   } // doListPrinters()

   /**
    * Do enable IPP.
    *
    */
   protected boolean doEnableIPP(HttpServletRequest request)
   {
      // Never changed, so the result is true even when some printers fail; each failure appears as
      // a pas.i.error key instead.
      boolean result = true;

      // When pas is null (doListPrinters has not run), nothing is written and only true is
      // returned.
      if (pas != null)
      {
         // reset data
         for (int i = 0; i < pas.length; i++)
         {
            // Everything is cleared first because only checked boxes are submitted: an index that
            // is absent from enabled or secure must end up false.
            pas[i].enabled = false;
            pas[i].secure = false;
         }

         // set data
         if (enabled != null)
         {
            for (int i = 0; i < enabled.length; i++)
            {
               // Each submitted value is parsed as a decimal index into pas.
               int index = Integer.parseInt(enabled[i]);
               pas[index].enabled = true;
            }
         }
         if (secure != null)
         {
            for (int i = 0; i < secure.length; i++)
            {
               int index = Integer.parseInt(secure[i]);
               pas[index].secure = true;
            }
         }

         // set for template
         resultStrings.put("pas.count", Integer.toString(pas.length));
         if (D.debugEnabled) System.out.println("PA COUNT: " + pas.length);

         // loop thru PAs and enable/disable IPP
         for (int i = 0; i < pas.length; i++)
         {
            String error = null;
            // Each printer has its own try block, so one failed modification does not stop the
            // remaining printers.
            try
            {
               // identify printer
               ObjIdent_SimpleName kid = new ObjIdent_SimpleName(pas[i].name);

               // create modify attribute set
               BasicAttributes modAttrs = new BasicAttributes();
               // Written as 1 or 0, the same encoding that doListPrinters reads back.
               modAttrs.put(Oid.NDPS_ATT_IPP_ENABLED.getString(), new Integer(pas[i].enabled ? 1 : 0));
               BasicAttribute attr = new BasicAttribute(Oid.NDPS_ATT_IPP_SECURITY_CONFIGED.getString());
               attr.add(new Integer(0x202));
               // 0x202 is always present; 0x101 is added only when the printer is neither marked
               // secure nor at high security. For example, secure=false at level 3 stores {0x202},
               // which lists as secure, while secure=false at level 0 stores {0x202, 0x101}, which
               // lists as not secure.
               if (!pas[i].secure && (pas[i].securityLevel != PrinterSecurityHigh)) attr.add(new Integer(0x101));
               modAttrs.put(attr);

               // modify printer
               psm.modifyAttrs(Oid.NDPS_OC_PRINTER, kid, DirContext.REPLACE_ATTRIBUTE, modAttrs);
            }
            catch (Exception e)
            {
               // A null message leaves error null, so no error key is reported for that printer.
               error = e.getMessage();
            }

            resultStrings.put("pas." + i + ".name", pas[i].name);
            // The keys are set only when true, and secure is reported only for enabled printers;
            // the template has to read a missing key as false.
            if (pas[i].enabled)
            {
               resultStrings.put("pas." + i + ".enabled", "true");
               if (pas[i].secure)
                  resultStrings.put("pas." + i + ".secure", "true");
            }
            if (error != null) resultStrings.put("pas." + i + ".error", error);

            if (D.debugEnabled)
               System.out.println("PA: " + pas[i].name + " Enabled: " + pas[i].enabled +
                  " Secure: " + pas[i].secure + " DS Names: " + pas[i].dsnames +
                  " Error: " + error);
         }

      } // if

      return result;

   } // doEnableIPP()

   /**
    * Printer agent entry.
    */
   class PA
   {
      // variables
      String name;
      boolean enabled;
      boolean secure;
      String dsnames;
      /**
       * Read back by doEnableIPP to decide whether 0x101 may be written for this printer.
       */
      int securityLevel;
      /**
       * True only when doListPrinters rewrote this printer's security attribute while listing it.
       */
      boolean showWarning;

      /**
       * Constructor.
       */
      PA(String name, boolean enabled, boolean secure, String dsnames, int securityLevel, boolean showWarning)
      {
         this.name = name;
         this.enabled = enabled;
         this.secure = secure;
         this.dsnames = dsnames;
         this.securityLevel = securityLevel;
         this.showWarning = showWarning;
      }
   }

} // class EnableIPPTask
