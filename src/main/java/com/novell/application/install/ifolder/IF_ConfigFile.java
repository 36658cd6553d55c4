package com.novell.application.install.ifolder;

import com.novell.application.install.util.ConfigFile;
import com.novell.application.install.util.ConfigFileEditor;
import com.novell.application.install.util.InstallException;

public class IF_ConfigFile 
{
	private ConfigFile configFile = null;
	private String configFileName = null;
	private String configPath = null;
	private String configServerName = null;
	public IF_ConfigFile( String serverName, String path, String fileName, 
		           				boolean useStickyBits )
					throws InstallException
	{
		configServerName = serverName;
		configPath = path;
		configFileName = fileName;
		
		// The file is opened once here and all later edits go through this handle until close().
		configFile = ConfigFile.open( configServerName, configPath, configFileName, 
			        				useStickyBits );
	};
	
	public IF_ConfigFile( String path
			   , String fileName
			   , boolean useStickyBits
			   )
		throws InstallException
{
	// A null server name is passed through to ConfigFile.open as is.
	this(null, path, fileName, useStickyBits);
}

public IF_ConfigFile( String serverName, String path, String fileName)
throws InstallException
{
this(serverName, path, fileName, false);
};

public IF_ConfigFile( String path
   , String fileName
   )
throws InstallException
{
// Defaults useStickyBits to false and server name to null.
this(null, path, fileName, false);
}

	
	public int close()
	{
		// Every editor call casts to ConfigFileEditor, so ConfigFile.open must return an instance
		// of that type or each call throws ClassCastException.
		return ((ConfigFileEditor)configFile).close();
	};
	
	public int deleteLine( int lineNum )
	{
		
		return ((ConfigFileEditor)configFile).deleteLine(lineNum);		
	};
	
	public int flush()
	{
		return ((ConfigFileEditor)configFile).flush();
	};
	
	public int insertLine(String s, int lineNum)
	{
		return ((ConfigFileEditor)configFile).insertLine( s, lineNum );
	};

	public int insertLine(String s, String anchorStr)
	{
		// Unlike the other wrappers this calls ConfigFile directly, with no cast.
		return configFile.insertLine( s, anchorStr ) ;
	};
	
	public boolean isCommentLine(int lineNum)
	{
		return ((ConfigFileEditor)configFile).isCommentLine(lineNum);
	};
	
	public String readLine(int lineNum)
  {
  	return ((ConfigFileEditor)configFile).readLine(lineNum);
  }
	
	public int search(String searchStr)
	{
		return ((ConfigFileEditor)configFile).search(searchStr);
	};


	public int search(String searchStr, int startLineNum)
	{
		return ((ConfigFileEditor)configFile).search(searchStr, startLineNum);
	}
	public int search(String searchStrs[], int startLineNum
	, boolean matchBackwards)
	{
		return ((ConfigFileEditor)configFile).search(searchStrs, startLineNum, 
		matchBackwards);
	};
	
	public void setBackupExtension(String extension)
	{
		((ConfigFileEditor)configFile).setBackupExtension(extension);
		return;
	};	
	
	public int writeLine(String s, int lineNum)
	{
		return ((ConfigFileEditor)configFile).writeLine(s, lineNum);
	};

	
	public int getLineCount()
	{
		int lineCount = 0;
		// Counts by reading from line 0 until readLine returns null, so each call costs one read
		// per line.
		while ( readLine(lineCount) != null )
			lineCount++;

		return lineCount;
	};
	
	public int addLine( String s, int lineNum )
	{
		int retVal = 0;
		if ( lineNum == -1 )
		{
			// If lineNum is -1 assume last line.
			lineNum = getLineCount();
		}

		// Inserts at lineNum + 1, so -1 maps to getLineCount() + 1, one past the count.
		retVal = insertLine(s, lineNum + 1);
		return retVal;
		
	};
	
	public int addLines( String[] s, int lineNum )
	{
		int retVal = 0;
		if ( lineNum == -1 )
		{
		    // If lineNum is -1 assume last line.
		    lineNum = getLineCount();
		}
		
		// lineNum is advanced along with i so each string lands after the one added before it and
		// the input order is kept.
		for ( int i = 0; i < s.length; i++, lineNum++ )
		{
			// Return codes are OR-ed together, so the result is nonzero if any insert returned
			// nonzero, but which one cannot be told.
			retVal |= addLine(s[i], lineNum);
		};

		return retVal;
	};

	public int deleteLines( int lineNum, int numLines )
	{
   	int retVal = 0;
   	boolean readFails = false;
   	// All lines in the range are read first, so nothing is deleted unless every line exists; a
   	// short file returns -1 untouched.
   	for ( int i = lineNum; i < lineNum + numLines; i++ )
   	{
			String line = readLine( i );
			if ( line == null )
			{
				readFails = true;
   	  		retVal = -1;
			};
   	};

   	if ( readFails == false )
   	{
   		for ( int i = 0; i < numLines; i++ )
   	  {
   	  	// Every delete removes the line at lineNum and moves the next one up, so deleting at the
   	  	// same index numLines times removes the whole block.
   	  	retVal |= deleteLine( lineNum );
			};
		}
    
    return retVal;
	}

	public String getServerName()
	{
		return configServerName;
	};
	
	public String getPath()
	{
		return configPath;
	};
	
	public String getFileName()
	{
		return configFileName;
	};

	public int insertLines( String[] s, int lineNum )
	{
		int retVal = 0;
		int currLineNum = lineNum;
		
		for ( int i = 0; i < s.length; i++ )
		{
			retVal |= insertLine(s[i], currLineNum++);
		};

		return retVal;
	};

	public String[] readLines( int firstLine, int numLines )
	{
		int linesRequested = numLines;
		String[] lines = new String[linesRequested];
		// If any requested line is missing the whole result is null, not a partly filled array.
		for ( int i = 0; i < linesRequested; i++, firstLine++ )
		{
			String line = readLine( firstLine );

			if ( line != null )
				lines[i] = line;
			else
			{
				lines = null;
				break;
			};
		};
		
		return lines;
	};
	
	public int jtgSearch(String[] searchStrs, int firstLine
		, boolean caseInsensitiveMatching)
	{
		// Comment lines are searched here, so a tag inside a commented-out line also counts as a
		// match.
		return jtgSearch(searchStrs, firstLine, caseInsensitiveMatching, false);
	};
	
/*****************************************************************************
*
*  jtgSearch - This routine searches for an array of strings (searchStrs) on 
*  	each line of the config file, starting at line number firstLine. The
*	caseInsensitiveMatching argument will either enforce case
*	matching (caseInsensitiveMatching false) or not (caseInsensitiveMatching
*	true). The skipConfigComments argument will either search over lines
*	that are config file comments (skipConfigComments = false) or skip
*	over them (skipConfigComments true).
*
*	This routine returns the line number of the configuration line that
*	matches. If no matches are found then the line number returned will be
*	-1.
*
*****************************************************************************/
	public int jtgSearch(String[] searchStrs, int firstLine
		, boolean caseInsensitiveMatching
		, boolean skipConfigComments)
	{
		int numberOfMatches = 0;
		int currLineNum = firstLine;
		
		// The loop ends only when a match is found or readLine returns null at end of file.
		do
		{
			String currLine = readLine(currLineNum);; 
 	
  		// currLine = null means EOF encountered, so return failure
			if (currLine == null)
      	return -1;
			numberOfMatches = 0;
			// With skipConfigComments true, only lines whose very first character is '#' are
			// skipped; indented comments are still searched.
			if ( ( skipConfigComments == false ) || (!currLine.startsWith( "#" ) ) )
			{
				if ( caseInsensitiveMatching)
				{
					currLine = currLine.toLowerCase();
				}
				for (int i = 0; i < searchStrs.length; i++)
				{
				    String currSearchStr = searchStrs[i];
				    if ( caseInsensitiveMatching)
				    {
						currSearchStr = currSearchStr.toLowerCase();
				    }

					if ( currLine.indexOf(currSearchStr) != -1 )
					{
						numberOfMatches++;
					};

					
				};
				
				// A line matches only when every search string occurs in it, in any order; an
				// empty array matches the first line read.
				if ( numberOfMatches == searchStrs.length )
				{
					return currLineNum;
				};
				
		// No matches found on this line.
   		// Fetch next line.
			}; // End if
		
			currLineNum++;
		} while ( true );
	};
	
	
	/*****************************************************************************
	*
	*  Method: replaceTag
	*
	*  This routine will scan lines of the config file (starting with 
	*	firstLineToScan and finishing with lastLineToScan, or the end of the
	*	file if lastLineToScan is -1) for lines containing a substring given
	*	by tagToReplace. The text in tagToReplace is replaced with the text in
	*	substToAdd. If caseInsensitiveMatching is true, the tag is matched
	*	regardless of case and the line is written back in lower case, with
	*	substToAdd inserted as is. This routine will return TRUE if any
	*	matching line was found, FALSE otherwise.
	*
	****************************************************************************/
	
	public boolean replaceTag(String tagToReplace, String substToAdd
		, int firstLineToScan
		, int lastLineToScan
		, boolean caseInsensitiveMatching)
	{
	    boolean success = false;
	    
	    String[] srchStrs = new String[1];
	    srchStrs[0] = tagToReplace;
	    int currentReplaceLine = firstLineToScan;
	        
	    do
	    {
	    	// Same bound rule as the other tag loops: a match found beyond lastLineToScan is not
	    	// replaced.
	    	if ( (lastLineToScan != -1) && (currentReplaceLine > lastLineToScan) )
	  	  break;

	    	currentReplaceLine = jtgSearch(srchStrs, currentReplaceLine
					, caseInsensitiveMatching);
					// check if a line with tag was ever found
					if (currentReplaceLine == -1)
					break;
					if ( (lastLineToScan != -1) && (currentReplaceLine > lastLineToScan) )
					break;

					String currentReplaceLineText = readLine(currentReplaceLine);
					int replaceIndex = -1;
					String matchedSubst = null;
					String currentReplaceLineTextMod = currentReplaceLineText;

					if (caseInsensitiveMatching)
					{
					    // tagToReplace is lowered here and stays lowered for all later lines,
					    // which is harmless since only the lowered copy of each line is searched.
					    tagToReplace = tagToReplace.toLowerCase();
					    currentReplaceLineTextMod = currentReplaceLineText.toLowerCase();
					};

					// The loop resumes scanning after each inserted substitute, so a substToAdd
					// that contains tagToReplace is not matched again.
					int searchFrom = 0;
					while ( (replaceIndex = currentReplaceLineTextMod.indexOf(tagToReplace, searchFrom))
						    != -1)
					{
						// Substitute text inserted.
						StringBuffer newConfigLine = 
						new StringBuffer(currentReplaceLineTextMod.substring(0, replaceIndex));
						newConfigLine.append(substToAdd);
						searchFrom = newConfigLine.length();
						newConfigLine.append(
							currentReplaceLineTextMod.substring(replaceIndex + tagToReplace.length()));
							currentReplaceLineTextMod = newConfigLine.toString();
							// The line is written back after every single substitution, so a line
							// with two tags is written twice; in case-insensitive mode the whole
							// line is written back lower-cased.
							writeLine(currentReplaceLineTextMod, currentReplaceLine);
					}; // End while substitutions on line
					success = true;

					// Scanning resumes after the edited line, so a substitution that still
					// contains the tag does not make the next search find the same line again.
					currentReplaceLine += 1;
	    }
	    while (true);

	    return success;
	};
	
/*****************************************************************************
	*
	*  Method: findSectionBegin
	*
	* This method is useful when reading the contents of a config file that
	* are logically introduced by header lines such as:
	*
	* [customSection1]
	*
	* and terminated by other section header lines such as
	*
	* [customSection2]
	*
	* This method finds the first line matching the section header and
	* returns its line number.  This method will return -1 if the section
	* is not found.
	*
	****************************************************************************/

	public int findSectionBegin(String sectionHeader, boolean ignoreCase, 
 					boolean ignoreExtraWhiteSpace)
	{
		int currentLine = 0;
		int sectionBegin = -1;
		String currentLineContent = null;

		// Removes spaces and tabs from both sides before comparing, so "[ a b ]" matches "[ab]";
		// other whitespace is kept.
		if (ignoreExtraWhiteSpace == true)
		sectionHeader = removeWhiteSpace(sectionHeader);

		do
		{
			currentLineContent = readLine(currentLine);
			if (currentLineContent == null)
			return -1;
			if (ignoreExtraWhiteSpace == true)
			currentLineContent = removeWhiteSpace(currentLineContent);
			// The whole line must equal the header; a header followed by a trailing comment does
			// not match.
			if ( ( (ignoreCase == true) 
			  && (currentLineContent.equalsIgnoreCase(sectionHeader) == true) )
			|| ( (ignoreCase == false) 
			  && (currentLineContent.equals(sectionHeader) == true) ) )
			{
			sectionBegin = currentLine;
			break;
			};

		currentLine++;
	}
	while(true);

		return sectionBegin;

	};
	
	/*****************************************************************************
	*
	*  Method: findSectionEnd
	*
	* This method is useful when reading the contents of a config file that
	* are logically introduced by header lines such as:
	*
	* [customSection1]
	*
	* and terminated by other section header lines such as
	*
	* [customSection2]
	*
	* This method finds the first line after firstLine matching the section
	* header and returns its line number.  This method will return -1 if the
	* section header is not found.
	*
	****************************************************************************/

	public int findSectionEnd(String sectionHeader, int firstLine, 
			            boolean ignoreCase, 
 					boolean ignoreExtraWhiteSpace)
	{
		int currentLine = 0;
		int sectionBegin = -1;
		String currentLineContent = null;


		// The search starts after firstLine, so passing the begin line returns the next matching
		// header, not the begin line itself.
		currentLine = firstLine + 1;

		if (ignoreExtraWhiteSpace == true)
			sectionHeader = removeWhiteSpace(sectionHeader);
			do 
	{
		currentLineContent = readLine(currentLine);
		if (currentLineContent == null)
		return -1;
		if (ignoreExtraWhiteSpace == true)
		currentLineContent = removeWhiteSpace(currentLineContent);

		if ( ( (ignoreCase == true) 
			  && (currentLineContent.equalsIgnoreCase(sectionHeader) == true) )
			|| ( (ignoreCase == false) 
			  && (currentLineContent.equals(sectionHeader) == true) ) )
		{
		sectionBegin = currentLine;
		break;
		};

		currentLine++;
	}
	while(true);

		return sectionBegin;

	};
	
	//***************  Utility methods **********************************************//

	/*****************************************************************************
	*
	*	Method: removeWhiteSpace
	*
	*	Removes blank and tab white space characters from a string.
	*
	*****************************************************************************/

	public String removeWhiteSpace(String original)
	{
		StringBuffer noWhiteSpace = new StringBuffer();
		for (int i = 0; i < original.length(); i++)
		{
			char currentChar = original.charAt(i);
			if ( (' ' != currentChar)
		 		   && ('\t' != currentChar) )
					noWhiteSpace.append(currentChar);
		};

		return noWhiteSpace.toString();
	};

	/*****************************************************************************
	*
	*	Method: commentOutTagLines
	*
	*	This method will search all of the lines in the config file that contain
	*	the tag given in tagToComment (starting at line firstLineToScan and 
	*	ending at line lastLineToScan). For each line found with the tag, the 
	*	commentPrefix text is inserted in front of the line, and the modified line
	*	is written out. This method will return TRUE if any lines commented out,
	*	FALSE otherwise.
	*
	****************************************************************************/

	public boolean commentOutTagLines(String tagToComment, 
			            String commentPrefix,
 					int firstLineToScan,
					int lastLineToScan,
					boolean caseInsensitiveMatching)
	{
		boolean commentedOut = false;
		String[] srchStrs = new String[1];
		srchStrs[0] = tagToComment;
		int currentCommentLine = 0;
		int firstLine = firstLineToScan;

		do
		{
			// jtgSearch itself runs to end of file, so a match past lastLineToScan is checked
			// after the search and not commented out.
			if ( (lastLineToScan != -1) && (firstLine > lastLineToScan) )
	    		break;

			currentCommentLine = jtgSearch(srchStrs, firstLine
		    		, caseInsensitiveMatching);
			if (currentCommentLine == -1)
	    		break;
			if ( (lastLineToScan != -1) && (currentCommentLine > lastLineToScan) )
	    		break;

			String currentCommentLineText = readLine(currentCommentLine);
			String currentCommentLineTextMod = null;

			currentCommentLineTextMod = currentCommentLineText;
			StringBuffer newCommentedLine 
		    			= new StringBuffer(commentPrefix);
			newCommentedLine.append( currentCommentLineTextMod);
			currentCommentLineTextMod = newCommentedLine.toString();
			writeLine(currentCommentLineTextMod, currentCommentLine);


			commentedOut = true;
			// The tag stays on the commented line, so the next search must start past it or the
			// same line would be prefixed forever.
			firstLine = currentCommentLine + 1;
		}
		while (true);

		return commentedOut;
	};

	/*****************************************************************************
	*
	*	Method: deleteTagLines
	*
	*	This method will search all of the lines in the config file that contain
	*	the tag given in tagToDelete (starting at line firstLineToScan and 
	*	ending at line lastLineToScan). For each line found with the tag, the 
	*	line is deleted. This method will return TRUE if any lines deleted,
	*	FALSE otherwise.
	*
	****************************************************************************/

	public boolean deleteTagLines(String tagToDelete, 
			            int firstLineToScan,
					int lastLineToScan,
					boolean caseInsensitiveMatching)
	{
		boolean deleted = false;
		String[] srchStrs = new String[1];
		srchStrs[0] = tagToDelete;
		int currentCommentLine = 0;
		int firstLine = firstLineToScan;

		do
		{
			if ( (lastLineToScan != -1) && (firstLine > lastLineToScan) )
	    		break;

			currentCommentLine = jtgSearch(srchStrs, firstLine
		    		, caseInsensitiveMatching);
			if (currentCommentLine == -1)
	    		break;
			if ( (lastLineToScan != -1) && (currentCommentLine > lastLineToScan) )
	    		break;

			// Deleting shifts later lines up by one, so the next search starts at the same slot
			// to check the line that just moved into it.
			deleteLine(currentCommentLine);
			deleted = true;
			// lastLineToScan is compared against original numbering only loosely, since each
			// delete moves the remaining lines up.
			firstLine = currentCommentLine;
		}
		while (true);

		return deleted;

	};

	public static void main(String[] args)
	{
		try 
		{
			IF_ConfigFile cf = new IF_ConfigFile("\\tmp\\"
							, "file"
							);
			for (int i=0; i<10; i++)
			{
				String l = cf.readLine(i);
				System.out.println(l);
			}	
			String[] strs = new String[3];
			strs[0] = "HERE IS NEW LINE 1";
			strs[1] = "HERE IS NEW LINE 2";
			strs[2] = "HERE IS NEW LINE 3";
			String[] searchStrs = new String[1];
			searchStrs[0] = "ServerAdmin";
			System.out.println("FileName:" + cf.configFileName);
			System.out.println("Path:" + cf.configPath);
			int foundLine = cf.jtgSearch(searchStrs, 1, false, true);
			System.out.println("jtgSearch found " + foundLine);
			foundLine = cf.jtgSearch(searchStrs, foundLine + 1, false, true);
			System.out.println("jtgSearch found again " + foundLine);
			cf.close();
	
		} catch (InstallException ie) {
		};
	
	};
};
