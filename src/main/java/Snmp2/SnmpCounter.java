/*
 * SNMP Counter value: an unsigned 32-bit count encoded with the COUNTER tag, with helpers for the
 * change since an earlier reading.
 */
package Snmp2;

public class SnmpCounter extends SnmpUnsignedInt
{

    public SnmpCounter(long s)
    {
        super(s);
        Type = SnmpAPI.COUNTER;
    }

    public String toTagString()
    {
        return "Counter: "+Long.toString(value);
    }

    int encode(byte[] buff, int space) throws ArrayIndexOutOfBoundsException
    {
        return ASNTypes.encodeUInt(buff,space,(int)value, SnmpAPI.COUNTER);
    }

    public long getIncrement(SnmpCounter c)
    {
        return getIncrement(c.longValue());
    }

    /**
     * When the count has wrapped, 2^32 is added; from 0xFFFFFFFE to 5 gives 5 + 0x100000000 -
     * 0xFFFFFFFE = 7.
     */
    public long getIncrement(long lastValue)
    {
        long valueNow = longValue();

        long diff = valueNow - lastValue;

        // 32-bit counter wrapped around
        if( diff < 0 )
            diff = valueNow + 0x100000000L - lastValue;
        return diff;
    }
}
