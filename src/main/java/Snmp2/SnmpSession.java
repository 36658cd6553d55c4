/*
 * Sends SNMP PDUs over a UDP or IPX datagram socket, or through a SASClient relay when one
 * connects, and matches incoming packets to outstanding requests. open binds the socket and starts
 * this thread, whose receiver loop reads datagrams, removes the matching request from requestList
 * and passes the PDU to processPacket for decoding, community checks and delivery to a callback or
 * to responseList. send fills defaults, encodes, queues requests that expect a reply and
 * transmits; monitorRequests resends expired requests and records final timeouts in the bounded
 * timeouts list. Caller threads and the receiver share these lists, guarded by the synchronized
 * enQ and deQ, whose notifyAll wakes the wait in checkSyncResponse.
 */
package Snmp2;

import com.novell.net.IpxAddress;
import com.novell.net.IpxDatagramPacket;
import com.novell.net.IpxDatagramSocket;

import java.applet.Applet;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Extends Thread so that start() runs receiver() on its own thread; each session owns one socket
 * and one receiver.
 */
public class SnmpSession extends Thread
{

/**
 * Copied into every outgoing PDU by send.
 */
public int version = SnmpAPI.SNMP_VERSION_1;
/**
 * When true, callbacks and received packets go to a lazily created SnmpCallback thread instead of
 * being handled on the receiver thread.
 */
public boolean CALLBACK_THREAD = false;
/**
 * Compared with IPX to choose sockets and addresses, so any other value takes the IP paths in open
 * and send; receiver checks IP explicitly when setting the timeout and queuing to the callback
 * thread.
 */
public int protocol;
public final static int IP = 0;
public final static int IPX = 1;
/**
 * Used by send for PDUs with no community and by processPacket as the expected community for
 * non-write packets.
 */
public String community = "public"; // default community string
/**
 * Default of 0; send copies it into a PDU only when that PDU's own retries is 0.
 */
public int retries;
public int timeout = 5000; // timeout in ms 
/**
 * Default target host for PDUs that carry neither an address nor a remoteHost.
 */
public String peername;
/**
 * 0 means unset; send replaces it with a per-protocol default and keeps that value for later
 * sends.
 */
public int remote_port;
/**
 * 0 lets the system choose a port; open writes the bound port back here.
 */
public int local_port;
/**
 * Set by the receiver thread just before its first blocking receive; open() polls it.
 */
private boolean	receiverStrt = false;
/**
 * Static, so it is shared by all sessions; open(Applet) raises it after each failed bind on the
 * scripting-host branch.
 */
public static int startLocalPort = 6000;
public int encodeBufferSize = 1000;
public SASClient sasclient;
public SnmpClient client;
public String[] local_addrs;
/**
 * Cache for peername lookups in send; compared by reference, so a different String object with the
 * same text causes a fresh lookup.
 */
private String	cachedPeername;
private InetAddress	cachedIpAddress;
private IpxAddress cachedIpxAddress;
/**
 * Size of the single receive buffer allocated when receiver starts, so changes after open have no
 * effect on the running receiver.
 */
protected int maxDatagramReceiveBuffer = 8000;
/**
 * Receive timeout in ms given to setSoTimeout; left at 0 it means receive blocks without timing
 * out.
 */
int socketTimeout;
/**
 * Sleep in ms between receive attempts after a receive timeout.
 */
int socketDelay;


/**
 * When set, used instead of community to check set requests and responses to set requests.
 */
public String writeCommunity;

/**
 * Spins in 10 ms sleeps until the API has a client, so it blocks indefinitely if none is ever set.
 */
public SnmpSession(SnmpAPI api)
{
	API = api;
	while (API.client == null)
		try { Thread.sleep(10); }
		catch (Exception e) {}
}

/**
 * Thread body: registers the session with the API, then runs the receiver loop until it exits.
 */
public void run()
{
	API.sessionList.addElement(this);
	receiver();	
}

/**
 * Only sizes above 8000 are taken; smaller ones leave the buffer size unchanged.
 */
public void setPacketBufferSize(int size) {
if (size > 8000)
  maxDatagramReceiveBuffer = size;
}

/**
 * Non-positive arguments are ignored, keeping the previous values.
 */
public void setSocketParms(int SocketTimeout, int SocketDelay) {
if (SocketTimeout > 0) socketTimeout = SocketTimeout;
if (SocketDelay > 0) socketDelay = SocketDelay;
}

/*------------------------ ----- -- - -------
	Opens socket, starts this session's receiver thread	
        from Snmp2.SnmpSession.
	open() must be called before I/O can start	
------------------------ ----- -- - ------- */

public void open() throws SnmpException
{
	try
		{
		// With no port given, an ephemeral socket is bound and its actual port recorded so the
		// relay or callers can see it.
		if (local_port == 0)
			{
			if (protocol == IPX)
				{
		  		ipxSock = new IpxDatagramSocket();
		  		local_port = ipxSock.getLocalPort();
				}
			else	
				{
		  		sock = new DatagramSocket();
		  		local_port = sock.getLocalPort();
				}
			}
		else	
			{
			if (protocol == IPX)
			  ipxSock = new IpxDatagramSocket(local_port);
			else
			  sock = new DatagramSocket(local_port);
			}
		}
	catch(SocketException e) 
		{ 
		// Debug output goes to the session's own client when set, otherwise to the API's client.
		if (API.DEBUG)
			if (client == null)
				API.client.debugPrint(e.toString());
			else
				client.debugPrint(e.toString());
		throw new SnmpException(e.toString());
		}
	
	// Starts receiver() on this thread; the loop below then polls every 10 ms until the receiver
	// has reached its receive call.
	start();
	while(receiverStrt != true)
		{
		try { Thread.sleep(10); }
		catch (Exception e) {}
		}
}

/**
 * Tries a SASClient relay to the applet's host first; only when that fails or stays unconnected
 * does it bind a local socket as open() does, and unlike open() it does not wait for receiverStrt.
 */
public void open(Applet asnmp) throws SnmpException
{
	try
		{
		sasclient = new SASClient(asnmp, API.DEBUG);	// try to establish connection
		}
	catch(SnmpException e)
		{
		// A relay that cannot be created is treated the same as one that did not connect.
		sasclient = null; 
		}

	if ((sasclient != null) && (sasclient.connected == true))
		{
		System.err.println("Connected to remote socket on applet host.");
		// The relay's remote socket uses local_port, which may still be 0 here.
		sasclient.open(local_port);	// open remote socket, start receiver
		start();	// start our local receiver
		return; 
		}

	sasclient = null; 	// just to be safe

	// If the ActiveX Scripting Host branch fails to bind, startLocalPort is raised by one and the
	// bind is tried again. Only that branch binds to startLocalPort, so every other branch throws
	// instead.
	while (true)
		{
		try
			{
			if (local_port == 0)
				{
				if (protocol == IPX)
					{
			  		ipxSock = new IpxDatagramSocket();
			  		local_port = ipxSock.getLocalPort();
					}
				else if (System.getProperty("browser","") .equals("ActiveX Scripting Host")) 
					{
					sock = new DatagramSocket(startLocalPort);
					local_port = sock.getLocalPort();
					break;
					}
				else
					{
			  		sock = new DatagramSocket();
			  		local_port = sock.getLocalPort();
					break;
					}
				}
			else	
				{
				if (protocol == IPX)
				  ipxSock = new IpxDatagramSocket(local_port);
				else
				  sock = new DatagramSocket(local_port);
				}
			break;
			}
		catch(SocketException e) 
			{ 
			if (API.DEBUG)
				if (client == null)
					API.client.debugPrint(e.toString());
				else
					client.debugPrint(e.toString());
			if ((local_port != 0) || (protocol == IPX) || !System.getProperty("browser","").equals("ActiveX Scripting Host"))
				throw new SnmpException(e.toString());
			// Example: if port 6000 is busy, the next pass tries 6001, and so on until a bind
			// succeeds.
			startLocalPort++;
			}
		}
			
	// Clears the flag close() sets, which the receiver checks before exiting.
	closeSocket = false;
	start();
}

/**
 * Set by close(); receiver exits when it sees this after a receive timeout or receive error.
 */
boolean closeSocket = false;
/**
 * Supplies sessionList, request ids, the DEBUG flag and the fallback client.
 */
private SnmpAPI API;

private DatagramSocket sock;
private IpxDatagramSocket ipxSock;

private InetAddress address;
private IpxAddress  ipxAddress;

/**
 * On the local path the flag is set before the socket closes, so the receive that the close makes
 * fail ends the receiver loop instead of retrying.
 */
public void close()
{
	API.sessionList.removeElement(this);
	if (sasclient != null)
		{
		// Thread.stop on this session's thread, since the relay receiver has no closing flag.
		stop();
		sasclient.close();
		}
	else
		{
		closeSocket = true;
		if (protocol == IPX)
	  		ipxSock.close();
		else
	  		sock.close();
		if (API.DEBUG) 
			{
			if (client == null)
				API.client.debugPrint("Closed socket and stopping SnmpSession Receiver.");
			else
				client.debugPrint("Closed socket and stopping SnmpSession Receiver.");
			} 
		
		// The callback thread is stopped and discarded; a later CALLBACK_THREAD delivery would
		// create a new one.
		if (snmpcallback != null) 
			{
			snmpcallback.stop();
			snmpcallback = null;
			}
		}
}

/*------------------------ ----- -- - --------
	Sends this packet to the appropriate agent
-------------------------------- -- ----------- */
public int send(SnmpPDU pdu) throws SnmpException
{
	pdu.version = version;

	// -94: response PDU, keeps its request id
	if ((pdu.command != SnmpAPI.GET_RSP_MSG) && (pdu.reqid == 0))
		pdu.reqid = API.genReqID();

	// Address resolution happens only when the PDU lacks an address for the session's protocol.
	if (((protocol == IPX) && (pdu.ipxAddress == null)) || ((protocol != IPX) && (pdu.address == null)))
		{
		if ((pdu.remoteHost == null) && (peername == null))
			throw new SnmpException("No remote IP address specified."); 

		// Local sockets need a resolved address; the relay is given the host name string instead.
		if (sasclient == null) 
			{
			try	
				{
				if (pdu.remoteHost == null)
					{
					pdu.remoteHost = peername;
					if (protocol == IPX)
						{
						if (cachedPeername != peername)
							cachedIpxAddress = IpxAddress.getByName(peername);
						pdu.ipxAddress = cachedIpxAddress;	
						}
					else
						{					
						if (cachedPeername != peername) 
							cachedIpAddress = InetAddress.getByName(peername);
						pdu.address = cachedIpAddress;
						}
	 				cachedPeername = peername;
					}
				else
					{	
					// A per-PDU host is resolved on every send and never cached.
					if (protocol == IPX)
						pdu.ipxAddress = IpxAddress.getByName(pdu.remoteHost);
					else
						pdu.address = InetAddress.getByName(pdu.remoteHost); 
					}
				}
			catch (UnknownHostException e) { throw new SnmpException("Session Remote Host Unknown."); }
			catch (SecurityException e) { throw new SnmpException("Security Exception connecting to remote host"); }
			}
		else
			{
			if (pdu.remoteHost == null)
				pdu.remoteHost = peername;	// base address -- applet host
			}
		}
	else
		{
		// A PDU with an address but sent through the relay gets its textual host from the address
		// bytes.
		if (sasclient != null) pdu.remoteHost = SnmpIpAddress.netbToString(pdu.address.getAddress());
		}

	// Session defaults fill only what the PDU leaves unset.
	if (pdu.community == null) pdu.community = community;
	if ((pdu.writeCommunity == null) && (writeCommunity != null)) pdu.writeCommunity = writeCommunity;

	/*
		pdu.address is set -- remote_port ignored unless pdu.remotePort is unset
	*/
	
	if (protocol == IPX)
		{
		// IPX default port when none was configured.
		if (remote_port == 0) remote_port = 36879;
		}
	else if (remote_port == 0) remote_port = API.SNMP_PORT;
	// Zero counts as unset, so with session retries 2 a PDU with retries 0 is sent with 2.
	if (pdu.remotePort == 0) pdu.remotePort = remote_port;
	if (pdu.timeout == 0) pdu.timeout  = timeout;
	if (pdu.retries == 0) pdu.retries  = retries;
	
	// Already encoded data is reused unless alwaysEncode is set, so field changes on a resent PDU
	// need alwaysEncode to take effect.
	if ((pdu.alwaysEncode == true) || (pdu.data == null))
		if (pdu.encode(encodeBufferSize) == false)
			{
			if (API.DEBUG)
			    System.err.println("Unable to encode PDU.");
			throw new SnmpException("Unable to encode PDU.");
			}

	if (API.DEBUG) 
		{
		if (client == null)
			API.client.debugPrint("Sent Type:" + pdu.command + " Request ID:" 
				+ pdu.reqid + " to " + pdu.address + "  : " + pdu.remotePort + 
				"\nDATA\n" + printOctets(pdu.data, pdu.data.length));
		else
			client.debugPrint("Sent Type:" + pdu.command + " Request ID:" 
				+ pdu.reqid + " to " + pdu.address + "  : " + pdu.remotePort + 
				"\nDATA\n" + printOctets(pdu.data, pdu.data.length));
		} 
	
	// requests that expect a response: get, getnext, set, getbulk
	if ((pdu.command == SnmpAPI.GET_REQ_MSG) || (pdu.command == SnmpAPI.GETNEXT_REQ_MSG) || (pdu.command == SnmpAPI.SET_REQ_MSG) || (pdu.command == SnmpAPI.GETBULK_REQ_MSG))
		{
		// The request is queued before transmission so that a fast reply finds it in requestList.
		// Example: timeout 5000 sent at T gives time_expires T+5000. With cloneFlag a copy is
		// queued, so later caller changes to pdu do not touch it.
		SnmpPDU npdu = null;
		pdu.time_sent = System.currentTimeMillis();
		pdu.time_expires = pdu.time_sent + pdu.timeout;
		if (pdu.cloneFlag == false) npdu = pdu;
		else npdu = pdu.copy();
		if (npdu == null) throw new SnmpException("Cannot clone PDU");  
		enQ(requestList, npdu);
		if (API.DEBUG)
			if (client == null)
				API.client.debugPrint("Placed PDU in request queue.");
			else
				client.debugPrint("Placed PDU in request queue.");
		}

	try
		{
		// An IO error here throws, but the request already queued stays in requestList.
		if (sasclient != null) 
			sasclient.send(pdu.remoteHost, pdu.remotePort, pdu.data);
		else
			{
			if(protocol == IPX)
				ipxSock.send(new IpxDatagramPacket(pdu.data, pdu.data.length, pdu.ipxAddress, pdu.remotePort));
			else
				sock.send(new DatagramPacket(pdu.data, pdu.data.length, pdu.address, pdu.remotePort));
			}
		}
	catch (IOException e) { throw new SnmpException("IO error sending PDU."); }

	// The request id is what receive, checkResponses and callbacks use to match the reply.
	return (pdu.reqid);
}

/*------------------------ ----- -- - --------
	Sends this packet to the appropriate agent and waits for the response
-------------------------------- -- ----------- */
public SnmpPDU syncSend(SnmpPDU pdu) throws SnmpException
{

// Overall deadline for waiting. Example: timeout 5000, retries 2 gives 5000*4=20000, then the loop
// adds 10000 and 20000, so 50000 ms, and the wait below allows one more second.
int sretries = pdu.retries == 0 ? this.retries : pdu.retries;
long stimeout = pdu.timeout  == 0 ? this.timeout  : pdu.timeout;
long time_expires = System.currentTimeMillis() + (stimeout*(sretries + 2));
//To take care of network delays
for(int i = 1; i <= sretries; i++)
	{
	stimeout = stimeout + stimeout;  
	time_expires = time_expires + stimeout;
	}
send(pdu);
	// Each pass blocks up to one second in checkSyncResponse; -1 comes only from a timeout
	// recorded by monitorRequests, otherwise the loop ends at the deadline and null is returned.
	do
	 {
	 int ret = checkSyncResponse(pdu.reqid);    
	 if(ret == -1)
	    break;
	 else if(ret > 0)
	    return deQ(responseList, pdu.reqid);
	 else
	    continue;
	 }while(System.currentTimeMillis() <= (time_expires + 1000));
//Timed out
return null;
}

/**
 * Synchronized so that wait(1000) releases the session lock and enQ's notifyAll can wake it early
 * when a response is queued.
 */
synchronized int checkSyncResponse(int reqid) throws SnmpException
{
//1: response arrived, -1: request timed out, 0: still waiting
int[] resp = checkResponses();
if(resp != null)
	for(int i = 0;i < resp.length; i++)
        	{
	        if(reqid == resp[i])
        	   return 1;
		}

// checkTimeout removes the id, so a given timeout is reported once.
if(checkTimeout(reqid))
	return -1;
try{
	wait(1000);
	}   
catch(InterruptedException e){};
return 0;
}

/**
 * The OID string is checked before anything is sent; a null result means the request timed out.
 */
public SnmpVar get(String oidString) throws SnmpException
{
	SnmpOID oid = new SnmpOID(oidString, API);
	if (oid.toValue() == null)
		throw new SnmpException("Invalid OID String: " + oidString); 				
	return(snmpRequest((byte) -96, oid, null));
}

/**
 * The OID is passed on without the toValue check.
 */
public SnmpVar get(SnmpOID oid) throws SnmpException
{
	return(snmpRequest((byte) -96, oid, null));
}

public SnmpVar getnext(String oidString) throws SnmpException
{
	SnmpOID oid = new SnmpOID(oidString, API);
	if (oid.toValue() == null)
		throw new SnmpException("Invalid OID String: " + oidString); 				
	return(snmpRequest((byte) -95, oid, null));
}

public SnmpVar getnext(SnmpOID oid) throws SnmpException
{
	return(snmpRequest((byte) -95, oid, null));
}

/**
 * The value string can only be converted through the OID's MIB node syntax, so an unknown or
 * non-leaf OID is refused before sending.
 */
public SnmpVar set(String oidString, String setString) throws SnmpException
{
	SnmpOID oid = new SnmpOID(oidString, API);
	if (oid.toValue() == null)
		throw new SnmpException("Invalid OID String: " + oidString); 				
	if (oid.node == null)
		throw new SnmpException("No MIB node for OID. Cannot convert set value string to SnmpVar"); 				
	if (oid.node.syntax == null)
		throw new SnmpException("Not leaf node. Cannot perform set operation"); 				
	
	SnmpVar var = oid.node.syntax.createVariable(setString);
	return(snmpRequest((byte) -93, oid, var));
}

public SnmpVar set(SnmpOID oid, SnmpVar var) throws SnmpException
{
	return(snmpRequest((byte) -93, oid, var));
}

/**
 * Builds a one-varbind PDU, a value for set and a null value otherwise, and sends it
 * synchronously. The response's version decides how errors are read: version 1 uses errstat only,
 * version 2c also the first varbind's error index; other versions print a message and return null.
 */
SnmpVar snmpRequest(byte request, SnmpOID oid, SnmpVar setValue) throws SnmpException
{
	SnmpPDU pdu = new SnmpPDU(API);
	pdu.command = request;
	if (request == SnmpAPI.SET_REQ_MSG) 
		{
		SnmpVarBind varbind = new SnmpVarBind();
		varbind.oid = oid;
		varbind.variable = setValue;
		pdu.variables.addElement(varbind);
		}
	else 
		pdu.addNull(oid);
	pdu = syncSend(pdu);
	if (pdu == null) return null;
	if (pdu.version == API.SNMP_VERSION_1)
		{
		if(pdu.errstat != 0)
			throw new SnmpException(SnmpException.exceptionString((byte)pdu.errstat));
		else
			{
			// A response with no varbinds gives null rather than an exception.
			try { return ((SnmpVarBind)pdu.variables.firstElement()).variable; }
			catch (NoSuchElementException e) { return null; }
			}
		}
	else if (pdu.version == API.SNMP_VERSION_2C)
		{
		int error = 0;
		if(pdu.errstat != 0)
			throw new SnmpException(SnmpException.exceptionString((byte)pdu.errstat));
		else
			{
			SnmpVarBind varbind = (SnmpVarBind)pdu.variables.firstElement();
			if((error = varbind.varbindErrindex) != 0)
				throw new SnmpException(SnmpException.exceptionString((byte)error));
			else
			   return varbind.variable;
			}
		}
	else
		{
		System.err.println("Invalid Version Number");
		return null; 	
		}
	
}

/**
 * Yields so the receiver may run, then removes the matching response; it returns null if none is
 * queued, and reqid 0 takes the oldest.
 */
public SnmpPDU receive(int reqid)
{
	Thread.yield();
	return deQ(responseList, reqid);  
}

/**
 * Removes the first matching id, so each recorded timeout answers true once.
 */
public boolean checkTimeout(int reqid)
	{
	Enumeration e = timeouts.elements();
	while (e.hasMoreElements())
		{
		Integer failID = (Integer)(e.nextElement());
		if (reqid == failID.intValue()) 
			{
			timeouts.removeElement(failID);
			return true;
			}
		}
	return false;
	}

/**
 * Returns the ids of all queued responses in queue order, or null instead of an empty array.
 */
public synchronized int[] checkResponses()
{
	int j = responseList.size();
	if (j == 0) return null;
	int[] res = new int[j];
	for (int i=0; i < res.length; i++)
		res[i] = ((SnmpPDU)responseList.elementAt(i)).reqid;
	return res;
}

/**
 * notifyAll wakes any thread waiting on this session, such as checkSyncResponse.
 */
synchronized void enQ(Vector v, SnmpPDU pdu)
	{
	v.addElement(pdu);
	notifyAll();
	}	

/**
 * A reqid of 0 matches the first element; the method returns right after the removal.
 */
synchronized SnmpPDU deQ(Vector v, int reqid)
	{
	if (v == null) return null;

	Enumeration e = v.elements();
	while (e.hasMoreElements())
		{
		SnmpPDU pdu = (SnmpPDU)(e.nextElement());
		if ((reqid == 0) || (pdu.reqid == reqid))
			{
			v.removeElement(pdu);
			notifyAll();
			return pdu;
			}
		}
	return null;
	}

/**
 * For each request past time_expires: with no retries left it is removed, reported to the callback
 * with a null PDU and its id recorded in timeouts; otherwise it is resent with a doubled window.
 * Finally responseList is trimmed to RESP_QUEUE_SIZE.
 */
synchronized void monitorRequests() 
	{
	Enumeration e = requestList.elements();
	while (e.hasMoreElements())
		{
		SnmpPDU pdu	= (SnmpPDU) e.nextElement();
		if (System.currentTimeMillis() <= pdu.time_expires)
			continue;
		if (pdu.retries <= 0)	// no more retries
			{
			deQ(requestList, pdu.reqid);
			if (client == null)
				{
				// No timeout callback is made when the API's client is absent or is an SnmpAPI.
				if ((API.client != null) && !(API.client instanceof SnmpAPI))
					if (CALLBACK_THREAD != true)
						API.client.callback(this, null, pdu.reqid);	
					else
						{
						if (snmpcallback == null)
							{
							snmpcallback = new SnmpCallback(protocol);
							snmpcallback.start();
							}
	  					snmpcallback.enQ(API.client, this, null, pdu.reqid);			
						}
				}
			else
				{
				if (CALLBACK_THREAD != true)
						client.callback(this, null, pdu.reqid);	
				else
					{
					if (snmpcallback == null)
						{
						snmpcallback = new SnmpCallback(protocol);
						snmpcallback.start();
						}
	  				snmpcallback.enQ(client, this, null, pdu.reqid);			
					}
				}
			
			// timeouts stays bounded: with 50 entries the oldest is dropped before the new id is
			// added.
			if (timeouts.size() >= TIMEOUT_QUEUE_SIZE)
				timeouts.removeElementAt(0);
			timeouts.addElement(new Integer(pdu.reqid));
			if (API.DEBUG)
				{
				String remhst = pdu.remoteHost;
				if (remhst == null)
					remhst = pdu.address.toString();
			
				if (client == null)
					API.client.debugPrint("Timed out: no more retries to " 
						+ remhst + "  : " + pdu.remotePort + "  ReqID: "  + pdu.reqid);
				else
					client.debugPrint("Timed out: no more retries to " 
						+ remhst + "  : " + pdu.remotePort + "  ReqID: "  + pdu.reqid);
				}
			continue;
			}
		// Retries are counted down on the queued PDU itself, which is the caller's object when
		// cloneFlag is false.
		pdu.retries--;
		try 
			{ 
			if (sasclient != null)
				sasclient.send(pdu.remoteHost, pdu.remotePort, pdu.data);
			else
				{
				if(protocol == IPX)
					ipxSock.send(new IpxDatagramPacket(pdu.data, pdu.data.length, pdu.ipxAddress, pdu.remotePort));
				else
					sock.send(new DatagramPacket(pdu.data, pdu.data.length, pdu.address, pdu.remotePort));
				}
			}
		catch(IOException x) 
			{ 
			if (sasclient != null)
				    System.err.println("IO error resending to " 
					    + pdu.remoteHost + "  : " + Integer.toString(pdu.remotePort));
			else
				    System.err.println("IO error resending to " 
					    + pdu.address.toString() + "  : " + Integer.toString(pdu.remotePort));
			}
		if (API.DEBUG)
			if (client == null)				
				API.client.debugPrint("Timed out: Resent to " 
					+ pdu.address.toString() + "  : " + pdu.remotePort + "  ReqID: " + pdu.reqid);
			else
				client.debugPrint("Timed out: Resent to " 
					+ pdu.address.toString() + "  : " + pdu.remotePort + "  ReqID: " + pdu.reqid);
		// The window doubles on each resend. Example: sent at 0, expiring at 5000, resent at 5200
		// gives time_expires 15200.
		long j = (pdu.time_expires - pdu.time_sent);
		pdu.time_sent = System.currentTimeMillis();
		pdu.time_expires = pdu.time_sent + (2 * j);
		}	
	// rnum is zero or negative when under the limit; with 103 responses and a limit of 100 the
	// three oldest are dropped and their ids recorded as timeouts.
	int rnum = responseList.size() - RESP_QUEUE_SIZE;
	for (int i=0; i < rnum; i++)
		{
		SnmpPDU pdu = deQ(responseList, 0);	// bump first one
		if (timeouts.size() >= TIMEOUT_QUEUE_SIZE)
			timeouts.removeElementAt(0);
		timeouts.addElement(new Integer(pdu.reqid));
		if (API.DEBUG)
			if (client == null)
			API.client.debugPrint("Resp Queue full: bumped reqid " + pdu.reqid);
			else	
			client.debugPrint("Resp Queue full: bumped reqid " + pdu.reqid);
		}
	}

/**
 * Requests awaiting a response, as queued by send.
 */
Vector	requestList = new Vector();
/**
 * Received PDUs not consumed by a callback, waiting for receive or syncSend.
 */
Vector	responseList = new Vector();
/**
 * Ids of requests that ran out of retries or whose responses were bumped, polled through
 * checkTimeout.
 */
Vector	timeouts = new Vector();
int		reqListBegin;
int		respListBegin;
int		timeoutListBegin;
int		RESP_QUEUE_SIZE = 100;
int		TIMEOUT_QUEUE_SIZE = 50;
/**
 * Created on first use when CALLBACK_THREAD is true.
 */
SnmpCallback snmpcallback;

private void receiver()
	{
	if (API.DEBUG)
		{
		if (client == null)
		API.client.debugPrint("Starting Receiver on this session");
		else
		client.debugPrint("Starting Receiver on this session");
		}

	// One buffer is reused for every receive, so each message is copied out at its exact length
	// before the next receive.
	byte data[] = new byte[maxDatagramReceiveBuffer];

	try {
		if (protocol == IP && sock != null) sock.setSoTimeout(socketTimeout);
		if (protocol == IPX && ipxSock != null) ipxSock.setSoTimeout(socketTimeout);
	} catch (Exception e) {
		System.err.println ("Failed set timeout : " + e.getMessage());
	}
	while (true)
		{
		// Spins until a socket or relay exists.
		if ((sock == null) && (ipxSock == null) && (sasclient == null))
			{
			Thread.yield();
			continue;
			}
		IpxDatagramPacket ipxPacket = null;
		DatagramPacket packet = null;
		if (protocol == IPX)
			ipxPacket = new IpxDatagramPacket(data, maxDatagramReceiveBuffer);
		else
			packet = new DatagramPacket(data, maxDatagramReceiveBuffer);
		try	
			{
			if (sasclient == null)
				{
				// Signals open() that the receiver has reached its receive loop.
				receiverStrt = true;
				// Receive timeouts are retried after socketDelay ms; when closeSocket is set the
				// loop exits and the closing check below runs.
				while (true) 
					{
					try {
						if (protocol == IPX)
							ipxSock.receive(ipxPacket);
						else
						    sock.receive(packet);
						break;
					} 
					catch(InterruptedIOException e)
						{
						if (closeSocket == true) break;
						try {
							Thread.sleep(socketDelay);
						}
						catch (InterruptedException ex) {}
					}
				 } 
				}
			else
				sasclient.receive();
			}
		catch(IOException e)
			{
			// On the local socket a receive error exits only while closing and otherwise retries;
			// a relay error ends the receiver.
			if(sasclient == null)
				{	//To handle interrupted IO exception.
				if (closeSocket) break;  
				continue;
				}
			else //when socket is closed in the applet
 				{
				System.err.println("Receive error: Aborting session receiver");
				return;	
				}
			}
		catch(SnmpException e)
			{
			System.out.println("Receive error: Ignoring the Received message" +
						    " and starting receiver again");
			continue;
			}

		// A loop left after a timeout while closing closes the socket here as well.
		if (closeSocket)
			{
			if (protocol == IPX)
				ipxSock.close();
			else
			    sock.close();
			if (API.DEBUG)
				if (client == null)
		  			API.client.debugPrint("Closed socket and stopping SnmpSession Receiver.");
				else
		  			client.debugPrint("Closed socket and stopping SnmpSession Receiver.");
 			return;
			}
			
		SnmpPDU pdu = null;
		int packetLength = 0;
		try
			{
			if (sasclient != null)
				{
				pdu = new SnmpPDU(API, sasclient.data);
				pdu.time_received = System.currentTimeMillis(); 
				// Removing the match from requestList stops monitorRequests from resending it; a
				// reply to a set is flagged for the write-community check, and other PDU types
				// without a matching request are still processed.
				SnmpPDU req_pdu = deQ(requestList, pdu.reqid);
				if (req_pdu != null)	
					{
					pdu.time_sent = req_pdu.time_sent;
					if ((req_pdu.command == SnmpAPI.SET_REQ_MSG) && (writeCommunity != null))
						pdu.useWriteValidate = true;
					}
				else if (pdu.command == SnmpAPI.GET_RSP_MSG) continue;	// drop responses with no pending request
				// Source host and port come from the relay, not from a datagram.
				pdu.remoteHost = sasclient.remoteHost;
				pdu.remotePort = sasclient.port;
				packetLength = sasclient.data.length;
				}
			else if (protocol == IPX)
				{
				packetLength = ipxPacket.getLength();
				// Copies exactly the received bytes out of the shared buffer.
				byte[] message = new byte[packetLength];
				System.arraycopy(ipxPacket.getData(), 0, message, 0, packetLength); 
				pdu = new SnmpPDU(API, message);
				pdu.time_received = System.currentTimeMillis(); 
				SnmpPDU req_pdu = deQ(requestList, pdu.reqid);
				if (req_pdu != null)	
					{
					pdu.time_sent = req_pdu.time_sent;
					if ((req_pdu.command == SnmpAPI.SET_REQ_MSG) && (writeCommunity != null))
						pdu.useWriteValidate = true;
					}
				else if (pdu.command == SnmpAPI.GET_RSP_MSG) continue;	// drop responses with no pending request
				}
			else
				{
				packetLength = packet.getLength();
				byte[] message = new byte[packetLength];
				System.arraycopy(packet.getData(), 0, message, 0, packetLength); 
				pdu = new SnmpPDU(API, message);
				pdu.time_received = System.currentTimeMillis(); 
				SnmpPDU req_pdu = deQ(requestList, pdu.reqid);
				if (req_pdu != null)	
					{
					pdu.time_sent = req_pdu.time_sent;
					if ((req_pdu.command == SnmpAPI.SET_REQ_MSG) && (writeCommunity != null))
						pdu.useWriteValidate = true;
					}
				else if (pdu.command == SnmpAPI.GET_RSP_MSG) continue;	// drop responses with no pending request
				}
			// Without a callback thread the packet is handled on this receiver thread, so a slow
			// callback delays the next receive.
			if (CALLBACK_THREAD != true)
				{
				if (protocol == IPX)
					processPacket(ipxPacket, pdu);
				else
					processPacket(packet, pdu);
				}
			else
				{
				if (snmpcallback == null)
						{
						snmpcallback = new SnmpCallback(protocol);
						snmpcallback.start();
						}
				// A protocol other than IP or IPX queues nothing here.
				if(protocol == IPX)
					snmpcallback.enQ(ipxPacket, this, pdu);
				else if(protocol == IP)
					snmpcallback.enQ(packet, this, pdu);			
				}
			}	
		catch(SnmpException x) {System.err.println("Error decoding Packet: " + x);}
		}
	}

/**
 * Records the datagram's source, decodes, checks the community, then delivers to a callback or to
 * responseList.
 */
void processPacket(DatagramPacket packet, SnmpPDU pdu)
	{
	int packetLength = pdu.data.length;
	// Captured before decoding, so the callback still gets the id when decode or authentication
	// nulls the PDU.
	int reqid = pdu.reqid;

	pdu.address = packet.getAddress();
	pdu.remotePort = packet.getPort();
	// Through the relay the host set by the receiver is kept.
	if (sasclient == null) pdu.remoteHost = SnmpIpAddress.netbToString(pdu.address.getAddress());

	if (API.DEBUG)
		{
		String ss = printOctets(pdu.data, packetLength);
		if (client == null)
			API.client.debugPrint("Packet from: " + pdu.remoteHost + "  : " + pdu.remotePort + "\n"
				+ "DATA:\n" + ss + "\n");
		else
			client.debugPrint("Packet from: " + pdu.remoteHost + "  : " + pdu.remotePort + "\n"
						+ "DATA:\n" + ss + "\n");
		} 

	try
		{
		pdu.decode();
		}
	catch (SnmpException ex)	// invalid PDU
		{
		String s = printOctets(pdu.data, packetLength);
		System.err.println("Error decoding Packet: " + ex);
		System.err.println("Packet from: " + pdu.remoteHost + "  : " + pdu.remotePort + "\n"
				+ "DATA:\n" + s + "\n");
		// A PDU that fails to decode is still passed as null to a direct or threaded callback but
		// is never queued.
		pdu = null;
		}
	if (pdu != null)
		{
		if (API.DEBUG)
			if (client == null)
				API.client.debugPrint("Packet ReqID: " + reqid);
			else
				client.debugPrint("Packet ReqID: " + reqid);
		// The write community applies to received set requests and to responses the receiver
		// matched to a set request.
		boolean useWrite = false;

		if ((pdu.command == SnmpAPI.SET_REQ_MSG) && (writeCommunity != null))
			useWrite = true;
		if (pdu.useWriteValidate) 
			useWrite = true;

		// When community is null and no write check applies, no authentication is done; a failed
		// check nulls the PDU.
		if ((community != null) || useWrite)  
			if (client == null)
				{
				if ((API.client != null) && (!API.client.authenticate(pdu, (useWrite ? writeCommunity : community ))))
					{
					API.client.debugPrint("Authentication failure: community mismatch");
					pdu = null;
					}
				}
			else
				{
				if (!client.authenticate(pdu, (useWrite ? writeCommunity : community )))
					{
					client.debugPrint("Authentication failure: community mismatch");
					pdu = null;
					}
				}
		}
	if (client == null)
		{
		if ((API.client != null) && !(API.client instanceof SnmpAPI))
			{
			if (CALLBACK_THREAD != true)
				{	
				// A callback that returns true has consumed the PDU. Otherwise a PDU that
				// passed decode and authentication goes to the response list for polling.
				if (API.client.callback(this, pdu, reqid)) return;
				}
			else
				{
  				if (snmpcallback == null)
					{
					snmpcallback = new SnmpCallback(protocol);
					snmpcallback.start();
					}
				// With a callback thread the PDU is always handed over and never queued here.
				snmpcallback.enQ(API.client, this, pdu, reqid);		
				return;
				}
			}
		}
	else
		{
		if (CALLBACK_THREAD != true)
			{	
			if (client.callback(this, pdu, reqid)) return;
			}
		else
			{	
			if (snmpcallback == null)
				{
 				snmpcallback = new SnmpCallback(protocol);
  				snmpcallback.start();
				}
			snmpcallback.enQ(client, this, pdu, reqid);		
			return;
			}	
		}
	// A null PDU is not queued.
	if (pdu == null) return;
	enQ(responseList, pdu);	
	} 
	
/**
 * Same handling as the IP version, taking the source from the IPX packet and address.
 */
void processPacket(IpxDatagramPacket packet, SnmpPDU pdu)
	{
	int packetLength = pdu.data.length;
	int reqid = pdu.reqid;

	pdu.ipxAddress = packet.getAddress();
	pdu.remotePort = packet.getPort();
	if (sasclient == null) pdu.remoteHost = SnmpIpAddress.netbToString(pdu.ipxAddress.getAddress());

	if (API.DEBUG)
		{
		String ss = printOctets(pdu.data, packetLength);
		if (client == null)
			API.client.debugPrint("Packet from: " + pdu.remoteHost + "  : " + pdu.remotePort + "\n"
				+ "DATA:\n" + ss + "\n");
		else
			client.debugPrint("Packet from: " + pdu.remoteHost + "  : " + pdu.remotePort + "\n"
						+ "DATA:\n" + ss + "\n");
		} 

	try
		{
		pdu.decode();
		}
	catch (SnmpException ex)	// invalid PDU
		{
		String s = printOctets(pdu.data, packetLength);
		System.err.println("Error decoding Packet: " + ex);
		System.err.println("Packet from: " + pdu.remoteHost + "  : " + pdu.remotePort + "\n"
				+ "DATA:\n" + s + "\n");
		pdu = null;
		}
	if (pdu != null)
		{
		if (API.DEBUG)
			if (client == null)
				API.client.debugPrint("Packet ReqID: " + reqid);
			else
				client.debugPrint("Packet ReqID: " + reqid);
		// As on the IP path: a set, or a response to a set, is checked against writeCommunity.
		boolean useWrite = ((pdu.command == SnmpAPI.SET_REQ_MSG) && (writeCommunity != null)) || pdu.useWriteValidate;

		if ((community != null) || useWrite)
			if (client == null)
				{
				if ((API.client != null) && (!API.client.authenticate(pdu, (useWrite ? writeCommunity : community ))))
					{
					API.client.debugPrint("Authentication failure: community mismatch");
					pdu = null;
					}
				}
			else
				{
				if (!client.authenticate(pdu, (useWrite ? writeCommunity : community )))
					{
					client.debugPrint("Authentication failure: community mismatch");
					pdu = null;
					}
				}
		}
	if (client == null)
		{
		if ((API.client != null) && !(API.client instanceof SnmpAPI))
			{
			if (CALLBACK_THREAD != true)
				{	
				if (API.client.callback(this, pdu, reqid)) return;
				}
			else
				{
  				if (snmpcallback == null)
					{
					snmpcallback = new SnmpCallback(protocol);
					snmpcallback.start();
					}
				snmpcallback.enQ(API.client, this, pdu, reqid);		
				return;
				}
			}
		}
	else
		{
		if (CALLBACK_THREAD != true)
			{	
			if (client.callback(this, pdu, reqid)) return;
			}
		else
			{	
			if (snmpcallback == null)
				{
 				snmpcallback = new SnmpCallback(protocol);
  				snmpcallback.start();
				}
			snmpcallback.enQ(client, this, pdu, reqid);		
			return;
			}	
		}
	if (pdu == null) return;
	enQ(responseList, pdu);	
	}

/**
 * Renders bytes as hex, padded to at least two digits, 20 per line, clamping length to the array.
 * Example: bytes 0x30 0x05 give "30 05 ".
 */
String printOctets(byte[] data, int length)
	{
	StringBuffer s = new StringBuffer();
	int j=0;
	int line=20;
	if (data.length < length) length = data.length;
	for (int i=0; i < length; i++)
		{
		// j counts bytes on the current line; the 21st byte resets it to 1 after a newline.
		if (j++ > line-1)
			{
			j=1;
			s.append("\n");
			}
		String bs = Integer.toString(ASNTypes.byteToInt(data[i]), 16);
		if (bs.length() < 2) bs = "0" + bs;
		s.append(bs + " ");
		}
	return s.toString();
	}

}	// end of Snmp2.SnmpSession class
