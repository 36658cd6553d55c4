/*
 * Stands in for the desktop management console's listener of a check-box list.
 */
package com.novell.application.console.widgets.events;

import java.util.EventListener;

public interface CheckListener extends EventListener
{
    void stateChanged(CheckEvent e);
}
