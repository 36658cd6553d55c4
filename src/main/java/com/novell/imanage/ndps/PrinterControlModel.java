package com.novell.imanage.ndps;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.IncompatibleComponentException;
import com.novell.emframe.dev.DirPropertyBook;
import com.novell.emframe.dev.PropertyBook;
import com.novell.emframe.dev.TaskContext;
import com.novell.service.ndps.NDPSErrors;
import com.novell.service.ndps.NDPSException;
import com.novell.service.ndps.NDPSExtendedException;
import com.novell.service.ndps.NameOrOid;
import com.novell.service.ndps.ObjIdent_PrtContainedObjId;
import com.novell.service.ndps.ObjIdent_SimpleName;
import com.novell.service.ndps.Oid;
import com.novell.service.ndps.PrinterStateReason;
import com.novell.service.ndps.ServiceErrorReturnInfo;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;

/**
 * This class wraps the NDPS Printer Control APIs.
 * <p>
 * It uses the PrinterAgentWrapper as a means for accessing the barebones NDPS
 * API.
 * <p>
 * <UL>Methods
 * <LI>READ - read in the state of all the properties of this model from the
 * directory server
 * <LI>GETx - getters for each individual property read in during READ
 * <LI>CONTROL - convenience methods for controlling printer ops
 * </UL>
 */
public class PrinterControlModel
{
    private static final int INPUT_ENABLED  = 1;

    private static final String             NETWORK_ADDRESS = "Network Address";
    private static final String             PSM_NAME        = "PSM Name";
    // Cached wrapper
    private PrinterAgentWrapper             paw             = null;

    // enabled
    private boolean                         enabled         = true;

    // inputEnabled
    private boolean                         inputEnabled    = false;

    // outputEnabled
    private boolean                         outputEnabled   = false;

    // displayPanel
    private String                          displayPanel    = null;

    // printerState (converted to a describing string)
    private StringList                      printerState    = null;

    // printerStateReseasons (converted to a describing string)
    private StringList                      printerStateReasons = null;

    // networkAddress
    private ArrayList                       networkAddress  = null;

    // printerId
    private String                          printerId;

    // Task Context
    private TaskContext                     context         = null;

    /**
     * Default constructor.
     * 
     * @param book
     *            the PropertyBook whose cache holds the PrinterAgentWrapper.
     * @param context
     *            the TaskContext Object used for the string lists
     * @throws NDPSException
     * @throws IncompatibleComponentException
     * @throws NamingException
     * @throws SPIException 
     */
    public PrinterControlModel(DirPropertyBook book, TaskContext context) throws NDPSException,
            NamingException, IncompatibleComponentException, SPIException
    {
        super();

        // Obtain the PrinterAgentWrapper from the PropertyBook cache and put it
        // there if that's the first time we're here.
        Hashtable bookCache = ((PropertyBook) book).getCache();

        // One wrapper is shared per property book under this key, so several models reuse the same
        // agent handle and its NDPS Manager.
        paw = (PrinterAgentWrapper) bookCache.get("NDPS.PrinterAgentWrapper");
        if (paw == null)
        {
            paw = new PrinterAgentWrapper(book.getPrimaryTarget(), context);
            bookCache.put("NDPS.PrinterAgentWrapper", paw);
        }

        // Keep the TaskContext for building the string lists
        this.context = context;

        read();
    }

    /**
     * Reads the state of the printer properties from the Printer Agent, or
     * from the NDPS Manager when the Printer Agent is not reachable.
     */
    public void read() throws NDPSException, NamingException, IncompatibleComponentException, SPIException
    {
        // Default initialization
        enabled = false;
        inputEnabled = false;
        outputEnabled = false;
        displayPanel = "";
        printerState = new StringList(context);
        printerStateReasons = new StringList(context);
        printerId = "";

        Oid[] attrsToLoad = 
        {
             Oid.NDPS_ATT_PRINTER_ENABLED ,
             Oid.NDPS_ATT_PRINTER_STATE ,
             Oid.NDPS_ATT_PRINTER_STATE_REASONS ,
             Oid.NDPS_ATT_PRINTER_ID
        };

        Attributes atts;

        try
        {
            // Read in the state of all the properties in the PrinterAgent
            atts = paw.getPrinterAgent().getAttributeSet(attrsToLoad);

            // enabled means the agent itself answered; it stays false when the fallback path is
            // used, and that also selects the display buffer source below.
            this.enabled = true;
        }
        catch (NDPSExtendedException pae)
        {
            // Only the "Printer Agent not reachable" error is handled here;
            // the NDPS Manager is asked instead.
            if (pae.extended.otherError != 1)
            {
                throw pae;
            }
            // The cast assumes the extended info is a ServiceErrorReturnInfo whenever
            // otherError is 1.
            ServiceErrorReturnInfo serviceInfo = (ServiceErrorReturnInfo) pae.extended;
            if (serviceInfo.serviceError != NDPSErrors.NDPS_PSM_GENERATED_OTHER || serviceInfo.serviceOtherError != NDPSErrors.NDPS_PSM_PA_SHUTDOWN)
            {
                throw pae;
            }

            // The manager handle is created once and cached on the shared wrapper, addressed as
            // "tree/PSM name".
            if (paw.psm == null)
            {
                String psmName = paw.readStringAttribute(PSM_NAME);
                paw.psm = paw.factory.createNDPSManager(paw.getTree() + "/" + psmName);
            }
            ObjIdent_SimpleName printerOidName = new ObjIdent_SimpleName(paw.getPrinterAgentName());
            // The manager finds the printer by the agent lookup name read at wrapper construction.
            atts = paw.psm.getAttributeSet(Oid.NDPS_OC_PRINTER, printerOidName, attrsToLoad);
        }

        // Network address
        if (networkAddress == null || networkAddress.isEmpty())
        {
            networkAddress = paw.readNetworkAddressAttribute(NETWORK_ADDRESS);
            if (networkAddress == null || networkAddress.isEmpty())
            {
                // When the cached directory object has no address, it is reloaded once and read
                // again.
                paw.nsObject = ((AdminNamespace) paw.ns).getDetails(paw.oe);                   
                networkAddress = paw.readNetworkAddressAttribute(NETWORK_ADDRESS);
            }
        }

        // Printer Id
        Attribute v = atts.get(Oid.NDPS_ATT_PRINTER_ID.getString());

        if (v != null)
        {
            if (v.size() > 0)
            {
                Integer idInteger = (Integer) v.get();
                // The printer ID is shown as hex; e.g. 255 becomes "ff", and a negative value
                // gives 8 digits.
                this.printerId = Integer.toHexString(idInteger.intValue());
            }
        }
        
        v = atts.get(Oid.NDPS_ATT_PRINTER_ENABLED.getString());
        if (v != null)
        {
            if (v.size() > 0)
            {
                Integer enabledInt = (Integer) v.get();

                if (enabledInt != null)
                {
                    int intVal = enabledInt.intValue();

                    // Only the exact value 1 counts as input enabled; any other value leaves it
                    // false.
                    if (intVal == this.INPUT_ENABLED)
                    {
                        this.inputEnabled = true;
                    }
                }
            }

        }
        v = atts.get(Oid.NDPS_ATT_PRINTER_STATE.getString());

        if (v != null)
        {
            if (v.size() > 0)
            {
                Oid printerStateInt = (Oid) v.get();

                if (printerStateInt != null)
                {
                    // Output is considered enabled unless the state is one of the three paused or
                    // stopped states.
                    if (printerStateInt.compareTo(Oid.ID_VAL_PSTATE_PAUSED) != 0
                            && printerStateInt.compareTo(Oid.NDPS_VAL_PSTATE_PAUSED_NC) != 0
                            && printerStateInt.compareTo(Oid.NDPS_VAL_PSTATE_P_STOPPED) != 0)
                    {
                        outputEnabled = true;
                    }

                    printerState.add(paw.interpret(printerStateInt));

                    // printerStateReasons
                    /*
                     * PrinterStateReason ::= [4] IMPLICIT SEQUENCE { prstate-reason
                     * OBJECT IDENTIFIER, prstate-message NameOrOid OPTIONAL,
                     * prstate-action OBJECT IDENTIFIER OPTIONAL, ...
                     */
                    v = atts.get(Oid.NDPS_ATT_PRINTER_STATE_REASONS.getString());
                    if (v != null)
                    {
                        int size = v.size();
                        for (int i = 0; i < size; i++)
                        {
                            // Each reason is shown as "reason" or "reason: message"; null entries
                            // are skipped.
                            PrinterStateReason reason = (PrinterStateReason) v.get(i);

                            if (reason != null)
                            {
                                // The API's PrinterStateReason carries no message, only the reason.
                                NameOrOid message = null;
                                String reasonString = paw.interpret(reason.getIdentifier().getOid());
                                if (message == null)
                                {
                                    printerStateReasons.add(reasonString);
                                }
                                else
                                {
                                    // the message is either a name or an oid

                                    String messageString;
                                    // Type 2 is handled as a name; any other type is treated as an
                                    // OID and interpreted.
                                    if (message.getType() == 2)
                                    {
                                        messageString = message.getName();
                                    }
                                    else
                                    {
                                        messageString = paw.interpret(message.getOid());
                                    }

                                    printerStateReasons.add(reasonString + ": " + messageString);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Display buffer

        try
        {
            // Contained object 1 of the agent is the target for reading the display buffer.
            ObjIdent_PrtContainedObjId idOid = new ObjIdent_PrtContainedObjId(paw.getPrinterAgentName(), 1);

            Oid[] dispAttrsToLoad = 
            {
                Oid.NDPS_ATT_PRTCONDISPLAYBUFTEXT
            };
            
            Attributes dispAtts  = null;
            
            if (this.enabled == true)
            {
                dispAtts = paw.getPrinterAgent().getAttributeSet(Oid.NDPS_OC_BUFFER, idOid, dispAttrsToLoad);
            } else {
                
                // The fallback path can reach this point with the manager not yet created, so it
                // is created here when needed.
                if(paw.psm == null)
                {
                    String psmName = paw.readStringAttribute(PSM_NAME);
                    paw.psm = paw.factory.createNDPSManager(paw.getTree() + "/" + psmName);
                }
                dispAtts = paw.psm.getAttributeSet(Oid.NDPS_OC_BUFFER, idOid, dispAttrsToLoad);

            }
            v = dispAtts.get(Oid.NDPS_ATT_PRTCONDISPLAYBUFTEXT.getString());
            if (v != null)
            {
                if (v.size() > 0)
                {
                    this.displayPanel = (String) v.get();
                }
            }
        }
        catch (NDPSException ndpsEx) 
        {
        } 

    }

    /**
     * Getter method for the enabled property.
     * 
     * @return an boolean value that is true when the printer is enabled; false,
     *         otherwise.
     */
    public boolean getEnabled()
    {
        return enabled;
    }

    /**
     * Getter method for the inputEnabled property.
     * 
     * @return an boolean value that is true when input is enabled; false,
     *         otherwise.
     */
    public boolean getInputEnabled()
    {
        return inputEnabled;
    }

    /**
     * Getter method for the outputEnabled property.
     * 
     * @return an boolean value that is true when output is enabled; false,
     *         otherwise.
     */
    public boolean getOutputEnabled()
    {
        return outputEnabled;
    }

    /**
     * Getter method for the printerId property.
     * 
     * @return a String value for printer ID.
     */
    public String getPrinterId()
    {
        String out = "";
        
        if(this.printerId != null)
        {
            out = this.printerId;
        }    
        return out;
    }

    /**
     * Getter method for the displayPanel property.
     * 
     * @return a String containing the contents of the printer display panel, if
     *         any.
     */
    public String getDisplayPanel()
    {
        String out = "";
        
        if(this.displayPanel != null)
        {
            out = this.displayPanel;
        }
        
        return out;
    }

    /**
     * Getter method for the printerState property.
     * 
     * @return a String describing the printer state.
     */
    public StringList getPrinterState()
    {
        return printerState;
    }

    /**
     * Getter method for the printerStateReasons property.
     * 
     * @return a String describing the printer StateReasons.
     */
    public StringList getPrinterStateReasons()
    {
        return printerStateReasons;
    }

    /**
     * Getter method for the networkAddress property.
     * 
     * @return the list of network addresses of the printer.
     */
    public ArrayList getNetworkAddress()
    {
        return this.networkAddress;
    }

    /**
     * Start the printing services of the Printer object. It sets the enabled
     * property of the printer to True.
     * <P>
     * This method is a no-op if the printer is already operational.
     */
    public void startup()
    {
        // The guard uses enabled from the last read, so a stale model may skip the call or repeat
        // it.
        if (enabled == true)
        {
            return;
        }

        this.paw.getPrinterAgent().startup();
        
        // startup returns before the directory shows the new state, so this polls until it does.
        waitUntilStartedState(true);

    }

    /**
     * Shuts down the printing services of the Printer object. It sets the
     * enabled property of the printer to False.
     * <P>
     * This method starts an operation to shut down all printer services and
     * makes the printer non-operational. Notification can be made via the
     * interface at the end of shut-down.
     * 
     */
    public void shutdown()
    {
        if (enabled == false)
        {
            return;
        }

        // The argument 0 is passed unchanged to the printer agent's shutdown.
        this.paw.getPrinterAgent().shutdown(0);
        
        waitUntilStartedState(false);
    }

    /**
     * Polls isStarted once a second, at most 20 times, until it reflects the
     * requested state.
     */
    private void waitUntilStartedState(boolean startedState)
    {
        int count = 0;
        try
        {
            // Waits at most about 20 seconds and then returns quietly; a directory error also ends
            // the wait without a report. The model fields are not refreshed, so call read()
            // afterwards.
            while (this.paw.isStarted() != startedState && count++ < 20)
            {
                try
                {
                    Thread.sleep(1000L);
                }
                catch (InterruptedException ie)
                {
                }
            }
        }
        catch(SPIException spi)
        {
            
        }
    }

    /**
     * Pause the input processing of the Printer object. It sets the inputValid
     * property of the printer to False.
     * <P>
     * This method stops/suspends a printer's input processing. Jobs which are
     * already submitted can be processed, if possible. State notification can
     * be subscribed via the interface.
     * <P>
     * This method is a no-op if input processing is already paused.
     */
    public void pauseInput()
    {
        if (this.inputEnabled == false)
        {
            return;
        }

        // The control result is not reflected in inputEnabled until the next read().
        this.paw.getPrinterAgent().control(Oid.NDPS_VAL_DEV_CTRL_PAUSE_INPUT);
    }

    /**
     * Resume the input processing of the Printer object. It sets the inputValid
     * property of the printer to True.
     * <P>
     * This method starts/resumes a printer's input processing. State
     * notification can be subscribed via the interface.
     * <P>
     * This method is a no-op if input processing not paused.
     */
    public void resumeInput()
    {

        if (inputEnabled == true)
        {
            return;
        }

        this.paw.getPrinterAgent().control(Oid.NDPS_VAL_DEV_CTRL_RESUME_INPUT);
    }

    /**
     * Pause the output processing of the Printer object.
     * <P>
     * This command stops an output processing going on in a printer. State
     * notification can be subscribed via the interface.
     * <P>
     * This method is a no-op if output processing is already paused.
     */
    public void pauseOutput()
    {

        if (this.outputEnabled == false)
        {
            return;
        }

        this.paw.getPrinterAgent().control(Oid.NDPS_VAL_DEV_CTRL_PAUSE_OUTPUT);
    }

    /**
     * Resumes the output processing of the Printer object.
     * <P>
     * This method starts/resumes a printer's output processing. State
     * notification can be subscribed via the interface.
     * <P>
     * This method is a no-op if output processing already started.
     */
    public void resumeOutput()
    {

        if (this.outputEnabled == true)
        {
            return;
        }

        this.paw.getPrinterAgent().control(Oid.NDPS_VAL_DEV_CTRL_RESUME_OUTPUT);
    }

    /**
     * Show the last properties that were written/read to/from the server.
     * For debugging only
     * @return a String representation of PrinterControlModel.
     */
    public String toString()
    {
        StringBuffer buff = new StringBuffer();
        buff.append("Printer Indentification Model: ");
        // The label text is output as it stands; the state reasons follow the other fields.
        buff.append(this.paw.getObjectEntry().getFullName());
        buff.append("\nEnabled: ");
        buff.append(this.enabled);
        buff.append("\nInput Enabled: ");
        buff.append(this.inputEnabled);
        buff.append("\nOutput Enabled: ");
        buff.append(this.outputEnabled);
        buff.append("\nDisplay Panel: ");
        buff.append(this.displayPanel);
        buff.append("\nPrinter State: ");
        buff.append(printerState);
        buff.append("\nPrinter State Reasons: ");
        buff.append(printerStateReasons);

        return buff.toString();
    }
}
