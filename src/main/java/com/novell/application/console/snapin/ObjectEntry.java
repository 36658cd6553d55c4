package com.novell.application.console.snapin;

import java.io.Serializable;
import java.util.Vector;

/**
 *
 * An entry in a namespace, identified by its name and object type.
 *
 */
public class ObjectEntry implements Serializable
{

	// 	A user-readable name with meaning to users of the Snapin
	private String m_objectName;

    // 	A meaningful object group understood by the Snapin, the one group this object belongs to
    private ObjectType m_objectType;

    //	A list of subgroup membership for this object.
    private ObjectType[] m_subTypes;

    // 	A bit field to correlate useful data with this object's name and type. 
    private long m_objectFlags;		

    //  The parent entry for this entry.
    private ObjectEntry m_parent;

    // The parent entry for this entry has been deferred.
    private boolean m_deferParentLink;

    public void setSubTypes(ObjectType[] objectTypes)
	{
	 	m_subTypes = objectTypes;
	};
    public ObjectType[] getSubTypes()
    {
	return m_subTypes;
    }

    public void addSubType(ObjectType objectType)
    {
	Debug.assert_(objectType != null);
	if (objectType != null)
	{

	    // Copies into a new array one slot larger; duplicates are not checked, so the same type
	    // can be added twice.
	    ObjectType[] newSubs = new ObjectType[m_subTypes.length+1];
	    for (int i = 0; i < m_subTypes.length; i++)
	    {
		newSubs[i] = m_subTypes[i];
	    }
	    newSubs[newSubs.length - 1] = objectType;

	    m_subTypes = newSubs;
	}
    }

    public boolean removeSubType(ObjectType objectType)
    {
	Debug.assert_(objectType != null && (m_subTypes.length > 0));
	boolean found = false;

	if (objectType != null && (m_subTypes.length > 0))
	{
	    Vector newSubs = new Vector();
	    for (int i = 0; i < m_subTypes.length; i++)
	    {
		// Every equal entry is removed, not just the first; returns true if any were removed.
		if (!m_subTypes[i].equals(objectType))
		{
		    newSubs.addElement(m_subTypes[i]);
		}
		else
		{
		    found = true;
		}
	    }

	    m_subTypes = new ObjectType[newSubs.size()];
	    for (int i = 0; i < m_subTypes.length; i++)
	    {
		m_subTypes[i] = (ObjectType)newSubs.elementAt(i);
	    }
	}
	return found;
    }

	public String getName()
	{
		return m_objectName;
	}

    public String getFullName()
    {
	return m_objectType.getNamespace().getFullName(this);
    }

	public ObjectType getObjectType()
	{
		return m_objectType;
	}


	public long getObjectFlags()
	{
		return m_objectFlags;
	}

	/*
	 * flags
	 */
	public synchronized void setObjectFlags(long flags)
	{
		m_objectFlags = flags;
	}

    /**
     * Return the entryParent.
     *
     * @return the entryParent.
     */
	public ObjectEntry getParent()
	{

	    // A deferred parent is resolved once through the namespace; after success the stored
	    // parent is used and the link is no longer deferred.
	    if (m_deferParentLink)
	    {
		if (getNamespace() instanceof DeferParentNamespace)
		{
		    try
		    {
			DeferParentNamespace dpn = (DeferParentNamespace)getNamespace();
			ObjectEntryParentAndName parentAndName = dpn.getParentAndName(this);
			if (parentAndName != null)
			{
			    //object name, or parent name, could have changed.
			    m_objectName = parentAndName.getName();

			    m_parent = parentAndName.getParent();
			    m_deferParentLink = false;
			}
			else
			{
			    //Custom namespace is bad.
			    Debug.assert_(false);
			}
		    }
		    catch(Exception e)
		    {
			// On failure the link stays deferred, so the next call tries again and may return a
			// stale or null parent.
			Debug.reportSnapinError(e);
		    }
		}
		else
		{
		    //With deferparentlink true, only deferParentnamespace can be implemented.
		    Debug.assert_(false);
		}
	    }
	    return  m_parent;
	}

    //Return the root object for this object.
    
    public ObjectEntry getRoot()
    {
	String thisNamespace = m_objectType.getNamespace().getUniqueID();
	ObjectEntry oe = this;
	ObjectEntry theParent = getParent();
	// Climbs while the parent shares this entry's namespace; the topmost ancestor in the same
	// namespace is returned, or this entry if it has none.
	while (theParent != null &&
	       theParent.getObjectType().getNamespace().getUniqueID().equals(thisNamespace)
	    )
	{
	    oe = theParent;
	    theParent = oe.getParent();
	}
	return oe;
    }

	/** Determines if the object passed in is the same as this one, comparing the name and type. */
    public boolean equals(Object other)
    {
	boolean ret = false;
	if (other == this)
	{
	    ret = true;
	}
	else if (other != null && (other instanceof ObjectEntry)) {
	    ObjectEntry oe = (ObjectEntry)other;
	    // Name and type are compared first; full names are then compared, falling back to the
	    // short name when the namespace returns null.
	    if (m_objectName.equals(oe.getName()))
	    {
		ObjectType type2 = oe.getObjectType();
		if (m_objectType.equals(type2))
            {
		    String name1 = m_objectType.getNamespace().getFullName(this);
		    if (name1 == null)
		    {
			name1 = m_objectName;
		    }
		    String name2 = type2.getNamespace().getFullName(oe);
		    if (name2 == null)
		    {
			name2 = oe.getName();
		    }
		    if (name1.equals(name2))
            {
				ret = true;
		    }
		}
	    }
	}
	return ret;
    }

	/** Determines if the object passed in is the same as this one, without regarding case, comparing the name and type. */
    public boolean equalsIgnoreCase(Object other)
    {
	boolean ret = false;
	if (other == this)
	{
	    ret = true;
	}
	else if (other != null && (other instanceof ObjectEntry)) {
	    ObjectEntry oe = (ObjectEntry)other;
	    // The type must still be equal exactly; only the names ignore case. hashCode uses the name
	    // with case, so entries equal by this test can hash differently.
	    if (m_objectName.equalsIgnoreCase(oe.getName()))
	    {
		ObjectType type2 = oe.getObjectType();
		if (m_objectType.equals(type2))
            {
		    String name1 = m_objectType.getNamespace().getFullName(this);
		    if (name1 == null)
		    {
			name1 = m_objectName;
		    }
		    String name2 = type2.getNamespace().getFullName(oe);
		    if (name2 == null)
		    {
			name2 = oe.getName();
		    }
		    if (name1.equalsIgnoreCase(name2))
            {
				ret = true;
		    }
		}
	    }
	}
	return ret;
    }

    // Combines the low 8 bits of the type name hash with the low 24 bits of the object name hash.
    public int hashCode()
    {
	int h = m_objectType.getName().hashCode() & 0x00FF;
	// Type hash in the top 8 bits and name hash in the low 24, e.g. type hash 0x1234 and name hash
	// 0xABCDEF01 give 0x34CDEF01.
	h = (h << 24) + (m_objectName.hashCode() & 0x00FFFFFF);
	return h;
    }

/**
 * @return the object name
 */
	public String toString() {
		return m_objectName;
	}

    public String getTypeName()
    {
	return m_objectType.getName();
    }

	public String getNamespaceUniqueID()
    {
		return m_objectType.getNamespace().getUniqueID();
	}

    public NamespaceSnapin getNamespace()
    {
	return m_objectType.getNamespace();
    }

	/** Returns this entry's {@link ObjectType object type}
	 * as a one-element array.
	 */
	public ObjectType[] getObjectTypes()
	{
		return new ObjectType[] { m_objectType };
	}

    //	Initializing constructor.
	public ObjectEntry(String name, ObjectType objectType)
    {
	// A null name or type only triggers an assertion report; construction still proceeds, and
	// equals and hashCode then throw NullPointerException.
	Debug.assert_((name != null) && (objectType != null));

	m_objectName = name;
	m_objectType = objectType;
        // Starts with an empty array, not null, so addSubType and removeSubType can read its
        // length.
        m_subTypes = new ObjectType[]{};
        m_parent = null;

	m_objectFlags = 0;	// Initial values for the objectFlags
    }

    //	Initializing constructor.
	public ObjectEntry(String name, ObjectType objectType, long objectFlags)
    {
	Debug.assert_((name != null) && (objectType != null));

	m_objectName = name;
	m_objectType = objectType;
        m_subTypes = new ObjectType[]{};
        m_parent = null;
	m_objectFlags = objectFlags;
    }

    //	Initializing constructor.
	public ObjectEntry(String name, ObjectType objectType, ObjectEntry parent)
    {
	Debug.assert_((name != null) && (objectType != null));

	m_objectName = name;
	m_objectType = objectType;
        m_subTypes = new ObjectType[]{};
        m_parent = parent;
	m_objectFlags = 0;	// Initial values for the objectFlags
    }

    //	Initializing constructor.
	public ObjectEntry(String name, ObjectType objectType, ObjectEntry parent, long objectFlags)
    {
	Debug.assert_((name != null) && (objectType != null));

	m_objectName = name;

	m_objectType = objectType;
        m_subTypes = new ObjectType[]{};
        m_parent = parent;

	m_objectFlags = objectFlags;
    }

	//	Initializing constructor.
	public ObjectEntry(String name, ObjectType objectType, ObjectEntry parent, long objectFlags, boolean deferParentLink)
    {
	Debug.assert_((name != null) && (objectType != null));

	m_objectName = name;

	m_objectType = objectType;
        m_subTypes = new ObjectType[]{};
        m_parent = parent;

	m_objectFlags = objectFlags;
	m_deferParentLink = deferParentLink;  // keep track of deferred parent status.
    }
}
