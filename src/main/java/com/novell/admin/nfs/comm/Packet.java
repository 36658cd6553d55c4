package com.novell.admin.nfs.comm;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * One request to the NFS admin service and its reply: a type and an operation byte and a string
 * go out, an error code and a string come back.
 */
public class Packet
{
	public byte type;
	public byte operation;
	public int errorID;
	public String data;

	public Packet(byte type, byte operation, String data)
	{
		this.type = type;
		this.operation = operation;
		this.data = data;
	}

	public void sendAndReceivePacket(Socket comm) throws IOException
	{
		if (comm == null)
			throw new IOException("not connected");
		// Locking the socket keeps each request next to its own reply when several threads share
		// one connection.
		synchronized (comm)
		{
			DataOutputStream out = new DataOutputStream(comm.getOutputStream());
			out.writeByte(type);
			out.writeByte(operation);
			// writeUTF cannot send null, so null goes as an empty string; text over 65535 encoded
			// bytes throws UTFDataFormatException.
			out.writeUTF(data == null ? "" : data);
			out.flush();
			DataInputStream in = new DataInputStream(comm.getInputStream());
			errorID = in.readInt();
			// The reply text replaces the request text in data.
			data = in.readUTF();
		}
	}
}
