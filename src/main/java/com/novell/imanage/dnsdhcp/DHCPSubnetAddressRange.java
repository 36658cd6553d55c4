/*
 * Models a directory object of class "DNIP:Subnet Address Range", a span of IPv4 addresses under a
 * subnet with a range type, a DHCP server reference, a DNS update option, an auto host name and a
 * comment. At creation it requires both end addresses, asks the parent subnet to check the span
 * unless the range's CN is "Subnet Server", then takes defaults from the subnet's default DHCP
 * server. updateDependencies runs updateValidationForRangeType, which checks a changed range type
 * against the parent subnet's server, zone and domain name. Setting type 6 writes an A record and
 * a PTR record for every address through addRRSet, and leaving the old type 6 host name removes
 * its records through deleteRRSet. It then keeps the server objects' lists of ranges in step with
 * mDHCPServerReference.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dnsdhcp.base.DNSDHCPAttribute;
import com.novell.imanage.dnsdhcp.base.DNSDHCPAttributeWithOldValue;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;
import com.novell.imanage.dnsdhcp.base.DNSDHCPObjectBase;
import com.novell.imanage.dnsdhcp.base.IPAddressTranslator;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Each attribute field is a wrapper that is marked, read, changed and written back through the
 * DNSDHCPObjectBase methods.
 */
class DHCPSubnetAddressRange extends DNSDHCPObjectBase
{
    /**
     * Range type codes, held as strings and compared with the first value of mRangeType.
     * updateValidationForRangeType checks types 1, 2, 3 and 6, and initAttributes sets 3 or 255.
     * The value "2" is also compared with the DNS update option in the two validators that read
     * it.
     */
    protected static final String mStrRangeTypeDynamicBOOTP            = "1";
    protected static final String mStrRangeTypeDDHCP                   = "2";
    protected static final String mStrRangeTypeDynamicBOOTPandDHCP     = "3";
    protected static final String mStrRangeTypeDDHCPwithAutoHostname   = "6";
    protected static final String mStrRangeTypeExcluded                = "255";
    /**
     * The underscore spelling is matched against zone CNs, whose labels are joined by underscores.
     * The dotted spelling builds the DNS domain name of a newly created reverse RR set.
     */
    protected static final String mStrINAddrArpaUS      = "IN-ADDR_ARPA";
    protected static final String mStrINAddrArpaD       = "IN-ADDR.ARPA";

    ////////////////////////////////////////////////////////////////////////////////////////////
    // DNSDHCPAttribute Declarations - Please refer to initAtttributes for type and Syntax details.
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public  IPAddress                       mStartAddressNumber;
    public  IPAddress                       mEndAddressNumber;
    /**
     * The attributes with old values let updateValidationForRangeType and updateDependencies
     * compare the new value with the stored one.
     */
    public  DNSDHCPAttributeWithOldValue  mDHCPServerReference;
    public  DNSDHCPAttribute                mDNSUpdateOption;
    public  DNSDHCPAttributeWithOldValue  mRangeType;
    public  DNSDHCPAttributeWithOldValue  mAutoHostNameStart;
    public  DNSDHCPAttribute                mComment;

    /**
     * Builds the same attribute set as the other constructor, but through the other base
     * constructor.
     */
    public DHCPSubnetAddressRange( TaskContext aTask, String anObjectName ) throws DNSDHCPException
    {
        super( aTask, anObjectName );
        mObjectClassName = new DNSDHCPAttribute(this, "Object Class", "DNIP:Subnet Address Range", NDSSyntax.SYN_CLASS_NAME);
        // The attribute fields stay null until this runs, so it must follow the base constructor
        // before any attribute is used.
        initAtttributes();
    }

    /**
     * Same as the constructor above, with the task and name arguments in the other order.
     */
    public DHCPSubnetAddressRange( String anObjectName, TaskContext aTask ) throws DNSDHCPException
    {
        super( anObjectName, aTask );
        mObjectClassName = new DNSDHCPAttribute(this, "Object Class", NDSSyntax.SYN_CLASS_NAME, "DNIP:Subnet Address Range");
        initAtttributes();
    }

    /**
     * Only creates the attribute wrappers. initAttributes below fills in default values.
     */
    private void initAtttributes()
    {
        mStartAddressNumber = new IPAddress(this,               "DNIP:Start Address Number", NDSSyntax.SYN_INTEGER);
        mEndAddressNumber = new IPAddress(this,                 "DNIP:End Address Number", NDSSyntax.SYN_INTEGER);
        mDHCPServerReference = new DNSDHCPAttributeWithOldValue(this,      "DNIP:DHCP Server Reference", NDSSyntax.SYN_DIST_NAME);
        mDNSUpdateOption = new DNSDHCPAttribute(this,           "DNIP:DNS Update Option", NDSSyntax.SYN_INTEGER);
        mRangeType = new DNSDHCPAttributeWithOldValue(this,               "DNIP:Range Type", NDSSyntax.SYN_INTEGER);
        mAutoHostNameStart = new DNSDHCPAttributeWithOldValue(this,       "DNIP:Auto Host Name Start", NDSSyntax.SYN_CE_STRING);
        mComment = new DNSDHCPAttribute(this,                   "DNIP:Comment", NDSSyntax.SYN_CE_STRING);
    }

    /**
     * Throws code 11 when either end address has no value. A range whose first CN is "Subnet
     * Server" skips both the overlap check and the defaults. mCN must hold at least one value, or
     * elementAt fails.
     */
    protected void checkAttributesForCreation() throws DNSDHCPException
    {
        if( 0 == mStartAddressNumber.getVectorValue().size() )
         throw new DNSDHCPException( 11 );

        if( 0 == mEndAddressNumber.getVectorValue().size() )
         throw new DNSDHCPException( 11 );

        //If Subnet Server is creating this range, DO NOT check for Overlap
        String strTemp = "";
        Vector vecTemp = mCN.getVectorValue();
        strTemp = (String)vecTemp.elementAt(0);
        if (strTemp.equals("Subnet Server"))
            return;
        // The parent container is the subnet that owns this range.
        String strSubnetDN = mNS.getUnrootedName(mParentOE);

        //check if there exists a range that has IPs in the range provided.
        DHCPSubnet aSubnet = new DHCPSubnet(mTaskContext, strSubnetDN);
        String strStart = mStartAddressNumber.getAddressStringValue();
        String strEnd = mEndAddressNumber.getAddressStringValue();
        // The parent subnet checks the span start..end before any defaults are set.
        aSubnet.canCreateChild(strStart, strEnd);

        // Runs only for ranges not created by the subnet server.
        initAttributes();
    }

    /**
     * Sets the initial range type from the parent subnet. With no default DHCP server it is 255
     * (excluded) and no server reference is written. Otherwise it is 3 (BOOTP and DHCP) and the
     * reference points to that server. A range type given before creation (an import's) is kept.
     */
    protected void initAttributes() throws DNSDHCPException
    {
        // Read before the defaults below overwrite mRangeType, so a type given earlier can be put
        // back at the end.
        Vector vecGivenType = mRangeType.getVectorValue();
        //Get a DHCP Server from Parent Subnet. If one exists initialize this object as a Ranged DHCP
        //else intialize as Excluded.
        String strSubnetDN = mNS.getUnrootedName(mParentOE);
        DHCPSubnet aSubnet = new DHCPSubnet(mTaskContext, strSubnetDN);
        // Mark-then-read pattern: only the marked attribute is loaded by readAttributes.
        aSubnet.mDefaultDHCPServer.markAttributeToBeRead();
        aSubnet.readAttributes();
        Vector vecTemp = aSubnet.mDefaultDHCPServer.getVectorValue();

        String strSubnetDefaultDHCPServer = "";
        // A subnet with no default server leaves the string empty, which selects the excluded
        // type.
        if (vecTemp.size() > 0)
            strSubnetDefaultDHCPServer = (String)vecTemp.elementAt(0);
        vecTemp = new Vector();
        if (strSubnetDefaultDHCPServer.equals(""))
        {
            //Exclude this IP. Set a Range Type to 255
            vecTemp.addElement(mStrRangeTypeExcluded);
            mRangeType.setVectorValue(vecTemp);
        }
        else
        {
            //Ranged DHCP. Set a Range Type to 3.
            vecTemp.addElement(mStrRangeTypeDynamicBOOTPandDHCP);
            mRangeType.setVectorValue(vecTemp);

            //Set the DHCP Server reference to the Default DHCP Server.
            vecTemp = new Vector();
            vecTemp.addElement(strSubnetDefaultDHCPServer);
            mDHCPServerReference.setVectorValue(vecTemp);
        }
        // Only the type is restored. For example, with default server S and a given type of 1, the
        // range ends as type 1 with its reference still set to S.
        if (vecGivenType.size() > 0)
            mRangeType.setVectorValue(vecGivenType);
    }

    /**
     * When a server reference exists, appends this range's full name to that server's range list
     * and writes the server back. Any DNSDHCPException from the read or write comes out as code 5.
     */
    protected void add_References() throws DNSDHCPException
    {
        try
        {
            if (mDHCPServerReference.getVectorValue().size() > 0) {
                DHCPServer aDHCPServer = new DHCPServer(mTaskContext, (String)mDHCPServerReference.getVectorValue().elementAt(0));
                aDHCPServer.mSubnetAddressRangeAttr.markAttributeToBeRead();
                aDHCPServer.readAttributes();
                aDHCPServer.mSubnetAddressRangeAttr.addStringValue(mOE.getFullName());
                aDHCPServer.update();
            }
        }
        catch(DNSDHCPException e)
        {
            throw(new DNSDHCPException(5));
        }
    }

    /**
     * Replaces the whole reference with exactly one value, even an empty string.
     */
    protected void setServerReference(String strDHCPServerReference)
    {
        Vector vecTemp = new Vector();
        vecTemp.addElement(strDHCPServerReference);
        mDHCPServerReference.setVectorValue(vecTemp);
    }

    /**
     * Type 1 needs a default DHCP server on the subnet; otherwise code 70.
     */
    protected void validateForDynamicBOOTP(String strSubnetDefaultDHCPServer) throws DNSDHCPException
    {
        if( strSubnetDefaultDHCPServer.equals("") )
         throw( new DNSDHCPException( 70 ) );
    }

    /**
     * Checks only when the DNS update option has changed. A missing or null option counts as "".
     * When the option is "2", the subnet's zone reference must be non-empty, else code 71.
     */
    protected void validateForDynamicDHCP(String strDomainNameContext) throws DNSDHCPException
    {
        // Handle null values for this case.
        if (mDNSUpdateOption.isDirty()) {
            Vector vec = mDNSUpdateOption.getVectorValue();
            String strDNSUpdateOption = "";
            if (vec.size() > 0) {
                String nextString = (String)vec.elementAt(0);
                if (null != nextString) {
                    strDNSUpdateOption = nextString;
                }
            }
            if(strDNSUpdateOption.equals(mStrRangeTypeDDHCP))
            {
                if( strDomainNameContext.equals("") )
                 throw( new DNSDHCPException( 71 ) );
            }
        }
    }

    /**
     * Combines the two checks above. The server check runs first, so a subnet lacking both a
     * server and a zone gets code 70.
     */
    protected void validateForDynamicBOOTP_DHCP(String strSubnetDefaultDHCPServer, String strDomainNameContext) throws DNSDHCPException
    {
        if( strSubnetDefaultDHCPServer.equals("") )
         throw( new DNSDHCPException( 70 ) );

        // Handle null values for this case.
        if (mDNSUpdateOption.isDirty()) {
            Vector vec = mDNSUpdateOption.getVectorValue();
            String strDNSUpdateOption = "";
            if (vec.size() > 0) {
                String nextString = (String)vec.elementAt(0);
                if (null != nextString) {
                    strDNSUpdateOption = nextString;
                }
            }
            if(strDNSUpdateOption.equals(mStrRangeTypeDDHCP))
            {
                if( strDomainNameContext.equals("") )
                 throw( new DNSDHCPException( 71 ) );
            }
        }
    }

    /**
     * Type 6 needs both a zone reference (code 71) and a domain name (code 72), checked in that
     * order.
     */
    protected void validateForDynamicDHCPwithAutoHostName(String strDomainNameContext, String strDomainName) throws DNSDHCPException
    {
        if( strDomainNameContext.equals("") )
         throw( new DNSDHCPException( 71 ) );
        if( strDomainName.equals("") )
         throw( new DNSDHCPException( 72 ) );
    }

    protected String  reverseIPandReplace(String strIP, String strStrokens, String strDelimiter)
    {
        StringTokenizer stoArpa  = new StringTokenizer (strIP, strStrokens);
        Vector vecIP  = new Vector();
        while( stoArpa.hasMoreTokens()  )
        {
            vecIP.addElement( stoArpa.nextToken());
        }
        StringBuffer sbArpa = new StringBuffer( (String)vecIP.elementAt( vecIP.size() -1) );

        for( int i = vecIP.size()-2; i >= 0; i--)
        {
            sbArpa.append(strDelimiter);
            sbArpa.append( (String)vecIP.elementAt(i) );
        }
        return( sbArpa.toString() );
    }

    /**
     * Returns the first label of each zone DN, such as "2_1_10_IN-ADDR_ARPA" from
     * "2_1_10_IN-ADDR_ARPA.a.b". Null entries are removed from vecParentZones in place, so index k
     * of the result always matches index k of the caller's vector.
     */
    protected Vector getZoneCNs(Vector vecParentZones)
    {
        String strCurrentDNSZone = "";
        int iIndex = 0;
        Vector vecCNs = new Vector();
        int i = 0;
        while( i < vecParentZones.size() )
        {
            strCurrentDNSZone = (String)vecParentZones.elementAt( i );
            // i advances only when an entry is kept. After a removal, the next entry moves into
            // slot i and is checked in the following pass.
            if (null != strCurrentDNSZone) {
                iIndex = strCurrentDNSZone.indexOf(".");
                vecCNs.addElement( (iIndex ==-1) ? strCurrentDNSZone  : strCurrentDNSZone.substring(0, iIndex) );  // Get the CN from the DN.
                i++;
            }
            else vecParentZones.removeElementAt(i);
        }
        return (vecCNs);
    }

    /**
     * Fills both tables with one entry per address, keyed by the address as a Long: the zone DN,
     * and the labels that name the record inside that zone. The tables are filled for the whole
     * range before anything is written, so a missing zone (code 75) stops the caller with no
     * records changed.
     */
    protected void getAppropriateReverseZones(Vector vecParentZones, long lStartAddress, long lEndAddress, Hashtable htblReverseZones, Hashtable htblNonExistantReverseZones) throws DNSDHCPException
    {
        IPAddressTranslator  addressTranslator =  new IPAddressTranslator();
        String  strIP = "";

        boolean bFound = false;
        Vector vecCNs = getZoneCNs( vecParentZones );

        /* For every address the reversed IP is matched against the known reverse zones. If no zone
         * matches, the leading label is moved into sbNonExistantZoneName and the shorter remainder is
         * tried again, at most 3 times. The collected labels name the record inside the found zone.
         */
        StringBuffer sbNonExistantZoneName=null;
        //Do the following for every IP Address in the Address Range
        for( long i = lStartAddress; i <= lEndAddress; i++)
        {
            strIP = addressTranslator.convertToIPFormat(String.valueOf(i));
            strIP  = reverseIPandReplace(strIP, ".", "_");
            bFound = false;
            sbNonExistantZoneName  = new StringBuffer("");

            for(int j = 0; !bFound && j < 3; j++)
            {
                bFound =( (vecCNs.contains( strIP + "_" + mStrINAddrArpaUS)) ? true : false);
                if (!bFound)
                {
                    // Labels after the first are joined with "_", so two misses give "3_2".
                    if(0 != j)
                     sbNonExistantZoneName.append("_");

                    sbNonExistantZoneName.append(strIP.substring(0, strIP.indexOf("_") ) );
                    strIP = strIP.substring( strIP.indexOf("_")+1, strIP.length());
                }
            }

            if (!bFound)
            {
                throw (new DNSDHCPException(75)); // Appropriate reverse zone does not exist.
            }

            // indexOf returns the first match, so when two zones share a CN the one listed first
            // in vecParentZones is used. The index is valid in vecParentZones because getZoneCNs
            // kept the two vectors aligned.
            int i_IpZone = vecCNs.indexOf(strIP  + "_" + mStrINAddrArpaUS);
            htblReverseZones.put(new Long(i), vecParentZones.elementAt(i_IpZone));
            // An empty string means the zone name was the full reversed address, and the record is
            // the zone apex "@".
            htblNonExistantReverseZones.put(new Long(i), sbNonExistantZoneName.toString());
        }
    }


    /**
     * Adds a PTR record for every address of the range to its reverse zone,
     * creating the RR set when it does not exist yet.
     *
     * @param lStartAddress
     * @param lEndAddress
     * @param strHostName
     * @param htblReverseZones
     * @param htblNonExistantReverseZones
     * @param strTargetDomainName
     */
    protected void createReverseRRSetEntries(long lStartAddress, long lEndAddress, String strHostName, Hashtable htblReverseZones, Hashtable htblNonExistantReverseZones, String strTargetDomainName) throws DNSDHCPException
    {
        // For each address, opens the RR set named by the lookup tables inside the zone found for
        // it. When opening fails with code 3, a new set is built in that zone and is later created
        // instead of updated. The tables must cover every address in the range, as
        // getAppropriateReverseZones fills them.
        IPAddressTranslator addressTranslator =  new IPAddressTranslator();

        String      strHostIDNonExistant = "";
        String      strZoneName = "";
        boolean     bADDto_OLD_SDRObject = true;

        for( long lIP = lStartAddress; lIP <= lEndAddress; lIP++)
        {
            // Reset for each address, because each address may reach a different RR set.
            bADDto_OLD_SDRObject = true;
            strZoneName = (String)htblReverseZones.get( new Long(lIP) );
            strHostIDNonExistant= (String)htblNonExistantReverseZones.get( new Long(lIP) );

            DNSZone     dnsZone = new DNSZone(mTaskContext, strZoneName);
            DNSRRSet ldnsRRSetTarget = null;

            try
            {
                if( strHostIDNonExistant.equals("") )
                 ldnsRRSetTarget = new DNSRRSet(mTaskContext,"@." + strZoneName, false);
                else
                 ldnsRRSetTarget = new DNSRRSet(mTaskContext, strHostIDNonExistant+"." + strZoneName, false);
            }
            catch ( DNSDHCPException dnsdhcpex)
            {
                // Any other exception code is passed on unchanged.
                if (dnsdhcpex.getExceptionCode() == 3)
                {
                    ldnsRRSetTarget  = new DNSRRSet(strZoneName, mTaskContext);
                    ldnsRRSetTarget.mCN.addStringValue( strHostIDNonExistant.equals("") ? "@" : strHostIDNonExistant);
                    bADDto_OLD_SDRObject = false;
                }
                else
                 throw dnsdhcpex;
            }

            String strIP = addressTranslator.convertToIPFormat( String.valueOf(lIP));

            dnsZone.mZoneDomainName.markAttributeToBeRead();
            dnsZone.readAttributes();
            Vector vecDomainName = dnsZone.mZoneDomainName.getVectorValue();

            //If for some reason vecDomainName is 0. Throw an exception.
            if (vecDomainName.size() < 1)
                throw(new DNSDHCPException(76));
            String strTempTarget = strHostName + "_" + strIP.replace('.', '_') + "." + strTargetDomainName;

            Vector vecPTRRecord = new Vector();
            // 12 is the DNS type number for PTR.
            vecPTRRecord.addElement("12"); //RR_TYPE
            vecPTRRecord.addElement("0");  //RR_CLASS
            vecPTRRecord.addElement(strTempTarget); //TARGET

            ldnsRRSetTarget.mRRs.addValue(vecPTRRecord);

            // An existing set only gains the record. A new set also needs its DNS domain name
            // before it is created in the directory.
            if( bADDto_OLD_SDRObject )
             ldnsRRSetTarget.update();
            else
            {
                String strTmpNonExistantZoneName=null;
                if( strHostIDNonExistant.equals("") )
                 strTmpNonExistantZoneName = (String)vecDomainName.elementAt(0);
                else
                {
                    strTmpNonExistantZoneName = reverseIPandReplace(strIP, ".", ".");
                    strTmpNonExistantZoneName = strTmpNonExistantZoneName + "." + mStrINAddrArpaD;
                }
                ldnsRRSetTarget.mDNSDomainName.addStringValue(  strTmpNonExistantZoneName );
                ldnsRRSetTarget.createInDirectory();
            }
        }
    }

    protected void createForwardRRSetEntries(long lStartAddress, long lEndAddress, String strForwardZoneName, String strTargetDomainName,  String strHostName) throws DNSDHCPException
    {
        IPAddressTranslator addressTranslator =  new IPAddressTranslator();

        String  strIP = "";
        boolean bADDto_OLD_SDRObject;
        DNSRRSet ldnsRRSet=null;
        // ldnsRRSet is reassigned for every address, either from the lookup or from the new set
        // below.
        for( long lIP = lStartAddress; lIP <= lEndAddress; lIP++)
        {
            bADDto_OLD_SDRObject = true;
            strIP = addressTranslator.convertToIPFormat(String.valueOf(lIP));

            String strCN = strHostName + "#" + strIP.replace('.', '#');
            String strLongName = strCN + "." + strForwardZoneName;
            try
            {
                ldnsRRSet  = new DNSRRSet(mTaskContext, strLongName, false );
            }
            catch(DNSDHCPException dnsdhcpexc)
            {
                // Only code 3 leads to a new set; every other failure ends the loop.
                if (3 != dnsdhcpexc.getExceptionCode() )
                    throw dnsdhcpexc;
                else bADDto_OLD_SDRObject = false;
            }

            if( !bADDto_OLD_SDRObject )
            {
                ldnsRRSet = new DNSRRSet( strForwardZoneName, mTaskContext );
            }

            Vector vecARecord = new Vector();
            // 1 is the DNS type number for A.
            vecARecord.addElement("1"); //RR_TYPE
            vecARecord.addElement("0"); //RR_CLASS
            vecARecord.addElement(strIP); //AddressNumber

            ldnsRRSet.mRRs.addValue(vecARecord);

            if( bADDto_OLD_SDRObject )
             ldnsRRSet.update();
            else
            {
                ldnsRRSet.mCN.addStringValue( strCN );
                // The new set's DNS domain name matches the target used for the PTR record of the
                // same address, such as "dyn_10_1_2_3.lab.test".
                String tmpTarget = strHostName + "_" + strIP.replace('.', '_') + "." + strTargetDomainName;
                ldnsRRSet.mDNSDomainName.addStringValue( tmpTarget  );
                ldnsRRSet.createInDirectory();
            }
        }
    }

    /**
     * Does nothing for a null or empty host name. An address whose set cannot be opened or read is
     * skipped without error, so deleting records that never existed has no effect.
     */
    protected void deleteForwardRRSetEntries(long lStartAddress, long lEndAddress, String strForwardZoneName, String strTargetDomainName,  String strHostName) throws DNSDHCPException
    {
        if( null == strHostName || strHostName.equals("") )
         return;

        IPAddressTranslator addressTranslator =  new IPAddressTranslator();

        boolean     bTemp;
        DNSRRSet    ldnsRRSet=null;
        String      strIP = "";

        for( long lIP = lStartAddress; lIP <= lEndAddress; lIP++)
        {
            bTemp = true;
            strIP = addressTranslator.convertToIPFormat(String.valueOf(lIP));
            String strCN = strHostName + "#" + strIP.replace('.', '#');
            String strLongName = strCN + "." + strForwardZoneName;

            try
            {
                ldnsRRSet  = new DNSRRSet(mTaskContext, strLongName, false);
                ldnsRRSet.mRRs.markAttributeToBeRead();
                ldnsRRSet.readAttributes();
            }
            catch(DNSDHCPException dnsdhcpexc )
            {
                bTemp = false;
            }

            if (bTemp)
            {
                Vector vecARecord = new Vector();
                vecARecord.addElement("1"); //RR_TYPE
                vecARecord.addElement("0"); //RR_CLASS
                vecARecord.addElement(strIP); //AddressNumber

                // The record to remove is matched by type, class and address, as written by
                // createForwardRRSetEntries.
                ldnsRRSet.mRRs.deleteValue(vecARecord);

                // A set left with no records is deleted rather than written back empty.
                Vector vecTemp = ldnsRRSet.mRRs.getData();
                if (vecTemp.size() > 0)
                    ldnsRRSet.update();
                else
                    ldnsRRSet.delete();
            }
        }
    }

    /**
     * Mirror of createReverseRRSetEntries: removes the PTR record of each address and deletes its
     * set when no records remain. A set that cannot be opened is skipped, but read failures and a
     * zone with no domain name (code 76) end the loop.
     */
    protected void deleteReverseRRSetEntries(long lStartAddress, long lEndAddress, String strHostName, Hashtable htblReverseZones, Hashtable htblNonExistantReverseZones, String strTargetDomainName) throws DNSDHCPException
    {
        IPAddressTranslator addressTranslator =  new IPAddressTranslator();

        DNSRRSet ldnsRRSetTarget  = null;
        String      strIP = "";
        String      strHostIDNonExistant = "";
        String      strZoneName = "";
        String      strTargetObjectName = "";

        for( long lIP = lStartAddress; lIP <= lEndAddress; lIP++)
        {
            strZoneName = (String)htblReverseZones.get( new Long(lIP) );
            strHostIDNonExistant= (String)htblNonExistantReverseZones.get( new Long(lIP) );
            DNSZone dnsZone = new DNSZone(mTaskContext, strZoneName);

            try
            {
                if( strHostIDNonExistant.equals("") )
                 ldnsRRSetTarget = new DNSRRSet(mTaskContext, "@." + strZoneName, false);
                else
                 ldnsRRSetTarget = new DNSRRSet(mTaskContext, strHostIDNonExistant+"." + strZoneName, false);

            }
            catch ( DNSDHCPException dnsdhcpex)
            {
                // The RR set could not be obtained; skip this address.
                dnsdhcpex.printStackTrace();
                continue;
            }
            ldnsRRSetTarget.mRRs.markAttributeToBeRead();
            ldnsRRSetTarget.readAttributes();

            strIP = addressTranslator.convertToIPFormat(String.valueOf(lIP));
            dnsZone.mZoneDomainName.markAttributeToBeRead();
            dnsZone.readAttributes();
            //If for some reason vecDomainName is 0. Throw an exception.
            if (dnsZone.mZoneDomainName.getVectorValue().size() < 1)
                throw(new DNSDHCPException(76));

            // Must equal the target written at creation, or deleteValue finds nothing to remove.
            strTargetObjectName = strHostName + "_" + strIP.replace('.', '_')+ "." + strTargetDomainName;

            Vector vecPTRRecord = new Vector();
            vecPTRRecord.addElement("12"); //RR_TYPE
            vecPTRRecord.addElement("0");  //RR_CLASS
            vecPTRRecord.addElement( strTargetObjectName ); //TARGET
            ldnsRRSetTarget.mRRs.deleteValue( vecPTRRecord );

            Vector vecTmpData = ldnsRRSetTarget.mRRs.getData();
            // A null record list counts as empty, so the set is deleted.
            if( null==vecTmpData || vecTmpData.size() == 0 )
             ldnsRRSetTarget.delete();
            else
             ldnsRRSetTarget.update();
        }
    }

    /**
     * Reads the start address on demand when no value is loaded, and returns it as the number that
     * the record loops step by one per address.
     */
    protected long  getStartAddress()
    {
        IPAddressTranslator addressTranslator =  new IPAddressTranslator();

        if ( mStartAddressNumber.getVectorValue().size() < 1)
        {
            mStartAddressNumber.markAttributeToBeRead();
            readAttributes();
        }
        return( Long.parseLong(addressTranslator.convertFromIPFormat( mStartAddressNumber.getAddressStringValue() )) );
    }

    /**
     * Same as getStartAddress, for the last address. The loops include it.
     */
    protected long  getEndAddress()
    {
        IPAddressTranslator addressTranslator =  new IPAddressTranslator();

        if ( mEndAddressNumber.getVectorValue().size() < 1)
        {
            mEndAddressNumber.markAttributeToBeRead();
            readAttributes();
        }
        return(Long.parseLong((addressTranslator.convertFromIPFormat(mEndAddressNumber.getAddressStringValue() ))));
    }

    /**
     * Writes reverse and forward records for every address of the range under strHostName; an
     * empty name is code 77. The reverse zones are read from the locator object and matched before
     * any write. The PTR target domain is the first domain name of the zone given by
     * strDomainNameContext, which must have at least one.
     */
    protected void addRRSet(String strDomainNameContext, String strHostName ) throws DNSDHCPException
    {
        if( null == strHostName || strHostName.equals("") )
         throw( new DNSDHCPException( 77 ) );

        GlobalObjectManager g_om = new GlobalObjectManager(mTaskContext);
        Locator loc = g_om.getLocatorObject(false);
        loc.mDNSZones.markAttributeToBeRead();
        loc.readAttributes();
        Vector vecParentZones = loc.mDNSZones.getVectorValue();

        long lStartAddress = getStartAddress();
        long lEndAddress = getEndAddress();
        Hashtable htblReverseZones = new Hashtable();
        Hashtable htblNonExistantReverseZones  = new Hashtable();
        getAppropriateReverseZones(vecParentZones, lStartAddress, lEndAddress, htblReverseZones, htblNonExistantReverseZones);
        DNSZone zone = new DNSZone(mTaskContext, strDomainNameContext);
        zone.mZoneDomainName.markAttributeToBeRead();
        zone.readAttributes();
        Vector vecPTRDomainName = zone.mZoneDomainName.getVectorValue();
        String strTargetDomainName = (String)vecPTRDomainName.elementAt(0);

        // Reverse records are written before forward records. The forward zone is the same zone
        // object whose domain name supplies the targets.
        createReverseRRSetEntries(lStartAddress, lEndAddress, strHostName,  htblReverseZones, htblNonExistantReverseZones, strTargetDomainName);
        createForwardRRSetEntries(lStartAddress, lEndAddress, strDomainNameContext, strTargetDomainName, strHostName);
    }

    /**
     * Silently does nothing for an empty host name. Like addRRSet, it resolves every reverse zone
     * first, so a missing zone (code 75) stops it before any record is removed. strDomainName
     * supplies the PTR targets to match.
     */
    protected void deleteRRSet(String strDomainNameContext, String strDomainName, String strHostName ) throws DNSDHCPException
    {
        if( null == strHostName || strHostName.equals("") )
         return;

        GlobalObjectManager g_om = new GlobalObjectManager(mTaskContext);
        Locator loc = g_om.getLocatorObject(false);
        loc.mDNSZones.markAttributeToBeRead();
        loc.readAttributes();
        Vector vecParentZones = loc.mDNSZones.getVectorValue();
        getZoneCNs( vecParentZones );
        long lStartAddress = getStartAddress();
        long lEndAddress  = getEndAddress();
        long lIP=lStartAddress;
        Hashtable htblReverseZones = new Hashtable();
        Hashtable htblNonExistantReverseZones  = new Hashtable();
        getAppropriateReverseZones(vecParentZones, lStartAddress, lEndAddress, htblReverseZones, htblNonExistantReverseZones);
        deleteReverseRRSetEntries(lStartAddress, lEndAddress,strHostName, htblReverseZones, htblNonExistantReverseZones, strDomainName);
        deleteForwardRRSetEntries(lStartAddress, lEndAddress, strDomainNameContext, strDomainName, strHostName);
    }

   /**
    * Runs only when the range type or auto host name changed. When an old value is absent, the new
    * one stands in for it, so no comparison is made. Type 6 adds records for the current host name
    * even when only the name changed. A type change to 1 or 3 also points the range at the
    * subnet's default server. Records for an old type 6 host name are removed last.
    */
   protected void updateValidationForRangeType() throws DNSDHCPException
   {
      if ( !mRangeType.isDirty() && (!mAutoHostNameStart.isDirty()) )
            return;

        //Check for what Range Type is being set and validate it against the
        //values of the parent Subnet of this Subnet Address Range.
        Vector vecRangeType = mRangeType.getVectorValue();
        // An empty or null range type is code 78.
        if (vecRangeType.size() <= 0)
            throw(new DNSDHCPException(78));
       // Now Vector must have only a single value.
        String strRangeType = (String)vecRangeType.elementAt(0);
        if ((null==strRangeType) || (strRangeType.equals("")))
            throw(new DNSDHCPException(78));
        String strOldRangeType = strRangeType;

        // Get the OLD RangeType.
        vecRangeType = mRangeType.getOldVectorValue();
        if(vecRangeType.size() > 0)
            strOldRangeType = (String)vecRangeType.elementAt(0);

        Vector vecAutoHostNameStart = mAutoHostNameStart.getVectorValue();
        String strAutoHostNameStart  = "";
        if( vecAutoHostNameStart.size() > 0 && null != vecAutoHostNameStart.elementAt(0) )
         strAutoHostNameStart = (String)vecAutoHostNameStart.elementAt(0);

        vecAutoHostNameStart = mAutoHostNameStart.getOldVectorValue();
        String strOldAutoHostNameStart  = strAutoHostNameStart;
        if( vecAutoHostNameStart.size() > 0 )
         strOldAutoHostNameStart  = (String)vecAutoHostNameStart.elementAt(0);

        // A value set again to what it already was does no work.
        if( strRangeType.equals(strOldRangeType) && strAutoHostNameStart.equals( strOldAutoHostNameStart  ) )
         return;

        //Get the Parent Subnet of this Subnet Address Range.
        String strSubnetDN = mNS.getUnrootedName(mOE.getParent());
        DHCPSubnet aSubnet = null;
        try
        {
            aSubnet = new DHCPSubnet(mTaskContext, strSubnetDN);
        }
        catch (DNSDHCPException e)
        {
            // Code 3 while opening the parent subnet becomes code 69; other codes pass through.
            if (3  == e.getExceptionCode() )
             throw(new DNSDHCPException(69));
            else throw( e );
        }
        aSubnet.mDefaultDHCPServer.markAttributeToBeRead();
        aSubnet.mZoneReference.markAttributeToBeRead();
        aSubnet.mDomainName.markAttributeToBeRead();
        aSubnet.readAttributes();

        String strSubnetDefaultDHCPServer,strDomainNameContext,strDomainName;

        // Handle null values in the server reference.
        strSubnetDefaultDHCPServer = strDomainNameContext = strDomainName = "";
        Vector vec = aSubnet.mDefaultDHCPServer.getVectorValue();
        if (vec.size() > 0) strSubnetDefaultDHCPServer = (String)vec.elementAt(0);
        vec = aSubnet.mZoneReference.getVectorValue();
        if (vec.size() > 0) strDomainNameContext = (String)vec.elementAt(0);
        vec = aSubnet.mDomainName.getVectorValue();
        if (vec.size() > 0) strDomainName = (String)vec.elementAt(0);

        // Validated before addRRSet, so a subnet without a zone or domain name fails with no
        // records written.
        if( strRangeType.equals( mStrRangeTypeDDHCPwithAutoHostname ) )
        {
            validateForDynamicDHCPwithAutoHostName( strDomainNameContext, strDomainName);
            addRRSet( strDomainNameContext, strAutoHostNameStart );
        }

        // Types 6 and 255 have no check here; type 6 is handled above.
        if( !strRangeType.equals(strOldRangeType) )
        {
            if (strRangeType.equals( mStrRangeTypeDynamicBOOTP) )
            {
                validateForDynamicBOOTP(strSubnetDefaultDHCPServer);
                setServerReference( strSubnetDefaultDHCPServer );
            }
            else if (strRangeType.equals(mStrRangeTypeDDHCP))
             validateForDynamicDHCP(strDomainNameContext);
            else if (strRangeType.equals( mStrRangeTypeDynamicBOOTPandDHCP) )
            {
                validateForDynamicBOOTP_DHCP(strSubnetDefaultDHCPServer, strDomainNameContext);
                setServerReference( strSubnetDefaultDHCPServer );
            }
        }

        // Remove the records created for the old auto host name.
        if (strOldRangeType.equals( mStrRangeTypeDDHCPwithAutoHostname ) && (null != strDomainNameContext) && !strDomainNameContext.equals("") && (null != strDomainName) && !strDomainName.equals("") && (null != strOldAutoHostNameStart) && !strOldAutoHostNameStart.equals("")  )
          deleteRRSet( strDomainNameContext, strDomainName, strOldAutoHostNameStart );
    }

    /**
     * updateValidationForRangeType runs first, so its checks can stop the update before any server
     * is touched, and any reference it sets is in place before the comparison below.
     */
    protected void updateDependencies() throws DNSDHCPException
    {
        updateValidationForRangeType();

        if (mDHCPServerReference.isDirty())
        {
            Vector vecTemp;
            String strNewValue = "";
            String strOldValue = "";
            vecTemp = mDHCPServerReference.getNewVectorValue();
            if (vecTemp.size() > 0)
                strNewValue = (String)vecTemp.elementAt(0);
            if (null == strNewValue) strNewValue = "";
            // Without an old value the reference is treated as unchanged.
            strOldValue = strNewValue;
            vecTemp = mDHCPServerReference.getOldVectorValue();
            if (vecTemp.size() > 0)
                strOldValue = (String)vecTemp.elementAt(0);
            if (null == strOldValue) strOldValue = "";
            // A new server gains this range's name in its range list only when the reference
            // really changed.
            if (!strNewValue.equals(strOldValue))
            {
                if (!strNewValue.equals(""))
                {
                    DHCPServer aServer = new DHCPServer(mTaskContext, strNewValue);
                    aServer.mSubnetAddressRangeAttr.addStringValue(mStrObjectName);
                    aServer.update();
                }
            }
            // The old server's list is read before this range's name is removed and written back.
            // For example, a change from S1 to S2 adds the range to S2 and removes it from S1, and
            // a change from S1 to empty only removes it.
            if ((!strOldValue.equals(strNewValue)) && (!strOldValue.equals("")))
            {
                DHCPServer aServer = new DHCPServer(mTaskContext, strOldValue);
                aServer.mSubnetAddressRangeAttr.markAttributeToBeRead();
                aServer.readAttributes();
                String[] strRemoveArray = new String[1];
                strRemoveArray[0] = mStrObjectName;
                aServer.mSubnetAddressRangeAttr.deleteStringValues(strRemoveArray);
                aServer.update();
            }
        }
    }
}
