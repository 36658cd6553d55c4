package com.novell.imanage.dnsdhcp.audit;

import java.io.IOException;

/**
 * The header of each transaction with the log server over its session: a request
 * sends the command and the length of the data that follows, a response brings
 * an error code (0: success) and the length of the data that follows.
 */
class TxnHdr
{
	private Session session;
	private int error;
	private int length;

	TxnHdr(Session session)
	{
		this.session = session;
	}

	/**
	 * A failed write shows as a failed read of the response.
	 */
	void write(int command, int length)
	{
		try
		{
			// The command goes first and the length second. read() takes the reply in the same
			// shape, error first, then length.
			session.sout.writeInt(command);
			session.sout.writeInt(length);
			// Flushed here so that the header has left before read() waits for the reply.
			session.sout.flush();
		}
		catch (IOException e)
		{
		}
	}

	/**
	 * A failed read gives error -1 and no data.
	 */
	void read()
	{
		try
		{
			error = session.sin.readInt();
			length = session.sin.readInt();
		}
		catch (IOException e)
		{
			error = -1;
			length = 0;
		}
	}

	int getError()
	{
		return error;
	}

	int getLength()
	{
		return length;
	}
}
