/* Stands in for the ConsoleOne snap-in SDK type of the same name (com.novell.application.console.snapin). */
package com.novell.application.console.snapin;

/** An enumeration a browser can walk both ways. */
public interface BrowserObjectEntryEnumeration extends ObjectEntryEnumeration
{
    public ObjectEntry previous() throws SnapinException;

    public int moveFirst() throws SnapinException;
}
