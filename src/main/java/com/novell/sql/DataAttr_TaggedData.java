/*
 * Holds the raw values of one directory attribute whose values have the form number#data and
 * serves them as three columns: the whole value, the part before the first '#', and the part after
 * it. The constructor copies the values into the inherited m_values array. getData picks a part by
 * split index and wraps it, character parts as ValueChar and the data part as ValueBinary. Compare
 * orders two such attributes on a chosen part.
 */
package com.novell.sql;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;

class DataAttr_TaggedData extends DataAttribute
{
   /**
    * Split indexes, which the factory also uses as the positions of the matching columns in its
    * ColumnInfo array.
    */
   protected static final int SPLIT_ID_WHOLE = 0;
   protected static final int SPLIT_ID_NUMBER = 1;
   protected static final int SPLIT_ID_DATA = 2;

   protected DataAttr_TaggedData (Attribute attr)
   {
      super ();

      if (attr != null) {
         try {

            m_valueCount = attr.size ();
            m_values = new Object [m_valueCount];

            NamingEnumeration valuesEnum = attr.getAll ();
            // Stops at whichever ends first, the enumeration or the array sized from attr.size().
            // Values are stored as received, not wrapped in ValueChar as the base constructor
            // does.
            for (int i = 0; valuesEnum.hasMoreElements () && i < m_valueCount; i++) {
               m_values [i] = valuesEnum.nextElement ();
            }
         } catch (NamingException e) {
            // do nothing
         }
      }
   }

   private String getStringValue (int splitIndex, int valueIndex)
   {
      String value;
      switch (splitIndex) {
         case SPLIT_ID_WHOLE:
            value = (String) m_values [valueIndex];
            break;
         case SPLIT_ID_NUMBER:
         {
            String tempStr = (String) m_values [valueIndex];
            int    idx1 = tempStr.indexOf ("#");                  // for number/data syntax
            value = tempStr.substring (0,idx1);
            break;
         }
         case SPLIT_ID_DATA:
         {
            String tempStr = (String) m_values [valueIndex];
            int    idx1 = tempStr.indexOf ("#");                  // for number/data syntax
            // With no '#', indexOf gives -1, so the data part is the whole string.
            value = tempStr.substring(idx1+1);
            break;
         }
         default:
            value = null;
      }

      return value;
   }

   protected Object getData (int splitIndex, int valueIndex)
   {
      if (splitIndex == SPLIT_ID_DATA) {
         String temp = getStringValue (splitIndex, valueIndex);
         // getBytes uses the platform default charset, so the binary bytes depend on it.
         return new ValueBinary(temp.getBytes());
      }
      return new ValueChar (getStringValue (splitIndex, valueIndex));
   }

   protected Object getData (int splitIndex)
   {
      return getData (splitIndex, m_currentValue);
   }

   protected int Compare (int       thisValueIndex,
                          int       thisSplitIndex,
                          DataAttribute toDataAttr,
                          int       toValueIndex,
                          int       toSplitIndex)
   {
      String thisValue =
         getStringValue (thisSplitIndex, thisValueIndex);
      String toValue =
         ((DataAttr_TaggedData) toDataAttr).getStringValue (
            toSplitIndex, toValueIndex);

      // for data sorting compare size
      if (thisSplitIndex == SPLIT_ID_DATA)  return (thisValue.length() - toValue.length());

      return thisValue.compareTo(toValue);
   }
}
