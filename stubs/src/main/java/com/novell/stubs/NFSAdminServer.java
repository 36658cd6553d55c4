/*
 * Stands in for the NFS admin service of a NetWare server (the NFS Services product), as the NFS
 * server snap-ins (com.novell.admin.nfs) reach it over com.novell.admin.nfs.comm.Packet on TCP,
 * 127.0.0.1: a request is a type byte, an operation byte and a string (writeUTF); the reply an
 * error code (int) and a string. Type 1: 1 = hello (0), 2 = the server's product information
 * "server#product#version#module#major version". Type 4 on "NFSSERVER": 1 = start, 2 = stop (0, or 3
 * when it already is so), 3 = status (66 running, 67 stopped). Anything else is error 1.
 * It keeps the server's state (stopped when it starts) and, like the installed product, puts the
 * sample configuration files (nfsserv.cfg, nfsexprt, nfsthost; exports SYS/PUBLIC, SYS/HOME) into the volume folder
 * (server.volumes, default "volumes") at SYS/ETC when they are not there.
 * Settings: nfs.admin.port (10920; 0 takes a free port, afterwards the property holds the real one),
 * nfs.server (SERVER1), nfs.netware.version (5).
 */
package com.novell.stubs;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

public class NFSAdminServer
{
    private static NFSAdminServer server;

    private final ServerSocket socket;
    private volatile boolean running;

    NFSAdminServer(int port) throws IOException
    {
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::accept, "nfs-admin");
        t.setDaemon(true);
        t.start();
    }

    /** Starts the service on nfs.admin.port (once) and seeds the configuration files. */
    public static synchronized NFSAdminServer start() throws IOException
    {
        if (server == null)
        {
            seed(new File(new File(System.getProperty("server.volumes", "volumes")), "SYS/ETC"));
            server = new NFSAdminServer(Integer.getInteger("nfs.admin.port", 10920).intValue());
            System.setProperty("nfs.admin.port", String.valueOf(server.socket.getLocalPort()));
        }
        return server;
    }

    public static synchronized void stop() throws IOException
    {
        if (server != null)
            server.socket.close();
        server = null;
    }

    public boolean isRunning()
    {
        return running;
    }

    static void seed(File dir) throws IOException
    {
        dir.mkdirs();
        new File(dir.getParentFile(), "PUBLIC").mkdirs();
        new File(dir.getParentFile(), "HOME").mkdirs();
        String[] names = { "nfsserv.cfg", "nfsexprt", "nfsthost" };
        for (int i = 0; i < names.length; i++)
        {
            File f = new File(dir, names[i]);
            if (f.exists())
                continue;
            InputStream in = NFSAdminServer.class.getResourceAsStream("/nfs/" + names[i]);
            try
            {
                Files.copy(in, f.toPath());
            }
            finally
            {
                in.close();
            }
        }
    }

    private void accept()
    {
        while (!socket.isClosed())
        {
            try
            {
                final Socket s = socket.accept();
                Thread t = new Thread(() -> serve(s), "nfs-admin-client");
                t.setDaemon(true);
                t.start();
            }
            catch (IOException e)
            {
                // closed
            }
        }
    }

    private void serve(Socket s)
    {
        try
        {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            while (true)
            {
                int type = in.readByte();
                int op = in.readByte();
                String data = in.readUTF();
                int error = 1;
                String reply = "";
                if (type == 1 && op == 1)
                    error = 0;
                else if (type == 1 && op == 2)
                {
                    error = 0;
                    reply = System.getProperty("nfs.server", "SERVER1") + "#NFS Services#3.0#NFSSERV.NLM#"
                            + System.getProperty("nfs.netware.version", "5");
                }
                else if (type == 4 && "NFSSERVER".equals(data))
                {
                    synchronized (this)
                    {
                        if (op == 1 || op == 2)
                        {
                            error = running == (op == 1) ? 3 : 0;
                            // Only this flag changes. No NFS server is loaded or unloaded, unlike
                            // the real service, whose start and stop load and unload the NFS
                            // server itself.
                            running = op == 1;
                        }
                        else if (op == 3)
                            error = running ? 66 : 67;
                    }
                }
                out.writeInt(error);
                out.writeUTF(reply);
                out.flush();
            }
        }
        catch (EOFException e)
        {
            // the client went away
        }
        catch (IOException e)
        {
            System.err.println("nfs-admin: " + e);
        }
        finally
        {
            try
            {
                s.close();
            }
            catch (IOException e)
            {
            }
        }
    }

    public static void main(String[] args) throws Exception
    {
        start();
        System.out.println("NFS admin service on 127.0.0.1:" + System.getProperty("nfs.admin.port"));
        Thread.currentThread().join();
    }
}
