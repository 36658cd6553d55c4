/*
 * Materializes a table as rows read from the directory. Columns are registered first with
 * addDataColumn. createDataEntries then groups them by attribute, runs one subtree search for
 * entries of the table's object class, and builds a linked list of DataEntry objects. Each entry
 * expands into the cartesian product of its attributes' values. Rows are read either in sequence
 * with nextRecord or by row number with position, and getData reads a column from the current
 * entry's current values.
 */
package com.novell.sql;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

class DataTable
implements LDAPSQLExceptionCodes
{
   String m_name;
   TableInfo m_tableInfo;
   Vector m_dataColumns;
   DataAttributeInfo [] m_dataAttrInfo;
   String []m_attrNames;
   int m_dataAttrInfoCount;
   DataEntry m_dataEntriesHead;
   DataEntry m_dataEntriesTail;
   DataEntry m_currentEntry;
   /**
    * Zero-based number of the current row; it is -1 before the first row or after the end.
    */
   int m_currentPosition;
   int m_rowCount;

   protected DataTable (String name, TableInfo tableInfo)
   {
      m_name = name;
      m_tableInfo = tableInfo;
      m_dataColumns = new Vector (10);
      m_dataAttrInfo = null;
      m_dataAttrInfoCount = 0;
      m_dataEntriesHead = null;
      m_dataEntriesTail = null;
      m_attrNames = null;
      m_currentEntry = null;
      m_rowCount = 0;
      m_currentPosition = -1;
   }

   protected void rewind ()
   {
      m_currentEntry = null;
      m_currentPosition = -1;
   }

   protected DataEntry firstDataEntry()
   {
      return m_dataEntriesHead;
   }

   protected boolean nextRecord ()
   {
      boolean haveNext = true;

      if (m_currentEntry == null)
      {
          // A null current entry means iteration is starting, so it begins at the head. After the
          // end the entry is null again, so the next call restarts from the first row.
          m_currentEntry = m_dataEntriesHead;
          if(m_currentEntry != null)
              m_currentEntry.resetRowCounters ();
          else
              haveNext = false;
      }
      else
      {
          // false means the leftmost counter wrapped, so this entry's rows are used up.
          if (!m_currentEntry.incrementRowCounters ())
          {
              m_currentEntry = m_currentEntry.getNext ();
              if(m_currentEntry != null)
                  m_currentEntry.resetRowCounters ();
              else
                  haveNext = false;
          }
      }

      if (haveNext)
      {
          m_currentPosition++;
      }
      else
      {
          m_currentPosition = -1;
      }
      return haveNext;
   }

   protected Object getData (DataColumn dataColumn)
   {
      // Valid only after nextRecord or position has set a current entry.
      DataAttribute dataAttr = m_currentEntry.getDataAttribute (dataColumn.getDataAttributeIndex ());

      if (dataAttr != null)
      {
          return dataAttr.getData (dataColumn.getSplitIndex ());
      }
      // Returns null when the entry had no such attribute, because the factory then returned null.
      return null;
   }

   protected String getName ()
   {
      return m_name;
   }

   public String getLDAPClass()
   {
       return m_tableInfo.getLDAPClass();
   }

   protected DataEntry getDataEntries ()
   {
      return m_dataEntriesHead;
   }

   protected void addDataColumn(ColumnRef columnRef)
   {
      DataColumn dataColumn =
         new DataColumn (columnRef.getColumnInfo (),
                         m_dataColumns.size ());
      columnRef.setDataColumn (dataColumn);
      m_dataColumns.addElement (dataColumn);
   }

   protected void createDataAttributeInfo ()
   {
       // Sized by the column count, which is an upper bound because each column adds at most one
       // info.
       m_dataAttrInfo = new DataAttributeInfo [m_dataColumns.size ()];
       m_dataAttrInfoCount = 0;

       Enumeration dataColumns = m_dataColumns.elements ();
       while (dataColumns.hasMoreElements ())
       {
           DataColumn dataColumn = (DataColumn) dataColumns.nextElement ();
           AttributeInfo attrInfo = dataColumn.getAttributeInfo ();

           int i;
           for (i = 0; i < m_dataAttrInfoCount; i++)
           {
               // This is an identity comparison: columns such as X, X_Number and X_Data share one
               // AttributeInfo and therefore one DataEntry attribute.
               if (attrInfo == m_dataAttrInfo [i].getAttributeInfo ())
               {
                   m_dataAttrInfo [i].incrementDataColumnCount ();
                   break;
               }
           }
           if (i == m_dataAttrInfoCount)
           {
               m_dataAttrInfo [i] = new DataAttributeInfo (attrInfo);
               m_dataAttrInfoCount++;
           }
           dataColumn.setDataAttributeIndex (i);
       }
   }

   protected String [] getAttributeNames ()
   {
      // Built once and cached, so it reflects the columns grouped at the first call.
      if (m_attrNames == null)
      {
          m_attrNames = new String [m_dataAttrInfoCount];
          for (int i = 0; i < m_dataAttrInfoCount; i++)
          {
              m_attrNames [i] = m_dataAttrInfo [i].getLdapAttributeName ();
          }
      }
      return m_attrNames;
   }

   protected void createDataEntries(LdapIsam ldapIsam)
   throws SQLException
   {
       // The search runs only while no entries exist; later calls keep the first result.
       if (getDataEntries () == null)
       {
           createDataAttributeInfo ();

           m_rowCount = 0;

           SearchControls searchControls = new SearchControls ();
           searchControls.setSearchScope (SearchControls.SUBTREE_SCOPE);
           // A count limit of 0 means no limit on the number of results.
           searchControls.setCountLimit (0L);

           String filter = "objectClass="+getLDAPClass();
           // Requests only the attributes the columns need, in the same order DataEntry indexes
           // them.
           searchControls.setReturningAttributes (getAttributeNames ());

           try
           {
               NamingEnumeration searchResults =
                   ldapIsam.getBaseContext ().search ("", filter, searchControls);

               // create first table entry
               if (searchResults.hasMore ())
               {
                   SearchResult searchResult = (SearchResult) searchResults.next ();
                   m_dataEntriesHead = m_dataEntriesTail =
                       new DataEntry (searchResult, m_dataAttrInfo, m_dataAttrInfoCount);
                   m_rowCount += m_dataEntriesTail.getRowCount ();
               }

               // create consecutive table entries
               while (searchResults.hasMore ())
               {
                   SearchResult searchResult = (SearchResult) searchResults.next ();
                   m_dataEntriesTail.setNext (
                       new DataEntry (searchResult, m_dataAttrInfo, m_dataAttrInfoCount));
                   m_dataEntriesTail = m_dataEntriesTail.getNext ();
                   m_rowCount += m_dataEntriesTail.getRowCount ();
               }
           }
           catch (NamingException e)
           {
               // Any naming failure during the search or the enumeration becomes an SQLException
               // with LDAPSQL_READ_FAILURE.
               throw Errors.NamingtoSQLException (e, LDAPSQL_READ_FAILURE);
           }
       }
   }

   protected int getDataColumnCount ()
   {
      return m_dataColumns.size ();
   }

   protected DataColumn getDataColumn (int columnIndex)
   {
      return (DataColumn) m_dataColumns.elementAt (columnIndex);
   }

   protected int getRowCount ()
   {
      return m_rowCount;
   }

   public boolean position (int position)
   {
       DataEntry entry = m_dataEntriesHead;
       int rowCount;

       m_currentPosition = position;
       while (entry != null)
       {
           rowCount = entry.getRowCount ();
           // With entries of 6 and 2 rows, position 7 skips the first entry (7 - 6 = 1) and sets
           // row 1 of the second.
           if (position < rowCount)
           {
               entry.setRowCounters (position);
               m_currentEntry = entry;
               return true;
           }
           position -= rowCount;
           entry = entry.getNext ();
       }
       // Past the last row no entry matches, so the position becomes -1 and false is returned.
       m_currentPosition = -1;
       return false;
   }

   public int getPosition ()
   {
       return m_currentPosition;
   }

   public TableInfo getTableInfo()
   {
       return m_tableInfo;
   }
}
