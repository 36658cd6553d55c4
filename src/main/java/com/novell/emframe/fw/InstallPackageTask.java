/*
 * Lists installable package descriptions found under a configured directory and installs those the
 * user selects. The initial form walks the directory tree, parses each XML file below the top
 * level, and records files whose root is "install" and whose module has no "non-ds" child, both in
 * numbered result keys and in a name-to-file table. The install state looks up each selected name
 * in that table, runs the installer per file and reports success or the failed names. The table is
 * filled only by showInitialForm, so an install request relies on an earlier form request on the
 * same instance.
 */
package com.novell.emframe.fw;

import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;
import com.novell.emframe.fw.util.eMFrameComponentInstall;

import java.io.File;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class InstallPackageTask extends Task {
  HttpServletRequest req;
  TaskContext context;
  Properties resultStrings;
  /**
   * Maps each listed file name without ".xml" to its File; filled by processNode and read by
   * doInstallPackage.
   */
  Hashtable xmlInstallFiles;

  public boolean execute(TaskContext context, Properties resultStrings) {
    this.context = context;
    this.resultStrings = resultStrings;	

    req = context.getHttpServletRequest();		
    String nextState = req.getParameter("nextState");

		// A missing "nextState" or any unrecognised state falls back to the initial form.
		if (nextState == null || nextState.equalsIgnoreCase("initialState"))
      return this.showInitialForm();
    else if (nextState.equalsIgnoreCase("doInstallPackage"))
      return this.doInstallPackage();
    else
      //any other state: show the initial form
      return this.showInitialForm();
  }


  private boolean showInitialForm() {
    Properties providerProperties = context.geteMFrameConfigProperties();
    String xmlFilePath = (String)providerProperties.get("Provider.eMFrame.Install.path");
		
    File xmlDir = new File(xmlFilePath);

    // A fresh table each time means the FileList numbering restarts at 0 on every form request.
    xmlInstallFiles = new Hashtable();
    processDirectory(xmlDir, true);

    resultStrings.put("FileList.Count", "" + xmlInstallFiles.size());
    return true;
  }

  private boolean doInstallPackage() {
    // Both follow-up keys are set before any install runs, so they are present on success and on
    // failure.
    resultStrings.put("TaskAfterGenConf", "fw.InstallPackage");
    resultStrings.put("MergeAfterGenConf", "fw.InstallPackage");

    AuthenticationBroker broker = context.getAuthenticationBroker();
    ObjectEntry treeOE = (ObjectEntry) broker.getAPIObject("NDSNamespace");
    context.geteMFrameConfigProperties();
    String selectedItem = req.getParameter("Selected_Item");
    
    // The single packed "Selected_Item" parameter is split into the chosen short names, which must
    // match keys of xmlInstallFiles.
    String[] selectedItems = eMFrameUtils.unpack(selectedItem, context);

    Vector success = new Vector();
    Vector failure = new Vector();

    for (int i=0; i < selectedItems.length; i++) {
      File installFile = (File)xmlInstallFiles.get(selectedItems[i]);			
		
      //do the install:
      eMFrameComponentInstall install = new eMFrameComponentInstall(treeOE);
      // Every selected file is installed into the context named by "InstallContext_Name"; a null
      // return counts as success and any returned string as failure.
      String retStr = install.installPlugin(req.getParameter("InstallContext_Name"), new String[]{installFile.toString()});
		
      if (retStr == null)
        success.add(selectedItems[i]);
      else
        failure.add(selectedItems[i]);
    }
		
    if (failure.size() == 0)
    {
      //success
      resultStrings.put("GeneralMsg.MsgTitle",  eMFrameUtils.getLocalizedString("FwResources","eMFrameConsts.INSTALL_PACKAGE", context) );
      resultStrings.put("GeneralMsg.MsgBody",  eMFrameUtils.getLocalizedString("FwResources","eMFrameConsts.INSTALL_PACKAGE_SUCCESS", context) );
      return true;
    }
    else
    {
      // Failed names are copied into an array in the order they failed.
      String[] args = new String[failure.size()];
      for (int i=0; i < failure.size(); i++) {
        args[i] = (String)failure.elementAt(i);
      }					
      String strItemList = eMFrameUtils.concatStrings(args, ",");

      //the failed items fill the positional arguments of the localized message
      String strBody = eMFrameUtils.getLocalizedString("FwResources","eMFrameConsts.INSTALL_PACKAGE_FAILURE", context);
      // Each failed name fills one positional placeholder in order. Example: failures "a" and "b"
      // fill {0} with "a" and {1} with "b".
      strBody = MessageFormat.format(strBody, args);
				
      resultStrings.put("GeneralMsg.MsgTitle",  eMFrameUtils.getLocalizedString("FwResources","eMFrameConsts.INSTALL_PACKAGE", context) );
      resultStrings.put("GeneralMsg.MsgBody",  strBody );
      return false;
    }
  }

  /**
   * firstLevel is true only for the configured directory itself, so files lying directly in it are
   * ignored and only files in subdirectories at any depth are parsed. A path that is not a
   * readable directory makes list() return null and ends the walk.
   */
  public void processDirectory(File xmlDirPath, boolean firstLevel) {
    int count=0;	
    String[] children = xmlDirPath.list();
    if (children == null)
      return;

    for (int i = 0; i < children.length; i++){
      // Get filename of file or directory
      File child = new File(xmlDirPath, children[i]);
      if (child.isDirectory())		
        processDirectory(child, false);
      else
      {
        if (firstLevel == false)
          processNode(child);
      }
    }
  }
	
  public void processNode(File file) {
    // Names ending in "xml" in any letter case are parsed; all other files are skipped silently.
    if (file.getName().toLowerCase().endsWith("xml"))
    {
      try {
        // Parsing is non-validating and external general and parameter entities are turned off.
        SAXBuilder saxBuilder = new SAXBuilder(false);
        saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        Document doc = saxBuilder.build(file);

        Element root = doc.getRootElement();
        String strType = root.getName();	//root vs. install
					
        // Files whose root element is not "install" are parsed but never listed.
        if (strType.equals("install"))
        {
          //skip partial:
          Element module = root.getChild("module");
          if (module.getChild("non-ds") == null)
          {
            //strip out the ".xml":
            String shortName = file.getName().substring(0, file.getName().length()-4);
            // The index is the table size before this put, so listed entries are numbered from 0
            // upward in discovery order.
            resultStrings.put("FileList.Element." + (xmlInstallFiles.size()),  shortName);
            xmlInstallFiles.put(shortName, file);
          }
        }
      } catch (Exception e) {
        // Any parse or structure error, including a missing "module" element, is logged and the
        // file is skipped without stopping the walk.
        D.out(e);
		D.out("InstallPackageTask::Error processing file: " + file.getName() + ", ignoring file");
      }			
    }
		
    return;
  }
}
