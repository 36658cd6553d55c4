package com.novell.service.ndssdk.jndi.ldap.ext;

import com.sun.jndi.ldap.BerDecoder;

import java.io.IOException;
import java.util.Vector;

import javax.naming.NamingException;

/**
 * Turns the replica info value into a Vector of "label: value" strings.
 */
public class GetReplicaInfoResponse extends LDAPExtendedResponse {

    private Vector info = new Vector(1, 1);

    GetReplicaInfoResponse(String id, byte[] berValue, int offset,int length) throws NamingException  {
	super(id, berValue, offset, length);
    }
    
    /**
     * Fields come from the response's shared decoder and are appended to the Vector held by this
     * response. One call yields eight entries in wire order.
     */
    public Vector getInfo() throws IOException {
	int rlen[] = new int[1];
	BerDecoder ber = getBerValue();
	try {
	    /* Replica info fields, in the order they are decoded:
            partitionID;
            replicaState;
            modificationTime;
            purgeTime;
            localPartitionID;
            partitionDN;
            replicaType;
            flags;
	     */
	    info.addElement("partitionID: " + new Integer(ber.parseInt()));
	    info.addElement("replicaState: " + new Integer(ber.parseInt()));
	    info.addElement("modificationTime: " + new Integer(ber.parseInt()));
	    info.addElement("purgeTime: " + new Integer(ber.parseInt()));
	    info.addElement("localPartitionID: " + new Integer(ber.parseInt()));
	    
	    // The DN arrives as a tag-length header with the tag ignored, then raw bytes. They are
	    // turned into text as UTF-8.
	    ber.parseSeq( rlen );
	    byte[] octets = new byte[rlen[0]];
            for (int i=0; i<rlen[0]; i++) {
		octets[i] = (byte)ber.parseByte();
	    }
	    String partitionDN = new String(octets, 0, rlen[0], "UTF-8");
	    info.addElement("partitionDN: " + new String(partitionDN));
	    
	    info.addElement("replicaType: " + new Integer(ber.parseInt()));
            info.addElement("flags: " + new Integer(ber.parseInt()));
	}
	catch (IOException ioe) {
	    throw new IOException("BerDecoder error: " + ioe.toString());
        }
	return(info);
    }
}
