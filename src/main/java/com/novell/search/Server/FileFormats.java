package com.novell.search.Server;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Maps lowercase file extensions to a display name and an optional MIME type. Defaults are loaded
 * on construction, and entries can be added or replaced through setProperty or addFileFormat.
 */
public class FileFormats extends Properties
	{
	
	private static final boolean m_DEBUG = false;
	
	/**
	 * MIME_TYPE_MARKER is interned and used as a separator to separate a (static) displayName
	 * from an optional (user-specified) mimeType. A sample property entry in a Properties file
	 * using this marker would look like this:
	 * <br>
	 * <blockquote>
	 * known_type=HTML[mime]text/html
	 * <br>
	 * type1=XML[mime]text/xml
	 * <br>
	 * plainjane=Text[mime]text/plain
	 * <br>
	 * custom=Marketing Doc[mime]application/msword
	 * </blockquote>
	 */
	public static final String MIME_TYPE_MARKER = "[mime]".intern(); // keep this interned for speed in string comparisons
	
	protected static final int PROPSAlignmentColumn = 37;
	protected static final int FORMATSAlignmentColumn = 7;
	
	
	
	/**
	 * The name of the <code>Properties</code> file that this class manages
	 */
	public static final String PROPERTIES_FILENAME = "FileFormats.properties".intern();
	
	/**
	 * Display string for UNKNOWN file format
	 */
	public static final String sFORMAT_UNKNOWN = "Unknown".intern();
	/**
	 * Number for UNKNOWN file format
	 */
	public static final int iFORMAT_ILLEGAL = 0;
	/**
	 * Number for ASCII file format
	 */
	public static final int iFORMAT_ASCII = 1;
	/**
	 * Number for WORDPERFECT file format
	 */
	public static final int iFORMAT_WP50 = 2;
	/**
	 * Number for WORDPERFECT file format
	 */
	public static final int iFORMAT_WP51 = 3;
	/**
	 * Number for WORDPERFECT file format
	 */
	public static final int iFORMAT_WP6X = 4;
	/**
	 * Number for WPG file format
	 */
	public static final int iFORMAT_WPG1X = 5;
	/**
	 * Number for PRESENTATIONS file format
	 */
	public static final int iFORMAT_SHOW2 = 6;
	/**
	 * Number for QUATTROPRO file format
	 */
	public static final int iFORMAT_QPW5 = 7;
	/**
	 * Number for MSWORD file format
	 */
	public static final int iFORMAT_MSWW2X = 8;
	/**
	 * Number for WP_ENVOY file format
	 */
	public static final int iFORMAT_ENVOY = 9;
	/**
	 * Number for WPG file format
	 */
	public static final int iFORMAT_WPG2X = 10;
	/**
	 * Number for AMI_PRO file format
	 */
	public static final int iFORMAT_AMIP = 11;
	/**
	 * Number for MSWORD file format
	 */
	public static final int iFORMAT_MSWW6X = 12;
	/**
	 * Number for RTF file format
	 */
	public static final int iFORMAT_RTF = 13;
	/**
	 * Number for WINHELP file format
	 */
	public static final int iFORMAT_WINHELP3X = 14;
	/**
	 * Number for WP MAC file format
	 */
	public static final int iFORMAT_WPM3X = 15;
	/**
	 * Number for WP JAPANESE file format
	 */
	public static final int iFORMAT_WP5J = 16;
	/**
	 * Number for HTML file format
	 */
	public static final int iFORMAT_HTML = 17;
	/**
	 * Number for WEB SEARCH INCLUDE file format
	 */
	public static final int iFORMAT_IDXINC = 18;
	/**
	 * Number for QUATTROPRO file format
	 */
	public static final int iFORMAT_QPW8 = 19;
	/**
	 * Number for EXECUTABLE file format
	 */
	public static final int iFORMAT_EXE = 20;
	/**
	 * Number for TRUETYPE file format
	 */
	public static final int iFORMAT_TTFONT = 21;
	/**
	 * Number for OLE file format
	 */
	public static final int iFORMAT_DOCSUMINFO = 22;
	/**
	 * Number for PRESENTATIONS file format
	 */
	public static final int iFORMAT_SHOW3 = 23;
	/**
	 * Number for PRESENTATIONS file format
	 */
	public static final int iFORMAT_SHOW7 = 24;
	/**
	 * Number for QUATTROPRO file format
	 */
	public static final int iFORMAT_QPW7 = 25;
	/**
	 * Number for UNICODE file format
	 */
	public static final int iFORMAT_UNICODE = 26;
	/**
	 * Number for FASTFIND file format
	 */
	public static final int iFORMAT_FINDFASTIDX = 27;
	/**
	 * Number for PROGRAM LIBRARY file format
	 */
	public static final int iFORMAT_PROGLIB = 28;
	/**
	 * Number for WPWorks file format
	 */
	public static final int iFORMAT_WPWW = 29;
	/**
	 * Number for GIF file format
	 */
	public static final int iFORMAT_GIF = 30;
	/**
	 * Number for PNG file format
	 */
	public static final int iFORMAT_PNG = 31;
	/**
	 * Number for WMF file format
	 */
	public static final int iFORMAT_WMF = 32;
	/**
	 * Number for EMF file format
	 */
	public static final int iFORMAT_EMF = 33;
	/**
	 * Number for BMP file format
	 */
	public static final int iFORMAT_BMP = 34;
	/**
	 * Number for EPS file format
	 */
	public static final int iFORMAT_EPS = 35;
	/**
	 * Number for POSTSCRIPT file format
	 */
	public static final int iFORMAT_POSTSCRIPT = 36;
	/**
	 * Number for JPEG file format
	 */
	public static final int iFORMAT_JPEG = 37;
	/**
	 * Number for MPEG file format
	 */
	public static final int iFORMAT_MPEG = 38;
	/**
	 * Number for OBJ file format
	 */
	public static final int iFORMAT_OBJ = 39;
	/**
	 * Number for WORDPERFECT_OTHER file format
	 */
	public static final int iFORMAT_WPOTHER = 40;
	/**
	 * Number for PCX file format
	 */
	public static final int iFORMAT_PCX = 41;
	/**
	 * Number for ZIP file format
	 */
	public static final int iFORMAT_ZIP = 42;
		/**
		 * Number for WAVE file format
		 */
		public static final int iFORMAT_WAVE = 43;
	/**
	 * Number for MSPDB50 file format
	 */
	public static final int iFORMAT_MSPDB = 44;
	/**
	 * Number for MSVC42 file format
	 */
	public static final int iFORMAT_MSPCH = 45;
	/**
	 * Number for MSVC_ILK file format
	 */
	public static final int iFORMAT_MSILK = 46;
	/**
	 * Number for BORLANDC50 file format
	 */
	public static final int iFORMAT_BORLANDCSM = 47;
	/**
	 * Number for PRESENTATIONS file format
	 */
	public static final int iFORMAT_PRQUICKART = 48;
	/**
	 * Number for Excel Book file format
	 */
	public static final int iFORMAT_EXCELBKSTRM = 49;
	/**
	 * Number for WP6XBARE file format
	 */
	public static final int iFORMAT_WP6XBARE = 50;
	/**
	 * Number for WP42 file format
	 */
	public static final int iFORMAT_WP42 = 51;
	/**
	 * Number for BORLANDIDE file format
	 */
	public static final int iFORMAT_BORLANDIDE = 52;
	/**
	 * Number for WRITESHOP file format
	 */
	public static final int iFORMAT_WRITESHOP = 53;
	/**
	 * Number for QPW6 file format
	 */
	public static final int iFORMAT_QPW6 = 54;
	/**
	 * Number for MSWW6X_JAPAN file format
	 */
	public static final int iFORMAT_MSWW6XDB_JAPAN = 55;
	/**
	 * Number for MSWW6X_CHINA_S file format
	 */
	public static final int iFORMAT_MSWW6XDB_CHINA_S = 56;
	/**
	 * Number for MSWW6X_CHINA_T file format
	 */
	public static final int iFORMAT_MSWW6XDB_CHINA_T = 57;
	/**
	 * Number for MSWW6X_KOREA file format
	 */
	public static final int iFORMAT_MSWW6XDB_KOREAN = 58;
		/**
		 * Number for ADOBE ACROBAT 
		 */
		public static final int iFORMAT_PDF = 59;
		/**
		 * Number for MSWW 97
		 */
		public static final int iFORMAT_MSW97 = 60;
		/**
		 * Number for MSWW97TABLE 
		 */
		public static final int iFORMAT_MSW97TABLE = 61;
		/**
		 * Number for STUFFIT 
		 */
		public static final int iFORMAT_STUFFIT = 62;
		/**
		 * Number for Ichitaro 8
		 */
		public static final int iFORMAT_ICHITARO8 = 63;
		/**
		 * Number for MIME 
		 */
		public static final int iFORMAT_MIME = 64;
		/**
		 * Number for PowerPoint
		 */
		public static final int iFORMAT_PPT           	=(65);
		/**
		 * Number for Quattro Pro 9
		 */
		public static final int iFORMAT_QPW9 = 66; 
		/**
		 * Number for XML
		 */
		public static final int iFORMAT_XML  = 67; 
		




	/**
	 * Display string for WORDPERFECT file format
	 */
	public static final String sFORMAT_WORDPERFECT = "WordPerfect Document".intern();
	/**
	 * Display string for WORD file format
	 */
	public static final String sFORMAT_WORD = "Word Document".intern();
	/**
	 * Display string for WRITE file format
	 */
	public static final String sFORMAT_WRITE = "Write Document".intern();
	/**
	 * Display string for spreadsheet file format
	 */
	public static final String sFORMAT_SPREADSHEET = "Spreadsheet".intern();
	
	/**
	 * Display string for database file format
	 */
	public static final String sFORMAT_DATABASE = "Database".intern();
	
	/**
	 * Display string for font file format
	 */
	public static final String sFORMAT_FONT = "Font".intern();
	
	/**
	 * Display string for archive file format
	 */
	public static final String sFORMAT_ARCHIVE = "Compressed Archive".intern();
	
	/**
	 * Display string for property file format
	 */
	public static final String sFORMAT_PROPERTIES = "Properties".intern();
	
	/**
	 * Display string for text file format
	 */
	public static final String sFORMAT_TEXT = "Text".intern();
	
	/**
	 * Display string for SGML file format
	 */
	public static final String sFORMAT_SGML = "Standard Generalized Markup Language".intern();
	
	/**
	 * Display string for TIFF file format
	 */
	public static final String sFORMAT_TIFF = "Tagged Image File Format".intern();
	
	/**
	 * Display string for CPT file format
	 */
	public static final String sFORMAT_CPT = "Corel Bitmap".intern();
	
	/**
	 * Display string for audio file format
	 */
	public static final String sFORMAT_AUDIO = "Audio File".intern();
	
	/**
	 * Display string for video file format
	 */
	public static final String sFORMAT_VIDEO = "Video File".intern();

	/**
	 * Display string for QuickTime video file format
	 */
	public static final String sFORMAT_QTVIDEO = "QuickTime Video".intern();

	/**
	 * Display string for 3D image file format
	 */
	public static final String sFORMAT_3D_IMAGE = "3D Image".intern();

	/**
	 * Display string for media playlist file format
	 */
	public static final String sFORMAT_MEDIAPLAYLIST = "Media Playlist".intern();

	/**
	 * Display string for Windows Media file format
	 */
	public static final String sFORMAT_WINMEDIA = "Windows Media".intern();

	/**
	 * Display string for Java executable file format
	 */
	public static final String sFORMAT_JAVA = "Java Executable".intern();

	/**
	 * Display string for Java source file format
	 */
	public static final String sFORMAT_JAVA_SOURCE = "Java Source".intern();

	/**
	 * Display string for JSP file format
	 */
	public static final String sFORMAT_JAVA_JSP = "Java Server Page".intern();

	/**
	 * Display string for Perl script file format
	 */
	public static final String sFORMAT_PEARLSCRIPT = "Pearl Script".intern();

	/**
	 * Display string for JavaScript file format
	 */
	public static final String sFORMAT_JAVASCRIPT = "JavaScript".intern();

	/**
	 * Display string for ASP file format
	 */
	public static final String sFORMAT_ASP = "Active Server Page".intern();
	
	/**
	 * Display string for NLM file format
	 */
	public static final String sFORMAT_NLM = "NetWare Loadable Module".intern();

	/**
	 * Display string for CSS file format
	 */
	public static final String sFORMAT_CSS = "Cascading Style Sheet".intern();

	/**
	 * Display string for XML Style Sheet file format
	 */
	public static final String sFORMAT_XML_STYLESHEET = "XML Style Sheet".intern();


	/**
	 * Corresponds with the TEXT_HTML MIME type. 
	 */
	public static final String sMIME_HTML = "text/html".intern();

	/**
	 * Corresponds with the TEXT_SGML MIME type. 
	 */
	public static final String sMIME_SGML = "text/sgml".intern();
	
	/**
	 * Corresponds with the TEXT_XML MIME type. 
	 */
	public static final String sMIME_XML = "text/xml".intern();

	/**
	 * Corresponds with the TEXT_PLAIN MIME type. 
	 */
	public static final String sMIME_PLAIN = "text/plain".intern();

	/**
	* Corresponds with the APPLICATION_WPWIN MIME type. 
	*/
	public static final String sMIME_WORDPERFECT = "application/wpwin".intern();

	/**
	* Corresponds with the APPLICATION_MSWORD MIME type. 
	*/
	public static final String sMIME_WORD = "application/msword".intern();

	/**
	* Corresponds with the APPLICATION_AMIPRO MIME type.
	*/
	public static final String sMIME_AMIP = "application/amipro".intern();

	/**
	* Corresponds with the APPLICATION_RTF MIME type.
	*/
	public static final String sMIME_RTF = "application/rtf".intern();

	/**
	* Corresponds with the APPLICATION_WRITE MIME type.
	*/
	public static final String sMIME_WRITE = "application/write".intern();
	
	
	/**
	* Static list (array) of the file formats this class handles
	*/
	private static final String[] m_FileFormats =
		{
		sFORMAT_UNKNOWN,
		"ASCII".intern(),
		"WordPerfect 5.0".intern(),
		"WordPerfect 5.1".intern(),
		"WordPerfect 6.x".intern(),
		"WPG Image".intern(),
		"Presentations Show".intern(),
		"Quattro Pro".intern(),
		"Word 2.x".intern(),
		"WordPerfect Envoy".intern(),
		"WordPerfect Graphics 2.x".intern(),
		"Ami Pro".intern(),
		"Word 6.x".intern(),
		"Rich Text Fomat".intern(),
		"Windows Help".intern(),
		"WordPerfect 3.x Macintosh".intern(),
		"WordPerfect 5.1 Japanese".intern(),
		"HTML".intern(),
		"WebSearch Index".intern(),
		"Quattro Pro".intern(),
		"Executable File".intern(),
		"TrueType Font".intern(),
		"OLE Document".intern(),
		"Presentations Show".intern(),
		"Presentations Show".intern(),
		"Quattro Pro".intern(),
		"Unicode".intern(),
		"FastFind Index".intern(),
		"Library File".intern(),
		"WP Works File".intern(),
		"GIF Image".intern(),
		"PNG Image".intern(),
		"Windows Metafile".intern(),
		"Enhanced Windows Metafile".intern(),
		"Windows Bitmap".intern(),
		"Encapsulated Postscript".intern(),
		"Postscript".intern(),
		"JPEG Image".intern(),
		"MPEG Video".intern(),
		"Object File".intern(),
		"WordPerfect Other".intern(),
		"PCX Image".intern(),
		"ZIP Compressed Archive".intern(),
			"RIFF WAVE".intern(),
		"MS VC File".intern(),
		"MS VC File".intern(),
		"MS VC File".intern(),
		"Borland Development File".intern(),
		"Presentations ClipArt Database".intern(),	
		"Excel Book".intern(),
		"WordPerfect 6.x".intern(),
		"WordPerfect 4.2".intern(),
		"Borland Development File".intern(),
		"Write Shop".intern(),
		"Quattro Pro 6.x".intern(),
		"Word 6.x Japanese".intern(),
		"Word 6.x Simplified Chinese".intern(),
		"Word 6.x Traditional Chinese".intern(),
		"Word 6.x Korean".intern(),
			"Adobe Acrobat PDF".intern(),
			"Word 97".intern(),
			"Word 97 Table".intern(),
			"StuffIt - Macintosh Compressed file".intern(),
			"Ichitaro Document".intern(),
			"Mime".intern(),
			"PowerPoint Presentation".intern(),
			"Quattro Pro".intern(),
			"XML File".intern()
		};
		
	/**
	 * This is empty, so getProperties() returns a zero-length array.
	 */
	public static String[] CONTAINS_Props = {};
	
	/**
	* Returns the list of property names this class contains
	*/
	public String[] getProperties()
		{
		return CONTAINS_Props;
		}
	
	/**
	* Header comment written at the top of the properties file
	*/
	protected static final String HEADER = new StringBuffer("# NetWare Web Search, File Formats Properties File")
		.append(Properties.lineSeparator)
		.append("#").append(Properties.lineSeparator)
		.append("# The file contains a list of mime types that will be").append(Properties.lineSeparator)
		.append("# specifically recognized by Web Search when it returns").append(Properties.lineSeparator)
		.append("# search results.").append(Properties.lineSeparator)
		.append("#").append(Properties.lineSeparator)
		.append("#").append(Properties.lineSeparator)
		.append("# The File Formats list is organized by").append(Properties.lineSeparator)
		.append("#   extension=Display Name[mime]mime/type").append(Properties.lineSeparator)
		.append("#").append(Properties.lineSeparator)
		.append("#                where: \"extension\" is a case-insensitive filename extension (templates, indexed files, etc.)").append(Properties.lineSeparator)
		.append("#                and:\t\"Display Name\" is the name Web Search should display for this document type").append(Properties.lineSeparator)
		.append("#                and:\t\"[mime]\" is a separator marker used to distinguish the Display Name from the ").append(Properties.lineSeparator)
		.append("#                and:\t\"mime/type\" is an optional mime-type Web Search should use when returning this document").append(Properties.lineSeparator)
		.append("#").append(Properties.lineSeparator)
		.append("# Here are some examples:").append(Properties.lineSeparator)
		.append("#   html  = HTML[mime]text/html").append(Properties.lineSeparator)
		.append("#   txt   = Text[mime]text/plain").append(Properties.lineSeparator)
		.append("#   sgm   = SGML[mime]text/sgml").append(Properties.lineSeparator)
		.append("#   xml   = XML[mime]text/xml").append(Properties.lineSeparator)
		
		.append("#   wpd   = WordPerfect Document[mime]application/wpwin").append(Properties.lineSeparator)
		.append("#   doc   = Word Document[mime]application/msword").append(Properties.lineSeparator)
		.append(Properties.lineSeparator)
		.append(Properties.lineSeparator)
		.append(Properties.lineSeparator)
		.toString();
		
		
	// where the file entries are stored
	private Hashtable formatsList = null;
	

	/**
	 * initializeVars() builds the list and fills it with the defaults, so a new instance already
	 * resolves common extensions.
	 */
	public FileFormats()
		{
		initializeVars();
		}

/**
 * Constructor for FileFormats class. Sets <code>propertiesFilename</code> to
 * filename and attempts to read in the file specified, placing the found/loaded
 * entries into an internal list.
 * @param propertiesFilename the name of the FileFormats Properties file for this service
 */
	public FileFormats(String propertiesFilename) throws NullPointerException, FileNotFoundException, IOException
		{
		// The defaults must be in place before update() runs, because update() works on the same
		// list.
		initializeVars();
		super.setPropertiesFilename(propertiesFilename);
		update();
		}
		
//**********************************************************
// PUBLIC METHODS
//**********************************************************

    public boolean addFileFormat(String extension, String displayName)
        { return addFileFormat(extension, displayName, null); }

    /**
     * Returns false for a null or blank extension, or after clear() has dropped the list. An
     * existing entry with the same extension is replaced.
     */
    public boolean addFileFormat(String extension, String displayName, String mimeType)
		{
		if ( extension == null )
			return false;
			
		String formatExtension = extension.trim();
		if ( formatExtension.length() < 1 )
			return false;
			
		// the list is created by initializeVars and dropped by clear()
		if ( formatsList == null )
			return false;
			
		// do some cleaning up; if the caller provided no displayName, make one up.
		if (displayName == null || displayName.length() < 1)
			{
			// The default name is built from the trimmed extension before it is lowercased. For
			// example, " TXT " gives the name "TXT File" and the key "txt".
			StringBuffer sb = new StringBuffer(formatExtension).append(" File");
			displayName = sb.toString();
			}
			
		// toLowerCase all file extensions...Java is case-sensitive, and this keeps things simple...
		formatExtension = formatExtension.toLowerCase();
		// Leading and trailing spaces are removed, so "HTML " read from "HTML [mime]text/html" is
		// stored as "HTML".
		String formatDisplayName = displayName.trim();
		
		// A MIME type that is empty after trimming is kept as an empty string. store() writes it
		// without the marker, so it reads back as no MIME type.
		if ( mimeType != null )
			mimeType = mimeType.trim();
			
		try
			{
			FileFormat newFileFormat = new FileFormat();
			if (newFileFormat != null)
				{
				newFileFormat.extension = formatExtension;
				newFileFormat.displayName = formatDisplayName;
				newFileFormat.mimeType = mimeType;
				}
			
			// Keys are always lowercase, which is why the lookups lowercase the extension before
			// calling get.
			formatsList.put(formatExtension, newFileFormat);
			return true;
			}
		catch (Throwable t)
			{} // do nothing...the return value/false boolean will handle this...
		
		// This is reached only when creating or storing the entry threw an error.
		return false;
		}
		
//**********************************************************
	
	
/**
 * Clears the list
 */
	public void clear()
		{
		// The list is set to null rather than emptied. Afterwards addFileFormat returns false, the
		// name lookups return sFORMAT_UNKNOWN or null, and store() writes only the header.
		if ( formatsList != null )
			{
			formatsList.clear();
			formatsList = null;
			}
		}

//**********************************************************

/**
* Overridden clone() method to make sure the clone() operation copies the formatsList
*/
	public Object clone() throws CloneNotSupportedException, NullPointerException
		{
		// Hashtable.clone copies only the table, so the clone and the original share the same
		// FileFormat objects.
		FileFormats newProps = (FileFormats)super.clone();
		if (formatsList != null)
			newProps.formatsList = (Hashtable)formatsList.clone();
		
		return newProps;
		}
		
//**********************************************************

	public static String getDisplayNameFromPropertyString(String pStr)
		{
		if ( pStr == null || pStr.length() < 1)
			return null;
		
		// The name is everything before the first marker, or the whole string if there is no
		// marker. For example, "Text[mime]text/plain" gives "Text".
		int dStrStartPosition = pStr.indexOf(MIME_TYPE_MARKER);
		String propDisplayName = ((dStrStartPosition > -1) ? pStr.substring(0, dStrStartPosition) : pStr);
		return propDisplayName;
		}
		
//**********************************************************

	public static String getDisplayStringForNumber(int formatNumber)
		{
		// Only the low 8 bits select the name. For example, 0x111 masks to 0x11 (17) and gives
		// "HTML", while 0x100 masks to 0 and gives sFORMAT_UNKNOWN.
		int index = formatNumber & 0x000000FF; // we just want the bottom 8 bits
		// Index 0 and every index from 68 to 255 fall outside the named entries and return
		// sFORMAT_UNKNOWN.
		if ((index > 0) && (index < m_FileFormats.length))
			return m_FileFormats[index];
			
		return sFORMAT_UNKNOWN;
		}
		
//**********************************************************

	public String getDisplayStringFromName(String filename)
		{
		if ( filename == null || filename.length() < 1) 
			return null;
		
		String file = filename.trim();
		
		// Both positions are searched from the end, so only the last '.' and the last separator
		// count. For example, "a.b/readme" has no extension and gives sFORMAT_UNKNOWN.
		int extPosition = file.lastIndexOf('.');
		int separatorPosition = file.lastIndexOf(File.separatorChar);
		
		// a '.' before the last path separator belongs to a directory name, not the file
		if ((extPosition == -1) || ((separatorPosition != -1) && (extPosition < separatorPosition)))
			return sFORMAT_UNKNOWN;
		else
			{
			// A trailing dot, as in "file.", gives an empty extension. That misses the list and
			// returns " File".
			String extName = file.substring(extPosition+1).toLowerCase(); // we just want the extension, not the '.'
			
			// avoid null pointer exceptions
			if (formatsList == null || extName == null)
				return sFORMAT_UNKNOWN;
				
			// all extensions are stored in lowercase
			FileFormat format = (FileFormats.FileFormat)formatsList.get(extName);
			// Lookup is case-insensitive. For example, "Report.PDF" gives "Adobe Acrobat PDF".
			if (format != null)
				return format.displayName;
				
			// if we got here, all we have to use is the file extension as the name
			StringBuffer defaultFormatDisplayName = new StringBuffer(extName.toUpperCase()).append(" File");
			return defaultFormatDisplayName.toString();
			}
		}
    
    //**********************************************************

    public String getMimeTypeFromName ( String filename )
    	{
		if ( filename == null || filename.length() < 1) 
			return null;
		
		String file = filename.trim();
		
		// The extension is split the same way as in getDisplayStringFromName, so both methods
		// agree on which part is the extension.
		int extPosition = file.lastIndexOf('.');
		int separatorPosition = file.lastIndexOf(File.separatorChar);
		
		// a '.' before the last path separator belongs to a directory name, not the file
		if ((extPosition == -1) || ((separatorPosition != -1) && (extPosition < separatorPosition)))
			return null;
		else
			{
			String extName = file.substring(extPosition+1).toLowerCase(); // we just want the extension, not the '.'
			
			// avoid null pointer exceptions
			if (formatsList == null || extName == null)
				return null;
				
			// all extensions are stored in lowercase
			FileFormat format = (FileFormats.FileFormat)formatsList.get(extName);
			// Entries added without a MIME type return null here, just like unknown extensions do.
			if (format != null)
				return format.mimeType; // this can/should be null already...no need to check here
				
			// if we got here, the extName was not found in our internal list.
			// we'll let the caller handle the null case.
			return null;
			}
        }

//**********************************************************

	public static String getMimeTypeFromPropertyString(String pStr)
		{
		if ( pStr == null || pStr.length() < 1)
			return null;
		
		int dStrStartPosition = pStr.indexOf(MIME_TYPE_MARKER);
		// Without a marker there is no MIME type, even though the whole string still serves as the
		// display name.
		if (dStrStartPosition < 0)
			return null;

		// Everything after the first marker is returned untrimmed. For example,
		// "HTML[mime]text/html" gives "text/html", and a marker at the end gives an empty string.
		String propMimeType = pStr.substring(dStrStartPosition + MIME_TYPE_MARKER.length());
			
		return propMimeType;
		}
		
//**********************************************************

	public String getProperty(int formatNumber)
		{
		// The number is masked the same way as in getDisplayStringForNumber.
		return getDisplayStringForNumber(formatNumber);
		}
		
//**********************************************************

	public String getProperty(String filename)
		{
		return getDisplayStringFromName(filename);
		}
		
//**********************************************************

	// called by the constructors to initialize the list
	private void initializeVars()
		{
		if ( formatsList == null )
			{
			// The initial capacity of 150 leaves room for the default entries without resizing
			// early.
			formatsList = new Hashtable(150);
			}
			
		// The defaults are added whenever the list exists, so entries for the same extension are
		// overwritten with the default values.
		if ( formatsList != null )
			{
			restoreDefaultFormats();
			}
		}
		
//**********************************************************

   /**
    * Returns true if the formatsList is in its default state/no updates have been made
    */
	protected boolean isAllDefaults()
		{
		return true;
		}
		
//**********************************************************
	
	// internal method used to set/over-write the current internal list
	// with the default formats
	private final Hashtable restoreDefaultFormats()
		{
		// After clear() there is no list to fill, so nothing is restored.
		if ( formatsList == null )
			return null;
			
		// WebSearch index types
		addFileFormat("idx", m_FileFormats[iFORMAT_IDXINC]);
		// Several extensions share one display name. Each call stores a separate entry keyed by
		// its own extension.
		addFileFormat("inc", m_FileFormats[iFORMAT_IDXINC]);
		
		// configuration and property files
		addFileFormat("properties", sFORMAT_PROPERTIES);
		
		// HTML types
		addFileFormat("html", m_FileFormats[iFORMAT_HTML], sMIME_HTML);
		addFileFormat("htm", m_FileFormats[iFORMAT_HTML], sMIME_HTML);
		addFileFormat("css", sFORMAT_CSS);
		
		
		// text and markup types
		addFileFormat("ascii", m_FileFormats[iFORMAT_ASCII], sMIME_PLAIN);
		addFileFormat("txt", sFORMAT_TEXT, sMIME_PLAIN);
		addFileFormat("sgml", sFORMAT_SGML, sMIME_SGML);
		addFileFormat("sgm", sFORMAT_SGML, sMIME_SGML);
		addFileFormat("xml", m_FileFormats[iFORMAT_XML], sMIME_XML);
		addFileFormat("xsl", sFORMAT_XML_STYLESHEET);
		
		
		// Word processing types
		addFileFormat("wp", sFORMAT_WORDPERFECT, sMIME_WORDPERFECT);
		addFileFormat("wpd", sFORMAT_WORDPERFECT, sMIME_WORDPERFECT);
		addFileFormat("wp5", m_FileFormats[iFORMAT_WP51], sMIME_WORDPERFECT);
		addFileFormat("wp6", m_FileFormats[iFORMAT_WP6X], sMIME_WORDPERFECT);
		addFileFormat("doc", sFORMAT_WORD, sMIME_WORD);
		addFileFormat("sam", m_FileFormats[iFORMAT_AMIP], sMIME_AMIP);
		addFileFormat("rtf", m_FileFormats[iFORMAT_RTF], sMIME_RTF);
		addFileFormat("wri", sFORMAT_WRITE, sMIME_WRITE);
		addFileFormat("jxw", m_FileFormats[iFORMAT_ICHITARO8]);
		addFileFormat("jsw", m_FileFormats[iFORMAT_ICHITARO8]);
		
		
		// Spreadsheet and Database
		addFileFormat("wq1", m_FileFormats[iFORMAT_QPW5]);
		addFileFormat("evy", m_FileFormats[iFORMAT_ENVOY]);
		addFileFormat("wb1", m_FileFormats[iFORMAT_QPW5]);
		addFileFormat("wb2", m_FileFormats[iFORMAT_QPW5]);
		
		// Names built here, such as "WK4 Spreadsheet", are new strings and not interned constants.
		addFileFormat("wk4", new StringBuffer("WK4 ").append(sFORMAT_SPREADSHEET).toString());
		addFileFormat("wk3", new StringBuffer("WK3 ").append(sFORMAT_SPREADSHEET).toString());
		addFileFormat("fm3", new StringBuffer("FM3 ").append(sFORMAT_SPREADSHEET).toString());
		addFileFormat("wk1", new StringBuffer("WK1 ").append(sFORMAT_SPREADSHEET).toString());
		addFileFormat("fmt", new StringBuffer("FMT ").append(sFORMAT_SPREADSHEET).toString());
		
		addFileFormat("csv", new StringBuffer("CSV ").append(sFORMAT_SPREADSHEET).toString());
		addFileFormat("slk", new StringBuffer("SLK ").append(sFORMAT_SPREADSHEET).toString());
		addFileFormat("xlw", new StringBuffer("XLW ").append(sFORMAT_SPREADSHEET).toString());
		
		addFileFormat("dbf", new StringBuffer("DBF ").append(sFORMAT_DATABASE).toString());
		addFileFormat("xls", m_FileFormats[iFORMAT_EXCELBKSTRM]);
		
		// compressed archives
		addFileFormat("zip", m_FileFormats[iFORMAT_ZIP]);
		addFileFormat("bin", new StringBuffer("BIN ").append(sFORMAT_ARCHIVE).toString());
		addFileFormat("sit", new StringBuffer("SIT ").append(sFORMAT_ARCHIVE).toString());
		addFileFormat("hqx", new StringBuffer("HQX ").append(sFORMAT_ARCHIVE).toString());
		
		// presentation slides
		addFileFormat("ppt", m_FileFormats[iFORMAT_PPT]);
		addFileFormat("wpg", m_FileFormats[iFORMAT_WPG1X]);
		addFileFormat("shw", m_FileFormats[iFORMAT_WPG1X]);
		
		
		// specific image formats
		addFileFormat("gif", m_FileFormats[iFORMAT_GIF]);
		addFileFormat("jpg", m_FileFormats[iFORMAT_JPEG]);
		addFileFormat("jpe", m_FileFormats[iFORMAT_JPEG]);
		addFileFormat("jpeg", m_FileFormats[iFORMAT_JPEG]);
		addFileFormat("tif", sFORMAT_TIFF);
		addFileFormat("tiff", sFORMAT_TIFF);
		addFileFormat("png", m_FileFormats[iFORMAT_PNG]);
		addFileFormat("bmp", m_FileFormats[iFORMAT_BMP]);
		addFileFormat("cal", m_FileFormats[iFORMAT_BMP]);
		addFileFormat("img", m_FileFormats[iFORMAT_BMP]);
		addFileFormat("mac", m_FileFormats[iFORMAT_BMP]);
		addFileFormat("cpt", sFORMAT_CPT);
		addFileFormat("pcx", m_FileFormats[iFORMAT_PCX]);
		addFileFormat("emf", m_FileFormats[iFORMAT_EMF]);
		addFileFormat("wmf", m_FileFormats[iFORMAT_WMF]);
		addFileFormat("ps", m_FileFormats[iFORMAT_POSTSCRIPT]);
		addFileFormat("eps", m_FileFormats[iFORMAT_EPS]);
		addFileFormat("epsf", m_FileFormats[iFORMAT_EPS]);
		addFileFormat("pdf", m_FileFormats[iFORMAT_PDF]);

		// audio/visual
		addFileFormat("asf", sFORMAT_WINMEDIA);
		addFileFormat("wm", sFORMAT_WINMEDIA);
		addFileFormat("wma", sFORMAT_WINMEDIA);
		addFileFormat("wmv", sFORMAT_WINMEDIA);
		addFileFormat("asx", sFORMAT_MEDIAPLAYLIST); 
		addFileFormat("wax", sFORMAT_MEDIAPLAYLIST); 
		addFileFormat("m3u", sFORMAT_MEDIAPLAYLIST);
		addFileFormat("wvx", sFORMAT_MEDIAPLAYLIST); 
		addFileFormat("ra", sFORMAT_AUDIO); 
		addFileFormat("ram", sFORMAT_AUDIO); 
		addFileFormat("rm", sFORMAT_AUDIO); 
		addFileFormat("wav", m_FileFormats[iFORMAT_WAVE]); 
		addFileFormat("snd", sFORMAT_AUDIO); 
		addFileFormat("au", sFORMAT_AUDIO); 
		addFileFormat("aif", sFORMAT_AUDIO); 
		addFileFormat("aiff", sFORMAT_AUDIO); 
		addFileFormat("aifc", sFORMAT_AUDIO); 
		// "wma" was already added as Windows Media. This later call replaces that entry, so the
		// stored name is "Audio File".
		addFileFormat("wma", sFORMAT_AUDIO); 
		addFileFormat("mp3", sFORMAT_AUDIO); 
		addFileFormat("cda", sFORMAT_AUDIO);  
		addFileFormat("mid", sFORMAT_AUDIO); 
		addFileFormat("midi", sFORMAT_AUDIO);
		addFileFormat("rmi", sFORMAT_AUDIO); 
		addFileFormat("mpg", m_FileFormats[iFORMAT_MPEG]);
		addFileFormat("mpeg", m_FileFormats[iFORMAT_MPEG]);
		addFileFormat("m1v", m_FileFormats[iFORMAT_MPEG]);
		addFileFormat("mp2", m_FileFormats[iFORMAT_MPEG]);
		addFileFormat("mpa", m_FileFormats[iFORMAT_MPEG]);
		addFileFormat("mpe", m_FileFormats[iFORMAT_MPEG]);
		addFileFormat("qt", sFORMAT_QTVIDEO);
		addFileFormat("mov", sFORMAT_QTVIDEO);
		addFileFormat("avi", sFORMAT_VIDEO);
		// "wmv" was already added as Windows Media. This later call replaces it, so the stored
		// name is "Video File".
		addFileFormat("wmv", sFORMAT_VIDEO);
		
		// 3D
		addFileFormat("wrl", sFORMAT_3D_IMAGE);
		addFileFormat("vrml", sFORMAT_3D_IMAGE);
		
		// script-related
		addFileFormat("pl", sFORMAT_PEARLSCRIPT);
		addFileFormat("js", sFORMAT_JAVASCRIPT);
		addFileFormat("jse", sFORMAT_JAVASCRIPT);
		addFileFormat("jsh", sFORMAT_JAVASCRIPT);
		
		
		// fonts, help, object files and executables
		addFileFormat("ttf", m_FileFormats[iFORMAT_TTFONT]);
		addFileFormat("pfb", sFORMAT_FONT);
		addFileFormat("pfa", sFORMAT_FONT);
		addFileFormat("hlp", m_FileFormats[iFORMAT_WINHELP3X]);
		addFileFormat("obj", m_FileFormats[iFORMAT_OBJ]);
		addFileFormat("class", sFORMAT_JAVA);
		addFileFormat("jar", sFORMAT_JAVA);
		addFileFormat("java", sFORMAT_JAVA_SOURCE);
		addFileFormat("jsp", sFORMAT_JAVA_JSP);
		addFileFormat("asp", sFORMAT_ASP);
		addFileFormat("nlm", sFORMAT_NLM);
		
		// Each name joins its prefix with the m_FileFormats entry. For example, "exe" gives "EXE
		// Executable File".
		addFileFormat("exe", new StringBuffer("EXE ").append(m_FileFormats[iFORMAT_EXE]).toString());
		addFileFormat("ovl", new StringBuffer("OVL ").append(m_FileFormats[iFORMAT_EXE]).toString());
		addFileFormat("dll", new StringBuffer("DLL ").append(m_FileFormats[iFORMAT_EXE]).toString());
		addFileFormat("com", new StringBuffer("COM ").append(m_FileFormats[iFORMAT_EXE]).toString());
		
		
		return formatsList;
		}
	
//**********************************************************

	public boolean setProperty(String key, String pStr)
		{
		// An empty pStr is accepted. The display name then becomes null, and addFileFormat
		// replaces it with "<key> File".
		if ( key == null || key.length() < 1 || pStr == null )
			return false;
			
		// The key is lowercased before addFileFormat trims it, so " WPD " is stored as "wpd".
		key = key.toLowerCase();
			
		// The value is split at the first marker into a display name and an optional MIME type.
		// For example, "Marketing Doc[mime]application/msword" is split that way.
		return addFileFormat(key, getDisplayNameFromPropertyString(pStr), getMimeTypeFromPropertyString(pStr));
		}
		
//**********************************************************

	/**
	* Store method handles writing the list out in its own way
	* @param out a buffered writer pointed to the contents
	*/
	protected void store(BufferedWriter out) throws IOException
		{
		// The header is always written, even when the list is null or empty.
		out.write(HEADER);
		if ( formatsList != null && !(formatsList.isEmpty()) ) // write out the List entries
			{
			out.newLine();
			out.newLine();
			out.write("# LIST OF FILE FORMATS"); out.newLine();		
			// Hashtable enumeration order is not defined, so entries may be written in a different
			// order each time.
			Enumeration e = formatsList.elements();
			while ( e.hasMoreElements() )
				{
				FileFormat format = (FileFormats.FileFormat)e.nextElement();
				// The marker is written only when a non-empty MIME type exists, so a line like
				// "txt=Text[mime]text/plain" reads back through setProperty into the same entry.
				if (format != null)
					saveProperty(out, format.extension, new StringBuffer(String.valueOf(format.displayName)).append((format.mimeType == null || format.mimeType.length() <= 0) ? "" : new StringBuffer(MIME_TYPE_MARKER).append(format.mimeType).toString()).toString(), FORMATSAlignmentColumn);
				}
			}
		}
		
//**********************************************************
// PRIVATE FORMAT CLASS
//**********************************************************

	class FileFormat
		{
		/**
		 * This is an inner (non-static) class, so each entry holds a reference to the FileFormats
		 * instance that created it.
		 */
		String extension = null;
		String displayName = null;
		String mimeType = null;
		
		// here's a convenience method that writes this info out in a prettified String
		public String toString()
			{
			return new StringBuffer("extension: ").append(extension).append("; displayName: ").append(displayName).append("; mimeType: ").append(mimeType).toString();
			}
		}
		
//**********************************************************
		
        

	}
