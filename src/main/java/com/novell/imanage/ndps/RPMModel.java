/*
 * Holds the settings kept in a directory object's NDPS control-flag, default-printer,
 * default-public-printer, install-list, install-timestamp and replace-all attributes, plus a
 * public install list reached through NDSObjectUtil by OID. read() loads them into plain fields
 * and into a map of RPMPrinter keyed by lower-cased name. The setters and setPrinters() take the
 * page's strings, where a name with no literal period is treated as public (PAP) and %2E stands
 * for its periods. save() writes the NDS attributes on the wrapped object and builds the public
 * list as a JNDI attribute, which only apply() sends, so save() must come before apply().
 */
package com.novell.imanage.ndps;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.BooleanValue;
import com.novell.admin.ns.ComponentCreationException;
import com.novell.admin.ns.LongValue;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.Syntax;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.nds.NDSAttributeDefinition;
import com.novell.admin.ns.nds.NDSObjectAttribute;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.admin.ns.nds.TypedNameFacade;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.SnapinVetoException;
import com.novell.emframe.dev.TaskContext;
import com.novell.service.ndps.NDSObjectUtil;
import com.novell.service.ndps.Oid;
import com.novell.service.ndps.TypedName;

import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;

public class RPMModel {

    private static final String CONTROL_FLAGS = "NDPS Control Flags"; //$NON-NLS-1$
    private static final String DEFAULT_PRINTER = "NDPS Default Printer"; //$NON-NLS-1$
    private static final String DEFAULT_PUBLIC_PRINTER = "NDPS Default Public Printer"; //$NON-NLS-1$
    private static final String PRINTER_INSTALL_LIST = "NDPS Printer Install List"; //$NON-NLS-1$
    private static final String PRINTER_INSTALL_TIMESTAMP = "NDPS Printer Install Timestamp"; //$NON-NLS-1$
    private static final String REPLACE_ALL_CLIENT_PRINTERS = "NDPS Replace All Client Printers"; //$NON-NLS-1$

    /**
     * Public names reach the page with periods written as %2E. Any name containing a literal
     * period is taken as private.
     */
    private static final String PERIOD = "."; //$NON-NLS-1$
    private static final String PERIOD_ESCAPED = "%2E"; //$NON-NLS-1$

    private NSObjectWrapper objectWrapper = null;

    private ObjectAttribute attrControlFlag = null;
    private ObjectAttribute attrDefaultPrinter = null;
    private ObjectAttribute attrDefaultPublicPrinter = null;
    private ObjectAttribute attrPrinterInstallList = null;
    /**
     * Built by save() and sent by apply(). read() sets it back to null, so calling apply() after
     * read() without a save() sends nothing.
     */
    private Attribute attrPublicPrinterInstallList = null;
    private ObjectAttribute attrPrinterInstallTimestamp = null;
    private ObjectAttribute attrReplaceAllClientPrinters = null;

    /**
     * Stored in the install timestamp to mean off. read() counts any other value as enabled.
     */
    private static final long RPM_OFF = -1L;
    /**
     * Control-flag values. read() treats every value other than 1 as off.
     */
    private static final long SHOW_RESULTS_ON = 1L;
    private static final long SHOW_RESULTS_OFF = 0L;

    private boolean showResults = false;
    private String defaultPrinter = null;
    private boolean enabled = false;
    /**
     * Maps a lower-cased name to its RPMPrinter, so lookups and duplicates ignore case.
     */
    private HashMap printers = null;
    private boolean replaceAll = false;
    /**
     * True when defaultPrinter is a public printer; it decides which of the two default attributes
     * save() fills.
     */
    private boolean defaultPrinterPAP = false;
    private TaskContext context = null;

    /**
     * read() runs here, including the public-list lookup, so its NamingException comes out of the
     * constructor.
     */
    public RPMModel(NSObject obj, TaskContext context) throws NamespaceException, SPIException, NamingException {
        objectWrapper = new NSObjectWrapper(obj);
        this.context = context;
        read();
    }

    /**
     * Every field is reset first, so attributes missing from the object give false, null or an
     * empty map instead of keeping earlier state. For each single-valued attribute, only the first
     * value is used.
     */
    public void read() throws NamingException {
        showResults = false;
        defaultPrinter = null;
        enabled = false;
        printers = new HashMap();
        replaceAll = false;
        defaultPrinterPAP = false;
        attrPublicPrinterInstallList = null;

        NDSObjectUtil NDSutil = NDPSUtil.getFactory(context).createNDSObjectUtil();

        NSObject obj = objectWrapper.getNSObject();

        // Control Flag
        attrControlFlag = obj.getAttribute(CONTROL_FLAGS);
        if (attrControlFlag != null) {
            Enumeration e = attrControlFlag.getValueComponents();
            if (e != null && e.hasMoreElements()) {
                LongValue iv = (LongValue) e.nextElement();
                long i = iv.getValue();
                // Only the value 1 turns results on. A value of 0, a missing attribute or any
                // other number leaves it off.
                showResults = (i == SHOW_RESULTS_ON);
            }
        }

        // Default Printer
        attrDefaultPrinter = obj.getAttribute(DEFAULT_PRINTER);
        if (attrDefaultPrinter != null) {
            Enumeration e = attrDefaultPrinter.getValueComponents();
            if (e != null && e.hasMoreElements()) {
                StringValue sv = (StringValue) e.nextElement();
                defaultPrinter = sv.getValue();
            }
        }
		
        // Default Public Printer
        attrDefaultPublicPrinter = obj.getAttribute(DEFAULT_PUBLIC_PRINTER);
        if (attrDefaultPublicPrinter != null) {
            // The public default is used only when no private default exists. getDefaultPrinter()
            // escapes it back to the page's %2E form.
            if (defaultPrinter == null || defaultPrinter.length() <= 0) {
                Enumeration e = attrDefaultPublicPrinter.getValueComponents();
                if (e != null && e.hasMoreElements()) {
                    StringValue sv = (StringValue) e.nextElement();
                    defaultPrinter = sv.getValue();
                    defaultPrinterPAP = true;
                }
            }
        }

        // Printer Install List
        attrPrinterInstallList = obj.getAttribute(PRINTER_INSTALL_LIST);
        if (attrPrinterInstallList != null) {
            Enumeration e = attrPrinterInstallList.getValueComponents();
            while (e != null && e.hasMoreElements()) {
                ValueList vl = (ValueList) e.nextElement();
                TypedNameFacade tnf = (TypedNameFacade) vl.createFacade();
                // Keys are lower-cased, so of two entries that differ only in case, the later one
                // is kept. The typed name's level and interval become the printer's second and
                // third constructor values.
                printers.put(tnf.getObject().toLowerCase(),
                      new RPMPrinter(tnf.getObject(), tnf.getLevel(), tnf.getInterval()));
            }
        }

        // Get public printers

        Oid[] oids = new Oid[1];
        // Public entries are added after the private list, so a public name that matches a private
        // one (ignoring case) replaces the private entry.
        oids[0] = Oid.NDPS_ATT_NDS_INSTALL_PAP;
        Attributes as = NDSutil.getAttributes(objectWrapper.getName(), oids);
        // Looked up by the OID string; if it is absent, no public printers are added. Null entries
        // are skipped.
        Attribute attr = as.get(Oid.NDPS_ATT_NDS_INSTALL_PAP.getString());
        if (attr != null) {
            int count = attr.size();
            for (int i = 0; i < count; i++) {
                TypedName tn = (TypedName) attr.get(i);
                if (tn != null) {
                    printers.put(tn.getName().toLowerCase(),
                          new RPMPrinter(tn.getName(), tn.getLevel(), tn.getInterval(), true));
                }
            }
        }

        // Printer Install Timestamp
        attrPrinterInstallTimestamp = obj.getAttribute(PRINTER_INSTALL_TIMESTAMP);
        if (attrPrinterInstallTimestamp != null) {
            Enumeration e = attrPrinterInstallTimestamp.getValueComponents();
            if (e != null && e.hasMoreElements()) {
                LongValue iv = (LongValue) e.nextElement();
                long i = iv.getValue();
                // Any value other than -1 counts as enabled. save() stores the save time here, so
                // a stored 1700000000 reads back as true.
                enabled = (i != RPM_OFF);
            }
        }

        // Replace All Client Printers
        attrReplaceAllClientPrinters = obj.getAttribute(REPLACE_ALL_CLIENT_PRINTERS);
        if (attrReplaceAllClientPrinters != null) {
            Enumeration e = attrReplaceAllClientPrinters.getValueComponents();
            if (e != null && e.hasMoreElements()) {
                BooleanValue iv = (BooleanValue) e.nextElement();
                replaceAll = iv.getValue();
            }
        }
    }

    /**
     * Each attribute the object lacks is first created from its schema definition, then cleared
     * and refilled, so the object ends up holding exactly the model's state. Changes go only to
     * the wrapped NSObject and to the public-list field; no namespace update is called here.
     */
    public void save() throws NamespaceException, SPIException, ComponentCreationException, SnapinVetoException {
        ObjectEntry oe = objectWrapper.getObjectEntry();
        AdminNamespace namespace = objectWrapper.getNamespace();
        NSObject obj = objectWrapper.getNSObject();

        // Seconds since the epoch, stored as the install timestamp when enabled is true.
        long timestamp = System.currentTimeMillis() / 1000;

        // Control Flags
        if (attrControlFlag == null) {
            AttributeDefinition adef = namespace.getAttributeDefinition(oe, CONTROL_FLAGS);
            attrControlFlag = adef.createAttribute();
            obj.addAttribute(attrControlFlag);
        }

        attrControlFlag.removeAllComponents();
        LongValue lv = new LongValue(NDSSyntax.SYN_INTEGER, showResults ? SHOW_RESULTS_ON : SHOW_RESULTS_OFF);
        attrControlFlag.addComponent(lv);

        // Default Printer - Should only contain a value if the Default Printer is Private
        if (attrDefaultPrinter == null) {
            AttributeDefinition adef = namespace.getAttributeDefinition(oe, DEFAULT_PRINTER);
            attrDefaultPrinter = adef.createAttribute();
            obj.addAttribute(attrDefaultPrinter);
        }

        attrDefaultPrinter.removeAllComponents();
        // A public default goes into the public attribute below instead, so this attribute stays
        // empty in that case.
        if (defaultPrinter != null && defaultPrinter.length() > 0 && !defaultPrinterPAP) {
            Syntax syntax = NDSSyntax.SYN_DIST_NAME;
            ValueComponent p = syntax.createValueComponent(defaultPrinter);
            attrDefaultPrinter.addComponent(p);
        }

        // Default Public Printer

        if (attrDefaultPublicPrinter == null) {
            // When the object lacks this attribute, one is built with a single " " value and
            // added. The next step clears it again, so only the branch below decides what it
            // holds.
            AttributeDefinition adef = namespace.getAttributeDefinition(oe, DEFAULT_PUBLIC_PRINTER);
            NDSAttributeDefinition ndsAttrDef = (NDSAttributeDefinition) adef;
            NDSSyntax syntax = (NDSSyntax) ndsAttrDef.getSyntax();

            NDSObjectAttribute oa = new NDSObjectAttribute(ndsAttrDef);
            ValueComponent p = syntax.createValueComponent(" "); //$NON-NLS-1$
            oa.addComponent(p);

            attrDefaultPublicPrinter = oa;
            obj.addAttribute(attrDefaultPublicPrinter);
        }

        attrDefaultPublicPrinter.removeAllComponents();
        if (defaultPrinter != null && defaultPrinter.length() > 0 && defaultPrinterPAP) {
            Syntax syntax = NDSSyntax.SYN_CI_STRING;
            ValueComponent p = syntax.createValueComponent(defaultPrinter);
            attrDefaultPublicPrinter.addComponent(p);
        } else {
            // With no public default, the attribute is taken off the object and the field is
            // nulled, so the next save() goes through the creation branch again.
            obj.deleteAttribute(DEFAULT_PUBLIC_PRINTER);
            attrDefaultPublicPrinter = null;
        }

        // Printer Install List
        if (attrPrinterInstallList == null) {
            AttributeDefinition adef = namespace.getAttributeDefinition(oe, PRINTER_INSTALL_LIST);
            attrPrinterInstallList = adef.createAttribute();
            obj.addAttribute(attrPrinterInstallList);
        }

        attrPrinterInstallList.removeAllComponents();

        // A new JNDI attribute is built on each save(). Printers with isPAP() go into it; all
        // others go into the NDS install list.
        String oid = Oid.NDPS_ATT_NDS_INSTALL_PAP.getString();
        attrPublicPrinterInstallList = new BasicAttribute(oid);

        Collection c = printers.values();
        Iterator i = c.iterator();
        while (i.hasNext()) {
            RPMPrinter rp = (RPMPrinter) i.next();
            if (rp.isPAP()) {
                // TypedName takes the update and install values as int, while the NDS facade below
                // takes them without a cast.
                TypedName tn = new TypedName(rp.getName(), (int) rp.getUpdate(), (int) rp.getInstall());
                attrPublicPrinterInstallList.add(tn);
            } else {
                ValueList vl = TypedNameFacade.createValueList(rp.getName(), rp.getUpdate(), rp.getInstall());

                attrPrinterInstallList.addComponent(vl);
            }
        }
		
        // Printer Install Timestamp
        if (attrPrinterInstallTimestamp == null) {
            AttributeDefinition adef = namespace.getAttributeDefinition(oe, PRINTER_INSTALL_TIMESTAMP);
            attrPrinterInstallTimestamp = adef.createAttribute();
            obj.addAttribute(attrPrinterInstallTimestamp);
        }

        attrPrinterInstallTimestamp.removeAllComponents();
        // Stores the save time when enabled and -1 when not, matching the test in read().
        lv = new LongValue(NDSSyntax.SYN_INTEGER, enabled ? timestamp : RPM_OFF);
        attrPrinterInstallTimestamp.addComponent(lv);

        // Replace All Client Printers
        if (attrReplaceAllClientPrinters == null) {
            AttributeDefinition adef = namespace.getAttributeDefinition(oe, REPLACE_ALL_CLIENT_PRINTERS);
            attrReplaceAllClientPrinters = adef.createAttribute();
            obj.addAttribute(attrReplaceAllClientPrinters);
        }

        attrReplaceAllClientPrinters.removeAllComponents();
        BooleanValue bv = new BooleanValue(NDSSyntax.SYN_BOOLEAN, replaceAll);
        attrReplaceAllClientPrinters.addComponent(bv);
    }

    /**
     * Sends only the public install list built by save(). A non-empty list replaces the stored
     * attribute and an empty one removes it. Each call sends it again, and nothing is sent if
     * save() has not run since the last read().
     */
    public void apply() {
        NDSObjectUtil NDSutil = NDPSUtil.getFactory(context).createNDSObjectUtil();
        if (attrPublicPrinterInstallList != null) {
            Attributes as = new BasicAttributes();
            as.put(attrPublicPrinterInstallList);
            if (attrPublicPrinterInstallList.size() > 0) {
                // Replace
                NDSutil.modifyAttributes(objectWrapper.getName(), DirContext.REPLACE_ATTRIBUTE, as);
            } else {
                // Delete
                NDSutil.modifyAttributes(objectWrapper.getName(), DirContext.REMOVE_ATTRIBUTE, as);
            }
        }
    }

    public boolean getShowResults() {
        return showResults;
    }

    public void setShowResults(boolean showR) {
        showResults = showR;
    }

    /**
     * Example: a public default "P1.Org" is returned as "P1%2EOrg", while a private default is
     * returned unchanged.
     */
    public String getDefaultPrinter() {
        if (defaultPrinterPAP && defaultPrinter != null) {
            return NDPSUtil.checkNull(NDPSUtil.replace(defaultPrinter, PERIOD, PERIOD_ESCAPED));
        }
        return NDPSUtil.checkNull(defaultPrinter);
    }

    /**
     * A value with no literal period is taken as public, and its %2E sequences become periods:
     * "P1%2EOrg" is stored as "P1.Org" with defaultPrinterPAP true. "P2.Org" is kept as it is with
     * the flag false. Null or empty clears the printer but leaves the flag, which save() ignores
     * once the printer is empty.
     */
    public void setDefaultPrinter(String dp) {
        if (dp != null && dp.length() > 0) {
            // True exactly when the value has no period; this result is what defaultPrinterPAP
            // receives.
            boolean isPrivate = dp.indexOf(PERIOD) == -1;
            if (isPrivate) {
                dp = NDPSUtil.replace(dp, PERIOD_ESCAPED, PERIOD);
            }
            defaultPrinterPAP = isPrivate;
            defaultPrinter = dp;
        } else {
            defaultPrinter = null;
        }
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean e) {
        enabled = e;
    }

    /**
     * Returns the names whose isInstall() matches install, with the periods of public names
     * escaped as %2E. The order follows the HashMap's iteration order and is not sorted.
     */
    public String getPrinters(boolean install) {
        StringList sl = new StringList(context);
        Collection c = printers.values();
        Iterator i = c.iterator();
        while (i.hasNext()) {
            RPMPrinter rp = (RPMPrinter) i.next();
            if ((install && rp.isInstall()) || (!install && !rp.isInstall())) {
                if (rp.isPAP()) {
                    sl.add(NDPSUtil.replace(rp.getName(), PERIOD, PERIOD_ESCAPED));
                } else {
                    sl.add(rp.getName());
                }
            }
        }

        return sl.getList();
    }

    public String getInstallPrinters() {
        return getPrinters(true);
    }

    public String getRemovePrinters() {
        return getPrinters(false);
    }

    /**
     * Builds a new map that replaces printers outright, so any printer not named in install or
     * remove is dropped. Install entries get install value 1 and remove entries 2. In both lists,
     * a name with no literal period is unescaped and marked public.
     */
    public void setPrinters(String install, String remove, String exclude) {

        String key = null;
        long timestamp = System.currentTimeMillis() / 1000;
        long update = RPM_OFF;
        boolean pap = false;
        HashMap hm = new HashMap();

        StringList sl = new StringList(context, install);
        StringList slExclude = new StringList(context, exclude);
        Iterator i = sl.iterator();
        while (i.hasNext()) {
            key = (String) i.next();
            pap = (key.indexOf(PERIOD) == -1);
            if (pap) {
                key = NDPSUtil.replace(key, PERIOD_ESCAPED, PERIOD);
            }

            // If update isn't set, set it to now
            update = timestamp;
            // A printer already known under the same lower-cased name keeps its old update value;
            // a new printer gets the current time.
            RPMPrinter rp = (RPMPrinter) printers.get(key.toLowerCase());
            if (rp != null) {
                update = rp.getUpdate();
            }

            // If this printer is in the exclusion list, turn it off,
            // or mark it with RPM_OFF - 1 if it was already off

            Iterator j = slExclude.iterator();
            // Every exclusion entry is checked, so a name listed twice is toggled twice. Examples:
            // update 1700000000 excluded once gives -1; starting from -1 gives -2; starting from
            // -2 gives -1; listed twice, 1700000000 goes to -1 and then to -2.
            while (j.hasNext()) {
                String s = (String) j.next();
                if (s.indexOf(PERIOD) == -1) {
                    s = NDPSUtil.replace(s, PERIOD_ESCAPED, PERIOD);
                }
                if (key.equalsIgnoreCase(s)) {
                    if (update == RPM_OFF) {
                        update = RPM_OFF - 1L;
                    } else {
                        update = RPM_OFF;
                    }
                }
            }

            // Keyed by the lower-cased name, as in read().
            hm.put(key.toLowerCase(), new RPMPrinter(key, update, 1L, pap));
        }

        // Remove lists doesn't use exclusions
        sl = new StringList(context, remove);
        i = sl.iterator();
        while (i.hasNext()) {
            key = (String) i.next();
            pap = key.indexOf(PERIOD) == -1;
            if (pap) {
                key = NDPSUtil.replace(key, PERIOD_ESCAPED, PERIOD);
            }

            // Added after the install entries, so a name in both lists ends up as a remove entry
            // with the current time.
            hm.put(key.toLowerCase(), new RPMPrinter(key, timestamp, 2L, pap));
        }

        printers = hm;
    }

    public boolean getReplaceAll() {
        return replaceAll;
    }

    public void setReplaceAll(boolean all) {
        replaceAll = all;
    }

    /**
     * Each RPMPrinter's own toString() is appended with no separator between them.
     */
    @Override
    public String toString() {

        StringBuffer data = new StringBuffer();

        data.append("RPM Model: "); //$NON-NLS-1$
        data.append(objectWrapper.getObjectEntry().getFullName());
        data.append("\nEnabled: "); //$NON-NLS-1$
        data.append(enabled);
        data.append("\nReplace All: "); //$NON-NLS-1$
        data.append(replaceAll);
        data.append("\nShow Results: "); //$NON-NLS-1$
        data.append(showResults);
        data.append("\nDefault Printer: "); //$NON-NLS-1$
        data.append(defaultPrinter);

        data.append("\nPrinters:\n"); //$NON-NLS-1$
        Collection c = printers.values();
        Iterator i = c.iterator();
        while (i.hasNext()) {
            data.append(i.next());
        }
        return data.toString();
    }
}
