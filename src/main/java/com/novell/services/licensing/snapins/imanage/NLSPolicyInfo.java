/*
 * Turns a license certificate into numbered display properties for a page. The byte-array overload
 * wraps the data in an NLSCertificate and hands it to the certificate overload. That overload sets
 * the certificate's locale from the browser, walks varOrder, skips tags the certificate lacks, and
 * writes each present tag's text under consecutive "policyData.N" keys. It then stores the number
 * written under "policyData.count".
 */
package com.novell.services.licensing.snapins.imanage;

import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.TaskContext;
import com.novell.service.licensing.NLSCertificate;
import com.novell.services.licensing.snapins.imanage.resources.NLSResources;

import java.util.Properties;

public class NLSPolicyInfo
{
    // Certificate tags in display order.
    public static int varOrder[] =
    {
        2, 3, 4, 9, 68, 81, 77, 25, 20, 66, 79, 71, 6, 60, 14, 45, 46, 76, 7, 8, 67, 65, 13,
        11, 30, 49, 31, 70, 5, 61, 35, 43, 41, 42, 47, 48, 64, 74, 69, 78, 73, 75, 63, 62
    };

    public static void setPolicyInfo(byte[] certData, TaskContext context, Properties sp) throws NLSAPIException
    {
        NLSCertificate certificate;
        certificate = new NLSCertificate(certData);
        setPolicyInfo(certificate, context, sp);
    }

    public static void setPolicyInfo(NLSCertificate certificate, TaskContext context, Properties sp)
    {
        String id, data;
        certificate.setLocale(((PluginContext)context).getBrowserLocale().getLocale() );

        int count=0;
        // Keys stay dense because count grows only for present tags: if only tags 2 and 4 of the
        // first three are present, they become policyData.0 and policyData.1.
        int stop=varOrder.length;
        for(int i=0;i<stop;i++)
        {
            int tag = varOrder[i];
            if (!certificate.containsTag(tag))
                continue;
     
            certificate.getTagData(tag);

			// Tag 6 with a value of -1 is shown as unlimited.
            if ((tag == 6) && ((Long)certificate.getTagData(tag)).longValue() == -1L)
			{
				// The localized "Unlimited" text is passed as the substitution argument for the
				// tag's description.
				Object[] objs = new Object[1];
				objs[0] = NLSResources.getResourceString(context, "Unlimited"); 
				data = certificate.getTagDescription(tag,objs);
			}
			else
			{
				data = certificate.getFormattedTagAndData(tag);
			}
			
			id="policyData." + count;
            sp.setProperty(id,data);
            count++;
        } // for i
        // Written even when no tag is present, giving "0".
        sp.setProperty("policyData.count",Integer.toString(count));
    } // end setPolicyInfo
}
