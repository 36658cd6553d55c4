/*
 * Stands in for the editor toolkit's vertical flow layout that the installer's pages use: the console
 * widgets' NVerticalFlowLayout (components one under the other at their preferred sizes), no gap.
 */
package com.novell.application.editor;

public class NVerticalFlowLayout extends com.novell.application.console.widgets.NVerticalFlowLayout
{
    public NVerticalFlowLayout()
    {
        super(false, 0);
    }
}
