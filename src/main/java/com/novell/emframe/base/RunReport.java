/*
 * Runs a stored report for a servlet request and publishes its results as result properties. The
 * first execute call on an instance opens a JDBC connection through CreateReport, and later calls
 * reuse it. In the ViewReport state, runReport finds the named directory object and parses its
 * ReportQuery attribute as XML. It then runs the SQL of the query element and writes column names
 * and cell values under Report.results keys. The text of each leaf under the optional format
 * element is flattened into keys built from that element's path. Any failure puts an error message
 * into the result strings and makes the call return false.
 */
package com.novell.emframe.base;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.DirUtils;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.PluginException;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Properties;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class RunReport extends Task {
	HttpServletRequest m_req;
	TaskContext m_context;
	Properties m_resultStrings;
	/**
	 * Null until the first execute opens it; it is then kept for the life of the instance and used
	 * by outputData.
	 */
	Connection m_conn;

	public RunReport() {
	}

	public boolean execute(TaskContext context, Properties resultStrings) {
		m_context = context;
		m_resultStrings = resultStrings;
		m_req = ((PluginContext) m_context).getHttpServletRequest();
		// The connection is opened only once, so a failed attempt leaves it null and the next call
		// tries again.
		if (m_conn == null) {
			try {
				m_conn = CreateReport.getJDBCConnection(context);
			} catch (Exception e) {
				e.printStackTrace();
				eMFrameUtils.setErrorMessage(m_resultStrings, "Error", "Couldn't load driver or establish connection");
				return false;
			}
		}
		// A state other than initialState or ViewReport reaches the success message below with an
		// empty body.
		String nextState = ((ServletRequest) m_req).getParameter("nextState");
		if (nextState == null || nextState.equalsIgnoreCase("initialState")) {
			return true;
		} else if (nextState.equalsIgnoreCase("ViewReport")) {
			return runReport();
		}
		eMFrameUtils.setSuccessMessage(m_resultStrings, "Success", "");
		return true;
	}

	public boolean runReport() {
		String reportName = ((ServletRequest) m_req).getParameter("reportName");
		AuthenticationBroker broker = ((PluginContext) m_context).getAuthenticationBroker();
		ObjectEntry treeOE = (ObjectEntry) broker.getAPIObject("NDSNamespace");
		NDSNamespace namespace = (NDSNamespace) treeOE.getNamespace();
		ObjectEntry oeReport = null;
		try {
			oeReport = ((AdminNamespace) namespace).getObjectEntry(treeOE, reportName);
		} catch (SPIException e) {
			D.out(e);
			eMFrameUtils.setErrorMessage(m_resultStrings, "Error", "Invalid object.");
			return false;
		}
		// Get query from report object
		String[] attrNames = new String[] { "ReportQuery" };
		String[] attrVals = null;
		try {
			// The first returned value, attrVals[0], is taken as the report's query XML.
			attrVals = DirUtils.attributeReader(oeReport, attrNames);
		} catch (Exception e) {
			D.out(e);
			eMFrameUtils.setErrorMessage(m_resultStrings, "Error", "Object was created, but failed to write query to object.");
			return false;
		}

		// Parse query into XML elements;
		SAXBuilder builder = new SAXBuilder();
		Element reportRoot;
		try {
			Document reportDoc = builder.build(new StringReader(attrVals[0]));
			reportRoot = reportDoc.getRootElement();
		} catch (JDOMException | java.io.IOException e) {
			D.out(e);
			eMFrameUtils.setErrorMessage(m_resultStrings, "Error", "Invalid query xml in report object.");
			return false;
		}

		// Run report
		try {
			outputReport(reportRoot);
		} catch (PluginException e) {
			eMFrameUtils.setErrorMessage(m_resultStrings, e);
			return false;
		}
		return true;
	}

	private void outputReport(Element report) throws PluginException {
		// The query element is required, because outputData reads its parent before any catch; the
		// format element is optional.
		Element query = report.getChild("query");
		outputData(query);
		Element format = report.getChild("format");
		if (format != null)
			outputFormat(format);
	}

	/**
	 * Runs the query's SQL on m_conn and writes the column count, the column labels, every cell
	 * and the row count into m_resultStrings.
	 */
	private void outputData(Element el) throws PluginException {
		// add one "Report." to the key prefix for each level between the
		// element's parent and the document root
		String prefix = "";
		Element parent = el.getParent();
		Element root = el.getDocument().getRootElement();

		// With query directly under the root, the loop never runs and the keys start with
		// Report.results; one extra level between them adds a leading Report.
		while (parent != root) {
			prefix += "Report.";
			parent = parent.getParent();
		}

		String sql = el.getChildTextTrim("sql");
		D.out("Reporting: executing query: " + sql);
		// The try-with-resources closes both the result set and the statement, even when reading
		// fails.
		try (Statement statement = m_conn.createStatement();
				ResultSet rs = statement.executeQuery(sql)) {
			ResultSetMetaData rsmd = rs.getMetaData();
			// put the column information into result strings.
			// attribute names;
			int numCols = rsmd.getColumnCount();
			m_resultStrings.put(prefix + "Report.results.columns.count", "" + numCols);
			// The keys count columns from 0, while JDBC counts them from 1, hence col + 1; two
			// columns become columns.0.name and columns.1.name.
			for (int col = 0; col < numCols; col++) {
				m_resultStrings.put(prefix + "Report.results." + "columns." + col + ".name", rsmd.getColumnLabel(col + 1));
			}
			// column values
			int row = 0;
			while (rs.next()) {
				for (int col = 0; col < numCols; col++) {
					String val = rs.getString(col + 1);
					// A SQL NULL is stored as an empty string, because Properties cannot hold a
					// null value; row 2, column 1 goes under Report.results.2.1.
					m_resultStrings.put(prefix + "Report.results." + row + "." + col, (val != null ? val : ""));
				}
				row++;
			}
			m_resultStrings.put(prefix + "Report.results.rowcount", "" + row);

		} catch (SQLException e) {
			D.out(e);
			throw new PluginException("SQL Error", e.getMessage());
		} catch (Throwable e) {
			D.out(e);
			throw new PluginException("SQL Read Error", e.getMessage());
		}
	}

	/**
	 * Recurses depth-first, and only elements without children write a key, so text on inner
	 * elements is dropped.
	 */
	private void outputFormat(Element el) {
		// put this format element into outputted data list
		if (el.hasChildren()) {
			List list = el.getChildren();
			for (int index = 0; index < list.size(); index++) {
				outputFormat((Element) list.get(index));
			}
		} else {
			m_resultStrings.put(getElementKey(el), el.getTextTrim());
		}
	}

	/**
	 * Builds a dotted key from the root down to the element, with hyphens turned into underscores
	 * and each ancestor's first letter in upper case. For example, report > format > page-title
	 * gives Report.Format.page_title, and the leaf keeps its own case.
	 */
	private static String getElementKey(Element el) {
		String strKey = eMFrameUtils.replaceSubString(el.getName(), "-", "_");

		Element parent = el.getParent();
		while (parent != null) {
			String tmp = eMFrameUtils.replaceSubString(parent.getName(), "-", "_");
			tmp = "" + Character.toUpperCase(tmp.charAt(0)) + tmp.substring(1, tmp.length());
			strKey = tmp + "." + strKey;
			parent = parent.getParent();
		}
		return strKey;
	}

	/**
	 * Skips null values, which a Properties put would reject.
	 */
	private void safePut(String key, String val) {
		if (val != null) {
			m_resultStrings.put(key, val);
		}
	}

	/**
	 * Lists each table and its columns as tables.N.name, tables.N.columns.M.name and type, with
	 * per-table and overall counts. Result columns 4 and 6 of getColumns are COLUMN_NAME and
	 * TYPE_NAME.
	 */
	public boolean outputMetadata(Connection conn) {
		try {
			DatabaseMetaData metaData = conn.getMetaData();
			ResultSet tables = metaData.getTables(null, null, "?", null);
			int tableIndex = 0;
			while (tables.next()) {
				String tableName = tables.getString("NAME");
				m_resultStrings.put("tables." + tableIndex + ".name", tableName);
				ResultSet columns = metaData.getColumns(null, null, tableName, "?");
				int columnIndex = 0;
				while (columns.next()) {
					m_resultStrings.put("tables." + tableIndex + "." + "columns." + columnIndex + "." + "name", columns.getString(4));
					m_resultStrings.put("tables." + tableIndex + "." + "columns." + columnIndex + "." + "type", columns.getString(6));
					columnIndex++;
				}
				m_resultStrings.put("tables." + tableIndex + "." + "columns.count", "" + columnIndex);
				tableIndex++;
			}
			m_resultStrings.put("tables.count", "" + tableIndex);
		} catch (SQLException e) {
			eMFrameUtils.setErrorMessage(m_resultStrings, "Error", "Couldn't establish connection");
			return false;
		}
		return true;
	}
}
