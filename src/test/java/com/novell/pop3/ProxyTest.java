/*
 * Runs Proxy against GreenMail's SMTP and POP3 servers, started through MailServer on free ports
 * before each test. setUp hands the POP3 port to the code under test through the pop3.port system
 * property, and tearDown stops the servers and clears that property so it does not leak into later
 * tests.
 */
package com.novell.pop3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.icegreen.greenmail.util.GreenMail;
import com.novell.popford.MailServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ProxyTest {
	GreenMail gm;

	@Before
	public void setUp() throws Exception {
		int pop3 = MailServer.freePort();
		gm = MailServer.start(MailServer.freePort(), pop3);
		System.setProperty("pop3.port", "" + pop3);
	}

	@After
	public void tearDown() {
		gm.stop();
		System.clearProperty("pop3.port");
	}

	@Test
	public void mainListsAndFetchesTheFirstMessage() {
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf));
		try {
			Proxy.main(new String[] {"127.0.0.1", "office", "secret"});
		} finally {
			System.setOut(old);
		}
		String out = buf.toString();
		// The office mailbox holds two messages; main lists both but fetches and prints only the
		// first, the Meeting one.
		assertTrue(out, out.contains("There are 2 items available.\n"));
		assertTrue(out, out.contains("Subject: Meeting\n") && !out.contains("Subject: Offer"));
	}

	@Test
	public void saveItemKeepsTheClosingDotAndAWrongPasswordThrows() throws Exception {
		Proxy p = new Proxy();
		p.connect("127.0.0.1");
		p.authenticate("jane", "secret");
		File f = File.createTempFile("Dmsg", null);
		p.saveItem(1, f.getPath());
		String text = new String(Files.readAllBytes(f.toPath()));
		// The saved file keeps the POP3 end-of-message line, a lone dot.
		assertTrue(text, text.contains("Lunch at noon?") && text.endsWith("\n.\n"));
		p.quit();
		Proxy q = new Proxy();
		q.connect("127.0.0.1");
		try {
			q.authenticate("jane", "wrong");
			fail();
		} catch (POP3Exception e) {
			// A rejected login surfaces as a POP3Exception whose message names the host and
			// carries the server's -ERR reply.
			assertTrue(e.getMessage(), e.getMessage().startsWith("Unexpected reply from 127.0.0.1: -ERR"));
		}
		f.delete();
	}
}
