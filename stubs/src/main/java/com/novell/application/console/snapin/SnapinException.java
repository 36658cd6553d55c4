/* Stands in for the ConsoleOne snap-in SDK type of the same name (com.novell.application.console.snapin). */
package com.novell.application.console.snapin;

public class SnapinException extends Exception
{
    private boolean reportFlag = true;
    private String helpSetName;
    private String helpID;

    public SnapinException()
    {
    }

    public SnapinException(String message)
    {
        super(message);
    }

    public SnapinException(String message, boolean reportFlag)
    {
        super(message);
        this.reportFlag = reportFlag;
    }

    public boolean getReportFlag()
    {
        return reportFlag;
    }

    public String getHelpSetName()
    {
        return helpSetName;
    }

    public void setHelpSetName(String helpSetName)
    {
        this.helpSetName = helpSetName;
    }

    public String getHelpID()
    {
        return helpID;
    }

    public void setHelpID(String helpID)
    {
        this.helpID = helpID;
    }
}
