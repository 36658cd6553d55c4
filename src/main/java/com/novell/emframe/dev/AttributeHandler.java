package com.novell.emframe.dev;

/** The base class for all Attribute and Substitute Variable Handlers. */
public abstract class AttributeHandler extends Handler
{
}
