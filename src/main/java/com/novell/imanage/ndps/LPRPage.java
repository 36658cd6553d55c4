package com.novell.imanage.ndps;

import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.fw.util.D;
import com.novell.webaccess.common.I18NServletRequest;

import java.util.Properties;

/**
 * Page for Novell Distributed Print Services
 * LPR Configuration Model.
 */

public class LPRPage extends DirPropertyBookPage {

    private LPRModel lprModel = null;

    // ----------  page lifecycle methods  ----------

    /**
     * Show the LPR configuration page.
     */

    public void show(TaskContext ctx, Properties formData)
            throws PageException {

        // Create the LPR model, if necessary.
        if (this.lprModel == null) {
            try {
                this.lprModel = new LPRModel(this.getDirPropertyBook(),
                        ctx);
            } catch (Exception e) {
                NDPSUtil.processException(ctx, e, "ErrorLPRRead");
            }
        }

        // Check for a bad Printer Agent name.
        String printerAgent = this.lprModel.paw.getPrinterAgentName();
        // A Printer Agent name containing a space is flagged so the page can warn; the name is
        // still shown.
        if (printerAgent != null && printerAgent.indexOf(" ") != -1) {
            formData.put("badLPRPrinter", "TRUE");
        }

        // Put the LPR Configuration info into the properties.
        formData.put("lprHost", this.lprModel.getHostName());
        formData.put("lprPrinter", printerAgent);
        // Only save updates the model from the form; nothing is written to the agent until apply.
        formData.put("enabled",
                NDPSUtil.checkCheckBox(this.lprModel.getEnabled()));
        formData.put("filtered",
                NDPSUtil.checkCheckBox(this.lprModel.getFiltered()));
        formData.put("addrRanges", this.lprModel.getAddressRanges());

        if (D.debugEnabled) {
            System.out.println("\n-------------------- DEBUG: LPRPage.show() --------------------\n");
            System.out.println(this.lprModel);
        }

    } // show()

    /**
     * Save the LPR configuration page.
     */

    public void save(TaskContext ctx, Properties formData)
            throws PageException {

        // Load the servlet request
        I18NServletRequest i18nReq = ((PluginContext) ctx).getHttpServletRequest();

        // Validate the page
        NDPSUtil.validatePage(ctx);

        // Get the LPR data from the HTML
        this.lprModel.setEnabled(
                NDPSUtil.isCheckBoxChecked(i18nReq, "enabled"));
        this.lprModel.setFiltered(
                NDPSUtil.isCheckBoxChecked(i18nReq, "filtered"));
        this.lprModel.setAddressRanges(i18nReq.getParameter("addrRanges"));

        if (D.debugEnabled) {
            System.out.println("\n-------------------- DEBUG: LPRPage.save() --------------------\n");
            System.out.println(NDPSUtil.listReqParams(i18nReq));
            System.out.println(this.lprModel);
        }

    } // save()

    /**
     * Apply the LPR configuration page.
     *
     * @param ctx      The context.
     * @param formData The form data in java.util.Properties format.
     * @throws PageException
     */

    public void apply(TaskContext ctx, Properties formData)
            throws PageException {

        if (D.debugEnabled) {
            System.out.println("\n-------------------- DEBUG: LPRPage.apply() --------------------\n");
            System.out.println(this.lprModel);
        }
        try {
            // Writing happens only here; save just copies form values into the model.
            this.lprModel.apply();
        }
        catch (Exception e) {
            NDPSUtil.processException(ctx, e, "ErrorLPRSave");
        }

    } // apply()

} // LPRPage
