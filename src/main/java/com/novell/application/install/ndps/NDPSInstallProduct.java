/*
 * Acts as the NDPS product plug-in for the installer framework. It loads copy options from the
 * response file into an NDPSInstallInfo when initialized, and shows a custom selection panel only
 * when prompting is enabled. When settings are saved, it turns those options into select or
 * unselect calls on the product's component tree and writes them back to the response file.
 * validateSelection records the destination server and whether the install is remote, and remove
 * uses that server name to drop a broker load line from autoexec.ncf during uninstall. initialize
 * must run first, because tk and ndpsInstInfo are created there.
 */
package com.novell.application.install.ndps;

import com.novell.application.install.Driver;
import com.novell.application.install.Enum;
import com.novell.application.install.InstallLocation;
import com.novell.application.install.InstallLocationProxy;
import com.novell.application.install.InstallNodeProxy;
import com.novell.application.install.InstallProduct;
import com.novell.application.install.PanelManager;
import com.novell.application.install.Profile;
import com.novell.application.install.ProfileException;
import com.novell.application.install.util.ConfigFile;
import com.novell.application.install.util.CpData;
import com.novell.application.install.util.InstallException;
import com.novell.application.install.util.MessageBox;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.ResponseFile;
import com.novell.application.install.util.ToolKit;

public class NDPSInstallProduct
  extends InstallProduct
  implements Cloneable
{
  /**
   * Fixed serial ID for serialization; every field below is transient, so tk, ndpsInstInfo and the
   * panel are null until initialize runs.
   */
  static final long serialVersionUID = 7787526047578909119L;
  private transient boolean initialized = false;
  /**
   * Created only in registerSettingsPanels when showUI is true; stays null otherwise.
   */
  transient NDPSCustomSelect NDPSCustomUI;
  /**
   * Holds the options that are read from the response file, edited by the panel, applied by
   * setResdirNodes and written back by saveSettingsToResponseFile.
   */
  transient NDPSInstallInfo ndpsInstInfo;
  transient ConfigFile autoNCF;
  transient ToolKit tk;
  /**
   * Set by validateSelection from destination location 0; remove reads it to open autoexec.ncf, so
   * it has no value until validation has run.
   */
  transient String destServer;
  transient boolean isRemoteInstall;
  /**
   * Starts true; initialize clears it for silent installs, and the response file's Prompt key can
   * then override either value.
   */
  transient boolean showUI = true;
  
  public void applySettings() {}
  
  /**
   * Returns false without writing anything when the toolkit has no response file. Otherwise it
   * writes fixed NDS, server and upgrade entries and returns true.
   */
  private boolean fePutLoginInfoToOutputFile(String adminID, String adminPassword)
  {
    ResponseFile resfile = tk.getResponseFile();
    if (resfile == null) {
      return false;
    }
    resfile.putString("NWI:NDS", "Server Context", "O=EXAMPLE");
    resfile.putString("NWI:NDS", "Tree Name", "TREE");
    resfile.putString("NWI:NDS", "New Tree", "no");
    resfile.putString("NWI:NDS", "Admin Login Name", "admin");
    resfile.putString("NWI:NDS", "Admin Context", "O=example");
    resfile.putString("NWI:File Server", "Servername", "SERVER");
    resfile.putString("NWI:Install Options", "Upgrade", "no");
    resfile.putString(null, null, null);
    // The admin ID is stored under the key "adminID", and the password is stored under the ID
    // itself, so a second lookup with the returned ID yields the password. Both are skipped when
    // adminID is null.
    if (adminID != null)
    {
      CpData.setData("adminID", adminID);
      CpData.setData(adminID, adminPassword);
    }
    return true;
  }
  
  /**
   * Order matters: the super call first, then the toolkit and info object, because
   * ndpsGetResponseFileInfo reads through tk and writes into ndpsInstInfo.
   */
  public void initialize()
  {
    super.initialize();
    
    tk = new ToolKit();
    

    ndpsInstInfo = new NDPSInstallInfo();
    if (tk.isSilentInstall()) {
      showUI = false;
    }
    ndpsGetResponseFileInfo();
  }
  
  /**
   * All keys are read from the section named by getIDName(). If Prompt is absent, the UI is shown
   * unless the install is silent. If it is present, only "yes" or "true" in any case enable it, so
   * "Yes" gives true while "1" or "no" gives false.
   */
  public void ndpsGetResponseFileInfo()
  {
    ResponseFile rspfile = tk.getResponseFile();
    
    String values = rspfile.getString(getIDName(), "Prompt");
    if (values == null)
    {
      if (!tk.isSilentInstall()) {
        showUI = true;
      } else {
        showUI = false;
      }
    }
    else {
      showUI = (values.equalsIgnoreCase("yes")) || (values.equalsIgnoreCase("true"));
    }
    // Each option below follows the same rule: only a key that is present overwrites the field,
    // and any value other than yes or true sets the flag to false. An absent key leaves the
    // NDPSInstallInfo default untouched.
    String tmpStr;
    if ((tmpStr = rspfile.getString(getIDName(), "CopyResdir")) != null) {
      ndpsInstInfo.copyResdir = ((tmpStr.equalsIgnoreCase("yes")) || (tmpStr.equalsIgnoreCase("true")));
    }
    if ((tmpStr = rspfile.getString(getIDName(), "ResdirPath")) != null) {
      ndpsInstInfo.resdirPath = tmpStr;
    }
    if ((tmpStr = rspfile.getString(getIDName(), "CopyHP")) != null) {
      ndpsInstInfo.copyHP = ((tmpStr.equalsIgnoreCase("yes")) || (tmpStr.equalsIgnoreCase("true")));
    }
    if ((tmpStr = rspfile.getString(getIDName(), "CopyKyocera")) != null) {
      ndpsInstInfo.copyKyocera = ((tmpStr.equalsIgnoreCase("yes")) || (tmpStr.equalsIgnoreCase("true")));
    }
    if ((tmpStr = rspfile.getString(getIDName(), "CopyLexmark")) != null) {
      ndpsInstInfo.copyLexmark = ((tmpStr.equalsIgnoreCase("yes")) || (tmpStr.equalsIgnoreCase("true")));
    }
    if ((tmpStr = rspfile.getString(getIDName(), "CopyIBM")) != null) {
      ndpsInstInfo.copyIBM = ((tmpStr.equalsIgnoreCase("yes")) || (tmpStr.equalsIgnoreCase("true")));
    }
    if ((tmpStr = rspfile.getString(getIDName(), "CopyOki")) != null) {
      ndpsInstInfo.copyOki = ((tmpStr.equalsIgnoreCase("yes")) || (tmpStr.equalsIgnoreCase("true")));
    }
    if ((tmpStr = rspfile.getString(getIDName(), "CopyQMS")) != null) {
      ndpsInstInfo.copyQMS = ((tmpStr.equalsIgnoreCase("yes")) || (tmpStr.equalsIgnoreCase("true")));
    }
    if ((tmpStr = rspfile.getString(getIDName(), "CopyXerox")) != null) {
      ndpsInstInfo.copyXerox = ((tmpStr.equalsIgnoreCase("yes")) || (tmpStr.equalsIgnoreCase("true")));
    }
  }
  
  /**
   * The custom panel is registered under this product's ID only when prompting is on; silent or
   * non-prompting runs get just the base panels.
   */
  public void registerSettingsPanels(PanelManager panelmanager)
  {
    super.registerSettingsPanels(panelmanager);
    
    if (showUI)
    {
      NDPSCustomUI = new NDPSCustomSelect(ndpsInstInfo, this);
      panelmanager.addPanel(getIDName(), NDPSCustomUI);
    }
  }
  
  /**
   * Acts only in uninstall mode. It returns 1 after showing a message when autoexec.ncf cannot be
   * opened, and 0 in every other case, including non-uninstall modes and files with no broker
   * line.
   */
  public int remove(InstallLocationProxy destloc)
  {
    if (ToolKit.getDefaultToolKit().getInstallationMode().equalsIgnoreCase("uninstall"))
    {
      PropertiesMsgFile NdpMsgFile = new PropertiesMsgFile(Driver.getInstance().getLocale(), "ndps", null);
      try
      {
        autoNCF = ConfigFile.open(destServer, "SYS:\\SYSTEM", "autoexec.ncf");
      }
      catch (InstallException ie)
      {
        new MessageBox(Driver.getInstance().getDriverUI(), NdpMsgFile.getMessage("NDPSInstall.Title"), NdpMsgFile.getMessage("NDPSInstall.CantOpenAutoNCF"));
        


        return 1;
      }
      InstallLocation il = null;
      String[] brokertext = { "load", "broker" };
      int autoncfOffset = 0;
      // Find the first "load broker" line that is not commented out
      if ((autoncfOffset = autoNCF.search(brokertext, autoncfOffset, true)) != -1) {
        for (;;)
        {
          if (!autoNCF.isCommentLine(autoncfOffset)) {
            break;
          }
          autoncfOffset++;
          if ((autoncfOffset = autoNCF.search(brokertext, autoncfOffset, true)) == -1) {
            break;
          }
        }
      }
      // At most one line is deleted, so any later uncommented broker lines stay in the file.
      if (autoncfOffset != -1) {
        autoNCF.deleteLine(autoncfOffset);
      }
      autoNCF.close();
    }
    return 0;
  }
  
  /**
   * setResdirNodes runs first so that the component selection matches the flags being saved.
   */
  public void saveSettingsToResponseFile()
  {
    setResdirNodes();
    
    ResponseFile rspfile = tk.getResponseFile();
    
    String tmpStr = "NONE";
    // Any exception while reading destinations leaves "NONE" as the saved location.
    try
    {
      if (getDestinationLocationCnt(true) > 0) {
        tmpStr = getDestinationLocation(0).getIDName();
      }
    }
    catch (Exception e) {}
    rspfile.putString("Settings", getIDName(), tmpStr);
    
    // These keys and their "true"/"false" spelling match what ndpsGetResponseFileInfo reads, so a
    // saved file replays the same choices.
    rspfile.putString(getIDName(), "Prompt", showUI ? "true" : "false");
    rspfile.putString(getIDName(), "CopyResdir", ndpsInstInfo.copyResdir ? "true" : "false");
    rspfile.putString(getIDName(), "ResdirPath", ndpsInstInfo.resdirPath);
    rspfile.putString(getIDName(), "CopyHP", ndpsInstInfo.copyHP ? "true" : "false");
    rspfile.putString(getIDName(), "CopyKyocera", ndpsInstInfo.copyKyocera ? "true" : "false");
    rspfile.putString(getIDName(), "CopyLexmark", ndpsInstInfo.copyLexmark ? "true" : "false");
    rspfile.putString(getIDName(), "CopyIBM", ndpsInstInfo.copyIBM ? "true" : "false");
    rspfile.putString(getIDName(), "CopyOki", ndpsInstInfo.copyOki ? "true" : "false");
    rspfile.putString(getIDName(), "CopyQMS", ndpsInstInfo.copyQMS ? "true" : "false");
    rspfile.putString(getIDName(), "CopyXerox", ndpsInstInfo.copyXerox ? "true" : "false");
    

    // The super call runs last, after this product's own section has been written.
    super.saveSettingsToResponseFile();
  }
  
  /**
   * Only direct children named exactly "NDPSResourceFiles" are touched. When copying is off they
   * are unselected and the method returns without changing the resdir location.
   */
  public void setResdirNodes()
  {
    System.out.println("Inside setResdirNodes method");
    PropertiesMsgFile NdpMsgFile = new PropertiesMsgFile(Driver.getInstance().getLocale(), "ndps", null);
    if (!ndpsInstInfo.copyResdir)
    {
      long compCount = getChildCnt();
      for (long i = 0L; i < compCount; i += 1L)
      {
        InstallNodeProxy node = getChild(i);
        if (node.getName().equals("NDPSResourceFiles"))
        {
          System.out.println("NDPS setResdirNodes::Main copy checkbox unselected, unselect RESDIR");
          node.unSelect();
        }
      }
      return;
    }
    // Always true at this point, since the false case returned above.
    if (ndpsInstInfo.copyResdir)
    {
      try
      {
        // Only the first persistent location matching the resdir ID receives resdirPath. A
        // ProfileException shows a message, but node selection below still goes ahead.
        Enum enumIL = Profile.findPersistent(tk.getShippingProfile(), "DST%ndps%resdir", true);
        if (enumIL.hasMoreElements())
        {
          InstallLocation instLoc = (InstallLocation)enumIL.nextElement();
          System.out.println("ENUMERATION: Before set path ndpsInstInfo.resdirPath: " + ndpsInstInfo.resdirPath);
          instLoc.setAbsoluteLocationPath(ndpsInstInfo.resdirPath, true);
          System.out.println("ENUMERATION: After set path - IL::DST.NDPS.Resdir: " + instLoc.getFullPath());
        }
      }
      catch (ProfileException ie)
      {
        new MessageBox(Driver.getInstance().getDriverUI(), NdpMsgFile.getMessage("NDPSInstall.Title"), NdpMsgFile.getMessage("NDPSInstall.CantGetShippingProfile"));
      }
      long compCount = getChildCnt();
      for (long i = 0L; i < compCount; i += 1L)
      {
        InstallNodeProxy node = getChild(i);
        if (node.getName().equals("NDPSResourceFiles"))
        {
          node.select();
          
          // Vendor driver nodes are searched only under a child named "NDPSPrndrv" of the resource
          // files node. Names are compared exactly and case-sensitively, and nodes with unlisted
          // names keep their current selection.
          long grandCompCnt = node.getChildCnt();
          for (long j = 0L; j < grandCompCnt; j += 1L)
          {
            InstallNodeProxy subNode = node.getChild(j);
            if (subNode.getName().equals("NDPSPrndrv"))
            {
              long grandGrandCompCnt = subNode.getChildCnt();
              for (long k = 0L; k < grandGrandCompCnt; k += 1L)
              {
                InstallNodeProxy propsNode = subNode.getChild(k);
                String tmpName = propsNode.getName();
                if (tmpName.equals("NDPSPrndrv-HP"))
                {
                  if (ndpsInstInfo.copyHP) {
                    propsNode.select();
                  } else {
                    propsNode.unSelect();
                  }
                }
                else if (tmpName.equals("NDPSPrndrv-Xerox"))
                {
                  if (ndpsInstInfo.copyXerox) {
                    propsNode.select();
                  } else {
                    propsNode.unSelect();
                  }
                }
                else if (tmpName.equals("NDPSPrndrv-Kyocera"))
                {
                  if (ndpsInstInfo.copyKyocera) {
                    propsNode.select();
                  } else {
                    propsNode.unSelect();
                  }
                }
                else if (tmpName.equals("NDPSPrndrv-Lexmark"))
                {
                  if (ndpsInstInfo.copyLexmark) {
                    propsNode.select();
                  } else {
                    propsNode.unSelect();
                  }
                }
                else if (tmpName.equals("NDPSPrndrv-IBM"))
                {
                  if (ndpsInstInfo.copyIBM) {
                    propsNode.select();
                  } else {
                    propsNode.unSelect();
                  }
                }
                else if (tmpName.equals("NDPSPrndrv-Oki"))
                {
                  if (ndpsInstInfo.copyOki) {
                    propsNode.select();
                  } else {
                    propsNode.unSelect();
                  }
                }
                else if (tmpName.equals("NDPSPrndrv-QMS"))
                {
                  if (ndpsInstInfo.copyQMS) {
                    propsNode.select();
                  } else {
                    propsNode.unSelect();
                  }
                }
              }
            }
          }
        }
      }
      return;
    }
  }
  
  /**
   * Returns false when destination 0's server cannot be read (after a message) or when there is no
   * response file; otherwise it returns true after recording the server, tree and remote state.
   */
  public boolean validateSelection()
  {
    PropertiesMsgFile NdpMsgFile = new PropertiesMsgFile(Driver.getInstance().getLocale(), "ndps", null);
    InstallLocation destLoc;
    try
    {
      destServer = getDestinationLocation(0).getServerName();
      destLoc = (InstallLocation)getDestinationLocation(0);
    }
    catch (InstallException ie)
    {
      new MessageBox(Driver.getInstance().getDriverUI(), NdpMsgFile.getMessage("NDPSInstall.Title"), NdpMsgFile.getMessage("NDPSInstall.CantGetServerName") + NdpMsgFile.getMessage("NDPSInstall.DeselectNDPS"));
      


      return false;
    }
    ResponseFile rspfile = tk.getResponseFile();
    if (rspfile == null) {
      return false;
    }
    tk.getInstallMode();
    

    // An absent "New Tree" entry counts as false; only yes or true in any case set it.
    String tmpString = rspfile.getString("NWI:NDS", "New Tree");
    if (tmpString != null) {
      ndpsInstInfo.newTreeInstall = ((tmpString.equalsIgnoreCase("yes")) || (tmpString.equalsIgnoreCase("true")));
    } else {
      ndpsInstInfo.newTreeInstall = false;
    }
    isRemoteInstall = false;
    // An install counts as remote whenever the destination path is not local.
    if (!destLoc.isLocalPath()) {
      isRemoteInstall = true;
    }
    if (isRemoteInstall)
    {
      try
      {
        Enum enumIL = Profile.findPersistent(tk.getShippingProfile(), "DST%ndps%resdir", true);
        if (enumIL.hasMoreElements())
        {
          InstallLocation instLoc = (InstallLocation)enumIL.nextElement();
          
          String slash = new String(System.getProperty("file.separator"));
          String svrPath = new String("netware://Servers/" + destServer + "/FileSystem/sys/ndps/resdir");
          
          svrPath.replace('/', slash.charAt(0));
          
          instLoc.setPath(svrPath);
        }
      }
      catch (ProfileException ie)
      {
        new MessageBox(Driver.getInstance().getDriverUI(), NdpMsgFile.getMessage("NDPSInstall.Title"), NdpMsgFile.getMessage("NDPSInstall.CantGetShippingProfile"));
      }
    }
    System.out.println("CHECK FOLLOWING Lines when doing a remote install!!");
    System.out.println("ndpsInstInfo.newTreeInstall=" + ndpsInstInfo.newTreeInstall);
    



    // Forced to true on every successful validation, overwriting any CopyResdir value read earlier
    // from the response file.
    ndpsInstInfo.copyResdir = true;
    return true;
  }
}
