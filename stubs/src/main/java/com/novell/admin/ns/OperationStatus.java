/* Stands in for the ConsoleOne admin SDK namespace type of the same name (com.novell.admin.ns). */
package com.novell.admin.ns;

import com.novell.admin.common.exceptions.SPIException;

/**
 * The state of a partition operation: 1 when done. The stand-in server does each operation at
 * once, so the status it hands back is done.
 */
public class OperationStatus
{
    public static final int DONE = 1;

    private int status;

    public OperationStatus(int status)
    {
        this.status = status;
    }

    public int getStatus() throws SPIException
    {
        return status;
    }

    /** Asks the callback every interval ms until the operation is done or the callback's answer isn't 0. */
    public void waitForOperation(long interval, PartitionOperationCallBack callBack) throws SPIException
    {
        while (getStatus() != DONE && callBack.toDo() == 0)
        {
            try
            {
                Thread.sleep(interval);
            }
            catch (InterruptedException e)
            {
                return;
            }
        }
    }
}
