/*
 * Carries one monitoring log record (event, observer, agent, affected service, state, severity and
 * metric) as plain fields. The fields are set by a constructor or by setters, and DBAccess reads
 * them back when it builds one INSERT row. Numeric fields have both int and String setters and
 * getters: the String forms parse on the way in and print decimal on the way out. The no-argument
 * constructor starts every numeric field at a sentinel and every string at null.
 */
package com.novell.ilogin.mmm.base;

public class AgentCommonLog {

    /**
     * Sentinels are -1 from AgentCommonLogDefines for event, observer, port and metric, and -1 for
     * the date. The agent ID starts at Integer.MIN_VALUE, so getAgentID() on a fresh instance
     * returns "-2147483648".
     */
    public AgentCommonLog()
    {
        m_EventID =AgentCommonLogDefines.DEFAULT_EVENT_ID;
        m_AffectedDate=-1;
        m_TimeZone=null;
        m_Category=null;
        m_ObserverID=AgentCommonLogDefines.DEFAULT_AGENT_ID;
        m_ObserverAddress=null;
        m_AgentID=Integer.MIN_VALUE;
        m_AgentAddress=null;
        m_AgentType=null;
        m_AffectedAddress=null;
        m_AffectedService=null;
        m_AffectedServicePort=AgentCommonLogDefines.DEFAULT_PORT;
        m_State=null;
        m_Severity=null;
        m_MetricType=null;
        m_Metric=AgentCommonLogDefines.DEFAULT_METRIC;
        m_Message=null;
    }

    /**
     * Each argument is assigned straight to its field. Many neighbouring arguments share a type
     * (int or String), so swapped positions still compile.
     */
    public AgentCommonLog( int eventID, long affectedDate, String timeZone, String category,
            int observerID, String observerAddress, int agentID, String agentAddress,
            String agentType, String affectedAddress, String affectedService,
            int affectedServicePort , String state, String severity,
            String metricType, int metric, String message)
    {
        m_EventID=eventID;
        m_AffectedDate=affectedDate;
        m_TimeZone=timeZone;
        m_Category=category;
        m_ObserverID=observerID;
        m_ObserverAddress=observerAddress;
        m_AgentID=agentID;
        m_AgentAddress=agentAddress;
        m_AgentType=agentType;
        m_AffectedAddress= affectedAddress;
        m_AffectedService=affectedService;
        m_AffectedServicePort=affectedServicePort;
        m_State=state;
        m_Severity=severity;
        m_MetricType=metricType;
        m_Metric=metric;
        m_Message=message;
    }

    public void setEventID(int eventID)
    {m_EventID=eventID;}
    /**
     * A null string leaves the current value untouched; otherwise Integer.parseInt runs. So "42"
     * sets 42, while "4x" throws NumberFormatException and leaves the field unchanged. The other
     * String setters for numeric fields follow the same rule.
     */
    public void setEventID(String eventID)
    { if ( null != eventID )
      { m_EventID=Integer.parseInt(eventID); }
    }

    /**
     * Renders the int in decimal, so the default reads "-1". DBAccess calls the Int variant
     * instead to write an unquoted number.
     */
    public String getEventID()
    {return String.valueOf(m_EventID);}
    public int getEventIDInt()
    {return m_EventID;}

    /**
     * Parses with Long.parseLong. DBAccess treats the stored value as epoch milliseconds when it
     * formats the date column, so 0 becomes 01-Jan-70 00:00:00 in UTC.
     */
    public void setAffectedDate(String affectedDate)
    {if ( null != affectedDate )
      { m_AffectedDate=Long.parseLong(affectedDate); }
    }
    public void setAffectedDate(long affectedDate)
    {m_AffectedDate=affectedDate; }
    public String getAffectedDate()
    {return String.valueOf(m_AffectedDate);}
    public long getAffectedDateLong()
    {return m_AffectedDate;}

    /**
     * DBAccess also uses this value to set the date formatter's zone. Null or empty leaves the
     * formatter on the JVM default.
     */
    public void setTimeZone(String timeZone)
    {m_TimeZone=timeZone;}
    public String getTimeZone()
    {return m_TimeZone;}

    public void setCategory(String category)
    {m_Category=category;}
    public String getCategory()
    {return m_Category;}

    public void setObserverID(int observerID)
    {m_ObserverID=observerID;}
    public void setObserverID(String observerID)
    { if ( null != observerID )
      { m_ObserverID=Integer.parseInt(observerID); }
    }

    public String getObserverID()
    { return String.valueOf(m_ObserverID); }
    public int getObserverIDInt()
    { return m_ObserverID; }

    public void setObserverAddress(String observerAddress)
    {m_ObserverAddress=observerAddress;}
    public String getObserverAddress()
    {return m_ObserverAddress;}

    public void setAgentID(int agentID)
    {m_AgentID=agentID;}
    public void setAgentID(String agentID)
    { if ( null != agentID )
      { m_AgentID=Integer.parseInt(agentID); }
    }

    public String getAgentID()
    {return String.valueOf(m_AgentID);}
    public int getAgentIDInt()
    {return m_AgentID;}

    public void setAgentAddress(String agentAddress)
    {m_AgentAddress=agentAddress;}
    public String getAgentAddress()
    {return m_AgentAddress;}

    public void setAgentType(String type)
    {m_AgentType=type;}
    public String getAgentType()
    {return m_AgentType;}

    public void setAffectedAddress(String affectedAddress)
    {m_AffectedAddress=affectedAddress;}
    public String getAffectedAddress()
    {return m_AffectedAddress;}

    public void setAffectedService(String affectedService)
    {m_AffectedService=affectedService;}
    public String getAffectedService()
    {return m_AffectedService;}

    public void setAffectedServicePort(int affectedServicePort)
    {m_AffectedServicePort=affectedServicePort;}
    public void setAffectedServicePort(String affectedServicePort)
    { if ( null != affectedServicePort )
      { m_AffectedServicePort=Integer.parseInt(affectedServicePort); }
    }

    public String getAffectedServicePort()
    { return String.valueOf(m_AffectedServicePort); }
    public int getAffectedServicePortInt()
    { return m_AffectedServicePort; }

    public void setState(String state)
    {m_State=state;}
    public String getState()
    {return m_State;}

    public void setSeverity(String severity)
    {m_Severity=severity;}
    public String getSeverity()
    {return m_Severity;}

    public void setMetricType(String metricType)
    {m_MetricType=metricType;}
    public String getMetricType()
    {return m_MetricType;}

    public void setMetric(int metric)
    {m_Metric=metric;}
    public void setMetric(String  metric)
    { if ( null != metric )
      { m_Metric=Integer.parseInt(metric); }
    }

    public String getMetric()
    { return String.valueOf(m_Metric); }
    public int getMetricInt()
    { return m_Metric; }

    /**
     * A null message, like any other null string here, reaches DBAccess's SQL as the bare word
     * null, i.e. SQL NULL, not a quoted string.
     */
    public void setMessage(String message)
    {m_Message=message;}
    public String getMessage()
    {return m_Message;}



    /**
     * Backing store for every record field. None is final and no lock guards them, so an instance
     * is mutable and shared use needs outside coordination.
     */
    private int m_EventID;
    private long m_AffectedDate;
    private String m_TimeZone;
    private String m_Category;
    private int m_ObserverID;
    private String m_ObserverAddress;
    private int m_AgentID;
    private String m_AgentAddress;
    private String m_AgentType;
    private String m_AffectedAddress;
    private String m_AffectedService;
    private int m_AffectedServicePort;
    private String m_State;
    private String m_Severity;
    private String m_MetricType;
    private int m_Metric;
    private String m_Message;

}
