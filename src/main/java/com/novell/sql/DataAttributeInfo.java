package com.novell.sql;

/**
 * Represents one attribute read by a table's columns, shared by every column mapped to the same
 * AttributeInfo. It keeps a count of those columns, starting at 1 for the column that created it,
 * and gives access to the attribute's names and factory.
 */
class DataAttributeInfo
{
   private AttributeInfo m_attrInfo;
   private int m_dataColumnCount;
   private DataAttributeFactory m_factory;

   protected DataAttributeInfo (AttributeInfo attrInfo)
   {
      m_attrInfo = attrInfo;
      m_dataColumnCount = 1;
      m_factory = attrInfo.getFactory ();
   }

   protected String getLdapAttributeName ()
   {
      return m_attrInfo.getLdapName ();
   }

   protected String getAttributeName ()
   {
      return m_attrInfo.getName ();
   }

   protected AttributeInfo getAttributeInfo ()
   {
      return m_attrInfo;
   }

   public DataAttributeFactory getFactory ()
   {
      return m_attrInfo.getFactory ();
   }

   protected void incrementDataColumnCount ()
   {
      m_dataColumnCount++;
   }
}
