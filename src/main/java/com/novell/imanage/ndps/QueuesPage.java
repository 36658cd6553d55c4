/*
 * Property-book page that edits a printer's queue list through a QueuesModel. show() builds the
 * model on its first call and gives the list to the form as the "queues" field. save() validates
 * the page, passes the submitted "queues" parameter to the model and writes it to the object.
 * apply() runs the model's apply step. Each model failure is rethrown as a PageException carrying
 * a localized message and the cause's message.
 */
package com.novell.imanage.ndps;

import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;
import com.novell.webaccess.common.I18NServletRequest;

import java.util.Properties;

public class QueuesPage extends DirPropertyBookPage {

    /**
     * Created by show(). save() and apply() use it directly, so they need show() to have run on
     * this instance first.
     */
    private QueuesModel qModel = null;

    public void show(TaskContext context, Properties formFields) throws PageException {

        // Built once per page instance, so later show() calls reuse the model and display any list
        // already set by save().
        if (qModel == null) {
            try {
                qModel = new QueuesModel(getDirPropertyBook(), context);
            } catch (Exception e) {
                if (D.debugEnabled) {
                    e.printStackTrace(System.err);
                }
                throw new PageException(
                      eMFrameUtils.getLocalizedString("NDPSResources", "ErrorQueuesRead", context),
                      e.getMessage());
            }
        }

        formFields.put("queues", qModel.getQueues()); //$NON-NLS-1$

        if (D.debugEnabled) {
            System.out.println("\n-------------------- DEBUG: QueuesPage.show() --------------------\n"); //$NON-NLS-1$
            System.out.println(qModel);
        }
    }

    public void save(TaskContext context, Properties formFields) throws PageException {
        I18NServletRequest request = ((PluginContext) context).getHttpServletRequest();

        // If this throws, the model keeps its previous list, because setQueues() runs only after
        // it.
        NDPSUtil.validatePage(context);
		
        qModel.setQueues(request.getParameter("queues")); //$NON-NLS-1$

        try {
            qModel.save();
        } catch (Exception e) {
            if (D.debugEnabled) {
                e.printStackTrace(System.err);
            }
            throw new PageException(
                  eMFrameUtils.getLocalizedString("NDPSResources", "ErrorQueuesSave", context),
                  e.getMessage());
        }

        if (D.debugEnabled) {
            System.out.println("\n-------------------- DEBUG: QueuesPage.save() --------------------\n"); //$NON-NLS-1$
            System.out.println(NDPSUtil.listReqParams(request));
            System.out.println(qModel);
        }
    }

    public void apply(TaskContext context, Properties formFields) throws PageException {
        if (D.debugEnabled) {
            System.out.println("\n-------------------- DEBUG: QueuesPage.apply() --------------------\n"); //$NON-NLS-1$
            System.out.println(qModel);
        }

        try {
            qModel.apply();
        } catch (Exception e) {
            if (D.debugEnabled) {
                e.printStackTrace(System.err);
            }
            throw new PageException(
                  eMFrameUtils.getLocalizedString("NDPSResources", "ErrorQueuesRead", context),
                  e.getMessage());
        }
    }
}
