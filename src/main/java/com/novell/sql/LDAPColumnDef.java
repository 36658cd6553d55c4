package com.novell.sql;

import java.util.Vector;

//=====================================================================================
class LDAPColumnDef
{
  //-------------------------------------------------------------------
  protected int m_sqlType;
  protected int m_precision;
  protected int m_scale;
  private   String m_columnName;

  /**
   * This field stays null until getRestrictions is first called, so read it through that method
   * rather than directly.
   */
  protected Vector m_restrictions;

  // selectivity measures the amount of filtering that has been applied to this column.
  protected int m_selectivity;

  //------------------------------------------------------------------------------
  // Method: getColumnName()
  //
  // This method returns the name of this column.
  //
  // @return java.lang.String This is the column's name.
  //------------------------------------------------------------------------------
  public String getColumnName()
  {
      return m_columnName;
  }

  //------------------------------------------------------------------------------
  // Method: getPrecision()
  //
  // This method returns the precision value set for this column.
  //
  // @return int This is the precision value of this column.
  //------------------------------------------------------------------------------
  public int getPrecision()
  {
      return m_precision;
  }

  //------------------------------------------------------------------------------
  // Method: getScale()
  //
  // This method returns the scale value set for this column.
  //
  // @return int This is the scale value of this column.
  //------------------------------------------------------------------------------
  public int getScale()
  {
      return m_scale;
  }

  //------------------------------------------------------------------------------
  // Method: getSQLType()
  //
  // This method returns the SQL type id for this column.
  //
  // @return int This is the SQL type ID for this column.
  //------------------------------------------------------------------------------
  public int getSQLType()
  {
      return m_sqlType;
  }

  //------------------------------------------------------------------------------
  // Method: getSelectivity()
  //
  // This method returns the selectivity for this column.
  //
  // @return int This is the selectivity for this column.
  //------------------------------------------------------------------------------
  public int getSelectivity()
  {
      return m_selectivity;
  }

  //------------------------------------------------------------------------------
  // Method: getRestrictions()
  //
  // This method returns the restrictions on this column, creating the vector
  // on first use.
  //
  // @return Vector of restrictions.
  //------------------------------------------------------------------------------
  public Vector getRestrictions()
  {
    // The first call allocates a Vector with room for five entries. Later calls return that same
    // Vector, so callers add restrictions to it directly.
    if (m_restrictions == null)
      m_restrictions = new Vector(5);
    return m_restrictions;
  }

}
