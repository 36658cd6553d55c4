/*
 * Hooks a client supplies: a community check, a response callback and debug output.
 */
package Snmp2;

public interface SnmpClient
{
    public abstract boolean authenticate(SnmpPDU pdu,String community);

    public abstract boolean callback(SnmpSession session,SnmpPDU pdu,int reqid);

    public abstract void debugPrint(String s);
}
