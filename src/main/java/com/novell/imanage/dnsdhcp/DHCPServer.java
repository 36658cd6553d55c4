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

class DHCPServer extends DNSDHCPObjectBase {
    
    /**
     * Added to the first component of the NCP server's name to form this object's name.
     */
    public static final String mStrServerNamePrefix="DHCP_";  // Prefix for the DHCP server to be appended to the ServerName
	
	//This class used attributes to construct DHCP Server object
	//DNIP:DHCP Version	Integer		Read Write
	public DNSDHCPAttribute mDHCPVersion;

	//DNIP:IP Assignment Policy	Integer		Read Write
	public DNSDHCPAttribute	mIPAssignmentPolicy;
	//DNIP:SNMP Trap Flag	Integer 	Read Write
	public DNSDHCPAttribute mSNMPTrapFlag ;

	// Client Data Attributes
	public DNSDHCPAttribute mSubnetAddressRangeAttr; //DNIP:Subnet Address Range Attr	Back Link
	//DNIP:Primary Server Reference	Distinguished Name	Mandator	Read Write
	public DNSDHCPAttribute mPrimaryServerReference;
	//DNIP:ServerIPAddress	Octet String		Read Write
	public ServerIPAddresses mServerIPAddress;

	//Auditing Attributes
	public AuditLevel mAuditLevel;

	//Fault Tolerance Attributes
	
	public DNSDHCPAttribute mSecondaryServerReference; //DNIP:Secondary Server Reference Distinguished Name  m Read Write
	public DNSDHCPAttribute mSecondaryServerIPAddress; //DNIP:Secondary ServerIPAddress Octet String Mandator Read Write
	public DNSDHCPAttribute mFTUpdateInterval; //DNIP:FT Update Interval Integer o Read Write
	public DNSDHCPAttribute mFTAutomatic; //DNIP:FT Automatic Boolean o Read Security
	public DNSDHCPAttribute mFTSyncDelay; //DNIP:FT Sync Delay Integer o Read Write
	public DNSDHCPAttribute mPingEnable;
	
	//Miscellaneous Attributes
	//DNIP:Comment	Case Exact String		Read Write
	public DNSDHCPAttribute mComment;
	//DNIP:Public Key	Octet String		Read Write
    public DNSDHCPAttribute mPublicKey;
	//DNIP:Message ID	Integer		Read Only
	public DNSDHCPAttribute mMessageId;

	/**
	 * constructor
	 * Creates from an existing DHCP Server object and gets all the
	 * attribute values from the server
	 * @param CG - TaskContext
	 * @param strDN - String
	 */
	public DHCPServer(TaskContext CG, String strDN) throws DNSDHCPException
	{
		super(CG, strDN);

		mObjectClassName = new DNSDHCPAttribute(this, "Object Class", "DNIP:DHCP Server", NDSSyntax.SYN_CLASS_NAME);
		
		mDHCPVersion = new DNSDHCPAttribute(this,"DNIP:DHCP Version",NDSSyntax.SYN_INTEGER);
		mSNMPTrapFlag = new DNSDHCPAttribute(this,"DNIP:SNMP Trap Flag",NDSSyntax.SYN_INTEGER);
		
		mIPAssignmentPolicy = new DNSDHCPAttribute(this,"DNIP:IP Assignment Policy",NDSSyntax.SYN_INTEGER);
		mAuditLevel = new AuditLevel(this,"DNIP:AuditLevel",NDSSyntax.SYN_INTEGER);
		mPingEnable=new DNSDHCPAttribute(this,"DNIP:Ping Enable",NDSSyntax.SYN_INTEGER);
		mPrimaryServerReference = new DNSDHCPAttribute(this,"DNIP:Primary Server Reference",NDSSyntax.SYN_DIST_NAME);
		
		initAtttributes();
	}
	
	/**
	 * Constructor
	 * To create a new DHCP Server object for the given NCP Server
	 * strName is passed to the base object
	 * strServerDN is the NCP Server the DHCP Server is created for
	 */
   public DHCPServer(String strName,TaskContext CG,String  strServerDN) throws DNSDHCPException {
	   
	   super(strName,CG);
       
       // The creation constructor sets defaults that the read constructor at line 635 leaves to
       // the directory.
       mObjectClassName= new DNSDHCPAttribute(this,"Object Class",NDSSyntax.SYN_CLASS_NAME,"DNIP:DHCP Server");
       mDHCPVersion = new DNSDHCPAttribute(this, "DNIP:DHCP Version", NDSSyntax.SYN_INTEGER,"3");
       mSNMPTrapFlag= new  DNSDHCPAttribute(this, "DNIP:SNMP Trap Flag", NDSSyntax.SYN_INTEGER,"1"); // Default the TrapFlag as 1
       mIPAssignmentPolicy= new  DNSDHCPAttribute(this, "DNIP:IP Assignment Policy", NDSSyntax.SYN_INTEGER,"2"); //Default the Value to 2
       mAuditLevel = new AuditLevel(this, "DNIP:AuditLevel", NDSSyntax.SYN_INTEGER,"0");
       mPingEnable = new DNSDHCPAttribute(this, "DNIP:Ping Enable", NDSSyntax.SYN_INTEGER,"1");
       
       if(strServerDN==null)
          throw new DNSDHCPException(15); // Server Object cannot be null
        
       ObjectEntry objServer; 
       try{
         objServer=((AdminNamespace)mNS).getObjectEntry(strServerDN);
       }catch(SPIException e){
          throw new DNSDHCPException(17); // Server Object not found
       }
       // Only NCP Server objects may host a DHCP server; any other type is rejected.
       if(!objServer.getTypeName().equals("NCP Server"))
          throw new DNSDHCPException(16); // Server Object has to be NCP Server 
       
       // now get the distinguished name for the server
       String strServerNameComponent[]=mNS.getNameComponents(objServer);
       String strTemp;
       int iPos=-1;
       
       //get the server name
       strTemp=strServerNameComponent[0];
       // Strips a "type=" prefix from each name component, and the components are joined with
       // dots.
       iPos=strTemp.indexOf("=");		
       StringBuffer strServerDNTemp = new StringBuffer(iPos==-1?strTemp:strTemp.substring(iPos+1));
       
       // now append the servername to other component of the name
       for(int iCount=1;iCount<strServerNameComponent.length;iCount++){
           strServerDNTemp.append(".");
           strTemp=strServerNameComponent[iCount];
           iPos=strTemp.indexOf("=");		
           strServerDNTemp.append(iPos==-1?strTemp:strTemp.substring(iPos+1));
       }
       
       strServerDN=strServerDNTemp.toString();
       
       mPrimaryServerReference= new DNSDHCPAttribute(this, "DNIP:Primary Server Reference", NDSSyntax.SYN_DIST_NAME,strServerDN);// Server Reference
       
       initAtttributes();
       
       // now set the name of the Server
       int iDotPos= strServerDN.indexOf(".");
       // The name uses only the first part of the dotted server name; "fs1.org" gives "DHCP_fs1".
       strName=mStrServerNamePrefix+(iDotPos==-1?strServerDN:strServerDN.substring(0,iDotPos));    
       mCN.addStringValue(strName); // Server Name with prefix DHCP_
   }
	
   //initialize all the attribute that can be used
	private void initAtttributes()
	{
		mSubnetAddressRangeAttr = new DNSDHCPAttribute(this,"DNIP:Subnet Address Range Attr",NDSSyntax.SYN_DIST_NAME);
        mSecondaryServerReference = new DNSDHCPAttribute(this,"DNIP:Secondary Server Reference",NDSSyntax.SYN_DIST_NAME);
		mServerIPAddress = new ServerIPAddresses(this,"DNIP:ServerIPAddress",NDSSyntax.SYN_OCTET_STRING);
		mSecondaryServerIPAddress = new DNSDHCPAttribute(this,"DNIP:Secondary ServerIPAddress",NDSSyntax.SYN_OCTET_STRING);
		mFTUpdateInterval = new DNSDHCPAttribute(this,"DNIP:FT Update Interval",NDSSyntax.SYN_INTEGER);
		mFTAutomatic = new DNSDHCPAttribute(this,"DNIP:FT Automatic",NDSSyntax.SYN_BOOLEAN);
		mFTSyncDelay = new DNSDHCPAttribute(this,"DNIP:FT Sync Delay",NDSSyntax.SYN_INTEGER);
		mComment = new DNSDHCPAttribute(this,"DNIP:Comment",NDSSyntax.SYN_CE_STRING);
		mPublicKey = new DNSDHCPAttribute(this,"DNIP:Public Key",NDSSyntax.SYN_OCTET_STRING);
		mMessageId = new DNSDHCPAttribute(this,"DNIP:Message ID",NDSSyntax.SYN_INTEGER);
	}
	
	protected void checkAttributesForCreation() throws DNSDHCPException{
		
		
		// primary server is mandatory
		if(0==mPrimaryServerReference.getVectorValue().size()){
			// Error code 11 means the mandatory primary server reference is missing.
			throw new DNSDHCPException(11);
		}
	}
	
	protected void add_References() throws DNSDHCPException {
		String strDN=null;
		// add the primary server info into the group
		
		try{
			strDN=mNS.getUnrootedName(mOE);
			// register this server to the locator
			// get locator object
			GlobalObjectManager objGlobalMgr = new GlobalObjectManager(mTaskContext);
			Locator objLocator =objGlobalMgr.getLocatorObject();
			objLocator.mGroupReference.markAttributeToBeRead();
			objLocator.readAttributes();
			String strGroupDN = null;
			// With no group reference, setACLRights gets null.
			if(objLocator.mGroupReference.getVectorValue().size() >0)
			{
				strGroupDN  = (String)objLocator.mGroupReference.getVectorValue().elementAt(0);
			}
			setACLRights(strGroupDN);
			// Relies on checkAttributesForCreation having ensured a primary server is present.
			String strServerDN = (String)mPrimaryServerReference.getVectorValue().elementAt(0);
			NCPServer objServer = new NCPServer(mTaskContext, strServerDN);
			objServer.mLocatorPtr.markAttributeToBeRead();
			objServer.mDHCPServerReference.markAttributeToBeRead();
			objServer.readAttributes();
			Vector vtDN = new Vector();
			vtDN.addElement(objLocator.getDN());
			// The NCP server is linked to the locator and to this DHCP server before the locator
			// and group are updated.
			objServer.mLocatorPtr.setVectorValue(vtDN);
			
			vtDN = new Vector();
			vtDN.addElement(strDN);
			objServer.mDHCPServerReference.setVectorValue(vtDN);
			objServer.update();
			
			// Register server in the locator 
			objLocator.mDHCPServers.addStringValue(strDN);
			objLocator.update();
			
			Group objGroup = objGlobalMgr.getGroupObject();
			
			String strMemberDN = (String)mPrimaryServerReference.getVectorValue().elementAt(0);
			objGroup.mMembers.addStringValue(strMemberDN);
			objGroup.mEquivList.addStringValue(strMemberDN);
			objGroup.update();
		    	
			} catch(DNSDHCPException e){
				e.printStackTrace();
			
				// Any failure in this chain becomes code 5, and earlier updates are not undone.
				throw new DNSDHCPException(5);
			}
	}
}
