/*
 * Compiles a brace-delimited text template into a flat byte-code stream, turning literal text into
 * OP_OUT blocks and tags such as {IF ...}, {VAR ...} or {SET ...} into opcode sequences emitted in
 * postfix order. compile() reads the file through a TemplateTextStream and hands each character to
 * CompilePart(), which separates text runs from tags; alias names are expanded by pushing their
 * text back into the stream, and processKeyword() dispatches by reflection to the do* handler
 * named in the keyword table. The handlers share the symbol-table vector, whose indexes are the
 * operands of OP_PUSH, and the IF and WHILE fixup vectors, which hold byte positions of jump
 * placeholders that are patched once the closing tag is reached. INCLUDE compiles another file
 * with a child compiler that shares those vectors and the same output stream. A static map keyed
 * by path keeps two compilations of the same file from running at once.
 */
package com.novell.webaccess.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Stack;
import java.util.Vector;

/**
 * Each instance holds the state of one template file: its text stream, aliases, IF and WHILE
 * nesting, and output and whitespace counters. compile must run before any handler, because the
 * handlers write through m_bcOs and read from m_tStream, and both are set there.
 */
class TemplateCompiler  {
	  /**
	   * Each opcode has a four-byte big-endian array, which writeByteCode emits, and an int twin
	   * with the same value; for example fourByteToInt(OP_JZ) is 23. Keep each pair in step,
	   * because these numbers are what ends up in the byte code.
	   */
	  static final byte[] OP_NOP = new byte[] {0,0,0,0};
	  static final int    iOP_NOP = 0;
	  static final byte[] OP_OUT = new byte[] {0,0,0,1};
	  static final int    iOP_OUT = 1;
	  static final byte[] OP_PUSH = new byte[] {0,0,0,2};
	  static final int    iOP_PUSH = 2;
	  static final byte[] OP_ADD = new byte[] {0,0,0,3};
	  static final int    iOP_ADD = 3;
	  static final byte[] OP_SUB = new byte[] {0,0,0,4};
	  static final int    iOP_SUB = 4;
	  static final byte[] OP_MULT = new byte[] {0,0,0,5};
	  static final int    iOP_MULT = 5;
	  static final byte[] OP_DIV = new byte[] {0,0,0,6};
	  static final int    iOP_DIV = 6;
	  static final byte[] OP_MOD = new byte[] {0,0,0,7};
	  static final int    iOP_MOD = 7;
	  static final byte[] OP_SET = new byte[] {0,0,0,8};
	  static final int    iOP_SET = 8;
	  static final byte[] OP_SETG = new byte[] {0,0,0,9};
	  static final int    iOP_SETG = 9;
	  static final byte[] OP_PRN = new byte[] {0,0,0,10};
	  static final int    iOP_PRN = 10;
	  static final byte[] OP_CAT = new byte[] {0,0,0,11};
	  static final int    iOP_CAT = 11;
	  static final byte[] OP_LINE = new byte[] {0,0,0,12};
	  static final int    iOP_LINE = 12;
	  static final byte[] OP_INCL = new byte[] {0,0,0,13};
	  static final int    iOP_INCL = 13;
	  static final byte[] OP_EOIN = new byte[] {0,0,0,14};
	  static final int    iOP_EOIN = 14;
	  static final byte[] OP_QUIT = new byte[] {0,0,0,15};		
	  static final int    iOP_QUIT = 15;
	  static final byte[] OP_FLSH = new byte[] {0,0,0,16};
	  static final int    iOP_FLSH = 16;
	  static final byte[] OP_DUMP = new byte[] {0,0,0,17};
	  static final int    iOP_DUMP = 17;
	  static final byte[] OP_REPL = new byte[] {0,0,0,18};
	  static final int    iOP_REPL = 18;
	  static final byte[] OP_INC = new byte[] {0,0,0,19};
	  static final int    iOP_INC = 19;
	  static final byte[] OP_DEC = new byte[] {0,0,0,20};
	  static final int    iOP_DEC = 20;
	  static final byte[] OP_STAB = new byte[] {0,0,0,21};
	  static final int    iOP_STAB = 21;
	  static final byte[] OP_DEF = new byte[] {0,0,0,22};
	  static final int    iOP_DEF = 22;
	  static final byte[] OP_JZ  = new byte[] {0,0,0,23};
	  static final int    iOP_JZ = 23;
	  static final byte[] OP_JNZ = new byte[] {0,0,0,24};
	  static final int    iOP_JNZ = 24;
	  static final byte[] OP_JMP = new byte[] {0,0,0,25};
	  static final int    iOP_JMP = 25;
	  static final byte[] OP_CMP = new byte[] {0,0,0,26};
	  static final int    iOP_CMP = 26;
	  static final byte[] OP_BAND = new byte[] {0,0,0,27};
	  static final int    iOP_BAND = 27;
	  static final byte[] OP_BOR = new byte[] {0,0,0,28};
	  static final int    iOP_BOR = 28;
	  static final byte[] OP_FNC = new byte[] {0,0,0,29};
	  static final int    iOP_FNC = 29;
	  static final byte[] OP_IDXV = new byte[] {0,0,0,30};
	  static final int    iOP_IDXV = 30;
	  static final byte[] OP_NOT = new byte[] {0,0,0,31};
	  static final int    iOP_NOT = 31;
	  static final byte[] OP_TST = new byte[] {0,0,0,32};
	  static final int    iOP_TST = 32;
	  static final byte[] OP_DREF = new byte[] {0,0,0,33};
	  static final int    iOP_DREF = 33;
	  static final byte[] OP_HDR = new byte[] {0,0,0,34};
	  static final int    iOP_HDR = 34;
	  static final byte[] OP_COOK = new byte[] {0,0,0,35};
	  static final int    iOP_COOK = 35;

	// Boolean Compare values
	  static final byte[] BC_FALSE = new byte[] {0,0,0,0};
	  /**
	   * These are four-byte operands written after OP_TST or OP_DREF. After OP_DREF, BC_TRUE or
	   * BC_FALSE carries doVariable's bString flag; the four comparison codes are also seeded into
	   * the symbol table by the public constructor.
	   */
	  static final byte[] BC_TRUE  = new byte[] {0,0,0,1};
	  static final byte[] BC_ZERO  = new byte[] {0,0,0,0};
	  static final byte[] BC_EQUAL = new byte[] {0,0,0,1};
	  static final byte[] BC_GREATER = new byte[] {0,0,0,2};
	  static final byte[] BC_LESS    = new byte[] {0,0,0,3};

	// Identifier kinds, and the tables of keywords and function names
		static final int IDENT_BAD = 0;
		/**
		 * Results of isValidIdentifier; IDENT_SUBSCRIPT makes callers compile the name through
		 * doArrayName instead of pushing a plain symbol.
		 */
		static final int IDENT_GOOD = 1;
		static final int IDENT_SUBSCRIPT = 2;
		/**
		 * Column one is the tag name, matched exactly and case-sensitively by isTemplateKeyword;
		 * column two is the handler method that processKeyword looks up by reflection, so each
		 * name there must match a declared method taking one StringBuffer. Row positions are used
		 * directly elsewhere (3 IF, 8 ENDIF, 9 WHILE, 12 ENDWHILE, 26 COOKIE, 27 HEADER, 29
		 * ALIAS), so inserting a row shifts those references.
		 */
		private static final String[][] m_tblKeywords = {
				                   {"!"              , "doCOMMENT"       , "doCOMMENT"} ,
				                   {"OUTPUT"         , "doOUTPUT"        , "doOUTPUT"} ,
				                   {"NOOUTPUT"       , "doNOOUTPUT"      , "doNOOUTPUT"} ,
                                   {"IF"             , "doIF"            , "doIF"} ,
                                   {"IFDEF"          , "doIFDEF"         , "doIFDEF"} ,
                                   {"ELSE"           , "doELSE"          , "doELSE"} ,
                                   {"ELSEIFDEF"      , "doELSEIFDEF"     , "doELSEIFDEF"} ,
                                   {"ELSEIF"         , "doELSEIF"        , "doELSEIF"} ,
                                   {"ENDIF"          , "doENDIF"         , "doENDIF"} ,
                                   {"WHILE"          , "doWHILE"         , "doWHILE"} ,
                                   {"BREAK"          , "doBREAK"         , "doNOOP"} ,
                                   {"CONTINUE"       , "doCONTINUE"      , "doNOOP"} ,
                                   {"ENDWHILE"       , "doENDWHILE"      , "doENDWHILE"} ,
                                   {"SET"            , "doSETLOCAL"      , "doNOOP"} ,
                                   {"SETGLOBAL"      , "doSETGLOBAL"     , "doNOOP"} ,
                                   {"INC"            , "doINC"           , "doNOOP"} ,
                                   {"DEC"            , "doDEC"           , "doNOOP"} ,
                                   {"INCLUDE"        , "doINCLUDE"       , "doNOOP"} ,
                                   {"STRINGTABLE"    , "doSTRINGTABLE"   , "doNOOP"} ,
                                   {"STRING"         , "doSTRING"        , "doNOOP"} ,
                                   {"VAR"            , "doVAR"           , "doNOOP"} ,
                                   {"IGNOREWHITE"    , "doIGNOREWHITE"   , "doNOOP"} ,
                                   {"NOIGNOREWHITE"  , "doNOIGNOREWHITE" , "doNOOP"} ,
                                   {"ABORT"          , "doABORT"         , "doNOOP"} ,
                                   {"FLUSH"          , "doFLUSH"         , "doNOOP"} ,
                                   {"DUMPALL"        , "doDUMPALL"       , "doNOOP"} ,
                                   {"COOKIE"         , "doCOOKIE"        , "doNOOP"} ,
                                   {"HEADER"         , "doHEADER"        , "doNOOP"} ,
                                   {"HEADER"         , "doHEADER"        , "doNOOP"} ,
                                   {"ALIAS"          , "doALIAS"         , "doALIAS"} ,
                                   {"NOOP"           , "doNOOP"          , "doNOOP"} };
		/**
		 * Search bound for isTemplateKeyword; it must equal the number of rows above (31) or later
		 * rows are never matched.
		 */
		private static final int TABLE_ENTRIES = 31;
		/**
		 * Each row holds a function name and the exact argument count doFunction demands, stored
		 * as a string and parsed with Integer.parseInt. The row index becomes the operand of
		 * OP_FNC, so reordering rows changes the meaning of compiled code.
		 */
		private static final String[][] m_tblFunctions = {  {"substring",         "3"},
				                                             {"toLower",           "1"},
				                                             {"toUpper",           "1"},
				                                             {"length",            "1"},
				                                             {"findLast",          "2"},
				                                             {"find",              "2"},
				                                             {"date",              "2"},
				                                             {"createDate",        "3"},
				                                             {"firstWeekDayOfMonth","1"},
				                                             {"firstDayOfWeek",    "2"},
				                                             {"daysInMonth",       "1"},
				                                             {"today",             "0"},
				                                             {"todayTZ",           "0"},
				                                             {"addToDate",         "3"},
				                                             {"escape",            "1"},
				                                             {"replaceWith",       "3"},
				                                             {"linkURLs",          "5"},
				                                             {"toHTML",            "1"},
				                                             {"toScript",          "1"},
				                                             {"urlEncode",         "1"},
				                                             {"urlEncodePath",     "1"},
				                                             {"listToArray",       "3"},
				                                             {"trim",              "1"},
				                                             {"startsWith",        "2"},
				                                             {"endsWith",          "2"},
				                                             {"toSpellerText",     "2"},
				                                             {"getHeader",         "1"},
				                                             {"toHTMLExt",         "1"},
				                                             {"listToSortedArray", "4"},
				                                             {"toDisplay",         "1"},
                                                             {"toXML",             "1"},
                                                             {"xmlEncode",         "1"}
				                                            };
	    /**
	     * Search bound for isFunction; it equals the 32 rows of m_tblFunctions.
	     */
	    private static final int FUNCTION_COUNT = 32;
		/**
		 * Template syntax: '{' opens a tag and '}' closes it, "{!" starts a comment tag, and
		 * inside tag bodies a backslash escapes the next character, so "\}" does not close the
		 * tag.
		 */
		static final char TEMPLATE_START_CHAR = '{';
		static final char TEMPLATE_END_CHAR = '}';
		static final char TEMPLATE_COMMENT_CHAR = '!';
        static final char TEMPLATE_ESCAPE_CHAR = '\\';

		/**
		 * Destination of all opcodes; set by compile and passed unchanged to included files, so
		 * their code lands inline in the same stream.
		 */
		private ByteCodeOutputStream m_bcOs;
		/**
		 * Entries are only ever appended, so an index stays valid for the rest of the compilation;
		 * the add*Symbol methods return the existing index for a duplicate value.
		 */
		private Vector m_vSymEntries; // Symbol table
		/**
		 * Used as a stack of pending jump placeholders: FixUp always patches and removes the last
		 * entry, so nested IFs resolve innermost first.
		 */
		private Vector m_vIfFixupEntries; // Table of fixups for IF statements
		private Vector m_vWhileFixupEntries; // Table of fixups for WHILE statements
		/**
		 * Maps an alias name to its replacement text. Each instance starts with an empty table, so
		 * an included file sees none of its parent's aliases and the parent sees none of its own.
		 */
		private Hashtable m_hAliases = new Hashtable();
		/**
		 * One Condition per open IF or WHILE; a non-empty stack at end of template is reported as
		 * a missing ENDIF or ENDWHILE.
		 */
		private Stack m_ifStack = new Stack();; // Stack of Condition for IF statements
		private Stack m_whileStack = new Stack(); // Stack of Condition for WHILE statements
		/**
		 * Increases by one per new fixup; the incremented value is what sits in the placeholder
		 * bytes until FixUp overwrites them with a byte offset.
		 */
		private int m_iFixup; // Fixup Unit ID
		private String m_strTemplatePath;
		protected TemplateTextStream m_tStream;
		/**
		 * While positive, runs of whitespace in literal text collapse to their first character.
		 */
		private int m_iIgnoreWhite; // Count of IGNOREWHITE minus count of NOIGNOREWHITE
		/**
		 * Whether the last text character written was whitespace; it carries across text blocks
		 * and is cleared when a tag emits OP_PRN.
		 */
		private boolean m_bLastWhite = false;
		private Log m_log;
		private boolean m_bDebug = false; // True = Compile in debug mode
		private OutputStream m_osErr; // Stream for error messages
		private String m_strCharSet;
		private I18NLocale m_uiLocale;
		/**
		 * Set once text, a printed value or DUMPALL has been emitted; HEADER and COOKIE are
		 * rejected after that.
		 */
		private boolean m_bOutputOccured = false;
		/**
		 * Literal text is written only while this is zero, so "{NOOUTPUT}{NOOUTPUT}{OUTPUT}" still
		 * suppresses text.
		 */
		private int m_iOutput; // Count of NOOUTPUT minus count of OUTPUT
		/**
		 * Above zero while a tag is being compiled inline as an operand; VAR, STRING and DUMPALL
		 * then ignore NOOUTPUT.
		 */
		private int m_iResursionDepth; // Used by processKeyword to check for inline keywords

		/**
		 * Static and shared by every instance and thread: it maps a template path to the Thread
		 * compiling it. Access goes only through the synchronized static methods below.
		 */
		private static Properties m_inProcess = new Properties();


	  /**
	   * Sets up a top-level compiler: checks that the template lies under strDir, canonicalises
	   * the path, picks defaults for a null error stream or locale, and seeds a new symbol table.
	   */
	  public TemplateCompiler (String strDir, String strInput, OutputStream osErr,
				                         I18NLocale uiLocale, Log log) {

				m_log = log;

		// A template outside strDir is replaced by an empty path
		boolean bValid = isValidPath( strDir, strInput);
		if ( !bValid ) {
			strInput = "";
		}

        // Canonicalising gives the lock key and the template-name symbol a single spelling; if it
        // fails the uncanonicalised string is kept.
        njFile f = new njFile (strInput );
        try {
	  	  strInput = f.getCanonicalPath();
	  	  } catch (IOException e) {
	  	  e.printStackTrace();
	  	  }

                   m_strTemplatePath = strInput;
		   // A null error stream falls back to System.out and a null locale to a default
		   // I18NLocale; the charset is read from the chosen locale.
		   if (osErr == null) m_osErr = System.out;
		   else m_osErr = osErr;
		   if (uiLocale == null) m_uiLocale = new I18NLocale();
		   else m_uiLocale = uiLocale;
		   m_strCharSet = m_uiLocale.getCharset();
		   m_vSymEntries = new Vector();
		   m_vIfFixupEntries = new Vector();
		   m_vWhileFixupEntries = new Vector();

		   // A fresh table starts with four comparison-code entries at indexes 0 to 3 and the
		   // template path at index 4, ahead of any symbol from the template itself.
		   int iZero = fourByteToInt(BC_ZERO);
		   int iEQ = fourByteToInt(BC_EQUAL);
		   int iGT = fourByteToInt(BC_GREATER);
		   int iLS = fourByteToInt(BC_LESS);
		   m_vSymEntries.addElement (new SymbolTableEntry("*_ZERO", 18, String.valueOf(iZero) ));
		   m_vSymEntries.addElement (new SymbolTableEntry("*_EQ", 18, String.valueOf(iEQ) ));
		   m_vSymEntries.addElement (new SymbolTableEntry("*_GT", 18, String.valueOf(iGT) ));
		   m_vSymEntries.addElement (new SymbolTableEntry("*_LS", 18, String.valueOf(iLS) ));
					 
		   m_vSymEntries.addElement (new SymbolTableEntry("*_templateName", 26, strInput));
	  }
	
	  /**
	   * Used by doINCLUDE. The symbol and fixup vectors are taken by reference, so indexes and
	   * pending jumps stay consistent in the one shared stream; each include appends a new
	   * "*_includeName" entry, which is never deduplicated.
	   */
	  TemplateCompiler (String strInput, Vector vSymEntries, Vector vIfFixups,
				                     Vector vWhileFixups, I18NLocale uiLocale, Log log) {
		m_log = log;
		m_uiLocale = uiLocale;
		m_strTemplatePath = strInput;
		m_vSymEntries = vSymEntries;
		m_vIfFixupEntries = vIfFixups;
		m_vWhileFixupEntries = vWhileFixups;
		m_vSymEntries.addElement (new SymbolTableEntry("*_includeName", 26, m_strTemplatePath));
	  }
	
	  /**
	   * Maps an OP_FNC operand back to its function name.
	   */
	  public static String getFunctionName( int index ) {
		if ( index > FUNCTION_COUNT ) return "";
		return m_tblFunctions[index][0];
	  }

      /**
       * Returns the live vector, not a copy, so later compilation keeps changing it.
       */
      public Vector getSymbolTable(){
         return m_vSymEntries;
      }


	  /**
	   * Big-endian: {1,2} gives 258. The first byte keeps its sign, so {0xFF,0xFF} gives -1.
	   */
	  static short TwoByteToShort( byte[] b) {
	  		short s;
	  		s = b[0];
	  		s = (short) (s << 8);
            s = (short) (s | (b[1]& 0xff));
	  		return s;
	  }

	  /**
	   * Inverse of intToBytes: {0,0,1,2} gives 258, and each byte is masked so none sign-extends.
	   */
	  static int fourByteToInt( byte[] b) {
	  	int i0, i1, i2, i3;
	  	i0 = (b[0] & 0xff) << 24;
	  	i1 = (b[1] & 0xff) << 16;
	  	i2 = (b[2] & 0xff) << 8;
	  	i3 = b[3] & 0xff;
	  	return i0 | i1 | i2 | i3;
	  }

	  static int eightByteToLong( byte[] b) {
	  	long l0, l1, l2, l3, l4, l5, l6, l7;
	  	l0 = (long) (b[0] & 0xff) << 56;
	  	l1 = (long) (b[1] & 0xff) << 48;
	  	l2 = (long) (b[2] & 0xff) << 40;
	  	l3 = (long) (b[3] & 0xff) << 32;
	  	l4 = (long) (b[0] & 0xff) << 24;
	  	l5 = (long) (b[1] & 0xff) << 16;
	  	l6 = (long) (b[2] & 0xff) << 8;
	  	l7 = b[3] & 0xff;
	  	return (int) (l0 | l1 | l2| l3 | l4 | l5 | l6 | l7);
	  }

	  /**
	   * Compiles the whole file into bcOs. It claims the per-path lock, opens the file, then
	   * repeatedly reads one character and hands it to CompilePart until the template ends. The
	   * lock is released on the end-of-template, missing-file, unopenable-file and
	   * CompilePart-error paths. It returns true on completion and reports errors as
	   * CompileException.
	   */
	  boolean compile ( ByteCodeOutputStream bcOs, boolean bDebug ) throws CompileException {
		m_bDebug = bDebug;
	    m_bcOs =  bcOs;

	    // isFreeToCompile claims the path atomically; while another thread holds it, this thread
	    // sleeps one second and retries.
	    while ( !isFreeToCompile( m_strTemplatePath )) {

	        // A path already held by this thread is an include cycle and can never become free.
	        if ( isHeldByCurrentThread( m_strTemplatePath )) {
	          throw new CompileException ("Recursive include: " + new File(m_strTemplatePath).getName());
	        }
	        try
	           {Thread.sleep(1000L); // one second
	           } catch (Exception e) {}

	     }


		// Only the final name component is put into the message, with either kind of slash treated
		// as a separator.
		File f = new File(m_strTemplatePath);
		if (!f.exists()) {
		  String strName = f.getName();
		  int iPos = strName.lastIndexOf('/');
		  if (iPos < 0) iPos = strName.lastIndexOf('\\');
		  if (iPos > 0) strName = strName.substring(iPos + 1);
		  String msg = "File does not exist: " + strName;
		  this.doneCompiling( m_strTemplatePath );
		  throw new CompileException (msg);
	    }

		FileInputStream fis = null;
		try {
		  fis = new FileInputStream(f);
		} catch (IOException e) {
		  fis = null;
		}
		if (fis == null) {
		  String strName = f.getName();
		  int iPos = strName.lastIndexOf('/');
		  if (iPos < 0) iPos = strName.lastIndexOf('\\');
		  if (iPos > 0) strName = strName.substring(iPos + 1);
		  String msg = "Could not open file: " + strName;
		  this.doneCompiling( m_strTemplatePath );
		  throw new CompileException (msg);
		}


		// An empty file ends at the first read: the lock is released and nothing is emitted.
		m_tStream =  new TemplateTextStream ( fis );
		char c = 0;
		try{
		  c = m_tStream.read();
		  } catch (EOTemplateException e){
		  try{ fis.close();} catch (IOException e1){}
		  this.doneCompiling( m_strTemplatePath );
                  return true;
		  }
                while (true)  {

		  // In debug mode each part is preceded by OP_LINE and the current four-byte line number.
		  if ( m_bDebug ){
			 byte[] temp = intToBytes(m_tStream.getLineNumber());
			 writeByteCode(OP_LINE);
			 writeByteCode(temp);  // line number;
		  }

		  // Each call consumes one text run or one whole tag and leaves the stream at the first
		  // character after it.
		  try {
			CompilePart ( c, bcOs);
			c = m_tStream.read();
			} catch (CompileException e){
			   try{ fis.close(); } catch (IOException e1){}
			   this.doneCompiling( m_strTemplatePath );
			   throw e;
			   }
			 catch (EOTemplateException e){
			   try{ fis.close(); } catch (IOException e1){}
			   this.doneCompiling( m_strTemplatePath );
			   if (m_ifStack.size() > 0){
			  	System.out.println();
				String strMsg = m_strTemplatePath + ": Missing " + TEMPLATE_START_CHAR
				                             + m_tblKeywords[8][0] + TEMPLATE_END_CHAR;
				compileError("Error.Compile.ENDIF.missing", m_tblKeywords[3][0],
				                       m_tblKeywords[8][0], null,null,null,null);
				throw new CompileException(strMsg);
			   }
			   if (m_whileStack.size() > 0){
			  	String strMsg = m_strTemplatePath + ": Missing " + TEMPLATE_START_CHAR
				                             + m_tblKeywords[12][0] + TEMPLATE_END_CHAR;
				compileError("Error.Compile.ENDWHILE.missing", m_tblKeywords[9][0],
				                       m_tblKeywords[12][0], null,null,null,null);
				throw new CompileException(strMsg);
			   }
			   return true;
			   }
			}
	}


    /**
     * True when the canonical form of strPath lies under the canonical form of strRoot, after
     * both are brought to the platform separator. Any exception, such as a failed
     * canonicalisation, yields false.
     */
    private boolean isValidPath( String strRoot, String strPath) {
		boolean bRet = false;
		njFile froot = new njFile(strRoot );
		njFile fsub = new njFile(strPath);

		try {
	  	  String strLongRoot = froot.getCanonicalPath();
		  String strLongSub = fsub.getCanonicalPath();
		  String s1, s2;
		  // Both paths are brought to the platform separator: on '/' platforms backslashes become
		  // '/', elsewhere '/' becomes the platform character.
		  if ( njFile.separatorChar == '/') {
		    s1 = strLongRoot.replace( '\\', njFile.separatorChar);
		    s2 = strLongSub.replace( '\\', njFile.separatorChar);
		  }
		  else {
		    s1 = strLongRoot.replace( '/', njFile.separatorChar);
		    s2 = strLongSub.replace( '/', njFile.separatorChar);
		  }
		  // The trailing separator stops prefix tricks: with root "/tpl", "/tpl/a.htt" starts with
		  // "/tpl/" and passes, while "/tplx/a.htt" and "/tpl" itself fail.
		  if (!s1.endsWith(String.valueOf(njFile.separatorChar))) s1 = s1 + njFile.separatorChar;
		  if (s2.startsWith(s1)) bRet = true;

          } catch (Exception e) {}
	  	return bRet;
  	}

  	/**
  	 * Atomic check-and-claim that records the current thread as owner. It returns false whenever
  	 * any thread, including the current one, already holds the path; compile tells the two cases
  	 * apart with isHeldByCurrentThread.
  	 */
  	private synchronized static boolean isFreeToCompile( String strPath) {
      	if ( m_inProcess.get(strPath) == null) {
	  	 m_inProcess.put( strPath, Thread.currentThread());
	  	 return true;
	  	 }
	  	else return false;
  	  }

   	 /**
   	  * Removes the entry whatever thread owns it.
   	  */
   	 private synchronized static void doneCompiling( String strPath ) {
   	 	m_inProcess.remove(strPath);
   	 }

   	 /**
   	  * A true result inside compile means an include chain has returned to a file this thread is
   	  * already compiling.
   	  */
   	 private synchronized static boolean isHeldByCurrentThread( String strPath ) {
   	 	return m_inProcess.get(strPath) == Thread.currentThread();
   	 }

	  /**
	   * The character c has already been read. Anything other than '{' starts a text run for
	   * doTEXT. After '{' the identifier is read and alias-expanded; a keyword goes to
	   * compileKeyword, and anything else is passed to doTEXT as literal text, so "{foo}" with no
	   * such keyword or alias is output as written.
	   */
	  boolean CompilePart (char c, ByteCodeOutputStream bcOs)
	    throws CompileException, EOTemplateException {
		StringBuffer sbAll = new StringBuffer(100);
	
		sbAll.append(c);
		if (c != TEMPLATE_START_CHAR){
		  doTEXT (sbAll);
		} else{

			String strIdent;
			strIdent = getPotentialKeyword( sbAll);
			String strAliasIdent = expandAliasKeyword(strIdent, sbAll);
			if (strAliasIdent != null) strIdent = strAliasIdent;
			  int i = isTemplateKeyword (strIdent);

			  if (i != -1){
				compileKeyword (strIdent, i, sbAll);
                               }
			  else
				doTEXT(sbAll);

			return true;
		}
	    return true;
	  }

	  /**
	   * Returns null when strIdent is not an alias. Otherwise it replaces the alias with its text
	   * and returns the first identifier found in that text. Before expanding, the rest of the
	   * alias's own tag up to '}' is read and discarded, so anything after an alias name in its
	   * tag is dropped.
	   */
	  String expandAliasKeyword (String strIdent, StringBuffer sbAll )
		  			    throws EOTemplateException {

		  StringBuffer sbAlias = null;
		  String strRet = null;

		  sbAlias = (StringBuffer)m_hAliases.get( strIdent);
		  if ( sbAlias != null) {
		    char c;
		    c = m_tStream.read();
		    while ( c != TEMPLATE_END_CHAR ) {
		      c = m_tStream.read();
		    }
		  }

		  // Repeats while the identifier just read is itself an alias, so one alias may expand to
		  // another.
		  while ( sbAlias != null ) {
		    int iAlias = sbAlias.length();
		    char c;
		    // Characters are pushed back from last to first, skipping a '{' at index 0, so the
		    // stream resumes inside the tag as if the value had been typed after the opening
		    // brace.
		    while ( iAlias > 0 ) {
		      iAlias--;
		      c = sbAlias.charAt( iAlias);
		      if ( iAlias > 0 || c != TEMPLATE_START_CHAR) m_tStream.putBack( c );
		    }
		    // Removes the alias name from the raw text; getPotentialKeyword then appends the
		    // identifier read from the expansion.
		    sbAll.setLength(sbAll.length() - strIdent.length());
		    strRet = getPotentialKeyword( sbAll);
		    strIdent =  strRet;
                int j = isTemplateKeyword( strIdent );
		    // bTag records whether the expansion is itself written as a tag, which decides below
		    // whether the rest of that tag is skipped.
		    boolean bTag = sbAlias.charAt(0) == TEMPLATE_START_CHAR;
		    sbAlias = (StringBuffer)m_hAliases.get( strIdent);
                // If the expansion starts with neither a keyword nor an alias, the raw text is
                // cleared, so the '{' and the alias name are not emitted as literal text.
                if (j == -1 && sbAlias == null) sbAll.setLength(0);
		    // A "{name...}" expansion naming another alias: the rest of its tag is skipped.
		    if ( sbAlias != null && bTag ) {
		      do {
		        c = m_tStream.read();
		      } while ( c != TEMPLATE_END_CHAR );
		    }

		  }
		  return strRet;
	  }

	  /**
	   * Pushes an alias's text back into the stream, dropping a leading '{', and reports whether
	   * strIdent was an alias; getRestOfKeyword uses it for aliases nested inside a tag body.
	   */
	  boolean expandAliasOperand (String strIdent )
		  			    throws EOTemplateException {

		  boolean bRet = false;
		  StringBuffer sbAlias = null;

		  sbAlias = (StringBuffer)m_hAliases.get( strIdent);
		  if ( sbAlias != null) {
		    bRet = true;
		    int iAlias = sbAlias.length();
		    char c;
		    while ( iAlias > 0 ) {
		      iAlias--;
		      c = sbAlias.charAt( iAlias);
		      if ( iAlias > 0 || c != TEMPLATE_START_CHAR) m_tStream.putBack( c );
		    }
		  }

		  return bRet;
	  }


	  /**
	   * Reads what follows a '{'. A '!' returns "!" at once without being added to sbAll.
	   * Otherwise whitespace and then Java-identifier characters are appended to sbAll, and the
	   * character after the identifier is pushed back. For example "{ VAR x}" leaves sbAll as "{
	   * VAR", returns "VAR" and leaves ' ' next in the stream. It returns "" at end of template or
	   * when the next non-space character cannot start an identifier.
	   */
	  String getPotentialKeyword(StringBuffer sbAll){
		char c;
	        try {
	        c = m_tStream.read();
	        } catch (EOTemplateException e) {
	            return "";
	          }
		if (c == TEMPLATE_COMMENT_CHAR) return String.valueOf(c);

		  while (Character.isWhitespace(c)) {
		    sbAll.append(c);
	            try {
		    c = m_tStream.read();
	            } catch (EOTemplateException e) {
			return "";
		      }

		  }

		  StringBuffer sb = new StringBuffer();
		  if (Character.isJavaIdentifierStart(c)) {
			while (Character.isJavaIdentifierPart(c)) {
		  	  sbAll.append(c);
		  	  sb.append(c);
	              try {
	              c = m_tStream.read();
	              } catch (EOTemplateException e) {
	                  return "";
	                }
			}
		  } else {
			  m_tStream.putBack(c);
                                 return "";
		  }
		  m_tStream.putBack(c);

		  return sb.toString();
	  }

	  /**
	   * Exact, case-sensitive match returning the first matching row, so "var" is not a keyword;
	   * null or empty input gives -1.
	   */
	  private int isTemplateKeyword( String strInput) {

		if (strInput == null || strInput.length() == 0)
		  return -1;
		int i = 0;
		for (i = 0; i < TABLE_ENTRIES; i++){
		  if (strInput.equals(m_tblKeywords[i][0]))
			break;
		}
		if (i == TABLE_ENTRIES)
		  return -1;
		return i;

	  }

	  /**
	   * Splits the raw opening of the tag into sbRest (the '{' and any whitespace) and sbBody
	   * (text after the keyword), then reads the rest of the tag from the stream, including its
	   * closing '}', into sbBody. In debug mode the tag's source bytes (default platform charset)
	   * are written with a four-byte length before the handler's code. The handler is then run as
	   * a top-level tag.
	   */
	  boolean compileKeyword(String strKWord, int iWhichOne, StringBuffer sbAll)
	    throws EOTemplateException, CompileException{

		boolean bRet = false;

		StringBuffer sbBody = new StringBuffer();
		StringBuffer sbRest = new StringBuffer();
		int iLenB;
		char c;

		iLenB = sbAll.length();
		int iPos = 0;

		sbRest.append(sbAll.charAt(iPos));
		iPos++;
		c = 0;
		if (iPos < iLenB){
		  c = sbAll.charAt(iPos);
		  while (iPos < iLenB && Character.isWhitespace(c)){
		    sbRest.append(c);
	            c = sbAll.charAt(iPos);
                    iPos++;
		  }
		}

		iPos = iPos + strKWord.length();
		iLenB = sbAll.length();
		while (iPos < iLenB){
		  sbBody.append(sbAll.charAt(iPos));
	          iPos++;
		}

		if (strKWord.equals(m_tblKeywords[0][0])) // Comment keyword
		  getRestOfComment( sbBody );
		else
		  getRestOfKeyword( sbBody );

	        if (m_bDebug) {
		  byte[] b1 = sbRest.toString().getBytes();
		  byte[] b2 = strKWord.getBytes();
		  byte[] b3 = sbBody.toString().getBytes();
		  writeByteCode(intToBytes(b1.length + b2.length + b3.length) );
		  writeByteCode(b1);
		  writeByteCode(b2);
		  writeByteCode(b3);
		}

		bRet = processKeyword (sbBody, iWhichOne, false);

		return bRet;

	  }

	  /**
	   * Reads through the '}' that closes the comment, counting nested braces so "{! a {b} c}"
	   * ends at the last brace. Escaped braces do not count; \n, \r, \f, \t and \b become control
	   * characters, and any other escaped character is kept without its backslash. The closing '}'
	   * is appended too, and end of template just stops reading.
	   */
	  void getRestOfComment (StringBuffer sbAll ) {

		int iTemplateNestCount = 1;
	              boolean bEscape = false;
		char c;
	        try {
	        c =   m_tStream.read();
	        } catch (EOTemplateException e) {
	            return;
	          }

		while (iTemplateNestCount > 0){
	              if (!bEscape && c == TEMPLATE_ESCAPE_CHAR) bEscape = true;
	              else {
	                if (bEscape) {
	                  if (c == 'n')
	                    c = '\n';
	                  else if (c == 'r')
	                    c = '\r';
	                  else if (c == 'f')
	                    c = '\f';
	                  else if (c == 't')
	                    c = '\t';
	                  else if (c == 'b')
	                    c = '\b';
	                } else if (c == TEMPLATE_START_CHAR)
	                  ++iTemplateNestCount;
	                 else if (c == TEMPLATE_END_CHAR)
	                   --iTemplateNestCount;
	                bEscape = false;
			sbAll.append(c);
			    }
	              if (iTemplateNestCount > 0) {
                try{
	    		c = m_tStream.read();
                } catch (EOTemplateException e) {
	    		    return;
	              }
	        }
	   }
	 }


	  /**
	   * Reads the tag body through its closing '}' as getRestOfComment does, with more rules.
	   * Braces and parentheses inside single or double quotes are not counted; a line break inside
	   * an open quote and a ')' without a matching '(' are compile errors. A nested "{name" that
	   * names an alias is replaced in place by the alias text.
	   */
	  void getRestOfKeyword( StringBuffer sbAll )throws CompileException, EOTemplateException{

		int iTemplateNestCount = 1;
	              int iParenNestCount = 0;
		boolean bDQuoteActive = false;
		boolean bSQuoteActive = false;
	              boolean bEscape = false;
		char c;
	              int iAlias = -1;
	              int iParen = -1;
	              StringBuffer sbTemp = new StringBuffer();

	        try {
	        c = m_tStream.read();
	        } catch (EOTemplateException e) {
	            return;
	          }

		
		while (iTemplateNestCount > 0){
	              if ( !bEscape && c == TEMPLATE_ESCAPE_CHAR ) bEscape = true;
	              else {
	                if ( bEscape ) {
	                if (c == 'n')
	                  c = '\n';
		        else if (c == 'r')
	                  c = '\r';
		        else if (c == 'f')
	                  c = '\f';
		        else if (c == 't')
	                  c = '\t';
		        else if (c == 'b')
	                  c = '\b';
		        }
	              else {
	                // A quoted string must close on the line where it opened.
	                if ( c == '\r' || c == '\n') {
	                if ( bDQuoteActive == true) {
	                   compileError("Error.Compile.noEndDQuote", null, null, null, null, null, null);
	                }
	                else
	                if ( bSQuoteActive == true) {
	                   compileError("Error.Compile.noEndSQuopte", null, null, null, null, null, null);
	                }
	                }
	                // Nesting is tracked only outside quotes; iAlias keeps the sbAll position at
	                // which the inner '{' will be appended.
	                if (!bDQuoteActive && !bSQuoteActive) {
			if (c == TEMPLATE_START_CHAR) {
	                   iAlias = sbAll.length();
			   ++iTemplateNestCount;
			   }
			else if (c == TEMPLATE_END_CHAR)
			   --iTemplateNestCount;
	                else if ( c == '(' ) iParenNestCount++;
	                else if ( c == ')' ) {
	                  if ( iParenNestCount > 0 ) iParenNestCount--;
			  else {
	                    compileError("Error.Compile.parenNotBrace", null, null, null, null, null, null);
	                  }
	                }

	                }

	                // Once a nested '{' has been seen, following non-space characters other than
	                // '}' collect in sbTemp; a space or '}' ends the name, and it is looked up as
	                // an alias.
	                if ( iAlias >= 0) {

	                   if (c != TEMPLATE_END_CHAR &&
	                       !java.lang.Character.isSpaceChar(c)) {
	                      int iAllLen = sbAll.length();
	                      if (iAllLen > iAlias) sbTemp.append( c);
	                   }
	                   else {
	                      String strAlias = sbTemp.toString();
	                      sbTemp.setLength( 0);
	                      StringBuffer sbAlias = (StringBuffer)m_hAliases.get( strAlias);
	                      if ( sbAlias != null) {
	                         // When a space ended the name, the rest of the inner tag is skipped
	                         // here and the nesting count dropped, because the main loop will not
	                         // see that tag's '}'.
	                         if ( c != TEMPLATE_END_CHAR ) {
				   --iTemplateNestCount;
				   try{
	    			      while ( m_tStream.read() != TEMPLATE_END_CHAR ){};
	                             } catch (EOTemplateException e) {
	    		                 return;
	                           }
	                         }
	                      // The alias text is pushed back to be read as body characters, "{name"
	                      // is cut from sbAll, and the loop continues without appending the
	                      // character that ended the name.
	                      expandAliasOperand( strAlias);
	                      sbAll.setLength( iAlias);
	                      try{
	    		         c = m_tStream.read();
	                      } catch (EOTemplateException e) {
	    		            return;
	                         }
	                      iAlias = -1;
	                      continue;
	                      }
	                   }
	                }
		        // A single quote inside a double-quoted string does not toggle quoting, and the
		        // reverse holds too; escaped quotes never reach this test.
		        if (c == '\''){
			   if (bDQuoteActive == false)
				bSQuoteActive = !bSQuoteActive;
		        } else if(c == '"'){
			   if (bSQuoteActive == false)
				bDQuoteActive = !bDQuoteActive;
		        }

		    }
		        // Each character except an escaping backslash is appended, including the final
		        // '}', so handlers receive bodies ending in '}'.
		        bEscape = false;
			sbAll.append(c);
	              }
	              if (iTemplateNestCount > 0) {
	                try{
	    		       c = m_tStream.read();
	                } catch (EOTemplateException e) {
                        return;
	              }
		}
	    }
	  }


	  /**
	   * Calls the handler named in column two of the keyword table, looked up by reflection on the
	   * runtime class with one StringBuffer parameter. A true result means the tag yields a value
	   * to print: at top level OP_PRN follows and output is marked as started. Inline calls from
	   * handleLookup skip OP_PRN and raise the recursion depth. A CompileException from the
	   * handler is rethrown unchanged; other exceptions and reflection failures go to
	   * compileError, which throws. When it returns normally it returns true.
	   */
	  boolean processKeyword(StringBuffer sbBody, int i, boolean bIsInline)
	   throws CompileException {
	         if ( bIsInline ) m_iResursionDepth++;
	         boolean bRet = false;
	         Class t = getClass();
	         Object arglist[];
	         try {
	             Class parmTypes[] = new Class[1];
	             parmTypes[0] = Class.forName("java.lang.StringBuffer");
	             Method keyMethod = t.getDeclaredMethod(m_tblKeywords[i][1], parmTypes);
	             arglist =  new Object[1];
	             arglist[0] = sbBody;
	             Object retobj = keyMethod.invoke(this, arglist);
                     bRet = ((Boolean)retobj).booleanValue();
	             if ( !bIsInline && bRet ) {
                        m_bOutputOccured = true;
	                writeByteCode(OP_PRN);
	                m_bLastWhite = false;
                     }
	         } catch (InvocationTargetException e ) {
	            Throwable targetException = e.getTargetException();
	            if (targetException.getClass().getName().equals("com.novell.webaccess.common.CompileException"))
                           throw (CompileException)targetException;
                    else {
	            targetException.printStackTrace();
	            compileError( "Error.exception", null, null, null, null, null, null);
	            System.out.println(e.getTargetException().getMessage());
	            e.getTargetException().printStackTrace();
                    }
	        } catch (Exception e) {
	            compileError("Error.Compile.unhandledKeyword", m_tblKeywords[i][0], null, null, null, null, null);
	            System.out.println(e.getMessage());
	        }
	        if ( bIsInline ) m_iResursionDepth--;
                return true;
	  }

	  /**
	   * Directory of the current template including the trailing separator, with either slash
	   * accepted: "/t/main.htt" gives "/t/". A path with no separator gives "".
	   */
	  private StringBuffer getTemplatePath(){
		 String s = new File(m_strTemplatePath).getAbsolutePath();
		 int i = s.lastIndexOf('\\');
		 int j = s.lastIndexOf('/');
		 if (i < j) i = j;

		 if (i >= 0){
		   if (i > 0) i++;
		   s = s.substring(0, i);
		 } else
		   s = "";

		 return new StringBuffer(s);

	  }

      // Returns IDENT_BAD, IDENT_GOOD, or IDENT_SUBSCRIPT for a name with [..] subscripts
	  int isValidIdentifier( StringBuffer sb, SBTokenizer tok)
	        throws CompileException{
		int iRet = IDENT_GOOD;
		int iLen = sb.length();

		char c;

		for (int i = 0; i < iLen; i++){
		  c = sb.charAt(i);
		  if (c == '['){
		    iRet = IDENT_SUBSCRIPT;
		    while (c != ']' && i < iLen){
		      ++i;
		      if (i == iLen){
		        iLen = getRestOfSubscript(sb, tok);
                      }
		      c = sb.charAt(i);
		    }
		    if (i == iLen){
		      return IDENT_BAD;
		    }
      	        } else if (i == 0) {
	            if ( !Character.isJavaIdentifierStart(c) ) return IDENT_BAD;
		} else {
	            if ( ( !Character.isJavaIdentifierPart(c) ) &&
	                    !(c == '.') && !(c == ':')  )
		      return IDENT_BAD;
		    }
		}

	    return iRet;
	  }

	  /**
	   * Appends tokens to sb until one contains ']' and returns the new length; running out of
	   * tokens is a compile error, which throws.
	   */
	  private int getRestOfSubscript(StringBuffer sb, SBTokenizer tok)
		throws CompileException {
      	  boolean bFoundBracket = false;
      	  do {
      	    if (!tok.hasMoreTokens())
      	      compileError("Error.Compile.Subscript.badFormat",
      	                   null, null, null, null, null, null);
      	    String s = tok.nextToken().toString();
      	    if (s.indexOf(']') >= 0)
      	      bFoundBracket = true;
      	    sb.append(s);

      	  }while (!bFoundBracket);

      	  return sb.length();
      	}

        /**
         * Accepts digits, at most one '.', and '-' only as the first character: "-3.5" passes,
         * while "1.2.3" and "3-2" fail. A lone "-" or "." also passes.
         */
        static boolean isNumeric( StringBuffer SB) {
      	  boolean bIsNumber = true;
      	  boolean bSeenDecimal = false;
      	  int ii = SB.length();
      	  int sbTemp;
      	  for ( int i = 0; bIsNumber && i < ii; i++ ) {
		    sbTemp = (SB.charAt(i));
		    switch (sbTemp) {
		    case '0':
		    case '1':
		    case '2':
		    case '3':
		    case '4':
		    case '5':
		    case '6':
		    case '7':
		    case '8':
		    case '9':
		      break;
		    case '.':
		      if (bSeenDecimal) return false;
		      else bSeenDecimal = true;
		      break;
		    case '-':
		      if (i > 0) return false;
		      break;
		    default:
		      bIsNumber = false;
        	    }
	   }
	   return bIsNumber;
	  }


	  /**
	   * Interns a literal: it returns the index of an entry with the literal flag and the same
	   * value, or appends one and returns the old size as the new index. For example, "abc" in a
	   * table of five entries gets index 5, and a second "abc" returns 5 again.
	   */
	  int addStringSymbol (StringBuffer sb) {

	    String s;
	    SymbolTableEntry ste;
	    int iLen = m_vSymEntries.size();

	    s = sb.toString();
	    for (int i = 0; i < iLen; i++){
		  ste = (SymbolTableEntry)m_vSymEntries.elementAt(i);
		  if ((ste.getFlags() & SymbolTableEntry.SYM_FLAG_LITERAL) != 0 && (s.equals(ste.getValue())))
			return i;
	    }
	    ste = new SymbolTableEntry( "*_", SymbolTableEntry.SYM_FLAG_LITERAL, sb.toString());
	    m_vSymEntries.addElement(ste);
	    return iLen;
	  }

	  /**
	   * The same interning for variable names, matching entries with the variable flag whose
	   * stored value equals the name.
	   */
	  int addVarSymbol (StringBuffer sb) {

	    String s;
	    SymbolTableEntry ste;
	    int iLen = m_vSymEntries.size();

	    s = sb.toString();
	    for (int i = 0; i < iLen; i++){
		  ste = (SymbolTableEntry)m_vSymEntries.elementAt(i);
		  if ((ste.getFlags() & SymbolTableEntry.SYM_FLAG_VAR) != 0
		      && (s.equals(ste.getValue())))
		    return i;
	    }
	    ste = new SymbolTableEntry( "*v_", SymbolTableEntry.SYM_FLAG_VAR,
	                  sb.toString() );
	    m_vSymEntries.addElement(ste);
	    return iLen;
	  }

	  /**
	   * The same interning for string-table names, using the string-name flag.
	   */
	  int addStringTableSymbol ( StringBuffer sb) {

	    String s;
	    SymbolTableEntry ste;
	    int iLen = m_vSymEntries.size();

	    s = sb.toString();
	    for (int i = 0; i < iLen; i++){
		  ste = (SymbolTableEntry)m_vSymEntries.elementAt(i);
		  if ((ste.getFlags() & SymbolTableEntry.SYM_FLAG_STRING_NAME) != 0
		      && (s.equals(ste.getValue())))
		    return i;
	    }
	    ste = new SymbolTableEntry( "*s_", SymbolTableEntry.SYM_FLAG_STRING_NAME,
	                  sb.toString() );
	    m_vSymEntries.addElement(ste);
	    return iLen;
	  }


	  /**
	   * Drops the first and last characters without checking what they are: "(a+b)" becomes "a+b"
	   * and "'hi'" becomes "hi"; anything shorter than two characters is left unchanged.
	   */
	  void stripParens(StringBuffer sb) {
	    int iLen = sb.length();
	    if (iLen < 2) return;
            char[] c = new char[iLen - 2];
            sb.getChars( 1, iLen - 1, c, 0 );
            sb.setLength(0);
	    sb.append(c);
	  }

	  /**
	   * Big-endian eight-byte form, most significant byte first.
	   */
	  byte[] longToBytes( long l){
	    byte[] b = new byte[8];
	    
	    b[0] = (byte)(0xFF & (l >> 56));
	    b[1] = (byte)(0xFF & (l >> 48));
	    b[2] = (byte)(0xFF & (l >> 40));
	    b[3] = (byte)(0xFF & (l >> 32));
	    b[4] = (byte)(0xFF & (l >> 24));
	    b[5] = (byte)(0xFF & (l >> 16));
	    b[6] = (byte)(0xFF & (l >> 8));
	    b[7] = (byte)(0xFF & (l ));
	    return b;
	  }

	  /**
	   * Big-endian: 258 gives {0,0,1,2} and -1 gives four 0xFF bytes; fourByteToInt reverses it.
	   */
	  byte[] intToBytes( int i){
	    byte[] b = new byte[4];

	    b[0] = (byte)(0xFF & (i >> 24));
	    b[1] = (byte)(0xFF & (i >> 16));
	    b[2] = (byte)(0xFF & (i >> 8));
	    b[3] = (byte)(0xFF & (i));
	    return b;
	  }

	  /**
	   * Big-endian two-byte form; TwoByteToShort reverses it.
	   */
	  byte[] shortToBytes( short s){
	    byte[] b = new byte[2];

	    b[0] = (byte)(0xFF & (s >> 8));
	    b[1] = (byte)(0xFF & (s));
	    return b;
	  }

	 /**
	  * Compiles the condition, then OP_JZ with a four-byte placeholder whose position is pushed
	  * onto vIfFixups, so a later FixUp can overwrite it with the jump target. An empty condition
	  * is a compile error.
	  */
	 private void evaluateBooleanExpression(StringBuffer sbExpr, Vector vIfFixups)
		 throws CompileException {

		Vector vLogic = new Vector();
		Integer iFlags;
		StringBuffer sbDelim = new StringBuffer(" \r\n\t{}=+-*%/<>!&|");
		StringBuffer sbDoubleDelim = new StringBuffer("=+-*%/{<>!&|");
		StringBuffer sbQuotePairs = new StringBuffer("\"\"''{}()");
		StringBuffer sbOpenQuotes = new StringBuffer("\"'{(");
		SBTokenizer tok = new SBTokenizer(sbExpr);

		tok.setDelims(sbDelim, sbDoubleDelim);
		tok.setQuotes(sbQuotePairs, sbOpenQuotes, '\0');

		tok.tokenize();


		if (tok.hasMoreTokens() == false){
		  compileError("Error.Compile.Expression.Conditional.missingExpression",
					null,null,null,null,null,null);
		}

		arithmeticExpression( tok.nextToken(), tok) ;

		for (int i = vLogic.size() - 1; i >= 0; i--) {
		  iFlags = (Integer)vLogic.elementAt(i);
		  if (iFlags.intValue() == 1)
		    writeByteCode(OP_BAND);
		  else
		    writeByteCode(OP_BOR);
		}
		writeByteCode(OP_JZ);
	        // The byte count right after OP_JZ is the offset of the operand bytes that FixUp will
	        // patch.
	        int iPos = m_bcOs.getCount();

		vIfFixups.addElement(new FixupEntry(m_iFixup, iPos));
		m_iFixup++;
		writeByteCode(intToBytes(m_iFixup));  // jump to fixup
	  }


  	  /**
  	   * Compiles operands strictly left to right with no precedence, each operator emitted after
  	   * its right operand. "a + b * c" becomes push a, push b, OP_ADD, push c, OP_MULT, which is
  	   * (a+b)*c; use parentheses to group. && and || are not emitted in place but collected and
  	   * written at the end. For example "a = 1 && b = 2" gives a, 1, CMP/TST/EQUAL, b, 2,
  	   * CMP/TST/EQUAL, then OP_BAND.
  	   */
  	  private void arithmeticExpression(StringBuffer sbOp, SBTokenizer tok)
  	                throws CompileException {
		Integer iFlags;
		Vector vLogic = new Vector();
	
		evaluateOperand( sbOp, tok);
	
		if (!tok.hasMoreTokens()){
		  return;
		}
	
		char cOp;
		StringBuffer sbStrOp;
		StringBuffer sbRight;
		do {
		  if (!tok.hasMoreTokens())
		    compileError("Error.Compile.Expression.invalid", null, null, null, null, null, null);
	
		  sbStrOp = tok.nextToken();
		  int iTokLen = sbStrOp.length();
		  boolean bValidOperator = false;
	  	  char c1 = '\0';
 		  char cOp2 = '\0';
		  cOp = sbStrOp.charAt(0);
		  if ( iTokLen > 1) cOp2 = sbStrOp.charAt(1);
		  // A one-character token may merge with a following '=' token, so "<" then "=" becomes
		  // "<="; a token that is not '=' is put back. '&' and '|' must be doubled, either as two
		  // tokens or as one "&&" or "||". Any other token is a bad-operator error.
		  if (iTokLen == 1) {
		    switch (cOp) {
		    case '+':
		    case '-':
		    case '*':
		    case '/':
		    case '%':
		      bValidOperator = true;
		      break;
		    case '=':
		    case '<':
		    case '>':
		    case '!':
		      bValidOperator = true;
		      if (tok.hasMoreTokens()) {
		        c1 = (tok.nextToken()).charAt(0);
			if (c1 == '='){
		          sbStrOp.append('=');
			}
			else
		          tok.putBackToken();
		      }
		      break;
		    case '&':
		      if (tok.hasMoreTokens()) {
			c1 = (tok.nextToken()).charAt(0);
		        if (c1 == cOp) {
			  bValidOperator = true;
		          sbStrOp.append(c1);
		        }
		      }
		      break;
		    case '|':
		      if (tok.hasMoreTokens()) {
		        c1 = (tok.nextToken()).charAt(0);
		        if (c1 == cOp) {
			  bValidOperator = true;
		          sbStrOp.append(c1);
		        }
		      }
		      break;
		    }
		  } else if (iTokLen == 2) {
		    if ((cOp == '&' || cOp == '|') && (cOp2 == cOp)) {
		      bValidOperator = true;
                    }
                  }

		  if (!bValidOperator){
		    compileError("Error.Compile.Expression.badOperator", null, null, null, null, null, null);
		  }
	
		  if (!tok.hasMoreTokens())
		    compileError("Error.Compile.Expression.badExpression", null, null, null, null, null, null);
	
		  sbRight = tok.nextToken();
		  // A lone '-' is joined to the next token, so "x * - 3" compiles the right operand as
		  // "-3".
		  if (sbRight.length() == 1 && sbRight.charAt(0) == '-') {
		    if (tok.hasMoreTokens()) {
		      sbRight.append(tok.nextToken());
                    }
                  }
		  evaluateOperand(sbRight, tok);
	
		  switch (cOp) {
		  case '+':
		    writeByteCode( OP_ADD);
		    break;
		  case '-':
		    writeByteCode( OP_SUB);
		    break;
		  case '*':
		    writeByteCode( OP_MULT);
		    break;
		  case '/':
		    writeByteCode( OP_DIV);
		    break;
		  case '%':
		    writeByteCode( OP_MOD);
		    break;
		  case '=':
		    writeByteCode( OP_CMP);
		    writeByteCode( OP_TST);
		    writeByteCode( BC_EQUAL);
		    break;
		  // "<=" is emitted as NOT(GREATER) and ">=" as NOT(LESS); "=" and "==" both test EQUAL,
		  // and "!" and "!=" both give NOT(EQUAL).
		  case '<':
		    if (sbStrOp.length() == 1) {
		      writeByteCode( OP_CMP);
		      writeByteCode( OP_TST);
		      writeByteCode( BC_LESS);
		    } else {
		      writeByteCode( OP_CMP);
		      writeByteCode( OP_TST);
		      writeByteCode( BC_GREATER);
		      writeByteCode( OP_NOT);
                    }
		    break;
		  case '>':
		    if (sbStrOp.length() == 1) {
		      writeByteCode( OP_CMP);
		      writeByteCode( OP_TST);
		      writeByteCode( BC_GREATER);
		    } else {
		      writeByteCode( OP_CMP);
		      writeByteCode( OP_TST);
		      writeByteCode( BC_LESS);
		      writeByteCode( OP_NOT);
                    }
		    break;
		  case '!':
		    writeByteCode( OP_CMP);
		    writeByteCode( OP_TST);
		    writeByteCode( BC_EQUAL);
		    writeByteCode( OP_NOT);
		    break;
		  // The logic operators are emitted after the loop in reverse order of appearance, once
		  // all operands and comparisons are in place.
		  case '&':
			     vLogic.addElement(new Integer(1));
		    break;
		  case '|':
			    vLogic.addElement(new Integer(0));
		    break;
		  }
		} while (tok.hasMoreTokens());
		for (int j = vLogic.size() - 1; j >= 0; j--) {
		  iFlags = (Integer)vLogic.elementAt(j);
		  if (iFlags.intValue() == 1)
		    writeByteCode( OP_BAND);
		  else
		    writeByteCode( OP_BOR);
		}

    }

    /**
     * Compiles a parenthesised operand such as "(b * c)" as a separate expression, which is the
     * only way to group ahead of left-to-right evaluation.
     */
    void arithmeticSubExpression(StringBuffer sbOperand) throws CompileException {
	stripParens(sbOperand);
	StringBuffer sbDelim = new StringBuffer(" \r\n\t{}=<>!+-*%/&|");
	StringBuffer sbDoubleDelim = new StringBuffer("=+-*%/{<>!&|");
	StringBuffer sbQuotePairs = new StringBuffer("{}()");
	StringBuffer sbOpenQuotes = new StringBuffer("{(");
	SBTokenizer tok = new SBTokenizer(sbOperand);

	tok.setDelims(sbDelim, sbDoubleDelim);
	tok.setQuotes(sbQuotePairs, sbOpenQuotes, '\0');
		
	tok.tokenize();
	if (!tok.hasMoreTokens())
	    compileError("Error.Compile.Expression.badExpression", null, null, null, null, null, null);

	arithmeticExpression(tok.nextToken(), tok);
  }
	
  /**
   * The order of tests decides the meaning: DEF or NOTDEF (each takes the next token as the
   * variable), then '(' subexpression, number, quoted string, inline '{' tag, function name (which
   * takes the next token as its argument list), and otherwise a variable. So a token spelled "DEF"
   * is never read as a variable, and a function name shadows a variable of the same name.
   */
  void evaluateOperand(StringBuffer sbOperand, SBTokenizer tok)
	                throws CompileException {
		String strOperand;
		byte[] b4;
		char cStart;
		int iFunction;
	
		cStart = sbOperand.charAt(0);
	
		strOperand = sbOperand.toString();
		if ( strOperand.equals("DEF")) {
			if (!tok.hasMoreTokens())
			  compileError("Error.Compile.DEF.missingVariable", "DEF", null, null, null, null, null);
          		sbOperand = tok.nextToken();
			int iType = isValidIdentifier( sbOperand, tok);
			// For a subscripted name, doArrayName leaves the element reference, and OP_DEF then
			// tests that element.
			if ( iType == IDENT_SUBSCRIPT ) {
				doArrayName( sbOperand, false);
				writeByteCode( OP_DEF);
				writeByteCode( OP_TST);
				writeByteCode( BC_TRUE);
			}
			else {
				int iOffset = addVarSymbol(sbOperand);
				b4 = intToBytes( iOffset);
				writeByteCode( OP_PUSH);
				writeByteCode( b4);
				writeByteCode( OP_DEF);
				writeByteCode( OP_TST);
				writeByteCode( BC_TRUE);
			}
		}
		else if ( strOperand.equals("NOTDEF")) {
			if (!tok.hasMoreTokens())
			  compileError("Error.Compile.DEF.missingVariable", "NOTDEF", null, null, null, null, null);
          		sbOperand = tok.nextToken();
			int iType = isValidIdentifier( sbOperand, tok);
			if ( iType == IDENT_SUBSCRIPT ) {
				doArrayName( sbOperand, false);
				writeByteCode( OP_DEF);
				writeByteCode( OP_TST);
				writeByteCode( BC_FALSE);
			}
			else {
				int iOffset = addVarSymbol(sbOperand);
				b4 = intToBytes( iOffset);
				writeByteCode( OP_PUSH);
				writeByteCode( b4);
				writeByteCode( OP_DEF);
				writeByteCode( OP_TST);
				writeByteCode( BC_FALSE);
			}
		}
		else if (cStart == '(') {
			arithmeticSubExpression( sbOperand);
		}
		else if (isNumeric( sbOperand)) {
			handleNumericConstant( sbOperand );
                }
		else if (cStart == '"' || cStart == '\''){
			handleStringConstant( sbOperand);
                }
		else if (cStart == '{') {
			handleLookup( sbOperand);
                }
		else if ((iFunction = isFunction(sbOperand)) >= 0) {
			if (!tok.hasMoreTokens())
			  compileError("Error.Compile.Function.syntax", sbOperand.toString(),
					         null,null,null,null,null);
			doFunction(iFunction, tok.nextToken());
		} else
			doVariable( sbOperand, false);
  	}
	
	
  	   /**
  	    * Registers the number through addVarSymbol under "*_" plus its text, adds flag value 50,
  	    * and sets the entry's value to the literal text, so "42" ends as an entry with value "42".
  	    * OP_PUSH of that index follows.
  	    */
  	   void handleNumericConstant( StringBuffer sbOperand) throws CompileException {
       
  	     int iLen = sbOperand.length();
	     StringBuffer sb = new StringBuffer("*_");
	     char[] c = new char[ iLen];
	     sbOperand.getChars( 0, iLen, c, 0);
	     sb.append( c);
	     int iOffset = addVarSymbol( sb);
	     SymbolTableEntry ste = (SymbolTableEntry)m_vSymEntries.elementAt( iOffset );
	     ste.addFlags( 50 );
	     ste.setValue(sbOperand.toString());
	     byte[] b = intToBytes( iOffset );
	     writeByteCode( OP_PUSH);
	     writeByteCode( b );
	}

  	   /**
  	    * Strips the surrounding quotes, interns the text as a literal and pushes its index.
  	    */
  	   void handleStringConstant( StringBuffer sbOperand) throws CompileException {
  	     stripParens( sbOperand );
  	     int iOffset =  addStringSymbol(sbOperand);
  	     byte[] b4 = intToBytes( iOffset);
  	     writeByteCode( OP_PUSH);
  	     writeByteCode( b4);
  	}


	  /**
	   * Compiles an operand such as "{VAR name}" by running the inner keyword inline: the first
	   * token must be a keyword, and the remaining tokens become its body. Being inline, the
	   * handler emits no OP_PRN and compiles even under NOOUTPUT.
	   */
	  void handleLookup(StringBuffer sbOperand) throws CompileException {

		StringBuffer sbDelim = new StringBuffer(" \r\n\t{}=+-*%/");
		StringBuffer sbDoubleDelim = new StringBuffer("");
		StringBuffer sbQuotePairs = new StringBuffer("\"\"''");
		StringBuffer sbOpenQuotes = new StringBuffer("\"'");
		SBTokenizer tok = new SBTokenizer(sbOperand);

		tok.setDelims(sbDelim, sbDoubleDelim);
		tok.setQuotes(sbQuotePairs, sbOpenQuotes, '\0');

		tok.tokenize();
		if (!tok.hasMoreTokens())
		  compileError("Error.Compile.Expression.badExpression", null, null, null, null, null, null);

		int i = isTemplateKeyword( ((tok.nextToken()).toString()) );
		if (i == -1)
		  compileError("Error.Compile.Expression.badExpression", null, null, null, null, null, null);
		if (processKeyword(tok.getRemaining(), i, true) == false)
		  compileError("Error.Compile.Expression.badExpression", null, null, null, null, null, null);
	  }
	
	
	  private void stringExpression(SBTokenizer tok, StringBuffer sbOpA) {
	
	  }


  	  void save(OutputStream os){
	  }

  	  /**
  	   * An IOException from the stream becomes a compile error, which throws.
  	   */
  	  void writeByteCode(byte[] b) throws CompileException {
		try {
  	          m_bcOs.write(b);
		} catch (IOException e) {
  	          compileError("Error.Compile.ByteCode.write",null,null,null,null,null,null);
  	        }
	  }

  	  /**
  	   * Same as the single-argument form but writes to the given stream.
  	   */
  	  void writeByteCode(byte[] b, ByteCodeOutputStream bos) throws CompileException {
	  	try {
  	          bos.write(b);
	  	} catch (IOException e){
  	          compileError("Error.Compile.ByteCode.write",null,null,null,null,null,null);
	  	}
  	  }

  	  /**
  	   * The comment body was already consumed by getRestOfComment; nothing is emitted.
  	   */
  	  private boolean doCOMMENT (StringBuffer b) throws CompileException {
		  return false;
	  }
  	  /**
  	   * NOOUTPUT and OUTPUT adjust a nesting counter rather than a flag, so each NOOUTPUT needs
  	   * its own OUTPUT.
  	   */
  	  private boolean doNOOUTPUT (StringBuffer b) throws CompileException {
		  m_iOutput++;
		  return false;
	  }
  	  private boolean doOUTPUT (StringBuffer b) throws CompileException {
		  m_iOutput--;
		  return false;
	  }

  	  /**
  	   * Writes sbText and then keeps reading text until a '{' that does not open a comment.
  	   * "{!...}" comments inside text are skipped without ending the block. The text goes out as
  	   * OP_OUT, a four-byte length and the bytes, split into blocks of at most 0xFFFA (65530)
  	   * bytes. It returns false because text is never printed through OP_PRN.
  	   */
  	  private boolean doTEXT (StringBuffer sbText) throws CompileException {
		ByteArrayOutputStream bcos = new ByteCodeOutputStream();
		char c = 0;
		char cNext;
		boolean bEOT = false;
		
		int i = 0;
		int iMaxBCLen = 0xFFFA;

		// Nothing is written while NOOUTPUT is in effect, though the text is still read and
		// consumed.
		if (m_iOutput == 0) {
  	 	  int jj = sbText.length();
  	 	  for (int j = 0;j < jj; j++) {
  	 	      c = sbText.charAt(j);
  	 	      // With IGNOREWHITE active, a whitespace character is dropped when the last one
  	 	      // written was whitespace: "a   b" becomes "a b" and the first whitespace is kept.
  	 	      if (m_iIgnoreWhite <= 0 || !m_bLastWhite || !Character.isWhitespace(c)) {
  	 	        bcos.write(c);
  	 	        ++i;
		        if (Character.isWhitespace(c))
			  m_bLastWhite = true;
		        else
			  m_bLastWhite =  false;
		      }
	      }
	    }

            try{
      	      c = m_tStream.read();
              } catch (EOTemplateException e){
		// Reaching end of template with nothing written returns without emitting anything, not
		// even the debug record.
		if (i == 0) {
		  return false; // Nothing to do
		  } else {
                  bEOT = true;
		  }
              }
              while ( !bEOT ) {
           	// cNext is pushed back here and the '{' after the loop, in reverse order, so the next
           	// CompilePart starts at the tag.
           	if ( c == TEMPLATE_START_CHAR ) {
      	          try{
      	            cNext = m_tStream.read();
      	            if ( cNext == TEMPLATE_COMMENT_CHAR ) {
      	              getRestOfComment ( new StringBuffer());
                      c = m_tStream.read();
      	              continue;
      	            } else {
      	              m_tStream.putBack(cNext);
      	              break;
                      }
      	          } catch (EOTemplateException e) {
                    bEOT = true;
                    break;
                  }
      	          
      	        } else {
  	          if (m_iOutput == 0) {
      	            if (m_iIgnoreWhite <= 0 || !m_bLastWhite || !Character.isWhitespace(c)) {
      	              bcos.write(c);
      	              ++i;
		      if (Character.isWhitespace(c))
			m_bLastWhite = true;
		      else
			m_bLastWhite =  false;
		    }
		    // A full block is flushed as its own OP_OUT and counting restarts, which keeps each
		    // length within the limit.
		    if (i == iMaxBCLen) {
		      byte[] b = intToBytes(i);
                      m_bOutputOccured = true;
		      writeByteCode(OP_OUT);
		      writeByteCode(b);
		      writeByteCode(bcos.toByteArray());
		      bcos.reset();
		      i = 0;
		    }
		  }
		  try{
		    c = m_tStream.read();
		  } catch (EOTemplateException e){
		    bEOT = true;
		  }
	        }
	      }

		// On a normal stop the '{' goes back into the stream; at end of template there is nothing
		// to push back.
		if (!bEOT) {
		  m_tStream.putBack(c);
                }
                
		// The debug record (length and text) precedes OP_OUT and is written even when the length
		// is zero.
		if (m_bDebug) {
		  byte[] temp = bcos.toByteArray();
      	          writeByteCode(intToBytes(i));
      	          writeByteCode(temp);
      	        }
		if (i > 0){

		  byte[] b = intToBytes(i);
                  m_bOutputOccured = true;
		  writeByteCode(OP_OUT);
		  writeByteCode(b);
		  writeByteCode(bcos.toByteArray());

                }
		return false;
	}

  	/**
  	 * Patches the most recent pending placeholder with the current byte-code length, the offset of
  	 * the next instruction, then removes it. For example, if a JZ operand sits at offset 40 and
  	 * ENDIF is reached at length 120, bytes 40 to 43 become {0,0,0,120}.
  	 */
  	void FixUp(Vector vFixups){
		int iIndex;
		int iPos;
		byte[] b4;


		iIndex = vFixups.size() - 1;
		FixupEntry fi = (FixupEntry)vFixups.elementAt(iIndex);
  	        iPos = fi.getPosition();

		b4 = intToBytes(m_bcOs.getCount());
		m_bcOs.setAt(iPos, b4);
		vFixups.setSize(iIndex); // Remove the entry by truncating the stack
	}

  	/*
        We handle IFDEF by converting it to a call to doIF
        */
  	private boolean doIFDEF (StringBuffer sbIfExpr) throws CompileException {
          // The body, including its closing '}', is appended after "DEF ", so "{IFDEF x}" compiles
          // the condition "DEF x}".
          StringBuffer sb = new StringBuffer("DEF ");
          int iLen = sbIfExpr.length();
          char[] c = new char[ iLen];
          sbIfExpr.getChars( 0, iLen, c, 0);
	  sb.append( c );
	  doIF(sb);
	  return false;
  	}

  	/**
  	 * The new Condition starts with one pending fixup, the JZ emitted by
  	 * evaluateBooleanExpression.
  	 */
  	private boolean doIF (StringBuffer sbIfExpr) throws CompileException {
	
		Condition cond = new Condition();
		cond.iFixupCount++;
		m_ifStack.push(cond);
		evaluateBooleanExpression(sbIfExpr, m_vIfFixupEntries);
	        return false;
  	}
	
	  /**
	   * Every jump still pending for this IF (its JZ or the ELSE jumps) is resolved to the current
	   * offset, just past the construct.
	   */
	  private boolean doENDIF (StringBuffer b) throws CompileException {
		if (m_ifStack.empty())
		  compileError("Error.Compile.Construct.End.extra", "ENDIF", "IF", null, null, null, null);
		Condition cond = (Condition)m_ifStack.pop();

		for (int i = cond.iFixupCount; i > 0; i--) {
		  FixUp(m_vIfFixupEntries);
		}

		return false;
	  }
	
	  /**
	   * OP_JMP with a placeholder lets the branch just ended jump past the rest of the construct.
	   * FixUp must run before the new entry is added, because it patches the last entry: the
	   * pending JZ, which now lands at the start of the ELSE branch. The Condition's count is
	   * unchanged because one fixup is replaced by another.
	   */
	  private boolean doELSE (StringBuffer b) throws CompileException {
		FixupEntry fe;
		int iCount;
		
		if (m_ifStack.empty())
		  compileError("Error.Compile.Construct.End.extra", "ELSE", "IF", null, null, null, null);
		writeByteCode(OP_JMP);
		iCount = m_bcOs.getCount();

		fe = new FixupEntry(m_iFixup, iCount);			

		writeByteCode(intToBytes(m_iFixup));  // jump to new fixup

		FixUp(m_vIfFixupEntries);
		m_vIfFixupEntries.addElement(fe);
		++m_iFixup;

		return false;
	  }
	
	  /**
	   * Acts as ELSE followed by a new test. For IF a / ELSEIF b / ELSE / ENDIF: IF leaves [JZa];
	   * ELSEIF resolves JZa, leaving [JMP1, JZb] and a count of 2; ELSE resolves JZb, leaving
	   * [JMP1, JMP2]; ENDIF resolves both to the end.
	   */
	  private boolean doELSEIF (StringBuffer sbIfExpr) throws CompileException {
		
		doELSE(sbIfExpr);
		Condition cond = (Condition)m_ifStack.peek();
		cond.iFixupCount++;

		evaluateBooleanExpression(sbIfExpr, m_vIfFixupEntries);

		return false;
	  }
	
	  /**
	   * Same "DEF " rewrite as doIFDEF, applied to ELSEIF.
	   */
	  private boolean doELSEIFDEF (StringBuffer sbIfExpr) throws CompileException {
                StringBuffer sb = new StringBuffer("DEF ");
	        int iLen = sbIfExpr.length();
	        char[] c = new char[ iLen];
                sbIfExpr.getChars( 0, iLen, c, 0);
                sb.append( c );
		doELSEIF(sb);
	
		return false;
	  }
	
	  /**
	   * iStartPos is taken before the condition code, so CONTINUE and ENDWHILE jump back to a
	   * fresh evaluation of the condition.
	   */
	  private boolean doWHILE (StringBuffer sbExpr) throws CompileException {
		Condition cond;

		cond = new Condition();	

		cond.iFixupCount++;	
		cond.iStartPos = m_bcOs.getCount();
		m_whileStack.push(cond);
		evaluateBooleanExpression(sbExpr, m_vWhileFixupEntries);

		return false;
	  }
	
	  /**
	   * Adds a forward jump to the loop exit and raises the enclosing Condition's count so
	   * ENDWHILE resolves it. WHILE fixups live in their own vector, so a BREAK inside an IF does
	   * not disturb the IF fixups.
	   */
	  private boolean doBREAK (StringBuffer b) throws CompileException {
		FixupEntry fe;
		
		if (m_whileStack.empty())
		  compileError("Error.Compile.Construct.End.extra", "BREAK", "WHILE", null, null, null, null);
		writeByteCode(OP_JMP);
                int i = m_bcOs.getCount();
		fe = new FixupEntry(m_iFixup, i);			
		writeByteCode(intToBytes(m_iFixup));  // jump to new fixup
		m_vWhileFixupEntries.addElement(fe);
		++m_iFixup;
		Condition cond = (Condition)m_whileStack.peek();
		cond.iFixupCount++;

		return false;
	  }
	
	  /**
	   * The loop start is already known, so the jump target is written directly and no fixup is
	   * created.
	   */
	  private boolean doCONTINUE (StringBuffer b) throws CompileException {
		
		  
		if (m_whileStack.empty())
		  compileError("Error.Compile.Construct.End.extra", "CONTINUE", "WHILE", null, null, null, null);
		writeByteCode(OP_JMP);
		Condition cond = (Condition)m_whileStack.peek(); // Don't modify iFixupCount
		writeByteCode(intToBytes(cond.iStartPos));  // jump to start of loop

		return false;
	  }
	
	  /**
	   * Emits the jump back to the condition, then resolves the JZ and every BREAK to the offset
	   * just after that jump. For example, a loop starting at 100 ending with JMP 100 at 200..207
	   * sends its exits to 208.
	   */
	  private boolean doENDWHILE (StringBuffer b) throws CompileException {
		if (m_whileStack.empty())
		  compileError("Error.Compile.Construct.End.extra", "ENDWHILE", "WHILE", null, null, null, null);
		Condition cond = (Condition)m_whileStack.pop();
		writeByteCode(OP_JMP);
		writeByteCode(intToBytes(cond.iStartPos));  // jump to start of loop
		for (int i = cond.iFixupCount; i > 0; i--) {
		  FixUp(m_vWhileFixupEntries);
		}

		return false;
	  }

          /**
           * The first token is read and discarded, the second becomes the alias name, the third is
           * taken as the separator without being checked, and all remaining tokens are joined
           * without separators to form the value. Redefining a name replaces its earlier value.
           */
          private boolean doALIAS (StringBuffer sbAl) throws CompileException {

		StringBuffer sbDelim = new StringBuffer(" \r\n\t{}=+-*%/");
		StringBuffer sbDoubleDelim = new StringBuffer(" \r\n\t{=+-*%/");
		StringBuffer sbQuotePairs = new StringBuffer("\"\"''{}()");
		StringBuffer sbOpenQuotes = new StringBuffer("\"'{(");
		SBTokenizer tok = new SBTokenizer(sbAl);

		tok.setDelims(sbDelim, sbDoubleDelim);
		tok.setQuotes(sbQuotePairs, sbOpenQuotes, '\0');
		tok.tokenize();

		if ( !tok.hasMoreTokens() ) {	// no parameters
		  compileError("Error.Compile.Alias.missingName",
			 			m_tblKeywords[29][0],null,null,null,null,null);
		  return false;
		}

		StringBuffer sbAlias = tok.nextToken();
		if ( !tok.hasMoreTokens() ) {	// missing alias name
		  compileError("Error.Compile.Alias.missingName", m_tblKeywords[29][0], null, null, null, null, null);
		  return false;
		}

		sbAlias = tok.nextToken();
		if ( !tok.hasMoreTokens() ) {	// missing "="
		  compileError("Error.Compile.Alias.missingName", m_tblKeywords[29][0], null, null, null, null, null);
		  return false;
		}

		StringBuffer sbAliasEq = tok.nextToken();
		if ( !tok.hasMoreTokens() ) {	// missing value
		  compileError("Error.Compile.Alias.missingValue", m_tblKeywords[29][0], null, null, null, null, null);
		  return false;
		}

		StringBuffer sbAliasValue = tok.nextToken();
		while ( tok.hasMoreTokens() ) {
		  sbAliasValue.append( tok.nextToken() );
		}

		m_hAliases.put ( sbAlias.toString(), sbAliasValue );

	        return false;
          }

          /**
           * Must appear before any output; compileError throws, so a late HEADER stops
           * compilation. The name and value operands are pushed in that order, then OP_HDR.
           */
          private boolean doHEADER (StringBuffer b) throws CompileException {
	  
                if ( m_bOutputOccured ) {
                  compileError("Error.Compile.Header.tooLate", m_tblKeywords[27][0], null, null, null, null, null);
                }

		StringBuffer sbDelim = new StringBuffer(" \r\n\t{}=+-*%/");
		StringBuffer sbDoubleDelim = new StringBuffer("=+-*%/{");
		StringBuffer sbQuotePairs = new StringBuffer("\"\"''{}()");
		StringBuffer sbOpenQuotes = new StringBuffer("\"'{(");
		SBTokenizer tok = new SBTokenizer(b);

		tok.setDelims(sbDelim, sbDoubleDelim);
		tok.setQuotes(sbQuotePairs, sbOpenQuotes, '\0');

		tok.tokenize();
		if ( !tok.hasMoreTokens()) {	// no parameters
		    compileError("Error.Compile.Header.missingName", m_tblKeywords[27][0], null, null, null, null, null);
		    return false;
		    }
		evaluateOperand(tok.nextToken(), tok); // Name
		if ( !tok.hasMoreTokens()) {	// missing second parameter
		    compileError("Error.Compile.Header.missingValue", m_tblKeywords[27][0], null, null, null, null, null);
		    return false;
		    }
		evaluateOperand(tok.nextToken(), tok);	// Value
		writeByteCode(OP_HDR);

                return false;
          }

          /**
           * Two operands are required, and up to four more are optional; each missing one is
           * replaced by a push of the empty-string literal, so OP_COOK always follows exactly six
           * values.
           */
          private boolean doCOOKIE (StringBuffer b) throws CompileException {
		byte[] b4;
		StringBuffer sbDelim = new StringBuffer(" \r\n\t{}=+-*%/");
		StringBuffer sbDoubleDelim = new StringBuffer("=+-*%/{");
		StringBuffer sbQuotePairs = new StringBuffer("\"\"''{}()");
		StringBuffer sbOpenQuotes = new StringBuffer("\"'{(");
		SBTokenizer tok = new SBTokenizer(b);

		tok.setDelims(sbDelim, sbDoubleDelim);
		tok.setQuotes(sbQuotePairs, sbOpenQuotes, '\0');

                if ( m_bOutputOccured ) {
                  compileError("Error.Compile.Cookie.tooLate", m_tblKeywords[26][0], null, null, null, null, null);
                  return false;
                }

		// The default literal is interned before the parameters are tokenized, so it is added even
		// when a later check fails.
		int iDefault = addStringSymbol(new StringBuffer(""));
		b4 = intToBytes(iDefault);
	  
		tok.tokenize();
		if ( !tok.hasMoreTokens()) {
		    compileError("Error.Compile.Cookie.missingParameter", m_tblKeywords[26][0], null, null, null, null, null);
		    return false;
		    }
		evaluateOperand(tok.nextToken(), tok);
		if ( !tok.hasMoreTokens()) {
		    compileError("Error.Compile.Cookie.missingParameter", m_tblKeywords[26][0], null, null, null, null, null);
		    return false;
		    }
		evaluateOperand(tok.nextToken(), tok);
		// Missing optional parameters default to the empty string
	        if ( !tok.hasMoreTokens() ) {
		    writeByteCode(OP_PUSH);
	  	    writeByteCode(b4);
		    }
		else       	        evaluateOperand(tok.nextToken(), tok);
	        if ( !tok.hasMoreTokens() ) {
		    writeByteCode(OP_PUSH);
	  	    writeByteCode(b4);
		    }
		else      	        evaluateOperand(tok.nextToken(), tok);
	        if ( !tok.hasMoreTokens() ) {
		    writeByteCode(OP_PUSH);
	  	    writeByteCode(b4);
	  	    }
		else    	        evaluateOperand(tok.nextToken(), tok);
	        if ( !tok.hasMoreTokens() ) {
		    writeByteCode(OP_PUSH);
	  	    writeByteCode(b4);
	  	    }
		else       	        evaluateOperand(tok.nextToken(), tok);
	        writeByteCode(OP_COOK);		// make the cookie
		return false;
	  }
	
	  /**
	   * Compiles the value first, then the target (array-element code or OP_PUSH of the variable
	   * index), then OP_SET or OP_SETG. The target must be a valid identifier, followed by a
	   * separate "=" token and at least one value token; a lone '-' is joined to the value that
	   * follows.
	   */
	  private void doSET(StringBuffer sbExpr, boolean bGlobal)
	    throws CompileException {
	
		byte[] b4;
		int j;
		int iTok;
	
		StringBuffer sbDelim = new StringBuffer(" \r\n\t{}=+-*%/");
		StringBuffer sbDoubleDelim = new StringBuffer("=+-*%/{");
		StringBuffer sbQuotePairs = new StringBuffer("\"\"''{}()");
		StringBuffer sbOpenQuotes = new StringBuffer("\"'{(");
		SBTokenizer tok = new SBTokenizer(sbExpr);
		tok.setDelims(sbDelim, sbDoubleDelim);
		tok.setQuotes(sbQuotePairs, sbOpenQuotes, '\0');
		tok.tokenize();

		if (!tok.hasMoreTokens())
		  compileError("Error.Compile.SET.missingLValue", "SET", null, null, null, null, null);

		StringBuffer sbLValue = tok.nextToken();

                int iType = isValidIdentifier( sbLValue, tok);
		if (iType == IDENT_BAD)
		  compileError("Error.Compile.SET.invalidRValue", sbLValue.toString(),
				         null, null, null, null, null);

		if (!tok.hasMoreTokens())
		  compileError("Error.Compile.SET.missingEq", "SET", null, null, null, null, null);
		StringBuffer sbEq = tok.nextToken();

		// Only a token that is exactly "=" is accepted.
		if ((sbEq.length() > 1) || (sbEq.charAt(0) != '='))
		  compileError("Error.Compile.SET.missingEq", "SET", null, null, null, null, null);

		if (!tok.hasMoreTokens())
		  compileError("Error.Compile.SET.missingRValue", "SET", null, null, null, null, null);
                StringBuffer sbRHS = tok.nextToken();
                if ( (sbRHS.length() == 1) && (sbRHS.charAt(0) == '-') && tok.hasMoreTokens()) {
                    sbRHS.append( tok.nextToken() );
                }

		boolean bNumeric = false;
		// The token after the first value is only peeked. If it is + - * / or %, the value is
		// compiled as an arithmetic expression; otherwise every remaining token is an operand to
		// be concatenated.
		if (tok.hasMoreTokens()  ) {

		    StringBuffer sbOp = tok.nextToken(); // Peek at the operator
		    tok.putBackToken();
		    
		    
		    if (sbOp.length() == 1) {
	  		char cOp = sbOp.charAt(0);
	  		if (cOp == '+' || cOp == '-' || cOp == '*' || cOp == '/' || cOp == '%' )
	  		    bNumeric = true;
		    }
		}
		
		if (bNumeric) {
		  arithmeticExpression( sbRHS, tok);
		
		} else {

		
                    int iOperands = 1;
	  	    evaluateOperand(sbRHS, tok);

                    while (tok.hasMoreTokens()) {

	            	iTok = m_vSymEntries.size();
		   	evaluateOperand(tok.nextToken(), tok);
	            	++iOperands;
                    }
		    j = iOperands;

                    // n operands need n-1 OP_CAT: "SET x = 'a' y 'b'" pushes three values and
                    // emits two OP_CAT.
                    while ( j > 1 ) {
	  	      writeByteCode( OP_CAT);
	              j--;
                    }
	    }

            if ( iType == IDENT_SUBSCRIPT ) {
		doArrayName( sbLValue, false);
	    	}
	    else {
	        int iOffset = addVarSymbol(sbLValue);
	        b4 = intToBytes( iOffset);
	        writeByteCode( OP_PUSH);
	        writeByteCode( b4);
	    	}

		if (bGlobal) writeByteCode( OP_SETG);
		else writeByteCode( OP_SET);

	  }

	  /**
	   * Local assignment; processKeyword prints nothing for it.
	   */
	  private boolean doSETLOCAL (StringBuffer sbExpr) throws CompileException {
	
		doSET(sbExpr, false);
		return false;
	  }

  	  /**
  	   * Same as SET but ends with OP_SETG.
  	   */
  	  private boolean doSETGLOBAL (StringBuffer sbExpr) throws CompileException {
  	
		doSET(sbExpr, true);	
		return false;
	  }

  	  /**
  	   * Emits the variable reference built by doVariable, then OP_INC.
  	   */
  	  private boolean doINC (StringBuffer b) throws CompileException {
		doVariable( b, false);
		writeByteCode( OP_INC);
                return false;
	  }
  	  /**
  	   * Emits the variable reference built by doVariable, then OP_DEC.
  	   */
  	  private boolean doDEC (StringBuffer b) throws CompileException {
		doVariable( b, false);
		writeByteCode( OP_DEC);
                return false;
	  }

  	  /**
  	   * The file name is the body's first token, taken relative to the including template's
  	   * directory. A child compiler sharing the symbol table, fixup vectors and output stream
  	   * compiles it in place. Its per-path lock catches recursive includes, and it starts with its
  	   * own output, whitespace and alias state. In debug mode OP_INCL with the path and OP_EOIN
  	   * bracket the included code.
  	   */
  	  private boolean doINCLUDE (StringBuffer sbInName) throws CompileException {
	
		StringBuffer sbName;
		sbName = getParameterValue(sbInName);
		StringBuffer sbPath = getTemplatePath();
		sbPath.append(sbName);
		TemplateCompiler tCompiler = null;
		
		tCompiler = new TemplateCompiler( sbPath.toString(), m_vSymEntries,
				                        m_vIfFixupEntries, m_vWhileFixupEntries,
							   m_uiLocale, m_log);
	
		if (m_bDebug) {
		  byte[] temp = sbPath.toString().getBytes();
		  byte[] len = intToBytes(temp.length);
		  writeByteCode( OP_INCL);
		  writeByteCode( len);
		  writeByteCode( temp);
  	        }
		
		try {
		  tCompiler.compile(m_bcOs, m_bDebug);
		} catch (CompileException e){
		    throw e;
		    }
		if (m_bDebug) {
		     writeByteCode( OP_EOIN);
  	        }
	        return false;
	  }
	
  	  /**
  	   * Pushes the body's first token as a literal, then emits OP_STAB.
  	   */
  	  private boolean doSTRINGTABLE (StringBuffer sbInName) throws CompileException {

		StringBuffer sbName;

		sbName = getParameterValue(sbInName);
		
		int iOffset = -1;

		int iDefault = addStringSymbol(sbName);
		byte[] b4 = intToBytes(iDefault);
		writeByteCode( OP_PUSH);
		writeByteCode( b4);
		writeByteCode( OP_STAB);
                
                return false;
	  }
	
  	  /**
  	   * Returns the first token when splitting on whitespace and '}', so "{INCLUDE footer.htt}"
  	   * yields "footer.htt" without the closing brace; an empty body is a compile error.
  	   */
  	  StringBuffer getParameterValue(StringBuffer sbInName)
	  		throws CompileException {

		StringBuffer sbDelim = new StringBuffer(" \r\n\t}");
		StringBuffer sbDoubleDelim = new StringBuffer("x");
		SBTokenizer tok = new SBTokenizer(sbInName);
		tok.setDelims(sbDelim, sbDoubleDelim);
		
		tok.tokenize();
	
		if (!tok.hasMoreTokens())
		  compileError("Error.Compile.missingValue", null, null, null, null, null, null);
	
		return tok.nextToken();
      
  	  }

          /**
           * Returns true so that at top level the value is printed; under NOOUTPUT only top-level
           * uses are skipped, while inline uses still compile because they supply an operand.
           */
          private boolean doSTRING (StringBuffer sbInName) throws CompileException {

                if ( m_iResursionDepth == 0 && m_iOutput > 0) {
                   return false;
                }               
                doVariable( sbInName, true);
                return true;
          }

  	  /**
  	   * Like doSTRING, but the name refers to a variable rather than a string-table entry.
  	   */
  	  private boolean doVAR (StringBuffer sbInName) throws CompileException {

                if ( m_iResursionDepth == 0 && m_iOutput > 0) {
                   return false;
                }               
                doVariable( sbInName, false);
                return true;
          }

    /**
     * A name starting with '{' is compiled as an inline lookup followed by OP_DREF, whose BC_TRUE
     * or BC_FALSE carries bString. A function name compiles as a call. Otherwise the name is
     * validated and pushed, or compiled by doArrayName when subscripted. Any further tokens are
     * replacement operands, at most 10, followed by OP_REPL with their count: "{VAR msg a b}"
     * pushes msg, a and b, then OP_REPL 2.
     */
    private void doVariable(StringBuffer sbInName, boolean bString)
      throws CompileException {
  
      int iOffset = -1;
      SBTokenizer tok;
      StringBuffer sbName;
      StringBuffer sbDelim = new StringBuffer(" \r\n\t{}=+-*%/");
      StringBuffer sbDoubleDelim = new StringBuffer("=+-*%/{");
      StringBuffer sbQuotePairs = new StringBuffer("\"\"''{}()");
      StringBuffer sbOpenQuotes = new StringBuffer("\"'{(");
      byte[] b4;
      
      tok = new SBTokenizer(sbInName);
      tok.setDelims(sbDelim, sbDoubleDelim);
      tok.setQuotes(sbQuotePairs, sbOpenQuotes, '\0');
      
      tok.tokenize();
      
      if (!tok.hasMoreTokens())
      compileError("Error.Compile.missingName", null, null, null, null, null, null);
      
      sbName = tok.nextToken();
      if ( (sbName.charAt(0) == '{')) {
        evaluateOperand( sbName, tok);
        writeByteCode( OP_DREF);
        if ( bString ) {
          writeByteCode( BC_TRUE);
        }
        else {
          writeByteCode( BC_FALSE);
        }
      }
      else {
	int i = isFunction(sbName);
	if (i >= 0) {
	  if (!tok.hasMoreTokens())
	    compileError("Error.Compile.Function.syntax", sbName.toString(),
			           null,null,null,null,null);
	  doFunction(i, tok.nextToken());
	  return;
        }
	
	int iType = isValidIdentifier( sbName, tok );
	if (iType == IDENT_BAD)
	  compileError("Error.Compile.badName", sbName.toString(), null,
		                          null,null,null,null);
	
	if ( iType != IDENT_SUBSCRIPT ) {
	  if ( bString) iOffset = addStringTableSymbol(sbName);
	  else iOffset = addVarSymbol(sbName);
	  b4 = intToBytes(iOffset);
	  writeByteCode( OP_PUSH);
	  writeByteCode( b4);
  	  }
	else {
		doArrayName( sbName, bString);
                }
	int j = 0;
	
	while (tok.hasMoreTokens() ) {
	  evaluateOperand(tok.nextToken(), tok);
	  ++j;
       	}

	if (j > 0) {
	  if (j > 10)
	    compileError("Error.Compile.Replaceable.tooMany", null,null,null, null, null, null);
	  b4 = intToBytes(j);
	  writeByteCode( OP_REPL);
	  writeByteCode( b4);
	}
	  
      }

    }
  
      /**
       * Compiles each [..] subscript as an expression and pushes a compiler entry holding the
       * bracket's offset, removing each subscript from sb and rescanning from that offset. For
       * "a[i][2]" the subscripts i and 2 are compiled, each recorded at offset 1, and sb ends as
       * "a". The subscript count then follows OP_PUSH, and OP_IDXV carries the index of a new
       * entry for the bare name, marked as a string name when bString is set. sb is changed in
       * place.
       */
      private void doArrayName(StringBuffer sb, boolean bString) throws CompileException {
		int bsOffset;
		StringBuffer sbTemp;
		boolean bIsVar;
		SymbolTableEntry ste;
		byte[] b;
        	
		int iLength = sb.length();
		int iMarker = 0;
		char c;
		int iPossibleParams = 0;
		bIsVar = false;
		for (int j = 0; j < iLength; j++) {
		  c = sb.charAt(j);
		  if (c == '['){
 		    bIsVar = true;
		    ++iPossibleParams;
		    bsOffset = j;
		    sbTemp = new StringBuffer();
		    ++j;
		    c = sb.charAt(j);
		    while (c != ']'){
		      sbTemp.append(c);
		      ++j;
		      c = sb.charAt(j);
		    }
              StringBuffer sbDelim = new StringBuffer(" \r\n\t{}=+-*%/");
              StringBuffer sbDoubleDelim = new StringBuffer("=+-*%/{");
              StringBuffer sbQuotePairs = new StringBuffer("\"\"''{}()");
              StringBuffer sbOpenQuotes = new StringBuffer("\"'{(");
              SBTokenizer tok = new SBTokenizer(sbTemp);
              tok.setDelims(sbDelim, sbDoubleDelim);
              tok.setQuotes(sbQuotePairs, sbOpenQuotes, '\0');
              tok.tokenize();
		    arithmeticExpression(tok.nextToken(), tok);

		    ste = new SymbolTableEntry("*_ssOffset", SymbolTableEntry.SYM_FLAG_CMPLR_VAR,
				                                String.valueOf(bsOffset));
		    m_vSymEntries.addElement(ste);
		    b = intToBytes(m_vSymEntries.size() - 1);
		    writeByteCode(OP_PUSH);
		    writeByteCode(b);
		  
		    // Remove the subscript from the name
		    char[] cc = new char[ bsOffset ];
		    sb.getChars( 0, bsOffset, cc, 0 );
		    char[] cd = null;
                    if ( j+1 < iLength ){
		       cd = new char[iLength -j -1];
                       sb.getChars( j+1, iLength, cd, 0);
                    }
		    sb.setLength( 0 );
		    sb.append( cc );
                    if ( j+1 < iLength ) sb.append( cd );
		    j = bsOffset - 1;
		    iLength = sb.length();
		  }
		}

		if (bIsVar){
		  iMarker = iPossibleParams;
		  b = intToBytes(iMarker);
		  ste = new SymbolTableEntry("*_ssOffset", SymbolTableEntry.SYM_FLAG_CMPLR_VAR,
				                              String.valueOf(b));
		  m_vSymEntries.addElement(ste);
		  writeByteCode(OP_PUSH);
		  writeByteCode(b);
		}


		if (bIsVar){
		  ste = new SymbolTableEntry("*_ssVar", SymbolTableEntry.SYM_FLAG_CMPLR_VAR,
				                                sb.toString());
		  m_vSymEntries.addElement(ste);
		  int iSB = m_vSymEntries.size() - 1;
		  if (bString) {
		    ste = (SymbolTableEntry)m_vSymEntries.elementAt(iSB);
		    ste.addFlags(SymbolTableEntry.SYM_FLAG_STRING_NAME);
                  }
		  b = intToBytes(iSB);
		  writeByteCode(OP_IDXV);
		  writeByteCode(b);
                }
	      }

  /**
   * Exact, case-sensitive linear search; returns the row index, which becomes the OP_FNC operand,
   * or -1.
   */
  private int isFunction(StringBuffer sbName) throws CompileException {
	
	int iRet = -1;
	String s = sbName.toString();
	
	for (int i = 0; i < FUNCTION_COUNT; i++){
	  if (s.equals(m_tblFunctions[i][0])) {
	    iRet = i;
	    break;
	  }
	}
	
	return iRet;
      }

      /**
       * Strips the outer parentheses, splits the arguments on commas and the other delimiters, and
       * requires exactly the table's argument count. Each argument is then compiled as one operand
       * in order, followed by OP_FNC with the function index. For example, substring(s, 0, 3)
       * compiles s, 0 and 3, then OP_FNC 0.
       */
      private void doFunction(int iFunction, StringBuffer sbParms) throws CompileException {
            
	int iParems;
	StringBuffer sbTemp;
	byte[] b;
	stripParens(sbParms);
	StringBuffer sbDelim = new StringBuffer(", \r\n\t{}=+-*%/<>!&|");
	StringBuffer sbDoubleDelim = new StringBuffer("=+-*%/{<>!&|");
	StringBuffer sbQuotePairs = new StringBuffer("\"\"''{}()");
	StringBuffer sbOpenQuotes = new StringBuffer("\"'{(");
	SBTokenizer tok = new SBTokenizer(sbParms);
	tok.setDelims(sbDelim, sbDoubleDelim);
	tok.setQuotes(sbQuotePairs, sbOpenQuotes, '\0');
	
	tok.tokenize();
	
	String sParmCount = m_tblFunctions[iFunction][1];
	iParems = Integer.parseInt(sParmCount);
	if (tok.getRemainingCount() != iParems)
	  compileError("Error.Compile.Function.badParamCount",
			         m_tblFunctions[iFunction][0], sParmCount, null, null, null, null);
	
	for (int i = 0; i < iParems; i++){
	  sbTemp = tok.nextToken();
	  StringBuffer sbDelim1 = new StringBuffer(", \r\n\t{}=+-*%/<>!&|");
	  StringBuffer sbDoubleDelim1 = new StringBuffer("=+-*%/{<>!&|");
	  StringBuffer sbQuotePairs1 = new StringBuffer("\"\"''{}()");
	  StringBuffer sbOpenQuotes1 = new StringBuffer("\"'{(");
	  SBTokenizer tok1 = new SBTokenizer(sbTemp);
	  tok1.setDelims(sbDelim1, sbDoubleDelim1);
	  tok1.setQuotes(sbQuotePairs1, sbOpenQuotes1, '\0');
	  tok1.tokenize();
	  StringBuffer sbStr = tok1.nextToken();
	  evaluateOperand(sbStr, tok1);
          }

	b = intToBytes(iFunction);
	writeByteCode( OP_FNC);
	writeByteCode( b);

      }


  /**
   * In debug mode whitespace handling is left unchanged, so debug output keeps all whitespace;
   * otherwise this raises the nesting count.
   */
  private boolean doIGNOREWHITE (StringBuffer b) throws CompileException {
		if ( m_bDebug ) return false;
	  	++m_iIgnoreWhite;
		return false;
	  }
  /**
   * Ignored in debug mode, like IGNOREWHITE; otherwise lowers the count, and collapsing stops once
   * it reaches zero.
   */
  private boolean doNOIGNOREWHITE (StringBuffer b) throws CompileException {
		if ( m_bDebug ) return false;
	  	--m_iIgnoreWhite;
		return false;
	  }

  /**
   * Emits OP_QUIT where the tag appears; nothing else is compiled for it.
   */
  private boolean doABORT (StringBuffer b) throws CompileException {

		writeByteCode(OP_QUIT);
                return false;
	  }
  /**
   * Emits OP_FLSH where the tag appears.
   */
  private boolean doFLUSH (StringBuffer b) throws CompileException {

		writeByteCode(OP_FLSH);
                return false;
	  }
	
  /**
   * Skipped at top level under NOOUTPUT; otherwise emits OP_DUMP and counts as output, so HEADER
   * and COOKIE are rejected after it.
   */
  private boolean doDUMPALL (StringBuffer b) throws CompileException {

                if ( m_iResursionDepth == 0 && m_iOutput > 0) {
                   return false;
                }               

                m_bOutputOccured = true;
		writeByteCode(OP_DUMP);
                return false;
	  }

  private void compileError(String strKey, String strOp1, String strOp2,
				      String strOp3, String strOp4, String strOp5,
				      String strOp6) throws CompileException{
	
	  String[] strOp = new String[6];
	  strOp[0] = strOp1;
	  strOp[1] = strOp2;
	  strOp[2] = strOp3;
	  strOp[3] = strOp4;
	  strOp[4] = strOp5;
	  strOp[5] = strOp6;
	
	  Properties rb =
	    I18NPropertyBundle.getI18NPropertyBundle("com.novell.webaccess.common.TemplateResources",
											m_uiLocale);
	  String s = rb.getProperty(strKey);
	
	  StringBuffer sb = new StringBuffer();
	  String strName = new String(m_strTemplatePath);
	  int iPos = strName.lastIndexOf('/');
	  if (iPos < 0) iPos = strName.lastIndexOf('\\');
	  if (iPos > 0) strName = strName.substring(iPos + 1);

	  sb.append(rb.getProperty("Error.Compile.Error"));
	  sb.append(": ");
	  sb.append(strName);
	  sb.append(": ");
	  sb.append(rb.getProperty("Error.Compile.Line"));
	  sb.append(" ");
	  String strLine = String.valueOf(m_tStream.getLineNumber());
	  sb.append(strLine);
	  sb.append(": ");
	  sb.append(s);
	  sb.append(".    ");
	
	  s = MessageFormat.format(sb.toString(), strOp);
	  if ( m_log != null ) m_log.logMessage ( s, "TPLTCOMPILE", null );
	  else {
		System.out.println(s);
             }
	
	  throw new CompileException (s);
	}

 	/**
 	 * Prints an informational line with the template path, the current line number and the text to
 	 * standard output.
 	 */
 	void info( String s1 ) {
	  StringBuffer sb = new StringBuffer();
	  sb.append(m_strTemplatePath);
	  sb.append(": Line ");
	  sb.append(String.valueOf(m_tStream.getLineNumber()));
	  sb.append(": ");
	  sb.append(s1);
	  sb.append("\n");
	
	  System.out.println(m_strTemplatePath + ": " + "Line "
				          + m_tStream.getLineNumber() + ": " + s1);
  	}
		
	
}
