package com.novell.ilogin.mmm.utility.ini;

import com.novell.ilogin.mmm.utility.ini.parser.ParseException;
import com.novell.ilogin.mmm.utility.ini.parser.ParserProfile;
import com.novell.ilogin.mmm.utility.ini.parser.Profile;
import com.novell.ilogin.mmm.utility.ini.parser.ProfileProperty;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

/**
 * profile component
 * <P>opreations for profile
 */
public class IniProfile extends IniHashtable {
	
	/**
	 * convert bytes into profile object
	 */
	static public IniProfile fromByteArray( byte[] profile) throws ParseException {
		ByteArrayInputStream bais = new ByteArrayInputStream( profile);
		return new IniProfile( bais);
	}
	
	/**
	 * convert profile object into bytes
	 */
	static public byte[] toByteArray( IniProfile profile) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		profile.writeToStream( baos);
		return baos.toByteArray();
	}

	    /**
     * constructor, contents in stream
     * 
     * @param stream profile's data
     * @exception ParseException
     */
	public IniProfile( InputStream stream) throws ParseException {
		initProfile( stream);
	}

        /**
	 * init profile object
	 */
	private void initProfile( InputStream stream) throws ParseException {
		// Sections are stored through this table's put, so section names are looked up without
		// regard to case.
		ParserProfile parserObject = new Profile( stream).parse();

		Enumeration sections = parserObject.getSections();
		while( sections.hasMoreElements()){
			String sectionName = (String)sections.nextElement();
			ProfileSection profileRecord = (ProfileSection)this.get( sectionName);
			if( profileRecord == null){
				profileRecord = new ProfileSection( sectionName);
				this.put( sectionName, profileRecord);
			}

			// update sections right now
			Enumeration propNames = parserObject.getProperties( sectionName);
			while( propNames.hasMoreElements()){
				String propertyName = (String)propNames.nextElement();
				String propertyValue = parserObject.getValue( sectionName, propertyName);
				ProfileProperty proflieProperty = (ProfileProperty)profileRecord.get( propertyName);
				// When a name repeats, the value stored first is kept. A repeated section adds its
				// new properties to the first one.
				if( proflieProperty == null){
					proflieProperty = new ProfileProperty( propertyName, propertyValue);
					profileRecord.put( propertyName, proflieProperty);
				}

				// ## there should not happen, if happen, you should check file
				// if there is the same property name
			}
		}
	}

    /**
     * constructor, from file
     * 
     * @param fileName profile
     * @exception ParseException
     */
	public IniProfile( String fileName) throws FileNotFoundException, ParseException {
		FileInputStream fis = new FileInputStream( fileName);
		initProfile( new BufferedInputStream( fis));
	}

	/**
	 * get all section-names from profile
	 */
	public Enumeration listSectionNames(){
		// "*" matches every non-empty name. The enumeration yields section names, not section
		// objects, in Hashtable order, which is unspecified.
		return getValues( new SectionExchanger( "*"));
	}

	/**
	 * get all section-names from profile
	 */
	public Enumeration listSectionNames( String sMask){
		return getValues( new SectionExchanger( sMask));
	}

	/**
	 * a simple operation to encode section-name
	 */
	class SectionExchanger extends IniExchange {
		String m_Filter;
		
		SectionExchanger( String mask){
			// Both the mask and each name are upper-cased, so section filtering ignores case.
			// PropertyExchanger does not do this, so property masks are case-sensitive.
			m_Filter = mask.toUpperCase();
		}
		
		public Object exchange( Object value){
			return ((ProfileSection)value).getName();
		}

		// we use the post-check, because we want to get all sections
		public boolean postCheck( Object value){
			// get only which we want
			return ( IniProfile.compare( ((String)value).toUpperCase(), m_Filter) == 0);
		}
	}

	/**
	 * get all property-names from section
	 */
	public Enumeration listPropertyNames( String sectionName){
		ProfileSection section = (ProfileSection)this.get( sectionName);
		// A missing section gives an empty enumeration rather than null.
		if( section == null) return IniUtility.newEmptyEnumerator(); 
		return section.getValues( new PropertyExchanger( "*"));
	}
	
	/**
	 * get all property-names from section
	 */
	public Enumeration listPropertyNames( String sectionName, String sMask){
		ProfileSection section = (ProfileSection)this.get( sectionName);
		if( section == null) return IniUtility.newEmptyEnumerator(); 
		return section.getValues( new PropertyExchanger( sMask));
	}
	
	/**
	 * a simple operation to encode property-name
	 */
	class PropertyExchanger extends IniExchange {
		String m_Filter;
		
		PropertyExchanger( String mask){
			m_Filter = mask;
		}

		public Object exchange( Object value){
			return ((ProfileProperty)value).getName();
		}

		public boolean postCheck( Object value){
			return ( IniProfile.compare( (String)value, m_Filter) == 0);
		}
	}

	/**
	 * getValue of property's value
	 */
	public String getValue( String sectionName, String propertyName, String defaultValue){
		return getStringValue( sectionName, propertyName, defaultValue);
	}
	
	/**
	 * setValue to a section's property
	 */
	public void setValue( String sectionName, String propertyName, String propertyValue){
		setStringValue( sectionName, propertyName, propertyValue);
	}

	/**
	 * getStringValue of a section's property
	 */
	public String getStringValue( String sectionName, String propertyName, String defaultValue){
		ProfileSection section = (ProfileSection)this.get( sectionName);
		if( section == null) return defaultValue;
		ProfileProperty property = (ProfileProperty)section.get( propertyName);
		if( property == null) return defaultValue;
		String buffer = property.getValue();
		// An empty value is treated like a missing one, so "Key=" returns defaultValue. With a
		// null default a caller cannot tell the two apart.
		if( buffer == null || buffer.length() == 0) return defaultValue; // we must support this
		return buffer;
	}

	/**
	 * getIntegerValue of a section's property
	 */
	public int getIntegerValue( String sectionName, String propertyName, int defaultValue){
		// A missing or empty property comes back as the default's text. A non-numeric value throws
		// NumberFormatException.
		String defStr = getStringValue( sectionName, propertyName, defaultValue + "");
		if( defStr == null || defStr.length() == 0) return defaultValue;
		return Integer.valueOf( defStr).intValue();
	}

	/**
	 * setStringValue to a section's property
	 */
	public void setStringValue( String sectionName, String propertyName, String propertyValue){
		ProfileSection section = (ProfileSection)this.get( sectionName);
		if( section == null){
			section = new ProfileSection( sectionName);
			this.put( sectionName, section);
		}

		// The section and property are created on demand. An existing property keeps its name and
		// gets the new value.
		ProfileProperty property = (ProfileProperty)section.get( propertyName);
		if( property == null){
			property = new ProfileProperty( propertyName, propertyValue);
			section.put( propertyName, property);
		}

		property.setValue( propertyValue);
	}

	/**
	 * setIntegerValue to a section's property
	 */
	public void setIntegerValue( String sectionName, String propertyName, int propertyValue){
		setStringValue( sectionName, propertyName, propertyValue + "");
	}

	/**
	 * get property's encode-info from a section
	 */
	protected String getPropertyEntry( String sectionName, String propertyName, String defaultEntry){
		ProfileSection section = (ProfileSection)this.get( sectionName);
		// A missing section or property still yields an entry in the form "name=defaultEntry".
		if( section == null) return ( propertyName + "=" + defaultEntry);
		ProfileProperty property = (ProfileProperty)section.get( propertyName);
		if( property == null) return ( propertyName + "=" + defaultEntry);
		return property.getEntry();
	}

	/**
	 * write out the whole profile
	 */
	public void writeToFile( String fileName) throws IOException {
		FileOutputStream fos = new FileOutputStream( new File( fileName));
		this.writeToStream( fos);
		fos.close();
	}

	/**
	 * write out the whole profile
	 */
	protected void writeToStream( OutputStream stream) throws IOException {
		// Sections are written in Hashtable order, not in the order they were read.
		Enumeration sections = this.getValues();
		while( sections.hasMoreElements()){
			ProfileSection section = (ProfileSection)sections.nextElement();
			section.writeToStream( stream);
		}
	}

	/**
	 * remove the section by name
	 */
	public void removeSection( String sectionName){
		Enumeration keys = this.getKeys();
		while( keys.hasMoreElements()){
			String key = (String)keys.nextElement();
			// sectionName is used as the pattern in compare, so '*' or '?' in it can remove
			// several sections.
			if( IniProfile.compare( key.toUpperCase(), sectionName.toUpperCase()) == 0){
				this.remove( key);
			}
		}
	}
	
	/**
	 * remove the property by section-name and property-name
	 */
	public void removeProperty( String sectionName, String propName){
		ProfileSection section = (ProfileSection)this.get( sectionName);
		if( section == null) return;
		Enumeration keys = section.getKeys();
		while( keys.hasMoreElements()){
			String key = (String)keys.nextElement();
			if( IniProfile.compare( key.toUpperCase(), propName.toUpperCase()) == 0){
				section.remove( key);
			}
		}
	}

	/**
	 * compares source against tag, which may contain the wildcards '*' and '?'
	 */
	protected static int compare( String source, String tag) {
		// Returns 0 on a match and nonzero otherwise; callers only test for 0. '?' matches exactly
		// one character. '*' needs at least one remaining source character, so "AB*" matches "ABX"
		// but not "AB". An empty source matches only an empty tag, not even "*".
		int sourceLength = source.length();
		int tagLength = tag.length();

		// kick off special case
		if( sourceLength == 0 && tagLength == 0) return 0;

		int ids = 0, idt = 0;
		char cs, ct;
		for( ; idt < tagLength;){
			ct = tag.charAt( idt++);
			if( ids >= sourceLength){
				return -ct;
			}
			// After '*', the literal run up to the next wildcard is found at its last occurrence
			// in source, and matching continues from there. For "ABC.INI" against "*.INI", ".INI"
			// is found at index 3 and the remaining characters all match.
			if( ct == '*'){
				// get next character except '*'-char and '?'-char
				while( idt < tagLength){
					ct = tag.charAt( idt++);
					// exchange '?' to '*'
					if( ct == '*' || ct == '?') ct = '*';
					else break;
				}

				// we don't have extra character in tag
				if( ct == '*'){
					// done in this case
					return 0;
				}

				String subTag;
				int lenOfSubTag;
				// idt already points past ct, the first literal after the '*', so the run starts
				// at idt - 1.
				int id3 = idt;

				// we have string to search in source
				for( ; id3 < tagLength; id3++){
					char c13 = tag.charAt( id3);
					if( c13 == '*' || c13 == '?') break;
				}

				// get the sub-string to search in source
				subTag = tag.substring( idt - 1, id3);
				lenOfSubTag = subTag.length();

				// search the substring from the end to the start
				for( ; lenOfSubTag > 0; lenOfSubTag--){
					// If the whole run is not found, ever shorter prefixes of it are tried before
					// the character-by-character compare below.
					int idx = source.lastIndexOf( subTag, source.length());
					if( idx != -1){
						ids = idx;
						break;
					}
					// try a shorter substring
					subTag = subTag.substring( 0, lenOfSubTag - 1);
				}
			} else if( ct == '?'){
				// don't care this character which we'll pass
				ids ++;
				continue;
			}

			if( ids < sourceLength){
				// compare these two characters
				cs = source.charAt( ids++);
				if( cs != ct){
					return cs - ct;
				}
			}
		}
		// Leftover source characters make the result nonzero, so "ABC" does not match "AB".
		if( ids < sourceLength){
			return source.charAt( ids);
		}
		return 0;
	}
}
