package com.novell.webaccess.common;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

// /////////////////////////////////////////////////////
// Purpose:  XML parser/generator
// /////////////////////////////////////////////////////


/**
 * Purpose:  XML parser/generator
 *
 */
public class XmlProperties
{
    /**
     * Both constants are package-level and unused in this class.
     */
    static final String STR_TAG_DELIMS    = new String(" \"\t\r\n");
    static final String STR_QUOTED_DELIMS = new String("\"'");

    /**
     * Command line tool for generating/parsing XML.
     * x2prop converts an XML file to a properties file,
     * prop2x converts a properties file to an XML file.
     */
    public static void main( String[] args )
    {
        for (int i = 0; i < args.length; i++)
        {
           System.out.println("arg["+i+"] = " + args[i]);
        }

        // Expects the mode, then the two file arguments in an order that depends on the mode. An
        // optional fourth argument names the tag alias file for prop2x.
        if (args.length < 3 )
        {
            System.out.println("XmlProperties [x2prop | prop2x] properties, xml tagalias.properties");
            return;
        }

        Properties props = new Properties();
        Properties tagAlias = null;
        FileInputStream propFile = null;
        FileInputStream aliasFile = null;
        FileOutputStream os = null;

        // x2prop reads XML from args[2] and writes properties to args[1]. Any other mode reads
        // properties from args[1] and writes XML to args[2].
        if (args[0].equalsIgnoreCase("x2prop"))
        {
            try
            {
                os = new FileOutputStream(args[1]);
                propFile = new FileInputStream(args[2]);
            }
            catch (IOException e)
            {
                e.printStackTrace();
                return;
            }

            // Convert XML to Properties
            //
            I18NLocale i18n = new I18NLocale();
            XmlProperties.xmlToProperties(propFile, props, i18n.getCharset());
            props.save(os, null);
            return;
        }
        else
        {
            try
            {
                propFile = new FileInputStream(args[1]);
                os = new FileOutputStream(args[2]);
                props.load(propFile);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            try
            {
                // A missing or unreadable alias file is ignored, and tagAlias then stays null.
                if (args.length > 3)
                {
                    aliasFile = new FileInputStream(args[3]);
                    tagAlias = new Properties();
                    tagAlias.load(aliasFile);
                }
            }
            catch (IOException e1)
            {
            }


            I18NLocale i18n = new I18NLocale();
            XmlProperties.propertiesToXml(os, props, tagAlias, i18n);
        }
    }

    /**
     * Convert xml to a property object.
     *
     * @param fp       InputStream to read the XML from
     * @param props    Properties object to write to, can be null
     * @param enc      character encoding scheme
     * @return the root of the parsed tree
     */
    public static XmlElement xmlToProperties(InputStream fp, Properties props, String enc)
    {
        boolean bDone = false;
        StringBuffer str = new StringBuffer();
        XmlElement doc = new XmlElement();
        XmlElement parent = doc;
        XmlElement child = null;
        int ch;
        boolean bCloseCurrTag = false;
        // The root node is a header. It never becomes a tag, and its name is taken from an "?XML"
        // declaration.
        doc.setType(XmlElement.XML_HEADER);
        InputStreamReader ifr = null;

        try
        {
            // Falls back to the platform default charset when enc is not supported.
            ifr = new InputStreamReader(fp, enc);
        }
        catch (UnsupportedEncodingException e1)
        {
            //If the encoding is not supported, just fall back to default
            ifr = new InputStreamReader(fp);
        }
        do // while (! bDone )
        {
            // read up to next tag.
            // read tag.
            // read all attributes.
            ch = readUntil(ifr, (int)'<', str, true); // read the text up to the next tag
            if ( ch == -1 )
            {
                bDone = true;
            }
            if ( str.length() > 0 )
            {
                trim(str);
            }
            if ( str.length() > 0 ) // end of tag element (cdata)
            {
                child = new XmlElement();
                child.setType(XmlElement.XML_CDATA);
                child.setName("#CDATA");
                child.setValue(str.toString());
                parent.addLastChild(child);
            }
            if (bDone)
            {
                break;
            }

            str.setLength(0);

            ch = readUntilNonWhite(ifr, str);
            if ( ch == -1 )
            {
                break;
            }
            // A closing tag moves up one level without checking that its name matches the open
            // tag. At the root the parent stays the document.
            if (str.charAt(0) == '/')
            {
                // close current parent
                child = parent.getParent();
                if ( child != null )
                {
                    parent = child;
                }
                ch = readUntil(ifr, (int)'>', str, false); // skip >
                if (ch == -1)
                {
                    bDone = true;
                }
                str.setLength(0);
                continue;
            }
            ch = readTag(ifr, str);
            if ( ch == -1)
            {
                bDone = true;
            }
            if ( str.length() > 0 )
            {
                // The XML header tag "?XML" names the document instead of becoming a tag
                if ((parent != doc) || ((parent == doc) && (! str.toString().equalsIgnoreCase("?XML"))))
                {
                    child = new XmlElement();
                    child.setName(str.toString());
                    child.setType(XmlElement.XML_TAG);
                    parent.addLastChild(child);
                    // The new tag becomes the current parent until a closing tag or "/>" moves
                    // back up.
                    parent = child;
                }
                else
                {
                    doc.setName(str.toString());
                }
            }
            if (bDone)
            {
                break;
            }
            str.setLength(0);

            while ( true )
            {
                // ch holds the character that ended the previous token. Whitespace is skipped, and
                // any other character starts the next token in str.
                if (Character.isWhitespace((char)ch))
                {
                    ch = readUntilNonWhite(ifr, str);
                    if ( ch == -1 )
                    {
                        bDone = true;
                        break; // get-out
                    }
                }
                else
                {
                    str.append((char) ch);
                }
                if ( str.charAt(0) == '/' )
                {
                    ch = readUntil(ifr, (int)'>', str, false); // skip >
                    bCloseCurrTag = true;
                }
                else if (str.charAt(0) == '?')
                {
                    // "?>" closes the declaration and moves up only when the document was named
                    // "?XML". Otherwise nothing is consumed here and the loop ends.
                    if ((parent == doc) && (doc.getName().equalsIgnoreCase("?XML")))
                    {
                        ch = readUntil(ifr, (int)'>', str, false); // skip >
                        bCloseCurrTag = true;
                    }
                }
                else if ( str.charAt(0) != '>' )
                {
                    ch = readAttribute(ifr, str); // name = "value"
                    if ( ch == -1 )
                    {
                        bDone = true;
                    }
                    if ( str.length() > 0 )
                    {
                        child = new XmlElement();
                        child.setName(str.toString());
                        child.setType(XmlElement.XML_ATTRIBUTE);
                        parent.addAttribute(child);
                    }
                    str.setLength(0);
                    if (bDone)
                    {
                        break;
                    }

                    // An attribute without "=" keeps a null value.
                    if ( (char) ch == '=')
                    {
                        ch = readQuoted(ifr, str);
                        if ( str.length() > 0 )
                        {
                            // child is the attribute just created. It is never null here when ch
                            // is '=' with an empty name, because an earlier attribute is reused.
                            child.setValue(str.toString());
                        }
                        if ( ch == -1 )
                        {
                            bDone = true;
                            break;
                        }
                        str.setLength(0);
                        continue;
                    }
                    // A '/' right after an attribute marks a self-closing tag, so the parent is
                    // popped after the loop.
                    if ( (char)ch == '/' )
                    {
                        bCloseCurrTag = true;
                    }
                    else if ( (char)ch != '>')
                    {
                        str.setLength(0);
                        continue;
                    }
                }
                if ( bCloseCurrTag )
                {
                    // close current parent
                    child = parent.getParent();
                    if ( child != null )
                    {
                        parent = child;
                    }
                    bCloseCurrTag = false;
                }
                str.setLength(0);
                break; // next tag.
            }

        } while ( ! bDone );

        if (props != null)
        {
            doc.toProperties(props);
        }
        return doc;
    } // end of xmlToPropreties


    /**
     * Reads up to the delimiter and consumes it. Returns the delimiter, or -1 at end of input or
     * on an I/O error.
     */
    private static int readUntil(InputStreamReader ifr, int nDelimiter, StringBuffer str, boolean bRemoveWhiteSpaces)
    {
        int ch  = -1;
        int wch = -1;
        boolean bWhiteSpace = false;

        try
        {
            // Each character read is also echoed to standard output.
            while ( (ch = ifr.read()) != nDelimiter )
            {
                if (ch == -1)
                {
                    //This is a case of end of file. So break
                    break;
                }
                System.out.print((char)ch);
                if ( bRemoveWhiteSpaces )
                {
                    bWhiteSpace = false;
                    if ( ((char) ch == '\r') || ((char) ch == '\n') || ((char) ch == '\t') )
                    {
                        // Tab, CR and LF count as spaces when collapsing, so "a \n b" becomes "a
                        // b".
                        ch = ' ';
                    }
                    if ( ((char) ch == ' ') && ((char) wch == ' ') )
                    {
                        bWhiteSpace = true;
                    }
                }
                if (( ! bWhiteSpace) || (! bRemoveWhiteSpaces) )
                {
                    str.append((char) ch);
                } // not removing white spaces or not adding more than one space char
                wch = ch;
            }

        }
        catch (IOException e)
        {
            e.printStackTrace();
            ch = -1;
        }
        return ch;
    }

    /**
     * Skips to the first quote, either ' or ", and collects text up to the matching quote.
     * Whitespace before any quote ends the read with nothing collected.
     */
    private static int readQuoted(InputStreamReader ifr, StringBuffer str)
    {
        int ch  = -1;
        int wt = -1;

        try
        {
            while ( (ch = ifr.read()) != -1 )
            {
                System.out.print((char)ch);
                if ( wt == -1 )
                {
                    if (((char)ch == '"') || ((char)ch == '\''))
                    {
                        wt = ch;
                    }
                }
                else if (ch == wt)
                {
                    break;
                }
                if ((wt == -1) && Character.isWhitespace((char) ch) )
                {
                    break;
                }

                if ((wt != -1) && (ch != wt))
                {
                    str.append((char) ch);
                }
            }
            // After the value, one more character is read so the caller sees the character
            // following it, in the same way as the other readers.
            if (ch != -1)
            {
                ch = ifr.read();
                System.out.print((char)ch);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            ch = -1;
        }
        return ch;
    }

    /**
     * The tag name ends at whitespace, '>' or '/'. The terminator is returned, not stored.
     */
    private static int readTag(InputStreamReader ifr, StringBuffer str)
    {
        int ch  = -1;

        try
        {
            while ( (ch = ifr.read()) != -1 )
            {
                System.out.print((char)ch);
                if ( Character.isWhitespace((char) ch) || ((char) ch == '>') || ((char) ch == '/'))
                {
                    break;
                }
                str.append((char) ch);
            }

        }
        catch (IOException e)
        {
            e.printStackTrace();
            ch = -1;
        }
        return ch;
    }

   private static  int readUntilWhite(InputStreamReader ifr, StringBuffer str)
   {
   	   int ch  = -1;

   	   try
   	   {
   	   	   while ( (ch = ifr.read()) != -1 )
   	   	   {
                           System.out.print((char)ch);
                           if (Character.isWhitespace((char) ch))
                           {
                                   break;
                           }
   	    	       str.append((char) ch);
      	       }

   	   }
   	   catch (IOException e)
   	   {
   	   	   e.printStackTrace();
   	   	   ch = -1;
   	   }
   	   return ch;
   }

   /**
    * Skips whitespace and stores the first non-white character in str, leaving it as a
    * one-character token for the caller.
    */
   private static int readUntilNonWhite(InputStreamReader ifr, StringBuffer str)
   {
   	   int ch  = -1;

   	   try
   	   {
           while ( (ch = ifr.read())  != -1 )
           {
           	   System.out.print((char)ch);
           	   if ( ! Character.isWhitespace((char) ch) )
          	   {
               	   break;
           	   }
           }
   	   }
   	   catch (IOException e)
   	   {
   	   	   e.printStackTrace();
   	   	   ch = -1;
   	   }
        // ch contains the first non white space character
        if (ch != -1)
        {
        	   str.append((char)ch);
   	}
   	   return ch;
   }

   /**
    * The attribute name ends at whitespace, '=', '>' or '/'. That terminator decides whether a
    * value follows.
    */
   private static int readAttribute(InputStreamReader ifr, StringBuffer str)
   {
   	   int ch  = -1;

   	   try
   	   {
          while ( (ch = ifr.read())  != -1 )
      	  {
      	  	    System.out.print((char)ch);
              if ( Character.isWhitespace((char) ch) || ((char) ch == '=') || ((char) ch == '>') || ((char)ch == '/'))
              {
             	    break;
              }
              str.append((char) ch);
      	  }
   	   }
   	   catch (IOException e)
   	   {
   	   	   e.printStackTrace();
   	   	   ch = -1;
       }
   	   return ch;
   }

   private static void trim(StringBuffer str)
   {
   	    trimRight(str);
   	    trimLeft(str);
   }

   /**
    * Removes spaces from the right.
    */
   private static void trimRight(StringBuffer str)
   {
        int length = str.length() - 1;
        if (length < 0)
        {
       	    return;
        }
        while ( (length >= 0) && (Character.isWhitespace(str.charAt(length))) )
        {
       	    length--;
        }
        // length now points past the last non-white character. If the whole buffer is whitespace
        // it becomes 0 and the buffer is emptied.
        length++;
        if (length < 0)
        {
       	    length = 0;
        }

   	    str.setLength(length);
   }

   /**
    * Removes spaces from the left.
    */
   private static void trimLeft(StringBuffer str)
   {
   	    int i = 0;
   	    int j = str.length();

   	    if ( j == 0 )
   	    {
   	    	return;
   	    }

   	    while ( (i < j) && (Character.isWhitespace(str.charAt(i))) )
   	    {
        	i++;
   	    }

   	    // The buffer is already all whitespace here, but trimRight ran first and emptied it, so
   	    // this case is not reached from trim.
   	    if (i >= j)
      	{
      		return;
      	}

   	    char[] sTemp = new char[j-i];

        str.getChars(i, j, sTemp, 0);
   	    str.setLength(0);
   	    str.append(sTemp);
   	    str.setLength(j - i);
   }

    /**
     * Print out the entire thing (tree) to the stream f.
     * @param f       OutputStream to write to
     * @param prop    Property object to generate the XML from
     * @param tagAlias map for aliasing tag names, can be null
     * @param i18n    locale that supplies the character encoding
     */
    public static void propertiesToXml(OutputStream f, Properties prop, Properties tagAlias, I18NLocale i18n)
    {
        Stack tagStack = new Stack();
        Stack xmlstack = new Stack();
        Vector itemList = new Vector(25, 10);
        String sName;

        int iItemCount;
        int i;
        XmlElement doc = null;
        String sEncoding = i18n.getCharset();

        // Sort the names so that numeric tokens are ordered by value.
        sortPropertyNames(prop, itemList);

        iItemCount = itemList.size();

        for ( i = 0; i < iItemCount; i++)
        {
            sName = (String) itemList.elementAt(i);
            propertyNameToStack(sName, tagStack, tagAlias);

            //Determine the column name from the tagstack
            XmlElement tag = (XmlElement)tagStack.peek();
            // Every leaf is forced to be a tag, so its property value is always written as a CDATA
            // child and the attribute branch is not taken.
            tag.setType(XmlElement.XML_TAG);
            if (tag.getType() == XmlElement.XML_ATTRIBUTE)
            {
                //Determine type and add the value
                tag.setValue(prop.getProperty(sName));
                if( tag.getName().equalsIgnoreCase("password") )
                    tag.setValue("**********");
            }
            else if (tag.getType() == XmlElement.XML_TAG)
            {
            XmlElement cdata = new XmlElement();
                cdata.setValue(prop.getProperty(sName));
            cdata.setType(XmlElement.XML_CDATA);
                tag.addLastChild(cdata);
            tag.setHasContent(true);
            }
            // Merges the tags for this key into the tree built from the previous key, reusing the
            // shared leading path.
            buildXml(xmlstack, tagStack);
            if ( i == 0 )
            {
                // The bottom of the stack after the first key is the root tag of the output. The
                // keys are expected to share that one root.
                doc = (XmlElement) xmlstack.elementAt(0);
            }
            tagStack.removeAllElements();
        }
        // write out the tree
        if ( doc != null )
        {
            XmlProperties.xmlToStream(doc, f, sEncoding);
        }
        return;
    }

   private static void xmlToStream(XmlElement xml, OutputStream f, String sEncoding)
   {
   	   try
   	   {
		   xml.toStream(f, sEncoding);
	   }
	   catch (IOException e)
	   {
			e.printStackTrace();
	   }
   }

    /**
     * Builds up an XML file from a compact model into the standard XML model.
     * @param xml  Stack     current Xml representation
     * @param prop Stack     current property list (from properties)
     */
   private static void buildXml(Stack xml, Stack prop)
   {
   	   // xml holds the current path of the tree built so far, from the root down. prop holds the
   	   // tags for the next key.
   	   int xmlCount;
   	   int propCount;
   	   int i;
   	   XmlElement tag;
   	   String c1;
   	   String c2;

   	   XmlElement lastXml;
   	   XmlElement lastProp;

   	   xmlCount = xml.size();
   	   propCount = prop.size();
   	   lastXml = null;
   	   lastProp = null;
   	   i = 0;

   	 // Match old tag with new tag from the root
   	 // we stop at first mis-match
   	 while ( (i < xmlCount) && (i < propCount) )
   	 {
        lastProp = (XmlElement) prop.elementAt(i);
   	   	c2 = lastProp.getNormalizedName();
   	   	lastXml = (XmlElement) xml.elementAt(i);
   	   	c1 = lastXml.getNormalizedName();
   	   	// Prefixes are compared by normalized name, which includes the indices. "A0" and "A1" are
   	   	// therefore different elements even though both are named A.
   	   	if ( ! c1.equals(c2) )
   	   	{
   	   		break;
   	   	}
   	   	i++;
      }

   	  // pop off the none matching valid old tags
   	  while ( (xmlCount-1 ) > i )
      {
   	   	  tag  = (XmlElement) xml.pop();
   	   	  xmlCount--;
   	  }

   	   // now push out the new tags that did not match
   	   while (i < propCount)
   	   {
   	      lastProp = (XmlElement) prop.elementAt(i);
   	   	  if ( lastProp.isAttribute() )
   	  	  {
   	   	  	  if ( ( i == (xmlCount-1) ) && ( ((XmlElement)xml.peek()).isTag() ) )
   	   	      {
   	   	  	     tag  = (XmlElement) xml.pop();
   	   	      }
   	   	      lastXml = (XmlElement)xml.peek();
   	   	      lastXml.addAttribute(lastProp);
   	  	  }
   	   	  else if ( lastProp.isTag() )
   	      {
   	             // check again in case we popped above
   	   	  if (! xml.empty() )
   	   	  {
                          // last item, should add as a sibling, (unless is header)
                          if ( i == ( xmlCount -1) )
                          {
                                  lastXml  = (XmlElement) xml.pop();
                                  lastXml.addSibling(lastProp);
                          }
                          else
                          {
                                  lastXml = (XmlElement) xml.peek();
                                  lastXml.addLastChild(lastProp);
                          }
        	   }
   	        xml.push(lastProp);
   	  	  }
   	   	  else
   	      {
        	   // was a CDATA. did not have bHasContents set to true.. ignore.
   	      }
   	   	  i++;
   	  }
   	  return;
   }



    /**
     * Convert a tree column data from a collection of keys with delimitor of "."
     * period into a collection of Xml Element tags.
     * Numeric tokens are indices; they are folded into the normalized name
     * of the preceding tag.
     * For example: the key "PERSON.0.NAME" gives the tags PERSON and NAME,
     * with PERSON having the normalized name "PERSON0".
     * @param sCol      column header or key to the property object
     * @param tagStack tag stack
     * @param tagAlias map for aliasing tag names, can be null
     */
   private static void propertyNameToStack(String sCol, Stack tagStack, Properties tagAlias)
   {
        StringTokenizer st = new StringTokenizer(sCol, ".", false);
        int i = 0;
        String sName = null;
        StringBuffer sNormalizedName = new StringBuffer();
        XmlElement ptr = null;

        if ( st.hasMoreTokens() )
        {
            sName = st.nextToken();
        }

        while ( sName != null )
        {
            ptr = new XmlElement();
            i++;
            String sCurrentToken = sName;
            if ( st.hasMoreTokens() )
            {
                sName = st.nextToken();
            }
            else
            {
                sName = null;
            }
            ptr.setName(sCurrentToken);
            ptr.setNormalizedName(sCurrentToken);
            // sNormalizedName collects the dotted path, with "[]" for each index, and is used only
            // as the key for looking up tagAlias.
            if (i > 1)
            {
                sNormalizedName.append('.'); // include dot.
            }
            sNormalizedName.append(sCurrentToken);

            if (i == 1)
            {
                ptr.setType(XmlElement.XML_TAG);
            }

            if (sName != null)
            {
                ptr.setType(XmlElement.XML_TAG);

                // Index tokens after a name are folded into that tag's normalized name and get no
                // element of their own. "A.0.1.B" gives "A01" and B.
                if (isIndex(sName))
                {
                    // normalize the indices
                    do
                    {
                        ptr.setNormalizedName(ptr.getNormalizedName()+sName);
                        sNormalizedName.append("[]"); // add index
                        if ( st.hasMoreTokens() )
                        {
                            sName = st.nextToken();
                        }
                        else
                        {
                            sName = null;
                        }
                    }
                    while ( (sName != null) && isIndex(sName) );
                }
            }
            else if (sName == null && tagAlias != null && tagAlias.getProperty(sNormalizedName.toString()) != null)
            {
                ptr.setType(XmlElement.XML_TAG);
            }
            if ( (ptr.getType() == XmlElement.XML_TAG) && (! tagStack.empty()) )
            {
                ((XmlElement) tagStack.peek()).setHasContent(true);
            }
            tagStack.push(ptr);
        }
   }

    /**
     * Sort the property names. Numeric tokens are padded to a fixed width
     * so that they are compared by value.
     * This is needed for building XML tree.
     * @param prop Properties object to sort
     * @param itemNames sorted names are written to this vector
     */
      private static void sortPropertyNames(Properties prop, Vector itemNames)
      {
          // Builds a sort key for each property in which numeric tokens are right-aligned in a
          // fixed ten-digit field after '~'. For example "2" becomes "~0000000002", which sorts
          // before "~0000000010".
          StringBuffer sKey = new StringBuffer();
          StringBuffer sMax;
          String sTemp = null;
          String sCheck;
          String sPropName;
          Enumeration e;
          int  i;
          int  j;
          Vector keys = new Vector(10, 10);
          StringTokenizer st;

          e = prop.propertyNames();
          while (e.hasMoreElements())
          {
              sPropName  = (String) e.nextElement();
              st = new StringTokenizer(sPropName, ".", false);
              while (st.hasMoreTokens())
              {
                  sCheck = st.nextToken();
                  try
                  {
                      i = Integer.parseInt(sCheck);
                      sMax = new StringBuffer("~0000000000"); // fixed width for numeric tokens
                      // This block does not change sCheck, so any leading zeros stay in the padded
                      // token.
                      if (sCheck.startsWith("0"))
                      {
                          int iTemp = sCheck.length();
                          char[] iCheckValue = sCheck.toCharArray();
                          sCheck.getChars(1, iTemp, iCheckValue, 0);
                          int z;
                          for ( z=0; ( z < iTemp && iCheckValue[z] == '0'); z++);
                          String.copyValueOf(iCheckValue, z, iTemp-z);
                      }

                      int iLength = sMax.length();
                      // The number overwrites the trailing zeros of the field. A token longer than
                      // ten characters would make the insert offset negative.
                      sMax.insert(iLength-sCheck.length(), sCheck);
                      sMax.setLength(iLength);
                      sCheck = sMax.toString();
                  }
                  catch (NumberFormatException ne )
                  {
                  }
                  if ( sKey.length() > 0 )
                  {
                      sKey = sKey.append('.');
                  }
                  sKey.append(sCheck);
              }
              sTemp = sKey.toString();
              i = itemNames.size();
              // Insertion sort keeps keys and itemNames in parallel. Equal keys go after existing
              // ones, so the sort is stable.
              for (j = 0; j < i; j++)
              {
                if ( sTemp.compareTo((String) keys.elementAt(j)) >= 0 )
                {
                    continue;
                }
                else
                {
                    break;
                }
              }
              keys.insertElementAt(sTemp, j);
              itemNames.insertElementAt(sPropName, j);
              sKey.setLength(0);
          }
      }

    /**
     * Checks to see if a token is an index "0"
     * @param sKey  name property to check
     */
   private static boolean isIndex(String sKey)
   {
   	   // A token counts as an index exactly when Integer.parseInt accepts it, so signed numbers
   	   // such as "-1" also count.
   	   String sCheck;
   	   int    i;
   	   char[] sTemp = sKey.toCharArray();
   	   sCheck = String.copyValueOf(sTemp, 0, sTemp.length);
   	   try
   	   {
   	   	   i = Integer.parseInt(sCheck);
   	   	   return true;
   	   }
   	   catch (NumberFormatException e1)
   	   {
   	   	   return false;
   	   }
   }

}  // end of the class XMLProperties
