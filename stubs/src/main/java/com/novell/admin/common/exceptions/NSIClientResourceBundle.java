/* Stands in for the ConsoleOne admin SDK's bundle of directory error texts (com.novell.admin.common.exceptions). */
package com.novell.admin.common.exceptions;

public class NSIClientResourceBundle extends MessageLinkResourceBundle
{
    static private final Object[][] contents = {
        { "-601", new String[] { "No such entry.", "" } },
        { "-602", new String[] { "No such value.", "" } },
        { "-603", new String[] { "No such attribute.", "" } },
        { "-604", new String[] { "No such class.", "" } },
        { "-606", new String[] { "The entry already exists.", "" } },
        { "-608", new String[] { "Illegal attribute.", "" } },
        { "-609", new String[] { "A mandatory attribute is missing.", "" } },
        { "-611", new String[] { "Illegal containment.", "" } },
        { "-613", new String[] { "Syntax violation.", "" } },
        { "-614", new String[] { "Duplicate value.", "" } },
        { "-625", new String[] { "The directory server can't be reached.", "" } },
        { "-641", new String[] { "Invalid request.", "" } },
        { "-654", new String[] { "The object is not a leaf: it has objects below it.", "" } },
        { "-669", new String[] { "Failed authentication: wrong name or password.", "" } },
        { "-672", new String[] { "No access.", "" } },
        { "-673", new String[] { "Replica not on.", "" } },
        { "-699", new String[] { "Fatal directory error.", "" } }
    };

    public Object[][] getContents()
    {
        return contents;
    }

    public String getUnknownErrorMessage(String index)
    {
        return "Directory error " + index;
    }

    public String getHelpSet()
    {
        return "";
    }
}
