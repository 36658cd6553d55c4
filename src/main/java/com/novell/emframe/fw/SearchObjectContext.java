/*
 * Holds the state of one search step over a directory container: the container, its parent, a
 * result modifier, the container and child enumerations, and a last movement count. The
 * constructor gets the NDS namespace from the task context's authentication broker. The two name
 * getters use that namespace to work out unrooted names on first call and cache them. setContainer
 * resets both caches and takes the parent from the new container, so names always follow the
 * current container. The enumerations, modifier and movement count are plain storage that callers
 * set and read.
 */
package com.novell.emframe.fw;

import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.ResultModifier;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.TaskContext;

public class SearchObjectContext
{
    private ResultModifier m_modifier = null;
    private ObjectEntry m_container = null;
    private ObjectEntry m_parentContainer = null;
    private ObjectEntryEnumeration m_containers = null;
    private ObjectEntryEnumeration m_children = null;
    private String m_containerName = null;
    private String m_parentContainerName = null;
    private int m_iLastMovementCount = 0;
    
    /** variable for the namespace object */
    private NDSNamespace m_namespace = null;
    private TaskContext m_searchTaskContext = null;
    
    public SearchObjectContext( TaskContext searchTaskContext, ObjectEntry container, ResultModifier modifier )
    {
        m_searchTaskContext = searchTaskContext;
        
        // With a null task context the namespace stays null, so both name getters return ""
        // whatever the container is.
        if (searchTaskContext != null) {
            AuthenticationBroker broker = m_searchTaskContext.getAuthenticationBroker();
            ObjectEntry treeOE = (ObjectEntry)broker.getAPIObject("NDSNamespace");
            
            m_namespace = (NDSNamespace) treeOE.getNamespace();
        }

        // Going through setContainer gives the parent and the cleared name caches the same rules
        // as any later container change.
        setContainer( container );
        m_modifier = modifier;
    }
    
    public void setContainer( ObjectEntry container )
    {
        m_container = container;
        // Clearing the cache makes the next getContainerName call compute the name for the new
        // container instead of returning the old one.
        m_containerName = null;
        if ( container != null ) {
            m_parentContainer = container.getParent();
        } else {
            m_parentContainer = null;
        }
        m_parentContainerName = null;
    }
    
    public ObjectEntry getContainer()
    {
        return m_container;
    }
    
    public String getContainerName()
    {
        // A null field means the name has not been computed yet; any computed value, even "", is
        // returned from here on until setContainer resets it.
        if ( m_containerName != null )
        {
            return m_containerName;
        }
        
        if ( m_container != null && m_namespace != null )
        {
            m_containerName = m_namespace.getUnrootedName( m_container );
            if ( m_containerName == null )
            {
                // A null result is stored as "" so the cache is non-null and the lookup is not
                // repeated.
                m_containerName = "";
                
            }
            
            // NDSNamespace may return empty string for tree root
            else if ( m_containerName.length() == 0 )
            {
                // This keeps the tree root apart from a failed lookup, which stays "".
                m_containerName = "[root]";
            }
        }
        else
        {
            // With no container or no namespace, "" is cached until setContainer is called again.
            m_containerName = "";
        }
        
        return m_containerName;
    }
    
    public ObjectEntry getParentContainer()
    {
        return m_parentContainer;
    }
    
    public String getParentContainerName()
    {
        if ( m_parentContainerName != null )
        {
            return m_parentContainerName;
        }
        
        if ( m_parentContainer != null && m_namespace != null )
        {
            // Same steps as getContainerName, but applied to the parent taken in setContainer; a
            // container with no parent gives "".
            m_parentContainerName = m_namespace.getUnrootedName( m_parentContainer );
            if ( m_parentContainerName == null )
            {
                m_parentContainerName = "";
                
            }
            
            // NDSNamespace may return empty string for tree root
            else if ( m_parentContainerName.length() == 0 )
            {
                m_parentContainerName = "[root]";
            }
        }
        else
        {
            m_parentContainerName = "";
        }
        
        return m_parentContainerName;
    }   
    
    public ResultModifier getModifier()
    {
        return m_modifier;
    }
    
    public void setModifier( ResultModifier modifier )
    {
        m_modifier = modifier;
    }
    
    public ObjectEntryEnumeration getContainerEnumeration()
    {
        return m_containers;
    }
    
    public void setContainerEnumeration( ObjectEntryEnumeration containers )
    {
        m_containers = containers;
    }
    
    public ObjectEntryEnumeration getChildrenEnumeration()
    {
        return m_children;
    }
    
    public void setChildrenEnumeration( ObjectEntryEnumeration children )
    {
        m_children = children;
    }
    
    public void setLastMovementCount( int count )
    {
        m_iLastMovementCount = count;
    }
    
    public int getLastMovementCount()
    {
        return m_iLastMovementCount;
    }

}
