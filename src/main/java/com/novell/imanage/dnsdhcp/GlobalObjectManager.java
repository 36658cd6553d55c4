package com.novell.imanage.dnsdhcp;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.NamespaceSnapin;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.ResultModifier;
import com.novell.application.console.snapin.ResultModifierFilterEntry;
import com.novell.application.console.snapin.SnapinException;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;

import java.util.Hashtable;

/**
 * Caches the NCP server, Locator and Group wrappers and reads and stores the DNS/DHCP context and
 * scope in the console's session cache.
 */
class GlobalObjectManager
{
	private NCPServer mNCPServerObject;
	private Locator mLocatorObject;
	private Group mGroupObject;
	
	private TaskContext mTaskContext;
	
	//Cached Context and Scope to be read from console's session cache
	private String mStrContext = null;
	private String mStrScope = null;

	// Fields
	//NDS namespace used to look up directory objects
	protected NDSNamespace mNS = null;
	// Key in session cache that stores current DNS/DHCP Context
	public static String mStrContextKey = "DNSDHCPContext";
	// Key in session cache that stores current DNS/DHCP Scope
	public static String mStrScopeKey = "DNSDHCPScope";
	// CN for Locator object
	public static String mStrLocatorCN = "DNS-DHCP";
	
	// Constructor
	GlobalObjectManager(TaskContext pTaskContext)
	{
		mTaskContext = pTaskContext;

		mNCPServerObject = null;
		mLocatorObject = null;
		mGroupObject = null;
		
		// The namespace comes from the authentication broker's "NDSNamespace" API object, so a
		// task context that is not a PluginContext fails with a ClassCastException here.
		ObjectEntry objEntry = 
			(ObjectEntry)((PluginContext)mTaskContext).getAuthenticationBroker().getAPIObject("NDSNamespace");
		NDSNamespace snapin = (NDSNamespace) objEntry.getNamespace();
		mNS = snapin;
	}
	
	public NCPServer getNCPServerObject() throws DNSDHCPException
	{
		// Built once on first use and reused; later calls return the same instance.
		if(null == mNCPServerObject)
		{
			// NCPServer DN is hardcoded
			mNCPServerObject = new NCPServer(mTaskContext, "DNS-DHCP-TEST.novell");
		}

		return mNCPServerObject;
	}
	
	//Gets the unrooted name of the first DNIP:Locator object found under root
	protected String getLocatorFromRoot() throws DNSDHCPException
	{
		String strLocator = null;
		
		//Get handle to root	
		NamespaceSnapin snapin = null;
		ObjectEntry objEntry = 
			(ObjectEntry)(((PluginContext)mTaskContext).getAuthenticationBroker()).getAPIObject("NDSNamespace");
		// Only the direct children of root are listed, so a Locator deeper in the tree is not
		// found here.
		ObjectEntry root = objEntry.getRoot();
		
		NDSNamespace locNamespace = (NDSNamespace)objEntry.getNamespace();
		
		ResultModifier m = null;
		//build attribute filter array
		String[] filterAttrs = new String[1];
		filterAttrs[0] = "DNIP:Locator";

		// build Filter entry
		ResultModifierFilterEntry fe = new ResultModifierFilterEntry("*", filterAttrs);
		// build the ResultModifier	
		m = new ResultModifier("descriptiveName", 0, 0, fe, true);
		
		snapin = objEntry.getNamespace();
		ObjectEntryEnumeration objEntEnum = null;
		try
		{
			//Children of root
			objEntEnum = snapin.getChildren(root, m); 			
		}
		catch(SnapinException se)
		{
			se.printStackTrace();
			// A failed listing yields null, the same as finding no Locator, so callers cannot tell
			// the two apart.
			return null;
		}
		
		if(null != objEntEnum)
		{
			ObjectEntry objEnt = null;
			// Only the first match is used; if several Locators sit under root, the result depends
			// on enumeration order.
			if(objEntEnum.hasMoreElements())
				objEnt = (ObjectEntry)objEntEnum.next();
			
			if(null != objEnt)
			{
				strLocator = locNamespace.getUnrootedName(objEnt);
			}
		}
						
		return strLocator;
	}	

	//Read context and scope from sessions cache	
	protected void getValuesFromCache()
	{
		// The fields are refreshed from the session cache on every call, so a context or scope set
		// elsewhere in the session is picked up on the next lookup.
		Hashtable hSessCache =
			((PluginContext)mTaskContext).getSessionCache();

		mStrContext = (String)(hSessCache.get(mStrContextKey));
		mStrScope = ((String)(hSessCache.get(mStrScopeKey)));
	}

	/**
	 * Gets the Locator object for the context and scope set in session cache.
	*/
	public Locator getLocatorObject() throws DNSDHCPException
	{
		// Same as getLocatorObject(true), so the cached scope is applied.
		return getLocatorObject(true);
	}
	
	/**
	 * Gets the Locator object for the context set in session cache.
	 * If no context is cached, the Locator found under root is used.
	 *
	 * @param useScope if set to true the scope from session cache is applied,
	 * otherwise no scope is used.
	 *
	 * @return Locator object.
	*/
	public Locator getLocatorObject(boolean useScope) throws DNSDHCPException
	{
		String strContext = null;
		String strScope = null;

		// Must run first so that mStrContext reflects the current session value, not a stale one.
		getValuesFromCache();
		
		if(null != mStrContext)
			strContext = mStrContext;
		else
		{
			//If nothing cached, read from ROOT.
			strContext = getLocatorFromRoot();
		}
			
		// If neither the cache nor root gives a context, mLocatorObject is left as it was.
		if(null != strContext)
		{
			//Scope is optional
			strScope = useScope ? mStrScope : null;		
		
			// A new Locator is built on every call, so the previous instance is replaced.
			mLocatorObject = new Locator(mTaskContext, strContext, 
					strScope);
		}
		if(null == mLocatorObject)
		{
			throw new DNSDHCPException(79);
		}
	
		return mLocatorObject;
	}
	
	/**
	 * Gets the Group object for the Locator(context and scope) in session cache.
	 *
	 * @return Group object.
	*/	
	public Group getGroupObject() throws DNSDHCPException
	{
		getLocatorObject();

		//Opt in for atts to be read
		mLocatorObject.mGroupReference.markAttributeToBeRead();
		//Read Attributes from Directory
		mLocatorObject.readAttributes();

		// Only the first Group reference value is used; an empty reference throws
		// ArrayIndexOutOfBoundsException.
		mGroupObject = new Group(mTaskContext, 
				(String)mLocatorObject.mGroupReference.getVectorValue().elementAt(0));

		return mGroupObject;
	}	

	// Returns valid DNSDHCP Locator object DN, if already one there.
	protected String validateContext(String pStrDN)
	{			
		//build attribute filter array
		String[] filterAttrs = new String[1];
		filterAttrs[0] = "DNIP:Locator"; //all we want to find is Locator
		// build Filter entry
		ResultModifierFilterEntry fe = new ResultModifierFilterEntry("*", filterAttrs);
		// build the ResultModifier	
		ResultModifier m = new ResultModifier("descriptiveName", 0, 0, fe, false);
		
		//Set filter to only search for Locator, and not any other object
		fe.setNameFilter(mStrLocatorCN);
		
		ObjectEntry objEntry = null;
		ObjectEntryEnumeration objEntEnum = null;
		//Get object first
		try 
		{
			objEntry = ((AdminNamespace)mNS).getObjectEntry(pStrDN);
		} 
		catch (SPIException e) 
		{
			e.printStackTrace();
			return null;
		}
		
		//Now really search for Locator.
		try
		{
			objEntEnum = ((AdminNamespace)mNS).getChildren(objEntry, m); //Children of context object
		}
		catch(SnapinException se)
		{
			se.printStackTrace();
			return null;
		}
		
		if(null != objEntEnum)
		{
			ObjectEntry objEnt = null;
			if(objEntEnum.hasMoreElements())
				objEnt = (ObjectEntry)objEntEnum.next();
			
			if(null != objEnt)
			{
				//return successfully
				return (mStrLocatorCN + "." + pStrDN);
			}
		}
		return null; //Invalid Locator
	}
	
	//returns true, if container object is a Country or locality or Organization or organization unit	
	protected boolean isValidScope(String scopeDN)
	{
		ObjectEntry objEntry = null;
		//Get object first
		try 
		{
			objEntry = ((AdminNamespace)mNS).getObjectEntry(scopeDN);
		} 
		catch (SPIException e) 
		{
			e.printStackTrace();
			return false;
		}

		// Non-containers are rejected before the type name is compared.
		if(!objEntry.getObjectType().isContainer())
		{
			return false;
		}
		
		String strTypename = objEntry.getTypeName();
		// Only Organization, Organizational Unit, Country and Locality are accepted; the type name
		// must match exactly, including case.
		if(strTypename.equals("Organization"))
			; //saying its okay
		else if(strTypename.equals("Organizational Unit"))
			; //saying its okay
		else if(strTypename.equals("Country"))
			; //saying its okay
		else if(strTypename.equals("Locality"))
			; //saying its okay
		else
		{
			return false; //not a valid scope
		}
		
		return true;
	}
	
	/**
	 * Sets the Context and Scope in session cache. Context should be DN of an object having 
	 * a child "DNS/DHCP Locator" object. If scope is not desired
	 * pass "" as input parameter for scope; a scope stored earlier is then removed.
	 * If given, scope should be DN of an object of type Locality, Country,
	 * Organization or Organizational Unit.
	 *
	 * @param contextDN Distinguished name of Context
	 * @param scopeDN Distinguished name of Scope
	 * @throws DNSDHCPException if the Context has no Locator child or the Scope
	 * is not a valid container.
	*/	
	public void setContextScope(String contextDN, String scopeDN) throws DNSDHCPException
	{
		Hashtable hSessCache =
			((PluginContext)mTaskContext).getSessionCache();

		// Validation happens before anything is written, so an invalid context leaves the cache
		// unchanged.
		String pStrContext = validateContext(contextDN);

		if(null == pStrContext)
		{
			throw new DNSDHCPException(79);
		}

		// The context is stored before the scope is checked, so an invalid scope throws while the
		// new context stays in the cache.
		hSessCache.put(mStrContextKey, pStrContext);

		//scope
		if(!scopeDN.equals(""))
		{
			if(!isValidScope(scopeDN))
			{
				throw new DNSDHCPException(80);
			}
			else
			{
				hSessCache.put(mStrScopeKey, scopeDN);
			}
		}
		else if(hSessCache.containsKey(mStrScopeKey))
		{
			//If someone had set scope earlier and now removed it
			//remove its entry too from session cache
			hSessCache.remove(mStrScopeKey);
		}
	}

}
