/*
 * Loads the LPR settings of a Printer Agent (enabled flag, data filter, access address ranges and
 * host name) into fields, lets the page change them through setters, and writes them back in
 * apply. The constructor takes the PrinterAgentWrapper shared in the property book cache and then
 * calls read, so the fields hold agent values from the start. The host comes from the agent's
 * manager DNS name attribute or, failing that, from the first Network Address value of the
 * directory object. apply sends enabled, filter, ranges and a configured time in one replace
 * request.
 */
package com.novell.imanage.ndps;

import com.novell.admin.ns.IncompatibleComponentException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.nds.NetAddressFacade;
import com.novell.emframe.dev.DirPropertyBook;
import com.novell.emframe.dev.PropertyBook;
import com.novell.emframe.dev.TaskContext;
import com.novell.service.ndps.NDPSException;
import com.novell.service.ndps.Oid;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;

/**
 * Model for LPR Service Queue
 **/

public class LPRModel {

    /**
     * Directory attribute read for the host only when the agent reports no manager DNS name.
     */
    private static final String NETWORK_ADDRESS = "Network Address";
    // Constants
    private static final int LPR_DISABLED = 0;         // No
    /**
     * read treats only 1 as enabled; any other stored value reads as disabled.
     */
    private static final int LPR_ENABLED = 1;          // Yes
    private static final int LPR_FILTER_NONE = 0;      // No
    /**
     * read sets filtered only for the value 3; apply writes 3 or 0, so any other stored value
     * becomes 0 after apply.
     */
    private static final int LPR_FILTER_LP = 3;        // Yes

    // NDPS
    public PrinterAgentWrapper paw = null;

    // Data
    private boolean enabled = false;
    private boolean filtered = false;
    /**
     * Each access filter value kept as a string made from its bytes; rebuilt by read and replaced
     * whole by setAddressRanges.
     */
    private StringList addrRanges = null;
    /**
     * Stays null when neither the DNS name nor the network address yields a host.
     */
    private String host = null;

    /**
     * Needed by read and setAddressRanges to build StringList objects.
     */
    private TaskContext context = null;


    public LPRModel(DirPropertyBook pb, TaskContext ctx)
            throws NDPSException, NamingException, IncompatibleComponentException {

        // Get the Printer Agent Wrapper from the cache, or create a new one
        Hashtable cache = ((PropertyBook) pb).getCache();
        // The same key is used by the other NDPS models, so pages of one property book share a
        // single wrapper.
        this.paw = (PrinterAgentWrapper) cache.get("NDPS.PrinterAgentWrapper");
        if (this.paw == null) {
            this.paw = new PrinterAgentWrapper(pb.getPrimaryTarget(), ctx);
            cache.put("NDPS.PrinterAgentWrapper", this.paw);
        }

        // Must be set before read, which builds the StringList from it.
        this.context = ctx;

        // Read the LPR data
        this.read();

    } // LPRModel()


    /**
     * Every field is reset first, so an attribute absent from the agent ends as false, empty or
     * null rather than keeping an earlier value.
     */
    public void read()
            throws NDPSException, NamingException, IncompatibleComponentException {

        // Reset the data
        this.enabled = false;
        this.filtered = false;
        this.addrRanges = new StringList(this.context);
        this.host = null;

        // Create an attribute set and retrieve the attributes
        Oid[] oids = {Oid.NDPS_ATT_MANAGER_DNS_NAME, Oid.NDPS_ATT_LPR_ENABLED,
                Oid.NDPS_ATT_LPR_DATA_FILTER, Oid.NDPS_ATT_LPR_ACCESS_FILTER};
        // One request fetches all four attributes; each is then looked up by its OID string and
        // may be missing.
        Attributes attrs = this.paw.getPrinterAgent().getAttributeSet(oids);

        // Get mgr_dns_name
        Attribute oattr = attrs.get((Oid.NDPS_ATT_MANAGER_DNS_NAME).getString());
        if (oattr != null && oattr.size() > 0) {
            // Only the first value is used.
            this.host = (String) oattr.get();
        }

        // Get LPR Host Name
        if (this.host == null) {
            ObjectAttribute hostAttr =
                    (paw.getNSObject()).getAttribute(NETWORK_ADDRESS);
            if (hostAttr != null) {
                Enumeration values = hostAttr.getValueComponents();
                if (values != null) {
                    if (values.hasMoreElements()) {
                        ValueList vl = (ValueList) values.nextElement();
                        NetAddressFacade naf = new NetAddressFacade(vl);
                        // Only the first network address value is parsed; parseAddress may return
                        // null, leaving host null.
                        this.host = NDPSUtil.parseAddress(naf.getAddress());
                        if (this.host != null) {
                            try {
                                // A name lookup turns the parsed address into a host name; if it
                                // fails, the empty catch keeps the parsed address as the host.
                                InetAddress ia = InetAddress.getByName(this.host);
                                this.host = ia.getHostName();
                            } catch (UnknownHostException uhe) {
                            }
                        }
                    }
                }
            }
        }

        // Get LPR Enabled
        oattr = attrs.get(Oid.NDPS_ATT_LPR_ENABLED.getString());
        if (oattr != null && oattr.size() > 0) {
            Integer enableValue = (Integer) oattr.get();
            if (enableValue != null && enableValue.intValue() == LPR_ENABLED) {
                this.enabled = true;
            }
        }

        // Get LPR Data Filter
        oattr = attrs.get(Oid.NDPS_ATT_LPR_DATA_FILTER.getString());
        if (oattr != null && oattr.size() > 0) {
            Integer filterValue = (Integer) oattr.get();
            if (filterValue != null && filterValue.intValue() == LPR_FILTER_LP) {
                this.filtered = true;
            }
        }

        // Get Address Ranges
        oattr = attrs.get(Oid.NDPS_ATT_LPR_ACCESS_FILTER.getString());
        if (oattr != null) {
            int size = oattr.size();
            for (int i = 0; i < size; i++) {
                // Bytes become a string with the platform default charset, the same charset
                // getBytes uses in apply.
                byte[] ranges = (byte[]) oattr.get(i);
                if (ranges != null) {
                    this.addrRanges.add(new String(ranges));
                }
            }
        }

    } // read()


    /**
     * Fetches the current four attributes, replaces their values from the fields, creates any the
     * agent did not return, and writes the set back with REPLACE_ATTRIBUTE.
     */
    public void apply()
            throws NDPSException {

        // Create an attribute set with the values
        Oid[] oids = {Oid.NDPS_ATT_LPR_ENABLED, Oid.NDPS_ATT_LPR_DATA_FILTER,
                Oid.NDPS_ATT_LPR_ACCESS_FILTER,
                Oid.NDPS_ATT_LPR_CONFIGURED_TIME};
        // This set is cast to BasicAttributes when written, so new attributes are added to it with
        // put.
        Attributes attrs = this.paw.getPrinterAgent().getAttributeSet(oids);

        // LPR Enabled
        Attribute oattr = attrs.get(Oid.NDPS_ATT_LPR_ENABLED.getString());
        if (oattr == null) {
            oattr = new BasicAttribute(Oid.NDPS_ATT_LPR_ENABLED.getString());
            attrs.put(oattr);
        }
        // Clearing first keeps old values from being sent alongside the new one.
        oattr.clear();
        oattr.add(new Integer(this.enabled ? LPR_ENABLED : LPR_DISABLED));

        // LPR Data Filter
        oattr = attrs.get(Oid.NDPS_ATT_LPR_DATA_FILTER.getString());
        if (oattr == null) {
            oattr = new BasicAttribute(Oid.NDPS_ATT_LPR_DATA_FILTER.getString());
            attrs.put(oattr);
        }
        oattr.clear();
        oattr.add(new Integer(this.filtered ? LPR_FILTER_LP : LPR_FILTER_NONE));

        // LPR Address Ranges
        oattr = attrs.get(Oid.NDPS_ATT_LPR_ACCESS_FILTER.getString());
        if (oattr == null) {
            oattr = new BasicAttribute(Oid.NDPS_ATT_LPR_ACCESS_FILTER.getString());
            attrs.put(oattr);
        }
        // With an empty range list the attribute is sent with no values.
        oattr.clear();
        for (Iterator i = this.addrRanges.iterator(); i.hasNext();) {
            oattr.add(((String) i.next()).getBytes());
        }

        // LPR Configured Time
        oattr = attrs.get(Oid.NDPS_ATT_LPR_CONFIGURED_TIME.getString());
        if (oattr == null) {
            oattr = new BasicAttribute(Oid.NDPS_ATT_LPR_CONFIGURED_TIME.getString());
            attrs.put(oattr);
        }
        oattr.clear();
        // Milliseconds become whole seconds: 1,700,000,000,500 ms gives 1,700,000,000 s, then cast
        // to int.
        long epoch = System.currentTimeMillis() / 1000;
        oattr.add(new Integer((int) epoch));

        // Write the attributes
        this.paw.getPrinterAgent().modifyAttrs(
                DirContext.REPLACE_ATTRIBUTE, (BasicAttributes) attrs);

    } // apply()


    public String getHostName() {
        return NDPSUtil.checkNull(this.host);
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean b) {
        this.enabled = b;
    }


    public boolean getFiltered() {
        return this.filtered;
    }

    public void setFiltered(boolean b) {
        this.filtered = b;
    }


    public String getAddressRanges() {
        return this.addrRanges.getList();
    }

    public void setAddressRanges(String s) {
        // The whole list is replaced from the submitted text, not merged with the old ranges.
        this.addrRanges = new StringList(this.context, s);
    }


    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("LPR Model: ");
        sb.append(this.paw.getObjectEntry().getFullName());
        sb.append("\nLPR Host: ");
        // The raw field is printed, so a missing host shows as null here, unlike getHostName.
        sb.append(this.host);
        sb.append("\nLPR Printer/Queue: ");
        sb.append(this.paw.getPrinterAgentName());
        sb.append("\nEnabled: ");
        sb.append(this.enabled);
        sb.append("\nFiltered: ");
        sb.append(this.filtered);
        sb.append("\nAddress Ranges:\n");
        for (Iterator i = this.addrRanges.iterator(); i.hasNext();) {
            sb.append("\t");
            sb.append(i.next());
            sb.append("\n");
        }
        return sb.toString();

    } // toString()

} // LPRModel
