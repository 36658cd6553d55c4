/*
 * Table model that lets every cell be edited and types each column by its first-row value.
 */
package com.novell.admin.nfs.nfsserver;

import javax.swing.table.DefaultTableModel;

class MyTableModel extends DefaultTableModel
{
	 public MyTableModel(Object[] column, int tl) 
	 {
	       super(column, tl);
	 }
       public boolean isCellEditable(int row, int column)
      {
	      return true;
      }

      /**
       * Needs a row 0 with a non-null value in this column.
       */
      public Class getColumnClass(int col)
     {
	     Object o = getValueAt(0,col);
	     return o.getClass();
     }

}
