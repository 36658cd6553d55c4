/*
 * Checks the server package's encoding helpers. CharacterEncoding maps encoding aliases, and
 * InputStreamReaderEx decodes across buffer edges, on single-char reads and on malformed bytes.
 * HttpUtils pulls the charset out of a Content-Type header, URLDecoder decodes %XX and %uXXXX
 * escapes, and URLContents fetches pages through a local HTTP proxy. The last test sets JVM-wide
 * proxy system properties and clears them in a finally block, so later tests in the same JVM
 * connect directly again.
 */
package com.novell.search.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.MalformedInputException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

/**
 * Encoding names onto the JVM's converters, and InputStreamReaderEx decoding (on java.nio.charset);
 * URL escapes decoded by URLDecoder, and pages read by URLContents.
 */
public class CharacterEncodingTest
{
    /**
     * Reads chunks until read returns -1, so the test compares the whole decoded text and not just
     * the first buffer's worth.
     */
    private static String readAll(Reader r) throws IOException
    {
        StringWriter w = new StringWriter();
        char[] buf = new char[1000];
        for (int n; (n = r.read(buf, 0, buf.length)) != -1; )
            w.write(buf, 0, n);
        return w.toString();
    }

    @Test
    public void aliasesResolveToConverterAndMimeNames()
    {
        // getConverterName maps a MIME-style name to the JVM converter name, and
        // getPreferredEncodingName maps back. Lookups ignore case, as "cp1252" and "utf-8" show.
        // An unknown name gives null from the first and the empty string from the second, so
        // callers must check for both forms.
        assertEquals("Cp1252", CharacterEncoding.getConverterName("windows-1252"));
        assertEquals("windows-1252", CharacterEncoding.getPreferredEncodingName("cp1252"));
        assertEquals("ISO8859_1", CharacterEncoding.getConverterName("latin1"));
        assertEquals("UTF-8", CharacterEncoding.getPreferredEncodingName("utf-8"));
        assertNull(CharacterEncoding.getConverterName("x-no-such"));
        assertEquals("", CharacterEncoding.getPreferredEncodingName("x-no-such"));
    }

    @Test
    public void multiByteCharactersAcrossTheBufferEdgeAreKept() throws Exception
    {
        StringBuilder sb = new StringBuilder();
        // 8191 one-byte characters put the two-byte UTF-8 'ä' at bytes 8191 and 8192, so any
        // 8192-byte buffer ends inside it. The three-byte euro sign follows at once.
        for (int i = 0; i < 8191; i++)
            sb.append('a');
        sb.append("\u00e4\u20ac end");
        InputStreamReaderEx r = new InputStreamReaderEx(new ByteArrayInputStream(sb.toString().getBytes(StandardCharsets.UTF_8)), "UTF8");
        // getEncoding returns the name in the form it was passed, "UTF8".
        assertEquals("UTF8", r.getEncoding());
        assertEquals(sb.toString(), readAll(r));
    }

    @Test
    public void singleCharReadsKeepPairsAndEndOfStreamRepeats() throws Exception
    {
        // The emoji is a surrogate pair, two chars from one four-byte UTF-8 sequence. The
        // char-at-a-time read must hand out the low half on the call after the high half.
        String text = "a\ud83d\ude00b";
        InputStreamReaderEx r = new InputStreamReaderEx(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), "UTF8");
        StringBuilder sb = new StringBuilder();
        for (int c; (c = r.read()) != -1; )
            sb.append((char)c);
        assertEquals(text, sb.toString());
        // Another read after the end still returns -1 and does not throw.
        assertEquals(-1, r.read());
    }

    @Test(timeout = 10000)
    public void quotedCharsetWithAnEscapedQuoteIsRead()
    {
        // The charset value is quoted and holds a backslash-escaped quote, and the result keeps
        // both the backslash and the quote as written. The timeout fails the test if the parse
        // does not finish.
        assertEquals("x\\\"y", HttpUtils.getContentTypeCharsetEncoding("text/html; charset=\"x\\\"y\""));
    }

    @Test
    public void badBytesAreSubstitutedOrReported() throws Exception
    {
        // 0xff never occurs in valid UTF-8, so the middle byte is malformed.
        byte[] bytes = { 'a', (byte)0xff, 'b' };
        // By default the bad byte becomes U+FFFD and decoding carries on with 'b'.
        assertEquals("a\ufffdb", readAll(new InputStreamReaderEx(new ByteArrayInputStream(bytes), "UTF8")));
        InputStreamReaderEx strict = new InputStreamReaderEx(new ByteArrayInputStream(bytes), "UTF8");
        // With substitution off, the same byte comes out of read as MalformedInputException. The
        // fail() call is reached only if no exception is thrown.
        strict.setSubstitutionMode(false);
        try
        {
            readAll(strict);
            org.junit.Assert.fail();
        }
        catch (MalformedInputException e)
        {
        }
    }

    @Test
    public void escapesCutShortAtTheEndAreDropped() throws Exception
    {
        // A '%' at the end, or followed by only one hex digit, is dropped and does not raise an
        // error. In "%u00e9t%" the %u escape still decodes to one char before the trailing '%' is
        // dropped.
        assertEquals("50", URLDecoder.getFinalParamValue("50%", "UTF8"));
        assertEquals("50", URLDecoder.getFinalParamValue("50%2", "UTF8"));
        assertEquals("\u00e9t", URLDecoder.getFinalParamValue("%u00e9t%", "UTF8"));
        // parseQueryString maps each name to a String array of values, and the same
        // trailing-escape rule applies to each value.
        assertEquals("lazy", ((String[])URLDecoder.parseQueryString("site=docs&query=lazy%", "UTF8").get("query"))[0]);
    }

    @Test
    public void unicodeEscapesMixWithOtherEscapes() throws Exception
    {
        // %uXXXX, %20, '+' for space and %XX escapes mix in one value. A lone %E8 still yields 'è'
        // even though the encoding is "UTF8".
        assertEquals("\u00e9t\u00e9 lazy", URLDecoder.getFinalParamValue("%u00e9t%u00e9%20lazy", "UTF8"));
        assertEquals("caf\u00e9 & cr\u00e8me", URLDecoder.getFinalParamValue("caf%u00e9+%26+cr%E8me", "UTF8"));
    }

    @Test
    public void unicodeEscapesThatAreNotHexAreDropped() throws Exception
    {
        // A %u not followed by four hex digits is dropped. In the second case everything from
        // "%u12" on is lost, including " x".
        assertEquals("lazy", URLDecoder.getFinalParamValue("lazy%uZZZZ", "UTF8"));
        assertEquals("\u00e9", URLDecoder.getFinalParamValue("%u00e9%u12 x", "UTF8"));
    }

    @Test
    public void credentialsGoOnlyToThisMachinesHostName() throws Exception
    {
        // The local host name is the one host where the credentials should be sent.
        String local = InetAddress.getLocalHost().getHostName();
        List<String> seen = new ArrayList<String>();
        // Stands in as the HTTP proxy, so any host name reaches it; it records what each request sends.
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", ex -> {
            // Through a proxy the request line carries the absolute URL, so getHost gives the host
            // the client asked for. A missing header makes getFirst return null.
            seen.add(ex.getRequestURI().getHost() + " " + ex.getRequestHeaders().getFirst("Authorization"));
            byte[] body = "ok".getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        proxy.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(proxy.getAddress().getPort()));
        // An empty non-proxy list makes the local host name go through the proxy too, instead of
        // straight to the machine.
        System.setProperty("http.nonProxyHosts", "");
        try
        {
            // Both calls pass the same user and password, but only the first targets this
            // machine's exact host name.
            assertEquals("ok", URLContents.getURLContentsAsString("http://" + local + "/a.txt", null, "admin", "novell", null, false));
            assertEquals("ok", URLContents.getURLContentsAsString("http://" + local + ".example.com/a.txt", null, "admin", "novell", null, false));
        }
        finally
        {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("http.nonProxyHosts");
            proxy.stop(0);
        }
        assertEquals(2, seen.size());
        // The first request carries a Basic header built by NWBase64.encode from user and
        // password. The second carries none, so null was concatenated as "null".
        assertEquals(local + " Basic " + com.novell.search.Admin.NWBase64.encode("admin", "novell"), seen.get(0));
        assertEquals(local + ".example.com null", seen.get(1));
    }
}
