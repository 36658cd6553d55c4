/*
 * Runs a property book over directory objects. init reads the allowed object types, a prompt
 * display name and a multi-object switch from the book document. readData unpacks the posted
 * targets, checks the first target's type and builds a TargetCollection under the group name
 * "target". instantiatePages keeps the page documents whose object-type-name matches the target
 * type or one of its inherited types, sorts them and adds them. Multi-object (MOO) mode holds
 * whenever that group has more than one target, and it decides whether each page receives an
 * NSObject or a MOOManager.
 */
package com.novell.emframe.dev;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AuthenticationNamespace;
import com.novell.admin.ns.MOOManager;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.fw.FwUtils;
import com.novell.emframe.fw.PageComparator;
import com.novell.emframe.fw.TargetCollection;
import com.novell.emframe.fw.util.D;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;

public class DirPropertyBook extends PropertyBook
{

	public TargetCollection m_targets = null;
	public String m_targetType = null;
	public Vector m_validTargetTypes = null;
	protected String m_validObjectTypeDisplayName = null;
	protected boolean m_mooEnabled = false;

	public DirPropertyBook()
	{
	}

	public void init( PluginContext context, Document doc )
	{
		Element root = doc.getRootElement();

		// The trimmed text of each object-type-name child becomes one allowed type, in document
		// order; validateObjectType treats a "*" in first position as allowing any type.
		Object[] validTargetTypes = root.getChildren( "object-type-name" ).toArray();
		if (validTargetTypes != null)
		{
			m_validTargetTypes = new Vector();
			for( int index = 0 ; index < validTargetTypes.length ; index++ )
			{
				m_validTargetTypes.addElement(((Element)validTargetTypes[index]).getTextTrim());
			}
		}

		Properties params = eMFrameUtils.getUrlParams( doc );

		String strKey = params.getProperty( "Book.objectTypeDisplayNameKey" );
		String resBundle = root.getChildTextTrim( "resource-properties-file" );
		m_validObjectTypeDisplayName = eMFrameUtils.getLocalizedString( resBundle, strKey, context );

		String mooEnabled = params.getProperty( "mooEnabled" );
		// Only the text "true", in any letter case, turns multi-object selection on; if the
		// parameter is absent or has any other value, it stays false. doSearch reports this as
		// TC.multipleObjectEnabled.
		if (	(mooEnabled != null) && (mooEnabled.equalsIgnoreCase( "true" )) )
		{
			m_mooEnabled = true;
		}

		// The base init runs last, so these fields are already filled while it runs.
		super.init( context, doc );
	}

	public void instantiatePages()
	throws
		BookException
	{
		List objectTypes = null;

		// With several targets there is no single NSObject to ask, so the type list is built from
		// m_targetType, which readData sets, and its schema superclasses. For example, a type with
		// two superclasses gives three entries, with its own type first.
		if (	isMoo() )
		{
			try
			{
				String[] superTypes = m_context.getDirUtils().getSuperClasses( m_targetType );
				objectTypes = new ArrayList();
				objectTypes.add( m_targetType );
				for( int i = 0 ; i < superTypes.length ; i++ )
				{
					objectTypes.add( superTypes[i] );
				}
			}
			catch (Exception e)
			{
				// Any failure in the schema lookup becomes this fixed BookException, and the
				// original cause is only lost, not logged.
				throw new BookException( "Internal Error", "Could not read schemea" );
			}
		}
		else
		{
			// In single-object mode the inherited types come from the one target's object entry;
			// this needs m_targets to hold a non-MOO "target" group.
			objectTypes = FwUtils.getObjectEntryInheritedTypes( getPrimaryTarget().getObjectEntry() );
		}

		PageComparator pageCompare = new PageComparator();

		// Pages are sorted only within each type's group, so the groups keep the order of
		// objectTypes.
		for (Iterator iter = objectTypes.iterator(); iter.hasNext();)
		{
			String strType = (String) iter.next();
			Vector vPagesFromType = new Vector();

			int pageIndex;
			for( pageIndex = 0 ; pageIndex < m_pageDocs.length ; pageIndex++ )
			{
				List list = m_pageDocs[pageIndex].getRootElement().getChildren( "object-type-name" );
				if( list.size() > 0 )
				{
					for( Iterator iterator = list.listIterator() ; iterator.hasNext() ; )
					{
						String strPageType = ((Element)iterator.next()).getTextTrim();
						// The match ignores case. A page document whose listed types match several
						// entries of objectTypes is collected once for each match.
						if( strType.equalsIgnoreCase( strPageType ) ) 
						{
							vPagesFromType.add( m_pageDocs[pageIndex] );
						}
					}
				}
				else
				{
					// A page without any object-type-name can never match, and this message is
					// logged again for every type in objectTypes.
					D.out( "PropertyBook: Missing object-type-name, so ignoring page: " + eMFrameUtils.getDisplayName( m_pageDocs[pageIndex], m_context) );
				}
			}
	
			Collections.sort( vPagesFromType, pageCompare );
			for( pageIndex = 0 ; pageIndex < vPagesFromType.size() ; pageIndex++ )
			{
				// getInstance may return null; such pages are skipped.
				PropertyBookPage p = getInstance( (Document)vPagesFromType.get( pageIndex ) );
				if (p != null)
				{
					// This calls the overriding addPage below, which may still drop the page.
					addPage( p );
				}
			}
		}
	}

	public MOOManager getMooManager()
	{
		// Requires that readData has built the collection and that the "target" group is in MOO
		// state.
		D.assert_( (m_targets != null) && (m_targets.isMOO( "target" )),
			"DONT call getMooManager when in single object mode.  Call getNSObject." );
		try
		{
			// If a PluginException occurs, null is returned after logging, so addPage can hand a
			// null manager to a page.
			return (MOOManager)m_targets.getObject( "target" );
		}
		catch (PluginException e)
		{
			//error here.  This isn't supposed to happen
			D.out( "PropertyBook: Invalid target;" + e.getMessage() );
			D.out( e );
			return null;
		}
	}
		
	public NSObject getNSObject()
	{
		D.assert_( (m_targets != null) && (!m_targets.isMOO( "target" )),
			"DONT call getNSObject when in Moo mode.  Call getMooManager." );
		try
		{
			// Single-object counterpart of getMooManager: the same "target" group is cast to
			// NSObject, and null is returned on failure.
			return (NSObject)m_targets.getObject( "target" );
		}
		catch (PluginException e)
		{
			//error here.  This isn't supposed to happen
			D.out( "PropertyBook: Invalid target;" + e.getMessage() );
			D.out( e );
			return null;
		}
	}

	//available for children classes
	public NSObject getPrimaryTarget()
	{
		return getNSObject();
	}

	protected boolean isMoo()
	{
		try
		{
			// More than one target means MOO mode. A lookup failure is treated as single-object
			// mode.
			return ( m_targets.getTargetGroupSize( "target" ) > 1 );
		}
		catch (eDirAccessServiceException e)
		{
			D.out( e );
			return false;
		}
	}

	protected void updateMooProgressDialog()
	throws
		BookException
	{
		m_targets.outputProgressInformation( m_context, m_resultStrings );
	}

	protected void abortMooUpdate() throws BookException
	{
		m_targets.abortUpdate();
		// The updates stopped part way, so the user is told that some objects may already have
		// changed.
		eMFrameUtils.setSuccessMessage( m_resultStrings,
			"Stop Successful",
			"Please note that an operation was " +
			"stoped in processing.  Some objects " +
			"may have been updated while others " +
			"were not." );
	}

	protected void refresh()
	throws
		BookException
	{
	}
	
	protected String
	validateObjectType( String dn, Vector targetTypes ) throws BookException
	{
		// A missing or empty type list is a configuration error and throws. Failures to find the
		// object or match its type instead return null with an error message.
		if (	(targetTypes == null) || (targetTypes.size() < 1))
		{
			String strHeader = eMFrameUtils.getLocalizedString( "FwResources", "InternalError", m_context );
			String strBody = eMFrameUtils.getLocalizedString( "FwResources", "Book.missingTargetType", m_context );
		
			throw new BookException( strHeader, strBody );
		}
		
		//If the first entry in targetTypes is "*", then all types should pass
		boolean allTypesValid = false;
		// Only the first element is tested for "*"; a "*" in any other position is compared as an
		// ordinary type name.
		if(	((String)targetTypes.elementAt(0)).equalsIgnoreCase("*") )
		{
			allTypesValid = true;
		}
	
		ObjectEntry oe = null;
		String objectType = null;
	
		AuthenticationBroker broker = m_context.getAuthenticationBroker();
		// The broker's "NDSNamespace" API object is the tree entry used as the root when looking
		// up the DN.
		ObjectEntry treeOE = (ObjectEntry)broker.getAPIObject( "NDSNamespace" );
		NDSNamespace namespace = (NDSNamespace)treeOE.getNamespace();
		try
		{
			// If the DN cannot be found, it is formatted into the Book.missingObject message,
			// m_targets is cleared, and null tells readData to stop.
			oe = ((AdminNamespace)namespace).getObjectEntry( treeOE, dn );
		}
		catch (SPIException e)
		{
			D.out( e );
			String strFormat = eMFrameUtils.getLocalizedString( "FwResources", "Book.missingObject", m_context );
			Object[] data = new Object[1];
			data[0] = dn;
			String header = eMFrameUtils.getLocalizedString( "FwResources", "Book.invalidObject", m_context );
			String body = java.text.MessageFormat.format( strFormat, data );
			eMFrameUtils.setErrorMessage( m_resultStrings,
				header,
				body );
			m_targets = null;
			return null;
		}
		String strType = oe.getObjectType().getName();
		// Vector.contains uses equals, so this type check is case-sensitive, unlike the
		// case-insensitive page matching in instantiatePages.
		if (	(allTypesValid == false) && (targetTypes.contains( strType ) == false) )
		{
			String header = eMFrameUtils.getLocalizedString( "FwResources", "Book.invalidObject", m_context );
			String body = eMFrameUtils.getLocalizedString( "FwResources", "Book.invalidObjectType", m_context );
			eMFrameUtils.setErrorMessage( m_resultStrings, header, body );
			m_targets = null;
			return null;
		}
		return strType;
	}

	protected boolean readData() throws BookException
	{
		// Holds the packed list of target DNs. If it is missing or unpacks to nothing, the method
		// returns false without setting any error message.
		String strTargets = m_req.getParameter( "eDir$target" );
		if (strTargets == null) return false;
		String[] dns = eMFrameUtils.unpack( strTargets, m_context );
		if (dns.length < 1) return false;
		if (dns.length == 1)
		{
			// A single target's type must be one of the types listed in the book document.
			m_targetType = validateObjectType( dns[0], getValidTargetTypes() );
			if (m_targetType == null) return false;
		}
		else
		{
			//moo mode
			String targetType = m_req.getParameter( "targetType" );
			// In MOO mode only the first DN is checked, against the posted targetType; the other
			// DNs are not validated here.
			D.assert_( targetType != null, "MOO mode, but no targetType in params" );
			Vector types = new Vector();
			types.add( targetType );
			// A null result means validation failed, so the collection is not built.
			m_targetType = validateObjectType( dns[0], types );
			if (m_targetType == null) return false;
		}
		try
		{
			m_targets = new TargetCollection( m_context );
			// The whole packed string, not the unpacked dns array, defines the "target" group.
			m_targets.addTargetDefinition( "target", strTargets );
		}
		catch (PluginException e)
		{
			D.out( e );
			eMFrameUtils.setErrorMessage( m_resultStrings, e );
			m_targets = null;
			return false;
		}
		
		// Pages built for an earlier target are discarded.
		m_pages.clear();
		
		return true;
	}

	protected void writeData() throws BookException
	{
		try
		{
			m_targets.update( m_context );
		}
		catch (eDirAccessServiceException e)
		{
			// The service's header and body are carried over unchanged into the BookException.
			throw new BookException( e.getHeader(), e.getBody() );
		}
	}

	protected boolean shouldThreadUpdate()
	{
		// Updates run on a thread only when several objects are being changed.
		return (m_targets.isMOO( "target" ));
	}

	protected Vector getValidTargetTypes()
	{
		return m_validTargetTypes;
	}

	protected void doSearch()
	{
		m_resultStrings.put( "TC.multipleObjectEnabled", "" + m_mooEnabled );
		m_resultStrings.put( "TC.showObjectTypeSelection", "true" );
		m_resultStrings.put( "Task.nextState", "selectTarget" );

		String prompt = null;

		// A prompt is set only when the localized display name is non-empty.
		if ((m_validObjectTypeDisplayName != null) && (m_validObjectTypeDisplayName.length() > 0))
		{
			m_resultStrings.put( "TC.prompt", m_validObjectTypeDisplayName );
		}

		Vector targetTypes = getValidTargetTypes();
		String[] targetsTypesArray = new String[targetTypes.size()];
		targetTypes.toArray( targetsTypesArray );

		eMFrameUtils.setupTargetChooser( m_context, m_resultStrings, targetsTypesArray );
		eMFrameUtils.setMergeTemplate( m_context, "dev.TC" );
	}

	protected void outputMisc() throws BookException
	{
		super.outputMisc();

		if (m_targets != null)
		{
			try
			{
				int primaryTargetGroupSize = m_targets.getTargetGroupSize( "target" );
				String targetDisplayName;

				// For example, three targets format the General.nObjects pattern with "3" as its
				// argument, and Task.moo marks the output as multi-object.
				if (primaryTargetGroupSize > 1)
				{
					String[] params = new String[1];
					params[0] = "" + primaryTargetGroupSize;
					String pattern = eMFrameUtils.getLocalizedString( "DevResources", "General.nObjects", m_context );
					targetDisplayName = java.text.MessageFormat.format( pattern, params );
					m_resultStrings.put( "Book.Target.displayName", targetDisplayName );
					m_resultStrings.put( "Task.moo", "true" );
				}
				else
				{
					ObjectEntry oe = getNSObject().getObjectEntry();
					// For a single target, the full name after removeRightMostName is used as both
					// the posted target and the display name, and the icon comes from
					// m_targetType.
					m_resultStrings.put( "eDir$target", eMFrameUtils.removeRightMostName( oe.getFullName() ) );
					m_resultStrings.put( "Book.Target.displayName", eMFrameUtils.removeRightMostName( oe.getFullName() ) );
					m_resultStrings.put( "Book.Target.type", m_targetType );
					m_resultStrings.put( "Book.Target.icon", m_context.getDirUtils().getObjectTypeImageName( m_targetType ) );
				}
			}
			catch (eDirAccessServiceException e)
			{
			D.out( e );
			}
		}
	}
	
	protected void addPage( PropertyBookPage page )
	{
		//verify that the page is of the right type.
		if (page instanceof DirPropertyBookPage)
		{
			DirPropertyBookPage dirPage = (DirPropertyBookPage)page;
			if (isMoo())
			{
				//moo mode
				if (dirPage.doesSupportMoo() == false)
				{
					D.out( "Skipping page because it doesn't support MOO." );
					return;
				}
				// MOO pages get only the manager, and single-object pages only the NSObject;
				// DirPropertyBookPage.show relies on this to choose between attribute names and
				// rights.
				dirPage.m_nsobj = null;
				dirPage.m_mooManager = getMooManager();
				// A RuntimePlugin page in MOO mode is rejected only after its manager has been
				// set.
				if (page instanceof RuntimePlugin)
				{
					D.out( "Book: runtime plugins don't apply to moo! " + page.toString() );
					return;
				}
			}
			else
			{
				dirPage.m_nsobj = getNSObject();
				dirPage.m_mooManager = null;
				if (page instanceof RuntimePlugin)
				{
					//check here to see if the page should really be added
					RuntimePlugin rt = (RuntimePlugin)page;
					// For one object, the runtime plugin decides from the target whether the page
					// appears.
					if (!rt.shouldShow( getNSObject(), m_context )) return;
				}
			}
			super.addPage( page );
		}
	}

	/**
	 * Returns the authenticated user's full name with the tree part removed by
	 * removeTreeFromFullName, or null if the identity lookup fails.
	 */
	protected static String getLoggedInUserName( PluginContext context )
	{
		AuthenticationBroker broker = context.getAuthenticationBroker();
		ObjectEntry treeOE = (ObjectEntry)broker.getAPIObject( "NDSNamespace" );
		NDSNamespace namespace = (NDSNamespace)treeOE.getNamespace();
		ObjectEntry loggedInUser = null;
		try
		{
			loggedInUser = ((AuthenticationNamespace)namespace).getAuthenticatedIdentity( treeOE );
			return eMFrameUtils.removeTreeFromFullName( treeOE, loggedInUser.getFullName() );
		}
		catch (SPIException e)
		{
			D.out( e );
			return null;
		}
	}
}
