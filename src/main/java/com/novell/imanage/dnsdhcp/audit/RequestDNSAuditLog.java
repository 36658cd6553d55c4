/*
 * Reads audit-log entries whose product id is NAMED for a date range and passes one DNSAuditRecord
 * per entry to a row consumer. As in the DHCP readers, the constructor builds a four-key search,
 * issues the first read, repeats the follow-on read while it returns 0 and converts each entry
 * through processCommon. Unlike those readers, processCommon here never returns null, so every
 * entry read becomes a record, and no summary line is printed.
 */
package com.novell.imanage.dnsdhcp.audit;

import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;

import java.text.DateFormat;
import java.util.Date;

public class RequestDNSAuditLog extends DataLocalization implements TxnCodes {
  protected static final String mStrResourceName = "DNSDHCPResources";
  protected TaskContext mTaskContext;

  /**
   * Delegates with max and length set to 0.
   */
  public RequestDNSAuditLog(ConsumeRowData consumeRowData, Session session, Date fromDate, Date toDate, TaskContext task) {
    this(consumeRowData, session, fromDate, toDate, 0, 0, task);
  }

  public RequestDNSAuditLog(ConsumeRowData consumeRowData, Session session, Date fromDate, Date toDate, int max, int length, TaskContext task) {

    int iIdx = 0;
    int iTotal = 0;
    int iCnt = 0;

    // Set before reading, because processCommon localizes the audit-type labels through it.
    mTaskContext = task;

    try
    {
      // Sized for exactly the four keys stored below.
      CSATSearchKey searchKeyList[] = new CSATSearchKey[4];
      searchKeyList[iIdx++] = new CSATSearchKey(CSAT_OP_GRTR_EQUAL, CSAT_SEARCHATTR_AND, fromDate);
      searchKeyList[iIdx++] = new CSATSearchKey(CSAT_OP_LESS_EQUAL, CSAT_SEARCHATTR_AND, toDate);
      // The product id is the only key that differs from the DHCP audit reader's search.
      searchKeyList[iIdx++] = new CSATSearchKey(CSAT_KeyProductId, CSAT_OP_EQUAL, CSAT_SEARCHATTR_AND, "NAMED");
      searchKeyList[iIdx++] = new CSATSearchKey(CSAT_KeyAuditEntryType, CSAT_OP_EQUAL, CSAT_SEARCHATTR_LASTKEY, CSAT_AUDITLOG);

      CSATReadReq readReq = new CSATReadReq(1, searchKeyList);

      int rc = session.process(CSAT_PA_CMD_READ_COMMON, readReq.toByteArray() );

      // Only null byte data skips the loop, and the first rc is not checked.
      if (session.getByteData() == null)
        return;

      // Read resps
      do {
        byte data[] =  session.getByteData();

        CSATDataInputStream dis = new CSATDataInputStream(data);

        CSATReadResp resp = new CSATReadResp(dis);
        CSATAuditEntry entry[] = resp.getAuditEntryArray();

        for (int i = 0; i < entry.length; i++) {
          iTotal++;
          CSATCommon common = entry[i].getCSATCommon();

          // handle the resource Ids
          Record record = null;
          // processCommon always returns a record, so this branch runs for every entry.
          if ((record = processCommon(common)) != null)
          {
            iCnt++;
            if (consumeRowData != null)
              consumeRowData.handleRowData(record);
          }
        }

        rc = session.process(CSAT_PA_CMD_READ_COMMON_NEXT, readReq.toByteArray() );

      } while (rc == 0);
      // Read resps end.
    }
    catch(Exception e) {
    }
  }

  /**
   * Fills four columns: date, audit-type label, then the IP address and the string from the
   * user-name field. Unknown types show raw; for example, 99 becomes "auditType=99".
   */
  Record processCommon(CSATCommon common)
  {
    Date date = common.getAuditEventTime();
    String[] sArray = new String[4];
    int iIdx = 0;
    int auditType = common.getResourceId3();

    // Convert long date to DateTime format now
    sArray[iIdx++] = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG).format(date);

    switch(auditType)
    {
      case CSAT_AGENT_READY:
        sArray[iIdx++] = eMFrameUtils.getLocalizedString(mStrResourceName, "AgentReady", mTaskContext);
        break;
      case CSAT_QUERY_RECEIVED:
        sArray[iIdx++] = eMFrameUtils.getLocalizedString(mStrResourceName, "QueryReceived", mTaskContext);
        break;
      case CSAT_QUERY_FORWARDED:
        sArray[iIdx++] = eMFrameUtils.getLocalizedString(mStrResourceName, "QueryForwarded", mTaskContext);
        break;
      case CSAT_RESPONSE_RECEIVED:
        sArray[iIdx++] = eMFrameUtils.getLocalizedString(mStrResourceName, "ResponseReceived", mTaskContext);
        break;
      default:
        sArray[iIdx++] = "auditType=" + auditType;
    }

    // Both columns come from the same user-name structure, with the IP address first and its
    // string second.
    sArray[iIdx++] = common.getUserName().getCSATStringAndIPAddress().getIPAddress();
    sArray[iIdx++] = common.getUserName().getCSATStringAndIPAddress().getString();

    // The raw audit type is stored alongside the strings for filtering by callers.
    return new DNSAuditRecord(date, auditType, sArray);
  }
}
