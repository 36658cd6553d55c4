/*
 * Reads an INI-style stream into a ParserProfile in one pass: each trimmed line is skipped, opens
 * a section or adds a property to the current one, and the first malformed line ends parsing with
 * a ParseException naming its number.
 */
package com.novell.ilogin.mmm.utility.ini.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * profile component
 * <BR>parser of a profile: "[section]" lines, "name=value" lines below them, blank lines and
 * comments starting with ';' or '#'. Names and values are trimmed.
 */
public class Profile {
	private InputStream m_Stream;

	public Profile( InputStream stream){
		m_Stream = stream;
	}

	public ParserProfile parse() throws ParseException {
		ParserProfile profile = new ParserProfile();
		String section = null;
		int lineNo = 0;
		try {
			// ISO-8859-1 maps every byte to a character, so no input fails to decode.
			BufferedReader reader = new BufferedReader( new InputStreamReader( m_Stream, "ISO-8859-1"));
			String line;
			while(( line = reader.readLine()) != null){
				lineNo ++;
				line = line.trim();
				if( line.length() == 0 || line.startsWith( ";") || line.startsWith( "#")) continue;
				if( line.startsWith( "[")){
					if( !line.endsWith( "]")) throw new ParseException( "line " + lineNo + ": section without ']'");
					section = line.substring( 1, line.length() - 1).trim();
					// A repeated header adds nothing: later properties join the existing section,
					// which keeps its first place, and "[]" gives the empty name.
					profile.addSection( section);
					continue;
				}
				int eq = line.indexOf( '=');
				// eq is -1 without '=' and 0 for an empty name; "a=b=c" splits at the first '='
				// into name "a" and value "b=c".
				if( eq <= 0) throw new ParseException( "line " + lineNo + ": not a name=value line");
				if( section == null) throw new ParseException( "line " + lineNo + ": property outside a section");
				profile.addProperty( section, line.substring( 0, eq).trim(), line.substring( eq + 1).trim());
			}
			reader.close();
		} catch( IOException e){
			throw new ParseException( "line " + lineNo + ": " + e);
		}
		return profile;
	}
}
