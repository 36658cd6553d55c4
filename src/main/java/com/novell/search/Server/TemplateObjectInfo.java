package com.novell.search.Server;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.Vector;

class TemplateObjectInfo {
    protected String fullFilenameOrURL = null;
    protected Date date = null;


    public TemplateObjectInfo() {
        super();
    }


    /**
     * @param fullFilenameOrURL file name or URL of the object
     */
    public TemplateObjectInfo(String fullFilenameOrURL) {
        // Records the object's modification date as it is at construction time.
        this(fullFilenameOrURL, getCurrentDate(fullFilenameOrURL));
    }


    /**
     * @param fullFilenameOrURL file name or URL of the object
     * @param date date of object
     */
    public TemplateObjectInfo(String fullFilenameOrURL, Date date) {
        super();
        this.fullFilenameOrURL = fullFilenameOrURL;
        this.date = date;
    }


    /**
     * @returns date
     */
    public Date getCurrentDate() {
        return getCurrentDate(fullFilenameOrURL);
    }

    /**
     * Returns the last modification date of a file or URL.
     *
     * @param fileNameOrUrl
     *
     * @returns date
     */
    public static Date getCurrentDate(String fileNameOrUrl) {
        if (null == fileNameOrUrl || 0 == fileNameOrUrl.length()) {
            return null;
        }

        // Normalises separators so Windows paths and file: URLs can be parsed the same way.
        String path = fileNameOrUrl.replace(File.separatorChar, '/');
        if (path.startsWith("file://") &&
                path.length() > 7) {
            path = path.substring(7);
            if (path.charAt(0) == '/' && path.charAt(2) == ':')
                path = path.substring(1);
        }

        Date date = null;
        // No "://", or "://" at the very start, means a local file. Everything else is opened as a
        // URL.
        if (path.indexOf("://") < 1)
            try {
                File file = new File(path);
                // File.lastModified returns 0 for a missing file, which gives the epoch date
                // rather than null.
                long msec = file.lastModified();
                date = new Date(msec);
            } catch (Exception e) {
            }
        else
            try {
                URL url = new URL(path);
                URLConnection connection = url.openConnection();
                long msec = connection.getLastModified();
                // getLastModified returns 0 when the header is absent; the response Date header is
                // then used instead.
                if (msec == 0) // failed -> try again with getDate()
                    msec = connection.getDate();
                date = new Date(msec);
            } catch (Exception e) {
            }
        // This is null when a URL cannot be opened or parsed.
        return date;
    }


    /**
     * @param fullFilenameOrURL filename matched in the vector
     * @param vector TemplateObjectInfo vector(list) to be search
     *
     * @returns the index if found or -1 if not found
     */
    public static synchronized int indexOf(String fullFilenameOrURL,
                                           Vector vector) {
        int c = vector.size();
        // A null or empty name never matches and returns -1.
        if (null != fullFilenameOrURL && 0 < fullFilenameOrURL.length())
            for (int i = 0; i < c; i++)
                if (fullFilenameOrURL.equals(((TemplateObjectInfo) vector.
                        elementAt(i)).fullFilenameOrURL))
                    return i;
        return -1;
    }

}
