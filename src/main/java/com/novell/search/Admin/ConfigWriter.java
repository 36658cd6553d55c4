package com.novell.search.Admin;

import com.novell.search.Common.URLEncoder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.BitSet;

public class ConfigWriter {

  /**
   * Only a default. init(), called first by the public constructor, replaces it with the bare file
   * name before any path is built from it.
   */
  private static String TEMP_CFG_FILE_NAME = AdminServlet.BASE_DIR + "$tempcfg.cfg";

  protected final static int DEFBUF_SIZE = 4096;

  private static boolean m_Debug = false;

  private final static String DEBUG_KEY = "COM_NOVELL_SEARCH_ADMIN_DEBUG";

  private static final int INITIAL_VECTOR_SIZE = 10;

  private static final int VECTOR_INCREMENT = 5;

  private String m_ConfigFileName = null;

  private String m_TempConfigFilename = null;

  private String m_ConfigDir = null;

  private BufferedReader m_BufReader = null;

  private BufferedWriter m_BufWriter = null;

  private java.util.BitSet m_StartUrlFlags = null;

  private java.util.BitSet m_DirectoryFlags = null;

  private java.util.BitSet m_ExcludePathFlags = null;

  /**
   * Opens no files, so an instance made this way has null reader and writer. The public methods
   * check for that and only close and rename.
   */
  private ConfigWriter() throws IOException {
    if ( m_Debug ) {
      System.err.println("(Config.Config:) Default Config created.");
    }
  }

  /**
   * Opens the config file for reading and a temporary file beside it for writing. Each public
   * update method streams from one to the other, closes both and renames the temp file over the
   * original. So an instance serves exactly one update call.
   */
  public ConfigWriter(String configFileNameArg) throws IOException {
    init();
    File fileArg = new File(configFileNameArg);
    // getParent() is null for a bare file name. File(null, name) then resolves the temp file
    // against the working directory instead.
    m_ConfigDir = fileArg.getParent();;
    m_ConfigFileName = fileArg.getAbsolutePath();
    // The temp file lives in the same directory as the config file, so the later rename stays
    // within one directory.
    File tempFilename = new File(m_ConfigDir, TEMP_CFG_FILE_NAME);
    m_TempConfigFilename = tempFilename.getAbsolutePath();
    try {
      InputStreamReader isr = null;
      // A missing config file leaves m_BufReader null. The error is only printed and construction
      // still succeeds.
      FileInputStream fis = new FileInputStream(fileArg);
      if ( fis != null ) {
        isr = new InputStreamReader(fis, AdminServlet.OUT_STREAM_ENCODING);
      }
      if ( isr != null ) {
        m_BufReader = new BufferedReader(isr);
      }

    } catch (FileNotFoundException fnfExc) {
      System.err.println("Error ... " + fnfExc.toString());
    }
    // If the temp file cannot be created, m_BufWriter stays null and the update methods write
    // nothing.
    try {
      OutputStreamWriter osw = null;
      // here we create the temporary config file
      FileOutputStream fos = new FileOutputStream(tempFilename);
      if ( fos != null ) {
        osw = new OutputStreamWriter(fos, AdminServlet.OUT_STREAM_ENCODING);
      }
      if ( osw != null ) {
        m_BufWriter = new BufferedWriter(osw);
      }

    } catch (FileNotFoundException fnfExc) {
      System.err.println("Error ... " + fnfExc.toString());
    }

  }

  /**
   * Copies the whole file unchanged and appends the new collection after a blank line. Existing
   * sections with the same name are not looked for.
   */
  public void addCollection(Collection collection) throws IOException {
    boolean endReached = false;
    boolean done = false;
    // first copy all existing lines
    if ( m_BufReader != null ) {
      do {
        String line = null;
        try {
          // A read error ends the copy early. What was copied so far still goes through the rename
          // below.
          line = m_BufReader.readLine();
        } catch (IOException ioExc) {
          done = true;
          break;
        }
        if ( line == null ) {
          endReached = true;
          break;
        } else {
          m_BufWriter.write(line);
          m_BufWriter.newLine(); // Don't forget a line terminator
        }
      } while ( !done );
    }

    if ( m_BufWriter != null ) {
      // we are going to add our collection at the end
      m_BufWriter.newLine();
      if ( collection != null ) {
        collection.writeToConfigStream(m_BufWriter);
      }
    }

    if ( m_BufReader != null ) {
      m_BufReader.close();
    }

    if ( m_BufWriter != null ) {
      m_BufWriter.flush();
      m_BufWriter.close();
    }

    // now rename the temporary configuration file to the 
    // actual configuration file name
    FileRenamer.renameAndBackup(m_TempConfigFilename, m_ConfigFileName, 1);
  }

  /**
   * Writes every directory of the collection whose index is not marked in m_DirectoryFlags. When
   * the flags are null, all directories are written.
   */
  private void addNewDirs(Collection collect) throws IOException {

    int j;
    int numDirs = collect.getNumDirectories();
    PathInfo pathInfo = null;
    for ( j = 0; j < numDirs; j++ ) {
      // Marks are by index into the collection's directory list, not by path text.
      if ( m_DirectoryFlags == null || !m_DirectoryFlags.get(j) ) {
        pathInfo = collect.getPathInfo(j);
        if ( pathInfo != null ) {
          // this directory has not yet been written out to the file, 
          // so we write it out now
          pathInfo.writeToConfigStream(m_BufWriter);
        }
      }
    }
  }

  /**
   * Appends exclude paths that isExcludePathInUpdate did not find in the existing section. Empty
   * or null paths are skipped.
   */
  private void addNewExcludePaths(PathInfo pathInfo) throws IOException {

    if ( pathInfo == null || m_BufWriter == null ) {
      return;
    }
    int idx;
    int numExcludePaths = pathInfo.getNumExcludePaths();
    String excludePath = null;
    for ( idx = 0; idx < numExcludePaths; idx++ ) {
      // m_ExcludePathFlags is shared across every directory handled by this instance and is never
      // cleared here. Index i marked for one directory also hides index i of the next.
      if ( m_ExcludePathFlags == null || !m_ExcludePathFlags.get(idx) ) {
        // this exclude path has not yet been written out to the file, 
        // so we write it out now
        excludePath = pathInfo.getExcludePath(idx);
        if ( excludePath != null && excludePath.length() != 0 ) {
          m_BufWriter.write("ExcludePath " + excludePath);
          m_BufWriter.newLine();
        }
      }
    }
  }

  /**
   * Appends start URLs not already kept from the file by isUrlInUpdate, so a URL present in both
   * is written once.
   */
  private void addNewStartUrls(Collection collect) throws IOException {

    if ( collect == null || m_BufWriter == null ) {
      return;
    }
    int idx;
    int numStartUrls = collect.getNumStartURLs();
    String url = null;
    for ( idx = 0; idx < numStartUrls; idx++ ) {
      if ( m_StartUrlFlags == null || !m_StartUrlFlags.get(idx) ) {
        // this URL has not yet been written out to the file, 
        // so we write it out now
        url = collect.getStartURL(idx);
        if ( url != null && url.length() != 0 ) {
          m_BufWriter.write("StartingURL " + url);
          m_BufWriter.newLine();
        }
      }
    }

  }

  /**
   * Called with the reader just past a matching <Collection line. It consumes up to and including
   * </Collection and writes its own closing tag, so the caller must not copy that tag.
   */
  private void changeCollectionSection(Collection collect) throws IOException {
    boolean indexTraceWritten = false;
    boolean reqExplUpdateWritten = false;
    boolean dataTypeWritten = false;
    boolean locationWritten = false;
    boolean descriptionWritten = false;
    boolean charSetWritten = false;
    boolean caseSensivePathWritten = false;
    boolean indexQMarkUrlsWritten = false;
    boolean maxFileSizeWritten = false;
    boolean maxFileTimeWritten = false;
    boolean done = false;
    boolean endReached = false;
    String line = null;
    String tmp = null;
    String value = null;
    // Without a collection or either stream, nothing is consumed and the caller copies the section
    // unchanged.
    if ( collect == null || m_BufReader == null || m_BufWriter == null ) {
      return;
    }

    do {
      // we are writing the configuration file line by line
      try {
        line = m_BufReader.readLine();
        if ( line == null ) {
          endReached = true;
          break;
        }
      } catch (IOException ex) {
        done = true;
        break;
      }

      // Checked first, because all tests below are case-insensitive prefix matches on the line
      // start. A key must start at column 0, and any longer key sharing the prefix also matches.
      if ( line.length() >= "</Collection".length() && line.substring(0,
              "</Collection".length()).equalsIgnoreCase("</Collection") ) {
        // We are at the end of the collection section
        // so we check to see whether there are preferences
        // that are not yet written to the file that
        // must be appended at the end of the collection section
        // (0 = not set, 1 = yes)
        if ( !indexTraceWritten ) {
          // Tri-state value: 0 means not set and writes nothing, 1 writes Y, any other value
          // writes N.
          int indexTrace = collect.getIndexTrace();
          if ( indexTrace != Collection.TRISTATE_DEFAULT ) {
            value = indexTrace == Collection.TRISTATE_YES ? "Y" : "N";
            m_BufWriter.write("IndexTrace " + value);
            m_BufWriter.newLine();
          }
        }
        if ( !reqExplUpdateWritten ) {
          int reqExplUpdate = collect.getRequireExplicitUpdate();
          if ( reqExplUpdate != Collection.TRISTATE_DEFAULT ) {
            value = reqExplUpdate == Collection.TRISTATE_YES ? "Y" : "N";
            m_BufWriter.write("RequireExplicitUpdate " + value);
            m_BufWriter.newLine();
          }
        }
        if ( !dataTypeWritten ) {
          // collection type 2 is a web collection
          value = collect.getCollectionType() == Collection.COL_TYPE_WEB_int ? "Web" : "File";
          m_BufWriter.write("CollectionDataType " + value);
          m_BufWriter.newLine();
        }

        if ( !caseSensivePathWritten ) {
          int caseSensPath = collect.getCaseSensitivePath();
          if ( caseSensPath != Collection.TRISTATE_DEFAULT ) {
            value = caseSensPath == Collection.TRISTATE_YES ? "Y" : "N";
            m_BufWriter.write("CaseSensitivePath " + value);
            m_BufWriter.newLine();
          }
        }

        if ( !indexQMarkUrlsWritten ) {
          int indexDynamicURLs = collect.getIndexDynamicURLs();
          if ( indexDynamicURLs != Collection.TRISTATE_DEFAULT ) {
            value = indexDynamicURLs == Collection.TRISTATE_YES ? "Y" : "N";
            m_BufWriter.write("IndexQMarkUrls " + value);
            m_BufWriter.newLine();
          }
        }

        if ( !maxFileSizeWritten ) {
          value = collect.getMaxFileSizeString();
          if ( value != null && value.length() != 0 ) {
            m_BufWriter.write("MaxFileSize " + value);
            m_BufWriter.newLine();
          }
        }

        if ( !maxFileTimeWritten ) {
          value = collect.getMaxFileTimeString();
          if ( value != null && value.length() != 0 ) {
            m_BufWriter.write("MaxFileTime " + value);
            m_BufWriter.newLine();
          }
        }

        if ( !charSetWritten ) {
          value = collect.getDocumentCharSet();
          if ( value != null && value.length() != 0 ) {
            m_BufWriter.write("DocumentCharSet " + value);
            m_BufWriter.newLine();
          }
        }

        if ( !locationWritten ) {
          value = collect.getUserDefinedIndexLocation();
          // Trimmed here so that a location of only blanks is treated as absent.
          if ( value != null && value.trim().length() != 0 ) {
            m_BufWriter.write("IndexLocation " + value);
            m_BufWriter.newLine();
          }
        }
        if ( !descriptionWritten ) {
          value = collect.getDescription();
          if ( value != null && value.length() != 0 ) {
            m_BufWriter.write("Description " + value);
            m_BufWriter.newLine();
          }
        }

        // now check to see whether there are some start URLs 
        // which were added and have not yet been written
        // to the configuration file
        addNewStartUrls(collect);
        // now check to see whether there are some directories 
        // which were added and have not yet written
        // to the configuration file
        addNewDirs(collect);

        // finally we write the end of the collection marker onto a new line
        m_BufWriter.write("</Collection>");
        m_BufWriter.newLine();
        break;
      } else if ( line.length() >= "IndexTrace".length() && line.substring(0,
              "IndexTrace".length()).equalsIgnoreCase("IndexTrace") ) {
        // we found the indexTrace option, so we mark it
        indexTraceWritten = true;
        // The value starts one character after the key, which skips the separator. Example:
        // "IndexTrace  y" gives "y".
        tmp = line.substring("IndexTrace".length() + 1).trim();
        char option;
        // we check whether the option matches the one of the collection
        int indexTrace = collect.getIndexTrace();
        // When the collection value is 0, the existing line is dropped from the file rather than
        // copied.
        if ( indexTrace != Collection.TRISTATE_DEFAULT ) {
          option = indexTrace == Collection.TRISTATE_YES ? 'Y' : 'N';

          // Only the first letter is compared, case-insensitively. "yes" matches Y and is kept as
          // written.
          if ( tmp.length() == 0 || option != Character.toUpperCase(tmp.charAt(0)) ) {
            // this preference has been changed by the user, so we modify
            // the configuration file as well
            m_BufWriter.write("IndexTrace " + option);
            m_BufWriter.newLine();
          } else {
            m_BufWriter.write(line);
            m_BufWriter.newLine();
          }
        }
      } else if ( line.length() >= "RequireExplicitUpdate".length() && line.substring(0,
              "RequireExplicitUpdate".length()).equalsIgnoreCase("RequireExplicitUpdate") ) {
        // we found the RequireExplicitUpdate option, so we mark it
        reqExplUpdateWritten = true;
        tmp = line.substring("RequireExplicitUpdate".length() + 1).trim();
        char option;
        // we check whether the option is still the same
        int reqExplUpdate = collect.getRequireExplicitUpdate();
        if ( reqExplUpdate != Collection.TRISTATE_DEFAULT ) {
          option = reqExplUpdate == Collection.TRISTATE_YES ? 'Y' : 'N';
          if ( tmp.length() == 0 || option != Character.toUpperCase(tmp.charAt(0)) ) {
            // this preference has been changed by the user, so we modify
            // the configuration file as well
            m_BufWriter.write("RequireExplicitUpdate " + option);
            m_BufWriter.newLine();
          } else {
            m_BufWriter.write(line);
            m_BufWriter.newLine();
          }
        }
      } else if ( line.length() >= "CaseSensitivePath".length() && line.substring(0,
              "CaseSensitivePath".length()).equalsIgnoreCase("CaseSensitivePath") ) {
        // we found the CaseSensitivePath option, so we mark it
        caseSensivePathWritten = true;
        tmp = line.substring("CaseSensitivePath".length() + 1).trim();
        char option;
        // we check whether the option is still the same
        int caseSensPath = collect.getCaseSensitivePath();
        if ( caseSensPath != Collection.TRISTATE_DEFAULT ) {
          option = caseSensPath == Collection.TRISTATE_YES ? 'Y' : 'N';
          if ( tmp.length() == 0 || option != Character.toUpperCase(tmp.charAt(0)) ) {
            // this preference has been changed by the user, so we modify
            // the configuration file as well
            m_BufWriter.write("CaseSensitivePath " + option);
            m_BufWriter.newLine();
          } else {
            m_BufWriter.write(line);
            m_BufWriter.newLine();
          }
        }
      } else if ( line.length() >= "IndexQMarkUrls".length() && line.substring(0,
              "IndexQMarkUrls".length()).equalsIgnoreCase("IndexQMarkUrls") ) {
        // we found the IndexQMarkUrls option, so we mark it
        indexQMarkUrlsWritten = true;
        tmp = line.substring("IndexQMarkUrls".length() + 1).trim();
        char option;
        // we check whether the option is still the same
        int indexDynamicURLs = collect.getIndexDynamicURLs();
        if ( indexDynamicURLs != Collection.TRISTATE_DEFAULT ) {
          option = indexDynamicURLs == Collection.TRISTATE_YES ? 'Y' : 'N';
          if ( tmp.length() == 0 || option != Character.toUpperCase(tmp.charAt(0)) ) {
            // this preference has been changed by the user, so we modify
            // the configuration file as well
            m_BufWriter.write("IndexQMarkUrls " + option);
            m_BufWriter.newLine();
          } else {
            m_BufWriter.write(line);
            m_BufWriter.newLine();
          }
        }
      } else if ( line.length() >= "MaxFileSize".length() && line.substring(0,
              "MaxFileSize".length()).equalsIgnoreCase("MaxFileSize") ) {
        // we found the maxFileSize option, so we mark it
        maxFileSizeWritten = true;
        tmp = line.substring("MaxFileSize".length() + 1).trim();
        // we check whether the option is still the same
        String newMaxFileSize = collect.getMaxFileSizeString().trim();
        // The comparison ignores case, so a change only in case keeps the old line. An empty new
        // value removes the line.
        if ( newMaxFileSize.equalsIgnoreCase(tmp) ) {
          m_BufWriter.write(line);
          m_BufWriter.newLine();
        } else if ( newMaxFileSize.length() > 0 ) {
          // this preference has been added/changed by the user, so we modify
          // the configuration file as well
          m_BufWriter.write("MaxFileSize " + newMaxFileSize);
          m_BufWriter.newLine();
        }
      } else if ( line.length() >= "MaxFileTime".length() && line.substring(0,
              "MaxFileTime".length()).equalsIgnoreCase("MaxFileTime") ) {
        // we found the maxFileTime option, so we mark it
        maxFileTimeWritten = true;
        tmp = line.substring("MaxFileTime".length() + 1).trim();
        // we check whether the option is still the same
        String newMaxFileTime = collect.getMaxFileTimeString().trim();
        if ( newMaxFileTime.equalsIgnoreCase(tmp) ) {
          m_BufWriter.write(line);
          m_BufWriter.newLine();
        } else if ( newMaxFileTime.length() > 0 ) {
          // this preference has been added/changed by the user, so we modify
          // the configuration file as well
          m_BufWriter.write("MaxFileTime " + newMaxFileTime);
          m_BufWriter.newLine();
        }
      } else if ( line.length() >= "CollectionDataType".length() && line.substring(0,
              "CollectionDataType".length()).equalsIgnoreCase("CollectionDataType") ) {
        // we found the CollectionDataType option, so we mark it
        dataTypeWritten = true;
        tmp = line.substring("CollectionDataType".length() + 1).trim();
        String newDataTypeandVersion = collect.getCollectionType()
                == 2 ? "Web" : "File";

        // The data type line is always kept or rewritten, never dropped.
        if ( newDataTypeandVersion.equalsIgnoreCase(tmp) ) {
          m_BufWriter.write(line);
          m_BufWriter.newLine();
        } else {
          // this preference has been added/changed by the user, so we modify
          // the configuration file as well
          m_BufWriter.write("CollectionDataType " + newDataTypeandVersion);
          m_BufWriter.newLine();
        }
      } else if ( line.length() >= "DocumentCharSet".length() && line.substring(0,
              "DocumentCharSet".length()).equalsIgnoreCase("DocumentCharSet") ) {
        // we found the DocumentCharSet option, so we mark it
        charSetWritten = true;
        tmp = line.substring("DocumentCharSet".length() + 1).trim();
        // we check whether the option is still the same
        String newCharSet = collect.getDocumentCharSet().trim();
        if ( newCharSet.equalsIgnoreCase(tmp) ) {
          m_BufWriter.write(line);
          m_BufWriter.newLine();
        } else if ( newCharSet.length() > 0 ) {
          // this preference has been added/changed by the user, so we modify
          // the configuration file as well
          m_BufWriter.write("DocumentCharSet " + newCharSet);
          m_BufWriter.newLine();
        }
      } else if ( line.length() >= "IndexLocation".length() && line.substring(0,
              "IndexLocation".length()).equalsIgnoreCase("IndexLocation") ) {
        // we found the IndexLocation option, so we mark it
        locationWritten = true;
        tmp = line.substring("IndexLocation".length() + 1).trim();
        String newLocation = collect.getUserDefinedIndexLocation();
        // A null or blank location drops the existing line.
        if ( newLocation != null && newLocation.trim().length() > 0 ) {
          // we check whether the option is still the same
          if ( newLocation.equalsIgnoreCase(tmp) ) {
            m_BufWriter.write(line);
            m_BufWriter.newLine();
          } else {
            // this preference has been added/changed by the user, so we modify
            // the configuration file as well
            m_BufWriter.write("IndexLocation " + newLocation);
            m_BufWriter.newLine();
          }
        }
      } else if ( line.length() >= "Description".length() && line.substring(0,
              "Description".length()).equalsIgnoreCase("Description") ) {
        // we found the Description option, so we mark it
        descriptionWritten = true;
        tmp = line.substring("Description".length() + 1).trim();
        String newDescription = collect.getDescription();
        // we check whether the option is still the same
        if ( newDescription.equalsIgnoreCase(tmp) ) {
          m_BufWriter.write(line);
          m_BufWriter.newLine();
        } else {
          // this preference has been added/changed by the user, so we modify
          // the configuration file as well
          m_BufWriter.write("Description " + newDescription);
          m_BufWriter.newLine();
        }
      } else if ( line.length() >= "StartingURL".length() && line.substring(0,
              "StartingURL".length()).equalsIgnoreCase("StartingURL") ) {
        // we found a StartingUrl, 
        tmp = line.substring("StartingURL".length() + 1).trim();
        // we must check whether this URL was deactivated
        // in the collection. If so, we leave it out
        if ( isUrlInUpdate(tmp, collect) ) {
          // the URL is still active, so we write it into the file
          m_BufWriter.write(line);
          m_BufWriter.newLine();
        }
      } else if ( line.length() >= "<Directory".length() && line.substring(0,
              "<Directory".length()).equalsIgnoreCase("<Directory") ) {
        // we found the beginning of a directory section, so we
        // skip the complete section; the directories are
        // written out again by addNewDirs

        goToEndOfPath(false);

      } else {
        m_BufWriter.write(line);
        m_BufWriter.newLine();
      }
    } while ( !done && !endReached );
  }

  /**
   * Mirrors changeCollectionSection for a directory section. It consumes through </Directory and
   * writes the closing tag itself.
   */
  private void changeDirectorySection(PathInfo pathInfo) throws IOException {
    boolean pathWritten = false;
    boolean includeExtWritten = false;
    boolean excludeExtWritten = false;
    boolean done = false;
    boolean endReached = false;
    String line = null;
    String tmp = null;
    String value = null;

    do {
      // we are writing the configuration file line by line
      try {
        line = m_BufReader.readLine();
        if ( line == null ) {
          endReached = true;
          break;
        }
      } catch (IOException ex) {
        done = true;
        break;
      }

      if ( line.length() >= "</Directory".length() && line.substring(0,
              "</Directory".length()).equalsIgnoreCase("</Directory") ) {
        // We are at the end of the directory section
        // so we check to see whether we have missed some 
        // options that must be appended into the section
        // (include/exclude: 1 = include extensions, 0 = exclude extensions)
        if ( !pathWritten ) {

          value = pathInfo.getPath();
          if ( value != null && value.length() != 0 ) {
            m_BufWriter.write("Path " + value);
            m_BufWriter.newLine();
          }
        }
        // getIncludeOrExclude() chooses the key: 1 writes IncludeExtension, 0 writes
        // ExcludeExtension. The same extension string feeds either one.
        if ( !includeExtWritten && pathInfo.getIncludeOrExclude() == 1 ) {
          value = pathInfo.getExtensions();
          if ( value != null && value.length() != 0 ) {
            m_BufWriter.write("IncludeExtension " + value);
            m_BufWriter.newLine();
          }
        }
        if ( !excludeExtWritten && pathInfo.getIncludeOrExclude() == 0 ) {
          value = pathInfo.getExtensions();
          if ( value != null && value.length() != 0 ) {
            m_BufWriter.write("ExcludeExtension " + value);
            m_BufWriter.newLine();
          }
        }

        // now check if there are new exclude paths that were added
        // and were not be written to the configuration before
        addNewExcludePaths(pathInfo);

        // finally we write the end of the directory marker onto a new line
        m_BufWriter.write("</Directory>");
        m_BufWriter.newLine();
        break;
      } else if ( line.length() >= "Path".length() && line.substring(0,
              "Path".length()).equalsIgnoreCase("Path") ) {
        // we found the Path tag, so we mark it
        pathWritten = true;
        tmp = line.substring("Path".length() + 1).trim();
        // we check whether the Path is still the same
        String newPath = pathInfo.getPath();
        // Path comparison is case-sensitive, unlike the collection options.
        if ( newPath.equals(tmp) ) {
          m_BufWriter.write(line);
          m_BufWriter.newLine();
        } else {
          m_BufWriter.write("Path " + newPath);
          m_BufWriter.newLine();
        }
      } else if ( line.length() >= "IncludeExtension".length() && line.substring(0,
              "IncludeExtension".length()).equalsIgnoreCase("IncludeExtension") ) {
        // we found the IncludeExtension tag, so we mark it
        includeExtWritten = true;
        // An IncludeExtension line in exclude mode is dropped. Its flag is already set, so it is
        // not re-added at the section end either.
        if ( pathInfo.getIncludeOrExclude() != 1 ) {
          continue;
        }
        tmp = line.substring("IncludeExtension".length() + 1).trim();
        String newExt = pathInfo.getExtensions();
        // An empty extension list removes the line.
        if ( newExt.length() > 0 ) {
          // we check whether the IncludeExtension is still the same
          if ( newExt.equals(tmp) ) {
            m_BufWriter.write(line);
            m_BufWriter.newLine();
          } else {
            // this preference has been added/changed by the user, so 
            // we modify the configuration file as well
            m_BufWriter.write("IncludeExtension " + newExt);
            m_BufWriter.newLine();
          }
        }
      } else if ( line.length() >= "ExcludeExtension".length() && line.substring(0,
              "ExcludeExtension".length()).equalsIgnoreCase("ExcludeExtension") ) {
        // we found the ExcludeExtension tag, so we mark it
        excludeExtWritten = true;
        if ( pathInfo.getIncludeOrExclude() != 0 ) {
          continue;
        }
        tmp = line.substring("ExcludeExtension".length() + 1).trim();
        String newExt = pathInfo.getExtensions();
        if ( newExt.length() > 0 ) {
          // we check whether the ExcludeExtension is still the same
          if ( newExt.equals(tmp) ) {
            m_BufWriter.write(line);
            m_BufWriter.newLine();
          } else {
            // this preference has been added/changed by the user, so 
            // we modify the configuration file as well
            m_BufWriter.write("ExcludeExtension " + newExt);
            m_BufWriter.newLine();
          }
        }
      } else if ( line.length() >= "ExcludePath".length() && line.substring(0,
              "ExcludePath".length()).equalsIgnoreCase("ExcludePath") ) {

        tmp = line.substring("ExcludePath".length() + 1).trim();
        // we check whether the ExcludePath is still there;
        // if not, it is left out of the configuration
        if ( isExcludePathInUpdate(tmp, pathInfo) ) {
          // the value exists, so we must write it out into the
          // configuration file
          m_BufWriter.write(line);
          m_BufWriter.newLine();
        }
      } else {
        m_BufWriter.write(line);
        m_BufWriter.newLine();
      }
    } while ( !done && !endReached );

  }

  /**
   * Drops the section whose name matches and copies everything else.
   */
  public void deleteCollection(String collectionName) throws IOException {

    String encNewColName = "";
    if ( collectionName != null && collectionName.length() > 0 ) {
      // Section names in the file are compared in encoded form, with '+' turned back into spaces.
      // A null or empty name compares against "" and matches only a section with no name.
      encNewColName = URLEncoder.encode(collectionName, AdminServlet.OUT_STREAM_ENCODING).replace('+', ' ');
    }
    String colName = null;
    boolean done = false;
    if ( m_BufReader != null && m_BufWriter != null ) {
      do {
        // we are writing the configuration file line by line
        String line = null;
        try {
          line = m_BufReader.readLine();
          if ( line == null ) {
            done = true;
            break;
          }
        } catch (IOException ioExc) {
          done = true;
          break;
        }
        // we have to check for each line whether it marks
        // the beginning of a collection section
        if ( line.length() >= "<Collection".length() && line.substring(0,
                "<Collection".length()).equalsIgnoreCase("<Collection") ) {
          // we found a Collection section
          colName = line.substring("<Collection".length() + 1).trim();
          if ( colName != null && colName.endsWith(">") ) {
            colName = colName.substring(0, colName.length() - 1).trim();
          }
          // The match ignores case, and every matching section is removed, not only the first.
          if ( colName.equalsIgnoreCase(encNewColName) ) {
            // we must take this section out
            // so we simply go to the end of the collection
            // and ignore this old collection section
            goToEndOfCollection(false);
          } else {
            // we write the line now
            m_BufWriter.write(line);
            m_BufWriter.newLine();
          }
        } else {
          // we just write the line into the configuration file
          m_BufWriter.write(line);
          m_BufWriter.newLine();
        }
      } while ( !done );
    }

    if ( m_BufReader != null ) {
      m_BufReader.close();
    }

    if ( m_BufWriter != null ) {
      m_BufWriter.flush();
      m_BufWriter.close();
    }

    // now rename the temporary configuration file to the 
    // actual configuration file name
    FileRenamer.renameAndBackup(m_TempConfigFilename, m_ConfigFileName, 1);
  }

  /**
   * Reads through the closing </Collection line. With writeThrough, every line including the
   * closing tag is copied; otherwise all are discarded.
   */
  private void goToEndOfCollection(boolean writeThrough) throws IOException {
    String line = null;
    boolean done = false;
    boolean endReached = false;
    if ( m_BufReader == null ) {
      done = true;
    }
    try {
      // Stops quietly at end of file when no closing tag exists.
      while ( !endReached && !done ) {
        line = m_BufReader.readLine();
        if ( line == null ) {
          break;
        }

        if ( writeThrough && m_BufWriter != null ) {
          m_BufWriter.write(line);
          m_BufWriter.newLine();
        }
        // now we check whether we are at the end
        // of the collection marker
        if ( line.length() >= "</Collection".length() && line.substring(0,
                "</Collection".length()).equalsIgnoreCase("</Collection") ) {
          // we found the end of the collection, so we stop here
          break;
        }
      }
    } catch (IOException ioExc) {
    }
  }

  /**
   * Same as goToEndOfCollection, but for </Directory.
   */
  private void goToEndOfPath(boolean writeThrough) throws IOException {
    String line = null;
    boolean done = false;
    boolean endReached = false;
    if ( m_BufReader == null ) {
      done = true;
    }
    try {
      while ( !endReached && !done ) {
        line = m_BufReader.readLine();
        if ( line == null ) {
          break;
        }

        if ( writeThrough && m_BufWriter != null ) {
          m_BufWriter.write(line);
          m_BufWriter.newLine();
        }
        // now we check whether we are at the end
        // of the directory marker
        if ( line.length() >= "</Directory".length() && line.substring(0,
                "</Directory".length()).equalsIgnoreCase("</Directory") ) {
          // we found the end of the directory, so we stop here
          break;
        }
      }
    } catch (IOException ioExc) {
    }
  }

  /**
   * Must run before the temp file path is built. The constructor relies on the name being bare, so
   * that new File(dir, name) puts it in the config directory.
   */
  public void init() {
    // create a temporary configuration file name
    TEMP_CFG_FILE_NAME = "$tempcfg.cfg";
  }

  /**
   * Returns true if the exact path, compared case-sensitively, is still in the directory's list.
   * It marks only the first matching index.
   */
  private boolean isExcludePathInUpdate(String newExcludePath, PathInfo pathInfo) {

    boolean found = false;
    String excludePath = null;
    int numExcludePaths;
    int idx;
    // Blank or null input is never kept, so such ExcludePath lines are dropped.
    if ( newExcludePath == null || newExcludePath.trim().length() <= 0 ) {
      return found;
    }
    if ( pathInfo == null ) {
      return found;
    }
    numExcludePaths = pathInfo.getNumExcludePaths();

    if ( m_ExcludePathFlags == null ) {
      m_ExcludePathFlags = new BitSet();
    }
    if ( m_ExcludePathFlags == null ) {
      return found;
    }
    for ( idx = 0; idx < numExcludePaths && !found; idx++ ) {
      excludePath = pathInfo.getExcludePath(idx);
      if ( excludePath != null && excludePath.equals(newExcludePath) ) {
        found = true;
        // we mark this exclude path so that we do not write it again
        // into the directory while we update the configuration file
        m_ExcludePathFlags.set(idx);
      }
    }
    return found;
  }

  /**
   * Returns true if the URL, compared case-sensitively, is still a start URL of the collection,
   * and marks the first matching index.
   */
  private boolean isUrlInUpdate(String newUrl, Collection collect) {

    boolean found = false;
    String startUrl = null;
    int numStartUrls;
    int idx;
    // Blank or null input is never kept, so such StartingURL lines are dropped.
    if ( newUrl == null || newUrl.trim().length() <= 0 ) {
      return found;
    }
    if ( collect == null ) {
      return found;
    }
    numStartUrls = collect.getNumStartURLs();

    if ( m_StartUrlFlags == null ) {
      m_StartUrlFlags = new BitSet();
    }
    if ( m_StartUrlFlags == null ) {
      return found;
    }
    for ( idx = 0; idx < numStartUrls && !found; idx++ ) {
      startUrl = collect.getStartURL(idx);
      if ( startUrl != null && startUrl.equals(newUrl) ) {
        found = true;
        // we mark this start URL so that we do not write it again
        // into the collection while we update the configuration file
        m_StartUrlFlags.set(idx);
      }
    }
    return found;
  }

  // Replace an existing collection with this one
  // the collection names must match
  public void replaceCollection(Collection collection) throws IOException {
    boolean done = false;
    boolean endReached = false;
    String line = null;
    String colName = null;
    String newColName = null;
    if ( collection != null ) {
      newColName = collection.getEncodedName();
    }
    // Without an encoded name the file is copied nowhere. The streams are still closed and the
    // rename still runs.
    if ( newColName != null && newColName.length() > 0 && m_BufReader != null && m_BufWriter != null ) {
      do {
        // we are writing the configuration file line by line
        try {
          line = m_BufReader.readLine();
          if ( line == null ) {
            endReached = true;
            break;
          }
        } catch (IOException ioExc) {
          done = true;
          break;
        }
        // we have to check for each line whether it marks
        // the beginning of a collection section
        if ( line.length() >= "<Collection".length() && line.substring(0,
                "<Collection".length()).equalsIgnoreCase("<Collection") ) {
          // we found a Collection section
          colName = line.substring("<Collection".length() + 1).trim();
          if ( colName.endsWith(">") ) {
            colName = colName.substring(0, colName.length() - 1).trim();
          }
          // The old section is skipped in place and the new one is written at the same position,
          // keeping the section order.
          if ( colName.equalsIgnoreCase(newColName) ) {
            // we must take this section out
            // so we simply go to the end of the collection
            // and ignore this old collection section
            goToEndOfCollection(false);
            // on the other hand, we write the new one at this point
            collection.writeToConfigStream(m_BufWriter);
          } else {
            // we write the line now
            m_BufWriter.write(line);
            m_BufWriter.newLine();
          }
        } else {
          // we just write the line into the configuration file
          m_BufWriter.write(line);
          m_BufWriter.newLine();
        }
      } while ( !done );
    }

    if ( m_BufReader != null ) {
      m_BufReader.close();
    }

    if ( m_BufWriter != null ) {
      m_BufWriter.flush();
      m_BufWriter.close();
    }

    // now rename the temporary configuration file to the 
    // actual configuration file name

    FileRenamer.renameAndBackup(m_TempConfigFilename, m_ConfigFileName, 1);
  }

  public void showObjectState() {
  }

  /**
   * Copies the file and rewrites only sections whose name equals the encoded name, compared
   * case-insensitively after trimming.
   */
  public void updateCollection(Collection collect) throws IOException {
    boolean done = false;

    String line = null;
    String colName = null;
    String newColName = null;
    if ( collect != null ) {
      newColName = collect.getEncodedName();
      if ( newColName != null ) {
        newColName = newColName.trim();
      }
    }
    if ( newColName != null && newColName.length() > 0 && m_BufReader != null && m_BufWriter != null ) {
      do {
        // we are writing the configuration file line by line
        try {
          line = m_BufReader.readLine();
          if ( line == null ) {
            break;
          }
        } catch (IOException ioExc) {
          done = true;
          break;
        }
        // we have to check for each line whether it marks
        // the beginning of a collection section
        if ( line.length() >= "<Collection".length() && line.substring(0,
                "<Collection".length()).equalsIgnoreCase("<Collection") ) {
          // we found a Collection section
          colName = line.substring("<Collection".length() + 1).trim();
          if ( colName != null && colName.endsWith(">") ) {
            colName = colName.substring(0, colName.length() - 1).trim();
          }
          // The opening tag is copied before the rewrite, because changeCollectionSection starts
          // reading after it.
          m_BufWriter.write(line);
          m_BufWriter.newLine();
          // now, if we found the collection we must modify,
          // we enter into a new method to update the collection section
          if ( colName.equalsIgnoreCase(newColName) ) {

            changeCollectionSection(collect);
          }
          // we continue the writing of the rest of the preferences

        } else {
          // we just write the line into the configuration file
          m_BufWriter.write(line);
          m_BufWriter.newLine();
        }
      } while ( !done );
    }

    if ( m_BufReader != null ) {
      m_BufReader.close();
    }

    if ( m_BufWriter != null ) {
      m_BufWriter.flush();
      m_BufWriter.close();
    }

    // now rename the temporary configuration file to the 
    // actual configuration file name

    FileRenamer.renameAndBackup(m_TempConfigFilename, m_ConfigFileName, 1);
  }

  //update the new defaults into the server configuration file
  public void updateDefaults(Config config) throws IOException {
    boolean indexTraceWritten = false;
    boolean reqExplUpdateWritten = false;
    boolean dataTypeWritten = false;
    boolean charSetWritten = false;
    boolean autoTimeOutWritten = false;
    boolean caseSensivePathWritten = false;
    boolean indexQMarkUrlsWritten = false;
    boolean maxFileSizeWritten = false;
    boolean maxFileTimeWritten = false;
    boolean done = false;
    String line = null;
    String tmp = null;
    if ( m_BufReader != null && m_BufWriter != null && config != null ) {
      do {
        // we are writing the configuration file line by line
        try {
          line = m_BufReader.readLine();
          if ( line == null ) {
            break;
          }
        } catch (IOException ioExc) {
          done = true;
          break;
        }
        // we have to check for each line whether it marks
        // the beginning of a collection section
        if ( line.length() >= "<Collection".length() && line.substring(0,
                "<Collection".length()).equalsIgnoreCase("<Collection") ) {
          // we found a Collection section, so we write it 
          m_BufWriter.write(line);
          m_BufWriter.newLine();
          // But, as we do not want to change the preferences
          // of these collections, we copy the section unchanged
          // up to the end of the collection
          goToEndOfCollection(true);
        } else if ( line.length() >= "IndexTrace".length() && line.substring(0,
                "IndexTrace".length()).equalsIgnoreCase("IndexTrace") ) {
          // we found the indexTrace option, so we mark it
          indexTraceWritten = true;
          tmp = line.substring("IndexTrace".length() + 1).trim();
          char option;
          // we check first whether the option is still the same
          if ( config.getIndexTrace() ) {
            option = 'Y';
          } else {
            option = 'N';
          }
          // Defaults are booleans, so the line is rewritten unless its first letter already
          // matches Y or N.
          if ( tmp.length() == 0 || option != Character.toUpperCase(tmp.charAt(0)) ) {
            // this preference has been changed by the user, so we modify
            // the configuration file as well
            m_BufWriter.write("IndexTrace " + option);
            m_BufWriter.newLine();
          } else {
            m_BufWriter.write(line);
            m_BufWriter.newLine();
          }
        } else if ( line.length() >= "RequireExplicitUpdate".length() && line.substring(0,
                "RequireExplicitUpdate".length()).equalsIgnoreCase("RequireExplicitUpdate") ) {
          // we found the RequireExplicitUpdate option, so we mark it
          reqExplUpdateWritten = true;
          tmp = line.substring("RequireExplicitUpdate".length() + 1).trim();
          char option;
          // we check first whether the option is still the same
          boolean reqExplicitUpdate = config.getRequireExplicitUpdate();
          if ( reqExplicitUpdate ) {
            option = 'Y';
          } else {
            option = 'N';
          }
          if ( tmp.length() == 0 || option != Character.toUpperCase(tmp.charAt(0)) ) {
            // this preference has been changed by the user, so we modify
            // the configuration file as well
            m_BufWriter.write("RequireExplicitUpdate " + option);
            m_BufWriter.newLine();
          } else {
            m_BufWriter.write(line);
            m_BufWriter.newLine();
          }
        } else if ( line.length() >= "CaseSensitivePath".length() && line.substring(0,
                "CaseSensitivePath".length()).equalsIgnoreCase("CaseSensitivePath") ) {
          // we found the CaseSensitivePath option, so we mark it
          caseSensivePathWritten = true;
          tmp = line.substring("CaseSensitivePath".length() + 1).trim();
          char option;
          // we check first whether the option is still the same
          boolean caseSensitivePath = config.getCaseSensitivePath();
          if ( caseSensitivePath ) {
            option = 'Y';
          } else {
            option = 'N';
          }
          if ( tmp.length() == 0 || option != Character.toUpperCase(tmp.charAt(0)) ) {
            // this preference has been changed by the user, so we modify
            // the configuration file as well
            m_BufWriter.write("CaseSensitivePath " + option);
            m_BufWriter.newLine();
          } else {
            m_BufWriter.write(line);
            m_BufWriter.newLine();
          }
        } else if ( line.length() >= "IndexQMarkUrls".length() && line.substring(0,
                "IndexQMarkUrls".length()).equalsIgnoreCase("IndexQMarkUrls") ) {
          // we found the IndexQMarkUrls option, so we mark it
          indexQMarkUrlsWritten = true;
          tmp = line.substring("IndexQMarkUrls".length() + 1).trim();
          char option;
          if ( config.getIndexDynamicUrls() ) {
            option = 'Y';
          } else {
            option = 'N';
          }
          if ( tmp.length() == 0 || option != Character.toUpperCase(tmp.charAt(0)) ) {
            // this preference has been changed by the user, so we modify
            // the configuration file as well
            m_BufWriter.write("IndexQMarkUrls " + option);
            m_BufWriter.newLine();
          } else {
            m_BufWriter.write(line);
            m_BufWriter.newLine();
          }
        } else if ( line.length() >= "CollectionDataType".length() && line.substring(0,
                "CollectionDataType".length()).equalsIgnoreCase("CollectionDataType") ) {
          // we found the CollectionDataType option, so we mark it
          dataTypeWritten = true;
          tmp = line.substring("CollectionDataType".length() + 1).trim();
          // collection type 2 is a web collection
          String newDataType = config.getCollectionType() == 2 ? "Web" : "File";
          // we check whether the option is still the same
          if ( newDataType.equalsIgnoreCase(tmp) ) {
            m_BufWriter.write(line);
            m_BufWriter.newLine();
          } else {
            // this preference has been added/changed by the user, so we modify
            // the configuration file as well
            m_BufWriter.write("CollectionDataType " + newDataType);
            m_BufWriter.newLine();
          }
        } else if ( line.length() >= "DocumentCharSet".length() && line.substring(0,
                "DocumentCharSet".length()).equalsIgnoreCase("DocumentCharSet") ) {
          // we found the DocumentCharSet option, so we mark it
          charSetWritten = true;
          tmp = line.substring("DocumentCharSet".length() + 1).trim();
          // Unlike the collection branch, a changed empty charset still writes the key with an
          // empty value.
          String newCharSet = config.getDocumentCharSet().trim();
          // we check whether the option is still the same
          if ( newCharSet.equalsIgnoreCase(tmp) ) {
            m_BufWriter.write(line);
            m_BufWriter.newLine();
          } else {
            // this preference has been added/changed by the user, so we modify
            // the configuration file as well
            m_BufWriter.write("DocumentCharSet " + newCharSet);
            m_BufWriter.newLine();

          }
        } else if ( line.length() >= "MaxFileSize".length() && line.substring(0,
                "MaxFileSize".length()).equalsIgnoreCase("MaxFileSize") ) {
          // we found the maxFileSize option, so we mark it
          maxFileSizeWritten = true;
          tmp = line.substring("MaxFileSize".length() + 1).trim();
          // we check whether the option is still the same
          String newMaxFileSize = config.getMaxFileSizeString().trim();
          if ( newMaxFileSize.equalsIgnoreCase(tmp) ) {
            m_BufWriter.write(line);
            m_BufWriter.newLine();
          } else if ( newMaxFileSize.length() > 0 ) {
            // this preference has been added/changed by the user, so we modify
            // the configuration file as well
            m_BufWriter.write("MaxFileSize " + newMaxFileSize);
            m_BufWriter.newLine();
          }
        } else if ( line.length() >= "MaxFileTime".length() && line.substring(0,
                "MaxFileTime".length()).equalsIgnoreCase("MaxFileTime") ) {
          // we found the maxFileTime option, so we mark it
          maxFileTimeWritten = true;
          tmp = line.substring("MaxFileTime".length() + 1).trim();
          // we check whether the option is still the same
          String newMaxFileTime = config.getMaxFileTimeString().trim();
          if ( newMaxFileTime.equalsIgnoreCase(tmp) ) {
            m_BufWriter.write(line);
            m_BufWriter.newLine();
          } else if ( newMaxFileTime.length() > 0 ) {
            // this preference has been added/changed by the user, so we modify
            // the configuration file as well
            m_BufWriter.write("MaxFileTime " + newMaxFileTime);
            m_BufWriter.newLine();
          }
        } else if ( line.length() >= "AutoTimeOut".length() && line.substring(0,
                "AutoTimeOut".length()).equalsIgnoreCase("AutoTimeOut") ) {
          // we found the AutoTimeOut option, so we mark it
          autoTimeOutWritten = true;
          tmp = line.substring("AutoTimeOut".length() + 1).trim();

          String newAutoTimeOut = config.getAutoTimeOut().trim();
          // we check whether the option is still the same

          if ( newAutoTimeOut.equalsIgnoreCase(tmp) ) {
            m_BufWriter.write(line);
            m_BufWriter.newLine();
          } else {
            // this preference has been added/changed by the user, so we modify
            // the configuration file as well
            m_BufWriter.write("AutoTimeOut " + newAutoTimeOut);
            m_BufWriter.newLine();
          }
        } else {
          // we just write the line into the configuration file
          m_BufWriter.write(line);
          m_BufWriter.newLine();
        }
      } while ( !done );
    }

    // now, we must check, for each option we are interested in, 
    // whether it was written in th file or not
    if ( m_BufWriter != null && config != null ) {
      if ( !indexTraceWritten ) {
        String value = config.getIndexTrace() ? "Y" : "N";
        m_BufWriter.write("IndexTrace " + value);
        m_BufWriter.newLine();

      }
      if ( !reqExplUpdateWritten ) {
        boolean reqExplicitUpdate = config.getRequireExplicitUpdate();
        String value = reqExplicitUpdate ? "Y" : "N";
        m_BufWriter.write("RequireExplicitUpdate " + value);
        m_BufWriter.newLine();
      }
      if ( !caseSensivePathWritten ) {
        boolean caseSensitivePath = config.getCaseSensitivePath();

        String value = caseSensitivePath ? "Y" : "N";
        m_BufWriter.write("CaseSensitivePath " + value);
        m_BufWriter.newLine();
      }
      if ( !indexQMarkUrlsWritten ) {

        String value = config.getIndexDynamicUrls() ? "Y" : "N";
        m_BufWriter.write("IndexQMarkUrls " + value);
        m_BufWriter.newLine();
      }
      if ( !maxFileSizeWritten ) {

        String value = config.getMaxFileSizeString();
        m_BufWriter.write("MaxFileSize " + value);
        m_BufWriter.newLine();
      }
      if ( !maxFileTimeWritten ) {

        String value = config.getMaxFileTimeString();
        m_BufWriter.write("MaxFileTime " + value);
        m_BufWriter.newLine();
      }

      if ( !dataTypeWritten ) {
        String value = config.getCollectionType() == 2 ? "Web" : "File";
        m_BufWriter.write("CollectionDataType " + value);
        m_BufWriter.newLine();
      }
      if ( !charSetWritten ) {
        String value = config.getDocumentCharSet();
        m_BufWriter.write("DocumentCharSet " + value);
        m_BufWriter.newLine();
      }
      if ( !autoTimeOutWritten ) {

        String value = config.getAutoTimeOut();
        m_BufWriter.write("AutoTimeOut " + value);
        m_BufWriter.newLine();
      }
    }
    if ( m_BufReader != null ) {
      m_BufReader.close();
    }

    if ( m_BufWriter != null ) {
      m_BufWriter.flush();
      m_BufWriter.close();
    }

    // now rename the temporary configuration file to the 
    // actual configuration file name
    FileRenamer.renameAndBackup(m_TempConfigFilename, m_ConfigFileName, 1);
  }
}
