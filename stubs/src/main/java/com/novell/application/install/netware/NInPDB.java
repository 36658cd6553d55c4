// Stand-in for the product installer's NInPDB: the server's list of installed products,
// SYS:\system\products.dat on the volumes, one product a line: ID, tab, description[, tab, version].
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
    private String[] current = new String[3];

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
            String[] fields = line.split("\t");
            products.add(new String[] { fields[0].trim(), fields.length > 1 ? fields[1].trim() : fields[0].trim(),
                                        fields.length > 2 ? fields[2].trim() : "" });
        }
        return products;
    }

    /** 0 when the product is installed (it becomes the current one), -1 when not. */
    public int getProductInfo(String id) {
        Vector products = getProducts();
        for (int i = 0; i < products.size(); i++)
            if (((String[]) products.get(i))[0].equalsIgnoreCase(id)) {
                current = (String[]) products.get(i);
                return 0;
            }
        return -1;
    }

    public String getStringProductVersion() {
        return current[2];
    }

    public void setCurProductID(String id) {
        current = new String[] { id, id, "" };
    }

    public void setProductDescription(String description) {
        current[1] = description;
    }

    public void setProductVersion(String version) {
        current[2] = version;
    }

    /** Writes the current product into the list. */
    public void updateProductInfo() {
        removeEntryFromProductsDat(current[0]);
        lines.add(current[0] + "\t" + current[1] + "\t" + current[2]);
        write();
    }

    /** 0: nothing is held open. */
    public int close() {
        return 0;
    }

    public void cleanup() {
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
