/* Stands in for the ConsoleOne snap-in SDK type of the same name (com.novell.application.console.snapin). */
package com.novell.application.console.snapin;

/** The objects a menu item, page or operation acts on. */
public interface ObjectEntryCollection
{
    public ObjectEntry getFirstElement();

    public boolean hasMultipleElements();

    public boolean hasNoElements();

    public ObjectEntryEnumeration elements();

    public int size();
}
