package com.novell.nwsb;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.Date;

/**
 * Log output that switches to a fresh file once it grows past maxSize, keeping one ".bak" copy of
 * the previous file.
 */
class MeteredStream extends OutputStream {
	// size at which the log file is cycled
	long maxSize = logger.logsize;
	long currentSize;
	File logpath;
	File logfile;
	String lfname;
	OutputStream out;

	// output file extension
	static String logExt = ".log";
	static String bakExt = ".bak";
	
	public MeteredStream (File fpath, String fname) {
		lfname = fname;
        logpath = fpath;

        try {
        
            if (!logpath.exists()) {
				logpath.mkdirs();
            }
            
            logfile = new File(logpath, lfname + logExt);
            if (logfile.exists()) {
                currentSize = logfile.length();
                // An existing log is appended to, and its current length is counted against the
                // size limit.
                out = new FileOutputStream(logfile.toString(), true);
                timestamp(out);
            } else {
                currentSize = 0;
                out = new FileOutputStream(logfile);
                timestamp(out);
            }
        } catch (IOException ie) {
            System.out.println("Can't create MeteredStream!");
            ie.printStackTrace();    
        }
        
	}

	void cycleOutput() throws IOException {
        out.close();
        // now rename the file
        File bakfile = new File(logpath, lfname + bakExt);
        boolean renamed = logfile.renameTo(bakfile);
        if (!renamed) {
            // some platforms will not rename over an existing backup
            bakfile.delete();
            renamed = logfile.renameTo(bakfile);
        }
        // and start the output over, keeping the current log if it could not be moved
        currentSize = 0;
        out = new FileOutputStream(logfile.toString(), !renamed);
	}

	public long getCurrentSize() {
		return currentSize;
	}

	public long getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(long bytesize) {
		// The limit can only be set above what has already been written; smaller values are
		// ignored.
		if (bytesize > currentSize) {
                maxSize = bytesize;
        }
	}

    void timestamp(OutputStream stream) throws IOException {
        
        DateFormat df = DateFormat.getDateTimeInstance(
                            DateFormat.MEDIUM, DateFormat.MEDIUM);
        String timestamp = df.format(new Date());
        // This writes to the field out, not to the stream argument. The stamp bytes are not added
        // to currentSize.
        out.write(13);
        out.write(10);
        out.write(timestamp.getBytes());
        out.write(13);
        out.write(10);
    }

    public void write(int b) throws IOException {
        out.write(b);

        currentSize += 1;

        // Size is checked only at a newline, so a file never splits in the middle of a line and
        // may run past maxSize until the next newline.
        if (b == 10) {  // on each newline, check and cycle
            // check size to see if we must cut a new log file

            if (currentSize >= maxSize) {
                cycleOutput();
            }

        }
    }
}
