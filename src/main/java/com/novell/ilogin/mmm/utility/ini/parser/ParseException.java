package com.novell.ilogin.mmm.utility.ini.parser;

/**
 * profile component
 * <BR>a profile that is not in the "[section]", "name=value" form
 */
public class ParseException extends Exception {
	public ParseException( String message){
		super( message);
	}
}
