package com.novell.services.licensing.snapins.imanage;

import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.TaskContext;
import com.novell.services.licensing.snapins.imanage.resources.NLSResources;

import java.util.Properties;

public class NLSPolicyInfoPage extends NLSPropertyBookPage
{
    /**
     * Show the page. Set any values to controls on the page. Get any required data
     * from the namespace Object.
     * @param context The active TaskContext.
     * @param props The Properties object containing member name/value pairs.
     */
    public void show(TaskContext context, Properties props) throws PageException
    {
        // Reads the certificate info first because its size is needed to fetch the certificate
        // data.
        NLSCertificateInfo certInfo = null;
        byte[] certData = null;
        try
        {

            NLSAPI md = getNLSAPI(context);

            certInfo = md.getCertificateInfo(m_nsobj.getObjectEntry());

            certData = md.getCertificateData(m_nsobj.getObjectEntry(), certInfo.certificateDataSize);

			// Any NLSAPIException from fetching or parsing the certificate becomes a PageException
			// titled with the NLSError resource.
			NLSPolicyInfo.setPolicyInfo(certData, context, props);
        }
        catch(NLSAPIException napiEx)
        {
            String sTitle=NLSResources.getResourceString(context, "NLSError");
            throw new PageException(sTitle,napiEx.getMessage());
        }
    }

    /**
     * Save changes made if no exceptions are thrown. Data should be
     * saved from the form.
     * @param context The active Context.
     * @param props The Properties object containing member name/value pairs.
     */
    public void save(TaskContext context, Properties props) throws PageException
    {
    }


    /**
     * Do any work required by the page before the task is actually executed.
     * @param context The active Context.
     * @param props The Properties object containing member name/value pairs.
     */
    public void apply(TaskContext context, Properties props ) throws PageException
    {
    }

}
