/* Stands in for the ConsoleOne admin SDK's unchecked error of the admin snap-ins (com.novell.admin.common.exceptions). */
package com.novell.admin.common.exceptions;

/** An error that ends an admin operation: an error number and where it happened. */
public class AdminError extends Error
{
    private int errorNumber;

    public AdminError(int errorNumber, String where)
    {
        super("Admin error " + errorNumber + " in " + where);
        this.errorNumber = errorNumber;
    }

    public int getErrorNumber()
    {
        return errorNumber;
    }
}
