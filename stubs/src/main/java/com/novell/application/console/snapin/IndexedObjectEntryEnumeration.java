/* Stands in for the ConsoleOne snap-in SDK type of the same name (com.novell.application.console.snapin). */
package com.novell.application.console.snapin;

/** An enumeration that can also move back and to a given entry. */
public interface IndexedObjectEntryEnumeration extends BrowserObjectEntryEnumeration
{
    public ObjectEntry previous() throws SnapinException;

    public int moveFirst() throws SnapinException;

    public int moveLast();

    public int moveTo(int index);

    public int moveTo(String targetName) throws SnapinException;

    public ObjectEntry[] getNext(int number);

    public ObjectEntry[] getPrev(int number);

    public int getCount() throws SnapinException;
}
