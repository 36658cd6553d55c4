/*
 * An unsigned 32-bit SNMP value kept in a long; encode() writes its low 32 bits with the
 * UNSIGNED32 tag.
 */
package Snmp2;

public class SnmpUnsignedInt extends SnmpVar
{
    protected long value;
    protected byte[] byteValue;

    public SnmpUnsignedInt(long val)
    {
	value = val;
	Type = SnmpAPI.UNSIGNED32;
    }

    public Object toValue()
    {
	return new Long(value);
    }

    public long longValue()
    {
	return value;
    }

    public String toString()
    {
	return Long.toString(value);
    }

    public String toTagString()
    {
	return "UNSIGNED: "+Long.toString(value);
    }

    public byte [] toBytes()
    {
	if (byteValue == null)
	{
	    // Built once and cached: the low 32 bits in big-endian order, filled from the right until
	    // the rest is zero, so 258 gives 00 00 01 02.
	    byteValue = new byte[4];
	    int v = (int)value;
	    for (int i = byteValue.length; v != 0; v >>>= 8)
		byteValue[--i] = (byte)(v&0xff);
	}
	return byteValue;
    }

    int encode(byte buff [], int space) throws ArrayIndexOutOfBoundsException
    {
	return ASNTypes.encodeUInt(buff, space, (int)value, SnmpAPI.UNSIGNED32);
    }
}
