package com.novell.popford;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.net.ServerSocket;

/**
 * GreenMail's SMTP and POP3 servers on 127.0.0.1 for the mail forwarder's runs and tests: the
 * mailboxes of the sample settings (pfa.properties), jane's and office's filled with mail.
 * main serves them on the sample's ports until Enter is pressed.
 */
public class MailServer {
	public static GreenMail start(int smtpPort, int pop3Port) {
		GreenMail gm = new GreenMail(new ServerSetup[] {
			new ServerSetup(smtpPort, "127.0.0.1", ServerSetup.PROTOCOL_SMTP),
			new ServerSetup(pop3Port, "127.0.0.1", ServerSetup.PROTOCOL_POP3)});
		gm.start();
		gm.setUser("jane@isp.test", "jane", "secret");
		gm.setUser("office@isp.test", "office", "secret");
		gm.setUser("tom@isp.test", "tom", "secret");
		gm.setUser("bob@example.com", "bob", "secret");
		gm.setUser("ann@example.com", "ann", "secret");
		gm.getUserManager().getUser("jane").deliver(GreenMailUtil.newMimeMessage(
			"From: Carol <carol@isp.test>\r\nTo: jane@isp.test\r\nSubject: Lunch\r\n\r\nLunch at noon?\r\n"));
		gm.getUserManager().getUser("office").deliver(GreenMailUtil.newMimeMessage(
			"From: Dave <dave@other.org>\r\nTo: Ann <ann@example.com>, eve@other.org\r\n"
			+ "Cc: bob@example.com\r\nSubject: Meeting\r\n\r\nMeeting at three.\r\n"));
		gm.getUserManager().getUser("office").deliver(GreenMailUtil.newMimeMessage(
			"From: eve@other.org\r\nTo: sales@other.org\r\nSubject: Offer\r\n\r\nA good offer.\r\n"));
		return gm;
	}

	/**
	 * The socket is closed before returning, so the port is known free only at the time of the
	 * call.
	 */
	public static int freePort() throws Exception {
		ServerSocket s = new ServerSocket(0);
		s.close();
		return s.getLocalPort();
	}

	public static void main(String[] args) throws Exception {
		// Fixed ports, matching the sample settings.
		GreenMail gm = start(30025, 30110);
		System.out.println("Mail server on 127.0.0.1, SMTP 30025, POP3 30110; Enter stops it");
		// Blocks until a byte arrives on standard input.
		System.in.read();
		gm.stop();
	}
}
