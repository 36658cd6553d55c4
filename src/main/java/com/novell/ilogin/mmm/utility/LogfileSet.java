package com.novell.ilogin.mmm.utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * A set of log files in one directory: "name" is written, and when it reaches the maximum size it
 * becomes "name.1", "name.1" becomes "name.2" and so on, keeping at most the maximum count of
 * older files. A maximum of 0 means no limit.
 */
public class LogfileSet
{
    private File m_dir;
    private String m_name;
    private long m_maxFileSize;
    private int m_maxFileCount;

    /**
     * Sizes are in characters written, since the int maximum is compared with a char count.
     */
    public LogfileSet(String dir, String fileNameTemplate, int maxFileSize, int maxFileCount)
    {
        m_dir = new File(dir);
        m_name = fileNameTemplate;
        m_maxFileSize = maxFileSize;
        m_maxFileCount = maxFileCount;
    }

    /**
     * A writer appending to the current file; the directory and file are made at the first write.
     */
    public Writer getWriter()
    {
        return new RollingWriter();
    }

    private void roll()
    {
        int count = m_maxFileCount;
        // With no limit, count becomes the first unused suffix. If name.1 and name.2 exist, count
        // is 3: name.2 becomes name.3, name.1 becomes name.2, and name becomes name.1.
        if (count == 0)
        {
            count = 1;
            while (new File(m_dir, m_name + "." + count).exists())
            {
                count++;
            }
        }
        File oldest = new File(m_dir, m_name + "." + count);
        oldest.delete();
        for (int i = count - 1; i >= 1; i--)
        {
            new File(m_dir, m_name + "." + i).renameTo(new File(m_dir, m_name + "." + (i + 1)));
        }
        File current = new File(m_dir, m_name);
        // count is below 1 only for a negative maximum count. Then no older file is kept and the
        // current file is deleted.
        if (count > 0)
        {
            current.renameTo(new File(m_dir, m_name + ".1"));
        }
        else
        {
            current.delete();
        }
    }

    class RollingWriter extends Writer
    {
        private Writer m_out;
        private long m_size;

        private void open() throws IOException
        {
            m_dir.mkdirs();
            File file = new File(m_dir, m_name);
            // Starting from the existing length means a restart keeps counting toward the maximum
            // for the file already on disk.
            m_size = file.length();
            m_out = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
        }

        public synchronized void write(char[] buf, int off, int len) throws IOException
        {
            if (m_out == null)
            {
                open();
            }
            // The size check uses chars while the file grows in UTF-8 bytes. With a maximum of
            // 1000 and a size of 900, a 200-char write rolls first. The m_size > 0 check lets one
            // oversized write go into an empty file instead of rolling again and again.
            if (m_maxFileSize > 0 && m_size > 0 && m_size + len > m_maxFileSize)
            {
                m_out.close();
                roll();
                open();
            }
            m_out.write(buf, off, len);
            m_size += len;
        }

        public synchronized void flush() throws IOException
        {
            if (m_out != null) m_out.flush();
        }

        public synchronized void close() throws IOException
        {
            if (m_out != null) m_out.close();
            // A write after close reopens the file and appends.
            m_out = null;
        }
    }
}
