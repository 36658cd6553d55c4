package com.novell.ilogin.mmm.utility.hbmonitor;

import com.novell.ilogin.mmm.base.AgentCommonLog;
import com.novell.ilogin.mmm.utility.ini.IniProfile;
import com.novell.ilogin.mmm.utility.trace.TraceLevel;
import com.novell.ilogin.mmm.utility.trace.Tracer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TimeZone;

/**
 * Singleton daemon thread that groups configured devices by heartbeat interval in minutes. On each
 * wake-up it reports as Down every device that sent no heartbeat since its previous timeout.
 */
public class HeartbeatMonitor extends Thread{
    
    /*
     * Constants.
     */
    private static final String IDENTIFIER_STR = "Name";
    /**
     * Keys read from each configuration section. A section missing Name, Id, Heartbeat or
     * IPAddress is rejected.
     */
    private static final String HEARTBEAT_INTERVAL_STR = "Heartbeat"; 
    private static final String IDENTITY_NUM_STR = "Id";
    private static final String IPADDRESS_STR = "IPAddress";
    
    /*
     * The current status of the heartbeat.
     */
    private static final int UP = 1;
    private static final int DOWN = 0;
    
    /*
     * The unlikely number of devices we will monitor. It is used to calculate the initial size of the roster.
     */
    private static final int NUM_MONITORED = 10;

    /*
     * The the heartbeat monitor object.
     */
    private static HeartbeatMonitor heartbeatMonitorInst;
    
    /*
     * The ID of this component (used for the PrimaryAgentID).
     */
    private int thisID = 0;
    
    /*
     * Hashtable to monitored objects is keyed on the device ID and contains the MonitoredObject represents the device.
     * The MonitoredObject objects are stored in the list by the key.
     * 
     */
    private Hashtable monitoredTable;
    
    /*
     * Array list to hold the hearbeat objects. The HaeatbeatObject contains only the 
     * necessary information needed to manage timing. This decouples the logic regarding the
     * timing from the mainatanance of the device information.
     */
    private ArrayList heartbeatList;
    
    /*
     * The tracer for tracing unrecoverable ereors. 
     */
    private static Tracer tracer = null;
    
    /*
     * This is the hook object that will actually need to implement HB monitoring.
     */
    private HeartbeatMonitorInterface heartbeatImpl;
    
    /*
     * Holds the server's timezone.
     */
    private String timeZone;
    
    /**
     * Returns the instance of this class.
     * create new instance if not created earlier.
     * @throws Exception 
     */ 
    public static HeartbeatMonitor getInstance(InputStream is, HeartbeatMonitorInterface hbimpl) throws Exception{
        // Only the first call creates and starts the thread. Later calls return that instance and
        // ignore their stream and hook arguments.
        if( heartbeatMonitorInst == null){
            heartbeatMonitorInst = new HeartbeatMonitor( is, hbimpl);
            heartbeatMonitorInst.start();
        }
        return heartbeatMonitorInst;
    }
    
    /**
     * This method sets the ID of the creator of this class. This will be used for the creation of the
     * PrimaryAgentID in the event.
     * 
     * @param thisID the ID of this component.
     */
    public void setID( int thisID){
        this.thisID = thisID;
    }
    
    /**
     * This method set the tracer for use in the class.
     * 
     * @param tracer the instance of the tracer from the component.
     */
    public static void setTracer( Tracer tracer){
        HeartbeatMonitor.tracer = tracer;
    }
    
    /**
     * This is the public API for externals to notify the monitor a new heatbit and the status. 
     * Notice that the value will be translated into the internal representation.
     * 
     * @param identity the identity (device) assigned to this monitored object.
     * @param hbstate the state of the hearbeat, either "Up" or "Down".
     */
    public boolean newHeartbeat( String identity, String hbstate){
        // Any text other than "Down", in any case, counts as Up. A null hbstate throws
        // NullPointerException.
        int state = UP;
        if ( hbstate.equalsIgnoreCase("Down"))
            state = DOWN;
        // The table is keyed by String.valueOf of the parsed Id, so the identity must be in that
        // exact form. For Id 7, "7" finds the device but "07" or " 7" does not.
        MonitoredObject monObj = (MonitoredObject)monitoredTable.get( identity);
        
        if ( monObj == null){
            printMessage( composeString( "\"" + identity + "\" is not configured to be monitored for Heartbeats"));
            return false;
        }
        
        /*
         * Call the process of the heartbeat.
         */
        AgentCommonLog acLog = monObj.processHeartbeat( state);
        
        /*
         * Since there is an update we need to process the process.
         */
        if ( acLog != null){
            // An event exists only when the state changed. It is handed to the hook on the
            // caller's thread, not on the monitor thread.
            ArrayList logList = new ArrayList( 1);
            logList.add( acLog);
            heartbeatImpl.processEventLog( logList);
        }
        return true;
    }
    
    /**
     * Overlaoded method to preform default indication of Up
     */
    public boolean newHeartbeat( String identity){
        return newHeartbeat( identity, "Up");   
    }
    
    /**
     * Constructor of HeartbeatMonitor.
     */
    private HeartbeatMonitor(InputStream is, HeartbeatMonitorInterface hbimpl) throws Exception{
        /*
         * Named it will be easier to debug.
         */
        setName("I-login MMM HeartbeatMonitor Thread");
        
        /*
         * Set to daemon since it is a monitor if everything is killed
         * it needs to be killed as well.
         */
        setDaemon(true);
        
        /*
         * Cache the current time zone.
         */
        timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);     
        
        /*
         * Save off the hook.
         */        
        heartbeatImpl = hbimpl;
        
        /*
         * Process the configuration so that we can build the list of objects to be monitored.
         */ 
        buildConfig( is);
    }
    
    /**
     * "Traffic Cop" Method
     * 
     *  1. Moniter the heartbeat objects in the list.
     *  2. Tell the monitored objects of expired beats that a timeout occurred.
     *  3. Pass the resulting AgentCommonLog objects to the hook.
     *  
     */
    public void run(){
        // Scheduling is in whole minutes. Each interval group counts down by the minimum slept,
        // and a group fires only when its remaining time equals that minimum. With groups of 2 and
        // 5 minutes, checks fire at minutes 2, 4, 5, 6, 8 and 10, where both groups fire.
        int listSize = heartbeatList.size();
        int monitoringInterval;
        HeartbeatObject hbObject;
        
        /*
         * We should have at least one object to monitor.
         */
        if ( listSize == 0)
            return;
        
        /*
         * Calculate the initial delay for piming.
         */
        long startTime = System.currentTimeMillis();
        // The first wait happens before any check, so a device is first judged only after one full
        // interval of its group.
        monitoringInterval =  computeWaitTimeAndWait( listSize, startTime);
        
        printMessage( composeString( "Checking HB Table after... " + monitoringInterval + " minutes"));
            
        /* List of the event logs produced in one interval.
         */
        ArrayList eventLogs = null;
        AgentCommonLog newEntry;
        while( true){
            /*
             * Note the start of the interval.
             */
            startTime = System.currentTimeMillis();

            // A new list each pass, so the hook never receives events from an earlier pass.
            eventLogs = new ArrayList();
            
            for (int ii = 0; ii < listSize; ii++){
                hbObject = (HeartbeatObject)heartbeatList.get( ii);
                // Equality works because every remaining time is at least the minimum just slept.
                // A group at the minimum has used up its interval, and every other group just
                // counts down.
                if (hbObject.timeLeftToRecieveHeartbeat ==  monitoringInterval){
                    
                    /*
                     * Reset the time left.
                     */
                    hbObject.timeLeftToRecieveHeartbeat = hbObject.heartbeatInterval;
                    
                    /*
                     * Go through all monitored objects for the heartbeat and tell
                     * them that a timeout occurred.
                     */
                    MonitoredObject monObj;
                    // getMonRecs returns an array copy, so iterating it does not touch the group's
                    // own list.
                    Object[] monRecs = hbObject.getMonRecs();
                    for (int jj = 0; jj < monRecs.length; jj++){
                        
                        /*
                         * Tell the object that a timeout occurred and check to see if
                         * it has changed so we can form a new event.
                         */
                        monObj = (MonitoredObject)monRecs[ jj];
                        // Only an Up to Down change returns an entry. A device already Down
                        // produces one event, not one per interval.
                        newEntry = monObj.processTimeOut();
                        if ( newEntry != null)
                            eventLogs.add( newEntry);
                    }
                }else
                    hbObject.timeLeftToRecieveHeartbeat -= monitoringInterval;

            }// for
            
            /*
             * We now have to trigger the event processing using the hook.
             */
            if ( eventLogs.size() > 0)
                heartbeatImpl.processEventLog( eventLogs);
            
            /*
             * It is time to go to sleep again.
             */
            monitoringInterval =  computeWaitTimeAndWait( listSize, startTime);
            printMessage( composeString( "Checking HB Table after... " + monitoringInterval + " minutes"));
        }// while
    }// run()

    /**
     * sets the time after which the thread runs to monitor the Hashtable
     */
    private int computeWaitTimeAndWait( int listSize, long startTime){
        // Sleeps until the earliest group is due, in minutes, minus the time already spent since
        // startTime, so processing time does not shift the schedule. It returns that minimum, not
        // the time actually slept.
        HeartbeatObject hbObject;
        int monitoringInterval, comparisonTime;
        
        /*
         * Set out comparison time to the maximum value of the int.
         */
        monitoringInterval = Integer.MAX_VALUE;
        
        /*
         * Go over the list and find the minimum wait time.
         */
        for (int ii = 0; ii < listSize; ii++){
            hbObject = (HeartbeatObject)heartbeatList.get( ii);
            comparisonTime = hbObject.timeLeftToRecieveHeartbeat;
            if ( comparisonTime < monitoringInterval)
                monitoringInterval = comparisonTime;
        }

        /*
         * Carve out how much time we should wait...
         */
        try {
            // With a 2-minute minimum and 300 ms spent since startTime, the sleep is 120000 - 300
            // = 119700 ms.
            long sleepTime = ((monitoringInterval * 60 *1000) - (System.currentTimeMillis() - startTime));
            // wait needs this object's monitor. It returns when the timeout elapses, or earlier if
            // the thread is notified or interrupted.
            synchronized ( this){
                    wait( sleepTime);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Callers subtract this value from every group's remaining time and compare against it, so
        // it must be the minimum that was waited for.
        return monitoringInterval;
    }
    
    /**
     * Parses the configuration and creates a MonitoredObject for each
     * section.
     * Adds each MonitoredObject to the HeartbeatObject with the same
     * heartbeat interval.
     * 
     * @param is stream containing the config fields.
     */
    private void buildConfig( InputStream is)throws Exception{
        /*
         * Create the pertinent data structures.
         * Set the initial capacity of the roster list.
         * Note we multiply the amount by 2 since we cannot determine a key per device even.
         */
        monitoredTable = new Hashtable( NUM_MONITORED * 2);
        heartbeatList = new ArrayList( NUM_MONITORED);
                
        MonitoredObject monObj;
        String identifier, ipAddress;
        int  beatInterval, identityNum;
        
        /* SectionName == mapping
         * MonitoredObject represents the contents of the mapping
         */
        String sectionName;
        
        // Each section describes one device. The first bad section stops the whole build, and the
        // constructor then throws.
        IniProfile profile = new IniProfile( is);
                
        Enumeration enumer = profile.listSectionNames();
        while( enumer.hasMoreElements()){
            sectionName = (String)enumer.nextElement();
            try {
                /*
                 * Get the identifier.
                 */
                identifier = profile.getStringValue( sectionName, IDENTIFIER_STR, null);
                
                /*
                 * Verify the identifier.
                 */
                if ( identifier == null || identifier.compareTo( "") == 0)                  
                    printMsgAndThrowExp( composeString( "Name not specified for " + sectionName));
                 
                /*
                 * Get the identity.
                 */
                String identity = profile.getStringValue( sectionName, IDENTITY_NUM_STR, null);
                
                /*
                 * Verify the identity.
                 */
                if ( identity == null)
                    printMsgAndThrowExp( composeString( "Id not specified for " + sectionName));
                
                identityNum = 0;
                try {
                    // The parsed number, not the raw text, becomes the table key, so an Id written
                    // as "007" is looked up as "7".
                    identityNum = Integer.valueOf( identity).intValue();
                }catch ( NumberFormatException nfe){
                    printMsgAndThrowExp( composeString( "Invalid Id specified for " + sectionName));
                }
                    
                /*
                 * Get the interval for the heartbeat.
                 */
                String interval = profile.getStringValue( sectionName, HEARTBEAT_INTERVAL_STR, null);
                
                /*
                 * Verify the interval.
                 */
                if ( interval == null)
                    printMsgAndThrowExp( composeString( "Heartbeat not specified for " + sectionName));
                
                beatInterval = 0;
                try {
                    // Minutes. computeWaitTimeAndWait converts it to milliseconds with * 60 *
                    // 1000.
                    beatInterval = Integer.valueOf( interval).intValue();
                }catch ( NumberFormatException nfe){
                    printMsgAndThrowExp( composeString("Invalid Heartbeat specified for " + sectionName));
                }
                                
                ipAddress = profile.getStringValue( sectionName, IPADDRESS_STR, null);
                
                /*
                 * Verify the ipAddress.
                 */
                if ( ipAddress == null || ipAddress.compareTo( "") == 0)                    
                    printMsgAndThrowExp( composeString( "IPAddress not specified for " + sectionName));
               
                /*
                 * Now actually create the monitored object that represents the device.
                 */
                monObj = new MonitoredObject( identifier, identityNum, ipAddress);
                                
                /*
                 * Put the device in the roster using its identity as a String as the key since it is the
                 * the identifier value that will come in.
                 */
                monitoredTable.put( String.valueOf( identityNum), monObj);
                
                /*
                 * See we have the configured heartbeat. If we do just add to the association array.
                 * If we do not create the structure and then add.
                 */
                boolean found = false;
                HeartbeatObject tmpHBObject;
                int listSize = heartbeatList.size();
                
                /*
                 * See if we already have the object and we jsut need to add.
                 */
                for ( int ii = 0; ii < listSize; ii++){
                    tmpHBObject = (HeartbeatObject)heartbeatList.get( ii);
                    // Devices with the same interval share one HeartbeatObject, so the run loop
                    // keeps one countdown per distinct interval rather than one per device.
                    if ( tmpHBObject.heartbeatInterval == beatInterval){
                        found = true;
                        tmpHBObject.addMonRec( monObj);
                        break;
                    }
                }                
                if ( !found){
                    tmpHBObject = new HeartbeatObject( beatInterval);
                    tmpHBObject.addMonRec(  monObj);
                    heartbeatList.add( tmpHBObject);
                }
                    
            }catch( Exception exp){
                // Every failure in a section, including the specific messages thrown above, leaves
                // as this exception. The detailed reason appears only in the printed message.
                throw new Exception( "Failed to process section data for " + sectionName);
            }
            
        }
                
        /*
         * Trim the list so we do not have wasted space.
         */
        heartbeatList.trimToSize();
    }
    
    /**
     *  prints the message and then throws it as an exception
     */
    private void printMsgAndThrowExp( String msg) throws Exception{
        printMessage( msg);
        throw new Exception( msg);
    }
    
    /**
     * prints message to standard output if tracer is not set
     * else uses the tracer at INFO level.
     * @param msg message that will be printed to the stream
     */
    private void printMessage( String msg){
        printMessage( msg, Tracer.INFO);
    }
    
    /**
     * prints message to standard output if tracer is not set
     * else uses the tracer.
     * @param msg message that will be printed to the stream
     * @param tl tracer level for which msg should be traced here
     */
    private void printMessage( String msg, TraceLevel tl){
        // tracer is static, so setTracer takes effect for all later messages, even after the
        // thread has started.
        if ( tracer != null)
            tracer.out( tl, msg);
        else{
            System.out.println( "[" + new Date(System.currentTimeMillis()).toString() +
                    " ] [HBMonitor] " + msg);
        }
    }

    /**
     * prepends a string to denote that this method is comming out
     * from Monitor
     */
    private String composeString( String msg){
        return "{HBMonitor} " + msg;
    }
    
    /**
     * Contains information for any monitored objects placed on the same value for heartbeat. 
     * Basically, is holds the heartbeat value and the matching monitor objects. This will 
     * allow us to have many objects for potentially many devices to be checked in a round 
     * robin fasion. The object with the smallest value specifies the next iteration of the loop.
     *
     */
    class HeartbeatObject{
        /**
         * heartbeatInterval stays fixed. timeLeftToRecieveHeartbeat counts down in run and goes
         * back to heartbeatInterval each time the group fires.
         */
        int heartbeatInterval;
        int timeLeftToRecieveHeartbeat;
        private ArrayList monRecs;
        
        public HeartbeatObject( int interval){
            this.timeLeftToRecieveHeartbeat = interval;
            this.heartbeatInterval = interval;
            monRecs = new ArrayList();
        }
        
        public void addMonRec( MonitoredObject monRec){
            monRecs.add( monRec);
        }
        
        public Object[] getMonRecs(){
            // A snapshot array of the group's devices.
            return monRecs.toArray();
        }
    }
    
    /**
     * The monitored object itself. This holds the information on the device and its
     * current state.
     *
     */
    class MonitoredObject{
        
        /**
         * Placeholder id and address for the log template. The hook's createAgentLog receives the
         * real id, name and address alongside it.
         */
        private static final int DEFAULT_OBSRV_ID = -1;
        private static final String DEFAULT_IP_ADDR = "0.0.0.0";
        
        private String monObjName;
        private int monIdentityNum;
        private String monIpAddress;
        /**
         * Status starts Up with no heartbeat recorded, so a device that never reports is reported
         * Down at the end of its first full interval.
         */
        private int currentStatus;
        private boolean recievedHeartbeat;
        
        public MonitoredObject( String monObjName, int monIdentityNum, String monIpAddress){
            this.monObjName = monObjName;
            this.monIdentityNum = monIdentityNum;
            this.monIpAddress = monIpAddress;
            
            /*
             * Set the current status to UP by default.
             */
            currentStatus = UP;
                        
            recievedHeartbeat = false;
        }
        
        /**
         * create an instance of AgentCommonLog that will hold information
         * about the a heartbeat notification.
         */
        private AgentCommonLog defineDefaultAgentLog( String message){
            // message is "Up" or "Down". It is used as the message id and appended to the device
            // name, for example "Router1 is Down".
            AgentCommonLog aclog = new AgentCommonLog( DEFAULT_OBSRV_ID,    // observer id
                    0L,
                    timeZone, 
                    "Heartbeat",
                    DEFAULT_OBSRV_ID, DEFAULT_IP_ADDR,   // agent id, address
                    DEFAULT_OBSRV_ID, DEFAULT_IP_ADDR, null,    // secondary id, address, identity
                    DEFAULT_IP_ADDR, null,               // identified address, identity
                    DEFAULT_OBSRV_ID, message,              // severity and message id ( set to message)
                    "Critical",
                    null,                   //lib name
                    0,                      //lib code
                    monObjName + " is " + message);  //message
            
            /*
             * Setting affected date.
             */
            aclog.setAffectedDate( System.currentTimeMillis());
            
            return aclog;
        }
        
        /**
         * Synchronized because timeouts arrive on the monitor thread while heartbeats arrive on
         * caller threads. The only change made here is Up to Down. A heartbeat received in the
         * interval only clears the flag for the next interval.
         */
        public synchronized AgentCommonLog processTimeOut(){        
            if ( currentStatus == UP){
                if ( !recievedHeartbeat){
                    currentStatus = DOWN;
                    AgentCommonLog acLog = defineDefaultAgentLog( "Down");
                    return heartbeatImpl.createAgentLog( acLog, thisID, monObjName, monIdentityNum, monIpAddress);
                }else{
                    recievedHeartbeat = false;
                }
            }
            return null;
        }
 
        /**
         * Any heartbeat, even one reporting Down, sets the flag. Returns null when the state is
         * unchanged, otherwise the hook's version of the Up or Down template.
         */
        public synchronized AgentCommonLog processHeartbeat( int state){
            
            recievedHeartbeat = true;
            
            /*
             * If we are the same thenn we are done.
             */
            if ( currentStatus == state)
                return null;
            AgentCommonLog acLog = null;
            // state is only UP or DOWN, so when it differs from currentStatus exactly one branch
            // applies and acLog is never null below.
            if ( currentStatus == DOWN && state == UP){
                currentStatus = UP;
                acLog = defineDefaultAgentLog( "Up");
            }else
                if ( currentStatus == UP && state == DOWN){
                    currentStatus = DOWN;
                    acLog = defineDefaultAgentLog( "Down");
                }
            return heartbeatImpl.createAgentLog( acLog, thisID, monObjName, monIdentityNum, monIpAddress);
        }
    }
}
