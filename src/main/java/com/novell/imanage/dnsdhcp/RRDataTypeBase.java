/*
 * Common parent of the record data-type converters. Each converter registers itself in its
 * RRBase's mVecRRDataTypeBase when constructed, so the vector holds the types in the order they
 * were created.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.admin.ns.NSUtil;
import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;

import java.util.Vector;

abstract class RRDataTypeBase extends DNSDHCPByteManipulationBase 
{
	TaskContext mTaskContext = null;
	
	RRDataTypeBase(RRBase aRefRRBase)
	{
		if (null != aRefRRBase)
		{
			aRefRRBase.mVecRRDataTypeBase.addElement(this);
		}
	}
	
	void setTaskContext(TaskContext aTaskContext)
	{
		mTaskContext = aTaskContext;
	}
	// returns the new offset
	abstract int fillDataInVector(byte[] aFrom, int aOffset, Vector RefVec);
	// returns the byte array representation of the given data
	abstract byte[] getDataFromString(String aIn) throws DNSDHCPException;
	
	protected long getValFromBytes(byte[] aByteSrcArr, int aOffset, int aNoOfBytes)
	{
		long retVal = 0;
		if (aNoOfBytes > 0)
		{
			long multiplyIndex = 1;
			int rawByte;
			// Index of the last byte; bytes are read backwards with rising powers of 256, so 0x01
			// 0x02 gives 2 + 1 * 256 = 258, and a count of zero or less gives 0.
			int SrcLength = aOffset + (aNoOfBytes - 1);
			for (int i = 0; i < aNoOfBytes; i++)
			{
				rawByte = aByteSrcArr[SrcLength - i];
				rawByte = NSUtil.byteToDecimal((byte) rawByte);
				retVal += rawByte * multiplyIndex;
				multiplyIndex *= 256;
			}
		}
		else
		{
			retVal = 0;
		}
		return retVal;
	}
	
	public void setSpecialBehaviour(boolean aArg)
	{
		return;
	}
	
}
