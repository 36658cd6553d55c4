/*
 * Stands in for the Novell client SDK's NDS distinguished name value (of attributes such as Host Server).
 */
package com.novell.service.nds;

public class NdsDistinguishedName
{
    private String name;

    public NdsDistinguishedName(String name)
    {
        this.name = name;
    }

    public String getDistinguishedName()
    {
        return name;
    }
}
