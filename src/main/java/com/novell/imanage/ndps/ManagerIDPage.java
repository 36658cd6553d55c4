package com.novell.imanage.ndps;

import com.novell.admin.ns.NSObject;
import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;
import com.novell.webaccess.common.I18NServletRequest;

import java.util.Properties;

/**
* <p>This class is responsible for managing the Manager identification information.</p>
*
* <p>The underlying <code>Model</code> of this class is a <code>ManagerIDModel</code>.</p>
*
* <p>The behavior of this page with respect to the <code>actions</code> in
* the toolbar and <code>tasks</code> in the task menu is as follows:<br>
* <em>Show</em> - Sets a reference to the <code>PrimaryTarget</code> of this
* <code>DirPropertyBook</code> (which <em>should</em> be the NDPS Manager).
* It then initializes the Manager Identification Model
* for it if needed and displays the resultant data in the view.
* @see NSObjectWrapper
* </p>
* <p><em>Save</em> - Checks the integrity of the page and modifies the Manager Identification Model
* with the description and location from the request. It then
* writes these changes back out through the model.
* It throws a PageException if the operation fails.
* </p>
* <p><em>Apply</em> - Rereads the Manager Identification
* Model using <code>read()</code>. It throws a PageException
* if the operation fails.</p>
*
* <p>This page also writes debugging output to the console if debugEnabled is
* set to true (see <code>com.novell.emframe.fw.util.D</code>).</p>
*
* <p>It generates language specific text through the <code>NDPSResources</code> resource bundle.</p>
*/
public class ManagerIDPage extends DirPropertyBookPage {
    private NSObject nsObject = null;
    private ManagerIDModel midModel = null;

    public void show(TaskContext tctx, Properties ps) throws PageException {
        // The target is fetched on every show, but the model is built only once. Later calls keep
        // the model made from the first target.
        nsObject = getDirPropertyBook().getPrimaryTarget();

        if(midModel == null) {
            try {
                midModel = new ManagerIDModel(nsObject);
            } catch(Exception ex) {
                if(D.debugEnabled) ex.printStackTrace(System.err);
                throw new PageException(
                    eMFrameUtils.getLocalizedString("NDPSResources", "ErrorManagerIDRead", tctx),
                    ex.getMessage());
            }
        }

        // The model's getters never return null, so every key is always set, possibly to "".
        ps.put("name", midModel.getName());
        ps.put("version", midModel.getVersion());
        ps.put("description", midModel.getDescription());
        ps.put("location", midModel.getLocation());
        ps.put("volume", midModel.getVolume());
        ps.put("path", midModel.getPath());

        //DEBUG: Display page information to the console
        if(D.debugEnabled) {
            System.out.println("\n-------------------- DEBUG: ManagerIDPage.show() --------------------\n");
            System.out.println(midModel);
        }
    }

    /**
     * midModel is used without a null check, so show must have run first.
     */
    public void save(TaskContext tctx, Properties ps) throws PageException {
        PluginContext pctx = (PluginContext)tctx;
        I18NServletRequest hsr = pctx.getHttpServletRequest();
        
        //Validate the integrity of the page
        NDPSUtil.validatePage(tctx);

        //Update Manager Identification Model
        midModel.setDescription(hsr.getParameter("description"));
        // Both values are stored before writing. If the write fails, the model keeps these unsaved
        // values until apply rereads it.
        midModel.setLocation(hsr.getParameter("location"));

        //Apply model changes to the LDAP datastore
        try {
            // Only description and location are written. Name, version, volume and path are
            // display-only.
            midModel.save();
        } catch(Exception ex) {
            if(D.debugEnabled) ex.printStackTrace(System.err);
            throw new PageException(
                eMFrameUtils.getLocalizedString("NDPSResources", "ErrorManagerIDSave", tctx),
                ex.getMessage());
        }

        //DEBUG: Display page information to the console
        if(D.debugEnabled) {
            System.out.println("\n-------------------- DEBUG: ManagerIDPage.save() --------------------\n");
            System.out.println(NDPSUtil.listReqParams(hsr));
            System.out.println(midModel);
        }
    }

    public void apply(TaskContext tctx, Properties ps) throws PageException {
        // Printed before the reread, so it shows the state that is about to be replaced.
        if(D.debugEnabled) {
            System.out.println("\n-------------------- DEBUG: ManagerIDPage.apply() --------------------\n");
            System.out.println(midModel);
        }

        //Update the Manager Identification Model from the LDAP store
        try {
            // Replaces every field from the directory, discarding any unsaved edits left from a
            // failed save.
            midModel.read();
        } catch(Exception ex) {
            if(D.debugEnabled) ex.printStackTrace(System.err);
            throw new PageException(
                eMFrameUtils.getLocalizedString("NDPSResources", "ErrorManagerIDRead", tctx),
                ex.getMessage());
        }
    }
}
