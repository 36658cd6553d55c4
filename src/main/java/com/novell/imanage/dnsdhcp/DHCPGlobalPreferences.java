/*
 * Drives a web task that shows and edits server-wide DHCP settings: the configured global options,
 * the table of option definitions (code, syntax, name), and the excluded and included
 * hardware-address lists. execute reads the nextState request parameter and dispatches to one
 * handler. Each handler changes data through the locator obtained from GlobalObjectManager, then
 * writes indexed keys plus a Count key into the result Properties for the page template. The
 * locator is created and read only in showGlobalOptions, so a fresh instance must pass through
 * initialState or showInitAgain before any other state that uses mObjLocator.
 * doModifyGlobalOptions is the only handler that calls update on the locator.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * Fields carry state between execute calls on the same instance: the locator, the loaded
 * preference rows, and vecOptionValues, which holds the option being edited as code, name and then
 * data values.
 */
public class DHCPGlobalPreferences extends Task 
{
	/**
		This class performs the various tasks related to the
		Global DHCP options, which are part of the server 
		configuration (edirectory attribute)
	*/
	
	public static final String HTMLPARAM_OPTIONDATACOUNT = "dataCount";
	/**
	 * An option's values arrive as dataValue0, dataValue1 and so on, with their number in
	 * dataCount; addOption43 sets these same names on the request itself.
	 */
	public static final String HTMLPARAM_OPTIONDATAVALUE = "dataValue";
	public static final String HTMLPARAM_SELDHCPOPTION   = "selectedDHCPOptions";
	public static final String HTMLPARAM_OPTCODE         = "OptCode";
	public static final String HTMLPARAM_DATASYNTAX      = "DataSyntax";
	public static final String HTMLPARAM_OPTIONDESCRIPTION    = "Description";
	public static final String HTMLPARAM_HWTYPE          = "HWType";
	public static final String HTMLPARAM_HWADDRESS       = "HWAdd";
	public static final String HTMLPARAM_KEY             = "Key";
	public static final String HTMLPARAM_DATA            = "Data";
	public static final String HTMLPARAM_CHKEXCLUDED     = "chkExclude";
	public static final String HTMLPARAM_HWTYPE_INCLUDED = "IncludedHWType";
	public static final String HTMLPARAM_HWADDRESS_INCLUDED = "IncludedHWAdd";
	public static final String HTMLPARAM_CHKINCLUDED     = "chkInclude";
	
	/**
	 * Option type written into every preference row this class adds, and used as the type when
	 * looking up rows to delete; it is parsed to the int 1 for getPreference.
	 */
	public static final String gStrDHCPOptionType = "1";
	
	/**
	 * Request of the current call, replaced at the start of each execute.
	 */
	HttpServletRequest    mReq = null;
	
	TaskContext     mTaskContext;
	Properties      mResultStrings = null;
	
	/**
	 * Null means the options must be read again; showGlobalOptions creates this manager and
	 * mObjLocator together, and initialState sets it back to null.
	 */
	GlobalObjectManager mObjGlobalObjectManager = null;
	Vector mVecGlobalPreferences = null;// Flat vector, each preference takes four elements:
 										// { String (0) }      => Option Type
										// { String (1) }      => Option Code
										// { String (2) }      => Data Type Syntax
										// { String (3) }      => Option Name

	Vector   vecOptionValues = new Vector();

	/**
	 * Locator from mObjGlobalObjectManager, read and changed by every handler; it stays null until
	 * showGlobalOptions has run once on this instance.
	 */
	Locator mObjLocator = null;

	protected static final String mStrResourceName = "DNSDHCPResources";
	/**
	 * Maps a syntax code, as held in element 2 of each preference row, to its localized display
	 * name; filled by initHashtable.
	 */
	Hashtable mHT = new Hashtable();
	
	/**
	 * Each name is looked up with the mTaskContext of the call that fills the table, so it uses
	 * that call's locale. If a lookup throws, the trace is printed and the rows already put stay.
	 * execute calls this again only while the table is still empty.
	 */
	private void initHashtable()
	{
		try{
			mHT.put(String.valueOf(2), eMFrameUtils.getLocalizedString(mStrResourceName, "DNSDHCPConsts.RES_GLOBALDHCPOPTIONS_SYNTAX_ASCII", mTaskContext));
			mHT.put(String.valueOf(3), eMFrameUtils.getLocalizedString(mStrResourceName, "DNSDHCPConsts.RES_GLOBALDHCPOPTIONS_SYNTAX_U8",  mTaskContext));
			mHT.put(String.valueOf(19), eMFrameUtils.getLocalizedString(mStrResourceName, "DNSDHCPConsts.RES_GLOBALDHCPOPTIONS_SYNTAX_U8LIST",  mTaskContext));
			mHT.put(String.valueOf(4), eMFrameUtils.getLocalizedString(mStrResourceName, "DNSDHCPConsts.RES_GLOBALDHCPOPTIONS_SYNTAX_U16", mTaskContext));
			mHT.put(String.valueOf(20), eMFrameUtils.getLocalizedString(mStrResourceName, "DNSDHCPConsts.RES_GLOBALDHCPOPTIONS_SYNTAX_U16LIST", mTaskContext));
			mHT.put(String.valueOf(5), eMFrameUtils.getLocalizedString(mStrResourceName, "DNSDHCPConsts.RES_GLOBALDHCPOPTIONS_SYNTAX_U32", mTaskContext));
			mHT.put(String.valueOf(21), eMFrameUtils.getLocalizedString(mStrResourceName, "DNSDHCPConsts.RES_GLOBALDHCPOPTIONS_SYNTAX_U32LIST", mTaskContext));
			mHT.put(String.valueOf(6), eMFrameUtils.getLocalizedString(mStrResourceName, "DNSDHCPConsts.RES_GLOBALDHCPOPTIONS_SYNTAX_U64", mTaskContext));
			mHT.put(String.valueOf(22), eMFrameUtils.getLocalizedString(mStrResourceName, "DNSDHCPConsts.RES_GLOBALDHCPOPTIONS_SYNTAX_U64LIST", mTaskContext));
			mHT.put(String.valueOf(7), eMFrameUtils.getLocalizedString(mStrResourceName, "DNSDHCPConsts.RES_GLOBALDHCPOPTIONS_SYNTAX_I8", mTaskContext));
			mHT.put(String.valueOf(23), eMFrameUtils.getLocalizedString(mStrResourceName, "DNSDHCPConsts.RES_GLOBALDHCPOPTIONS_SYNTAX_I8LIST", mTaskContext));
			mHT.put(String.valueOf(8), eMFrameUtils.getLocalizedString(mStrResourceName, "DNSDHCPConsts.RES_GLOBALDHCPOPTIONS_SYNTAX_I16", mTaskContext));
			mHT.put(String.valueOf(24), eMFrameUtils.getLocalizedString(mStrResourceName, "DNSDHCPConsts.RES_GLOBALDHCPOPTIONS_SYNTAX_I16LIST", mTaskContext));
			mHT.put(String.valueOf(9), eMFrameUtils.getLocalizedString(mStrResourceName, "DNSDHCPConsts.RES_GLOBALDHCPOPTIONS_SYNTAX_I32", mTaskContext));
			mHT.put(String.valueOf(25), eMFrameUtils.getLocalizedString(mStrResourceName, "DNSDHCPConsts.RES_GLOBALDHCPOPTIONS_SYNTAX_I32LIST", mTaskContext));
			mHT.put(String.valueOf(10), eMFrameUtils.getLocalizedString(mStrResourceName, "DNSDHCPConsts.RES_GLOBALDHCPOPTIONS_SYNTAX_I64", mTaskContext));
			mHT.put(String.valueOf(26), eMFrameUtils.getLocalizedString(mStrResourceName, "DNSDHCPConsts.RES_GLOBALDHCPOPTIONS_SYNTAX_I64LIST", mTaskContext));
			mHT.put(String.valueOf(11), eMFrameUtils.getLocalizedString(mStrResourceName, "DNSDHCPConsts.RES_GLOBALDHCPOPTIONS_SYNTAX_IPv4", mTaskContext));
			mHT.put(String.valueOf(27), eMFrameUtils.getLocalizedString(mStrResourceName, "DNSDHCPConsts.RES_GLOBALDHCPOPTIONS_SYNTAX_IPv4LIST", mTaskContext));
			mHT.put(String.valueOf(12), eMFrameUtils.getLocalizedString(mStrResourceName, "DNSDHCPConsts.RES_GLOBALDHCPOPTIONS_SYNTAX_BOOLEAN", mTaskContext));
			mHT.put(String.valueOf(128), eMFrameUtils.getLocalizedString(mStrResourceName, "DNSDHCPConsts.RES_GLOBALDHCPOPTIONS_SYNTAX_OPTION43", mTaskContext));
			mHT.put(String.valueOf(13), eMFrameUtils.getLocalizedString(mStrResourceName, "DNSDHCPConsts.RES_GLOBALDHCPOPTIONS_SYNTAX_OPTION63", mTaskContext));
			mHT.put(String.valueOf(14), eMFrameUtils.getLocalizedString(mStrResourceName, "DNSDHCPConsts.RES_GLOBALDHCPOPTIONS_SYNTAX_OPTION78", mTaskContext));
			mHT.put(String.valueOf(15), eMFrameUtils.getLocalizedString(mStrResourceName, "DNSDHCPConsts.RES_GLOBALDHCPOPTIONS_SYNTAX_OPTION79", mTaskContext));
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
    /*  
    *               This method represents the start point for any task
    * mTaskCtx     : Object holdin the runtime context of the execution
    * resultStrings: Hash containing the template keys
    *                returns true/false.
    */
    public boolean execute(TaskContext mTaskCtx, Properties resultStrings )
    {
    		try
			{
	        	// Stored first because every handler and initHashtable read the context and result
	        	// strings from these fields.
	        	mTaskContext = mTaskCtx;
	    		mResultStrings = resultStrings;
	        
	    		// Get an handle to the servlet request object
	    		mReq = ((PluginContext)mTaskContext).getHttpServletRequest();
	    		if(mHT.size() <= 0)
	    			initHashtable();
	    		
	        	// interpret next State
				String strNextState = mReq.getParameter("nextState");
				if( null == strNextState )
				{
					// No state given, nothing to prepare
					return true;
				}
				
				// The first five states compare case-insensitively and the rest with equals, so
				// 'InitialState' is accepted but 'DeleteDHCPOptions' falls through to the final
				// else.
				if( strNextState.equalsIgnoreCase( "initialState")) 
				{
					// Force the options to be read again
					mObjGlobalObjectManager = null;
					return showGlobalOptions();
				}
				else if( strNextState.equalsIgnoreCase( "showInitAgain" ) )
				{
					return showGlobalOptions();
				}
				else if( strNextState.equalsIgnoreCase( "showGlobalExcludedMAC" ) )
				{
					return showGlobalExcludedMAC();
				}
				else if( strNextState.equalsIgnoreCase( "showGlobalIncludedMAC" ) )
				{
					return showGlobalIncludedMAC();
				}
				else if(strNextState.equalsIgnoreCase( "showGlobalOptionsTable" ))
				{
					return showGlobalOptionsTable();
				}
				else if(strNextState.equals("doModifyOtherOptions"))
				{
					return showDHCPOptionsToAdd();
				}
				else if(strNextState.equals("showSelectedOption"))
				{
					return showSelectedOption();
				}
				else if(strNextState.equals("showAddedOptions"))
				{
					return showAddedOptions();
				}
				else if(strNextState.equals("deleteDHCPOptions"))
				{
					// Each checked box carries an option code, and the whole array goes to
					// deleteOptions; with none checked, the options are just shown again.
					String tempArr[] = mReq.getParameterValues("chkOption");
					if(null == tempArr)
						return showGlobalOptions();
					
					for(int i = 0; i < tempArr.length; i++)
					{
					}
					
					if((tempArr.length ) >= 1)
					{
						return deleteDHCPOptions(tempArr);
					}
					else
					{
						return true;
					}
				}
				else if(strNextState.equals("doModifyGlobalOptions"))
				{
					return doModifyGlobalOptions();
				}
				else if(strNextState.equals("emptyState"))
				{
						return true;
				}
				else if(strNextState.equals("addOption43"))
				{
					return addOption43();
				}
	        	else 
	        	{
	        		// An unknown state name yields false.
	        		return false;
	        	}
			}
			catch(Exception ignore)
			{
				// Any exception from a handler is printed and the call still reports true. This
				// includes NumberFormatException from a non-numeric parameter and the unchecked
				// exceptions noted below.
				ignore.printStackTrace();
				return true;
			}
    }
	
	private boolean showGlobalOptions()
	{
		// Clearing this means no option is being edited once the list is shown, so a later store
		// step without a new selection compares against an empty vector.
		vecOptionValues.clear();
		try
		{
				if(  null == mObjGlobalObjectManager )
				{
					// New manager and locator: the four attributes this task uses are marked and
					// then fetched by one readAttributes call, and later states reuse what was
					// read.
					mObjGlobalObjectManager = new GlobalObjectManager( mTaskContext);
					mObjLocator = mObjGlobalObjectManager.getLocatorObject();
					// Config Options
					mObjLocator.mConfigOptions.markAttributeToBeRead();
					mObjLocator.mCfgPreferences.markAttributeToBeRead();
					
					mObjLocator.mExcludedMac.markAttributeToBeRead();
					mObjLocator.mIncludedMac.markAttributeToBeRead();
					
					mObjLocator.readAttributes();
				}
				
				// Each row is a Vector with the code at 0, the name at 1, then one or more data
				// values from index 2 on.
				Vector vecConfigOptions = mObjLocator.mConfigOptions.getAllOptions();
				Vector vecTemp = null;
				String strOptionCode = null;
				String strOptionName = null;
				String strOptionValue = null;
				int iCounter = 0;
				for( iCounter = 0; iCounter < vecConfigOptions.size(); iCounter++ )
				{
					vecTemp = (Vector )vecConfigOptions.elementAt(iCounter);
					strOptionValue = null;
					if( vecTemp.size() > 0 )
					{
						strOptionCode = (String)vecTemp.elementAt(0);
						strOptionName = (String)vecTemp.elementAt(1);
						strOptionValue = (String)vecTemp.elementAt(2);
						// For option 46 the first value is replaced by a localized name when it is
						// 1, 2, 4 or 8; any other value is shown as stored.
						if (strOptionCode.equals("46"))
						{
							if (strOptionValue.equals("1"))
								strOptionValue = eMFrameUtils.getLocalizedString( mStrResourceName, "CommonValues.BNode" , mTaskContext);
							if (strOptionValue.equals("2"))
								strOptionValue = eMFrameUtils.getLocalizedString( mStrResourceName, "CommonValues.PNode" , mTaskContext);
							if (strOptionValue.equals("4"))
								strOptionValue = eMFrameUtils.getLocalizedString( mStrResourceName, "CommonValues.MNode" , mTaskContext);
							if (strOptionValue.equals("8"))
								strOptionValue = eMFrameUtils.getLocalizedString( mStrResourceName, "CommonValues.HNode" , mTaskContext);
						}

						int iInnerCounter = 3;
						
						for( iInnerCounter = 3; iInnerCounter < vecTemp.size(); iInnerCounter++)
						{
							strOptionValue = strOptionValue + ", " + (String)vecTemp.elementAt(iInnerCounter);
						}
					}
					// Add them to the Hashtable
					mResultStrings.put( "Task.GlobalOptions.OptionCode." + String.valueOf(iCounter), strOptionCode );
					mResultStrings.put( "Task.GlobalOptions.OptionName." + String.valueOf(iCounter), strOptionName );
					mResultStrings.put( "Task.GlobalOptions.OptionValues." + String.valueOf(iCounter), strOptionValue );
				}
					// Add the count parameter to the hashtable
				mResultStrings.put("Task.GlobalOptions.OptionValues.Count", Integer.toString(iCounter));
		}
		catch( DNSDHCPException dnsdhcpEx )
		{
			dnsdhcpEx.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * One round of the excluded-address page: an optional add, then deletion of the checked rows,
	 * then both address lists are written out.
	 */
	private boolean showGlobalExcludedMAC()
	{
		// Add the new MAC address
		String strType  = mReq.getParameter( HTMLPARAM_HWTYPE );
		String strValue = mReq.getParameter( HTMLPARAM_HWADDRESS );
		String rg_sParams[] = null;
		if( null != strType && null != strValue )
		{
			try{
				// A decimal hardware type is stored in hex, e.g. 10 becomes 'a' and 1 stays '1'; a
				// non-numeric type is kept as typed.
				strType = Integer.toString(Integer.parseInt(strType),16);
			} catch(NumberFormatException ignore){
			}
			rg_sParams = new String[2];
			rg_sParams[0] = strType;
			rg_sParams[1] = strValue;
			mObjLocator.mExcludedMac.addAddresses( rg_sParams );
		}
		
		
		/*Delete the checked hardware addresses*/
		String[] rgstrCheckExcluded = null;
		rgstrCheckExcluded = mReq.getParameterValues(HTMLPARAM_CHKEXCLUDED);
		if( null != rgstrCheckExcluded )
		{
			String[][] rgstrExcludedMACAddresses = mObjLocator.mExcludedMac.getMACAddresses();
			if(null != rgstrExcludedMACAddresses)
			{
				rg_sParams = new String[2];
				// Each checked value is parsed as an index into the list as read before any
				// delete, and the type/address pair at that index is passed to deleteAddresses. An
				// index outside the list throws, and execute catches it.
				for(int i = rgstrCheckExcluded.length-1; i >= 0; --i)
				{
					int indx = Integer.parseInt(rgstrCheckExcluded[i]);
					rg_sParams[0] = rgstrExcludedMACAddresses[indx][0];
					rg_sParams[1] = rgstrExcludedMACAddresses[indx][1];
					mObjLocator.mExcludedMac.deleteAddresses(rg_sParams);
				}
			}
		}
		
		/*load the list of excluded hardware addresses*/
		int iCounter = 0;
		// Read again after the add and deletes so the page gets the current list; types are
		// uppercased for display, e.g. 'a' shows as 'A'.
		String[][] rgstrExcludedMACAddresses = mObjLocator.mExcludedMac.getMACAddresses();
		if(null != rgstrExcludedMACAddresses)
		{
			String tmptype;
			String tmpaddress;
			for(iCounter = 0; iCounter < rgstrExcludedMACAddresses.length; iCounter++)
			{
				tmptype = rgstrExcludedMACAddresses[iCounter][0];
				tmpaddress = rgstrExcludedMACAddresses[iCounter][1];
				mResultStrings.put("Task.GlobalDHCPDefaults.ExcludedHWAddresses." + String.valueOf(iCounter),tmpaddress );
				mResultStrings.put("Task.GlobalDHCPDefaults.ExcludedHWType." + String.valueOf(iCounter), tmptype.toUpperCase());
			}
		}
		//Add the count parameter to the hashtable
		mResultStrings.put("Task.GlobalDHCPDefaults.ExcludedHWAddresses.Count", Integer.toString(iCounter));
		


		/*load the list of included hardware addresses*/
		String[][] rgstrIncludedMACAddresses = mObjLocator.mIncludedMac.getMACAddresses();
		
		// The included list is written too, so the result strings hold both lists whichever one
		// was changed.
		iCounter = 0;	
		
		
		if(null != rgstrIncludedMACAddresses)
		{
			String tmptype;
			String tmpaddress;
			for(iCounter = 0; iCounter < rgstrIncludedMACAddresses.length; iCounter++)
			{
				tmptype = rgstrIncludedMACAddresses[iCounter][0];
				tmpaddress = rgstrIncludedMACAddresses[iCounter][1];
				mResultStrings.put("Task.GlobalDHCPDefaults.IncludedHWAddresses." + String.valueOf(iCounter),tmpaddress );
				mResultStrings.put("Task.GlobalDHCPDefaults.IncludedHWType." + String.valueOf(iCounter), tmptype.toUpperCase());
			}
		}
		//Add the count parameter to the hashtable
		mResultStrings.put("Task.GlobalDHCPDefaults.IncludedHWAddresses.Count", Integer.toString(iCounter));
		
		return true;
	}
	/**
	 * Same add, delete and list steps as showGlobalExcludedMAC, but applied to mIncludedMac using
	 * the Included parameter names; both lists are again written out.
	 */
	private boolean showGlobalIncludedMAC()
	{
		// Add the new MAC address
		String strType  = mReq.getParameter( HTMLPARAM_HWTYPE_INCLUDED );
		String strValue = mReq.getParameter( HTMLPARAM_HWADDRESS_INCLUDED );
		String rg_sParams[] = null;
		if( null != strType && null != strValue )
		{
			try{
				// Same decimal-to-hex conversion as for excluded addresses, e.g. 16 becomes '10'.
				strType = Integer.toString(Integer.parseInt(strType),16);
			} catch(NumberFormatException ignore){
			}
			rg_sParams = new String[2];
			rg_sParams[0] = strType;
			rg_sParams[1] = strValue;
			mObjLocator.mIncludedMac.addAddresses( rg_sParams );
		}
		
		
		/*Delete the checked hardware addresses*/
		String[] rgstrCheckIncluded = null;
		rgstrCheckIncluded = mReq.getParameterValues(HTMLPARAM_CHKINCLUDED);
		if( null != rgstrCheckIncluded )
		{
			String[][] rgstrIncludedMACAddresses  = mObjLocator.mIncludedMac.getMACAddresses();
			if(null != rgstrIncludedMACAddresses)
			{
				rg_sParams = new String[2];
				// Indexes refer to the list read just before the loop, as on the excluded page.
				for(int i = rgstrCheckIncluded.length-1; i >= 0; --i)
				{
					int indx = Integer.parseInt(rgstrCheckIncluded[i]);
					rg_sParams[0] = rgstrIncludedMACAddresses[indx][0];
					rg_sParams[1] = rgstrIncludedMACAddresses[indx][1];
					mObjLocator.mIncludedMac.deleteAddresses(rg_sParams);
				}
			}
		}
		
		/*load the list of included hardware addresses*/
			
		int iCounter = 0;	
		String[][] rgstrIncludedMACAddresses = mObjLocator.mIncludedMac.getMACAddresses();
		
		
		if(null != rgstrIncludedMACAddresses)
		{
			String tmptype;
			String tmpaddress;
			for(iCounter = 0; iCounter < rgstrIncludedMACAddresses.length; iCounter++)
			{
				tmptype = rgstrIncludedMACAddresses[iCounter][0];
				tmpaddress = rgstrIncludedMACAddresses[iCounter][1];
				mResultStrings.put("Task.GlobalDHCPDefaults.IncludedHWAddresses." + String.valueOf(iCounter),tmpaddress );
				mResultStrings.put("Task.GlobalDHCPDefaults.IncludedHWType." + String.valueOf(iCounter), tmptype.toUpperCase());
			}
		}
		//Add the count parameter to the hashtable
		mResultStrings.put("Task.GlobalDHCPDefaults.IncludedHWAddresses.Count", Integer.toString(iCounter));
		
		
		
		
		/*load the list of excluded hardware addresses*/
		iCounter = 0;
		// The excluded list is refreshed as well, so both Count keys are always set by this state.
		String[][] rgstrExcludedMACAddresses = mObjLocator.mExcludedMac.getMACAddresses();
		if(null != rgstrExcludedMACAddresses)
		{
			String tmptype;
			String tmpaddress;
			for(iCounter = 0; iCounter < rgstrExcludedMACAddresses.length; iCounter++)
			{
				tmptype = rgstrExcludedMACAddresses[iCounter][0];
				tmpaddress = rgstrExcludedMACAddresses[iCounter][1];
				mResultStrings.put("Task.GlobalDHCPDefaults.ExcludedHWAddresses." + String.valueOf(iCounter),tmpaddress );
				mResultStrings.put("Task.GlobalDHCPDefaults.ExcludedHWType." + String.valueOf(iCounter), tmptype.toUpperCase());
			}
		}
		//Add the count parameter to the hashtable
		mResultStrings.put("Task.GlobalDHCPDefaults.ExcludedHWAddresses.Count", Integer.toString(iCounter));
		return true;
	
	}	
	
	/**
	 * Edits the table of option definitions. A new row is added only when code, syntax and
	 * description are all present, checked rows are removed, and then the whole table is listed.
	 */
	private boolean showGlobalOptionsTable()
	{
		String strCode= mReq.getParameter(HTMLPARAM_OPTCODE);
		String strSyntax= mReq.getParameter(HTMLPARAM_DATASYNTAX);
		String strDescription = mReq.getParameter(HTMLPARAM_OPTIONDESCRIPTION);
		if( null != strCode && null != strSyntax && null != strDescription)
		{
			Vector vecTemp = new Vector();
			vecTemp.addElement(gStrDHCPOptionType);//OptionType
			vecTemp.addElement(strCode);//OptionCode
			vecTemp.addElement(strSyntax);//Syntax
			vecTemp.addElement(strDescription);//Description
			// Row layout matches mVecGlobalPreferences: type, code, syntax, description.
			mObjLocator.mCfgPreferences.addPreference( vecTemp );
			vecTemp  = null;
		}
		String rgstrDeleteParams[] = null;
		rgstrDeleteParams = mReq.getParameterValues("chkOptTable");
		if( null != rgstrDeleteParams )
		{
			Vector vecTemp = null;
			Vector vecFinalDHCPOptionsCopy = new Vector();
			int iCount = 0;
			for( iCount = 0; iCount < rgstrDeleteParams.length; iCount++ )
			{
				// getPreference returns the flattened rows of type 1 with the checked code; rows
				// for all checked codes are gathered so deletePreferences is called once.
				vecTemp = mObjLocator.mCfgPreferences.getPreference(Integer.parseInt(gStrDHCPOptionType),rgstrDeleteParams[iCount]);
				for( int i =0; i < vecTemp.size(); i++ )
				{
					vecFinalDHCPOptionsCopy.addElement(vecTemp.elementAt(i));
				}
			}
			mObjLocator.mCfgPreferences.deletePreferences( vecFinalDHCPOptionsCopy );
			vecTemp = null;
		}
		
		int iCounter = 0;
		String st_OptionCode =null ;
		// Kept in the field so showDHCPOptionsToAdd and showSelectedOption can use these rows
		// without reading them again.
		mVecGlobalPreferences = mObjLocator.mCfgPreferences.getAllPreferences();
		String st_OptionName = null;
		
		String strSyntaxKey =null,strSyntaxName=null;
		
		
		// A stride of 4 steps one preference at a time; e.g. 12 elements give rows 0, 1 and 2, and
		// a count of 12/4 = 3.
		for( iCounter = 0; iCounter < mVecGlobalPreferences.size(); iCounter = iCounter+4)
		{
			st_OptionCode =(String)mVecGlobalPreferences.elementAt(iCounter+1);
			mResultStrings.put("Task.GlobalOptionsTable.OptionCode." + String.valueOf(iCounter/4),st_OptionCode);
				
			strSyntaxKey = (String)mVecGlobalPreferences.elementAt(iCounter+2);
			// A syntax code with no entry in mHT gives null here. Properties, being a Hashtable,
			// throws NullPointerException when that null is put.
			strSyntaxName = (String)mHT.get(strSyntaxKey);
					
			mResultStrings.put("Task.GlobalOptionsTable.OptionSyntax." + String.valueOf(iCounter/4),strSyntaxName);
					
			st_OptionName = (String)mVecGlobalPreferences.elementAt(iCounter+3);
			mResultStrings.put("Task.GlobalOptionsTable.OptionName." + String.valueOf(iCounter/4), st_OptionName );
		}	
				// Add the count parameter to the hashtable
		mResultStrings.put("Task.GlobalOptionsTable.OptionValues.Count", Integer.toString(iCounter/4));
		return true;
	}
	
	/**
	 * Lists the options already configured, each as its padded code and name, for the
	 * option-editing page. On a read error it returns false before the count is written.
	 */
	protected boolean showExistingOptions()
	{
		Vector vecConfigOptions = null;
		Vector vecTemp = null;
		String strOptionCode = null ;
		int iCounter;
		String initialOptionCode = null ;
		
		try
		{
				vecConfigOptions = mObjLocator.mConfigOptions.getAllOptions();
				for( iCounter = 0; iCounter < vecConfigOptions.size(); iCounter++ )
				{
					vecTemp = (Vector)vecConfigOptions.elementAt(iCounter);
					if( vecTemp.size() > 0 )
					{
						strOptionCode = (String)vecTemp.elementAt(0);
						if(iCounter==0)
							initialOptionCode = strOptionCode;
						// Plain codes below 1000 are left-padded to five characters, e.g. '3'
						// becomes '00003' and '43' becomes '00043'. Sub-option codes such as
						// '63-12' are used unchanged.
						if(strOptionCode.indexOf("-") == -1)
						{
							int iCode = Integer.parseInt(strOptionCode);
							if(iCode < 10)
								strOptionCode = "0000" + strOptionCode;
							else if(iCode < 100)
								strOptionCode = "000" + strOptionCode;
							else if(iCode < 1000)
								strOptionCode = "00" + strOptionCode;
						}
						strOptionCode = strOptionCode + " " + (String)vecTemp.elementAt(1);
					}
										
					mResultStrings.put("Task.DHCPOptions.initialOptionValue." + String.valueOf(iCounter),strOptionCode);

				}
		}
		catch( DNSDHCPException dnsdhcpEx )
		{
			return false;
		}
		
		// Add the count parameter to the hashtable
		mResultStrings.put("Task.DHCPOptions.initialOptionValue.Count", Integer.toString(iCounter));
		return true;
	}
	
	/**
	 * Lists the option definitions that can still be added, then fills in the existing options via
	 * showExistingOptions and returns that method's result.
	 */
	private boolean showDHCPOptionsToAdd()
	{

		// Preferences are loaded only when no earlier state on this instance has loaded them, so
		// rows added through showGlobalOptionsTable are already included.
		if(mVecGlobalPreferences == null)
			mVecGlobalPreferences = mObjLocator.mCfgPreferences.getAllPreferences();
		if (!mVecGlobalPreferences.isEmpty())
		{
			int iCounter = 0;
			Vector vecTemp = new Vector();
			String st_OptionCode = null ;
			String st_OptionName = null ;
			String st_OptionDataType = null ;
			Vector vecConfigOptions = null;
			int iCount = 0;
			String strSubOpt = "-";//This is '-'
			// Padding prefixes come from localized resources here, whereas showExistingOptions
			// pads with literal zeros.
			String strZero4 = eMFrameUtils.getLocalizedString( mStrResourceName, "DNSDHCPConsts.COMMON_ZERO4" , mTaskContext);
			String strZero3 = eMFrameUtils.getLocalizedString( mStrResourceName, "DNSDHCPConsts.COMMON_ZERO3" , mTaskContext);
			String strZero2 = eMFrameUtils.getLocalizedString( mStrResourceName, "DNSDHCPConsts.COMMON_ZERO2" , mTaskContext);
		
			
			try
			{
				vecConfigOptions = mObjLocator.mConfigOptions.getAllOptions();
			}
			catch( DNSDHCPException dnsdhcpEx )
			{
				return false;
			}
			
			Vector vecConfigurdOptions = new Vector();
			String strConfigurdOption = null;
			
			// Codes of the options already configured, compared below as strings against the
			// definition codes.
			for(int i = 0; i < vecConfigOptions.size(); ++i)
			{
				vecTemp = (Vector)vecConfigOptions.elementAt(i);
				strConfigurdOption = (String)vecTemp.elementAt(0);
				vecConfigurdOptions.addElement(strConfigurdOption);
			}
			
			vecTemp = null;
			
			for( iCount = 0; iCount < mVecGlobalPreferences.size(); iCount = iCount+4 )
			{
				st_OptionCode = (String)mVecGlobalPreferences.elementAt(iCount+1);
				
				if(vecConfigurdOptions.contains(st_OptionCode))
				{
					//if option is already there, then it will not be added
				}
				else if(st_OptionCode.indexOf(strSubOpt) != -1 ||(st_OptionCode.indexOf(strSubOpt)==-1 &&  Integer.parseInt(st_OptionCode) != 1))
				{
					// Reached for each sub-option code and each plain code other than 1 that is
					// not already configured. A plain code that is not numeric throws
					// NumberFormatException.
					st_OptionDataType = (String)mVecGlobalPreferences.elementAt(iCount+2);
					st_OptionName = (String)mVecGlobalPreferences.elementAt(iCount+3);
					if(st_OptionCode.indexOf(strSubOpt) == -1)
					{
						int iCode = Integer.parseInt(st_OptionCode);
						if(iCode < 10)
							st_OptionCode = strZero4 + st_OptionCode;
						else if(iCode < 100)
							st_OptionCode = strZero3 + st_OptionCode;
						else if(iCode < 1000)
							st_OptionCode = strZero2 + st_OptionCode;
					}
					st_OptionCode = st_OptionCode + " " + st_OptionName;	
					// iCounter advances only for listed rows, so the keys stay numbered from 0
					// without gaps even when rows are skipped.
					mResultStrings.put("Task.DHCPOptions.OptionValue." + String.valueOf(iCounter++),st_OptionCode);
				}
			}
			mResultStrings.put("Task.DHCPOptions.OptionValue.Count",Integer.toString(iCounter));
		}
		else 
			mResultStrings.put("Task.DHCPOptions.OptionValue.Count",Integer.toString(0));

		return showExistingOptions();
	}
	/**
	 * Collects dataValue0 up to dataValue(count-1), stopping at the first missing one; e.g. count
	 * '3' with only dataValue0 and dataValue1 sent gives two elements. A count of zero or less
	 * gives an empty array.
	 */
	private String[] getOptionDataValues(String strCount)
	{
		int count = Integer.parseInt(strCount);
		Vector vecValues = new Vector();
		for(int i = 0; i < count; ++i)
		{
			String strValue = mReq.getParameter(HTMLPARAM_OPTIONDATAVALUE + i);
			if(null == strValue)
				break;
			vecValues.addElement(strValue);
		}
		String[] arr = new String[vecValues.size()];
		vecValues.copyInto(arr);
		return arr;
	}
	/**
	 * First stores the values entered for the option held in vecOptionValues, then optionally
	 * removes all options. It then loads the option named in selectedDHCPOptions for editing and
	 * picks the page fragment for its syntax.
	 */
	private boolean showSelectedOption()
	{
		String tmp = mReq.getParameter(HTMLPARAM_OPTIONDATACOUNT);
		int count =0;
		String[] arr = null;
		if(null != tmp)
		{
			arr = getOptionDataValues(tmp);
			count = arr.length;
		}
		
		Vector tmparr = new Vector();
		if(vecOptionValues.size() > 0)
		{
			tmparr.addElement(vecOptionValues.elementAt(0));
			tmparr.addElement(vecOptionValues.elementAt(1));
		}
		
		for(int i = 0; null != arr && i < arr.length; ++i)
		{
			tmparr.addElement(arr[i]);
		}
		
		// Nothing is written when the values are unchanged. A row of only code and name (size 2)
		// is never added, so submitting no values removes the option without adding an empty one.
		if(!vecOptionValues.equals(tmparr))
		{
			try{
				if(vecOptionValues.size() > 2)
					mObjLocator.mConfigOptions.deleteOption(vecOptionValues);
				if( tmparr.size() > 2 )
					mObjLocator.mConfigOptions.addOption(tmparr);
			}catch( DNSDHCPException dnsdhcpEx )
			{
				return false;
			}
		}

		// When bRemoveAll is '1', every configured option is deleted, from the last row to the
		// first; the first failure returns false and leaves the remaining rows.
		String strRemoveAll = mReq.getParameter("bRemoveAll");//This is user input 1 or 0
		
		if(null != strRemoveAll && strRemoveAll.equals("1"))
		{
			Vector vecTemp = null;
			try{
				vecTemp = mObjLocator.mConfigOptions.getAllOptions();
			}catch( DNSDHCPException dnsdhcpEx )
			{
				return false;
			}
			int I = 0;
			for( I = vecTemp.size()-1; I >= 0; I-- )
			{
				try{
						mObjLocator.mConfigOptions.deleteOption((Vector)(vecTemp.elementAt(I)));
				}catch( DNSDHCPException dnsdhcpEx )
				{
					return false;
				}
			}
		}

		String strSelectedOption  = mReq.getParameter( HTMLPARAM_SELDHCPOPTION );
		
		// With no selection, only the store and remove steps above take effect.
		if((null == strSelectedOption) || (strSelectedOption.equals("")) )
		{
			  
		}
		else
		{
			Vector vecTemp = null;
			String st_OptionCode = null ;
			int iCounter = 0;
			String st_OptionDataType = null;
			String st_OptionName = null;
			
			//check if it is a normal option or a sub option
			int temp;
			// The option code is the text before the first space of the list entry, e.g. '00003
			// Router' gives '00003'. An entry with no space throws
			// StringIndexOutOfBoundsException, which execute catches.
			String subOption = strSelectedOption.substring(0,strSelectedOption.indexOf(" "));
			
			// For a sub-option such as '63-12', the part after the dash is matched against the
			// predefined sub-option table in GlobalPreferences, whose columns give code, syntax
			// and name.
			if((temp = subOption.indexOf("-")) != -1)
			{
				String subOptionCode = subOption.substring(temp+1);
				for( int i = 0; i < GlobalPreferences.NovellPredefinedFormat_SubOptions.length; i++)
				{
					if(subOptionCode.equals(GlobalPreferences.NovellPredefinedFormat_SubOptions[i][0]))
					{
						st_OptionDataType = GlobalPreferences.NovellPredefinedFormat_SubOptions[i][1];
						st_OptionName = GlobalPreferences.NovellPredefinedFormat_SubOptions[i][2];
						st_OptionCode = subOption;
						break;
					}
				}
			}
			else
			{
				// Plain codes are compared as numbers, so padding does not matter. On a match,
				// subOption is normalized, e.g. '00003' to '3', the form passed to getOption. This
				// needs mVecGlobalPreferences loaded by an earlier state.
				for( iCounter = 0; iCounter < mVecGlobalPreferences.size(); iCounter=iCounter+4 )// Each row in the edirectory 
				{
					st_OptionCode =(String)(mVecGlobalPreferences.elementAt(iCounter+1));
					if((st_OptionCode.indexOf("-") == -1) && (Integer.parseInt(subOption) == Integer.parseInt(st_OptionCode)))
					{
						subOption = Integer.toString(Integer.parseInt(subOption));
						st_OptionDataType = (String)(mVecGlobalPreferences.elementAt(iCounter+2));
						st_OptionName = (String)(mVecGlobalPreferences.elementAt(iCounter+3));
						break;
					}            		
				}
			}
			// A code that matches no preference row (one dropped from the table of options since
			// the list was shown) has no name or syntax to show it with.
			if(null == st_OptionName)
				return false;
			mResultStrings.put("dhcpOption.OptionValue", st_OptionName);

	    	try
	    	{
	    		// vecOptionValues becomes a copy of the stored row, so later compares do not touch
	    		// the vector returned by getOption. For an option not yet configured, it holds
	    		// just the code and name.
	    		vecTemp = mObjLocator.mConfigOptions.getOption(subOption);
	    		vecOptionValues = (Vector)vecTemp.clone();
	    		if(vecOptionValues.size() == 0)
	    		{
	    			vecOptionValues.addElement(subOption);
	    			vecOptionValues.addElement(st_OptionName);
	    		}
	    	}
	    	catch( DNSDHCPException dnsdhcpEx )
	    	{
			return false;
	    	}
			
			if (vecTemp.size() > 0)
			{
				String strVecTemp = null;
				
				// Data values start at element 2 and are renumbered from 0 for the page; e.g. a
				// four-element row gives OptionData.0, OptionData.1 and a count of 2.
				for( iCounter = 2; iCounter < vecTemp.size(); iCounter++ )
				{
					strVecTemp = (String)vecTemp.elementAt(iCounter);
					
					mResultStrings.put("Task.ModDHCPOptions.OptionData." + String.valueOf(iCounter-2),strVecTemp);
				}
					
				// Add the count parameter to the hashtable
				mResultStrings.put("Task.ModDHCPOptions.OptionData.Count", Integer.toString(vecTemp.size()-2));
			}
			else 
			{
				mResultStrings.put("Task.ModDHCPOptions.OptionData.Count", Integer.toString(0));
			}
			
			//Check if the opt is 63-12 or 58 or 59.
			if(st_OptionCode.equals("63-12") || st_OptionCode.equals("58") || st_OptionCode.equals("59"))
			{
				mResultStrings.put("Task.ModDHCPOptions.SpecialType", st_OptionCode);
				if(st_OptionCode.equals("58"))
				{
					try
					{
						vecTemp = mObjLocator.mConfigOptions.getOption(String.valueOf(59));
						if(vecTemp.size() > 2)
							mResultStrings.put("Task.ModDHCPOptions.T2",(String) vecTemp.elementAt(2));
					}catch( DNSDHCPException dnsdhcpEx ){};
				}
				if(st_OptionCode.equals("59"))
				{
					try
					{
						vecTemp = mObjLocator.mConfigOptions.getOption(String.valueOf(58));
						if(vecTemp.size() > 2)
							mResultStrings.put("Task.ModDHCPOptions.T1",(String) vecTemp.elementAt(2));
					}catch( DNSDHCPException dnsdhcpEx ){};
				}
			}
			
			//***********************************************************
			//constructing key : either option number or syntax key
			//***********************************************************
			String http_key = null;
			
			// Constructing an extractor fills its static tables, so this is done only while the
			// special-option table is empty.
			if(dhcpOptHttExtractor.mHTSpecialOptions.isEmpty())
			{
				// Creating the extractor fills its static tables
				new dhcpOptHttExtractor();
			}
			
			// A code listed as special takes precedence over the syntax, and the chosen key
			// becomes the 'merge' parameter on the request.
			if(dhcpOptHttExtractor.mHTSpecialOptions.containsKey(st_OptionCode))
				http_key = (String)dhcpOptHttExtractor.mHTSpecialOptions.get(st_OptionCode);
			else
				http_key = (String)dhcpOptHttExtractor.mHT.get(st_OptionDataType);
			mResultStrings.put("Task.ModDHCPOptions.OptionSyntax",st_OptionDataType);
			((PluginContext)mTaskContext).getHttpServletRequest().setParameter("merge", http_key);
		}
		return true;
		
	}
	private boolean showAddedOptions()
	{// Stores the entered option data and shows the global options again
		String tmp = mReq.getParameter(HTMLPARAM_OPTIONDATACOUNT);
		int count =0;
		String[] arr = null;
		if(null != tmp)
		{
			arr = getOptionDataValues(tmp);
			count = arr.length;
		}
		
		Vector tmparr = new Vector();
		if(vecOptionValues.size() > 0)
		{
			tmparr.addElement(vecOptionValues.elementAt(0));
			tmparr.addElement(vecOptionValues.elementAt(1));
		}
		
		for(int i = 0; null != arr && i < arr.length; ++i)
		{
			tmparr.addElement(arr[i]);
		}
		
		// Same compare-and-replace as in showSelectedOption, with the same rule that a row of only
		// code and name is not added.
		if(!vecOptionValues.equals(tmparr))
		{
			try{
				if(vecOptionValues.size() > 2)
					mObjLocator.mConfigOptions.deleteOption(vecOptionValues);
				if( tmparr.size() > 2 )
					mObjLocator.mConfigOptions.addOption(tmparr);
			}catch( DNSDHCPException dnsdhcpEx )
			{
				return false;
			}
		}
		((PluginContext)mTaskContext).getHttpServletRequest().setParameter("merge", "dnsdhcp.dhcpGlobalPreferences");
		// The merge parameter is set before the list is rebuilt, and showGlobalOptions clears
		// vecOptionValues, so the stored option is no longer being edited.
		return showGlobalOptions();
	}
	/**
	 * Passes all checked codes to deleteOptions in one call; on failure the list is not rebuilt
	 * and false is returned.
	 */
	private boolean deleteDHCPOptions(String[] rgParams)
	{
		try{
		mObjLocator.mConfigOptions.deleteOptions(rgParams);
		}catch( DNSDHCPException dnsdhcpEx )
		{
			return false;
		}
		return showGlobalOptions();
	}
	
	private boolean doModifyGlobalOptions()
	{
		try{
			// If update throws, false is returned and no success title or message is set.
			mObjLocator.update();
		}catch( DNSDHCPException dnsdhcpEx )
		{
			dnsdhcpEx.printStackTrace();
			return false;
		}
		String strTitle = eMFrameUtils.getLocalizedString( mStrResourceName, "TaskLauncher.SetGlobal" , mTaskContext);
		String strMessage;
		strMessage = eMFrameUtils.getLocalizedString( mStrResourceName, "DNSDHCPConsts.RES_MODIFYGLOBALOPTIONS_SUCCESSMSG" , mTaskContext);
			
		mResultStrings.put("GeneralMsg.MsgTitle", strTitle);
		mResultStrings.put("GeneralMsg.MsgBody", strMessage);
		return true;
	}
	
	/**
	 * Appends one key/data pair to the option being edited by rewriting the request, then lets
	 * showSelectedOption store it. E.g. [code, name, a, b] gives dataValue0 a, dataValue1 b,
	 * dataValue2 key, dataValue3 value and dataCount 4.
	 */
	protected boolean addOption43()
	{
		String key = mReq.getParameter(HTMLPARAM_KEY);
		String value = mReq.getParameter(HTMLPARAM_DATA);
		int i;
		// size()-2 skips the code and name; with an empty vector the bound is negative, so the
		// pair lands at dataValue0 and dataValue1.
		for( i= 0; i < vecOptionValues.size()-2; ++i)
			((PluginContext)mTaskContext).getHttpServletRequest().setParameter(HTMLPARAM_OPTIONDATAVALUE + String.valueOf(i), (String)vecOptionValues.elementAt(i+2));
		((PluginContext)mTaskContext).getHttpServletRequest().setParameter(HTMLPARAM_OPTIONDATAVALUE + String.valueOf(i), key);
		i++;
		((PluginContext)mTaskContext).getHttpServletRequest().setParameter(HTMLPARAM_OPTIONDATAVALUE + String.valueOf(i), value);
		i++;
		((PluginContext)mTaskContext).getHttpServletRequest().setParameter(HTMLPARAM_OPTIONDATACOUNT, String.valueOf(i));
		return showSelectedOption();
		
	}
}
