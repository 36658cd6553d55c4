/*
 * Tests the printing API against DirectoryServer and the JNDPS library. start() runs once: it logs
 * in and builds one factory and one manager in static fields that every test shares. Because of
 * that, each test makes its printer under a name of its own. printer() builds an agent the same
 * way for every test, and jobs() turns the job queue into a string that can be compared. The tests
 * cover job state changes, attribute modify operations, closed objects, library error codes, a
 * shut-down printer, a refused password and the Oid constants.
 */
package com.novell.service.ndps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.novell.java.security.Authenticator;
import com.novell.java.security.Identity;
import com.novell.java.security.LoginException;
import com.novell.service.security.Password;
import com.novell.service.security.PasswordIdentity;
import com.novell.service.security.PasswordIdentityFactory;
import com.novell.service.session.Authenticatable;
import com.novell.service.session.Session;
import com.novell.service.session.SessionEnv;
import com.novell.service.session.SessionManagerFactory;
import com.novell.stubs.DirectoryServer;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import javax.naming.directory.Attribute;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class PrintingAPITest {
    /**
     * Both fields are set once in start() and used by every test, so a test that closed or broke
     * them would break the tests that run after it.
     */
    static NDPSObjectFactory factory;
    static NDPSManager manager;

    @BeforeClass
    public static void start() throws Exception {
        DirectoryServer.start(0);
        factory = new NDPSObjectFactory(login("admin.novell", "novell"));
        factory.createNDSObjectUtil().createBrokerObject("TESTBROKER.novell", "SERVER1_SYS.novell", "/ndps/resdir", 7);
        factory.createNDSObjectUtil().createPsmObject("TESTPSM.novell", "SERVER1_SYS.novell");
        // The manager is opened by its tree-qualified name only after its directory object exists.
        manager = factory.createNDPSManager("NOVELL_TREE/TESTPSM.novell");
    }

    @AfterClass
    public static void stop() {
        DirectoryServer.stop();
    }

    /**
     * Each call gets a manager from SessionManagerFactory.getPrivate, authenticates the user on
     * its NOVELL_TREE session and returns that session. A bad password surfaces from
     * Authenticator.login as LoginException.
     */
    static Session login(String user, String password) throws Exception {
        Session tree = SessionManagerFactory.getPrivate(new SessionEnv()).getSession("NOVELL_TREE");
        PasswordIdentity pid = ((PasswordIdentityFactory) ((Authenticatable) tree).createIdentity(user)).getPasswordIdentityInstance();
        pid.setPassword(new Password(password));
        Authenticator.login((Identity) pid);
        return tree;
    }

    /**
     * Adds the agent to the shared manager, then creates and links the directory object name +
     * ".novell", then reopens the agent as "NOVELL_TREE/" + name + ".novell". For example,
     * "JOBPRINTER" gives JOBPRINTER.novell. Calling it twice with one name fails in
     * addPrinterAgent.
     */
    static PrinterAgent printer(String name) {
        manager.addPrinterAgent(name);
        factory.createNDSObjectUtil().createPrinterObject(name + ".novell");
        factory.createPrinterAgent(manager, name).addPrinterObjToPA(name + ".novell");
        return factory.createPrinterAgent("NOVELL_TREE/" + name + ".novell");
    }

    /**
     * Joins name:status pairs with spaces and trims the last space, for example "a.txt:Held
     * b.txt:Pending". An empty queue gives "".
     */
    static String jobs(PrinterAgent printer) {
        OidUtil oids = new OidUtil();
        StringBuffer sb = new StringBuffer();
        JobInfo[] jobs = printer.getJobs(true);
        for (int i = 0; i < jobs.length; i++)
            sb.append(jobs[i].getName() + ":" + oids.interpret(jobs[i].getStatus()) + " ");
        return sb.toString().trim();
    }

    @Test
    public void jobIsHeldReleasedAndCancelled() {
        PrinterAgent printer = printer("JOBPRINTER");
        assertEquals("JOBPRINTER", printer.getName());
        // Two jobs are submitted, so the checks show that pause, resume and cancel change only
        // a.txt while b.txt stays Pending.
        int id = jndps.JNDPS.submit("TESTPSM.novell", "JOBPRINTER", "jsmith.novell", "a.txt", 100);
        jndps.JNDPS.submit("TESTPSM.novell", "JOBPRINTER", "jsmith.novell", "b.txt", 100);
        JobObject job = factory.createJobObject(printer, id);
        job.pause();
        assertEquals("a.txt:Held b.txt:Pending", jobs(printer));
        job.resume();
        assertEquals("a.txt:Pending b.txt:Pending", jobs(printer));
        job.cancel(0);
        assertEquals("b.txt:Pending", jobs(printer));
        // After cancel the job is gone, so resume must fail with NDPS_JOB_NO_SUCH_JOB and the
        // library's message.
        try {
            job.resume();
            fail();
        } catch (NDPSException e) {
            assertEquals(NDPSErrors.NDPS_JOB_NO_SUCH_JOB, e.getLibError());
            assertEquals("Job not found", e.getMessage());
        }
    }

    @Test
    public void modifyOperationsAddReplaceAndRemoveValues() throws Exception {
        PrinterAgent printer = printer("ATTRPRINTER");
        String id = Oid.NDPS_ATT_PRINTER_LOCATIONS.getString();
        BasicAttributes attrs = new BasicAttributes();
        attrs.put(new BasicAttribute(id, "Hall"));
        printer.modifyAttrs(DirContext.REPLACE_ATTRIBUTE, attrs);
        // put replaces the attribute with the same id, so attrs now holds only Lab. ADD then
        // leaves two values (Hall, Lab), and REMOVE of Lab leaves Hall alone.
        attrs.put(new BasicAttribute(id, "Lab"));
        printer.modifyAttrs(DirContext.ADD_ATTRIBUTE, attrs);
        Attribute locations = printer.getAttributeSet(new Oid[] { Oid.NDPS_ATT_PRINTER_LOCATIONS }).get(id);
        assertEquals(2, locations.size());
        printer.modifyAttrs(DirContext.REMOVE_ATTRIBUTE, attrs);
        locations = printer.getAttributeSet(new Oid[] { Oid.NDPS_ATT_PRINTER_LOCATIONS }).get(id);
        assertEquals("Hall", locations.get());
        assertEquals(1, locations.size());
    }

    @Test
    public void closedObjectsRefuseCallsAndCloseTwice() throws Exception {
        PrinterAgent printer = printer("CLOSEDPRINTER");
        // The second close must not throw; only later calls are refused, with the isValid()
        // message.
        printer.close();
        printer.close();
        try {
            printer.getStatus();
            fail();
        } catch (NDPSException e) {
            assertEquals("PrinterAgent.isValid() == false", e.getMessage());
        }
        // A separate factory is made and closed here, so the shared factory stays usable for the
        // other tests.
        NDPSObjectFactory closed = new NDPSObjectFactory(login("admin.novell", "novell"));
        closed.close();
        try {
            closed.createPublicAccessPrinters();
            fail();
        } catch (NDPSException e) {
            assertEquals("NDPSObjectFactory.isValid() == false", e.getMessage());
        }
    }

    @Test
    public void errorCodesGiveTheLibraryMessages() {
        try {
            manager.addPrinterAgent("TWICE");
            // The second name differs only in case, so the manager rejects it as already existing,
            // with completion code 983043.
            manager.addPrinterAgent("twice");
            fail();
        } catch (NDPSException e) {
            assertEquals(983043, e.getCCode());
            assertEquals("Object already exists", e.getMessage());
        }
        // A code with no library message is formatted as hex followed by h, so 0x123 gives "123h".
        assertEquals("\nNDPS Library Error: 123h", new NDPSException(0x123).getMessage());
        try {
            // Creating a manager on the volume NOVOL.novell fails in the directory layer with an
            // NSIException of code -601, not with an NDPSException.
            factory.createNDSObjectUtil().createPsmObject("NOVOLPSM.novell", "NOVOL.novell");
            fail();
        } catch (com.novell.service.jncp.NSIException e) {
            assertEquals(-601, e.getCCode());
        }
    }

    @Test
    public void stoppedPrinterAnswersThroughItsManager() {
        PrinterAgent printer = printer("DOWNPRINTER");
        // After shutdown the agent answers getStatus with an extended exception whose service
        // error is -724. The manager still returns the printer's agent-name attribute, and
        // startup() restores a non-empty status.
        printer.shutdown(PrinterAgent.NWDP_SHUTDOWN_DO_CURRENT_JOBS);
        try {
            printer.getStatus();
            fail();
        } catch (NDPSExtendedException e) {
            assertEquals(-724, ((ServiceErrorReturnInfo) e.extended).serviceOtherError);
        }
        BasicAttributes attrs = manager.getAttributeSet(Oid.NDPS_OC_PRINTER, new ObjIdent_SimpleName("DOWNPRINTER"),
            new Oid[] { Oid.NDPS_ATT_PRINTER_AGENT_NAME });
        assertEquals(1, attrs.size());
        printer.startup();
        assertTrue(printer.getStatus().size() > 0);
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        try {
            // The bad password fails inside login(), before any factory is built.
            new NDPSObjectFactory(login("admin.novell", "wrong"));
            fail();
        } catch (LoginException e) {
        }
    }

    @Test
    public void oidConstantsAreUniqueAndNamedByTheirDottedForm() throws Exception {
        // Goes through every public Oid-typed field of Oid by reflection and requires each string
        // form to be new. A duplicate fails with the field's name as the message.
        Set seen = new HashSet();
        Field[] fields = Oid.class.getFields();
        for (int i = 0; i < fields.length; i++)
            if (fields[i].getType() == Oid.class)
                assertTrue(fields[i].getName(), seen.add(((Oid) fields[i].get(null)).getString()));
        // Rebuilding an Oid from its bytes must give the same string, so getBytes and the byte
        // constructor must reverse each other.
        assertEquals(Oid.NDPS_OC_PRINTER.getString(), new Oid(Oid.NDPS_OC_PRINTER.getBytes()).getString());
        assertNull(new BasicAttributes().get(Oid.NDPS_OC_PRINTER.getString()));
    }
}
