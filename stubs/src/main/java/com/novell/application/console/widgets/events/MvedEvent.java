/*
 * Stands in for the desktop management console's event of a multi-valued attribute editor: its values
 * changed.
 */
package com.novell.application.console.widgets.events;

import java.util.EventObject;

public class MvedEvent extends EventObject
{
    public MvedEvent(Object source)
    {
        super(source);
    }
}
