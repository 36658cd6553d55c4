/*
 * Stands in for the DNS server (NAMED) and the DHCP server (DHCPSRVR) of a NetWare host, and for the
 * host's audit log service, as the DNS/DHCP plug-in (com.novell.imanage.dnsdhcp) talks to them.
 * UDP, on 127.0.0.1: a status query (command 4) is answered with the service's state (0 running,
 * 6 stopped); start (5) and stop (6) change the state. DNS packets carry the command at byte 26,
 * DHCP packets ("GUI" + command) at byte 3. Every command is recorded in the log file, and so are the
 * leases that DHCP clients' REQUEST and RELEASE packets take and give back (DHCP audit).
 * TCP: the log service (transaction header: command and length in, error and length out; read
 * request 8 with search keys for product, entry type and dates, 9 for the next batch, 7 for the
 * range of dates) serves the entries of the log file.
 * Log file, one entry a line: seconds|product|entryType(6 audit, 7 event)|id1|id2|id3|user|userIP|name1|name2|name3|status
 * Like the servers when they load, it registers its address (127.0.0.1) in the DNIP:ServerIPAddress of each DNS
 * and DHCP server object of the directory stand-in that has none (looked for every 2 seconds, as admin).
 * Settings (system properties): dnsdhcp.udp.port.53 (DNS, 10053), dnsdhcp.udp.port.67 (DHCP, 10067),
 * dnsdhcp.audit.port (2000), dnsdhcp.log (java.io.tmpdir/dnip-server.log); 0 takes a free port,
 * afterwards the properties hold the real ports.
 */
package com.novell.stubs;

import com.unboundid.ldap.sdk.LDAPConnection;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchScope;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class DNIPServer
{
    static final String DNS = "NAMED";
    static final String DHCP = "DHCPSRVR";

    private static DNIPServer server;

    private final DatagramSocket dnsSocket;
    private final DatagramSocket dhcpSocket;
    private final ServerSocket logSocket;
    private final File logFile;
    private volatile boolean dnsRunning = true;
    private volatile boolean dhcpRunning = true;
    private volatile boolean stopped;

    DNIPServer(int dnsPort, int dhcpPort, int logPort, File logFile) throws IOException
    {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        this.logFile = logFile;
        dnsSocket = new DatagramSocket(dnsPort, local);
        dhcpSocket = new DatagramSocket(dhcpPort, local);
        logSocket = new ServerSocket(logPort, 50, local);
        thread("dns", () -> serveUDP(dnsSocket, DNS));
        thread("dhcp", () -> serveUDP(dhcpSocket, DHCP));
        thread("log", this::serveLog);
        thread("register", this::register);
    }

    private void register()
    {
        while (!stopped)
        {
            String port = System.getProperty("directory.port");
            if (port != null)
            {
                try (LDAPConnection c = new LDAPConnection("127.0.0.1", Integer.parseInt(port),
                        "cn=admin," + System.getProperty("directory.base", "o=novell"), "novell"))
                {
                    for (SearchResultEntry e : c.search(System.getProperty("directory.base", "o=novell"), SearchScope.SUB,
                            "(&(|(objectClass=dNIP-DNSServer)(objectClass=dNIP-DHCPServer))(!(dNIP-ServerIPAddress=*)))")
                            .getSearchEntries())
                        c.modify(e.getDN(), new Modification(ModificationType.ADD, "dNIP-ServerIPAddress",
                                new byte[] { 4, 127, 0, 0, 1 }));
                }
                catch (LDAPException e)
                {
                }
            }
            try
            {
                Thread.sleep(2000);
            }
            catch (InterruptedException e)
            {
                return;
            }
        }
    }

    /** Get-or-start on the ports of the settings; the settings then hold the real ports. */
    public static synchronized DNIPServer start() throws IOException
    {
        if (server == null)
        {
            server = new DNIPServer(Integer.getInteger("dnsdhcp.udp.port.53", 10053),
                    Integer.getInteger("dnsdhcp.udp.port.67", 10067),
                    Integer.getInteger("dnsdhcp.audit.port", 2000),
                    new File(System.getProperty("dnsdhcp.log",
                            new File(System.getProperty("java.io.tmpdir"), "dnip-server.log").getPath())));
            System.setProperty("dnsdhcp.udp.port.53", String.valueOf(server.dnsSocket.getLocalPort()));
            System.setProperty("dnsdhcp.udp.port.67", String.valueOf(server.dhcpSocket.getLocalPort()));
            System.setProperty("dnsdhcp.audit.port", String.valueOf(server.logSocket.getLocalPort()));
            System.setProperty("dnsdhcp.log", server.logFile.getPath());
        }
        return server;
    }

    public static synchronized void stop()
    {
        if (server != null)
        {
            server.stopped = true;
            server.dnsSocket.close();
            server.dhcpSocket.close();
            try
            {
                server.logSocket.close();
            }
            catch (IOException e)
            {
            }
            server = null;
        }
    }

    public static void main(String[] args) throws Exception
    {
        start();
        System.out.println("DNS/DHCP stand-in: DNS udp " + System.getProperty("dnsdhcp.udp.port.53")
                + ", DHCP udp " + System.getProperty("dnsdhcp.udp.port.67") + ", logs tcp "
                + System.getProperty("dnsdhcp.audit.port") + ", log " + System.getProperty("dnsdhcp.log"));
        Thread.currentThread().join();
    }

    private static void thread(String name, Runnable r)
    {
        Thread t = new Thread(r, "dnip-" + name);
        t.setDaemon(true);
        t.start();
    }

    private void serveUDP(DatagramSocket socket, String product)
    {
        byte[] buf = new byte[512];
        while (!stopped)
        {
            try
            {
                DatagramPacket in = new DatagramPacket(buf, buf.length);
                socket.receive(in);
                int at = DNS.equals(product) ? 26 : 3;
                if (DHCP.equals(product) && in.getLength() > 240 && buf[0] == 1)
                {
                    lease(buf, in.getLength(), in.getAddress().getHostAddress());
                    continue;
                }
                if (in.getLength() <= at)
                    continue;
                byte command = buf[at];
                String from = in.getAddress().getHostAddress();
                // Only the status, start and stop commands are handled. Nothing is ever resolved,
                // unlike a DNS server, which answers every query it gets.
                if (command == 5 || command == 6)
                {
                    if (DNS.equals(product))
                        dnsRunning = command == 5;
                    else
                        dhcpRunning = command == 5;
                    // event: code 1 started / 2 stopped; DNS: major, DHCP: minor (with the server's address)
                    log(product, 7, DNS.equals(product) ? 0 : ByteBuffer.wrap(socket.getLocalAddress().getAddress()).getInt(),
                        DNS.equals(product) ? 2 : 0, command == 5 ? 1 : 2, "admin", from, "", "", "");
                }
                else if (command == 4)
                {
                    boolean running = DNS.equals(product) ? dnsRunning : dhcpRunning;
                    if (DNS.equals(product))
                        log(product, 6, 0, 0, 4, "", from, "", "", ""); // audit: query received
                    byte[] out = new byte[29];
                    out[26] = (byte) (running ? 0 : 6);
                    socket.send(new DatagramPacket(out, out.length, in.getAddress(), in.getPort()));
                }
            }
            catch (IOException e)
            {
                if (stopped)
                    return;
            }
        }
    }

    /**
     * A DHCP client's BOOTREQUEST: a REQUEST (option 53 = 3) of an address (option 50, else ciaddr) is audited
     * as a lease start (id2 4, dynamic, real time), a RELEASE (7) as a lease end (id2 5, released); host name
     * (option 12), hardware address and client id (option 61) as length-prefixed hex.
     */
    private void lease(byte[] p, int length, String from) throws IOException
    {
        int kind = 0, ip = ByteBuffer.wrap(p).getInt(12);
        String host = "", clientId = "";
        for (int o = 240; o + 1 < length && p[o] != (byte) 255; o += p[o] == 0 ? 1 : 2 + (p[o + 1] & 0xff))
        {
            if (p[o] == 53)
                kind = p[o + 2];
            else if (p[o] == 50)
                ip = ByteBuffer.wrap(p).getInt(o + 2);
            else if (p[o] == 12)
                host = new String(p, o + 2, p[o + 1] & 0xff);
            else if (p[o] == 61)
                clientId = hex(p, o + 2, p[o + 1] & 0xff);
        }
        // Only logged here: no lease is kept and nothing is sent back, unlike a DHCP server, which
        // answers a REQUEST with an ACK or NAK.
        if (kind == 3 || kind == 7)
            log(DHCP, 6, ip, kind == 3 ? 4 : 5, 2, "", from, host, hex(p, 28, p[2]),
                    clientId, kind == 3 ? 0 : 2);
    }

    private static String hex(byte[] b, int at, int len)
    {
        StringBuilder s = new StringBuilder();
        for (int i = at; i < at + len; i++)
            s.append(String.format("%02x", b[i]));
        return s.toString();
    }

    void log(String product, int type, int id1, int id2, int id3, String user, String userIP,
            String name1, String name2, String name3) throws IOException
    {
        log(product, type, id1, id2, id3, user, userIP, name1, name2, name3, 0);
    }

    /** status: the first network byte (DHCP audit: lease status). */
    synchronized void log(String product, int type, int id1, int id2, int id3, String user, String userIP,
            String name1, String name2, String name3, int status) throws IOException
    {
        try (PrintWriter w = new PrintWriter(new FileWriter(logFile, true)))
        {
            w.println(System.currentTimeMillis() / 1000 + "|" + product + "|" + type + "|" + id1 + "|" + id2 + "|"
                    + id3 + "|" + user + "|" + userIP + "|" + name1 + "|" + name2 + "|" + name3 + "|" + status);
        }
    }

    synchronized List<String[]> entries() throws IOException
    {
        List<String[]> list = new ArrayList<>();
        if (!logFile.exists())
            return list;
        try (BufferedReader r = new BufferedReader(new FileReader(logFile)))
        {
            for (String line; (line = r.readLine()) != null;)
            {
                String[] f = line.split("\\|", -1);
                if (f.length == 12)
                    list.add(f);
            }
        }
        return list;
    }

    private void serveLog()
    {
        while (!stopped)
        {
            try
            {
                Socket s = logSocket.accept();
                thread("log-session", () -> session(s));
            }
            catch (IOException e)
            {
                if (stopped)
                    return;
            }
        }
    }

    private void session(Socket s)
    {
        try (Socket socket = s)
        {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            while (true)
            {
                int command = in.readInt();
                byte[] request = new byte[in.readInt()];
                in.readFully(request);
                byte[] data = new byte[0];
                int error = 0;
                if (command == 7)
                    data = dateRange();
                else if (command == 8)
                    data = read(request);
                else if (command == 9)
                    error = 1; // everything went in the first batch
                out.writeInt(error);
                out.writeInt(data.length);
                out.write(data);
                out.flush();
            }
        }
        catch (IOException e)
        {
        }
    }

    private byte[] dateRange() throws IOException
    {
        long first = System.currentTimeMillis() / 1000, last = first;
        for (String[] e : entries())
        {
            first = Math.min(first, Long.parseLong(e[0]));
            last = Math.max(last, Long.parseLong(e[0]));
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        le(b, (int) first);
        le(b, (int) last);
        return b.toByteArray();
    }

    /** Keys: field id, operator, and/or, 2-byte length, value; fields 0 entry type, 2 time (operator >=, <=), 3 product. */
    private byte[] read(byte[] req) throws IOException
    {
        String product = null;
        int type = -1;
        long from = Long.MIN_VALUE, to = Long.MAX_VALUE;
        int keys = leInt(req, 4);
        int p = 8;
        for (int k = 0; k < keys; k++)
        {
            int field = req[p];
            int len = (req[p + 3] & 0xff) | (req[p + 4] & 0xff) << 8;
            int v = p + 5;
            if (field == 3)
                product = new String(req, v, len);
            else if (field == 0)
                type = leInt(req, v);
            else if (field == 2 && (req[p + 1] == 2 || req[p + 1] == 5))
                from = leInt(req, v) & 0xFFFFFFFFL;
            else if (field == 2)
                to = leInt(req, v) & 0xFFFFFFFFL;
            p = v + len;
        }
        List<String[]> hits = new ArrayList<>();
        for (String[] e : entries())
        {
            long t = Long.parseLong(e[0]);
            if ((product == null || product.equals(e[1])) && (type == -1 || type == Integer.parseInt(e[2]))
                    && t >= from && t <= to)
                hits.add(e);
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        le(b, hits.size());
        int recordNo = 0;
        for (String[] e : hits)
        {
            le(b, Integer.parseInt(e[2]));
            le(b, 0);
            le(b, recordNo);
            le(b, (int) Long.parseLong(e[0]));
            b.write(field(e[1], 9));
            byte[] user = new byte[512];
            System.arraycopy(e[6].getBytes(), 0, user, 0, Math.min(255, e[6].length()));
            System.arraycopy(e[7].getBytes(), 0, user, 256, Math.min(255, e[7].length()));
            b.write(user);
            le(b, recordNo++);
            b.write(field(e[8], 64));
            boolean dhcpAudit = DHCP.equals(e[1]) && "6".equals(e[2]);
            b.write(dhcpAudit ? octets(e[9]) : field(e[9], 64));
            b.write(dhcpAudit ? octets(e[10]) : field(e[10], 64));
            d.writeInt(Integer.parseInt(e[3]));
            d.writeInt(Integer.parseInt(e[4]));
            d.writeInt(Integer.parseInt(e[5]));
            d.writeInt(Integer.parseInt(e[11]) << 24);
            d.write(new byte[6]);
            le(b, 0);
            b.write(0);
        }
        return b.toByteArray();
    }

    private static byte[] field(String s, int len)
    {
        byte[] f = new byte[len];
        System.arraycopy(s.getBytes(), 0, f, 0, Math.min(len - 1, s.length()));
        return f;
    }

    /** A 64-byte field: the length, then the octets of a hex string. */
    private static byte[] octets(String hex)
    {
        byte[] f = new byte[64];
        f[0] = (byte) Math.min(63, hex.length() / 2);
        for (int i = 0; i < f[0]; i++)
            f[1 + i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return f;
    }

    private static void le(ByteArrayOutputStream b, int v)
    {
        b.write(v);
        b.write(v >>> 8);
        b.write(v >>> 16);
        b.write(v >>> 24);
    }

    private static int leInt(byte[] b, int at)
    {
        return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8 | (b[at + 2] & 0xff) << 16 | (b[at + 3] & 0xff) << 24;
    }
}
