/*
 * Runs the printing API from start to finish as a console program and prints each result to
 * standard output. It starts DirectoryServer, authenticates admin.novell on the NOVELL_TREE
 * session and builds an NDPSObjectFactory on that session. Every later object comes from that
 * factory: the directory objects, the broker, the manager, the printer agents and the job. The
 * directory objects for the broker and the manager are created before their API objects are
 * opened. The printer agent is added to the manager before its directory object is linked and
 * reopened by tree name. show() lists the printer's jobs after each job operation, and the factory
 * is closed before the server stops.
 */
package com.novell.service.ndps;

import com.novell.java.security.Authenticator;
import com.novell.java.security.Identity;
import com.novell.service.security.Password;
import com.novell.service.security.PasswordIdentity;
import com.novell.service.security.PasswordIdentityFactory;
import com.novell.service.session.Authenticatable;
import com.novell.service.session.Session;
import com.novell.service.session.SessionEnv;
import com.novell.service.session.SessionManagerFactory;
import com.novell.stubs.DirectoryServer;

import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;

/**
 * The printing API on the print services stand-in (library JNDPS, java.library.path) and the
 * directory stand-in: logs admin.novell in to the tree, makes a factory from that session, creates
 * a broker, a manager and a printer, lists and opens them, reads and sets the printer's location,
 * then a job a workstation submits is held, released and cancelled.
 */
public class NDPSExample {

    public static void main(String[] args) throws Exception {
        DirectoryServer.start();
        Session tree = SessionManagerFactory.getPrivate(new SessionEnv()).getSession("NOVELL_TREE");
        // The tree session is cast to Authenticatable to create the identity, and that identity is
        // cast to PasswordIdentityFactory to get an identity that can carry a password;
        // Authenticator.login then logs it in.
        PasswordIdentity pid = ((PasswordIdentityFactory) ((Authenticatable) tree).createIdentity("admin.novell")).getPasswordIdentityInstance();
        pid.setPassword(new Password("novell"));
        Authenticator.login((Identity) pid);

        NDPSObjectFactory factory = new NDPSObjectFactory(tree);
        NDSObjectUtil objects = factory.createNDSObjectUtil();
        objects.createBrokerObject("BROKER1.novell", "SERVER1_SYS.novell", "/ndps/resdir", 7);
        objects.createPsmObject("MANAGER1.novell", "SERVER1_SYS.novell");
        Broker broker = factory.createBroker("NOVELL_TREE/BROKER1.novell");
        // The ENS delivery method count is printed before and after disableService, so the two
        // lines show what disabling changes.
        System.out.println("broker BROKER1: notification methods " + broker.getNotificationDeliveryMethods(Broker.NWDP_SERVICE_TYPE_ENS).length);
        broker.disableService(Broker.NWDP_SERVICE_TYPE_ENS);
        System.out.println("broker BROKER1, notification disabled: methods " + broker.getNotificationDeliveryMethods(Broker.NWDP_SERVICE_TYPE_ENS).length);

        NDPSManager manager = factory.createNDPSManager("NOVELL_TREE/MANAGER1.novell");
        manager.addPrinterAgent("PRINTER1");
        objects.createPrinterObject("PRINTER1.novell");
        PrinterAgent printer = factory.createPrinterAgent(manager, "PRINTER1");
        printer.addPrinterObjToPA("PRINTER1.novell");
        // Each agent's first directory object is printed, which is the PRINTER1.novell object
        // linked just above.
        PrinterAgentInfo[] agents = manager.getPrinterAgents();
        for (int i = 0; i < agents.length; i++)
            System.out.println("manager MANAGER1: printer agent " + agents[i].getPrinterName() + ", printer object "
                + agents[i].getDSObjects()[0].getName());

        // Reopens the printer by its directory name, so the agent used from here on is reached
        // through the tree rather than through the manager.
        printer = factory.createPrinterAgent("NOVELL_TREE/PRINTER1.novell");
        BasicAttributes attrs = new BasicAttributes();
        // Attributes are keyed by the OID's string form, and the same key reads the value back
        // with get() below.
        attrs.put(new BasicAttribute(Oid.NDPS_ATT_PRINTER_LOCATIONS.getString(), "Second floor"));
        printer.modifyAttrs(DirContext.REPLACE_ATTRIBUTE, attrs);
        OidUtil oids = new OidUtil();
        System.out.println("printer " + printer.getName() + ": location "
            + printer.getAttributeSet(new Oid[] { Oid.NDPS_ATT_PRINTER_LOCATIONS }).get(Oid.NDPS_ATT_PRINTER_LOCATIONS.getString()).get()
            + ", state " + oids.interpret((Oid) printer.getStatus().get(Oid.NDPS_ATT_PRINTER_STATE.getString()).get()));

        // The job is submitted directly through the JNDPS library, as a workstation would, and
        // createJobObject needs the job id it returns.
        int id = jndps.JNDPS.submit("MANAGER1.novell", "PRINTER1", "jsmith.novell", "report.txt", 2048);
        JobObject job = factory.createJobObject(printer, id);
        show("submitted", printer, oids);
        job.pause();
        show("held", printer, oids);
        job.resume();
        show("released", printer, oids);
        job.cancel(0);
        show("cancelled", printer, oids);
        // A cancelled job no longer exists, so pausing it again is expected to throw; the message
        // is printed and the program goes on.
        try {
            job.pause();
        } catch (NDPSException e) {
            System.out.println("job " + id + " again: " + e.getMessage());
        }
        factory.close();
        DirectoryServer.stop();
    }

    /**
     * Prints one line for each call: the label, the job count and, for each job, its id, name,
     * owner and status OID, turned into text by OidUtil.interpret.
     */
    static void show(String what, PrinterAgent printer, OidUtil oids) {
        JobInfo[] jobs = printer.getJobs(true);
        StringBuffer sb = new StringBuffer(what + ": " + jobs.length + " job(s)");
        for (int i = 0; i < jobs.length; i++)
            sb.append(", " + jobs[i].getId() + " " + jobs[i].getName() + " of " + jobs[i].getOwner() + " " + oids.interpret(jobs[i].getStatus()));
        System.out.println(sb);
    }
}
