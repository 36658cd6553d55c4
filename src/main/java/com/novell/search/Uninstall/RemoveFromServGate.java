/*
 * Strips search-related lines out of four web server configuration files on a NetWare SYS volume.
 * Constructing the class loads a message bundle and immediately runs removeAll, which calls the
 * four file editors in a fixed order and then ends the VM. Each editor reads its file line by line
 * into a Vector and drops every line whose lowercase form contains its marker text. It rewrites
 * the file only when at least one line was dropped. The shared messages field gates the progress
 * and error output; when the bundle is missing the edits still run but print nothing.
 */
package com.novell.search.Uninstall;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Removes the search configuration entries from the obj.conf, java.cfg,
 * servlets.properties and urlmap.properties files.
 */
public class RemoveFromServGate {
    /**
     * Matched case-insensitively against each directory name under suitespot; a name must be
     * strictly longer than this prefix, so a bare "HTTPS-" directory is skipped.
     */
    private static final String HTTPS_PFX = "HTTPS-";

    /**
     * Stays null when the bundle lookup fails; every method checks it before printing, and the
     * success summary also requires it.
     */
    private java.util.ResourceBundle messages;

    /**
     * The constructor gets a ResourceBundle and calls private methods to modify
     * the configuration files.
     */
    public RemoveFromServGate() {
        try {
            messages = java.util.ResourceBundle.getBundle("com.novell.search.Uninstall.Messages", java.util.Locale.getDefault());
        } catch (java.util.MissingResourceException e) {
            System.out.println("Unable to find resource: " + e);
            e.printStackTrace();
        }
        // removeAll ends with System.exit(0), so this constructor never returns normally.
        removeAll();
    }

    public static void main(java.lang.String[] args) {
        try {
            new RemoveFromServGate();
        } catch (java.lang.Throwable t) {
            t.printStackTrace();
            System.exit(1);
        }
    }

    /**
     * Removes the entries from all configuration files, reports success when
     * every step succeeded and then exits the VM.
     */
    public void removeAll() {
        if (validateRemoval()) {
            // Each step is stored in its own variable rather than chained with &&, so a failure in
            // one file does not skip the edits to the others.
            boolean removalobjconf = removeFromObjConfFile();
            boolean removejava = removeFromJavaConfig();
            boolean removeservlet = removeFromServletProperties();
            boolean removeurlmap = removeFromURLMap();
            if (removalobjconf && removejava && removeservlet && removeurlmap && messages != null) {
                System.out.println(messages.getString("success"));
                System.out.println(messages.getString("restart"));
            }
        }
        // Exits with status 0 even when a step failed; failures show only as printed error lines.
        System.exit(0);
    }

    /**
     * Private method to remove the nsearch.jar entries from the java.cfg file. This
     * file is located in the SYS:\etc directory.
     * @return <code>true</code> if successful.
     */
    private boolean removeFromJavaConfig() {
        try {
            if (messages != null) {
                System.out.println(messages.getString("javaconfig"));
            }
            File javacfg = new File("SYS:\\etc", "java.cfg");
            // A missing java.cfg throws here, is caught below and turns into a false result.
            FileReader fro = new FileReader(javacfg);
            BufferedReader bro = new BufferedReader(fro);
            Vector lines = new Vector(15);
            String one;
            boolean found = false;
            while ((one = bro.readLine()) != null) {
                // The substring match is case-insensitive, so a whole line is removed even when
                // nsearch.jar is only part of it, for example inside a longer classpath entry.
                if (one.toLowerCase().indexOf("nsearch.jar") != -1) {
                    found = true;
                    continue;
                }
                lines.addElement(one);
            }
            // The reader must be closed before the same file is reopened for writing, because
            // FileWriter truncates it on open.
            bro.close();

            // Files with no match are left untouched. Rewritten files get the platform line
            // separator from newLine(), whatever endings they had before.
            if (found) {
                FileWriter fwr = new FileWriter(javacfg);
                BufferedWriter bwr = new BufferedWriter(fwr);
                for (Enumeration e = lines.elements(); e.hasMoreElements(); ) {
                    bwr.write((String) e.nextElement());
                    bwr.newLine();
                }
                bwr.close();
            }
            // Also true when nothing matched and nothing was written.
            return true;
        } catch (Throwable t) {
            if (messages != null) {
                System.out.println(messages.getString("javacfgerror") + t);
            }
            return false;
        }
    }

    /**
     * Removes the /nsearch/ entries from the obj.conf file of every HTTPS- server
     * found in SYS:\novonyx\suitespot.
     * @return <code>true</code> if successful.
     */
    private boolean removeFromObjConfFile() {
        try {
            if (messages != null) {
                System.out.println(messages.getString("objconf"));
            }
            File serversDir = new File("SYS:\\novonyx\\suitespot");
            // list() returns null when the directory does not exist; the following length access
            // then throws, which the catch reports as false.
            String[] servers = serversDir.list();
            for (int pos = 0; pos < servers.length; ++pos) {
                String oneServer = servers[pos].trim();
                // For example "https-web1" qualifies, while "HTTPS-" and "HTTP-web1" do not.
                if (oneServer.length() > HTTPS_PFX.length()
                        && oneServer.substring(0, HTTPS_PFX.length()).equalsIgnoreCase(HTTPS_PFX))
                {
                    // The path mixes the backslash root with forward slashes, giving
                    // SYS:\novonyx\suitespot/<server>/config.
                    File objconf = new File(serversDir.getPath() + "/"
                            + oneServer + "/config", "obj.conf");
                    // If one server lacks obj.conf, the exception ends the whole loop: servers
                    // listed earlier stay edited, later ones are untouched, and the method returns
                    // false.
                    FileReader fro = new FileReader(objconf);
                    BufferedReader bro = new BufferedReader(fro);
                    Vector lines = new Vector(15);
                    String one;
                    boolean found = false;
                    while ((one = bro.readLine()) != null) {
                        // Only lines containing from="/nsearch/ are dropped, which is narrower
                        // than the bare /nsearch/ match used for urlmap.properties.
                        if (one.toLowerCase().indexOf("from=\"/nsearch/") != -1) {
                            found = true;
                            continue;
                        }
                        lines.addElement(one);
                    }
                    bro.close();

                    if (found) {
                        FileWriter fwr = new FileWriter(objconf);
                        BufferedWriter bwr = new BufferedWriter(fwr);
                        for (Enumeration e = lines.elements(); e.hasMoreElements(); ) {
                            bwr.write((String) e.nextElement());
                            bwr.newLine();
                        }
                        bwr.close();
                    }
                }
            }
            return true;
        } catch (Throwable t) {
            if (messages != null) {
                System.out.println(messages.getString("objconferror") + t);
            }
            return false;
        }
    }

    /**
     * Removes Java servlet definitions from the servlets.properties file
     * @return <code>true</code> if successful.
     */
    private boolean removeFromServletProperties() {
        try {
            if (messages != null) {
                System.out.println(messages.getString("servletprop"));
            }
            File servletcfg = new File("SYS:\\java\\servlets", "servlets.properties");
            FileReader fro = new FileReader(servletcfg);
            BufferedReader bro = new BufferedReader(fro);
            Vector lines = new Vector(15);
            String one;
            boolean found = false;
            while ((one = bro.readLine()) != null) {
                String onelc = one.toLowerCase();
                // A line is dropped if it contains any of the six lowercase markers, covering both
                // the comment header and the servlet property lines of each servlet.
                if (onelc.indexOf("# search servlet") != -1
                        || onelc.indexOf("servlet.searchservlet") != -1
                        || onelc.indexOf("# print servlet") != -1
                        || onelc.indexOf("servlet.printservlet") != -1
                        || onelc.indexOf("# search admin servlet") != -1
                        || onelc.indexOf("servlet.adminservlet") != -1)
                {
                    found = true;
                } else {
                    lines.addElement(one);
                }
            }
            bro.close();

            if (found) {
                FileWriter fwr = new FileWriter(servletcfg);
                BufferedWriter bwr = new BufferedWriter(fwr);
                for (Enumeration e = lines.elements(); e.hasMoreElements(); ) {
                    bwr.write((String) e.nextElement());
                    bwr.newLine();
                }
                bwr.close();
            }
            return true;
        } catch (Throwable t) {
            if (messages != null) {
                System.out.println(messages.getString("servletproperror") + t);
            }
            return false;
        }
    }

    /**
     * Removes the /nsearch/ context from the urlmap.properties file
     * @return <code>true</code> if successful.
     */
    private boolean removeFromURLMap() {
        try {
            if (messages != null)
                System.out.println("Removing NetWare Web Search from urlmap.properties");
            // Despite the variable name, this points at urlmap.properties.
            File servletcfg = new File("SYS:\\java\\servlets", "urlmap.properties");
            FileReader fro = new FileReader(servletcfg);
            BufferedReader bro = new BufferedReader(fro);
            Vector lines = new Vector(15);
            String one;
            boolean found = false;
            while ((one = bro.readLine()) != null) {
                // Any line mentioning /nsearch/ anywhere is dropped.
                if (one.toLowerCase().indexOf("/nsearch/") != -1) {
                    found = true;
                    continue;
                }
                lines.addElement(one);
            }
            bro.close();

            if (found) {
                FileWriter fwr = new FileWriter(servletcfg);
                BufferedWriter bwr = new BufferedWriter(fwr);
                for (Enumeration e = lines.elements(); e.hasMoreElements(); ) {
                    bwr.write((String) e.nextElement());
                    bwr.newLine();
                }
                bwr.close();
            }
            return true;
        } catch (Throwable t) {
            if (messages != null) {
                // This text is hardcoded rather than taken from the bundle, but it is still
                // printed only when the bundle loaded.
                System.out.println("Unable to update SYS:\\java\\servlets\\urlmap.properties. " + t);
            }
            return false;
        }
    }

    /**
     * Returns true unconditionally, so removeAll always runs all four editors.
     */
    private boolean validateRemoval() {
        return true;
    }

}
