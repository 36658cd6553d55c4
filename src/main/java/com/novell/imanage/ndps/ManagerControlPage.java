package com.novell.imanage.ndps;

import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;
import com.novell.service.jncp.NSIException;
import com.novell.webaccess.common.I18NServletRequest;

import java.util.ArrayList;
import java.util.Properties;

/**
* <p>This class is responsible for managing the status, startup
* and shutdown of the Manager.</p>
*
* <p>The behavior of this page with respect to the <code>tasks</code> in the task menu is as follows:<br>
* <em>Show</em> - Populates <code>mcModel</code>. Sets <code>properties</code> as follows:
* <ul>
*   <li>status - Contains the status of the Manager.</li>
*   <li>active - Contains a "true" value if the Manager is active;
* not set in any other case.</li>
*   <li>networkAddress.count - Contains the number of network addresses of the Manager.</li>
*   <li>networkAddress.<em>n</em> - Contains the <em>n</em>th network address of the Manager.</li>
* </ul></p>
*
* <p><em>Save</em> - Starts up or shuts down the Manager depending on the action
* requested through the <code>mcAction</code> request parameter.</p>
*
* <p><em>Apply</em> - Does nothing.</p>
*
* <p>It generates language specific text through the <code>NDPSResources</code> resource bundle.</p>
*
* @see ManagerControlModel
*/
public class ManagerControlPage extends DirPropertyBookPage {
    /**
     * Built lazily on the first show and kept for the life of this page. save and apply use it
     * without a null check, so show must have run first on this instance.
     */
    private ManagerControlModel mcModel = null;

    public void show(TaskContext tctx, Properties ps) throws PageException {
        // Later show calls reuse the existing model instead of building a new one.
        if(mcModel == null) {
            try {
                mcModel = new ManagerControlModel(getDirPropertyBook().getPrimaryTarget(), tctx);
            } catch(Exception e) {
                if(D.debugEnabled) e.printStackTrace(System.err);
                // Any failure while building the model is reported with the ErrorManagerIDRead
                // message, with the cause's message as the detail.
                throw new PageException(
                    eMFrameUtils.getLocalizedString("NDPSResources", "ErrorManagerIDRead", tctx),
                    e.getMessage());
            }
        }

        //Format data for display
        ps.put("status", mcModel.getStatus());
        
        // Left unset rather than set to "false" when the Manager is not active, so the view must
        // test whether the key is present.
        if(mcModel.getActive()) ps.put("active", "true");
        
        ArrayList al = mcModel.getNetworkAddress();
        int cnt = al.size();
        // The count tells the view which indexed keys exist. For example, two addresses give count
        // "2" and the keys networkAddress.0 and networkAddress.1.
        ps.put("networkAddress.count", Integer.toString(cnt));
        for(int i = 0; i < cnt; i++)
            ps.put("networkAddress." + i, al.get(i));

        //DEBUG: Display page information to the console
        if(D.debugEnabled) {
            System.out.println("\n-------------------- DEBUG: ManagerControlPage.show() --------------------\n");
            System.out.println(mcModel);
        }
    }

    public void save(TaskContext tctx, Properties ps) throws PageException {
        PluginContext pctx = (PluginContext)tctx;
        I18NServletRequest hsr = pctx.getHttpServletRequest();
        
        //Validate the integrity of the page
        NDPSUtil.validatePage(tctx);

        //Process the action or save function
        try {
            String mcAction = hsr.getParameter("mcAction");
            // A missing or empty mcAction does nothing. Any value other than "startup" or
            // "shutdown" is also ignored without an error.
            if(mcAction != null && !mcAction.equals("")) {
                if(mcAction.equals("startup")) mcModel.loadManager();
                else if(mcAction.equals("shutdown")) mcModel.shutdownManager();
            }
        } catch(NSIException e) {
            if(D.debugEnabled) e.printStackTrace(System.err);
            // For NSIException the detail is toString(), which includes the exception class. Other
            // exceptions pass only getMessage().
            throw new PageException(
                eMFrameUtils.getLocalizedString("NDPSResources", "ErrorManagerIDSave", tctx),
                e.toString());
        } catch(Exception e) {
            if(D.debugEnabled) e.printStackTrace(System.err);
            throw new PageException(
                eMFrameUtils.getLocalizedString("NDPSResources", "ErrorManagerIDSave", tctx),
                e.getMessage());
        }

        //DEBUG: Display page information to the console
        if(D.debugEnabled) {
            System.out.println("\n-------------------- DEBUG: ManagerControlPage.save() --------------------\n");
            System.out.println(NDPSUtil.listReqParams(hsr));
            System.out.println(mcModel);
        }
    }

    /**
     * Nothing is written and the model is not reread here.
     */
    public void apply(TaskContext tctx, Properties ps) throws PageException {
        //Nothing to apply
        //DEBUG: Display page information to the console
        if(D.debugEnabled) {
            System.out.println("\n-------------------- DEBUG: ManagerControlPage.apply() ----Does Nothing----------------\n");
            System.out.println(mcModel);
        }
    }
}
