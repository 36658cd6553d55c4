package com.novell.webaccess.common;

import java.io.File;
import java.util.Vector;

/**
 * One compiled template: its byte code and symbol table (includes compiled in), the time of the
 * file it was compiled from, and the stack size its runs needed, which later runs start with.
 */
class TemplateSource
{
	private String m_sPath;
	private long m_lLastModified;
	private byte[] m_byteCode;
	private SymbolTableEntry[] m_symbols;
	private boolean m_bDebug;
	/**
	 * Starting estimate for the first run; later runs start with whatever size a run last stored.
	 */
	private int m_iEstimatedStackSize = 32;

	/**
	 * Compiles the template sPath, which must lie under sRoot.
	 */
	TemplateSource(String sRoot, String sPath, I18NLocale uiLocale, Log log, boolean bDebug)
			throws CompileException
	{
		m_sPath = sPath;
		m_bDebug = bDebug;
		// The time is read before compiling, so an edit made during the compile leaves the time
		// unequal and the template is compiled again on next use.
		m_lLastModified = new njFile(sPath).lastModified();
		TemplateCompiler compiler = new TemplateCompiler(sRoot, sPath, null, uiLocale, log);
		ByteCodeOutputStream bcOs = new ByteCodeOutputStream();
		compiler.compile(bcOs, bDebug);
		m_byteCode = bcOs.toByteArray();
		Vector vSymbols = compiler.getSymbolTable();
		m_symbols = new SymbolTableEntry[vSymbols.size()];
		vSymbols.copyInto(m_symbols);
	}

	/**
	 * True when the template file changed (or went) since it was compiled.
	 */
	boolean isStale()
	{
		File f = new njFile(m_sPath);
		// A missing file counts as stale, so the next use compiles again and reports the failure.
		return !f.exists() || f.lastModified() != m_lLastModified;
	}

	String getPath()
	{
		return m_sPath;
	}

	byte[] getByteCode()
	{
		return m_byteCode;
	}

	SymbolTableEntry[] getSymbols()
	{
		return m_symbols;
	}

	boolean isDebug()
	{
		return m_bDebug;
	}

	/**
	 * Concurrent runs of one template read and store the estimate, hence both accessors are
	 * synchronized.
	 */
	synchronized int getEstimatedStackSize()
	{
		return m_iEstimatedStackSize;
	}

	synchronized void setEstimatedStackSize(int iSize)
	{
		m_iEstimatedStackSize = iSize;
	}
}
