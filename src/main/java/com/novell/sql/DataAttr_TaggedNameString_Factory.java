package com.novell.sql;

import java.sql.Types;

import javax.naming.directory.Attribute;
import javax.naming.directory.SearchResult;

/**
 * Provide a data attribute factory that expects to get
 * attributes encoded in the format
 * [DN]#[tag]#[string].
 */
public class DataAttr_TaggedNameString_Factory
implements DataAttributeFactory
{
   /**
    * Returns null when the entry lacks the attribute.
    */
   public DataAttribute createDataAttribute (SearchResult searchResult,
                                             String       attributeName)
   {
      Attribute attr =
         searchResult.getAttributes ().get (attributeName);

      if (attr == null)  return null;

      return new DataAttr_TaggedNameString (attr);
   }

   /**
    * The slot of each column in the returned array equals its split constant, which getStringValue
    * switches on.
    */
   public ColumnInfo [] createColumnInfo (AttributeInfo attrInfo)
   {
      /*
       * Generate four ColumnInfo structures: 1st for the whole
       * value, 2nd for the distinguished name, 3rd for the
       * tag, and 4th for the string. Name these
       * columns with the name of the attribute and sub-names (eg,
       * MyTaggedName_DN, MyTaggedName_Tag, MyTaggedName_String).
       */

      ColumnInfo [] cis = new ColumnInfo [4];

      cis [DataAttr_TaggedNameString.SPLIT_ID_WHOLE] =
         new ColumnInfo (attrInfo.getName (),
                         Types.VARCHAR,
                         256,
                         0, DataAttr_TaggedNameString.SPLIT_ID_WHOLE, attrInfo);

      cis [DataAttr_TaggedNameString.SPLIT_ID_DN] =
         new ColumnInfo (attrInfo.getName () + "_DN",
                         Types.VARCHAR,
                         256,
                         0, DataAttr_TaggedNameString.SPLIT_ID_DN, attrInfo);

      cis [DataAttr_TaggedNameString.SPLIT_ID_TAG] =
         new ColumnInfo (attrInfo.getName () + "_Tag",
                         Types.VARCHAR,
                         11,
                         0, DataAttr_TaggedNameString.SPLIT_ID_TAG, attrInfo);

      cis [DataAttr_TaggedNameString.SPLIT_ID_STRING] =
         new ColumnInfo (attrInfo.getName () + "_String",
                         Types.VARCHAR,
                         Integer.MAX_VALUE,
                         0, DataAttr_TaggedNameString.SPLIT_ID_STRING, attrInfo);

      return cis;
   }

   /**
    * This factory has no settings, so info is ignored.
    */
   public void setFactoryInfo (Object info)
   {
      /*
       * No useful information is contained in info for this factory.
       * Therefore, ignore whatever is here.
       */
   }
}
