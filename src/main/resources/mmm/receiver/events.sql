CREATE TABLE IF NOT EXISTS EVENTS (
    Event_Id NUMBER(10),
    Affected_Date DATE,
    Agent_Id NUMBER(10),
    Agent_Address VARCHAR2(64),
    Agent_Type VARCHAR2(64),
    Observer_Id NUMBER(10),
    Observer_Address VARCHAR2(128),
    Metric_Type VARCHAR2(64),
    TimeZone VARCHAR2(64),
    Category VARCHAR2(64),
    Affected_Address VARCHAR2(128),
    Affected_Service VARCHAR2(128),
    Affected_Service_Port NUMBER(10),
    State VARCHAR2(32),
    Severity VARCHAR2(32),
    Metric NUMBER(10),
    Message VARCHAR2(1024)
);
