package com.novell.search.Admin;

import java.io.File;

/**
 * Rotates numbered backups of a file and then moves a new file into its place, counting each
 * successful rename.
 */
public class FileRenamer {
    private static boolean m_Debug = false;

    private static final String DEBUG_KEY = "COM_NOVELL_SEARCH_ADMIN_DEBUG";
    private static final int MAX_BACKUPS = 5;
    private static final String BACKUP_PREFIX = ".bk";

    /**
     * The default constructor.
     */
    public FileRenamer() {
        if (m_Debug) {
            System.err.println("(FileRenamer.FileRenamer:) FileRenamer created.");
        }
        return;
    }

    /**
     * Rename and backup file.
     */
    public static int renameAndBackup(String sNewFile, String sOldFile, int numBackups) {
        int result = 1;
        int numRenames = 0;
        File file;

        // Counts above five are capped, so at most ".bk1" to ".bk5" exist; zero or a negative
        // count skips every rename.
        if (numBackups > MAX_BACKUPS) {
            numBackups = MAX_BACKUPS;
        }
        int i = numBackups;

		// Works from the highest slot down so each rename targets a slot already emptied; the loop
		// stops at the first failed rename.
		while (i >= 1 && result != 0)
		{
			String sTarget = new StringBuffer(BACKUP_PREFIX).append(i).toString();
			// On the last pass i is 1, so this names the file with suffix ".bk0".
			String sOld = new StringBuffer(BACKUP_PREFIX).append(i-1).toString();
			String sNew = new StringBuffer(String.valueOf(sOldFile)).append(sTarget).toString();
			String sOldName = new StringBuffer(String.valueOf(sOldFile)).append(sOld).toString();
			file = new File(sNew);

			// Only the highest slot is deleted, because its content is the oldest and would
			// otherwise block the rename into it.
			if (i == numBackups && file.exists())
			{
				file.delete();
			}
			file = new File(sOldName);

			if (file.exists())
			{
				try {
					   if (!file.renameTo(new File(sNew))) {
						   result = 0;
					   } else {
						   numRenames++;
					   }
				} catch (SecurityException e) {
					result = 0;
				}
			}
			i--;
		}

        // The original moves to ".bk1", which the loop just vacated by shifting ".bk1" to ".bk2".
        if (result != 0 && numBackups > 0) {
            // we actually have a file to replace
            file = new File(sOldFile); // the original file
            if (file.exists() == true) {
                File tmpFile = new File(new StringBuffer(sOldFile).append(".bk1").toString());
                try {
                    if (!file.renameTo(tmpFile)) {
				        result = 0; // couldn't rename the old file, the operation failed
                    } else {
                        numRenames++; // Note: the old file is still there with a different name
                    }
                } catch (SecurityException e) {
                    result = 0; // cannot rename, the operation failed
                }
            }
        }
        // The new file takes the original name only after the original has moved away, since a
        // rename onto an existing name can fail on some platforms.
        if (result != 0 && numBackups > 0) {
            // Rename the new file
            file = new File(sNewFile); // the new file
            if (file.exists() == true) {
                File tmpFile = new File(sOldFile);
                try {
                    if (!file.renameTo(tmpFile)) {
				        result = 0; // couldn't rename the new file, the operation failed
                    } else {
                        numRenames++;
                    }
                } catch (SecurityException e) {
                    result = 0; // cannot rename, the operation failed
                }
            }
        }

        // The return is the number of renames done, not the success flag; a caller cannot tell a
        // partial failure from a run with fewer files present.
        return numRenames;
    }
}
