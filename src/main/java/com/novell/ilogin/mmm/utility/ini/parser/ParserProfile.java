/*
 * Holds what Profile.parse reads: section names in the order first seen, each section's property
 * names in order, and all values in one table keyed by section and name.
 */
package com.novell.ilogin.mmm.utility.ini.parser;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * profile component
 * <BR>the sections and properties of a parsed profile, in the order read
 */
public class ParserProfile {
	private Vector m_Sections = new Vector();
	private Hashtable m_Names = new Hashtable();
	private Hashtable m_Values = new Hashtable();

	void addProperty( String section, String name, String value){
		addSection( section);
		Vector names = (Vector)m_Names.get( section);
		// the first of repeated names is kept
		if( names.contains( name)) return;
		names.addElement( name);
		// A newline can't occur in a section or name read line by line by Profile, so joining with
		// it keeps the keys of different pairs apart; getValue builds the same key.
		m_Values.put( section + "\n" + name, value);
	}

	void addSection( String section){
		if( m_Names.get( section) == null){
			m_Sections.addElement( section);
			m_Names.put( section, new Vector());
		}
	}

	public Enumeration getSections(){
		return m_Sections.elements();
	}

	public Enumeration getProperties( String section){
		Vector names = (Vector)m_Names.get( section);
		// An unknown section yields an empty enumeration, not null.
		return ( names == null ? new Vector() : names).elements();
	}

	public String getValue( String section, String name){
		return (String)m_Values.get( section + "\n" + name);
	}
}
