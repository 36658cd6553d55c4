package com.novell.admin.nfs.comm;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

/**
 * The NetWare server whose NFS service is administered: its name, where its NFS configuration
 * files are (volume/path) and the connection to its NFS admin service (settings nfs.server,
 * nfs.config.path, nfs.admin.host, nfs.admin.port).
 */
public class AdministeredServer
{
	public static String ServerName = System.getProperty("nfs.server", "SERVER1");
	/**
	 * The file system server defaults to the NFS server name; both settings are read once, when
	 * the class loads.
	 */
	public static String FileServerName = ServerName;
	public static String CONFIG_PATH = System.getProperty("nfs.config.path", "SYS/ETC");

	public InetAddress serverIPAddress;
	public Socket comm;

	public AdministeredServer() throws IOException
	{
		serverIPAddress = InetAddress.getByName(System.getProperty("nfs.admin.host", "127.0.0.1"));
		connect();
	}

	/** (Re)opens the connection to the admin service. */
	public void connect() throws IOException
	{
		// The old socket is closed and comm cleared first, so if the new connection fails comm is
		// null and Packet reports "not connected".
		if (comm != null)
			comm.close();
		comm = null;
		comm = new Socket(serverIPAddress, Integer.getInteger("nfs.admin.port", 10920).intValue());
	}
}
