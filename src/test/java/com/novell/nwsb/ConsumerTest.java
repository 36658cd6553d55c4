/*
 * Checks Consumer's URL decoding in main, its header parsing into Properties and its form-data
 * splitting.
 */
package com.novell.nwsb;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.Properties;

import org.junit.Test;

public class ConsumerTest {
	@Test
	public void mainPrintsEachArgumentUnencoded() throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf));
		try {
			Consumer.main(new String[] {"name%3DJoe+Q", "a%26b"});
		} finally {
			System.setOut(old);
		}
		assertEquals("name=Joe Q\na&b\n", buf.toString().replace("\r", ""));
	}

	@Test
	public void headerKeysLowercasedContinuationsJoinedBlankLineEnds() throws Exception {
		Properties p = Consumer.parseHeader(new StringReader(
			"From: Joe <j@x>\nTo: a@b,\n\tc@d\nSubject:\nno colon\n\nBody: not a header\n"));
		assertEquals("Joe <j@x>", p.getProperty("from"));
		assertEquals("a@b,\tc@d", p.getProperty("to"));
		assertEquals("", p.getProperty("subject"));
		assertEquals(3, p.size());
	}

	@Test
	public void formDataSplitsOnFirstEqualsAndDecodesAfterSplitting() {
		// Splitting on & and the first = happens before decoding, so an encoded = or & stays
		// inside its key or value; the empty field and the one without = add nothing.
		Properties p = Consumer.parseFormData("a=b=c&&k%26=v%3D1&novalue");
		assertEquals("b=c", p.getProperty("a"));
		assertEquals("v=1", p.getProperty("k&"));
		assertEquals(2, p.size());
	}
}
