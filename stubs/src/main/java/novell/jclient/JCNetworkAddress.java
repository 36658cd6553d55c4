/* Stands in for the NetWare client for Java (novell.jclient), the native directory client: this one talks LDAP to the directory stand-in through the namespace of com.novell.admin.ns.nds.jndi. */
package novell.jclient;

/** A network address: type (1 IP, 8 UDP, 9 TCP, ...) and its octets. */
public class JCNetworkAddress
{
    private int type;
    private byte[] address;

    public JCNetworkAddress(int type, byte[] address)
    {
        this.type = type;
        this.address = address;
    }

    public int getType()
    {
        return type;
    }

    public byte[] getAddress()
    {
        return address;
    }
}
