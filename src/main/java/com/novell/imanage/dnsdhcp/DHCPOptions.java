package com.novell.imanage.dnsdhcp;

import com.novell.admin.ns.NSUtil;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;
import com.novell.imanage.dnsdhcp.base.DNSDHCPObjectBase;
import com.novell.imanage.dnsdhcp.base.DNSDHCPOctetAttribute;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Holds DHCP options as one octet-string value: a four-byte total length, then for each option a
 * code byte, a length byte and its data, with aggregate options nesting sub-option
 * code/length/data triples inside.
 */
public class DHCPOptions extends DNSDHCPOctetAttribute {
	protected static final int DHCPOPTIONS_TOTAL_LENGTH=4; //number of octets containing length of DHCPoptions;
 
    protected Locator mObjLocator = null; // Locator object placeholder; 
	
    DHCPOptions(DNSDHCPObjectBase objBase,String sAttrName,NDSSyntax sAttrSyntax) {
        super(objBase,sAttrName,sAttrSyntax);
    }
    
	
	/* 
	 * Gets the appropriate syntax value to be applied for a option code
	 * If the syntax is non-agregate then optionData is returned in vector
	 */
	private int syntaxFromCode(int optionCode,Vector optionData) throws DNSDHCPException
	{
		// Returns 0 when the preference has fewer than two entries, so callers treat the code as
		// unknown and skip its data.
		int optionSyntax=0;
            
		// Get the locator object.
		if(null == mObjLocator)
		{
			// The locator is fetched and read once per instance, and later calls reuse the cached
			// preferences.
			GlobalObjectManager objGlobalMgr = new GlobalObjectManager(getTaskContext());
			mObjLocator = objGlobalMgr.getLocatorObject();
			mObjLocator.mCfgPreferences.markAttributeToBeRead();
			mObjLocator.readAttributes();
		}

		Vector vtOptionInfo = mObjLocator.mCfgPreferences.getPreference(1, String.valueOf(optionCode));
		// check for non-aggregate types, only non-aggregate types will be returned in vector
		if(vtOptionInfo.size()>=2)
		{
		    // Index 2 is read once size is at least 2, so a preference with exactly two entries
		    // throws here; at least three are needed, and four if optionData is given.
		    optionSyntax=Integer.parseInt((String)vtOptionInfo.elementAt(2));
		    // Aggregate syntax (13) returns before name and description are added, because its
		    // sub-options go straight into the caller's list.
		    if(optionSyntax==13)
		    	return optionSyntax;
		    if(null!=optionData)
		    {
		    	// add the option Name and Description to the vector
		    	optionData.addElement(vtOptionInfo.elementAt(1));
		    	optionData.addElement((String)vtOptionInfo.elementAt(3));
		    }
		}
		return optionSyntax;
	}
	
	/**
	 * This method returns an byte array that contains the requested no. of bytes specified as parameter
	 * The array returned is alligned towards right, any leftover space will be 0 padded to left
	 * param byte[] contains the bytes that have to be put into the byte array
	 * param contain the size of the new array
	 * return byte[] (right alligned) that contains the requested no. of bytes
	 */
	protected byte[] getByteArrayRightAlligned(byte[] origArray,int requiredSize)
	{
		byte byteArrayReturn[] = null;
		
		// Returns null when the input is null, requiredSize is not positive, or the input is
		// already at least requiredSize long, so equal-length input also gives null.
		if(null !=origArray && requiredSize>0 && origArray.length<requiredSize)
		{
			byteArrayReturn = new byte[requiredSize];
			// padding with 0s
			for(int i=0;i<requiredSize;i++) {
				byteArrayReturn[i] = 0;
			}
			// Copies from the end so the last byte lands in the last slot; {0x1,0x2} with size 4
			// gives {0,0,0x1,0x2}.
			for(int i = origArray.length-1;i>=0;) {
				byteArrayReturn[--requiredSize] =origArray[i--];
			}
			return byteArrayReturn;
		}
		return byteArrayReturn;
	}
	
	/*
	 * Checks for the existense of an option in the list of options
	 * @param vtOptions : existing list of options
	 * @param strOptionCode : String representation of the option code
	 * @return pointer in vtOptions if the option is found -1 is returned otherwise
	 */
	private int getOptionPos(Vector vtOptions,String strOptionCode)
	{
		String strCurrOpt=null;
		Vector vecCurrOptData=null;
		
		boolean bFound=false;
		int index=0;
		
		// Only the first match counts, and it is compared against element 0 of each option vector.
		while(bFound==false && index<vtOptions.size())
		{
			vecCurrOptData=(Vector)vtOptions.elementAt(index);
			strCurrOpt=(String)vecCurrOptData.elementAt(0);
			
			if(strOptionCode.equals(strCurrOpt))
			{
				bFound=true;
			}	
			index++;
		}
		if(bFound==true)
		{	
			// index was advanced past the match before the loop ended, so step back one.
			return index-1;
		}
		return -1;
	}
	
    /**
     * Returns the list of options stored in the attribute
     * The stored value is in octet string format
     */
	private Vector getValueFromBase() throws DNSDHCPException
	{
		Vector vtDHCPOptions = new Vector();

		// since only one value is there in the attribute, fetch that value 
		// since string are stored as strings of hexadecimal value separated by spaces
		if (mObjVal.size() > 0)
		{
			byte[]  bstrValue = makeOctetFromString((String)mObjVal.elementAt(0));
			// get the first four bytes that contains the length
			// this part is not required to returned as the options

			if(null !=bstrValue)
			{
				//returns the length
				int iLength;
				int iPos=0;// position to get information from
				
				String strLengthBuff="";
				
				// The stored total length is parsed but never used; parsing is driven by the array
				// length instead.
				strLengthBuff= getValueFromOctet(bstrValue, iPos, DHCPOPTIONS_TOTAL_LENGTH); // this value is for information only
				// Throws NumberFormatException if the four bytes do not read as hex.
				iLength=Integer.parseInt(strLengthBuff, 16);
				iPos = iPos+4; 									// first four bytes indicates the length of the whole options string
				
				GPSyntaxObjectFactory objGPFactory= new GPSyntaxObjectFactory();
				GPSyntaxBase objGPSyntax=null;
				
				// Assumes each option has both a code and a length byte; a truncated value at the
				// end throws ArrayIndexOutOfBoundsException.
				while(iPos< bstrValue.length)
				{
					Vector vtSingleOptionData = new Vector();
					
					int iOptCode=0;
					int iOptLen=0;
					
					iOptCode=NSUtil.byteToDecimal(bstrValue[iPos++]);	// OPtion type
					String strOptCode=String.valueOf(iOptCode);			// Option code as string
					
					iOptLen=NSUtil.byteToDecimal(bstrValue[iPos++]);	// length of option values
					String strOptLen=String.valueOf(iOptLen);
					// get a syntax value, if the syntax is not aggregate value is filled in vector
					int iSyntaxType=0;
					// fetch the syntax from the code
					iSyntaxType=syntaxFromCode(iOptCode,vtSingleOptionData);//fetches the option name and description as well
					
					// Check for the return value of syntax
					if(0!=iSyntaxType) // syntax found return it after the data filled in object
					{
						// create object for the particula syntax found
						objGPSyntax=objGPFactory.getSyntaxObject(iSyntaxType, false);
						objGPSyntax.setTaskContext(mTaskContext);
						// Syntax found to be agregate, the sub-options are added to the option list directly
						if(iSyntaxType ==13)
						{
							// Aggregate data is expanded into separate entries directly in the
							// result list, and fillDataInVector returns the position after the
							// data.
							iPos=objGPSyntax.fillDataInVector(bstrValue,iPos,iOptLen,vtDHCPOptions);
						}//  end of type 13 (agregate)
						else
						{
							boolean bOptionFound = false;
							Vector vtFinalData;
							if(iSyntaxType==128)// IPaddress range found combine these 2 to form one previous entry  
							{
								// A second range entry with the same code is merged into the entry
								// already collected, not added again.
								int iMstrPos =  getOptionPos(vtDHCPOptions,strOptCode);
								if(iMstrPos != -1)
								{
									vtFinalData	= (Vector) vtDHCPOptions.elementAt(iMstrPos);
									bOptionFound = true;
								}
								else vtFinalData = vtSingleOptionData;
							}
							else vtFinalData = vtSingleOptionData;
							
							iPos=objGPSyntax.fillDataInVector(bstrValue,iPos,iOptLen,vtFinalData);
							if(bOptionFound == false)
								vtDHCPOptions.addElement(vtFinalData);
						}
					}
					else
					{
						// Unknown codes are skipped by their length, so the rest of the value
						// still parses.
						iPos=iPos+ iOptLen;
					}
				}
			}
	    }
		return vtDHCPOptions;
	}
	
	
	/**
	 * Stores the option list as octetstring in the base
	 * Option list is taken as Vector which contains list of options
	 */
	private void setValueInBase(Vector vtOptionList) throws DNSDHCPException
	{
		Vector vtSingleOption=null;
		byte[][] bstrValue = null;
		// Starts at 1 to leave slot 0 for the total-length field.
		int ctOptions=1;
		// fetch optionlist
		for(int iCtr=0;iCtr<vtOptionList.size();iCtr++) {
			vtSingleOption=(Vector)vtOptionList.elementAt(iCtr);
			//Added for handling values of vendor specific option (Code=43)
			if(((String)vtSingleOption.elementAt(0)).equals(String.valueOf("43")))
			{
				Vector vecSubSingleOption=null;
				// every further value pair becomes an option entry of its own
				while(vtSingleOption.size()>4)
				{
					vecSubSingleOption=new Vector();
					vecSubSingleOption.addElement(vtSingleOption.elementAt(0));
					vecSubSingleOption.addElement(vtSingleOption.elementAt(1));
					vecSubSingleOption.addElement(vtSingleOption.elementAt(4));
					vecSubSingleOption.addElement(vtSingleOption.elementAt(5));
					vtSingleOption.removeElementAt(5);
					vtSingleOption.removeElementAt(4);
					// Advancing iCtr skips the entries just inserted, so they are counted at
					// insertion and not split again.
					iCtr++;
					vtOptionList.insertElementAt(vecSubSingleOption,iCtr);
					// The slot count is an upper bound; unused slots stay null and are dropped
					// when the final array is compacted.
					ctOptions=ctOptions+vecSubSingleOption.size();
				}
			}
			ctOptions=ctOptions+vtSingleOption.size();
		}
			// two more elements for the fields containing the total length of the options string
			ctOptions=ctOptions+2;
			
			bstrValue =new byte[ctOptions][];
			// initialize all the elements to null
			for(int i=0;i<ctOptions;i++){
				bstrValue[i] = null;
			}
			
			int iIndex=1;
			int iOptionPosition=0;
			
			GPSyntaxObjectFactory objGPFactory= new GPSyntaxObjectFactory();
			GPSyntaxBase objGPSyntax=null;
		
		boolean bHasAggregate=false;
		int iOptionType=-1;
		String strOption=null;  
		String strSubOption=null;
		// The first option's code and syntax are resolved before the loop, and later ones at the
		// end of each pass as look-ahead.
		if(iIndex<ctOptions && iOptionPosition<vtOptionList.size())
		{
			vtSingleOption=(Vector)vtOptionList.elementAt(iOptionPosition);
			int iSyntaxType=0;
			if(vtSingleOption.size()>0)
			{
				strOption = (String)vtSingleOption.elementAt(0);
				strSubOption=null;
				// A code written as "code-sub" names a sub-option of an aggregate option; an entry
				// without "-" leaves strSubOption null.
				if(strOption.indexOf("-") !=-1)
				{
					strSubOption=strOption;
					strOption=strSubOption.substring(0,strSubOption.indexOf("-"));
					strSubOption=strSubOption.substring(strSubOption.indexOf("-")+1);
				}
			}
			// fetch the syntax from the code
			iSyntaxType=syntaxFromCode(Integer.parseInt(strOption),null);//no need to send data in vector
			iOptionType=iSyntaxType;
		}
		
		while(iIndex<ctOptions && iOptionPosition<vtOptionList.size())
		{
			boolean bMoreOptions=true;
			int iDataLength=0;
			int iOptionLength=0;
			int iOptionLengthPos=0;
			int iAggregateLengthPos=0;
			int iIterations=0;
			int iNextPosition=0;
			// consecutive aggregate entries are written as sub-options of one option
			while(iIndex<ctOptions && bMoreOptions==true)
			{
				int iNewData=1;
				if(iIterations==0)
				{
					// The option code is written once per group; later aggregate sub-options share
					// it.
					bstrValue[iIndex++]=makeOctetFromString(Integer.toHexString(Integer.parseInt(strOption)));
				}
				iNewData++;
				iNextPosition=iOptionPosition+1;

                if(0!=iOptionType)
				{
						objGPSyntax=objGPFactory.getSyntaxObject(iOptionType, false);
						objGPSyntax.setTaskContext(mTaskContext);
						if(iOptionType==13)
						{
							bHasAggregate=true;
							if(0==iAggregateLengthPos)
							{
								// The outer length slot is reserved once for the whole aggregate
								// group and filled after the group ends.
								iAggregateLengthPos=iIndex++;//option length
							}
							// this for gettting the suboption type
							bstrValue[iIndex++]=makeOctetFromString(Integer.toHexString(Integer.parseInt(strSubOption)));
							iOptionLengthPos=iIndex++;//sub-option length
							iIndex=objGPSyntax.fillDataInOctet(bstrValue,iIndex,vtSingleOption,iNewData);
							iOptionPosition++;
						}
						else
						{
							// this for getting the field length
							iOptionLengthPos=iIndex++;//option length
							iIndex=objGPSyntax.fillDataInOctet(bstrValue,iIndex,vtSingleOption,iNewData);// value will be added from here
						}
						iDataLength=0;
						// The length covers only the data slots after this length slot, excluding
						// the code and length bytes.
						for(int j=iOptionLengthPos+1;j<iIndex;j++)
						{
							iDataLength=iDataLength+bstrValue[j].length;
						}
				}
				// this for checking whther the following entry is an aggregate too
				if(iNextPosition < vtOptionList.size())
				{
					vtSingleOption=(Vector)vtOptionList.elementAt(iNextPosition);
					if(vtSingleOption.size()>0)
					{
						String strPrevOption=strOption;
						strOption = (String)vtSingleOption.elementAt(0);
						strSubOption=null;
						if(strOption.indexOf("-") !=-1)
						{
							strSubOption=strOption;
							strOption=strSubOption.substring(0,strSubOption.indexOf("-"));
							strSubOption=strSubOption.substring(strSubOption.indexOf("-")+1);
						}
						int iPrevOptionType=iOptionType;
						iOptionType=syntaxFromCode(Integer.parseInt(strOption),null);
						// Grouping continues only while both this and the next entry are
						// aggregate with the same code; any other next entry closes the group.
						bMoreOptions=(iOptionType==13 && iPrevOptionType==13 && strOption.equals(strPrevOption));
					}
					else
					{
						bMoreOptions=false;
					}
				}
				else
				{
					bMoreOptions=false;
				}
				bstrValue[iOptionLengthPos]= new byte[1];
				// The cast keeps only the low byte, so data longer than 255 bytes gets a truncated
				// length.
				bstrValue[iOptionLengthPos][0]=(byte) iDataLength;
				// Each sub-option adds its data plus two bytes for its own code and length.
				iOptionLength=iOptionLength+iDataLength+2;
				iIterations++;
			}
			// After a non-aggregate option both positions stay 0 in the normal case, so only
			// aggregate groups get an outer length.
			if(iOptionLengthPos!=iAggregateLengthPos)		//indicates that this option contains aggregate data
			{
				bstrValue[iAggregateLengthPos]= new byte[1];
				bstrValue[iAggregateLengthPos][0]=(byte) iOptionLength;
			}
			iOptionPosition=iNextPosition;
		}
		
		byte [][]bstrValueActual;
		int iPos=1;
		int iPosLength=0;
		int iCtr=1;
		
		// For the actuall length
		if(bHasAggregate)
			bstrValueActual=new byte[ctOptions][];
		else
			bstrValueActual=new byte[ctOptions-2][];
		for(iCtr=1;iCtr < bstrValue.length;iCtr++) 
		{
			if(null != bstrValue[iCtr])
			{
				iPosLength=iPosLength+bstrValue[iCtr].length;
				bstrValueActual[iPos++]=bstrValue[iCtr];
			}
		}
		// The total length counts every byte after the four-byte header; a total of 0x1A gives
		// {0,0,0,0x1A}.
		bstrValueActual[0]=getByteArrayRightAlligned(NSUtil.hexStringToByteArray(Integer.toHexString(iPosLength)), DHCPOPTIONS_TOTAL_LENGTH);
		
		// convert it to string from byte[]
		String strVal = makeStringFromOctet(bstrValueActual);
		// save it into vector
		Vector vtValue = new Vector();
		vtValue.addElement(strVal);
		setVectorValue(vtValue);
	}
	
	
	public Vector getAllOptions()  throws DNSDHCPException {
        return getValueFromBase();
	}
	
	public Vector getOption(String strOptionCode)  throws DNSDHCPException {
		Vector vtOptions=getValueFromBase();
		Vector vtSingleOption=null;
		boolean bFound=false;
		int index=0;
		
		while( bFound==false && index<vtOptions.size())
		{
			vtSingleOption=(Vector)vtOptions.elementAt(index);
			if(vtSingleOption.size() > 0)
			{
				String strCurrOptionCode=(String)vtSingleOption.elementAt(0);
		
				if(strOptionCode.equals(strCurrOptionCode))
					bFound=true;
			}
			index++;
		}
		if(bFound==false)
			vtSingleOption=new Vector();
        // Returns an empty Vector, never null, when the code is absent.
        return vtSingleOption;
	}
	/**
	 * function returns the position acc to the option value in the existing list of options
	 * parameters:
	 * Vector vtExistingOptions: List of existing options
	 * Vector vtCurrOption : Current option data
	 * return value : position of the option in the list 
	 */
	protected int getEntryPlace(Vector vtExistingOptions, Vector vtCurrOption)
	{
		boolean bIterDone=false;
		int index=0;
		
		String strCode=(String)vtCurrOption.elementAt(0);
		int iCode=0;
		int iSubCode=0;
		
		// "code-sub" entries sort by code, then sub-code; a plain code has sub-code 0.
		if(strCode.indexOf("-") !=-1)
		{
			iCode=Integer.parseInt(strCode.substring(0,strCode.indexOf("-")));
			iSubCode=Integer.parseInt(strCode.substring((strCode.indexOf("-")+1)));
		}
		else
			iCode=Integer.parseInt(strCode);
		
		while(index<vtExistingOptions.size() && bIterDone==false)
		{
			String strExistingCode=(String)((Vector)vtExistingOptions.elementAt(index)).elementAt(0);
			int iExistingCode=0;
			int iExistingSubCode=0;
		
			if(strExistingCode.indexOf("-") !=-1)
			{
				iExistingCode=Integer.parseInt(strExistingCode.substring(0,strExistingCode.indexOf("-")));
				iExistingSubCode=Integer.parseInt(strExistingCode.substring((strExistingCode.indexOf("-")+1)));
			}
			else
				iExistingCode=Integer.parseInt(strExistingCode);
			
			if(iCode<iExistingCode)
				bIterDone=true;
			else if(iCode==iExistingCode)
			{
				// Equal code and sub-code do not stop the scan, so a new entry goes after existing
				// equal ones.
				if(iSubCode<iExistingSubCode)
					bIterDone=true;
			}
			index++;
		}
		// Steps back to the first entry that sorts after the new one; with no such entry it
		// appends at the end.
		if(bIterDone==true)
			index--;

		return index;
	}
	
	public void addOption(Vector vtOption) throws DNSDHCPException {
		Vector vtOptions=getValueFromBase();
		// check for the place where it can be fitted in the list
		int index=getEntryPlace(vtOptions,vtOption);
		
		vtOptions.insertElementAt(vtOption,index);
        setValueInBase(vtOptions);
	}
	
	public void deleteOption(Vector vtOption)   throws DNSDHCPException {
		Vector vtOptions = getValueFromBase();
	    
	    // Matched with Vector equality, so every element must be equal; only the first match is
	    // removed.
	    if(vtOptions.contains(vtOption))
        {
            vtOptions.removeElement(vtOption);
            setValueInBase(vtOptions);
        }

	}
	
	public void deleteOptions(String[] astrOptionCode) throws DNSDHCPException {
		if(null==astrOptionCode)
			return;
		
		Vector vtOptionCode = new Vector();
		
		// Retrieve the selected options
		for(int i=0;i<astrOptionCode.length;i++)
			vtOptionCode.addElement(astrOptionCode[i]);
		
		Vector vtOptions=getValueFromBase();
		Vector vtSingleOption=null;
		int index=0;
		int iNumDeleted=0;
		// iterate till all the entries are deleted from the list of options
		while(index<vtOptions.size())
		{
			vtSingleOption=(Vector)vtOptions.elementAt(index);
		    // delete the item if it is in the list
		    if(vtSingleOption.size()>0 && vtOptionCode.contains(vtSingleOption.elementAt(0)))
		    {
			    // The index is not advanced after a removal, because the next item shifts into
			    // this slot.
			    vtOptions.removeElement(vtSingleOption);
			    iNumDeleted++;
		    }
		    else // else go for next item
			   index++;
		}
		// The attribute is rewritten only if something was removed.
		if(iNumDeleted!=0)
         	setValueInBase(vtOptions);
	}
	
    public String getStringValue()
	{
		StringBuffer strToDisplay = null; 
		String strTemp= null;
        strToDisplay= new StringBuffer("");
		if (mObjVal.size() > 0) {
				strTemp = (String)mObjVal.elementAt(0);
			if (strTemp.length() > 0) {
                int startpos=0;
                int endpos=2;
                // Assumes an even-length hex string of at least two characters; a single character
                // throws StringIndexOutOfBoundsException.
                strToDisplay.append(strTemp.substring(startpos,endpos));
                startpos=endpos;
                endpos=endpos+2;
                while(endpos<=strTemp.length()){
                    strToDisplay.append(" "); // append space before appending next byte
                    strToDisplay.append(strTemp.substring(startpos,endpos));
                    startpos=endpos;
                    endpos=endpos+2;
                }
			}
		}
		return strToDisplay.toString();
	}


	//Function which sets the Vector value from the contents passed in as parameter
    public void setStringValue(String strValue)
    {
       Vector vtValue;
       if(null !=strValue)
       {
	      // Spaces are stripped so the hex bytes can be entered separated, as getStringValue shows
	      // them.
	      StringTokenizer stData = new StringTokenizer(strValue," ");
	      StringBuffer strInputHex = new StringBuffer("");
	      while(stData.hasMoreTokens()){
	         strInputHex.append(stData.nextToken()); //append one token at a time
	      }
		  byte [][]bstrValue = new byte[1][];
		  bstrValue[0] =NSUtil.hexStringToByteArray(strInputHex.toString());
		  String strOctetValue = makeStringFromOctet(bstrValue);
		  // now convert it into vector value
		  vtValue= new Vector();
		  vtValue.addElement(strOctetValue);
		  setVectorValue(vtValue);
		}
	}
  }
