/*
 * Represents one column of a table: it stores the column's position and nullability itself and
 * gets its name, JDBC type, precision, scale, selectivity and split index from the shared
 * ColumnInfo. It also creates a restrictions Vector on first use and carries a next link that
 * ColumnRefVector uses to keep a name-sorted list.
 */
package com.novell.sql;

import java.util.Vector;

/**
 * ColumnRef class.
 *
 */
class ColumnRef
implements ISAMColumnDef
{
	ColumnInfo	m_columnInfo;
	Vector		m_restrictions;
	DataColumn	m_dataColumn;
	int			m_position;
	boolean		m_nullable;
	
	/**
	 * Link to the following entry in a ColumnRefVector's name-sorted list, set by addColumnRef;
	 * null marks the end of the list.
	 */
	ColumnRef next;

	/**
	 * Used as the sentinel head of a ColumnRefVector list; its m_columnInfo is null, so the
	 * delegating getters below would throw if called on it, and sortedElements starts after it for
	 * that reason.
	 */
	protected ColumnRef()
	{	
		m_columnInfo = null;
		m_restrictions = null;
		m_dataColumn = null;
		m_position = 0;
		m_nullable = false;
		next = null;
	}
	
public ColumnRef( ColumnInfo columnInfo, int position, boolean nullable)
	{
		m_columnInfo = columnInfo;
		m_restrictions = null;
		m_dataColumn = null;
		m_position = position;
		m_nullable = nullable;
		next = null;
	}

	protected void setDataColumn( DataColumn dataColumn )
	{
		m_dataColumn = dataColumn;
	}

	protected DataColumn getDataColumn()
	{
		return m_dataColumn;
	}

	/**
	 * getPrecision
	 */
	public int getPrecision()
	{
		// Precision, scale, type, selectivity, split index and name all come from m_columnInfo, so
		// these getters need it to be non-null.
		return m_columnInfo.getPrecision();
	}

	/**
	 * getScale
	 */
	public int getScale()
	{
		return m_columnInfo.getScale();
	}

	/**
	 * getJDBCType
	 */
	public int getJDBCType()
	{
		return m_columnInfo.getJDBCType();
	}

	/**
	 * getSelectivity
	 */
	public int getSelectivity()
	{
		return m_columnInfo.getSelectivity();
	}

	/**
	 * getSplitIndex
	 */
	int getSplitIndex()
	{
		return m_columnInfo.getSplitIndex();
	}

	public String getColumnName()
	{
		return m_columnInfo.getName();
	}

	/**
	 * getNullable
	 */
	public boolean getNullable()
	{
		return m_nullable;
	}

	/**
	 * See interface 
	 * 
	 */
	public Vector getRestrictions()
	{
		// The Vector is created on the first request with capacity 5, and the same instance is
		// returned afterwards, so restrictions a caller adds to it are kept.
		if ( m_restrictions == null )
		{
			m_restrictions = new Vector(5);
		}

		return m_restrictions;
	}

	/**
	 * getColumnInfo
	 */
	protected ColumnInfo getColumnInfo()
	{
		return m_columnInfo;
	}

	/**
	 * getPosition
	 */
	protected int getPosition()
	{
		return m_position;
	}

}
