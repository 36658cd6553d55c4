package com.novell.sql;

import javax.naming.directory.Attribute;

/** 
 * Plain string attribute; all value handling is inherited from DataAttribute.
 */
class DataAttr_String
	extends DataAttribute
{
    /**
     * The base-class constructor reads all values.
     */
    protected DataAttr_String( Attribute attr )
    {
        super(attr);
    }
}
