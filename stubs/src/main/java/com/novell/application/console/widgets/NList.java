/*
 * Stands in for the desktop management console's list: a JList of NListNode rows, each drawn as itself.
 */
package com.novell.application.console.widgets;

import java.awt.Component;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class NList extends JList
{
    public NList()
    {
        super(new DefaultListModel());
        setCellRenderer(new ListCellRenderer()
        {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus)
            {
                NListNode n = (NListNode)value;
                n.setOpaque(true);
                n.setBackground(selected ? list.getSelectionBackground() : list.getBackground());
                n.setForeground(selected ? list.getSelectionForeground() : list.getForeground());
                return n;
            }
        });
    }

    private DefaultListModel model()
    {
        return (DefaultListModel)getModel();
    }

    public JList getList()
    {
        return this;
    }

    public void addElement(NListNode node)
    {
        model().addElement(node);
    }

    public void addElementAt(int index, NListNode node)
    {
        model().add(index, node);
    }

    public void addNode(String text, Icon icon)
    {
        model().addElement(new NListNode(text, icon));
    }

    /** Adds the nodes of the vector (NListNode, or anything else as its text). */
    public void addNodes(Vector nodes)
    {
        for (int i = 0; i < nodes.size(); i++)
        {
            Object o = nodes.elementAt(i);
            model().addElement(o instanceof NListNode ? o : new NListNode(String.valueOf(o)));
        }
    }

    public NListNode getNodeAt(int index)
    {
        return (NListNode)model().elementAt(index);
    }

    public NListNode[] getNodes()
    {
        NListNode[] n = new NListNode[model().size()];
        model().copyInto(n);
        return n;
    }

    public Vector getAllNodes()
    {
        Vector v = new Vector();
        for (int i = 0; i < model().size(); i++)
            v.addElement(model().elementAt(i));
        return v;
    }

    public int getNumNodes()
    {
        return model().size();
    }

    public void removeNode(NListNode node)
    {
        model().removeElement(node);
    }

    public void removeNodeAt(int index)
    {
        model().remove(index);
    }

    public void removeAllNodes()
    {
        model().removeAllElements();
    }

    public void removeAllElements()
    {
        model().removeAllElements();
    }
}
