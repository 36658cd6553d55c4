package com.novell.application.install.ndps;

/**
 * This class is served as a model for storing parameters that the user specifies.
 *
 */
public class NDPSInstallInfo
{
    public NDPSInstallInfo()
    {
        // Builds the same separator-based suffix as NDPSCustomSelect, so the default path matches
        // what the panel shows.
        String sep = new String(System.getProperty("file.separator"));
        String resdirPath2 = new String(sep.charAt(0)+"ndps"+sep.charAt(0)+"resdir");
        this.resdirPath = "file:///SYS:"+resdirPath2;
        this.newTreeInstall = false;
        this.treeName = null;
        this.resdirIsRemote = 0;
    }

    boolean copySystem = true;

    boolean copyPublic = true;

    /**
     * All copy flags default to true, matching the initially checked boxes on the custom panel.
     */
    boolean copyResdir = true;
    boolean copyHP = true;
    boolean copyKyocera = true;
    boolean copyLexmark = true;
    boolean copyIBM = true;
    boolean copyOki = true;
    boolean copyQMS = true;
    boolean copyXerox = true;
     // contains resdir path
    String resdirPath;
    // flag to set if the destination directory is on a remote system (integer rep. of boolean)
    int resdirIsRemote;



    boolean newTreeInstall;
    String treeName;

}
// End of class NDPSInstallInfo
