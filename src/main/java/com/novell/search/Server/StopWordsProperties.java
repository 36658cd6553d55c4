/*
 * Holds one setting, StopWords.Enabled, plus a set of lowercase stop words read as bare keys of a
 * properties file, optionally layered over a parent defaults object. setProperty routes the enable
 * key to the flag, or to the parent's value when the use-default marker is given; any other key
 * becomes a stop word unless the parent already has it. loadProperties reinitializes from the
 * parent before delegating to the base parser. store writes the header, the flag only when it was
 * set explicitly, and only the words that the parent lacks. The fromDefaults bitmask records which
 * settings follow the parent.
 */
package com.novell.search.Server;

import java.io.BufferedWriter;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

public class StopWordsProperties extends Properties {
    private static final boolean m_DEBUG = false;

    protected static final String DEFAULT_FILES_LOCATION =
            new StringBuffer(String.valueOf(File.separator)).append("NSearch").append(File.separator).
                    toString();
    public static final String MODULE_NAME =
            "StopWordsProperties";
    public static final String STOPWORDS_PROPERTIES_FILENAME =
            "StopWords.properties";

    protected static final String STRING_enableStopWords =
            "StopWords.Enabled";
    /**
     * Keys are matched to the enable setting by comparing lowercase hash codes, not the strings
     * themselves.
     */
    private static final int HASH_enableStopWords =
            STRING_enableStopWords.toLowerCase().hashCode();
    /**
     * Bit in fromDefaults that is set while StopWords.Enabled follows the defaults; store writes
     * the flag only when this bit is clear.
     */
    private static final int BIT_enableStopWords =
            1;

    /**
     * Column widths passed to saveProperty when writing the flag and the word list.
     */
    protected static final int PROPSAlignmentColumn = 22;
    protected static final int LISTAlignmentColumn = 22;

    public static String[] CONTAINS_Props = {""};

    protected static String lineSeparator = System.getProperty("line.separator");
    /**
     * Written first by store; it uses the platform line separator.
     */
    protected static final String HEADER = new StringBuffer("# NetWare Web Search, Stop Words Properties File").append(lineSeparator).append("#").append(lineSeparator).append("# StopWords can take only the following form:").append(lineSeparator).append("#   stopword").append(lineSeparator).append(lineSeparator).append(lineSeparator).append(lineSeparator).toString();

    /**
     * Parent set; its stop words are never added locally by setProperty and never written by
     * store.
     */
    protected StopWordsProperties defaults = null;

    // -1 means every property comes from the defaults
    protected int fromDefaults = -1;

    /**
     * Used as a set: the keys are lowercase words and every value is the same interned empty
     * string. It stays null until the first word is added or copied from the defaults.
     */
    protected Hashtable stopWordsList = null;

    public boolean stopWordsEnabled = false;

    /**
     * StopWordsProperties constructor description
     *
     * @exception NullPointerException
     * @exception IOException
     */
    public StopWordsProperties()
            throws NullPointerException,
            java.io.IOException {
        // Uses "StopWords.properties" as the file name, with no defaults.
        this(STOPWORDS_PROPERTIES_FILENAME);
    }


    /**
     * StopWordsProperties constructor description
     *
     * @param searchSite SearchSite
     * @param defaults StopWordsProperties
     *
     * @exception NullPointerException
     * @exception IOException
     */
    public StopWordsProperties(SearchSite searchSite,
                               StopWordsProperties defaults)
            throws NullPointerException,
            java.io.IOException {
        super(searchSite, defaults);
        // Kept here with this class's type so that the parent's stopWordsEnabled and isStopWord
        // can be read directly.
        this.defaults = defaults;
        super.setPropertiesFilename(STOPWORDS_PROPERTIES_FILENAME);
    }


    /**
     * StopWordsProperties constructor description
     *
     * @param filename
     *
     * @exception NullPointerException
     * @exception IOException
     */
    public StopWordsProperties(String filename)
            throws NullPointerException,
            java.io.IOException {
        super();
        // No defaults object, so this instance starts with the flag off and an empty list.
        super.setPropertiesFilename(filename);
    }

    /**
     * Clone this object, copying the stop words list.
     *
     * @return a clone of this instance.
     * @exception CloneNotSupportedException
     * @exception NullPointerException
     */
    public Object clone()
            throws CloneNotSupportedException,
            NullPointerException {
        StopWordsProperties p = (StopWordsProperties) super.clone();
        // Hashtable.clone copies the table but not the String keys, which is enough for the clone
        // to add or remove words without affecting this object.
        p.stopWordsList = ((this.stopWordsList != null) ?
                (Hashtable) this.stopWordsList.clone() :
                null);
        return p;
    }

    /**
     * Clone this object for another search site.
     *
     * @param searchSite SearchSite
     * @param defaults Properties
     *
     * @return a clone of this instance.
     * @exception CloneNotSupportedException
     * @exception NullPointerException
     */
    protected Object clone(SearchSite searchSite, Properties defaults)
            throws CloneNotSupportedException,
            NullPointerException,
            java.io.IOException {
        StopWordsProperties p = (StopWordsProperties) super.clone(searchSite,
                defaults);
        // The cast throws ClassCastException if the defaults are not a StopWordsProperties.
        p.defaults = (StopWordsProperties) defaults;
        // The clone starts with every setting inherited and the standard file name, whatever this
        // instance had.
        p.fromDefaults = -1;
        p.setPropertiesFilename(STOPWORDS_PROPERTIES_FILENAME);
        return p;
    }

    /**
     * @return String[]
     */
    public String[] getProperties() {
        return CONTAINS_Props;
    }

    /**
     * @param key String
     *
     * @return String
     */
    public String getProperty(String key) {
        // Only the enable key is answered, as "true" or "false"; stop words, null and empty keys
        // give null, and isStopWord is the way to test a word.
        String r = null;
        if ((key != null) && (key.length() >= 1)) {
            if (key.toLowerCase(Locale.ENGLISH).hashCode() ==
                    HASH_enableStopWords) {
                r = (stopWordsEnabled ? "true" : "false");
            }
        }

        return r;
    }

    /**
     * Returns null rather than an empty enumeration when no list exists, so callers must check.
     */
    protected Enumeration getStopWords() {
        if (stopWordsList != null) {
            return stopWordsList.keys();
        } else {
            return null;
        }
    }

    /**
     * Purpose: Initialize variables between property file parses
     */
    private void initializeVars() {
        // With defaults, the flag and a copy of the parent's list become the starting point, so
        // the local list holds the parent's words plus those loaded. Without defaults, the flag is
        // cleared and the list is emptied in place. fromDefaults is not reset here.
        if (defaults != null) {
            stopWordsEnabled = defaults.stopWordsEnabled;
            stopWordsList = ((defaults.stopWordsList != null) ?
                    (Hashtable) defaults.stopWordsList.clone() :
                    null);
        } else {
            stopWordsEnabled = false;
            if (stopWordsList != null) {
                stopWordsList.clear();
            }
        }
    }

    /**
     * @return boolean
     */
    protected boolean isAllDefaults() {
        return fromDefaults == -1;
    }

    /**
     * @param stopWord String
     *
     * @return boolean
     */
    public boolean isStopWord(String stopWord) {
        // Null or empty input, or no list, gives false; otherwise the word is lowercased to match
        // how setProperty stores keys.
        if ((stopWord != null) && (stopWord.length() >= 1)) {
            if (stopWordsList != null) {
                return stopWordsList.containsKey(stopWord.toLowerCase());
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * @return Properties
     *
     * @exception FileNotFoundException
     * @exception NullPointerException
     */
    public synchronized Properties loadProperties()
            throws NullPointerException,
            java.io.FileNotFoundException {
        // reset variables before each file parse
        initializeVars();
        // Reinitializes first so that words from an earlier parse do not survive a reload.
        return super.loadProperties();
    }

    /**
     * @param key   String
     * @param value String
     *
     * @return boolean
     */
    public boolean setProperty(String key, String value) {
        // Returns false for a null or empty key, a null value, or a word the defaults already
        // contain; otherwise true.
        if ((key != null) && (key.length() >= 1) && (value != null)) {
            String lv = value.toLowerCase();
            String lk = key.toLowerCase();
            if (lk.hashCode() == HASH_enableStopWords) {
                // The lowercased value is compared with the base class's use-default marker; the
                // parent's flag is copied only if a parent exists, but the bit is set either way.
                if (lv.equals(STRING_Use_Default_Value)) {
                    if (defaults != null) {
                        stopWordsEnabled = defaults.stopWordsEnabled;
                    }
                    fromDefaults |= BIT_enableStopWords;
                } else {
                    // Boolean.valueOf yields true only for "true" in any letter case, so any other
                    // value turns the flag off; clearing the bit makes store write it.
                    stopWordsEnabled = (Boolean.valueOf(value)).booleanValue();
                    fromDefaults &= ~BIT_enableStopWords;
                }
            } else {
                // For a stop word the value is ignored and the key is stored lowercased: "The="
                // becomes "the". A repeated word just overwrites the same entry.
                if (defaults == null || !defaults.isStopWord(lk)) {
                    // *NOT* a default stop word, put in external list
                    if (stopWordsList == null)
                        stopWordsList = new Hashtable(20);
                    stopWordsList.put(lk, "".intern());
                } else {
                    // *is* a default stop word, return false
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * @return int
     */
    public int size() {
        // Counts stop words only, including any copied from the defaults; the flag is not counted.
        return ((stopWordsList != null) ? stopWordsList.size() : 0);
    }


    /**
     * @param propsWriter BufferedWriter
     *
     * @exception IOException
     */
    protected void store(BufferedWriter propsWriter)
            throws java.io.IOException {
        // Write header information
        propsWriter.write(HEADER);

        // Write main properties
        if ((fromDefaults & BIT_enableStopWords) == 0) {
            // Omitted while the bit is set, including the initial state where fromDefaults is -1.
            propsWriter.write("# Stop Words Properties");
            propsWriter.newLine();
            saveProperty(propsWriter,
                    STRING_enableStopWords,
                    stopWordsEnabled ? "true" : "false",
                    PROPSAlignmentColumn);
        }

        // Write stop words
        if ((stopWordsList != null) && (!stopWordsList.isEmpty())) {
            propsWriter.newLine();
            propsWriter.newLine();
            propsWriter.newLine();
            propsWriter.write("# LIST OF SEARCH TERMS TO IGNORE");
            propsWriter.newLine();
            // Hashtable key order is unspecified, so the words are written in no fixed order.
            for (Enumeration e = stopWordsList.keys(); e.hasMoreElements(); ) {
                String key = (String) e.nextElement();
                // The parent's words are skipped, so the copy that initializeVars made of them is
                // kept out of the file.
                if (defaults == null || !defaults.isStopWord(key)) {
                    saveProperty(propsWriter,
                            key,
                            "".intern(),
                            LISTAlignmentColumn);
                }
            }
        }
    }

}
