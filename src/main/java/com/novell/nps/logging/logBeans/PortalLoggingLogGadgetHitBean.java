/*
 * Turns gadget and scheme hit events into one-line XML log entries. Construction calls init, which
 * registers this bean for the two event class names, resolves the log file name through the
 * inherited init and fetches the shared writer for that file from getPrintWriter. onPortalEvent
 * then picks a writer method by the event's runtime type. Each method builds a LogEntry element
 * and appends it to the file through the writer cached in m_p.
 */
package com.novell.nps.logging.logBeans;

import com.novell.nps.event.GadgetHitGadgetEvent;
import com.novell.nps.event.GadgetHitSchemeEvent;
import com.novell.nps.event.PortalEvent;
import com.novell.nps.event.PortalEventManager;

import java.io.File;
import java.io.PrintWriter;
import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;

public class PortalLoggingLogGadgetHitBean extends PortalLogBean implements Serializable
{
    /**
     * The same array goes to registerEventListener and unRegisterEventListener, so shutdown
     * removes exactly the registrations that init added.
     */
    private static String[]  PortalGadgetHitEvents =
    {
            "com.novell.nps.event.GadgetHitGadgetEvent",
            "com.novell.nps.event.GadgetHitSchemeEvent"
    };
    private static String m_sFile = "PortalLog.xml";
    private static File m_fLog = null;
    /**
     * Static, so all instances of this class share one writer; whichever init or refreshSettings
     * ran last decides the file. It stays null when getPrintWriter could not open the file.
     */
    private static PrintWriter m_p = null;


    public PortalLoggingLogGadgetHitBean()
    {
            init();
    }


    public void shutdown()
    {
        PortalEventManager.unRegisterEventListener(this, PortalGadgetHitEvents);
    }
        
    public void init()
    {
        // Registration comes before the writer is fetched. If the file cannot be opened, events
        // still arrive but are dropped by the null check in the writer methods.
        PortalEventManager.registerEventListener(this, PortalGadgetHitEvents);		
        super.init();
        m_sFile = getLogFile();	
        m_p = getPrintWriter(m_sFile);
    }

    public void refreshSettings()
    {
        // Re-reads the file name without registering again; calling init here would call
        // registerEventListener a second time.
        super.init();
        m_sFile = getLogFile();	
        m_p = getPrintWriter(m_sFile);
    }

    protected void writeGadgetHitEvent(GadgetHitGadgetEvent ge)
    {
        Date dHitTime = new Date();
        // Epoch milliseconds taken from the same Date as DateString, so both fields describe the
        // same moment.
        Long  lHitTime = new Long(dHitTime.getTime());
        // Short date with medium time in the default locale.
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
        if(m_p != null)
        {
            StringBuffer sb = new StringBuffer();
            sb.append("<LogEntry>");
            sb.append("<DateString>");
            sb.append(df.format(dHitTime));
            sb.append("</DateString>");
            sb.append("<DateLong>");
            sb.append(lHitTime);
            sb.append("</DateLong>");
            sb.append("<UserName>");
            sb.append(ge.getUserName());
            sb.append("</UserName>");
            sb.append("<GadgetAssingmentName>");
            sb.append(ge.getAssignment().getAssignmentName());
            sb.append("</GadgetAssingmentName>");
            sb.append("<GadgetAssingmentDN>");
            sb.append(ge.getAssignment().getGadgetDN());
            sb.append("</GadgetAssingmentDN>");
            sb.append("<Action>");
            sb.append(ge.getAction());
            sb.append("</Action>");
            sb.append("<Event>");
            sb.append("GadgetHitEvent");
            sb.append("</Event>");
            sb.append("</LogEntry>");
            // writeToPrintWriter is static synchronized, so println calls from every log bean run
            // one at a time.
            writeToPrintWriter(m_p, sb.toString());
            // Flushing each entry puts it in the file at once instead of leaving it in the
            // writer's buffer.
            m_p.flush();
        }
    }

    protected void writeSchemaHitEvent(GadgetHitSchemeEvent ge)
    {
        Date dHitTime = new Date();
        Long lHitTime = new Long(dHitTime.getTime());
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
        if(m_p != null)
        {
            StringBuffer sb = new StringBuffer();
            sb.append("<LogEntry>");
            sb.append("<DateString>");
            sb.append(df.format(dHitTime));
            sb.append("</DateString>");
            sb.append("<DateLong>");
            sb.append(lHitTime);
            sb.append("</DateLong>");
            sb.append("<UserName>");
            sb.append(ge.getUserName());
            sb.append("</UserName>");
            sb.append("<GadgetAssingmentName>");
            sb.append(ge.getAssignment().getAssignmentName());
            sb.append("</GadgetAssingmentName>");
            sb.append("<GadgetAssingmentDN>");
            sb.append(ge.getAssignment().getGadgetDN());
            sb.append("</GadgetAssingmentDN>");
            sb.append("<Action>");
            sb.append(ge.getAction());
            sb.append("</Action>");
            sb.append("<Event>");
            // Apart from this Event text, the entry matches the one written for gadget hits.
            sb.append("SchemeHitEvent");
            sb.append("</Event>");
            sb.append("</LogEntry>");
            writeToPrintWriter(m_p, sb.toString());
            m_p.flush();
        }
    }

    public void onPortalEvent(PortalEvent event)
    {
        // Events of any other type are ignored.
        if (event instanceof GadgetHitGadgetEvent)
        {
            writeGadgetHitEvent((GadgetHitGadgetEvent)event);
        }
        else if (event instanceof GadgetHitSchemeEvent)
        {
            writeSchemaHitEvent((GadgetHitSchemeEvent)event);
        }
    }
}
