package com.novell.ilogin.mmm.observer;

import com.novell.ilogin.mmm.https.Communication;
import com.sun.xml.tree.XmlDocument;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.xml.sax.InputSource;

/**
 * Singleton daemon thread that sends each file in the event directory to the NOC, in name order,
 * and deletes it once it is sent or given up on. Heartbeats are sent on a separate timer thread.
 */
public class EventDispatcher extends Thread
{

    private String composeString(String comment)
    {
        StringBuffer retString = new StringBuffer();
        retString.append("{Dispatcher} ");
        retString.append(comment);
        return retString.toString();
    }


    private static EventDispatcher dispatcherInst    = null;

    private File           eventDir         = null;
    private Communication dataComm          = null;
    private Communication hbComm            = null;
    private String        hostName          = "0.0.0.0";
    private int           maxRetrasmitTime = 0;

    private ObserverHeartBeatGenerator obHBGen = null;
    private Timer heartbeatTimer               = null;
    boolean               terminate            = false;

    private static int retransmitUpperLimit = 10 * 60;

    // From NOC DB Servlet, We expect the following error codes
    private final static int DB_DOWN_ERROR        = 1;
    private final static int ERROR_GETTING_REQ    = 2;
    private final static int PARSE_ERROR          = 3;
    private final static int DB_ERROR             = 4;
    private final static int DATA_INVALID_ERROR   = 5;
    private final static int GENERIC_ERROR        = 6;


    /**
     * The first call builds and starts the thread. Later calls return the same instance until
     * terminate() clears it.
     */
    public static EventDispatcher getInstance() throws 
    MalformedURLException, GeneralSecurityException, IOException {
        // if there has been no initialization as yet
        if (dispatcherInst == null)
        {
            dispatcherInst = new EventDispatcher();
            // Start as a daemon thread
            dispatcherInst.start();
        }
        return dispatcherInst;
    }

    /**
     * Reads its settings from the observer configuration; verifyConfig is expected to have checked
     * them. A missing heartbeat interval makes Integer.valueOf throw NumberFormatException here.
     */
    private EventDispatcher() throws 
    MalformedURLException, GeneralSecurityException, IOException
    {
        setName("I-login MMM Observer EventDispatcher Thread");
        setDaemon(true);

        String tempprop = 
            Observer.getObserverConfig().getProperty(Observer.EVENT_DIRECTORY_PROP_NAME);
        eventDir = new File(tempprop);

        Observer.printMessage(composeString("Event Directory... " + tempprop));

        tempprop = Observer.getObserverConfig().
        getProperty(Observer.HEARTBEAT_INTERVAL_PROP_NAME);

        int heartbeatInterval = Integer.valueOf(tempprop).intValue();
        Observer.printMessage(composeString("Heartbeat Interval... " + tempprop));

        String nocUrl = 
            Observer.getObserverConfig().getProperty(Observer.NOC_URL_PROP_NAME);

        Observer.printMessage(composeString("NOC URL... " + nocUrl));
        // Integer.MAX_VALUE is the default, used when MAX_RETRANSMIT_TIME is absent or empty, so
        // retransmission then has no time limit.
        maxRetrasmitTime = Integer.MAX_VALUE;
        tempprop = 
            Observer.getObserverConfig().getProperty(Observer.MAX_RETRANSMIT_TIME);

        if (tempprop != null && !tempprop.equals("")) {
           // The property is in minutes and is stored in seconds; 5 becomes 300.
           maxRetrasmitTime = Integer.parseInt(tempprop)*60;
        }

        dataComm = new Communication(nocUrl);
        dataComm.setMaxRetryCount(Integer.MAX_VALUE);
        dataComm.setMaxDelay(maxRetrasmitTime);

        // Heartbeats use their own instance, so the response code and message read after a
        // heartbeat send on the timer thread stay apart from those of data sends.
        hbComm = new Communication(nocUrl);
        hbComm.setMaxRetryCount(Integer.MAX_VALUE);
        hbComm.setMaxDelay(maxRetrasmitTime);

        hostName = Observer.getObserverConfig().
        getProperty(Observer.OBSERVER_ID);

        // Schedule the periodic heartbeats
        heartbeatTimer = new Timer();
        obHBGen = new ObserverHeartBeatGenerator(this);
        // The first heartbeat fires after 10 s, then every heartbeatInterval * 30000 ms; an
        // interval of 2 gives 60000 ms. A zero or negative interval makes scheduleAtFixedRate
        // throw IllegalArgumentException.
        heartbeatTimer.scheduleAtFixedRate(obHBGen,10000,heartbeatInterval*30000);
    }


    /**
     * Must be called from another thread, because join() on the dispatcher's own thread would
     * never return. The flag is set before the notify so the woken thread sees it and returns.
     */
    public void terminate()
    {
        terminate = true;
        // Cancel the scheduled periodic heartbeat generator
        heartbeatTimer.cancel();
        synchronized (dispatcherInst) 
        {
            Observer.printMessage(composeString("Waking Event Dispatcher to terminate... "), 
                    Observer.DEBUG);
            // wakeup the Dispatcher Thread, so that the thread can 
            // come back to get terminated
            dispatcherInst.notify();
        }

        try {
            Observer.printMessage(composeString("Waiting for Event Dispatcher thread to terminate... "), 
                    Observer.DEBUG);
            // wait for the Dispatcher thread to complete before proceeding
            dispatcherInst.join();
            Observer.printMessage(composeString("Event Dispatcher terminated... "));
        }
        catch (InterruptedException e) {}
        // After this, the next getInstance() creates and starts a new dispatcher.
        dispatcherInst = null;
    }


    public void run() {

        InputStreamReader fileReader = null;
        XmlDocument       xmlDoc     = null;
        boolean xmitSuccess    = false;
        int     tempResponse   = 0;
        int     wait           = 0;
        int     waitExp        = 0;
        int     deleteSuccess  = 0;

        // Actual code for the Dispatcher thread
        while (true)
        {
            try
            {
                // Files that are present for dispatch already
                File[] presentFiles = null;

                // Listing and waiting happen under this monitor so that the notify in terminate()
                // reaches this wait.
                synchronized (this)
                {
                    // listFiles returns null if the directory cannot be read. The resulting
                    // exception is dropped by the outer catch and the listing is tried again.
                    presentFiles = eventDir.listFiles();

                    while (presentFiles.length == 0)
                    {
                        try
                        {
                            Observer.printMessage(composeString("No Files to be processed... " +
                                    "going into idefinite wait..."), 
                                    Observer.DEBUG);
                            // There is no timeout: files dropped into an empty directory are not
                            // seen until this object is notified or the thread is interrupted.
                            wait();
                            // Checked right after waking, so the notify from terminate() ends the
                            // thread here.
                            if (terminate) return;
                            presentFiles = eventDir.listFiles();
                        }
                        catch (InterruptedException e)
                        {
                            Observer.printMessage(composeString("Interrupted while waiting... " + e.toString()), 
                                    Observer.DEBUG);
                        }
                        Observer.printMessage(composeString("Woken from wait..."), 
                                Observer.DEBUG);
                    }
                }

                // Order the files by name (event files are named after their creation time)
                Arrays.sort(presentFiles);

                for (int loopVar = 0; loopVar < presentFiles.length; loopVar++)
                {

                    // Come out immediately if shutdown is requested.
                    if (terminate) {
                        return;
                    }

                    // get a File reader
                    try
                    {
                        // A file that cannot be opened is skipped without being deleted, so it is
                        // tried again on a later pass.
                        fileReader = new FileReader(presentFiles[loopVar]);
                    }
                    catch (FileNotFoundException e)
                    {
                        continue;
                    }

                    Observer.printMessage(composeString("Dispatching file to NOC... " + 
                            presentFiles[loopVar]));

                    // Compose the entire document from the file
                    xmlDoc = null;
                    try
                    {
                        xmlDoc = XmlDocument.createXmlDocument(new InputSource(fileReader), true);
                        fileReader.close();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }       

                    // A file that fails to parse is not sent, but it still reaches the delete
                    // below.
                    if (xmlDoc != null)
                    {
                        // Retry state is reset for each document.
                        xmitSuccess = false;
                        tempResponse = 0;
                        wait        = 1;
                        waitExp = 1;

                        // Repeat the transmit until it succeeds or the maximum retransmit time has elapsed
                        while (!xmitSuccess) {

                            if (terminate) {
                                // when there is a request to shutdown 
                                return;
                            }

                            // Send the event Data to the NOC
                            try
                            {
                                if (dataComm.sendEventData(xmlDoc))
                                {
                                    // Data Transmitted successfully
                                    xmitSuccess = true;
                                    Observer.printMessage(composeString("Successfully transmitted Doc to NOC..."));
                                }
                                else
                                {

                                    // Sending data to Server has failed
                                    // Get the response code
                                    int responseCode = dataComm.getResponseCode();
                                    Observer.printMessage(composeString("Error transmitting Doc to NOC... " + responseCode));

                                    // A 202 carries the servlet's numeric error code in the
                                    // response message. Any other failing code leaves xmitSuccess
                                    // false, so the document is retried.
                                    if (responseCode == 202)
                                    {
                                        /*
                                         * Error reported by NOC Servlet
                                         * Based on the error, decide what to do
                                         */
                                        try 
                                        {
                                            tempResponse = Integer.valueOf(dataComm.getResponseMessage());
                                            Observer.printMessage(composeString("Error reported by NOC Database Servlet... " + tempResponse));
                                            // Based on the errors encountered, we decide what to do
                                            switch (tempResponse)
                                            {
                                            case DB_DOWN_ERROR:
                                            case ERROR_GETTING_REQ:
                                            case DB_ERROR:
                                                // Transient error, retransmit the document
                                                xmitSuccess = false;
                                                break;

                                            case PARSE_ERROR:
                                            case DATA_INVALID_ERROR:
                                            case GENERIC_ERROR:
                                                // Retransmitting will not help, give up on this document
                                                xmitSuccess = true;
                                                break;

                                            // Unknown error codes leave xmitSuccess false, so the
                                            // document is retried.
                                            default:
                                                break;
                                            }
                                        }        
                                        catch (NumberFormatException e)
                                        {
                                            // give up on this document
                                            xmitSuccess = true;
                                            e.printStackTrace();
                                            Observer.printMessage(composeString("NOC reported an invalid error message... " + dataComm.getResponseMessage()));
                                        }       

                                    } // if (responseCode == 202)

                                } //if sendEventData() failed

                            } // try sendEventData()

                            catch (IOException e)
                            {
                                // will end up generating this exception when the NOC is
                                // not available or some network problem is encountered.
                                Observer.printMessage(composeString("IOException while transmitting Doc to NOC... "));
                                xmitSuccess = false;
                            }

                            if (!xmitSuccess) {
                                // Giving up also falls through to the delete, so the document is
                                // removed unsent. Worked example with 300 s: waitExp at each
                                // failure is 1, 3, 7, …, 255, 511. The ninth failure stops after
                                // waits of 1+2+…+128 = 255 s. A limit of 0 gives up on the first
                                // failure.
                                if (waitExp  >= maxRetrasmitTime)
                                {
                                    // Maximum time to attempt retransmission has elapsed
                                    break;
                                }

                                // Keep trying until the NOC accepts the document
                                // or till the maximum time to attempt retransmission has elapsed.
                                // Simple Exponential wait intervals are used where the maximum wait time is limited.

                                // dont use sleep here since it does not release the lock

                                synchronized (this)
                                {
                                    // A notify from terminate() ends this wait early, and the
                                    // check at the top of the loop then returns.
                                    try
                                    {
                                        // waiting for "wait" seconds
                                        wait(wait * 1000);
                                    }
                                    catch (Exception e)
                                    {
                                    }
                                }

                                // calculate backoff wait time for the next attempt
                                // Reset it to 1 second if it exceeds a particular upper limit
                                wait *= 2;
                                // Waits run 1, 2, 4, …, 512 s. Doubling again gives 1024, which
                                // exceeds 600, so the cycle restarts at 1.
                                if (wait > retransmitUpperLimit) wait = 1;

                                Observer.printMessage(composeString("Re-transmitting doc to NOC... "));
                            }
                            // Adds the next wait, not the one just taken, so waitExp runs one
                            // interval ahead of the time actually waited.
                            waitExp += wait;
                        }
                    }
                    try 
                    {
                        // Delete the file
                        deleteSuccess = 0;

                        // Retries every 10 s with no terminate check, so a shutdown waits here
                        // until the delete succeeds.
                        while (deleteSuccess == 0)
                        {
                            deleteSuccess = 1;

                            if (!presentFiles[loopVar].delete())
                            {
                                deleteSuccess = 0;
                                /*
                                 * If the file cannot be deleted, then do the following
                                 * 1) Keep waiting for some time
                                 * (until some external entity has managed to resolve the issue,
                                 * or by mistake deleted the file)
                                 * 2) Log it,
                                 * 3) Try to delete the file again
                                 * Exit the loop on successful file delete.
                                 */
                                synchronized (this)
                                {
                                    // wait 10 seconds before the next attempt
                                    try { wait(10000); } catch (Exception e){}
                                }  

                                Observer.printMessage(composeString("Cannot delete... " + presentFiles[loopVar]));
                            }
                        }
                        Observer.printMessage(composeString("Deleted... " + presentFiles[loopVar]));
                    }
                    catch (SecurityException e)
                    {
                        // The file stays in the directory and is sent again on a later pass.
                        System.out.println("Does not security privileges to delete the file... " + presentFiles[loopVar]);
                    }

                } //For loop
            }
            // Any unanticipated exception is ignored so that the dispatcher thread keeps running
            catch (Exception e)
            {
            }
        } // While(true)
    } //run


    /**
     * Runs on the heartbeat timer thread and reads the dispatcher's terminate flag, hbComm and
     * hostName.
     */
    static class ObserverHeartBeatGenerator extends TimerTask 
    {

        private String composeString(String comment)
        {
            StringBuffer retString = new StringBuffer();
            retString.append("{HeartbeatGen} ");
            retString.append(comment);
            return retString.toString();
        }


        private final EventDispatcher eventDispatcher;


        ObserverHeartBeatGenerator(EventDispatcher obj)
        {
            eventDispatcher = obj;
        }

        public void run()
        {
            try 
            {
                // The timer is cancelled in terminate(), but a run may still start after the flag
                // is set; this check skips that send.
                if (eventDispatcher.terminate) return;
                if (!eventDispatcher.hbComm.sendHeartBeat(eventDispatcher.hostName, "Up"))
                {
                    // Unsuccessful heartbeatsend
                    int respCode = eventDispatcher.hbComm.getResponseCode();

                    // A failed send that still reports 200 is not logged.
                    if (respCode != 200)
                    {
                        Observer.printMessage(composeString("Failed to send heartbeat to NOC... " + eventDispatcher.hbComm.getResponseMessage()));
                    }
                }
                else {
                    Observer.printMessage(composeString("Sent heartbeat to NOC..."));
                }
            }
            catch (IOException e)
            {
                Observer.printMessage(composeString("Failed to send heartbeat to NOC... " + e.toString()));
            }
        }

    }


}
