/*
 * Builds the default scheme list for a product install. Each scheme holds a name, a priority
 * string, a gadget name and optional settings taken from the nwwa install object and the web
 * server name and port. getProductSchemes fills all 10 slots of its array in a fixed order: Home,
 * NetStorage, five mail schemes, iPrint, Address Book and Change Password. A new scheme therefore
 * needs a larger array.
 */
package com.novell.nwwa.install;

import com.novell.application.install.util.InstallLocale;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.nps.configManager.ConfigSettings;

public class SchemeInfo {
  
  public String m_sName = null;
  public String m_sPriority = null;
  public String m_sGadgetName = null;
  /**
   * Null for the Address Book and Change Password schemes, so readers must allow for a null here.
   */
  public ConfigSettings m_settings = null;
  
  public SchemeInfo() {
  }

  public SchemeInfo(String sName, String sPriority, String sGadgetName, ConfigSettings settings) {
      m_sName = sName;
      m_sPriority = sPriority;
      m_sGadgetName = sGadgetName;
      m_settings = settings;
  }

  /**
   * Index 0, "Blank", is never used, because the mail loop runs over indexes 1 to 5.
   */
  private static String  m_sMailTypes[] =
  {
      "Blank",
      "Groupwise",
      "Web based",
      "Exchange",
      "Notes",
      "NIMS" 
  };
  
  public static SchemeInfo[] getProductSchemes(nwwa install, String sWebServerName, String sWebServerPort){    
           
      InstallLocale lc = new InstallLocale(); 
      new PropertiesMsgFile(lc, "nwwa");
      
      SchemeInfo scheme;

      SchemeInfo [] schemes = new SchemeInfo [10];

      ConfigSettings settings;
      int i, j = 0;

      settings = new ConfigSettings();
    // use the enterprise host and port when the web server is not on port 80
    String enterPorturlHost = "";
    String enterPorturlPort = "";
    nwwaUtils.output("NWWA:SchemeInfo:WebServerName = " + sWebServerName);
    nwwaUtils.output("NWWA:SchemeInfo:WebServerPort = " + sWebServerPort);
    
    // The enterprise host and port are used only when an enterprise port is set and the web server
    // port is not "80". Otherwise the web server's own name and port are used.
    if ((install.m_EnterprisePortStr != null)&&
	(!sWebServerPort.equals("80"))) {
        enterPorturlHost =  install.m_EnterpriseHostname;
         if(install.m_EnterprisePortStr == null)
    {
        enterPorturlPort = "";  
     }else if(install.m_EnterprisePortStr.equals("80") || install.m_EnterprisePortStr.equals("") ){
        enterPorturlPort = "";
     } else {
        enterPorturlPort =":"+install.m_EnterprisePortStr;
     }
    } else {
        enterPorturlHost = sWebServerName;
         if(sWebServerPort == null)
    {
        enterPorturlPort = "";  
     }else if(sWebServerPort.equals("80") || sWebServerPort.equals("") ){
        enterPorturlPort = "";
     }
     else {
        enterPorturlPort = ":"+ sWebServerPort;
     }  
    } 
      settings.setSetting("URL", "http://"+enterPorturlHost+ enterPorturlPort+"/webaccess.html");
      settings.setSetting("HEIGHT", "600");
      settings.setSetting("WIDTH", "800" );
      scheme = new SchemeInfo(
          "Home",
          "1",
          "Home Page",
          settings
      );
      // j counts the filled slots and is the index of the next one.
      schemes[j++] = scheme;
       
      settings = new ConfigSettings();
      settings.setSetting("WEBSERVER", install.m_sXTierURL);
      settings.setSetting("PATHNAME", "oneNet/NetStorage");

      scheme = new SchemeInfo(
          "NetStorage",
          "2",
          "NetStorage",
          settings
      );
      schemes[j++] = scheme;
      
      String n;
      // All five mail schemes share priority "3" and the same install.m_sMailURL. i == 2 ("Web
      // based") gets Server plus a pop3 protocol, and i == 4 ("Notes") gets Server plus form
      // authentication. Groupwise, Exchange and NIMS get it as URL instead.
      for (i=1; i<=5; i++) {
          // Gives names such as "Exchange Mail".
          n = m_sMailTypes[i] + " " + "Mail";

          settings = new ConfigSettings();   
          
          if(i == 2)
          {
              settings.setSetting( "Server", install.m_sMailURL);
              settings.setSetting( "SetProtocol", "pop3");
          }else if ( i == 4)
              {
              settings.setSetting( "Server", install.m_sMailURL);
           	  settings.setSetting( "Authentication", "Form");
       	  }
      	else
       	  {
   			   settings.setSetting( "URL", install.m_sMailURL );
          }
          
          settings.setSetting("HEIGHT", "600");
          settings.setSetting("WIDTH", "800" );         

          scheme = new SchemeInfo(
              n,
              "3",
              m_sMailTypes[i],
              settings
          );
          schemes[j++] = scheme;
      }
      
      settings = new ConfigSettings();
      settings.setSetting( "URL", install.m_sIPPURL );
      settings.setSetting("HEIGHT", "600");
      settings.setSetting("WIDTH", "800" );
 
      scheme = new SchemeInfo(
          "iPrint",
          "4",
          "iPrint",
          settings
      );
      schemes[j++] = scheme;
    
      // This scheme and Change Password carry no settings and bring j to 10, the array's full
      // size.
      scheme = new SchemeInfo(
          "Address Book",
          "5",
          "Address Book",
          null
      );
      schemes[j++] = scheme;
    
      scheme = new SchemeInfo(
          "Change Password",
          "6",
          "Password",
          null
      );
      schemes[j++] = scheme;     
      return schemes;
  }
}
