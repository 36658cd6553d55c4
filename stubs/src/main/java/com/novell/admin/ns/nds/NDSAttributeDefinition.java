/* Stands in for the ConsoleOne admin SDK directory (NDS) namespace type of the same name (com.novell.admin.ns.nds). */
package com.novell.admin.ns.nds;

import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.Syntax;

public class NDSAttributeDefinition extends AttributeDefinition
{
    private NDSAttributeFlags flags;
    private byte[] asn1;

    public NDSAttributeDefinition(String name, Syntax syntax, NDSAttributeFlags flags, long lowerBound, long upperBound,
                                  byte[] asn1)
    {
        super(name, syntax, flags.isFlagSet(1), flags.isFlagSet(8), flags.isFlagSet(0x10), flags.isFlagSet(2),
                lowerBound, upperBound);
        this.flags = flags;
        this.asn1 = asn1;
    }

    public NDSAttributeFlags getAttributeFlag()
    {
        return flags;
    }

    public byte[] getASN1Data()
    {
        return asn1;
    }

    public ObjectAttribute createAttribute()
    {
        return new NDSObjectAttribute(this);
    }
}
