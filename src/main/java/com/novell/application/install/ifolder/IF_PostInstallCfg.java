package com.novell.application.install.ifolder;

import com.novell.application.install.util.InstallException;

public
class IF_PostInstallCfg
{
	private InstallProduct node;

	public
	IF_PostInstallCfg( InstallProduct node)
	{
		this.node = node;
	}

	public void
	updateHttpdAdditionsFile(
		IF_ConfigFile	httpdAdditions)
	{
		System.err.println(node.myNodeId + ":Replacing tokens in HTTPD_ADDITIONS_NW.CONF");
		if ( httpdAdditions != null)
		{
			// Each tag gets its value when the field is non-empty. If the field is null or empty,
			// the tag's lines are commented out, or ports fall back to 80 and 443.
			if ( node.ifServerName != null && !node.ifServerName.equals(""))
			{
				httpdAdditions.replaceTag( "%ServerIPAddress%", node.ifServerName, 0, -1, false );
			}
			else
			{
				httpdAdditions.commentOutTagLines( "%ServerIPAddress%", "#", 0, -1, false );
			}

			if ( node.ifPort != null && !node.ifPort.equals(""))
			{
				httpdAdditions.replaceTag( "%Port%", node.ifPort, 0, -1, false );
			}
			else
			{
				httpdAdditions.replaceTag( "%Port%", "80", 0, -1, false );
			}
	
			if ( node.ifSecurePort != null && !node.ifSecurePort.equals(""))
			{
				httpdAdditions.replaceTag( "%SecurePort%", node.ifSecurePort, 0, -1, false );
			}
			else
			{
				httpdAdditions.replaceTag( "%SecurePort%", "443", 0, -1, false );
			}
	
			if ( node.ifDataDirectory != null && !node.ifDataDirectory.equals(""))
			{
				httpdAdditions.replaceTag( "%iFolderServerRoot%", node.ifDataDirectory, 0, -1, false );
			}
			else
			{
				httpdAdditions.commentOutTagLines( "%iFolderServerRoot%", "#", 0, -1, false );
			}

			if ( node.ifFolderAdminName != null && !node.ifFolderAdminName.equals(""))
			{
				httpdAdditions.replaceTag( "%iFolderAdminName%", node.ifFolderAdminName, 0, -1, false );
			}
			else
			{
				httpdAdditions.commentOutTagLines( "%iFolderAdminName%", "#", 0, -1, false );
			}

			if ( node.ifPrimaryLdapHost != null && !node.ifPrimaryLdapHost.equals(""))
			{
				httpdAdditions.replaceTag( "%LdapHost%", node.ifPrimaryLdapHost, 0, -1, false );
			}
			else
			{
				httpdAdditions.commentOutTagLines( "%LdapHost%", "#", 0, -1, false );
			}

			if ( node.ifPrimaryLdapPort != null && !node.ifPrimaryLdapPort.equals(""))
			{
				httpdAdditions.replaceTag( "%LdapPort%", node.ifPrimaryLdapPort, 0, -1, false );
			}
			else
			{
				httpdAdditions.commentOutTagLines( "%LdapPort%", "#", 0, -1, false );
			}

			// The root certificate is written only when the primary LDAP port is exactly "636"; on
			// any other port its lines are commented out. This line throws NullPointerException
			// when a certificate is set but the port is null.
			if ( (node.ifPrimaryLdapRootCert != null) && !node.ifPrimaryLdapRootCert.equals("") && node.ifPrimaryLdapPort.equals("636"))
			{
				httpdAdditions.replaceTag( "%LdapRootCert%", node.ifPrimaryLdapRootCert, 0, -1, false );
			}
			else
			{
				httpdAdditions.commentOutTagLines( "%LdapRootCert%", "#", 0, -1, false );
			}

			if ( node.ifSecondaryLdapHost != null && !node.ifSecondaryLdapHost.equals(""))
			{
				httpdAdditions.replaceTag( "%LdapSecondaryHost%", node.ifSecondaryLdapHost, 0, -1, false );
			}
			else
			{
				httpdAdditions.commentOutTagLines( "%LdapSecondaryHost%", "#", 0, -1, false );
			}

			if ( node.ifSecondaryLdapPort != null && !node.ifSecondaryLdapPort.equals(""))
			{
				httpdAdditions.replaceTag( "%LdapSecondaryPort%", node.ifSecondaryLdapPort, 0, -1, false );
			}
			else
			{
				httpdAdditions.commentOutTagLines( "%LdapSecondaryPort%", "#", 0, -1, false );
			}

			// Same rule for the secondary server: the certificate is written only when the
			// secondary port is "636", and a null secondary port with a certificate set throws
			// NullPointerException.
			if ( (node.ifSecondaryLdapRootCert != null) && !node.ifSecondaryLdapRootCert.equals("") && node.ifSecondaryLdapPort.equals("636"))
			{
				httpdAdditions.replaceTag( "%LdapSecondaryRootCert%", node.ifSecondaryLdapRootCert, 0, -1, false );
			}
			else
			{
				httpdAdditions.commentOutTagLines( "%LdapSecondaryRootCert%", "#", 0, -1, false );
			}

			if ( node.ifPrimaryLdapLoginDnContext != null && !node.ifPrimaryLdapLoginDnContext.equals("") )
			{
				String nt;
				int i = node.ifPrimaryLdapLoginDnContext.lastIndexOf( ',');
				if ( i == -1)
				{
					if (node.ifPrimaryLdapSubcontainerSearch)
						nt = "*" + node.ifPrimaryLdapLoginDnContext;
					else
						nt = node.ifPrimaryLdapLoginDnContext;
				}
				else if ( i == 0)
				{
					// A leading comma is stripped, e.g. ",org" becomes "org", with "*" prefixed
					// when subcontainer search is on.
					if (node.ifPrimaryLdapSubcontainerSearch)
						nt = "*" + node.ifPrimaryLdapLoginDnContext.substring(1);
					else
						nt = node.ifPrimaryLdapLoginDnContext.substring(1);
				}
				else if ( i == 1)
				{
					// A comma at index 1 is handled like no comma: the whole context is kept, with
					// "*" prefixed when subcontainer search is on.
					if (node.ifPrimaryLdapSubcontainerSearch)
						nt = "*" + node.ifPrimaryLdapLoginDnContext;
					else
						nt = node.ifPrimaryLdapLoginDnContext;
				}
				else
				{
					// For a context with two or more commas, "*" is placed after the last comma
					// when subcontainer search is on, e.g. "a,b,c" becomes "a,b,*c".
					if (node.ifPrimaryLdapSubcontainerSearch)
						nt = node.ifPrimaryLdapLoginDnContext.substring( 0, i) + ",*" + node.ifPrimaryLdapLoginDnContext.substring( i+1);
					else
						nt = node.ifPrimaryLdapLoginDnContext;
				}
				
				httpdAdditions.replaceTag( "%LdapLoginDnContext%", nt, 0, -1, false );
			}
			else
			{
				httpdAdditions.commentOutTagLines( "%LdapLoginDnContext%", "#", 0, -1, false );
			}

			if ( node.ifSecondaryLdapLoginDnContext != null && !node.ifSecondaryLdapLoginDnContext.equals("") )
			{
				String nt;
				int i = node.ifSecondaryLdapLoginDnContext.lastIndexOf( ',');
				if ( i == -1)
				{
					// Unlike the primary context, a context without a comma gets a leading comma
					// here, e.g. "org" becomes ",org" or ",*org".
					if (node.ifSecondaryLdapSubcontainerSearch)
						nt = ",*" + node.ifSecondaryLdapLoginDnContext;
					else
						nt = "," + node.ifSecondaryLdapLoginDnContext;
				}
				else
				{
					// With any comma present, "*" goes after the last comma when subcontainer
					// search is on, e.g. "a,b" becomes "a,*b".
					if (node.ifSecondaryLdapSubcontainerSearch)
						nt = node.ifSecondaryLdapLoginDnContext.substring( 0, i) + ",*" + node.ifSecondaryLdapLoginDnContext.substring( i+1);
					else
						nt = node.ifSecondaryLdapLoginDnContext;
				}
				
				httpdAdditions.replaceTag( "%LdapSecondaryLoginDnContext%", nt, 0, -1, false );
			}
			else
			{
				httpdAdditions.commentOutTagLines( "%LdapSecondaryLoginDnContext%", "#", 0, -1, false );
			}

		}
	}

	public void
	unConfigureAutoexecFile(
		IF_ConfigFile	autoexec,
		String			installDir,
		String			securePort )
		throws InstallException
	{
		removeLines( autoexec, "SEARCH ADD " + installDir + "\\Server", true, true );
		removeLines( autoexec, "# SEARCH ADD " + installDir + "\\Server", true, true );
		removeLines( autoexec, "STARTIFOLDER", true, true );
		removeLines( autoexec, "# STARTIFOLDER", true, true );
	}

	public void
	configureAutoexecFile(
		IF_ConfigFile	autoexec,
		String			installDir,
		String			securePort )
		throws InstallException
	{
		System.err.println(node.myNodeId + ":Appending to AUTOEXEC.NCF");
		// Earlier entries are removed first so that running the install again does not add the
		// SEARCH ADD and STARTIFOLDER lines a second time.
		unConfigureAutoexecFile( autoexec, installDir, securePort );
		addDirectives( autoexec, "", new String[] { "SEARCH ADD " + installDir + "\\Server", "STARTIFOLDER" }, 0, -1, true );
	}


	public void
	configureApacheConfigFile(
		IF_ConfigFile		apacheConfig,
		String 				installDir )
		throws InstallException
	{
		if ( apacheConfig != null)
		{
			if ( node.ifServerName != null && !node.ifServerName.equals(""))
			{
				apacheConfig.replaceTag( "%ServerName%", node.ifServerName, 0, -1, false );
			}
			else
				apacheConfig.commentOutTagLines( "%ServerName%", "#", 0, -1, false );
	
			if ( node.ifServerAdmin != null && !node.ifServerAdmin.equals(""))
			{
				apacheConfig.replaceTag( "%ServerAdmin%", node.ifServerAdmin, 0, -1, false );
			}
			else
				apacheConfig.commentOutTagLines( "%ServerAdmin%", "#", 0, -1, false );
	
			if ( node.ifNetDomain != null && !node.ifNetDomain.equals(""))
			{
				apacheConfig.replaceTag( "%domain%", node.ifNetDomain, 0, -1, false );
			}
			else
				apacheConfig.commentOutTagLines( "%domain%", "#", 0, -1, false );
	
			if ( node.ifPort != null && !node.ifPort.equals(""))
			{
				// A null ifSecondaryIPAddress would be written as the text "null" before the port.
				apacheConfig.replaceTag( "%Listen%", node.ifSecondaryIPAddress + ":" + node.ifPort, 0, -1, false );
			}
			else
				apacheConfig.replaceTag( "%Listen%", node.ifSecondaryIPAddress + ":80", 0, -1, false );
	
			if ( node.ifPort != null && !node.ifPort.equals(""))
			{
				apacheConfig.replaceTag( "%Port%", node.ifPort, 0, -1, false );
			}
			else
				apacheConfig.replaceTag( "%Port%", "80", 0, -1, false );
	
			if ( node.ifSecurePort != null && !node.ifSecurePort.equals(""))
			{
				apacheConfig.replaceTag( "%SecurePort%", node.ifSecondaryIPAddress + ":" + node.ifSecurePort, 0, -1, false );
			}
			else
				apacheConfig.replaceTag( "%SecurePort%", node.ifSecondaryIPAddress + ":443", 0, -1, false );
		}	

		System.err.println(node.myNodeId + ":Appending to HTTPD.NCF");
		// Like the tag replacement above, this is skipped when apacheConfig is null.
		if ( apacheConfig != null)
			addDirectives( apacheConfig, "", new String[] { "include " + installDir + "\\Server\\" + InstallProduct.ADDITIONS_FILE }, 0, -1, true );
	}

	public void
	updateStartIFolderFile(
		IF_ConfigFile		startIFolder,
		String 				installDir )
		throws InstallException
	{
		System.err.println(node.myNodeId + ":Replacing tags in STARTIFOLDER.NCF");
		startIFolder.replaceTag( "%httpd_ifolder.conf%", installDir + "\\Server\\" + InstallProduct.APACHECONFIG_FILE, 0, -1, false );
	}

	public void
	updateIFolderNavFile(
		IF_ConfigFile		navFile )
	{
		System.err.println(node.myNodeId + ":Replacing tokens in IFOLDER_NAV.HTML");
		if ( navFile != null)
		{
			if ( node.ifServerName != null && !node.ifServerName.equals(""))
			{
				// The secure port is added to the address only when it is set and differs from the
				// default.
				if ( node.ifSecurePort != null && !node.ifSecurePort.equals("") && !node.ifSecurePort.equals(InstallProduct.DEFAULTSECUREPORT)) 
					navFile.replaceTag( "%ServerIPAddress%", node.ifServerName + ":" + node.ifSecurePort, 0, -1, false );
				else
					navFile.replaceTag( "%ServerIPAddress%", node.ifServerName, 0, -1, false );
			}
		}
	}

	public void
	updateJavaAppletFile(
		IF_ConfigFile		jApplFile )
	{
		System.err.println(node.myNodeId + ":Replacing tokens in " + InstallProduct.JAVAAPPL_FILE);
		if ( jApplFile != null)
		{
			// When the port is empty or the default, the %Port% lines are deleted rather than
			// filled in.
			if ( node.ifPort != null && !node.ifPort.equals("") && !node.ifPort.equals(InstallProduct.DEFAULTPORT)) 
				jApplFile.replaceTag( "%Port%", node.ifPort, 0, -1, false );
			else
				jApplFile.deleteTagLines( "%Port%", 0, -1, false );
		}
	}

	public void
	unConfigureWebServerAdminFile(
		IF_ConfigFile		webAdmin )
		throws InstallException
	{
		System.err.println(node.myNodeId + ":Deleting iFolder in servers.xml");
		int location;
		// The deletion covers every line from the line holding id='iFolder' through the next
		// closing Service tag, both included.
		if ( ( location = webAdmin.search( "id='iFolder'" ) ) != -1 )
		{
			int endLoc;
			endLoc = webAdmin.search( "</NovellWebMan:Service>", location );
			System.err.println(node.myNodeId + ":iFolder found:" + location + ":" + endLoc);
			webAdmin.deleteLines( location, endLoc - location + 1);
			System.err.println(node.myNodeId + ":Deleting lines servers.xml");
		}
		else
			System.err.println(node.myNodeId + ":iFolder not found in servers.xml");
	}

	public void
	configureWebServerAdminFile(
		IF_ConfigFile		webAdmin )
		throws InstallException
	{
		System.err.println(node.myNodeId + ":Appending to servers.xml");
		// Any existing iFolder service block is deleted first, so only one block remains after a
		// reinstall.
		unConfigureWebServerAdminFile( webAdmin );
		String securePort;
		// When the secure port equals the default, the port is left out of the admin URL. This
		// throws NullPointerException if ifSecurePort is null.
		if ( node.ifSecurePort.equals(InstallProduct.DEFAULTSECUREPORT))
			securePort = node.ifServerName;
		else
			securePort = node.ifServerName + ":" + node.ifSecurePort;

		// The service block is inserted before the first line starting with the ServiceSelector
		// closing tag, or after the leading comment lines if no such line exists.
		addDirectives( webAdmin, "</NovellWebMan:ServiceSelector",
		new String[] { 
			"<NovellWebMan:Service id='iFolder' title='Novell&amp;reg; iFolder Storage Services'>",
			"    <NovellWebMan:ServiceInstance",
			"        AdminUrl='https://" + securePort + "/iFolderServer/Admin'>",
			"        iFolder service on " + node.ifServerName,
			"    </NovellWebMan:ServiceInstance>",
			"</NovellWebMan:Service>" }, 0, -1, false);
		System.err.println(node.myNodeId + " Service added to WebServerAdmin file");
	}

	/**
		Insert directive lines.
	
		<p>This method is used to insert the directive lines at a specific location in a configuration file.</p>
	
		<p>If <code>searchLines</code> is false, the lines are inserted at the first line that starts
		with the specified text, or after the leading comment lines if no such line exists.</p>
	
		@param text The directive after which new lines are added, or location where new lines are inserted.
		@param lines The lines to append or insert into the file.
		@param searchLines If true, the lines are added at the last line starting with the text, or at the
		last line searched. If false, the lines are inserted as described above.
	*/
	private void
	addDirectives(
		IF_ConfigFile		ConfigFile,
		String				text,
		String[]			lines,
		int					startLine,
		int					endLine,
		boolean				searchLines)
	{
		int currentLine = startLine;
		int insertLine = startLine;
		int lastFound = endLine;
		String returnVal = null;
		boolean commentFlag = false;
		String currentValue;

		text = text.trim().toLowerCase();
		// An endLine of -1 scans to the end of the file. Both the text and each line are trimmed
		// and lowercased, so matching ignores case and surrounding spaces.
		while (((endLine == -1) || (currentLine <= endLine)) && (( currentValue = ConfigFile.readLine( currentLine )) != null))
		{
			currentValue = currentValue.trim().toLowerCase();

			// accounts for existing, commented out entries
			if ( commentFlag == false)
			{
				// Leading blank or comment lines push insertLine past them. The first line that is
				// empty or not a comment ends this scan, so later comments no longer move the
				// insert point.
				if ( ( currentValue.length() <= 0 ) || ! ConfigFile.isCommentLine( currentLine ) )
					commentFlag = true;
				else
					insertLine = currentLine + 1;
			}

			//do a startswith on the line for the directive.  This is to make sure an update to the directive doesn't become added
			//as its own line
			if (currentValue.startsWith(text))
			{
				if(searchLines)
				{
					lastFound = currentLine;
				}
				else
				{
					insertLine = currentLine;
					break;
				}
			}

			currentLine = currentLine + 1;
		}

		// With no match and endLine of -1, the lines are added after the last line read. For
		// example, in a five-line file currentLine ends at 5, so they go after line 4.
		if ( searchLines )
			ConfigFile.addLines( lines, ( lastFound != -1 ) ? lastFound : currentLine - 1 );
		else
			ConfigFile.insertLines( lines, insertLine );
	}

	/**
		Remove lines containing specified text.
	
		<p>This search method is used to remove lines of the confiuration file that are no longer 
		valid after an uninstall rolls back a change.</p>
	*/
	private boolean
	removeDirectives(
		IF_ConfigFile		ConfigFile,
		String				text,
		String[]			lines,
		boolean				allFlag )
	{
		boolean deleted = false;
		int currentLine = 0;
		String currentValue;
		Object parkingSpot = null;

		text = text.trim().toLowerCase();
		while ((currentValue = ConfigFile.readLine( currentLine )) != null)
		{
			boolean foundIt = false;

			currentValue =  currentValue.trim().toLowerCase();
		
			if (currentValue.startsWith( text ))
			{
				foundIt = true;

				// Each line is deleted only if it starts with text and also contains every entry
				// of lines. The entries are lowercased in place, which changes the caller's array.
				for (int index = 0; index < lines.length; index++)
				{
					lines[index] = lines[index].trim().toLowerCase();

					if (currentValue.indexOf(lines[index]) == -1)
					{
						foundIt = false;
						break;
					}
				}
			}

			// currentLine is not advanced after a deletion because the next line moves into the
			// same index.
			if ( foundIt )
			{
				deleted = true;
				ConfigFile.deleteLine( currentLine );
			}
			else
				currentLine = currentLine + 1;
		}

		return deleted;
	}

	/**
		Append to directive.
	
		<p>This method appends a value to the first line of the configuration file that starts
		with the specified text.</p>
	
		@param aseLine Text with which the line to extend starts.
		@param addValue Value to be appended.
		@return <code>true</code> if the value was appended; <code>false</code> if not.
	*/
	private boolean
	appendToDirective(
		IF_ConfigFile	ConfigFile, 
		String			aseLine, 
		String			addValue )
	{
		boolean addedValue = false;
		int currentLine = 0;
		String currentValue;
		Object parkingSpot = null;

		aseLine = aseLine.trim().toLowerCase();
		// Only the first line starting with aseLine is extended. It is trimmed before addValue is
		// appended, and the old line is replaced at the same index.
		while ((!addedValue) && (( currentValue = ConfigFile.readLine( currentLine )) != null))
		{
			if (currentValue.trim().toLowerCase().startsWith(aseLine))
			{
				String newString = currentValue.trim() + addValue;

				ConfigFile.deleteLine( currentLine );
				ConfigFile.insertLine( newString, currentLine );
				addedValue = true;
			}

			currentLine = currentLine + 1;
		}

		return addedValue;
	}

	/**
		Set configuration property.
	
		<p>This method overwrites every line holding the configuration property with given key.</p>
	
		@param key Key of property to be set.
		@param keyValue Value to set the property to.
		@param hasSection If <code>true</code>, the key is matched ignoring case.
		@param stripSpace If <code>true</code>, white space is removed from the key and the lines before comparing.
		@return <code>true</code> if property was found; <code>false</code> if not.
	*/
	private boolean
	setProperty(
		IF_ConfigFile	ConfigFile, 
		String			key, 
		String			keyValue, 
		boolean			hasSection, 
		boolean			stripSpace )
	{
		boolean foundIt = false;
		String searchKey = key;
		String line;
		int currentLine = 0;
		Object parkingSpot = null;

		// Remove white space if needed.
		if (stripSpace)
			searchKey = ConfigFile.removeWhiteSpace( key );
	
		while (( line = ConfigFile.readLine( currentLine )) != null )
		{	
			if ( stripSpace )
				line = ConfigFile.removeWhiteSpace( line );
	
			// A line matches only if the key is at its start and the first '=' comes right after
			// the key, so a key that is a prefix of a longer key is not matched. The line written
			// back uses the original key, not the stripped one.
			if ((line.regionMatches( hasSection, 0, searchKey, 0, searchKey.length())) && (line.indexOf('=') == searchKey.length()))
			{
				StringBuffer buf = new StringBuffer();
				buf.append( key );
				buf.append('=');
				buf.append( keyValue );
				// Overwrite the old line with the new value.
				ConfigFile.writeLine( buf.toString(), currentLine );
				foundIt = true;
			}

			currentLine = currentLine + 1;
		}

		return foundIt;
	}

	/**
		Remove lines that equal the specified value.
	
		<p>This search method is used to remove lines of the confiuration file.</p>
	*/
	private boolean
	removeLines(
		IF_ConfigFile	ConfigFile, 
		String			key, 
		boolean			caseFlag, 
		boolean			whiteSpaceFlag )
	{
		boolean deleted = false;
		int currentLine = 0;
		String currentValue;
		Object parkingSpot = null;

		if ( whiteSpaceFlag )
			key = ConfigFile.removeWhiteSpace( key );

		while ((currentValue = ConfigFile.readLine( currentLine )) != null)
		{
			if ( whiteSpaceFlag )
				currentValue = ConfigFile.removeWhiteSpace( currentValue );

			// With caseFlag true the match ignores case. When whiteSpaceFlag is true, whitespace
			// is removed from both sides first, so "SEARCH ADD x" also matches "SEARCHADDx".
			if (( caseFlag && currentValue.equalsIgnoreCase( key ))
				||
				( !caseFlag && currentValue.equals( key ) ))
			{
				deleted = true;
				ConfigFile.deleteLine( currentLine );
			}
			else
			{
				currentLine = currentLine + 1;
			}
		}

		return deleted;
	}

	/*
		Remove object.
	
		<p>This method removes an object entry from the config file.</p>
	*/
	private boolean
	removeObject(
		IF_ConfigFile	ConfigFile, 
		String			sectionTitle )
	{
		boolean deleted = false;
		int startBlock;
		int endBlock;
		int index1 = 0;
		int index2 = 0;
		String keyStart1 = "<Object name=\"" + sectionTitle + "\">";
		String keyStart2 = "<Object name=" + sectionTitle + ">";
		String keyStop1 = "</Object>";

		// Both the quoted and the unquoted name form are tried. Nothing is deleted unless a
		// closing Object tag is found after the start.
		if (((startBlock = ConfigFile.findSectionBegin( keyStart1, true, true )) != -1)
			|| ((startBlock = ConfigFile.findSectionBegin( keyStart2, true, true )) != -1))
		{
			if ((endBlock = ConfigFile.findSectionEnd( keyStop1, startBlock, true, true )) != -1)
			{
				ConfigFile.deleteLines( startBlock, endBlock - startBlock + 1 );
				deleted = true;
			}
		}

		return deleted;
	}

	/**
		Return string with slashes reversed.
	
		@param inString Input String that may contain slashes.
		@return A string in which every backslash is replaced by a forward slash.
	*/
	private String
	reverseBackSlashes(
		String	inString )
	{
		String returnVal = null;

		if ( inString != null )
		{
			returnVal = inString.replace( '\\', '/' );
		}


		return returnVal;
	}

	/**
		Return string without trailing slash.
	
		@param inString Input String that may end with a backslash.
		@return The string without a trailing backslash.
	*/
	private String
	removeTrailingBackSlash(
		String	inString )
	{
		String returnVal = inString;

		if ( returnVal != null )
		{
			int len = returnVal.length();

			// Only one trailing backslash is removed, so "C:\\dir\\\\" becomes "C:\\dir\\". A null
			// input is returned as null.
			if ( len > 0 && returnVal.charAt(len-1) == '\\' )
			{
				returnVal = returnVal.substring( 0, len-1 );
			}
		}


		return returnVal;
	}
}
