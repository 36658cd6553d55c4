/*
 * Builds descriptor records, each holding a DN, a GUID string and a class name, for a fixed list
 * of gadgets. getProductGadgets walks the two static arrays in step, pairing each name with the
 * class at the same index, so both arrays must keep the same length and order.
 */
package com.novell.nwwa.install;

import com.novell.nps.configManager.GUID;

public class GadgetInfo {
  
  public String m_sDN    = null;
  public String m_sGUID  = null;
  public String m_sClass = null;
  
  public GadgetInfo() {
  }

  public GadgetInfo(String sDN, String sGUID, String sClass) {
      m_sDN = sDN;
      m_sGUID = sGUID;
      m_sClass = sClass;
  }

  /**
   * Index-paired with m_saGadgetClasses: entry i here names the gadget whose class is entry i
   * there, 11 entries each.
   */
  public static String m_saGadgetNames[] =
  {
      "HomePage",	  
      "NetStorage",
      "GWWebAccess",
      "WebMail",
      "Exchange",
      "Notes",
      "NIMS",
      "IPP",
      "Phonebook",
      "ChangePasswordGadget",
      "Authenticator",
  };

  public static String m_saGadgetClasses[] =
  {
      "com.novell.nps.gadgets.home.HomeGadget",
      "com.novell.nps.gadgets.netstorage.NetStorage",
      "com.novell.nps.gadgets.groupwise.GWWebAccess",
      "com.novell.nps.gadgets.webmail.WebMailGadget",
      "com.novell.nps.gadgets.exchange.ExchangeGadget",
      "com.novell.nps.gadgets.notes.NotesGadget",
      "com.novell.nps.gadgets.nims.NIMSGadget",
      "com.novell.nps.gadgets.ipp.IPPGadget",
      "com.novell.nps.gadgets.phonebook.phonebookGadget",
      "com.novell.nps.gadgets.changePassword.ChangePasswordGadget",
      "com.novell.nps.authentication.Authenticator"
  };
  
  public static GadgetInfo[] getProductGadgets(String sUser, String sDomain)
  {
      int i;
      GadgetInfo gadget;
      // Sized from the names array, so a classes array shorter than it would throw
      // ArrayIndexOutOfBoundsException.
      GadgetInfo [] gadgets = new GadgetInfo [m_saGadgetNames.length];
      for (i=0; i<m_saGadgetNames.length; i++) {
          // The DN puts no separator between user and domain: "NetStorage", "user1", ".ctx" gives
          // "NetStorage.user1.ctx". A null user or domain is concatenated as the text "null".
          gadget = new GadgetInfo (
              m_saGadgetNames[i] + "." + sUser + sDomain,
              new GUID().toString(),
              m_saGadgetClasses[i]
          );
          gadgets[i] = gadget;
      }
      
      return gadgets;
  }
}
