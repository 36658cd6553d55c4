/*
 * Stands in for the desktop management console's event of a check-box list: a node's check box changed.
 */
package com.novell.application.console.widgets.events;

import com.novell.application.console.widgets.NCheckBoxListNode;

import java.util.EventObject;

public class CheckEvent extends EventObject
{
    private NCheckBoxListNode node;

    public CheckEvent(Object source, NCheckBoxListNode node)
    {
        super(source);
        this.node = node;
    }

    public NCheckBoxListNode getNode()
    {
        return node;
    }
}
