package com.novell.emframe.fw.xmlinfos;

import com.novell.emframe.dev.eMFrameUtils;
import com.novell.rbs.RBSRights;

import java.io.Serializable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.jdom.Document;

/**
 * This is the base class for information specific to this module for tasks.
 * XMLFileReader adds an object of this type to the ModuleClassObject for
 * every task it reads.
 */

public class TaskClassObject implements Serializable
{
	//
	// This static public string may contain a value for various task types.
	// Here are the values:
	// snapinTask -- a standard emFrame or RAD snapin defined as a task
	// urlTask -- a task that is rendered via a URL.
	// ndsTask -- a tree-based NDS task.
	//
	public static final String	TASKTYPE_SNAPIN = "snapinTask";
	public static final String	TASKTYPE_URL = "urlTask";
	public static final String	TASKTYPE_NDS = "ndsTask";

	//
	// Initial values for the string and version fields
	//
	private static final String	INITIAL_STRING = "";
	private static final String	INITIAL_VERSION = "1.0";

	/**
	 * Defaults to a snapin task, so a task element without a type child keeps this value after
	 * parsing.
	 */
	private String				theType	= TASKTYPE_SNAPIN;
	private String				theName	= INITIAL_STRING;

	/**
	 * The three Vectors are created in the constructor, so callers may add to them without a null
	 * check.
	 */
	private Vector				roleList = null;

	private String				classPath = INITIAL_STRING;
	private String				displayNameKey = INITIAL_STRING;
	private String 				mergeTemplateName = INITIAL_STRING;
	private String				errorTemplateName = INITIAL_STRING;
	private String				descData = INITIAL_STRING;
	private String				descKeyData = INITIAL_STRING;

	//
	// This is used to store arbitrary data, such as additional parameters
	// to be placed on the URI line.
	//
	private String				miscData = INITIAL_STRING;
	private Vector				attrList = null;
	private Vector				rightsAssignmentList = null;

	private String				resourceBundle = INITIAL_STRING;
	private String				version = INITIAL_VERSION;
	private String				requiredVersion = INITIAL_VERSION;
	private Document			rbsXMLInfo = null;

	public TaskClassObject()
	{
		roleList = new Vector();
		attrList = new Vector();
		rightsAssignmentList = new Vector();
		rbsXMLInfo = null;
	}

	public void setType( String type)
	{
		theType = type;
		return;
	}

	public String getType()
	{
		return theType;
	}

	public void setName( String name)
	{
		theName = name;
		return;
	}

	public String getName()
	{
		return theName;
	}

	public void addRole( String role)
	{
		roleList.addElement( role);
		return;
	}

	public void addAttribute( String attr)
	{
		attrList.addElement( attr);
		return;
	}

	public void addRightsAssignment( RBSRights rights)
	{
		rightsAssignmentList.addElement( rights);
	}

	/**
	 * Removes only the first match, so a role added twice stays once. A null role throws
	 * NullPointerException.
	 */
	public void removeRole( String role)
	{
		for (int i = 0; i < roleList.size(); i++)
		{
			if (role.equals( roleList.elementAt( i)))
			{
				roleList.removeElementAt( i);
				break;
			}
		}
	}

	/**
	 * Returns the live Vector, so changes by the caller change this task's roles.
	 */
	public Vector getRoles()
	{
		return roleList;
	}

	/**
	 * Returns null rather than an empty array when no roles are set, so callers must check for
	 * null.
	 */
	public String[] getRoleList()
	{
		if (roleList.size() == 0)
		{
			return null;
		}

		String elements[] = new String[roleList.size()];
		roleList.copyInto(elements);
		return( elements);
	}

	public void setClassPath( String path)
	{
		classPath = path;
		return;
	}

	public String getClassPath()
	{
		return classPath;
	}

	public void setDisplayNameKey( String displayName)
	{
		displayNameKey = displayName;
		return;
	}

	public String getDisplayNameKey()
	{
		return displayNameKey;
	}

	public void setMergeTemplateName( String mergeTemplate)
	{
		mergeTemplateName = mergeTemplate;
		return;
	}

	public String getMergeTemplateName()
	{
		return mergeTemplateName;
	}

	public void setErrorTemplateName( String errorTemplate)
	{
		errorTemplateName = errorTemplate;
		return;
	}

	public String getErrorTemplateName()
	{
		return errorTemplateName;
	}

	public void setDescData( String desc)
	{
		descData = desc;
		return;
	}

	public String getDescData()
	{
		return descData;
	}

	public void setDescKeyData( String descKey)
	{
		descKeyData = descKey;
		return;
	}

	public String getDescKeyData()
	{
		return descKeyData;
	}

	public void setMiscData( String misc)
	{
		miscData = misc;
	}

	public void addMiscData( String misc)
	{
		// Appends with no separator, so each fragment must carry its own trailing ";". The XML
		// reader adds "name=value;" per url-param.
		miscData = miscData.concat(misc);
	}

	public String getMiscData()
	{
		return miscData;
	}

	/**
	 * Replaces the whole role list. Empty tokens are skipped by StringTokenizer, so "a,,b" gives
	 * two roles and an empty string clears the list.
	 */
	public void setRoleListWithCommaDelimitedString( String role, HttpServletRequest req)
	{
		StringTokenizer stringTokenizer = new StringTokenizer( role, ",");

		roleList.removeAllElements();
		while( stringTokenizer.hasMoreTokens())
		{
			roleList.addElement( eMFrameUtils.URLUnEncode(stringTokenizer.nextToken(), req));
		}

		return;
	}

	/**
	 * Like getRoleList, this returns null when empty, and getRights relies on that to return null
	 * for a task with no attributes.
	 */
	public String[] getAttrList()
	{
		if (attrList.size() == 0)
		{
			return null;
		}

		String elements[] = new String[attrList.size()];
		attrList.copyInto(elements);
		return( elements);
	}

	/**
	 * Replaces the attribute list. Each token is URL-unencoded using the request before it is
	 * stored.
	 */
	public void setAttrListWithCommaDelimitedString( String attrString, HttpServletRequest req)
	{
		StringTokenizer stringTokenizer = new StringTokenizer( attrString, ",");

		attrList.removeAllElements();
		while( stringTokenizer.hasMoreTokens())
		{
			attrList.addElement( eMFrameUtils.URLUnEncode(stringTokenizer.nextToken(), req));
		}

		return;
	}

	/**
	 * Builds one RBSRights per ordinary attribute, then one "[Entry Rights]" entry last that ORs
	 * together all the virtual object attributes. Returns null when there are no attributes.
	 */
	public RBSRights[] getRights()
	{
		RBSRights[] rbsRights = null;
		String[] attrString = getAttrList();

		if (attrString != null && attrString.length > 0)
		{
			Vector rightsVector = new Vector();
			long entryRights = 0;

			for (int i=0; i<attrString.length; i++)
			{
				// See if we have virtual attributes in the list (i.e.
				// "[Supervisor Object]", "[Delete Object]", "[Create Object]",
				// "[Rename Object]" )  If so, add the corresponding rights
				// to the entry rights value.

				String tokenString = attrString[i];

				// The bracketed names must match exactly the strings XMLFileReader adds for
				// entry-rights privileges, or they are treated as ordinary attributes.
				if (tokenString.equals("[Supervisor Object]"))
				{
					entryRights |= 0x10L;
				}
				else if (tokenString.equals("[Delete Object]"))
				{
					entryRights |= 5L;
				}
				else if (tokenString.equals("[Create Object]"))
				{
					entryRights |= 3L;
				}
				else if (tokenString.equals("[Rename Object]"))
				{
					entryRights |= 9L;
				}
				else
				{
					// Now find the corresponding initial values for the rights
					// for that protected attribute (if we know about them) to
					// use as the initial values for the UI.  This ensures that
					// absent right or property privileges are displayed.  If
					// this is a protected attribute that wasn't listed in the
					// rights-assignment block, just use 32 as the initial
					// privileges.

					long priv = 0;
					boolean found = false;

					// decode the attribute name as Cp1252
					String str = new String(eMFrameUtils.URLUnEncode(tokenString, "Cp1252"));

					// The first assignment whose protected attribute name matches wins. Later
					// duplicates are ignored.
					for (int j=0; j<rightsAssignmentList.size(); j++)
					{
						RBSRights assignedRights = (RBSRights)rightsAssignmentList.elementAt(j);

						if (str.equals(assignedRights.getProtectedAttrName()))
						{
							priv = assignedRights.getPrivileges();
							found = true;
							break;
						}
					}

					RBSRights rights = null;

					if (found)
					{
						rights = new RBSRights("", str, priv);
						found = false;
					}
					else
					{
						rights = new RBSRights("", str, 32L);
					}

					rightsVector.addElement(rights);
				}
			}

			// Only added when at least one virtual attribute was listed, so a task with only
			// ordinary attributes has no entry-rights record.
			if (entryRights > 0)
			{
				RBSRights rights = new RBSRights("", "[Entry Rights]", entryRights);
				rightsVector.addElement(rights);
			}

			rbsRights = new RBSRights[rightsVector.size()];
			rightsVector.copyInto(rbsRights);

			return rbsRights;
		}

		return rbsRights;
	}


	/**
	 * Joins the non-empty fields as "key=value" pairs separated by ";", in a fixed order. For
	 * example, with the default versions and merge template "m.html" the result is
	 * "version=1.0;required-version=1.0;merge-template=m.html".
	 */
	public String getParameters()
	{
		StringBuffer strBuffer = new StringBuffer();

		// Null values set through the setters would throw here, because every field is read with
		// length().
		if (version.length() > 0)
		{
			strBuffer.append("version="+version);
		}

		if (requiredVersion.length() > 0)
		{
			if (strBuffer.length() > 0)
			{
				strBuffer.append(";");
			}

			strBuffer.append("required-version="+requiredVersion);
		}

		if (mergeTemplateName.length() > 0)
		{
			if (strBuffer.length() > 0)
			{
				strBuffer.append(";");
			}

			strBuffer.append("merge-template="+mergeTemplateName);
		}

		if (errorTemplateName.length() > 0)
		{
			if (strBuffer.length() > 0)
			{
				strBuffer.append(";");
			}

			strBuffer.append("error-template="+errorTemplateName);
		}

		if (resourceBundle.length() > 0)
		{
			if (strBuffer.length() > 0)
			{
				strBuffer.append(";");
			}

			strBuffer.append("resource-properties-file="+resourceBundle);
		}

		if (displayNameKey.length() > 0)
		{
			if (strBuffer.length() > 0)
			{
				strBuffer.append(";");
			}

			strBuffer.append("display-name-key="+displayNameKey);
		}

		if (miscData.length() > 0)
		{
			if (strBuffer.length() > 0)
			{
				strBuffer.append(";");
			}

			// miscData is appended raw, and it usually ends with ";". The next pair can therefore
			// follow a ";;" separator.
			strBuffer.append(miscData);
		}

		if (descKeyData.length() > 0)
		{
			if (strBuffer.length() > 0)
			{
				strBuffer.append(";");
			}

			strBuffer.append("description-key="+descKeyData);
		}

		return strBuffer.toString();
	}

	public void setResourceBundle( String bundle) { resourceBundle = bundle; }
	public String getResourceBundle() { return resourceBundle; }

	public void setVersion( String ver) { version = ver; }
	public String getVersion() { return version; }

	public void setRequiredVersion( String ver) { requiredVersion = ver; }
	public String getRequiredVersion() { return requiredVersion; }

	public void setRBSXMLInfo( Document doc) { rbsXMLInfo = doc; }
	public Document getRBSXMLInfo() { return rbsXMLInfo; }
}
