package com.novell.imanage.ndps;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.IncompatibleComponentException;
import com.novell.admin.ns.NSObject;
import com.novell.emframe.dev.TaskContext;
import com.novell.service.jncp.NSIException;
import com.novell.service.ndps.Oid;
import com.novell.service.ndps.OidUtil;

import java.util.ArrayList;

import javax.naming.NamingException;

/**
 * Model object for Manager Control Page
 **/

public class ManagerControlModel {

    // Constants
    private static final String NETWORK_ADDRESS = "Network Address";
    private static final String STATUS = "NDPS Manager Status";

    // NDPS Wrapper
    private NSObjectWrapper ow = null;

    // Data
    private ArrayList networkAddress = null;
    private String status = null;
    private boolean active = false;
    private OidUtil oidUtil = null;
    private TaskContext context = null;

    public ManagerControlModel(NSObject node, TaskContext ctx)
            throws NamingException, SPIException, IncompatibleComponentException {

        // Create the NSObejct Wrapper
        this.ow = new NSObjectWrapper(node);
        this.context = ctx;

        // Read the manager control information
        this.read();

    } // ManagerControlModel()

    /**
     * Reads the manager control information.
     *
     * @throws SPIException                  if a problem was encountered reading
     *                                       the NS object.
     * @exception		IncompatibleComponentException
     */

    public void read()
            throws SPIException, IncompatibleComponentException {

        // Get the network address
        this.networkAddress =
                ow.readNetworkAddressAttribute(NETWORK_ADDRESS);

        // Get the status
        Oid o = this.ow.readOIDAttribute(STATUS);
        // Any state other than down counts as active, including states such as initializing.
        if (o.compareTo(Oid.NDPS_VAL_MSTATE_DOWN) != 0) {
            this.active = true;
        }
        this.status = this.interpret(o);

    } // read()

    /**
     * Gets the Network Address
     *
     * @return The network address.
     */

    public ArrayList getNetworkAddress() {
        return this.networkAddress;
    }

    /**
     * Gets the status
     *
     * @return The status.
     */

    public String getStatus() {
        return NDPSUtil.checkNull(this.status);
    }

    /**
     * Gets the Active flag.
     *
     * @return The active flag.
     */

    public boolean getActive() {
        return this.active;
    }

    /**
     * Interprets the Oid.
     *
     * @param o The Oid.
     * @return The interpretation.
     */

    String interpret(Oid o) {
        if (this.oidUtil == null) {
            this.oidUtil = new OidUtil();
        }
        return this.oidUtil.interpret(o);

    } // interpret()

    /**
     * Attempts to load the Manager.
     *
     * @throws NSIException                  A problem occurred executing the command.
     * @throws SPIException                  A problem occurred retrieving the simple object.
     * @throws NamingException               A naming problem occurred.
     * @exception		IncompatibleComponentException
     */

    void loadManager()
            throws NSIException, SPIException, NamingException,
            IncompatibleComponentException {

        // If we're already active then jsut return
        if (this.active) {
            return;
        }

        // Get the directory context and load the Manager
        ow.getServerDirContext(this.context).loadNLM(
                "ndpsm \"." + ow.getName() + "\"");

        // Wait until the Manager state is active, up to 30 seconds.
        boolean running = waitUntilState(Oid.NDPS_VAL_MSTATE_ACTIVE);

        if (running) {
            // Set active to true and reread the manager control information
            System.out.println("Active is true");
            this.active = true;
        } else this.active = false;

        // The status is read again whatever the outcome; read also sets active when the state is
        // not down, so active may become true even after a timeout.
        this.read();

    } // loadManager()


    /**
     * Attempts to shutdown the Manager.
     *
     * @throws NSIException                  A problem occurred executing the command.
     * @throws SPIException                  A problem occurred retrieving the simple object.
     * @throws NamingException               A naming problem occurred.
     * @exception		IncompatibleComponentException
     */

    public void shutdownManager()
            throws NSIException, SPIException, NamingException,
            IncompatibleComponentException {

        // If we're already not active then jsut return
        if (!this.active) {
            return;
        }

        // Get the directory context, and unload the Manager.
        ow.getServerDirContext(this.context).unloadNLM("ndpsm");

        // Wait until the Manager is in a down state.
        boolean down = waitUntilState(Oid.NDPS_VAL_MSTATE_DOWN);

        // Set the active flag and reread the manager control information.
        if (down) this.active = false;
        else this.active = true;

        this.read();

    } // shutdownManager()


    /**
     * Waits for the Manager NLM to enter the specified state.
     *
     * @param state The manager state.
     * @return The the value is true if the manager entered the state, false
     * otherwise.
     */

    private boolean waitUntilState(Oid state) {

        // Time out after waiting 30 seconds for the state change.
        final int MAX_WAIT = 30;

        // Assumed state until the first successful read.
        Oid mstate = Oid.NDPS_VAL_MSTATE_INITIALIZING;
        // The loop sleeps one second per pass and stops after the state matches or after 31
        // passes, so it waits about 31 seconds at most.
        int i = 0;
        for (; ; ) {
            try {
                Thread.sleep(1000);
                System.out.println("Sleeping 1 second waiting for Manager");
                // The object details are fetched again each pass, so the status read is current
                // rather than cached; read failures are ignored and the last known state is kept.
                ow.nsObject = ((AdminNamespace)ow.ns).getDetails(ow.oe);
                mstate = this.ow.readOIDAttribute(STATUS);
            } catch (Exception e) {
            }
            if (mstate.compareTo(state) == 0) {
                break;
            }
            if (i++ >= MAX_WAIT) {
                break;
            }
        }
        // A match on the final pass still reports false, because i has reached the limit by then.
        if (i >= MAX_WAIT) {
            return false;
        }
        return true;

    } // waitUntilState()


    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Manager Control Model: ");
        sb.append(this.ow.getObjectEntry().getFullName());
        sb.append("\nNetwork Address: ");
        sb.append(this.networkAddress);
        sb.append("\nStatus: ");
        sb.append(this.status);
        return sb.toString();

    } // toString()

} // ManagerControlModel
