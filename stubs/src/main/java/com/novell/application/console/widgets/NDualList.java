/*
 * Stands in for the desktop management console's dual list: available items on the left, chosen items on
 * the right, with buttons that move the selected ones across. Action listeners hear every move.
 */
package com.novell.application.console.widgets;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class NDualList extends JPanel implements ActionListener
{
    private NList source = new NList();
    private NList target = new NList();
    private JButton add = new JButton(">>");
    private JButton remove = new JButton("<<");
    private Vector listeners = new Vector();

    public NDualList(Vector sourceNodes, Vector targetNodes, String sourceTitle, String targetTitle)
    {
        super(new GridLayout(1, 3, 5, 0));
        add(titled(source, sourceTitle));
        JPanel buttons = new JPanel(new GridLayout(2, 1, 0, 5));
        buttons.add(add);
        buttons.add(remove);
        JPanel middle = new JPanel(new BorderLayout());
        middle.add(buttons, BorderLayout.NORTH);
        add(middle);
        add(titled(target, targetTitle));
        add.addActionListener(this);
        remove.addActionListener(this);
        addSourceNodes(sourceNodes);
        addTargetNodes(targetNodes);
    }

    private static JPanel titled(NList list, String title)
    {
        JPanel p = new JPanel(new BorderLayout());
        p.add(new JLabel(title), BorderLayout.NORTH);
        p.add(new JScrollPane(list), BorderLayout.CENTER);
        return p;
    }

    public void setVisibleRowCount(int rows)
    {
        source.setVisibleRowCount(rows);
        target.setVisibleRowCount(rows);
    }

    public void addActionListener(ActionListener l)
    {
        listeners.addElement(l);
    }

    public void clearLists()
    {
        source.removeAllNodes();
        target.removeAllNodes();
    }

    public void addSourceNodes(Vector nodes)
    {
        if (nodes != null)
            source.addNodes(nodes);
    }

    public void addTargetNodes(Vector nodes)
    {
        if (nodes != null)
            target.addNodes(nodes);
    }

    public void refresh()
    {
        revalidate();
        repaint();
    }

    public String[] getTargetItems()
    {
        String[] items = new String[target.getNumNodes()];
        for (int i = 0; i < items.length; i++)
            items[i] = target.getNodeAt(i).toString();
        return items;
    }

    public void actionPerformed(ActionEvent e)
    {
        NList from = e.getSource() == add ? source : target;
        NList to = from == source ? target : source;
        Object[] moved = from.getSelectedValues();
        for (int i = 0; i < moved.length; i++)
        {
            from.removeNode((NListNode)moved[i]);
            to.addElement((NListNode)moved[i]);
        }
        ActionEvent ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, e.getSource() == add ? "add" : "remove");
        for (int i = 0; i < listeners.size(); i++)
            ((ActionListener)listeners.elementAt(i)).actionPerformed(ae);
    }
}
