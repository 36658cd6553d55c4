/*
 * Runs a multi-page wizard that defines a new directory schema attribute and then sends it to the
 * directory. Each request calls execute once. On the first call for an instance it lists the
 * schema's syntaxes and attribute names and records which OIDs are already taken. It then picks a
 * step handler from the "nextState" parameter. The attribute being built lives in a
 * CreateAttributeTaskInfo stored in the session cache under "baseNewAttrInfo". getNewAttrName
 * creates it, so that step must run before the syntax, flags, bounds and summary steps read it.
 * Each handler writes display strings into the results and sets the request's "merge" parameter to
 * choose the next page.
 */
package com.novell.emframe.base;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.nds.NDSAttributeDefinition;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSchemaDefinition;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.DirUtils;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

public class CreateAttributeTask extends Task {
	
	HttpServletRequest m_req;
	TaskContext m_context;
	Properties m_resultStrings;
	ObjectEntry m_treeOE;
    /**
     * Session cache shared across requests; it carries the in-progress CreateAttributeTaskInfo
     * from one wizard step to the next.
     */
    Hashtable m_developerObjects;
    NDSNamespace m_ns;
    DirUtils m_dirUtils;
    String[] m_sortedAttrs;
    /**
     * Maps each existing attribute's OID string to that attribute's name, so getASN1ID can reject
     * an OID that is already in use.
     */
    Hashtable m_oidHash = new Hashtable();
	/**
	 * Starts true, so the first execute on an instance builds the OID map and attribute list, and
	 * later calls on the same instance skip that work.
	 */
	boolean getAttrs = true;
	
	public boolean execute(TaskContext tc, Properties results)
	{
		m_context = tc;
		m_resultStrings = results;
		// Every collaborator comes from the task context cast to PluginContext, so execute
		// requires a PluginContext.
		m_req = ((PluginContext)tc).getHttpServletRequest();
		m_developerObjects = ((PluginContext)tc).getSessionCache();
		AuthenticationBroker c_auth = ((PluginContext)tc).getAuthenticationBroker();
		// The tree ObjectEntry from the authentication broker is both the schema lookup target and
		// the owner passed to each new CreateAttributeTaskInfo.
		m_treeOE = (ObjectEntry)c_auth.getAPIObject("NDSNamespace");
		m_ns = (NDSNamespace)m_treeOE.getNamespace();
		m_dirUtils = ((PluginContext)tc).getDirUtils();
		m_dirUtils.init(m_context);
		m_sortedAttrs = m_dirUtils.getSortedAttrs();

		// Syntax names are published on every call, before the getAttrs check, so each page can
		// read them.
		if ( ! getSch_AttrSyntax() )
			D.out("There was an error getting the syntax");
		
		if (getAttrs)
		{
			try
			{
				NDSSchemaDefinition sd =
					(NDSSchemaDefinition)((AdminNamespace)m_ns).getSchemaDefinition(m_treeOE);

				for (int x = 0; x < m_sortedAttrs.length; x ++ )
				{
					// Looks up each sorted attribute name in the schema. Names with no definition
					// are skipped instead of failing the loop.
					NDSAttributeDefinition attrObj =
						(NDSAttributeDefinition)sd.getAttributeDefinition(
						                                                 m_sortedAttrs[x]);
					if (attrObj != null) 
					{
						// Parses the definition's ASN.1 data to get its dotted OID. Attributes
						// whose OID comes back null or empty stay out of the map and can never
						// trigger the duplicate warning.
						ASNOne asn1 = new ASNOne(attrObj.getASN1Data());
						String strID = asn1.getOid();
						if ((strID != null) && ( strID.length() > 0 ))
						m_oidHash.put(strID,((AttributeDefinition)attrObj).getName());
					}
				}
			}
			catch (NamespaceException nex)
			{
				// Chooses the error page, but execution still goes on to the list building and
				// dispatch below. Any later step that sets "merge" replaces this choice.
				m_resultStrings.put("GeneralMsg.MsgBody","NamespaceException thrown");
				((PluginContext)m_context).getHttpServletRequest().setParameter("merge","dev.GenErr");
			}
			catch (SPIException spiex)
			{
				m_resultStrings.put("GeneralMsg.MsgBody","SPIException thrown");
				((PluginContext)m_context).getHttpServletRequest().setParameter("merge","dev.GenErr");
			}

			// Builds a list with a trailing comma. For example, attributes {cn, ou} give "cn,ou,"
			// and AttrCount "2".
			String strAttrs = m_sortedAttrs[0] + "," ;

			for (int i=1;i<m_sortedAttrs.length; i++)
			{
				strAttrs += m_sortedAttrs[i] + "," ;
			}

			//store in results a coma separated list of all the 
			//attribute names and the attribute count
			//to pass into javascript cursor

			m_resultStrings.put("AttrCount",Integer.toString(m_sortedAttrs.length));
			m_resultStrings.put("AttrNames",strAttrs);
			// Cleared only after both results keys are written, so a later call on this instance
			// reuses them.
			getAttrs = false;
		}
		
		// The button value is passed to every handler unchecked, so each wizard page must submit
		// Task.SelectedButton.
		String nextState = m_req.getParameter("nextState");
		String selectedButton = m_req.getParameter("Task.SelectedButton");

		// A request without nextState gets the initial form, and unknown states fall through to it.
		if (nextState == null || nextState.equalsIgnoreCase("initialState"))
			return showInitialForm();

		else if (nextState.equalsIgnoreCase("getNewAttrName"))
			return getNewAttrName(selectedButton);

		else if (nextState.equalsIgnoreCase("getNewAttrFlags"))
			return getNewAttrFlags(selectedButton);

		else if (nextState.equalsIgnoreCase("getNewAttrSyntax"))
			return getNewAttrSyntax(selectedButton);

		else if (nextState.equalsIgnoreCase("getNewAttrBounds"))
			return getNewAttrBounds(selectedButton);

		else if (nextState.equalsIgnoreCase("getNewAttrSummary"))
			return getNewAttrSummary(selectedButton);

		return showInitialForm();
	}

	/**
	 * Publishes the syntax count, one indexed key per syntax name, and a comma-joined list of all
	 * names. The list is rewritten on each pass, so after the loop it holds every name, e.g.
	 * "A,B,C,".
	 */
	private boolean getSch_AttrSyntax()
	{
		// Get Syntaxes
		Enumeration e=NDSSyntax.getSyntaxes();
		// The array is sized from the reported count, while the loop follows the enumeration. The
		// two must agree for the indexes to fit.
		int setSize=NDSSyntax.getSyntaxCount();
		String[] syntaxes = new String[setSize];
		m_resultStrings.put("Sch_AttrSyntax.Count", Integer.toString( NDSSyntax.getSyntaxCount() ) );
		String strSyntax = "";
		for (int i = 0; e.hasMoreElements(); i++ )
		{
			NDSSyntax syntax = (NDSSyntax)e.nextElement();
			syntaxes[i] = syntax.getName();
			strSyntax += syntaxes[i] + ",";
			m_resultStrings.put("Sch_AttrSyntaxEnum.Name." + i,
			                    syntaxes[i]);

			//store in results a coma separated list of all the 
			//Syntaxes to pass into javascript cursor
			m_resultStrings.put("SyntaxNames",strSyntax);
		}
		return true;
	}
	
	/**
	 * Sets nothing, so the page shows only the syntax and attribute data that execute already
	 * stored.
	 */
	private boolean showInitialForm() {
		return true;
	}

	/**
	 * Turns the user's OID text into ASN.1 bytes and an OID string on the session's attribute.
	 * Blank text stores the null ASN.1 form and leaves the ID unset. Non-blank text is checked for
	 * duplicates, encoded, and decoded back to confirm it is valid.
	 */
	private void getASN1ID(String strAsn1ID) {
		byte [] asn1Array;
		CreateAttributeTaskInfo newAttr = 
			(CreateAttributeTaskInfo) m_developerObjects.get("baseNewAttrInfo");
		ASNOne asn1ID = new ASNOne(strAsn1ID);

		//check for duplicate oids
		if (0 < strAsn1ID.length())
		{
			// A duplicate selects the error page but does not stop processing. The attribute still
			// takes the ID, and if the invalid-ID branch below also fires, its message replaces
			// this one.
			if (m_oidHash.containsKey(strAsn1ID))
			{
				m_resultStrings.put("GeneralMsg.MsgTitle",
				                    eMFrameUtils.getLocalizedString("BaseResources", "CreateClass.Asn1IdError",m_context));
				m_resultStrings.put("GeneralMsg.MsgBody",    
				                    eMFrameUtils.getLocalizedString("BaseResources", "CreateClass.OidAlreadyChosen",m_context));
				((PluginContext)m_context).getHttpServletRequest().setParameter("merge","dev.GenErr");
			}

			boolean showMsg = false;

			asn1Array = asn1ID.getAsn1();
			if (null == asn1Array) {
				showMsg = true;
			} else {
				// Decodes the encoded bytes back to an OID. An empty result means the input could
				// not be encoded meaningfully, so the ID is cleared to null and the error page is
				// shown.
				ASNOne reg = new ASNOne(asn1Array);
				String ID2 = reg.getOid();
				if (ID2.length() == 0) {
					showMsg = true;
					String IDa = null;
					newAttr.setID(IDa);
				} else {
					newAttr.setID(ID2);
				}
			}
			if (showMsg) {
				m_resultStrings.put("GeneralMsg.MsgTitle",
				                    eMFrameUtils.getLocalizedString("BaseResources", "CreateClass.Asn1IdError",m_context));
				m_resultStrings.put("GeneralMsg.MsgBody",
				                    eMFrameUtils.getLocalizedString("BaseResources", "CreateClass.InvalidAsn1Id",m_context));
				((PluginContext)m_context).getHttpServletRequest().setParameter("merge","dev.GenErr");
			}
		} else {
			asn1Array = asn1ID.getNullAsn1();
		}
		// The ASN.1 bytes are stored in every branch, even when an error page was chosen. This can
		// be null when encoding failed.
		newAttr.setASN1ID(asn1Array);
	}

	/**
	 * Handles the name-and-ID page. A fresh info object replaces any earlier one each time this
	 * state is requested, so data from previous attempts is discarded.
	 */
	private boolean getNewAttrName(String selectedButton) {
		//Create a new attribute info object and keep it in the session cache

		CreateAttributeTaskInfo newAttrInfo = new
			CreateAttributeTaskInfo(m_treeOE);
		m_developerObjects.put("baseNewAttrInfo",newAttrInfo);

		CreateAttributeTaskInfo newAttr = 
			(CreateAttributeTaskInfo) m_developerObjects.get("baseNewAttrInfo");
		String AttrName = newAttr.getName();
		String AttrID = newAttr.getID();
		m_resultStrings.put("EnteredAttrName",AttrName);
		m_resultStrings.put("EnteredAttrID",AttrID);

		//If next clicked, store the data back into map

		if (selectedButton.equalsIgnoreCase("nextSelected")) {
			// Name and ID are read only when Next is pressed. The ID goes through getASN1ID, which
			// may replace this page with the error page by setting "merge".
			String strNewAttrName = m_req.getParameter("EnteredAttrName");
			String strASN1ID = m_req.getParameter("EnteredAttrID");
			getASN1ID(strASN1ID);
			newAttr.setName(strNewAttrName);
			AttrName = newAttr.getName();
			AttrID = newAttr.getID();
			m_resultStrings.put("EnteredAttrName",AttrName);
			// A null check is needed here because Properties, as a Hashtable, rejects null values.
			// An invalid OID leaves the ID null.
			if (AttrID != null) {
				m_resultStrings.put("EnteredAttrID",AttrID);
			}
		}
		return true;
	}

	/**
	 * Next stores the chosen syntax and moves to the flags page. Previous refills the name and ID
	 * and returns to the name page.
	 */
	private boolean getNewAttrSyntax(String selectedButton) {
		CreateAttributeTaskInfo newAttr = 
			(CreateAttributeTaskInfo) m_developerObjects.get("baseNewAttrInfo");
		if (selectedButton.equalsIgnoreCase("nextSelected")) {

			// based on the RADIO select button, get this value and go to next window
			String strAttrSyntax = m_req.getParameter("EnteredAttrSyntax");

			newAttr.setSyntax(strAttrSyntax);
			m_resultStrings.put("EnteredAttrSyntax",strAttrSyntax);
			((PluginContext)m_context).getHttpServletRequest().
			setParameter("merge","base.CreateAttrFlags");
		}

		// Previous is matched case-sensitively, unlike the case-insensitive check for Next.
		if (selectedButton.equals("previousSelected")) {
			String Name = newAttr.getName();
			String id = newAttr.getID();
			if ((id != null) && (id.length() > 0)) {
				m_resultStrings.put("EnteredAttrID",id);
			}
			if (Name != null) {
				m_resultStrings.put("EnteredAttrName",Name);
			}
			((PluginContext)m_context).getHttpServletRequest().
			setParameter("merge","base.CreateAttrName");
		}
		return true;
	}

	/**
	 * On Next, records each flag checkbox and then routes to the bounds page if Sized is set, or
	 * straight to the summary otherwise. On Previous, returns to the syntax page with the stored
	 * syntax.
	 */
	private boolean getNewAttrFlags(String selectedButton) {

		String strSingleValued = "";
		String strSyncImmediately = "";
		String strPublicRead = "";
		String strWriteManaged = "";
		String strPerReplica = "";
		String strString = "";
		String strLowerBound = "";
		String strUpperBound = "";
		String strSized = "";
		String strWhichFlags = "";
		CreateAttributeTaskInfo newAttr =
			(CreateAttributeTaskInfo) m_developerObjects.get("baseNewAttrInfo");

		if (selectedButton.equalsIgnoreCase("nextSelected"))
		{
			strSingleValued = m_req.getParameter("SingleValued");
			strSyncImmediately = m_req.getParameter("SyncImmediately");
			strPublicRead = m_req.getParameter("PublicRead");
			strWriteManaged = m_req.getParameter("WriteManaged");
			strPerReplica = m_req.getParameter("PerReplica");
			strString = m_req.getParameter("String");
			strLowerBound = m_req.getParameter("EnteredLowerBound");
			strUpperBound = m_req.getParameter("EnteredUpperBound");
			strSized = m_req.getParameter("Sized");
			strWhichFlags = m_req.getParameter("whichFlags");
			String FlagsArray[] = spliceJavaScriptString(strWhichFlags,",");

			// A missing or empty checkbox parameter is stored as "", so unchecking a box clears a
			// value saved on an earlier pass. The same rule applies to each flag below.
			if (strSingleValued != null && strSingleValued.length() > 0)
			{
				newAttr.setSingleFlag(strSingleValued);
			}
			else
			{
				newAttr.setSingleFlag("");
			}

			if (strSyncImmediately != null && strSyncImmediately.length() > 0)
			{
				newAttr.setSyncFlag(strSyncImmediately);
			}
			else
			{
				newAttr.setSyncFlag("");
			}
			
			if (strWriteManaged != null && strWriteManaged.length() > 0)
			{
				newAttr.setWriteFlag(strWriteManaged);
			}
			else
			{
				newAttr.setWriteFlag("");
			}

			if (strPublicRead != null && strPublicRead.length() > 0)
			{
				newAttr.setPublicFlag(strPublicRead);
			}
			else
			{
				newAttr.setPublicFlag("");
			}

			if (strPerReplica != null && strPerReplica.length() > 0)
			{
				newAttr.setReplicaFlag(strPerReplica);
			}
			else
			{
				newAttr.setReplicaFlag("");
			}

			if (strString != null && strString.length() > 0)
			{
				newAttr.setStringFlag(strString);
			}
			else
			{
				newAttr.setStringFlag("");
			}

			if (strSized != null && strSized.length() > 0)
			{
				newAttr.setSizedFlag(strSized);
			}
			else
			{
				newAttr.setSizedFlag("");
			}

			String strSizedFlag = newAttr.getSizedFlag();

			// A Sized attribute needs bounds, so both bound fields start blank on the bounds page.
			if (strSizedFlag != null && strSizedFlag.length() > 0)
			{
				m_resultStrings.put("EnteredLowerBound","");
				m_resultStrings.put("EnteredUpperBound","");
				((PluginContext)m_context).getHttpServletRequest().
				setParameter("merge","base.CreateAttrBounds");
			}
			else
			{
				String strName = newAttr.getName();
				String strID = newAttr.getID();
				String strSyntax = newAttr.getSyntax();
				String strFlags;
				if (strWhichFlags != null && strWhichFlags.length() > 0)
				{
					// Turns the comma list of chosen flag labels into one label per line. For
					// example, "Single,Public" becomes "Single\nPublic\n".
					strFlags = FlagsArray[0] + "\n";
					for (int x=1;x<FlagsArray.length;x++)
					{
						strFlags = strFlags + FlagsArray[x] + "\n";
					}
					m_resultStrings.put("SelectedFlag",strFlags);
				}
				m_resultStrings.put("AttrName",strName);
				if (strID != null && strID.length() > 0)
				{
					m_resultStrings.put("AttrID",strID);
				}
				m_resultStrings.put("AttrSyntax",strSyntax);
				((PluginContext)m_context).getHttpServletRequest().
				setParameter("merge","base.CreateAttrSummary");
			}
		}

		if (selectedButton.equals("previousSelected"))
		{
			String strSyntax = newAttr.getSyntax();
			m_resultStrings.put("AttrSyntax",strSyntax);
			((PluginContext)m_context).getHttpServletRequest().
			setParameter("merge","base.CreateAttrSyntax");
		}
		return true;
	}

	/**
	 * On Next, parses the bounds, builds the summary with the bounds shown next to Sized, and
	 * moves to the summary page. On Previous, restores the flag values and returns to the flags
	 * page.
	 */
	private boolean getNewAttrBounds(String selectedButton)
	{
		CreateAttributeTaskInfo newAttr = 
			(CreateAttributeTaskInfo) m_developerObjects.get("baseNewAttrInfo");

		if (selectedButton.equalsIgnoreCase("nextSelected"))
		{
			String strLowerBound = "";
			String strUpperBound = "";
			String strException = "";
			strLowerBound = m_req.getParameter("EnteredLowerBound");
			strUpperBound = m_req.getParameter("EnteredUpperBound");

			try 
			{
				int lowerBound,upperBound;
				// A blank field leaves that bound as it was on the attribute, so only fields the
				// user filled in change it.
				if (strLowerBound != null && strLowerBound.length() > 0)
				{
					lowerBound  = new Integer (strLowerBound).intValue();
					newAttr.setLowerBound(lowerBound);
				}
				if (strUpperBound != null && strUpperBound.length() > 0)
				{
					upperBound  = new Integer (strUpperBound).intValue();
					newAttr.setUpperBound(upperBound);
				}
			}
			catch (NumberFormatException ex)
			{
				// A non-numeric bound such as "abc" ends up here. The message goes to the error
				// page, and the method returns false before any summary is built.
				strException = eMFrameUtils.getExceptionMessage(ex,m_context);
			}
			// This identity test works because strException remains the original "" literal unless
			// the catch block replaced it.
			if (strException != "")
			{
				m_resultStrings.put("GeneralMsg.MsgBody",strException);
				((PluginContext)m_context).getHttpServletRequest().
				setParameter("merge","dev.GenErr");
				return false;
			}

			String strName = newAttr.getName();
			String strID = newAttr.getID();
			String strSyntax = newAttr.getSyntax();
			String strFlags = null;
			int lBound = newAttr.getLowerBound();
			int uBound = newAttr.getUpperBound();
			String strWhichFlags = m_req.getParameter("whichFlags");

			if (strWhichFlags != null && strWhichFlags.length() > 0)
			{
				String FlagsArray[] = spliceJavaScriptString(strWhichFlags,",");
				// Only the Sized label gets the range appended. For example, with whichFlags
				// "Sized,Public" and bounds 1 and 64, the result is "Sized(1 ... 64)\nPublic\n".
				if (FlagsArray[0].equals("Sized"))
				{
					strFlags = FlagsArray[0] + "(" + Integer.toString(lBound) + " ... " + 
					Integer.toString(uBound) + ")" + "\n";
				}
				else
				{
					strFlags = FlagsArray[0] + "\n";
				}
				for(int x=1;x<FlagsArray.length;x++)
				{
					if (FlagsArray[x].equals("Sized"))
					{
						strFlags = strFlags + FlagsArray[x] + "(" + Integer.toString(lBound) 
						+ " ... " + Integer.toString(uBound) + ")" + "\n";
					}
					else
					{
						strFlags = strFlags + FlagsArray[x] + "\n";
					}
				}
				m_resultStrings.put("SelectedFlag",strFlags);
			}
			m_resultStrings.put("AttrName",strName);
			if (strID != null && strID.length() > 0)
			{
				m_resultStrings.put("AttrID",strID);
			}

			m_resultStrings.put("AttrSyntax",strSyntax);
			((PluginContext)m_context).getHttpServletRequest().
			setParameter("merge","base.CreateAttrSummary");
		}
		if (selectedButton.equals("previousSelected"))
		{

			String strSingleValued = newAttr.getSingleFlag();
			String strSyncImmediately = newAttr.getSyncFlag();
			String strPublicRead = newAttr.getPublicFlag();
			String strWriteManaged = newAttr.getWriteFlag();
			String strPerReplica = newAttr.getReplicaFlag();
			String strSized = newAttr.getSizedFlag();

			// The key "SingledValued" is the one the flags page is given here and in
			// getNewAttrSummary.
			m_resultStrings.put("SingledValued",strSingleValued);
			m_resultStrings.put("SyncImmediately",strSyncImmediately);
			m_resultStrings.put("PublicRead",strPublicRead);
			m_resultStrings.put("WriteManaged",strWriteManaged);
			m_resultStrings.put("PerReplica",strPerReplica);
			m_resultStrings.put("Sized",strSized);

			((PluginContext)m_context).getHttpServletRequest().
			setParameter("merge","base.CreateAttrFlags");
		}
		return true;
	}

	/**
	 * Finish converts the stored syntax and flags, then writes the attribute to the directory and
	 * shows a confirmation or error page. Previous goes back to the bounds page for Sized
	 * attributes, and to the flags page otherwise.
	 */
	private boolean getNewAttrSummary(String selectedButton)
	{
		CreateAttributeTaskInfo newAttr = 
			(CreateAttributeTaskInfo) m_developerObjects.get("baseNewAttrInfo");

		if (selectedButton.equalsIgnoreCase("finishSelected"))
		{
			String strSuccess = eMFrameUtils.getLocalizedString("BaseResources", "CreateAttr.Success",m_context);
			String strFailure = eMFrameUtils.getLocalizedString("BaseResources", "CreateAttr.Failure",m_context);
			String strException = null;

			// Both conversions run before sendToDS and outside the try, so only the send itself is
			// reported through the failure message.
			newAttr.convertSyntax();
			newAttr.convertFlags();
			try 
			{
				newAttr.sendToDS();
			}
			catch(SPIException spie)
			{
				strException = eMFrameUtils.getExceptionMessage(spie,m_context);
			}
			catch(NamespaceException nse)
			{
				strException = eMFrameUtils.getExceptionMessage(nse,m_context);
			}
			catch(Exception e)
			{
				strException = eMFrameUtils.getExceptionMessage(e,m_context);
			}
			// A non-null message means one of the catches ran. The general Exception catch ensures
			// any send failure reaches this error page.
			if (strException != null)
			{
				m_resultStrings.put("GeneralMsg.MsgTitle",strFailure);
				m_resultStrings.put("GeneralMsg.MsgBody",strException);
				((PluginContext)m_context).getHttpServletRequest().
				setParameter("merge","dev.GenErr");
				return false;
			}
			else
			{
				m_resultStrings.put("GeneralMsg.MsgTitle",strSuccess);
				m_resultStrings.put("GeneralMsg.MsgBody","");
				((PluginContext)m_context).getHttpServletRequest().
				setParameter("merge","dev.GenConf");
			}
		}

		if (selectedButton.equals("previousSelected"))
		{
			int lID = newAttr.getLowerBound();
			int uID = newAttr.getUpperBound();
			String strSingleValued = newAttr.getSingleFlag();
			String strSyncImmediately = newAttr.getSyncFlag();
			String strPublicRead = newAttr.getPublicFlag();
			String strWriteManaged = newAttr.getWriteFlag();
			String strPerReplica = newAttr.getReplicaFlag();
			String strSized = newAttr.getSizedFlag();

			// Mirrors the forward route: only a Sized attribute went through the bounds page, so
			// only a Sized attribute returns to it, pre-filled with the stored bounds.
			if (strSized != null && strSized.length() > 0)
			{
				m_resultStrings.put("EnteredLowerBound",Integer.toString(lID));
				m_resultStrings.put("EnteredUpperBound",Integer.toString(uID));
				((PluginContext)m_context).getHttpServletRequest().
				setParameter("merge","base.CreateAttrBounds");
			}
			else
			{
				m_resultStrings.put("SingledValued",strSingleValued);
				m_resultStrings.put("SyncImmediately",strSyncImmediately);
				m_resultStrings.put("PublicRead",strPublicRead);
				m_resultStrings.put("WriteManaged",strWriteManaged);
				m_resultStrings.put("PerReplica",strPerReplica);
				m_resultStrings.put("Sized",strSized);
				((PluginContext)m_context).getHttpServletRequest().
				setParameter("merge","base.CreateAttrFlags");
			}
		}
		return true;
	}


	/**
	 * Splits on any delimiter character and drops the delimiters. Empty tokens are skipped, so
	 * "a,,b" gives {"a","b"} and an empty string gives a zero-length array.
	 */
	private String[] spliceJavaScriptString(String joinedString,String delimiter)
	{
		StringTokenizer izer = new StringTokenizer(joinedString,delimiter,false);
		// countTokens is taken before any token is read, so the array matches the number of tokens
		// the loop will fill.
		String stringArray[] = new String[izer.countTokens()];
		int tokenCount = 0;
		while (izer.hasMoreTokens())
		{
			stringArray[tokenCount] = izer.nextToken();
			tokenCount++;
		}
		return stringArray;
	}

}
