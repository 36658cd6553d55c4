package com.novell.webaccess.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;

/**
 * The request as BaseServlet hands it on: an I18NServletRequest that also reads the fields of a
 * "multipart/form-data" post. A text field becomes a parameter; an uploaded file is saved in the
 * upload folder as NNN.mpf and its parameter holds that file's path (files are dropped when there
 * is no upload folder). Other requests are read as I18NServletRequest reads them.
 */
public class I18NMultipartParser extends I18NServletRequest
{
	private Log m_log;

	public I18NMultipartParser(HttpServletRequest req, String sUploadDir, Log log)
	{
		super(req);
		m_log = log;
		String sType = req.getContentType();
		if (sType == null || !sType.toLowerCase().startsWith("multipart/form-data"))
			return;
		int iPos = sType.indexOf("boundary=");
		if (iPos == -1)
			return;
		// 9 is the length of "boundary="; a quoted boundary is taken up to its closing quote.
		String sBoundary = sType.substring(iPos + 9).trim();
		if (sBoundary.startsWith("\""))
			sBoundary = sBoundary.substring(1, sBoundary.indexOf('"', 1));
		try
		{
			// Searching is done on raw bytes; ISO-8859-1 turns each boundary character into one
			// byte, so the delimiter matches the body as sent.
			parse(readBody(req), ("--" + sBoundary).getBytes("ISO-8859-1"), sUploadDir);
		}
		catch (IOException e)
		{
			if (m_log != null)
				m_log.logMessage("Upload failed: " + e, "UPLOAD", null, null, Log.SEVERITY_ERROR, 1);
		}
	}

	private static byte[] readBody(HttpServletRequest req) throws IOException
	{
		InputStream in = req.getInputStream();
		// Content-Length only sizes the buffer. Reading goes on until end of stream, and -1 for an
		// unknown length gives 1024.
		ByteArrayOutputStream received = new ByteArrayOutputStream(Math.max(req.getContentLength(), 1024));
		byte[] chunk = new byte[4096];
		int n;
		while ((n = in.read(chunk)) > 0)
			received.write(chunk, 0, n);
		return received.toByteArray();
	}

	private void parse(byte[] body, byte[] delimiter, String sUploadDir) throws IOException
	{
		ByteArraySearch search = new ByteArraySearch();
		search.setPatternToFind(delimiter);
		search.setBufferToSearch(body, 0, body.length);
		int iPos = search.doSearch();
		byte[] headerEnd = { '\r', '\n', '\r', '\n' };
		while (iPos != -1)
		{
			int iStart = iPos + delimiter.length;
			// "--" after the delimiter ends the body
			if (iStart + 2 > body.length || (body[iStart] == '-' && body[iStart + 1] == '-'))
				break;
			iStart += 2; // CRLF after the delimiter
			search.setPatternToFind(headerEnd);
			search.setBufferToSearch(body, iStart, body.length - iStart);
			int iHeaderEnd = search.doSearch();
			search.setPatternToFind(delimiter);
			if (iHeaderEnd == -1)
				break;
			search.setBufferToSearch(body, iHeaderEnd + 4, body.length - iHeaderEnd - 4);
			iPos = search.doSearch();
			if (iPos == -1)
				break;
			// the CRLF before the next delimiter belongs to it
			addPart(new String(body, iStart, iHeaderEnd - iStart, getCharacterEncoding()), body, iHeaderEnd + 4,
					iPos - 2 - (iHeaderEnd + 4), sUploadDir);
		}
	}

	private void addPart(String sHeaders, byte[] body, int iStart, int iLength, String sUploadDir)
			throws IOException
	{
		String sName = headerParam(sHeaders, "name");
		String sFileName = headerParam(sHeaders, "filename");
		// A negative length means the part has no room for its trailing CRLF; such a part is
		// skipped, like one without a name.
		if (sName == null || iLength < 0)
			return;
		if (sFileName == null)
		{
			AddHttpParam(sName, new String(body, iStart, iLength, getCharacterEncoding()));
			return;
		}
		if (sUploadDir == null || sFileName.length() == 0)
			return;
		njFile dir = new njFile(sUploadDir);
		dir.mkdirs();
		// createTempFile picks a name not yet in use, so concurrent uploads never overwrite each
		// other's files.
		File f = File.createTempFile("upl", ".mpf", dir);
		FileOutputStream out = new FileOutputStream(f);
		try
		{
			out.write(body, iStart, iLength);
		}
		finally
		{
			// The stream is closed even when writing fails; the IOException then reaches the
			// constructor, which logs it and parses no further parts.
			out.close();
		}
		AddHttpParam(sName, f.getAbsolutePath());
		// the tasks read the saved file and the browser's file name under these
		AddHttpParam(sName + ".tempFile", f.getAbsolutePath());
		AddHttpParam(sName + ".name", sFileName);
	}

	/**
	 * The value of name="..." in the part's Content-Disposition header.
	 */
	private static String headerParam(String sHeaders, String sParam)
	{
		String sLower = sHeaders.toLowerCase();
		int iPos = -1;
		do
		{
			// Each search starts after the previous hit, and a hit preceded by a letter is
			// skipped, so name=" inside filename=" is not taken for name.
			iPos = sLower.indexOf(sParam + "=\"", iPos + 1);
		}
		while (iPos > 0 && Character.isLetter(sLower.charAt(iPos - 1)));
		if (iPos == -1)
			return null;
		int iStart = iPos + sParam.length() + 2;
		// The closing quote is looked for in the original text, so the value keeps its case.
		int iEnd = sHeaders.indexOf('"', iStart);
		return (iEnd == -1) ? null : sHeaders.substring(iStart, iEnd);
	}
}
