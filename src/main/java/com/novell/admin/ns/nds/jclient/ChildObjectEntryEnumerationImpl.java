/*
 * Builds the list of a directory object's children once, in the constructor, then hands them out
 * one at a time through the ObjectEntryEnumeration interface. The constructor opens a context for
 * the parent and gathers raw JCEntryInfo results by listing, by searching, or both. JClient
 * invokes the inner callback classes for each result, and they append to the shared
 * childResultVector. crackEntries then turns every raw result into an ObjectEntry with its object
 * type resolved, following aliases to find the real base class.
 */
package com.novell.admin.ns.nds.jclient;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.exceptions.SimpleSPIException;
import com.novell.admin.common.exceptions.UniqueSPIException;
import com.novell.admin.ns.nds.ObjectFlags;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.ObjectType;
import com.novell.application.console.snapin.ResultModifier;
import com.novell.application.console.snapin.ResultModifierFilterEntry;

import java.util.Enumeration;
import java.util.Vector;

import novell.jclient.JCContext;
import novell.jclient.JCEntryInfo;
import novell.jclient.JCEntryInfoCB;
import novell.jclient.JCEntryInfoEmptyFieldException;
import novell.jclient.JCException;
import novell.jclient.JCListEnumerator;
import novell.jclient.JCListFilter;
import novell.jclient.JCReadCB;
import novell.jclient.JCSearchContextCB;
import novell.jclient.JCSearchFilter;
import novell.jclient.JCTimestamp;
import novell.jclient.JCValue;
import novell.jclient.JClient;

final class ChildObjectEntryEnumerationImpl implements ObjectEntryEnumeration
{
	
	/**
	 * Parent whose children are gathered; its root supplies the tree name and, in subtree mode,
	 * the parent given to every entry.
	 */
	private ObjectEntry parentEntry = null;
	/**
	 * Holds the raw JCEntryInfo enumeration during construction, then is replaced by the
	 * enumeration of ObjectEntry objects that next() reads.
	 */
	private Enumeration childEnum = null;
	private NDSNamespaceImpl namespace = null;
	/**
	 * When true, entries are named by DN and attached to the tree root instead of by RDN under
	 * parentEntry.
	 */
	private boolean subtree = false;
	/**
	 * Filled by the entry callbacks during searchToCB. It is created by EntryInfoCallback or
	 * ContainerOnlyEntryInfoCallback(true) and reused by later callbacks.
	 */
	private Vector childResultVector;

	private int count = 0;
	/**
	 * Shared by hasMoreElements and the callbacks, which return 1 to JClient once their own
	 * invocation count passes it.
	 */
	private static final int MAX_ITEMS_TO_RETURN = 1200;

    /**
     * Factories used by resolveSPIException, each bound to the named resource bundle.
     */
    private UniqueSPIException uniqueSPIException = new UniqueSPIException("com.novell.admin.common.exceptions.NSIClientResourceBundle");
    private SimpleSPIException spiException = new SimpleSPIException("com.novell.admin.ns.NSResourceBundle");

    public boolean hasMoreElements()
    {
        // Example: after 1200 calls to next, count is 1200, which is not greater than the limit,
        // so one more element may still be returned; after 1201 calls this returns false.
        if (count > MAX_ITEMS_TO_RETURN)
            return false;
        return childEnum.hasMoreElements();
    }

    public java.lang.Object nextElement()
    {
        return next();
    }

    public ObjectEntry next()
    {
        count++;
        // The cast holds because crackEntries stores only ObjectEntry objects in the enumeration
        // read here.
        return (ObjectEntry) childEnum.nextElement();
    }

	/**
	 * Reads the whole raw enumeration eagerly and returns an enumeration over a new Vector. An
	 * entry that throws during conversion is skipped, so the result can be shorter than the input.
	 */
	private Enumeration crackEntries(Enumeration entryEnum)
	{
        String treeName = parentEntry.getRoot().getName();
        Vector entryVec = new Vector();
		while (entryEnum.hasMoreElements())
		{
			JCEntryInfo entry = (JCEntryInfo) entryEnum.nextElement();
			try
			{
                String baseClass = entry.getBaseClass();
                ObjectType ot = null;
                int flags = entry.getEntryFlags();
                String childName;
                ObjectEntry parentOE;
				// A subtree search returns entries from deeper levels, so each is named by its DN
				// and hung under the root instead of the direct parent.
				if (subtree)
				{
                    childName = entry.getEntryDN().toString();
                    parentOE = parentEntry.getRoot();
				}
				else
				{
                    childName = entry.getEntryRDN().toString();
                    parentOE = parentEntry;
				}
                // An alias's own base class does not show what it points to, so the target entry
                // is read to get the dereferenced class.
                if (baseClass.equals("Alias"))
                {
                    String parentDN = namespace.getUnrootedName(parentOE);
                    String childString;
                    // The empty-name case avoids a trailing dot. Example: child "Sales" under
                    // parent "Corp" gives "Sales.Corp"; under the root it gives just "Sales".
                    if (parentDN.equals(""))
                    {
                        childString = childName;
                    }
                    else
                    {
                        childString = childName + "." + parentDN;
                    }
                    JCContext childCtx = null;
                    try
                    {
                        childCtx = namespace.getContext(treeName, childString, 2);
                        // read the aliased object to find its real base class
                        JCEntryInfo aliasInfo = JClient.getEntryInfo(childCtx, 131072);
                        baseClass = aliasInfo.getDereferencedBaseClass();
                    }
                    finally
                    {
                        // Frees the temporary context even when the read throws; that exception
                        // then reaches the catch below and the entry is skipped.
                        if (childCtx != null)
                            childCtx.free();
                    }
                    // For an alias flagged as a container, the type is rebuilt with true as the
                    // third argument, keeping its name, namespace and parent types. Otherwise the
                    // type comes from the dereferenced class below.
                    if (ObjectFlags.isContainer(flags))
                    {
                        ot = namespace.getObjectType(parentOE, baseClass);
                        ot = new ObjectType(ot.getName(), ot.getNamespace(), true, ot.getParentTypes());
                    }
                }
                if (ot == null)
                    ot = namespace.getObjectType(parentOE, baseClass);
                entryVec.addElement(new ObjectEntry(childName, ot, parentOE, flags));
			}
			catch (Exception e)
			{
                // Errors are printed, not rethrown, so one bad entry does not stop the rest from
                // being converted.
                e.printStackTrace();
			}
		}
        return entryVec.elements();
	}

	public void close()
	{
		finalize();
	}
	protected void finalize()
	{

	}

    /**
     * Returns a JCException as a unique exception keyed by its error code and an SPIException
     * unchanged. Any other exception is wrapped by the simple factory.
     */
    private SPIException resolveSPIException( Exception x )
    {
        SPIException exception = null;
        if(x instanceof JCException)
        {
            exception = uniqueSPIException.newException( ((JCException)x).getErrorCode(), "" );
        }
        else if(x instanceof SPIException)
        {
            exception = (SPIException) x;
        }
        if(exception == null)
        {
            exception = spiException.newException( x );
        }
        return exception;
    }


	public ChildObjectEntryEnumerationImpl(ObjectEntry parent,
										   ResultModifier modifier, boolean childContainersOnly) throws SPIException
	{
		this.parentEntry = parent;
		// A null modifier means a plain one-level listing.
		if(modifier != null)
			subtree = modifier.isSubContainerSearch();
		else
			subtree = false;

		namespace = (NDSNamespaceImpl) parent.getObjectType().getNamespace();
		System.currentTimeMillis();
		JCContext ctx = null;
		try
		{
			// crackEntries runs inside this try, so even the lazy JCListEnumerator is fully read
			// before the context is freed in finally.
			ctx = namespace.getContext(parent, 66);
            // Container-only mode runs two passes into the same vector: a list restricted to
            // containers, then a search for Alias, Volume and NCP Server objects.
            if (childContainersOnly) {
                JCListFilter filter = new JCListFilter(   false,
                                                      true,       /* looking for containers*/
                                                      false,
                                                      false,
                                                      new String(""),      /* no wildcards */
                                                      new String(""),      /* no wildcards */
                                                      new JCTimestamp() ); /* not used */

            	// The true flag creates childResultVector, which the second callback (flag false)
            	// appends to, so this list must run before the search.
            	JClient.listToCB( ctx,
            					  filter,
            					  6148,
            					  this.new ContainerOnlyEntryInfoCallback( true ));

            	String[] objectTypeNames = new String[3];
            	objectTypeNames[0] = "Alias";
            	objectTypeNames[1] = "Volume";
            	objectTypeNames[2] = "NCP Server";

            	//ResultModifier(name, size, sortObjectTypeEntryType, objectEntryFilter, noSubtree)
            	ResultModifier volModifier = new ResultModifier("", 0, 0, new ResultModifierFilterEntry(null,objectTypeNames), false);
            	JCSearchFilter searchFilter = new JClientChildFilterImpl(volModifier, namespace, parentEntry).getFilter();
            	JClient.searchToCB( ctx,
            			searchFilter,
						this.new ContainerOnlyEntryInfoCallback(false),
						new ReadCallback(),
						new SearchContextCallback());
				childEnum = childResultVector.elements();
            }
            else {
            	JCSearchFilter searchFilter = new JClientChildFilterImpl(modifier, namespace, parentEntry).getFilter();
            	// A null filter means no restriction, so the list enumerator is used directly and
            	// no vector is filled.
            	if (searchFilter == null) {
                    childEnum = new JCListEnumerator(ctx, 6148);
                }                                                            
            	else {
	            	JClient.searchToCB( ctx,
								searchFilter,
								this.new EntryInfoCallback(),
								new ReadCallback(),
								new SearchContextCallback());
					childEnum = childResultVector.elements();
            	}
            }
			// All three gathering paths converge here, replacing the raw results with ObjectEntry
			// objects.
			childEnum = crackEntries(childEnum);
		}
		catch (JCException x)
		{
			throw resolveSPIException(x);
		}
		finally
		{
			if (ctx != null)
				ctx.free();
		}

	}

	//----------------
	// primary callback handler for "container viewing"
	//
	private class ContainerOnlyEntryInfoCallback
	    implements JCEntryInfoCB
	{

		private int    cInvocations;

		public int entryInfoCallback()
		{
			initialize();
			return 0;
		}

		public void initialize()
		{
			cInvocations = 0;
		}

		public int entryInfoCallback(JCContext context,
							JCEntryInfo entryInfo)
		{
			// Post-increment: once the count has passed the limit, the arriving entry is not
			// stored and 1 is returned to JClient.
			if (cInvocations++ > MAX_ITEMS_TO_RETURN)
			    return 1;
			try
            {
                // Aliases are kept only when flagged as containers; every other entry is added.
                if (entryInfo.getBaseClass().equals("Alias"))
                {
                    if (ObjectFlags.isContainer(entryInfo.getEntryFlags()))
                    {
                    	childResultVector.addElement(entryInfo);
                    }
                }
                else
                {
                	childResultVector.addElement(entryInfo);
                }
            }
			catch (JCEntryInfoEmptyFieldException x){}
			return 0;
		}

		public String toString()
		{
			return Integer.toString(cInvocations);
		}
		
		public ContainerOnlyEntryInfoCallback(boolean flag)
		{
			// Only a true flag replaces the shared vector; false appends to the one already there.
			if(flag == true) {
				childResultVector = new Vector(20, 20);
				}
		}
	}

 	//----------------
	// primary callback handler
	//
	private class EntryInfoCallback
	    implements JCEntryInfoCB
	{

		private int    cInvocations;

		public int entryInfoCallback()
		{
			initialize();
			return 0;
		}

		public void initialize()
		{
			cInvocations = 0;
		}

		public int entryInfoCallback(JCContext context,
							JCEntryInfo entryInfo)
		{
            if (cInvocations++ > MAX_ITEMS_TO_RETURN)
                return 1;
			childResultVector.addElement(entryInfo);
			return 0;
		}

		public String toString()
		{
			return Integer.toString(cInvocations);
		}
		
		public EntryInfoCallback()
		{
			// Every new instance replaces childResultVector with an empty vector, discarding any
			// earlier results.
			childResultVector = new Vector(20, 20);
		}
	}

	//----------------
	// read callback handler
	//
	private static class ReadCallback
	    implements JCReadCB
	{

		private int    cInvocations;

		public int readCallback()
		{
			initialize();
			return 0;
		}

		public void initialize()
		{
			cInvocations = 0;
		}

		/**
		 * Attribute values are not used; returning 0 lets the search continue.
		 */
		public int readCallback(JCContext context,
							JCValue value)
		{
			return 0;
		}

		public String toString()
		{
			return Integer.toString(cInvocations);
		}
	}

	//----------------
	// search context callback handler
	//
	private static class SearchContextCallback
	    implements JCSearchContextCB
	{

		private int    cInvocations;

		public int searchContextCallback()
		{
			initialize();
			return 0;
		}

		public void initialize()
		{
			cInvocations = 0;
		}

		/**
		 * Search progress is ignored; returning 0 lets the search continue.
		 */
		public int searchContextCallback(JCContext context,
							String lastName,
							String nextName,
							int dsErr,
							long cObjects)
		{
			return 0;
		}

		public String toString()
		{
			return Integer.toString(cInvocations);
		}
	}

}
