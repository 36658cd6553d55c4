package com.novell.sql;

import javax.naming.directory.SearchResult;

/**
 * One directory search result, expanded into one row per combination of its attributes' values.
 */
class DataEntry
{
   protected DataEntry (SearchResult searchResult,
                        DataAttributeInfo [] attrInfos,
                        int dataAttrInfoCount)
   {
      m_dataAttrs = new DataAttribute [dataAttrInfoCount];
      int nextPlaceValue = 1;

      /*
       * Process attributes from right to left so that each attribute's
       * place value is the product of the value counts of the
       * attributes to its right.
       */
      for (int i = dataAttrInfoCount - 1; i >= 0; i--) {
         m_dataAttrs [i] =
            attrInfos [i].getFactory ().createDataAttribute (
               searchResult, attrInfos [i].getLdapAttributeName ());
         if (m_dataAttrs [i] != null) {
            nextPlaceValue = m_dataAttrs [i].setPlaceValue (nextPlaceValue);
            // Missing attributes count as one row; for two attributes with 2 and 3 values this
            // gives 6 rows.
            m_rowCount *= m_dataAttrs [i].getValueCount ();
         }
      }
   }

   DataEntry   m_next        = null;
   DataAttribute [] m_dataAttrs;
   int         m_rowCount    = 1;

   protected int getRowCount ()
   {
      return m_rowCount;
   }

   protected DataAttribute getDataAttribute (int index)
   {
      return m_dataAttrs [index];
   }

   public void resetRowCounters ()
   {
      for (int i=0; i<m_dataAttrs.length; i++)
      {
          if(m_dataAttrs [i] != null) m_dataAttrs [i].resetRowCounter ();
      }
   }

   public boolean incrementRowCounters ()
   {
      boolean result = false;

      /*
       * Incrementing row counters is done from right to left; a counter
       * that wraps around carries over to the attribute on its left.
       */

      for (int i = m_dataAttrs.length - 1; i >= 0; i--)
      {
          // A missing attribute cannot advance, so the carry moves past it to the attribute on its
          // left.
          if (m_dataAttrs [i] == null) result = false;
          else result  = m_dataAttrs [i].incrementRowCounter ();
          if (result) break;
      }

      return result;
   }

   protected void setRowCounters (int position)
   {
       int remainder = position;

       // Goes left to right because the leftmost attribute has the largest place value and must
       // take its quotient first.
       for (int i=0; i<m_dataAttrs.length; i++)
       {
           if (m_dataAttrs [i] != null)
           {
               remainder = m_dataAttrs [i].setRowCounter (remainder);
           }
       }
   }

   protected void setNext (DataEntry nextEntry)
   {
      m_next = nextEntry;
   }

   protected DataEntry getNext ()
   {
      return m_next;
   }
}
