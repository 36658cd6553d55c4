/* Stands in for the ConsoleOne snap-in SDK type of the same name (com.novell.application.console.snapin). */
package com.novell.application.console.snapin;

import java.util.Enumeration;

public interface ObjectEntryEnumeration extends Enumeration
{
    public ObjectEntry next();
}
