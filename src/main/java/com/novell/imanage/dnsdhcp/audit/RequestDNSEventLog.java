/*
 * Reads DNS event-log entries for a date range from an audit server over a Session and turns each
 * one into a DNSEventRecord handed to a ConsumeRowData. The constructor does all the work: it
 * builds four search keys, sends one read command, then keeps sending next-page commands while the
 * server reports status 0, and parses each reply into audit entries. processCommon picks a handler
 * from the entry's resource id 2 severity. Each handler fills a four-string display line of time,
 * severity, state and localized description. The description's resource key is built from the
 * entry's resource id 3 code and, for some codes, its resource id 1 detail; when no key fits, raw
 * "code=" text is written instead.
 */
package com.novell.imanage.dnsdhcp.audit;

import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;

import java.text.DateFormat;
import java.util.Date;

public class RequestDNSEventLog implements TxnCodes
{
    /**
     * Set by the constructor before any handler runs, because every localized lookup passes it to
     * eMFrameUtils.
     */
    protected TaskContext                     mTaskContext = null;
    /**
     * Bundle name used for every label and every DNSE_ description key looked up in this class.
     */
    protected static final String mStrResourceName = "DNSDHCPResources";



    /**
     * Runs the query with both column arguments set to 0; all reading and row delivery happen
     * during construction.
     */
    public RequestDNSEventLog( ConsumeRowData consumer,
                                                  Session session, Date startdate, Date enddate,TaskContext aTaskContext)
    {
        this(consumer, session, startdate, enddate, 0,0,aTaskContext);
    }

        /**
         * Blocks until the server stops answering next-page requests with status 0. Rows are
         * pushed to consumer as each page is parsed, and any failure, including an IOException
         * from the session, is rethrown wrapped in a RuntimeException.
         */
        public RequestDNSEventLog( ConsumeRowData consumer, Session session, Date startdate, Date enddate,
                           int columnNumber, int columnSortOrder, TaskContext aTaskContext )
    {
        Record row;
        int keys;
        int i;
        // Holds exactly the four search keys built below; adding a key means growing this array or
        // an ArrayIndexOutOfBoundsException is raised and rethrown by the catch.
        CSATSearchKey[] pSearchAttr = new CSATSearchKey[4];
        CSATAuditEntry[] ae;
        CSATReadReq req;
        CSATReadResp resp;
        int totalread=0;
        int totalsent=0;
        // Assigned before the query starts because the handlers called from the read loop use it.
        mTaskContext = aTaskContext;

        keys = 0;

        try
        {
            // set starting date:
            pSearchAttr[keys++] = new CSATSearchKey (CSAT_OP_GRTR_EQUAL, CSAT_SEARCHATTR_AND, startdate);

            // set ending date:
            pSearchAttr[keys++] = new CSATSearchKey (CSAT_OP_LESS_EQUAL, CSAT_SEARCHATTR_AND, enddate);

            // Restricts results to entries whose product id equals "NAMED".
            pSearchAttr[keys++] = new CSATSearchKey (CSAT_KeyProductId, CSAT_OP_EQUAL, CSAT_SEARCHATTR_AND, "NAMED");
            // The final key carries CSAT_SEARCHATTR_LASTKEY instead of AND, which closes the key
            // list.
            pSearchAttr[keys++] = new CSATSearchKey ( CSAT_KeyAuditEntryType , CSAT_OP_EQUAL, CSAT_SEARCHATTR_LASTKEY, CSAT_EVENTLOG);

            // send read request:
            req = new CSATReadReq(1, pSearchAttr);
            // The same serialized request is sent for the first page and again for every next
            // page; only the command number changes.
            session.process( CSAT_PA_CMD_READ_COMMON, req.toByteArray() );

            // No payload on the first reply means no entries, so the consumer is never called.
            if( session.getByteData() == null )
            {
                return;
            }

            // The loop ends on the first next-page reply with a nonzero status, for example any
            // CSAT_PA_ERR code, and that reply's data is not parsed.
            do
            {
                // Parses whatever the latest process call left in the session, which is the page
                // just fetched.
                CSATDataInputStream stream = new CSATDataInputStream(session.getByteData());
                resp = new CSATReadResp(stream);
                ae = resp.getAuditEntryArray();
                for(i=0; i< ae.length; i++ )
                {
                    totalread++;
                    // An entry whose severity no handler covers yields null, so it counts toward
                    // totalread but not totalsent.
                    if( (row=processCommon(ae[i].getCSATCommon())) != null )
                    {
                        totalsent++;
                        // With a null consumer the full read still runs and the rows are simply
                        // dropped.
                        if (consumer != null)
                        {
                            consumer.handleRowData( row );
                        }
                    }
                }
            }
            while( session.process( CSAT_PA_CMD_READ_COMMON_NEXT,req.toByteArray() ) == 0 );
        }
        catch (Exception e)
        {
            // Wraps checked failures so the constructor need not declare them; the original
            // exception stays available as the cause.
            throw new RuntimeException(e);
        }
    }

    /**
     * Dispatches on getResourceId2 as the severity. CSAT_WARNING (1), or any value without a case,
     * returns null. CSAT_INFORMATIONAL and CSAT_MINOR are both 0, so a minor entry is formatted as
     * informational.
     */
    Record processCommon( CSATCommon common )
    {

        Record row = null;

        switch( common.getResourceId2() )
        {
            case CSAT_INFORMATIONAL:
                row = handleSeverityInformational( common );
                break;
            case CSAT_MAJOR:
                row = handleSeverityMajor( common );
                break;
            case CSAT_CRITICAL:
                row = handleSeverityCritical( common );
                break;
        }
        return row;
    }

    /**
     * Always records state CSAT_INOPERATIVE. Codes 0x64, 0x68 and 0x69 map to a key only when
     * more_info falls within a fixed range; anything else prints the raw numbers in decimal. For
     * example, code 0x64 with more_info 20 gives "code=100. cause=20".
     */
    Record handleSeverityCritical( CSATCommon common )
    {

        int pos=0;
        String[] line = new String[4];

        // The time is later formatted through DateFormat in the JVM default locale, not in a
        // locale taken from mTaskContext.
        Date when = common.getAuditEventTime();
        int more_info = common.getResourceId1();
        int code = common.getResourceId3();
        String username =
                common.getUserName().getCSATStringAndIPAddress().getString();
        String[] messageArgs= new String[] {username};

        /* time */
        line[pos++] = DateFormat.getDateTimeInstance(
                DateFormat.LONG, DateFormat.LONG).format(when);

        /* severity */
        line[pos++] = eMFrameUtils.getLocalizedString( mStrResourceName,"Critical",mTaskContext);

        /* state  */
        line[pos++] = eMFrameUtils.getLocalizedString( mStrResourceName,"Inoperative", mTaskContext );

        if( code == 0x00000064 )
        {
            if (1<=more_info && more_info <= 7)
            {  // min and max values
                // A single-digit more_info gets a literal 0 pad, so 3 yields DNSE_CRI_100_03.
                String key = "DNSE_CRI_100_0" + String.valueOf(more_info);
                String description = eMFrameUtils.getLocalizedString( mStrResourceName,key,mTaskContext );
                line[pos++] =  DNSDHCPMessageGenerator.generateMessage(description, messageArgs);
            }
            else
            {
                line[pos++] = "code=" + code + ". " + "cause=" + more_info;
            }
        }
        else
        if( code == 0x00000068 )
        {
            if (12<=more_info && more_info <= 13)
            {              // min and max values
                // For example, more_info 12 yields DNSE_CRI_104_12.
                String key = "DNSE_CRI_104_" + String.valueOf(more_info);
                String description = eMFrameUtils.getLocalizedString( mStrResourceName,key,mTaskContext );
                line[pos++] =  DNSDHCPMessageGenerator.generateMessage(description, messageArgs);
            }
            else
            {
                line[pos++] = "code=" + code + ". " + "cause=" + more_info;
            }
        }
        else
        if( code == 0x00000069 )
        {
            if (14<=more_info && more_info <= 16)
            {              // min and max values
                // Shares the DNSE_CRI_104_ prefix with code 0x68; the disjoint more_info ranges
                // 12-13 and 14-16 keep the keys distinct, so 15 gives DNSE_CRI_104_15.
                String key = "DNSE_CRI_104_" + String.valueOf(more_info);
                String description = eMFrameUtils.getLocalizedString( mStrResourceName,key,mTaskContext );
                line[pos++] =  DNSDHCPMessageGenerator.generateMessage(description, messageArgs);
            }
            else
            {
                line[pos++] = "code=" + code + ". " + "cause=" + more_info;
            }
        }
        else
        {
            line[pos++] = "code=" + code + ". " + "cause=" + more_info;
        }

        DNSEventRecord row = new DNSEventRecord(when, CSAT_CRITICAL, CSAT_INOPERATIVE, line);

        return (Record)row;
    }

    /**
     * Unlike the other handlers, the state here depends on the code. A matched code writes its
     * state label at index 2 and its description at index 3. An unmatched code writes only
     * "code=N" at index 2, leaves index 3 null, and keeps state 0, which equals CSAT_OPERATIONAL.
     */
    Record handleSeverityMajor( CSATCommon common )
    {
        int pos=0;
        int state=0;
        Date when = common.getAuditEventTime();
        String[]      info = new String[4];
        int           more_info = common.getResourceId1();
        int           code = common.getResourceId3();
        String username = common.getUserName().getCSATStringAndIPAddress().getString();
        String[] messageArgs= new String[] {username};

        /* time */
        info[pos++] = DateFormat.getDateTimeInstance(
                DateFormat.LONG, DateFormat.LONG).format(when);

        /* severity */
        info[pos++] = eMFrameUtils.getLocalizedString( mStrResourceName,"Major", mTaskContext );

        if( code == 0x00000065 )
        {
            state = CSAT_DEGRADED;
            info[pos++] = eMFrameUtils.getLocalizedString( mStrResourceName, "Degraded", mTaskContext );
            // more_info 8 or 9 gives DNSE_MAJ_101_08 or DNSE_MAJ_101_09.
            if (8<=more_info && more_info <= 9)
            {               // min and max values
                String key = "DNSE_MAJ_101_0" + String.valueOf(more_info);
                String description = eMFrameUtils.getLocalizedString( mStrResourceName,key,mTaskContext );
                info[pos++] =  DNSDHCPMessageGenerator.generateMessage(description, messageArgs);
            }
            else
            {
                info[pos++] = "code=" + code + ". " + "cause=" + more_info;
            }
        }
        else
        if( code == 0x00000066 )
        {
            // Code 0x66 uses one fixed key and ignores more_info.
            state = CSAT_DEGRADED;
            String key = "DNSE_MAJ_102";
            info[pos++] = eMFrameUtils.getLocalizedString( mStrResourceName, "Degraded", mTaskContext );
            String description = eMFrameUtils.getLocalizedString( mStrResourceName,key,mTaskContext );
            info[pos++] =  DNSDHCPMessageGenerator.generateMessage(description, messageArgs);
        }
        else
        if( code == 0x00000067 )
        {
            state = CSAT_OPERATIONAL;
            info[pos++] = eMFrameUtils.getLocalizedString( mStrResourceName,
                                "Operational", mTaskContext );
            // Values 10 and 11 need no padding, so 11 gives DNSE_MAJ_103_11.
            if (10<=more_info && more_info <= 11)
            {                  // min and max values
                String key = "DNSE_MAJ_103_" + String.valueOf(more_info);
                String description = eMFrameUtils.getLocalizedString( mStrResourceName,key,mTaskContext );
                info[pos++] =  DNSDHCPMessageGenerator.generateMessage(description, messageArgs);
            }
            else
            {
                info[pos++] = "code=" + code + ". " + "cause=" + more_info;
            }
        }
        else
        if( code == 1 )
        {
            state = CSAT_OPERATIONAL;
            String key = "DNSE_MAJ_000";
            info[pos++] = eMFrameUtils.getLocalizedString( mStrResourceName,"Operational", mTaskContext );
            String description = eMFrameUtils.getLocalizedString( mStrResourceName,key,mTaskContext );
            info[pos++] =  DNSDHCPMessageGenerator.generateMessage(description, messageArgs);
        }
        else
        if( code == 2 )
        {
            state = CSAT_INOPERATIVE;
            String key = "DNSE_MAJ_001";
            info[pos++] = eMFrameUtils.getLocalizedString( mStrResourceName,"Inoperative", mTaskContext );
            String description = eMFrameUtils.getLocalizedString( mStrResourceName,key,mTaskContext );
            info[pos++] =  DNSDHCPMessageGenerator.generateMessage(description, messageArgs);
        }
        else
        if( code == 0x00000007 )
        {
            state = CSAT_OPERATIONAL;
            // Code 7 is the only case that passes the user's IP address as a second message
            // argument.
            String fromip = common.getUserName().getCSATStringAndIPAddress().getIPAddress();
            String[] args = {username,fromip };
            String key = "DNSE_MAJ_007";
            info[pos++] = eMFrameUtils.getLocalizedString( mStrResourceName, "Operational", mTaskContext );
            String description = eMFrameUtils.getLocalizedString( mStrResourceName,key,mTaskContext);
            info[pos++] =  DNSDHCPMessageGenerator.generateMessage(description, args);
        }
        else
        if( code == 0x0000000E )
        {
            state = CSAT_OPERATIONAL;
            String key = "DNSE_MAJ_014";
            info[pos++] = eMFrameUtils.getLocalizedString( mStrResourceName,"Operational", mTaskContext );
            String description = eMFrameUtils.getLocalizedString( mStrResourceName,key,mTaskContext );
            info[pos++] =  DNSDHCPMessageGenerator.generateMessage(description, messageArgs);
        }
        else
        if( code == 0x0000000F )
        {
            state = CSAT_INOPERATIVE;
            String key = "DNSE_MAJ_015";
            info[pos++] = eMFrameUtils.getLocalizedString( mStrResourceName,"Inoperative", mTaskContext );
            String description = eMFrameUtils.getLocalizedString( mStrResourceName,key,mTaskContext );
            info[pos++] =  DNSDHCPMessageGenerator.generateMessage(description, messageArgs);
        }
        else
        if( code == 0x00000011 )
        {
            state = CSAT_OPERATIONAL;
            String key = "DNSE_MAJ_017";
            info[pos++] = eMFrameUtils.getLocalizedString( mStrResourceName,"Operational", mTaskContext );
            String description = eMFrameUtils.getLocalizedString( mStrResourceName,key,mTaskContext );
            info[pos++] =  DNSDHCPMessageGenerator.generateMessage(description, messageArgs);
        }
        else
        if( code == 0x00000012 )
        {
            state = CSAT_OPERATIONAL;
            String key = "DNSE_MAJ_018";
            info[pos++] = eMFrameUtils.getLocalizedString( mStrResourceName,"Operational", mTaskContext );
            String description = eMFrameUtils.getLocalizedString( mStrResourceName,key,mTaskContext );
            info[pos++] =  DNSDHCPMessageGenerator.generateMessage(description, messageArgs);
        }
        else
        if( code == 0x00000013 )
        {
            state = CSAT_INOPERATIVE;
            String key = "DNSE_MAJ_019";
            info[pos++] = eMFrameUtils.getLocalizedString( mStrResourceName,"Inoperative", mTaskContext );
            String description = eMFrameUtils.getLocalizedString( mStrResourceName,key,mTaskContext );
            info[pos++] =  DNSDHCPMessageGenerator.generateMessage(description, messageArgs);
        }
        else
        {
            // No cause is appended here, unlike the fallback in handleSeverityCritical.
            info[pos++] = "code=" + code;
        }

        DNSEventRecord row = new DNSEventRecord (when, CSAT_MAJOR, state, info);

        return (Record)row;
    }

    /**
     * Always records CSAT_INFORMATIONAL with state CSAT_OPERATIONAL, and the description is chosen
     * by the code alone, never by resource id 1.
     */
    Record handleSeverityInformational( CSATCommon common )
    {
        int pos=0;
        Date when = common.getAuditEventTime();
        String[] line = new String[4];
        int code = common.getResourceId3();
        String username = common.getUserName().getCSATStringAndIPAddress().getString();
        String[] messageArgs= new String[] {username};

        line[pos++] = DateFormat.getDateTimeInstance
        (DateFormat.LONG, DateFormat.LONG).format(when);

        line[pos++] = eMFrameUtils.getLocalizedString( mStrResourceName,"Informational" ,mTaskContext);

        line[pos++] = eMFrameUtils.getLocalizedString( mStrResourceName,"Operational" ,mTaskContext );

        // Codes outside 8 to 12 fall back to "code=N".
        if (8 <= code && code <= 12)
        {
            String key = "DNSE_INF_0";
            if (code < 10)
            {
                // pad single-digit codes with a leading zero
                String keyuse = key + "0" + String.valueOf(code);
                String description = eMFrameUtils.getLocalizedString( mStrResourceName,keyuse ,mTaskContext);
                line[pos++] =  DNSDHCPMessageGenerator.generateMessage(description, messageArgs);
            }
            else
            {
                // Two-digit codes fill the key directly, so 10 gives DNSE_INF_010, while 9 takes
                // the padded path and gives DNSE_INF_009.
                String keyuse = key+code;
                String description = eMFrameUtils.getLocalizedString( mStrResourceName,keyuse  ,mTaskContext);
                line[pos++] =  DNSDHCPMessageGenerator.generateMessage(description, messageArgs);
            }
        }
        else
        {
            line[pos++] = "code=" + code;
        }

        DNSEventRecord row = new DNSEventRecord (when, CSAT_INFORMATIONAL, CSAT_OPERATIONAL, line);

        return (Record)row;
    }
}
