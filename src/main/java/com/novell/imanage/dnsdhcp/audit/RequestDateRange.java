package com.novell.imanage.dnsdhcp.audit;

import java.util.Date;

/**
 * Asks the audit service for the oldest and newest dates it still holds.
 */
public class RequestDateRange implements TxnCodes
{
    Date startDate;
    Date endDate;

    /**
    * Retrieves date range of all CSAT records that 
    * are still available in the database.
    * @param session CSAT PA active session object
    */
    public RequestDateRange( Session session )
    {
        // Any failure is swallowed and leaves both dates null, so callers must check the getters
        // for null.
        try
        {
            session.process( CSAT_PA_CMD_GET_DATE );
            CSATDataInputStream stream = new CSATDataInputStream(session.getByteData());
            startDate = stream.readCSATDate();
            endDate = stream.readCSATDate();
        }
        catch (Exception e)
        {
        }
    }

    public Date getStartDate()
    {
        return startDate;
    }

    public Date getEndDate()
    {
        return endDate;
    }
}
