package com.novell.emframe.base;

import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * Reporting task. Uses JDBC to go against directory.
 *
 */
public class Reporting extends Task
{
	// Per execution data

	HttpServletRequest req;
	TaskContext context;
	Properties resultStrings;

	/**
	 * Display last logon information example of reporting.
	 *
	 */
	public boolean execute(TaskContext context, Properties resultStrings)
	{
		this.context = context;
		this.resultStrings = resultStrings;
		req = ((PluginContext)context).getHttpServletRequest();
		req.getParameter("nextState");

		// One connection is cached per session under this key, and later executions reuse it
		// without reconnecting.
		Connection conn = (Connection)((PluginContext)context).getSessionCache().get("Reporting.JdbcConnection");
		if (conn == null)
		{
			try
			{
				// The JDBC Driver class must be registered with DriverManager.
				Class.forName("com.novell.sql.LDAPDriver");

				// Prime DriverManager with the LDAP driver.
				Driver driver = DriverManager.getDriver("jdbc:ldap");

				// The connection string carries the credentials and base DN inline.
				// useCleartext=true means the password is sent without protection.
				conn = driver.connect(System.getProperty("reporting.jdbc.url", "jdbc:ldap://203.0.113.10;user=cn=admin,o=Example;password=<password>;useCleartext=true;baseDN=o=Example"), null);

				// A null result from connect is not cached, so outputReport then receives null and
				// fails with NullPointerException.
				if (conn != null)
				{
					((PluginContext)context).getSessionCache().put("Reporting.JdbcConnection", conn);
				}
			}
			catch( ClassNotFoundException e )
			{
				e.printStackTrace();
				eMFrameUtils.setErrorMessage(resultStrings, "Error", "Couldn't load com.novell.sql.LDAPDriver");
				return false;
			}
			catch( SQLException e2 )
			{
				eMFrameUtils.setErrorMessage(resultStrings, "Error", "Couldn't load driver or establish connection");
				return false;
			}
		}
		// A query failure from outputReport keeps its error message and is returned as failure.
		if (!outputReport(conn))
		{
			return false;
		}
		System.out.println("Reporting: Success");
		eMFrameUtils.setSuccessMessage(resultStrings, "Success", "");
		return true;
	}

	/**
	 * Outputs a simple report of users and their last login date/time.
	 *
	 * @param conn
	 * @return boolean
	 */
	public boolean outputReport(Connection conn)
	{
		String query = "SELECT CN, lastLoginTime FROM inetOrgPerson";
		try (Statement statement = conn.createStatement();
				ResultSet rs = statement.executeQuery(query))
		{
			// iterate over rows and store out column and row data in resultStrings
			// for a given row each column will be in a label form of results.ROWNUMBER.COLNUMBER

			ResultSetMetaData rsmd = rs.getMetaData();
			int numCols = rsmd.getColumnCount();
			resultStrings.put("results.columns.count", "" + numCols);

			for (int k = 0; k < numCols; k++)
			{
				// JDBC columns start at 1, while result keys start at 0.
				resultStrings.put("results.columns."+k+".name", rsmd.getColumnLabel(k + 1));
			}

			int rec = 0;
			while(rs.next())
			{
				for (int i = 0; i < numCols; i++)
				{
					String val = rs.getString(i + 1);
					if (val != null)
					{
        				resultStrings.put("results."+rec+"."+i, val);
					}
					else
					{
						// SQL nulls are stored as empty strings, because Properties rejects null
						// values.
						resultStrings.put("results."+rec+"."+i, "");
					}
				}
      			rec++;
			}
			resultStrings.put("results.rowcount", "" + rec);

			return true;
		}
		catch(SQLException e)
		{
			eMFrameUtils.setErrorMessage(resultStrings, "Error", "Couldn't establish connection");
			return false;
		}
	}

	/**
	 * Outputs a simple meta data report of the database and fields.
	 *
	 * @param conn
	 * @return boolean
	 */
	public boolean outputMetadata(Connection conn)
	{
		try
		{
			DatabaseMetaData metaData = conn.getMetaData();

			// "?" is passed as the table pattern.
			ResultSet tables = metaData.getTables(null,
					null,
					"?",
					null);

			int tableIndex = 0;
			while(tables.next())
			{
				String tableName = tables.getString("NAME");
				resultStrings.put("tables."+tableIndex+".name",tableName);

				ResultSet columns = metaData.getColumns(null,
					null,
					tableName,
					"?");

				int columnIndex = 0;
				while (columns.next())
				{
					// Columns 4 and 6 of getColumns are COLUMN_NAME and TYPE_NAME.
					resultStrings.put("tables."+tableIndex+".columns."+columnIndex+".name", columns.getString(4));
					resultStrings.put("tables."+tableIndex+".columns."+columnIndex+".type", columns.getString(6));
					columnIndex++;
				}

				resultStrings.put("tables."+tableIndex+".columns.count", "" + columnIndex);
				tableIndex++;
			}
			resultStrings.put("tables.count", "" + tableIndex);

			return true;

		}
		catch(SQLException e)
		{
			eMFrameUtils.setErrorMessage(resultStrings, "Error", "Couldn't establish connection");
			return false;
		}

	}

} //end Reporting class
