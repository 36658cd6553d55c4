/*
 * Holds an SNMP BIT STRING as raw bytes, with a String view built on demand. The constructors copy
 * the input bytes or take the low byte of each character, and encode() writes the bytes under the
 * BITSTRING tag.
 */
package Snmp2;

public class SnmpBitstring extends SnmpVar
{
    protected static final byte s_emptyString[] = {};
    protected String value;
    protected byte[] byteValue = s_emptyString;

    /**
     * This factory keeps the caller's array as given, whereas the public byte constructor copies
     * it.
     */
    static SnmpVar newInstance(byte[] b)
    {
        SnmpBitstring v = new SnmpBitstring();
        v.Type=SnmpAPI.BITSTRING;
        v.byteValue = b;
        return v;
    }

    protected SnmpBitstring(){}

    public SnmpBitstring(String val)
    {
        Type = SnmpAPI.BITSTRING;
        if( val == null )
            return;
        value = val;
        int n = value.length();
        byteValue = new byte[n];
        // The deprecated String.getBytes keeps only the low eight bits of each character.
        value.getBytes(0,n,byteValue,0);
    }

    public SnmpBitstring(byte[] b)
    {
        Type = SnmpAPI.BITSTRING;
        if( b == null )
            return;
        byteValue = new byte[b.length];
        System.arraycopy(b,0,byteValue,0,b.length);
    }

    public Object toValue()
    {
        return toString();
    }

    public String toString()
    {
        // On first use, each byte becomes a character with a zero high byte, and the result is
        // cached.
        if( value == null )
            value = new String( byteValue, 0 );
        return value;
    }

    public String toTagString()
    {
        return "BITSTRING: "+toString();
    }

    public byte[] toBytes()
    {
        byte[] b = new byte[byteValue.length];
        System.arraycopy(byteValue,0,b,0,byteValue.length);
        return b;
    }

    int encode(byte[] buff, int space) throws ArrayIndexOutOfBoundsException
    {
        // The first byte should be 0 to 7. When it is outside that range or the array is empty, a
        // warning is printed but encoding still goes ahead.
        if( byteValue.length < 1 || byteValue[0] < 0 || byteValue[0] > 7 )
            System.err.println("Invalid Bitsting: Cannot encode");
        return ASNTypes.encodeOctets(buff,space,byteValue,0,byteValue.length, SnmpAPI.BITSTRING);
    }
}
