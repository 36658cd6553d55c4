package com.novell.emframe.base;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.SnapinVetoException;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.DirUtils;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

/**
 * Multi-step wizard driven by the nextState parameter. State is kept in fields between steps:
 * chooseTable sets the report name and container, chooseColumns sets m_table, and createReport
 * reads both.
 */
public class CreateReport extends Task {

	  HttpServletRequest m_req = null;
	  TaskContext m_context = null;
	  Properties m_resultStrings = null;
	  Connection m_conn = null;
	  String m_table;
	  String m_reportName, m_reportContainer;

	  public boolean execute(TaskContext context, Properties resultStrings) {

		  m_context = context;
	      m_resultStrings = resultStrings;
		  m_req = ((PluginContext)context).getHttpServletRequest();

		  // open the connection to the jdbc/ldap database
		  if (m_conn == null) {
			  try {
				// Opened at most once per instance. A failure ends the call before any state is
				// handled.
				m_conn = getJDBCConnection(context);
			  } catch (Exception e) {
				  e.printStackTrace();
				  eMFrameUtils.setErrorMessage(m_resultStrings, "Error", "Couldn't load driver or establish connection");
				  return false;
			  }
		  }

		  // switch to the appropriate function based upon the button the user clicked
		  String nextState = m_req.getParameter("nextState");
		  // A missing or initial state returns true and puts nothing in resultStrings.
		  if (nextState == null || nextState.equalsIgnoreCase("initialState")) return true;
		  else if (nextState.equalsIgnoreCase("chooseTable")) return chooseTable();
		  else if (nextState.equalsIgnoreCase("chooseAttributes")) return chooseColumns();
		  else if (nextState.equalsIgnoreCase("createReport")) return createReport();

		  // unknown state
		  eMFrameUtils.setSuccessMessage(m_resultStrings, "Success", "");
		  // An unrecognised state still reports success, with an empty message body.
		  return true;
	  }

	  // Opens the eDir jdbc/ldap connection, reusing the one cached in the session if there is one.
	  public static Connection getJDBCConnection(TaskContext context) throws ClassNotFoundException, SQLException {
	    	// The connection is shared through the session cache, so every task in the session
	    	// uses one connection.
	    	Connection conn = (Connection)((PluginContext)context).getSessionCache().get("Reporting.JdbcConnection");
	        if (conn == null) {
	    		// Loading the class lets the driver register with DriverManager before getDriver
	    		// looks it up.
	    		Class.forName("com.novell.sql.LDAPDriver");
	            Driver driver = DriverManager.getDriver("jdbc:ldap");
	            // The URL comes from the reporting.jdbc.url system property when it is set.
	            conn = driver.connect(System.getProperty("reporting.jdbc.url", "jdbc:ldap://203.0.113.10;user=cn=admin,o=Example;password=PASSWORD_PLACEHOLDER;useCleartext=true;baseDN=o=Example"), null);
	            // Only a successful connection is cached, so a null result is retried on the next
	            // call.
	            if (conn != null) ((PluginContext)context).getSessionCache().put("Reporting.JdbcConnection", conn);
	        }
	  return conn;
	  }

	  // this uses the JDBC connection to find all of the "tables" in the database and return them to the
	  // page in the resultsStrings.
	  // This is for jdbc/ldap, a table is a container.
	  //
	  // The results go into variables called tables.<n>.name, with tables.count holding the
	  // number of tables.
	  private boolean chooseTable() {
		// save off the parameters passed in
		m_reportName = m_req.getParameter("reportName");
		// Saved here because createReport needs them after later requests.
		m_reportContainer = m_req.getParameter("reportContainer");

	    try {
	    	// get the metadata object to list tables (containers in jdbc/ldap)
			DatabaseMetaData metaData = m_conn.getMetaData();
			// "?" is the pattern this driver is given to list every container.
			ResultSet res = metaData.getTables(null, null, "?", null); // find all containers

			// iterate over the containers, putting a variable in the result strings for each one
	        int i = 0;
			while (res.next()) {
		    	String tablename = res.getString("NAME");
				m_resultStrings.put("tables." + i + ".name", tablename);
				i++;
			}

			// put the size of the array in another variable.
			m_resultStrings.put("tables.count", i + "");

		    // indicate success and return
			return true;
	    } catch (SQLException e) {
	    	  eMFrameUtils.setErrorMessage(m_resultStrings, "Error", "Couldn't establish connection");
	    	  return false;
	    }
	  }

	  // this queries the eDir jdbc/ldap driver for a list of all the attributes, or "columns" as they are called
	  // in that namespace, and puts them into the resultsStrings in a similar manner to chooseTable above.
	  private boolean chooseColumns() {

	    // Get the table
		m_table = m_req.getParameter("table");
		// A missing or empty table is rejected before the driver is queried.
		if (m_table == null || m_table.length() < 1) {
	    	  eMFrameUtils.setErrorMessage(m_resultStrings, "Error", "Invalid table");
	    	  return false;
		}

		// query eDir
	    try {
	    	// get a metadata object, this is used to get various non-schema informations
			DatabaseMetaData metaData = m_conn.getMetaData();

			// the tables are listed again, as in chooseTable, before the columns are queried
			ResultSet res = metaData.getTables(null, null, "?", null);

			// query the metadata object to list the "columns" (e.g. attributes) in a table (container)
			// this effectively gets the schema attributes for the given container.
			res = metaData.getColumns( null, null, m_table, "?");

			// iterate over the results and put the results into result strings in a manner similar to above.
	        int i = 0;
			while (res.next()) {
				// Column 4 of a JDBC getColumns result is COLUMN_NAME.
				m_resultStrings.put("attributes." + i + ".name", res.getString(4));
		        i++;
			}
			m_resultStrings.put("attributes.count", i + "");

		    // indicate success and return
			return true;
	    } catch (SQLException e) {
	    	  eMFrameUtils.setErrorMessage(m_resultStrings, "Error", "Couldn't establish connection");
	    	  return false;
	    }
	  }

	  // this function creates a new report object.
	  // the report's container and name are passed in from the page and saved in member variables in chooseTable
	  // the columns (attributes) and the table are used to build a SQL query string
	  // that selects the attributes the user chose from the table.
	  // e.g. "SELECT cn, description FROM <table>"
	  //
	  // this query is then written to the new object as the value of its ReportQuery attribute.
	  private boolean createReport() {
		 String [] columns = m_req.getParameterValues("attributes");
		 String query;

		 // only tables and attributes listed by the driver may be used in the query
		 try {
			 DatabaseMetaData metaData = m_conn.getMetaData();
			 // The query text is built only from a table and attribute names that the driver
			 // itself lists for that table. A missing attributes parameter fails here.
			 if (columns == null || !isListedTable(metaData) || !areListedColumns(metaData, columns)) {
				 eMFrameUtils.setErrorMessage(m_resultStrings, "Error", "Invalid table or attributes");
				 return false;
			 }
		 } catch (SQLException e) {
			 eMFrameUtils.setErrorMessage(m_resultStrings, "Error", "Couldn't establish connection");
			 return false;
		 }

		 query = "SELECT ";
		 // For example, columns {cn, description} and table T give "SELECT cn, description FROM
		 // T". An empty array passes the check and gives "SELECT  FROM T".
		 for (int i = 0; i < columns.length; i++) {
			 query += columns[i];
			 if (i + 1 < columns.length) query += ", ";
		 }
		 query += " FROM " + m_table;

			AuthenticationBroker broker = ((PluginContext)m_context).getAuthenticationBroker();
			ObjectEntry oeTree = (ObjectEntry)broker.getAPIObject("NDSNamespace");
			NDSNamespace nsTree = (NDSNamespace)oeTree.getNamespace();
			ObjectEntry oeContainer = null;

			/* Get the container */
			try { oeContainer = ((AdminNamespace)nsTree).getObjectEntry(oeTree, m_reportContainer); }
			catch(SPIException e) {
				eMFrameUtils.setErrorMessage(m_resultStrings, "Error", "Creation failed: " + MessageFormat.format(eMFrameUtils.getLocalizedString(
					"BaseResources", "Common.ContainerNotFound", (PluginContext) m_context), new String[] { m_reportContainer }));
				return false;
			}

			// create the object
			try {
				// The report is created with class "Report", named by its CN.
				DirUtils.createObject(oeContainer, m_reportName, "Report", "CN");
			}
			catch (NamespaceException e) {
				eMFrameUtils.setErrorMessage(m_resultStrings, "Error", "Creation failed: " + eMFrameUtils.getExceptionMessage(e, (PluginContext) m_context));
				return false;
			}
			catch (SPIException e) {
				eMFrameUtils.setErrorMessage(m_resultStrings, "Error", "Creation failed: " + eMFrameUtils.getExceptionMessage(e, (PluginContext) m_context));
				return false;
			}
			catch (SnapinVetoException e) {
				eMFrameUtils.setErrorMessage(m_resultStrings, "Error", "Creation failed: " + eMFrameUtils.getExceptionMessage(e, (PluginContext) m_context));
				return false;
			}

		// read the object back so that we can set the query attribute value
			ObjectEntry oeReport = null;
			// The new object is found by its dotted name under the container. If it is not found,
			// false is returned with no message, though the object already exists.
			try { oeReport = ((AdminNamespace)nsTree).getObjectEntry(oeTree, m_reportName + "." + m_reportContainer); }
			catch(SPIException e) { return false; }
			String [] attributes = {"ReportQuery"};
			// the report as RunReport reads it
			String [] values = {"<report><query><sql>" + query + "</sql></query></report>"};
		try {
			// write the query attribute to the object and save.
			DirUtils.attributeWriter(oeReport, attributes, values);
		} catch (Exception e) {
			// The object stays created when the write fails.
			eMFrameUtils.setErrorMessage(m_resultStrings, "Error", "Object was created, but failed to write query to object.");
			return false;
		}

		// show the user the query and indicate success
	    eMFrameUtils.setSuccessMessage(m_resultStrings, "Success", "SQL Query:" + query);
	    return true;
	  }

	  // checks that the chosen table is one of the tables (containers) the driver lists
	  private boolean isListedTable(DatabaseMetaData metaData) throws SQLException {
		  // m_table is null when chooseColumns has not run on this instance.
		  if (m_table == null) return false;
		  ResultSet res = metaData.getTables(null, null, "?", null);
		  while (res.next()) {
			  // The match is exact and case-sensitive.
			  if (m_table.equals(res.getString("NAME"))) return true;
		  }
		  return false;
	  }

	  // checks that every chosen column is one of the columns (attributes) the driver lists for the table
	  private boolean areListedColumns(DatabaseMetaData metaData, String [] columns) throws SQLException {
		  Set listed = new HashSet();
		  ResultSet res = metaData.getColumns(null, null, m_table, "?");
		  while (res.next()) {
			  listed.add(res.getString(4));
		  }
		  for (int i = 0; i < columns.length; i++) {
			  // A null entry fails the whole check.
			  if (columns[i] == null || !listed.contains(columns[i])) return false;
		  }
		  return true;
	  }
}
