package com.novell.pop3;

import com.novell.nwsb.babelfish;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.InetAddress;
import java.net.Socket;

/**
 * A minimal SMTP client that sends one message per connection. Each command waits for its reply
 * and fails unless the reply begins with the expected code; a refused sender or recipient resets
 * the transaction, so the caller may send again to another address.
 */
public class mailer {
    static final String OK = "250";
    Socket sock;
    BufferedReader in;
    BufferedWriter out;
    String lastResponse;
    public boolean DEBUG;
    String myName;
    String myHost = "(unknown host)";
    babelfish bfish = babelfish.getDefaultFish();

    public mailer(String whoami) {
        myName = whoami;
    }

    /**
    * Connect to an SMTP server, given as "host" or "host:port".
    */
    public void connect(String host)
      throws IOException,SMTPException {
        // The port is 25 unless the host carries ":port", so "mx:2525" connects to host "mx" on
        // port 2525. A port that is not a number throws NumberFormatException.
        int port = 25;
        int c = host.indexOf(':');
        if (c >= 0) {
            port = Integer.parseInt(host.substring(c+1));
            host = host.substring(0,c);
        }
        myHost = host;
        sock = new Socket(InetAddress.getByName(host),port);
        in = new BufferedReader(new InputStreamReader(sock.getInputStream()));
        out = new BufferedWriter(new OutputStreamWriter(sock.getOutputStream()));
        // The server speaks first, so its 220 greeting is read before HELO. A null command only
        // reads a reply.
        transact(null,"220");
        transact("HELO "+myName,OK);
    }

    /**
    * Disconnect from the SMTP server.
    */
    public void quit() throws IOException,SMTPException {
        transact("QUIT","221");
        sock.close();
    }

    /**
    * Send a message to each address of a comma-separated list. The text is sent as it was saved
    * from POP3: already dot-stuffed, up to its closing "." line.
    */
    public void sendMessage(String from, String to, Reader message)
      throws IOException,SMTPException {
        try {
            transact("MAIL FROM:"+bracket(from),OK);
            Token822 tk = new Token822(to);
            while (tk.hasMoreElements()) {
                transact("RCPT TO:"+bracket((String) tk.nextElement()),OK);
            }
            transact("DATA","354");
        } catch (SMTPException e) {
            // RSET clears the refused transaction so the same connection can take another MAIL
            // FROM. The original refusal is then rethrown.
            transact("RSET",OK);
            throw e;
        }
        BufferedReader br = new BufferedReader(message);
        String s = br.readLine();
        // Lines are copied as they are, with no dot-stuffing added. The closing "." line itself is
        // not copied, and anything after it is ignored.
        while (s != null && !s.equals(".")) {
            send(s);
            s = br.readLine();
        }
        br.close();
        // This single dot ends the DATA text, whether or not the reader held one.
        transact(".",OK);
        // A successful send ends the session and closes the socket, so each connect serves one
        // message.
        quit();
    }

    /**
     * Builds the angle-bracket path for MAIL FROM and RCPT TO. Null gives "<>". Text with a '<'
     * keeps everything from it on, so "Joe <a@b>" gives "<a@b>". Otherwise "a@b" gives "<a@b>".
     */
    static String bracket(String address) {
        if (address == null) {
            return "<>";
        }
        int l = address.indexOf('<');
        return (l >= 0 ? address.substring(l).trim() : "<"+address.trim()+">");
    }

    private void send(String line) throws IOException {
        if (DEBUG) {
            System.out.println(line);
        }
        out.write(line, 0, line.length());
        // SMTP needs CRLF line ends on every platform. Nothing is flushed here; transact flushes
        // before it waits for a reply.
        out.write("\r\n");
    }

    private void transact(String cmd,String expected)
      throws SMTPException,IOException {
        if (cmd != null) {
            send(cmd);
            out.flush();
        }
        // A reply of several lines has a '-' after the code on all but its last line.
        do {
            lastResponse = in.readLine();
            if (lastResponse == null) {
                throw new SMTPException(bfish.localize("mailer.norespond", myHost));
            }
            if (DEBUG) {
                System.out.println(lastResponse);
            }
        } while (lastResponse.length() > 3 && lastResponse.charAt(3) == '-');
        // Only the last line of the reply is compared with the expected code.
        if (!lastResponse.startsWith(expected)) {
            throw new SMTPException(bfish.localize("mailer.error.response", myHost, lastResponse));
        }
    }
}
