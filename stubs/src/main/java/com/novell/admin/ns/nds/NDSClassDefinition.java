/* Stands in for the ConsoleOne admin SDK directory (NDS) namespace type of the same name (com.novell.admin.ns.nds). */
package com.novell.admin.ns.nds;

import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.DefaultClassDefinition;

public class NDSClassDefinition extends DefaultClassDefinition
{
    private NDSClassFlags flags;
    private String[] superClasses;
    private byte[] asn1;

    public NDSClassDefinition(String name, NDSClassFlags flags, String[] containment, String[] superClasses,
                              AttributeDefinition[] mandatory, AttributeDefinition[] naming, AttributeDefinition[] optional,
                              byte[] asn1)
    {
        super(name, flags.isFlagSet(1), flags.isFlagSet(2), flags.isFlagSet(0x20), containment, mandatory, naming, optional);
        this.flags = flags;
        this.superClasses = superClasses == null ? new String[0] : superClasses;
        this.asn1 = asn1;
    }

    public NDSClassFlags getClassFlags()
    {
        return flags;
    }

    public String[] getSuperClasses()
    {
        return superClasses;
    }

    public byte[] getASN1Data()
    {
        return asn1;
    }
}
