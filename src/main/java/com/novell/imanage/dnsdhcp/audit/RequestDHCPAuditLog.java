/*
 * Reads audit-log entries whose product id is DHCPSRVR for a date range and turns each lease-start
 * or lease-end entry into a DHCPAuditRecord of eight display strings for a row consumer. All the
 * work happens in the constructor. It builds a four-key search, sends the first read command and
 * then repeats the follow-on read command while it returns 0. Each entry goes through
 * processCommon, which dispatches on the entry's second resource id to the start or end handler.
 * The two handlers share one column layout and differ only in how the status byte is labeled and
 * in the closing Start or End label.
 */
package com.novell.imanage.dnsdhcp.audit;

import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;

import java.text.DateFormat;
import java.util.Date;

public class RequestDHCPAuditLog implements TxnCodes
{
  /**
   * Bundle name used for every localized label lookup in the handlers.
   */
  protected static final String mStrResourceName = "DNSDHCPResources";
  /**
   * Set at the top of the constructor, before any handler runs, because every localized lookup
   * passes it.
   */
  protected TaskContext mTaskContext;
  
  /**
   * Passes 0 for max and length, and the full constructor never reads either of them.
   */
  public RequestDHCPAuditLog(ConsumeRowData consumeRowData, Session session, Date fromDate, Date toDate, TaskContext task) {
    this(consumeRowData, session, fromDate, toDate, 0, 0, task);
  }

  /**
   * Records reach the caller only through consumeRowData.handleRowData during construction. If
   * consumeRowData is null, entries are still parsed and counted but each record is dropped.
   */
  public RequestDHCPAuditLog(ConsumeRowData consumeRowData, Session session, Date fromDate, Date toDate,
                             int max, int length, TaskContext task) {

    int iIdx = 0;
    int iTotal = 0;
    int iCnt = 0;

    // Must be assigned before the read loop, since processCommon's handlers use it for every
    // label.
    mTaskContext = task;

    try  {
      // The array is sized to exactly the four keys below, so adding a key means enlarging it or
      // the fifth store throws.
      CSATSearchKey searchKeyList[] = new CSATSearchKey[4];
      // Both date bounds are inclusive and ANDed with the keys that follow.
      searchKeyList[iIdx++] = new CSATSearchKey(CSAT_OP_GRTR_EQUAL, CSAT_SEARCHATTR_AND, fromDate);
      searchKeyList[iIdx++] = new CSATSearchKey(CSAT_OP_LESS_EQUAL, CSAT_SEARCHATTR_AND, toDate);
      searchKeyList[iIdx++] = new CSATSearchKey(CSAT_KeyProductId, CSAT_OP_EQUAL, CSAT_SEARCHATTR_AND, "DHCPSRVR");
      // The final key carries CSAT_SEARCHATTR_LASTKEY where the others carry AND, and it selects
      // audit-log entries rather than event-log ones.
      searchKeyList[iIdx++] = new CSATSearchKey(CSAT_KeyAuditEntryType, CSAT_OP_EQUAL, CSAT_SEARCHATTR_LASTKEY, CSAT_AUDITLOG);

      // The same request object is serialized again for each follow-on read call below.
      CSATReadReq readReq = new CSATReadReq(1, searchKeyList);

      int rc = session.process(CSAT_PA_CMD_READ_COMMON, readReq.toByteArray() );

      // Only missing byte data skips the loop. The first call's rc is not checked, so any first
      // response is parsed.
      if (session.getByteData() == null)
        return;

      do
      {
        byte data[] = session.getByteData();

        CSATDataInputStream dis = new CSATDataInputStream(data);

        CSATReadResp resp = new CSATReadResp(dis);
        CSATAuditEntry entry[] = resp.getAuditEntryArray();

        for (int i = 0; i < entry.length; i++)
        {
          iTotal++;

          CSATCommon common = entry[i].getCSATCommon();

          Record record = null;
          
          // A null result means the second resource id was neither lease start nor lease end. Such
          // entries count toward iTotal but not iCnt.
          if ((record = processCommon(common)) != null)
          {
            iCnt++;
            if (consumeRowData != null)
              consumeRowData.handleRowData(record);
          }
          else
            System.out.println(new Date() + " IP_LEASE = " + common.getResourceId2() + ". IP_TYPE = " + common.getResourceId3() + " NetworkByte[0] " + common.getNetworkByte(0) + " - Not processed. Check API/Data");
        }

        // keep reading the remaining entries while the server reports 0
        rc = session.process(CSAT_PA_CMD_READ_COMMON_NEXT, readReq.toByteArray() );

      } while (rc == 0);

      // For example, 120 entries of which 100 are start or end entries print "Total# processed =
      // 120 Qualified = 100".
      System.out.println(new Date() + " Total# processed = " + iTotal + " Qualified = " + iCnt);
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Dispatches on the second resource id. Any other value leaves record null, which the
   * constructor reports and skips.
   */
  Record processCommon(CSATCommon common)
  {
    Record record = null;

    switch (common.getResourceId2())
    {
      case CSAT_DHCPAUDIT_START: // lease start
        record = handleIPRecord_Start(common);
        break;
      case CSAT_DHCPAUDIT_END: // lease end
        record = handleIPRecord_End(common);
        break;
    }

    return record;
  }

  /**
   * Builds the columns date, IPv4 address, address type, status, host name, hardware address,
   * client id and the Start label, all read from the same CSATCommon.
   */
  Record handleIPRecord_Start(CSATCommon common)
  {
    Date date = common.getAuditEventTime();
    int IPAddress = common.getResourceId1();
    int type = common.getResourceId3();
    String hostName = common.getResourceName1().getCString();
    String hwAddr = common.getResourceName2().getHardwareAddress();
    String clientId = common.getResourceName3().getClientID();
    byte byStatus =  common.getNetworkByte(0); // 0 = real time, 1 = dumped

    // Eight slots. Each switch writes exactly one slot, including its default, so iIdx ends at 8
    // and every slot is filled.
    String[] sArray = new String[8];
    int iIdx = 0;

    // Convert long date to DateTime format now
    sArray[iIdx++] = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG).format(date);
    sArray[iIdx++] = new IPv4Address(IPAddress).toString();

    switch(type)
    {
      case CSAT_DHCPAUDIT_DYNAMIC:
        sArray[iIdx++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Dynamic", mTaskContext);
        break;
      case CSAT_DHCPAUDIT_MANUAL:
        sArray[iIdx++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Manual", mTaskContext);
        break;
      case CSAT_DHCPAUDIT_AUTOMATIC:
        sArray[iIdx++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Automatic", mTaskContext);
        break;
      case CSAT_DHCPAUDIT_UNAUTHORIZED:
        sArray[iIdx++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Unauthorized", mTaskContext);
        break;
      case CSAT_DHCPAUDIT_IPCP:
        sArray[iIdx++] = eMFrameUtils.getLocalizedString(mStrResourceName, "IPCP", mTaskContext);
        break;
      case CSAT_DHCPAUDIT_FIX_HOST_DYNAMIC:
        sArray[iIdx++] = eMFrameUtils.getLocalizedString(mStrResourceName, "FixHostDynamic", mTaskContext);
        break;
      case CSAT_DHCPAUDIT_IP_EXCLUSION:
        sArray[iIdx++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Exclusion", mTaskContext);
        break;
      default:
        // Unknown types keep the raw number visible; for example, type 42 yields "ipType=42".
        sArray[iIdx++] = "ipType=" + type;
    }

    switch(byStatus)
    {
      case 0:
        sArray[iIdx++] = eMFrameUtils.getLocalizedString(mStrResourceName, "RealTime", mTaskContext);
        break;
      case 1:
        sArray[iIdx++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Dumped", mTaskContext);
        break;
      default:
        // A status byte other than 0 or 1, for example 7, yields "status=7".
        sArray[iIdx++] = "status=" + byStatus;
    }

    sArray[iIdx++] = hostName;
    sArray[iIdx++] = hwAddr;
    sArray[iIdx++] = clientId;
    sArray[iIdx++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Start", mTaskContext);

    // The raw type and status are stored alongside the display strings, so callers can filter
    // without parsing the labels.
    return new DHCPAuditRecord(date, CSAT_DHCPAUDIT_START, type, byStatus, sArray);
  }

  /**
   * Same layout as handleIPRecord_Start. Only the status labels differ, and the last column is the
   * End label.
   */
  Record handleIPRecord_End(CSATCommon common)
  {
    Date date = common.getAuditEventTime();
    int IPAddress = common.getResourceId1();
    int type = common.getResourceId3();
    String hostName = common.getResourceName1().getCString();
    String hwAddr = common.getResourceName2().getHardwareAddress();
    String clientId = common.getResourceName3().getClientID();
    byte byStatus =  common.getNetworkByte(0); // 1 = lease expired, 2 = released, 3/4 = manually eliminated, 5 = moved

    String[] sArray = new String[8];
    int iIdx = 0;

    // Convert long date to DateTime format now
    sArray[iIdx++] = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG).format(date);
    sArray[iIdx++] = new IPv4Address(IPAddress).toString();

    switch(type)
    {
      case CSAT_DHCPAUDIT_DYNAMIC:
        sArray[iIdx++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Dynamic", mTaskContext);
        break;
      case CSAT_DHCPAUDIT_MANUAL:
        sArray[iIdx++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Manual", mTaskContext);
        break;
      case CSAT_DHCPAUDIT_AUTOMATIC:
        sArray[iIdx++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Automatic", mTaskContext);
        break;
      case CSAT_DHCPAUDIT_UNAUTHORIZED:
        sArray[iIdx++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Unauthorized", mTaskContext);
        break;
      case CSAT_DHCPAUDIT_IPCP:
        sArray[iIdx++] = eMFrameUtils.getLocalizedString(mStrResourceName, "IPCP", mTaskContext);
        break;
      case CSAT_DHCPAUDIT_FIX_HOST_DYNAMIC:
        sArray[iIdx++] = eMFrameUtils.getLocalizedString(mStrResourceName, "FixHostDynamic", mTaskContext);
        break;
      case CSAT_DHCPAUDIT_IP_EXCLUSION:
        sArray[iIdx++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Exclusion", mTaskContext);
        break;
      default:
        sArray[iIdx++] = "ipType=" + type;
    }

    switch(byStatus)
    {
      case 1:
        sArray[iIdx++] = eMFrameUtils.getLocalizedString(mStrResourceName, "LeaseExpired", mTaskContext);
        break;
      case 2:
        sArray[iIdx++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Released", mTaskContext);
        break;
      // Status 3 and status 4 both map to the same ManualEliminated label.
      case 3:
        sArray[iIdx++] = eMFrameUtils.getLocalizedString(mStrResourceName, "ManualEliminated", mTaskContext);
        break;
      case 4:
        sArray[iIdx++] = eMFrameUtils.getLocalizedString(mStrResourceName, "ManualEliminated", mTaskContext);
        break;
      case 5:
        sArray[iIdx++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Moved", mTaskContext);
        break;
      default:
        sArray[iIdx++] = "status=" + byStatus;
    }

    sArray[iIdx++] = hostName;
    sArray[iIdx++] = hwAddr;
    sArray[iIdx++] = clientId;
    sArray[iIdx++] = eMFrameUtils.getLocalizedString(mStrResourceName, "End", mTaskContext);

    // Stored with CSAT_DHCPAUDIT_END so consumers can tell end rows from start rows.
    return new DHCPAuditRecord(date, CSAT_DHCPAUDIT_END, type, byStatus, sArray);
  }
}
