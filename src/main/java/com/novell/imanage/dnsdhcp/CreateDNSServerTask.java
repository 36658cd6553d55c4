/*
 * Handles one request of a web task that creates a DNS server object in the directory. execute
 * reads the "nextState" parameter and either reports the initial form as ready or, for
 * "doCreateDNS", checks the server context and calls doCreateDNS. doCreateDNS builds a DNSServer,
 * sets its server DN and DNS host name, and creates it. CreateDNSException or CreateDNSSuccess
 * then turns the outcome into localized title and message entries in the shared resultStrings. The
 * request, context and result properties are stored in fields by execute, so execute must run
 * before any helper uses them.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;

import java.util.Properties;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

public class CreateDNSServerTask extends Task
{
	   /**
		* <p><strong>HTML Parameter Name </strong>- HTMLPARAM</p>
		* <p><strong>Purpose </strong>- Indicates the parameter names present in the HTML file.          
		*
		*/
	   public static final String HTMLPARAM_NDSCONTEXT               = "NCPServerName";
	   public static final String HTMLPARAM_HOSTNAME                 = "HostName";
	   public static final String HTMLPARAM_DOMAINAME                = "DomainName";
	   
		/**
		 * Set at the start of each execute call and read by the private helpers, so an instance
		 * holds the state of the request it last handled.
		 */
		HttpServletRequest req ;
	    TaskContext context ;
	    Properties resultStrings ;

	    String createDNSServerTitle  = null;
	    String createDNSServerMessage = null;
	    
	    /**
	     * Name used in the success message: first the part of the context before the first period,
	     * then replaced by the created object's first CN value.
	     */
	    String DNSServerName ;
	    
	    /* (non-Javadoc)
	     * @see com.novell.emframe.dev.Task#execute(com.novell.emframe.dev.TaskContext, java.util.Properties)
	     */
	    
	    public boolean execute(TaskContext context, Properties resultStrings)
	    {
	    	this.context = context;
			this.resultStrings = resultStrings;
			req = ((PluginContext)context).getHttpServletRequest();
			String strState = req.getParameter("nextState");
			// A missing "nextState" parameter makes strState null, and the initial form is then
			// shown.
			if(strState == null || strState.equalsIgnoreCase("initialState"))
			{
				return showInitialForm();
			}
			else if(strState.equalsIgnoreCase("doCreateDNS"))
			{
				// The context must be non-empty after trimming; an empty value raises exception
				// code 32, which has no case of its own in CreateDNSException and so gets the
				// default message.
				String NDSContext = req.getParameter(HTMLPARAM_NDSCONTEXT).trim();
				String HostName = req.getParameter(HTMLPARAM_HOSTNAME);
				String DomainName = req.getParameter(HTMLPARAM_DOMAINAME);
				try
				{
					if(NDSContext == null || NDSContext.length() <= 0)
					{
						throw new DNSDHCPException(32);
					}
				}
				catch(DNSDHCPException dnsException)
				{
					return CreateDNSException(dnsException);
				}
				return doCreateDNS(NDSContext, HostName, DomainName);
			}
			else
			{
				return showInitialForm();
			}
	    }
	    
	    private boolean showInitialForm()
	    {
	    	return true;
	    }

	    private boolean doCreateDNS(String strNDSContext, String HostName, String DomainName)
	    {
	    	String strDomainName = null;
			// Split the server name from its parent context
			int index = strNDSContext.indexOf(".");
			if(index > 0)
			{
				DNSServerName = strNDSContext.substring(0, index);
				strDomainName = strNDSContext.substring(index + 1);
			}
			else
			{
				DNSServerName = strNDSContext;
			}
			// Host and domain are joined by a period, e.g. "ns" and "example.com" give
			// "ns.example.com".
			String strDNSNames = HostName + "." + DomainName;
			DNSServer objDNSServer = null;
			try
			{
				// Both attributes are set before createInDirectory; a DNSDHCPException from
				// construction or creation ends the request through CreateDNSException.
				objDNSServer = new DNSServer(strDomainName , context, strNDSContext);
				objDNSServer.mServerDN.addStringValue(strNDSContext);
				objDNSServer.mServerDNSNames.addStringValue(strDNSNames);
				objDNSServer.createInDirectory();
			} 
			catch(DNSDHCPException domException)
			{
				return CreateDNSException(domException);
			}
			// After creation the reported name is the object's first CN value rather than the
			// prefix parsed above.
			DNSServerName = (String)objDNSServer.mCN.getVectorValue().elementAt(0);
			return CreateDNSSuccess();
		}
	    
		/**
		 * Always returns false, so execute reports failure; the title is the failure string and
		 * the body is chosen by exception code, with unlisted codes falling to the default
		 * message.
		 */
		private boolean CreateDNSException(DNSDHCPException domException)
  	    { 
			// Set the Failure as the title
			createDNSServerTitle= eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_CREATEDNS_FAILURE",context);
															
			// Map the exception code to a message
			switch(domException.getExceptionCode( ))
			{

				case 7:
					createDNSServerMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_OBJECT_EXISTS", context);
					break;

				case 31:
					createDNSServerMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_RESOURCE_BUNDLE_NOT_FOUND", context);
					break;

				case 0:
				case 1:
				case 15:
				case 16:
				case 17:					
					createDNSServerMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_COMMON_CONTAINERNOTFOUND", context);
					break;

				case 2:
					createDNSServerMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_COMMON_NOTACONTAINER", context);
					break;

				default:
					createDNSServerMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.DNSDHCP_EC_INCORRECT_NDSINTERACTION_TYPE", context);
					break;
			}
			 // Entries are written only when both lookups returned non-null, so a missing resource
			 // leaves resultStrings without a message.
			 if(!(createDNSServerTitle == null || createDNSServerMessage == null))
			 {
				resultStrings.put("GeneralMsg.MsgTitle",createDNSServerTitle);
				resultStrings.put("GeneralMsg.MsgBodyPlainText",createDNSServerMessage);	
			 }
			return false;
		}

        private boolean CreateDNSSuccess()
        {
			// Set the title
			createDNSServerTitle= eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_CREATEDNS_SUCCESS",context);	
			// Set the message; the server name is shown in bold in place of {0}
			createDNSServerMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_CREATEDNS_SUCCESSFORDNS",context);
			if(!(createDNSServerTitle == null || createDNSServerMessage == null))
			{
				resultStrings.put("GeneralMsg.MsgTitle",createDNSServerTitle);
				// The body ends in a "{0}" placeholder, and the server name goes into the separate
				// bold-text entry.
				resultStrings.put("GeneralMsg.MsgBodyPlainText",createDNSServerMessage + " " + "{0}");				
				resultStrings.put("GeneralMsg.MsgBodyBoldText",DNSServerName);
			}
			return true;
        }
}
