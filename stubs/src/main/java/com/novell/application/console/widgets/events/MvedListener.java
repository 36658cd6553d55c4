/*
 * Stands in for the desktop management console's listener of a multi-valued attribute editor.
 */
package com.novell.application.console.widgets.events;

import java.util.EventListener;

public interface MvedListener extends EventListener
{
    void mvedChanged(MvedEvent e);
}
