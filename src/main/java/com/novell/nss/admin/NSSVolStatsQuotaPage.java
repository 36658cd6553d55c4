/*
 * Shows space statistics for one NSS volume and the pool that holds it, as a console property page
 * with two side-by-side titled panels, each holding a pie chart and a column of right-aligned
 * value labels. initAbstractSnapin checks that the selected object's server runs NSS, loads the
 * shared storage info into StorageMain.statStorage when it is not there yet, and looks up the
 * logical volume by the object's host resource name; returning false keeps the page out. Each
 * setActive(true) fetches the pool properties for that volume's pool, rebuilds the panels in
 * initPage with hand-set bounds, and then fills the labels and charts in updateFields. The value
 * labels and charts are fields, so the same components are re-added on every activation and keep
 * their last text and slices until they are overwritten.
 */
package com.novell.nss.admin;

import com.novell.application.console.snapin.AbstractPageSnapin;
import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.snapin.context.PageSnapinContext;
import com.novell.application.console.widgets.NTitledPanel;
import com.novell.application.console.widgets.NWrapLabel;
import com.novell.nss.c1common.PieChart;
import com.novell.nss.c1common.nssC1LibMain;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class NSSVolStatsQuotaPage extends AbstractPageSnapin {

   private static final NSSAdminTools adminRes = new NSSAdminTools();
   /**
    * Set in initAbstractSnapin and used only by showHelp, so help needs init to have run first.
    */
   private Shell theShell;
   private Window parentWindow;
   private PageSnapinContext theContext;

   /**
    * Starts as the host resource name read from NDS, is replaced by the logical volume's own name
    * on activation, and ends up in the volume panel title.
    */
   private String VolName = null;
   /**
    * Stays null until the first activation that has a logical volume, and is then used in the pool
    * panel title.
    */
   private String PoolName = null;
   /**
    * Non-null after a successful init, because init returns false when the lookup fails.
    */
   private LogicalVolume theLogicalVol = null;
   /**
    * Fetched again on every activation and may be null, a case updateFields handles by leaving the
    * pool values blank.
    */
   private PoolProperties poolProperties = null;
   private PieChart volPieChart = new PieChart();
   private PieChart poolPieChart = new PieChart();
   /**
    * Caption labels are kept as fields, unlike the other captions, because updateFields hides them
    * when the volume has no quota.
    */
   private JLabel volRemainingLabel = new JLabel();
   private JLabel volOverbookedLabel = new JLabel();
   private JLabel volQuota = new JLabel();
   private JLabel volUsedSpace = new JLabel();
   private JLabel volCompressSpace = new JLabel();
   private JLabel volUsedOtherSpace = new JLabel();
   private JLabel volRemaining = new JLabel();
   private JLabel volPurgableSpace = new JLabel();
   private JLabel volAvailable = new JLabel();
   private JLabel volOverbooked = new JLabel();
   private JLabel poolAvailable = new JLabel();
   private JLabel poolFreeSpace = new JLabel();
   private JLabel poolPurgeableSpace = new JLabel();
   private JLabel poolTotalSpace = new JLabel();
   private JLabel poolUsedSpace = new JLabel();
   private JLabel poolOverbookSpace = new JLabel();
   /**
    * A field because updateFields switches its caption between the booked and overbooked resource
    * strings.
    */
   private JLabel poolOverbookSpaceLabel = new JLabel();
   /**
    * The initial text is the overbooked variant, and updateFields replaces it on each activation
    * to match the pool's state.
    */
   private NWrapLabel poolUnlimitedMsg = new NWrapLabel(NSSAdminTools.getString("VolStatQuotaUnlimitedOverbooked"));

    public String getSnapinName() {
        return (NSSAdminTools.getString("VolStatQuotaPageName"));
    }

    public String getSnapinDescription()
    {
       return (NSSAdminTools.getString("VolStatQuotaPageDescription"));
    }

    /**
     * Returns false, so no tab is shown, when the server lacks NSS or no logical volume matches
     * the object; otherwise it caches the context, shell and parent window.
     */
    public boolean initAbstractSnapin(InitSnapinInfo theInitSnapinInfo) {

      // The cast assumes the console hands a page context to this snap-in.
      theContext = (PageSnapinContext) theInitSnapinInfo.getSnapinContext();

      // Only the first object of the selection is examined.
      ObjectEntry subject = theContext.getObjectCollection().getFirstElement();
      theContext.getPropertyBook();

      parentWindow = theContext.getParentWindow();
      theShell = theInitSnapinInfo.getShell();

      //TOKENLNKFUNCTION 'Make sure we're on a NSS Server!!!!
      nssC1LibMain.CheckIfServerRunningNSS(subject);
      // isNSSAvailable is a static flag that the check call on the line above sets for this
      // subject.
      if (nssC1LibMain.isNSSAvailable != true) return false;

      //We need the storage info and we don't have it yet please get it for us.
      if (StorageMain.statStorage == null)
      {
         // Storage info is loaded only while the shared cache is empty, so later pages reuse what
         // an earlier one loaded.
         StorageMain.initStorage(subject);
      }

      //TOKENLNKFUNCTION 'Find out which resource we're talking to.
      VolName = nssC1LibMain.getHostResourceFromNDS(subject);

      //TOKENLNKFUNCTION 'Ok let's look for it on the server.
      theLogicalVol = StorageMain.statStorage.findLogicalVolume(VolName);

      //We aren't on a server with matching storage info shutdown and don't bother
      //putting up a tab page.
      if (theLogicalVol == null) return false;

      return true;
    }

   /**
    * No resources are held, so there is nothing to release.
    */
   public void shutdownAbstractSnapin() {}

   /**
    * Only activation does work, and deactivation leaves the components as they are.
    */
   public void setActive(boolean flag) {
       if(flag) {

         if (theLogicalVol != null)
         {
            // Pool properties are looked up by the volume's pool name on each activation, so the
            // figures reflect the server state at that time.
            poolProperties = StorageMain.buildServerMessage.getPoolProperties(theLogicalVol.getPoolName());
            VolName = theLogicalVol.getVolumeName();
            PoolName = theLogicalVol.getPoolName();
         }

         // initPage replaces the page's components with a fresh set each time the page becomes
         // active.
         initPage();
         // Must follow initPage, because initPage resets the overbook captions and updateFields
         // may then change them to the booked wording; the reverse order would lose that change.
         updateFields();

      }
   }

   /**
    * The page has no editable fields, so nothing is written back.
    */
   public boolean saveData()
   {
      return false;
   }

   public String getTabName()
   {
      return(NSSAdminTools.getString("StatisticsTabName"));
   }

   public String getTabID()
   {
      // The tab ID uses the same resource string as the tab name.
      return(NSSAdminTools.getString("StatisticsTabName"));
   }

   public String getMenuName()
   {
      return(NSSAdminTools.getString("VolStatQuotaMenuName"));
   }

   public Dimension getPreferredSize()
   {
      // The reported size is smaller than the 610 by 395 area the panels cover with absolute
      // bounds.
      return(new Dimension(100, 300));
   }

    /**
     * Places every component by hand with setBounds, so any new row needs its y offset, and those
     * of the rows below it, worked out manually.
     */
    private boolean initPage()
    {
      //TOKENLNKNOTE 'don't show our window untill all data fields are ready to go.
      //TOKENLNKNOTE 'we don't have a layout manager in this page so we have to do the
      //TOKENLNKNOTE 'calculations by hand, makes for some buggy maint. but...
      setVisible(false);
      // The panels of an earlier activation go first, else they would cover the new ones.
      removeAll();

      // With a null layout each setBounds call is the final position and size, and nothing is
      // resized with the window.
      setLayout(null);

      NTitledPanel volQuotaPanel = new NTitledPanel(NSSAdminTools.getString("VolumeQuotaTitle") + VolName + " ");
      add(volQuotaPanel);

      volQuotaPanel.setLayout(null);
      // The volume panel sits at x 0 and the pool panel at x 310, so each is 300 wide with a 10
      // pixel gap between them.
      volQuotaPanel.setBounds(0,0, 300,395);

      NTitledPanel poolQuotaPanel = new NTitledPanel(NSSAdminTools.getString("PoolQuotaTitle") + PoolName + " ");
      add(poolQuotaPanel);

      poolQuotaPanel.setLayout(null);
      poolQuotaPanel.setBounds(310,0, 300,395);

      //Init the volume quota fields.
      volQuotaPanel.add(volPieChart);
      // The chart takes y 20 to 220 inside the panel, and the text rows start at y 220, one every
      // 20 pixels.
      volPieChart.setBounds(10,20, 280,200);
      volPieChart.setDimension(new Dimension(95,95));
      volPieChart.setPoint(new Point(110, 50));

      JLabel tempLabel = new JLabel(NSSAdminTools.getString("VolStatQuotaQuota"));
      volQuotaPanel.add(tempLabel);
      // Top-level rows put the caption at x 10 and the value at x 140, while sub-item rows are
      // indented to x 25 with the value at x 165; every value is 125 wide and right-aligned.
      tempLabel.setBounds(10, 220, 155, 20);

      volQuotaPanel.add(volQuota);
      volQuota.setHorizontalAlignment(SwingConstants.RIGHT);
      volQuota.setBounds(140,220, 125,20);

      tempLabel = new JLabel(NSSAdminTools.getString("VolStatQuotaUsedSpace"));
      volQuotaPanel.add(tempLabel);
      tempLabel.setBounds(10,240, 155,20);

      volQuotaPanel.add(volUsedSpace);
      volUsedSpace.setHorizontalAlignment(SwingConstants.RIGHT);
      volUsedSpace.setBounds(140,240, 125,20);

      tempLabel = new JLabel(NSSAdminTools.getString("VolStatQuotaCompressSpace"));
      volQuotaPanel.add(tempLabel);
      // The compressed and other rows are indented as parts of the used-space row above them.
      tempLabel.setBounds(25,260, 140,20);

      volQuotaPanel.add(volCompressSpace);
      volCompressSpace.setHorizontalAlignment(SwingConstants.RIGHT);
      volCompressSpace.setBounds(165,260, 125,20);

      tempLabel = new JLabel(NSSAdminTools.getString("VolStatQuotaUsedOtherSpace"));
      volQuotaPanel.add(tempLabel);
      tempLabel.setBounds(25,280, 140,20);

      volQuotaPanel.add(volUsedOtherSpace);
      volUsedOtherSpace.setHorizontalAlignment(SwingConstants.RIGHT);
      volUsedOtherSpace.setBounds(165,280, 125,20);

      // The text is set again on each rebuild because this label is the same field object every
      // time.
      volRemainingLabel.setText(NSSAdminTools.getString("VolStatQuotaRemaining"));
      volQuotaPanel.add(volRemainingLabel);
      volRemainingLabel.setBounds(10,300, 155,20);

      volQuotaPanel.add(volRemaining);
      volRemaining.setHorizontalAlignment(SwingConstants.RIGHT);
      volRemaining.setBounds(140,300, 125,20);

      tempLabel = new JLabel(NSSAdminTools.getString("VolStatQuotaPurgableSpace"));
      volQuotaPanel.add(tempLabel);
      tempLabel.setBounds(25,320, 140,20);

      volQuotaPanel.add(volPurgableSpace);
      volPurgableSpace.setHorizontalAlignment(SwingConstants.RIGHT);
      volPurgableSpace.setBounds(165,320, 125,20);

      tempLabel = new JLabel(NSSAdminTools.getString("VolStatQuotaAvailable"));
      volQuotaPanel.add(tempLabel);
      tempLabel.setBounds(25,340, 155,20);

      volQuotaPanel.add(volAvailable);
      volAvailable.setHorizontalAlignment(SwingConstants.RIGHT);
      volAvailable.setBounds(165,340, 125,20);

      // Reset here to the overbook caption; it is hidden later if the volume has no quota.
      volOverbookedLabel.setText(NSSAdminTools.getString("VolStatQuotaOverbook"));
      volQuotaPanel.add(volOverbookedLabel);
      volOverbookedLabel.setBounds(10,360, 155,20);

      volQuotaPanel.add(volOverbooked);
      volOverbooked.setHorizontalAlignment(SwingConstants.RIGHT);
      volOverbooked.setBounds(140,360, 125,20);

      //Init the sum of all the pool volumes quota fields.
      poolQuotaPanel.add(poolPieChart);
      poolPieChart.setBounds(10,20, 280,200);
      poolPieChart.setDimension(new Dimension(95,95));
      poolPieChart.setPoint(new Point(110, 50));

      tempLabel = new JLabel(NSSAdminTools.getString("VolStatQuotaAvailable"));
      poolQuotaPanel.add(tempLabel);
      tempLabel.setBounds(10,220, 155,20);

      poolQuotaPanel.add(poolAvailable);
      poolAvailable.setHorizontalAlignment(SwingConstants.RIGHT);
      poolAvailable.setBounds(140,220, 125,20);

      tempLabel = new JLabel(NSSAdminTools.getString("VolStatQuotaFreeSpace"));
      poolQuotaPanel.add(tempLabel);
      tempLabel.setBounds(25,240, 155,20);

      poolQuotaPanel.add(poolFreeSpace);
      poolFreeSpace.setHorizontalAlignment(SwingConstants.RIGHT);
      poolFreeSpace.setBounds(165,240, 125,20);

      tempLabel = new JLabel(NSSAdminTools.getString("VolStatQuotaPurgableSpace"));
      poolQuotaPanel.add(tempLabel);
      tempLabel.setBounds(25,260, 140,20);

      poolQuotaPanel.add(poolPurgeableSpace);
      poolPurgeableSpace.setHorizontalAlignment(SwingConstants.RIGHT);
      poolPurgeableSpace.setBounds(165,260, 125,20);

      tempLabel = new JLabel(NSSAdminTools.getString("VolStatQuotaUsedSpace"));
      poolQuotaPanel.add(tempLabel);
      tempLabel.setBounds(10,280, 140,20);

      poolQuotaPanel.add(poolUsedSpace);
      poolUsedSpace.setHorizontalAlignment(SwingConstants.RIGHT);
      poolUsedSpace.setBounds(140,280, 125,20);

      // Reset to the overbook wording on each rebuild; updateFields switches it to the booked
      // wording when the pool has no overbooked size or no properties.
      poolOverbookSpaceLabel.setText(NSSAdminTools.getString("VolStatQuotaOverbook"));
      poolQuotaPanel.add(poolOverbookSpaceLabel);
      poolOverbookSpaceLabel.setBounds(10,300, 140,20);

      poolQuotaPanel.add(poolOverbookSpace);
      poolOverbookSpace.setHorizontalAlignment(SwingConstants.RIGHT);
      poolOverbookSpace.setBounds(140,300, 125,20);

      tempLabel = new JLabel(NSSAdminTools.getString("VolStatQuotaTotal"));
      poolQuotaPanel.add(tempLabel);
      tempLabel.setBounds(10,320, 155,20);

      poolQuotaPanel.add(poolTotalSpace);
      poolTotalSpace.setHorizontalAlignment(SwingConstants.RIGHT);
      poolTotalSpace.setBounds(140,320, 125,20);

      poolQuotaPanel.add(poolUnlimitedMsg);
      // The message spans almost the full panel width and is 40 pixels tall, starting below the
      // last value row at y 345.
      poolUnlimitedMsg.setBounds(10,345, 285,40);

      // Value labels get fixed names that do not depend on the localized captions.
      volQuota.setName("QuotaVolQuota");
      volUsedSpace.setName("QuotaVolUsedSpace");
      volCompressSpace.setName("QuotaVolCompressSpace");
      volUsedOtherSpace.setName("QuotaVolUsedOtherSpace");
      volRemaining.setName("QuotaVolRemainingSpace");
      volPurgableSpace.setName("QuotaVolPurgableSpace");
      volAvailable.setName("QuotaVolAvailableSpace");
      volOverbooked.setName("QuotaVolOverbookedSpace");

      poolAvailable.setName("QuotaPoolAvailable");
      poolFreeSpace.setName("QuotaPoolFreeSpace");
      poolUsedSpace.setName("QuotaPoolUsedSpace");
      poolPurgeableSpace.setName("QuotaPoolPurgeableSpace");
      poolOverbookSpace.setName("QuotaPoolOverbookSpace");
      poolTotalSpace.setName("QuotaPoolTotalSpace");
      poolUnlimitedMsg.setName("QuotaPoolUnlimited");

      //All fields are ready show ourselves.
      setVisible(true);
      // Always returns true, and setActive ignores the result.
      return true;
    }

    /**
     * Builds each value in a StringBuffer that starts empty, so any value whose source is missing
     * is written to its label as an empty string and clears the old text.
     */
    private void updateFields()
   {
      StringBuffer volTotalSpace = new StringBuffer("");
      StringBuffer volRemainingSpace = new StringBuffer("");
      StringBuffer volOverbookedSpace = new StringBuffer("");

      StringBuffer volQuotaSpace = new StringBuffer("");
      StringBuffer volUsedValue = new StringBuffer("");
      StringBuffer volCompressValue = new StringBuffer("");
      StringBuffer volOtherSpace = new StringBuffer("");
      StringBuffer volPurgeableSpace = new StringBuffer("");
      StringBuffer volAvailSpace = new StringBuffer("");

      StringBuffer poolAvailSpace = new StringBuffer("");
      StringBuffer poolFreeValue = new StringBuffer("");
      StringBuffer poolPurgeSpace = new StringBuffer("");
      StringBuffer poolUsedValue = new StringBuffer("");
      StringBuffer poolBookedSpaceValue = new StringBuffer("");
      StringBuffer poolOverbookedSpaceValue = new StringBuffer("");
      StringBuffer poolTotalValue = new StringBuffer("");

      //TOKENLNKTEXT 'Update the current values.
      if (theLogicalVol != null)
      {
         // The volume's total space text doubles as the quota figure and is compared with the
         // noQuotaSize resource string to detect a volume without a quota.
         volTotalSpace.append(theLogicalVol.getTotalSpace());
         if (volTotalSpace.toString().compareTo(NSSAdminTools.getString("noQuotaSize")) == 0)
         {
            // With no quota, the remaining and overbooked captions are hidden and their value
            // buffers stay empty, so both rows appear blank.
            volRemainingLabel.setVisible(false);
            volOverbookedLabel.setVisible(false);
         }
         else
         {
            volRemainingLabel.setVisible(true);
            volOverbookedLabel.setVisible(true);
            volRemainingSpace.append(theLogicalVol.getRemainingSpace());
            volOverbookedSpace.append(theLogicalVol.getOverBookedSpace());
         }

         // The quota row shows the total space text as is, including the no-quota string when that
         // applies.
         volQuotaSpace.append(volTotalSpace);
         volUsedValue.append(theLogicalVol.getUsedSpace());
         volCompressValue.append(theLogicalVol.getCompressSpace());
         volOtherSpace.append(theLogicalVol.getOtherSpace());
         volPurgeableSpace.append(theLogicalVol.getPurgeableSpace());
         volAvailSpace.append(theLogicalVol.getAvailableSpace());

         // The volume chart is refreshed only when a logical volume is present.
         updateVolumePieChart();
      }
      else
      {
         // Without a volume both captions stay visible next to empty values.
         volRemainingLabel.setVisible(true);
         volOverbookedLabel.setVisible(true);
      }

      if (poolProperties != null)
      {
         poolAvailSpace.append(poolProperties.getAvailableSpace());
         poolFreeValue.append(poolProperties.getFreeSpace());
         poolPurgeSpace.append(poolProperties.getPurgeSpace());
         poolUsedValue.append(poolProperties.getUsedSpace());
         poolBookedSpaceValue.append(poolProperties.getBookedSpace());
         poolOverbookedSpaceValue.append(poolProperties.getOverbookedSpace());
         poolTotalValue.append(poolProperties.getTotalSpace());

         // The unlimited message appears only when the pool reports its unlimited flag.
         if (poolProperties.getUnlimitedFlag())
         {
            poolUnlimitedMsg.setVisible(true);
         }
         else
         {
            poolUnlimitedMsg.setVisible(false);
         }

         updatePoolPieChart();
      }
      else
      {
         poolUnlimitedMsg.setVisible(false);
      }

      // All labels are written unconditionally, so values left over from an earlier activation are
      // always replaced, possibly by empty text.
      volRemaining.setText(volRemainingSpace.toString());
      volOverbooked.setText(volOverbookedSpace.toString());

      volQuota.setText(volQuotaSpace.toString());
      volUsedSpace.setText(volUsedValue.toString());
      volCompressSpace.setText(volCompressValue.toString());
      volUsedOtherSpace.setText(volOtherSpace.toString());
      volPurgableSpace.setText(volPurgeableSpace.toString());
      volAvailable.setText(volAvailSpace.toString());

      poolAvailable.setText(poolAvailSpace.toString());
      poolFreeSpace.setText(poolFreeValue.toString());
      poolPurgeableSpace.setText(poolPurgeSpace.toString());
      poolUsedSpace.setText(poolUsedValue.toString());

      // Without pool properties the row takes the booked caption with an empty value, and the
      // message takes the booked wording.
      if (poolProperties == null)
      {
         poolOverbookSpaceLabel.setText(NSSAdminTools.getString("VolStatQuotaBook"));
         poolOverbookSpace.setText("");

         poolUnlimitedMsg.setText(NSSAdminTools.getString("VolStatQuotaUnlimitedBooked"));

      }
      else
      {
         // A zero overbooked size switches the row to the booked caption and booked value; any
         // other size shows the overbooked caption and value, for example a size of 5 gives the
         // overbook wording.
         if (poolProperties.getOverbookedSize() == 0)
         {
            poolOverbookSpaceLabel.setText(NSSAdminTools.getString("VolStatQuotaBook"));
            poolOverbookSpace.setText(poolBookedSpaceValue.toString());

            poolUnlimitedMsg.setText(NSSAdminTools.getString("VolStatQuotaUnlimitedBooked"));
         }
         else
         {
            poolOverbookSpaceLabel.setText(NSSAdminTools.getString("VolStatQuotaOverbook"));
            poolOverbookSpace.setText(poolOverbookedSpaceValue.toString());

            poolUnlimitedMsg.setText(NSSAdminTools.getString("VolStatQuotaUnlimitedOverbooked"));
         }
      }


      poolTotalSpace.setText(poolTotalValue.toString());

      }

    /**
     * Builds five slices in fixed order, namely overbooked, available, purgeable, compressed and
     * other, and includes a slice only when its size is positive. counter is the next free index,
     * so each insertElementAt appends and the parts, descriptions and colors stay index-aligned.
     * For example, sizes 0, 40, 0, 10 and 50 give parts 40, 10, 50 with magenta, green and blue.
     */
    private void updateVolumePieChart()
    {
      long volPieChartValue;
      // Three parallel vectors, one entry per included slice, sized for the five possible slices.
      Vector volParts = new Vector(5);
      Vector volDescriptions = new Vector(5);
      Vector volColors = new Vector(5);
      int counter = 0;
      long total = 0;

      for (int i=0; i<5; i++)
      {
         switch (i)
         {
            case 0: //Insert Overbooked Space.
              // The chart uses the numeric size getters, while the labels use the text getters.
              volPieChartValue = theLogicalVol.getOverBookedSize();
              // Zero or negative sizes are left out, so they take no color and no description.
              if (volPieChartValue > 0)
              {
                  volParts.insertElementAt(new Long(volPieChartValue), counter);
                  volDescriptions.insertElementAt(NSSAdminTools.getString("pieOverbookSpace"), counter);
                  volColors.insertElementAt(Color.black, counter);
                  counter++;
              }
              break;

            case 1: //Insert Available Space.
              volPieChartValue = theLogicalVol.getAvailableSize();
              if (volPieChartValue > 0)
              {
                  volParts.insertElementAt(new Long(volPieChartValue), counter);
                  volDescriptions.insertElementAt(NSSAdminTools.getString("pieAvailableSpace"), counter);
                  volColors.insertElementAt(Color.magenta, counter);
                  counter++;
              }
              break;

            case 2: //Insert Purgeable Space.
              volPieChartValue = theLogicalVol.getPurgeableSize();
              if (volPieChartValue > 0)
              {
                  volParts.insertElementAt(new Long(volPieChartValue), counter);
                  volDescriptions.insertElementAt(NSSAdminTools.getString("piePurgeSpace"), counter);
                  volColors.insertElementAt(Color.red, counter);
                  counter++;
              }
              break;

            case 3: //Insert Used Compressed Space.
              volPieChartValue = theLogicalVol.getCompressSize();
              if (volPieChartValue > 0)
              {
                  volParts.insertElementAt(new Long(volPieChartValue), counter);
                  volDescriptions.insertElementAt(NSSAdminTools.getString("pieCompressSpace"), counter);
                  volColors.insertElementAt(Color.green, counter);
                  counter++;
              }
              break;

            case 4: //Insert Used Other Space.
              volPieChartValue = theLogicalVol.getOtherSize();
              if (volPieChartValue > 0)
              {
                  volParts.insertElementAt(new Long(volPieChartValue), counter);
                  volDescriptions.insertElementAt(NSSAdminTools.getString("pieOtherSpace"), counter);
                  volColors.insertElementAt(Color.blue, counter);
                  counter++;
              }
              break;

         }//End Switch

         //If we have a non zero value put it in the pie chart.
         if (counter > 0)
         {
             //Draw the Pie Chart.
             volPieChart.setParts(volParts);
             volPieChart.setDescriptions(volDescriptions);
             volPieChart.setColors(volColors);
         }
       }//end for loop
    }//end updateVolumePieChart

    /**
     * Same scheme as the volume chart with four pool slices in order: overbooked in black, free in
     * magenta, purgeable in red and used in blue, each only when its size is positive.
     */
    private void updatePoolPieChart()
    {
      long poolPieChartValue;
      Vector poolParts = new Vector(4);
      Vector poolDescriptions = new Vector(4);
      Vector poolColors = new Vector(4);
      int counter = 0;
      long total = 0;

      for (int i=0; i<4; i++)
      {
         switch (i)
         {
            case 0: //Insert Overbooked Space.
              // The overbooked size read here also decides, in updateFields, whether the pool row
              // shows booked or overbooked wording.
              poolPieChartValue = poolProperties.getOverbookedSize();
              if (poolPieChartValue > 0)
              {
                  poolParts.insertElementAt(new Long(poolPieChartValue), counter);
                  poolDescriptions.insertElementAt(NSSAdminTools.getString("pieOverbookSpace"), counter);
                  poolColors.insertElementAt(Color.black, counter);
                  counter++;
              }
              break;

            case 1: //Insert Free Space.
              poolPieChartValue = poolProperties.getFreeSize();
              if (poolPieChartValue > 0)
              {
                  poolParts.insertElementAt(new Long(poolPieChartValue), counter);
                  poolDescriptions.insertElementAt(NSSAdminTools.getString("pieFreeSpace"), counter);
                  poolColors.insertElementAt(Color.magenta, counter);
                  counter++;
              }
              break;

            case 2: //Insert Purge Space.
              poolPieChartValue = poolProperties.getPurgeSize();
              if (poolPieChartValue > 0)
              {
                  poolParts.insertElementAt(new Long(poolPieChartValue), counter);
                  poolDescriptions.insertElementAt(NSSAdminTools.getString("piePurgeSpace"), counter);
                  poolColors.insertElementAt(Color.red, counter);
                  counter++;
              }
              break;

            case 3: //Insert Used Space.
              poolPieChartValue = poolProperties.getUsedSize();
              if (poolPieChartValue > 0)
              {
                  poolParts.insertElementAt(new Long(poolPieChartValue), counter);
                  poolDescriptions.insertElementAt(NSSAdminTools.getString("pieUsedSpace"), counter);
                  poolColors.insertElementAt(Color.blue, counter);
                  counter++;
              }
              break;

         }//End Switch

         //If we have a non zero value put it in the pie chart.
         if (counter > 0)
         {
             //Draw the Pie Chart.
             poolPieChart.setParts(poolParts);
             poolPieChart.setDescriptions(poolDescriptions);
             poolPieChart.setColors(poolColors);
         }
       }//end for loop
    }//end updatePoolPieChart

   public boolean hasHelp()
   {
      return(true);
   }

   public void showHelp()
   {
      // Opens the help topic with the shell and parent window cached in initAbstractSnapin.
      theShell.launchHelp("novellnss","nssquota",parentWindow);
   }

}//end NSSVolStatsQuotaPage
