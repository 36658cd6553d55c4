package com.novell.nps.gadgetManager;

import com.novell.nps.authentication.PortalConnection;

/**
 * A gadget's own install step, named in its GadgetSetup.xml (GADGETINSTALLCLASS) and run after its
 * package is unzipped.
 */
public interface GadgetInstall
{
    /**
     * Any exception is passed to the caller; by then the package files are already unpacked.
     */
    public void installGadget(PortalConnection connection, String webAppBase, String hostName,
                              String containerPath, String objectName, boolean create) throws Exception;
}
