/*
 * Reads and writes a printer agent's security level and tracks whether IPP is enabled without a
 * secure configuration. read() loads three attributes through the shared wrapper and derives
 * ippEnabledNotSecure from the enabled flag and the configured IPP security values. apply() writes
 * the level back. When the level is HIGH and IPP was flagged as not secure, apply() also replaces
 * the IPP security configuration with 0x0102.
 */
package com.novell.imanage.ndps;

import com.novell.admin.ns.IncompatibleComponentException;
import com.novell.emframe.dev.DirPropertyBook;
import com.novell.emframe.dev.PropertyBook;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.fw.util.D;
import com.novell.service.ndps.NDPSException;
import com.novell.service.ndps.Oid;

import java.util.Hashtable;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;

public class PrinterSecurityModel
{
	/**
	 * Level values; HIGH is the only one this class tests.
	 */
	final static int LOW = 1; 
	final static int MEDIUM = 2; 
	final static int HIGH = 3; 

    private PrinterAgentWrapper paw = null;

    private int level = 0;	
    /**
     * True when IPP is enabled and the configuration is missing or holds any value other than
     * 0x0102.
     */
    private boolean ippEnabledNotSecure = false;


    public PrinterSecurityModel(DirPropertyBook book, TaskContext context)
    throws NDPSException, NamingException, IncompatibleComponentException
    {
	Hashtable cache = ((PropertyBook)book).getCache();
        paw = (PrinterAgentWrapper)cache.get("NDPS.PrinterAgentWrapper");
        if (paw == null)
        {
        	paw = new PrinterAgentWrapper(book.getPrimaryTarget(),context);
        	cache.put("NDPS.PrinterAgentWrapper",paw);
        }
        read();
    }


    public void read()
    throws NDPSException, NamingException, IncompatibleComponentException
    {
	    if (D.debugEnabled)
		    System.out.println("\n-------------------- DEBUG: PrinterSecurityModel.read() --------------------\n");
	    Oid[] oids = { Oid.NDPS_ATT_PRINTER_SECURITY_LEVEL,
	    			   Oid.NDPS_ATT_IPP_ENABLED,
	    			   Oid.NDPS_ATT_IPP_SECURITY_CONFIGED
		    		 };
	    paw.loadAttributeSet(oids);
	    level = paw.getAttributeValueInt(Oid.NDPS_ATT_PRINTER_SECURITY_LEVEL);
	    boolean ippEnabled = paw.getAttributeValueBoolean(Oid.NDPS_ATT_IPP_ENABLED);
        Attribute ipps = paw.getAttribute(Oid.NDPS_ATT_IPP_SECURITY_CONFIGED);
	    boolean ippSecure;
	    if (ipps != null)
	    {
	       // Secure only if every configured value is 0x0102
	       ippSecure = true;
	    	   // For values {0x0102, 0x0101} this ends with ippSecure false; an attribute present
	    	   // but with no values leaves it true.
	    	   for (int i = 0, size = ipps.size(); i < size; i++)
	    	   {
	    		   // Each value must be an Integer, or the cast throws ClassCastException.
	    		   int ippsec = ((Integer)ipps.get(i)).intValue();
	    		   switch (ippsec)
	    		   {
	    		   		case 0x0101: ippSecure=false; break;
	    		   		case 0x0102: break;
	    		   		default: ippSecure=false; break;
	    		   }
	    	   }
	    }
	    else
	    {
	    	// A missing configuration attribute counts as not secure.
	    	ippSecure = false;
	    }
	    if (ippEnabled && !ippSecure)
	    {
	    	   this.ippEnabledNotSecure = true;
	    }
	    else
	    {
	    	   this.ippEnabledNotSecure = false;
	    }
	    System.out.println("IppEnabled: " + ippEnabled);
	    System.out.println("IppSecure: " + ippSecure);
	    System.out.println("IppEnabledNotSecure: " + this.ippEnabledNotSecure);
    }


    public void apply()
    throws NDPSException
    {
	    if (D.debugEnabled)
		    System.out.println("\n-------------------- DEBUG: PrinterSecurityModel.apply() --------------------\n");
            BasicAttributes allAttrs = new BasicAttributes();
            // The level is written on every apply, whether or not it changed.
            Attribute attr = new BasicAttribute(Oid.NDPS_ATT_PRINTER_SECURITY_LEVEL.getString(), new Integer(this.level));
            allAttrs.put(attr);
	    if (this.ippEnabledNotSecure && this.level == HIGH)
	    {
        	    // Because the modification below is a REPLACE, this single value replaces all
        	    // previously configured IPP security values.
        	    Attribute ipps = new BasicAttribute(Oid.NDPS_ATT_IPP_SECURITY_CONFIGED.getString(), new Integer(0x0102));
		    allAttrs.put(ipps);
	    }
	    // Only the attributes collected in allAttrs are replaced; the agent's other attributes are
	    // not touched.
	    paw.pa.modifyAttrs(DirContext.REPLACE_ATTRIBUTE, allAttrs);
    }


   /**
    * Managed data.
    */

    public int getLevel()
    {
	    return this.level;
    }


    public boolean getIppEnabledNotSecure()
    {
	    return this.ippEnabledNotSecure;
    }


    public void setLevel(int level)
    {
	    this.level = level;
    }


   /**
    * Debug: Override toString()
    */

    public String toString()
    {
	    StringBuffer sb = new StringBuffer();
	    sb.append("Printer Security Model: ");
	    sb.append(paw.getObjectEntry().getFullName());
	    sb.append("\nSecurity Level: ");
	    sb.append(this.level);
	    sb.append("\nIpp Enabled but Not Secure: ");
	    sb.append(this.ippEnabledNotSecure);
	    return sb.toString();
    }

}
