package com.novell.sql;

import java.sql.Types;

import javax.naming.directory.Attribute;
import javax.naming.directory.SearchResult;

/**
 * Provide a data attribute factory that expects to get
 * attributes encoded in the format [number]#[data].
 */
public class DataAttr_TaggedData_Factory
implements DataAttributeFactory
{
   /**
    * Returns null when the entry lacks the attribute; callers treat a null data attribute as an
    * empty column.
    */
   public DataAttribute createDataAttribute (SearchResult searchResult,
                                             String       attributeName)
   {
      Attribute attr =
         searchResult.getAttributes ().get (attributeName);

      if (attr == null)  return null;

      return new DataAttr_TaggedData (attr);
   }

   public ColumnInfo [] createColumnInfo (AttributeInfo attrInfo)
   {
      /*
       * Generate three ColumnInfo structures: first for the whole
       * value, second for the number, and third for the data. Name
       * these columns with the name of the attribute and sub-names
       * (eg, MyTaggedData, MyTaggedData_Number, MyTaggedData_Data).
       */

      ColumnInfo []cis = new ColumnInfo [3];

      // Array slots are indexed by the split constants, so each column's split index matches its
      // position.
      cis [DataAttr_TaggedData.SPLIT_ID_WHOLE] =
         new ColumnInfo (attrInfo.getName (),
                         Types.VARCHAR,
                         256,
                         0, DataAttr_TaggedData.SPLIT_ID_WHOLE, attrInfo);

      // Eleven characters leaves room for a signed 32-bit integer such as "-2147483648".
      cis [DataAttr_TaggedData.SPLIT_ID_NUMBER] =
         new ColumnInfo (attrInfo.getName () + "_Number",
                         Types.VARCHAR,
                         11,
                         0, DataAttr_TaggedData.SPLIT_ID_NUMBER, attrInfo);

      // The data column has no practical length limit and is binary, matching getData which
      // returns bytes for this split.
      cis [DataAttr_TaggedData.SPLIT_ID_DATA] =
         new ColumnInfo (attrInfo.getName () + "_Data",
                         Types.VARBINARY,
                         Integer.MAX_VALUE,
                         0, DataAttr_TaggedData.SPLIT_ID_DATA, attrInfo);

      return cis;
   }

   /**
    * Accepts any value, including null, and keeps nothing.
    */
   public void setFactoryInfo (Object info)
   {
      /*
       * No useful information is contained in info for this factory.
       * Therefore, ignore whatever is here.
       */
   }
}
