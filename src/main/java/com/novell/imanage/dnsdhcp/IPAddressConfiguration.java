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

/**
 * IP Address configuration container class
 */
class IPAddressConfiguration extends DNSDHCPObjectBase
{
	// ASSIGNMENT_TYPE: Released (2^8, 256) - this address is available
	// to be assigned to any client
	public static final String mStrReleasedAssignmentType = "256";

	// ADDRESS_NUMBER: the IP address
	public IPAddress mAddressNumber;

	// ASSIGNMENT_TYPE: the type of this IP address assignment
	public DNSDHCPAttribute mAssignmentType;

	// LEASE_TIME: the time for which an address has been or will be
	// leased to the client
	public DNSDHCPTime mLeaseTime;

	// CONFIG_OPTIONS: configuration options
	public DHCPOptions mConfigOptions;

	// HOST_NAME: host name
	public DNSDHCPAttribute mHostName;

	// LAST_USED: indicates the last time that the address was used
	public DNSDHCPTimeAttribute mLastUsed;

	// LEASE EXPIRATION
	public DNSDHCPTimeAttribute mLeaseExpiration;

	// OBJECT_REFERRENCE: the directory object referenced by this IP address
	public DNSDHCPAttribute mObjectReference;

	//MAC_ADDRESS: MAC address
	public MACAddresses mMacAddress;

	// CLIENT_IDENTIFIER: used for uniquely identifying, and correlating leases
	// to, DHCP-enabled clients
	public MACAddresses mClientIdentifier;

	// BOOT_FILE_PARAMETERS: boot parameters
	public BootFileParameters mBootParameters;

	// COMMENT: comment
	public DNSDHCPAttribute mComment;

	/**
	 * Builds the object with the class-name argument order used here, unlike the (dn, taskCtx)
	 * constructor below, which passes syntax before class name.
	 */
	public IPAddressConfiguration(TaskContext taskCtx, String dn) throws DNSDHCPException
	{
		super(taskCtx, dn);
		this.mObjectClassName = new DNSDHCPAttribute(this, "Object Class", "DNIP:IP Address Configuration",
				NDSSyntax.SYN_CLASS_NAME);
		initAtttributes();
	}

	public IPAddressConfiguration(String dn, TaskContext taskCtx) throws DNSDHCPException
	{
		super(dn, taskCtx);
		this.mObjectClassName = new DNSDHCPAttribute(this, "Object Class", NDSSyntax.SYN_CLASS_NAME, 
				"DNIP:IP Address Configuration");
		initAtttributes();
	}

	/**
	 * Every attribute must be created before anything reads or writes this object; the option
	 * attribute also needs the task context to work.
	 */
	private void initAtttributes()
	{
		mAddressNumber = new IPAddress(this, "DNIP:Address Number", NDSSyntax.SYN_INTEGER);
		mAssignmentType = new DNSDHCPAttribute(this, "DNIP:Assignment Type", NDSSyntax.SYN_INTEGER);
		mLeaseTime = new DNSDHCPTime(this, "DNIP:Lease Time", NDSSyntax.SYN_INTEGER);
		mConfigOptions = new DHCPOptions(this, "DNIP:Config Options", NDSSyntax.SYN_OCTET_STRING);
		mHostName = new DNSDHCPAttribute(this, "DNIP:Host Name", NDSSyntax.SYN_CE_STRING);
		mLastUsed = new DNSDHCPTimeAttribute(this, "DNIP:Last Used", NDSSyntax.SYN_TIME);
		mLeaseExpiration = new DNSDHCPTimeAttribute(this, "DNIP:Lease Expiration", NDSSyntax.SYN_TIME);
		mObjectReference = new DNSDHCPAttribute(this, "DNIP:Object Reference", NDSSyntax.SYN_DIST_NAME);
		// MAC addresses carry a hardware type byte (false), while client identifiers do not
		// (true); both pad each colon part to 2 hex digits.
		mMacAddress = new MACAddresses(
				this, "DNIP:MAC Address", NDSSyntax.SYN_OCTET_STRING, 2, false);
		mClientIdentifier = new MACAddresses(
				this, "DNIP:Client Identifier", NDSSyntax.SYN_OCTET_STRING, 2, true);
		mBootParameters = new BootFileParameters(this, "DNIP:Boot Parameter", NDSSyntax.SYN_OCTET_STRING);
		mComment = new DNSDHCPAttribute(this, "DNIP:Comment", NDSSyntax.SYN_CE_STRING);
		mConfigOptions.setTaskContext(mTaskContext);
	}

	/* (non-Javadoc)
	 * @see com.novell.imanage.dnsdhcp.base.DNSDHCPObjectBase#isContextValid(com.novell.application.console.snapin.ObjectEntry)
	 */
	protected boolean isContextValid(ObjectEntry parentOE)
	{
		String sParentType = parentOE.getTypeName();

		// An IP address configuration may only be placed directly under a subnet object.
		if ((0 != sParentType.compareTo("DNIP:Subnet")))
		{
			return false;
		}

		return true;
	}

	/* (non-Javadoc)
	 * @see com.novell.imanage.dnsdhcp.base.DNSDHCPObjectBase#checkForExistence()
	 */
	protected boolean checkForExistence() throws DNSDHCPException, SPIException
	{
		IPAddressConfiguration objIpConfig = null;

		try
		{
			// Loads any object that already has this name; exception code 3 means it does not
			// exist, and any other code is passed on.
			objIpConfig = new IPAddressConfiguration(this.mTaskContext, mStrObjectName);
		}
		catch (DNSDHCPException e1)
		{
			if (3 == e1.getExceptionCode())
			{
				// object not found: not an existing object
				return false;
			}
			else
			{
				// cannot continue any more
				throw e1;
			}
		}

		objIpConfig.mAssignmentType.markAttributeToBeRead();
		objIpConfig.readAttributes();
		Vector vAT = objIpConfig.mAssignmentType.getVectorValue();
		boolean bAssignRelease = false;
		
		if (vAT.size() > 0)
		{
			String assignment = (String)vAT.elementAt(0);
			// Only the first assignment type value is checked.
			bAssignRelease = assignment.equals(mStrReleasedAssignmentType);
		}
		
		// An existing object is reused only when it is released (256); this object's values are
		// copied onto it and written back, and true means no new object is needed.
		if (bAssignRelease)
		{
			// only accept the object in case its assignment type
			// is set to release
			copyToObject(objIpConfig);
			objIpConfig.update();
			return true;
		}
		
		// The address exists and is in use, so creation is refused with code 7.
		throw new DNSDHCPException(7);
	}

	/* (non-Javadoc)
	 * @see com.novell.imanage.dnsdhcp.base.DNSDHCPObjectBase#checkAttributesForCreation()
	 */
	protected void checkAttributesForCreation() throws DNSDHCPException
	{
		// Both an address and an assignment type are required before creation; either one missing
		// gives code 11.
		if (0 == mAddressNumber.getVectorValue().size())
		{
			throw new DNSDHCPException(11);
		}

		if (0 == mAssignmentType.getVectorValue().size())
		{
			throw new DNSDHCPException(11);
		}
		
		String sSubnetDN = mNS.getUnrootedName(mParentOE);
		DHCPSubnet objSubnet = new DHCPSubnet(this.mTaskContext, sSubnetDN);
		
		// The parent subnet decides whether this address may be created under it and throws if
		// not.
		objSubnet.canCreateChild(mAddressNumber.getAddressStringValue());
	}

	protected void updateDependencies() throws DNSDHCPException
	{
		// Only a changed reference is checked; if the first referenced object cannot be found, the
		// attribute goes back to its previous state.
		if (mObjectReference.isDirty())
		{
			Vector v = mObjectReference.getVectorValue();

			if (v.size() > 0)
			{
				// process first member only
				String object = (String)v.elementAt(0);
				
				try
				{
					((AdminNamespace)this.mNS).getObjectEntry(object);
				}
				catch (SPIException e)
				{
					mObjectReference.resetAttributeState();
				}
			}
		}
	}
}
