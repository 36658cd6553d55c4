/*
 * Supplies a keyed table of error messages for the directory service layer. Each key from spi1 to
 * spi15 maps to a two-element string array: the user-facing text first, then a second string that
 * is empty in every row except spi1. The inherited bundle logic reads the table through
 * getContents, while the other two methods build text for an unrecognized index and report an
 * empty help set name.
 */
package com.novell.admin.ns;

import com.novell.admin.common.exceptions.MessageLinkResourceBundle;

public class NSResourceBundle extends MessageLinkResourceBundle  {
	
	/**
	 * Each row is a key followed by a String array with a message and a tag. New rows should keep
	 * both slots, since every existing row supplies exactly two elements.
	 */
	static private final Object[][] contents =  {
	 /* The system is taking these names to lookup resources so these
			  * names should be same as the names in the resource bundle*/
	 {  "spi1" , new String[] { "The directory service provider used by ConsoleOne returned an unknown error. Retry the operation or contact a Novell support provider.", "naming_exception" } },
	 {  "spi2" , new String[] { "The system can't authenticate you to the tree. Make sure the username, context, and password are correct, and then retry the operation. If it still doesn't work, contact your network administrator.", "" } },
	 {  "spi3" , new String[] { "Logout failed. The servers in the tree might be down, or you might have lost your connection to a server in the tree.", "" } },
	 {  "spi4" , new String[] { "The system can't modify the authenticate secret. Make sure the username, context, old password, and new password are correct, and then retry the operation. If it still doesn't work, contact your network administrator.", "" } },
	 {  "spi5" , new String[] { "The system can't create the authenticate secret. Make sure the username, context, and password are correct, and then retry the operation. If it still doesn't work, contact your network administrator.", "" } },
	 {  "spi6" , new String[] { "An unknown error occured. Retry the operation or contact a Novell support provider.", "" } },
	 {  "spi7" , new String[] { "Login cancelled.", "" } },
	 {  "spi8" , new String[] { "Logout cancelled.", "" } },
	 {  "spi9" , new String[] { "Modify Authentication Secrets cancelled.", "" } },
	 {  "spi10" , new String[] { "Create Authentication Secrets cancelled.", "" } },
	 {  "spi11" , new String[] { "Server not found.", "" } },
	 {  "spi12" , new String[] { "User not found.", "" } },
	 {  "spi13" , new String[] { "This object is not a container.", "" } },
	 {  "spi14" , new String[] { "No such object exists.", "" } },
	 {  "spi15" , new String[] { "The system cannot authenticate you to this address. Make sure the username, context, and password are correct, and then retry the operation. \nYou may also try the form \"tree/xxx.xxx.xxx.xxx\" or \"server/xxx.xxx.xxx.xxx\" to more fully specify the address.  If it still doesn't work, contact your network administrator.", "" } }
	};
	
	/**
	 * Returns the shared static array itself, so a caller that writes into it changes the messages
	 * seen by every instance.
	 */
	public Object[][] getContents() {
		return contents;
	}
	
	public String getUnknownErrorMessage(String index)
	{
		// The index is concatenated verbatim, so index 42 gives a message starting with Unknown
		// meaning for error number 42, and a null index prints as null.
		return "Unknown meaning for error number "+index+"; Please call a Novell support provider";			
	}
	
	public String getHelpSet()
	{
		// An empty string names no help set for these messages.
		return "";
	}
}
