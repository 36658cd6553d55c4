/*
 * Runs the JDBC LDAPDriver against DirectoryServer's seeded entries. All tests share one
 * connection, opened in @BeforeClass after the server starts on port 0 and closed in @AfterClass.
 * rows flattens each result to "|"-joined strings, so expected lists show both row order and
 * nulls. The tests cover WHERE, LIKE, ORDER BY, DISTINCT, GROUP BY, joins and JDBC escapes, plus
 * the EffectiveRights table, metadata, error codes for refused SQL and connections, and a login
 * over TLS.
 */
package com.novell.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.novell.service.ndssdk.jndi.ldap.ext.ExtendedRequestsExample;
import com.novell.stubs.DirectoryServer;

import java.net.ServerSocket;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The driver's SELECTs, metadata and refusals against the directory stand-in's seed. */
public class LDAPDriverTest
{
    /**
     * Shared by every test, and swapped for a while by effectiveRightsOfSeveralObjectsSorted, so
     * the tests in this class must not run in parallel.
     */
    static Connection conn;

    @BeforeClass
    public static void start() throws Exception
    {
        // Port 0 lets the server take any free port.
        DirectoryServer.start(0);
        // Loads the driver class before DriverManager is asked for a connection.
        Class.forName("com.novell.sql.LDAPDriver");
        // A null log writer turns off DriverManager logging.
        DriverManager.setLogWriter(null);
        conn = DriverManager.getConnection(LDAPDriverExample.url());
    }

    @AfterClass
    public static void stop() throws Exception
    {
        conn.close();
        DirectoryServer.stop();
    }

    /** Each row as its columns joined by "|". */
    static List<String> rows(String sql) throws SQLException
    {
        // JDBC columns are numbered from 1, and a null from getString is appended as the text
        // "null".
        ResultSet rs = conn.createStatement().executeQuery(sql);
        int count = rs.getMetaData().getColumnCount();
        List<String> rows = new ArrayList<String>();
        while (rs.next()) {
            StringBuffer row = new StringBuffer();
            for (int i = 1; i <= count; i++)
                row.append(i > 1 ? "|" : "").append(rs.getString(i));
            rows.add(row.toString());
        }
        return rows;
    }

    static int refusal(String sql)
    {
        try {
            rows(sql);
            // fail throws AssertionError, not SQLException, so it gets past the catch. The return
            // is only there for the compiler.
            fail("not refused: " + sql);
            return 0;
        } catch (SQLException e) {
            return e.getErrorCode();
        }
    }

    @Test
    public void selectsTheColumnsOfAClass() throws Exception
    {
        // admin has no givenName, so that column shows null.
        assertEquals(List.of("admin|Admin|null", "jsmith|Smith|John", "mjones|Jones|Mary"),
            rows("SELECT cn, sn, givenName FROM inetOrgPerson"));
    }

    @Test
    public void whereWithAndOrLikeTreatsAMissingValueAsNull() throws Exception
    {
        // admin has no givenName: the LIKE is null, the AND false, and the row is left out
        assertEquals(List.of("jsmith", "mjones"), rows("SELECT cn FROM inetOrgPerson WHERE sn = 'Smith' "
            + "OR (givenName LIKE 'M%' AND cn <> 'admin')"));
        // In this driver's LIKE, '?' matches one character and '%' any run.
        assertEquals(List.of("mjones"), rows("SELECT cn FROM inetOrgPerson WHERE givenName LIKE '?ar%' AND sn = 'Jones'"));
        assertEquals(List.of(), rows("SELECT cn FROM inetOrgPerson WHERE sn = 'Nobody'"));
    }

    @Test
    public void comparesIntegerAttributesAsNumbers() throws Exception
    {
        // dsRevision is compared as a number: both servers hold 10552, which is above 100.
        assertEquals(List.of("SERVER1", "SERVER2"), rows("SELECT cn FROM ncpServer WHERE dsRevision = 10552"));
        assertEquals(List.of("SERVER1", "SERVER2"), rows("SELECT cn FROM ncpServer WHERE dsRevision > 100"));
        assertEquals(List.of(), rows("SELECT cn FROM ncpServer WHERE dsRevision < 100"));
    }

    @Test
    public void comparesWithIntegerLiteralsOfTenCharacters() throws Exception
    {
        // Ten digits still fits in an int, whose maximum is 2147483647.
        assertEquals(List.of("SERVER1", "SERVER2"), rows("SELECT cn FROM ncpServer WHERE dsRevision < 1234567890"));
        assertEquals(List.of("SERVER1", "SERVER2"), rows("SELECT cn FROM ncpServer WHERE dsRevision > -1234567890"));
    }

    @Test
    public void comparesWithNegativeIntegerLiterals() throws Exception
    {
        // The column itself is negated: -10552 > -20000 holds for both servers.
        assertEquals(List.of("SERVER1", "SERVER2"), rows("SELECT cn FROM ncpServer WHERE -dsRevision > -20000"));
    }

    @Test
    public void ordersDescending() throws Exception
    {
        assertEquals(List.of("Smith", "Jones", "Admin"), rows("SELECT sn FROM inetOrgPerson ORDER BY sn DESC"));
    }

    @Test
    public void ordersByColumnPosition() throws Exception
    {
        // ORDER BY 2 means the second select column, sn.
        assertEquals(List.of("jsmith|Smith", "mjones|Jones", "admin|Admin"),
            rows("SELECT cn, sn FROM inetOrgPerson ORDER BY 2 DESC"));
    }

    @Test
    public void distinctAloneAndSorted() throws Exception
    {
        // objectClass has several values per entry, and DISTINCT returns each value once.
        assertEquals(List.of("ncpServer", "top"), rows("SELECT DISTINCT objectClass FROM ncpServer"));
        assertEquals(List.of("cn=staff,o=novell", "cn=salesgroup,ou=sales,o=novell"),
            rows("SELECT DISTINCT groupMembership FROM inetOrgPerson ORDER BY groupMembership DESC"));
    }

    @Test
    public void groupsAndCounts() throws Exception
    {
        // Each value of the multi-valued groupMembership forms its own group: admin and jsmith
        // give staff 2, and mjones gives salesgroup 1.
        assertEquals(List.of("cn=salesgroup,ou=sales,o=novell|1", "cn=staff,o=novell|2"),
            rows("SELECT groupMembership, COUNT(*) FROM inetOrgPerson GROUP BY groupMembership"));
        assertEquals(List.of("3"), rows("SELECT COUNT(*) FROM inetOrgPerson"));
    }

    @Test
    public void joinsTwoClasses() throws Exception
    {
        // The inner join matches a person's group DN to the group's NDS_FullName.
        assertEquals(List.of("admin|staff", "jsmith|staff", "mjones|salesgroup"), rows("SELECT u.cn, g.cn "
            + "FROM inetOrgPerson u, groupOfNames g WHERE u.groupMembership = g.NDS_FullName"));
        // outer join: a person outside staff still gets one row, with nulls for the group
        assertEquals(List.of("admin|staff", "jsmith|staff", "mjones|null"), rows("SELECT u.cn, g.cn FROM {oj "
            + "inetOrgPerson u LEFT OUTER JOIN groupOfNames g ON u.groupMembership = g.NDS_FullName AND g.cn = 'staff'}"));
    }

    @Test
    public void escapes() throws Exception
    {
        // GETCONTEXT returns the connection's base context, and a {d} literal comes back in
        // yyyy-mm-dd form.
        assertEquals(List.of("jsmith|o=novell|2024-01-31"),
            rows("SELECT cn, {fn GETCONTEXT()}, {d '2024-01-31'} FROM inetOrgPerson WHERE cn LIKE 'j%'"));
        assertEquals(List.of("jsmith|2024-01-31 12:00:00.0"),
            rows("SELECT cn, {ts '2024-01-31 12:00:00'} FROM inetOrgPerson WHERE cn LIKE 'j%'"));
        // Adding or subtracting an integer moves a date by days, and the results cross the month
        // boundary both ways.
        assertEquals(List.of("jsmith|2024-02-01|2024-01-30"),
            rows("SELECT cn, {d '2024-01-31'} + 1, {d '2024-01-31'} - 1 FROM inetOrgPerson WHERE cn LIKE 'j%'"));
    }

    @Test
    public void negatesAndReturnsDistinctAggregates() throws Exception
    {
        // A minus sign in the select list negates each row's value.
        assertEquals(List.of("SERVER1|-10552", "SERVER2|-10552"), rows("SELECT cn, -dsRevision FROM ncpServer"));
        assertEquals(List.of("cn=salesgroup,ou=sales,o=novell|1", "cn=staff,o=novell|2"),
            rows("SELECT DISTINCT groupMembership, COUNT(*) FROM inetOrgPerson GROUP BY groupMembership"));
    }

    @Test
    public void effectiveRightsTable() throws Exception
    {
        // jsmith's own ACL grants read and write to its telephoneNumber
        assertEquals(List.of("telephoneNumber|1|1|0"), rows("SELECT Attribute, Read, Write, Supervisor "
            + "FROM EffectiveRights WHERE ObjectName = 'cn=jsmith' AND TrusteeName = 'cn=jsmith' "
            + "AND Attribute = 'telephoneNumber'"));
    }

    @Test
    public void effectiveRightsOfSeveralObjectsSorted() throws Exception
    {
        // a connection of its own: the rights table keeps the objects its first query found
        Connection shared = conn;
        conn = DriverManager.getConnection(LDAPDriverExample.url());
        try {
            // All three objects give Read 1 on sn for this trustee, in descending name order.
            assertEquals(List.of("cn=mjones|1", "cn=jsmith|1", "cn=admin|1"), rows("SELECT ObjectName, Read "
                + "FROM EffectiveRights WHERE TrusteeName = 'cn=jsmith' AND TrusteeClass = 'inetOrgPerson' "
                + "AND Attribute = 'sn' ORDER BY ObjectName DESC"));
        } finally {
            conn.close();
            conn = shared;
        }
    }

    @Test
    public void metadata() throws Exception
    {
        DatabaseMetaData meta = conn.getMetaData();
        List<String> tables = new ArrayList<String>();
        ResultSet rs = meta.getTables(null, null, null, null);
        while (rs.next())
            tables.add(rs.getString("name") + "/" + rs.getString(4));
        assertTrue(tables.contains("inetOrgPerson/TABLE"));
        assertTrue(tables.contains("EffectiveRights/TABLE"));

        List<String> columns = new ArrayList<String>();
        rs = meta.getColumns(null, null, "groupOfNames", null);
        while (rs.next())
            columns.add(rs.getString("column_name") + " " + rs.getInt("data_type") + " " + rs.getString("type_name"));
        assertTrue(columns.toString(), columns.contains("member 12 VARCHAR"));
        assertTrue(columns.toString(), columns.contains("NDS_FullName 12 VARCHAR"));

        List<String> types = new ArrayList<String>();
        rs = meta.getTypeInfo();
        while (rs.next())
            types.add(rs.getString("type_name") + " " + rs.getShort(2) + " " + rs.getInt("precision"));
        assertTrue(types.toString(), types.contains("VARCHAR 12 254"));

        rs = conn.createStatement().executeQuery("SELECT cn AS name, sn FROM inetOrgPerson");
        assertEquals("name", rs.getMetaData().getColumnName(1));
        assertEquals(java.sql.Types.VARCHAR, rs.getMetaData().getColumnType(2));
        assertTrue(rs.next());
        // getString by label ignores case, so "NAME" finds the alias "name".
        assertEquals("admin", rs.getString("NAME"));
    }

    @Test
    public void refusesWhatItCannotRun() throws Exception
    {
        // Only SELECT is run, so an INSERT is refused.
        assertEquals(1, refusal("INSERT INTO inetOrgPerson (cn) VALUES ('x')"));
        assertEquals(1015, refusal("SELECT cn FROM WHERE"));
        assertEquals(1024, refusal("SELECT cn FROM noSuchClass"));
        assertEquals(1021, refusal("SELECT noSuchAttribute FROM inetOrgPerson"));
        // A date literal with one-digit month and day is refused with the same code as the bad
        // FROM clause.
        assertEquals(1015, refusal("SELECT {d '2024-1-3'} FROM inetOrgPerson"));
    }

    @Test
    public void passwordGoesOverTlsUnlessCleartextIsAllowed() throws Exception
    {
        // useSelfSignedKey changes the JVM default SSLContext, so the old one is saved here and
        // restored in finally for the tests that follow.
        SSLContext before = SSLContext.getDefault();
        ExtendedRequestsExample.useSelfSignedKey();
        // The front accepts TLS on its own port and forwards to the directory server's port.
        ServerSocket front = ExtendedRequestsExample.startTlsFront(DirectoryServer.getPort());
        try {
            // The URL has no cleartext option, so the password is only sent through the TLS front.
            Connection tls = DriverManager.getConnection("jdbc:ldap://127.0.0.1:" + front.getLocalPort()
                + ";user=cn=jsmith,o=novell;password=secret;baseDN=o=novell");
            ResultSet rs = tls.createStatement().executeQuery("SELECT mail FROM inetOrgPerson WHERE cn = 'jsmith'");
            assertTrue(rs.next());
            assertEquals("jsmith@novell.example", rs.getString(1));
            tls.close();
        } finally {
            front.close();
            SSLContext.setDefault(before);
        }
    }

    @Test
    public void connectRefusals() throws Exception
    {
        // Replacing the password in the normal URL makes the bind fail with code 24.
        String url = LDAPDriverExample.url().replace("password=novell", "password=wrong");
        try {
            DriverManager.getConnection(url);
            fail();
        } catch (SQLException e) {
            assertEquals(24, e.getErrorCode());
        }
        try {
            // A URL without "//" after "jdbc:ldap:" is refused by connect itself with code 5.
            new LDAPDriver().connect("jdbc:ldap:127.0.0.1", null);
            fail();
        } catch (SQLException e) {
            assertEquals(5, e.getErrorCode());
        }
    }
}
