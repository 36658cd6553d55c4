/* Stands in for the ConsoleOne admin SDK namespace type of the same name (com.novell.admin.ns). */
package com.novell.admin.ns;

/** The schema definition of an attribute. */
public class AttributeDefinition implements java.io.Serializable
{
    protected String name;
    protected Syntax syntax;
    protected boolean singleValued;
    protected boolean readOnly;
    protected boolean hidden;
    protected boolean sized;
    protected long lowerBound;
    protected long upperBound;

    public AttributeDefinition(String name, Syntax syntax, boolean singleValued, boolean readOnly, boolean hidden,
                               boolean sized, long lowerBound, long upperBound)
    {
        this.name = name;
        this.syntax = syntax;
        this.singleValued = singleValued;
        this.readOnly = readOnly;
        this.hidden = hidden;
        this.sized = sized;
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
    }

    public String getName()
    {
        return name;
    }

    public Syntax getSyntax()
    {
        return syntax;
    }

    public boolean isSingleValued()
    {
        return singleValued;
    }

    public boolean isReadOnly()
    {
        return readOnly;
    }

    public boolean isHidden()
    {
        return hidden;
    }

    public boolean isSized()
    {
        return sized;
    }

    public long getLowerBound()
    {
        return lowerBound;
    }

    public long getUpperBound()
    {
        return upperBound;
    }

    /** An empty attribute of this definition. */
    public ObjectAttribute createAttribute()
    {
        return new ObjectAttribute(this);
    }

    public String toString()
    {
        return name;
    }
}
