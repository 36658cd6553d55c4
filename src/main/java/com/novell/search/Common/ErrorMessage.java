/*
 * Carries one error as a message, a number and a description, plus a flag telling whether any of
 * them was set by a caller. Every constructor first resets all fields through InitializeVars and
 * then applies the values it was given through the setters. The default message and number
 * therefore fill whatever was not passed, and any supplied value clears the flag.
 */
package com.novell.search.Common;

import java.io.Serializable;

/**
 * ErrorMessage. 
 */
public class ErrorMessage implements Serializable
{
    /** The error message used when none was set. **/ 
    public static final String DEFAULTErrorMessage = "An unknown error has occured processing your request";
    /** The error number was not set. **/ 
    public static final int DEFAULTErrorNumber = 0;

    private String errorMessage = "";
    private int errorNumber = 0;
    private String errorDescription = "";
    /**
     * Stays true only while no setter has run: new ErrorMessage() keeps it true, while new
     * ErrorMessage(0) clears it even though 0 equals DEFAULTErrorNumber.
     */
    private boolean isDefault = true;
        
    public ErrorMessage()
    {
        InitializeVars();
    }
               
    /** 
     * This constructor requires only the error number to be set.
     * All remaining variables will default. 
     *
     * @param number int error number to set.
     */
    public ErrorMessage(int number)
    {
        InitializeVars();
        setErrorNumber(number);
    }

    public ErrorMessage(int number, String description)
    {
        InitializeVars();
        setErrorNumber(number);
        setErrorDescription(description);
    }

    /** 
     * This constructor requires only the errorMessage
     * to be set. All remaining variables will default. 
     *
     * @param message String description of this message.
     */
    public ErrorMessage(String message)
    {
        InitializeVars();
        setErrorMessage(message);
    }
               
    public ErrorMessage(String message, int number)
    {
        InitializeVars();
        setErrorMessage(message);
        setErrorNumber(number);
    }
               
    public ErrorMessage(String message, int number, String description)
    {
        InitializeVars();
        setErrorMessage(message);
        setErrorNumber(number);
        setErrorDescription(description);
    }
               
    public ErrorMessage(String message, String description)
    {
        InitializeVars();
        setErrorMessage(message);
        setErrorDescription(description);
    }
               
    /**
     * Overwrites the field initializers, so the message starts as DEFAULTErrorMessage rather than
     * the empty string; it must run before the setters or it would undo them.
     */
    private void InitializeVars()
    {
        this.errorMessage = DEFAULTErrorMessage;
        this.errorNumber = DEFAULTErrorNumber;
        this.errorDescription = "";
        this.isDefault = true;
    }
    
    public String getErrorDescription()
    {
        return errorDescription;
    }
    
    public String getErrorMessage()
    {
        return errorMessage;
    }
    
    public int getErrorNumber()
    {
        return errorNumber;
    }
    
    public boolean isDefault()
    {
        return isDefault;
    }
       
    public void setErrorDescription(String errorDescription)
    {
        // A null description is stored as the empty string, so the getter never returns null; the
        // flag is cleared even in that case.
        if (errorDescription == null) errorDescription = "";
        this.errorDescription = errorDescription;
        this.isDefault = false;
    }
        
    public void setErrorMessage(String errorMessage)
    {
        // A null message also becomes the empty string, not DEFAULTErrorMessage.
        if (errorMessage == null) errorMessage = "";
        this.errorMessage = errorMessage;
        this.isDefault = false;
    }
        
    public void setErrorNumber(int errorNumber)
    {
        this.errorNumber = errorNumber;
        this.isDefault = false;
    }
            
    /**
     * Builds three labelled lines for logging, each starting with a newline.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("\nErrorMessage: ");
        sb.append(getErrorMessage());
        sb.append("\nErrorNumber: ");
        sb.append(getErrorNumber());
        sb.append("\nErrorDescription: ");
        sb.append(getErrorDescription());
        return sb.toString();
    }
}
