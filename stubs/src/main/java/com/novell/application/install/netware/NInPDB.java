// Stand-in for the product installer's NInPDB: the server's list of installed products,
// SYS:\system\products.dat on the volumes, one product a line: ID, a tab, its description.
package com.novell.application.install.netware;

import com.novell.application.install.util.FileLocation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

public class NInPDB {
    private File file = new FileLocation("SYS:\\system").toFile("products.dat");
    private Vector lines = new Vector();

    public NInPDB(String serverName) {
    }

    /** 0 when the list could be read. */
    public int open() {
        lines.clear();
        if (!file.exists())
            return 0;
        try {
            BufferedReader in = new BufferedReader(new FileReader(file));
            for (String line; (line = in.readLine()) != null; )
                if (line.trim().length() > 0)
                    lines.add(line);
            in.close();
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /** The installed products, each { ID, description }. */
    public Vector getProducts() {
        open();
        Vector products = new Vector();
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.get(i);
            int tab = line.indexOf('\t');
            products.add(tab < 0 ? new String[] { line.trim(), line.trim() }
                                 : new String[] { line.substring(0, tab).trim(), line.substring(tab + 1).trim() });
        }
        return products;
    }

    /** 0 when the product is installed, -1 when not. */
    public int getProductInfo(String id) {
        Vector products = getProducts();
        for (int i = 0; i < products.size(); i++)
            if (((String[]) products.get(i))[0].equalsIgnoreCase(id))
                return 0;
        return -1;
    }

    public void addEntryToProductsDat(String id, String description) {
        if (getProductInfo(id) == 0)
            return;
        lines.add(id + "\t" + (description != null ? description : id));
        write();
    }

    public void removeEntryFromProductsDat(String id) {
        open();
        for (int i = lines.size() - 1; i >= 0; i--)
            if (((String) lines.get(i)).split("\t")[0].trim().equalsIgnoreCase(id))
                lines.remove(i);
        write();
    }

    private void write() {
        try {
            file.getParentFile().mkdirs();
            PrintWriter out = new PrintWriter(new FileWriter(file));
            for (int i = 0; i < lines.size(); i++)
                out.println(lines.get(i));
            out.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
