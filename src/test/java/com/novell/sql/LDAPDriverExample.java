/*
 * Runs SQL through the LDAP JDBC driver against the directory server that DirectoryServer starts
 * in-process, printing each result row, then prints what the driver's database metadata reports.
 * main must start the directory before connecting, because url() reads its port, and it stops the
 * directory last. Every statement runs on one shared Statement. A statement that throws
 * SQLException prints its message, and the loop goes on to the next one.
 */
package com.novell.sql;

import com.novell.stubs.DirectoryServer;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The JDBC driver over the directory stand-in: SELECTs given as arguments (or the sample ones),
 * then the tables and columns the metadata reports, then an INSERT and a syntax error refused.
 */
public class LDAPDriverExample
{
    /**
     * These are used only when no arguments are given; the last two, an INSERT and a FROM with no
     * table, take the refused path.
     */
    static final String[] SAMPLES = {
        "SELECT cn, sn, givenName FROM inetOrgPerson",
        "SELECT cn FROM inetOrgPerson WHERE sn = 'Smith' OR (givenName LIKE 'M%' AND cn <> 'admin')",
        "SELECT cn, sn FROM inetOrgPerson ORDER BY sn DESC",
        "SELECT DISTINCT objectClass FROM ncpServer",
        "SELECT cn, dsRevision FROM ncpServer WHERE dsRevision > 100",
        "SELECT groupMembership, COUNT(*) FROM inetOrgPerson GROUP BY groupMembership",
        "SELECT u.cn, g.cn FROM inetOrgPerson u, groupOfNames g WHERE u.groupMembership = g.NDS_FullName",
        "SELECT cn, {fn GETCONTEXT()}, {d '2024-01-31'} FROM inetOrgPerson WHERE cn LIKE 'j%'",
        "SELECT Attribute, Read, Write FROM EffectiveRights WHERE ObjectName = 'cn=jsmith' "
            + "AND TrusteeName = 'cn=jsmith' AND Attribute = 'telephoneNumber'",
        "INSERT INTO inetOrgPerson (cn) VALUES ('x')",
        "SELECT cn FROM WHERE",
    };

    public static String url()
    {
        // The port is known only once DirectoryServer.start has run. The properties after the host
        // are separated by semicolons and give the bind name, password, cleartext use and search
        // base.
        return "jdbc:ldap://127.0.0.1:" + DirectoryServer.getPort()
            + ";user=cn=admin,o=novell;password=novell;useCleartext=true;baseDN=o=novell";
    }

    public static void main(String[] args) throws Exception
    {
        DirectoryServer.start();
        // Loading the class lets the driver register with DriverManager, which then chooses it by
        // the jdbc:ldap URL.
        Class.forName("com.novell.sql.LDAPDriver");
        // Passing null turns off DriverManager's log output.
        DriverManager.setLogWriter(null);
        Connection conn = DriverManager.getConnection(url());
        Statement stmt = conn.createStatement();

        // Arguments, if any, replace the samples entirely.
        for (String sql : args.length > 0 ? args : SAMPLES) {
            System.out.println("> " + sql);
            try {
                ResultSet rs = stmt.executeQuery(sql);
                ResultSetMetaData md = rs.getMetaData();
                while (rs.next()) {
                    StringBuffer row = new StringBuffer();
                    // Columns are numbered from 1. The first value is preceded by two blanks and
                    // each later one by " | ", so a row of a and b prints "  a | b".
                    for (int i = 1; i <= md.getColumnCount(); i++)
                        row.append(i > 1 ? " | " : "  ").append(rs.getString(i));
                    System.out.println(row);
                }
            } catch (SQLException e) {
                System.out.println("  refused: " + e.getMessage());
            }
        }

        DatabaseMetaData meta = conn.getMetaData();
        // Null for every pattern asks for all tables; only their count is printed.
        ResultSet tables = meta.getTables(null, null, null, null);
        int count = 0;
        while (tables.next())
            count++;
        System.out.println(count + " tables; columns of ncpServer:");
        // Each column's name, type and size are read by the lower-case labels of the metadata
        // result.
        ResultSet columns = meta.getColumns(null, null, "ncpServer", null);
        while (columns.next())
            System.out.println("  " + columns.getString("column_name") + " " + columns.getString("type_name")
                + "(" + columns.getInt("column_size") + ")");
        ResultSet types = meta.getTypeInfo();
        System.out.print("SQL types:");
        while (types.next())
            System.out.print(" " + types.getString("type_name"));
        System.out.println();
        conn.close();
        DirectoryServer.stop();
    }
}
