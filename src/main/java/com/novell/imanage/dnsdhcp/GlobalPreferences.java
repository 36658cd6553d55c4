package com.novell.imanage.dnsdhcp;

import com.novell.admin.ns.NSUtil;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dnsdhcp.base.DNSDHCPObjectBase;
import com.novell.imanage.dnsdhcp.base.DNSDHCPOctetAttribute;

import java.util.Vector;

/**
 * One or more preference values stored as octet strings; each record is type, length, option code
 * and syntax id, four bytes each, then the value text and a trailing zero byte.
 */
class GlobalPreferences extends DNSDHCPOctetAttribute
{
	/**
	 * Static and shared by all instances, so the first initSubOptionCodes call sets the localized
	 * names for everyone.
	 */
	public static String[][] NovellPredefinedFormat_SubOptions = null;
	
	public static final int GLOBALPREFERENCE_TYPE_DHCP_OPTIONS = 1;
	public static final int GLOBALPREFERENCE_TYPE_AUDIT_TRAIL = 2;
	public static final int GLOBALPREFERENCE_TYPE_SNMP = 3;

	static final int GLOBALPREFERENCES_TYPE_SIZE = 4;
	static final int GLOBALPREFERENCES_LENGTH_SIZE = 4;
	static final int GLOBALPREFERENCES_CODE_SIZE = 4;
	static final int GLOBALPREFERENCES_SYNTAXID_SIZE = 4;

	//constructors
	GlobalPreferences(DNSDHCPObjectBase pObjHost, String pStrName, 
			NDSSyntax pSynType)
	{
		super(pObjHost, pStrName, pSynType);				
	}
	
	GlobalPreferences(DNSDHCPObjectBase pObjHost, String pStrName, 
			NDSSyntax pSynType, String value)
	{
		super(pObjHost, pStrName, pSynType, value);
	}
	
	public void initSubOptionCodes()
	{
		// Filled only once; getValueFromBase and getPreference read this table and fail if it was
		// never initialized.
		if(null == NovellPredefinedFormat_SubOptions ||
				NovellPredefinedFormat_SubOptions.length == 0)
		{
			// Each row holds the sub-option code, its syntax id and its display name; the codes
			// run from "05" to "14" with no gaps, which getPreference relies on to index rows.
			NovellPredefinedFormat_SubOptions = new String[][]{
				{"05", String.valueOf(12),
					eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_GLOBALPREF_SUBOPTION5_NAME", mTaskContext)},
				{"06", String.valueOf(27),
					eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_GLOBALPREF_SUBOPTION6_NAME", mTaskContext)},
				{"07", String.valueOf(27),
					eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_GLOBALPREF_SUBOPTION7_NAME", mTaskContext)},
				{"08", String.valueOf(3),
					eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_GLOBALPREF_SUBOPTION8_NAME", mTaskContext)},
				{"09", String.valueOf(3),
					eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_GLOBALPREF_SUBOPTION9_NAME", mTaskContext)},
				{"10", String.valueOf(12),
					eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_GLOBALPREF_SUBOPTION10_NAME", mTaskContext)},
				{"11", String.valueOf(11),
					eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_GLOBALPREF_SUBOPTION11_NAME", mTaskContext)},
				{"12", String.valueOf(5),
					eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_GLOBALPREF_SUBOPTION12_NAME", mTaskContext)},
				{"13", String.valueOf(4),
					eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_GLOBALPREF_SUBOPTION13_NAME", mTaskContext)},
				{"14", String.valueOf(27),
					eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_GLOBALPREF_SUBOPTION14_NAME", mTaskContext)},
			};
		}
	}
	
	// Returns a sized byte array with the source data right alligned
	protected byte[] getByteArrayRightAlligned(byte[] pArrByte, int pSize)
	{
		byte[] arrRightAllignedByte = null;		
		// Null input or a non-positive size gives null, not an empty array.
		if(pArrByte == null || pSize <= 0)
		{
			// do nothing
			return arrRightAllignedByte;
		}
		
		arrRightAllignedByte = new byte[pSize];
		for(int ctrInit=0;ctrInit<pSize;ctrInit++)
		{
			arrRightAllignedByte[ctrInit] = 0;
		}
		
		// Source bytes are copied from the end, e.g. {0x0C} with size 4 gives {0,0,0,0x0C}; a
		// source longer than pSize overruns the index and throws.
		for(int ctr=pArrByte.length-1;ctr>=0;ctr--)
		{
			arrRightAllignedByte[--pSize] = pArrByte[ctr];			
		}
		
		return arrRightAllignedByte;
	}
	
	// Returns the place where the option can be inserted into the preferences array
	public int getOptionPlace(String pStrOption, Vector pVecPreferences)
	{
		boolean blnHit = false;
		int ctrPref = 0;
		// each preference occupies four vector entries: type, option code, syntax id, value
		int intFieldsPerPref = 4;
		int intParentCode = 0;
		int intSubCode = 0;
		
		// Codes are "parent" or "parent-sub", e.g. "43-05" compares as parent 43, sub 5; a plain
		// code has sub 0 and sorts before its sub-options.
		if(pStrOption.indexOf("-") != -1)
		{
			intParentCode = Integer.parseInt(pStrOption.substring(0,pStrOption.indexOf("-")));
			intSubCode = Integer.parseInt(pStrOption.substring(pStrOption.indexOf("-")+1));
		}
		else
			intParentCode = Integer.parseInt(pStrOption);
		
		// Assumes the vector is already sorted in groups of four; the result is the index of the
		// first group whose code sorts after the given one, or the size if none does.
		while(ctrPref < pVecPreferences.size() && !blnHit)
		{
			pStrOption = (String)pVecPreferences.elementAt(ctrPref+1);
			int intInsertionPrefParentCode = 0;
			int intInsertionPrefSubCode = 0;
			
			if(pStrOption.indexOf("-") != -1)
			{
				intInsertionPrefParentCode = Integer.parseInt(pStrOption.substring(0,pStrOption.indexOf("-")));
				intInsertionPrefSubCode = Integer.parseInt(pStrOption.substring(pStrOption.indexOf("-")+1));
			}
			else
				intInsertionPrefParentCode = Integer.parseInt(pStrOption);
			if(intParentCode < intInsertionPrefParentCode)
				blnHit = true;
			else if(intParentCode == intInsertionPrefParentCode &&
					intSubCode < intInsertionPrefSubCode)
				blnHit = true;
			if(!blnHit)
				ctrPref += intFieldsPerPref;
		}
		return ctrPref;
	}
	
	//converts the stored preferences to a Vector of string representation of preferences. For each preference
	// type, option code, syntax id, value are stored
	private Vector getValueFromBase()
	{
		Vector vecPreferences = new Vector();
		
		if(null != mObjVal)
		{
			for(int ctr=0;ctr<mObjVal.size();ctr++)
			{
				byte[] arrByteVal = makeOctetFromString((String)mObjVal.elementAt(ctr));
				
				//retrieving the different fields of global preference object from base stream
				int intPrefCode = 0;
				
				int intPrefValueLength = 0;
				
				int intPrefOptionCode = 0;
				int intPrefSyntaxID = 0;
				String strPrefValue = null;
				
				int ctrTemp = 0;

				intPrefCode = Integer.parseInt(getValueFromOctet(arrByteVal, ctrTemp,
						this.GLOBALPREFERENCES_TYPE_SIZE), 
						16);
				ctrTemp += this.GLOBALPREFERENCES_TYPE_SIZE;
				// The stored length counts the type and length fields too, so eight is subtracted
				// here.
				intPrefValueLength = Integer.parseInt(getValueFromOctet(arrByteVal,ctrTemp,
						this.GLOBALPREFERENCES_LENGTH_SIZE),16)-
						(this.GLOBALPREFERENCES_TYPE_SIZE + this.GLOBALPREFERENCES_LENGTH_SIZE);
				ctrTemp += this.GLOBALPREFERENCES_LENGTH_SIZE;
				intPrefOptionCode = Integer.parseInt(getValueFromOctet(arrByteVal, ctrTemp,
						this.GLOBALPREFERENCES_CODE_SIZE),
						16);
				ctrTemp += this.GLOBALPREFERENCES_CODE_SIZE;
				intPrefSyntaxID = Integer.parseInt(getValueFromOctet(arrByteVal,ctrTemp,
						this.GLOBALPREFERENCES_SYNTAXID_SIZE),16);
				ctrTemp+=this.GLOBALPREFERENCES_SYNTAXID_SIZE;
				// The final byte is dropped as the zero terminator; the value is decoded with the
				// platform default charset.
				strPrefValue = new String(arrByteVal,ctrTemp,arrByteVal.length-ctrTemp-1);
				intPrefValueLength += ctrTemp;
				//place predefined suboptions
				if(intPrefSyntaxID == 13/*Special syntax*/)
				{
					int intInstPref = 0;
					for(int ctrAfterSubInt=0;ctrAfterSubInt<NovellPredefinedFormat_SubOptions.length;ctrAfterSubInt++)
					{
						intInstPref =getOptionPlace(String.valueOf(intPrefOptionCode) + "-" + 
								NovellPredefinedFormat_SubOptions[ctrAfterSubInt][0],
								vecPreferences);
						// Each group is inserted at its sorted place, so the resulting vector
						// stays ordered by parent code, then sub-code.
						vecPreferences.insertElementAt(String.valueOf(intPrefCode), intInstPref);
						vecPreferences.insertElementAt(String.valueOf(intPrefOptionCode) +"-"+ 
								NovellPredefinedFormat_SubOptions[ctrAfterSubInt][0], intInstPref+1);
						vecPreferences.insertElementAt(NovellPredefinedFormat_SubOptions[ctrAfterSubInt][1], intInstPref+2);
						vecPreferences.insertElementAt(NovellPredefinedFormat_SubOptions[ctrAfterSubInt][2], intInstPref+3);
					}
				}
				else
				{
					int intInstPref = getOptionPlace(String.valueOf(intPrefOptionCode), vecPreferences);
					vecPreferences.insertElementAt(String.valueOf(intPrefCode), intInstPref);
					vecPreferences.insertElementAt(String.valueOf(intPrefOptionCode), intInstPref+1);
					
					// Option 2 is always shown with syntax id 9, whatever syntax is stored.
					if(intPrefOptionCode == 2)
					{
						vecPreferences.insertElementAt(String.valueOf(9), intInstPref+2);
					}
					else
					{
						vecPreferences.insertElementAt(String.valueOf(intPrefSyntaxID), intInstPref+2);
					}
					vecPreferences.insertElementAt(strPrefValue, intInstPref+3);
				}
			}
		}
		return vecPreferences;
	}

	//converts a vector of String representation of a preference (type, optioncode, syntaxid, value)
	//to the stored String Rep of the preference (type, length, optioncode, syntaxid, value)
	private String makeStringFromVector(Vector pVecPrefs)
	{
		String strReturn= "";
		if(null != pVecPrefs)
		{
			//first check if the pref to be added is a sub-option
			String strPreferenceOption = (String)pVecPrefs.elementAt(1);
			// A sub-option entry is generated from the table, not stored, so it serializes to ""
			// instead of a record.
			if(strPreferenceOption.indexOf("-") != -1)
				return strReturn;
			
			// write value to offset approriately
			for(int ctr = 0; ctr < pVecPrefs.size(); )
			{
				int ctrLocal = 0;	
				byte[][] arrArrByte = new byte[6][];
				
				//preference type
				String strTemp = (String)pVecPrefs.elementAt(ctr++);
				strTemp = Integer.toString(Integer.parseInt(strTemp),16);
				byte[] arrByteCode = NSUtil.hexStringToByteArray(strTemp);
				arrArrByte[ctrLocal++] = getByteArrayRightAlligned(arrByteCode,
						this.GLOBALPREFERENCES_TYPE_SIZE);
				
				//slot for the preference length, filled in once the rest is serialized
				int ctrMarkerForPrefValueLength = ctrLocal++;
				//length covers option code, syntax id and value
				int prefLength = 0;
				
				//serialize the option code
				strTemp = (String)pVecPrefs.elementAt(ctr++);
				strTemp = Integer.toString(Integer.parseInt(strTemp),16);
				byte[] arrOptionCode = NSUtil.hexStringToByteArray(strTemp);
				arrArrByte[ctrLocal] = getByteArrayRightAlligned(arrOptionCode,
						this.GLOBALPREFERENCES_CODE_SIZE);
				prefLength += arrArrByte[ctrLocal].length;
				ctrLocal++;
				
				//serialize the syntax(format) id
				strTemp = (String)pVecPrefs.elementAt(ctr++);
				strTemp = Integer.toString(Integer.parseInt(strTemp),16);
				
				byte[] arrSyntaxID = NSUtil.hexStringToByteArray(strTemp);
				arrArrByte[ctrLocal] = getByteArrayRightAlligned(arrSyntaxID,
						this.GLOBALPREFERENCES_SYNTAXID_SIZE);
				prefLength += arrArrByte[ctrLocal].length;
				ctrLocal++;
				
				//serialize the preference value
				String strPreferenceValue = (String)pVecPrefs.elementAt(ctr++);
				arrArrByte[ctrLocal] = strPreferenceValue.getBytes();
				prefLength += arrArrByte[ctrLocal].length;
				ctrLocal++;
				
				//serialize the null termination for string
				byte[] arrNullString = new byte[1];
				arrNullString[0] = 0;
				arrArrByte[ctrLocal] = arrNullString;
				ctrLocal++;
				
				// Filled in last because the length is known only after the value is serialized.
				arrArrByte[ctrMarkerForPrefValueLength] = getByteArrayRightAlligned(
						NSUtil.hexStringToByteArray(
								Integer.toString(prefLength,16)),
								this.GLOBALPREFERENCES_LENGTH_SIZE);
				strReturn = makeStringFromOctet(arrArrByte);
			}
		}
		return strReturn;		
	}
		
	//converts the vector of string representation of the preferences containing the information(type,
	// optioncode, syntaxid, value) to the string representation of the same and stores it as the mObjVal of the
	//attribute. 
	private void setValueInBase(Vector pVecPrefs)
	{
		if(null != pVecPrefs)
		{
			Vector vecPrefs = new Vector();
			
			// Trailing entries beyond a multiple of four are ignored.
			int prefCount = pVecPrefs.size()/4;
			for(int ctr = 0; ctr < prefCount; ctr++)
			{
				Vector vecTempPrefs = new Vector();
				for(int ctr1=0;ctr1<4;ctr1++)
					vecTempPrefs.addElement(pVecPrefs.elementAt(ctr*4+ctr1));
				String strPref = makeStringFromVector(vecTempPrefs);
				// A sub-option row stands for the stored record of its option, which is kept once.
				if(strPref.equals(""))
				{
					strPref = getStoredSpecialPreference((String)vecTempPrefs.elementAt(1));
					if(strPref.equals("") || vecPrefs.contains(strPref))
						continue;
				}
				vecPrefs.addElement(strPref);
			}
			super.setVectorValue(vecPrefs);
		}
	}
	
	// Returns the stored special-syntax record of the option a sub-option code such as "63-05"
	// belongs to, or "" if none is stored.
	private String getStoredSpecialPreference(String pStrSubOption)
	{
		int intParentCode = Integer.parseInt(pStrSubOption.substring(0,pStrSubOption.indexOf("-")));
		int ctrCode = this.GLOBALPREFERENCES_TYPE_SIZE + this.GLOBALPREFERENCES_LENGTH_SIZE;
		for(int ctr=0;null != mObjVal && ctr<mObjVal.size();ctr++)
		{
			byte[] arrByteVal = makeOctetFromString((String)mObjVal.elementAt(ctr));
			if(Integer.parseInt(getValueFromOctet(arrByteVal, ctrCode, this.GLOBALPREFERENCES_CODE_SIZE), 16) == intParentCode &&
					Integer.parseInt(getValueFromOctet(arrByteVal, ctrCode + this.GLOBALPREFERENCES_CODE_SIZE,
							this.GLOBALPREFERENCES_SYNTAXID_SIZE), 16) == 13/*Special syntax*/)
				return (String)mObjVal.elementAt(ctr);
		}
		return "";
	}
	
	public Vector getAllPreferences()
	{
		return getValueFromBase();
	}
	
	/**
	 * Gets the base preference specified by the type and the code.
	 * @param intType Type of the option
	 * @param strCode option code of the preference
	 * @return Vector containing type, option code, syntax id and value of the preference,
	 * or an empty Vector if none matches
	 */
	public Vector getPreference(int intType, String strCode)
	{
		Vector vecPreferences = getValueFromBase();
		Vector vecResult = new Vector();
		
		int ctrPref = 0;
		boolean blnHit = false;
		
		// each preference occupies four vector entries: type, option code, syntax id, value
		int intFieldsPerPref = 4;
		String strExactPrefCode = null;
		
		while(ctrPref < vecPreferences.size() && !blnHit)
		{
			//type
			if(Integer.parseInt((String)vecPreferences.elementAt(ctrPref)) == intType)
			{
				//code
				strExactPrefCode = (String)vecPreferences.elementAt(ctrPref+1);
				String strTmpCode = null;
				if(strExactPrefCode.indexOf("-") == -1) //absence of "-"
					strTmpCode = strExactPrefCode;
				else
					strTmpCode = strExactPrefCode.substring(0,strExactPrefCode.indexOf("-"));
				
				if(strTmpCode.equals(strCode))
				{
					blnHit = true;
				}
			}
			// Advances past the match too, so the code below steps back one group.
			ctrPref += intFieldsPerPref;
		}
		
		if(blnHit)
		{
			ctrPref = ctrPref - intFieldsPerPref;
			if(null != strExactPrefCode &&
					strExactPrefCode.indexOf("-") == -1) //absence of "-"
			{
				//type
				for(int ctrLocal1 = ctrPref; ctrLocal1 < ctrPref+intFieldsPerPref; ctrLocal1++)
				{			
					vecResult.addElement(vecPreferences.elementAt(ctrLocal1));
				}
			}
			else
			{
				//Suboption- first three entries are exact.The last one is the name of the sub option.
				vecResult.addElement(vecPreferences.elementAt(ctrPref));
				vecResult.addElement(strExactPrefCode);
				vecResult.addElement(String.valueOf(13));
				
				// The row index is the sub-code minus the first table code, e.g. "43-07" gives 7 -
				// 5 = 2.
				int intSubOptionIdx = Integer.parseInt(strExactPrefCode.substring(strExactPrefCode.indexOf("-")+1)) -
							Integer.parseInt(NovellPredefinedFormat_SubOptions[0][0]);
				vecResult.addElement(NovellPredefinedFormat_SubOptions[intSubOptionIdx][2]);
			}			
		}
		return vecResult;
	}
	
	//sets the vector of string representation of the preferences containing the information(type,
	// optioncode, syntaxid, value) to the string representation of the same and stores it as the mObjVal of the
	//attribute. 	
	public void setAllPreferences(Vector pVecPreferences)
	{
		setValueInBase(pVecPreferences);	
	}
	
	public void addPreference(Vector pVecPreference)
	{
		addStringValue(makeStringFromVector(pVecPreference));
	}
	
	public void deletePreferences(Vector pVecPreferenceStrings)
	{
		//Make a string array of all of the base preferences.
		String[] arrBaseStringPreferences = new String[pVecPreferenceStrings.size()/this.GLOBALPREFERENCES_TYPE_SIZE];
		for(int ctrBaseRep = 0; ctrBaseRep < arrBaseStringPreferences.length; ctrBaseRep++)
		{
			Vector vecBasePreference = new Vector();
			for(int ctrPrefRepField = 0; ctrPrefRepField < this.GLOBALPREFERENCES_TYPE_SIZE; ctrPrefRepField++)
			{
				vecBasePreference.addElement(pVecPreferenceStrings.elementAt(ctrBaseRep*this.GLOBALPREFERENCES_TYPE_SIZE + 
						ctrPrefRepField));
			}
			arrBaseStringPreferences[ctrBaseRep] = makeStringFromVector(vecBasePreference);
		}
		deleteStringValues(arrBaseStringPreferences);
	}
}
