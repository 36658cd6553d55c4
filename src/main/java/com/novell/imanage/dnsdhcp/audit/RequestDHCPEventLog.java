/*
 * Reads event-log entries whose product id is DHCPSRVR for a date range and converts each one with
 * a minor, warning, major or critical severity into a DHCPEventRecord of four display strings for
 * a row consumer. The constructor builds the search, issues the first read and keeps issuing the
 * follow-on read while it returns 0. Every entry passes through processCommon, which dispatches on
 * the second resource id (the severity) to one handler per severity. Each handler fills the same
 * columns: date, severity label, state label and a message chosen by the third resource id. Where
 * an entry carries parameters, the message comes from a localized template filled through
 * DNSDHCPMessageGenerator. Unknown severities are printed and skipped, while unknown codes inside
 * a known severity still produce a record that shows the raw code.
 */
package com.novell.imanage.dnsdhcp.audit;

import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;

import java.text.DateFormat;
import java.util.Date;

public class RequestDHCPEventLog implements TxnCodes
{
  /**
   * Bundle name used for every label and message-template lookup.
   */
  protected static final String mStrResourceName = "DNSDHCPResources";
  /**
   * Assigned before the read starts, because every handler passes it to the localized lookups.
   */
  protected TaskContext mTaskContext;
  
  /**
   * Delegates with max and length set to 0.
   */
  public RequestDHCPEventLog(ConsumeRowData consumeRowData, Session session, Date fromDate, Date toDate, TaskContext task) {
    this(consumeRowData, session, fromDate, toDate, 0, 0, task);
  }

  /**
   * The max and length arguments are never read here. Exceptions are rethrown, though any rows
   * already handed to the consumer stay delivered.
   */
  public RequestDHCPEventLog(ConsumeRowData consumeRowData, Session session, Date fromDate, Date toDate, int max, int length, TaskContext task) {

    int iIdx = 0;
    int iTotal = 0;
    int iCnt = 0;
    
    // Must precede the read loop, since the handlers it reaches all localize through this context.
    mTaskContext = task;

    try
    {
      // Keys are appended in order. As in the audit readers, the key flagged
      // CSAT_SEARCHATTR_LASTKEY is added last and the others carry CSAT_SEARCHATTR_AND.
      CSATReadReq readReq = new CSATReadReq(1);
      readReq.addKey(new CSATSearchKey(CSAT_OP_GRTR_EQUAL, CSAT_SEARCHATTR_AND, fromDate));
      readReq.addKey(new CSATSearchKey(CSAT_OP_LESS_EQUAL, CSAT_SEARCHATTR_AND, toDate));
      readReq.addKey(new CSATSearchKey(CSAT_KeyProductId, CSAT_OP_EQUAL, CSAT_SEARCHATTR_AND, "DHCPSRVR"));
      // CSAT_EVENTLOG selects event entries, where the audit readers ask for CSAT_AUDITLOG.
      readReq.addKey(new CSATSearchKey(CSAT_KeyAuditEntryType, CSAT_OP_EQUAL, CSAT_SEARCHATTR_LASTKEY, CSAT_EVENTLOG));

      int rc = session.process(CSAT_PA_CMD_READ_COMMON, readReq.toByteArray() );

      // Only null byte data stops here. The first rc is not tested, so any first response is
      // parsed.
      if (session.getByteData() == null)
        return;

      // Read resps
      do {
        byte[] data = session.getByteData();

        CSATDataInputStream dis = new CSATDataInputStream(data);
        CSATReadResp resp = new CSATReadResp(dis);

        CSATAuditEntry entry[] = resp.getAuditEntryArray();
        for (int i = 0; i < entry.length; i++)
        {
          iTotal++;
          CSATCommon common = entry[i].getCSATCommon();

          // handle the resource Ids
           Record record;
          // A null result means the severity matched none of the four handled values. The entry
          // then counts only toward iTotal.
          if ((record = processCommon(common)) != null)
          {
            iCnt++;
            if (consumeRowData != null)
              consumeRowData.handleRowData(record);
          }
          else
            System.out.println(new Date() + " Severity = " + common.getResourceId2() + ". Code = " + common.getResourceId3() + " - Not processed. Check API/Data");
        }

        // The same serialized request is reissued, and a nonzero return ends the loop.
        rc = session.process(CSAT_PA_CMD_READ_COMMON_NEXT, readReq.toByteArray() );
      } while (rc == 0);

      // For example, 50 entries of which 48 have a handled severity print "Total# processed = 50
      // Qualified = 48".
      System.out.println(new Date() + " Total# processed = " + iTotal + " Qualified = " + iCnt);
    }
    catch(Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Dispatch on severity. Any other value returns null to the constructor.
   */
  Record processCommon(CSATCommon common)
  {
    Record record = null;

    switch (common.getResourceId2())
    {
      case CSAT_MINOR: // minors
        record = handleSeverityMinor(common);
        break;
      case CSAT_WARNING: // warnings
        record = handleSeverityWarning(common);
        break;
      case CSAT_MAJOR: // majors
        record = handleSeverityMajor(common);
        break;
      case CSAT_CRITICAL: // criticals
        record = handleSeverityCritical(common);
        break;
    }

    return record;
  }

  /**
   * Critical entries are always recorded with the inoperative state. Only the message column
   * depends on the code.
   */
  Record handleSeverityCritical(CSATCommon common)
  {
    Date date = common.getAuditEventTime();
    int iCode = common.getResourceId3();

    String[] sArray = new String[4];
    int iIdx = 0;

    // Convert long date to DateTime format now
    sArray[iIdx++] = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG).format(date);
    sArray[iIdx++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Critical", mTaskContext);
    sArray[iIdx++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Inoperative", mTaskContext);

    // Codes 3 and 9 map to fixed prompts. Any other code shows raw, for example "code=4".
    if (iCode == 3)
      sArray[iIdx++] = eMFrameUtils.getLocalizedString(mStrResourceName, "LogDHCPServerPrompt", mTaskContext);
    else if (iCode == 9)
      sArray[iIdx++] = eMFrameUtils.getLocalizedString(mStrResourceName, "LogDHCPServerPrompt1", mTaskContext);
    else
      sArray[iIdx++] = "code=" + iCode;

    return new DHCPEventRecord(date, CSAT_CRITICAL, CSAT_INOPERATIVE, sArray);
  }

  /**
   * Major entries are always recorded as operational. The message takes at most one parameter, the
   * string from the second resource name.
   */
  Record handleSeverityMajor(CSATCommon common) {

    Date date = common.getAuditEventTime();
    int iCode = common.getResourceId3();
    CSATCString csatCStr =  common.getResourceName2();
    String[] sArray = new String[4];
    String[] sParams = new String[1];
    int iIdx = 0;

    // Read for every code, although only codes 0 and 1 use it.
    sParams[0] = csatCStr.getString();

    // Convert long date to DateTime format now
    sArray[iIdx++] = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG).format(date);
    sArray[iIdx++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Major", mTaskContext);
    sArray[iIdx++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Operational", mTaskContext);

    // Codes 0 and 1 fill their templates with that single parameter. Code 2 is a plain prompt, and
    // any other code shows as "code=N".
    if (iCode == 0)
      sArray[iIdx++] = DNSDHCPMessageGenerator.generateMessage(eMFrameUtils.getLocalizedString(mStrResourceName, "DHCPE_MAJ_000", mTaskContext), sParams);
    else if (iCode == 1)
      sArray[iIdx++] = DNSDHCPMessageGenerator.generateMessage(eMFrameUtils.getLocalizedString(mStrResourceName, "DHCPE_MAJ_001", mTaskContext), sParams);
    else if (iCode == 2)
      sArray[iIdx++] = eMFrameUtils.getLocalizedString(mStrResourceName, "LogDHCPServerPrompt2", mTaskContext);
    else
      sArray[iIdx++] = "code=" + iCode;

    return new DHCPEventRecord(date, CSAT_MAJOR, CSAT_OPERATIONAL, sArray);
  }

  /**
   * Warning entries decide their state from the code, so this is the only handler whose state
   * column varies.
   */
  Record handleSeverityWarning(CSATCommon common)
  {
    Date date = common.getAuditEventTime();
    int iCode = common.getResourceId3();
    // The address and user name are both computed up front for every code, even the codes whose
    // message uses neither.
    String sNetAddress = common.getResourceId1AsIPString();
    String[] sWarElements = { sNetAddress };
    String sUserName = common.getUserName().getCSATStringAndIPAddress().getString();
    String[] rgStrings = new String[4];
    int iIdx = 0;
    // Stays operational for every code except 8 and 6, including the fallback branch.
    int iState = CSAT_OPERATIONAL; // 0 = operational, 2 = degraded

    // Convert long date to DateTime format now
    rgStrings[iIdx++] = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG).format(date);
    rgStrings[iIdx++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Warning", mTaskContext);

    // Codes 8 and 6 switch the state to degraded. The remaining known codes keep operational and
    // differ only in template and parameters.
    if (iCode == 8)
    {
      iState = CSAT_DEGRADED;
      rgStrings[iIdx++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Degraded", mTaskContext);
      rgStrings[iIdx++] = DNSDHCPMessageGenerator.generateMessage(eMFrameUtils.getLocalizedString(mStrResourceName, "DHCPE_WAR_008", mTaskContext), sWarElements);
    }
    else if (iCode == 5)
    {
      iState = CSAT_OPERATIONAL;
      rgStrings[iIdx++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Operational", mTaskContext);
      rgStrings[iIdx++] = DNSDHCPMessageGenerator.generateMessage(eMFrameUtils.getLocalizedString(mStrResourceName, "DHCPE_WAR_005", mTaskContext), sWarElements);
    }
    else if (iCode == 6)
    {
      iState = CSAT_DEGRADED;
      rgStrings[iIdx++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Degraded", mTaskContext);
      rgStrings[iIdx++] = DNSDHCPMessageGenerator.generateMessage(eMFrameUtils.getLocalizedString(mStrResourceName, "DHCPE_WAR_006", mTaskContext), sWarElements);
    }
    else if (iCode == 7)
    {
      iState = CSAT_OPERATIONAL;
      rgStrings[iIdx++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Operational", mTaskContext);
      // The second parameter is the first network byte printed as a signed decimal, so a byte of
      // 0xFF appears as "-1".
      String[] sParams = { sNetAddress, Byte.toString(common.getNetworkByte(0)) };
      rgStrings[iIdx++] = DNSDHCPMessageGenerator.generateMessage(eMFrameUtils.getLocalizedString(mStrResourceName, "DHCPE_WAR_007", mTaskContext), sParams);
    }
    else if (iCode == 10)
    {
      iState = CSAT_OPERATIONAL;
      rgStrings[iIdx++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Operational", mTaskContext);
      rgStrings[iIdx++] = DNSDHCPMessageGenerator.generateMessage(eMFrameUtils.getLocalizedString(mStrResourceName, "DHCPE_WAR_010", mTaskContext), sWarElements);
    }
    else if (iCode == 11)
    {
      iState = CSAT_OPERATIONAL;
      rgStrings[iIdx++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Operational", mTaskContext);
      rgStrings[iIdx++] = DNSDHCPMessageGenerator.generateMessage(eMFrameUtils.getLocalizedString(mStrResourceName, "DHCPE_WAR_011", mTaskContext), sWarElements);
    }
    else if (iCode == 12)
    {
      // Codes 12 and 13 pass user name then address in that order. Code 14 passes the user name
      // alone.
      String[] sParams = { sUserName, sNetAddress };
      iState = CSAT_OPERATIONAL;
      rgStrings[iIdx++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Operational", mTaskContext);
      rgStrings[iIdx++] = DNSDHCPMessageGenerator.generateMessage(eMFrameUtils.getLocalizedString(mStrResourceName, "DHCPE_WAR_012", mTaskContext), sParams);
    }
    else if (iCode == 13)
    {
      String[] sParams = { sUserName, sNetAddress };
      iState = CSAT_OPERATIONAL;
      rgStrings[iIdx++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Operational", mTaskContext);
      rgStrings[iIdx++] = DNSDHCPMessageGenerator.generateMessage(eMFrameUtils.getLocalizedString(mStrResourceName, "DHCPE_WAR_013", mTaskContext), sParams);
    }
    else if (iCode == 14)
    {
      String[] sParams = { sUserName };
      iState = CSAT_OPERATIONAL;
      rgStrings[iIdx++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Operational", mTaskContext);
      rgStrings[iIdx++] = DNSDHCPMessageGenerator.generateMessage(eMFrameUtils.getLocalizedString(mStrResourceName, "DHCPE_WAR_014", mTaskContext), sParams);
    }
    else
    {
      // Unknown codes still produce a full record, labeled operational with the raw code as the
      // message.
      rgStrings[iIdx++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Operational", mTaskContext);
      rgStrings[iIdx++] = "code=" + iCode;
    }

    return new DHCPEventRecord(date, CSAT_WARNING, iState, rgStrings);
  }

  /**
   * Minor entries are always operational. Codes 1 to 14 pick a template by key, and every template
   * gets the same four parameters.
   */
  Record handleSeverityMinor(CSATCommon common)
  {
    Date date = common.getAuditEventTime();
    int iCode = common.getResourceId3();
    String sIPAddr = common.getResourceId1AsIPString();
    String sAddress = common.getResourceName3().toString();
    String sClientId = common.getResourceName1().toString();
    String sClientName = common.getResourceName2().toString();
    String sMessage, sFormatMsg = null;
    String[] sArray = new String[4];
    String[] rgStrings = new String[4];

    int iIdx = 0;

    // Parameter order for every minor template: IP address, third resource name, first resource
    // name, second resource name.
    rgStrings[iIdx++] = sIPAddr;
    rgStrings[iIdx++] = sAddress;
    rgStrings[iIdx++] = sClientId;
    rgStrings[iIdx++] = sClientName;

    // Reset before reusing the index. Without it, writes into sArray would start at 4 and overflow
    // the four-slot array.
    iIdx = 0;

    // Convert long date to DateTime format now
    sArray[iIdx++] = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG).format(date);
    sArray[iIdx++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Minor", mTaskContext);
    sArray[iIdx++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Operational", mTaskContext);

    // Codes outside 1 to 14, for example 0 or 15, fall through to "code=N".
    if (1 <= iCode && iCode <= 14)
    {
      int iTemp = iCode;
      String sNumeralPart = "";

      // Pads to two digits. Code 5 becomes "05" and then key "DHCPE_MIN_005", while code 12 stays
      // "12" and gives "DHCPE_MIN_012".
      if (iTemp < 0x000A)
      {
        sNumeralPart += "0";
      }
      sNumeralPart += iTemp; // two-digit code, so the key reads DHCPE_MIN_0xx

      String sMsgKey = "DHCPE_MIN_0" + sNumeralPart;
      sFormatMsg  = eMFrameUtils.getLocalizedString(mStrResourceName, sMsgKey, mTaskContext);
      sMessage    = DNSDHCPMessageGenerator.generateMessage(sFormatMsg, rgStrings);
      sArray[iIdx++] = sMessage;
    }
    else
      sArray[iIdx++] = "code=" + iCode;

    return new DHCPEventRecord(date, CSAT_MINOR, CSAT_OPERATIONAL, sArray);
  }
}
