/*
 * Manages a gadget instance's login credentials, keyed by secret site. They are kept either in an
 * in-memory table for this instance or through AuthenticationManager. A credential lookup first
 * applies any login form in the request that targets this instance, then checks the memory table,
 * then the store. The instance also writes an XML login prompt and can drop stored secrets. The
 * flag, the current site and the table are updated by these paths and read by the removal methods.
 */
package com.novell.nps.gadgetManager;

import com.novell.nps.authentication.AuthenticationManager;
import com.novell.nps.authentication.BasicCredentials;
import com.novell.nps.authentication.SecretStoreGadget;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

public class BaseSSGadgetInstance
  extends BaseGadgetInstance
  implements SecretStoreGadget
{
  boolean usesSecretStore = false;
  String currentSecretSite = null;
  Hashtable secrets;
  static final String RESET_GADGETSS = "ResetGadgetSS"; // name of reset action and method

  public BaseSSGadgetInstance()
  {
     secrets = new Hashtable();
     addActionListener(this, RESET_GADGETSS);
  }

  public void setUserInformation(String name, String pass, String secretSite)
    throws GadgetInstanceException
  {
    // Equivalent to saving through AuthenticationManager under this gadget with no entry tag,
    // because savePassword is true and basic is false.
    setUserInformation(name, pass, secretSite, false, true, null);
  }

  /**
   * If savePassword is false, the credentials are kept only in this instance's in-memory table
   * under secretSite, and basic and entryTag are ignored. If savePassword is true, they are stored
   * through AuthenticationManager, as "Basic" credentials when basic is set and otherwise under
   * this gadget with entryTag. Any failure becomes a GadgetInstanceException without its cause.
   */
  public void setUserInformation(String name, String pass, String secretSite, boolean basic, boolean savePassword, String entryTag)
    throws GadgetInstanceException
  {
    BasicCredentials cred = new BasicCredentials(name, pass);
    try {
       if(savePassword){
           if(basic)
                AuthenticationManager.setCredentials(session, "Basic", secretSite, cred);
           else{
           	// Only this non-basic store path updates currentSecretSite and the usesSecretStore
           	// flag; the "Basic" path above leaves both unchanged.
           	AuthenticationManager.setCredentials(session, this, secretSite, cred, entryTag);
	    	    currentSecretSite = secretSite;
	            usesSecretStore = true;
            }
        }
       else{
          // Replaces any earlier credentials for the same site; nothing is persisted.
          secrets.put(secretSite, cred);
          currentSecretSite = secretSite;
       }
    }
    catch(Exception e){
       throw new GadgetInstanceException();
    }
  }

  public void setUserInformation(HttpServletRequest reqst, String secretSite, String entryTag)
  throws GadgetInstanceException{
     String login;
         
     boolean basic = false;     
     if(reqst != null){
           login = reqst.getParameter("Login");
           if ((login != null) && login.equals("Login")){
                  String instance = reqst.getParameter("GADGETINSTANCE");
	          // Only a form whose Login value is exactly "Login" and whose GADGETINSTANCE matches
	          // this instance is used, so login submissions aimed at other gadgets in the same
	          // request are ignored.
	          if(instance != null && instance.equals(getGadgetInstanceID())){
                     String entry = reqst.getParameter("ENTRY");
                     if(entry == null)
  	                  entry = secretSite;
                     if("true".equals(reqst.getParameter("BASIC")))
	                  basic=true;
                     boolean savePassword = false;
                     String savePWD = reqst.getParameter("savePWD");
                     // "on" is the value a browser sends for a checked checkbox that has no value
                     // attribute; any other value, or none, keeps the password in memory only.
                     if(savePWD!= null && savePWD.equals("on"))
		          savePassword = true;
	             setUserInformation(
                      reqst.getParameter("username"), reqst.getParameter("password"),
                      entry, basic, savePassword, entryTag);
	          }
            }
      }

  } // setUserInformation(HttpServletRequest, String, String)

  public BasicCredentials getUserInformation(String secretSite)
    throws GadgetInstanceException
  {
    return getUserInformation(null, secretSite, null);
  }

  public BasicCredentials getUserInformation(HttpServletRequest re, String secretSite, String entryTag)
  throws GadgetInstanceException
  {
     // With a null request this does nothing; otherwise a matching login submission is stored
     // first, so the lookup below can find it.
     setUserInformation(re, secretSite, entryTag);
     BasicCredentials cred = null;
     // A null secretSite makes Hashtable.get throw NullPointerException here, outside the try
     // block.
     cred = (BasicCredentials) secrets.get(secretSite);
     currentSecretSite = secretSite;
     if(cred == null){
	try{
	   cred = (BasicCredentials) AuthenticationManager.getCredentials(session, this, secretSite, entryTag);
	   // Set whenever the store call returns without throwing, even if it returned null.
	   usesSecretStore = true;
	}
	catch(Exception e)
	{
	   throw new GadgetInstanceException();
	}
     }
     // Both the store failing and the store having no entry end in a GadgetInstanceException, so
     // callers cannot tell the two cases apart.
     if(cred != null) 
	return cred;
     else
	throw new GadgetInstanceException();
  }

  public void displayGetCredentials(BufferedWriter buf, String prompt)
  {
    displayGetCredentials(buf, prompt, null, false, false);
  }

  public void displayGetCredentials(BufferedWriter buf, String prompt, String entryTag, boolean basic, boolean fullPage)
  {
    displayGetCredentials(buf, prompt, entryTag, basic, fullPage, null);
  }

  public void displayGetCredentials(BufferedWriter buf, String prompt, String entryTag, boolean basic, boolean fullPage, Properties props)
  {
     try{
        Enumeration enu;
        // Every PARAM name and value, the entry tag and the prompt pass through escapeXml.
        // Parameter order follows the Properties key enumeration and is not defined.
        buf.write( "<DISPLAY_LOGIN>" );
        buf.write( "<GADGET_INSTANCE>" + getGadgetInstanceID() + "</GADGET_INSTANCE>" );
	if(entryTag != null)
	   buf.write( "<ENTRYTAG>" + escapeXml(entryTag) + "</ENTRYTAG>" );
        buf.write( "<PROMPT>" + escapeXml(prompt) + "</PROMPT>" );
	buf.write( "<BASIC>" + basic + "</BASIC>" );
        if(fullPage)
             buf.write( "<FULLPAGE>yes</FULLPAGE>");
        if(props != null){
         	enu = props.keys();
         	buf.write( "<PARAMS>" );
         	while(enu.hasMoreElements()){
	    		String str = (String) enu.nextElement();
	    		buf.write( "<PARAM>" );
	        	buf.write( "<NAME>" + escapeXml(str) + "</NAME>" );
	        	buf.write( "<VALUE>" + escapeXml(props.get(str)) +"</VALUE>" );
	        	buf.write( "</PARAM>" );
         	}
         	buf.write( "</PARAMS>" );
        }
        buf.write( "</DISPLAY_LOGIN>" );
     }
     catch(IOException e){
	// A write failure is only printed, so an unfinished DISPLAY_LOGIN fragment can be left in the
	// writer.
	System.err.println(e);
     }
  }

  private static String escapeXml(Object value)
  {
     // A null value becomes the text "null". For example, a<b&"c" becomes
     // a&lt;b&amp;&quot;c&quot;.
     String str = String.valueOf(value);
     StringBuffer out = new StringBuffer(str.length());
     for (int i = 0; i < str.length(); i++) {
        char c = str.charAt(i);
        switch (c) {
           case '<':  out.append("&lt;");   break;
           case '>':  out.append("&gt;");   break;
           case '&':  out.append("&amp;");  break;
           case '"':  out.append("&quot;"); break;
           case '\'': out.append("&apos;"); break;
           default:   out.append(c);
        }
     }
     return out.toString();
  }

  public void removeSecret(String secretSite)
    throws GadgetInstanceException
  {
      // The in-memory table is cleared for all sites, not only this one, and only after the store
      // removal succeeds; if that call throws, the table and flag keep their values.
      AuthenticationManager.removeSecretStore(session, this, secretSite);
     secrets  = new Hashtable();
     usesSecretStore = false;
  }

  public void removeSecret()
    throws GadgetInstanceException
  {
     // currentSecretSite is not cleared afterwards. The table is reset even when no site was ever
     // recorded.
     if(currentSecretSite != null)
        removeSecret(currentSecretSite);
     secrets = new Hashtable();
  }

  public void onResetGadgetSSAction(HttpServletRequest req)
  throws GadgetInstanceException
  {
     // The request is not used; the reset clears secrets for the current site only.
     removeSecret();
  }


  public boolean usesSecretStore(){
    return usesSecretStore;
  }

} // BaseSSGadgetInstance
