/*
 * Admin page built on bhBaseAdminPage with its fourth constructor argument set to true, declaring
 * the five bh attributes it handles.
 */
package com.novell.nwwa;

import com.novell.admin.common.snapins.AdminPageSnapin;
import com.novell.admin.ns.NSObject;
import com.novell.application.console.snapin.InitSnapinInfo;

public final class bhGroupAdminPage extends bhBaseAdminPage
{
    public bhGroupAdminPage(InitSnapinInfo snapinInfo, AdminPageSnapin theSnapin, NSObject obj)
    {
        // NDS specific object
        super(snapinInfo, theSnapin, obj, true);
    }

    /**
     * Builds a new array on each call, so a caller that changes it does not affect later calls.
     */
    public String[] getHandledAttributeNames()
    {
        String[] attributes = new String[5];
        attributes[0] = "bhConfig";
        attributes[1] = "bhGroupList";
        attributes[2] = "bhObjectGUID";
        attributes[3] = "bhObjectList";
        attributes[4] = "bhQueryString";

        return attributes;
    }
}
