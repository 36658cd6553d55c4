/*
 * Converts between a service bitmap, where bit n counted from the most significant bit of the
 * first byte marks one service, and the localized service names. Fourteen bit positions are
 * listed. The constructor maps each one to a resource key, and initHashTables resolves those keys
 * through the task context into two shared static tables: forward from position to name and
 * backward from name to position. fillDataInVector adds a name for every set bit.
 * getDataFromString builds a one-bit array for a name and ORs it into mBitmap, so repeated calls
 * on one instance accumulate services.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;

import java.util.Hashtable;
import java.util.Vector;

class RRDTBitmap extends RRDataTypeBase 
{
	/**
	 * Positions are kept as decimal strings and parsed with new Integer wherever they become table
	 * keys, so each must stay a valid integer.
	 */
	protected static final String strBitPosECHO = "7";
	protected static final String strBitPosDISCARD = "9";
	protected static final String strBitPosFTP = "21";
	protected static final String strBitPosTELNET = "23";
	protected static final String strBitPosSMTP = "25";
	protected static final String strBitPosTIME = "37";
	protected static final String strBitPosRLP = "39";
	protected static final String strBitPosDOMAIN = "53";
	protected static final String strBitPosBOOTPS = "67";
	protected static final String strBitPosBOOTPC = "68";
	protected static final String strBitPosTFTP = "69";
	protected static final String strBitPosFINGER = "79";
	protected static final String strBitPosPOP_2 = "109";
	protected static final String strBitPosNNTP = "119";
	
	/**
	 * Accumulated result of getDataFromString; starts null and grows to the longest bitmap seen,
	 * holding the OR of every service requested on this instance.
	 */
	byte[] mBitmap = null;
	public static final Hashtable mInternalKeyTranslator = new Hashtable();
	// Hashtables for translating from words to bit positions
	public static final Hashtable mHTForward = new Hashtable();
	/**
	 * Keyed by the localized name, so lookups in getDataFromString only match text in the locale
	 * that filled the table.
	 */
	static final Hashtable mHTBackward = new Hashtable();
	protected static final String mStrResourceName = "DNSDHCPResources";
	
	protected String getValue(String aStrPosition)
	{
		// Looks up the resource key for the position, then the localized text for that key using
		// this instance's task context.
		return eMFrameUtils.getLocalizedString(mStrResourceName,(String)mInternalKeyTranslator.get(new Integer(aStrPosition)), mTaskContext );
	}
	
	protected void initHashTables()
	{
		// Both tables are static, so they are filled once, with the strings of whichever instance
		// first finds them empty.
		String strValue = null;
		strValue = getValue(strBitPosECHO);
		mHTForward.put(new Integer(strBitPosECHO), strValue);
		mHTBackward.put(strValue, new Integer(strBitPosECHO));
	
		strValue = getValue(strBitPosDISCARD);
		mHTForward.put(new Integer(strBitPosDISCARD), strValue);
		mHTBackward.put(strValue, new Integer(strBitPosDISCARD));
	
		strValue = getValue(strBitPosFTP);
		mHTForward.put(new Integer(strBitPosFTP), strValue);
		mHTBackward.put(strValue, new Integer(strBitPosFTP));
	
		strValue = getValue(strBitPosTELNET);
		mHTForward.put(new Integer(strBitPosTELNET), strValue);
		mHTBackward.put(strValue, new Integer(strBitPosTELNET));
	
		strValue = getValue(strBitPosSMTP);
		mHTForward.put(new Integer(strBitPosSMTP), strValue);
		mHTBackward.put(strValue, new Integer(strBitPosSMTP));
	
		strValue = getValue(strBitPosTIME);
		mHTForward.put(new Integer(strBitPosTIME), strValue);
		mHTBackward.put(strValue, new Integer(strBitPosTIME));
	
		strValue = getValue(strBitPosRLP);
		mHTForward.put(new Integer(strBitPosRLP), strValue);
		mHTBackward.put(strValue, new Integer(strBitPosRLP));
	
		strValue = getValue(strBitPosDOMAIN);
		mHTForward.put(new Integer(strBitPosDOMAIN), strValue);
		mHTBackward.put(strValue,new Integer(strBitPosDOMAIN));
	
		strValue = getValue(strBitPosBOOTPS);
		mHTForward.put(new Integer(strBitPosBOOTPS), strValue);
		mHTBackward.put(strValue, new Integer(strBitPosBOOTPS));
	
		strValue = getValue(strBitPosBOOTPC);
		mHTForward.put(new Integer(strBitPosBOOTPC), strValue);
		mHTBackward.put(strValue, new Integer(strBitPosBOOTPC));
	
		strValue = getValue(strBitPosTFTP);
		mHTForward.put(new Integer(strBitPosTFTP), strValue);
		mHTBackward.put(strValue, new Integer(strBitPosTFTP));
	
		strValue = getValue(strBitPosFINGER);
		mHTForward.put(new Integer(strBitPosFINGER), strValue);
		mHTBackward.put(strValue, new Integer(strBitPosFINGER));
	
		strValue = getValue(strBitPosPOP_2);
		mHTForward.put(new Integer(strBitPosPOP_2), strValue);
		mHTBackward.put(strValue, new Integer(strBitPosPOP_2));
	
		strValue = getValue(strBitPosNNTP);
		mHTForward.put(new Integer(strBitPosNNTP), strValue);
		mHTBackward.put(strValue, new Integer(strBitPosNNTP));
	}
	
	RRDTBitmap(RRBase aRRBase)
	{
		super(aRRBase);
		mInternalKeyTranslator.put(new Integer(strBitPosECHO),"DNSDHCPConsts.RES_RRDTBITMAP_ECHO");
		mInternalKeyTranslator.put(new Integer(strBitPosDISCARD),"DNSDHCPConsts.RES_RRDTBITMAP_DISCARD");
		mInternalKeyTranslator.put(new Integer(strBitPosFTP),"DNSDHCPConsts.RES_RRDTBITMAP_FTP");
		mInternalKeyTranslator.put(new Integer(strBitPosTELNET),"DNSDHCPConsts.RES_RRDTBITMAP_TELNET");
		mInternalKeyTranslator.put(new Integer(strBitPosSMTP),"DNSDHCPConsts.RES_RRDTBITMAP_SMTP");
		mInternalKeyTranslator.put(new Integer(strBitPosTIME),"DNSDHCPConsts.RES_RRDTBITMAP_TIME");
		mInternalKeyTranslator.put(new Integer(strBitPosRLP),"DNSDHCPConsts.RES_RRDTBITMAP_RLP");
		mInternalKeyTranslator.put(new Integer(strBitPosDOMAIN),"DNSDHCPConsts.RES_RRDTBITMAP_DOMAIN");
		mInternalKeyTranslator.put(new Integer(strBitPosBOOTPS),"DNSDHCPConsts.RES_RRDTBITMAP_BOOTPS");
		mInternalKeyTranslator.put(new Integer(strBitPosBOOTPC),"DNSDHCPConsts.RES_RRDTBITMAP_BOOTPC");
		mInternalKeyTranslator.put(new Integer(strBitPosTFTP),"DNSDHCPConsts.RES_RRDTBITMAP_TFTP");
		mInternalKeyTranslator.put(new Integer(strBitPosFINGER),"DNSDHCPConsts.RES_RRDTBITMAP_FINGER");
		mInternalKeyTranslator.put(new Integer(strBitPosPOP_2),"DNSDHCPConsts.RES_RRDTBITMAP_POP_2");
		mInternalKeyTranslator.put(new Integer(strBitPosNNTP),"DNSDHCPConsts.RES_RRDTBITMAP_NNTP");
	}
	
	/**
	 * Returns the end of the array, since the whole remainder after aStart is read as bitmap; a
	 * null array leaves aStart unchanged.
	 */
	int fillDataInVector(byte[] aByteArray, int aStart, Vector aVecBSTypes)
	{
		byte currentByte = (byte) 0x00;
		int length = 0;
		if(null != aByteArray)
		{
			if (mHTForward.size() <= 0)
			{
				initHashTables();
			}
			length = aByteArray.length - aStart;
			for(int i = aStart; i < aByteArray.length; i++)
			{
				for(int j = 0; j < 8; j++)
				{
					// Reloaded for each bit because the shifts below overwrite it.
					currentByte = aByteArray[i];
					if(currentByte != (byte)0x00)
					{
						// Shifting left by j brings bit j (0 = most significant) into the sign
						// position; after int promotion the unsigned shift by 7 yields zero
						// exactly when that bit was clear.
						currentByte = (byte) (currentByte << j);
						currentByte = (byte) (currentByte >>> 7);
						Object aObj = null;
						if(currentByte != (byte)0x00)
						{
							// The position is relative to aStart: byte 2, bit 5 gives 2 * 8 + 5 =
							// 21.
							aObj = mHTForward.get(new Integer((i - aStart) * 8 + j));
							aVecBSTypes.addElement((String)aObj);
						}
					}
				}
			}
		}
		return aStart + length;
	}
	
	byte[] getDataFromString(String aStr) throws DNSDHCPException
	{
		int position = 0;
		if (mHTBackward.size() <= 0)
		{
			initHashTables();
		}
		if (mHTBackward.containsKey(aStr))
		{
			position = ((Integer) mHTBackward.get(aStr)).intValue();
		}
		else
		{
			// A name absent from the backward table is rejected with exception code 60.
			throw new DNSDHCPException(60);
		}
	
		int nooflockbits = position;
		// Rounds up to whole bytes: position 21 becomes 24 bits, so a 3-byte array.
		if (nooflockbits / 8 * 8 != nooflockbits)
		{
			nooflockbits = (nooflockbits / 8 + 1) * 8;
		}
		byte[] tempRetByteArray = new byte[nooflockbits / 8];
		for (int i = 0; i < nooflockbits / 8; i++)
		{
			tempRetByteArray[i] = (byte) 0x00;
		}
		byte tempBitValue = (byte) 0x00;
		for (int i = 0; i < nooflockbits / 8; i++)
		{
			for (int j = 0; j < 8; j++)
			{
				tempBitValue = (byte) 0x00;
				// Only the matching bit is set, counted from the most significant bit: for 21, i =
				// 2 and j = 5 give 0x01 << 2 = 0x04 in byte 2.
				if (position == i * 8 + j)
				{
					tempBitValue = (byte) 0x01;
					tempBitValue = (byte)(tempBitValue << (7 - j));
					tempRetByteArray[i] = tempBitValue;
				}
			}
		}
		// Returns the combined mBitmap, not the single-bit array just built.
		setBitsForService(tempRetByteArray);
		return mBitmap;
	}

	/**
	 * The first array must be at least as long as the second; its bytes are ORed in place.
	 */
	protected void mergeByteArrays(byte[] aByteArray1, byte[] aByteArray2)
	{
		for (int i = 0; i < aByteArray2.length; i++)
		{
			aByteArray1[i] |= aByteArray2[i];
		}
	}
	
	protected void setBitsForService(byte[] aByteArray)
	{
		if (null == mBitmap)
		{
			mBitmap = aByteArray;
		}
		else
		{
			// The longer array receives the OR and becomes mBitmap; with equal lengths the new
			// array is kept.
			if (aByteArray.length < mBitmap.length)
			{
				mergeByteArrays(mBitmap, aByteArray);
			}
			else
			{
				mergeByteArrays(aByteArray, mBitmap);
				mBitmap = aByteArray;
			}
		}
	}
}
