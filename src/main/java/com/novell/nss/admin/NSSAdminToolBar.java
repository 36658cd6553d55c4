/*
 * Serves as a console toolbar snapin that hands the shell one of eight buttons chosen by a string
 * key, and opens a media tab of the server properties when one of seven of them is pressed. The
 * shell must call initSnapin before anything else, since it stores the shell that initButtons
 * needs for icons. setInstanceData must then run before getToolBarItem. The buttons are static, so
 * all instances share them; only the instance whose initButtons runs first builds them and
 * registers itself as their listener. initSnapin also fills the shared shell, namespace and
 * StorageMain toolbar slots when they are still null.
 */
package com.novell.nss.admin;

import com.novell.admin.common.ui.uicommon;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.snapin.Template;
import com.novell.application.console.snapin.ToolBarSnapin;
import com.novell.application.console.snapin.context.ToolBarSnapinContext;
import com.novell.nss.c1common.nssC1LibMain;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public final class NSSAdminToolBar implements ToolBarSnapin, ActionListener, Template
{
   private final NSSAdminTools adminRes = new NSSAdminTools();
   private Shell theShell; // not static, must be per instance
   private ToolBarSnapinContext theContext;

   /**
    * These keys are looked up once per instance from resources; actionPerformed looks the same
    * resource names up again to tell StorageMain which media tab to show.
    */
   private final String deviceInstance = NSSAdminTools.getString("deviceMedia");
   private final String raidInstance = NSSAdminTools.getString("raidMedia");
   private final String freeSpaceInstance = NSSAdminTools.getString("freeSpaceMedia");
   private final String partInstance = NSSAdminTools.getString("partitionMedia");
   private final String poolInstance = NSSAdminTools.getString("poolMedia");
   private final String nssVolumeInstance = NSSAdminTools.getString("nssVolumeMedia");
   private final String oldVolumeInstance = NSSAdminTools.getString("oldVolumeMedia");

   /**
    * Static and null until the first initButtons call, so every toolbar instance returns these
    * same component objects.
    */
   private static JButton  deviceButton = null;
   private static JButton  raidButton = null;
   private static JButton  freeSpaceButton = null;
   private static JButton  partButton = null;
   private static JButton  poolButton = null;
   private static JButton  nssVolumeButton = null;
   private static JButton  oldVolumeButton = null;
   /**
    * Fallback for keys that match none of the seven media keys; it gets no listener and no
    * tooltip.
    */
   private static JButton  whoKnowsButton = null;

   /**
    * Stays null until setInstanceData runs; getToolBarItem calls equals on it, so calling that
    * first throws a NullPointerException.
    */
   private String instanceData = null;

   public void setInstanceData(final Object obj)
   {
      // A non-String argument throws ClassCastException here; null passes the cast but fails later
      // in getToolBarItem.
      instanceData = (String)obj;
   }

   public Component getToolBarItem()
   {
      // Figure out which instance this is and return the correct component
      JButton x = null;

      // Branches are tried in order, so if two keys resolve to the same text the earlier button
      // wins; for example, text equal to poolInstance skips the first four tests and returns
      // poolButton.
      if (instanceData.equals(deviceInstance))
      {
         x = deviceButton;
      }
      else if (instanceData.equals(raidInstance))
      {
         x = raidButton;
      }
      else if (instanceData.equals(freeSpaceInstance))
      {
         x = freeSpaceButton;
      }
      else if (instanceData.equals(partInstance))
      {
         x = partButton;
      }
      else if (instanceData.equals(poolInstance))
      {
         x = poolButton;
      }
      else if (instanceData.equals(nssVolumeInstance))
      {
         x = nssVolumeButton;
      }
      else if (instanceData.equals(oldVolumeInstance))
      {
         x = oldVolumeButton;
      }
      else
      {
         // Any other text, including an empty string, gets the shared unknown button.
         x = whoKnowsButton;
      }

      // Returns null when initButtons has not yet run, because the static fields are still unset.
      return x;
   }


   public String getSnapinName()
   {
      return NSSAdminTools.getString("NSSAdminToolBarName");
   }

   public String getSnapinDescription()
   {
      return NSSAdminTools.getString("NSSAdminToolBarDescription");
   }

   public boolean initSnapin(InitSnapinInfo initInfoObj)
   {
      theShell = initInfoObj.getShell();
      // The cast throws ClassCastException if the shell supplies some other kind of context.
      theContext = (ToolBarSnapinContext)initInfoObj.getSnapinContext();
      theContext.getObjectCollection(); //Check the context for the ObjectEntryCollection

      // Only the first snapin to initialize sets the shared shell; later instances leave it as it
      // is.
      if (nssC1LibMain.shell == null)
      {
         nssC1LibMain.shell = theShell;
      }

      if (nssC1LibMain.ndsNS == null)
      {
         // Relies on theShell having been stored just above.
         nssC1LibMain.ndsNS = (NDSNamespace)theShell.getNamespaceSnapin(NDSNamespace.name);
      }

      // The first toolbar to initialize stays the one StorageMain refers to.
      if(StorageMain.nssAdminToolBar == null)
      {
         StorageMain.nssAdminToolBar = this;
      }

      // Must follow the assignment of theShell, because each getIcon call uses its shell frame.
      initButtons();

      // Always reports success; any failure above surfaces as an exception instead.
      return true;
   }


   public void shutdownSnapin()
   {
   }

   /**
    * Each button is built at most once per class load; the building instance becomes both its
    * stored toolbar and its only listener.
    */
   public void initButtons()
   {
      if(deviceButton == null)
      {
         deviceButton = new DeviceButton(this, NSSAdminTools.getIcon(this, theShell.getShellFrame(), "NSSDevice_24.gif"));
         deviceButton.addActionListener(this);
         deviceButton.setToolTipText(NSSAdminTools.getString("deviceToolTipName"));
      }

      if(raidButton == null)
      {
         raidButton = new RaidButton(this, NSSAdminTools.getIcon(this, theShell.getShellFrame(), "NSSRaid_24.gif"));
         raidButton.addActionListener(this);
         raidButton.setToolTipText(NSSAdminTools.getString("raidToolTipName"));
      }

      if(freeSpaceButton == null)
      {
         freeSpaceButton = new FreeSpaceButton(this, NSSAdminTools.getIcon(this, theShell.getShellFrame(), "NSSFreeSpace_24.gif"));
         freeSpaceButton.addActionListener(this);
         freeSpaceButton.setToolTipText(NSSAdminTools.getString("freeSpaceToolTipName"));
      }

      if(partButton == null)
      {
         partButton = new PartButton(this, NSSAdminTools.getIcon(this, theShell.getShellFrame(), "StdPartition_24.gif"));
         partButton.addActionListener(this);
         partButton.setToolTipText(NSSAdminTools.getString("partitionToolTipName"));
      }

      if(poolButton == null)
      {
         poolButton = new PoolButton(this, NSSAdminTools.getIcon(this, theShell.getShellFrame(), "NSSPool_24.gif"));
         poolButton.addActionListener(this);
         poolButton.setToolTipText(NSSAdminTools.getString("poolToolTipName"));
      }

      if(nssVolumeButton == null)
      {
         nssVolumeButton = new NssVolumeButton(this, NSSAdminTools.getIcon(this, theShell.getShellFrame(), "NSSVolume_24.gif"));
         nssVolumeButton.addActionListener(this);
         nssVolumeButton.setToolTipText(NSSAdminTools.getString("nssVolumeToolTipName"));
      }

      if(oldVolumeButton == null)
      {
         oldVolumeButton = new OldVolumeButton(this, NSSAdminTools.getIcon(this, theShell.getShellFrame(), "StdVolume_24.gif"));
         oldVolumeButton.addActionListener(this);
         oldVolumeButton.setToolTipText(NSSAdminTools.getString("oldVolumeToolTipName"));
      }

      if(whoKnowsButton == null)
      {
         // Takes its icon from uicommon instead of getIcon, so it needs no shell frame, and no
         // listener is added.
         whoKnowsButton = new WhoKnowsButton(this, uicommon.getImageIcon("Unknown.gif"));
      }
   }


   public void updateButtons(boolean isEnabled)
   {
      // Returns silently until initButtons has built the buttons; the unknown button is neither
      // checked nor toggled.
      if(deviceButton == null || raidButton == null || freeSpaceButton == null ||
         partButton == null || poolButton == null || nssVolumeButton == null ||
         oldVolumeButton == null)
      {
         return;
      }

      // First enable or disable them as the case may be
      deviceButton.setEnabled(isEnabled);
      raidButton.setEnabled(isEnabled);
      freeSpaceButton.setEnabled(isEnabled);
      partButton.setEnabled(isEnabled);
      poolButton.setEnabled(isEnabled);
      nssVolumeButton.setEnabled(isEnabled);
      oldVolumeButton.setEnabled(isEnabled);

      // Add or remove the listener as the case may be

      // Removes one registration of this instance only; listeners added by other instances
      // stay. Removing before adding keeps at most one registration of this instance on each
      // button.
      deviceButton.removeActionListener(this);
      raidButton.removeActionListener(this);
      freeSpaceButton.removeActionListener(this);
      partButton.removeActionListener(this);
      poolButton.removeActionListener(this);
      nssVolumeButton.removeActionListener(this);
      oldVolumeButton.removeActionListener(this);

      // When disabling, this instance is left unregistered on every media button; enabling
      // registers it again exactly once.
      if(isEnabled)
      {
         deviceButton.addActionListener(this);
         raidButton.addActionListener(this);
         freeSpaceButton.addActionListener(this);
         partButton.addActionListener(this);
         poolButton.addActionListener(this);
         nssVolumeButton.addActionListener(this);
         oldVolumeButton.addActionListener(this);
      }
   }

   /**
    * Matches the source by identity against the static buttons, so a click from any instance's
    * shared button is handled the same way.
    */
   public void actionPerformed(final ActionEvent e)
   {
      Object src = e.getSource();

      // The isEnabled test drops events from a disabled button even if a listener is still
      // attached to it.
      if (src == deviceButton && deviceButton.isEnabled())
      {
         // Opens the media tab and passes the same key text that getToolBarItem matched for this
         // button.
         StorageMain.displayServerProperties(NSSAdminTools.getString("MediaTabName"), NSSAdminTools.getString("deviceMedia"));
      }
      else if (src == raidButton && raidButton.isEnabled())
      {
         StorageMain.displayServerProperties(NSSAdminTools.getString("MediaTabName"), NSSAdminTools.getString("raidMedia"));
      }
      else if (src == freeSpaceButton && freeSpaceButton.isEnabled())
      {
         StorageMain.displayServerProperties(NSSAdminTools.getString("MediaTabName"), NSSAdminTools.getString("freeSpaceMedia"));
      }
      else if (src == partButton && partButton.isEnabled())
      {
         StorageMain.displayServerProperties(NSSAdminTools.getString("MediaTabName"), NSSAdminTools.getString("partitionMedia"));
      }
      else if (src == poolButton && poolButton.isEnabled())
      {
         StorageMain.displayServerProperties(NSSAdminTools.getString("MediaTabName"), NSSAdminTools.getString("poolMedia"));
      }
      else if (src == nssVolumeButton && nssVolumeButton.isEnabled())
      {
         StorageMain.displayServerProperties(NSSAdminTools.getString("MediaTabName"), NSSAdminTools.getString("nssVolumeMedia"));
      }
      else if (src == oldVolumeButton && oldVolumeButton.isEnabled())
      {
         // A click from the unknown button, or any other source, matches no branch and does
         // nothing.
         StorageMain.displayServerProperties(NSSAdminTools.getString("MediaTabName"), NSSAdminTools.getString("oldVolumeMedia"));
      }
   }
}
