package com.novell.emframe.dev;

/**
* Responsible for deleting a physical object from the underlying entity.<br>
* This should be the inverse of Filler.
* <p>
* See {@link com.novell.emframe.dev.Filler}.
*/

public class Deletor
{
    protected  String          m_objectName = null;
    protected  String          m_msg = null;
    protected  String          m_header = null;

    //--------------------------------------------------------------------------
    /**
     * Delete a physical object from the underlying entity.  This method can be overriden for deleting
     * objects that the plug-in contains.
     *
     * @throws PluginException if the object cannot be deleted
     */
  	public void doDelete(String objectName, TaskContext context) throws PluginException {
  	}

    //--------------------------------------------------------------------------
    /**
     * Gets the logical name of the object to be deleted.
     *
     * @return the object's name.
     */
    public String getObjectName()
    {
        // No code shown sets this field, so it stays null unless a subclass assigns it.
        return  m_objectName;
    }

}
