/*
 * Runs pfa.main end to end against GreenMail's servers on free ports, with a settings file and
 * work and log folders in a temporary folder. Each test calls run with extra lines that are
 * appended to the base settings, then reads back the popford.log written there. inbox counts a
 * GreenMail user's stored messages to show where mail ended up; tearDown stops the servers and
 * clears pop3.port.
 */
package com.novell.popford;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class pfaTest {
	GreenMail gm;
	File dir;
	File work;
	String settings;

	@Before
	public void setUp() throws Exception {
		int smtp = MailServer.freePort();
		int pop3 = MailServer.freePort();
		gm = MailServer.start(smtp, pop3);
		dir = Files.createTempDirectory("pfa").toFile();
		work = new File(dir, "work");
		settings = "workdir=" + work + "\nlogdir=" + new File(dir, "log") + "\nloglevel=2\n"
			+ "smtp=127.0.0.1:" + smtp + "\npop3.port=" + pop3 + "\ndomain=example.com, example.net\n";
	}

	@After
	public void tearDown() {
		gm.stop();
		System.clearProperty("pop3.port");
	}

	String run(String more) throws Exception {
		File f = new File(dir, "pfa.properties");
		write(f, settings + more);
		pfa.main(new String[] {f.getPath()});
		return new String(Files.readAllBytes(new File(dir, "log/popford.log").toPath()));
	}

	static void write(File f, String text) throws Exception {
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
	}

	int inbox(String login) throws Exception {
		// Reads the count straight from GreenMail's store rather than over POP3.
		return gm.getManagers().getImapHostManager().getInbox(gm.getUserManager().getUser(login)).getMessageCount();
	}

	@Test
	public void downloadsTwoMailboxesForwardsAndSkipsWrongPassword() throws Exception {
		// Each entry gives a target, or @domain to pick targets from the headers, then
		// host:login:password for the mailbox to empty.
		String log = run("mailbox.1=bob@example.com 127.0.0.1:jane:secret\n"
			+ "mailbox.2=@domain 127.0.0.1:office:secret\n"
			+ "mailbox.3=bob@example.com 127.0.0.1:tom:wrong\n");
		// jane's mail to bob; office's mail to the example.com users in To and Cc, the rest to Postmaster
		assertEquals(2, inbox("bob"));
		assertEquals(1, inbox("ann"));
		assertEquals(1, inbox("Postmaster"));
		assertEquals(0, inbox("jane"));
		assertEquals(0, inbox("office"));
		// Without keepfiles the work folder is left empty once everything is forwarded.
		assertEquals(0, work.list().length);
		// A failed login is logged as a skip, and the other mailboxes are still handled.
		assertTrue(log, log.contains("Mailbox tom at 127.0.0.1 skipped: com.novell.pop3.POP3Exception"));
		assertTrue(log, log.contains("Forwarding F") && log.contains(" to <ann@example.com>,bob@example.com"));
	}

	@Test
	public void scanForwardsLeftoversByEnvelopeThenResentHeadersAndKeepsFiles() throws Exception {
		work.mkdirs();
		write(new File(work, "F1"), "@domain\n");
		// Envelope-to wins over To here, and in the second message Resent-To wins over To, so both
		// go to ann and none to bob.
		write(new File(work, "D1"), "From: eve@other.org\nEnvelope-to: ann@example.com\nTo: bob@example.com\n\nHi\n.\n");
		write(new File(work, "F2"), "@domain\n");
		write(new File(work, "D2"), "From: eve@other.org\nTo: eve@other.org\nResent-To: ann@example.com\n\nHi\n.\n");
		write(new File(work, "F3"), "\n");
		write(new File(work, "D3"), "From: eve@other.org\n\nHi\n.\n");
		run("keepfiles=true\n");
		assertEquals(2, inbox("ann"));
		assertEquals(0, inbox("bob"));
		// an empty flag file forwards to postmaster
		assertEquals(1, inbox("postmaster"));
		// With keepfiles each handled file is renamed with a processed prefix instead of being
		// deleted.
		assertTrue(new File(work, "processedF1").exists() && new File(work, "processedD2").exists());
		// Six files remain: the three pairs, all renamed.
		assertEquals(6, work.list().length);
	}
}
