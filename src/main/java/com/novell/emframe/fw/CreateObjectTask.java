/*
 * Lists the schema classes of the authenticated tree that can be created. With no nextState or
 * with "initialState", it reads the class definitions and sorts their names. It keeps those named
 * in the comma-separated objectTypeName parameter, or all of them when that parameter is absent.
 * It publishes each kept class that has a registered creator as numbered Sch_ClassList entries
 * plus a count. Any other state is handed to m_creator with the same context and result map.
 */
package com.novell.emframe.fw;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.ClassDefinition;
import com.novell.admin.ns.DefaultSchemaDefinition;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSchemaDefinition;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.GlobalRegistry;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;

import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.jdom.Document;

public class CreateObjectTask extends Task {
	public static final String HTMLPARAM_OBJECT_TYPES = "objectTypeName";
	public static final String HTMLPARAM_SELECTED_CLASS = "SelectedClass";

	HttpServletRequest m_req;
	TaskContext m_context;
	Properties m_resultStrings;
	Task m_creator;

	public CreateObjectTask() {
	}

	@Override
	public
	boolean execute(TaskContext context, Properties resultStrings) {
		m_context = context;
		m_resultStrings = resultStrings;
		m_req = m_context.getHttpServletRequest();

		String nextState = m_req.getParameter("nextState");
		if (nextState == null || nextState.equalsIgnoreCase("initialState")) {
			if (!outputSchemaClasses()) {
				D.out("There was an error getting the classes");
				return false;
			}
			return true;
		} else {
			return m_creator.execute(m_context, m_resultStrings);
		}
	}

	private boolean outputSchemaClasses() {
		String objectTypes = m_req.getParameter(HTMLPARAM_OBJECT_TYPES);
		Vector vTypes = null;
		// A null or empty parameter leaves vTypes null, which later means no filtering.
		// StringTokenizer skips empty tokens, so "User,,Group" yields only two types.
		if (objectTypes != null && objectTypes.length() > 0) {
			vTypes = new Vector();
			StringTokenizer st = new StringTokenizer(objectTypes, ",", false);
			while (st.hasMoreTokens()) {
				vTypes.add(st.nextToken());
			}
		}
		AuthenticationBroker broker = m_context.getAuthenticationBroker();
		ObjectEntry treeOE = (ObjectEntry)broker.getAPIObject("NDSNamespace");
		NDSNamespace namespace = (NDSNamespace)treeOE.getNamespace();
		NDSSchemaDefinition schemaDef;
		try {
			schemaDef = (NDSSchemaDefinition)(Object)namespace.getSchemaDefinition(treeOE);
		} catch(SPIException ex) {
			D.out(ex);
			// This error key makes execute return false without writing any class entries.
			m_resultStrings.put("GeneralMsg.MsgBodyId", eMFrameUtils.getExceptionMessage(ex, m_context));
			return false;
		}
		// Getting the class definition from the schema definition
		ClassDefinition[] classDef = ((DefaultSchemaDefinition)schemaDef).getClassDefinitions();

		String[] classDefArray = new String[classDef.length];
		String ClassNames = null;
		// Builds a comma-terminated list in schema order, e.g. "A,B,", and also an array that is
		// sorted separately for the output.
		for (int i = 0; i < classDef.length; i++) {
			if (ClassNames == null) {
				ClassNames = classDef[i].getName() + ",";
			} else {
				ClassNames = ClassNames + classDef[i].getName() + ",";
			}
			classDefArray[i] = classDef[i].getName();
		}
		// Sort the string array
		eMFrameUtils.sortStringArray(classDefArray);
		// Place classDefArray into a list that can be used by the calling method
		int outIndex = 0;
		for (int i = 0; i < classDefArray.length; i++) {
			// Matching is exact and case-sensitive against the requested names.
			if (vTypes == null || vTypes.contains(classDefArray[i])) {
				Document creatorDoc = GlobalRegistry.getCreatorDoc(classDefArray[i]);
				String creatorId = null;
				if (creatorDoc != null) {
					// The task id is the trimmed text of the creator document's id child. Classes
					// with no creator document are logged below and left out.
					creatorId = creatorDoc.getRootElement().getChild("id").getTextTrim();
				}
				if (creatorId != null) {
					m_resultStrings.put("Sch_ClassList.displayname." + outIndex, m_context.getDirUtils().getObjectTypeDisplayName(classDefArray[i], m_context));
					m_resultStrings.put("Sch_ClassList.name." + outIndex, classDefArray[i]);
					m_resultStrings.put("Sch_ClassList.taskId." + outIndex, creatorId);
					// outIndex counts only published classes, so the indices stay contiguous. For
					// example, three matches give entries 0 to 2 and a count of 3, even if other
					// classes were skipped.
					++outIndex;
				} else {
					D.out(classDefArray[i] + " type does not have a registrar in Creator.xml file");
				}
			}
		}
		m_resultStrings.put("Sch_ClassList.Count", Integer.toString(outIndex));
		// Drop the trailing comma after the last class name
		ClassNames = ClassNames.substring(0, ClassNames.length() - 1);
		m_resultStrings.put("ClassNames", ClassNames);
		return true;
	}
}
