package com.novell.ilogin.mmm.utility.ini;

import com.novell.ilogin.mmm.utility.ini.parser.ProfileProperty;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;

/**
 * profile component
 * <BR>one section: its ProfileProperty objects under case-free names
 */
public class ProfileSection extends IniHashtable {
	private String m_Name;

	public ProfileSection( String name){
		super();
		m_Name = name;
	}

	public String getName(){
		return m_Name;
	}

	/**
	 * write out "[name]", the properties and a blank line
	 */
	public void writeToStream( OutputStream stream) throws IOException {
		// Each line ends with CRLF, and a blank line follows the section so sections stay
		// separated when several are written in a row.
		StringBuffer buffer = new StringBuffer( "[" + m_Name + "]\r\n");
		Enumeration properties = getValues();
		while( properties.hasMoreElements()){
			buffer.append((( ProfileProperty)properties.nextElement()).getEntry()).append( "\r\n");
		}
		buffer.append( "\r\n");
		// Characters outside ISO-8859-1 are written as '?'.
		stream.write( buffer.toString().getBytes( "ISO-8859-1"));
	}
}
