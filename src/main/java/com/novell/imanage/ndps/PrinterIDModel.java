/*
 * Loads a printer agent's identification attributes into fields and writes back the two editable
 * ones, description and location. read() fetches the name, manager, description, location and
 * network addresses through the wrapper's named-attribute readers. It loads manufacturer and model
 * through an Oid attribute set. save() writes description and location, then mirrors location into
 * the printer locations Oid attribute. The wrapper is shared with other page models through the
 * property book cache.
 */
package com.novell.imanage.ndps;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.ComponentCreationException;
import com.novell.admin.ns.IncompatibleComponentException;
import com.novell.admin.ns.NamespaceException;
import com.novell.emframe.dev.DirPropertyBook;
import com.novell.emframe.dev.PropertyBook;
import com.novell.emframe.dev.TaskContext;
import com.novell.service.ndps.NDPSException;
import com.novell.service.ndps.Oid;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;

/*
 * ID Page Model.
 */
public class PrinterIDModel
{
	/**
	 * Directory attribute names handed to the wrapper's read and save helpers; PA_NAME is read
	 * through the hex-string reader.
	 */
	private final static String PA_NAME = "Printer Agent Name";
	private final static String NETWORK_ADDRESS = "Network Address";
	private final static String MANAGER = "PSM Name";
	private final static String DESCRIPTION = "Description";
	private final static String L = "L";

    private PrinterAgentWrapper paw = null;

    private String name = null;
    private String description = null;
    private String location = null;
    private String fullName = null;
    private String manager = null;
    private ArrayList networkAddress = null;
    private String manufacturer = null;
    private String model = null;


   /**
    * Constructor
    */

    public PrinterIDModel(DirPropertyBook book, TaskContext context)
    throws NDPSException, NamingException, IncompatibleComponentException,
           SPIException
    {
	// The same cache key as the other page models, so all pages of one book share a single
	// wrapper.
	Hashtable cache = ((PropertyBook)book).getCache();
        paw = (PrinterAgentWrapper)cache.get("NDPS.PrinterAgentWrapper");
        if (paw == null)
        {
        	paw = new PrinterAgentWrapper(book.getPrimaryTarget(),context);
        	cache.put("NDPS.PrinterAgentWrapper",paw);
        }
        read();
    }


   /**
    * Read page data.
    */

    public void read()
    throws NDPSException, NamingException, IncompatibleComponentException,
           SPIException
    {
	    // Clear
		name = null;
		// Clearing first means that if a reader throws partway, the fields not yet reached hold
		// null rather than values from an earlier read.
		description = null;
		location = null;
		fullName = null;
		manager = null;
		networkAddress = null;
		manufacturer = null;
		model = null;

	    // Read attributes
	    fullName = paw.getName();
	    manager = paw.readStringAttribute(MANAGER);
	    name = paw.readHexStringAttribute(PA_NAME);
        description = paw.readStringAttribute(DESCRIPTION);
        location = paw.readStringAttribute(L);
	    networkAddress = paw.readNetworkAddressAttribute(NETWORK_ADDRESS);
        Oid[] oids = { Oid.NDPS_ATT_PRINTER_MANUFACTURER,
	               	   Oid.NDPS_ATT_PRINTER_MODEL };
        // Loads the set into the wrapper; the two getAttributeValueString calls below read from
        // it, so this call has to come first.
        paw.loadAttributeSet(oids);
	    manufacturer = paw.getAttributeValueString(Oid.NDPS_ATT_PRINTER_MANUFACTURER);
	    model = paw.getAttributeValueString(Oid.NDPS_ATT_PRINTER_MODEL);
    }


   /**
    * Save changed attributes in page model to ds.
    */

    public void save()
    throws SPIException, NamespaceException, ComponentCreationException
    {
	    // Save attributes
   	    paw.saveAttribute(DESCRIPTION,description);
   	    // Location is written twice: as the plain L attribute here, and as the printer locations
   	    // Oid attribute below.
   	    paw.saveAttribute(L, location);
        BasicAttributes attrs = new BasicAttributes();
		Attribute att = new BasicAttribute(Oid.NDPS_ATT_PRINTER_LOCATIONS.getString(),location);
		attrs.put(att);
		// location must be non-null here. An empty location removes the printer locations
		// attribute instead of storing an empty value.
		if (location.length() != 0)
		{
        		paw.pa.modifyAttrs(DirContext.REPLACE_ATTRIBUTE,attrs);
		}
		else
		{
        		paw.pa.modifyAttrs(DirContext.REMOVE_ATTRIBUTE,attrs);
		}
    }



   /**
    * Managed data.
    */

    public String getName()
    {
	    return NDPSUtil.checkNull(name);
    }


    public String getDescription()
    {
	    return NDPSUtil.checkNull(description);
    }
	
	
    public void setDescription(String description)
    {
	    this.description = description;
    }	
	
	
    public String getLocation()
    {
	    return NDPSUtil.checkNull(location);
    }


    public void setLocation(String location)
    {
	    this.location = location;
    }


   /**
    * Read-only data.
    */

    public String getFullName()
    {
	    return NDPSUtil.checkNull(fullName);
    }


    public String getManager()
    {
	    return NDPSUtil.checkNull(manager);
    }


    public ArrayList getNetworkAddress()
    {
	    // Unlike the string getters, this is returned without NDPSUtil.checkNull, and the page
	    // calls size() on it directly.
	    return networkAddress;
    }


    public String getManufacturer()
    {
	    return NDPSUtil.checkNull(manufacturer);
    }


    public String getModel()
    {
	    return NDPSUtil.checkNull(model);
    }

	
   /**
    * Debug: Override toString()
    */

    public String toString()
    {
	    StringBuffer sb = new StringBuffer();
	    sb.append("Printer Indentification Model: ");
	    sb.append(paw.getObjectEntry().getFullName());
	    sb.append("\nName: ");
	    sb.append(name);
	    sb.append("\nDescription: ");
	    sb.append(description);
	    sb.append("\nLocation: ");
	    sb.append(location);
	    sb.append("\nDS Name: ");
	    sb.append(fullName);
	    sb.append("\nManager: ");
	    sb.append(manager);
	    sb.append("\nNetwork Address: ");
	    sb.append(networkAddress);
	    sb.append("\nManufacturer: ");
	    sb.append(manufacturer);
	    sb.append("\nModel: ");
	    sb.append(model);

	    return sb.toString();
    }

}
