/*
 * Parses one SELECT statement into a tree of SQLNode objects rooted at an SQLNodeRoot. It uses a
 * hand-written tokenizer over a char copy of the text and recursive-descent methods that mirror
 * the grammar levels, from boolean conditions down to single terms. The parse position is the pair
 * m_idxSqlStr/m_cntSqlStr. Optional constructs are tried by saving that pair, calling a Get* or
 * Parse* method, and restoring the pair on failure. Methods return an error code with detail text
 * in m_errorMsg and pass nodes back through SQLNodeRef holders; only the constructor throws. Date,
 * time and timestamp escapes are checked by separate character scanners.
 */
package com.novell.sql;

import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * Instances are single-use: the constructor does all the parsing, and the result is read through
 * getRootNode. Constants such as ERR_EXPECTEDOTHER, OP_EQ, AGG_COUNT and TYPE_JAVA_INTEGER are
 * used unqualified because they are inherited from the three implemented interfaces.
 */
class SQLParser implements SQLErrorCodes, LDAPSQLExceptionCodes, DRDBConstants {

    /**
     * Kinds of token stored in m_tokenType by GetToken. NONE means only white space was left, so
     * end of input is reported as a token kind rather than an error. KEYWORD means the word is
     * listed in s_keyWords, and IDENTIFIER covers every other bare word and every double-quoted
     * name.
     */
    private static final int TOKEN_TYPE_NONE = 0;
    private static final int TOKEN_TYPE_SYMBOL = 1;
    private static final int TOKEN_TYPE_NUMBER = 2;
    private static final int TOKEN_TYPE_STRING = 3;
    private static final int TOKEN_TYPE_IDENTIFIER = 4;
    private static final int TOKEN_TYPE_KEYWORD = 5;
    private static final int TOKEN_TYPE_ESCAPE = 6;

    /**
     * Upper bound on token length. GetToken and GetEscape fail with ERR_ELEMENTTOOBIG beyond it,
     * and GetNumber rejects a number token that reaches it.
     */
    private static final int MAX_TOKEN_SIZE    =  255;
    /**
     * Fixed value lengths cut by the escape scanners: 8 for hh:mm:ss, 10 for yyyy-mm-dd, and 19
     * for yyyy-mm-dd hh:mm:ss before any fractional seconds, which CharToTimestamp reads past
     * these 19.
     */
    private static final int TIME_STRING_LENGTH = 8;
    private static final int DATE_STRING_LENGTH = 10;
    private static final int TIMESTAMP_STRING_LENGTH = 19;

    /**
     * Words that GetToken types as keywords, matched ignoring case by KeywordOrIdentifier. A
     * listed word can serve as a table, column or alias name only in double quotes, because
     * GetIdentifier accepts identifier tokens only and a quoted name is always typed as an
     * identifier.
     */
    private static String[] s_keyWords = {"ALL",
                                                    "AND",
                                                    "ANY",
                                                    "AS",
                                                    "ASC",
                                                    "AVG",
                                                    "BY",
                                                    "COUNT",
                                                    "CREATE",
                                                    "DELETE",
                                                    "DESC",
                                                    "DISTINCT",
                                                    "DROP",
                                                    "EXISTS",
                                                    "FROM",
                                                    "GROUP",
                                                    "HAVING",
                                                    "IN",
                                                    "INDEX",
                                                    "INSERT",
                                                    "INTO",
                                                    "IS",
                                                    "JOIN",
                                                    "LEFT",
                                                    "LIKE",
                                                    "MAX",
                                                    "MIN",
                                                    "NOT",
                                                    "NULL",
                                                    "ON",
                                                    "OR",
                                                    "ORDER",
                                                    "OUTER",
                                                    "SELECT",
                                                    "SET",
                                                    "SQL",
                                                    "SUM",
                                                    "TABLE",
                                                    "UNIQUE",
                                                    "UPDATE",
                                                    "USER",
                                                    "VALUES",
                                                    "WHERE"};

    String    m_sql;
    /**
     * Detail for the most recent error code, usually the offending token or the expected text; the
     * constructor passes it into the thrown SQLException.
     */
    String    m_errorMsg;
    /**
     * Root of the result. It must exist before ParseSelect runs, because ParseSimpleterm and
     * ParsePattern append '?' parameter nodes to its parameters list while parsing.
     */
    SQLNodeRoot m_parseTree;
    char[]    m_sqlBuf;
    /**
     * Text of the most recent token. GetNumber rewrites it, adding a '-' sign and dropping a
     * trailing '.', and ParseSimpleterm then stores the rewritten text, so these two calls must
     * stay in that order.
     */
    String    m_currentToken;
    /**
     * Index of the next unread character in m_sqlBuf. Together with m_cntSqlStr (characters still
     * unread) it forms the position; every update in this class moves both together, so their sum
     * stays equal to the statement length. Backtracking saves and restores both.
     */
    int       m_idxSqlStr;
    int       m_cntSqlStr;
    /**
     * Type of the token in m_currentToken, one of the TOKEN_TYPE_* values.
     */
    int       m_tokenType;

    /**
     * Parses the whole statement during construction and turns any error code into an SQLException
     * via Errors.sqlException. The only normal exit is after the input has been fully consumed, so
     * a constructed parser always holds a finished tree.
     */
    SQLParser(String sql, ISAM ldapStore) throws SQLException {
        int err;

        m_sql = sql;
        m_errorMsg  = "";
        // The text is copied once into a char array; every scanner below indexes m_sqlBuf
        // directly.
        m_sqlBuf = new char[sql.length()];
        sql.getChars(0,sql.length(),m_sqlBuf,0);
        m_currentToken = null;
        m_idxSqlStr = 0;
        // Parsing starts with nothing consumed: index 0, and the count equal to the length.
        m_cntSqlStr = sql.length();
        m_tokenType = TOKEN_TYPE_NONE;

        // Get first keyword in sql statement
        err = GetKeyword(null);
        if( err != 0 ) {
            throw Errors.sqlException(err, m_errorMsg);
        }
        m_parseTree = new SQLNodeRoot();

        // Check for stmt types that aren't supported
        if(m_currentToken.equalsIgnoreCase("create") || m_currentToken.equalsIgnoreCase("drop")
              || m_currentToken.equalsIgnoreCase("insert") || m_currentToken.equalsIgnoreCase("delete")
              || m_currentToken.equalsIgnoreCase("update")) {
            throw Errors.sqlException(LDAPSQL_NOT_SUPPORTED, m_currentToken);
        }

        // Parse ISO select statement
        if( m_currentToken.equalsIgnoreCase("select")) {
            SQLNodeRef refNode = new SQLNodeRef();
            err = ParseSelect(refNode);
            if( err != 0 ) {
                throw Errors.sqlException(err, m_errorMsg);
            }
            // The select node becomes the root's statement, and any ORDER BY list is then hung on
            // that same node.
            m_parseTree.sql = refNode.node;

            // ORDER BY is read here rather than in ParseSelect, so only the outermost SELECT can
            // carry it. Inside EXISTS or IN, a sub select followed by ORDER fails where the
            // closing ')' is expected.
            SQLNodeRef refOrderby = new SQLNodeRef();
            err = ParseOrderby(refOrderby);
            if( refOrderby.node != null ) {
               ((SQLNodeSelect)refNode.node).Sortcolumns = (SQLNodeSortColumns)refOrderby.node;
            }

            // After the last clause the input must be used up. GetToken reports TOKEN_TYPE_NONE
            // only when nothing but white space remains, so trailing text such as ';' raises
            // ERR_UNEXPECTEDTOKEN, with that token as detail.
            err = GetToken();
            if( err != 0 ) {
                throw Errors.sqlException(err, m_errorMsg);
            } else if( m_tokenType != TOKEN_TYPE_NONE ) {
                m_errorMsg = m_currentToken;
                throw Errors.sqlException(ERR_UNEXPECTEDTOKEN, m_errorMsg);
            } else {
                // Statement has been completely parsed
                return;
            }
        } else {
            // Statement does not start with a supported keyword
            throw Errors.sqlException(LDAPSQL_SYNTAX_ERROR);
        }
    }

    /**
     * Reads one number token and converts it digit by digit. For "42" the value goes 0*10+4 = 4,
     * then 4*10+2 = 42. A token containing '.', 'e' or a sign fails with ERR_MALFORMEDNUMBER. The
     * token is consumed either way, so ParseOrderbyterm restores the position on failure.
     */
    private int GetInteger(IntRef value) {
        int err;

        err = GetToken();
        if( err != 0 )
            return err;

        if( m_tokenType != TOKEN_TYPE_NUMBER ) {
            m_errorMsg = m_currentToken;
            return ERR_MALFORMEDNUMBER;
        }

        // The holder is reset before accumulating, so any value it held earlier does not leak into
        // the result.
        value.value = 0;

        for( int i = 0; i < m_currentToken.length(); i++ ) {
           switch( m_currentToken.charAt(i) ) {
              case '0':
                 value.value *= 10;
                 break;
              case '1':
                 value.value = value.value*10 + 1;
                 break;
              case '2':
                 value.value = value.value*10 + 2;
                 break;
              case '3':
                 value.value = value.value*10 + 3;
                 break;
              case '4':
                 value.value = value.value*10 + 4;
                 break;
              case '5':
                 value.value = value.value*10 + 5;
                 break;
              case '6':
                 value.value = value.value*10 + 6;
                 break;
              case '7':
                 value.value = value.value*10 + 7;
                 break;
              case '8':
                 value.value = value.value*10 + 8;
                 break;
              case '9':
                 value.value = value.value*10 + 9;
                 break;
              default: {
                 m_errorMsg = m_currentToken;
                 return ERR_MALFORMEDNUMBER;
              }
           }
        }
        return 0;
    }

    /**
     * Accepts only TOKEN_TYPE_IDENTIFIER: an unlisted bare word or any double-quoted name. A
     * keyword such as FROM fails with ERR_EXPECTEDOTHER, which is how the optional aliases in
     * ParseSelectlist and ParseTableref stop before the next clause. The token is consumed even on
     * failure.
     */
    int GetIdentifier(StringRef identifierRef) {
        int err;

        err = GetToken();
        if( err != 0 )
            return err;

        if( m_tokenType != TOKEN_TYPE_IDENTIFIER ) {
            m_errorMsg = "<identifier>";
            return ERR_EXPECTEDOTHER;
        } else {
            identifierRef.value = m_currentToken;
            return 0;
        }
    }

    /**
     * The parameter hides the field of the same name. Inside, the bare name is the expected text
     * and this.m_currentToken is the token just read. A null argument accepts any symbol and lets
     * the caller inspect the field afterwards; otherwise the comparison ignores case. A non-symbol
     * or a different symbol is consumed all the same.
     */
    int GetSymbol(String m_currentToken) {
        int err;

        err = GetToken();
        if( err != 0 )
            return err;

        if( m_tokenType != TOKEN_TYPE_SYMBOL ) {
            // The detail names the expected symbol when one was given, and the generic "<symbol>"
            // when any symbol would have done.
            if( m_currentToken != null ) {
                m_errorMsg = m_currentToken;
            } else {
                m_errorMsg = "<symbol>";
            }
            return ERR_EXPECTEDOTHER;
        } else if(m_currentToken == null ||
                  this.m_currentToken.equalsIgnoreCase(m_currentToken)) {
            return 0;
        } else {
            m_errorMsg = m_currentToken;
            return ERR_EXPECTEDOTHER;
        }
    }

    /**
     * Accepts a single-quoted literal. GetToken has already removed the quotes and collapsed each
     * doubled quote, so 'it''s' arrives as it's.
     */
    int GetString(StringRef stringRef) {
        int err;

        err = GetToken();
        if( err != 0 )
            return err;

        if( m_tokenType != TOKEN_TYPE_STRING ) {
            m_errorMsg = "<string>";
            return ERR_EXPECTEDOTHER;
        } else {
            stringRef.value = m_currentToken;
            return 0;
        }
    }

    /**
     * Matches one fixed word of the escape syntax, such as 'fn', 'oj', 'vendor' or 'product'. It
     * first peeks past space, tab, CR and LF without moving the position, failing at end of input
     * or on a double-quoted name. It then accepts any identifier or keyword token. The argument is
     * not compared with the token; it only fills m_errorMsg.
     */
    int GetIdent(String m_currentToken) {
        int err;
        int idxFrom;
        int cntFrom;

        idxFrom = m_idxSqlStr;
        cntFrom = m_cntSqlStr;
        while(cntFrom != 0 && (m_sqlBuf[idxFrom] == ' ' ||
                               m_sqlBuf[idxFrom] == '\n' ||
                               m_sqlBuf[idxFrom] == '\r' ||
                               m_sqlBuf[idxFrom] == '\t')) {
            idxFrom++;
            cntFrom--;
        }
        // The peek changes nothing, so at end of input the position is still where the caller
        // saved it.
        if (cntFrom == 0) {
            return ERR_UNEXPECTEDEND;
        } else if( m_sqlBuf[idxFrom] == '\"' ) {
            if (m_currentToken != null) {
                m_errorMsg = m_currentToken;
            } else {
                m_errorMsg = "<keyword>";
            }
            return ERR_EXPECTEDOTHER;
        }

        err = GetToken();
        if( err != 0 ) {
            return err;
        } else if( m_tokenType == TOKEN_TYPE_IDENTIFIER || m_tokenType == TOKEN_TYPE_KEYWORD ) {
            return 0;
        } else {
            if (m_currentToken != null) {
                m_errorMsg = m_currentToken;
            } else {
                m_errorMsg = "<identifier>";
            }
            return ERR_EXPECTEDOTHER;
        }
    }

    /**
     * Parses a scalar function call in either escape form: '{fn name(args)}' or the long form
     * '--(*vendor(x),product(y) fn name(args)*)--'. fShorthand records which opening was seen so
     * that the matching closing can be required. The result is an SQLNodeScalar holding the
     * function name as written and its argument list.
     */
    int ParseScalar(SQLNodeRef refScalar) {
        int err;
        boolean fShorthand;
        SQLNodeRef refValuelist = new SQLNodeRef();

        err = GetSymbol(null);
        if( err != 0 ) {
           return err;
        }

        // GetToken returns '--' as a single symbol, so the long form is recognised by that one
        // token. A single '-' here fails as a missing '--'.
        if (m_currentToken.equalsIgnoreCase("{")) {
           fShorthand = true;
        } else {
           fShorthand = false;

           if (!m_currentToken.equalsIgnoreCase("--")) {
              m_errorMsg = "--";
              return ERR_EXPECTEDOTHER;
           }

           // GetToken splits '--(*' into the three symbols '--', '(' and '*', so each is checked
           // separately, and blanks between them are allowed.
           err = GetSymbol("(");
           if( err != 0 ) {
              return err;
           }

           err = GetSymbol("*");
           if( err != 0 ) {
               return err;
           }

           // The vendor and product clauses are checked only for shape. GetIdent accepts any word
           // in each of these positions.
           err = GetIdent("vendor");
           if( err != 0 ) {
              return err;
           }

           err = GetSymbol("(");
           if( err != 0 ) {
              return err;
           }

           err = GetIdent("Microsoft");
           if( err != 0 ) {
              return err;
           }

           err = GetSymbol(")");
           if( err != 0 ) {
              return err;
           }

           err = GetSymbol(",");
           if( err != 0 ) {
              return err;
           }

           err = GetIdent("product");
           if( err != 0 ) {
              return err;
           }

           err = GetSymbol("(");
           if( err != 0 ) {
              return err;
           }

           err = GetIdent("ODBC");
           if( err != 0 ) {
              return err;
           }

           err = GetSymbol(")");
           if( err != 0 ) {
              return err;
           }
        }

        // 'fn' marks a function escape. ParseOuterJoin uses the same opening with 'oj' instead.
        err = GetIdent("fn");
        if( err != 0 ) {
           return err;
        }

        // The function name may be a keyword, for example {fn USER()}, because GetIdent takes
        // keywords as well as identifiers.
        err = GetIdent(null);
        if( err != 0 ) {
           return err;
        }

        // The name is saved now because the next GetSymbol overwrites m_currentToken.
        String function = m_currentToken;
        err = GetSymbol("(");
        if( err != 0 ) {
           return err;
        }

        // An empty argument list is allowed. For {fn NOW()}, ParseValuelist fails on ')', and
        // restoring the saved position puts that ')' back for the check that follows, with
        // Arguments left null.
        int old_idxSqlStr = m_idxSqlStr;
        int old_cntSqlStr = m_cntSqlStr;
        err = ParseValuelist(refValuelist);
        if( err != 0 ) {
            //
            // If we did not get a valuelist, go with empty list.
            //
            m_idxSqlStr = old_idxSqlStr;
            m_cntSqlStr = old_cntSqlStr;
            refValuelist.node = null;
        }

        err = GetSymbol(")");
        if( err != 0 ) {
            return err;
        }

        // The closing tokens must match the opening form: '*', ')' and '--' for the long form, '}'
        // for the brace form.
        if (!fShorthand) {
           err = GetSymbol("*");
           if( err != 0 ) {
               return err;
           }

           err = GetSymbol(")");
           if( err != 0 ) {
               return err;
           }

           err = GetSymbol("--");
           if( err != 0 ) {
               return err;
           }
        } else {
           err = GetSymbol("}");
           if( err != 0 ) {
               return err;
           }
        }

        // Function keeps the name's original case; Arguments is null for an empty call.
        refScalar.node = new SQLNodeScalar();

        ((SQLNodeScalar)refScalar.node).Function = function;
        ((SQLNodeScalar)refScalar.node).Arguments = (SQLNodeValues)refValuelist.node;
        return 0;
    }


    /**
     * Compares subStr with the characters starting at currIdx, ignoring case, and returns the
     * index just past the match. For example, "ts" checked at index 1 of "{ts '...'}" returns 3. A
     * mismatch, or running off the end of the array (caught as an exception), becomes
     * NotConvertableException.
     */
    static int checkForSubstring(String subStr, char[] realDateChar, int currIdx) throws NotConvertableException {

    	int subStrLength = subStr.length();
    	try{
            for (int i = 0; i < subStrLength; i++) {
                if (Character.toUpperCase(subStr.charAt(i)) != Character.toUpperCase(realDateChar[currIdx + i])) {

                	throw new NotConvertableException();
                }
            }
    	}catch(Exception e){
    		throw new NotConvertableException();
    	}

   		currIdx += subStrLength;
    	return currIdx;
    }

    /**
     * Returns the index of the first non-white-space character at or after currIdx. Reaching the
     * end of the array raises NotConvertableException instead of returning the length. The
     * trailing checks in CharToDate, CharToTime and CharToTimestamp rely on that exception to
     * detect end of input.
     */
    static int skipWhiteSpace(char[] realDateChar, int currIdx) throws NotConvertableException {

        try{
        	for(;Character.isWhitespace(realDateChar[currIdx]); currIdx++){
        	}
        }
        catch(Exception e){

        	throw new NotConvertableException();
        }
        return currIdx;
    }

   /**
    * Accepts a date escape token as GetEscape returns it, either {d 'yyyy-mm-dd'} or the long
    * '--(*...d '...'*)--' form. It returns the date, or null when the text is not exactly such an
    * escape holding a valid date. Every failure (mismatch, short input, bad date) is caught and
    * becomes null, which lets ParseSimpleterm go on to try a time and then a timestamp.
    */
   Date CharToDate(String dateCharStr) {

       char[] realDateChar = dateCharStr.toCharArray();
       int currIdx = 0;

       Date dateValue;

       try {

            currIdx = skipWhiteSpace(realDateChar, currIdx);
             boolean fEscape = false;
             boolean fShorthand = false;

             // The first '-' is skipped here, and the rest of '--(*' must follow with no blanks
             // inside it. Later words may be separated by white space.
             if (realDateChar[currIdx] == '-') {

                  fEscape = true;
                  fShorthand = false;
                  currIdx++;

                  currIdx = checkForSubstring("-(*",realDateChar,currIdx);
                  currIdx = skipWhiteSpace(realDateChar, currIdx);

                  // Each fixed word of the long form is compared ignoring case, unlike GetIdent in
                  // the token parser, which takes any word in these places.
                  currIdx = checkForSubstring("vendor",realDateChar,currIdx);
                  currIdx = skipWhiteSpace(realDateChar, currIdx);

                  currIdx = checkForSubstring("(",realDateChar,currIdx);
                  currIdx = skipWhiteSpace(realDateChar, currIdx);

                  currIdx = checkForSubstring("Microsoft",realDateChar,currIdx);
                  currIdx = skipWhiteSpace(realDateChar, currIdx);

                  currIdx = checkForSubstring(")",realDateChar,currIdx);
                  currIdx = skipWhiteSpace(realDateChar, currIdx);

                  currIdx = checkForSubstring(",",realDateChar,currIdx);
                  currIdx = skipWhiteSpace(realDateChar, currIdx);

                  currIdx = checkForSubstring("product",realDateChar,currIdx);
                  currIdx = skipWhiteSpace(realDateChar, currIdx);

                  currIdx = checkForSubstring("(",realDateChar,currIdx);
                  currIdx = skipWhiteSpace(realDateChar, currIdx);

                  currIdx = checkForSubstring("odbc",realDateChar,currIdx);
                  currIdx = skipWhiteSpace(realDateChar, currIdx);

                  currIdx = checkForSubstring(")",realDateChar,currIdx);
                  currIdx = skipWhiteSpace(realDateChar, currIdx);

                  // 'd' selects a date. A 't' or 'ts' escape fails at this point, so for those the
                  // date attempt yields null.
                  currIdx = checkForSubstring("d",realDateChar,currIdx);
                  currIdx = skipWhiteSpace(realDateChar, currIdx);

                  // Actual Date is surrounded by "'" on either end
                  currIdx = checkForSubstring("'",realDateChar,currIdx);
              }
              else if (realDateChar[currIdx] == '{') {

                  fEscape = false;
                  fShorthand = true;
                  currIdx++;

                  // After '{', blanks may come before the type letter, and again before the
                  // opening quote.
                  currIdx = skipWhiteSpace(realDateChar, currIdx);

                  currIdx = checkForSubstring("d",realDateChar,currIdx);
                  currIdx = skipWhiteSpace(realDateChar, currIdx);

                  // Actual Date is surrounded by "'" on either end
                  currIdx = checkForSubstring("'",realDateChar,currIdx);
               }

               // pull Date string
               String dateStr = new String(realDateChar, currIdx, DATE_STRING_LENGTH);
               // Text starting with neither '-' nor '{' reaches this point with currIdx on its
               // first non-blank character and is read as a bare date, with no closing checks.
               // Fewer than 10 remaining characters make the String constructor throw
               // IndexOutOfBoundsException. Date.valueOf throws IllegalArgumentException for text
               // not in yyyy-[m]m-[d]d form. Both are caught below.
               dateValue = Date.valueOf(dateStr);
               // For {d '1900-12-01'}: '{' is at 0, 'd' at 1 and the quote at 3, so the value
               // spans 4 to 13 and currIdx becomes 14. The closing quote at 14 and the '}' at 15
               // then leave currIdx at 16, the length.
               currIdx = currIdx + DATE_STRING_LENGTH;

               if (fEscape) {
                   // Actual Date is surrounded by "'" on either end
                   currIdx = checkForSubstring("'",realDateChar,currIdx);
                   currIdx = skipWhiteSpace(realDateChar, currIdx);
                   // The long form closes with a quote, optional blanks, and '*)--' with no blanks
                   // inside it.
                   currIdx = checkForSubstring("*)--",realDateChar,currIdx);
               }
               if (fShorthand) {
                   // Actual Date is surrounded by "'" on either end
                   currIdx = checkForSubstring("'",realDateChar,currIdx);
                   currIdx = skipWhiteSpace(realDateChar, currIdx);
                   currIdx = checkForSubstring("}",realDateChar,currIdx);
               }
       }
       catch (NotConvertableException | IndexOutOfBoundsException | IllegalArgumentException e) {
           // Every failure inside the scan lands here. The trailing check below still runs, but it
           // can only keep or clear a value; it never creates one.
           dateValue = null;
       }

       // Anything but trailing white space invalidates the value
       try{
    	   // The trailing check inverts skipWhiteSpace's exception. Reaching the end throws, and
    	   // the value is kept. Finding any other character returns normally, and the value is
    	   // discarded, so text after the closing '}' or '--' invalidates the date.
    	   currIdx = skipWhiteSpace(realDateChar, currIdx);
    	   dateValue = null;
       }
       catch (NotConvertableException e) {
           // reached end of input
       }
       return dateValue;
   }

   /**
    * Same scan as CharToDate, with the word 'ts' and a timestamp value that may carry fractional
    * seconds after its 19 fixed characters. It is tried last of the three, after date and time.
    */
   Timestamp CharToTimestamp(String datetimeStr) {

      char[] realTimestampChar = datetimeStr.toCharArray();
      int currIdx = 0;
      Timestamp timestampValue = null;


      try {

          currIdx = skipWhiteSpace(realTimestampChar, currIdx);
          boolean fEscape = false;
          boolean fShorthand = false;

          if (realTimestampChar[currIdx] == '-') {

              fEscape = true;
              fShorthand = false;
              currIdx++;

              currIdx = checkForSubstring("-(*",realTimestampChar,currIdx);
              currIdx = skipWhiteSpace(realTimestampChar, currIdx);

              currIdx = checkForSubstring("vendor",realTimestampChar,currIdx);
              currIdx = skipWhiteSpace(realTimestampChar, currIdx);

              currIdx = checkForSubstring("(",realTimestampChar,currIdx);
              currIdx = skipWhiteSpace(realTimestampChar, currIdx);

              currIdx = checkForSubstring("Microsoft",realTimestampChar,currIdx);
              currIdx = skipWhiteSpace(realTimestampChar, currIdx);

              currIdx = checkForSubstring(")",realTimestampChar,currIdx);
              currIdx = skipWhiteSpace(realTimestampChar, currIdx);

              currIdx = checkForSubstring(",",realTimestampChar,currIdx);
              currIdx = skipWhiteSpace(realTimestampChar, currIdx);

              currIdx = checkForSubstring("product",realTimestampChar,currIdx);
              currIdx = skipWhiteSpace(realTimestampChar, currIdx);

              currIdx = checkForSubstring("(",realTimestampChar,currIdx);
              currIdx = skipWhiteSpace(realTimestampChar, currIdx);

              currIdx = checkForSubstring("odbc",realTimestampChar,currIdx);
              currIdx = skipWhiteSpace(realTimestampChar, currIdx);

              currIdx = checkForSubstring(")",realTimestampChar,currIdx);
              currIdx = skipWhiteSpace(realTimestampChar, currIdx);

              // A 'd' or 't' escape fails on this two-letter word, so only a 'ts' escape gets past
              // it.
              currIdx = checkForSubstring("ts",realTimestampChar,currIdx);
              currIdx = skipWhiteSpace(realTimestampChar, currIdx);

              // Actual timestamp is surrounded by "'" on either end
              currIdx = checkForSubstring("'",realTimestampChar,currIdx);
          }
          else if (realTimestampChar[currIdx] == '{') {

              fEscape = false;
              fShorthand = true;
              currIdx++;

              currIdx = skipWhiteSpace(realTimestampChar, currIdx);

              currIdx = checkForSubstring("ts",realTimestampChar,currIdx);
              currIdx = skipWhiteSpace(realTimestampChar, currIdx);

              // Actual timestamp is surrounded by "'" on either end
              currIdx = checkForSubstring("'",realTimestampChar,currIdx);
           }

           // pull Timestamp string, with any fractional seconds after the 19 fixed characters
           int endIdx = currIdx + TIMESTAMP_STRING_LENGTH;
           // The value's end is found by extending from currIdx+19 over digits and '.', guarded by
           // the array length. A value shorter than 19 characters makes the String constructor
           // throw IndexOutOfBoundsException, caught below as null. For '1900-12-01 15:01:02.000',
           // the value begins at 5, the scan starts at 24 and stops at the quote at 28.
           while (endIdx < realTimestampChar.length && (realTimestampChar[endIdx] == '.' ||
                  (realTimestampChar[endIdx] >= '0' && realTimestampChar[endIdx] <= '9'))) {
               endIdx++;
           }
           String timestampStr = new String(realTimestampChar, currIdx, endIdx - currIdx);
           // Timestamp.valueOf requires yyyy-[m]m-[d]d hh:mm:ss[.f...] and throws
           // IllegalArgumentException for anything else, including a digit run that swallowed
           // unexpected characters.
           timestampValue = Timestamp.valueOf(timestampStr);
           // Steps past the 19 parsed characters and any fractional seconds. For example, in
           // {ts '1900-12-01 15:01:02.000'} the closing quote is searched right after the last
           // fraction digit.
           currIdx = endIdx;

           if (fEscape) {
               // Actual timestamp is surrounded by "'" on either end
               currIdx = checkForSubstring("'",realTimestampChar,currIdx);
               currIdx = skipWhiteSpace(realTimestampChar, currIdx);
               // As in the date scanner, the long form must end in a quote, optional blanks and
               // '*)--'.
               currIdx = checkForSubstring("*)--",realTimestampChar,currIdx);
           }
           if (fShorthand) {
               // Actual timestamp is surrounded by "'" on either end
               currIdx = checkForSubstring("'",realTimestampChar,currIdx);
               currIdx = skipWhiteSpace(realTimestampChar, currIdx);
               currIdx = checkForSubstring("}",realTimestampChar,currIdx);
           }
       }
       catch (NotConvertableException | IndexOutOfBoundsException | IllegalArgumentException e) {
           timestampValue = null;
       }

       // Anything but trailing white space invalidates the value
       try{
    	   // Same inverted trailing check as in CharToDate: only the end of input keeps the value.
    	   currIdx = skipWhiteSpace(realTimestampChar, currIdx);
    	   timestampValue = null;
       }
       catch (NotConvertableException e) {
           // reached end of input
       }
       return timestampValue;
   }

    /**
     * Same scan with the word 't' and an 8-character hh:mm:ss value. It is tried after CharToDate
     * and before CharToTimestamp.
     */
    Time CharToTime(String timeStr) {

       char[] realTimeChar = timeStr.toCharArray();
       int currIdx = 0;

       Time timeValue;
       try {

         currIdx = skipWhiteSpace(realTimeChar, currIdx);
         boolean fEscape = false;
         boolean fShorthand = false;

         if (realTimeChar[currIdx] == '-') {

             fEscape = true;
             fShorthand = false;
             currIdx++;

             currIdx = checkForSubstring("-(*",realTimeChar,currIdx);
             currIdx = skipWhiteSpace(realTimeChar, currIdx);

             currIdx = checkForSubstring("vendor",realTimeChar,currIdx);
             currIdx = skipWhiteSpace(realTimeChar, currIdx);

             currIdx = checkForSubstring("(",realTimeChar,currIdx);
             currIdx = skipWhiteSpace(realTimeChar, currIdx);

             currIdx = checkForSubstring("Microsoft",realTimeChar,currIdx);
             currIdx = skipWhiteSpace(realTimeChar, currIdx);

             currIdx = checkForSubstring(")",realTimeChar,currIdx);
             currIdx = skipWhiteSpace(realTimeChar, currIdx);

             currIdx = checkForSubstring(",",realTimeChar,currIdx);
             currIdx = skipWhiteSpace(realTimeChar, currIdx);

             currIdx = checkForSubstring("product",realTimeChar,currIdx);
             currIdx = skipWhiteSpace(realTimeChar, currIdx);

             currIdx = checkForSubstring("(",realTimeChar,currIdx);
             currIdx = skipWhiteSpace(realTimeChar, currIdx);

             currIdx = checkForSubstring("odbc",realTimeChar,currIdx);
             currIdx = skipWhiteSpace(realTimeChar, currIdx);

             currIdx = checkForSubstring(")",realTimeChar,currIdx);
             currIdx = skipWhiteSpace(realTimeChar, currIdx);

             // For a 'ts' escape this single 't' matches, but the quote is then expected where 's'
             // stands, so the attempt fails and the timestamp scanner gets its turn.
             currIdx = checkForSubstring("t",realTimeChar,currIdx);
             currIdx = skipWhiteSpace(realTimeChar, currIdx);

           // Actual time is surrounded by "'" on either end
             currIdx = checkForSubstring("'",realTimeChar,currIdx);
       }
            else if (realTimeChar[currIdx] == '{') {

                fEscape = false;
                fShorthand = true;
                currIdx++;

                currIdx = skipWhiteSpace(realTimeChar, currIdx);

                currIdx = checkForSubstring("t",realTimeChar,currIdx);
                currIdx = skipWhiteSpace(realTimeChar, currIdx);

                // Actual time is surrounded by "'" on either end
                currIdx = checkForSubstring("'",realTimeChar,currIdx);
            }

            // pull time string
            String realTimeStr = new String(realTimeChar, currIdx, TIME_STRING_LENGTH);
            // Time.valueOf needs hh:mm:ss. Because exactly 8 characters are cut, a value with
            // fractional seconds leaves a '.' where the closing quote is expected, and the result
            // is null.
            timeValue = Time.valueOf(realTimeStr);
            currIdx = currIdx + TIME_STRING_LENGTH;

            if (fEscape) {
                // Actual time is surrounded by "'" on either end
                currIdx = checkForSubstring("'",realTimeChar,currIdx);
                currIdx = skipWhiteSpace(realTimeChar, currIdx);
                currIdx = checkForSubstring("*)--",realTimeChar,currIdx);
            }
            if (fShorthand) {
                // Actual time is surrounded by "'" on either end
                currIdx = checkForSubstring("'",realTimeChar,currIdx);
                currIdx = skipWhiteSpace(realTimeChar, currIdx);
                currIdx = checkForSubstring("}",realTimeChar,currIdx);
            }
        } catch (NotConvertableException | IndexOutOfBoundsException | IllegalArgumentException e) {
                 timeValue = null;
        }

        // Anything but trailing white space invalidates the value
        try{
 	       // Same inverted trailing check: the value survives only if the end of input follows the
 	       // closing characters.
 	       currIdx = skipWhiteSpace(realTimeChar, currIdx);
 	       timeValue = null;
        }
        catch (NotConvertableException e) {
               // reached end of input
        }
        return timeValue;
   }

    /**
     * Reads the right side of LIKE or NOT LIKE: a string literal, a '?' parameter or the USER
     * keyword, tried in that order with the position restored between tries. A general expression
     * is not accepted here. A '?' becomes a new SQLNodeParameter appended to
     * m_parseTree.parameters, the same list ParseSimpleterm appends to.
     */
    int ParsePattern(SQLNodeRef refPattern) {
        int        err;
        StringRef  pattern = new StringRef();
        int        old_idxSqlStr;
        int        old_cntSqlStr;
        SQLNodeParameter  tempParameterGen;
        SQLNodeParameter  tempParameter;


        //
        //  Get pattern string
        //
        old_idxSqlStr = m_idxSqlStr;
        old_cntSqlStr = m_cntSqlStr;
        err = GetString(pattern);
        if( err != 0 ) {
           m_idxSqlStr = old_idxSqlStr;
           m_cntSqlStr = old_cntSqlStr;

           //
           //  Get parameter symbol
           //
           err = GetSymbol("?");
           if( err != 0 ) {
              m_idxSqlStr = old_idxSqlStr;
              m_cntSqlStr = old_cntSqlStr;

              //
              //  Get user keyword
              //
              err = GetKeyword("USER");
              // When USER also fails, its error is returned without restoring the position;
              // ParseComparison passes the error straight up.
              if( err != 0 )
                  return err;

              //
              //  It was 'USER'
              //
              refPattern.node = new SQLNodeUser();
           } else {
              //
              //  Save parameter info
              //
              refPattern.node = new SQLNodeParameter();

              // The list is walked from its head to its last node on every append. The new Id is
              // the last Id plus one, so markers appended in turn get 1, 2, 3 and so on.
              tempParameterGen = m_parseTree.parameters;
              if( tempParameterGen == null ) {
                  // The first marker becomes the head of the list and takes Id 1.
                  m_parseTree.parameters = (SQLNodeParameter)refPattern.node;
                  ((SQLNodeParameter)refPattern.node).Id = 1;
              } else {
                  //
                  //  Go to last in list
                  //
                  tempParameter = tempParameterGen;
                  while( (tempParameter = tempParameter.Next) != null )
                      tempParameterGen = tempParameter;

                  //
                  //  Append new node to end of list
                  //
                  tempParameterGen.Next = (SQLNodeParameter)refPattern.node;
                  tempParameterGen.Next.Id = tempParameterGen.Id+1;
              }
           }
        } else {
           //
           //  Got literal pattern
           //
           refPattern.node = new SQLNodeString();
           ((SQLNodeString)refPattern.node).Value = pattern.value;
        }
        return 0;
    }

    //
    // Generic function to convert a digit character to an integer.
    // On an error, this function will return 0.  Valid characters are '0' to '9'.
    //
    int digitToInt(char digit) {
        // Returns the digit's value. GetNumber calls it for exponent digits, which GetToken has
        // already limited to '0' through '9'.
        int iReturn;

        switch (digit) {
           case '0'  : iReturn = 0;
                       break;
           case '1'  : iReturn = 1;
                       break;
           case '2'  : iReturn = 2;
                       break;
           case '3'  : iReturn = 3;
                       break;
           case '4'  : iReturn = 4;
                       break;
           case '5'  : iReturn = 5;
                       break;
           case '6'  : iReturn = 6;
                       break;
           case '7'  : iReturn = 7;
                       break;
           case '8'  : iReturn = 8;
                       break;
           case '9'  : iReturn = 9;
                       break;
           default   : iReturn = 0;
                       break;
        }

        return iReturn;
    }

    //
    // Generic function to convert a digit character to a double.
    // On an error, this function will return 0.  Valid characters are '0' to '9'.
    //
    double digitToDouble(char digit) {
        // GetNumber adds this value to num for each digit of the integer and decimal parts.
        double dblReturn;

        switch (digit) {
           case '0'  : dblReturn = 0.0;
                       break;
           case '1'  : dblReturn = 1.0;
                       break;
           case '2'  : dblReturn = 2.0;
                       break;
           case '3'  : dblReturn = 3.0;
                       break;
           case '4'  : dblReturn = 4.0;
                       break;
           case '5'  : dblReturn = 5.0;
                       break;
           case '6'  : dblReturn = 6.0;
                       break;
           case '7'  : dblReturn = 7.0;
                       break;
           case '8'  : dblReturn = 8.0;
                       break;
           case '9'  : dblReturn = 9.0;
                       break;
           default   : dblReturn = 0.0;
                       break;
        }

        return dblReturn;
    }

    /**
     * Reads an optional '+' or '-' symbol and then a number token. It computes the value into num
     * and reports the kind in datatype: TYPE_JAVA_INTEGER, TYPE_JAVA_BIGDECIMAL once a '.'
     * appears, or TYPE_JAVA_DOUBLE once an exponent appears. scale counts the digits after the '.'
     * and is set to -1 for the exponent form. It also rewrites m_currentToken, which
     * ParseSimpleterm stores as the literal's text.
     */
    int GetNumber(DoubleRef num, IntRef datatype, IntRef scale) {
        int       err;
        boolean   neg = false;
        boolean   negExponent = false;
        int       tokenLength, iScale, exponent;
        double    pwr;
        char[]    chars;

        //
        //  Get first token
        //
        err = GetToken();
        if( err != 0 ) {
            return err;
        }

        // A '-' token here, which is distinct from '--' since GetToken reads two dashes as one
        // symbol, marks a negative literal. The sign is applied after the scan. Reached from
        // ParseSimpleterm, a sign here is a second one, because ParseNeg takes the first, as in '-
        // -5'.
        if( m_tokenType == TOKEN_TYPE_SYMBOL && m_currentToken.equalsIgnoreCase("-") ) {
           //
           //  Got negative sign
           //
           neg = true;

           err = GetToken();
           if( err != 0 ) {
               return err;
           }
        } else if( m_tokenType == TOKEN_TYPE_SYMBOL && m_currentToken.equalsIgnoreCase("+") ) {
           //
           //  Ignored + sign
           //
           err = GetToken();
           if( err != 0 ) {
              return err;
           }
        }

        if( m_tokenType != TOKEN_TYPE_NUMBER ) {
           m_errorMsg = "<number>";
           return ERR_EXPECTEDOTHER;
        }

        //
        //  Make sure it won't overflow our buffers
        //
        if( (tokenLength = m_currentToken.length()) >= MAX_TOKEN_SIZE ) {
           m_errorMsg = m_currentToken;
           return ERR_MALFORMEDNUMBER;
        }

        //
        //  Get chars of token
        //
        exponent = 0;
        // The token is copied into chars so the loop can look one position ahead after an 'e'.
        num.value = 0;
        chars = new char[tokenLength];
        m_currentToken.getChars(0, tokenLength, chars, 0);

        //
        //  Assume integer (3)
        //
        datatype.value = TYPE_JAVA_INTEGER;
        scale.value = 0;

        //
        //  Loop through each character
        //
        for( int i = 0; i < tokenLength; i++ ) {
           switch( chars[i] ) {
              case '0': case '1': case '2': case '3':
              case '4': case '5': case '6': case '7':
              case '8': case '9':
                 //
                 //  Add digit to the part of the number being read
                 //
                 switch( datatype.value ) {
                    //
                    //  have integer
                    //
                    case TYPE_JAVA_INTEGER:
                       // Each whole digit shifts num one decimal place. For "305", num goes 3, 30,
                       // 305.
                       num.value *= 10;
                       num.value += digitToDouble(chars[i]);
                       break;

                    //
                    //  have floating point, digit belongs to exponent
                    //
                    case TYPE_JAVA_DOUBLE:
                       // Exponent digits build an int, so e12 gives 12; its sign is kept
                       // separately in negExponent.
                       exponent *= 10;
                       exponent += digitToInt(chars[i]);
                       break;

                    //
                    //  have decimal
                    //
                    case TYPE_JAVA_BIGDECIMAL:
                       // Decimal digits are also added to num as whole digits and counted in
                       // scale. The division by ten to the power scale happens after the loop.
                       num.value *= 10;
                       num.value += digitToDouble(chars[i]);
                       scale.value++;
                       break;

                    //
                    //  Unknown datatype
                    //
                    default:
                       return ERR_INTERNAL;
                 }
                 break;

              case '.':
                 //
                 //  Can't have previous decimal point when this one encountered
                 //
                 if( datatype.value != TYPE_JAVA_INTEGER ) {
                     m_errorMsg = m_currentToken;
                     return ERR_MALFORMEDNUMBER;
                 }

                 //
                 //  Now in decimal part of number
                 //
                 datatype.value = TYPE_JAVA_BIGDECIMAL;
                 break;

              // An exponent may follow either an integer or a decimal part. Decimal digits already
              // read keep their scale, and the final scaling combines that scale with the
              // exponent.
              case 'E':
              case 'e':
                 //
                 //  Value in exponential form
                 //
                 datatype.value = TYPE_JAVA_DOUBLE;

                 //
                 //  If next char is '-' then remember and advance past '-'
                 //
                 if( chars[i+1] == '-' ) {
                     negExponent = true;
                     i++;
                 } else if( chars[i+1] == '+' ) {
                     //
                     //  advance past '+' sign
                     //
                     i++;
                 }
                 break;

              default:
                 m_errorMsg = m_currentToken;
                 return ERR_MALFORMEDNUMBER;
           }
        }

        //
        //  Throw out trailing decimal point
        //
        if( datatype.value == TYPE_JAVA_BIGDECIMAL && scale.value == 0 ) {
           m_currentToken = m_currentToken.substring(0, tokenLength-1);
           datatype.value = TYPE_JAVA_INTEGER;
        }

        //
        //  Include - sign
        //
        if( neg ) m_currentToken = "-" + m_currentToken;

        // The decimal scale and the exponent combine into one power of ten. For "12.5e2": num =
        // 125, scale = 1 and exponent = 2, so iScale = -1 + 2 = 1 and num becomes 1250. For
        // "0.25": iScale = -2, so num = 25 / 100 = 0.25.
        iScale = -scale.value;
        if (negExponent) {
            iScale -= exponent;
        } else {
            iScale += exponent;
        }

        // At most one of the two loops runs: the first multiplies for a positive power, the second
        // divides for a negative one. Each counts iScale down to zero.
        pwr = 1.0;
        while( iScale > 0 ) {
           pwr *= 10.0;
           iScale--;
        }
        num.value *= pwr;

        pwr = 1.0;
        while( iScale < 0 ) {
           pwr *= 10.0;
           iScale++;
        }
        num.value /= pwr;

        //
        //  Adjust num for any negative sign
        //
        if( neg ) num.value = -num.value;

        //
        //  If in scientific/exponential notation then we have likely lost
        //  precision
        //
        if( datatype.value == TYPE_JAVA_DOUBLE ) scale.value = -1;

        return 0;
    }

    /**
     * Optional HAVING clause. Without the keyword, including at end of input, the position is
     * restored and the node is null. After the keyword, a full boolean condition is required, and
     * its error is returned.
     */
    int ParseHaving(SQLNodeRef refHaving) {
        int err;
        int old_idxSqlStr;
        int old_cntSqlStr;

        old_idxSqlStr = m_idxSqlStr;
        old_cntSqlStr = m_cntSqlStr;
        err = GetKeyword("HAVING");
        if( err != 0 ) {
            m_idxSqlStr = old_idxSqlStr;
            m_cntSqlStr = old_cntSqlStr;
            refHaving.node = null;
        } else {
            err = ParseBoolean(refHaving);
            if( err != 0 ) {
                return err;
            }
        }
        return 0;
    }

    /**
     * Reads a column reference, either 'column' or 'alias.column', into an SQLNodeColumn whose
     * Tablealias is null in the first case. If a '.' is not followed by an identifier, the
     * position returns to before the '.' and the first word is kept as a plain column, leaving the
     * '.' unread.
     */
    int ParseColref(SQLNodeRef refColumn) {
        int        err;
        StringRef  columnRef = new StringRef();
        String     tableAlias;
        int        old_idxSqlStr;
        int        old_cntSqlStr;

        //
        //  Get next token
        //
        err = GetIdentifier(columnRef);
        if( err != 0 ) {
            return err;
        }

        //
        //  Get next token, if not dereference then put back
        //
        old_idxSqlStr = m_idxSqlStr;
        old_cntSqlStr = m_cntSqlStr;
        // A '.' directly after the first word marks the 'alias.column' form; GetToken returns such
        // a '.' as a symbol because no digit follows it.
        err = GetSymbol(".");
        if( err != 0 ) {
            //
            //  Not dereference
            //
            m_idxSqlStr = old_idxSqlStr;
            m_cntSqlStr = old_cntSqlStr;
            tableAlias = null;
        } else {
            //
            //  Have dereference
            //
            tableAlias = columnRef.value;
            err = GetIdentifier(columnRef);
            if( err != 0 ) {
                m_idxSqlStr = old_idxSqlStr;
                m_cntSqlStr = old_cntSqlStr;
                // GetIdentifier leaves columnRef untouched when it fails, so this keeps the first
                // word as the column name and drops the alias.
                columnRef.value = tableAlias;
                tableAlias = null;
            }
        }

        //
        //  Save info
        //
        refColumn.node = new SQLNodeColumn();
        ((SQLNodeColumn)refColumn.node).Tablealias = tableAlias;
        ((SQLNodeColumn)refColumn.node).Column = columnRef.value;

        return 0;
    }

    /**
     * Reads one or more comma-separated column references into a linked SQLNodeGroupByColumns list
     * in text order, and refGroupbyterm receives the head. Expressions are not allowed as grouping
     * terms. A comma not followed by a column returns the column error.
     */
    int ParseGroupbyterms(SQLNodeRef refGroupbyterm) {
        int  err;
        int  old_idxSqlStr;
        int  old_cntSqlStr;
        SQLNodeRef          refColumn = new SQLNodeRef();
        SQLNodeGroupByColumns    groupbycolumns;
        SQLNodeGroupByColumns    groupbycolumnsPrev = null;

        do {
            //
            //  Get group by column
            //
            err = ParseColref(refColumn);
            if( err != 0 ) {
                return err;
            }

            //
            //  Save
            //
            groupbycolumns = new SQLNodeGroupByColumns();
            groupbycolumns.Column = (SQLNodeColumn)refColumn.node;
            groupbycolumns.Next = null;
            if( groupbycolumnsPrev == null ) {
               //
               //  First column in list
               //
               refGroupbyterm.node = groupbycolumns;
            } else {
               //
               //  Append column to end of list
               //
               groupbycolumnsPrev.Next = groupbycolumns;
            }
            groupbycolumnsPrev = groupbycolumns;

            //
            //  If there is no comma then bail
            //
            old_idxSqlStr = m_idxSqlStr;
            old_cntSqlStr = m_cntSqlStr;
            err = GetSymbol(",");
        } while( err == 0 );

        //
        //  Put back
        //
        m_idxSqlStr = old_idxSqlStr;
        m_cntSqlStr = old_cntSqlStr;
        return 0;
    }

    /**
     * Optional WHERE clause, read the same way as ParseHaving: with no WHERE keyword, or at end of
     * input, the predicate is null.
     */
    int ParseWhere(SQLNodeRef refWhere) {
        int  err;
        int  old_idxSqlStr;
        int  old_cntSqlStr;

        old_idxSqlStr = m_idxSqlStr;
        old_cntSqlStr = m_cntSqlStr;
        err = GetKeyword("WHERE");
        if( err != 0 ) {
            m_idxSqlStr = old_idxSqlStr;
            m_cntSqlStr = old_cntSqlStr;
            refWhere.node = null;
        } else {
            err = ParseBoolean(refWhere);
            if( err != 0 ) {
                return err;
            }
        }
        return 0;
    }

    /**
     * Reads COUNT(*), AVG(expr), MAX(expr), MIN(expr) or SUM(expr) into an SQLNodeAggregate with
     * the matching AGG_* operator. A failure leaves the position moved, and ParseTerm restores it
     * before trying its next alternative.
     */
    int ParseAggterm(SQLNodeRef refAggterm) {
        int        err;
        SQLNodeRef          refExpr = new SQLNodeRef();
        int                 operator;

        // These names are in s_keyWords, so GetKeyword(null) reads them. A column or other
        // identifier fails here instead.
        err = GetKeyword(null);
        if( err != 0 ) {
            return err;
        }

        if( m_currentToken.equalsIgnoreCase("COUNT") ) {
            operator = AGG_COUNT;
        } else if( m_currentToken.equalsIgnoreCase("AVG") ) {
            operator = AGG_AVG;
        } else if( m_currentToken.equalsIgnoreCase("MAX") ) {
            operator = AGG_MAX;
        } else if( m_currentToken.equalsIgnoreCase("MIN") ) {
            operator = AGG_MIN;
        } else if( m_currentToken.equalsIgnoreCase("SUM") ) {
            operator = AGG_SUM;
        } else {
            m_errorMsg = "COUNT, AVG, MAX, MIN, or SUM";
            return ERR_EXPECTEDOTHER;
        }

        //
        //  Get open parens
        //
        err = GetSymbol("(");
        if( err != 0 ) {
            return err;
        }

        switch( operator ) {
           case AGG_AVG: // AVG
           case AGG_MAX: // MAX
           case AGG_MIN: // MIN
           case AGG_SUM: // SUM
               //
               //  Get expression
               //
               err = ParseExpression(refExpr);
               if( err != 0 ) {
                   return err;
               }
               break;

           case AGG_COUNT: // COUNT
               //
               //  Only count(*) is accepted
               //
               err = GetSymbol("*");
               if( err != 0 ) {
                   return err;
               }

               //
               //  counts absence of expression
               //
               refExpr.node = null;
               break;

           //
           // No aggregate function
           //
           default:
               return ERR_INTERNAL;
        }

        //
        //  Get closing parens
        //
        err = GetSymbol(")");
        if( err != 0 ) {
            return err;
        }

        //
        //  Save expression
        //
        refAggterm.node = new SQLNodeAggregate();
        ((SQLNodeAggregate)refAggterm.node).Operator = operator;
        ((SQLNodeAggregate)refAggterm.node).Expression = refExpr.node;

        return 0;
    }

    /**
     * Reads a literal or placeholder term. The alternatives are tried in a fixed order, with the
     * position restored before each: string literal, '?' parameter, USER keyword, number, then a
     * date, time or timestamp escape. The escape attempt's error is returned when nothing matched.
     * ParseTerm then restores the position and tries aggregates, parenthesised expressions,
     * columns and scalar functions.
     */
    int ParseSimpleterm(SQLNodeRef refSimpleterm) {
        int        err;
        StringRef  stringRef = new StringRef();
        DoubleRef  doubleRef = new DoubleRef();
        IntRef     datatypeRef = new IntRef();
        IntRef     scaleRef = new IntRef();
        int        old_idxSqlStr;
        int        old_cntSqlStr;
        Date       date;
        Time       time;
        Timestamp  timestamp;
        SQLNodeParameter  tempParameterGen;
        SQLNodeParameter  tempParameter;


        old_idxSqlStr = m_idxSqlStr;
        old_cntSqlStr = m_cntSqlStr;
        // A quoted literal is tried first, so '12' becomes a string node and 12 a numeric one.
        err = GetString(stringRef);
        if( err != 0 ) {
           //
           //  Not string
           //
           m_idxSqlStr = old_idxSqlStr;
           m_cntSqlStr = old_cntSqlStr;

           //
           //  Get parameter symbol
           //
           err = GetSymbol("?");
           if( err != 0 ) {
              m_idxSqlStr = old_idxSqlStr;
              m_cntSqlStr = old_cntSqlStr;

              //
              //  Get user keyword
              //
              err = GetKeyword("USER");
              if( err != 0 ) {
                 m_idxSqlStr = old_idxSqlStr;
                 m_cntSqlStr = old_cntSqlStr;

                 //
                 //  Get numeric
                 //
                 err = GetNumber(doubleRef, datatypeRef, scaleRef);
                 if( err != 0 ) {
                    m_idxSqlStr = old_idxSqlStr;
                    m_cntSqlStr = old_cntSqlStr;

                    //
                    //  Get sql escape sequence
                    //
                    err = GetEscape();
                    // GetEscape has returned the whole '{...}' or '--...--' text as one token,
                    // which is checked below as a date, a time and a timestamp in turn. A '{fn
                    // ...}' token fails all three and gives ERR_BADESCAPE, after which ParseTerm
                    // falls back to ParseScalar.
                    if( err != 0 ) {
                       // Only ERR_EXPECTEDOTHER, meaning the next text is not an escape at all, is
                       // relabelled "<simpleterm>". End-of-input and size errors keep their own
                       // detail.
                       if( err == ERR_EXPECTEDOTHER ) {
                          m_errorMsg = "<simpleterm>";
                       }
                       return err;
                    }

                    //
                    //  First test for Date string {d '1900-12-01'}
                    //

                    if ((date = CharToDate(m_currentToken)) != null) {

                        //
                        //  It was SQL date escape with a valid date.
                        //
                        refSimpleterm.node = new SQLNodeDate();
                        ((SQLNodeDate)refSimpleterm.node).Value = date;
                    } else if ((time = CharToTime(m_currentToken)) != null) {
                        //
                        //  test for Time string {t '15:01:02'}
                        //
                        //
                        //  It was SQL time escape with a valid time.
                        //
                        refSimpleterm.node = new SQLNodeTime();
                        ((SQLNodeTime)refSimpleterm.node).Value = time;
                    } else if ((timestamp = CharToTimestamp(m_currentToken)) != null) {
                        //
                        //  test for Timestamp string {ts '1900-12-01 15:01:02'}
                        //
                        //
                        //  It was SQL timestamp escape with a valid timestamp.
                        //

                        refSimpleterm.node = new SQLNodeTimestamp();
                        ((SQLNodeTimestamp)refSimpleterm.node).Value = timestamp;

                    } else {
                       //
                       //  Unknown escapes,
                       //
                       m_errorMsg = m_currentToken;
                       return ERR_BADESCAPE;
                    }
                 } else {
                    //
                    //  Save numeric
                    //
                    refSimpleterm.node = new SQLNodeNumeric();
                    // m_currentToken is the text as GetNumber rewrote it. For decimals,
                    // BCD.BCDNormalize later receives this holder, and the Numeric field is filled
                    // from stringRef.value afterwards.
                    stringRef.value = m_currentToken;

                    //
                    //  If large enough to overflow small buffers then
                    //  make it a decimal of scale 0
                    //
                    if( m_currentToken.length() >= 10 && datatypeRef.value == TYPE_JAVA_INTEGER ) {
                        datatypeRef.value = TYPE_JAVA_BIGDECIMAL;
                        scaleRef.value = 0;
                    }

                    //
                    //  Set precision/scale appropriately
                    //
                    switch( datatypeRef.value ) {
                       //
                       //  Normal integer
                       //
                       case TYPE_JAVA_INTEGER:
                          ((SQLNodeNumeric)refSimpleterm.node).sqlDataType = TYPE_JAVA_INTEGER;
                          ((SQLNodeNumeric)refSimpleterm.node).sqlSqlType = Types.INTEGER;
                          ((SQLNodeNumeric)refSimpleterm.node).sqlPrecision = 10;
                          ((SQLNodeNumeric)refSimpleterm.node).sqlScale = 0;
                          break;

                       //
                       //  Floating point
                       //
                       case TYPE_JAVA_DOUBLE:
                          ((SQLNodeNumeric)refSimpleterm.node).sqlDataType = TYPE_JAVA_DOUBLE;
                          ((SQLNodeNumeric)refSimpleterm.node).sqlSqlType = Types.DOUBLE;
                          ((SQLNodeNumeric)refSimpleterm.node).sqlPrecision = 15;
                          ((SQLNodeNumeric)refSimpleterm.node).sqlScale = -1;
                          break;

                       //
                       //  Decimal
                       //
                       case TYPE_JAVA_BIGDECIMAL:
                          //
                          //  Determine precision and scale
                          //
                          ((SQLNodeNumeric)refSimpleterm.node).sqlDataType = TYPE_JAVA_BIGDECIMAL;
                          ((SQLNodeNumeric)refSimpleterm.node).sqlSqlType = Types.DECIMAL;
                          // Precision counts digits only. Removing the '.' and any sign, "-12.50"
                          // (6 characters) gives precision 4 and scale 2. A whole number of scale 0
                          // has no '.': "-1234567890" gives precision 10.
                          if( m_currentToken.charAt(0) != '-' ) {
                              ((SQLNodeNumeric)refSimpleterm.node).sqlPrecision = m_currentToken.length()-(scaleRef.value > 0 ? 1 : 0);
                          } else {
                              ((SQLNodeNumeric)refSimpleterm.node).sqlPrecision = m_currentToken.length()-(scaleRef.value > 0 ? 2 : 1);
                          }
                          ((SQLNodeNumeric)refSimpleterm.node).sqlScale = scaleRef.value;

                          //
                          //  Normalize number
                          //
                          BCD.BCDNormalize(m_currentToken, stringRef, ((SQLNodeNumeric)refSimpleterm.node).sqlPrecision, ((SQLNodeNumeric)refSimpleterm.node).sqlScale);
                          break;

                       //
                       //  Unknown datatype
                       //
                       default:
                          return ERR_INTERNAL;
                    }

                    //
                    //  Save numeric string
                    //
                    ((SQLNodeNumeric)refSimpleterm.node).Numeric = stringRef.value;

                    //
                    //  Save the numeric itself
                    //
                    ((SQLNodeNumeric)refSimpleterm.node).Value = new ValueDouble(doubleRef.value);
                 }
              } else {
                    //  It was 'USER'
                    refSimpleterm.node = new SQLNodeUser();
              }
           } else {
              //
              //  Numeric parameter
              //
              refSimpleterm.node = new SQLNodeParameter();

              // Same append-to-tail numbering as in ParsePattern. Both methods add to the one list
              // on m_parseTree, so a '?' in a LIKE pattern and a '?' in an expression share one
              // sequence of Ids.
              tempParameterGen = m_parseTree.parameters;
              if( tempParameterGen == null ) {
                  //
                  //  List is empty so save in parameters list
                  //
                  m_parseTree.parameters = (SQLNodeParameter)refSimpleterm.node;

                  //
                  //  Assign sequential number to parameter
                  //
                  ((SQLNodeParameter)refSimpleterm.node).Id = 1;
              } else {
                  //
                  //  Go to last in list
                  //
                  tempParameter = tempParameterGen;
                  while( (tempParameter = tempParameter.Next) != null )
                      tempParameterGen = tempParameter;

                  //
                  //  Append new node to end of list
                  //
                  tempParameterGen.Next = (SQLNodeParameter)refSimpleterm.node;

                  //
                  //  Assign sequential number to parameter
                  //
                  tempParameterGen.Next.Id = tempParameterGen.Id+1;
              }
           }
        } else {
           //
           //  Literal string
           //
           refSimpleterm.node = new SQLNodeString();
           ((SQLNodeString)refSimpleterm.node).Value = stringRef.value;
        }

        return 0;
    }

    /**
     * Tries, in order: a simple term, an aggregate, '(' expression ')', a column reference, and a
     * scalar function escape, restoring the position before each. Once a '(' has been consumed, a
     * failure inside the parentheses is returned as it is. When even ParseScalar fails, the error
     * is reported as an expected "<identifier>", replacing the more specific code.
     */
    int ParseTerm(SQLNodeRef refTerm) {
        int  err;
        int  old_idxSqlStr;
        int  old_cntSqlStr;

        //
        //  Try to find a simple term
        //
        old_idxSqlStr = m_idxSqlStr;
        old_cntSqlStr = m_cntSqlStr;
        err = ParseSimpleterm(refTerm);
        if( err != 0 ) {
            //
            //  Not a simple term, try aggregate
            //
            m_idxSqlStr = old_idxSqlStr;
            m_cntSqlStr = old_cntSqlStr;
            err = ParseAggterm(refTerm);
            if( err != 0 ) {
                //
                //  Try expression in parens, then column reference, then scalar function
                //
                m_idxSqlStr = old_idxSqlStr;
                m_cntSqlStr = old_cntSqlStr;
                // A '(' here starts a grouped expression. Both the inner expression and the
                // closing ')' are then required.
                err = GetSymbol("(");
                if( err != 0 ) {
                    m_idxSqlStr = old_idxSqlStr;
                    m_cntSqlStr = old_cntSqlStr;

                    // A column is tried before a scalar escape. Text starting with '{' or '--'
                    // cannot be a column, so ParseColref fails and ParseScalar gets its turn.
                    err = ParseColref(refTerm);
                    if( err != 0 ) {
                        m_idxSqlStr = old_idxSqlStr;
                        m_cntSqlStr = old_cntSqlStr;
                        err = ParseScalar(refTerm);
                        if( err != 0 ) {
                           // Falling through every alternative gives ERR_EXPECTEDOTHER with
                           // "<identifier>", whatever the last attempt reported.
                           m_errorMsg = "<identifier>";
                           return ERR_EXPECTEDOTHER;
                        }
                    }
                } else {
                    err = ParseExpression(refTerm);
                    if( err != 0 ) {
                        return err;
                    }
                    err = GetSymbol(")");
                    if( err != 0 ) {
                        return err;
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Handles one optional unary sign before a term. '-' wraps the term in an OP_NEG
     * SQLNodeAlgebraic with Left set and no Right, '+' is consumed and dropped, and any other
     * symbol, such as '(' or '{', is put back for ParseTerm. Because the '-' is taken here, a
     * literal written -5 reaches GetNumber as 5 under an OP_NEG node.
     */
    int ParseNeg(SQLNodeRef refNeg) {
        int        err;
        SQLNodeRef          refTerm = new SQLNodeRef();
        int                 operator;
        int                 old_idxSqlStr;
        int                 old_cntSqlStr;

        //
        //  If token is symbol then see if it is a + or -
        //
        old_idxSqlStr = m_idxSqlStr;
        old_cntSqlStr = m_cntSqlStr;
        // A non-symbol, such as a name or number, means no sign. The position is restored because
        // GetSymbol consumed it.
        err = GetSymbol(null);
        if( err != 0 ) {
           m_idxSqlStr = old_idxSqlStr;
           m_cntSqlStr = old_cntSqlStr;
           operator = 0;
        } else {
           if( m_currentToken.equalsIgnoreCase("-") ) {
              operator = OP_NEG;
           } else if( m_currentToken.equalsIgnoreCase("+") ) {
              operator = 0;
           } else {
              operator = 0;
              m_idxSqlStr = old_idxSqlStr;
              m_cntSqlStr = old_cntSqlStr;
           }
        }

        //
        //  Get term
        //
        err = ParseTerm(refTerm);
        if( err != 0 ) {
            return err;
        }

        //
        //  determine if operator is negation
        //
        if( operator == 0 ) {
           // Without a '-', the term itself is passed up and no node is added.
           refNeg.node = refTerm.node;
        } else {
           refNeg.node = new SQLNodeAlgebraic();
           ((SQLNodeAlgebraic)refNeg.node).Operator = OP_NEG;
           ((SQLNodeAlgebraic)refNeg.node).Left = refTerm.node;
        }

        return 0;
    }

    /**
     * Left-associative loop over '*' and '/'. Each operator makes a node with the tree built so
     * far as Left and the next ParseNeg result as Right, so a*b/c gives DIVIDEDBY(TIMES(a, b), c).
     * Any non-symbol or other symbol ends the loop with the position just before it.
     */
    int ParseTimes(SQLNodeRef refTimes) {
        int  err;
        SQLNodeRef          leftRef = new SQLNodeRef();
        SQLNodeRef          rightRef = new SQLNodeRef();
        int                 operator;
        SQLNodeAlgebraic         times;
        int                 old_idxSqlStr;
        int                 old_cntSqlStr;

        //
        //  Get first
        //
        err = ParseNeg(leftRef);
        if( err != 0 ) {
            return err;
        }

        while( true ) {
           //
           //  Save current position
           //
           old_idxSqlStr = m_idxSqlStr;
           old_cntSqlStr = m_cntSqlStr;

           //
           //  Determine operator
           //
           err = GetSymbol(null);
           if( err != 0 ) {
              m_idxSqlStr = old_idxSqlStr;
              m_cntSqlStr = old_cntSqlStr;
              refTimes.node = leftRef.node;
              return 0;
           } else if( m_currentToken.equalsIgnoreCase("*") ) {
              operator = OP_TIMES;
           } else if( m_currentToken.equalsIgnoreCase("/") ) {
              operator = OP_DIVIDEDBY;
           } else {
              m_idxSqlStr = old_idxSqlStr;
              m_cntSqlStr = old_cntSqlStr;
              refTimes.node = leftRef.node;
              return 0;
           }

           //
           //  Get right node
           //
           err = ParseNeg(rightRef);
           if( err != 0 ) {
               return err;
           }

           //
           //  Create times node.
           //
           times = new SQLNodeAlgebraic();
           times.Operator = operator;
           times.Left = leftRef.node;
           times.Right = rightRef.node;

           //
           //  This times is now left
           //
           leftRef.node = times;
        }
    }

    /**
     * Same left-associative loop as ParseTimes, one level up, over '+' and '-', so multiplication
     * binds tighter: a+b*c gives PLUS(a, TIMES(b, c)) and a-b+c gives PLUS(MINUS(a, b), c).
     * Because GetToken reads '--' as one symbol, in a--1 the loop stops after a and leaves '--'
     * unread.
     */
    int ParseExpression(SQLNodeRef refExpression) {
        int        err = 0;
        SQLNodeRef          leftRef = new SQLNodeRef();
        SQLNodeRef          rightRef = new SQLNodeRef();
        int                 operator;
        SQLNodeAlgebraic         expression;
        int                 old_idxSqlStr;
        int                 old_cntSqlStr;

        //
        //  Get first
        //
        err = ParseTimes(leftRef);
        if( err != 0 ) {
            return err;
        }

        while( true ) {
           //
           //  Determine operator
           //
           old_idxSqlStr = m_idxSqlStr;
           old_cntSqlStr = m_cntSqlStr;

           err = GetSymbol(null);
           if( err != 0 ) {
              m_idxSqlStr = old_idxSqlStr;
              m_cntSqlStr = old_cntSqlStr;
              refExpression.node = leftRef.node;
              return 0;
           } else if( m_currentToken.equalsIgnoreCase("-") ) {
              // The right side starts again at ParseTimes, so 'a - -b', with a space between the
              // dashes, gives MINUS(a, NEG(b)).
              operator = OP_MINUS;
           } else if( m_currentToken.equalsIgnoreCase("+") ) {
              operator = OP_PLUS;
           } else {
              m_idxSqlStr = old_idxSqlStr;
              m_cntSqlStr = old_cntSqlStr;
              refExpression.node = leftRef.node;
              return 0;
           }

           //
           //  Get right node
           //
           err = ParseTimes(rightRef);
           if( err != 0 ) {
               return err;
           }

           //
           //  Create expression node.
           //
           expression = new SQLNodeAlgebraic();
           expression.Operator = operator;
           expression.Left = leftRef.node;
           expression.Right = rightRef.node;
           expression.WorkBuffer1 = null;
           expression.WorkBuffer2 = null;
           expression.WorkBuffer3 = null;
           expression.EnclosingStatement = null;

           //
           //  This expression is now left
           //
           leftRef.node = expression;
        }
    }

    /**
     * Reads comma-separated select expressions into a linked SQLNodeValues list. Each may have an
     * alias written as 'AS name' or as a bare name. A bare alias is taken only when the next token
     * is an identifier, so in 'SELECT a FROM t' the keyword FROM is left for ParseSelect.
     */
    int ParseSelectlist(SQLNodeRef refSelectlist) {
        int        err;
        SQLNodeRef          refExpression = new SQLNodeRef();
        StringRef  aliasRef = new StringRef();
        SQLNodeValues          valuesPrev;
        SQLNodeValues          valuesGen;
        int                 old_idxSqlStr;
        int                 old_cntSqlStr;

        //
        //  Initialize values
        //
        valuesPrev = null;

        //
        //  Fetch expressions
        //
        do {
           //
           //  Get expression
           //
           err = ParseExpression(refExpression);
           if( err != 0 ) {
               return err;
           }

           //
           //  Get column alias
           //
           old_idxSqlStr = m_idxSqlStr;
           old_cntSqlStr = m_cntSqlStr;
           // After AS, a name is mandatory and its error is returned. Without AS, a following
           // identifier becomes the alias, and anything else leaves Alias null.
           err = GetKeyword("AS");
           if( err != 0 ) {
              m_idxSqlStr = old_idxSqlStr;
              m_cntSqlStr = old_cntSqlStr;
              err = GetIdentifier(aliasRef);
              if( err != 0 ) {
                   m_idxSqlStr = old_idxSqlStr;
                   m_cntSqlStr = old_cntSqlStr;
                   aliasRef.value = null;
              }
           } else {
              err = GetIdentifier(aliasRef);
              if( err != 0 ) {
                  return err;
              }
           }

           //
           //  Save value
           //
           valuesGen = new SQLNodeValues();
           valuesGen.Value = refExpression.node;
           valuesGen.Alias = aliasRef.value;
           valuesGen.Next = null;
           if( valuesPrev == null ) {
              //
              //  First node in list
              //
              refSelectlist.node = valuesGen;
           } else {
              //
              //  Append
              //
              valuesPrev.Next = valuesGen;
           }

           //
           //  Look for comma
           //
           valuesPrev = valuesGen;
           old_idxSqlStr = m_idxSqlStr;
           old_cntSqlStr = m_cntSqlStr;
           err = GetSymbol(",");
        } while( err == 0 );

        //
        //  Put last back
        //
        m_idxSqlStr = old_idxSqlStr;
        m_cntSqlStr = old_cntSqlStr;
        return 0;
    }

    /**
     * Reads comma-separated values for IN lists and scalar function arguments into a linked
     * SQLNodeValues list with null aliases. A failure in any value returns that value's error, and
     * ParseScalar uses that to fall back to an empty list.
     */
    int ParseValuelist(SQLNodeRef refValuelist) {
        int          err;
        SQLNodeRef            refExpression = new SQLNodeRef();
        SQLNodeValues            valuesPrev;
        SQLNodeValues            valuesGen;
        int                   old_idxSqlStr;
        int                   old_cntSqlStr;

        //
        //  Initialize values
        //
        valuesPrev = null;

        //
        //  Parse expressions
        //
        do {
           old_idxSqlStr = m_idxSqlStr;
           old_cntSqlStr = m_cntSqlStr;
           // The NULL keyword is accepted as a list value, as in IN (1, NULL). ParseExpression
           // alone would reject it, since no term alternative takes NULL.
           err = GetKeyword("NULL");
           if( err != 0 ) {
              m_idxSqlStr = old_idxSqlStr;
              m_cntSqlStr = old_cntSqlStr;
              //
              //  Get expression
              //
              err = ParseExpression(refExpression);
              if( err != 0 ) {
                  return err;
              }
           } else {
              refExpression.node = new SQLNodeNull();
           }

           //
           //  Save expression
           //
           valuesGen = new SQLNodeValues();
           valuesGen.Value = refExpression.node;
           valuesGen.Alias = null;
           valuesGen.Next = null;
           if( valuesPrev == null ) {
              //
              //  First node in list
              //
              refValuelist.node = valuesGen;
           } else {
              //
              //  Append
              //
              valuesPrev.Next = valuesGen;
           }

           //
           //  Look for comma
           //
           valuesPrev = valuesGen;
           old_idxSqlStr = m_idxSqlStr;
           old_cntSqlStr = m_cntSqlStr;
           err = GetSymbol(",");
        } while( err == 0 );

        //
        //  Put last back
        //
        m_idxSqlStr = old_idxSqlStr;
        m_cntSqlStr = old_cntSqlStr;
        return 0;
    }

    /**
     * Reads an optional ALL or DISTINCT (ALL and absence both leave isDistinct false), then either
     * '*' or a select list. Any other keyword, such as COUNT in 'SELECT COUNT(*)', is put back and
     * read as part of the list.
     */
    int ParseSelectcols(SQLNodeRef refSelectlist, BooleanRef isDistinct) {
        int err;
        int old_idxSqlStr;
        int old_cntSqlStr;

        //
        //  Check for optional all/distinct
        //

        old_idxSqlStr = m_idxSqlStr;
        old_cntSqlStr = m_cntSqlStr;
        err = GetKeyword(null);
        if (err == 0) {
            if (m_currentToken.equalsIgnoreCase("ALL")) {
                isDistinct.value = false;
            } else if (m_currentToken.equalsIgnoreCase("DISTINCT")) {
                isDistinct.value = true;
            } else {
                isDistinct.value = false;
                m_idxSqlStr = old_idxSqlStr;
                m_cntSqlStr = old_cntSqlStr;
            }
        } else {
            isDistinct.value = false;
            m_idxSqlStr = old_idxSqlStr;
            m_cntSqlStr = old_cntSqlStr;
        }

        //
        //  Check for * or select list
        //

        old_idxSqlStr = m_idxSqlStr;
        old_cntSqlStr = m_cntSqlStr;
        // '*' is a single symbol token; when it is found, the list node is left null, and
        // ParseSelect stores that null in Values.
        err = GetSymbol("*");
        if (err != 0) {
            m_idxSqlStr = old_idxSqlStr;
            m_cntSqlStr = old_cntSqlStr;
            err = ParseSelectlist(refSelectlist);
            if( err != 0 ) {
                return err;
            }
        } else {
            refSelectlist.node = null;
        }

        return 0;
    }

    /**
     * Creates an SQLNodeTable from one identifier. A reserved word is accepted as a table name
     * only in double quotes.
     */
    int ParseTable(SQLNodeRef refTable) {
        int       err;
        StringRef tableRef = new StringRef();

        err = GetIdentifier(tableRef);
        if( err != 0 ) {
            return err;
        }

        refTable.node = new SQLNodeTable();
        ((SQLNodeTable)refTable.node).Name = tableRef.value;

        return 0;
    }

    /**
     * Adds an optional alias written directly after the table name. There is no AS form: AS is a
     * keyword, so GetIdentifier rejects it, and in 't AS x' the AS is left unread and the
     * statement fails later. A following keyword such as WHERE or LEFT is likewise not taken as an
     * alias.
     */
    int ParseTableref(SQLNodeRef refTableRef) {
        int          err;
        int          old_idxSqlStr;
        int          old_cntSqlStr;
        StringRef    aliasRef = new StringRef();

        err = ParseTable(refTableRef);
        if( err != 0 ) {
            return err;
        }

        old_idxSqlStr = m_idxSqlStr;
        old_cntSqlStr = m_cntSqlStr;
        // Only an identifier token becomes the alias; anything else is put back.
        err = GetIdentifier(aliasRef);
        if( err != 0 ) {
           m_idxSqlStr = old_idxSqlStr;
           m_cntSqlStr = old_cntSqlStr;
           aliasRef.value = null;
        } else {
           ((SQLNodeTable)refTableRef.node).Alias = aliasRef.value;
        }

        return 0;
    }

    //
    // <tableref> LEFT OUTER JOIN <tableref or nested join> ON <boolean>
    //
    int ParseOJ(SQLNodeRef refTables, SQLNodeRef refOJ) {
        // The right side is tried first as another join, so nested joins associate to the right.
        // For 'a LEFT OUTER JOIN b LEFT OUTER JOIN c ON p2 ON p1', the inner call builds [b, c]
        // with c given p2, and the outer call builds [a, b, c] with b given p1. refOJ ends on the
        // last list node, c here, which ParseTablelist extends.
        int          err;
        SQLNodeRef            refTableLeft = new SQLNodeRef();
        SQLNodeRef            refTableRight = new SQLNodeRef();
        SQLNodeRef            refTablesRight = new SQLNodeRef();
        SQLNodeRef            refPredicate = new SQLNodeRef();
        int                   old_idxSqlStr;
        int                   old_cntSqlStr;

        err = ParseTableref(refTableLeft);
        if( err != 0 ) {
            return err;
        }

        err = GetKeyword("LEFT");
        if( err != 0 ) {
            return err;
        }

        err = GetKeyword("OUTER");
        if( err != 0 ) {
            return err;
        }

        err = GetKeyword("JOIN");
        if( err != 0 ) {
            return err;
        }

        old_idxSqlStr = m_idxSqlStr;
        old_cntSqlStr = m_cntSqlStr;
        // A failed nested attempt, such as a right table not followed by LEFT, restores the
        // position, and a single table is read instead.
        err = ParseOJ(refTablesRight, refOJ);
        if( err == 0 ) {
           // For a nested join, the right table of this level is the head of the nested list.
           refTableRight.node = ((SQLNodeTables)refTablesRight.node).Table;
        } else {
           m_idxSqlStr = old_idxSqlStr;
           m_cntSqlStr = old_cntSqlStr;

           err = ParseTableref(refTableRight);
           if( err != 0 ) {
               return err;
           }

           refTablesRight.node = new SQLNodeTables();
           ((SQLNodeTables)refTablesRight.node).Table = (SQLNodeTable)refTableRight.node;
           ((SQLNodeTables)refTablesRight.node).Next = null;
           // For a single right table, refOJ points at its one-node list, which is the tail of the
           // whole chain.
           refOJ.node = refTablesRight.node;
        }

        // ON and its condition come after the whole right side, nested joins included.
        err = GetKeyword("ON");
        if( err != 0 ) {
            return err;
        }

        err = ParseBoolean(refPredicate);
        if( err != 0 ) {
            return err;
        }

        // This level's list is the left table followed by the right side's list. The right table
        // then gets this list and the ON condition as its outer-join data.
        refTables.node = new SQLNodeTables();
        ((SQLNodeTables)refTables.node).Table = (SQLNodeTable)refTableLeft.node;
        ((SQLNodeTables)refTables.node).Next = (SQLNodeTables)refTablesRight.node;

        ((SQLNodeTable)refTableRight.node).OuterJoinFromTables = (SQLNodeTables)refTables.node;
        ((SQLNodeTable)refTableRight.node).OuterJoinPredicate = refPredicate.node;

        return 0;
    }


    //
    // Outer join escape: {oj ...} or --(*vendor(Microsoft),product(ODBC) oj ...*)--
    //
    int ParseOuterJoin(SQLNodeRef refTables, SQLNodeRef refOJ) {
        // Shares its opening and closing checks with ParseScalar, with 'oj' as the escape word.
        // The join itself comes from ParseOJ, and refTables and refOJ are passed straight through
        // to it.
        int        err;
        boolean   fShorthand;

        err = GetSymbol(null);
        if( err != 0 )
            return err;

        if (m_currentToken.equalsIgnoreCase("{")) {
           fShorthand = true;
        } else {
           fShorthand = false;

           if (!m_currentToken.equalsIgnoreCase("--")) {
              m_errorMsg = "--";
              return ERR_EXPECTEDOTHER;
           }

           err = GetSymbol("(");
           if( err != 0 )
              return err;

           err = GetSymbol("*");
           if( err != 0 )
               return err;

           err = GetIdent("vendor");
           if( err != 0 )
              return err;

           err = GetSymbol("(");
           if( err != 0 )
              return err;

           err = GetIdent("Microsoft");
           if( err != 0 )
              return err;

           err = GetSymbol(")");
           if( err != 0 )
              return err;

           err = GetSymbol(",");
           if( err != 0 )
              return err;

           err = GetIdent("product");
           if( err != 0 )
              return err;

           err = GetSymbol("(");
           if( err != 0 )
              return err;

           err = GetIdent("ODBC");
           if( err != 0 )
              return err;

           err = GetSymbol(")");
           if( err != 0 )
              return err;
        }

        // As in ParseScalar, GetIdent does not compare the word, so whatever identifier or keyword
        // stands here is taken.
        err = GetIdent("oj");
        if( err != 0 )
           return err;

        err = ParseOJ(refTables, refOJ);
        if( err != 0 )
           return err;

        // The closing tokens must match the opening form: '*', ')' and '--' for the long form, '}'
        // for braces.
        if (!fShorthand) {
           err = GetSymbol("*");
           if( err != 0 )
               return err;

           err = GetSymbol(")");
           if( err != 0 )
               return err;

           err = GetSymbol("--");
           if( err != 0 )
               return err;
        } else {
           err = GetSymbol("}");
           if( err != 0 )
               return err;
        }

        return 0;
    }


    /**
     * An optional NOT negates exactly one comparison, so 'NOT a = 1 AND b = 2' parses as AND(NOT(a
     * = 1), b = 2). Negating more needs parentheses, which ParseComparison reads as a grouped
     * condition. The NOT node has Left set and Right null.
     */
    int ParseNot(SQLNodeRef refNot) {
        int           err;
        SQLNodeBoolean     not;
        int           old_idxSqlStr;
        int           old_cntSqlStr;
        SQLNodeRef            refChild = new SQLNodeRef();

        //
        //  Snag 'NOT' 'keyword'
        //
        old_idxSqlStr = m_idxSqlStr;
        old_cntSqlStr = m_cntSqlStr;
        err = GetKeyword("NOT");
        if( err != 0 ) {
            m_idxSqlStr = old_idxSqlStr;
            m_cntSqlStr = old_cntSqlStr;

            err = ParseComparison(refNot);
            if( err != 0 ) {
                return err;
            }
        } else {
           //
           //  Get child to negate
           //
           err = ParseComparison(refChild);
           if( err != 0 ) {
               return err;
           }

           //
           //  We found a NOT expression
           //
           not = new SQLNodeBoolean();
           not.Operator = OP_NOT;
           not.Left = refChild.node;
           not.Right = null;
           refNot.node = not;
        }

        return 0;
    }

    /**
     * Reads one predicate: a parenthesised condition, EXISTS (SELECT ...), column IS [NOT] NULL, a
     * comparison against an expression or a sub select (optionally with ALL or ANY), [NOT] LIKE
     * with a pattern, or [NOT] IN with a sub select or a value list. The result is an
     * SQLNodeComparison whose Operator and SelectModifier record the form, except that a
     * parenthesised condition returns the inner tree directly.
     */
    int ParseComparison(SQLNodeRef refComparison) {
        int        err;
        int        old_idxSqlStr;
        int        old_cntSqlStr;
        int        operator;
        SQLNodeRef          refLeft = new SQLNodeRef();
        SQLNodeRef          refRight = new SQLNodeRef();
        int        selectModifier;

        //
        //  Snag left paren '('
        //
        old_idxSqlStr = m_idxSqlStr;
        old_cntSqlStr = m_cntSqlStr;
        // A leading '(' is first taken as a grouped condition. If that fails anywhere, the
        // position returns to the '(' and the text is read below as an expression. In '(a + b) >
        // 3', ParseBoolean stops at ')' for want of a comparison operator, so the parenthesised
        // sum is parsed again as the left side.
        err = GetSymbol("(");
        if( err == 0 ) {
           //
           //  Get booleans
           //
           err = ParseBoolean(refComparison);
           if( err == 0 ) {
              //
              //  Snag right paren
              //
              err = GetSymbol(")");
           }
        }

        if( err != 0 ) {
           //
           //  Snag 'EXISTS'
           //
           m_idxSqlStr = old_idxSqlStr;
           m_cntSqlStr = old_cntSqlStr;
           // EXISTS requires '(' SELECT ... ')'. The sub select goes to Left, Right stays null,
           // and once EXISTS has been read any later failure is returned rather than retried.
           err = GetKeyword("EXISTS");
           if( err == 0 ) {
              //
              //  Snag open paren
              //
              err = GetSymbol("(");
              if( err != 0 )
                  return err;

              //
              //  Snag select
              //
              err = GetKeyword("SELECT");
              if( err != 0 )
                  return err;

              //
              //  Parse the sub select
              //
              err = ParseSelect(refLeft);
              if( err != 0 )
                  return err;

              //
              //  Snag closing paren
              //
              err = GetSymbol(")");
              if( err != 0 )
                  return err;

              // OP_EXISTS pairs with SELECT_EXISTS; every other form starts from SELECT_NOTSELECT.
              operator = OP_EXISTS;
              refRight.node = null;
              selectModifier = SELECT_EXISTS;
           } else {
              //
              //  Go back to start
              //
              selectModifier = SELECT_NOTSELECT;
              m_idxSqlStr = old_idxSqlStr;
              m_cntSqlStr = old_cntSqlStr;
              err = ParseExpression(refLeft);
              if( err != 0 )
                   return err;

              // IS [NOT] NULL is recognised only when the left side is a plain column reference.
              // After any other expression, the IS keyword reaches the LIKE/IN branch below and
              // fails there.
              SQLNode sql = refLeft.node;

              //
              //  Snag 'IS'
              //
              if( sql.sqlNodeType == NODE_TYPE_COLUMN ) {
                 old_idxSqlStr = m_idxSqlStr;
                 old_cntSqlStr = m_cntSqlStr;
                 err = GetKeyword("IS");
                 if( err != 0 ) {
                    m_idxSqlStr = old_idxSqlStr;
                    m_cntSqlStr = old_cntSqlStr;
                    operator = 0;
                 } else {
                    //
                    //  Snag 'not'
                    //
                    err = GetKeyword(null);
                    if( err != 0 )
                        return err;

                    // IS NULL maps to OP_EQ and IS NOT NULL to OP_NE, each against an SQLNodeNull
                    // on the right.
                    if( m_currentToken.equalsIgnoreCase("NOT") ) {
                       operator = OP_NE;

                       //
                       //  Snag 'null' keyword
                       //
                       err = GetKeyword(null);
                       if( err != 0 )
                           return err;
                    } else {
                       operator = OP_EQ;
                    }

                    // Both forms must end in NULL. Any other keyword fails with NULL as the
                    // expected text.
                    if( !m_currentToken.equalsIgnoreCase("NULL") ) {
                       m_errorMsg = "NULL";
                       return ERR_EXPECTEDOTHER;
                    }

                    //
                    //  Comparison is to null
                    //
                    refRight.node = new SQLNodeNull();
                 }
              } else {
                 operator = 0;
              }

              if( operator == 0 ) {
                 //
                 //  Snag operator name or 'IN' or 'NOT IN' or 'LIKE' or 'NOT LIKE'
                 //
                 old_idxSqlStr = m_idxSqlStr;
                 old_cntSqlStr = m_cntSqlStr;
                 // A symbol after the left side must be one of the six comparison operators, or
                 // the method fails with that list as the expected text. A non-symbol, such as a
                 // keyword, is handled by the LIKE/IN branch.
                 err = GetSymbol(null);
                 if( err == 0 ) {
                    if( m_currentToken.equalsIgnoreCase(">") ) {
                       operator = OP_GT;
                    } else if( m_currentToken.equalsIgnoreCase(">=") ) {
                       operator = OP_GE;
                    } else if( m_currentToken.equalsIgnoreCase("<") ) {
                       operator = OP_LT;
                    } else if( m_currentToken.equalsIgnoreCase("<=") ) {
                       operator = OP_LE;
                    } else if( m_currentToken.equalsIgnoreCase("=") ) {
                       operator = OP_EQ;
                    } else if( m_currentToken.equalsIgnoreCase("<>") ) {
                       operator = OP_NE;
                    } else {
                       m_errorMsg = "=, <>, <, <=, >, or >=";
                       return ERR_EXPECTEDOTHER;
                    }

                    //
                    //  Check for optional all/any
                    //
                    old_idxSqlStr = m_idxSqlStr;
                    old_cntSqlStr = m_cntSqlStr;
                    // ALL or ANY sets the modifier before the right side is read. If neither
                    // appears, the position returns to just after the operator.
                    err = GetKeyword("ALL");
                    if( err != 0 ) {
                        m_idxSqlStr = old_idxSqlStr;
                        m_cntSqlStr = old_cntSqlStr;
                        err = GetKeyword("ANY");
                        if( err != 0 ) {
                            m_idxSqlStr = old_idxSqlStr;
                            m_cntSqlStr = old_cntSqlStr;
                        } else {
                            selectModifier = SELECT_ANY;
                        }
                    } else {
                        selectModifier = SELECT_ALL;
                    }

                    //
                    //  Check for select statement
                    //
                    old_idxSqlStr = m_idxSqlStr;
                    old_cntSqlStr = m_cntSqlStr;
                    // A '(' followed by SELECT starts a sub select. A '(' followed by anything
                    // else is put back, as in 'a = (b + 1)', so that the parenthesised expression
                    // is parsed below.
                    err = GetSymbol("(");
                    if( err == 0 ) {
                        err = GetKeyword("SELECT");
                        if( err == 0 ) {
                            //
                            //  Get right side as a select
                            //
                            err = ParseSelect(refRight);
                            if( err != 0 ) {
                                return err;
                            }

                            //
                            //  Snag closing paren
                            //
                            err = GetSymbol(")");
                            if( err != 0 ) {
                                return err;
                            }

                            //
                            //  No ALL/ANY given: plain comparison with the sub select
                            //
                            if( selectModifier == SELECT_NOTSELECT ) {
                               // A sub select with no ALL or ANY is marked SELECT_ONE, so the
                               // modifier always tells a sub select from an expression.
                               selectModifier = SELECT_ONE;
                            }
                        } else {
                            m_idxSqlStr = old_idxSqlStr;
                            m_cntSqlStr = old_cntSqlStr;
                        }
                    } else {
                        m_idxSqlStr = old_idxSqlStr;
                        m_cntSqlStr = old_cntSqlStr;
                    }

                    //
                    //  If no select then get right node
                    //
                    if( selectModifier == SELECT_NOTSELECT && err != 0 ) {
                        //
                        //  Get right side as an expression
                        //

                        err = ParseExpression(refRight);
                        if( err != 0 ) {
                            return err;
                        }
                    }
                 } else {
                    m_idxSqlStr = old_idxSqlStr;
                    m_cntSqlStr = old_cntSqlStr;

                    //
                    //  Get 'NOT'
                    //
                    err = GetKeyword(null);
                    // At end of input GetKeyword returns ERR_UNEXPECTEDEND, so a bare condition
                    // such as 'WHERE a' fails here.
                    if( err != 0 ) {
                        return err;
                    }
                    if( m_currentToken.equalsIgnoreCase("NOT") ) {
                       //
                       //  Get LIKE/IN
                       //
                       old_idxSqlStr = m_idxSqlStr;
                       old_cntSqlStr = m_cntSqlStr;
                       // After NOT, LIKE is tried first and then IN. NOT followed by anything else
                       // returns the IN error.
                       err = GetKeyword("LIKE");
                       if( err != 0 ) {
                          m_idxSqlStr = old_idxSqlStr;
                          m_cntSqlStr = old_cntSqlStr;
                          err = GetKeyword("IN");
                          if( err != 0 )
                              return err;
                          operator = OP_NOTIN;
                       } else {
                          operator = OP_NOTLIKE;
                       }
                    } else if( m_currentToken.equalsIgnoreCase("LIKE") ) {
                       operator = OP_LIKE;
                    } else if( m_currentToken.equalsIgnoreCase("IN") ) {
                       operator = OP_IN;
                    } else {
                       m_errorMsg = "IN, NOT IN, LIKE, or NOT LIKE";
                       return ERR_EXPECTEDOTHER;
                    }

                    switch( operator ) {
                       // LIKE takes its right side from ParsePattern only, so a literal, '?' or
                       // USER is required there.
                       case OP_LIKE:  // LIKE
                       case OP_NOTLIKE: // NOT LIKE
                          //
                          //  Get pattern
                          //
                          err = ParsePattern(refRight);
                          if( err != 0 ) {
                              return err;
                          }
                          break;

                       case OP_IN: // IN
                       case OP_NOTIN: // NOT IN
                          //
                          //  Begin grouping expression values
                          //
                          err = GetSymbol("(");
                          if( err != 0 ) {
                              return err;
                          }

                          //
                          //  Get select
                          //
                          old_idxSqlStr = m_idxSqlStr;
                          old_cntSqlStr = m_cntSqlStr;
                          // Inside 'IN (', a leading SELECT makes a sub select. Otherwise the
                          // position goes back to the first value and a value list is read.
                          err = GetKeyword("SELECT");
                          if( err == 0 ) {
                             //
                             //  Got select statement
                             //
                             err = ParseSelect(refRight);
                             if( err != 0 ) {
                                 return err;
                             }
                          } else {
                             //
                             //  Go back to start of list
                             //
                             m_idxSqlStr = old_idxSqlStr;
                             m_cntSqlStr = old_cntSqlStr;

                             //
                             //  Get value list
                             //
                             err = ParseValuelist(refRight);
                             if( err != 0 ) {
                                return err;
                             }
                          }

                          //
                          //  Snag closing paren
                          //
                          err = GetSymbol(")");
                          if( err != 0 ) {
                              return err;
                          }
                          break;

                       default:
                          return ERR_INTERNAL;
                    }
                 }
              }
           }

           //
           //  Save comparison
           //
           refComparison.node = new SQLNodeComparison();
           ((SQLNodeComparison)refComparison.node).Operator = operator;
           ((SQLNodeComparison)refComparison.node).SelectModifier = selectModifier;
           ((SQLNodeComparison)refComparison.node).Left = refLeft.node;
           ((SQLNodeComparison)refComparison.node).Right = refRight.node;
        }

        return 0;
    }

    /**
     * AND chains are built right-recursively: 'a AND b AND c' gives AND(a, AND(b, c)). Each
     * operand is a ParseNot result, which makes AND bind tighter than OR in ParseBoolean.
     */
    int ParseAnd(SQLNodeRef refAnd) {
        int                   err;
        SQLNodeRef                    refLeft = new SQLNodeRef();
        SQLNodeRef                    refRight = new SQLNodeRef();
        SQLNodeBoolean                     and;
        int                   old_idxSqlStr;
        int                   old_cntSqlStr;

        //
        //  Get left child
        //
        err = ParseNot(refLeft);
        if( err != 0 ) {
            return err;
        }

        //
        //  See if 'AND' follows
        //
        old_idxSqlStr = m_idxSqlStr;
        old_cntSqlStr = m_cntSqlStr;
        err = GetKeyword("AND");
        if( err != 0 ) {
           m_idxSqlStr = old_idxSqlStr;
           m_cntSqlStr = old_cntSqlStr;
           refAnd.node = refLeft.node;
        } else {
           //
           //  Get right child
           //
           err = ParseAnd(refRight);
           if( err != 0 ) {
               return err;
           }

           //
           //  We found an AND expression
           //
           and = new SQLNodeBoolean();
           and.Operator = OP_AND;
           and.Left = refLeft.node;
           and.Right = refRight.node;
           refAnd.node = and;
        }

        return 0;
    }

    /**
     * Optional GROUP BY. Without GROUP the node is null; GROUP must be followed by BY and then at
     * least one column reference.
     */
    int ParseGroupBy(SQLNodeRef refGroupByTerm) {
        int          err;
        int          old_idxSqlStr;
        int          old_cntSqlStr;

        old_idxSqlStr = m_idxSqlStr;
        old_cntSqlStr = m_cntSqlStr;
        err = GetKeyword("GROUP");
        if( err != 0 ) {
            m_idxSqlStr = old_idxSqlStr;
            m_cntSqlStr = old_cntSqlStr;
            refGroupByTerm.node = null;
        } else {
            err = GetKeyword("BY");
            if( err != 0 ) {
                return err;
            }

            err = ParseGroupbyterms(refGroupByTerm);
            if( err != 0 ) {
                return err;
            }
        }

        return 0;
    }

    /**
     * Top of the condition grammar, used for WHERE, HAVING, ON and parenthesised conditions. OR
     * chains are right-recursive over ParseAnd, so 'a OR b AND c' gives OR(a, AND(b, c)).
     */
    int ParseBoolean(SQLNodeRef refBoolean) {
        int          err;
        SQLNodeRef            refLeft = new SQLNodeRef();
        SQLNodeRef            refRight = new SQLNodeRef();
        SQLNodeBoolean             boolNode;
        int                   old_idxSqlStr;
        int                   old_cntSqlStr;

        //
        //  Get left child
        //
        err = ParseAnd(refLeft);
        if( err != 0 ) {
            return err;
        }

        //
        //  See if 'OR' follows
        //
        old_idxSqlStr = m_idxSqlStr;
        old_cntSqlStr = m_cntSqlStr;
        err = GetKeyword("OR");
        if( err != 0 ) {
           m_idxSqlStr = old_idxSqlStr;
           m_cntSqlStr = old_cntSqlStr;
           refBoolean.node = refLeft.node;
        } else {
           //
           //  Get right child
           //
           err = ParseBoolean(refRight);
           if( err != 0 ) {
               return err;
           }

           //
           //  We found an OR expression
           //
           boolNode = new SQLNodeBoolean();
           boolNode.Operator = OP_OR;
           boolNode.Left = refLeft.node;
           boolNode.Right = refRight.node;
           refBoolean.node = boolNode;
        }

        return 0;
    }

    /**
     * Reads the FROM list as a singly linked SQLNodeTables chain. Each item is an outer-join
     * escape or a single table reference, and a comma continues the list recursively. For 'FROM
     * {oj a LEFT OUTER JOIN b ON p}, c', the escape yields [a, b] and c is linked after b through
     * refOJRight, giving [a, b, c].
     */
    int ParseTablelist(SQLNodeRef refTables) {
        int          err;
        SQLNodeRef            refTables2 = new SQLNodeRef();
        SQLNodeRef            refTableref = new SQLNodeRef();
        SQLNodeRef            refOJRight = new SQLNodeRef();    // receives the right-most tables node of an outer join
        boolean     fOuterJoin;
        int                   old_idxSqlStr;
        int                   old_cntSqlStr;


        old_idxSqlStr = m_idxSqlStr;
        old_cntSqlStr = m_cntSqlStr;

        // The escape is tried first. Any failure restores the position and falls back to a plain
        // table reference.
        err = ParseOuterJoin(refTables, refOJRight);

        if (err != 0) {

            m_idxSqlStr = old_idxSqlStr;
            m_cntSqlStr = old_cntSqlStr;
            err = ParseTableref(refTableref);
            if( err != 0 ) {
                return err;
            }
            fOuterJoin = false;
        } else {
            fOuterJoin = true;
        }
        old_idxSqlStr = m_idxSqlStr;
        old_cntSqlStr = m_cntSqlStr;
        // A comma continues the list with a recursive call, whose first item may itself be an
        // outer-join escape.
        err = GetSymbol(",");
        if( err != 0 ) {
           m_idxSqlStr = old_idxSqlStr;
           m_cntSqlStr = old_cntSqlStr;
           refTables2.node = null;
        } else {
           err = ParseTablelist(refTables2);
           if( err != 0 ) {
               return err;
           }
        }

        // A plain table gets a new list node of its own. For an outer join, refTables already
        // holds the chain from ParseOJ, so the rest of the list is attached at that chain's last
        // node instead.
        if (!fOuterJoin) {
          refTables.node = new SQLNodeTables();
          ((SQLNodeTables)refTables.node).Table = (SQLNodeTable)refTableref.node;
          ((SQLNodeTables)refTables.node).Next = (SQLNodeTables)refTables2.node;
        } else if (refTables2.node != null) {
          ((SQLNodeTables)refOJRight.node).Next = (SQLNodeTables)refTables2.node;
        }

        return 0;
    }

    /**
     * Reads the clauses after SELECT in fixed order: the columns, the mandatory FROM with its
     * table list, then optional WHERE, GROUP BY and HAVING, building one SQLNodeSelect. The caller
     * has already consumed SELECT. The method serves both the top-level statement and sub selects
     * in EXISTS, IN and comparisons.
     */
    int ParseSelect(SQLNodeRef refSelect) {
        int              err;
        BooleanRef       isDistinct = new BooleanRef();
        SQLNodeRef          refSelectcols = new SQLNodeRef();
        SQLNodeRef          refFromtables = new SQLNodeRef();
        SQLNodeRef          refWhere = new SQLNodeRef();
        SQLNodeRef          refGroupbyterm = new SQLNodeRef();
        SQLNodeRef          refHaving = new SQLNodeRef();

        err = ParseSelectcols(refSelectcols, isDistinct);
        if( err != 0 ) {
            return err;
        }

        // FROM is mandatory; a statement without it fails here with the token found as detail.
        err = GetKeyword("FROM");
        if( err != 0 ) {
            return err;
        }

        err = ParseTablelist(refFromtables);
        if( err != 0 ) {
            return err;
        }

        err = ParseWhere(refWhere);
        if( err != 0 ) {
            return err;
        }

        err = ParseGroupBy(refGroupbyterm);
        if( err != 0 ) {
            return err;
        }

        err = ParseHaving(refHaving);
        if( err != 0 ) {
            return err;
        }

        refSelect.node = new SQLNodeSelect();
        ((SQLNodeSelect)(refSelect.node)).Distinct = isDistinct.value;
        ((SQLNodeSelect)(refSelect.node)).Values = (SQLNodeValues)refSelectcols.node;
        ((SQLNodeSelect)(refSelect.node)).Tables = (SQLNodeTables)refFromtables.node;
        ((SQLNodeSelect)(refSelect.node)).Predicate = refWhere.node;
        ((SQLNodeSelect)(refSelect.node)).Groupbycolumns = (SQLNodeGroupByColumns)refGroupbyterm.node;
        ((SQLNodeSelect)(refSelect.node)).Having = refHaving.node;

        return 0;
    }

    /**
     * An ORDER BY item is either a whole number, stored as an integer SQLNodeNumeric holding its
     * value and text, or a column reference. ASC, DESC or nothing may follow, and nothing means
     * ascending. A keyword other than ASC or DESC is put back.
     */
    private int ParseOrderbyterm(SQLNodeRef refOrderbyterm, BooleanRef isDescending) {
        int                  err;
        IntRef        intRef = new IntRef();
        int                  old_idxSqlStr;
        int                  old_cntSqlStr;

        old_idxSqlStr = m_idxSqlStr;
        old_cntSqlStr = m_cntSqlStr;
        // GetInteger consumes the token even when it fails, for example on "2.5" or on a name, so
        // the position is restored before a column is tried.
        err = GetInteger(intRef);
        if( err != 0 ) {
            m_idxSqlStr = old_idxSqlStr;
            m_cntSqlStr = old_cntSqlStr;

            err = ParseColref(refOrderbyterm);
            if( err != 0 ) {
                return err;
            }
        } else {
            refOrderbyterm.node = new SQLNodeNumeric();

            ((SQLNodeNumeric)refOrderbyterm.node).sqlDataType = TYPE_JAVA_INTEGER;
            ((SQLNodeNumeric)refOrderbyterm.node).sqlSqlType = Types.INTEGER;
            ((SQLNodeNumeric)refOrderbyterm.node).sqlPrecision = 10;
            ((SQLNodeNumeric)refOrderbyterm.node).sqlScale = 0;

            ((SQLNodeNumeric)refOrderbyterm.node).Value = new ValueInteger(intRef.value);
            ((SQLNodeNumeric)refOrderbyterm.node).Numeric = m_currentToken;
        }

        old_idxSqlStr = m_idxSqlStr;
        old_cntSqlStr = m_cntSqlStr;
        // Only a keyword can be a direction; any other token, or the end of input, leaves
        // isDescending false with the position restored.
        err = GetKeyword(null);
        if( err != 0 ) {
            m_idxSqlStr = old_idxSqlStr;
            m_cntSqlStr = old_cntSqlStr;
            isDescending.value = false;
        } else {
            if( m_currentToken.equalsIgnoreCase("ASC") ) {
                isDescending.value = false;
            } else if( m_currentToken.equalsIgnoreCase("DESC") ) {
                isDescending.value = true;
            } else {
                m_idxSqlStr = old_idxSqlStr;
                m_cntSqlStr = old_cntSqlStr;
                isDescending.value = false;
            }
        }

        return 0;
    }

    // Parse the order by terms
    private int ParseOrderbyterms(SQLNodeRef refOrderbyterm) {
        // Builds the SQLNodeSortColumns list in text order, one node per comma-separated item, and
        // refOrderbyterm receives the head. Each item's direction is copied out of the shared
        // holder before the next item overwrites it.
        int             err;
        BooleanRef isDescending = new BooleanRef();
        SQLNodeRef         refColumn = new SQLNodeRef();
        SQLNodeSortColumns    sortcolumns;
        SQLNodeSortColumns    sortcolumnsPrev;
        int            old_idxSqlStr;
        int            old_cntSqlStr;

        sortcolumnsPrev = null;

        do {
          err = ParseOrderbyterm(refColumn, isDescending);
          if( err != 0 ) {
            return err;
          }

          sortcolumns = new SQLNodeSortColumns();
          sortcolumns.Column = refColumn.node;
          sortcolumns.Descending = isDescending.value;
          sortcolumns.Next = null;
          if( sortcolumnsPrev == null ) {
             refOrderbyterm.node = sortcolumns;
          } else {
             sortcolumnsPrev.Next = sortcolumns;
          }
          sortcolumnsPrev = sortcolumns;

          old_idxSqlStr = m_idxSqlStr;
          old_cntSqlStr = m_cntSqlStr;
          err = GetSymbol(",");
        } while( err == 0 );

        // Final token unused, back up
        m_idxSqlStr = old_idxSqlStr;
        m_cntSqlStr = old_cntSqlStr;
        return 0;
    }

    // [ORDER BY <orderbyterm> [, <orderbyterm>]*]
    private int ParseOrderby(SQLNodeRef orderByClauseRef) {

       	// Is the next token "order"?
        int old_idxSqlStr = m_idxSqlStr;
        int old_cntSqlStr = m_cntSqlStr;
        // Without ORDER the node is null. ORDER must be followed by BY and at least one term.
        int err = GetKeyword("ORDER");
        if( err != 0 ) {
            // This stmt has no order-by clause
            m_idxSqlStr = old_idxSqlStr;
            m_cntSqlStr = old_cntSqlStr;
            orderByClauseRef.node = null;
        } else {
            // Parse ORDER BY clause
            err = GetKeyword("BY");
            if( err != 0 ) {
                return err;
            }

            // Get and parse order by tokens
            err = ParseOrderbyterms(orderByClauseRef);
            if( err != 0 ) {
                return err;
            }
        }

        return 0;
    }

    /**
     * Linear lookup in s_keyWords, ignoring case: "select" and "Count" are keywords, and "name" is
     * an identifier. GetToken applies it only to unquoted words.
     */
    int KeywordOrIdentifier(String token) {
        for(int i=0; i < s_keyWords.length; i++) {
           if( token.equalsIgnoreCase(s_keyWords[i])) {
             return TOKEN_TYPE_KEYWORD;
           }
        }
        return TOKEN_TYPE_IDENTIFIER;
    }

    /**
     * Reads a whole escape sequence as one raw token without tokenising its inside: from '{'
     * through the first '}', or from '--' through the next '--'. The text is passed unchanged to
     * CharToDate, CharToTime and CharToTimestamp. Unlike GetToken, it treats only space, tab, CR
     * and LF as white space.
     */
    int GetEscape() {
        int len;
        int cntChar;
        int idxChar;
        int cntSqlStr;
        int idxSqlStr;
        int idxTokenStart;

        //
        //  Skip white space
        //

        cntChar = m_cntSqlStr;
        idxChar = m_idxSqlStr;
        while(cntChar != 0 && (m_sqlBuf[idxChar] == ' ' ||
                           m_sqlBuf[idxChar] == '\n' ||
                           m_sqlBuf[idxChar] == '\r' ||
                           m_sqlBuf[idxChar] == '\t')) {
            idxChar++;
            cntChar--;
        }

        //
        //  Assign new position
        //
        cntSqlStr = cntChar;
        idxSqlStr = idxChar;

        // At end of input the token is emptied and the position moved to the end before failing.
        if (cntChar == 0) {
            //
            //  Unexpected end of sql
            //
            m_currentToken = "";
            m_idxSqlStr  = idxSqlStr;
            m_cntSqlStr  = cntSqlStr;
            return ERR_UNEXPECTEDEND;
        }



        //
        //  Set beginning of token
        //

        idxTokenStart = idxChar;
        int cntTokenChars = 0;
        len = 1;
        switch( m_sqlBuf[idxSqlStr]) {

            // Long form escape sequence --(* ... *)--?
            case '-':
               // The long form needs two dashes; a lone '-' is reported as ERR_UNEXPECTEDEND. The
               // scan begins on the second '-' and stops at the first position where a '-' is
               // followed by another '-', and that pair is then included.
               if (cntSqlStr > 1 && m_sqlBuf[idxSqlStr+1] == '-') {
                  cntTokenChars++;
                  idxSqlStr++;
                  cntSqlStr--;
                  len = 0;
                  while(cntSqlStr != 0) {
                     if (m_sqlBuf[idxSqlStr] == '-' &&
                            cntSqlStr > 1 && m_sqlBuf[idxSqlStr+1] == '-') {
                        break;
                     } else if(len >= MAX_TOKEN_SIZE-1) {
                        m_currentToken = new String(m_sqlBuf, idxTokenStart, cntTokenChars);
                        m_errorMsg = m_currentToken;
                        return ERR_ELEMENTTOOBIG;
                     }

                     len++;
                     cntTokenChars++;
                     idxSqlStr++;
                     cntSqlStr--;
                  }

                  // Running out of input before a closing '--' is ERR_UNEXPECTEDEND, and the
                  // position fields are not updated on this path.
                  if (cntSqlStr == 0) {
                      //
                      //  Unexpected end of sql
                      //
                      return ERR_UNEXPECTEDEND;
                  }

                  // Include the closing "--"
                  cntTokenChars += 2;
                  idxSqlStr += 2;
                  cntSqlStr -= 2;
               } else {
                   //
                   //  Unexpected end of sql
                   //
                   return ERR_UNEXPECTEDEND;
               }
               break;

            // Escape sequence?
            case '{':
               // The first '}' ends the token, even inside a nested escape. The loop stops on the
               // '}', and the step after the loop includes it.
               while(cntSqlStr != 0) {
                  if (m_sqlBuf[idxSqlStr] == '}') {
                     break;
                  } else if(len >= MAX_TOKEN_SIZE) {
                     m_currentToken = new String(m_sqlBuf, idxTokenStart, cntTokenChars);
                     m_errorMsg = m_currentToken;
                     return ERR_ELEMENTTOOBIG;
                  }

                  len++;
                  cntTokenChars++;
                  idxSqlStr++;
                  cntSqlStr--;
               }
               if( cntSqlStr == 0 ) {
                  //
                  //  Unexpected end of sql
                  //
                  return ERR_UNEXPECTEDEND;
               }

               // The closing '}' is counted into the token and consumed.
               cntTokenChars++;
               idxSqlStr++;
               cntSqlStr--;
               break;

            // Bad token...
            default:
                // Anything other than '{' or '-' is not an escape. ParseSimpleterm turns this
                // error into an expected "<simpleterm>".
                m_errorMsg = "<escape-sequence>";
                return ERR_EXPECTEDOTHER;
        }

        m_currentToken = new String(m_sqlBuf, idxTokenStart, cntTokenChars);
        m_idxSqlStr    = idxSqlStr;
        m_cntSqlStr    = cntSqlStr;

        return 0;
    }

/*
    "Adjacent single-quotes indicate a single ASCII quote symbol.  This transformation
     occurs when parsing and token retrieval."

     modify all string tokens so that when a token contains sequential
     chars such that a single-quote follows a single-quote, skip the extra
     single-quote.

*/
     String removeAdjacentSingleQuotes(String stringTokenData) {

         // For "it''s", the pair is found at 2 and "it'" is copied (bufIdx 3); the search resumes
         // at 4, finds no more pairs, and the tail "s" is copied, giving "it's". Each pair
         // collapses once, so "''''" becomes "''".
         int bufIdx = 0;
         int startIdx = 0;
         int sepIdx;

         // look for two adjacent single quotes in origString
         sepIdx = stringTokenData.indexOf("''");

         // did we find said two single quotes?  If not, the origString
         // has no sequential sngle quotes, and simply return
         if(sepIdx == -1) {
            return stringTokenData;
         }

         // room for the biggest it can be  (all sequential single quotes)
         // note new String is not necessarily the same size as original
         char[] stringTokenDataBuf = new char[stringTokenData.length()];

         // Loop until last token
         while (sepIdx != -1) {
              // copy, token is up to and _including_ the first of the two, seqential
              // single quotes
              stringTokenData.getChars(startIdx, sepIdx + 1, stringTokenDataBuf, bufIdx);

              // count the copied chars, leaving out the second of the two
              // sequential single quotes
              bufIdx += (sepIdx + 1) - startIdx;
              // step over second of the two sequential single quotes
              sepIdx += 2;
              // bookkeep new begin of token to make, post 1st of two, sequential
              // single quotes
              startIdx = sepIdx;
              // look again for two, sequential single quotes
              sepIdx = stringTokenData.indexOf("''", startIdx);
         }

         stringTokenData.getChars(startIdx, stringTokenData.length(), stringTokenDataBuf, bufIdx);
         bufIdx += (stringTokenData.length() - startIdx);
         return new String(stringTokenDataBuf, 0, bufIdx );
     }

    /**
     * Reads the next token starting at m_idxSqlStr and sets m_currentToken, m_tokenType and the
     * new position, returning 0. On an error it returns the code with m_errorMsg set and the
     * position not updated. End of input is not an error: it yields TOKEN_TYPE_NONE and an empty
     * token. The first non-blank character decides the kind of token.
     */
    int GetToken() {
        int len;
        int cntChar;
        int idxChar;
        int cntSqlStr;
        int idxSqlStr;
        int idxTokenStart;
        int cntTokenChars = 0;

        //
        //  Skip white space
        //

        cntChar = m_cntSqlStr;
        idxChar = m_idxSqlStr;

        // Uses Character.isWhitespace, a wider set than the space, tab, CR and LF that GetIdent
        // and GetEscape skip.
        while(cntChar != 0 && Character.isWhitespace(m_sqlBuf[idxChar])) {
           idxChar++;
           cntChar--;
        }
        //
        //  Assign new position
        //
        cntSqlStr = cntChar;
        idxSqlStr = idxChar;

        if (cntChar == 0) {
            //
            //  No token, must be end of sql
            //
            m_cntSqlStr = cntSqlStr;
            m_idxSqlStr  = idxSqlStr;
            m_tokenType = TOKEN_TYPE_NONE;
            m_currentToken = "";
            return 0;
        }

        switch( m_sqlBuf[idxSqlStr]) {
            // Symbol?
            case '(':
            case ')':
            case '+':
            case '*':
            case '?':
            case '=':
            case '{':
            case '}':
            case ',':
            case '/':
                m_currentToken = new String(m_sqlBuf, idxSqlStr, 1);
                idxSqlStr++;
                cntSqlStr--;

                m_cntSqlStr = cntSqlStr;
                m_idxSqlStr  = idxSqlStr;
                m_tokenType = TOKEN_TYPE_SYMBOL;
                return 0;

            // - or --?
            case '-':
                 idxTokenStart = idxSqlStr;
                 cntTokenChars = 1;
                 idxSqlStr++;
                 // Two dashes form a single '--' symbol, which the escape parsers look for. The
                 // decrement in the test runs whether or not a second '-' follows.
                 if (--cntSqlStr != 0 && m_sqlBuf[idxSqlStr] == '-') {
                    cntTokenChars++;
                    idxSqlStr++;
                    cntSqlStr--;
                 }

                 m_currentToken = new String(m_sqlBuf, idxTokenStart, cntTokenChars);
                 m_idxSqlStr = idxSqlStr;
                 m_cntSqlStr = cntSqlStr;
                 m_tokenType = TOKEN_TYPE_SYMBOL;
                 return 0;

            // > or >=?
            case '>':
                 idxTokenStart = idxSqlStr;
                 cntTokenChars = 1;
                 idxSqlStr++;
                 // '>' combines only with a following '=', giving '>' or '>='.
                 if (--cntSqlStr != 0 && m_sqlBuf[idxSqlStr] == '=') {
                    cntTokenChars++;
                    idxSqlStr++;
                    cntSqlStr--;
                 }

                 m_currentToken = new String(m_sqlBuf, idxTokenStart, cntTokenChars);
                 m_idxSqlStr = idxSqlStr;
                 m_cntSqlStr = cntSqlStr;
                 m_tokenType = TOKEN_TYPE_SYMBOL;
                 return 0;


            // Symbol or numeric
            case '.':
                // A '.' starts a number only when a digit follows, as in .134. At end of input or
                // before any other character it is the '.' symbol that ParseColref uses.
                if(cntSqlStr == 1) {
                     m_currentToken = new String(m_sqlBuf, idxSqlStr, 1);
                     m_idxSqlStr = idxSqlStr + 1;
                     m_cntSqlStr = cntSqlStr - 1;

                     m_tokenType = TOKEN_TYPE_SYMBOL;
                     return 0;
                }

                switch( m_sqlBuf[idxSqlStr+1]) {
                      // Something like this:
                      //     .134
                      case '1':
                      case '2':
                      case '3':
                      case '4':
                      case '5':
                      case '6':
                      case '7':
                      case '8':
                      case '9':
                      case '0':
                      break;

                      // Just a symbol
                      default:
                            m_currentToken = new String(m_sqlBuf, idxSqlStr, 1);
                            m_idxSqlStr = idxSqlStr + 1;
                            m_cntSqlStr = cntSqlStr - 1;

                            m_tokenType = TOKEN_TYPE_SYMBOL;
                            return 0;
                }
                // fall through into number parsing

            // Numeric?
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

                // Scans digits with at most one '.' and at most one exponent; a '.' after the
                // exponent is also malformed. The number ends at the first other character, so
                // "12abc" yields the number 12 and then the word abc.
                len = 0;
                idxTokenStart = idxSqlStr;
                boolean foundDecimalPoint = false;
                boolean foundExponent = false;
                while(cntSqlStr != 0) {
                      switch( m_sqlBuf[idxSqlStr]) {
                         case '.':
                            if( foundDecimalPoint || foundExponent ) {
                               //
                               //  Already found . or in exponent
                               //
                               m_currentToken = new String(m_sqlBuf, idxTokenStart, cntTokenChars);
                               m_errorMsg = m_currentToken;
                               return ERR_MALFORMEDNUMBER;
                            }
                            foundDecimalPoint = true;
                            break;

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

                         case 'e':
                         case 'E':
                            if( foundExponent ) {
                               m_currentToken = new String(m_sqlBuf, idxTokenStart, cntTokenChars);
                               m_errorMsg = m_currentToken;
                               return ERR_MALFORMEDNUMBER;
                            }
                            foundExponent = true;

                            //
                            //   if -? or +? follows e then pass it on
                            //
                            if (cntSqlStr > 1 &&
                               (m_sqlBuf[idxSqlStr+1] == '+' || m_sqlBuf[idxSqlStr+1] == '-')) {
                                  if(len >= MAX_TOKEN_SIZE) {
                                     m_currentToken = new String(m_sqlBuf, idxTokenStart, cntTokenChars);
                                     m_errorMsg = m_currentToken;
                                     return ERR_ELEMENTTOOBIG;
                                  }
                                  len++;
                                  cntTokenChars++;
                                  cntSqlStr--;
                                  idxSqlStr++;
                            }

                            // then we must have an exponent
                            if (cntSqlStr < 2) {
                               m_currentToken = new String(m_sqlBuf, idxTokenStart, cntTokenChars);
                               m_errorMsg = m_currentToken;
                               return ERR_MALFORMEDNUMBER;
                            }

                            break;

                         // A character outside the number alphabet ends the token without being
                         // consumed.
                         default:
                            m_currentToken = new String(m_sqlBuf, idxTokenStart, cntTokenChars);
                            m_idxSqlStr = idxSqlStr;
                            m_cntSqlStr = cntSqlStr;
                            m_tokenType = TOKEN_TYPE_NUMBER;
                            return 0;
                      }
                      // len counts the characters taken so far, and the check before each new one
                      // caps a token at MAX_TOKEN_SIZE characters.
                      if(len >= MAX_TOKEN_SIZE) {
                            m_currentToken = new String(m_sqlBuf, idxTokenStart, cntTokenChars);
                            m_errorMsg = m_currentToken;
                            return ERR_ELEMENTTOOBIG;
                      }

                      len++;
                      cntTokenChars++;
                      idxSqlStr++;
                      cntSqlStr--;
                }

                // Number runs to the end of the sql
                m_currentToken = new String(m_sqlBuf, idxTokenStart, cntTokenChars);
                m_idxSqlStr = idxSqlStr;
                m_cntSqlStr = cntSqlStr;
                m_tokenType = TOKEN_TYPE_NUMBER;
                return 0;

            // <, <= or <>?
            case '<':
                 idxTokenStart = idxSqlStr;
                 cntTokenChars = 1;
                 idxSqlStr++;
                 // '<' may pair with '=' or '>', giving '<', '<=' or '<>', the forms
                 // ParseComparison compares against.
                 if (--cntSqlStr != 0 && ((m_sqlBuf[idxSqlStr] == '=') || m_sqlBuf[idxSqlStr] == '>')) {
                    cntTokenChars++;
                    idxSqlStr++;
                    cntSqlStr--;
                 }

                 m_currentToken = new String(m_sqlBuf, idxTokenStart, cntTokenChars);
                 m_idxSqlStr = idxSqlStr;
                 m_cntSqlStr = cntSqlStr;
                 m_tokenType = TOKEN_TYPE_SYMBOL;
                 return 0;


            // String Literal?
            case '\'':
                 // The opening quote is skipped, and the token text starts after it.
                 idxSqlStr++;
                 cntSqlStr--;
                 idxTokenStart = idxSqlStr;
                 cntTokenChars = 0;
                 len = 0;

                 while( cntSqlStr != 0 ) {
                      switch(m_sqlBuf[idxSqlStr]) {
                         case '\0':
                            // Bad parse...  There should never be an embedded null in the
                            // String Literal!
                            return ERR_UNEXPECTEDEND;

                         // One single quote followed by another (meaning one output
                         //                                       single quote)?
                         // - if true keep both in the token and go on
                         // - else the literal ends here
                         case '\'':
                            // On a quote, the position moves past it. If another quote follows,
                            // the first is counted here and the switch ends, so the common step
                            // below counts the second and continues; both stay in the raw text
                            // until removeAdjacentSingleQuotes collapses them. len grows once per
                            // pair, so the size limit applies to the collapsed length. Otherwise
                            // this quote closes the literal and is left out.
                            idxSqlStr++;
                            // any adjacent, single quotes
                            // are included so bump both
                            // character and length counts
                            if(--cntSqlStr != 0 && m_sqlBuf[idxSqlStr] == '\'') {
                               cntTokenChars++;
                            }

                            if(cntSqlStr != 0 && m_sqlBuf[idxSqlStr] == '\'') {
                               break;
                            }

                            // For 'it''s', the raw text is it''s and the value it's. The position
                            // ends just past the closing quote.
                            m_currentToken = new String(m_sqlBuf, idxTokenStart, cntTokenChars);
              // See comment where removeAdjacentSingleQuotes is defined.
                            m_currentToken = removeAdjacentSingleQuotes(m_currentToken);

                            m_idxSqlStr = idxSqlStr;
                            m_cntSqlStr = cntSqlStr;
                            m_tokenType = TOKEN_TYPE_STRING;
                            return 0;

                         default:
                            break;
                      }

                      if(len >= MAX_TOKEN_SIZE) {
                            m_currentToken = new String(m_sqlBuf, idxTokenStart, cntTokenChars);
                            m_errorMsg = m_currentToken;
                            return ERR_ELEMENTTOOBIG;
                      }

                      len++;
                      cntTokenChars++;
                      idxSqlStr++;
                      cntSqlStr--;
                }

                // Bad parse...  String Literals should stop
                // after closing string literal single quote
                return ERR_UNEXPECTEDEND;

            // Quoted identifier
            case '\"':
                 // A double-quoted name has no escape for an embedded '"'; the first closing quote
                 // ends it. Its type is identifier even when it spells a keyword, which is how
                 // reserved words can be used as names.
                 idxSqlStr++;
                 cntSqlStr--;
                 idxTokenStart = idxSqlStr;
                 cntTokenChars = 0;
                 len = 0;

                 while( cntSqlStr != 0 ) {
                     switch(m_sqlBuf[idxSqlStr]) {
                       case '\"':
                            idxSqlStr++;
                            cntSqlStr--;
                            m_currentToken = new String(m_sqlBuf, idxTokenStart, cntTokenChars);
                            m_idxSqlStr = idxSqlStr;
                            m_cntSqlStr = cntSqlStr;
                            m_tokenType = TOKEN_TYPE_IDENTIFIER;
                            return 0;
                         default:
                            break;
                      }
                      if(len >= MAX_TOKEN_SIZE) {
                            m_currentToken = new String(m_sqlBuf, idxTokenStart, cntTokenChars);
                            m_errorMsg = m_currentToken;
                            return ERR_ELEMENTTOOBIG;
                      }

                      len++;
                      cntTokenChars++;
                      idxSqlStr++;
                      cntSqlStr--;
                 }

                // Bad parse...  Quoted identifier should stop at
                // closing quote.
                return ERR_UNEXPECTEDEND;

            default:
                // A bare word runs until a symbol character, '.', '\0', space, tab, CR, LF, or the
                // end of input. Characters not in that list, such as ';' or a single quote, stay
                // inside the word.
                idxTokenStart = idxSqlStr;
                len = 0;
                cntTokenChars =0;

                while(cntSqlStr != 0) {
                      switch( m_sqlBuf[idxSqlStr]) {
                         case '(':
                         case ')':
                         case '+':
                         case '-':
                         case '*':
                         case ',':
                         case '/':
                         case '?':
                         case '{':
                         case '}':
                         case '=':
                         case '<':
                         case '>':
                         case '.':
                         case '\0':
                         case ' ':
                         case '\t':
                         case '\r':
                         case '\n':
                              m_currentToken = new String(m_sqlBuf, idxTokenStart, cntTokenChars);
                              m_idxSqlStr = idxSqlStr;
                              m_cntSqlStr = cntSqlStr;
                              // The word's type comes from KeywordOrIdentifier, with the stop
                              // character left unread.
                              m_tokenType = KeywordOrIdentifier(m_currentToken);
                              return 0;
                         default:
                            break;
                      }

                      if(len >= MAX_TOKEN_SIZE) {
                          m_currentToken = new String(m_sqlBuf, idxTokenStart, cntTokenChars);
                          m_errorMsg = m_currentToken;
                          return ERR_ELEMENTTOOBIG;
                      }


                      len++;
                      cntTokenChars++;
                      idxSqlStr++;
                      cntSqlStr--;
                }

                // String stopped without end of token
                m_currentToken = new String(m_sqlBuf, idxTokenStart, cntTokenChars);
                m_idxSqlStr = idxSqlStr;
                m_cntSqlStr = cntSqlStr;
                m_tokenType = KeywordOrIdentifier(m_currentToken);
                return 0;
        }
    }

    /**
     * As in GetSymbol, the parameter hides the field: the argument is the expected keyword (null
     * for any) and this.m_currentToken is the token read. Before reading, it peeks: at end of
     * input it fails with ERR_UNEXPECTEDEND without moving, and a double-quoted name fails with
     * ERR_EXPECTEDOTHER. Optional clauses restore their saved position whenever it returns
     * nonzero.
     */
    int GetKeyword(String m_currentToken) {
        int err;
        int cntChar;
        int idxChar;

        //
        //  Skip white space
        //
        cntChar = m_cntSqlStr;
        idxChar = m_idxSqlStr;
        while(cntChar != 0 && Character.isWhitespace(m_sqlBuf[idxChar])) {
           idxChar++;
           cntChar--;
        }

        // Unlike GetToken, which reports end of input as TOKEN_TYPE_NONE, a keyword request at end
        // of input is an error. ParseWhere and the other optional clauses treat that error as the
        // clause being absent.
        if (cntChar == 0) {
            //
            //  Unexpected end of sql
            //
            return ERR_UNEXPECTEDEND;
        } else if( m_sqlBuf[idxChar] == '\"' ) {
            if (m_currentToken == null) {
                m_errorMsg = "<keyword>";
            } else {
                m_errorMsg = m_currentToken;
            }
            return ERR_EXPECTEDOTHER;
        }

        err = GetToken();
        if( err != 0 ) {
            return err;
        }

        // On this failure path and the mismatch path below, the token has been consumed, so
        // callers must restore their saved position.
        if( m_tokenType != TOKEN_TYPE_KEYWORD ) {
            if (m_currentToken == null) {
                m_errorMsg = "<keyword>";
            } else {
                m_errorMsg = m_currentToken;
            }
            return ERR_EXPECTEDOTHER;
        } else if(m_currentToken == null || m_currentToken.equalsIgnoreCase(this.m_currentToken)) {
            return 0;
        } else {
            m_errorMsg = m_currentToken;
            return ERR_EXPECTEDOTHER;
        }
    }

    /**
     * Returns the tree built by the constructor. Its sql field holds the SQLNodeSelect, and its
     * parameters field holds the chain of '?' nodes in Id order.
     */
    public SQLNodeRoot getRootNode() {
        return m_parseTree;
    }
}
