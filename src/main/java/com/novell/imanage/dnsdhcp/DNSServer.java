/*
 * Models a DNS server object in the directory. Each constructor sets the object class, the audit
 * level and the server DN attribute, then creates the remaining attributes through
 * initAtttributes. The third constructor derives the server DN and the common name from an NCP
 * server object. isContextValid and checkAttributesForCreation hold the creation rules, and
 * add_References links a new object to the locator, the NCP server and the global group.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dnsdhcp.base.DNSDHCPAttribute;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;
import com.novell.imanage.dnsdhcp.base.DNSDHCPObjectBase;

import java.util.Vector;

class DNSServer extends DNSDHCPObjectBase {

	/**
	 * Prefix of the common name, which is built from the server's first name component.
	 */
	public static final String mStrServerNamePrefix = "DNS_";

  public DNSDHCPAttribute    mServerDN;

	public FWDList		  mFwdList;        			 
	public DNSDHCPAttribute   mNoFwdList;
	public DNSDHCPAttribute		mDNSServerOptions; 
	public DNSDHCPAttribute		mZoneList;         	
	public DNSDHCPAttribute		mServerDNSNames;   	
	public ServerIPAddresses	mServerIPAddresses;  				
	public DNSDHCPAttribute   mPublicKey;        	
	public DNSDHCPAttribute		mMessageID;        	
	public AuditLevel						mAuditLevel;       
	public DNSDHCPAttribute		mSNMPTrapFlag;     	
	public DNSDHCPAttribute   mDescription;		 		


	/**
	 * Wraps an existing object by name; its server DN attribute starts without a value.
	 */
	public DNSServer(TaskContext cx, String name) throws DNSDHCPException {

  	super(cx,name);

    mObjectClassName = new DNSDHCPAttribute(this, "Object Class", "DNIP:DNS Server", NDSSyntax.SYN_CLASS_NAME);
		
    mAuditLevel = new AuditLevel(this, "DNIP:AuditLevel", NDSSyntax.SYN_INTEGER);
		mServerDN = new DNSDHCPAttribute(this, "DNIP:Server DN", NDSSyntax.SYN_DIST_NAME);

		initAtttributes();
	}

  /**
   * Prepares a new object under containerDN with audit level 0 and no server DN, so
   * checkAttributesForCreation fails until a server DN is set.
   */
  public DNSServer(String containerDN, TaskContext cx) throws DNSDHCPException {

    super(containerDN, cx);
		mObjectClassName = new DNSDHCPAttribute(this, "Object Class", NDSSyntax.SYN_CLASS_NAME, "DNIP:DNS Server");
    mAuditLevel = new AuditLevel(this, "DNIP:AuditLevel", NDSSyntax.SYN_INTEGER, "0");
		mServerDN = new DNSDHCPAttribute(this, "DNIP:Server DN", NDSSyntax.SYN_DIST_NAME); 

    initAtttributes();
  }


	/**
	 * Prepares a new object for the NCP server nsDN; a null nsDN fails with code 15, a failed
	 * lookup with 17 and an object of another type with 16.
	 */
	public DNSServer(String containerDN, TaskContext cx, String nsDN) throws DNSDHCPException {

	  super(containerDN, cx);

    mObjectClassName = new DNSDHCPAttribute(this, "Object Class", NDSSyntax.SYN_CLASS_NAME, "DNIP:DNS Server");
    mAuditLevel = new AuditLevel(this, "DNIP:AuditLevel", NDSSyntax.SYN_INTEGER, "0");

		if (nsDN == null)
			throw new DNSDHCPException(15);

		ObjectEntry oe;
		try {
				oe = ((AdminNamespace)mNS).getObjectEntry(nsDN);
		}
		catch (SPIException e) {
			throw new DNSDHCPException(17);
		}
		
		if (!oe.getTypeName().equals("NCP Server"))
			throw new DNSDHCPException(16);

    // Joins the components with dots after dropping everything up to each "=", so CN=SRV1,
    // OU=Sales, O=Corp gives SRV1.Sales.Corp.
    String [] comps = mNS.getNameComponents(oe);
		String s = comps[0];
		int iPos = s.indexOf("=");
		StringBuffer serverDN = new StringBuffer((iPos == -1) ? s : s.substring(iPos+1));
		for (int i=1; i<comps.length; i++) {
			serverDN.append(".");
			s = comps[i];
			iPos = s.indexOf("=");
			serverDN.append((iPos == -1) ? s : s.substring(iPos+1));
		}
  	mServerDN = new DNSDHCPAttribute(this, "DNIP:Server DN", NDSSyntax.SYN_DIST_NAME, serverDN.toString());

		initAtttributes();

		String serverDNString = serverDN.toString();

		// The common name uses only the first part, so SRV1.Sales.Corp gives DNS_SRV1.
		int nDotPos = serverDNString.indexOf(".");
		serverDNString = (nDotPos == -1) ? serverDNString : serverDNString.substring(0,nDotPos);
		StringBuffer sb = new StringBuffer(mStrServerNamePrefix);
		sb.append(serverDNString);
		mCN.addStringValue(sb.toString());
	}

  
	/**
	 * Creates the remaining attribute wrappers without values; every constructor calls it.
	 */
	private void initAtttributes() {

    mFwdList = new FWDList(this, "DNIP:Fwd List", NDSSyntax.SYN_OCTET_STRING);
    mNoFwdList = new DNSDHCPAttribute(this, "DNIP:NoFwd List", NDSSyntax.SYN_CI_STRING);
    mDNSServerOptions = new DNSDHCPAttribute(this, "DNIP:DNS Server Options", NDSSyntax.SYN_INTEGER);
    mZoneList = new DNSDHCPAttribute(this, "DNIP:Zone List", NDSSyntax.SYN_DIST_NAME);
    mServerDNSNames = new DNSDHCPAttribute(this, "DNIP:Server DNS Names", NDSSyntax.SYN_CI_STRING);
    mServerIPAddresses = new ServerIPAddresses(this, "DNIP:ServerIPAddress", NDSSyntax.SYN_OCTET_STRING);
    mPublicKey = new DNSDHCPAttribute(this, "DNIP:Public Key", NDSSyntax.SYN_OCTET_STRING);
    mMessageID = new DNSDHCPAttribute(this, "DNIP:Message ID", NDSSyntax.SYN_INTEGER);
    mSNMPTrapFlag = new DNSDHCPAttribute(this, "DNIP:SNMP Trap Flag", NDSSyntax.SYN_INTEGER);
    mDescription = new DNSDHCPAttribute(this, "Description", NDSSyntax.SYN_CI_STRING);

	}

  /**
   * Only Organization and Organizational Unit containers may hold the object.
   */
  protected boolean isContextValid(ObjectEntry ownerContext) {

		String s = ownerContext.getTypeName();
		if (0 == s.compareTo("Organization")		|| 
			 	0 == s.compareTo("Organizational Unit"))
			return true;

		return false;
	}

	protected void checkAttributesForCreation() throws DNSDHCPException {

		// Creation needs a server DN; without one it fails with code 11.
		if (0 == mServerDN.getVectorValue().size())
      throw new DNSDHCPException(11);
  }

	/**
	 * Links the new object in this order: ACL rights for the locator's first group (null when it
	 * lists none), the NCP server's locator and DNS server references, this object in the
	 * locator's DNS server list, and the NCP server in the group's members and equivalence list.
	 * Any DNSDHCPException becomes code 5, and steps already done are not undone.
	 */
	protected void add_References() throws DNSDHCPException {

		try {
			String thisObjectDN = mNS.getUnrootedName(mOE);

  		GlobalObjectManager goMgr = new GlobalObjectManager(mTaskContext);
			Locator locMgr = goMgr.getLocatorObject();

  		// Each attribute is marked before readAttributes so its stored values are loaded before it
  		// is changed.
  		locMgr.mGroupReference.markAttributeToBeRead();
  		locMgr.readAttributes();
			Vector groupsVec = locMgr.mGroupReference.getVectorValue();
			String groupDN = null;
			if (groupsVec.size() > 0)
				groupDN = (String)locMgr.mGroupReference.getVectorValue().elementAt(0);
			setACLRights(groupDN);

			String unrootedName = (String)mServerDN.getVectorValue().elementAt(0);
			NCPServer nsServerMgr = new NCPServer(mTaskContext, unrootedName);

			nsServerMgr.mLocatorPtr.markAttributeToBeRead();
			nsServerMgr.mDNSServerReference.markAttributeToBeRead();
			nsServerMgr.readAttributes();
			Vector vec1 = new Vector();
			vec1.addElement(locMgr.getDN());
			// Each of the server's two references is set to a single value rather than added to.
			nsServerMgr.mLocatorPtr.setVectorValue(vec1);
			vec1 = new Vector();
			vec1.addElement(thisObjectDN);
			nsServerMgr.mDNSServerReference.setVectorValue(vec1);
			nsServerMgr.update();

			// The DNS server list is read separately because the first locator read loaded only
			// the group reference.
			locMgr.mDNSServers.markAttributeToBeRead();
			locMgr.readAttributes();

			locMgr.mDNSServers.addStringValue(thisObjectDN);
			locMgr.update();

			Group grpMgr = goMgr.getGroupObject();
			grpMgr.mMembers.markAttributeToBeRead();
			grpMgr.mEquivList.markAttributeToBeRead();
			grpMgr.readAttributes();
  		String s = (String)mServerDN.getVectorValue().elementAt(0);
			grpMgr.mMembers.addStringValue(s);
			grpMgr.mEquivList.addStringValue(s);
			grpMgr.update();
		}
		catch(DNSDHCPException ex) {
			ex.printStackTrace();
			throw new DNSDHCPException(5);
		}

	}
}
