/*
 * Splits directory attribute values of the form DN#tag#string into four columns: the whole value,
 * the DN, the tag and the string, all returned as ValueChar. Parts are located from the right: the
 * last '#' starts the string and the one before it starts the tag. A DN may therefore itself
 * contain '#', but the tag and string may not. Compare orders values on any chosen part without
 * regard to case.
 */
package com.novell.sql;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;

class DataAttr_TaggedNameString extends DataAttribute
{
   protected static final int SPLIT_ID_WHOLE  = 0;
   protected static final int SPLIT_ID_DN     = 1;
   protected static final int SPLIT_ID_TAG    = 2;
   protected static final int SPLIT_ID_STRING = 3;

   protected DataAttr_TaggedNameString (Attribute attr)
   {
      super ();

      if (attr != null) {
         try {

            // Raw values are kept as they come, and wrapping happens in getData on each call.
            m_valueCount = attr.size ();
            m_values = new Object [m_valueCount];

            NamingEnumeration valuesEnum = attr.getAll ();
            for (int i = 0; valuesEnum.hasMore () && i < m_valueCount; i++) {
               m_values [i] = valuesEnum.next ();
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
         case SPLIT_ID_DN:
         {
            String tempStr = (String) m_values [valueIndex];

            int idx2 = tempStr.lastIndexOf ('#');
            // idx1 is the '#' that starts the tag.
            int idx1 = tempStr.lastIndexOf ('#', idx2-1);

            // With "cn=a#7#x" the DN part ends before the '#' that starts the tag, giving "cn=a".
            value = tempStr.substring (0,idx1);         // move up to but not including tag delimiter
            break;
         }
         case SPLIT_ID_TAG:
         {
            String tempStr = (String) m_values [valueIndex];

            int idx2 = tempStr.lastIndexOf ('#');
            // Searching backward from idx2-1 skips the '#' that starts the string part and finds
            // the one that starts the tag.
            int idx1 = tempStr.lastIndexOf ('#', idx2-1);
            // For "cn=a#b#7#x", idx1 and idx2 bracket "7", while the DN part is "cn=a#b".
            value = tempStr.substring (idx1 + 1, idx2);  // extract only the tag
            break;
         }

         case SPLIT_ID_STRING:
         {
            String tempStr = (String) m_values [valueIndex];
            int    idx1;
            idx1 = tempStr.lastIndexOf ('#');                  // for DN/tag/string syntax
            // Everything after the last '#' is returned; with no '#', the whole value is returned.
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
      // Every part, including the whole value, comes back as ValueChar.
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
      // toDataAttr must be a DataAttr_TaggedNameString, because its private parser is called
      // directly.
      String toValue =
         ((DataAttr_TaggedNameString) toDataAttr).getStringValue (
            toSplitIndex, toValueIndex);

      return ISAMUtil.compareIgnoreCase (thisValue, toValue);
   }
}
