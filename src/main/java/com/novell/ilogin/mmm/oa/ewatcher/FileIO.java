package com.novell.ilogin.mmm.oa.ewatcher;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Line reader over a log file that remembers where the last handled batch ended, so a batch that
 * could not be sent is read again.
 */
public class FileIO
{
	private RandomAccessFile m_File = null;
	private long m_PreviousPointer = 0;

	public RandomAccessFile openFile(String fileName) throws IOException
	{
		return openFile(fileName, 0);
	}

	public RandomAccessFile openFile(String fileName, long position) throws IOException
	{
		// Any file opened before is closed first, so only one handle is held at a time.
		Close();
		m_File = new RandomAccessFile(fileName, "r");
		m_File.seek(position);
		// The opening position counts as the end of the last handled batch, so a failed first
		// batch rewinds to it.
		m_PreviousPointer = position;
		return m_File;
	}

	/**
	 * The next whole line, or null at the end of the file. A last line not yet ended by a line
	 * break is left for a later read.
	 */
	public String getNextLine() throws IOException
	{
		long start = m_File.getFilePointer();
		String line = m_File.readLine();
		// Only a line that ends exactly at the end of the file can lack its line break, so only
		// that case is checked.
		if((line != null) && (m_File.getFilePointer() == m_File.length()))
		{
			m_File.seek(m_File.getFilePointer() - 1);
			int last = m_File.read();
			if((last != '\n') && (last != '\r'))
			{
				// Going back to the line's start means the partial line is read again, whole, once
				// its line break has been written.
				m_File.seek(start);
				return null;
			}
		}
		return line;
	}

	public long getCurrentFilePointer()
	{
		try
		{
			return m_File.getFilePointer();
		}
		catch(IOException e)
		{
			// If the position cannot be read, the end of the last handled batch is reported
			// instead.
			return m_PreviousPointer;
		}
	}

	public void setPreviousFilePointer(long pointer)
	{
		m_PreviousPointer = pointer;
	}

	/**
	 * Goes back to the end of the last handled batch.
	 */
	public void movePointer() throws IOException
	{
		m_File.seek(m_PreviousPointer);
	}

	public void Close() throws IOException
	{
		if(m_File != null)
		{
			m_File.close();
			m_File = null;
		}
	}
}
