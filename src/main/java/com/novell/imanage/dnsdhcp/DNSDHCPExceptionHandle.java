/*
 * Turns a DNSDHCPException into user-facing text. A single static method switches on the
 * exception's numeric code and looks up a matching key in the "DNSDHCPResources" bundle through
 * eMFrameUtils.getLocalizedString, localized with the caller's TaskContext. Codes 5 and 11, thrown
 * by DHCPSubnetPool, map to the add-reference-failed and essential-attributes-absent keys. Any
 * code without its own case gets the general exception key. The class holds no state, so callers
 * need neither an instance nor any setup.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;

public class DNSDHCPExceptionHandle
{

	public static void main(String[] args)
	{
	}

	/**
	 * Each case assigns one key and breaks, so there is no fall-through and the order of cases has
	 * no effect. A null ex throws NullPointerException at getExceptionCode before any lookup. For
	 * example, add_References turns any failure into code 5, which lands on
	 * DNSDHCP_EC_ADDREFERENCE_FAILED.
	 */
	public static String exceptionManipulation(DNSDHCPException ex, TaskContext taskcontext)
	{
		String specificMessage = null;

		// Map the exception code to its localized message
		switch(ex.getExceptionCode()){
			case 5:
				specificMessage =  eMFrameUtils.getLocalizedString( "DNSDHCPResources",
						"DNSDHCPConsts.DNSDHCP_EC_ADDREFERENCE_FAILED" , taskcontext);
				break;

			case 11:
				specificMessage =  eMFrameUtils.getLocalizedString( "DNSDHCPResources",
						"DNSDHCPConsts.DNSDHCP_EC_ESSENTIAL_ATTRIBUTES_ABSENT" , taskcontext);
				break;

			case 2:
				specificMessage =  eMFrameUtils.getLocalizedString( "DNSDHCPResources",
						"DNSDHCPConsts.DNSDHCP_EC_NOT_A_VALID_CONTAINER", taskcontext );
				break;

			// Code 1 and code 2 are separate container messages: one for a parent that is not a
			// container, one for a container of the wrong kind.
			case 1:
				specificMessage =  eMFrameUtils.getLocalizedString( "DNSDHCPResources",
						"DNSDHCPConsts.DNSDHCP_EC_NOT_A_CONTAINER", taskcontext );
				break;

			case 7:
				specificMessage =  eMFrameUtils.getLocalizedString( "DNSDHCPResources",
						"DNSDHCPConsts.DNSDHCP_EC_OBJECT_ALREADY_EXISTS", taskcontext);
				break;

			case 33:
				specificMessage =  eMFrameUtils.getLocalizedString( "DNSDHCPResources",
						"DNSDHCPConsts.DNSDHCP_EC_IO_EXCEPTION" , taskcontext );
				break;

			case 3:
				specificMessage =  eMFrameUtils.getLocalizedString( "DNSDHCPResources",
						"DNSDHCPConsts.DNSDHCP_EC_OBJECT_NOT_FOUND" , taskcontext);
				break;

			case 4:
				specificMessage =  eMFrameUtils.getLocalizedString( "DNSDHCPResources",
						"DNSDHCPConsts.DNSDHCP_EC_CN_ABSENT", taskcontext );
				break;

			case 26:
				specificMessage =  eMFrameUtils.getLocalizedString( "DNSDHCPResources",
						"DNSDHCPConsts.DNSDHCP_EC_INVALID_SUBNET_LIST" , taskcontext);
				break;

			case 29:
				specificMessage =  eMFrameUtils.getLocalizedString( "DNSDHCPResources",
						"DNSDHCPConsts.DNSDHCP_EC_INVALID_SUBNET_POOL", taskcontext  );
				break;

			case 0:
				specificMessage =  eMFrameUtils.getLocalizedString( "DNSDHCPResources",
						"DNSDHCPConsts.DNSDHCP_EC_UNABLE_TO_GET_PARENT_OE" , taskcontext);
				break;

			case 28:
				specificMessage =  eMFrameUtils.getLocalizedString( "DNSDHCPResources",
						"DNSDHCPConsts.DNSDHCP_EC_INVALID_GLOBAL_OPTION" , taskcontext);
				break;

			case 54:
				specificMessage =  eMFrameUtils.getLocalizedString( "DNSDHCPResources",
						"DNSDHCPConsts.DNSDHCP_EC_INVALID_IPADDRESS_RANGE" , taskcontext);
				break;

			case 23:
				specificMessage =  eMFrameUtils.getLocalizedString( "DNSDHCPResources",
						"DNSDHCPConsts.DNSDHCP_EC_OVERLAPPING_IPADDRESS" , taskcontext);
				break;

			case 55:
				specificMessage =  eMFrameUtils.getLocalizedString( "DNSDHCPResources",
						"DNSDHCPConsts.DNSDHCP_EC_IPADDRESS_OUT_OF_SUBNET" , taskcontext);
				break;

			case 56:
				specificMessage =  eMFrameUtils.getLocalizedString( "DNSDHCPResources",
						"DNSDHCPConsts.DNSDHCP_EC_UNABLE_TO_GET_IPADRESS" , taskcontext);
				break;

			case 61:
				specificMessage =  eMFrameUtils.getLocalizedString( "DNSDHCPResources",
						"DNSDHCPConsts.DNSDHCP_EC_RRDATA_INVALID_NUMBER_DATA", taskcontext );
				break;

			case 62:
				specificMessage =  eMFrameUtils.getLocalizedString( "DNSDHCPResources",
						"DNSDHCPConsts.DNSDHCP_EC_DUPLICATE_ZONE_NAME" , taskcontext);
				break;

			// Codes 59 and 65 share the invalid-IP-address key, so the message alone cannot tell
			// which code was thrown.
			case 59:
				specificMessage =  eMFrameUtils.getLocalizedString( "DNSDHCPResources",
						"DNSDHCPConsts.DNSDHCP_EC_RRDATA_INVALID_IP_ADDRESS" , taskcontext);
				break;

			case 65:
				specificMessage =  eMFrameUtils.getLocalizedString( "DNSDHCPResources",
						"DNSDHCPConsts.DNSDHCP_EC_RRDATA_INVALID_IP_ADDRESS" , taskcontext);
				break;

			case 60:
				specificMessage =  eMFrameUtils.getLocalizedString( "DNSDHCPResources",
						"DNSDHCPConsts.DNSDHCP_EC_RRDATA_INVALID_SERVICE_NAME" , taskcontext);
				break;

			case 57:
				specificMessage =  eMFrameUtils.getLocalizedString( "DNSDHCPResources",
						"DNSDHCPConsts.DNSDHCP_EC_DUPLICATE_RR" , taskcontext);
				break;

			case 63:
				specificMessage =  eMFrameUtils.getLocalizedString( "DNSDHCPResources",
						"DNSDHCPConsts.DNSDHCP_EC_MULTIPLE_CNAME" , taskcontext);
				break;

			case 58:
				specificMessage =  eMFrameUtils.getLocalizedString( "DNSDHCPResources",
						"DNSDHCPConsts.DNSDHCP_EC_OVERLAP_WITH_EXISTING_SUBNET_ADDRESS" , taskcontext);
				break;

			case 64:
				specificMessage =  eMFrameUtils.getLocalizedString( "DNSDHCPResources",
						"DNSDHCPConsts.DNSDHCP_EC_REFERRED_OBJECT_NOT_FOUND" , taskcontext);
				break;

			// Codes 24 and 25 use RES_ keys rather than the DNSDHCP_EC_ naming, but still read
			// from the same bundle.
			case 24:
				specificMessage =  eMFrameUtils.getLocalizedString( "DNSDHCPResources",
						"DNSDHCPConsts.RES_FILE_NOT_FOUND" , taskcontext);
				break;

			case 25:
				specificMessage =  eMFrameUtils.getLocalizedString( "DNSDHCPResources",
						"DNSDHCPConsts.RES_INVALID_FILE" , taskcontext);
				break;
				
			case 66:
				specificMessage =  eMFrameUtils.getLocalizedString( "DNSDHCPResources",
						"DNSDHCPConsts.DNSDHCP_EC_INVALID_SUBNET_MASK" , taskcontext);
				break;
			
			// Codes 15 and 17 read keys under the CreateDNSServerTask prefix instead of
			// DNSDHCPConsts, so those entries must exist in DNSDHCPResources under that prefix.
			case 15:
				specificMessage =  eMFrameUtils.getLocalizedString( "DNSDHCPResources",
						"CreateDNSServerTask.NCPServerName" , taskcontext);
				break;
				
			case 16:
				specificMessage =  eMFrameUtils.getLocalizedString( "DNSDHCPResources",
						"DNSDHCPConsts.DNSDHCP_EC_NCPSERVER_NAME_INCORRECT" , taskcontext);
				break;
			
			case 17:
				specificMessage =  eMFrameUtils.getLocalizedString( "DNSDHCPResources",
						"CreateDNSServerTask.InvalidContainer" , taskcontext);
				break;
			// Any code not listed, such as 6 or a negative value, gets the general exception
			// message rather than no text.
			default:
				specificMessage =  eMFrameUtils.getLocalizedString( "DNSDHCPResources",
				"DNSDHCPConsts.DNSDHCP_GENERAL_EXCEPTION", taskcontext );
				break;				
		}

		// The result is exactly what getLocalizedString returned for the chosen key; nothing is
		// added or combined here.
		return specificMessage;
	}

}
