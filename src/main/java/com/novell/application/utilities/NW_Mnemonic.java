package com.novell.application.utilities;

/**
 * Helpers for strings that mark a mnemonic character with a preceding flag character.
 */

public class NW_Mnemonic
{
	/** Flag character which preceeds a mnemonic character in a string */
	static char MnemonicFlag = '&';

	/**
	  * Returns the mnemonic found in a string. Only the first mnemonic found (if any exist)
	  * is returned.
	  *
	  * @param inString Any string. Can contain a mnemonic, but not required.
	  *
	  * @return Character mnemonic found in inString. <code>'\0'</code> if no mnemonic is found.
	  *
	  */
	public static char getMnemonic(String inString)
	{
		if (inString == null)
			return('\0');

		int index = 0;
		while (true)
		{
			// "&&" stands for a literal '&' and is skipped. The first lone '&' marks the mnemonic:
			// "Save && &Quit" gives 'Q'.
			index = inString.indexOf(MnemonicFlag, index);
			if (index == -1)
				break;

			try
			{
				char nextChar = inString.charAt(index+1);
				if (MnemonicFlag == nextChar)
				{
					// Escape sequence is used, skip
					index += 2;
				}
				else
				{
					// Else found mnemonic to return
					return(nextChar);
				}
			}
			catch(IndexOutOfBoundsException e)
			{
				// NOTE: Either '&' is the last character of the string - or it is a bug
				break;
			}
		}

		return('\0');
	}


	/**
	  * Removes all NW_Mnemonic identifiers found in a string.
	  *
	  * @param inString The string to be parsed.
	  * @return The same string with all the NW_Mnemonic indicators removed.
	  */
	public static String cleanString(String inString)
	{
		if (inString == null)
			return(null);

		int lastIndex = 0;
		String cleanString = "";
		int len = inString.length();
		while (true)
		{
			int index = inString.indexOf(MnemonicFlag, lastIndex);
			try
			{
				if (index == -1)
					return(cleanString += inString.substring(lastIndex, len));

				// "&&" becomes "&" and a lone '&' is dropped: "A&&B &Open" becomes "A&B Open". A
				// trailing '&' is kept.
				char nextChar = inString.charAt(index+1);
				if (MnemonicFlag == nextChar)
				{
					// Escape sequence of a single '&' is used, remove one
					cleanString += inString.substring(lastIndex, ++index);
				}
				else
				{
					// Found a token, remove that too
					cleanString += inString.substring(lastIndex, index);
				}
			}
			catch(IndexOutOfBoundsException e)
			{
				// NOTE: There is a bug OR the character is at the end of the string, add it in and return
				return(cleanString += inString.substring(lastIndex, len));
			}

			// NOTE: Adjust for wherever we fell out (exception or otherwise)
			lastIndex = index + 1;
		}
	}
}
