package com.novell.imanage.dnsdhcp;

/**
 * Helpers for copying sub-ranges of byte arrays.
 */
class DNSDHCPByteManipulationBase
{
    /**
	 *  Return a right justified, 0-padded byte vector of size nSize 
	 *  containing the data in the right most part of byArr.
	 *  Example if nSize is 4 and byArr is { 1, 2, 3, 4, 5, 6},
	 *  then the returned byte vector will be { 3, 4, 5, 6}
	 */
	protected byte[] getByteArrayRightAlligned(byte[] byArr, int nSize)
	{
		// A null array or nSize <= 0 gives null. A shorter input is left-padded with zeros: nSize
		// 4, {7, 8} gives {0, 0, 7, 8}.
		byte[] rightalligneddata = null;
		
		if (null != byArr &&
			nSize > 0)		
		{
			int arraylength = byArr.length;
			
			rightalligneddata = new byte[nSize];
			    
		    int outcounter=0;
		    
		    // first reset the output byte array
		    for ( outcounter = 0;outcounter < nSize ; outcounter++ )
		    {
		    	rightalligneddata[outcounter] = 0;
		    }

		    // Copies from the right end of both arrays until either runs out; nSize is used up as
		    // the write index.
		    for (int counter = arraylength-1 ; nSize > 0 && counter >= 0 ; counter--,nSize--)
		    {
		    	outcounter = nSize-1;
		    	rightalligneddata[outcounter] = byArr[counter];
		    }

		}
		
		return rightalligneddata;
	}
	
	/**
	 *  Return a byte vector, nLeng characters in length,
	 *  containing data from byArr beginning at byte location nPos.
	 */
	protected byte[] getByteArray(byte[] byArr, int nPos, int nLeng)
	{
		// No bounds check: nPos + nLeng past the end of byArr throws
		// ArrayIndexOutOfBoundsException, and a negative nLeng throws NegativeArraySizeException.
		byte[] somearray = new byte[nLeng];
		for (int counter=0; counter < nLeng;counter++)
		{
			somearray[counter] = byArr[counter+nPos];
		}
		
		return somearray;
	}
}
