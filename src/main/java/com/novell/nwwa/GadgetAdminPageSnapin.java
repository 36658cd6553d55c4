/*
 * Registers a property page for NDS objects of class bhGadget. Once base initialization succeeds,
 * it fills the tab, menu, name and description from nwwa string lookups and creates the
 * GadgetAdminPage shown in that tab.
 */
package com.novell.nwwa;

import com.novell.admin.common.snapins.AdminPageSnapin;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.Registration;
import com.novell.application.console.snapin.RegistrationItem;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.snapin.scope.NamespaceTypeScope;

public final class GadgetAdminPageSnapin
    extends AdminPageSnapin
    implements Registration
{

  @Override
  public RegistrationItem[] getRegistration()
  {
    // Limits the registration to snapin pages on NDS-namespace objects of class "bhGadget".
    NamespaceTypeScope PCOScope = new NamespaceTypeScope(Shell.SNAPIN_PAGE, NDSNamespace.name, "bhGadget");
    RegistrationItem[] item = new RegistrationItem[1];
    item[0] = new RegistrationItem( PCOScope, getClass().getName() );
    return item;
  }


  public boolean initSnapin(InitSnapinInfo info)
  {
    // Labels and the panel are set only after base initialization succeeds; otherwise it returns
    // false and no page is created.
    if ( super.initSnapin(info) )
    {
      super.tabName = nwwa.getString( "GENERAL" ); // the property page header
      super.menuName = nwwa.getString( "PRODUCT_NAME" );
      super.snapin_name = nwwa.getString( "PRODUCT_NAME" );
      super.snapin_description = nwwa.getString( "SNAPIN_DESCRIPTION" );
      super.thePanel = new GadgetAdminPage(super.info, this, super.nsObj);
      return true;
    }
    else
      return false;
  }

  public void showHelp()
  {
    // Opens the help topic "nwwa_configuration" under "nwwa" through the console shell.
    super.shell.launchHelp("nwwa", "nwwa_configuration");
  }

}
