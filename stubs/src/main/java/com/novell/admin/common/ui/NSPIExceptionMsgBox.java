/*
 * Stands in for the admin snap-ins' error box of a directory error: an error message box over the
 * console's window with the error's localized text (after the caller's own text, if given).
 */
package com.novell.admin.common.ui;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.application.console.snapin.Shell;
import com.novell.utility.nmsgbox.NMsgBox;

public class NSPIExceptionMsgBox extends NMsgBox
{
    public NSPIExceptionMsgBox(Shell shell, SPIException e)
    {
        this(shell, e, null);
    }

    public NSPIExceptionMsgBox(Shell shell, SPIException e, String text)
    {
        super(shell == null ? null : shell.getShellFrame(), "Error",
                (text == null ? "" : text + "\n\n") + e.getLocalizedMessage(), ERROR);
    }
}
