/*
 * Supplies the user page panel on top of bhBaseAdminPage, passing true as the base constructor's
 * fourth argument, and lists the seven bh attributes that this panel handles.
 */
package com.novell.nwwa;

import com.novell.admin.common.snapins.AdminPageSnapin;
import com.novell.admin.ns.NSObject;
import com.novell.application.console.snapin.InitSnapinInfo;

public final class bhUserAdminPage
      extends bhBaseAdminPage
{

   public bhUserAdminPage(InitSnapinInfo info, AdminPageSnapin snapin, NSObject nsObj)
   {
      super( info, snapin, nsObj, true);
   }

   public String[] getHandledAttributeNames()
   {
      String[] attributes = new String[7];
      attributes[0] = "bhConfig";
      attributes[1] = "bhGroupList";
      attributes[2] = "bhObjectGUID";
      attributes[3] = "bhObjectList";
      attributes[4] = "bhQueryString";
      attributes[5] = "bhConfigSecretStore";
      attributes[6] = "bhConfigRW";

      return attributes;
   }
}
