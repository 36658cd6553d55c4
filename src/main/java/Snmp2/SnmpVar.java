/*
 * Base type for SNMP values; encode writes a value into buff before index space and returns the
 * new start index.
 */
package Snmp2;

import java.io.Serializable;

public abstract class SnmpVar implements Serializable
{
    public byte Type;
    protected byte varbindErrorVal;

    public abstract Object toValue();
    public abstract byte [] toBytes();
    public abstract String toString();
    public abstract String toTagString();
    abstract int encode(byte buff [], int space) throws ArrayIndexOutOfBoundsException;
}
