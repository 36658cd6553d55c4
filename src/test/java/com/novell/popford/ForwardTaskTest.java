/*
 * Checks ForwardTask's address helpers, and pfAgent's forwarding of a queued message whose
 * recipient an SMTP server refuses. That last test runs a one-connection SMTP server on a thread,
 * records every line the agent sends, and compares the whole dialogue once the agent has finished
 * and the thread has ended or timed out.
 */
package com.novell.popford;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.novell.nwsb.logger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;

public class ForwardTaskTest {
	@Test
	public void mainPrintsAddressesAndLocalUsersOfEachLine() throws Exception {
		InputStream oldIn = System.in;
		PrintStream oldOut = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream("Ann <ann@example.com>, eve@other.org\nquit\n".getBytes()));
		System.setOut(new PrintStream(buf));
		try {
			// The argument is the domain list; each input line until quit is echoed as its
			// addresses and then its in-domain users.
			ForwardTask.main(new String[] {"example.com"});
		} finally {
			System.setIn(oldIn);
			System.setOut(oldOut);
		}
		assertEquals("Domains: example.com\nAddresses: Ann <ann@example.com>, eve@other.org\n"
			+ "Users: <ann@example.com>\nBYE\n", buf.toString().replace("\r", ""));
	}

	@Test
	public void domainUsersMatchDomainsIgnoringCaseKeepUnqualifiedNamesAndWildcard() {
		String[] domains = ForwardTask.getDomainList("example.com, Example.NET example.com");
		// Domains are split on commas and spaces and prefixed with @, and the repeated example.com
		// appears only once.
		assertArrayEquals(new String[] {"@example.com", "@Example.NET"}, domains);
		// Matching ignores case, a bare name with no @ counts as local, a bracketed address keeps
		// its brackets, and a name before an unbracketed address is dropped; the out-of-domain
		// address is left out.
		assertEquals("<ann@EXAMPLE.com>,admin,bob@example.net",
			ForwardTask.getDomainUsers(domains, "Ann <ann@EXAMPLE.com>, admin, Bob bob@example.net, eve@other.org"));
		// No local user gives null, not an empty string.
		assertNull(ForwardTask.getDomainUsers(domains, "eve@other.org"));
		// The @* entry takes every address.
		assertEquals("eve@other.org,<x@y>", ForwardTask.getDomainUsers(new String[] {"@*"}, "eve@other.org, X <x@y>"));
	}

	@Test
	public void addressAndDomainOfAName() {
		assertEquals("a@b", ForwardTask.getAddressOnly(" Joe a@b "));
		assertEquals("a@b", ForwardTask.getAddressOnly("Joe <a@b"));
		assertEquals("@b", ForwardTask.getDomain("Joe <a@b>"));
		// Without the closing bracket the address can still be pulled out, but getDomain finds no
		// domain.
		assertNull(ForwardTask.getDomain("Joe <a@b"));
		assertNull(ForwardTask.getDomain("admin"));
		assertEquals("<a@b>", ForwardTask.getUser("Joe <a@b>, c@d"));
	}

	@Test
	public void aRefusedRecipientIsResetAndTheMessageGoesToPostmaster() throws Exception {
		final ServerSocket server = new ServerSocket(0);
		final StringBuffer got = new StringBuffer();
		// an SMTP server that refuses bob
		Thread t = new Thread() {
			public void run() {
				try {
					Socket s = server.accept();
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
					PrintWriter out = new PrintWriter(s.getOutputStream(), true);
					out.print("220 test\r\n");
					out.flush();
					boolean data = false;
					for (String line = in.readLine(); line != null; line = in.readLine()) {
						got.append(line + "\n");
						String reply = "250 ok";
						if (data)
							reply = (line.equals(".") ? "250 sent" : null);
						else if (line.startsWith("RCPT TO:<bob"))
							reply = "550-no such user\r\n550 bob";
						else if (line.equals("DATA"))
							reply = "354 go";
						else if (line.equals("QUIT"))
							reply = "221 bye";
						// data turns on at the DATA line and off at the closing dot, whose reply
						// was chosen above while data was still on.
						data = (line.equals("DATA") || data) && !line.equals(".");
						if (reply != null) {
							out.print(reply + "\r\n");
							out.flush();
						}
					}
					s.close();
				} catch (Exception e) {
					// An exception lands in the transcript, so it shows up in the final
					// comparison.
					got.append(e);
				}
			}
		};
		t.start();
		File work = Files.createTempDirectory("fwd").toFile();
		pfaTest.write(new File(work, "F1"), "bob@example.com\n");
		pfaTest.write(new File(work, "D1"), "From: Eve <eve@other.org>\n\nHi\n.\n");
		Properties settings = new Properties();
		settings.setProperty("workdir", work.getPath());
		settings.setProperty("smtp", "127.0.0.1:" + server.getLocalPort());
		pfAgent agent = new pfAgent(settings, new logger(pfAgent.LOG_LOW));
		agent.forwardItem("F1");
		agent.run();
		// A bounded wait keeps a stuck server thread from stalling the test.
		t.join(5000);
		server.close();
		// After the refusal the agent sends RSET, then starts again with Postmaster as the only
		// recipient and sends the message unchanged.
		assertEquals("HELO " + pfAgent.whoami() + "\nMAIL FROM:<eve@other.org>\nRCPT TO:<bob@example.com>\nRSET\n"
			+ "MAIL FROM:<eve@other.org>\nRCPT TO:<Postmaster>\nDATA\nFrom: Eve <eve@other.org>\n\nHi\n.\nQUIT\n",
			got.toString());
		// Both the recipient file and the message file are removed after the send.
		assertFalse(new File(work, "F1").exists() || new File(work, "D1").exists());
	}
}
