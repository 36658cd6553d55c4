package com.novell.nwsb;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Static helpers for reading form data and header blocks into Properties; nothing here holds state
 * between calls.
 */
public class Consumer {
	/**
	* Utility method to put values into a hashtable under a lowercased key.
     * This method is public so that you can use it too.
 	*/
	public static void lcstore(Properties table, String key, Object value) {
		// Properties refuses null values, so a missing value is stored as an empty string instead.
		if (value == null) value="";
		table.put(key.toLowerCase(), value);
	}

	/**
	* Unencodes each argument and prints it to System.out.
 	*/
	public static void main(String[] args) throws Exception {
		for (int i=0;i<args.length;i++) {
			System.out.println(unencode(args[i]));
		}
	}

	/**
	* Parses a string which should be in the form "key=value&key=value&key=value" into a Hashtable.
     * Keys and values will be unencoded.
 	*/
	public static Properties parseFormData(String data) {
		Properties table = new Properties();
		// Empty tokens from "&&" are skipped by StringTokenizer, and a token with no '=' is
		// dropped entirely.
		StringTokenizer tok = new StringTokenizer(data, "&");
		while (tok.hasMoreTokens()) {
			String token = tok.nextToken();
			// Only the first '=' splits the pair, so "a=b=c" gives key "a" and value "b=c".
			int epos =token.indexOf("=");
			if (epos >= 0) {
				String key = token.substring(0, epos);
				String value = token.substring(epos + 1);
				// Decoding after the split keeps an encoded "%3D" or "%26" inside a key or value
				// from acting as a separator.
				table.put(unencode(key), unencode(value));
			}
		}
		return table;
	}

	/**
	* Parses an array of characters which should be in the form "key=value&key=value&key=value" into a Hashtable.
     * Keys and values will be unencoded.
  	*/
	public static Properties parseFormData(char[] data) {
		return parseFormData(new String(data));
	}

	/**
	* Reads in an HTML Header.
	* Parses the header and returns a hashtable containing all the keys
	* and values from the raw header.
	* Multiline headers are kept on a single line.
	*/
	public static Properties parseHeader(BufferedReader in) throws IOException {
		Properties table = new Properties();
		String line;
		String key = null;
		String data = null;

		line = in.readLine();
		// A blank line or end of stream ends the header block; anything after the blank line is
		// left unread in the reader.
		while (line != null && !line.equals("")) {
			// A line that starts with a tab or a space continues the previous header rather than
			// starting a new one.
			if (!line.startsWith("\t") && !line.startsWith(" ")) {
				if (key != null) {
					// A key that was here before wants no more lines!
					lcstore(table, key, data);
					key = null;
					data = null;
				}
				// It had damned well better have a colon in it.
				// If it doesn't, and we don't have any current key
				// then I don't know what to do
				int k= line.indexOf(":");
				if (k>=0) {
					key = line.substring(0, k);
					// Assumes one space after the colon: for "Host: x" the data is "x", and a line
					// of just "Host:" or "Host: " leaves data null, so it is stored as "".
					if (k+2 <line.length()) {
						data = line.substring(k + 2);
					}
				} else {
					key = null;
					data = null;
				}
			} else {
				// The continuation line is appended with its leading whitespace; with no current
				// key, or when the header line had no value, data is null and the text becomes
				// "null" plus the line.
				data += line;
			}
			line = in.readLine();
		}

		// The last header has no following header line to flush it, so it is stored here.
		if (key != null) {
			lcstore(table, key, data);
		}
		return table;
	}

	/**
	* Parses an HTML Header from a file.
	* Parses the header and returns a hashtable containing all the keys
	* and values from the raw header.
	* Multiline headers are kept on a single line.
	*/
	public static Properties parseHeader(File source) throws IOException {
		FileReader fr = new FileReader(source);
		Properties props = parseHeader(fr);
		// The reader is closed only when parsing returns normally; an IOException leaves it open.
		fr.close();
		return props;
	}

	/**
	* Parses an HTML Header from a Reader
	* Parses the header and returns a hashtable containing all the keys
	* and values from the raw header.
	* Multiline headers are kept on a single line.
	*/
	public static Properties parseHeader(Reader source) throws IOException {
		BufferedReader br = new BufferedReader(source);
		return parseHeader(br);
	}

	/**
	* Utility method to put values into a hashtable.
     * This method is public so that you can use it too.
 	*/
	public static void store(Properties table, String key, Object value) {
		if (value == null)   value="";
		table.put(key, value);
	}

	/**
	* Unencodes HTML data
	*/
	static String unencode (String data) {
		StringBuffer result = new StringBuffer();
		char next;
		int i=0;
		while (i < data.length()) {
			next = data.charAt(i++);
			// Each '%' must be followed by two hex digits; a short or non-hex sequence throws
			// StringIndexOutOfBounds or NumberFormatException. Each escape becomes one char, so
			// "%41" gives 'A' and multi-byte encodings are not combined.
			if (next == '%') {
				result.append((char)Integer.parseInt(data.substring(i, i + 2), 16));
				i += 2;
			} else if (next == '+') {
				result.append(' ');
			} else {
				result.append(next);
			}
		}
		return result.toString();
	}
}
