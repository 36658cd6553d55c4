/*
 * Converts directory attribute values between the namespace API's value components and a small XML
 * fragment, in both directions. getString looks up the attribute's syntax, then walks the values
 * of either a pending MOOManager operation or an NSObject attribute and writes one value element
 * per component, using per-syntax child elements for structured values. setString parses the same
 * fragment with JDOM, builds each value through createValueComponent, and either queues an
 * NDSObjectOperation on the MOOManager or edits the NSObject's attribute in place according to the
 * mode attribute. The private helpers translate network addresses between typed text and bytes,
 * and move stream values to and from text, switching to the Cp850 code page when the JVM default
 * is Cp1252.
 */
package com.novell.emframe.fw;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.ComponentCreationException;
import com.novell.admin.ns.DateValue;
import com.novell.admin.ns.HexValue;
import com.novell.admin.ns.IncompatibleComponentException;
import com.novell.admin.ns.MOOManager;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.ObjectOperation;
import com.novell.admin.ns.StreamValue;
import com.novell.admin.ns.Syntax;
import com.novell.admin.ns.Value;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.nds.BackLinkFacade;
import com.novell.admin.ns.nds.CaseIgnoreListFacade;
import com.novell.admin.ns.nds.EmailAddressFacade;
import com.novell.admin.ns.nds.FaxNumberFacade;
import com.novell.admin.ns.nds.HoldFacade;
import com.novell.admin.ns.nds.NDSAttributeDefinition;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSObjectAttribute;
import com.novell.admin.ns.nds.NDSObjectOperation;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.admin.ns.nds.NetAddressFacade;
import com.novell.admin.ns.nds.ObjectACLFacade;
import com.novell.admin.ns.nds.OctetListFacade;
import com.novell.admin.ns.nds.PathFacade;
import com.novell.admin.ns.nds.PostalAddressFacade;
import com.novell.admin.ns.nds.ReplicaPointerFacade;
import com.novell.admin.ns.nds.TimeStampFacade;
import com.novell.admin.ns.nds.TypedNameFacade;
import com.novell.admin.ns.nds.UnknownFacade;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.Handler;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.eDirAccessServiceException;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.ListIterator;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * This is a default Syntax Handler class. 
 * Defines the methods that can be overriden by any other
 * custom sysntax handler class.
 * It also implements the methods to handler a set of 
 * syntaxes.
 */
public class DefaultSyntaxHandler extends Handler {

    /**
     * This method should be overriden by custom syntax handlers to perform any initialization
     * specific to that class. This can be used to initialize the variables like 
     * the current label.
     * @param context - The plugin context contains the reference to the console framework objects and
     * useful for getting details about the current object being managed, etc.
     * @param doc - contains information about the plugin, driver, class name, etc.
    */
    public void init(PluginContext context, Document doc){}
    
    
    /**
     * This method can be used to retrieve the value of the <b>attrName</b>
     * from the supplied <b>theObj</b>. 
     * The value is converted to a string and returned. 
     * 
     * @param theObj - the object from which the attributes value is to be received. 
     * It can be of type MOOManager for multiple values. In that case the value of all the 
     * objects in MOOManager will be returned in the XML as multiple elements of the syntax.
     * It can be of type NSObject for single object from which the value of the attribute 
     * will be returned.
     *
     * @param attrName - name of the attribute value for which needs to be returned.
     *
     * @return the string representing the value.
     *
     * @throws eDirAccessServiceException if the value couldnt be retrieved.
     */
    public String getString( Object theObj, String attrName ) 
        throws eDirAccessServiceException {
        // All working variables are declared up front and reused for every value in the loop
        // below; result, bytes, longValue and intValue are overwritten per component and per field
        // rather than reset between values.
        ObjectEntry        theOE = null;
        NDSNamespace       ns = null;
        NDSAttributeDefinition ad = null;
        Enumeration        valueEnum   = null;
        String             syntaxName  = null;
        String             result = null;
        String             strList[] = null;
        StringBuffer       resultValue = new StringBuffer();
        ValueComponent     vc = null;
        long               longValue = 0L;
        int                intValue = 0;
        byte[]             bytes = null;
    
        // Both input kinds are reduced to one ObjectEntry, which is used only for the schema
        // lookup; for a MOOManager the first entry of its collection stands for all of them. Any
        // other argument type fails with ClassCastException here, before any output is built.
        if( theObj instanceof MOOManager ) {
            theOE = ((MOOManager)theObj).getObjectEntryCollection().
                getFirstElement();
        } else {
            theOE = ((NSObject)theObj).getObjectEntry();
        }
        // The namespace must be the NDS one; the cast throws ClassCastException for any other
        // namespace, and the AdminNamespace cast below relies on the same object.
        ns =  (NDSNamespace)theOE.getNamespace();

        // The attribute definition and its syntax name are needed before any output, because the
        // syntax name selects the XML layout for structured values. Both lookup failures are
        // logged and reported as the same unrecognized-attribute error.
        try {
            ad = (NDSAttributeDefinition)((AdminNamespace)ns).
                getAttributeDefinition( theOE,  attrName );
            syntaxName = ((AttributeDefinition)ad).getSyntax().getName();
        } catch (SPIException e) {
            D.out(e);
            throw new eDirAccessServiceException(
                "eDir Access Service Error",
                "Unrecognized Attribute:" + attrName );
        } catch ( NamespaceException e ) {
            D.out(e);
            throw new eDirAccessServiceException(
                "eDir Access Service Error",
                "Unrecognized Attribute:" + attrName );
        }

        // The attribute name goes through FwUtils.getSafeName for both the opening and the closing
        // tag, so the two always match; setString ignores the root element's name and reads only
        // its mode attribute and value children.
        resultValue.append( "<" + FwUtils.getSafeName( attrName ) + " ");

        // A MOOManager carries a pending change rather than stored values, so its ObjectOperation
        // supplies both the mode and the values. Modes 1, 2, 3 and 5 are written as add, remove,
        // set and ignore, the same numbers setString assigns back from those words; an operation
        // in mode 3, for example, opens as mode='set'>.
        if( theObj instanceof MOOManager ) {
            ObjectOperation oo = ((MOOManager)theObj).
                getObjectOperation( attrName );
            resultValue.append(" mode='");
            switch( oo.getMode() ) {
            case 1:
                resultValue.append("add'>");
                break;
            case 2:
                resultValue.append("remove'>");
                break;
            case 3:
                resultValue.append("set'>");
                break;
            case 5:
                resultValue.append("ignore'>");
                break;
            }
            
            // The values listed are the components queued in the operation, not the ones currently
            // stored for the object.
            valueEnum  = oo.getValueComponents();
        } else {
            // For an NSObject no mode attribute is written, so setString defaults to set when this
            // fragment comes back. When the object has no such attribute, valueEnum stays null and
            // the result is an element with no value children.
            ObjectAttribute oa = ((NSObject)theObj).getAttribute(attrName);
            resultValue.append(">");
            if( null != oa ) {
                valueEnum  = oa.getValueComponents();
            }
        }

        if( null != valueEnum ){
            // Each component produces exactly one value element. Single Value components become
            // escaped text directly inside it, while ValueList components become child elements
            // chosen by the attribute's syntax name, matching the names createValueComponent reads
            // back.
            while (valueEnum.hasMoreElements()) {
                resultValue.append("<value>");
                vc = (ValueComponent)valueEnum.nextElement();
                if( vc instanceof Value ) {
                    // Hex bytes are turned into text with the JVM's default charset, so byte
                    // sequences that are not valid in that charset are replaced during decoding.
                    if( vc instanceof HexValue ) {
                        bytes = ((HexValue)vc).getValue();
                        result = new String(bytes);
                    } else if( vc instanceof StreamValue ) {
                        try {
                            // Stream values are read completely into memory as newline-terminated
                            // lines by readStreamComponent.
                            result = readStreamComponent ( vc );
                        } catch (SPIException e) {}
                    } else if( vc instanceof DateValue ) {
                        // Dates are written as milliseconds since the epoch; the SYN_TIME branch
                        // of createValueComponent parses that same number with Long.parseLong and
                        // wraps it in a new Date.
                        Date theDate = ((DateValue)vc).getValue();
                        result = Long.toString( theDate.getTime() ); 
                    }else {
                        // Any other single value is written in its toString form; on the way back
                        // createValueComponent hands the element text to the syntax's own
                        // createValueComponent.
                        result = vc.toString();
                    }
                    // Escaping is applied to every text node so that characters such as < or & in
                    // directory data cannot end or break the element; JDOM turns the entities back
                    // into characters when setString parses the fragment.
                    resultValue.append( escapeText( result ) );
                } else if( vc instanceof ValueList ) {
                    // Need to break this down for each type in the ValueList
                    // We do this by testing the value with a facade
                    if( syntaxName.equals(
                            NDSSyntax.SYN_BACK_LINK.getName() ) ) {
                        // Each field is read through a freshly created facade over the same
                        // ValueList. Back links write remote-id before object-name, the two
                        // children createValueComponent reads for this syntax.
                        longValue = ((BackLinkFacade)((ValueList)vc).createFacade()).getRemoteId();
                        resultValue.append( "<remote-id>" +
                                            longValue + "</remote-id>" );
                        result = ((BackLinkFacade)((ValueList)vc).
                                  createFacade()).getObjectName();
                        resultValue.append( "<object-name>" +
                                            escapeText( result ) + "</object-name>" );
                    } else 
                        if( syntaxName.equals(
                                NDSSyntax.SYN_CI_LIST.getName() ) ) {
                            // Case-ignore lists write one item per string in array order;
                            // createValueComponent collects the items in document order, so the
                            // order survives a round trip.
                            strList = ((CaseIgnoreListFacade)((ValueList)vc).
                                       createFacade()).getStrings();
                            for(int i=0;i<strList.length; i++) {
                                resultValue.append( "<item>" + 
                                                    escapeText( strList[i] ) + "</item>" );
                            }
                        } else 
                            if( syntaxName.equals(
                                    NDSSyntax.SYN_EMAIL_ADDRESS.getName() ) ) {
                                // Email addresses write the numeric type and the address string;
                                // both are read back by element name, so their order in the output
                                // does not matter on the way back.
                                longValue = ((EmailAddressFacade)((ValueList)vc).
                                             createFacade()).getType();
                                resultValue.append( "<type>" +
                                                    longValue + "</type>" );
                                result = ((EmailAddressFacade)((ValueList)vc).
                                          createFacade()).getAddress();
                                resultValue.append( "<address>" +
                                                    escapeText( result ) + "</address>" );
                            } else 
                                if( syntaxName.equals(
                                        NDSSyntax.SYN_FAX_NUMBER.getName() ) ) {
                                    // Fax numbers write the bits value and the telephone number;
                                    // reading back parses bits with Long.parseLong, so that
                                    // element must hold a plain decimal number.
                                    longValue = ((FaxNumberFacade)((ValueList)vc).
                                                 createFacade()).getBits();
                                    resultValue.append( "<bits>" +
                                                        longValue + "</bits>" );
                                    result = ((FaxNumberFacade)((ValueList)vc).
                                              createFacade()).getTeleNumber();
                                    resultValue.append( "<telephone-number>" +
                                                        escapeText( result ) + "</telephone-number>" );
                                } else 
                                    if( syntaxName.equals(
                                            NDSSyntax.SYN_HOLD.getName() ) ) {
                                        // Hold values write the amount before the subject;
                                        // createValueComponent reads them by name and passes the
                                        // subject first to HoldFacade.createValueList.
                                        intValue = ((HoldFacade)((ValueList)vc).
                                                         createFacade()).getAmount();
                                        resultValue.append( "<amount>" +
                                                            intValue + "</amount>" );
                                        result = ((HoldFacade)((ValueList)vc).
                                                  createFacade()).getSubject();
                                        resultValue.append( "<subject>" +
                                                            escapeText( result ) + "</subject>" );
                                    } else 
                                        if( syntaxName.equals(
                                                NDSSyntax.SYN_NET_ADDRESS.getName() ) ) {
                                            // Net addresses write the type number, the raw address
                                            // bytes as default-charset text, and a readable
                                            // address-string. Only address-string is read back by
                                            // createValueComponent, which recomputes both the type
                                            // and the bytes from it.
                                            longValue = ((NetAddressFacade)((ValueList)vc).
                                                         createFacade()).getAddressType();
                                            resultValue.append( "<address-type>" +
                                                                longValue + "</address-type>" );
                                            bytes = ((NetAddressFacade)((ValueList)vc).
                                                      createFacade()).getAddress(); 
                                            result = new String (bytes);
                                            resultValue.append( "<address>" +
                                                                escapeText( result ) + "</address>" );
                                            // Types 8 and 9 are the ones getAddressType assigns to
                                            // UDP and TCP; for those the local getAddressString
                                            // builds the port-then-dotted text that
                                            // getAddressBytes parses, e.g. bytes 1F 90 0A 00 00 01
                                            // with type 9 give TCP: 8080.10.0.0.1. Every other
                                            // type uses the facade's own string.
                                            if ((longValue==9)||(longValue==8)) {
                                                result = getAddressString( longValue,
                                                                               bytes );
                                            } else {
                                                result = ((NetAddressFacade)((ValueList)vc).
                                                              createFacade()).getAddressString();
                                            }
                                            resultValue.append( "<address-string>" +
                                                                escapeText( result ) + "</address-string>" );
                                        } else 
                                            if( syntaxName.equals(
                                                    NDSSyntax.SYN_OBJECT_ACL.getName() ) ) {
                                                // ACL values write privileges, the protected
                                                // attribute name and the subject name;
                                                // createValueComponent needs all three children back
                                                // and parses privileges as a long.
                                                longValue = ((ObjectACLFacade)((ValueList)vc).
                                                             createFacade()).getPrivileges();
                                                resultValue.append( "<privileges>" +
                                                                    longValue + "</privileges>" );
                                                result = ((ObjectACLFacade)((ValueList)vc).
                                                          createFacade()).getProtectedAttrName();
                                                resultValue.append( "<protected-attr-name>" +
                                                                    escapeText( result ) + "</protected-attr-name>" );
                                                result = ((ObjectACLFacade)((ValueList)vc).
                                                          createFacade()).getSubjectName();
                                                resultValue.append( "<subject>" +
                                                                    escapeText( result ) + "</subject>" );
                                            } else 
                                                if( syntaxName.equals(
                                                        NDSSyntax.SYN_OCTET_LIST.getName() ) ) {
                                                    // Each octet string in the list becomes one item,
                                                    // decoded with the default charset; reading back
                                                    // re-encodes each item with getBytes, so only bytes
                                                    // that survive that decode and encode pair come back
                                                    // unchanged.
                                                    byte[][] theByteList = ((OctetListFacade)((ValueList)vc).
                                                                          createFacade()).getOctets();
                                                    for(int i=0;i<theByteList.length; i++) {
                                                        result = new String(theByteList[i]);
                                                        resultValue.append( "<item>" + 
                                                                            escapeText( result ) + "</item>" );
                                                    }
                                                } else 
                                                if( syntaxName.equals(
                                                        NDSSyntax.SYN_PATH.getName() ) ) {
                                                    // Path values write the numeric type, the volume and
                                                    // the path, the three children
                                                    // PathFacade.createValueList takes back in that
                                                    // order.
                                                    longValue = ((PathFacade)((ValueList)vc).
                                                                 createFacade()).getType();
                                                    resultValue.append( "<type>" +
                                                                        longValue + "</type>" );
                                                    result = ((PathFacade)((ValueList)vc).
                                                              createFacade()).getVolume();
                                                    resultValue.append( "<volume>" +
                                                                        escapeText( result ) + "</volume>" );
                                                    result = ((PathFacade)((ValueList)vc).
                                                              createFacade()).getPath();
                                                    resultValue.append( "<path>" +
                                                                        escapeText( result ) + "</path>" );
                                                } else 
                                                    if( syntaxName.equals(
                                                            NDSSyntax.SYN_PO_ADDRESS.getName() ) ) {
                                                        // Postal addresses write one item per line in the
                                                        // facade's order; createValueComponent rebuilds the
                                                        // line array from the items in the same order.
                                                        strList = ((PostalAddressFacade)((ValueList)vc).
                                                                   createFacade()).getLines();
                                                        for(int i=0;i<strList.length; i++) {
                                                            resultValue.append( "<item>" +
                                                                                escapeText( strList[i] ) +
                                                                                "</item>" );
                                                        }
                                                    } else 
                                                        if(syntaxName.equals(
                                                                NDSSyntax.SYN_REPLICA_POINTER.getName() ) ) {
                                                            // Replica pointers write three numbers, the server
                                                            // name and a nested net-address-hint. On the way
                                                            // back createValueComponent parses the three numbers
                                                            // with Integer.parseInt and reads only address-type
                                                            // and the raw address text from the hint.
                                                            longValue = ((ReplicaPointerFacade)((ValueList)vc).
                                                                         createFacade()).getReplicaType();
                                                            resultValue.append( "<replica-type>" +
                                                                                longValue +
                                                                                "</replica-type>" );
                                                            longValue = ((ReplicaPointerFacade)((ValueList)vc).
                                                                         createFacade()).getReplicaCount();
                                                            resultValue.append( "<replica-count>" +
                                                                                longValue +
                                                                                "</replica-count>" );
                                                            longValue = ((ReplicaPointerFacade)((ValueList)vc).
                                                                         createFacade()).getReplicaNumber();
                                                            resultValue.append( "<replica-number>" +
                                                                                longValue +
                                                                                "</replica-number>" );
                                                            result = ((ReplicaPointerFacade)((ValueList)vc).
                                                                      createFacade()).getServerName();
                                                            resultValue.append( "<server-name>" +
                                                                                escapeText( result ) +
                                                                                "</server-name>" );
                                                            // The hint repeats the net address layout, but its
                                                            // address-string always comes from the facade,
                                                            // including for types 8 and 9.
                                                            NetAddressFacade nFacade = ((ReplicaPointerFacade)((ValueList)vc).
                                                                                       createFacade()).getNetworkAddressHint();
                                                            resultValue.append( "<net-address-hint>" );
                                                            longValue = nFacade.getAddressType();
                                                            resultValue.append( "<address-type>" +
                                                                                longValue +
                                                                                "</address-type>" );
                                                            bytes = nFacade.getAddress(); 
                                                            result = new String (bytes);
                                                            resultValue.append( "<address>" +
                                                                                escapeText( result ) + "</address>" );
                                                            result = nFacade.getAddressString();
                                                            resultValue.append( "<address-string>" +
                                                                                escapeText( result ) +
                                                                                "</address-string>" );
                                                            resultValue.append( "</net-address-hint>" );
                                                        } else 
                                                            if( syntaxName.equals(
                                                                    NDSSyntax.SYN_TIMESTAMP.getName() ) ) {
                                                                // Timestamps write seconds, replica and event as the
                                                                // integers read from the facade.
                                                                intValue = ((TimeStampFacade)((ValueList)vc).
                                                                             createFacade()).getSeconds();
                                                                resultValue.append( "<seconds>" +
                                                                                    intValue +
                                                                                    "</seconds>" );
                                                                intValue = ((TimeStampFacade)((ValueList)vc).
                                                                             createFacade()).getReplica();
                                                                resultValue.append( "<replica>" +
                                                                                    intValue + "</replica>" );
                                                                intValue = ((TimeStampFacade)((ValueList)vc).
                                                                             createFacade()).getEvent();
                                                                resultValue.append( "<event>" +
                                                                                    intValue + "</event>" );
                                                            } else 
                                                                if( syntaxName.equals(
                                                                        NDSSyntax.SYN_TYPED_NAME.getName() ) ) {
                                                                    // Typed names write the distinguished name, level
                                                                    // and interval; createValueComponent parses level
                                                                    // and interval with Long.parseLong.
                                                                    result = ((TypedNameFacade)((ValueList)vc).
                                                                              createFacade()).getObject();
                                                                    resultValue.append( "<distinguished-name>" +
                                                                                        escapeText( result ) +
                                                                                        "</distinguished-name>" );
                                                                    longValue = ((TypedNameFacade)((ValueList)vc).
                                                                                 createFacade()).getLevel();
                                                                    resultValue.append( "<level>" +
                                                                                        longValue +
                                                                                        "</level>" );
                                                                    longValue = ((TypedNameFacade)((ValueList)vc).
                                                                                 createFacade()).getInterval();
                                                                    resultValue.append( "<interval>" +
                                                                                        longValue +
                                                                                        "</interval>" );
                                                                } else 
                                                                    if( syntaxName.equals(
                                                                            NDSSyntax.SYN_UNKNOWN.getName() ) ) {
                                                                        // Unknown-syntax values write the attribute name,
                                                                        // the syntax id and the raw bytes decoded with the
                                                                        // default charset; reading back re-encodes the
                                                                        // trimmed bytes text with getBytes.
                                                                        result = ((UnknownFacade)((ValueList)vc).
                                                                                  createFacade()).getAttributeName();
                                                                        resultValue.append( "<attribute-name>" +
                                                                                            escapeText( result ) +
                                                                                            "</attribute-name>" );
                                                                        intValue = ((UnknownFacade)((ValueList)vc).
                                                                                         createFacade()).getSyntaxId();
                                                                        resultValue.append( "<syntax-id>" +
                                                                                            intValue +
                                                                                            "</syntax-id>" );
                                                                        bytes = ((UnknownFacade)((ValueList)vc).
                                                                                 createFacade()).getBytes();
                                                                        result = new String(bytes);
                                                                        resultValue.append( "<bytes>" +
                                                                                            escapeText( result ) +
                                                                                            "</bytes>" );
                                                                    }
                } 
                // A ValueList whose syntax matches none of the branches above still gets an
                // opening and a closing value element with nothing inside.
                resultValue.append( "</value>" );
            }
        }
        // An NSObject attribute with two plain string values thus yields the opening tag, two
        // value elements each holding escaped text, and this closing tag.
        resultValue.append( "</" +  FwUtils.getSafeName( attrName ) + ">" );
  
        return resultValue.toString();
    } 
    
    /**
     * This method does the reverse procedure of the getString method.
     * It gets the string and parses the string and sets the value(s) in
     * eDirectory.
     * @param theObj - the object for which the value should be set.
     * 
     * @param attrName - the name of the attribute.
     * 
     * @param value - the string representing the value to be set. 
     * This string is formated accroding to the convention for displaying attributes in HTML pagelets. 
     * (For an example look at the getString() method.)
     * 
     * @throws eDirAccessServiceException if the value cant be set.
     */
    public void setString ( Object theObj, 
                            String attrName, 
                            String value ) 
        throws eDirAccessServiceException {
        // The same lookups as in getString run first: object entry, namespace and attribute
        // definition. The definition decides single- versus multi-valued handling and is what new
        // operations and attributes are built on.
        ObjectEntry        theOE = null;
        NDSNamespace       ns = null;
        NDSAttributeDefinition ad = null;
        String             mode = null;
        String             syntaxName  = null;
  
        if( theObj instanceof MOOManager ) {
            theOE = ((MOOManager)theObj).getObjectEntryCollection().
                getFirstElement();
        } else {
            theOE = ((NSObject)theObj).getObjectEntry();
        }
        ns =  (NDSNamespace)theOE.getNamespace();

        try {
            ad = (NDSAttributeDefinition)((AdminNamespace)ns).
                getAttributeDefinition( theOE,  attrName );
            // syntaxName is passed to createValueComponent for every value element, so all values
            // in one call are built with the attribute's one syntax.
            syntaxName = ((AttributeDefinition)ad).getSyntax().getName();
        } catch (SPIException e) {
            D.out(e);
            throw new eDirAccessServiceException(
                "eDir Access Service Error",
                "Unrecognized Attribute:" + attrName );
        } catch( NamespaceException e) {
            D.out(e);
            throw new eDirAccessServiceException(
                "eDir Access Service Error",
                "Unrecognized Attribute:" + attrName );
        }

        // Parse the value out of the supplied buffer.
        SAXBuilder saxBuilder = new SAXBuilder(false);
        // External entities and DTDs are never loaded
        saxBuilder.setEntityResolver(new EntityResolver() {
            // The resolver answers every publicId and systemId with an empty reader, so a DOCTYPE
            // or entity reference in the value contributes no text and the parse never opens the
            // referenced location.
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        Document doc = null;
        try {
            // Any failure while building the document, of any exception type, is logged with the
            // raw XML and reported as bad XML for this attribute; nothing on the object has been
            // changed at that point.
            doc = saxBuilder.build(new StringReader(value));
        } catch (Exception e) {
            D.out("Bad XML for " + attrName );
            D.out("XML: " + value);
            D.out(e);
            throw new eDirAccessServiceException(
                "eDir Access Service Error",
                "Bad XML for " + attrName );
        }

        // The root element's name is never checked. isEmpty is true for a root with no children,
        // such as <x mode='set'/>, and drives the delete and skip decisions below.
        Element root = doc.getRootElement();
        boolean isEmpty = (!root.hasChildren());
        // Without a mode attribute the request is treated as set, so a fragment produced by
        // getString for an NSObject replaces the stored values when written back.
        mode = root.getAttributeValue("mode");
        if (mode==null) {
            mode = new String("set");
        }

        try {
            if( theObj instanceof MOOManager ) {
                // The words map to the same numbers getString writes out, compared without case:
                // add 1, remove 2, set 3, ignore 5. Any other word leaves -1, which is passed
                // unchanged to NDSObjectOperation.
                int dsMode = -1; // unknown
                if (mode.equalsIgnoreCase("add")) {
                    dsMode = 1;
                } else if (mode.equalsIgnoreCase("remove")) {
                    dsMode = 2;
                } else if (mode.equalsIgnoreCase("set")) {
                    dsMode = 3;
                } else if (mode.equalsIgnoreCase("ignore")) {
                    dsMode = 5;
                }
                MOOManager mm = (MOOManager)theObj;
                // For a MOOManager the object is not edited here; the values are collected into a
                // new operation built from the attribute definition and the chosen mode.
                NDSObjectOperation oo = 
                    new NDSObjectOperation( ad,
                                            dsMode );
                //Depending on whether the Definition is singleValued or multivalued
                if( false == ad.isSingleValued() ) {
                    // Multi-valued
                    // Get <value> 
                    ListIterator theElements=root.
                        getChildren("value").listIterator();
                    // Multi-valued attributes take every value element in document order; a
                    // single-valued attribute takes only the first, and any further value elements
                    // are ignored.
                    Element tempElem = null;
                    while ( theElements.hasNext() ) {
                        tempElem = (Element) theElements.next();
                        ((ObjectOperation)oo).
                            addComponent(createValueComponent(syntaxName, tempElem ));
                    }
                } else {
                    // Single Valued
                    List list = root.getChildren("value");
                    // An empty list leaves the operation with no components.
                    if( list.size() > 0 ) {
                        ((ObjectOperation)oo).
                            addComponent(createValueComponent(syntaxName, 
                                                              (Element) list.get(0) ));
                    }
                }
                
                // only add the OO if its not empty
                if (((ObjectOperation)oo).getComponentCount()!=0) {
                    // Because of the count check, a fragment with no value elements queues nothing
                    // at all, whatever its mode.
                    mm.addObjectOperation( oo );
                }
            } else {
                // For an NSObject the attribute is edited in place. For a multi-valued attribute
                // holding a and b, with one value c in the XML: mode add gives a, b, c; mode set
                // clears first and gives c; mode remove with value a gives b. With no value
                // elements, set deletes the whole attribute and the other modes change nothing.
                NSObject nsObj = (NSObject)theObj;
                NDSObjectAttribute oa = (NDSObjectAttribute)
                    nsObj.getAttribute(attrName);
                boolean needToAdd = false;
                // If values are empty and this is not a multivalued attribute
                // Then delete the whle attribute. Otherwise remove all values
                // from the attribute.
                if( null == oa ) {
                    // Need to create a new Attribute, added after values are set
                    oa = new NDSObjectAttribute( ad );
                    // A new attribute is attached only at the end, and only if it received at
                    // least one component, so an empty or remove-only request never creates an
                    // empty attribute.
                    needToAdd=true;
                } else {
                    // That means it has the attribute
                    if( ad.isSingleValued() ) {
                        // need to remove the value and if no value 
                        // its in the tag, then delete the attr too
                        if (isEmpty) {
                            // For a single-valued attribute the mode is not consulted: empty input
                            // deletes the attribute, otherwise the old value is cleared and the
                            // first new value is added further down.
                            nsObj.deleteAttribute(attrName);
                        } else { 
                            oa.removeAllComponents();
			            }
                    } else {
       	                // multivalued
                        if (isEmpty) {
	   	    	           // An empty multi-valued request deletes the attribute only in set mode;
	   	    	           // empty add, remove or ignore requests leave it untouched.
	   	    	           if (mode.equalsIgnoreCase("set")) {
                              nsObj.deleteAttribute(attrName);
                            }
                        } else {
                            // In remove mode each value element is rebuilt as a component and
                            // removed from the attribute; the add loop further down skips remove
                            // mode so these values are not put back.
                            if (mode.equalsIgnoreCase("remove")) {
                                    // Multi-valued
                                    // Get <value> 
                                    ListIterator theElements=root.
                                                     getChildren("value").listIterator();
                                    Element tempElem = null;
                                    while ( theElements.hasNext() ) {
                                        tempElem = (Element) theElements.next();
                                        oa.removeComponent(createValueComponent(syntaxName,
                                                                                tempElem ));
                                    }
                            } else  if (mode.equalsIgnoreCase("set")) {
                                // Set mode clears every existing value before the add loop below,
                                // while add mode keeps the existing values and appends to them.
                                oa.removeAllComponents();
                            }
                        }
                    } 
                }            
                
                // Empty input adds nothing here; any deletion or clearing it required has already
                // happened above.
                if (!isEmpty) {
                    //Depending on whether the Definition is singleValued or multivalued
                    if( false == ad.isSingleValued() ) {
                        // Multi-valued
                        // Get <value> 
                        ListIterator theElements=root.
                            getChildren("value").listIterator();
                        Element tempElem = null;
                        while ( theElements.hasNext() ) {
                            tempElem = (Element) theElements.next();
                            // Every mode except remove adds the values, so ignore and unrecognized
                            // mode words behave like add for an attribute that already exists.
                            if (!mode.equalsIgnoreCase("remove")) {
                                oa.addComponent(createValueComponent(syntaxName, 
                                                                     tempElem ));
                            }
                        }
                    } else {
                        // Single Valued
                        List list = root.getChildren("value");
                        // Only the first value element is used for a single-valued attribute.
                        if( list.size() > 0 ) {
                            oa.addComponent(createValueComponent(syntaxName, 
                                                                 (Element) list.get(0) ));
                        }
                    }
                }
                
                // only add the attribute if its not empty
                if (needToAdd && (oa.getComponentCount()!=0)) { nsObj.addAttribute( oa ); }
            }
            
        } catch (ParseException e) {
            // Every failure while building or applying components is logged with the attribute
            // name and rethrown as one eDirAccessServiceException whose message names the original
            // exception type. Changes already made to the NSObject before the failure are not
            // undone here.
            D.out(e);
            D.out("Attibute Name: " + attrName);
            // For a ParseException the error offset is logged too, giving the position within the
            // text that failed to parse.
            D.out("Position: " + e.getErrorOffset());
            throw new eDirAccessServiceException(
                "EDAS Error",
                "Parse Exception - Could not write data to eDirectory. Error message:" + 
                e.getMessage() );
        } catch ( NamespaceException e ) {
            D.out(e);
            D.out("Attibute Name: " + attrName);
            throw new eDirAccessServiceException(
                "EDAS Error",
                "Namespace Exception - Could not write data to eDirectory. Error message:" + 
                e.getMessage() );
        } catch( ComponentCreationException e) {
            D.out(e);
            D.out("Attibute Name: " + attrName);
            throw new eDirAccessServiceException(
                "EDAS Error",
                "ComponentCreationException - Could not write data to eDirectory. Error message:" + 
                e.getMessage() );
        } catch( IncompatibleComponentException e) {
            D.out(e);
            D.out("Attibute Name: " + attrName);
            throw new eDirAccessServiceException(
                "EDAS Error",
                "IncompatibleComponentException - Could not write data to eDirectory. Error message:" + 
                e.getMessage() );
        }
    } 

    /**
     * Method to create a ValueComponent out of the XML supplied,
     * to be used for updating the eDirectory while writing data.
     * @param syntaxName - the name of the syntax for which the components are to be created.
     * @param xml - the XML that contains the value.
     * 
     * @return The value component with the value from the XML.
     * @throws ComponentCreationException
     * @throws IncompatibleComponentException
     * @throws ParseException
     */
    private ValueComponent createValueComponent( String syntaxName, 
                                                 Element xml ) 
        throws ComponentCreationException, IncompatibleComponentException, ParseException {
        // Dispatches on the syntax name. Simple syntaxes hand the element's untrimmed text to the
        // syntax's own createValueComponent, so surrounding whitespace is kept; structured
        // syntaxes read named children with trimmed text. A missing child gives null, and
        // Long.parseLong(null) or Integer.parseInt(null) throws NumberFormatException, which is
        // unchecked and passes through setString's catches. A syntax with no branch returns null.
        ValueComponent vc = null; 

        if( syntaxName.equals(NDSSyntax.SYN_BACK_LINK.getName() ) ) {
            // Back links need both object-name and remote-id, and remote-id must be a decimal long
            // such as 42.
            vc =BackLinkFacade.createValueList( xml.getChildTextTrim("object-name" ),
                                                Long.parseLong( xml.getChildTextTrim("remote-id" ) ) );
        } else if( syntaxName.equals(NDSSyntax.SYN_BOOLEAN.getName() ) ) {
            vc = NDSSyntax.SYN_BOOLEAN.createValueComponent( xml.getText() ); 
        } else if( syntaxName.equals(NDSSyntax.SYN_CE_STRING.getName() ) ) {
            vc = NDSSyntax.SYN_CE_STRING.createValueComponent( xml.getText() ); 
        } else if( syntaxName.equals(NDSSyntax.SYN_CI_LIST.getName() ) ) {
            // The array is sized to the number of item children and filled in document order, so
            // <item>x</item><item>y</item> becomes {x, y}; an element with no items gives an empty
            // array.
            List theElements=xml.getChildren("item");
            ListIterator iter = theElements.listIterator();
            Element tempElem = null;
            String[] items = new String[theElements.size()];
            int i = 0;
            while ( iter.hasNext() ) {
                tempElem = (Element) iter.next();
                items[i++]=new String(tempElem.getText());
            }
            vc = CaseIgnoreListFacade.createValueList( items );
        } else if( syntaxName.equals(NDSSyntax.SYN_CI_STRING.getName() ) ) {
            vc = NDSSyntax.SYN_CI_STRING.createValueComponent( xml.getText() );
        } else if( syntaxName.equals(NDSSyntax.SYN_CLASS_NAME.getName() ) ) {
            vc = NDSSyntax.SYN_CLASS_NAME.createValueComponent( xml.getText() );
        } else if( syntaxName.equals(NDSSyntax.SYN_COUNTER.getName() ) ) {
            vc = NDSSyntax.SYN_COUNTER.createValueComponent( xml.getText() );
        } else if( syntaxName.equals(NDSSyntax.SYN_DIST_NAME.getName() ) ) {
            vc = NDSSyntax.SYN_DIST_NAME.createValueComponent( xml.getText() );
        } else if( syntaxName.equals(NDSSyntax.SYN_EMAIL_ADDRESS.getName() ) ) {
            // Email type and fax bits are parsed as decimal longs, and the string children are
            // passed through trimmed.
            vc =EmailAddressFacade.createValueList( Long.parseLong( xml.getChildTextTrim("type" ) ),
                                                    xml.getChildTextTrim("address" ) );
        } else if( syntaxName.equals(NDSSyntax.SYN_FAX_NUMBER.getName() ) ) {
            vc =FaxNumberFacade.createValueList( Long.parseLong( xml.getChildTextTrim("bits" ) ),
                                                 xml.getChildTextTrim("telephone-number" ) );
        } else if( syntaxName.equals(NDSSyntax.SYN_HOLD.getName() ) ) {
            vc =HoldFacade.createValueList( xml.getChildTextTrim("subject" ),
                                            Long.parseLong( xml.getChildTextTrim("amount" ) ) );
        } else if( syntaxName.equals(NDSSyntax.SYN_INTEGER.getName() ) ) {
            vc = NDSSyntax.SYN_INTEGER.createValueComponent( xml.getText() );
        } else if( syntaxName.equals(NDSSyntax.SYN_INTERVAL.getName() ) ) {
            vc = NDSSyntax.SYN_INTERVAL.createValueComponent( xml.getText() );
        } else if( syntaxName.equals(NDSSyntax.SYN_NET_ADDRESS.getName() ) ) {
            // Network addresses are rebuilt from the address-string child alone: the prefix before
            // the first colon gives the type and the rest gives the bytes. For TCP: 8080.10.0.0.1
            // this yields type 9 and bytes 1F 90 0A 00 00 01.
            long addrType = getAddressType( xml.getChildTextTrim( "address-string" ) );
            byte[] bytes = getAddressBytes( xml.getChildTextTrim( "address-string" ) );
            vc =NetAddressFacade.createValueList( addrType, bytes );
        } else if( syntaxName.equals(NDSSyntax.SYN_NU_STRING.getName() ) ) {
            vc = NDSSyntax.SYN_NU_STRING.createValueComponent( xml.getText() );
        } else if( syntaxName.equals(NDSSyntax.SYN_OBJECT_ACL.getName() ) ) {
            // ACL arguments are passed as protected attribute name, then subject, then privileges
            // parsed as a long.
            vc =ObjectACLFacade.createValueList( xml.getChildTextTrim("protected-attr-name" ),
                                                 xml.getChildTextTrim("subject" ),
                                                 Long.parseLong( xml.getChildTextTrim("privileges" ) ) );
        } else if( syntaxName.equals(NDSSyntax.SYN_OCTET_LIST.getName() ) ) {
            List theElements=xml.getChildren("item");
            Element tempElem = null;
            // Each item's text is encoded with the JVM default charset to form one octet string;
            // the outer array has one row per item, in document order.
            byte theBytes[][] = new byte[theElements.size()][];
            for(int i=0; i<theElements.size(); i++){
                tempElem = (Element) theElements.get(i);
                theBytes[i]  = new String(tempElem.getText()).getBytes();
            }
            vc = OctetListFacade.createValueList( theBytes );
        } else if( syntaxName.equals(NDSSyntax.SYN_OCTET_STRING.getName() ) ) {
            // Octet strings take the element text encoded with the default charset, the
            // counterpart of the default-charset decoding getString uses for hex values.
            vc = NDSSyntax.SYN_OCTET_STRING.createValueComponent( xml.getText().getBytes() );
        } else if( syntaxName.equals(NDSSyntax.SYN_PATH.getName() ) ) {
            vc =PathFacade.createValueList( Long.parseLong( xml.getChildTextTrim("type" ) ),
                  xml.getChildTextTrim("volume" ),
                  xml.getChildTextTrim("path" ) );
        } else if( syntaxName.equals(NDSSyntax.SYN_PO_ADDRESS.getName() ) ) {
            List theElements=xml.getChildren("item");
            Element tempElem = null;
            String theLines[] = new String[theElements.size()];
            for(int i=0; i<theElements.size(); i++){
                tempElem = (Element) theElements.get(i);
                theLines[i]  = new String(tempElem.getText());
            }
            vc = PostalAddressFacade.createValueList( theLines );
        } else if( syntaxName.equals(NDSSyntax.SYN_PR_STRING.getName() ) ) {
            vc = NDSSyntax.SYN_PR_STRING.createValueComponent( xml.getText() );
        } else if( syntaxName.equals(NDSSyntax.SYN_REPLICA_POINTER.getName() ) ) {
            // Replica pointers require at least one net-address-hint child; only the first is
            // used, and get(0) throws IndexOutOfBoundsException when there is none. The hint's
            // address text is encoded with getBytes rather than parsed from an address-string.
            List theElements=xml.getChildren("net-address-hint");
            Element tempElem = (Element) theElements.get(0);
            ValueList nfvl = NetAddressFacade.createValueList(  Long.parseLong(
                                                                    tempElem.getChildTextTrim("address-type" ) ),
                                                                (tempElem.getChildTextTrim("address")).getBytes() );
            // The hint ValueList is wrapped in a facade because
            // ReplicaPointerFacade.createValueList takes it in that form, after the server name
            // and the type, number and count parsed as ints.
            NetAddressFacade naf = new NetAddressFacade(nfvl);
            vc = ReplicaPointerFacade.createValueList( xml.getChildTextTrim("server-name" ),
                                                       Integer.parseInt( xml.
                                                                             getChildTextTrim("replica-type" )),
                                                       Integer.parseInt( xml.
                                                                             getChildTextTrim("replica-number" )),
                                                       Integer.parseInt( xml.
                                                                             getChildTextTrim("replica-count" )),
                                                       naf );
        } else if( syntaxName.equals(NDSSyntax.SYN_STREAM.getName() ) ) {
            // Stream text goes through modifyStreamAttr, which may change the code page and
            // returns null if the stream component cannot be created.
            vc = modifyStreamAttr( xml.getText() );
        } else if( syntaxName.equals(NDSSyntax.SYN_TEL_NUMBER.getName() ) ) {
            vc = NDSSyntax.SYN_TEL_NUMBER.createValueComponent( xml.getText() );
        } else if( syntaxName.equals(NDSSyntax.SYN_TIME.getName() ) ) {
            // Time text must be a decimal count of milliseconds since the epoch, the form
            // getString writes for DateValue.
            vc = NDSSyntax.SYN_TIME.createValueComponent( new Date(Long.parseLong( xml.getText() )));
        } else if( syntaxName.equals(NDSSyntax.SYN_TYPED_NAME.getName() ) ) {
            vc =TypedNameFacade.createValueList( xml.getChildTextTrim("distinguished-name" ),
                                                 Long.parseLong( xml.getChildTextTrim("level" ) ),
                                                 Long.parseLong( xml.getChildTextTrim("interval" ) ) );
        } else if( syntaxName.equals(NDSSyntax.SYN_UNKNOWN.getName() ) ) {
            // Unknown-syntax values need attribute-name, a syntax-id parsed as an int, and bytes
            // taken from the trimmed text with the default charset.
            vc =UnknownFacade.createValueList( xml.getChildTextTrim("attribute-name" ),
                                               Integer.parseInt( xml.getChildTextTrim("syntax-id" ) ),
                                               (xml.getChildTextTrim("bytes")).getBytes() );
        }

        return vc;
    }

    /**
     * Escapes the five XML special characters so that values can sit inside elements and quoted
     * attributes. For example, a<b&"c" becomes a&lt;b&amp;&quot;c&quot;. A null input returns
     * null.
     */
    private static String escapeText( String text ) {
        if( null == text ) {
            return text;
        }
        // The buffer starts at the input length; escapes only lengthen the text, so that capacity
        // is a lower bound.
        StringBuffer escaped = new StringBuffer( text.length() );
        for( int i = 0; i < text.length(); i++ ) {
            char c = text.charAt( i );
            switch( c ) {
            case '&': escaped.append( "&amp;" ); break;
            case '<': escaped.append( "&lt;" ); break;
            case '>': escaped.append( "&gt;" ); break;
            case '"': escaped.append( "&quot;" ); break;
            case '\'': escaped.append( "&#39;" ); break;
            default: escaped.append( c );
            }
        }
        return escaped.toString();
    }

    /**
     * Builds the readable form of a UDP or TCP address from at least six bytes: two port bytes,
     * high first, then four address bytes printed in decimal. addrType 8 gives the UDP prefix and
     * any other value TCP, so callers pass only 8 or 9. Fewer than six bytes throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getAddressString( long addrType, byte[] address ) {
        final String UDP_TYPE = "UDP";
        final String TCP_TYPE = "TCP";

        String hByte      = null;
        String lByte      = null;
        String portString = null;
        int offset   = 0;
        String compositPlusDelimiters = new String();

        if (addrType == 8) {
            compositPlusDelimiters = UDP_TYPE;
        } else {
            compositPlusDelimiters = TCP_TYPE;
        }
        compositPlusDelimiters = compositPlusDelimiters.concat( ": " );

        // Generate the Port Number first
        // If hByte or lByte are less than 2 characters in length
        // Add a zero to the stringified field
        if( Integer.toHexString(eMFrameUtils.byteToDecimal(address[offset])).length() < 2) {
            // offset is advanced only inside the branch taken, so each byte is consumed exactly
            // once.
            hByte = "0";
            hByte = (hByte.concat(
                         Integer.toHexString
                             (eMFrameUtils.byteToDecimal(address[offset++]))));
        } else {
            hByte =
                Integer.toHexString(eMFrameUtils.byteToDecimal(address[offset++]));
        }

        if (Integer.toHexString(eMFrameUtils.byteToDecimal(address[offset])).
            length() < 2) {
            lByte = "0";
            lByte = ( lByte.concat(
                          Integer.toHexString
                              ( eMFrameUtils.byteToDecimal(address[offset++]))));
                    } else {
                        lByte =
                            Integer.toHexString(eMFrameUtils.byteToDecimal(address[offset++]));
                    }

        // The four hex digits are read back as one base-16 number, e.g. 1f90 becomes 8080, and
        // that decimal port follows the prefix.
        portString = hByte;
        portString = portString.concat(lByte);

        // Bind the port number to the string
        compositPlusDelimiters = compositPlusDelimiters.concat(
            Integer.toString(Integer.valueOf(portString, 16).intValue()));
        // Add a delimiter then concat each 
        // item after appending the delimiter
        compositPlusDelimiters = compositPlusDelimiters.concat(".");
        // The four address bytes follow the port, each printed in decimal and preceded by a dot,
        // so bytes 1F 90 0A 00 00 01 give TCP: 8080.10.0.0.1.
        compositPlusDelimiters = compositPlusDelimiters.
            concat(
                String.valueOf(eMFrameUtils.byteToDecimal(address[offset++])));
        compositPlusDelimiters = compositPlusDelimiters.concat(".");
        compositPlusDelimiters = compositPlusDelimiters.
            concat(
                String.valueOf(eMFrameUtils.byteToDecimal(address[offset++])));
        compositPlusDelimiters = compositPlusDelimiters.concat(".");
        compositPlusDelimiters = compositPlusDelimiters.
            concat(
                String.valueOf(eMFrameUtils.byteToDecimal(address[offset++])));
        compositPlusDelimiters = compositPlusDelimiters.concat(".");
        // The last byte is read without advancing offset, since nothing follows it.
        compositPlusDelimiters = compositPlusDelimiters.
            concat(
                String.valueOf(
                    eMFrameUtils.byteToDecimal(address[offset])));

        return compositPlusDelimiters;  // Return the address 
    } 

    /**
     * Maps the trimmed text before the first colon to a numeric address type: IPX 0, IP 1, SDLC 2,
     * Ethernet/Tokenring 3, OSI 4, Appletalk 5, UDP 8, TCP 9, URL 13. Only Ethernet/Tokenring and
     * Appletalk are compared without case; the rest must match exactly, so tcp does not match TCP.
     * src must not be null.
     */
    private int getAddressType( String src ) {
        final String IPX_TYPE = "IPX";
        final String IP_TYPE  = "IP";
        final String SDLC_TYPE    = "SDLC";
        final String ET_TYPE  = "Ethernet/Tokenring";
        final String OSI_TYPE = "OSI";
        final String APPLETALK_TYPE = "Appletalk";
        final String UDP_TYPE = "UDP";
        final String TCP_TYPE = "TCP";
        final String URL_TYPE = "URL";

        // Only the first colon splits off the prefix, so bodies that contain further colons still
        // get their type from the leading word.
        int colonIndex = src.indexOf( ':' );
        String addrType = null;

        if( colonIndex != -1 ) {
            addrType = src.substring( 0, colonIndex ); 
            addrType = addrType.trim();
            if( addrType.equals( IPX_TYPE ) ) {
                return 0;
            }
            if( addrType.equals( IP_TYPE ) ) {
                return 1;
            }
            if( addrType.equals( SDLC_TYPE ) ) {
                return 2;
            }
            if( addrType.equalsIgnoreCase( ET_TYPE ) ) {
                return 3;
            }
            if( addrType.equals( OSI_TYPE ) ) {
                return 4;
            }
            if( addrType.equalsIgnoreCase( APPLETALK_TYPE ) ) {
                return 5;
            }
            if( addrType.equals( UDP_TYPE ) ) {
                return 8;
            }
            if( addrType.equals( TCP_TYPE ) ) {
                return 9;
            }
            if( addrType.equals( URL_TYPE ) ) {
                return 13;
            }
        }
        // -1 when there is no type prefix
        return colonIndex;
    }

    /**
     * Parses the text after the type prefix into the byte layout for that type, calling
     * getAddressType again on the same text. Types with no case below, such as URL (13), fall
     * through and return null, as does text without a colon.
     */
    private byte[] getAddressBytes( String src ) {
        byte[] address = null;
        int sd = -1;
        int ed = -1;//Used to bound the substrings for parsing
        long addrType = getAddressType( src );
        String comp = null;
        String part1 = null;
        String part2 = null;
        String part3 = null;
        String part4 = null;

        // Get the bytes
        switch ((int)addrType)
            {
                case -1:
                    return null;

                case 0:
                case 2:
                case 3:
                    // IPX, SDLC and Ethernet/Tokenring bodies are three colon-separated hex
                    // fields, joined without separators and decoded as one hex string, e.g. IPX:
                    // 0A:0B:0C gives 0A0B0C. Only the first field is trimmed, and a missing second
                    // colon makes substring throw StringIndexOutOfBoundsException.
                    sd = src.indexOf(":",0) + 1;
                    ed = src.indexOf(":",sd);
                    part1 = src.substring(sd,ed);
                    part1 = part1.trim();
                    sd = ed + 1;
                    ed = src.indexOf(":",sd);
                    part2 = src.substring(sd,ed);
                    sd = ed + 1;
                    part3 = src.substring(sd);
                    comp = part1;
                    comp = comp.concat(part2);
                    comp = comp.concat(part3);
                    address = eMFrameUtils.hexStringToByteArray(comp);
                    break;
		
                // IP bodies are four dotted decimal octets; only the first is trimmed. Each is
                // cast to a byte, so values above 127 keep their bit pattern as negative bytes,
                // e.g. 200 becomes -56.
                case 1:
                    sd = src.indexOf(":",0) + 1;
                    ed = src.indexOf(".",sd);
                    part1 = src.substring(sd,ed);
                    part1 = part1.trim();
                    sd = ed + 1;
                    ed = src.indexOf(".",sd);
                    part2 = src.substring(sd,ed);
                    sd = ed + 1;
                    ed = src.indexOf(".",sd);
                    part3 = src.substring(sd,ed);
                    sd = ed + 1;
                    part4 = src.substring(sd);
                
                    address = 
                        new byte[]{(byte)Integer.valueOf(part1).intValue(),
                                   (byte)Integer.valueOf(part2).intValue(),
                                   (byte)Integer.valueOf(part3).intValue(),
                                   (byte)Integer.valueOf(part4).intValue() };
                    break;
		
                // OSI and Appletalk bodies are one hex string taken after the first colon and
                // trimmed.
                case 4:
                case 5:
                    sd = src.indexOf(":",0) + 1;
                    part1 = src.substring(sd);
                    part1 = part1.trim();
                    address = 
                        eMFrameUtils.hexStringToByteArray(part1);
                    break;

                case 9:
                case 8:
                    // UDP and TCP bodies have the port before the first dot and then four dotted
                    // decimal octets, the layout getAddressString produces.
                    String portField  = null;
                    sd = src.indexOf(":",0) + 1;
                    ed = src.indexOf(".",sd);
                    portField = src.substring(sd,ed);
                    portField = portField.trim();
                    sd = ed + 1;
                    ed = src.indexOf(".",sd);
                    part1 = src.substring(sd,ed);
                    sd = ed + 1;
                    ed = src.indexOf(".",sd);
                    part2 = src.substring(sd,ed); 
                    sd = ed + 1;
                    ed = src.indexOf(".",sd);
                    part3 = src.substring(sd,ed); 
                    sd = ed + 1;
                    part4 = src.substring(sd);

                    // Deal with the portField and the port integer
                    // Cast the portField to an int then convert the
                    // int to a string
                    // Pad the portField string with zeros up to 4
                    String port = new String("");
                    // The decimal port becomes hex, is left-padded with zeros to four digits and
                    // is then split into two bytes, high first: 8080 gives 1f90, so bytes 1F and
                    // 90.
                    String hexString = Integer.toHexString(Integer.valueOf(portField));
                    int portPaddLength = 4 - hexString.length();
		        
                    // The loop runs four minus the hex length times, so a hex port of four digits
                    // gets no padding.
                    for(int x = 0; x < portPaddLength; x++) {
                        port = port.concat( "0" );
                    }
		
                    port = port.concat( hexString );

                    // The result is six bytes, two of port and four of address, in the same order
                    // getAddressString reads them.
                    address = 
                        new byte[]{
                            (byte)Integer.valueOf(port.substring(0,2),16).intValue(),
                            (byte)Integer.valueOf(port.substring(2,4),16).intValue(),
                            (byte)Integer.valueOf(part1).intValue(),
                            (byte)Integer.valueOf(part2).intValue(),
                            (byte)Integer.valueOf(part3).intValue(),
                            (byte)Integer.valueOf(part4).intValue() };
                    break;
            }

        return address;
    }

    /**
     * Turns edited text back into a stream value component. When the JVM default encoding is
     * Cp1252, the text is first encoded as Cp850 and those bytes decoded with the default charset,
     * the inverse of the Cp850 decoding readStreamComponent applies on such systems. An
     * unsupported encoding is logged and the text used unchanged; a creation failure is logged and
     * null returned.
     */
    private ValueComponent modifyStreamAttr( String value ) {
        ValueComponent newvc = null;

        // System.getProperty returns null when file.encoding is unset, and new String(null) then
        // throws NullPointerException.
        String defaultEncoding = new String( System.getProperty("file.encoding") );
        String item = value;
	
        if (defaultEncoding.equals( "Cp1252" )) {
            // Need to set the encoding to Cp850
            String encodingStr = new String( "Cp850" );
            try {
                byte[] junk = item.getBytes( encodingStr );
                item = new String( junk );
            } catch (UnsupportedEncodingException ue) {
                D.out(ue);
            }
        }
        
        try {
            // The factory receives the final text and is handed to the stream syntax, which builds
            // the component from it.
            LoginScriptStreamFactory factory = new LoginScriptStreamFactory(item);
            newvc = NDSSyntax.SYN_STREAM.createValueComponent(factory);
        } catch( ComponentCreationException e ) {
            D.out(e);
        }

        return newvc;
    }

    /**
     * Reads a stream value into one string, line by line. Each line is followed by \n, so line
     * endings become \n and a non-empty result always ends with one: a stream holding a\r\nb
     * yields a\nb\n.
     */
    private String readStreamComponent( ValueComponent vc ) 
        throws SPIException {

        BufferedReader reader = null;
        StringBuffer   buffer = new StringBuffer();

        // Read the stream line by line with a BufferedReader
        // wrapping an InputStreamReader
        try {
            // The first reader uses the default charset and is kept only when the default is not
            // Cp1252.
            reader = new BufferedReader( new InputStreamReader(( (StreamValue)vc).getValue() ) );
        } catch (IOException e) {
            D.out(e);
        }
        
        String defaultEncoding = new String( System.getProperty("file.encoding") );
        // On a Cp1252 default the first reader is closed and getValue is called again for a Cp850
        // reader, matching the encoding modifyStreamAttr writes with.
        if (defaultEncoding.equals( "Cp1252" )) {
            try {
                if (null != reader) {
                    reader.close();
                }
            } catch (IOException e) {
            }
            // Need to set the encoding to Cp850
            String encodingStr  = new String( "Cp850" );
            try {
                reader = new BufferedReader( new InputStreamReader( (( StreamValue)vc).getValue(), encodingStr) );
            } catch (IOException e) {
                D.out(e);
            }
        }
                
                    String line = new String();
                    // A read error is logged and treated like end of stream, so the text gathered
                    // so far is returned instead of an exception.
                    while( true ) {
                        try {
                            line = reader.readLine();
                        } catch (IOException e) {
                            D.out(e);
                            line = null;
                        }
                        
                        if( null == line ) {
                            break;
                        }
                        
                        buffer.append(line);
                        buffer.append("\n");
                    }
                    // The reader is closed once reading stops, whether at end of stream or after a
                    // read error.
                    try {
                        if (null !=reader) {
                            reader.close();
                        }
                    } catch (IOException e) {}
                    
                    return new String(buffer);
    }
    
}
