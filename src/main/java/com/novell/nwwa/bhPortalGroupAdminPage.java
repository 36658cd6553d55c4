/*
 * Admin page built on bhBaseAdminPage with its fourth constructor argument set to false, unlike
 * the other admin pages, while declaring the same five bh attributes.
 */
package com.novell.nwwa;

import com.novell.admin.common.snapins.AdminPageSnapin;
import com.novell.admin.ns.NSObject;
import com.novell.application.console.snapin.InitSnapinInfo;

public final class bhPortalGroupAdminPage extends bhBaseAdminPage
{
    public bhPortalGroupAdminPage(InitSnapinInfo snapinInfo, AdminPageSnapin theSnapin, NSObject obj)
    {
        // PCO specific object
        super(snapinInfo, theSnapin, obj, false);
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
