/*
 * Runs a multi-step install wizard: the request's "nextState" parameter picks one step, and each
 * step writes its outcome as string keys into the caller's result Properties. The first step scans
 * a configured directory tree for XML install files and lists them. The later steps extend the
 * directory schema, install the tasks described by the chosen XML file, or create a collection
 * object. execute stores the context, request and result Properties in fields that every step
 * method reads, so it must run first; the file map built by the listing step is read again by the
 * install step on the same instance.
 */
package com.novell.emframe.fw;

import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.fw.util.D;
import com.novell.emframe.fw.util.RBSObjectInstaller;
import com.novell.emframe.fw.xmlinfos.ModuleClassObject;
import com.novell.emframe.fw.xmlinfos.XMLFileReader;
import com.novell.rbs.RBSObjectCreator;
import com.novell.rbs.RBSSchemaVerifier;

import java.io.File;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.jdom.JDOMException;

public class RBSInstallTask
    extends Task
{
    HttpServletRequest req;
    TaskContext context;
    Properties resultStrings;

    /**
     * Maps a file name without its last four characters to its File. Only showInitialForm fills
     * it, so it stays null until a listing has run on this instance, and doCreateCannedTasks then
     * reports the selection as not found.
     */
    Hashtable xmlInstallFiles;

    public boolean execute(TaskContext ctx, Properties data)
    {
        D.out("Install task called");
        context = ctx;
        resultStrings = data;
        req = ctx.getHttpServletRequest();

        // Set on every request before dispatch, whatever step follows.
        resultStrings.put("OS.TypeFilter", "User");

        // Copied into the results only when present, so an absent parameter adds no key.
        String searchResults = req.getParameter("SearchResults");
        if (searchResults != null)
            resultStrings.put("SearchResults", searchResults);

        String nextState = req.getParameter("nextState");
        // Comparisons ignore case; a missing or unrecognised state falls back to the listing form.
        if (nextState == null || nextState.equalsIgnoreCase("initialState") )
        {
            return showInitialForm();
        }
        else if (nextState.equalsIgnoreCase("doExtendSchema") )
        {
            return doExtendSchema();
        }
        else if (nextState.equalsIgnoreCase("doCreateCannedTasks") )
        {
            return doCreateCannedTasks();
        }
        else if (nextState.equalsIgnoreCase("doCreateCollection") )
        {
            return doCreateCollection();
        }
        else
            return showInitialForm();
    }

    private boolean showInitialForm()
    {
        Properties config = context.geteMFrameConfigProperties();

        // The configuration must hold this key, since the path is used directly to build the root
        // File.
        String xmlFilePath = (String )config.get("Provider.eMFrame.Install.path");

        File xmlDir = new File(xmlFilePath);

        // Rebuilt on every listing, so files removed since an earlier listing no longer resolve.
        xmlInstallFiles = new Hashtable();

        // Passing true skips files lying directly in the root; only files in subdirectories, at
        // any depth, are listed, so root/a.xml is ignored while root/mod/a.xml is listed.
        processDirectory(xmlDir, true);

        resultStrings.put("FileList.Count", "" + xmlInstallFiles.size());

        return true;
    }

    public void processDirectory(File xmlDirPath, boolean firstLevel)
    {
        File xmlFile;
        int count = 0;

        String[] paths = xmlDirPath.list();

        // File.list returns null when the path is not a readable directory, so the scan simply
        // ends.
        if (paths == null) return;

        for (int i = 0; i < paths.length; i++)
        {
            // File or directory inside xmlDirPath
            xmlFile = new File(xmlDirPath, paths[i]);

            if (xmlFile.isDirectory())
            {
                processDirectory(xmlFile, false);
            }
            else if (firstLevel == false)
            {
                processNode(xmlFile);
            }
        }
    }

    public void processNode(File file)
    {
        // The suffix test ignores case, and the last four characters are then cut off, so
        // "Users.XML" is listed as "Users".
        if (file.getName().toLowerCase().endsWith("xml") == false) return;

        String shortName = file.getName().substring(0, file.getName().length()-4);

        // The element index is the map size before the put, numbering entries 0, 1, 2 and so on.
        // If a short name repeats in another subdirectory, the size does not grow, so the next new
        // name reuses that index and the later File replaces the earlier one.
        resultStrings.put("FileList.Element." + xmlInstallFiles.size(), shortName);
        xmlInstallFiles.put(shortName, file);
    }

    private boolean doExtendSchema()
    {
        // Every step method sets both keys first, so they are present on success and on failure
        // alike.
        resultStrings.put("TaskAfterGenConf", "fw.RBSInstall");
        resultStrings.put("MergeAfterGenConf", "fw.RBSInstall");

        try
        {
            AuthenticationBroker broker = context.getAuthenticationBroker();
            ObjectEntry treeOE = (ObjectEntry)broker.getAPIObject("NDSNamespace");
            RBSSchemaVerifier rbsVerifier = new RBSSchemaVerifier(treeOE);

            // The schema is extended only when the verifier reports it invalid; both branches
            // return true and differ only in the message.
            if ( !rbsVerifier.isSchemaValid() )
            {
                rbsVerifier.extendSchema();
                resultStrings.put("GeneralMsg.MsgTitle", "Extend Schema");
                resultStrings.put("GeneralMsg.MsgBody", "Schema extended successfully");
                return true;
            }
            else
            {
                resultStrings.put("GeneralMsg.MsgTitle", "Extend Schema");
                resultStrings.put("GeneralMsg.MsgBody", "Schema already extended for Role Based Services");
                return true;
            }
        }
        catch (Exception e)
        {
            D.out(e);
            resultStrings.put("GeneralMsg.MsgTitle", "Error extended schema");
            resultStrings.put("GeneralMsg.MsgBody", e.getMessage());
            return false;
        }
    }

    private boolean doCreateCannedTasks()
    {
        resultStrings.put("TaskAfterGenConf", "fw.RBSInstall");
        resultStrings.put("MergeAfterGenConf", "fw.RBSInstall");

        Properties config = context.geteMFrameConfigProperties();

        ModuleClassObject moduleClassObject = null;

        // step 0, look up the selected install file
        String selectedItem = req.getParameter("Selected_Item");

        // The selection is matched against the short names from this instance's last listing.
        File installFile = (xmlInstallFiles == null || selectedItem == null) ? null : (File )xmlInstallFiles.get(selectedItem);
        if (installFile == null)
        {
            resultStrings.put("GeneralMsg.MsgTitle", "Error reading xml file");
            resultStrings.put("GeneralMsg.MsgBody", "Selected install file not found");
            return false;
        }

        // step 1, read in xml file
        XMLFileReader xmlFileReader = new XMLFileReader();

        try
        {
            moduleClassObject = xmlFileReader.readFile(installFile.getAbsolutePath());
        }
        catch (JDOMException e)
        {
            // The underlying cause, when there is one, is logged ahead of the wrapping exception.
            if (e.getCause() != null)
                D.out(e.getCause());
            D.out(e);
            resultStrings.put("GeneralMsg.MsgTitle", "Error reading xml file");
            resultStrings.put("GeneralMsg.MsgBody", e.getMessage());
            return false;
        }

        // step 2, connect to directory and create collection and tasks
        AuthenticationBroker broker = context.getAuthenticationBroker();
        ObjectEntry treeOE = (ObjectEntry)broker.getAPIObject("NDSNamespace");
        RBSObjectInstaller installer = new RBSObjectInstaller(treeOE, moduleClassObject);
        try
        {
            // The target context comes from the request; the second argument is always an empty
            // string.
            installer.install(req.getParameter("InstallContext_Name"), "");
        }
        catch (Exception e)
        {
            D.out(e);
            resultStrings.put("GeneralMsg.MsgTitle", "Error Installing Package to eDirectory");
            String msg = e.getMessage();
            // Properties rejects null values, so a null exception message is replaced with
            // fallback text before it is stored.
            if (msg == null) msg = "Unknown install error";
            resultStrings.put("GeneralMsg.MsgBody", msg);
            return false;
        }

        resultStrings.put("GeneralMsg.MsgTitle", "Install Package");
        resultStrings.put("GeneralMsg.MsgBody", "Package install successfully.");


        return true;
    }

    private boolean doCreateCollection()
    {
        resultStrings.put("TaskAfterGenConf", "fw.RBSInstall");
        resultStrings.put("MergeAfterGenConf", "fw.RBSInstall");

        String collectionName = req.getParameter("Collection_Name");
        String collectionContext = req.getParameter("CollectionContext_Name");

        AuthenticationBroker broker = context.getAuthenticationBroker();
        ObjectEntry treeOE = (ObjectEntry)broker.getAPIObject("NDSNamespace");

        try
        {
            RBSObjectCreator createObject = new RBSObjectCreator(treeOE);

            // The context is passed before the name; both come from the request unchecked.
            createObject.createRBSCollection(collectionContext, collectionName);

        }
        catch (Exception e)
        {
            D.out(e);
            resultStrings.put("GeneralMsg.MsgTitle", "Error creating RBS object");
            String msg = e.getMessage();
            if (msg == null) msg = "Unknown install error";
            resultStrings.put("GeneralMsg.MsgBody", msg);
            return false;
        }

        // Reached only when creation threw nothing.
        resultStrings.put("GeneralMsg.MsgTitle", "Create Object");
        resultStrings.put("GeneralMsg.MsgBody", "RBS object created successfully.");


        return true;



    }

}
