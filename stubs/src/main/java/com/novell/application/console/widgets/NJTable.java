/*
 * Stands in for the desktop management console's table widget.
 */
package com.novell.application.console.widgets;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class NJTable extends JTable
{
    public NJTable(TableModel model)
    {
        super(model);
    }
}
