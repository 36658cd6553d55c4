/*
 * Records how one selected column reads its data: which attribute of a DataEntry it uses (an index
 * into DataTable's grouped attribute list), which part of that attribute's value (the split index
 * from ColumnInfo), and the column's own position.
 */
package com.novell.sql;

class DataColumn
{
   private AttributeInfo m_attrInfo;
   private int m_dataAttrIndex;
   private int m_splitIndex;
   private int m_dataColumnIndex;

   protected DataColumn (ColumnInfo colInfo,
                         int        dataColumnIndex)
   {
      m_attrInfo = colInfo.getAttributeInfo ();
      // Stays -1 until DataTable.createDataAttributeInfo assigns it.
      m_dataAttrIndex = -1;             // marker value
      m_splitIndex = colInfo.getSplitIndex ();
      m_dataColumnIndex = dataColumnIndex;
   }

   protected AttributeInfo getAttributeInfo ()
   {
      return m_attrInfo;
   }

   protected void setDataAttributeIndex (int index)
   {
      m_dataAttrIndex = index;
   }

   protected int getDataAttributeIndex ()
   {
      return m_dataAttrIndex;
   }

   protected int getSplitIndex ()
   {
      return m_splitIndex;
   }

   protected int getIndex ()
   {
      return m_dataColumnIndex;
   }
}
