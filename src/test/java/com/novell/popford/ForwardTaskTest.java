package com.novell.popford;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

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
		assertArrayEquals(new String[] {"@example.com", "@Example.NET"}, domains);
		assertEquals("<ann@EXAMPLE.com>,admin,bob@example.net",
			ForwardTask.getDomainUsers(domains, "Ann <ann@EXAMPLE.com>, admin, Bob bob@example.net, eve@other.org"));
		assertNull(ForwardTask.getDomainUsers(domains, "eve@other.org"));
		assertEquals("eve@other.org,<x@y>", ForwardTask.getDomainUsers(new String[] {"@*"}, "eve@other.org, X <x@y>"));
	}

	@Test
	public void addressAndDomainOfAName() {
		assertEquals("a@b", ForwardTask.getAddressOnly(" Joe a@b "));
		assertEquals("a@b", ForwardTask.getAddressOnly("Joe <a@b"));
		assertEquals("@b", ForwardTask.getDomain("Joe <a@b>"));
		assertNull(ForwardTask.getDomain("Joe <a@b"));
		assertNull(ForwardTask.getDomain("admin"));
		assertEquals("<a@b>", ForwardTask.getUser("Joe <a@b>, c@d"));
	}
}
