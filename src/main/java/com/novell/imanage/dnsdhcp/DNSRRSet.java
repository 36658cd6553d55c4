package com.novell.imanage.dnsdhcp;

import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dnsdhcp.base.DNSDHCPAttribute;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;
import com.novell.imanage.dnsdhcp.base.DNSDHCPObjectBase;

/**
 * Directory-backed DNS resource record set: the records of one owner name in a
 * zone, kept below the zone object.
 */
class DNSRRSet extends DNSDHCPObjectBase
{
  public  DNSDHCPAttribute mDNSDomainName;
  public  DNSResourceRecords mRRs;

  /**
   * The record class written with new records ("1" is IN).
   */
  String mClass = "1";
  /**
   * Passed on to the record parsers; see RRBase.setSpecialBehaviour.
   */
  boolean mbSpecialBehaviour = true;

  public DNSRRSet(TaskContext taskContext, String namingAttrName) throws DNSDHCPException
  {
    super(taskContext, namingAttrName);

    // Marks the object with the DNS RRset class before the attributes are set up.
    mObjectClassName = new DNSDHCPAttribute (this,
                    "Object Class",
                    "DNIP:DNS RRset",
                    NDSSyntax.SYN_CLASS_NAME);
    initAttributes();
  }

  public DNSRRSet(TaskContext taskContext, String namingAttrName, boolean specialBehaviour)
    throws DNSDHCPException
  {
    // initAttributes has already run here. That is still fine, because mRRs reads
    // mbSpecialBehaviour from this set each time it parses or builds a record.
    this(taskContext, namingAttrName);
    mbSpecialBehaviour = specialBehaviour;
  }

  /**
   * Used when creating a new RRset below the zone named by zoneFullName.
   */
  public DNSRRSet(String zoneFullName, TaskContext taskContext) throws DNSDHCPException
  {
    super (zoneFullName, taskContext);

    mObjectClassName = new DNSDHCPAttribute (this,
                    "Object Class",
                    NDSSyntax.SYN_CLASS_NAME,
                    "DNIP:DNS RRset");
    initAttributes();
  }

  private void initAttributes()
  {
    mDNSDomainName = new DNSDHCPAttribute(this, "DNIP:DNS Domain Name", NDSSyntax.SYN_CI_STRING);
    // mRRs holds this set, so it picks up mClass and mbSpecialBehaviour from it.
    mRRs = new DNSResourceRecords(this, "DNIP:Resource Records", NDSSyntax.SYN_OCTET_STRING);
  }

  // An RRset is only placed in a zone
  protected boolean isContextValid(ObjectEntry prntObjDesc)
  {
    // The type name must match exactly, including case.
    return (0 == prntObjDesc.getTypeName().compareTo("DNIP:DNS Zone"));
  }

  // The owner name and at least one record are needed
  protected void checkAttributesForCreation() throws DNSDHCPException
  {
    // Only the owner name is checked here. An empty record list does not stop creation.
    if (mDNSDomainName.getVectorValue().size() == 0)
      throw new DNSDHCPException(11);
  }
}
