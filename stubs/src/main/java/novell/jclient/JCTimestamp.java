/* Stands in for the NetWare client for Java (novell.jclient), the native directory client: this one talks LDAP to the directory stand-in through the namespace of com.novell.admin.ns.nds.jndi. */
package novell.jclient;

/** A directory time stamp: seconds, replica number, event. */
public class JCTimestamp
{
    private long seconds;
    private int replica;
    private int event;

    public JCTimestamp()
    {
    }

    public JCTimestamp(long seconds, int replica, int event)
    {
        this.seconds = seconds;
        this.replica = replica;
        this.event = event;
    }

    public long getSeconds()
    {
        return seconds;
    }

    public int getReplica()
    {
        return replica;
    }

    public int getEvent()
    {
        return event;
    }
}
