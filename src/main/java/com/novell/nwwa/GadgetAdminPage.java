/*
 * Property page for gadget directory objects, created by GadgetAdminPageSnapin with the snapin and
 * the object it edits. Lifecycle hooks pass through to AdminPage. readData, checkRights and
 * layoutControls do nothing, and saveData reports success without writing anything. A Mved change
 * or any key press marks the property book modified for this page's snapin.
 */
package com.novell.nwwa;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.snapins.AdminPageSnapin;
import com.novell.admin.common.ui.AdminPage;
import com.novell.admin.ns.NSObject;
import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.widgets.events.MvedEvent;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

public final class GadgetAdminPage
    extends AdminPage
{


  public GadgetAdminPage( InitSnapinInfo initInfo, AdminPageSnapin snapin, NSObject nsObj )
  {
    super( initInfo, snapin, nsObj );
  }


  public boolean killActive()
  {
    return super.killActive();
  }


  public void shutdownSnapin()
  {
    super.shutdownSnapin();
  }


  // Return an array of attribute names (LDAP schema names) that this
  // snapin reads and/or writes.
  public String[] getHandledAttributeNames()
  {
    // The array literal builds a new array on each call, so callers can change the result without
    // affecting later calls.
    String[] attrs = {"bhArguments",
                      "bhClassName",
                      "bhConfig",
                      "bhInstanceArguments",
                      "bhLocation",
                      "bhObjectGUID",
                      "bhObjectList",
                      "bhObjectList",
                      "bhPackageName",
                      "bhVersion",
                      "bhInstanceClassName"
    };
    return attrs;
  }


  protected void readData()
  {
  }


  public boolean saveData()
  {
    return true;
  }


  protected void checkRights()
      throws SPIException
  {
  }

  protected void layoutControls()
  {
  }


  private void sync()
  {
  }


  // //////// Event listeners ///////////////////////

  public void actionPerformed( ActionEvent e )
  {
  }

  public void mvedChanged(MvedEvent event)
  {
    // Flags this page's snapin as modified in the property book, the same way keyPressed does.
    super.propertyBook.setModified( true, super.pageSnapin );
  }


  public void keyPressed( KeyEvent arg0 )
  {
    // Any key press counts, including keys that change no text; keyReleased and keyTyped mark
    // nothing.
    super.propertyBook.setModified( true, super.pageSnapin );
  }

  public void keyReleased( KeyEvent arg0 )
  {
  }


  public void keyTyped( KeyEvent arg0 )
  {
  }

}
