package com.novell.admin.FilteredReplica;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.ui.NSPIExceptionMsgBox;
import com.novell.admin.ns.LongValue;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.NamespaceSnapin;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.Shell;
import com.objectspace.jgl.DList;

import java.text.Collator;
import java.util.Enumeration;

// ------------------------------------------------------------------------------------------------------------

/**
 * This is utility class for the filter replica snapins project
 */
public class ReplicaUtil {
	/**
	 * Resource name for error reporting; no method in this class reads it.
	 */
	private final static String fileName = "snapins.Replica.ReplicaUtil";

	/**
	 * The name is compared ignoring case in isOEDirXMLServer.
	 */
	public final static String  DSCLASS_NCP_SERVER                 = "NCP Server"; 
	public final static String  DSATTRIBUTE_DS_REVISION            = "DS Revision"; 
	/**
	 * Servers whose DS Revision attribute is below this value are rejected by
	 * isOEValidDirXMLServer.
	 */
	public final static int DSSERVER_MIN_DS_REVISION        = 8400;
	
	/**
	 * A single shared collator whose strength is reset on every search; this shared state is not
	 * synchronized.
	 */
	private static final Collator m_collator = Collator.getInstance(); 

	// ------------------------------------------------------------------------------------------------------------

	// binary search of a sorted list by the collated string value; returns the index or -1
	static int findNameInDList ( String name, DList dl ) {
		// Returns -1 for null inputs, an empty list, or a name that is not found.
		int foundIt =  -1;
		if ( name == null || dl == null )
			return foundIt;
		if ( dl.size() == 0 )
			return foundIt;
		boolean foundEnd = false;
		// Tertiary strength makes case and accent differences count, so "abc" and "ABC" do not
		// match.
		m_collator.setStrength( Collator.TERTIARY );
		int lo = 0;
		int hi = dl.size() - 1;
		int mid = 0;
		while ( !foundEnd ) {
			// When the bounds meet or cross, mid = hi is tried one last time. Example: size 1
			// gives lo 0, hi 0, so index 0 is checked once.
			if ( lo >= hi ) {
				mid = hi;
				foundEnd = true;
			}
			else
				mid = ( ( lo + hi )/2 );
			// When hi has dropped to -1 (the name sorts before everything), mid is -1, and this
			// ends the search without reading the list.
			if ( mid < 0 || mid >= dl.size() ) {
				foundEnd = true;
			}
			else {
				Object otemp = dl.at( mid );
				// The list must be sorted by this collator applied to toString(), or the halving
				// skips real matches.
				int compValue = m_collator.compare( name, otemp.toString() );
				if ( compValue == 0 ) {
					foundIt = mid;
					foundEnd = true;
				}
				else if ( compValue < 0 ) {
					hi = mid - 1;
				}
				else if ( compValue > 0 ) {
					lo = mid + 1;
				}
			}
		}
		return foundIt;
	}

	// ------------------------------------------------------------------------------------------------------------

	/**
	 * 	return a int from the attribute that is sent in
	 * 
	 * @param nso			nso object that we want to retrieve this attribute from
	 * @param attrName		name of the attribute that we want to retrieve
	 * 
	 * @returns				attributes integer value
	 */
	
	// ------------------------------------------------------------------------------------------------------------
	public static Integer getIntegerFromAttribute( NSObject nso, String attrName ) 	{
		// Returns null if the attribute is missing or has no values.
		Integer intVal = null;
		ObjectAttribute ao = nso.getAttribute( attrName );
		if ( ao != null ) {
			Enumeration e = ao.getValueComponents();
			if ( e.hasMoreElements() ) {
				// Only the first value is read; every value must be a LongValue, and a long is
				// narrowed to int, so values over the int range wrap.
				intVal = new Integer ( ((LongValue)e.nextElement())
													.getLongValue().intValue() );
			}
		}
		return intVal;
	}

	// ------------------------------------------------------------------------------------------------------------

	/**
	 * 	return NSO from the ObjectEntry
	 * 
	 * @param oe		objectEntry that we want
	 * 
	 * @returns			NSO version of the objectEntry
	 */
	
	// ------------------------------------------------------------------------------------------------------------
	public static NSObject getNSOFromOE( ObjectEntry oe ) throws SPIException {
		if ( oe == null )
			return null;
		// Throws NullPointerException if the entry has no object type.
		NamespaceSnapin ns = oe.getObjectType().getNamespace();
		NSObject nso = null;
		// Entries outside the NDS namespace give null, not an exception.
		if ( ns != null && ns instanceof NDSNamespace ) {
			nso = ((NDSNamespace)ns).getDetails( oe );
		}
		return nso;
	}

	// ------------------------------------------------------------------------------------------------------------
	public static boolean hasString( String s ) 	{
		return ( s != null && s.length() > 0 );
	}

	// ------------------------------------------------------------------------------------------------------------

	/**
	 * 	checks whether the object entry is an NCP Server
	 * 
	 * @param oe		objectEntry that we want
	 * 
	 * @returns			true if the object type is NCP Server
	 */
									
	// ------------------------------------------------------------------------------------------------------------
	public static boolean isOEDirXMLServer( ObjectEntry oe ) 	{
		if ( oe == null )
			return false;
		// Compares the type name only; it checks nothing about the server's version.
		return ( oe.getObjectType().getName().equalsIgnoreCase( DSCLASS_NCP_SERVER ) );
	}
	
	// ------------------------------------------------------------------------------------------------------------
	public static boolean isOEValidDirXMLServer( Shell console, ObjectEntry oe ) 	{
		if ( !isOEDirXMLServer( oe ) )
			return false;
		NSObject nso = null;
		try {
			nso = getNSOFromOE( oe );
		}
		catch ( SPIException siEx ) {
			// An SPIException is shown to the user and then treated like a missing object, so this
			// method returns false rather than throwing.
			NSPIExceptionMsgBox msgBox = new NSPIExceptionMsgBox( console, siEx );
			msgBox.show();
		}
		if ( nso == null )
			return false;

		Integer dsRev = getIntegerFromAttribute( nso, DSATTRIBUTE_DS_REVISION );
		// A missing or empty DS Revision attribute counts as invalid.
		if ( dsRev != null && 
				dsRev.intValue() >= DSSERVER_MIN_DS_REVISION ) {
			return true;
		}
		return false;
	}
	
}
