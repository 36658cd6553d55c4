package com.novell.emframe.dev;

/**
 * Represents all the information about a class's field for advanced searching
 * It is only for eMFrame internal use.
 */
class Attribute
{
    //----------------------------------------------------------------------------
    private String m_name = null;
    private String[] m_ops = null;
    /**
     * These two flags are never set or read by the methods shown.
     */
    private boolean m_isOpsDefault = false;
    private String[] m_values = null;
    private boolean m_isValuesDefault = false;

    
    //----------------------------------------------------------------------------
    /**
     * Attribute constructor.
     *
     * @param name the attribute name
     * @param ops the attribute operations
     * @param values the attribute values
     */
    Attribute(String name, String[] ops, String[] values)
    {
        // The arrays are kept by reference rather than copied, so later changes to the caller's
        // array show through the getters.
        setName(name);
        setOps(ops);
        setValues(values);
    }

    
    //----------------------------------------------------------------------------
    /**
     * Set attribute name.
     *
     * @param name the attribute name
     */
    void setName(String name)
    {
        m_name = name;
    }
    
    //----------------------------------------------------------------------------
    /**
     * Set attribute operations.
     *
     * @param ops the attribute operations
     */
    void setOps(String[] ops)
    {
        m_ops = ops;
    }

    //----------------------------------------------------------------------------
    /**
     * Set attribute values.
     *
     * @param values the attribute values
     */
    void setValues(String[] values)
    {
        m_values = values;
    }

    //----------------------------------------------------------------------------
    /**
     * Get the attribute name.
     *
     * @return the name
     */
    String getName()
    {
        return m_name;
    }

    //----------------------------------------------------------------------------
    /**
     * Get the attribute operations.
     *
     * @return the operations
     */
    String[] getOps()
    {
        return m_ops;
    }
    
    //----------------------------------------------------------------------------
    /**
     * Get the operations length.
     *
     * @return the length
     */
    int getOpsLength()
    {
        // A null ops array counts as length 0, so callers cannot tell null apart from an empty
        // array by length alone.
        return m_ops == null ? 0 : m_ops.length;
    }
    
    //----------------------------------------------------------------------------
    /**
     * Get the attribute values
     *
     * @return the values
     */
    String[] getValues()
    {
        return m_values;
    }
    
    //----------------------------------------------------------------------------
    /**
     * Get the values length.
     *
     * @return the length
     */
    int getValuesLength()
    {
        // A null values array counts as length 0, just as a null ops array does.
        return m_values == null ? 0 : m_values.length;
    }

}
