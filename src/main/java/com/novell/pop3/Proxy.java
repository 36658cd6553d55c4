package com.novell.pop3;

import com.novell.nwsb.babelfish;
import com.novell.popford.pfa;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.StringTokenizer;

/**
 * A minimal POP3 client; each command waits for one status line and fails unless the line begins
 * with the expected prefix.
 */
public class Proxy {
    static final String OK = "+OK";
    static final String ERR = "+ERR";
    Socket sock;
    BufferedReader in;
    BufferedWriter out;
    String lastResponse;
    String message;
    boolean DEBUG;
    int seconds = 1000;
    int delay = 25 * seconds;
    String myHost = "(unknown host)";
    babelfish bfish = babelfish.getDefaultFish();

    public boolean authenticate(String userName,String password) 
            throws IOException,POP3Exception {
        
        transact("USER "+userName,OK);
        // If USER is rejected, PASS is never sent because transact throws first.
        transact("PASS "+password,OK);
        return true;
    }
    
    public boolean connect(String host)	
      throws IOException,POP3Exception {
        return connect(host,Integer.getInteger("pop3.port",110).intValue());
    }

    /**
    * Connect to a POP3 server.
    */
    public boolean connect(String host,int port)
      throws IOException,POP3Exception {
        myHost = host;
        sock = new Socket(InetAddress.getByName(host),port);
        in = new BufferedReader(new InputStreamReader(sock.getInputStream()));
        out = new BufferedWriter(new OutputStreamWriter(sock.getOutputStream()));
        // check to see if connection was successful - wait for response
        transact(null,OK); // should get empty transaction - just reponse
        return true; // obviously, throw POP3Exception if not OK.  
    }
    
    public void delete(int item) 
      throws IOException,POP3Exception {
        transact("DELE "+item,OK);
    }
    
    /**
    * Download an item.
    */    
    public void download(int item)
      throws IOException,POP3Exception {
        transact("RETR "+item,OK);
        // Starting from an empty string, each line is appended in turn.
        message="";        
        String s = in.readLine();
        // A dropped connection makes readLine return null, and s.equals then throws
        // NullPointerException. Lines starting with a dot are not unstuffed.
        while (!s.equals(".")) {
            message+=s+"\n";
            if (DEBUG) {
                System.out.println(s);
            }
            s = in.readLine();
        }
    }
    
    /**
    * Get item count.
    */
    public int getItemCount() throws IOException,POP3Exception {
        transact("STAT",OK);
        StringTokenizer st = new StringTokenizer(lastResponse);
        // A STAT reply looks like "+OK 3 1200": status, message count, total size.
        if (st.countTokens() < 3) {
            throw new POP3Exception(bfish.localize("proxy.error.stat", myHost));
        }
        // ignore first token
        st.nextToken();
        String countS = st.nextToken();
        // ignore third token
        st.nextToken();
        return Integer.parseInt(countS);
    }
    
    /**
    * Get a complete list of items.
    */
    public void list() throws IOException,POP3Exception {
        transact("LIST",OK);
        String s = in.readLine();
        while (!s.equals(".")) {
            if (DEBUG) {
                System.out.println(s);
            }
            s = in.readLine();
        }
    }
    
    // DEBUG METHOD ONLY
    public static void main(String args[]) {
        try {
            Proxy pc = new Proxy();
            pc.DEBUG=true;
            pc.connect(args[0]); // server
            pc.authenticate(args[1],args[2]); // user, password
            // insert some tests
            int items = pc.getItemCount();
            System.out.println("There are "+items+" items available.");
            if (items > 0) {
                pc.list(); // show the items (in debug mode)
                pc.download(1); // get the first item
            }
            pc.quit();            
        } catch (Exception e) {
            System.out.println(e);
        }
    }     

    // for use with large mailboxes
    public void q2download(int item)
      throws IOException,POP3Exception {
        transact("RETR "+item,OK);

        // should not have line.separator anywhere
        int state=0;
        boolean done = false;
        int i=in.read();
        char CR=13;
        char LF=10;
        char DOT='.';
        while (true) {
            // At most one CR is dropped before the next char, so CRLF reaches the state logic as a
            // single LF.
            if (i==CR) {
               // eat it
               i=in.read();
            }
            if (i==-1) {
                throw new POP3Exception(bfish.localize("proxy.norespond", myHost));
            }
            // A LF that comes straight after a dot at the start of a line ends the message.
            if (done && (i==LF)) {
                return;
            }
            done=false;
            if (state==0) {
                if (i==LF) {
                    state=1;
                }
            }
            else { // just passed line end, so looking for dot
                if (i==DOT) {
                    done=true;
                    state=1;
                }
                else {
                    state=0;
                }
            }
            // read returns -1 at end of stream, which ends this loop with an exception above.
            i=in.read();
        }
    }
    
    // for use with large mailboxes
    public void qdownload(int item)
      throws IOException,POP3Exception {
        transact("RETR "+item,OK);
        String s = in.readLine();

        while (!s.equals(".")) {
            s = in.readLine();
        }
    }
    
    /**
    * Disconnect from POP3 server.
    */
    public void quit() throws IOException,POP3Exception {
        transact("QUIT",OK);
        sock.close();
    }

    public void saveItem(int item, String filename) 
      throws IOException,POP3Exception {
        PrintWriter out = new PrintWriter(new FileWriter(filename));
        transact("RETR "+item,OK);
        String s = in.readLine();
        while (!s.equals(".")) {
            if (DEBUG) {
                System.out.println(s);
            }
            out.println(s);
            s = in.readLine();
        }
        // The terminating dot is written to the file as well, so the saved text ends with ".".
        out.println(".");
        out.close();
    }     
    
    /* Given the item, a transaction and the correct protocol
     * the pop server should throw an exception if it gets
     * a bad command.  This method checks for the correct lexicon 
     * following the command being sent.
     */
    private void transact(String cmd,String expected)
      throws POP3Exception,IOException {

        // When cmd is null only a reply is read, which is how the server greeting is consumed.
        if (cmd!=null) { // i.e. if not the first response - sent from server
            if (pfa.myLog.getLogLevel()>=100) {
                // The password is masked in the log; the USER line is still logged in full.
                if (cmd.startsWith("PASS ")) {
                    pfa.myLog.llog(100,"proxy.command.sending",myHost,"PASS <password>");
                }
                else {
                    pfa.myLog.llog(100,"proxy.command.sending",myHost,cmd);
                }
            }
            out.write(cmd, 0, cmd.length());
            out.newLine();
            out.flush();
        }
        lastResponse = in.readLine();
        if (pfa.myLog.getLogLevel()>=100) {
            pfa.myLog.llog(100,"proxy.command.received",myHost,lastResponse);
        }
        if (lastResponse == null) {
            throw new POP3Exception(bfish.localize("proxy.norespond", myHost));
        }
        if (DEBUG) {
            System.out.println(lastResponse);
        }                
        if (lastResponse.startsWith(expected)) {
            return;
        }
        throw new POP3Exception(bfish.localize("proxy.error.response", myHost, lastResponse));
    }
}
