/*
 * Checks Token822, which splits an address list on commas, both through its line-reading main and
 * directly.
 */
package com.novell.pop3;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;

public class Token822Test {
	/**
	 * Brackets each element so the expected string shows exactly where each one starts and ends.
	 */
	static String tokens(String list) {
		StringBuffer sb = new StringBuffer();
		Token822 t = new Token822(list);
		while (t.hasMoreElements()) {
			sb.append("[" + t.nextElement() + "]");
		}
		return sb.toString();
	}

	@Test
	public void mainPrintsEachAddressOfEachLine() throws Exception {
		InputStream oldIn = System.in;
		PrintStream oldOut = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// main stops at quit and prints BYE, so the line after it is never read.
		System.setIn(new ByteArrayInputStream("Ann <ann@example.com>, bob@example.com\neve@other.org\nquit\nnever@read\n".getBytes()));
		System.setOut(new PrintStream(buf));
		try {
			Token822.main(new String[0]);
		} finally {
			System.setIn(oldIn);
			System.setOut(oldOut);
		}
		assertEquals("###Ann <ann@example.com>###\n###bob@example.com###\n###eve@other.org###\nBYE\n",
			buf.toString().replace("\r", ""));
	}

	@Test
	public void commentsDroppedQuotesAndEscapesKeptEmptyFieldsSkipped() {
		// The comma inside quotes does not split, the nested comment is removed, and the empty
		// field between two commas yields no element.
		assertEquals("[\"Smith, Bob\" <bob@b>][carl@c]", tokens("\"Smith, Bob\" <bob@b> (the (big) boss, ok),, carl@c"));
		assertEquals("[a\\,b@c][d@e]", tokens(",a\\,b@c,\r\n d@e,"));
	}
}
