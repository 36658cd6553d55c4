package com.novell.imanage.ndps;

import com.novell.service.ndps.PrinterAgentInfo;

/**
 * Wraps the PrinterAgentInfo object 
 */
class PrinterAgentInfoWrapper
{
    /**
     * Wrapped Printer Agent Info
     */
    private final PrinterAgentInfo   paInfo;

    /**
     * Status of the printer
     */
    private String          status           = null;

    /**
     * DS Name for the printer
     */
    private String          dsName           = null;

    /**
     * Constructor - Creates the Wrapper
     */
    PrinterAgentInfoWrapper(final PrinterAgentInfo info, final String pstatus, final String printerDSName)
    {
        // Status and DS name are caller-supplied snapshots; only the printer name is read live
        // from the wrapped info.
        paInfo = info;
        status = pstatus;
        dsName = printerDSName;
    }

    /**
     * @return The name of the printer
     */
    public String getName()
    {
        return paInfo.getPrinterName();
    }

    /**
     * @return The status of the printer
     */
    public String getStatus()
    {
        return status;
    }

    /**
     * @return The DS Name of the printer
     */
    public String getDSName()
    {
        return dsName;
    }
    
    /**
     * @return The String representation of the printer
     */
    public String toString()
    {
        // Debug text; a null status or DS name prints as "null".
        final StringBuffer buf = new StringBuffer();
        buf.append("\nPrinter Agent: " + getName() + "\n");
        buf.append("\tStatus: " + getStatus() + "\n");
        buf.append("\tDS Name: " + getDSName() + "\n");
        return buf.toString();
    }
}
