/*
 * Client side of a TCP link to a helper process on the applet's host, through which the applet
 * sends data to a host and port, runs file and directory commands, does name lookups and makes
 * custom calls. The constructor finds the host and reads the helper's port from a file beside the
 * applet page, then opens the socket. After that, every request is written as an int type code
 * followed by its fields, and then flushed. Replies arrive only through receive(), which another
 * thread must call in a loop; it fills shared fields and flags that getHostName, getHostAddress,
 * clientCall and userSyncSend poll until they are set or time out.
 */
package Snmp2;

import java.applet.Applet;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;

public class SASClient implements Serializable
{
    /**
     * If the code-base host is empty, the client falls back to "localhost". A SAS_PORT_DIR
     * parameter gets a trailing slash so the port file name can be appended directly.
     */
    public SASClient(Applet a, boolean debug) throws SnmpException
    {
        app= a;
        DEBUG = debug;

        hostname= a.getCodeBase().getHost();
        if( hostname.equals(""))
            hostname= "localhost";  //Default host name

        sasSocketPortDir= a.getParameter("SAS_PORT_DIR");
        if ( sasSocketPortDir == null)
            sasSocketPortDir= "./"; //Default directory path
        else
            sasSocketPortDir += "/";

        connectToHost( a );
    }

    /**
     * The port file is resolved against the page's document base and must hold a string in
     * DataOutputStream's UTF format, a two-byte length and then the text. Any failure, including a
     * malformed number, becomes an SnmpException. The host and port are printed only when the port
     * was parsed, because 0 means it was never read. connected becomes true only after both
     * streams exist.
     */
    private void connectToHost( Applet a ) throws SnmpException
    {
        int port= 0;

        try
        {
            //Read the port number from a file on server side
            URL url= new URL(a.getDocumentBase(), sasSocketPortDir + "SASocketPort" );
            DataInputStream stream = new DataInputStream(url.openStream());
            String portstring= stream.readUTF(); //Port Number is just a string
            port = Integer.parseInt(portstring);

			InetAddress addr=InetAddress.getByName(hostname);
            sock= new Socket( addr, port );
            outp= new DataOutputStream(new BufferedOutputStream(sock.getOutputStream()));
            inp= new DataInputStream(new BufferedInputStream((sock.getInputStream())));
        }
        catch(Exception e)
        {
		    if( port != 0 )
                System.err.println("Failed to connect: "+hostname+":"+port+" - "+e );

            throw new SnmpException("Error: Connecting to Applet Host : "+e);
        }
        connected= true;
    }

    /**
     * Reconnects and then sends the same SAS_OPEN message as open(int), but does not record the
     * port in sas_listen_port.
     */
    private void open( Applet a, boolean debug, int sas_listen_port ) throws SnmpException
    {
        connectToHost( a );
        System.out.println("Connected to SASserver again");
        try
        {
            outp.writeInt(SAS_OPEN);
            outp.writeInt(sas_listen_port);
            outp.flush();
        }
        catch(IOException ie)
        {
            System.err.println("Error opening socket at applet host.");
        }
    }

    public boolean connected=false;

    Socket sock;
    DataInputStream inp;
    DataOutputStream outp;
    String hostname;
    String sasSocketPortDir;
    Applet app;
    int sas_listen_port;

    boolean DEBUG=false;

    /**
     * These codes form the first int of every message in both directions. -1 is the "nothing read
     * yet" value in receive().
     */
    static final int SAS_INVALID_TYPE	=	-1;
    static final int SAS_OPEN		    =   1;
    static final int SAS_SEND		    =   2;
    static final int SAS_RECEIVED	    =   3;
    static final int SAS_CLOSE		    =   4;
    static final int SAS_SAVE		    =   5;
    static final int SAS_ERROR 	        =   6;
    static final int SAS_APPEND		    =   7;
    static final int SAS_DELETE_FILE    =   8;
    static final int SAS_CREATE_DIR	    =   9;
    static final int SAS_DELETE_DIR	    =   10;
    static final int SAS_CLIENT_CALL    =  	11;
	static final int SAS_CLIENT_RESPONSE=   12;
	static final int SAS_ALIVE          =   13;
	static final int SAS_TRAP_REQUEST	=	14;
	static final int SAS_NAME_LOOKUP	=	15;
	static final int SAS_ADDRESS_LOOKUP	=	16;

    static final int SAS_VALID_TYPES	=	25;   // Types up to this value are reserved for SAS

    /**
     * These fields are set by the last SAS_RECEIVED message, the one receive() returned on: sender
     * address, sender port, payload length and payload.
     */
    int port,len; byte data[]; String remoteHost,remoteHostName;
    // Pending lookup state, filled in by receive()
    private String addr;
    /**
     * Holds the host name of a pending or answered lookup. getHostAddress sets it before sending,
     * and getHostName waits for it.
     */
    private String host;

    /**
     * Records the listening port and sends SAS_OPEN with it. An IOException is only logged, so the
     * caller never sees the failure.
     */
    void open( int sas_listen_port )
    {
        this.sas_listen_port= sas_listen_port;
        try
        {
            outp.writeInt(SAS_OPEN);
            outp.writeInt(sas_listen_port);
            outp.flush();
        }
        catch(IOException ie)
        {
            System.err.println("Error opening socket at applet host.");
        }
    }
	/**
	 * The message is the type code followed by the port on which traps should arrive.
	 */
	public synchronized void reqTraps(int sas_trapListen_port) throws IOException
	{
        outp.writeInt(SAS_TRAP_REQUEST);
        outp.writeInt(sas_trapListen_port);
        outp.flush();
	}
    /**
     * Layout: type, UTF host name, int port, int byte count, then the raw bytes. The method is
     * synchronized so two senders cannot interleave their fields on the stream.
     */
    public synchronized void send( String hostname, int hostport, byte[] data ) throws IOException
    {
        outp.writeInt(SAS_SEND);
        outp.writeUTF(hostname);
        outp.writeInt(hostport);

        int len = data.length;
        outp.writeInt(len);
        outp.write(data, 0, len);
        outp.flush();
    }

    /**
     * Same framing as send(), but a UTF file name takes the place of the host and port.
     */
    public void saveFile( String fname, byte[] b ) throws IOException
    {
        outp.writeInt(SAS_SAVE);
        outp.writeUTF(fname);

        int len = b.length;
        outp.writeInt(len);
        outp.write(b, 0, len);
        outp.flush();
    }

	/**
	 * Sets this.addr before flushing so that receive() treats the incoming SAS_ADDRESS_LOOKUP
	 * reply as expected. It then polls every 20 ms until receive() stores the host name. A zero
	 * timeout means 2000 ms, roughly 100 polls. On timeout, both pending fields are cleared and
	 * null is returned; a reply of "NULL" also becomes null.
	 */
	public synchronized String getHostName( String addr, int timeout ) throws IOException
	{
		if( addr == null )
			return null;

		if( timeout == 0 )
			timeout=2000;  // default

		long t1 = System.currentTimeMillis();
		outp.writeInt(SAS_ADDRESS_LOOKUP);
        outp.writeUTF(addr);
        this.addr = addr;
        outp.flush();

		// Apart from the timeout, this loop ends only when receive(), running on another thread,
		// fills host.
		while( host == null )
		{
			try
			{  Thread.sleep(20);
			} catch (Exception e ){}
    		long t2 = System.currentTimeMillis();
			if( (t2-t1) > timeout )
			{
				this.addr = null;
				host = null;
				return null;
			}
		}
		String h;
		// Copies the answer and clears both fields so the next lookup starts with no pending
		// state.
		synchronized( this.addr ) { h= host; this.addr = null; host=null; }
		if( h.equals("NULL") )
			h = null;
		return h;
	}

	/**
	 * Mirror of getHostName. It sets this.host before sending so receive() accepts the
	 * SAS_NAME_LOOKUP reply, then waits for receive() to fill addr. The 2000 ms default, timeout
	 * clearing and "NULL" handling are the same.
	 */
	public synchronized String getHostAddress( String host, int timeout ) throws IOException
	{
		if( timeout == 0 )
			timeout=2000;  // default

		if( host == null )
			return null;

		long t1 = System.currentTimeMillis();
		this.host = host;
		outp.writeInt(SAS_NAME_LOOKUP);
        outp.writeUTF(host);
        outp.flush();

		while( addr == null )
		{
			try
			{  Thread.sleep(20);
			} catch (Exception e ){}
    		long t2 = System.currentTimeMillis();
			if( (t2-t1) > timeout )
			{
				this.addr = null;
				this.host = null;
				return null;
			}
		}
		String h;
		synchronized( this.host ) { h= this.addr; this.host = null; this.addr=null; }
		if( h.equals("NULL") )
			h = null;
		return h;
	}

    /**
     * Same framing as saveFile, under the append type code.
     */
    public void appendFile( String fname, byte[] b ) throws IOException
    {
        outp.writeInt(SAS_APPEND);
        outp.writeUTF(fname);

        int len = b.length;
        outp.writeInt(len);
        outp.write(b, 0, len);
        outp.flush();
    }
    /**
     * Reads messages until a SAS_RECEIVED message arrives, stores it in remoteHost, port, len and
     * data, and returns. Other messages are consumed on the way: keep-alives are dropped, call
     * responses and the pending user type fill their buffers and set the flags their waiting
     * callers poll, and lookup replies fill host and addr. An unlisted type throws SnmpException;
     * stream errors are logged and rethrown as a new IOException.
     */
    public void receive() throws SnmpException,IOException
    {
        int type=SAS_INVALID_TYPE;
        try
        {
            while(true)	// Loop needed because SAS_ALIVE and reply messages are consumed here
            {
                type = inp.readInt();

				if( type == SAS_ALIVE )
					continue;  // just ignore it
				if( type == SAS_CLIENT_RESPONSE )
			    {
                	int len2 = inp.readInt();
                	callData = readData(len2);
                	gotResponse=true;
                	continue;
			    }
				// This check comes before the switch because a user type above 25 would otherwise
				// fall to default and throw. Resetting user_req_type to -1 stops a later message
				// of the same type from matching.
				if( type == user_req_type )  // user is waiting for this type
				{
                	int user_len = inp.readInt();
                	userRcvData = readData(user_len);
                	gotUserResponse=true;
					user_req_type = -1;
                	continue;
				}

				switch( type )
				{
					case SAS_RECEIVED:
						remoteHost = inp.readUTF();

						port = inp.readInt();

						len = inp.readInt();
						data = readData(len);
						return;

					// A name lookup reply carries the host and then the address. When no lookup is
					// waiting (host is null), both strings are still read and discarded to keep
					// the stream aligned.
					case SAS_NAME_LOOKUP:
						if( host == null )
						{
							String d_ = inp.readUTF();  //Dummy read
							d_ = inp.readUTF();
							addr = null;
							host = null;
						}
						else
						{
							host = inp.readUTF();
							addr = inp.readUTF();
						}
						continue;

					// An address lookup reply carries the address first and then the host. The
					// same discard rule applies when addr is null.
					case SAS_ADDRESS_LOOKUP:
						if( addr == null )
						{
							String d_ = inp.readUTF();  //Dummy read
							d_ = inp.readUTF();
							addr = null;
							host = null;
						}
						else
						{
							addr = inp.readUTF();
							host = inp.readUTF();
						}
						continue;

					default: 	// We should not ever come here
						throw new SnmpException("Receive error");
				}
			}
        }
        catch(IOException ie)
        {
			System.err.println("Error communicating with SAS Server. ");
            throw new IOException("Receive Error "+ie.getMessage() );
        }
    }

    /**
     * Reads exactly n bytes in chunks of at most 8 KB, since one read may return fewer bytes than
     * asked. For n = 20000 the reads ask for 8192, 8192 and 3616 bytes, with more rounds if any
     * read returns less. The initial buffer is capped at 8192 so a large announced length
     * allocates nothing up front. End of stream before n bytes throws EOFException.
     */
    private byte[] readData(int n) throws IOException
    {
        if( n < 0 )
            throw new IOException("Invalid data length: " + n);
        ByteArrayOutputStream buf = new ByteArrayOutputStream(Math.min(n, 8192));
        byte[] chunk = new byte[8192];
        int remaining = n;
        while( remaining > 0 )
        {
            int r = inp.read(chunk, 0, Math.min(remaining, chunk.length));
            if( r < 0 )
                throw new EOFException();
            buf.write(chunk, 0, r);
            remaining -= r;
        }
        return buf.toByteArray();
    }

    /**
     * Sends only the close message and ignores write failures.
     */
    public void close()
    {
        try
        {
            outp.writeInt(SAS_CLOSE);
            outp.flush();
        }
        catch(IOException ie){}
    }

    /**
     * Starts true so that no call counts as pending until clientCall clears it.
     */
    boolean gotResponse=true;
    byte []callData;
    /**
     * The wait loops sleep 50 ms per round, so CALL_TIMEOUT*20 = 1200 rounds come to about 60
     * seconds.
     */
    int CALL_TIMEOUT=60;

    /**
     * Sends the request, then polls gotResponse every 50 ms until receive() sets it and leaves the
     * reply in callData. Returns null on a write error or after about 60 seconds.
     */
    public synchronized byte[] clientCall(byte[] cdata)
    {
        gotResponse = false;
        callData = null;
        try
        {
            outp.writeInt(SAS_CLIENT_CALL);
            int len = cdata.length;
            outp.writeInt(len);
            outp.write(cdata, 0, len);
            outp.flush();
        }
        catch(IOException e)
        {
            System.err.println("IO error: "+e );
            return null;
        }

        for(int i=0;gotResponse==false;)
        {
            try
			{
				Thread.sleep(50);
            	if( i++ > (CALL_TIMEOUT*20) )
            	{
                	System.err.println("Client Call Timeout.");
                	return null;
            	}
			}
			catch(Exception ee){}
        }
        return callData;
    }
	boolean gotUserResponse=false;
	byte []userRcvData;
	int	user_req_type= -1;
	/**
	 * Works like clientCall but with a caller-chosen type code, which must be above
	 * SAS_VALID_TYPES. The user_req_type field is set before sending so receive() can route the
	 * reply into userRcvData, and it is reset to -1 afterwards. Returns null for a reserved type,
	 * a write error or a timeout.
	 */
	public synchronized byte[] userSyncSend(int user_req_type, byte[] cdata)
	{
		if( isKnownSASType(user_req_type) )
		{
			System.err.println( "User should use unknown SAS type( 26 onwards ) as userType " );
			return null;
		}
		gotUserResponse = false;
        userRcvData = null;
		this.user_req_type = user_req_type;
        try
        {
            outp.writeInt(user_req_type);
            int len = cdata.length;
            outp.writeInt(len);
            outp.write(cdata, 0, len);
            outp.flush();
        }
        catch(IOException e)
        {
            System.err.println("IO error: "+e );
            return null;
        }

        for(int i=0;gotUserResponse==false;)
		{
			try
			{
				Thread.sleep(50);
				if( i++ > (CALL_TIMEOUT*20) )
        		{
            	    System.err.println("Client Call Timeout.");
            	    return null;
        	    }
		    }
			catch(Exception ee){}
		}
		this.user_req_type = -1;
        return userRcvData;
	}
	/**
	 * Any value up to and including 25 counts as reserved, negative values included.
	 */
	public boolean isKnownSASType( int type )
	{
		if( type > SAS_VALID_TYPES )
			return false;
		return true;
	}

    /**
     * Directory and file commands carry only the type code and one UTF name.
     */
    public void createDir(String dirname) throws IOException
    {
        outp.writeInt(SAS_CREATE_DIR);
        outp.writeUTF(dirname);
        outp.flush();
    }

    public void deleteFile(String fname) throws IOException
    {
        outp.writeInt(SAS_DELETE_FILE);
        outp.writeUTF(fname);
        outp.flush();
    }

    public void deleteDir(String dirname) throws IOException
    {
        outp.writeInt(SAS_DELETE_DIR);
        outp.writeUTF(dirname);
        outp.flush();
    }
}
