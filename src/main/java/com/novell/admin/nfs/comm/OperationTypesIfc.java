package com.novell.admin.nfs.comm;

/**
 * The request types of the NFS admin service: the first byte of a Packet.
 */
public interface OperationTypesIfc
{
	/**
	 * Sent as the Packet type byte; the service reads it as the request type.
	 */
	public static final byte GENERAL = 1;
	public static final byte SERVICE = 4;
}
