/*
 * Static helpers that turn console ObjectEntry values into NDS data: the DN string, the full
 * NSObject with its attributes, and an integer read from one attribute. Both ObjectEntry helpers
 * return null for a null entry, or for an entry whose namespace is not an NDSNamespace, instead of
 * throwing.
 */
package com.novell.admin.rwiz;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.LongValue;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.NamespaceSnapin;
import com.novell.application.console.snapin.ObjectEntry;

import java.util.Enumeration;

public class RWizDSUtil {
    //****************************************************************************
    // Fields
    //****************************************************************************

    // fields

    private static final String fileName = "snapins.rwiz.RWizDSUtil";

    // constants

    public static final String RWIZATTRIBUTE_DSREVISION = "DS Revision";
    public static final String RWIZCLASS_NCP_SERVER = "NCP Server";
    public static final int RWIZSERVER_MIN_DS_REVISION = 8400;

    //****************************************************************************
    // Methods
    //****************************************************************************

    public
    static String
    getDNFromOE(ObjectEntry oe) {

        String dn = null;

        if (oe == null) {

            return null;
        }

        final NamespaceSnapin namespaceSnapin = (oe.getObjectType()).getNamespace();

        if (!(namespaceSnapin instanceof NDSNamespace)) {

            return null;
        }

        final NDSNamespace namespace = (NDSNamespace) namespaceSnapin;
        dn = namespace.getUnrootedName(oe);

        return dn;
    }

      public
   static
   Integer
   getIntegerFromAttribute(NSObject obj,
                           String  attrName) {

      // Returns null when the attribute is absent or has no values; otherwise it takes the first
      // value, which must be a LongValue or the cast fails, and converts it with intValue. For
      // example, a DS Revision value of 8400 gives Integer 8400. obj must be non-null.
      Integer result = null;
      final ObjectAttribute attr = obj.getAttribute(attrName);

      if (attr != null) {

         final Enumeration attrs = attr.getValueComponents();

         if (attrs.hasMoreElements()) {

            final LongValue longValue = (LongValue) attrs.nextElement();

            result = new Integer((longValue.getLongValue()).intValue());
         }
      }

      return result;
   }

      public
   static
   NSObject
   getNSOFromOE(ObjectEntry oe) throws SPIException {

      NSObject nso = null;

      if (oe == null) {

         return null;
      }

      final NamespaceSnapin namespaceSnapin = (oe.getObjectType()).getNamespace();

      if (namespaceSnapin == null || !(namespaceSnapin instanceof NDSNamespace)) {

         return null;
      }

      final NDSNamespace namespace = (NDSNamespace) namespaceSnapin;
      // getDetails may throw SPIException, which passes on to the caller.
      nso = namespace.getDetails(oe);

      return nso;
   }
}
