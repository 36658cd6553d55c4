package com.novell.imanage.ndps;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.ComponentCreationException;
import com.novell.admin.ns.IncompatibleComponentException;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;

import javax.naming.NamingException;

/**
* <p>The <code>Client</code> of this class is  the <code>Controller</code> <code>ManagerIDPage</code>.</p>
*
* <p>The underlying <code>Model</code> of this class is an <code>NSObjectWrapper</code>.</p>
*
* The following attribute names are defined for the NDPS Manager identification information page:<br>
* <ul>
*   <li><code>VERSION[="Version"];</code></li>
*   <li><code>NETWORK_ADDRESS[="Network Address"];</code></li>
*   <li><code>DESCRIPTION[="Description"];</code></li>
*   <li><code>LOCATION[="L"];</code></li>
*   <li><code>VOLUME[="Database Volume Name"];</code></li>
*   <li><code>PATH[="Database Dir Path"];</code></li>
* </ul>
* @see ManagerIDPage
*/
public class ManagerIDModel {
    /**
     * These are the directory attribute names passed to the wrapper. Only DESCRIPTION and LOCATION
     * are ever written back by save.
     */
    private static final String VERSION = "Version";
    private static final String NETWORK_ADDRESS = "Network Address";
    private static final String DESCRIPTION = "Description";
    private static final String LOCATION = "L";
    private static final String VOLUME = "Database Volume Name";
    private static final String PATH = "Database Dir Path";

    private NSObjectWrapper wrapper = null;
    private String name = null;
    private String version = null;
    private String description = null;
    private String location = null;
    private String volume = null;
    private String path = null;

    /**
    * Construct and initialize a <code>ManagerIDModel</code>
    * @param nso representing the underlying NDPS Manager data
    * @throws NamingException if there is a naming error.
    * @throws SPIException if there any errors reading any of the attribute information
    * @throws IncompatibleComponentException if the data for an attribute is incompatible.
    */
    public ManagerIDModel(NSObject nso) throws NamingException, SPIException, IncompatibleComponentException {
        // The wrapper must exist before read, because every field is read through it. If that
        // first read fails, construction fails.
        wrapper = new NSObjectWrapper(nso);
        read();
    }

    /**
    * Read the data from the NDPS Manager object as attributes to the
    * individual fields
    * @throws SPIException if there any errors reading any of the attribute information
    * @throws IncompatibleComponentException if the data for an attribute is incompatible.
    */
    public void read() throws SPIException, IncompatibleComponentException {
        // Clear every field first. If a read throws partway through, the fields not yet read stay
        // null instead of keeping values from an earlier read, and their getters return "".
        name = null;
        version = null;
        description = null;
        location = null;
        volume = null;
        path = null;

        //Read the Manager data
        name = wrapper.getName();
        version = wrapper.readStringAttribute(VERSION);
        description = wrapper.readStringAttribute(DESCRIPTION);
        location = wrapper.readStringAttribute(LOCATION);
        volume = wrapper.readStringAttribute(VOLUME);
        path = wrapper.readStringAttribute(PATH);
    }

    /**
    * Write the field updates back out to the NDPS Manager object as attributes.
    * @throws SPIException if there any errors reading any of the attribute information
    * @throws NamespaceException if there is a problem reading or writing any attribute.
    * @throws ComponentCreationException if there is a problem creating a value component.
    */
    public void save() throws SPIException, NamespaceException, ComponentCreationException {
        //Write the Manager data
        //No need to save the ObjectAttribute
        wrapper.saveAttribute(DESCRIPTION, description);
        //No need to save the ObjectAttribute
        wrapper.saveAttribute(LOCATION, location);
    }

    //Getters return an empty String in place of null
    public String getName() {
        return NDPSUtil.checkNull(name);
    }

    public String getDescription() {
        return NDPSUtil.checkNull(description);
    }

    /**
     * Stored as given, including null when the request has no such parameter. Nothing reaches the
     * directory until save.
     */
    public void setDescription(String d) {
        description = d;
    }

    public String getLocation() {
        return NDPSUtil.checkNull(location);
    }

    public void setLocation(String l) {
        location = l;
    }

    public String getVersion() {
        return NDPSUtil.checkNull(version);
    }

    public String getVolume() {
        return NDPSUtil.checkNull(volume);
    }

    public String getPath() {
        return NDPSUtil.checkNull(path);
    }

    /**
     * Prints the raw fields, so a missing value shows as "null" here, unlike the getters.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("Manager Indentification Model: ");
        sb.append(wrapper.getObjectEntry().getFullName());
        sb.append("\nName: ");
        sb.append(name);
        sb.append("\nVersion: ");
        sb.append(version);
        sb.append("\nDescription: ");
        sb.append(description);
        sb.append("\nLocation: ");
        sb.append(location);
        sb.append("\nVolume: ");
        sb.append(volume);
        sb.append("\nPath: ");
        sb.append(path);

        return new String(sb);
    }
}
