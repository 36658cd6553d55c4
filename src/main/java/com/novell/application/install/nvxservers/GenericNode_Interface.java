/*
 * Queries shared by the install nodes: destination path, file location and server name,
 * keep-settings state, and whether the node sits outside the Novonyx_Root tree.
 */
package com.novell.application.install.nvxservers;

import com.novell.application.install.util.FileLocation;
import com.novell.application.install.util.InstallException;

interface GenericNode_Interface {

    public String myGetLocationString() throws InstallException;
    public boolean GetKeepSettings();
    public FileLocation GetFileLoc() throws InstallException;
    public boolean IsCobra();
    public void KeepConfigSettings( boolean cont);
    public String GetTheDestLoc();
	}
