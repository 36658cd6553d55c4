/* Stands in for the ConsoleOne admin SDK namespace type of the same name (com.novell.admin.ns). */
package com.novell.admin.ns;

public class DefaultClassDefinition extends ClassDefinition
{
    protected String name;
    protected boolean container;
    protected boolean effective;
    protected boolean auxiliary;
    protected String[] containmentClasses;
    protected AttributeDefinition[] mandatory;
    protected AttributeDefinition[] naming;
    protected AttributeDefinition[] optional;

    public DefaultClassDefinition(String name, boolean container, boolean effective, boolean auxiliary,
                                  String[] containmentClasses, AttributeDefinition[] mandatory, AttributeDefinition[] naming,
                                  AttributeDefinition[] optional)
    {
        this.name = name;
        this.container = container;
        this.effective = effective;
        this.auxiliary = auxiliary;
        this.containmentClasses = containmentClasses == null ? new String[0] : containmentClasses;
        this.mandatory = mandatory == null ? new AttributeDefinition[0] : mandatory;
        this.naming = naming == null ? new AttributeDefinition[0] : naming;
        this.optional = optional == null ? new AttributeDefinition[0] : optional;
    }

    public String getName()
    {
        return name;
    }

    public String[] getContainmentClasses()
    {
        return containmentClasses;
    }

    public AttributeDefinition[] getMandatoryAttributes()
    {
        return mandatory;
    }

    public AttributeDefinition[] getNamingAttributes()
    {
        return naming;
    }

    public AttributeDefinition[] getOptionalAttributes()
    {
        return optional;
    }

    /** "Top" in the containment stands for the tree. */
    public boolean canBeContainedBy(String parentClass)
    {
        for (int i = 0; i < containmentClasses.length; i++)
            if (containmentClasses[i].equalsIgnoreCase(parentClass)
                    || parentClass.equals("Tree") && containmentClasses[i].equals("Top"))
                return true;
        return false;
    }

    public boolean isContainer()
    {
        return container;
    }

    public boolean isEffective()
    {
        return effective;
    }

    public boolean isAuxiliary()
    {
        return auxiliary;
    }
}
