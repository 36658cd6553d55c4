/* Stands in for the ConsoleOne admin SDK directory (NDS) namespace type of the same name (com.novell.admin.ns.nds). */
package com.novell.admin.ns.nds;

import com.novell.admin.ns.BooleanValue;
import com.novell.admin.ns.ComponentCreationException;
import com.novell.admin.ns.DateValue;
import com.novell.admin.ns.HexValue;
import com.novell.admin.ns.IncompatibleComponentException;
import com.novell.admin.ns.LongValue;
import com.novell.admin.ns.StreamValue;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.Syntax;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.ValueListFacade;

import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The directory's syntaxes, by number. A structured syntax's value is a ValueList whose fields
 * follow its layout: S string, D object name, L number, H octets; a trailing * repeats the last.
 */
public class NDSSyntax extends Syntax
{
    private static final Vector all = new Vector();

    public static final NDSSyntax SYN_UNKNOWN = new NDSSyntax(0, "Unknown", "SLH");
    public static final NDSSyntax SYN_DIST_NAME = new NDSSyntax(1, "Distinguished Name", null);
    public static final NDSSyntax SYN_CE_STRING = new NDSSyntax(2, "Case Exact String", null);
    public static final NDSSyntax SYN_CI_STRING = new NDSSyntax(3, "Case Ignore String", null);
    public static final NDSSyntax SYN_PR_STRING = new NDSSyntax(4, "Printable String", null);
    public static final NDSSyntax SYN_NU_STRING = new NDSSyntax(5, "Numeric String", null);
    public static final NDSSyntax SYN_CI_LIST = new NDSSyntax(6, "Case Ignore List", "S*");
    public static final NDSSyntax SYN_BOOLEAN = new NDSSyntax(7, "Boolean", null);
    public static final NDSSyntax SYN_INTEGER = new NDSSyntax(8, "Integer", null);
    public static final NDSSyntax SYN_OCTET_STRING = new NDSSyntax(9, "Octet String", null);
    public static final NDSSyntax SYN_TEL_NUMBER = new NDSSyntax(10, "Telephone Number", null);
    public static final NDSSyntax SYN_FAX_NUMBER = new NDSSyntax(11, "Facsimile Telephone Number", "LS");
    public static final NDSSyntax SYN_NET_ADDRESS = new NDSSyntax(12, "Net Address", "LH");
    public static final NDSSyntax SYN_OCTET_LIST = new NDSSyntax(13, "Octet List", "H*");
    public static final NDSSyntax SYN_EMAIL_ADDRESS = new NDSSyntax(14, "EMail Address", "LS");
    public static final NDSSyntax SYN_PATH = new NDSSyntax(15, "Path", "LDS");
    public static final NDSSyntax SYN_REPLICA_POINTER = new NDSSyntax(16, "Replica Pointer", "DLLL");
    public static final NDSSyntax SYN_OBJECT_ACL = new NDSSyntax(17, "Object ACL", "SDL");
    public static final NDSSyntax SYN_PO_ADDRESS = new NDSSyntax(18, "Postal Address", "S*");
    public static final NDSSyntax SYN_TIMESTAMP = new NDSSyntax(19, "Timestamp", "LLL");
    public static final NDSSyntax SYN_CLASS_NAME = new NDSSyntax(20, "Class Name", null);
    public static final NDSSyntax SYN_STREAM = new NDSSyntax(21, "Stream", null);
    public static final NDSSyntax SYN_COUNTER = new NDSSyntax(22, "Counter", null);
    public static final NDSSyntax SYN_BACK_LINK = new NDSSyntax(23, "Back Link", "DL");
    public static final NDSSyntax SYN_TIME = new NDSSyntax(24, "Time", null);
    public static final NDSSyntax SYN_TYPED_NAME = new NDSSyntax(25, "Typed Name", "DLL");
    public static final NDSSyntax SYN_HOLD = new NDSSyntax(26, "Hold", "DL");
    public static final NDSSyntax SYN_INTERVAL = new NDSSyntax(27, "Interval", null);

    private int id;
    private String name;
    private String layout;

    private NDSSyntax(int id, String name, String layout)
    {
        this.id = id;
        this.name = name;
        this.layout = layout;
        all.addElement(this);
    }

    public static Enumeration getSyntaxes()
    {
        return all.elements();
    }

    public static int getSyntaxCount()
    {
        return all.size();
    }

    public static NDSSyntax getSyntax(int id)
    {
        return id >= 0 && id < all.size() ? (NDSSyntax) all.elementAt(id) : SYN_UNKNOWN;
    }

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    /** The field layout of a structured syntax, or null. */
    public String getLayout()
    {
        return layout;
    }

    /** Whether an object can be named by an attribute of this syntax. */
    public boolean isNaming()
    {
        return id >= 2 && id <= 5 || id == 10;
    }

    public boolean isString()
    {
        return layout == null && (id >= 1 && id <= 5 || id == 10 || id == 20);
    }

    public boolean isNumber()
    {
        return id == 8 || id == 22 || id == 27;
    }

    /**
     * A value from a String (read in this syntax's text form: fields of a structured value
     * separated by "#"), Number, Boolean, Date, byte[] or Vector of field values.
     */
    public ValueComponent createValueComponent(Object value) throws ComponentCreationException
    {
        try
        {
            if (layout != null)
            {
                Vector fields = new Vector();
                if (value instanceof Vector)
                    fields = (Vector) value;
                else if (value instanceof ValueComponent[])
                    fields = new Vector(java.util.Arrays.asList((ValueComponent[]) value));
                else if (id == SYN_OBJECT_ACL.id && value instanceof String)
                {
                    // "privileges#scope#trustee#attribute", as the directory holds it
                    String[] f = ((String) value).split("#", 4);
                    fields.addElement(f[3]);
                    fields.addElement(f[2]);
                    fields.addElement(f[0]);
                }
                else
                {
                    StringTokenizer st = new StringTokenizer(value.toString(), "#");
                    while (st.hasMoreTokens())
                        fields.addElement(st.nextToken());
                }
                ValueList vl = new ValueList(this);
                for (int i = 0; i < fields.size(); i++)
                {
                    Object f = fields.elementAt(i);
                    int star = layout.indexOf('*');
                    char kind = star >= 0 && i >= star ? layout.charAt(star - 1) : layout.charAt(Math.min(i, layout.length() - 1));
                    vl.addComponent(field(kind, f));
                }
                return vl;
            }
            if (value instanceof ValueComponent)
                return (ValueComponent) value;
            switch (id)
            {
            case 7:
                return new BooleanValue(this, value instanceof Boolean ? ((Boolean) value).booleanValue()
                        : value.toString().equalsIgnoreCase("true"));
            case 8:
            case 22:
            case 27:
                return new LongValue(this, value instanceof Number ? ((Number) value).longValue()
                        : Long.parseLong(value.toString().trim()));
            case 9:
                return new HexValue(this, value instanceof byte[] ? (byte[]) value : value.toString().getBytes("UTF-8"));
            case 21:
                return new StreamValue(this, value instanceof byte[] ? (byte[]) value : value.toString().getBytes("UTF-8"));
            case 24:
                return new DateValue(this, value instanceof Date ? (Date) value
                        : new Date(value instanceof Number ? ((Number) value).longValue() * 1000 : Long.parseLong(value.toString()) * 1000));
            default:
                return new StringValue(this, value.toString());
            }
        }
        catch (Exception e)
        {
            throw new ComponentCreationException(name + ": " + value + ": " + e);
        }
    }

    private ValueComponent field(char kind, Object f) throws Exception
    {
        if (f instanceof ValueComponent)
            return (ValueComponent) f;
        switch (kind)
        {
        case 'L':
            return new LongValue(f instanceof Number ? ((Number) f).longValue() : Long.parseLong(f.toString().trim()));
        case 'H':
            return new HexValue(f instanceof byte[] ? (byte[]) f : com.novell.admin.ns.NSUtil.hexStringToByteArray(f.toString()));
        default:
            return new StringValue(f.toString());
        }
    }

    public ValueListFacade createFacade(ValueList list)
    {
        try
        {
            return facade(list);
        }
        catch (IncompatibleComponentException e)
        {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    private ValueListFacade facade(ValueList list) throws IncompatibleComponentException
    {
        switch (id)
        {
        case 6: return new CaseIgnoreListFacade(list);
        case 11: return new FaxNumberFacade(list);
        case 12: return new NetAddressFacade(list);
        case 13: return new OctetListFacade(list);
        case 14: return new EmailAddressFacade(list);
        case 15: return new PathFacade(list);
        case 16: return new ReplicaPointerFacade(list);
        case 17: return new ObjectACLFacade(list);
        case 18: return new PostalAddressFacade(list);
        case 19: return new TimeStampFacade(list);
        case 23: return new BackLinkFacade(list);
        case 25: return new TypedNameFacade(list);
        case 26: return new HoldFacade(list);
        default: return new UnknownFacade(list);
        }
    }
}
