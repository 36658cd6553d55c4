package com.novell.sql;

import java.sql.SQLException;
import java.sql.SQLWarning;

/**
 * Keeps a chain of SQLWarning objects and tracks the tail so each add takes constant time.
 */
public class SQLWarnings {

	protected SQLWarnings() {
	}

	private SQLWarning m_firstWarning = null;
	private SQLWarning m_lastWarning = null;

	/**
	 * Adds a warning to the chain.
	 */
	protected void addWarning(SQLWarning newWarning) {
		// The first warning becomes the head; after that, each new one is linked after the current
		// tail.
		if (m_firstWarning == null)
			m_firstWarning = newWarning;

		if (m_lastWarning != null)
			m_lastWarning.setNextWarning(newWarning);

		m_lastWarning = newWarning;
	}


	/**
	 * Returns the first warning reported by calls on this object.
	 */
	protected SQLWarning getWarnings() throws SQLException {
		return m_firstWarning;
	}

	/**
	 * Clears all warnings reported on this object.
	 */
	protected void clearWarnings() throws SQLException {
		// Both ends are dropped, so the next add starts a new chain.
		m_lastWarning = null;
		m_firstWarning = null;
	}


}
