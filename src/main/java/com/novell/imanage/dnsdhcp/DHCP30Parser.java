package com.novell.imanage.dnsdhcp;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 
 * <b> Parser for DHCP file format</b><br>
 * 
 * This class implements parsers required to parse different sections
 * in the DHCP file format.
 * 
 */

public class DHCP30Parser
{

    /**
     * Replaced with a fresh stream on every getString call, so every lookup scans the file from
     * the beginning.
     */
    public DataInputStream dis = null;

    /**
     * The line holding the matched key. getKeyString reparses it to extract the value.
     */
    private String currentline = null;

    private String fname;

    /**
     * Constructor for DHCP30Parser which takes the filename as parameter and
     * stores it; the file is opened on each lookup.
     *
     * @param     fname          Name of the file to be parsed
     */
    public DHCP30Parser(String fname)
    {
        this.fname = fname;
    }

    /**
     * Retrieves the string value from a section given its name.
     * At first, search for the Section name and then, if found,
     * try to get the value of the attribute name passed.
     *
     * @param     section         Name of the section
     * @param     attribute       Attribute name for which value is required
     * @return    String          Attribute value string
     */

    public String getString(String section, String attribute)
    {

        try {
            // Opening the file inside the outer try means a missing file is reported as
            // FILE_NOT_FOUND.
            if (dis != null)
                dis.close();
            dis = new DataInputStream(new FileInputStream(fname));

            if (section != null) {
                try {
                    String tempSec = getSectionName();
                    // Keeps reading section headers until one matches. The loop ends otherwise
                    // only when getSectionName throws at end of file, and a null header from a
                    // malformed line just continues the search.
                    while (!section.equals(tempSec)) {
                        tempSec = getSectionName();
                    }
                    if (!section.equals(tempSec)) {
                        if (section == DHCP30Keywords.DHCP30_SECTION_VERSION)
                            return DHCP30Keywords.VERSRION_NOT_FOUND;
                        else if (section == DHCP30Keywords.DHCP30_SECTION_GLOBALS)
                            return DHCP30Keywords.GLOBAL_VALUE_NOT_FOUND;
                        else if (section == DHCP30Keywords.DHCP30_SECTION_SUBNET)
                            return DHCP30Keywords.SUBNET_DOESNOT_EXIST;
                        else if (section == DHCP30Keywords.DHCP30_SECTION_ADDR_RANGE)
                            return DHCP30Keywords.SUBNET_ADD_RANGE_DOESNOT_EXIST;
                        else if (section == DHCP30Keywords.DHCP30_SECTION_IP_ADDR_CONFIG)
                            return DHCP30Keywords.IP_ADD_CONFG_DOESNOT_EXIST;
                        else if (section == DHCP30Keywords.DHCP30_SECTION_SUBNET_POOL)
                            return DHCP30Keywords.SUBNET_POOL_DOESNOT_EXIST;
                        else if (section == DHCP30Keywords.DHCP30_SECTION_DHCP_SERVER)
                            return DHCP30Keywords.DHCP_SERVER_DOESNOT_EXIST;
                        else
                            return DHCP30Keywords.SECTION_NOT_FOUND;

                    }

                } catch (EOFException eofe) {
                    // Reaching end of file means the section is absent. The message is chosen by
                    // reference comparison with the keyword constants, so only callers passing
                    // those constants get a section-specific message. Any other section gets
                    // SECTION_NOT_FOUND.
                    if (section == DHCP30Keywords.DHCP30_SECTION_VERSION)
                        return DHCP30Keywords.VERSRION_NOT_FOUND;
                    else if (section == DHCP30Keywords.DHCP30_SECTION_GLOBALS)
                        return DHCP30Keywords.GLOBAL_VALUE_NOT_FOUND;
                    else if (section == DHCP30Keywords.DHCP30_SECTION_SUBNET)
                        return DHCP30Keywords.SUBNET_DOESNOT_EXIST;
                    else if (section == DHCP30Keywords.DHCP30_SECTION_ADDR_RANGE)
                        return DHCP30Keywords.SUBNET_ADD_RANGE_DOESNOT_EXIST;
                    else if (section == DHCP30Keywords.DHCP30_SECTION_IP_ADDR_CONFIG)
                        return DHCP30Keywords.IP_ADD_CONFG_DOESNOT_EXIST;
                    else if (section == DHCP30Keywords.DHCP30_SECTION_SUBNET_POOL)
                        return DHCP30Keywords.SUBNET_POOL_DOESNOT_EXIST;
                    else if (section == DHCP30Keywords.DHCP30_SECTION_DHCP_SERVER)
                        return DHCP30Keywords.DHCP_SERVER_DOESNOT_EXIST;
                    else
                        return DHCP30Keywords.SECTION_NOT_FOUND;
                }
            }

            // An empty attribute only checks that the section exists.
            if (attribute.equals(""))
                return "";

            try {

                // Reads the first entry after the matched section header.
                String key = getKeyName();

                if (key == DHCP30Keywords.ATTRIBUTE_NOT_FOUND)
                    return DHCP30Keywords.ATTRIBUTE_NOT_FOUND;

                while (!attribute.equals(key)) {
                    key = getKeyName();
                    key = key.trim();
                    if (key == DHCP30Keywords.ATTRIBUTE_NOT_FOUND)
                        return DHCP30Keywords.ATTRIBUTE_NOT_FOUND;

                }
                if (!attribute.equals(key)) {
                    return DHCP30Keywords.KEY_VALUE_DOESNOT_EXIST;
                }

            }

            catch (Exception e) {

                return null;

            }

            try {

                // currentline now holds the line whose key matched, and its value is parsed from
                // there.
                return getKeyString(attribute);

            }

            catch (EOFException eofe) {

                return null;

            }

        } catch (Exception e) {

            // Any exception not handled above, including failure to open the file, is reported as
            // FILE_NOT_FOUND.
            return DHCP30Keywords.FILE_NOT_FOUND;
        }
    }

    /*
     * This function parses the file and gets section name from each line. It
     * continues reading the line and checks for a section name. Once the
     * section name is found, it returns the name of the section.
     */
    String getSectionName() throws IOException, EOFException
    {
        String line;
        do {
            line = dis.readLine();
            if (line == null)
                throw new EOFException();
            if (line.equals(""))
                continue;
            // Lines without "[" are skipped as ordinary content.
            int leftBracketPos = line.indexOf("[");
            if (leftBracketPos == -1)
                continue;
            int rightBracketPos = line.indexOf("]");
            // A header with no "]" or with "]" before "[" yields null rather than a name.
            if ((rightBracketPos == -1) || (leftBracketPos > rightBracketPos))
                return null;
            // For example, "[Subnet Pool]" yields "Subnet Pool".
            return (line.substring(leftBracketPos + 1, rightBracketPos));
        } while (true);
    }

    /*
     * This function parses an entry from a section and gets the key name. It
     * skips empty lines and extracts the key name from the next key pair.
     * Returns null on a comment or section line, and the raw line if it has
     * no key pair.
     */
    String getKeyName()
    {
        String key = null;

        try {
            currentline = dis.readLine();
            if (currentline == null)
                throw new EOFException();
            else
                do {
                    if (currentline.equals(""))
                        currentline = dis.readLine();
                    else {
                        // Reaching a comment or the next section header returns null, which ends
                        // the attribute search within this section.
                        if (currentline.startsWith(";")
                                || currentline.startsWith("["))
                            return null;
                        int index = currentline.indexOf("=");
                        if (index > 0) {
                            // Takes the text before "=". For example, "Lease Time = 3600" gives
                            // "Lease Time" after trimming.
                            key = currentline.substring(0, index);
                            key.replace('\t', ' ');
                            return key.trim();
                        }
                        // A line with no "=" is returned whole as the key.
                        return currentline;
                    }
                } while (currentline != null);

            // Reached when blank lines run to the end of the file.
            return DHCP30Keywords.ATTRIBUTE_NOT_FOUND;

        }

        catch (Exception e) {
        }
        return currentline;
    }

    /*
     * This function parses an entry from a section and gets the value. It
     * extracts value of the String by parsing the line, joining lines
     * continued with a trailing backslash.
     */
    String getKeyString(String key) throws IOException, EOFException
    {
        if (currentline == null)
            return null;

        String line = currentline;
        String value;

        String keyname;
        int index = line.indexOf("=");
        if (index > 0) {
            keyname = line.substring(0, index);
            keyname.replace('\t', ' ');

            if (key.equals(keyname.trim())) {
                // Everything after the first "=". For example, "Lease Time = 3600" gives "3600"
                // after trimming.
                value = line.substring(index + 1);
                value.replace('\t', ' ');

                // A trailing backslash marks a value continued on the following lines.
                if (!value.endsWith("\\")) {

                    return value.trim();
                } else {
                    String trimmedValue = new String(value.trim());
                    StringBuffer strBuff;

                    // A value that is only a backslash starts the buffer with a single space.
                    if (trimmedValue.length() == 1)
                        strBuff = new StringBuffer(" ");
                    else
                        strBuff = new StringBuffer(trimmedValue.substring(0, trimmedValue
                                .length() - 1));
                    String trimmedLine;
                    while (currentline != null) {
                        currentline = dis.readLine();
                        // Continuation stops at the first line without a trailing backslash, and
                        // that line is appended in full.
                        if (!currentline.endsWith("\\"))
                            break;
                        currentline.replace('\t', ' ');
                        trimmedLine = currentline.trim();
                        // A continuation line that is only a backslash adds nothing.
                        if (trimmedLine.length() == 1)
                            continue;
                        strBuff.append(trimmedLine.substring(0, trimmedLine.length() - 1));
                    }
                    if (currentline == null)
                        throw new EOFException();
                    strBuff.append(currentline.trim());

                    // Joined pieces are concatenated with no separator added between them.
                    return strBuff.toString().trim();

                }
            }
        }
        return null;
    }

    /*
     * Returns the line last read from the file.
     */
    String getPreviousReadLine()
    {
        // Returns the line stored by the last key or value read.
        return currentline;
    }
}
// DHCP30Parser
