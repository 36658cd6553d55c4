/*
 * Holds an SNMP OCTET STRING as bytes, with the String form built from them on first use. The
 * String constructors accept a quoted colon-separated hex form or plain text, and encode() writes
 * the bytes with the STRING tag.
 */
package Snmp2;

import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;

public class SnmpString extends SnmpVar
{
    protected static final byte s_emptyString[] = new byte[0];

    protected String value;
    protected byte[] byteValue = s_emptyString;
    protected String enc;

    /**
     * Keeps the given array itself, whereas the public byte[] constructor copies it.
     */
    static SnmpVar newInstance(byte[] b)
    {
	SnmpString v = new SnmpString();
	v.Type = SnmpAPI.STRING;
	v.byteValue = b;
	return v;
    }

    protected SnmpString()
    {
    }

    /**
     * Create a new SnmpString instance.  If string s is in hex format, then
     * the value will be stored as the hex equivalent of the string s, and
     * not cast directly to a byte.
     */
    public SnmpString(String s)
    {
	this(s, null);
    }

    public SnmpString(String s, String enc)
    {
	if(enc != null)
	    this.enc = enc;
	    
	this.Type = SnmpAPI.STRING;
	if (s == null)
	    return ;
	// Text like '0a:ff', quotes included, becomes the bytes 0x0A and 0xFF. A token over two
	// characters or invalid hex throws, the catch ignores it, and the whole string, quotes
	// included, is then stored as text.
	if (s.startsWith("'") && s.endsWith("'") && s.indexOf(":") != -1)
	{
	    try
	    {
		String tempS = s.substring(1, s.length()-1);
		StringTokenizer toks = new StringTokenizer(tempS, ":");
		byte a[] = new byte[toks.countTokens()];
		int i=0;
		while(toks.hasMoreTokens())
		{
		    tempS = toks.nextToken();
		    if(tempS.length() > 2)
			throw new Exception();
		    a[i] = (byte)Integer.parseInt(tempS, 16);
		    i++;
		}
		byteValue = a;
		value = new String(a, 0);
		return;
	    }
	    catch(Exception e)
	    {
	    }
	}
	value = s;
	int n = value.length();
	byteValue = new byte[n];
	// The enc parameter picks the charset; without it each char keeps only its low 8 bits.
	if(enc == null)
	    value.getBytes(0, n, byteValue, 0);
	else
	{
	    try
	    {
		byteValue = value.getBytes(enc);
	    }
	    catch(UnsupportedEncodingException uee)
	    {
		System.err.println("Encoding Not Supported " + uee.getMessage() + " " + enc );
		byteValue = new byte[n];
		value.getBytes(0, n, byteValue, 0);				// default encoding scheme
	    }
	}
    }

    public SnmpString (byte [] b)
    {
	Type = SnmpAPI.STRING;
	if (b == null)
	    return ;
	byteValue = new byte[b.length];
	System.arraycopy(b, 0, byteValue, 0, b.length);
    }

    public Object toValue()
    {
	return toString();
    }

    public String toString()
    {
	if (value == null)
	    value = new String(byteValue, 0);
	return value;
    }

    public String toTagString()
    {
	return "STRING: "+toString();
    }

    public String toByteString()
    {
	StringBuffer sb = new StringBuffer(byteValue.length * 3);
	for (int i=0; i<byteValue.length; i++)
	{
	    // Unpadded hex with a trailing space after each byte, so 0A FF gives "a ff ".
	    sb.append(Integer.toString(byteValue[i] & 0xff, 16)+" ");
	}
	return sb.toString();
    }

    public byte[] toBytes()
    {
	byte [] b = new byte[byteValue.length];
	System.arraycopy(byteValue, 0, b, 0, byteValue.length);
	return b;
    }

    int encode(byte buff[], int space) throws ArrayIndexOutOfBoundsException
    {
	return ASNTypes.encodeOctets(buff, space, byteValue, 0, byteValue.length, SnmpAPI.STRING);
    }
}
