package com.novell.webaccess.common;

/***************************************************************************************
 * This class implements the Boyer Moore algorithm to search for a pattern
 * (m_byPattern) in a buffer (m_bySearchIn). The usage of this class
 * is as follows
 * <ol>
 * <li>call setPatternToFind </li>
 * <li>call setBufferToSearch</li>
 * <li>call doSearch </li>
 * </ol>
 */
public class ByteArraySearch {

	/**
	 * A Boyer-Moore search that uses only the bad-character table, not the good-suffix rule.
	 */
	private int m_jumpTable[];
	private byte m_byPattern[];
	private byte m_bySearchIn[];
	private int	m_iStartAt;
	private int	m_iCount;
	private static final int TABLE_SIZE = 256;


	/***********************************************************************************
	 * Creates the jump table.
	 */
	public ByteArraySearch()
	{
		m_jumpTable = new int[TABLE_SIZE] ;
	}



	/***********************************************************************************
	 * @param pattern--this will be the search pattern
	 */
	public void setPatternToFind(byte[] pattern)
	{
		int iPatternLength;
		iPatternLength = pattern.length;
		m_byPattern = pattern;

		// Bytes that do not occur in the pattern let the search skip the whole pattern length.
		for (int i=0; i < TABLE_SIZE; i++)  
			m_jumpTable[i] = iPatternLength;
        for (int i = 0; i < iPatternLength; i++)
        {
        	int index = pattern[i] & 0xff;
            // The last occurrence of a byte wins, giving its distance from the pattern end; the
            // final byte gets 0.
            m_jumpTable[index] = (iPatternLength-1) - i;
        }
	}


	/***********************************************************************************
	 * @param buffer--this is the byte buffer within which the search will occurr
	 */	
    public void setBufferToSearch(byte[] buffer, int iStart, int iCount)
	{
		// The buffer is copied, so later changes to the caller's array do not affect a search.
		m_bySearchIn = new byte[iCount];
		System.arraycopy(buffer, iStart, m_bySearchIn, 0, iCount);
		m_iStartAt = iStart;
		m_iCount = iCount;
	}


	/*****************************************************************************************************
	 * Searches the buffer for the pattern and returns the position of the match,
	 * offset by the start position of the buffer, or -1 if the pattern is not found.
    */
	public int doSearch()
	{
		int		iPatLen = m_byPattern.length;
		int		iSearchInBufLen = m_iCount;
		// Matching compares from the end of the pattern backwards.
		int		iOffsetToCheck = iPatLen;
		int 	iCharPos = iOffsetToCheck - 1;
		
         while ((iCharPos < iSearchInBufLen) && (iOffsetToCheck != 0)) 
         {
        	 if (m_bySearchIn[iCharPos] == m_byPattern[ iOffsetToCheck-1 ])
        	 {
        		 iOffsetToCheck--;
        		 iCharPos--;
        		 continue;
        	 }

        	 
        	 int index = m_bySearchIn[iCharPos] & 0xff;
             int nCharJump =  m_jumpTable[index];
             // This jump always moves past the current alignment, so a 0 entry in the table cannot
             // stall the loop.
             int nPatJump = iPatLen - iOffsetToCheck + 1;

             if (nPatJump > nCharJump)
            	 iCharPos += nPatJump; 
             else
            	 iCharPos += nCharJump; 
             
             iOffsetToCheck = iPatLen;
         }

         // After a full match iCharPos sits one before the match start in the copy; m_iStartAt
         // maps it back to the caller's array.
         if (iOffsetToCheck == 0)
            return (iCharPos + 1 + m_iStartAt);	//found so return start of found string
         else
            return -1;	//not Found


	}
}
