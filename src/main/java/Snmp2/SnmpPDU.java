/*
 * Holds one SNMP message and converts it to and from BER bytes. Parsing runs in two stages over
 * the shared data array and the m_idx cursor: the byte[] constructor reads the header up to the
 * request id, and decode() then reads the error fields or trap header and the variable bindings
 * from where it stopped. The private helpers each read one BER item at m_idx and advance it, and
 * any overrun becomes an SnmpException. encode() writes the message back to front, asking each
 * SnmpVarBind to encode itself, and stores the result in data.
 */
package Snmp2;

import com.novell.net.IpxAddress;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Vector;

public class SnmpPDU
{
    public InetAddress address;
    public IpxAddress ipxAddress;
    public String remoteHost;
    public int remotePort;
    public byte command;
    public int reqid;
    public int errstat;
    public int errindex;
    public SnmpOID enterprise;
    public InetAddress agent_addr;
    public IpxAddress ipx_agent_addr;
    public int trap_type;
    public int specific_type;
    public long time;
    boolean useWriteValidate = false;
    public Vector variables;
    public String community;
    public String writeCommunity;
    public int timeout;
    public int retries;
    public byte data [];
    public int version = SnmpAPI.SNMP_VERSION_1;
    public String communityEnc;
    public boolean cloneFlag = true;
    public boolean alwaysEncode = true;

    SnmpAPI API;
    long time_sent;
    long time_expires;
    long time_received;
    /**
     * Read position in data; after the byte[] constructor it points where decode() resumes.
     */
    private byte m_msg[];
    private int m_idx;
    /**
     * Size that an overflow in encode() grew the buffer to, so later encodes start at least that
     * large.
     */
    private int prefferredBufferSize;

    public SnmpPDU(SnmpAPI api)
    {
	API = api;
	variables = new Vector();
	enterprise = new SnmpOID(SnmpAPI.Standard_Prefix);
    }

    public void addNull(SnmpOID oid)
    {
	SnmpVarBind varbind = new SnmpVarBind();
	varbind.oid = oid;
	varbind.variable = new SnmpNull();
	variables.addElement(varbind);
    }

    /**
     * errindex is 1-based: 2 removes element 1, 0 removes nothing, and a value past the list size
     * makes Vector throw.
     */
    public void fix()
    {
	if (errindex > 0)
	    variables.removeElementAt(errindex-1);
    }

    /**
     * Returns -1 while time_received is still 0, meaning no reply has been recorded.
     */
    public long round_trip_delay()
    {
	if (time_received > 0)
	    return time_received - time_sent;
	else
	    return -1;
    }

    public String printVarBinds()
    {
	StringBuffer s = new StringBuffer ();
	SnmpVarBind varbind;
	Enumeration e = variables.elements();
	while (e.hasMoreElements())
	{
	    varbind = (SnmpVarBind)e.nextElement();
	    s.append(varbind.toTagString());
	    s.append("\n");
	}
	return s.toString();
    }

    /**
     * Runs a full encode with a 1000-byte starting buffer, so data is replaced by a fresh encoding
     * as a side effect.
     */
    public int get_encoded_length()
    {
	encode(1000);
	if (data != null)
	    return data.length;
	else
	    return -1;
    }

    /**
     * data gets its own array, variables is a shallow Vector clone that shares the SnmpVarBind
     * objects, and enterprise is shared. Fields not set here, such as version and communityEnc,
     * keep new-PDU defaults, and a failed address lookup leaves that address null.
     */
    public SnmpPDU copy()
    {
	SnmpPDU pdu = new SnmpPDU(API);
	pdu.remoteHost = remoteHost;
	pdu.remotePort = remotePort;
	pdu.time_sent = time_sent;
	pdu.time_expires = time_expires;
	pdu.time_received = time_received;
	pdu.timeout = timeout;
	pdu.retries = retries;

	if (address != null)
	{
	    try
	    {
		pdu.address = InetAddress.getByName(SnmpIpAddress.netbToString(address.getAddress()));
	    }
	    catch(UnknownHostException e){}
	}
	if (data != null)
	{
	    pdu.data = new byte[data.length];
	    System.arraycopy(data, 0, pdu.data, 0, data.length);
	}
	pdu.command = command;
	pdu.reqid = reqid;
	pdu.errstat = errstat;
	pdu.errindex = errindex;
	pdu.enterprise = enterprise;
	if (agent_addr != null)
	{
	    try
	    {
		// Goes through the host name, which may need a reverse DNS lookup.
		pdu.agent_addr = InetAddress.getByName(agent_addr.getHostName());
	    }
	    catch(UnknownHostException e){}
	}
	pdu.trap_type = trap_type;
	pdu.specific_type = specific_type;
	pdu.time = time;
	if (variables != null)
	{
	    pdu.variables = (Vector)variables.clone();
	}
	pdu.community = community;
	pdu.writeCommunity = writeCommunity;
	return pdu;
    }

    private boolean error(String s)
    {
	System.err.println(s);
	return false;
    }

    /**
     * Parses only the header, and message is kept as data without copying. Wrong tags throw
     * SnmpException, but an unknown version only prints a warning. A trap stops after the PDU
     * length because it has no request id here.
     */
    public SnmpPDU(SnmpAPI api, byte[] message) throws SnmpException
    {
	API = api;
	variables = new Vector();
	data = message;
	m_idx = 0;
	try
	{
	    // Check sequence and (ignore) length
	    if (data == null)
		throw new SnmpException("Parse\tError: No data to decode.");
	    // 48 is 0x30, the BER SEQUENCE tag; its length is read and ignored.
	    if (data[m_idx++] != 48)
		throw new SnmpException("Parse\tAuth: Incorrect\tASN\theader");
	    decodeLength();

	    // Check version
	    if (data[m_idx++] != SnmpAPI.INTEGER)
		throw new SnmpException("Parse\tVersion: Incorrect ASN header");
	    version = decodeInteger();
	    if (version != SnmpAPI.SNMP_VERSION_1 && version != SnmpAPI.SNMP_VERSION_2C && version != SnmpAPI.SNMP_VERSION_2)
	    {
		System.err.println("Parse Error: Wrong\tSNMP Version: "+version);
		System.err.println("Continuing\tAnyway");
	    }

	    // Decode community name
	    if (data[m_idx++] != SnmpAPI.STRING)
		throw new SnmpException("Parse\tCommunity: Incorrect ASN header");
	    try										 // if Encoding is specified
	    {
		community = (communityEnc == null ) ? new String(decodeOctetString(), 0) : new String (decodeOctetString(), communityEnc);
	    }
	    catch (UnsupportedEncodingException e)
	    {
		community = new String(decodeOctetString());  // if specified Encoding scheme doesn't work, use default
		System.err.println( "Error for encoding scheme : "+communityEnc+" "+e.getMessage() + " Used default");
	    }

	    // Decode type
	    command = data[m_idx++];

	    // Decode length (ignore)
	    decodeLength();

	    // Traps carry no request id
	    if (command == SnmpAPI.TRP_REQ_MSG)
		return;

	    // Get request id.
	    if (data[m_idx++] != SnmpAPI.INTEGER)
		throw new SnmpException("Parse\tError: Decoding\treqid.");
	    reqid = decodeInteger();
	}
	catch (ArrayIndexOutOfBoundsException e)
	{
	    // Reads past the end of a truncated message end up here.
	    throw new SnmpException("Parse\tError: unrecognized\tSNMP message");
	}
    }

    /**
     * Continues at m_idx where the byte[] constructor stopped and appends one SnmpVarBind per
     * binding. Wrong fixed-field tags print a message and return false, while bad sequence tags,
     * unknown value types and truncation throw SnmpException.
     */
    public boolean decode() throws SnmpException
    {
	try
	{
	    SnmpVarBind varbind;

	    if (data == null)
		return error("Parse Error:\tNo data\tto decode.");

	    // Get error stuff
	    if (command != SnmpAPI.TRP_REQ_MSG)
	    {
		// Get error status.
		if (data[m_idx++] != SnmpAPI.INTEGER)
		    return error("Parse Error:\tDecoding errstat.");
		errstat = decodeInteger();
		// Get error index.
		if (data[m_idx++] != SnmpAPI.INTEGER)
		    return error("Parse Error:\tDecoding errindex.");
		errindex = decodeInteger();
	    }
	    else
	    {
		// Get enterprise.
		if (data[m_idx++] != SnmpAPI.OBJID)
		    return error("Parse Error:\tDecoding enterprise.");
		enterprise = SnmpOID.newInstance(decodeOID(), API);
		// Get agent_address.
		if (data[m_idx++] != SnmpAPI.IPADDRESS)
		    return error("Parse Error:\tDecoding agent_address.");
		byte[] ipaddr = decodeOctetString();
		String ipaddrString = SnmpIpAddress.netbToString(ipaddr);
		try
		{
		    agent_addr = InetAddress.getByName(ipaddrString);
		}
		catch(UnknownHostException e)
		{
		    API.client.debugPrint("Unknown\tHost: "+ipaddrString);
		}
		catch(SecurityException e)
		{
		    System.err.println("Security error\tdecoding agent address.");
		}
	      // Get trap_type.
	      if (data[m_idx++] != SnmpAPI.INTEGER)
		return error("Parse Error:\tDecoding trap_type.");
	      trap_type = decodeInteger();
	      // Get specific_type.
	      if (data[m_idx++] != SnmpAPI.INTEGER)
		return error("Parse Error:\tDecoding specific_type.");
	      specific_type = decodeInteger();
	      // Get timestamp.
	      if (data[m_idx++] != SnmpAPI.TIMETICKS)
		return error("Parse Error:\tDecoding uptime.");
	      // decodeInteger sign-extends, so the mask restores the unsigned value: FF FF FF FF gives
	      // -1, then 4294967295.
	      time = decodeInteger() & 0xFFFFFFFFL;
	    }

	    // Handle each variable binding
	    int len, type;

	    // Check varbind list sequence
	    if (data[m_idx++] != 48)
		throw new SnmpException("Parse\tAuth: Incorrect\tVarBindList");
	    int varBindListLen = decodeLength();
	    // Bindings are read up to the list's declared end, not up to data.length.
	    int varBindListEnd = m_idx + varBindListLen;

	    while (m_idx < varBindListEnd)
	    {
		// Check varbind sequence
		if (data[m_idx++] != 48)
		    throw new SnmpException("Parse\tAuth: Incorrect\tVarBind");
		len = decodeLength();				// length is ignored

		// Get oid
		varbind = new SnmpVarBind();
		if (data[m_idx++] != SnmpAPI.OBJID)
		    return error("Parse Error:\tDecoding enterprise.");
		varbind.oid = SnmpOID.newInstance(decodeOID(), API);

		// Get value
		SnmpVar var = null;
		switch (type = data[m_idx++])
		{
		case SnmpAPI.NOSUCHOBJECTEXP:
			var = new SnmpNull(SnmpAPI.NOSUCHOBJECTEXP);
			m_idx++;					// Consume next 0, length of exception
			// The SnmpNull's error value, read as unsigned 0..255.
			varbind.varbindErrindex = (int)var.varbindErrorVal & 0xff;
			break;
		case SnmpAPI.NOSUCHINSTANCEEXP:
			var = new SnmpNull(SnmpAPI.NOSUCHINSTANCEEXP);
			m_idx++;					// Consume next 0, length of exception
			varbind.varbindErrindex = (int)var.varbindErrorVal & 0xff;
			break;
		case SnmpAPI.ENDOFMIBVIEWEXP:
			var = new SnmpNull(SnmpAPI.ENDOFMIBVIEWEXP);
			m_idx++;					// Consume next 0, length of exception
			varbind.varbindErrindex = (int)var.varbindErrorVal & 0xff;
			break;
		case SnmpAPI.NULLOBJ:
			m_idx++;					// Consume next 0, length of null
			var = new SnmpNull(); break;
		case SnmpAPI.INTEGER:
		    var = new SnmpInt(decodeInteger()); break;
		case SnmpAPI.OPAQUE:
			var = SnmpOpaque.newInstance(decodeOctetString());
			break;
		case SnmpAPI.UINTEGER32:
		    len = decodeInteger();
			var = new SnmpUnsignedInt(len & 0xFFFFFFFFL);
			break;
		case SnmpAPI.BITSTRING:
			var = SnmpBitstring.newInstance(decodeOctetString());
			break;
		case SnmpAPI.STRING:
			var = SnmpString.newInstance(decodeOctetString());
			break;
		case SnmpAPI.OBJID:
			var = SnmpOID.newInstance(decodeOID());
			break;
		case SnmpAPI.IPADDRESS:
			var = SnmpIpAddress.newInstance(decodeOctetString());
			break;
		case SnmpAPI.TIMETICKS:
		    len = decodeInteger();
			var = new SnmpTimeticks(len & 0xFFFFFFFFL );
			break;
		case SnmpAPI.GAUGE:
		    len = decodeInteger();
			var = new SnmpGauge(len & 0xFFFFFFFFL);
			break;
		case SnmpAPI.COUNTER:
		    len = decodeInteger();
			var = new SnmpCounter(len & 0xFFFFFFFFL );
			break;
		case SnmpAPI.COUNTER64:
		    // A Counter64 above Long.MAX_VALUE is held as a negative long with the same bits.
		    long lo= decodeLong();
			var = new SnmpCounter64(lo);
			break;

		case SnmpAPI.NSAP:
			var = SnmpNsap.newInstance(decodeOctetString());
			break;

		default:
			throw new SnmpException("Cannot\tdecode ASN Type: "+Integer.toString(type, 16));
		}
		varbind.variable = var;
		variables.addElement(varbind);
	    }
	}
	catch (ArrayIndexOutOfBoundsException e)
	{
	    throw new SnmpException("Parse\tError: unrecognized\tSNMP message");
	}
	return true;
    }

    /**
     * Short form: a first byte from 0 to 127 is the length itself. Long form: its low 7 bits count
     * the big-endian bytes that follow, so 82 01 2C means 300.
     */
    private int decodeLength() throws ArrayIndexOutOfBoundsException
    {
	int len, val;
	val = data[m_idx++];
	if (val < 0)
	{
	    len = val & 0x7f;
	    val = 0;
	    while (len-- > 0)
		val = val << 8 | (data[m_idx++] &0xff);
	}
	return val;
    }

    /**
     * The first byte is sign-extended and later bytes are added unsigned, so length 02 with FF 7F
     * gives -1 << 8 | 0x7F = -129.
     */
    private int decodeInteger() throws ArrayIndexOutOfBoundsException
    {
	int len = decodeLength();
	int val = data[m_idx++];
	while (--len > 0)
	    val = val << 8 | (data[m_idx++] & 0xff);
	return val;
    }

    /**
     * Works like decodeInteger but in 64 bits; the leading 00 of a 9-byte counter is shifted out.
     */
    private long decodeLong() throws ArrayIndexOutOfBoundsException
    {
	int len = decodeLength();
	long val = data[m_idx++];
	while (--len > 0)
	    val = (val << 8 | (data[m_idx++] & 0xff));
	return val;
    }

    /**
     * Throws the array-overrun type for a negative length or one past the remaining bytes, so the
     * callers' catch blocks report it as SnmpException.
     */
    private void checkLength(int len) throws ArrayIndexOutOfBoundsException
    {
	if (len < 0 || len > data.length - m_idx)
	    throw new ArrayIndexOutOfBoundsException(len);
    }

    private byte[] decodeOctetString() throws ArrayIndexOutOfBoundsException
    {
	int len = decodeLength();
	checkLength(len);
	byte[] val = new byte[len];
	System.arraycopy(data, m_idx, val, 0, len);
	m_idx += len;
	return val;
    }

    private int[] decodeOID() throws ArrayIndexOutOfBoundsException
    {
	int b, subId, len, i, numBytes;
	numBytes = decodeLength();
	checkLength(numBytes);
	int end = m_idx + numBytes;

	// zero length oid check, default
	if( numBytes == 0 ) {
	    int oid[] = new int[2];
	    oid[1] = 0;
	    oid[0] = 0;
	    return oid;
	}

	len = numBytes + 1;
	i = numBytes - 2;
	int j = m_idx + 1;
	while (i > 0)
	{
	    if (data[j] < 0)
		--len;
	    --i;
	    ++j;
	}

	int oid[] = new int[len];
	// The first byte packs 40*X+Y, so 0x2B (43) gives 1 and 3.
	b = data[m_idx++] & 0xff;
	oid[0] = b / 40;
	oid[1] = b % 40;

	i = 2;
	while (m_idx < end)
	{
	    subId = data[m_idx++];
	    // The 7-bit groups accumulate until a byte without the high bit ends the sub-id.
	    if (subId < 0)
	    {
		subId &= 0x7f;
		do {
		    b = data[m_idx++];
		    subId = (subId << 7) | (b & 0x7f);
		} while (b < 0);
	    }
	    oid[i] = subId;
	    ++i;
	}
	return oid;
    }

    /**
     * Each encode call writes its item so that it ends at index space and returns the new start,
     * so items go in reverse wire order. Returns false on a NullPointerException, leaving data
     * unchanged.
     */
    public boolean encode(int bufferSize)
    {
        byte [] buff = new byte[Math.max(bufferSize, prefferredBufferSize)] ;
        int endMessage = buff.length ;
        int checkpoint = endMessage ;
        // Bindings go last to first so they come out in list order; currentVarBind and checkpoint
        // carry over a retry, so bindings already written are not redone.
        int currentVarBind = variables.size() - 1 ;
        SnmpVarBind vb ;
        boolean encoded = false ;

        do
        {
            try
            {
                int space = checkpoint ;

                for ( ; currentVarBind >= 0 ; --currentVarBind )
                {
                    vb = (SnmpVarBind)variables.elementAt(currentVarBind);
                    space = vb.encode(buff, space) ;
                    // checkpoint is the start of the last fully written binding; only the bytes
                    // from there on survive a buffer grow.
                    checkpoint = space ;
                }

                // Wraps all bindings, from space to the end, in the list SEQUENCE (tag 48, 0x30).
                space = ASNTypes.encodeSequence(buff, space, endMessage - space, 48);
                if( command != SnmpAPI.TRP_REQ_MSG )
                {
                    space = ASNTypes.encodeInt(buff, space, errindex, SnmpAPI.INTEGER);
                    space = ASNTypes.encodeInt(buff, space, errstat, SnmpAPI.INTEGER);
                    space = ASNTypes.encodeInt(buff, space, reqid, SnmpAPI.INTEGER);
                }
                else
                {
                    // On the wire this reads enterprise, agent address, generic type, specific
                    // type, timestamp.
                    space = ASNTypes.encodeUInt(buff, space, (int)time, SnmpAPI.TIMETICKS);
                    space = ASNTypes.encodeInt(buff, space, specific_type, SnmpAPI.INTEGER);
                    space = ASNTypes.encodeInt(buff, space, trap_type, SnmpAPI.INTEGER);

                    byte[] snmp_addr = null ;
                    if (agent_addr != null)
                        snmp_addr = agent_addr.getAddress() ;
                    else
                        snmp_addr = new byte[4] ;

                    space = ASNTypes.encodeOctets(buff, space, snmp_addr, 0, 4, SnmpAPI.IPADDRESS);

                    space = enterprise.encode(buff, space) ;
                }

                // The command byte is the tag of the PDU sequence.
                space = ASNTypes.encodeSequence(buff, space, endMessage - space, command);

                byte[] commBuff = null ;
                try
                {
                    // A SET uses writeCommunity when it is set; everything else uses community.
                    if( writeCommunity != null && command == SnmpAPI.SET_REQ_MSG )
                        if ( communityEnc == null )
                        {
                            int n = writeCommunity.length() ;
                            commBuff = new byte [n] ;
                            // Without communityEnc each char is cut to its low 8 bits, matching
                            // how the parsing constructor maps bytes to chars.
                            writeCommunity.getBytes(0, n, commBuff, 0) ;
                        }
                        else
			  commBuff = writeCommunity.getBytes(communityEnc);
                    else if( community != null )
                        if ( communityEnc == null )
                        {
                            int n = community.length() ;
                            commBuff = new byte [n] ;
                            community.getBytes(0, n, commBuff, 0) ;
                        }
                        else
                            commBuff = community.getBytes(communityEnc);
                } catch (UnsupportedEncodingException e)
                {
                    if( writeCommunity != null && command == SnmpAPI.SET_REQ_MSG )
                        commBuff = writeCommunity.getBytes() ;
                    else
                        commBuff = community.getBytes();

                    System.err.println( "Error for encoding scheme : "+communityEnc+" "+e.getMessage() + " Used default");
                }

                // With no community set, a length of 0 is passed.
                space = ASNTypes.encodeOctets(buff, space, commBuff, 0, commBuff != null ? commBuff.length : 0, SnmpAPI.STRING);

                commBuff = null ;
                space = ASNTypes.encodeInt(buff, space, version, SnmpAPI.INTEGER);
                space = ASNTypes.encodeSequence(buff, space, endMessage - space, 48);

                // Only the part of buff from space to the end holds the message.
                data = new byte[buff.length - space];
                System.arraycopy(buff, space, data, 0, data.length);
                encoded = true ;
            }
            catch(ArrayIndexOutOfBoundsException e)
            {
                // Grow the buffer, keep the varbinds already encoded and retry
                byte [] biggerBuff = new byte[buff.length * 2] ;
                // For example, 1000 grows to 2000: the 900 bytes of bindings already written move
                // to 1100..1999, checkpoint becomes 1100, and the loop resumes at the binding that
                // did not fit, rewriting all header fields.
                prefferredBufferSize = biggerBuff.length ;
                int used = buff.length - checkpoint ;
                System.arraycopy(buff, checkpoint, biggerBuff, biggerBuff.length - used, used) ;
                endMessage = biggerBuff.length ;
                checkpoint = endMessage - used ;
                buff = biggerBuff ;
            }
            catch(NullPointerException x)
            {
                // Prints the message and gives up without retrying.
                return error(x.getMessage()) ;
            }
        }
        while (!encoded) ;
        return true;
    }
}
