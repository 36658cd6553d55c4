/*
 * Checks that MeteredStream moves a full log aside, and that each message key the logging code
 * passes as a literal localizes through the default babelfish.
 */
package com.novell.nwsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class MeteredStreamTest {
	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()));
	}

	@Test
	public void cyclesToBakAtTheFirstNewlinePastMaxSize() throws Exception {
		File dir = Files.createTempDirectory("log").toFile();
		MeteredStream m = new MeteredStream(new File(dir, "sub"), "pf");
		m.setMaxSize(10);
		// With a limit of 10 bytes, these 12 bytes stay in pf.log because no newline has come yet;
		// once the newline is written, the whole log moves to pf.bak and the next bytes start a
		// new pf.log.
		m.write("0123456789AB".getBytes());
		assertTrue(read(new File(dir, "sub/pf.log")).endsWith("0123456789AB"));
		m.write('\n');
		m.write("x\n".getBytes());
		assertTrue(read(new File(dir, "sub/pf.bak")).endsWith("0123456789AB\n"));
		assertEquals("x\n", read(new File(dir, "sub/pf.log")));
	}

	@Test
	public void messageFileHoldsEveryKeyTheMailForwarderLogs() throws Exception {
		babelfish fish = babelfish.getDefaultFish();
		// Captures the string literal given as the second argument of llog or the first argument
		// of localize.
		Pattern key = Pattern.compile("(?:llog\\([^,]+,|localize\\()\\s*\"([^\"]+)\"");
		int n = 0;
		for (String pkg : new String[] {"nwsb", "pop3", "popford"}) {
			for (File f : new File("src/main/java/com/novell/" + pkg).listFiles()) {
				Matcher m = key.matcher(read(f));
				while (m.find()) {
					fish.localize(m.group(1), "a", "b", "c");
					n++;
				}
			}
		}
		assertTrue(n > 30);
	}
}
