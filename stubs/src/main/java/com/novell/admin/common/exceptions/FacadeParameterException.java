/* Stands in for the ConsoleOne admin SDK's exception of a value that doesn't fit a facade (com.novell.admin.common.exceptions). */
package com.novell.admin.common.exceptions;

public class FacadeParameterException extends Exception
{
    public FacadeParameterException(String message)
    {
        super(message);
    }
}
