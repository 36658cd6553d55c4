/*
 * Models a "DNIP:Subnet Pool" directory object by setting up attribute holders for its object
 * class, subnet type, subnet list and comment. It limits the containers the object may be placed
 * in and requires a subnet type before creation. add_References links the pool to the Locator and
 * to each listed subnet. It reads the Locator's first group reference and passes it to
 * setACLRights. It then appends this pool's unrooted name to the Locator's pool list and writes
 * this pool's name into every subnet named in mSubnetAttr. Both constructors fill mObjectClassName
 * and mSubnetType, then call initAtttributes for the two attributes they share.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dnsdhcp.base.DNSDHCPAttribute;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;
import com.novell.imanage.dnsdhcp.base.DNSDHCPObjectBase;

import java.util.Vector;

class DHCPSubnetPool extends DNSDHCPObjectBase
{
    /**
     * checkAttributesForCreation requires this holder to carry at least one value.
     */
    public DNSDHCPAttribute mSubnetType;
    /**
     * Holds subnet distinguished names; add_References visits each one to store a back-reference
     * to this pool.
     */
    public DNSDHCPAttribute mSubnetAttr;
    public DNSDHCPAttribute mComment;
    
    public DHCPSubnetPool(TaskContext taskContext, String strObjectCN) throws DNSDHCPException
    {
        super( taskContext , strObjectCN );
        
        mObjectClassName = 
            new DNSDHCPAttribute( this, 
                "Object Class", 
                "DNIP:Subnet Pool", 
                NDSSyntax.SYN_CLASS_NAME );
        
        mSubnetType = 
            new DNSDHCPAttribute( this, 
                "DNIP:Subnet Type", 
                NDSSyntax.SYN_INTEGER );
        
        initAtttributes();        
    }
    
    /**
     * Same setup as the other constructor, but with the super arguments swapped and each attribute
     * given its syntax before its value; mSubnetType gets the value "0" here.
     */
    public DHCPSubnetPool(String  strObjectCN, TaskContext taskContext) throws DNSDHCPException
    {
        super(strObjectCN , taskContext);
        
        mObjectClassName = 
            new DNSDHCPAttribute( this, 
                "Object Class", 
                NDSSyntax.SYN_CLASS_NAME, 
                "DNIP:Subnet Pool" );
        
        mSubnetType = 
            new DNSDHCPAttribute( this, 
                "DNIP:Subnet Type", 
                NDSSyntax.SYN_INTEGER, "0" );
        
        initAtttributes();        
    }
    
    private void initAtttributes()
    {
        mSubnetAttr = 
            new DNSDHCPAttribute( this, 
                "DNIP:Subnet Attr", 
                NDSSyntax.SYN_DIST_NAME );
        
        mComment = 
            new DNSDHCPAttribute( this, 
                "DNIP:Comment", 
                NDSSyntax.SYN_CE_STRING );
    }
    
    /**
     * Accepts a parent only when its type name exactly matches, case included, one of four
     * container classes; any other type yields false. A null type name throws NullPointerException
     * from compareTo.
     */
    protected boolean isContextValid(ObjectEntry containerOE)
    {
        String strContainerObjectType = containerOE.getTypeName();
        
        if ( ( 0 == strContainerObjectType.compareTo( "Organization" ) ) ||
             ( 0 == strContainerObjectType.compareTo( "Organizational Unit" ) ) ||
             ( 0 == strContainerObjectType.compareTo( "Country" ) ) ||
             ( 0 == strContainerObjectType.compareTo( "Locality" ) ) )
        {
            return true;
        }
        
        return false;
    }
    
    protected void checkAttributesForCreation() throws DNSDHCPException
    {
        // An empty value vector stops creation with code 11, which DNSDHCPExceptionHandle shows as
        // the essential-attributes-absent message.
        if ( 0 == mSubnetType.getVectorValue().size() )
        {
            // Essential attributes absent
            throw new DNSDHCPException ( 11 );
        }
    }
    
    protected void add_References() throws DNSDHCPException
    {
       // Any DNSDHCPException from these steps is replaced by code 5, so the first code is lost.
       try
        {
            GlobalObjectManager globalObjectManager = new GlobalObjectManager( mTaskContext );
            
            // Get the reference to Global object
            Locator locator = globalObjectManager.getLocatorObject();
            // Marking comes first so that the read that follows includes the group reference.
            locator.mGroupReference.markAttributeToBeRead();
            locator.readAttributes();
            
            String strGroupReference = null;
            
            // With no group reference stored, strGroupReference stays null and setACLRights
            // receives null.
            if ( 0 < locator.mGroupReference.getVectorValue().size() )
            {
                strGroupReference = (String)locator.mGroupReference.getVectorValue().elementAt(0);
            }
            
            // Set the group's rights to these objects
            setACLRights( strGroupReference );

            // Add reference in Locator object for the subnet pool created
            String strSubnetPoolCN = mNS.getUnrootedName( mOE );
            
            // The Locator stores the unrooted name of mOE, while each subnet below stores
            // mStrObjectName.
            locator.mSubnetPoolList.addStringValue( strSubnetPoolCN );
            
            // The Locator is written before any subnet; nothing here reverses it if a later subnet
            // update fails.
            locator.update();
            
            // Set the subnet pool reference in all the subnets mentioned for the 
            // subnet pool created
            
            Vector vecSubnets = mSubnetAttr.getVectorValue();
            // An empty subnet list skips the loop, so only the Locator changes.
            for ( int counter = 0; counter < vecSubnets.size() ; counter++ )
            {
                String strSubnetCN = (String)vecSubnets.elementAt(counter);
                
                DHCPSubnet dhcpSubnet = new DHCPSubnet( mTaskContext, strSubnetCN );
                
                dhcpSubnet.mSubnetPoolReference.addStringValue( mStrObjectName );
                
                dhcpSubnet.update();
            }
        }
        catch ( DNSDHCPException ex )
        {
            // Throw an exception for add reference failure
            throw new DNSDHCPException ( 5 );
        }
    }
}
