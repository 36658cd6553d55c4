/*
 * Stands in for the desktop management console's check-box list: a list of NCheckBoxListNode rows; a
 * click on an enabled row's box (or the space key) turns it and tells the CheckListeners.
 */
package com.novell.application.console.widgets;

import com.novell.application.console.widgets.events.CheckEvent;
import com.novell.application.console.widgets.events.CheckListener;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.DefaultListModel;

public class NCheckBoxList extends NList
{
    private Vector checkListeners = new Vector();

    public NCheckBoxList()
    {
        addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                int i = locationToIndex(e.getPoint());
                if (i >= 0 && getCellBounds(i, i).contains(e.getPoint()) && e.getX() - getCellBounds(i, i).x < 20)
                    toggle(i);
            }
        });
        addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                if (e.getKeyCode() == KeyEvent.VK_SPACE && getSelectedIndex() >= 0)
                    toggle(getSelectedIndex());
            }
        });
    }

    private void toggle(int i)
    {
        NCheckBoxListNode node = (NCheckBoxListNode)getNodeAt(i);
        if (!node.isEnabled())
            return;
        node.setChecked(!node.isChecked());
        repaint();
        CheckEvent ce = new CheckEvent(this, node);
        for (int j = 0; j < checkListeners.size(); j++)
            ((CheckListener)checkListeners.elementAt(j)).stateChanged(ce);
    }

    public void addCheckListener(CheckListener l)
    {
        checkListeners.addElement(l);
    }

    public Vector getCheckedNodes()
    {
        Vector v = new Vector();
        DefaultListModel m = (DefaultListModel)getModel();
        for (int i = 0; i < m.size(); i++)
            if (((NCheckBoxListNode)m.elementAt(i)).isChecked())
                v.addElement(m.elementAt(i));
        return v;
    }
}
