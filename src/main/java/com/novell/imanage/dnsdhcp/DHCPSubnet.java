/*
 * Manages one DHCP subnet object in the directory: one constructor names an existing subnet, the
 * other a container for a new one, and both finish in initAtttributes, which builds the subnet's
 * attributes on this object. The protected hooks hold its creation rules, and add_References lists
 * a new subnet in the Locator. canCreateChild and getAvailableSARSlots check or find room for
 * child ranges and addresses. They turn dotted addresses into longs with toLong and compare them
 * with the subnet address and end address, which markAddressesToBeRead fetches only when missing.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dnsdhcp.base.DNSDHCPAttribute;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;
import com.novell.imanage.dnsdhcp.base.DNSDHCPObjectBase;
import com.novell.imanage.dnsdhcp.base.IPAddressTranslator;

import java.util.Vector;

/**
 * Directory object of class "DNIP:Subnet": a subnet address and mask, the options
 * handed to its clients, and below it the address ranges and IP addresses.
 */
class DHCPSubnet extends DNSDHCPObjectBase
{
    public IPAddress mSubnetAddress;
    public IPAddress mSubnetMask;
    public DNSDHCPAttribute mSubnetType;
    public DNSDHCPAttribute mDefaultDHCPServer;
    public DNSDHCPAttribute mZoneReference;
    public DNSDHCPAttribute mDomainName;
    public DNSDHCPAttribute mSubnetPoolReference;
    public DNSDHCPTime mLeaseTime;
    public DHCPOptions mConfigOptions;
    public BootFileParameters mBootParameters;
    public DNSDHCPAttribute mComment;

    public DHCPSubnet(TaskContext taskContext, String strObjectCN) throws DNSDHCPException
    {
        super(taskContext, strObjectCN);
        // The value-first and syntax-first orders of this constructor both store the class name
        // and mark it changed, as DNSDHCPAttribute's constructors show.
        mObjectClassName = new DNSDHCPAttribute(this, "Object Class", "DNIP:Subnet", NDSSyntax.SYN_CLASS_NAME);
        // Here the subnet type gets no value, so it holds nothing and isn't marked changed until
        // set or read.
        mSubnetType = new DNSDHCPAttribute(this, "DNIP:Subnet Type", NDSSyntax.SYN_INTEGER);
        initAtttributes();
    }

    /**
     * Used when creating a new subnet in the container strContainer; the subnet type
     * is "0" unless set.
     */
    public DHCPSubnet(String strContainer, TaskContext taskContext) throws DNSDHCPException
    {
        super(strContainer, taskContext);
        mObjectClassName = new DNSDHCPAttribute(this, "Object Class", NDSSyntax.SYN_CLASS_NAME, "DNIP:Subnet");
        // The default "0" counts as a change, so a new subnet is created with type 0 unless set.
        mSubnetType = new DNSDHCPAttribute(this, "DNIP:Subnet Type", NDSSyntax.SYN_INTEGER, "0");
        initAtttributes();
    }

    private void initAtttributes()
    {
        mSubnetAddress = new IPAddress(this, "DNIP:Subnet Address", NDSSyntax.SYN_INTEGER);
        mSubnetMask = new IPAddress(this, "DNIP:Subnet Mask", NDSSyntax.SYN_INTEGER);
        mDefaultDHCPServer = new DNSDHCPAttribute(this, "DNIP:DHCP Server Reference", NDSSyntax.SYN_DIST_NAME);
        mZoneReference = new DNSDHCPAttribute(this, "DNIP:DNS Server Reference", NDSSyntax.SYN_DIST_NAME);
        mDomainName = new DNSDHCPAttribute(this, "DNIP:DNS Domain Name", NDSSyntax.SYN_CI_STRING);
        mSubnetPoolReference = new DNSDHCPAttribute(this, "DNIP:Subnet Pool List", NDSSyntax.SYN_DIST_NAME);
        mLeaseTime = new DNSDHCPTime(this, "DNIP:Lease Time", NDSSyntax.SYN_INTEGER);
        mConfigOptions = new DHCPOptions(this, "DNIP:Config Options", NDSSyntax.SYN_OCTET_STRING);
        mBootParameters = new BootFileParameters(this, "DNIP:Boot Parameter", NDSSyntax.SYN_OCTET_STRING);
        mComment = new DNSDHCPAttribute(this, "DNIP:Comment", NDSSyntax.SYN_CE_STRING);
        mConfigOptions.setTaskContext(mTaskContext);
    }

    // A subnet may only be placed under an Organization, Organizational Unit, Country or Locality
    protected boolean isContextValid(ObjectEntry prntObjDesc)
    {
        String typeName = prntObjDesc.getTypeName();
        // Type names must match exactly, case included; any other parent, such as another subnet,
        // is refused.
        return (0 == typeName.compareTo("Organization") ||
                0 == typeName.compareTo("Organizational Unit") ||
                0 == typeName.compareTo("Country") ||
                0 == typeName.compareTo("Locality"));
    }

    protected void checkAttributesForCreation() throws DNSDHCPException
    {
        // The end address and every range check depend on these two, so a subnet lacking either is
        // refused with 11.
        if (mSubnetAddress.getVectorValue().size() == 0 || mSubnetMask.getVectorValue().size() == 0)
            throw new DNSDHCPException(11);
    }

    /**
     * Lists the new subnet in the Locator, after giving the DNS/DHCP group its rights to it.
     */
    protected void add_References() throws DNSDHCPException
    {
        try
        {
            Locator locator = new GlobalObjectManager(mTaskContext).getLocatorObject();
            // Both lists are marked so readAttributes fetches them; once a list has been read,
            // addStringValue below appends to it instead of recording an incremental addition, as
            // DNSDHCPAttribute's markIncremental shows.
            locator.mGroupReference.markAttributeToBeRead();
            locator.mSubnetAttr.markAttributeToBeRead();
            locator.readAttributes();
            String strGroupReference = null;
            // With no group reference, setACLRights is passed null.
            if (0 < locator.mGroupReference.getVectorValue().size())
                strGroupReference = (String)locator.mGroupReference.getVectorValue().elementAt(0);
            setACLRights(strGroupReference);
            locator.mSubnetAttr.addStringValue(mNS.getUnrootedName(mOE));
            locator.update();
        }
        catch (DNSDHCPException ex)
        {
            // Any failure in this sequence, whatever its own code, is reported as 5.
            throw new DNSDHCPException(5);
        }
    }

    /**
     * The last address of the subnet (its broadcast address).
     */
    public String getEndAddress()
    {
        markAddressesToBeRead();
        IPAddressTranslator ipTrans = new IPAddressTranslator();
        // Uses the first value of each; markAddressesToBeRead reads them only when one is empty.
        return ipTrans.getEndAddress((String)mSubnetAddress.getVectorValue().elementAt(0),
                                     (String)mSubnetMask.getVectorValue().elementAt(0));
    }

    /**
     * Throws 55 when an address of the range lies outside the subnet, 54 when the
     * range ends before it starts and 23 when it overlaps an existing range.
     */
    public void canCreateChild(String strStart, String strEnd) throws DNSDHCPException
    {
        long lStart = toLong(strStart);
        long lEnd = toLong(strEnd);
        // Both ends are checked before the order test, so a reversed range outside the subnet
        // gives 55, not 54.
        checkInSubnet(lStart);
        checkInSubnet(lEnd);
        if (lStart > lEnd)
            throw new DNSDHCPException(54);
        Vector ranges = getAllSubnetAddressRanges();
        for (int i = 0; i < ranges.size(); i++)
        {
            DHCPSubnetAddressRange sar = (DHCPSubnetAddressRange)ranges.elementAt(i);
            // Each range object is new from getAllSubnetAddressRanges, so its start and end must
            // be read before use.
            sar.mStartAddressNumber.markAttributeToBeRead();
            sar.mEndAddressNumber.markAttributeToBeRead();
            sar.readAttributes();
            long lSarStart = toLong(sar.mStartAddressNumber.getAddressStringValue());
            long lSarEnd = toLong(sar.mEndAddressNumber.getAddressStringValue());
            // Overlap is inclusive: new .10–.20 against existing .20–.30 gives 10 <= 30 and 20 >=
            // 20, so 23; a new range starting at .21 passes.
            if (lStart <= lSarEnd && lEnd >= lSarStart)
                throw new DNSDHCPException(23);
        }
    }

    /**
     * Throws 55 when the address lies outside the subnet and 7 when it is already
     * configured in it.
     */
    public void canCreateChild(String strAddress) throws DNSDHCPException
    {
        checkInSubnet(toLong(strAddress));
        if (getAllIPAddressCNs().contains(strAddress.replace('.', '_')))
            throw new DNSDHCPException(7);
    }

    /**
     * The free address slots between the existing ranges, as start and end address
     * pairs (the subnet and broadcast addresses are never handed out).
     */
    public Vector getAvailableSARSlots() throws DNSDHCPException
    {
        markAddressesToBeRead();
        // The subnet address itself and the end address are left out of every slot.
        long lFirst = toLong(mSubnetAddress.getAddressStringValue()) + 1;
        long lLast = toLong(getEndAddress()) - 1;
        Vector starts = new Vector();
        Vector ends = new Vector();
        Vector ranges = getAllSubnetAddressRanges();
        for (int i = 0; i < ranges.size(); i++)
        {
            DHCPSubnetAddressRange sar = (DHCPSubnetAddressRange)ranges.elementAt(i);
            sar.mStartAddressNumber.markAttributeToBeRead();
            sar.mEndAddressNumber.markAttributeToBeRead();
            sar.readAttributes();
            long lStart = toLong(sar.mStartAddressNumber.getAddressStringValue());
            // Start and end go in at the same index so each pair stays together; the gap loop
            // walks them in that order.
            int index = getIndex(starts, lStart);
            starts.insertElementAt(new Long(lStart), index);
            ends.insertElementAt(new Long(toLong(sar.mEndAddressNumber.getAddressStringValue())), index);
        }
        Vector slots = new Vector();
        long lNext = lFirst;
        // The extra pass at i == starts.size() uses lLast as the end, covering the gap after the
        // last range.
        for (int i = 0; i <= starts.size(); i++)
        {
            long lSlotEnd = (i < starts.size()) ? ((Long)starts.elementAt(i)).longValue() - 1 : lLast;
            if (lSlotEnd >= lNext)
            {
                slots.addElement(toIP(lNext));
                slots.addElement(toIP(lSlotEnd));
            }
            if (i < starts.size())
                lNext = Math.max(lNext, ((Long)ends.elementAt(i)).longValue() + 1);
        }
        return slots;
    }

    public Vector getAllSubnetAddressRanges() throws DNSDHCPException
    {
        Vector ranges = new Vector();
        Vector names = getChildren("DNIP:Subnet Address Range");
        for (int i = 0; i < names.size(); i++)
            ranges.addElement(new DHCPSubnetAddressRange(mTaskContext, (String)names.elementAt(i)));
        return ranges;
    }

    /**
     * Every range, those of range type "excluded" as well; for the export.
     */
    public Vector getAllSubnetAddressRangesIncludingDefault() throws DNSDHCPException
    {
        return getAllSubnetAddressRanges();
    }

    public Vector getAllIPAddresses() throws DNSDHCPException
    {
        Vector addresses = new Vector();
        Vector names = getChildren("DNIP:IP Address Configuration");
        for (int i = 0; i < names.size(); i++)
            addresses.addElement(new IPAddressConfiguration(mTaskContext, (String)names.elementAt(i)));
        return addresses;
    }

    /**
     * The common names of the IP addresses of the subnet (the address with '_' for '.').
     */
    public Vector getAllIPAddressCNs() throws DNSDHCPException
    {
        Vector cns = new Vector();
        Vector names = getChildren("DNIP:IP Address Configuration");
        for (int i = 0; i < names.size(); i++)
        {
            String name = (String)names.elementAt(i);
            // A child name with no '.' is taken whole.
            cns.addElement(name.indexOf('.') == -1 ? name : name.substring(0, name.indexOf('.')));
        }
        return cns;
    }

    private void markAddressesToBeRead()
    {
        // Reads only when the address or mask has no value, so values already held in memory are
        // reused without a directory read.
        if (mSubnetAddress.getVectorValue().size() == 0 || mSubnetMask.getVectorValue().size() == 0)
        {
            mSubnetAddress.markAttributeToBeRead();
            mSubnetMask.markAttributeToBeRead();
            readAttributes();
        }
    }

    private void checkInSubnet(long lAddress) throws DNSDHCPException
    {
        markAddressesToBeRead();
        long lFirst = toLong(mSubnetAddress.getAddressStringValue());
        long lLast = toLong(getEndAddress());
        if (lAddress <= lFirst || lAddress >= lLast)
            throw new DNSDHCPException(55);
    }

    private static long toLong(String ipAddr) throws DNSDHCPException
    {
        try
        {
            // A long holds any 32-bit address as a positive number; "ffffffff" parses to
            // 4294967295, beyond the range of an int.
            return Long.parseLong(new IPAddressTranslator().convertFromIPFormatHex(ipAddr), 16);
        }
        catch (RuntimeException e)
        {
            // Any parse failure, such as NumberFormatException for a malformed string, becomes 65.
            throw new DNSDHCPException(65);
        }
    }

    private static String toIP(long lAddress)
    {
        // Long.toHexString drops leading zeros, e.g. 0x0A000001 gives "a000001".
        return new IPAddressTranslator().convertToIPFormatHex(Long.toHexString(lAddress));
    }
}
