package com.novell.imanage.dnsdhcp;

import com.novell.admin.ns.NSUtil;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;
import com.novell.imanage.dnsdhcp.base.DNSDHCPObjectBase;
import com.novell.imanage.dnsdhcp.base.DNSDHCPOctetAttribute;

import java.util.StringTokenizer;
import java.util.Vector;

class MACAddresses extends DNSDHCPOctetAttribute
{
	int mAddressPartSize;
	boolean mIsClilentAddress = false;

	MACAddresses(DNSDHCPObjectBase parentObjBase, String strAttrName,
			NDSSyntax attrSyntax, int addressPartSize, boolean isClilentAddress)
	{
		super(parentObjBase, strAttrName, attrSyntax);
		this.mAddressPartSize = addressPartSize;
		this.mIsClilentAddress = isClilentAddress;
	}

	MACAddresses(DNSDHCPObjectBase parentObjBase, String strAttrName,
			NDSSyntax attrSyntax, String hexString, int addressPartSize, boolean isClilentAddress)
	{
		super(parentObjBase, strAttrName, attrSyntax, hexString);
		this.mAddressPartSize = addressPartSize;
		this.mIsClilentAddress = isClilentAddress;
	}

	/**
	 * Copies `end` bytes (a length, not an index) starting at startIndex.
	 */
	protected byte[] getByteArray(byte[] parentByteArr, int startIndex, int end)
	{
		byte[] startArrayMax = new byte[end];
		for (int ensureRange = 0; ensureRange < end; ensureRange++)
		{
			startArrayMax[ensureRange] = parentByteArr[ensureRange + startIndex];
		}
		return startArrayMax;
	}
	
	private String[][] getValueFromBase()
	{
		String[][] valueToBeReturned = null;

		// here just get the value from base and convert them into
		// appropriate form of UI
		if (this.mObjVal.size() > 0)
		{
			// Each row is [type, address] for hardware MACs and [address] for client identifiers;
			// it returns null when there are no values.
			valueToBeReturned = new String[this.mObjVal.size()][mIsClilentAddress ? 1 : 2];
			byte[] bytesCopied;
			for (int i = 0; i < this.mObjVal.size(); i++)
			{
				int counter = 0;
				String strObjVal = (String)this.mObjVal.elementAt(i);
				byte[] bytesObjVal = makeOctetFromString(strObjVal);

				// first value is always to be used for length and hop count
				// this one needs to be converted to unsigned
				int maxLimit = NSUtil.byteToDecimal(bytesObjVal[counter++]);
				int column = 0;
				int minLimit = 0;
				boolean ensureLimit = false;

				if (!mIsClilentAddress)
				{
					// hardware type needs to be processed separately than the hardware address
					int unsignedValue = NSUtil.byteToDecimal(bytesObjVal[counter++]);
					valueToBeReturned[i][column++] = Integer.toString(unsignedValue, 16);
					minLimit = 1;

					// A count above 16 past the type byte marks a wildcard: 16 is taken off and
					// ":*" is appended, the inverse of setValueInBase adding 16 for "*".
					if (maxLimit - minLimit > 16)
					{
						maxLimit = maxLimit - 16;
						ensureLimit = true; // just ensure that * has to be set
					}
				}

				// for rest of the values get it as hex value of octet
				StringBuffer hexValue = new StringBuffer("");
				if (maxLimit > minLimit)
				{
					// first value without colon
					bytesCopied = getByteArray(bytesObjVal, counter++, 1);
					hexValue.append(NSUtil.toHexString(bytesCopied));
					// now copy all after prepending them with colon
					for (; counter < maxLimit + 1; counter++)
					{
						hexValue.append(":");
						bytesCopied = getByteArray(bytesObjVal, counter, 1);
						hexValue.append(NSUtil.toHexString(bytesCopied));
					}
					if (ensureLimit)
					{
						hexValue.append(":");
						hexValue.append("*");
					}
				}
				valueToBeReturned[i][column] = hexValue.toString();
			}
		} 
			
		return valueToBeReturned;
	}

	private void setValueInBase(String strValueFromUI[][])
	{
		if (null == strValueFromUI)
		{
			return;
		}
		
		// this method take the value from UI and convert
		// them to the format required by the base class
		// the base class need all values of attribute to
		// be set in one call - this call is made here
		Vector vectorForBase = new Vector();

		for (int i = 0; i < strValueFromUI.length; i++)
		{
			// first byte array holds the hop count
			byte[][] byteValues = new byte[strValueFromUI[i].length + 1][];
			int arrayIndex = 1;
			int hopCount = 0;
			int column = 0;

			if (!mIsClilentAddress)
			{
				// hardware type
				byteValues[arrayIndex++] = NSUtil.hexStringToByteArray(strValueFromUI[i][column++]);
				hopCount++;
			}

			StringBuffer hexValue = new StringBuffer("");

			// separate on the basis of colon
			StringTokenizer tokenizer = new StringTokenizer(strValueFromUI[i][column], ":");

			while (tokenizer.hasMoreTokens())
			{
				String token = tokenizer.nextToken();

				if (token.equals("*"))
				{
					hopCount += 16;
					continue;
				}

				// Left-pads each part to mAddressPartSize hex digits, so with size 2, "a" becomes
				// "0a".
				if (token.length() < this.mAddressPartSize)
				{
					for (int padCount = this.mAddressPartSize - token.length(); padCount > 0; padCount--)
					{
						hexValue.append("0");
					}
				}
				hexValue.append(token);
				hopCount++;
			}

			// hardware address
			byteValues[arrayIndex] = NSUtil.hexStringToByteArray(hexValue.toString());

			byteValues[0] = new byte[1];
			byteValues[0][0] = (byte)hopCount;

			String sValue = makeStringFromOctet(byteValues);
			vectorForBase.addElement(sValue);
		}

		// now here we got the vector for base in the desired format
		super.setVectorValue(vectorForBase);
	}
	
	public String[][] getMACAddresses()
	{
		return getValueFromBase();
	}

	public void setAddresses(String[][] value)
	{
		setValueInBase(value);
	}
	
	public void deleteAddresses(String[] value)
	{
		String[][] valueToBeInserted = getValueFromBase();
		
		int valueLength = 0;
		if (null != valueToBeInserted)
		{
			valueLength = valueToBeInserted.length;
		}
		int index = -1; // invalid index
		int count = 0;
		
		for (count = 0; count < valueLength; count++)
		{
			// Compares both columns, so value must have two entries; if several rows match, the
			// last one is removed.
			if (value[0].equals(valueToBeInserted[count][0]) &&
					value[1].equals(valueToBeInserted[count][1]))
			{
				index = count;
			}
		}

		if (-1 != index)
		{
			String[][] newVal = new String[valueLength - 1][];
			int arrayCount = 0;

			for (count = 0; count < valueLength; count++)
			{
				if (count != index)
				{
					newVal[arrayCount++] = valueToBeInserted[count];
				}
			}
			
			setValueInBase(newVal);
		}
	}
	
	public void addAddresses(String[] value)
	{
		String[][] valueToBeInserted = this.getValueFromBase();
		int valueLength = 0;
		if (null != valueToBeInserted)
		{
			valueLength = valueToBeInserted.length;
		}
		// The value is appended unchanged; duplicates are not checked.
		String newVal[][] = new String[valueLength + 1][];
		
		int arrayCount = 0;
		for (arrayCount = 0; arrayCount < valueLength; arrayCount++)
		{
			newVal[arrayCount] = valueToBeInserted[arrayCount];
		}
		
		newVal[arrayCount] = value;			
		setValueInBase(newVal);
	}
	
	protected String removeSpaces(String valueString)
	{
		StringTokenizer stringTokenizer = new StringTokenizer(valueString, " ");
		StringBuffer stringBuffer = new StringBuffer("");
		while (stringTokenizer.hasMoreTokens())
		{
			stringBuffer.append(stringTokenizer.nextToken());
		}
		
		return stringBuffer.toString();		
	}

	public void setVectorValueForAddress(Vector vectorValue)
	{
		if (null == vectorValue)
		{
			return;
		}
		
		// put string value in vector to base vector value
		Vector vectorForBase = new Vector();

		final int addressByteArrayCount = 2;
		final int cacheByteSize = !mIsClilentAddress ? 2 : 0;

		for (int i = 0; i < vectorValue.size(); i++)
		{
			byte[] bytesAddressType = null;
			byte[][] byteValues = new byte[mIsClilentAddress
					? addressByteArrayCount
					: addressByteArrayCount + 1][];

			String addressTypeValue = "";
			int iCache = 1;
			int hopCount;

			// remove all the spaces from the string value
			String valueString = removeSpaces((String)vectorValue.elementAt(i));

			if (!mIsClilentAddress)
			{
				// first get the two byte array out of the string value
				addressTypeValue = valueString.substring(0, 2);
				bytesAddressType = NSUtil.hexStringToByteArray(addressTypeValue);
				byteValues[iCache++] = bytesAddressType;
			}

			if (valueString.length() > addressTypeValue.length())
			{
				byte[] bytesHardwareAddress = NSUtil.hexStringToByteArray(valueString.substring(cacheByteSize, valueString.length()));
				byteValues[iCache] = bytesHardwareAddress;
			}
			else
			{
				// no hardware address specified
				byteValues[iCache] = new byte[1];
				byteValues[iCache][0] = 0;
			}

			hopCount = 0;
			for (int j = 1; j < byteValues.length; j++)
			{
				hopCount += byteValues[j].length;
			}
			
			// Keeps only the low 8 bits so the count fits in one byte.
			hopCount = hopCount << 24;
			hopCount = hopCount >>> 24;
			// set the hopCount accordingly
			byteValues[0] = new byte[1];
			byteValues[0][0] = (byte)hopCount;

			String sValue = this.makeStringFromOctet(byteValues);
			vectorForBase.addElement(sValue);
		}

		this.setVectorValue(vectorForBase);

	}

	public void setVectorValueForAddressVal(Vector vectorValue) throws DNSDHCPException
	{
		String address;

		for (int i = 0; i < vectorValue.size(); i++) 
		{
			address = this.removeSpaces((String)vectorValue.elementAt(i));
			int count = 0;
			// every character has to be a hex digit
			while (count < address.length()) {
				try 
				{
					// Every character must be a hex digit; otherwise code 67 is thrown and nothing
					// is stored.
					Integer.parseInt(address.substring(count, count + 1), 16);
					count++;
				} 
				catch (NumberFormatException ne) 
				{
					throw new DNSDHCPException(67);
				}
			}
		}
		
		this.setVectorValueForAddress(vectorValue);
	}	
	
	public Vector getVectorValueForAddress()
	{
		// give out the information for address type in vector
		Vector vectorValue = new Vector();
		int i, j;
		for (i = 0; i < this.mObjVal.size(); i++)
		{
			String s = (String)this.mObjVal.elementAt(i);
			s.toUpperCase();
			// Drops the first two characters (the count byte), pads to an even length, and puts a
			// space between byte pairs, e.g. "abc" becomes "0a bc".
			StringBuffer buf = new StringBuffer(s.substring(2, s.length()));
			if ((buf.length() / 2 * 2) != buf.length()) {
				buf.insert(0, "0");
			}
			for (j = (buf.length() - 2); j > 0; j -= 2) {
				buf.insert(j, " ");
			}
			vectorValue.addElement(buf.toString());
		}
		
		return vectorValue;
	}

}
