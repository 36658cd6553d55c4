/*
 * Reads a DNS zone file one resource record at a time. Each getResourceRecord call returns a
 * Vector whose first element is the Integer type code and whose other elements are the record's
 * data words, and it leaves the record's owner name, TTL, class and trailing comment in fields
 * that the getters read. A StreamTokenizer splits the text into words, quoted strings and single
 * characters, while a second reader over the same file keeps the raw current line in step with
 * each newline token. $ORIGIN changes the origin. $INCLUDE pushes the current tokenizer and reader
 * onto a stack and reads the named file until it ends. The end of the outermost file is signalled
 * by EOFException.
 */
package com.novell.imanage.dnsdhcp;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StreamTokenizer;
import java.util.Hashtable;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;


public class DNSParser {
	public static final String INTERNET_CLASS_STR = "IN";
	public static final String CSNET_CLASS_STR = "CS";
	public static final String CHAO_CLASS_STR = "CH";
	public static final String HESIOD_CLASS_STR = "HS";
	private String fileName = null;
	private StreamTokenizer streamTokenizer = null;
	/**
	 * Holds the suspended tokenizer and line reader of each enclosing file during $INCLUDE; the
	 * tokenizer is pushed first, so the reader must be popped first.
	 */
	private Stack stack = new Stack();
	/**
	 * Code of the last class word seen, from 1 for IN to 4 for HS; it is not reset per record, so
	 * a record without a class keeps the previous one.
	 */
	private int DNSClass;
	
	/**
	 * Second reader over the same file that gives the raw text of the line the tokenizer is on; it
	 * must advance exactly once per newline token or the two drift apart.
	 */
	private BufferedReader columnReader;
	
	private long lineNumber = 0;
	
	private StringBuffer currentLine = null;

	private int TTL = 0;
	private int nSOA = 0;
	/**
	 * origin, domain, comments and line are static, so every DNSParser shares them; a top-level
	 * construction clears them, while an included file keeps origin and domain so its records
	 * inherit them.
	 */
	private static String origin;
	private static String domain;
	private static String comments;
	private static String line;
	/**
	 * Maps an upper-case type mnemonic to its numeric type code; the static block below fills it.
	 */
	private static Hashtable DNSRRType = new Hashtable(11);
	
	 
	public DNSParser(String fileName) throws FileNotFoundException{
		this(fileName,false);
	}
	

	private DNSParser(String fileName, boolean included) throws FileNotFoundException{

		BufferedReader br = null;
		this.fileName = fileName;
		 line = null;
		 lineNumber = 0;
		 TTL = 0;
        // Only a top-level file resets the shared naming state and sets the class back to IN (1).
        if(included == false) {
			origin = null;
			domain = null;
			comments = null;
			line = null;
			DNSClass = 1;
		}
		try {
			br = new BufferedReader(new FileReader(fileName));
			columnReader = new BufferedReader(new FileReader(fileName));
		} catch(FileNotFoundException ex) {
			ex.printStackTrace();
			throw ex;
		}
		streamTokenizer = new StreamTokenizer(br);
		// After resetSyntax no character is whitespace, so spaces, tabs and newlines each come
		// back as single-character tokens; characters from '!' up form words, so ';', '(' and ')'
		// belong to a word unless spaces surround them.
		streamTokenizer.resetSyntax();
		streamTokenizer.wordChars('!','\u00ff');
		// The quote setting overrides the word range, so a quoted string comes back as one '"'
		// token with its text in sval.
		streamTokenizer.quoteChar('"');
	}
	
	public int getSOACount() {
        return nSOA;
	}
	
	/**
	 * Returns an empty vector when there is no tokenizer. A record starts at a TTL, class or type
	 * word and ends at a newline outside parentheses or at a comment that follows some values;
	 * owner names in column 0 and the $ORIGIN and $INCLUDE lines are handled only before a record
	 * starts.
	 */
	public Vector getResourceRecord() throws Exception, EOFException, IOException {

		boolean inRecord = false;
        Vector values = new Vector();
		int type = -1;
		currentLine = new StringBuffer();
		int openParen = 0;
		int nextToken;

		if(streamTokenizer == null)
			return values;

		// TTL and comments describe one record, so they are cleared here; a record without a TTL
		// reports 0.
		TTL = 0;
        comments = "";
		
		// line survives from the previous call, which already read the line the tokenizer is now
		// on.
		if(line == null)
		    line = columnReader.readLine();
		currentLine.append(line);

		while(true) {
			nextToken = streamTokenizer.nextToken();
			switch(nextToken) {
				
				// The call returns only once a record has started and no '(' is open, so blank
				// lines and owner-only lines are skipped and multi-line SOA data keeps collecting.
				case StreamTokenizer.TT_EOL:
					if(line.startsWith("$ORIGIN"))
						currentLine = new StringBuffer();
					else	
						currentLine.append(line);
					line = columnReader.readLine();
					lineNumber++;
                    if(0 != openParen || !inRecord)
						break;
					else
						return values;
				case StreamTokenizer.TT_EOF:
					// A record that ends the file without a newline is returned first; the next
					// call gets TT_EOF again because the tokenizer keeps returning it.
					if(values.size() > 0) {
                           return values;
					}
					if(stack.empty()) {
						columnReader.close();
						throw new EOFException();
					}
					columnReader.close();
					// The enclosing reader still stands on the $INCLUDE line, so reading one line
					// moves it to the line after the directive.
					columnReader = (BufferedReader) stack.pop();
					streamTokenizer = (StreamTokenizer) stack.pop();
					line = columnReader.readLine();
					break;
				case '"':
					// Quoted text counts as data only after the type word, as in the text of a TXT
					// record.
					if(type != -1) {
						values.addElement(streamTokenizer.sval);
					}
					break;
				case StreamTokenizer.TT_WORD:
					String word = streamTokenizer.sval;
					
					// A comment runs to the end of the line; outside parentheses its words go into
					// comments, each followed by a space, so "; web server" gives "web server ".
					if(word.startsWith(";")) {
					    if(0 == openParen) {
					        if(word.length() > 1) {
					            comments =comments + word.substring(1,word.length());
					        }
					    }
						while(nextToken != '\n' && nextToken != StreamTokenizer.TT_EOF) {
							nextToken = streamTokenizer.nextToken();	
							if(nextToken == StreamTokenizer.TT_WORD) {	
			    				if(0 == openParen) {
			    				    String token = streamTokenizer.sval;
									comments = comments + token + " ";
				  		        } 
							}
						}
						if(nextToken == StreamTokenizer.TT_EOL) {
							lineNumber++;
							line = columnReader.readLine();
							currentLine.append(line);
						}
						// A comment after data ends the record here, because its newline has
						// already been consumed and the TT_EOL case will not see it.
						if(0 == openParen) {
							if((values.size()) > 0) {
							        return values;
				            }
						}
						continue;
					}
					if(!inRecord) {
						// The next word, without its trailing dot, becomes both origin and current
						// owner; the newline that follows then reaches the TT_EOL case, which
						// clears currentLine because the line starts with $ORIGIN.
						if(word.equalsIgnoreCase("$ORIGIN")) {
							while(nextToken != '\n' && nextToken != StreamTokenizer.TT_EOF) {
								nextToken = streamTokenizer.nextToken();
								if(nextToken == StreamTokenizer.TT_WORD)
								{
									origin = nameWithoutTrailingDot(streamTokenizer.sval);
									domain = origin;
									break;
								}
							}
 						    // Reached with a newline only when no name followed $ORIGIN, since
 						    // finding a name stops the loop first.
 						    if(nextToken == StreamTokenizer.TT_EOL) {
							    lineNumber++;
								line = columnReader.readLine();
						    	currentLine = new StringBuffer(line);
                            }
							break;
						}
						else if(word.equalsIgnoreCase("$INCLUDE")) {
							String newfile = "";
							// Reads to the end of the line, and the last word becomes the file
							// name.
							while(nextToken != '\n' && nextToken != StreamTokenizer.TT_EOF) {
								nextToken = streamTokenizer.nextToken();
								if(nextToken == StreamTokenizer.TT_WORD) {
									newfile = streamTokenizer.sval;
								}
							}
							
							// If the included file cannot be opened, the directive is skipped.
							// Otherwise the included file's tokenizer and line reader are swapped
							// in and records are read from them until that file ends.
							if(newfile != null && newfile != "") {
								DNSParser parser = null;
								try {	
									parser = new DNSParser(newfile,true);
									stack.push(streamTokenizer);
									stack.push(columnReader);
									streamTokenizer = parser.streamTokenizer;
									columnReader = parser.columnReader;
									// Only the included parser's tokenizer and reader are used;
									// the outer reader stays on the $INCLUDE line until the
									// included file ends.
									line = columnReader.readLine();
									
								} catch (FileNotFoundException ex) {
									// The directive's newline has been consumed, so the raw reader
									// moves past it here to stay in step.
									line = columnReader.readLine();
									break;
								}
							}
							break;
						}


						StringTokenizer tokens = new StringTokenizer(line);
						String firstToken = "";
						if(tokens.hasMoreTokens())
							firstToken = tokens.nextToken();
						
						if(line.startsWith(word) && word.length() == firstToken.length()) {
							domain = makename(word,origin);
							if(null == origin) {
								origin = domain;
							}							                    		
							break; 
						} 

						if(domain == null) {
							domain = origin;
						}
							 
						// A numeric word before the type is the TTL, so "3600" sets TTL to 3600
						// and starts the record.
						try	{
							TTL = (new Integer(word)).intValue();	
							inRecord = true;
							break;
								
						}catch(NumberFormatException e) {
						}	
					}

					int type1;
					if((type1 = getAddrClass(word)) != -1) {
						DNSClass = type1;
						inRecord = true;
						break;
							
					}
					if(type != -1) {
						// Parentheses are recognised only as separate words; while one is open,
						// newlines do not end the record.
						if(word.equals("(")) {
							openParen = 1;
							break;
						} else if(word.equals(")")) {
							openParen = 0;
							break;
						}
						values.addElement(word);
						break;
					}				
					// For the type word, its Integer code goes to index 0, ahead of any data
					// collected later.
					Integer typeCode = (Integer)DNSRRType.get(word.toUpperCase());
					if(typeCode != null) {
						type = typeCode.intValue();
						// SOA record
						if(type == DNSConstant.RR_SOA)
							nSOA++;
						inRecord = true;
						values.insertElementAt(typeCode,0);
						break;
					}
					lineNumber++;
					break;
				default:
					break;
			}
							
		}
	}
			
	
	/**
	 * Compares case-insensitively and gives 1 to 4 for IN, CS, CH and HS, or -1 for any other
	 * word.
	 */
	int getAddrClass(String type) {
		int typeNum = -1;
		if(type.equalsIgnoreCase(INTERNET_CLASS_STR))
			typeNum = 1;
		else if(type.equalsIgnoreCase(CSNET_CLASS_STR))
			typeNum = 2;
		else if(type.equalsIgnoreCase(CHAO_CLASS_STR))
			typeNum = 3;
		else if(type.equalsIgnoreCase(HESIOD_CLASS_STR))
			typeNum = 4;
		return typeNum;
	}
	
	/**
	 * A missing file gives 0 instead of an exception.
	 */
	public long getRRCount() {
		long result = 0;
		try {
			result = getRRCount(fileName);
		}catch(FileNotFoundException e) {
		}
		return result;
	}


	public static long getRRCount(String filename) throws FileNotFoundException {

		if(filename == null)
			return 0;
		long result = 0;
		FileReader fr;
		try {
            fr = new FileReader(filename);
		}catch(FileNotFoundException ex) {
			throw ex;
		}
		LineNumberReader reader = new LineNumberReader(fr);
 		long nComment = 0;
		String temp;
		int depth = 0;
		int iPos;

		while ((temp = getLine(reader)) != null) {
			temp = temp.trim().toUpperCase();
			// The included file is counted recursively, and the directive line itself is then
			// skipped as a $ line.
			if (temp.startsWith("$INCLUDE")) {
				String includeFile = temp.substring("$INCLUDE".length()).trim();
				result += getRRCount(includeFile);
			} 
			if (temp.equals("") || temp.startsWith("$") || temp.startsWith(";")) {
				nComment++;
				continue;
			}
 			// A line with "(" counts as a record and opens a continuation block unless a ")" comes
 			// after it on the same line; indexOf returns -1 when there is no ")", which is below
 			// iPos.
 			if ((iPos = temp.indexOf("(")) != -1) {
				if (temp.indexOf(")") < iPos)
					depth ++;
				continue;
			}
			// Lines inside the block, including the closing one, are not counted as records.
			if (depth > 0)
				nComment++;
			int depthIndex = temp.indexOf(")");
			if (depthIndex != -1)
				depth = 0;
		}

		result += reader.getLineNumber() - nComment;
		return result;
	}

	/**
	 * A read error ends the count as if the file had ended.
	 */
	private static String getLine(LineNumberReader reader) {
		String s = null;
		try {
			s = reader.readLine();
		} catch (IOException ex1) {
		return s;
		}
		return s;
	}
	
	String makename(String name, String originName) {
		String test = name;
		if(name.equals("."))
			test = name;
		else if(name.equals("@"))	{
		  	if(null == originName)	
				test = "";
			else	
				test = originName;	
		}
        else if(name.endsWith("."))	
			test = nameWithoutTrailingDot(name);
		else {	
			if(null != originName) {
				if(!originName.equals(".")) 
					test = new StringBuffer().append(name).append(".").append(originName).toString();
			}
			else
				test = name;
		}
		return test;
	}
	
	/**
	 * Removes one trailing dot but leaves the root name "." and empty strings as they are.
	 */
	private String nameWithoutTrailingDot(String name) {
		
		String test1 = name;
		int l = name.length();

		if(l > 0) {
			if(!name.equals(".") && (name.endsWith("."))) {
				test1 = name.substring(0,(l-1));
			}
		}
		return test1;
	}


	public int getTTL() {
		return TTL;
	}
	
	public String getDomainName() {
		return domain;
	}

	public long getLineNumber() {
		return lineNumber;
	}

	public String getComments() {
		return comments;
	}


	public int getDNSClass() {
		return DNSClass;
	}

	public String getCurrentLine() {
		return currentLine.toString();
	}

	static {
		// Keys are upper case because lookups upper-case the word first; the codes follow standard
		// DNS type numbering.
		DNSRRType.put("A",new Integer(1));
		DNSRRType.put("NS",new Integer(2));
		DNSRRType.put("MD",new Integer(3));
		DNSRRType.put("MF",new Integer(4));
		DNSRRType.put("CNAME",new Integer(5));
		DNSRRType.put("SOA",new Integer(6));
		DNSRRType.put("MB",new Integer(7));
		DNSRRType.put("MG",new Integer(8));
		DNSRRType.put("MR",new Integer(9));
		DNSRRType.put("NULL",new Integer(10));
		DNSRRType.put("WKS",new Integer(11));
		DNSRRType.put("PTR",new Integer(12));
		DNSRRType.put("HINFO",new Integer(13));
		DNSRRType.put("MINFO",new Integer(14));
		DNSRRType.put("MX",new Integer(15));
		DNSRRType.put("TXT",new Integer(16));
		DNSRRType.put("RP",new Integer(17));
		DNSRRType.put("AFSDB",new Integer(18));
		DNSRRType.put("X25",new Integer(19));
		DNSRRType.put("ISDN",new Integer(20));
		DNSRRType.put("RT",new Integer(21));
		DNSRRType.put("NSAP",new Integer(22));
		DNSRRType.put("NSAPPTR",new Integer(23));
		DNSRRType.put("SIG",new Integer(24));
		DNSRRType.put("KEY",new Integer(25));
		DNSRRType.put("PX",new Integer(26));
		DNSRRType.put("GPOS",new Integer(27));
		DNSRRType.put("AAAA",new Integer(28));
		DNSRRType.put("LOC",new Integer(29));
		DNSRRType.put("NXT",new Integer(30));
		DNSRRType.put("EID",new Integer(31));
		DNSRRType.put("NIMLOC",new Integer(32));
		DNSRRType.put("SRV",new Integer(33));
		DNSRRType.put("ATMA",new Integer(34));
		DNSRRType.put("NAPTR",new Integer(35));
	}
		
}
