/*
 * Holds the values of one attribute for one directory entry, plus a counter selecting the current
 * value. This lets several attributes of an entry step together like the digits of a mixed-radix
 * number. DataEntry calls setPlaceValue on its attributes right to left. After that, setRowCounter
 * maps a row position to a value index, and incrementRowCounter advances with carry. getData reads
 * the current value or a given one.
 */
package com.novell.sql;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;

/**
 * Store the values of an attribute as a list of ValueChar objects.
 */
class DataAttribute
{
   int m_valueCount;
   int m_currentValue;
   /**
    * Weight of one step of this counter in a row position; it is 0 when the attribute has fewer
    * than two values.
    */
   int m_placeValue;
   Object [] m_values;

   protected DataAttribute ()
   {
      m_valueCount = 0;
      m_currentValue = 0;
      m_placeValue = 0;
      m_values = null;
   }

   protected DataAttribute (Attribute attr)
   {
      if (attr != null) {
         try {
            m_valueCount = attr.size ();
            m_currentValue = 0;
            m_values = new Object [m_valueCount];

            NamingEnumeration valuesEnum = attr.getAll ();
            for (int i = 0; valuesEnum.hasMore () && i < m_valueCount; i++) {
               m_values [i] = new ValueChar ((String) valuesEnum.next ());
            }
         } catch (NamingException e) {
            m_valueCount = 0;
            m_currentValue = 0;
            m_values = null;
         }
      } else {
         m_valueCount = 0;
         m_currentValue = 0;
         m_values = null;
      }
   }

   protected int Compare (int       thisValueIndex,
                          int       thisSplitIndex,
                          DataAttribute toDataAttr,
                          int       toValueIndex,
                          int       toSplitIndex)
   {
      String thisValue =
         ((ValueChar) getData (thisSplitIndex, thisValueIndex)).getString ();
      String toValue =
         ((ValueChar) toDataAttr.getData (toSplitIndex, toValueIndex)).getString ();

      return ISAMUtil.compareIgnoreCase (thisValue, toValue);
   }

   protected boolean incrementRowCounter ()
   {
      m_currentValue++;

      // Wrapping to 0 and returning false tells the caller to carry into the attribute on its
      // left.
      if (m_currentValue >= m_valueCount) {
         m_currentValue = 0;
         return false;
      }

      return true;
   }

   protected void resetRowCounter ()
   {
      m_currentValue = 0;
   }

   protected int setRowCounter (int position)
   {
      int remainder;                 // remainder up the chain
      if (m_placeValue == 0) {       // only one value
         m_currentValue = 0;
         remainder = position;       // pass position to next one
      } else {                       // real division right here
         // With A of 2 values (place 3) and B of 3 values (place 1), position 4 gives A index 1
         // with remainder 1, then B index 1.
         m_currentValue = position / m_placeValue;
         remainder = position % m_placeValue;
      }

      return remainder;
   }

   protected int setPlaceValue (int placeValue)
   {
      int nextPlaceValue;

      if (m_valueCount < 2) {        // only one value
         m_placeValue = 0;
         nextPlaceValue = placeValue;
      } else {
         m_placeValue = placeValue;
         // For B with 3 values given place 1, B keeps 1 and returns 3 as the place value for the
         // attribute on its left.
         nextPlaceValue = placeValue * m_valueCount;
      }

      return nextPlaceValue;
   }

   /**
    * splitIndex is ignored here; subclasses use it to pick a part of the value.
    */
   protected Object getData (int splitIndex)
   {
      return m_values [m_currentValue];
   }

   protected Object getData (int splitIndex, int valueIndex)
   {
      return m_values [valueIndex];
   }

   protected int getCurrentValueIndex ()
   {
      return m_currentValue;
   }

   protected int getValueCount ()
   {
      return m_valueCount;
   }
}
