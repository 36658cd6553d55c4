/*
 * A directory-backed page of a property book. Before adding the page, DirPropertyBook.addPage
 * gives it either an NSObject for a single target or a MOOManager for several. show writes either
 * per-attribute rights or attribute display names into the result strings, then reads the book's
 * target collection through an eDirAccessService; save writes that collection back the same way.
 */
package com.novell.emframe.dev;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AuthenticationNamespace;
import com.novell.admin.ns.MOOManager;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.fw.util.D;

import java.util.Properties;

import org.jdom.Document;

/**
* Extends the base PropertyBookPage class to add eDirectory directory-specific values.
* Implements the show and save methods by delegating to eDirAccessService
**/
public class DirPropertyBookPage extends PropertyBookPage
{
	/**
	 * Set only by DirPropertyBook.addPage; once a page is added, exactly one of this field and
	 * m_mooManager is non-null.
	 */
	protected NSObject m_nsobj = null;
	protected MOOManager m_mooManager = null;
	protected boolean m_mooEnabled = false;


	public DirPropertyBookPage()
	{
	}

	//Convenience method for casting
	public DirPropertyBook getDirPropertyBook()
	{
		return (DirPropertyBook)m_propertyBook;
	}
	
	public void init( PluginContext context, Document doc )
	{
		super.init( context, doc );
		// Only the presence of a moo-enabled element counts; its content is ignored.
		if (doc.getRootElement().getChild( "moo-enabled" ) != null)
		{
			m_mooEnabled = true;
		}
	}

	public void save( TaskContext context, Properties resultStrings ) throws PageException
	{
		try
		{
			eDirAccessService n = new eDirAccessService();
			// Writes through the book's shared target collection, not through this page's own
			// object.
			n.write( getDirPropertyBook().m_targets, context, resultStrings );
		}
		catch (eDirAccessServiceException e)
		{
			D.out( e );
			throw new PageException( e.getHeader(), e.getBody() );
		}
	}

	public void show( TaskContext context, Properties resultStrings ) throws PageException
	{
		//output rights for a single object, otherwise attribute display names
		if (m_nsobj != null)
		{
			outputRights( context, resultStrings, m_nsobj );
		}
		else
		{
			outputAttributeDisplayNames( context, resultStrings );
		}

		try
		{
			eDirAccessService n = new eDirAccessService();
			n.read( getDirPropertyBook().m_targets, context, resultStrings );
		}
		catch (eDirAccessServiceException e)
		{
			D.out(e);
			throw new PageException( e.getHeader(), e.getBody() );
		}
	}

	static public void outputAttributeDisplayNames( PluginContext context, Properties resultStrings )
	{
		try
		{
			DirUtils dirUtils = context.getDirUtils();
			String[]	attrNames = dirUtils.getSortedAttrs();
		
			for( int i=0; i < attrNames.length; i++ )
			{
				// Each key is the attribute's safe name plus "DisplayName". Any exception ends the
				// loop silently, so some keys may be missing.
				String key = dirUtils.getSafeName( attrNames[ i ] ) + "DisplayName";
				resultStrings.put( key, dirUtils.getAttributeDisplayName( attrNames[ i ], context ) );
			}
		}
		catch (Exception e)
		{
		}
	}

	public static void outputRights( PluginContext context,
												Properties resultStrings,
												NSObject nsobj )
	throws PageException
	{
		AuthenticationBroker broker = context.getAuthenticationBroker();
		ObjectEntry treeOE = (ObjectEntry)broker.getAPIObject( "NDSNamespace" );
		NDSNamespace namespace = (NDSNamespace)treeOE.getNamespace();
		ObjectEntry userOE = null;
		try
		{
			// If this lookup fails, userOE stays null and is still passed to getRights.
			userOE = ((AuthenticationNamespace)namespace).getAuthenticatedIdentity( treeOE );
		}
		catch (SPIException e)
		{
			D.out( e );
		}

		ObjectEntry targetOE = nsobj.getObjectEntry();
		String[] attribNames = null;
		String[] attribRights = null;
		int		 index = 0;
		String	 name;

		attribNames = nsobj.getAttributes();
		attribRights =  eMFrameUtils.getRights( targetOE, userOE, attribNames );
		// The rights array is read by the same index as the names array.
		for( index = 0; index < attribNames.length; index++ )
		{
			name = attribNames[index];
			// Spaces become underscores, so for example "Full Name" yields the key
			// "eDirRights$target$Full_Name".
			name = name.replace( ' ', '_' );
			resultStrings.put( 	"eDirRights$target$" + name,
										attribRights[ index ] );
		}

		// Attributes without values get rights keys with the same prefix.
		attribNames = nsobj.getUnvaluedAttributes();
		attribRights =  eMFrameUtils.getRights( targetOE, userOE, attribNames );
		for( index = 0; index < attribNames.length; index++ )
		{
			name = attribNames[index];
			name = name.replace( ' ', '_' );
			resultStrings.put( 	"eDirRights$target$" + name,
										attribRights[ index ] );
		}
	}

	/**
	 * addPage drops the page in MOO mode when this returns false.
	 */
	protected boolean doesSupportMoo()
	{
		return m_mooEnabled;
	}
}
