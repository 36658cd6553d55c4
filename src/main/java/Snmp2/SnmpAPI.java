/*
 * Background thread that drives every SNMP session in sessionList. Each pass calls
 * monitorRequests() on each session, then sleeps MONITOR_SLEEP ms. It also acts as a default
 * SnmpClient, matching community strings exactly and declining callbacks, and it generates request
 * IDs. The rest of the class holds protocol constants shared across the package: ports, version
 * numbers, PDU tag bytes, error-status codes, generic trap numbers, ASN.1 type tags and access
 * values.
 */
package Snmp2;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Random;
import java.util.Vector;

/**
 *
 *	Thread that periodically monitors all sessions in sessionList.
 *
 **/
public class SnmpAPI extends Thread implements SnmpClient, Serializable
{
    public Vector sessionList = new Vector();
	public Vector modules     = new Vector();
	public boolean DEBUG      = false;
	public SnmpClient client;
	int ReqID;
    int MONITOR_SLEEP = 500 ;  // milli seconds

	/**
	 * If no client was set, the API handles callbacks itself. A first request ID is generated
	 * before the loop starts.
	 */
	public void run()
	{
		if( client == null )
			client = this;
		genReqID();

		while( true )
		{
			for( Enumeration e = sessionList.elements() ; e.hasMoreElements(); )
			{
            	try
				{
					// nextElement throws NoSuchElementException if the list shrinks between
					// hasMoreElements and this call; the catch skips that element and the pass
					// continues.
					SnmpSession session =(SnmpSession)e.nextElement();
					session.monitorRequests();
                }
     			catch(NoSuchElementException no)
				{}
			}
			try { Thread.sleep(MONITOR_SLEEP); } catch(java.lang.InterruptedException in){}
		}
	}
    Random rand = new Random();

	/**
	 * Makes a random non-negative ID. A negative draw is negated, and a draw above 0x3fffffff is
	 * reduced by 0x3fffffff; for example, -5 gives 5 and 0x50000000 gives 0x10000001. The result
	 * is also stored in ReqID.
	 */
	public int genReqID()
	{
	  	ReqID = rand.nextInt();
    	if( ReqID < 0 )
			ReqID = -ReqID;
      	if( ReqID > 0x3fffffff )
	   		ReqID -= 0x3fffffff;
	  	return ReqID;
	}

	/**
	 * Returns the sessions whose checkResponses() reports at least one entry, in sessionList
	 * order.
	 */
	public Vector checkResponses()
	{
	Vector v = new Vector();

		for( Enumeration e= sessionList.elements() ; e.hasMoreElements() ; )
		{
			SnmpSession s = (SnmpSession)e.nextElement();
			if( s.checkResponses().length > 0 )
				v.addElement( s );
		}
		return v;
	}

	/**
	 * Returns the sessions whose timeouts collection is not empty.
	 */
	public Vector checkTimeouts()
	{
	Vector v = new Vector();

		for( Enumeration e= sessionList.elements() ; e.hasMoreElements() ; )
		{
			SnmpSession s = (SnmpSession)e.nextElement();
			if( s.timeouts.size() > 0 )
				v.addElement( s );
		}
		return v;
	}

    /**
     * Accepts the PDU only when its community equals the given one exactly, including case.
     */
    public boolean authenticate(SnmpPDU pdu, String community)
    {
        if( community.equals(pdu.community) )
            return true;
        return false;
    }

    public boolean callback(SnmpSession session, SnmpPDU pdu, int reqid)
    {
        return false;
    }

    public void debugPrint(String s)
    {
        System.out.println(s);
    }

    /**
     * 161 and 162 are the standard SNMP request and trap ports.
     */
    public int SNMP_PORT = 161;
    public int SNMP_PORT_IPX = 0x900F;
    public int SNMP_TRAP_PORT = 162;
    public int SNMP_TRAP_PORT_IPX = 0x9010;

	static int SNMP_MAX_LEN       = 484;
    public static int SNMP_VERSION_1  = 0;
    public static int SNMP_VERSION_2C = 1;
    public static int SNMP_VERSION_2  = 2;

    /**
     * The PDU type tags are BER context-specific constructed tags, 0xa0 through 0xa8. The
     * error-status codes are part of the same declaration.
     */
    public static final byte GET_REQ_MSG = (byte)0xa0,
							 GETNEXT_REQ_MSG = (byte)0xa1,
							 GET_RSP_MSG = (byte)0xa2,
							 SET_REQ_MSG = (byte)0xa3,
							 TRP_REQ_MSG = (byte)0xa4,
							 GETBULK_REQ_MSG = (byte)0xa5,
							 INFORM_REQ_MSG  = (byte)0xa6,
							 TRP2_REQ_MSG    = (byte)0xa7,
							 REPORT_MSG      = (byte)0xa8,

                             SNMP_ERR_NOERROR          =0,
                             SNMP_ERR_TOOBIG           =1,
                             SNMP_ERR_NOSUCHNAME       =2,
                             SNMP_ERR_BADVALUE         =3,
                             SNMP_ERR_READONLY         =4,
                             SNMP_ERR_GENERR           =5,
                             SNMP_ERR_NOACCESS         =6,
                             SNMP_ERR_WRONGTYPE        =7,
                             SNMP_ERR_WRONGLENGTH      =8,
                             SNMP_ERR_WRONGENCODING    =9,
                             SNMP_ERR_WRONGVALUE       =10,
                             SNMP_ERR_NOCREATION       =11,
                             SNMP_ERR_INCONSISTENTVALUE=12,
                             SNMP_ERR_RESOURCEUNAVAILABLE=13,
                             SNMP_ERR_COMMITFAILED     =14,
                             SNMP_ERR_UNDOFAILED       =15,
                             SNMP_ERR_AUTHORIZATIONERROR=16,
                             SNMP_ERR_NOTWRITABLE      =17,
                             SNMP_ERR_INCONSISTENTNAME =18;

    static final byte SNMP_TRAP_COLDSTART=0,
                SNMP_TRAP_WARMSTART=1,
                SNMP_TRAP_LINKDOWN=2,
                SNMP_TRAP_LINKUP=3,
                SNMP_TRAP_AUTHFAIL=4,
                SNMP_TRAP_EGPNEIGHBORLOSS=5,
                SNMP_TRAP_ENTERPRISESPECIFIC=6;

    /**
     * Tags 2 to 6 are ASN.1 universal tags and those from 64 are application tags. GAUGE and
     * UNSIGNED32 share 66, so a 66 alone cannot tell them apart.
     */
    public static final byte INTEGER=2,
                         STRING=4,
                         BITSTRING=3,
                         OBJID=6,
                         NULLOBJ=5,
                         IPADDRESS=(byte)64,
                         COUNTER=(byte)65,
                         GAUGE=(byte)66,
                         UNSIGNED32=(byte)66,
                         TIMETICKS=(byte)67,
                         OPAQUE=(byte)68,
                         NSAP=(byte)69,
                         COUNTER64=(byte)70,
                         UINTEGER32=(byte)71,
                         NOSUCHOBJECTEXP=(byte)0x80,  // for v2c and 3
                         NOSUCHINSTANCEEXP=(byte)0x81,
                         ENDOFMIBVIEWEXP=(byte)0x82;

    static int SNMP_DEFAULT_COMMUNITY_LEN = 0;

    static int SNMP_DEFAULT_RETRIES = -1;
    static int SNMP_DEFAULT_TIMEOUT = -1;
    static int SNMP_DEFAULT_REMPORT = 0;
    static int SNMP_DEFAULT_REQID = 0;
    static int SNMP_DEFAULT_ERRSTAT = -1;
    static int SNMP_DEFAULT_ERRINDEX = -1;
    static int SNMP_DEFAULT_ADDRESS = 0;
    static String SNMP_DEFAULT_PEERNAME = null;
    static int SNMP_DEFAULT_ENTERPRISE_LENGTH = 0;
    static int SNMP_DEFAULT_TIME = 0;
    static int SID_MAX_LEN = 64;
    static int MAX_NAME_LEN = 64;

	// ACCESS BITS
    public static final int RONLY       = 0xAAAA,
                            WONLY       = 0xAAAB,
                            RWRITE      = 0xAABA,
                            NOACCESS    = 0x0000,
                            RCREATE     = 0xAABC,
							ACCESSFORNOTIFY= 0x0001;  //special for custom notification

	public static String Standard_Prefix=".1.3.6.1.2.1.";
}
