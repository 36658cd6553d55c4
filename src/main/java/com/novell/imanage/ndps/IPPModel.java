package com.novell.imanage.ndps;

import com.novell.emframe.dev.DirPropertyBook;
import com.novell.emframe.dev.PropertyBook;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.fw.util.D;
import com.novell.service.ndps.NDPSException;
import com.novell.service.ndps.Oid;

import java.util.Hashtable;
import java.util.Iterator;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;

// -----------------------------------------------------------------------------

/**
 * A class implementing model behavior for the IPP page.  Includes methods 
 * reading and writing IPP attributes from the Printer Agent.
 */
public class IPPModel
{
   // ---------------------------------------- Constants

   // IPP Secure constants
   static final int IPP_SECURE_NONE = 0x00000001;
   static final int IPP_SECURE_SSL = 0x00000002;
   static final int IPP_SECURE_TLS = 0x00000004;

   // IPP Authentication constants
   static final int IPP_AUTH_NONE = 0x00000100;
   static final int IPP_AUTH_BASIC = 0x00000200;
   static final int IPP_AUTH_DIGEST = 0x00000400;

   // IPP Enabled constants
   static final int IPP_DISABLED = 0;
   static final int IPP_ENABLED = 1;


   // ---------------------------------------- Instance variables

   // Printer Agent wrapper
   private PrinterAgentWrapper paw = null;

   private boolean enabled = false;
   private boolean secure = false;
   private boolean wrongVersion = false;
   private StringList urls = null;
   private int level = 0;
   private TaskContext context = null;
   private boolean showWarning;

   private static final String URI_PREFIX = "uri=";
   private static final int PrinterSecurityHigh = 3;
 

   // ---------------------------------------- Constructors

   /**
    * Creates a new IPP model.
    */
   public IPPModel(DirPropertyBook dirPropBook, TaskContext tc)
      throws NDPSException, NamingException
   {
      // The Printer Agent wrapper is shared through the property book cache under
      // "NDPS.PrinterAgentWrapper", so every page of one book talks to the same wrapper and only
      // the first page to load creates it.
      Hashtable cache = ((PropertyBook)dirPropBook).getCache();
      this.paw = (PrinterAgentWrapper)cache.get("NDPS.PrinterAgentWrapper");
      if (this.paw == null)
      {
         this.paw = new PrinterAgentWrapper(dirPropBook.getPrimaryTarget(), tc);
         cache.put("NDPS.PrinterAgentWrapper", this.paw);
      }
      this.context = tc;
      // The constructor reads at once, so a new model always reflects the Printer Agent and any
      // failure in reading reaches the caller as an exception.
      this.read();
   }


   // ---------------------------------------- Public methods

   /**
    * Reads the model from NDPS.
    */
   public void read() throws NDPSException, NamingException
   {

      if (D.debugEnabled) System.out.println("\n-------------------- "
                      + "DEBUG: IPPModel.read() --------------------\n");

      // initialize variables
      this.enabled = false;
      this.secure = false;
      // Every read resets all flags and the URL list, so values left over from an earlier read
      // never survive into a fresh one.
      this.urls = new StringList(this.context);
      this.wrongVersion = false;
      this.showWarning = false;

      // Read relevant IPP attributes

      Oid[] oids =
      {
         Oid.NDPS_ATT_IPP_ENABLED,
         Oid.NDPS_ATT_IPP_SECURITY_CONFIGED,
         Oid.NDPS_ATT_XRI_SUPPORTED,
         Oid.NDPS_ATT_PRINTER_SECURITY_LEVEL
      };
      // All four attributes are fetched in a single request; any attribute that is absent comes
      // back as null from get and leaves its default in place.
      Attributes attrs = this.paw.getPrinterAgent().getAttributeSet(oids);

      // Process Enabled flag

      Attribute attr = attrs.get(Oid.NDPS_ATT_IPP_ENABLED.getString());
      if (attr != null && attr.size() > 0)
      {
         Integer i = (Integer)attr.get();
         if (i != null && i.intValue() == IPP_ENABLED)
         {
            this.enabled = true;
         }
      }

      // Process Security flag

      attr = attrs.get(Oid.NDPS_ATT_IPP_SECURITY_CONFIGED.getString());
      if (attr != null)
      {
         // The mere presence of the security attribute starts as secure; a value of none | none
         // anywhere in it turns secure off again.
         this.secure = true;
         int size = attr.size();

         for (int x = 0; x < size; x++)
         {
            // The values are bit masks that combine an authentication flag and a transport flag,
            // for example IPP_AUTH_BASIC | IPP_SECURE_SSL = 0x200 | 0x2 = 0x202.
            switch (((Integer)attr.get(x)).intValue())
            {
               case IPP_AUTH_NONE | IPP_SECURE_NONE: // No security
                  this.secure = false;
                  break;
               case IPP_AUTH_BASIC | IPP_SECURE_SSL: // Basic authentication, SSL
                  break;
               // Any other combination, such as digest or TLS, is one this page cannot edit, so it
               // is only flagged for the page to show.
               default: // Other security; iManager version mismatch 
                  this.wrongVersion = true;
                  break;
            }
         }
      }

      // Process XRI-Supported

      attr = attrs.get(Oid.NDPS_ATT_XRI_SUPPORTED.getString());
      if (attr != null)
      {
         int size = attr.size();

         for (int x = 0; x < size; x++)
         {
            String attrString = (String)attr.get(x);

            if (attrString != null &&
                attrString.toLowerCase().startsWith(
                                         IPPModel.URI_PREFIX.toLowerCase()))
            {
               String url = attrString.substring(IPPModel.URI_PREFIX.length());

               // cut off anything from the first '<' on, if any
               int i = url.indexOf("<");
               if ( i != -1)
                  url = url.substring(0, i);

               this.urls.add(url);
            }
         }
      }

      // Check the printer security level

      attr = attrs.get(Oid.NDPS_ATT_PRINTER_SECURITY_LEVEL.getString());
      if (attr != null && attr.size() > 0)
      {
         Integer i = (Integer)attr.get();
         if (i != null)
         {
            this.level = i.intValue();
         }
      }

      // If High security level is selected, set IPP to secure when IPP is enabled 
      if (this.enabled && 
          this.level == IPPModel.PrinterSecurityHigh && 
          !this.secure)
      {
         // This replaces the whole security attribute with the single value basic | SSL.
         BasicAttributes modAttrs = new BasicAttributes(
               Oid.NDPS_ATT_IPP_SECURITY_CONFIGED.getString(),
               new Integer (IPP_AUTH_BASIC | IPP_SECURE_SSL));

         this.paw.pa.modifyAttrs(DirContext.REPLACE_ATTRIBUTE, modAttrs);
         this.secure = true;

         // Show a warning message because High Security automatically make IPP Secure
         this.showWarning = true;   
      }
   }

   // -------------------------------------------------------------------------

   /**
    * Writes this model to NDPS.
    */
   public void apply() throws NDPSException
   {
      if (D.debugEnabled) System.out.println("\n-------------------- "
                      + "DEBUG: IPPModel.apply() --------------------\n");

      // Make sure we get an up to date copy of the attributes
      Oid[] oids = {Oid.NDPS_ATT_IPP_ENABLED, Oid.NDPS_ATT_IPP_SECURITY_CONFIGED};
      // The attributes are read again just before writing, so the replace sends what the agent
      // holds at this moment and not what it held when the page was shown.
      Attributes attrs = this.paw.getPrinterAgent().getAttributeSet(oids);

      // Set the enabled flag

      Attribute attr = attrs.get(Oid.NDPS_ATT_IPP_ENABLED.getString());
      if (attr == null)
      {
         attr = new BasicAttribute(Oid.NDPS_ATT_IPP_ENABLED.getString());
         attrs.put(attr);
      }
      attr.clear();
      attr.add(new Integer(this.enabled ? IPP_ENABLED : IPP_DISABLED));

      // Set the Security flag

      attr = attrs.get(Oid.NDPS_ATT_IPP_SECURITY_CONFIGED.getString());
      if (attr == null)
      {
         attr = new BasicAttribute(Oid.NDPS_ATT_IPP_SECURITY_CONFIGED.getString());
         attrs.put(attr);
      }

      // Basic | SSL is always offered; secure only decides whether none | none is offered beside
      // it, which matches how read() sets secure to false when that value is present.
      attr.clear();
      attr.add(new Integer(IPP_AUTH_BASIC | IPP_SECURE_SSL)); // Authentication : basic, Secure : SSL
      if (!this.secure)
         attr.add(new Integer(IPP_AUTH_NONE | IPP_SECURE_NONE)); // Authentication : none, Secure : none

      // The cast assumes the agent returns a BasicAttributes; the replace writes both attributes
      // at once.
      this.paw.getPrinterAgent().modifyAttrs(DirContext.REPLACE_ATTRIBUTE,
            (BasicAttributes)attrs);
   }

   // -------------------------------------------------------------------------

   /**
    * Gets the enabled flag.
    */
   public boolean getEnabled()
   {
      return this.enabled;
   }

   // -------------------------------------------------------------------------

   /**
    * Sets the enabled flag.
    */
   public void setEnabled(boolean enabled)
   {
      this.enabled = enabled;
   }

   // -------------------------------------------------------------------------

   /**
    * Gets the secure flag.
    */
   public boolean getSecure()
   {
      return this.secure;
   }

   // -------------------------------------------------------------------------

   /**
    * Gets the level.
    */
   public int getLevel()
   {
      return this.level;
   }

   // -------------------------------------------------------------------------

   /**
    * Gets the show warning flag.
    */
   public boolean getShowWarning()
   {
      return this.showWarning;
   }

   // -------------------------------------------------------------------------

   /**
    * Sets the secure flag.
    */
   public void setSecure(boolean secure)
   {
      this.secure = secure;
   }

   // -------------------------------------------------------------------------

   /**
    * Gets the wrongVersion flag.
    */
   public boolean getWrongVersion() {
      return this.wrongVersion;
   }

   // -------------------------------------------------------------------------

   /**
    * Gets the urls as a comma delimited string.
    */
   public String getURLs()
   {
      return this.urls.getList();
   }

   // -------------------------------------------------------------------------

   /**
    * Sets the urls from a comma delimited string.
    */
   public void setURLs(String urls)
   {
      this.urls = new StringList(this.context, urls);
   }

   // -------------------------------------------------------------------------

   /**
    * Create a text description of this object for debugging.
    */
   public String toString()
   {
      StringBuffer buf = new StringBuffer();
      buf.append("IPP Model: ");
      buf.append(this.paw.getObjectEntry().getFullName());     
      buf.append("\n");
      buf.append("Enabled: ");
      buf.append(this.enabled);
      buf.append("\n");
      buf.append("Secure: ");
      buf.append(this.secure);
      buf.append("\n");
      buf.append("Security Level: ");
      buf.append(this.level);
      buf.append("\n");
      buf.append("Accepted URLs:");
      buf.append("\n");

      // The local iterator hides the urls field for the rest of this method.
      Iterator urls = this.urls.iterator();

      while(urls.hasNext())
      {
         buf.append("\t");
         buf.append(urls.next());
         buf.append("\n");
      }

      return buf.toString();
   }
}
