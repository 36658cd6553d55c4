/*
 * Stands in for the Novell client SDK's file or directory on a server's volume. The trustees of the
 * server's volumes are lines "VOL:path#trustee#rights" in trustees.txt in the volume folder
 * (setting server.volumes; trustee: an entry's DN or [Public]; rights: decimal file rights bits).
 * The effective rights of the session's logged-in user are the rights of the trustees it is, or is
 * a member of, on the file and the directories above it.
 * As a DataAccessable, a directory's files are read and written whole.
 */
package com.novell.service.file.nw;

import com.novell.service.session.nds.NDSServerSession;
import com.unboundid.ldap.sdk.DN;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Vector;

import javax.naming.NamingException;
import javax.naming.directory.InitialDirContext;

public class NetwareFile extends InitialDirContext implements com.novell.java.io.DataAccessable {
    private NDSServerSession session;
    private String volume;
    private String path;

    public NetwareFile(NDSServerSession session, String volume, String path) throws NamingException {
        super(true);
        this.session = session;
        this.volume = volume;
        this.path = path;
    }

    public EffectiveRights getEffectiveRights() throws NamingException {
        Vector equivalents = session.getSecurityEquivalents();
        File trustees = new File(System.getProperty("server.volumes", "volumes"), "trustees.txt");
        int rights = 0;
        if (trustees.exists()) {
            try {
                BufferedReader in = new BufferedReader(new FileReader(trustees));
                try {
                    for (String line; (line = in.readLine()) != null;) {
                        String[] f = line.trim().split("#");
                        if (f.length < 3 || !f[0].regionMatches(true, 0, volume + ":", 0, volume.length() + 1))
                            continue;
                        String dir = f[0].substring(volume.length() + 1);
                        if ((dir.length() == 0 || path.equals(dir) || path.startsWith(dir + "/")) && isEquivalent(equivalents, f[1]))
                            rights |= Integer.parseInt(f[2]);
                    }
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                NamingException ne = new NamingException(trustees + ": " + e);
                ne.setRootCause(e);
                throw ne;
            }
        }
        return new EffectiveRights(rights);
    }

    /** Makes the trustee one of this file's trustees (a line of trustees.txt; mode is not used here). */
    public void setTrustee(Trustee trustee, int mode) throws NamingException {
        File trustees = new File(System.getProperty("server.volumes", "volumes"), "trustees.txt");
        try {
            java.io.FileWriter out = new java.io.FileWriter(trustees, true);
            out.write(volume + ":" + path + "#" + trustee.getName() + "#" + trustee.getRights() + "\n");
            out.close();
        } catch (java.io.IOException e) {
            NamingException ne = new NamingException(trustees + ": " + e);
            ne.setRootCause(e);
            throw ne;
        }
    }

    private static boolean isEquivalent(Vector equivalents, String trustee) throws Exception {
        for (int i = 0; i < equivalents.size(); i++) {
            String e = (String) equivalents.get(i);
            if (e.equalsIgnoreCase(trustee) || (!e.startsWith("[") && !trustee.startsWith("[") && new DN(e).equals(new DN(trustee))))
                return true;
        }
        return false;
    }

    private File file(String name) {
        return new File(new File(new File(System.getProperty("server.volumes", "volumes"), volume), path), name);
    }

    public boolean exists(String name) {
        return file(name).isFile();
    }

    public byte[] readData(String name) throws java.io.IOException {
        return exists(name) ? java.nio.file.Files.readAllBytes(file(name).toPath()) : new byte[0];
    }

    public void writeData(String name, byte[] data) throws java.io.IOException {
        file(name).getParentFile().mkdirs();
        java.nio.file.Files.write(file(name).toPath(), data);
    }
}
