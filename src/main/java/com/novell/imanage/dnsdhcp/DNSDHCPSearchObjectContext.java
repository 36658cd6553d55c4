package com.novell.imanage.dnsdhcp;

import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.BrowserObjectEntryEnumeration;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.ResultModifier;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dnsdhcp.base.DNSDHCPObjectBase;

/**
 * This class contains methods and variables for supporting an
 * object search function.
 *
 */
public class DNSDHCPSearchObjectContext
{
    private ResultModifier m_modifier = null;

    private ObjectEntry m_container = null;

    private ObjectEntry m_parentContainer = null;

    private ObjectEntryEnumeration m_containers = null;

    private ObjectEntryEnumeration m_children = null;

    private String m_containerName = null;

    private String m_parentContainerName = null;

    private int m_iLastMovementCount = 0;

    private NDSNamespace m_namespace = null;

    private TaskContext m_searchTaskContext = null;

    // Window edges of the calling object, two entries each.
    private int[] m_startWindow = {-1,-1};
    private int[] m_endWindow = {-1,-1};

    private DNSDHCPObjectBase m_dnsdhcpObjectBase = null;

    private boolean m_bForwardDirection = true;

    private boolean m_bOnEdge = true;

    //========================================================================
    //                          METHODS
    //========================================================================

    /**
     * Primary constructor for a DNSDHCPSearchObjectContext.
     */
    public DNSDHCPSearchObjectContext( TaskContext tc,
                                    ObjectEntry oe,
                                    ResultModifier rm )
    {
        m_searchTaskContext = tc;

        // Without a task context there is no namespace, so the name getters return "".
        if (tc != null)
        {
            ObjectEntry apiObj =
                (ObjectEntry)((PluginContext)m_searchTaskContext)
                    .getAuthenticationBroker().getAPIObject("NDSNamespace");

            m_namespace = (NDSNamespace)apiObj.getNamespace();
        }

        // Also resets the cached names and parent.
        setContainer( oe );

        m_modifier = rm;
    }

    /**
     * Sets the container object.  Once done, any cached strings are flushed.
     */
    public void setContainer( ObjectEntry container )
    {
        m_container = container;
        m_containerName = null;

        if (m_container != null)
            m_parentContainer = m_container.getParent();
        else
            m_parentContainer = null;
        m_parentContainerName = null;

        return;
    }

    public ObjectEntry getContainer()
    {
        return m_container;
    }

    /**
     * The name is cached until setContainer; an empty unrooted name is the tree root and shows as
     * "[root]".
     */
    public String getContainerName()
    {
        if (m_containerName != null)
            return m_containerName;

        if ((m_container != null) && (m_namespace != null))
        {
            m_containerName = m_namespace.getUnrootedName(m_container);

            if (m_containerName == null)
            {
                m_containerName = "";
            }
            else if (m_containerName.length() == 0)
            {
                m_containerName = "[root]";
            }
        }
        else
        {
            m_containerName = "";
        }

        return m_containerName;
    }

    public ObjectEntry getParentContainer()
    {
        return m_parentContainer;
    }

    /**
     * Same caching and "[root]" rule as getContainerName, for the parent.
     */
    public String getParentContainerName()
    {
        if (m_parentContainerName != null)
            return m_parentContainerName;

        if ((m_parentContainer != null) && (m_namespace != null))
        {
            m_parentContainerName = m_namespace.getUnrootedName(m_parentContainer);

            if (m_parentContainerName == null)
            {
                m_parentContainerName = "";
            }
            else if (m_parentContainerName.length() == 0)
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

    /**
     * Accesses the ResultModifier.
     */
    public ResultModifier getModifier()
    {
        return m_modifier;
    }

    public void setModifier( ResultModifier rm )
    {
        m_modifier = rm;
        return;
    }

    /**
     * Returns the enumeration of containers.
     */
    public ObjectEntryEnumeration getContainerEnumeration()
    {
        return m_containers;
    }

    public void setContainerEnumeration( ObjectEntryEnumeration oee )
    {
        m_containers = oee;
        return;
    }

    /**
     * Returns the enumeration of child objects.
     */
    public ObjectEntryEnumeration getChildrenEnumeration()
    {
        return m_children;
    }

    public void setChildrenEnumeration( ObjectEntryEnumeration oee )
    {
        m_children = oee;
        return;
    }

    /**
     * Sets the count of how many objects were in the context's
     * current move.
     */
    public void setLastMovementCount( int iCount )
    {
        m_iLastMovementCount = iCount;
        return;
    }

    /**
     * Returns the count of how many objects were in the
     * context's current move.
     */
    public int getLastMovementCount()
    {
        return m_iLastMovementCount;
    }

    /**
     * Stores the window edges which were active when the search
     * context was created.
     */
    public void setStartWindow( int[] iWindow )
    {
        // Only the first two entries are copied; a shorter array throws.
        m_startWindow[0] = iWindow[0];
        m_startWindow[1] = iWindow[1];

        return;
    }

    /**
     * Copies only two entries, matching the window arrays' fixed length.
     */
    private int[] returnCopyOfWindowEdges( int[] window )
    {
        int[] newWindow = new int[window.length];

        newWindow[0] = window[0];
        newWindow[1] = window[1];

        return newWindow;
    }

    /**
     * Returns a copy of the window edges which were active when the
     * search context was created.
     */
    public int[] getStartWindow()
    {
        int[] window = new int[m_startWindow.length];

        window[0] = m_startWindow[0];
        window[1] = m_startWindow[1];

        return window;
    }

    /**
     * Stores the window edges which were active up until the search
     * context was terminated.
     */
    public void setEndWindow( int[] iWindow )
    {
        m_endWindow[0] = iWindow[0];
        m_endWindow[1] = iWindow[1];

        return;
    }

    /**
     * Returns a copy of the window edges which were active up until
     * the search context was terminated.
     */
    public int[] getEndWindow()
    {
        int[] window = new int[m_endWindow.length];

        window[0] = m_endWindow[0];
        window[1] = m_endWindow[1];

        return window;
    }

    /**
     * Stores a DNSDHCPObjectBase to be used to represent
     * the last moved object.
     */
    public void setEndObjectBase( DNSDHCPObjectBase oe )
    {
        m_dnsdhcpObjectBase = oe;
    }

    /**
     * Accesses a DNSDHCPObjectBase which represents the
     * last moved object.
     */
    public DNSDHCPObjectBase getEndObjectBase()
    {
        return m_dnsdhcpObjectBase;
    }

    /**
     * Accesses the next object resulting from a search sequence.
     */
    public ObjectEntry getNextObjectEntry( boolean bForwardDirection )
    {
        ObjectEntry oe = null;

        try
        {

            // check first to see if the search direction has changed and
            // if so, reset position.
            if (m_bForwardDirection != bForwardDirection)
            {
                if (m_bOnEdge == false)
                {
                    oe = (bForwardDirection == true)? m_children.next() :
                    ((BrowserObjectEntryEnumeration)m_children).previous();
                }

                m_bForwardDirection = bForwardDirection;
            }

            // Going backward needs a BrowserObjectEntryEnumeration; otherwise the cast throws and
            // null is returned.
            oe = (bForwardDirection == true)? m_children.next() :
                    ((BrowserObjectEntryEnumeration)m_children).previous();

            // flag if on edge of result set
            m_bOnEdge = ((oe == null) ? true : false);
        }
        catch( Exception e )
        {
            // Any failure is treated as reaching the edge, so the next direction change skips the
            // realignment step.
            oe = null;
            m_bOnEdge = ((oe == null) ? true : false);
        }

        return oe;
    }
}
