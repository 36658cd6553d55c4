/*
 * Splits a comma-separated address list into trimmed tokens, skipping parenthesized comments
 * (which may nest), keeping commas inside double quotes, keeping backslash-escaped characters with
 * their backslash, and dropping CR and LF. For example, "Doe, J" <j@x> (home), k@y yields "Doe, J"
 * <j@x> and then k@y. As an Enumeration, hasMoreElements scans one token ahead into myNextToken
 * and nextElement hands it out, so each token is produced once. idx is the only cursor, so the
 * scan only moves forward.
 */
package com.novell.pop3;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;

public class Token822 implements Enumeration {
    String addrString;
    /**
     * Position of the next unread character; getNextToken leaves it just past the comma that ended
     * a token.
     */
    int idx;
    /**
     * Lookahead token; null means nothing is cached yet.
     */
    String myNextToken;

    public Token822(String addrString) {
        this.addrString = addrString;
        idx=0;
    }

    /**
     * level, inquote and inslash restart at each call, which is safe because a token only ends at
     * a comma outside quotes and comments.
     */
    String getNextToken() {
        StringBuffer sb = new StringBuffer();
        int level=0;
        boolean inquote=false;
        boolean inslash=false;

        while (idx < addrString.length()) {
            char ch = addrString.charAt(idx);
            if (inslash) {
                // if still reeling from a backslash
                if (level==0) {
                    sb.append('\\');
                    sb.append(ch);
                }
                idx++;
                inslash = false;
            }
            else {
            		// CR and LF are dropped everywhere outside an escape, which joins folded
            		// lines.
            		if ((ch=='\r') || (ch=='\n')) {
            				idx++;
            		}
            		else if (ch=='\\') {
                    idx++;
                    inslash=true;
                }
                else {
                    if (!inquote) {
                        if (level==0) {
                            if (ch==',') {
                                // found a comma; return if word found
                                idx++; // advance token
                                // Consecutive commas leave the buffer empty, so the scan continues
                                // rather than returning an empty token. A segment of only spaces
                                // still returns an empty string, because length is checked before
                                // trimming.
                                if (sb.length()>0) {
                                    return sb.toString().trim();
                                }
                            }
                            else if (ch=='(') {
                                level++;
                                idx++;
                            }
                            else if (ch==')') {
                                // you shouldn't find a ) without a matching (,
                                // but let's be careful...
                                if (level>0) {
                                    level--;
                                }
                                idx++;
                            }
                            else { // none of the above
                                if (ch=='"') {
                                    inquote=!inquote;  // toggle inquote
                                }
                                // check for level again, just to play it safe
                                if (level==0) {
                                    sb.append(ch);
                                }
                                idx++;
                            }
                        }
                        else {
                            // Inside a comment nothing is kept, but a quote still toggles inquote,
                            // and parentheses are then not counted until the next quote.
                            if (ch=='(') {
                                level++;
                            }
                            else if (ch==')') {
                                if (level > 0) {
                                    level--;
                                }
                            }
                            else if (ch=='"') {
                                inquote=!inquote;  // toggle inquote
                            }
                            idx++;
                        }
                    } // if !inquote
                    else {
                        // While quoted, commas and parentheses are taken literally.
                        if (ch=='"') {
                            inquote = !inquote;  // toggle inquote
                        }
                        if (level==0) {
                            sb.append(ch);
                        }
                        idx++;
                    }
                }  // if not backslash
            }  // if not inslash
        }
        // no more separators; return whatever is left, or null
        if (sb.length()>0) {
            return sb.toString().trim();
        }
        // Null ends the enumeration once only whitespace-free emptiness remains.
        return null;
    }

    public boolean hasMoreElements() {
        if (myNextToken!=null) {
            return true;
        }
        // Scanning here advances idx, so the token must be cached for nextElement.
        myNextToken = getNextToken();
        return (myNextToken!=null);
    }

    // mainline for unit testing
    public static void main(String args[]) throws IOException {
        // Tokenizes each input line until end of input or "quit".
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String s = in.readLine();
        while ((s != null) && (!s.equals("quit"))) {
            Token822 t8 = new Token822(s);
            String t;
            while (t8.hasMoreElements()) {
                t = (String) t8.nextElement();
                System.out.println("###"+t+"###");
            }
            s=in.readLine();
        }
        System.out.println("BYE");
    }

    public Object nextElement() {
        // Allows nextElement without a prior hasMoreElements; it returns null when no tokens
        // remain.
        if (myNextToken==null) {
            myNextToken = getNextToken();
        }
        String s = myNextToken;
        myNextToken=null;
        return s;
    }
}
