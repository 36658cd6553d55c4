/* Stands in for the ConsoleOne admin SDK namespace type of the same name (com.novell.admin.ns). */
package com.novell.admin.ns;

/** Asked, while a partition operation is waited for, what to do next. */
public interface PartitionOperationCallBack
{
    public int toDo();
}
