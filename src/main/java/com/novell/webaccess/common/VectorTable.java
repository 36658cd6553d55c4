/*
 * Stores key/value pairs in insertion order in a Vector and finds them by a linear search on the
 * key. Duplicate keys are kept side by side. getValue returns the earliest match, and removeValue
 * deletes every match.
 */
package com.novell.webaccess.common;

import java.util.Vector;

public class VectorTable
{
	protected class KeyValue
	{

		public String getKey()
		{
			return m_sKey;
		}

		public Object getValue()
		{
			return m_objValue;
		}

		public void setKeyValue(String key, Object value)
		{
			m_sKey = key;
			m_objValue = value;
		}

		private String m_sKey;
		private Object m_objValue;

		protected KeyValue() {}
	}

	public VectorTable()
	{
		m_vVectorTable = new Vector();
	}

	public VectorTable(int initialCapacity)
	{
		m_vVectorTable = new Vector(initialCapacity);
	}

	public VectorTable(int initialCapacity, int capacityIncrement)
	{
		m_vVectorTable = new Vector(initialCapacity, capacityIncrement);
	}

	public void putValue(String key, Object value)
	{
		KeyValue keyvalue = new KeyValue();
		keyvalue.setKeyValue(key, value);
		m_vVectorTable.addElement(keyvalue);
	}

	public Object getValue(String key)
	{
		for(int i = 0; i < m_vVectorTable.size(); i++)
		{
			KeyValue keyvalue = (KeyValue)m_vVectorTable.elementAt(i);
			// The key must not be null, since equals is called on it.
			if(key.equals(keyvalue.getKey()))
				return keyvalue.getValue();
		}

		return null;
	}

	public void removeValue(String key)
	{
		for(int i = 0; i < m_vVectorTable.size(); i++)
		{
			KeyValue keyvalue = (KeyValue)m_vVectorTable.elementAt(i);
			if(key.equals(keyvalue.getKey()))
			{
				m_vVectorTable.removeElementAt(i);
				// Stepping back makes the loop check the element that shifted into slot i. For
				// example, removing "a" from [a, a, b] leaves [b].
				i--;
			}
		}

	}

	private Vector m_vVectorTable;

}
