/*
 * Shows read-only statistics for one NSS logical volume as a tab in a console property book.
 * initAbstractSnapin turns the selected directory object into a LogicalVolume through the shared
 * StorageMain.statStorage cache. Each time the page becomes active, setActive rebuilds a
 * fixed-position layout with initPage and then fills the value labels from that volume with
 * updateFields. The value labels are fields created once and re-added on every rebuild, so their
 * text stays until updateFields overwrites it. Nothing is written back to the volume, and help is
 * launched through the shell kept during initialisation.
 */
package com.novell.nss.admin;

import com.novell.application.console.snapin.AbstractPageSnapin;
import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.NConeFactory;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.snapin.context.PageSnapinContext;
import com.novell.application.console.widgets.NTitledPanel;
import com.novell.nss.c1common.nssC1LibMain;
import com.novell.utility.localization.Loc;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * The page uses a null layout with absolute pixel bounds throughout, so moving or widening any
 * label means checking its neighbours' coordinates by hand.
 */
public class NSSVolStatisticsPage extends AbstractPageSnapin {

    /**
     * Created once when the class loads and shared by every instance of the page; the text lookups
     * below go through the static NSSAdminTools.getString.
     */
    private static final NSSAdminTools adminRes = new NSSAdminTools();
    /**
     * The shell and parent window are stored by initAbstractSnapin before the NSS check, so
     * showHelp can use them even when initialisation returned false.
     */
    private Shell               theShell;
    private Window				parentWindow;
    private PageSnapinContext   theContext;
    /**
     * Stays null unless initAbstractSnapin finds a matching volume; updateFields checks it and
     * leaves every value blank while it is null.
     */
    private LogicalVolume       theLogicalVol = null;

    // value labels
    private JLabel compressSpace        = new JLabel();
    /**
     * Each value label is paired with a caption built in initPage and placed in the column
     * starting at x 180; updateFields sets its text.
     */
    private JLabel compressNumFiles     = new JLabel();
    private JLabel compressDelFiles     = new JLabel();
    private JLabel compressNotFiles     = new JLabel();

    /**
     * These two byte counts get 105-pixel labels in initPage, wider than the 86 pixels used for
     * the file counts and settings.
     */
    private JLabel purgeableBytes        = new JLabel();
    private JLabel nonPurgeableBytes     = new JLabel();

    private JLabel numberDeletedFiles   = new JLabel();
    private JLabel oldestDeletedTime    = new JLabel();
    private JLabel minKeepSeconds       = new JLabel();
    private JLabel maxKeepSeconds       = new JLabel();
    private JLabel lowWaterMark         = new JLabel();
    private JLabel hiWaterMark          = new JLabel();

    /**
     * Unlike the other value labels, these two sit directly on the page below both titled panels
     * rather than inside one.
     */
    private JLabel nssGUID              = new JLabel();
    private JLabel volumeBlockSize      = new JLabel();

    // return snapin name
    public String getSnapinName() {
        return NSSAdminTools.getString("NSSVolStatisticsPageName");
    }

    /**
     *  Returns the snapin description.
     */
    public String getSnapinDescription() {
        return NSSAdminTools.getString("NSSVolStatisticsPageDesc");
    }

    /*
     * This method performs preliminary setup and necessary work to allow panel snapin to run
     * properly.  It also relies on a Boolean return value to indicate whether or not it was
     * run successfully.
     */
    public boolean initAbstractSnapin(InitSnapinInfo initSnapinInfo) {
        // The method stays false unless every step succeeds, so the console is told the page
        // cannot run when NSS is missing or the volume is not found.
        boolean             retval = false;
        ObjectEntry         theObject;

        this.theContext = (PageSnapinContext) initSnapinInfo.getSnapinContext();

        // Only the first selected object is used, even if the collection holds several.
        theObject = theContext.getObjectCollection().getFirstElement();
        theContext.getPropertyBook();
        parentWindow = theContext.getParentWindow();

        theShell = initSnapinInfo.getShell();
        // Sets nssC1LibMain.isNSSAvailable, which the next test reads, so this call must come
        // before that check.
        nssC1LibMain.CheckIfServerRunningNSS(theObject);

        if (!nssC1LibMain.isNSSAvailable) {
            retval = false;
            return retval;
        }

        // The storage cache is static and shared, so only the first page to initialise pays for
        // loading it; later pages reuse whatever it already holds.
        if (StorageMain.statStorage == null) {
            StorageMain.initStorage(theObject);
        }

        // The object's host resource name, read from NDS, is the key used to find the volume in
        // the cache; if nothing matches, theLogicalVol stays null.
        String resName = nssC1LibMain.getHostResourceFromNDS(theObject);
        theLogicalVol = StorageMain.statStorage.findLogicalVolume(resName);

        if (theLogicalVol != null)
            retval = true;

        return retval;
    }

    // routine to clean up when snapin gets closed
    public void shutdownAbstractSnapin() {
    }

    /**
     *  Set the active state for the page.
     */
    public void setActive(boolean active) {
        // Deactivation does nothing, so the last layout and values stay in place until the next
        // activation rebuilds and refreshes them.
        if (active) {
            if (theLogicalVol != null)
                theLogicalVol.getPoolName();

            // initPage must run first because it re-adds the value labels that updateFields then
            // fills; reversing the order would still show the labels but would rebuild the layout
            // after the text was set.
            initPage();
            updateFields();
        }
    }


    /**
     *  Nothing is saved by this page; always returns false.
     */
    public boolean saveData() {
        return false;
    }

    /**
     *  Gets the string that is the name of the tab.
     */
    public String getTabName() {
        return NSSAdminTools.getString("StatisticsTabName");
    }

    /**
     *  Gets the string that is the tab ID.
     */
    public String getTabID() {
        // The ID is looked up with the same resource key as the tab name, so the two strings are
        // always equal.
        return NSSAdminTools.getString("StatisticsTabName");
    }

    /**
     *  Gets the string that will show up as the menu item name for this tab.
     */
    public String getMenuName() {
        return NSSAdminTools.getString("StatisticsMenuName");
    }

    /**
     * This reported size is far smaller than the layout built in initPage, whose two panels reach
     * x = 670 and whose bottom labels reach y = 345.
     */
    public Dimension getPreferredSize() {
        return(new Dimension(100, 300));
    }

    /*
     * This method performs all the formatting and places each component in a specific location.
     */
    private boolean initPage() {
        // Hiding the page during the rebuild keeps a half-built layout from being painted;
        // setVisible(true) at the end shows it again. The panels of an earlier activation are
        // removed first, so they do not cover the new ones.
        this.setVisible(false);
        this.removeAll();
        // With a null layout, every component below must get explicit bounds or it keeps a zero
        // size and does not appear.
        this.setLayout(null);

        ////////////////////////////////////////////////////////////////////////////////////////////////////////
        // Compression panel
        NTitledPanel cPanel = new NTitledPanel(NSSAdminTools.getString("CompressTitle"));
        // The compression panel spans x 0 to 300 and y 0 to 240, matching the salvage panel's
        // height so the two line up side by side.
        add(cPanel);
        cPanel.setLayout(null);
        cPanel.setBounds(0, 0, 300, 240);

        JLabel lblstring;

        lblstring = new JLabel(NSSAdminTools.getString("VolStatQuotaCompressSpace"));
        // Each caption is built the same way: the label is created from the resource string, then
        // passed to NConeFactory.novellJLabel along with that string after Loc.removeHotChar.
        NConeFactory.novellJLabel(lblstring, Loc.removeHotChar(NSSAdminTools.getString("VolStatQuotaCompressSpace")), "");
        cPanel.add(lblstring);
        // Captions start at x 20 and are 160 pixels wide, so they end exactly at x 180, where the
        // value column begins.
        lblstring.setBounds(20, 30, 160, 20);
        cPanel.add(compressSpace);
        compressSpace.setHorizontalAlignment(SwingConstants.RIGHT);
        compressSpace.setBounds(180, 30, 105, 20);

        // This caption has no value label; it heads the three indented rows below it, which start
        // at x 50 with width 130 so they still end at x 180.
        lblstring = new JLabel(NSSAdminTools.getString("VolStatCompress"));
        NConeFactory.novellJLabel(lblstring, Loc.removeHotChar(NSSAdminTools.getString("VolStatCompress")), "");
        cPanel.add(lblstring);
        lblstring.setBounds(20, 70, 160, 20);

        lblstring = new JLabel(NSSAdminTools.getString("VolStatNotDeletedFiles"));
        NConeFactory.novellJLabel(lblstring, Loc.removeHotChar(NSSAdminTools.getString("VolStatNotDeletedFiles")), "");
        cPanel.add(lblstring);
        lblstring.setBounds(50, 90, 130, 20);
        cPanel.add(compressNumFiles);
        compressNumFiles.setHorizontalAlignment(SwingConstants.RIGHT);
        compressNumFiles.setBounds(180, 90, 86, 20);

        lblstring = new JLabel(NSSAdminTools.getString("VolStatDeletedFiles"));
        NConeFactory.novellJLabel(lblstring, Loc.removeHotChar(NSSAdminTools.getString("VolStatDeletedFiles")), "");
        cPanel.add(lblstring);
        lblstring.setBounds(50, 110, 130, 20);
        cPanel.add(compressDelFiles);
        compressDelFiles.setHorizontalAlignment(SwingConstants.RIGHT);
        compressDelFiles.setBounds(180, 110, 86, 20);

        lblstring = new JLabel(NSSAdminTools.getString("VolUnCompressFiles"));
        NConeFactory.novellJLabel(lblstring, Loc.removeHotChar(NSSAdminTools.getString("VolUnCompressFiles")), "");
        cPanel.add(lblstring);
        lblstring.setBounds(50, 130, 130, 20);
        cPanel.add(compressNotFiles);
        compressNotFiles.setHorizontalAlignment(SwingConstants.RIGHT);
        compressNotFiles.setBounds(180, 130, 86, 20);

        //////////////////////////////////////////////////////////////////////////////////////////////////////////
        // Salvaged Files panel

        NTitledPanel sPanel = new NTitledPanel(NSSAdminTools.getString("SalvageTitle"));
        // The salvage panel starts at x 305, leaving a 5-pixel gap after the 300-pixel compression
        // panel, and ends at x 670.
        add(sPanel);
        sPanel.setLayout(null);
        // The salvage panel is wider than the compression panel, so the oldest deleted file's date
        // and time fit in it whole.
        sPanel.setBounds(305, 0, 365, 240);

        lblstring = new JLabel(NSSAdminTools.getString("VolStatSlvgMinKeep"));
        NConeFactory.novellJLabel(lblstring, Loc.removeHotChar(NSSAdminTools.getString("VolStatSlvgMinKeep")), "");
        sPanel.add(lblstring);
        lblstring.setBounds(20, 20, 160, 20);
        sPanel.add(minKeepSeconds);
        minKeepSeconds.setHorizontalAlignment(SwingConstants.RIGHT);
        minKeepSeconds.setBounds(180, 20, 86, 20);

        lblstring = new JLabel(NSSAdminTools.getString("VolStatSlvgMaxKeep"));
        NConeFactory.novellJLabel(lblstring, Loc.removeHotChar(NSSAdminTools.getString("VolStatSlvgMaxKeep")), "");
        sPanel.add(lblstring);
        lblstring.setBounds(20, 40, 160, 20);
        sPanel.add(maxKeepSeconds);
        maxKeepSeconds.setHorizontalAlignment(SwingConstants.RIGHT);
        maxKeepSeconds.setBounds(180, 40, 86, 20);

        lblstring = new JLabel(NSSAdminTools.getString("VolStatSlvgLowWater"));
        NConeFactory.novellJLabel(lblstring, Loc.removeHotChar(NSSAdminTools.getString("VolStatSlvgLowWater")), "");
        sPanel.add(lblstring);
        lblstring.setBounds(20, 70, 160, 20);
        sPanel.add(lowWaterMark);
        lowWaterMark.setHorizontalAlignment(SwingConstants.RIGHT);
        lowWaterMark.setBounds(180, 70, 86, 20);

        lblstring = new JLabel(NSSAdminTools.getString("VolStatSlvgHighWater"));
        NConeFactory.novellJLabel(lblstring, Loc.removeHotChar(NSSAdminTools.getString("VolStatSlvgHighWater")), "");
        sPanel.add(lblstring);
        lblstring.setBounds(20, 90, 160, 20);
        sPanel.add(hiWaterMark);
        hiWaterMark.setHorizontalAlignment(SwingConstants.RIGHT);
        hiWaterMark.setBounds(180, 90, 86, 20);

        // Another heading with no value of its own; the purgeable and non-purgeable rows below it
        // are indented to x 50.
        lblstring = new JLabel(NSSAdminTools.getString("VolPurgeableTime"));
        NConeFactory.novellJLabel(lblstring, Loc.removeHotChar(NSSAdminTools.getString("VolPurgeableTime")), "");
        sPanel.add(lblstring);
        lblstring.setBounds(20, 120, 160, 20);

        lblstring = new JLabel(NSSAdminTools.getString("PurgeableSpace"));
        NConeFactory.novellJLabel(lblstring, Loc.removeHotChar(NSSAdminTools.getString("PurgeableSpace")), "");
        sPanel.add(lblstring);
        lblstring.setBounds(50, 140, 130, 20);
        sPanel.add(purgeableBytes);
        purgeableBytes.setHorizontalAlignment(SwingConstants.RIGHT);
        purgeableBytes.setBounds(180, 140, 105, 20);

        lblstring = new JLabel(NSSAdminTools.getString("UnPurgeableSpace"));
        NConeFactory.novellJLabel(lblstring, Loc.removeHotChar(NSSAdminTools.getString("UnPurgeableSpace")), "");
        sPanel.add(lblstring);
        lblstring.setBounds(50, 160, 130, 20);
        sPanel.add(nonPurgeableBytes);
        nonPurgeableBytes.setHorizontalAlignment(SwingConstants.RIGHT);
        nonPurgeableBytes.setBounds(180, 160, 105, 20);

        lblstring = new JLabel(NSSAdminTools.getString("VolStatSlvgDeletedFiles"));
        NConeFactory.novellJLabel(lblstring, Loc.removeHotChar(NSSAdminTools.getString("VolStatSlvgDeletedFiles")), "");
        sPanel.add(lblstring);
        lblstring.setBounds(20, 190, 160, 20);
        sPanel.add(numberDeletedFiles);
        numberDeletedFiles.setHorizontalAlignment(SwingConstants.RIGHT);
        numberDeletedFiles.setBounds(180, 190, 86, 20);

        lblstring = new JLabel(NSSAdminTools.getString("VolStatSlvgOldestTime"));
        NConeFactory.novellJLabel(lblstring, Loc.removeHotChar(NSSAdminTools.getString("VolStatSlvgOldestTime")), "");
        sPanel.add(lblstring);
        lblstring.setBounds(20, 210, 160, 20);
        sPanel.add(oldestDeletedTime);
        oldestDeletedTime.setHorizontalAlignment(SwingConstants.RIGHT);
        // This value label holds a date and time, so it is 190 pixels wide where its neighbours are
        // 86, and from x 160 it ends at 350, inside the 365 pixel panel.
        oldestDeletedTime.setBounds(160, 210, 190, 20);

        // The GUID and block size rows are added to the page itself at y 305 and 325, below the
        // panels, which end at y 240.
        lblstring = new JLabel(NSSAdminTools.getString("VolGUID"));
        NConeFactory.novellJLabel(lblstring, Loc.removeHotChar(NSSAdminTools.getString("VolGUID")), "");
        this.add(lblstring);
        lblstring.setBounds(5, 305, 115, 20);

        this.add(nssGUID);
        // The GUID value gets 400 pixels, the widest field on the page, so the whole identifier
        // string fits.
        nssGUID.setBounds(120, 305, 400, 20);

        lblstring = new JLabel(NSSAdminTools.getString("VolBlockSize"));
        NConeFactory.novellJLabel(lblstring, Loc.removeHotChar(NSSAdminTools.getString("VolBlockSize")), "");
        this.add(lblstring);
        lblstring.setBounds(5, 325, 115, 20);

        this.add(volumeBlockSize);
        volumeBlockSize.setBounds(120, 325, 165, 20);

        // Shows the finished layout again after the setVisible(false) at the top of the method.
        setVisible(true);
        return true;
    }

    /*
     * This method populates the labels with data from the logical volume.
     */
    private void updateFields() {

        // Each buffer stays empty unless the volume is present, so a missing volume leaves every
        // label blank instead of failing on a null reference.
        StringBuffer sbuffer1 = new StringBuffer();
        StringBuffer sbuffer2 = new StringBuffer();
        StringBuffer sbuffer3 = new StringBuffer();
        StringBuffer sbuffer4 = new StringBuffer();
        StringBuffer sbuffer5 = new StringBuffer();
        StringBuffer sbuffer6 = new StringBuffer();
        StringBuffer sbuffer7 = new StringBuffer();
        StringBuffer sbuffer8 = new StringBuffer();
        StringBuffer sbuffer9 = new StringBuffer();
        StringBuffer sbuffer10 = new StringBuffer();
        StringBuffer sbuffer11 = new StringBuffer();
        StringBuffer sbuffer12 = new StringBuffer();
        StringBuffer sbuffer13 = new StringBuffer();
        StringBuffer sbuffer14 = new StringBuffer();

        // The values come from the LogicalVolume found at initialisation and are rendered through
        // StringBuffer.append; they are not reloaded from the server here.
        if (theLogicalVol != null) {
            sbuffer1.append(theLogicalVol.getCompressSpace());
            sbuffer2.append(theLogicalVol.getCompressNumFiles());
            sbuffer3.append(theLogicalVol.getCompressDelFiles());
            sbuffer4.append(theLogicalVol.getCompressNotFiles());

            sbuffer5.append(theLogicalVol.getPurgeableSpace());
            sbuffer6.append(theLogicalVol.getNonPurgeableSpace());

            sbuffer7.append(theLogicalVol.getNumberDeletedFiles());
            sbuffer8.append(theLogicalVol.getOldestDeletedTime());
            sbuffer9.append(theLogicalVol.getMinKeepSeconds());
            sbuffer10.append(theLogicalVol.getMaxKeepSeconds());
            sbuffer11.append(theLogicalVol.getLowWaterMark());
            sbuffer12.append(theLogicalVol.getHighWaterMark());

            sbuffer13.append(theLogicalVol.getNSSVolGUID());
            sbuffer14.append(theLogicalVol.getBlockSize());
        }
        // The text is set before the novellJLabel calls below, because each of those calls passes
        // the label's current text as its second argument.
        compressSpace.setText(sbuffer1.toString());
        compressNumFiles.setText(sbuffer2.toString());
        compressDelFiles.setText(sbuffer3.toString());
        compressNotFiles.setText(sbuffer4.toString());

        purgeableBytes.setText(sbuffer5.toString());
        nonPurgeableBytes.setText(sbuffer6.toString());

        numberDeletedFiles.setText(sbuffer7.toString());
        oldestDeletedTime.setText(sbuffer8.toString());
        minKeepSeconds.setText(sbuffer9.toString());
        maxKeepSeconds.setText(sbuffer10.toString());
        lowWaterMark.setText(sbuffer11.toString());
        hiWaterMark.setText(sbuffer12.toString());

        nssGUID.setText(sbuffer13.toString());
        volumeBlockSize.setText(sbuffer14.toString());

        // Applies the same NConeFactory.novellJLabel step to each value label that initPage
        // applies to the captions, this time using the freshly set value text.
        NConeFactory.novellJLabel(compressSpace, compressSpace.getText(), "");
        NConeFactory.novellJLabel(compressNumFiles, compressNumFiles.getText(), "");
        NConeFactory.novellJLabel(compressDelFiles, compressDelFiles.getText(), "");
        NConeFactory.novellJLabel(compressNotFiles, compressNotFiles.getText(), "");

        NConeFactory.novellJLabel(purgeableBytes, purgeableBytes.getText(), "");
        NConeFactory.novellJLabel(nonPurgeableBytes, nonPurgeableBytes.getText(), "");

        NConeFactory.novellJLabel(numberDeletedFiles, numberDeletedFiles.getText(), "");
        NConeFactory.novellJLabel(oldestDeletedTime, oldestDeletedTime.getText(), "");
        NConeFactory.novellJLabel(minKeepSeconds, minKeepSeconds.getText(), "");
        NConeFactory.novellJLabel(maxKeepSeconds, maxKeepSeconds.getText(), "");
        NConeFactory.novellJLabel(lowWaterMark, lowWaterMark.getText(), "");
        NConeFactory.novellJLabel(hiWaterMark, hiWaterMark.getText(), "");

        NConeFactory.novellJLabel(nssGUID, nssGUID.getText(), "");
        NConeFactory.novellJLabel(volumeBlockSize, volumeBlockSize.getText(), "");
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // Help is available for this page
    public boolean hasHelp() {
        return true;
    }

    // Launches help for this snapin.
    public void showHelp() {
        // Uses the shell and parent window stored by initAbstractSnapin, so this must not be
        // called before initialisation; the two strings select the help set and topic for this
        // page.
        theShell.launchHelp("novellnss", "nssstats", parentWindow);
    }
}
