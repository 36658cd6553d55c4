/*
 * Parses, holds and prints hierarchical document identifiers. An identifier is an optional z with
 * a four-character type and a space, then x, a depth letter counting up from @, and a dot. After
 * that come depth levels of five characters, each ending in a dot, and then an optional locale.
 * setSequence is the only parser, and parent and product ids are built as strings and reparsed
 * through the same constructor. Ordering, equality and hashing all go through a lazily built
 * collation key that joins the locale's display language with the level text, using one collator
 * shared by all instances.
 */
package com.novell.search.Common;

import java.io.Serializable;
import java.text.CollationKey;
import java.text.Collator;
import java.util.Locale;

public class SequenceDocumentID implements DocumentID, Serializable
{

	public static final String UNKNOWN_TYPE 	= "";
    public static final String SEPARATOR 	= " ";
    /**
     * Used only to size the buffer in getDocumentID.
     */
    public static final int DEPTH_OFFSET 	= 7;
    /**
     * Each level is four characters plus the trailing delimiter, so depth 2 spans ten characters
     * of sequence.
     */
    public static final int LEVEL_LENGTH 	= 5;
    public static final int ROOT_LENGTH 	= 4;
    public static final int TYPE_LENGTH 	= 5;

    public static final char TYPE_CHAR 		= 'z';
    public static final char SEQUENCE_CHAR 	= 'x';
    /**
     * Depth is stored as an offset from this character: '@' is depth 0, 'A' depth 1, 'B' depth 2.
     */
    public static final char FIRST_DEPTH_CHAR 	= '@';
    public static final char LEVEL_DELIMITER 	= '.';

    // Sort key suffix for product (depth 0) identifiers, which have no sequence.
    private static final String EMPTY_SEQUENCE = "*";

    // Transient data used for sorting the same identifiers many times.
    static transient Collator collator = null;
    /**
     * Set through setDisplayLocale; it picks the language names put into sort keys and the
     * collator's locale, but the collator is created once, at the first key build, so a later
     * change does not reach it or any key already built.
     */
    static transient Locale   display_locale = null;

    protected int  depth = 0;
    /**
     * Concatenated level text without the x prefix, for example "0001.0002." at depth 2; it stays
     * empty when parsing a depth-0 id.
     */
    protected String sequence = UNKNOWN_TYPE;
    protected String type = UNKNOWN_TYPE;
    protected boolean has_children = false;
    protected Locale  locale = null;

    /**
     * Built on demand by setComparerKey and read by compareTo, equals and hashCode.
     */
    transient CollationKey key = null;
	
	/**
	 * Constructor for SequenceDocumentID.
	 * @param seq Properly formated string from a DocumentID object.
	 * @exception InvalidArgumentException
	*/
	public SequenceDocumentID(String seq) throws InvalidArgumentException
	{
	    this(seq, Locale.ENGLISH, true);	
	}	
	
	/**
	 * Constructor for SequenceDocumentID.
	 * @param seq Properly formatted string from DocumentID object.
	 * @param loc Locale for this sequence.
	 * @exception InvalidArgumentException
	*/
	public SequenceDocumentID(String seq, Locale loc) throws InvalidArgumentException
	{
	    this(seq, loc, true);	
	}

	/**
	 * Constructor for SequenceDocumentID.
	 * @param seq Sequence value for this document.
	 * @param loc Locale for this sequence.
	 * @param has_kids Does this document have children?
	 * @exception InvalidArgumentException
	*/
	public SequenceDocumentID(String seq, Locale loc, boolean has_kids) 
	                                                      throws InvalidArgumentException
	{
	    // The locale is set before parsing because setSequence replaces it only when trailing text
	    // parses to a locale.
	    if (loc == null)
		locale = Locale.ENGLISH;
	    else	
		locale = loc;

	    setSequence(seq);
	    has_children = has_kids;	
	}

	public int compare(Object obj1, Object obj2) 
	{
	    // Nulls sort after every non-null id and two nulls are equal; non-null arguments must be
	    // SequenceDocumentID or the cast throws.
	    if (obj1 != null && obj2 != null)
	    {
        	return (obj1 == obj2) ? 0 : ((SequenceDocumentID)obj1).compareTo((SequenceDocumentID)obj2);
	    }
	    else
	    {
		return (obj1 == null) ? ((obj2 == null) ? 0 : 1) : -1;		
	    }
	}

	public int compareTo(DocumentID doc_id)
	{
	    // Any other DocumentID implementation makes this id sort first.
	    if (doc_id == null || !(doc_id instanceof SequenceDocumentID))
		return -1;

	    SequenceDocumentID sdi = (SequenceDocumentID)doc_id;

	    // Keys are built lazily on both sides, so either id may be compared before its key exists.
	    if (key == null)
		setComparerKey();

	    if (sdi.key == null)
		sdi.setComparerKey();

	    return key.compareTo(sdi.key);	
	}
	
	/**
	 * Create a DocumentID object from a sequence string.
	 * @param seq Sequence that identifies the new DocumentID.
	 * @return DocumentID Returns a DocumentID object.
	 */
	public DocumentID create(String seq)
	{
	    // A sequence that fails to parse yields null rather than an exception.
	    DocumentID new_doc_id = null;
	    try 
	    {
	      new_doc_id = (DocumentID)new SequenceDocumentID(seq);
	    }
	    catch (InvalidArgumentException iae)
	    {
			// invalid sequence: return null
	    }
	    return new_doc_id;
	}

	/**
	 * Create a DocumentID object from a localized sequence string.
	 * @param seq Sequence that identifies the new DocumentID.
	 * @param localestr Locale string specifying a DocumentID locale.
	 * @return DocumentID Returns a DocumentID object.
	 * @see DocumentID
	 */
	public DocumentID create(String seq, String localestr)
	{
	    Locale loc = Locale.ENGLISH;
	    DocumentID new_doc_id = null;

	    // A locale string that does not parse leaves English in place.
	    Locale temp = CommonUtils.parseLocale(localestr);
	    if (temp != null)
			loc = temp;

	    try 
	    {
			new_doc_id = (DocumentID)new SequenceDocumentID(seq, loc);
	    }
	    catch (InvalidArgumentException iae)
	    {
			// invalid sequence: return null
	    }

	    return new_doc_id;		
	}


	public boolean equals(Object doc_id)
	{		
	 	// Equality follows the collation key, so ids differing only in type, child flag or locale
	 	// country are equal, and depth-0 ids with the same language compare equal.
	 	if (doc_id instanceof DocumentID)	
	       	    return (this==doc_id) ? true : (compareTo((DocumentID)doc_id) == 0);

	 	return false;
	}

	public int hashCode()
	{
	    if (key == null)
		setComparerKey();

	    return key.hashCode();
	}

	public int getDepth()
	{
	    return depth;	
	}

	public char getDepthChar()
	{
	    return (char)(FIRST_DEPTH_CHAR + depth);	
	}

	public String getDocumentID()
	{
	  	StringBuffer buff = new StringBuffer(TYPE_LENGTH + ROOT_LENGTH + depth * LEVEL_LENGTH + DEPTH_OFFSET);

	  	// A type is written only when it is a non-empty string, so ids without a type start
	  	// directly with x.
	  	if (type != null && type != UNKNOWN_TYPE && type.equals(UNKNOWN_TYPE) == false)
	  	{
	    	buff.append(TYPE_CHAR);
	    	buff.append(type);
	    	buff.append(SEPARATOR);
	    }

	    buff.append(SEQUENCE_CHAR);
	    buff.append((char)(FIRST_DEPTH_CHAR + depth));
	    buff.append(LEVEL_DELIMITER);
	    buff.append(sequence);

	    if (locale != null) 
	    {
			buff.append(SEPARATOR);
			buff.append(locale.toString());
	    }

	    return buff.toString();	
	}

	public Locale getLocale()
	{
	    return locale;	
	}

	public DocumentID getParentID()
	{
	    // Depth 0 and depth 1 ids have no parent.
	    if (depth == 0 || depth == 1)	// Current seq is a product or top level.
		return null;

	    // The full sequence is reparsed with a depth one lower: setSequence reads only the first
	    // depth-1 levels and hands the leftover last level to the locale parser, keeping this
	    // locale unless that text parses as one. For example "0001.0002." at depth 2 gives
	    // "xA.0001.".
	    StringBuffer buff = new StringBuffer(3 + depth * LEVEL_LENGTH);

            buff.append(SEQUENCE_CHAR);
            buff.append((char)(FIRST_DEPTH_CHAR + depth - 1));
            buff.append(LEVEL_DELIMITER);
            buff.append(sequence);

	    DocumentID parent_id = null;

	    try
	    {
		parent_id = (DocumentID) new SequenceDocumentID(buff.toString(), 
								locale, 
								true);
	    }
	    catch (InvalidArgumentException ex)
	    {
		parent_id = null;	// safety measure
	    }

	    return parent_id;
	}

	public DocumentID getProductID()
	{
	    if (depth < 1)	
		return this;	// Current seq is a product.

	    StringBuffer buff = new StringBuffer(3 + depth * LEVEL_LENGTH);

            buff.append(SEQUENCE_CHAR);
            buff.append((char)(FIRST_DEPTH_CHAR + 1));
            buff.append(LEVEL_DELIMITER);
            // The first five characters are the top level, so "0001.0002." becomes "xA.0001.".
            buff.append(sequence.substring(0, LEVEL_LENGTH));

	    DocumentID product_id = null;

	    try
	    {
		product_id = (DocumentID) new SequenceDocumentID(buff.toString(), 
								locale, 
								true);
	    }
	    catch (InvalidArgumentException ex)
	    {
		product_id = null;	// safety measure
	    }

	    return product_id;
	}

	public String getSequence()
	{
	  	return getSequenceWithDepth((char)(FIRST_DEPTH_CHAR + depth));
	}

	public String getSequenceWithDepth(char alt_depth)
	{
	  	// The caller's depth letter replaces the real one but the whole sequence is kept, so the
	  	// result need not parse back to the same depth.
	  	StringBuffer buff = new StringBuffer(3 + depth * LEVEL_LENGTH);

            	buff.append(SEQUENCE_CHAR);
		buff.append(alt_depth);
		buff.append(LEVEL_DELIMITER);
		buff.append(sequence);

		return buff.toString();
	}

	public String getType()
	{
	    return type;
	}

	public boolean hasChildren()
	{
	    return has_children;
	}

	public boolean isAncestorOf(DocumentID docid)
	{
	    if (docid != null)
		return docid.isDescendantOf(this);	

	    return false;	
	}

	public boolean isChildOf(DocumentID docid)
	{
	    if (docid == null)
		return (depth < 2) ? true : false;	// depth 0 or 1 nodes have null parents.

	    // Only depth and prefix are checked, not locale; the argument must be a SequenceDocumentID
	    // or the cast throws.
	    if (docid.getDepth() == depth - 1 &&
		sequence.startsWith(((SequenceDocumentID)docid).sequence))
	    {
		return true;
	    }	

	    return false;	
	}

	public boolean isDescendantOf(DocumentID doc_id)
	{	
	    if (doc_id == null) 	// null is ancestor of all documents
		return true;
	
	    SequenceDocumentID docid = (SequenceDocumentID)doc_id;
	    if (locale.equals(docid.locale))
	    {	
		// A prefix match with no depth check, so an id with the same sequence counts as its own
		// descendant, and any id counts as a descendant of a depth-0 id with the same locale,
		// whose sequence is empty.
		return  sequence.startsWith(docid.sequence);
	    }

	    return false;	
	}

	public boolean isParentOf(DocumentID docid)
	{
	    if (docid != null)
		return docid.isChildOf(this);	

	    return false;	
	}	

	protected void setComparerKey()
	{
	    if (collator == null)
	    {
		collator = (display_locale != null) ? Collator.getInstance(display_locale) :
						      	      Collator.getInstance();
	    }

	    StringBuffer buff = null;

	    String seq = null;
	    // The key starts with the language display name, so ids sort by language first and then by
	    // level text, for example English "0001." before English "0002.".
	    if (display_locale != null)
		seq = locale.getDisplayLanguage(display_locale);
	    else    
		seq = locale.getDisplayLanguage();

	    buff = new StringBuffer(seq);
    	    // Depth 0 uses * in place of the empty sequence.
    	    buff.append((depth != 0) ? sequence : EMPTY_SEQUENCE);	// depth 0 is a product

	    key = collator.getCollationKey(buff.toString());		
	}

	public static void setDisplayLocale(Locale locale)
	{
	    display_locale = locale;
	}

	public void setHasChildren(boolean has_kids)
	{
	    has_children = has_kids;	
	}

	public void setSequence(String seq) throws InvalidArgumentException
	{
	  	if (seq == null)
	    	{	
		      	throw new InvalidArgumentException("DOCID_INVALID");	
		}

      		String temp_seq = seq.trim();
    		int length = temp_seq.length();

		if (length == 0)
		{
	      		throw new InvalidArgumentException("DOCID_INVALID");	
		}

      		int pos = 0;

		if (temp_seq.charAt(pos) == TYPE_CHAR)
		{
	      		// A type needs z plus four characters; the separator after it is skipped without
	      		// being checked, and a string of exactly five characters then fails the next
	      		// check.
	      		if (length < TYPE_LENGTH)
			{
					throw new InvalidArgumentException("DOCID_INVALID_TYPE");
				}	

	      		type = temp_seq.substring(pos + 1, pos + TYPE_LENGTH);

	      		pos += (TYPE_LENGTH + 1);
	    	}

	    	if (pos >= length) 	
			throw new InvalidArgumentException("DOCID_INVALID");	

  	    	if (temp_seq.charAt(pos++) != SEQUENCE_CHAR) 
		{	
		   	 throw new InvalidArgumentException("DOCID_INVALID_ID_CHAR");	
		}

	    	// The depth letter must be followed by a dot.
	    	if (pos + 1 >= length || temp_seq.charAt(pos + 1) != LEVEL_DELIMITER) 
	    	{	
		    	throw new InvalidArgumentException("DOCID_INVALID");	
		}
	    	// 'B' gives depth 2; a letter below '@' gives a negative depth, rejected below.
	    	depth = temp_seq.charAt(pos++) - FIRST_DEPTH_CHAR;

	    	pos += 1;	

	    	if (depth != 0)	// skip product node
	    	{
			if (pos > length || depth < 0)		
      		    		throw new InvalidArgumentException("DOCID_INVALID_DEPTH_CHAR");

			// For "xB.0001.0002." pos is 3, end_idx is 13 and the character at 12 must be the
			// level delimiter; inner delimiters are not checked.
			int end_idx = pos + depth * LEVEL_LENGTH;
			if (end_idx > length || 
		    	    temp_seq.charAt(end_idx - 1) != LEVEL_DELIMITER)
			{
		    		throw new InvalidArgumentException("DOCID_INVALID_DEPTH_CHAR");	
			}

			sequence = temp_seq.substring(pos, end_idx);
			pos = end_idx;
        	} 	

	    	// Any text after the levels, including a leading space, goes to
	    	// CommonUtils.parseLocale; if that returns null the earlier locale stays.
	    	if (pos < length) // There is a locale specified with the seq.
	    	{	
		   	Locale temp_locale = CommonUtils.parseLocale(temp_seq.substring(pos));
		   	if (temp_locale != null)
				locale = temp_locale;
	    	}
	}

	public void setType(String new_type)
	{
	    // Only four-character types are accepted; others are ignored without an error.
	    if (new_type.length() != TYPE_LENGTH - 1)
			return;

	    this.type = new_type;	
	}

	public String toString()
	{
	    StringBuffer buff = new StringBuffer(100);
	    buff.append("\n\t\t");
	    buff.append("Sequence=");
	    buff.append(sequence);
	    buff.append("\n\t\t");
	    buff.append("type=");
	    buff.append((type == null) ? "null" : type);
	    buff.append("\n\t\t");
	    buff.append("Locale=");
	    buff.append(locale);
	    buff.append("\n\t\t");
	    buff.append("Has Children=");
	    buff.append(has_children);
	    buff.append("\n\t\t");
	    buff.append("Depth=");
	    buff.append(depth);
	    buff.append("\n\t\t");	
	    buff.append("SortKey=");
	    // The sort key appears only once compareTo, equals or hashCode has built it.
	    buff.append((key == null) ? "null" : key.getSourceString());

	    return buff.toString();	
	}
}
