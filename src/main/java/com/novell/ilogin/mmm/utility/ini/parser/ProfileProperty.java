package com.novell.ilogin.mmm.utility.ini.parser;

/**
 * profile component
 * <BR>one "name=value" line of a section
 */
public class ProfileProperty {
	private String m_Name;
	private String m_Value;

	public ProfileProperty( String name, String value){
		m_Name = name;
		m_Value = value;
	}

	public String getName(){
		return m_Name;
	}

	public String getValue(){
		return m_Value;
	}

	public void setValue( String value){
		m_Value = value;
	}

	/**
	 * the line as written to a profile, e.g. "Name=Sample"
	 */
	public String getEntry(){
		// A null value is written as nothing after the equals sign, so name "Name" with a null
		// value gives "Name=".
		return m_Name + "=" + ( m_Value == null ? "" : m_Value);
	}
}
