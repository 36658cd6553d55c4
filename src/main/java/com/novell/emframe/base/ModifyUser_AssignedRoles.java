package com.novell.emframe.base;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;
import com.novell.rbs.RBSAssociatedObject;
import com.novell.rbs.RBSAssociation;
import com.novell.rbs.RBSObject;
import com.novell.rbs.RBSRole;

import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * Modify User - Assigned Roles Page
 *
 */
public class ModifyUser_AssignedRoles extends DirPropertyBookPage
{
	String m_strRoles = null;
	RBSAssociatedObject m_user = null;
	Vector m_vRoles = null;

	/* Reads the roles and scopes directly assigned to this user.
	 * Throws PageException if the roles cannot be read
	 */
	public void show( TaskContext context, Properties resultStrings ) throws PageException
	{
		// read association
		if ( m_user == null )
		{
			// The list is built only on the first show; later shows reuse it, so edits made by
			// save survive until apply writes them.
			m_vRoles = new Vector();
			try
			{
				m_user = new RBSAssociatedObject(super.m_nsobj);
				RBSAssociation[] assoc = m_user.getDirectRoleAssociations();
				if ( assoc != null && assoc.length > 0 )
				{
					for (int index = 0; index < assoc.length; index++)
					{
						// The display name drops the rightmost part of the role's full name; scope
						// and inherit flag are taken from the same association.
						m_vRoles.add( new AssociationObject( eMFrameUtils.removeRightMostName(((RBSObject)assoc[index].getRole()).getObjectEntry().getFullName() ),
											assoc[index].getScope().getName(), assoc[index].isInherited() ) );
					} // for
				} // if
			}
			catch (Exception e)
			{
				D.out( e );
				m_user = null;
				throw new PageException("Error", "Could not read assigned roles");
			}
		} // if - read association

		// read properties for display
		if ( m_vRoles != null )
		{
			AssociationObject assc = null;
			// Keys are indexed from 0, so a list of 3 yields roles.0 to roles.2 and roles.count of
			// 3.
			for (int index = 0; index < m_vRoles.size(); index++)
			{
				assc = (AssociationObject) m_vRoles.elementAt( index );
				resultStrings.put("roles."+index+".name", assc.m_strRole);
				resultStrings.put("roles."+index+".scope", assc.m_strScope);
				resultStrings.put("roles."+index+".inherited", "" + assc.m_inherit );
			}
			resultStrings.put("roles.count", "" + m_vRoles.size() );
		} // if - read properties
		return;
	} // show()

	/* Process add and delete actions and updates in memory but does not write
	 * The actual update is written by apply action
	 * Throws PageException when failes to process request
	 */
	public void save( TaskContext context, Properties resultStrings ) throws PageException
	{
		// The context must be a PluginContext; any other TaskContext fails the cast with
		// ClassCastException.
		HttpServletRequest req = ((PluginContext)context).getHttpServletRequest();

		// what is current request
		String strPageState =
			req.getParameter("pageState");

		AuthenticationBroker broker =
			((PluginContext)context).getAuthenticationBroker();

		// get namespace handle to do namespace operations
		ObjectEntry treeOE = (ObjectEntry)broker.getAPIObject("NDSNamespace");
		NDSNamespace namespace = ( NDSNamespace ) treeOE.getNamespace();

 		// add request
		if ( strPageState != null && strPageState.equalsIgnoreCase("ADD") )
		{
			String strScopeName = req.getParameter("scopeName");

			String strRoleNames = req.getParameter("roleName");

			String strInherit = req.getParameter("inherit");

			boolean inherit = false;
			if ( strInherit != null && strInherit.equalsIgnoreCase("true") )
				inherit = true;

			// role names are separated by '+'
			StringTokenizer st = new StringTokenizer( strRoleNames, "+", false );
			while ( st.hasMoreTokens() )
			{
				String strRoleName = st.nextToken();

				// input checking
				try
				{
					((AdminNamespace)namespace).getObjectEntry(treeOE,strRoleName);
				}
				catch (com.novell.admin.common.exceptions.SPIException e)
				{
					D.out( e );
					throw new PageException("Error", htmlEncode(strRoleName) + " is not a valid role.");
				}

				// The scope is checked once per role token, so the same scope string is looked up
				// again for each role.
				try
				{
					((AdminNamespace)namespace).getObjectEntry(treeOE,strScopeName);
				}
				catch (com.novell.admin.common.exceptions.SPIException e2)
				{
					D.out(e2);
					throw new PageException("Error", htmlEncode(strScopeName) + " is not a valid scope.");
				}

				// Each role is added only after both its role and its scope lookups succeed. Roles
				// added earlier in the same request stay in the list even if a later token fails.
				m_vRoles.add( new AssociationObject( strRoleName, strScopeName, inherit ) );
			}
			return;
		} // add request

		// delete request
		if ( strPageState != null && strPageState.equalsIgnoreCase("DELETE") )
		{
			// Checkbox names cb_N match the indexes from show, so nothing may change the list
			// between show and this request.
			for ( int index = 0; index < m_vRoles.size(); index++ )
			{
				String checked = req.getParameter("cb_"+index);
				if ( checked != null && checked.equalsIgnoreCase("true") )
					m_vRoles.setElementAt( null, index );
			} // for
			// Marking with null first and compacting afterwards keeps every index pointing at the
			// row it had when the page was shown.
			int index = 0;
			while ( index < m_vRoles.size() )
			{
				if ( m_vRoles.elementAt(index) == null )
					m_vRoles.removeElementAt(index);
				else
					index++;
			}
			return;
		} // delete request

		/*	Doesn't handle 'cancel' request at all. */

	} // save()

	/**
	 * A null value becomes the text "null", since String.valueOf is applied first.
	 */
	private static String htmlEncode( String value )
	{
		String s = String.valueOf( value );
		StringBuffer sb = new StringBuffer( s.length() );
		for ( int i = 0; i < s.length(); i++ )
		{
			char c = s.charAt( i );
			switch ( c )
			{
				case '<': sb.append( "&lt;" ); break;
				case '>': sb.append( "&gt;" ); break;
				case '&': sb.append( "&amp;" ); break;
				case '"': sb.append( "&quot;" ); break;
				case '\'': sb.append( "&#39;" ); break;
				default: sb.append( c );
			}
		}
		return sb.toString();
	}

	/* Updates modified roles and associated objects and scopes to eDirectory
	 * Throws PageException when failes to process request
 	 */
	public void apply( TaskContext context, Properties resultStrings ) throws PageException
	{
		try
		{
			AuthenticationBroker broker =
				((PluginContext)context).getAuthenticationBroker();

			// get namespace handle to do namespace operations
			ObjectEntry treeOE = (ObjectEntry)broker.getAPIObject("NDSNamespace");
			NDSNamespace namespace = ( NDSNamespace ) treeOE.getNamespace();
			// The full list replaces the user's direct associations, so any role missing from
			// m_vRoles is dropped on write.
			RBSAssociation[] newRoles = new RBSAssociation[ m_vRoles.size() ];

			AssociationObject asscObj = null;
			for ( int index = 0; index < m_vRoles.size(); index++ )
			{
				asscObj = (AssociationObject) m_vRoles.elementAt( index );
				ObjectEntry scopeOE = ((AdminNamespace)namespace).getObjectEntry(treeOE, asscObj.m_strScope);
				ObjectEntry roleOE = ((AdminNamespace)namespace).getObjectEntry(treeOE, asscObj.m_strRole);
				RBSRole role = new RBSRole( roleOE );
				// The -1L argument is passed through as it stands.
				newRoles[index] = new RBSAssociation( super.m_nsobj.getObjectEntry(), role, scopeOE,
										-1L, asscObj.m_inherit );
			} // for
			m_user.setDirectRoleAssociations( newRoles );
			m_user.update();
		}
		catch (Exception e)
		{
			D.out(e);
			throw new PageException("Apply failed", "Failed to write role associations; Error message: " + e.getMessage() );
		}
	} // apply()
} // Class ModifyUser_AssignedRoles
