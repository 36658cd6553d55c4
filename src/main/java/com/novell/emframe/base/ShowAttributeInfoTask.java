/*
 * Shows schema details of a directory attribute. Each execute call stores the context and takes
 * the namespace from the authentication broker. Before handling the state, it always publishes the
 * sorted attribute names from DirUtils. In the getSelectedAttribute state, when the nextSelected
 * button was used, it reads the schema and publishes the chosen attribute's name and syntax. It
 * also publishes the ID from its ASN.1 data, its flag strings and the locale-sorted names of the
 * classes that use it. Namespace failures become a general error message and set the merge
 * parameter to dev.GenErr.
 */
package com.novell.emframe.base;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.ClassDefinition;
import com.novell.admin.ns.DefaultSchemaDefinition;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.nds.NDSAttributeDefinition;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSchemaDefinition;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.DirUtils;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;

import java.text.Collator;
import java.util.Collections;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * Each execute call sets the fields again, and the other methods read them, so they must run after
 * execute has filled them.
 */
public class ShowAttributeInfoTask extends Task {
	HttpServletRequest m_req;
	TaskContext m_context;
	Properties m_resultStrings;
	NDSSchemaDefinition m_schemaDef;
	ObjectEntry m_treeOE;
	NDSNamespace m_ns;
	String m_sortedSchemaAttrs[];
	Locale m_locale;
	DirUtils m_dirUtils;

	public ShowAttributeInfoTask() {
	}

	/**
	 * The parameters shadow the fields of the same names, so this. is needed to store them.
	 */
	public boolean execute(TaskContext m_context, Properties m_resultStrings) {
		// Store the task context and result properties.
		this.m_context = m_context;
		this.m_resultStrings = m_resultStrings;

		m_req = ((PluginContext) m_context).getHttpServletRequest();

		AuthenticationBroker broker = ((PluginContext) m_context).getAuthenticationBroker();
		m_treeOE = (ObjectEntry) broker.getAPIObject("NDSNamespace");
		m_ns = (NDSNamespace) m_treeOE.getNamespace();

		String nextState = ((ServletRequest) m_req).getParameter("nextState");
		String selectedButton = ((ServletRequest) m_req).getParameter("Task.SelectedButton");

		// The browser locale later decides the collation order of the class names.
		m_locale = ((PluginContext) m_context).getBrowserLocale().getLocale();
		m_dirUtils = ((PluginContext) m_context).getDirUtils();
		m_sortedSchemaAttrs = m_dirUtils.getSortedAttrs();
		// list the available schema attributes
		getSchemaAttributes();

		if (nextState == null || nextState.equalsIgnoreCase("initialState"))
			return showInitialForm();
		else if (nextState.equalsIgnoreCase("getSelectedAttribute")) {
			// Task.SelectedButton must be present in this state, because getSelectedAttribute
			// calls a method on it directly.
			getSelectedAttribute(selectedButton);
			return true;
		} else
			return showInitialForm();
	}

	private boolean showInitialForm() {
		return true;
	}

	private void getSchemaAttributes() {
		// The list must hold at least one name, because element 0 is read before the loop. For
		// example, CN and Surname give a count of 2 and AttrNames of CN,Surname, with the trailing
		// comma kept.
		String AttrNames = m_sortedSchemaAttrs[0] + ",";

		m_resultStrings.put("AvailableAttrList.Count", Integer.toString(m_sortedSchemaAttrs.length));
		m_resultStrings.put("AvailableAttrList.Element.0", m_sortedSchemaAttrs[0]);
		int i = 1;
		for (i = 1; i < m_sortedSchemaAttrs.length; i++) {
			AttrNames += m_sortedSchemaAttrs[i] + ",";
			m_resultStrings.put("AvailableAttrList.Element." + i, m_sortedSchemaAttrs[i]);
		}
		m_resultStrings.put("AttrNames", AttrNames);
	}

	private void getSelectedAttribute(String selectedButton) {
		// Any other button leaves the result strings unchanged apart from the attribute list.
		if (selectedButton.equalsIgnoreCase("nextSelected")) {
			String strException = "";
			Vector classVector = new Vector();
			String strSelectedAttr = ((ServletRequest) m_req).getParameter("SelectedAttribute");
			try {

				// The schema is fetched again on every request, not cached between calls.
				m_schemaDef = (NDSSchemaDefinition) (Object) ((AdminNamespace) m_ns).getSchemaDefinition(m_treeOE);
				NDSAttributeDefinition attrObj = (NDSAttributeDefinition) ((DefaultSchemaDefinition) m_schemaDef)
						.getAttributeDefinition(strSelectedAttr);
				String strAttrSyntax = ((AttributeDefinition) attrObj).getSyntax().getName();
				ASNOne asn1 = new ASNOne(attrObj.getASN1Data());
				String strAsn1ID = asn1.getOid();

				// AttrID is set only when the ASN.1 data gives a non-empty ID.
				if ((strAsn1ID != null) && (strAsn1ID.length() > 0)) {
					m_resultStrings.put("AttrID", strAsn1ID);
				}

				// The flag strings come from the attribute's flag object, given the attribute's
				// upper and lower bounds.
				String flags[] = attrObj.getAttributeFlag().getStrings(((AttributeDefinition) attrObj).getUpperBound(),
						((AttributeDefinition) attrObj).getLowerBound());

				if (flags != null) {
					if (flags.length > 0) {
						String strFlags = "";
						// Each flag is followed by a newline, so two flags A and B give the text
						// A, newline, B, newline.
						strFlags = flags[0] + "\n";
						for (int i = 1; i < flags.length; i++) {
							strFlags += flags[i] + "\n";
						}
						m_resultStrings.put("AttrFlags", strFlags);
					}

				}

				ClassDefinition classesUsing[] = ((DefaultSchemaDefinition) m_schemaDef)
						.getClassesUsingAttribute(((AttributeDefinition) attrObj).getName());
				if ((classesUsing != null) && (classesUsing.length > 0)) {
					for (int i = 0; i < classesUsing.length; i++) {
						ClassDefinition classDef = classesUsing[i];
						classVector.addElement(classDef.getName());
					}
					// The names are sorted with a collator for the browser locale before they are
					// joined with newlines.
					Collections.sort(classVector, Collator.getInstance(m_locale));
					String strClsUsingAttr = classVector.elementAt(0).toString() + "\n";
					for (int i = 1; i < classesUsing.length; i++) {
						strClsUsingAttr += classVector.elementAt(i).toString() + "\n";
					}
					m_resultStrings.put("ClsUsingAttr", strClsUsingAttr);
				}
				m_resultStrings.put("AttrName", strSelectedAttr);
				m_resultStrings.put("AttrSyntax", strAttrSyntax);
			} catch (NamespaceException nex) {
				strException = eMFrameUtils.getExceptionMessage(nex, m_context);
			} catch (SPIException spie) {
				strException = eMFrameUtils.getExceptionMessage(spie, m_context);
			}
			// If no exception text was set, the attribute details above stand as the result.
			if (strException != "") {
				m_resultStrings.put("GeneralMsg.MsgTitle", "Internal Error Occurred");
				m_resultStrings.put("GeneralMsg.MsgBody", strException);
				((PluginContext) m_context).getHttpServletRequest().setParameter("merge", "dev.GenErr");
			}
		}
	}

	/**
	 * Splits a string on any of the delimiter characters. StringTokenizer skips empty tokens, so
	 * a,,b split on a comma gives two elements, a and b.
	 */
	private String[] spliceJavaScriptString(String joinedString, String delimiter) {
		StringTokenizer izer = new StringTokenizer(joinedString, delimiter, false);

		String[] stringArray = new String[izer.countTokens()];
		int tokenCount = 0;
		while (izer.hasMoreTokens()) {
			stringArray[tokenCount] = izer.nextToken();
			tokenCount++;
		}

		return stringArray;
	}

}
