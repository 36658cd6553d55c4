package com.novell.search.Server;

import com.novell.search.Common.InvalidArgumentException;
import com.novell.search.Common.ResultItem;
import com.novell.search.Common.ResultList;
import com.novell.search.Common.SequenceDocumentID;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * A utility class to assisit with the parsing and processing of
 * SequenceDocumentID objects. There are several methods within this class
 * to parse and process SequenceDocumentID objects.
 *
 * @see	        com.novell.search.Common.SequenceDocumentID
 */

public class SequenceDocumentIDUtility
{
	// File type constants
	public	static final String LANGUAGE    = "LANG";
	public	static final String PRODUCT     = "PROD";
	public	static final String FOLDER      = "FLDR";
	public	static final String NOEXPAND    = "FLDC";
	public	static final String FILE        = "HTML";
	public	static final String INVISIBLE   = "HIDE";
	protected static final int DEFAULT_SIZE = 30;

	// constants
	public static final String DEFAULT_GIF   = "filec.gif";
	public static final String LANGUAGE_ID   = "zLANG x@.";
    public static final char ID_DELIMITER = ';';

	//******************************************************************************
    /**
	 * Finds a list of all the descendants of an DocumentID regardless of where the
	 * branch sits in the tree.
	 *
	 * @param idsDest	SequenceDocumentID Strings; with one entry it is the destination
	 *					Document, with more the first is the source Document and the
	 *					second the destination Document that contains the descendant
	 *					of the source.
	 * @return         	SequenceDocumentID[]
	 *
     */
	public static SequenceDocumentID[] getDecendantsList(String[] idsDest)
	{
		// With one id there is no source, so depthSrc stays 0 and the whole chain from the
		// destination up to the root is returned.
		SequenceDocumentID idDest = null;
		int depthSrc = 0;

		if (idsDest.length == 0)
		{
			return null;
		}
		else if (idsDest.length == 1)
		{
			try { idDest = new SequenceDocumentID(idsDest[0]); } catch (InvalidArgumentException e) { return null;}
		}
		else
		{
			SequenceDocumentID idSrc = null;
			// An unparsable source is ignored rather than failing; depthSrc then stays 0 as in the
			// one-id case.
			try { idSrc = new SequenceDocumentID(idsDest[0]); } catch (InvalidArgumentException e) {}

			if (idSrc != null)
				depthSrc = idSrc.getDepth();

			try { idDest = new SequenceDocumentID(idsDest[1]); } catch (InvalidArgumentException e) { return null;}
		}

		if (idDest == null)
		{
			return null;
		}

		// A depth-1 id is returned alone as a single-element array, whatever the source depth.
		if (idDest.getDepth() != 1)
		{
			// Number of levels to climb from the destination up to the source. For example,
			// destination depth 5 and source depth 2 give delta 3, so the result holds the
			// destination and up to three ancestors, four entries in all.
			int delta  = idDest.getDepth() - depthSrc;

			// A destination at or above the source depth has no path to report, so null is
			// returned.
			if (delta > 0)
			{
				Vector v = new Vector(delta);
				SequenceDocumentID currentID = idDest;
				v.addElement(currentID);

				for (int i =0; i < delta; i++)
				{
					// A null parent ends the chain early; the remaining iterations add nothing, so
					// the array can hold fewer than delta + 1 entries.
					currentID = (SequenceDocumentID)currentID.getParentID();
					if (currentID != null)
					{
						v.addElement(currentID);
					}
				}
				// Entries run from the destination upward toward the source, not from the root
				// down.
				SequenceDocumentID[] sa = new SequenceDocumentID[v.size()];
				v.copyInto(sa);
				return sa;
			}
			else
			{
				return null;
			}
		}
		else
		{
			SequenceDocumentID[] sa = new SequenceDocumentID[1];
			sa[0] = idDest;
			return sa;
		}
	}

	//******************************************************************************
   /**
	 * Gets the icon for Expand depending on the document_id type.
	 *
	 * @param document_id, an SequenceDocumentID object
	 * @return         	String, the name of the icon
	 *
     */
	public static String getExpImage(SequenceDocumentID document_id)
	{
		if (document_id == null)
		{
			return "filec.gif";
		}

		// getType() is assumed non-null here; a null type would throw.
		String type = document_id.getType();

		if (type.equals(PRODUCT))
		{
			return "producto.gif";
		}
		else if (type.equals(LANGUAGE))
		{
			return "language.gif";
		}
		else if (type.equals(FOLDER))
		{
			return "foldero.gif";
		}
		else if (type.equals(NOEXPAND))
		{
			return "folderc.gif";
		}
		else
		{
			// Every type not listed, such as FILE or INVISIBLE, gets the default icon.
			return DEFAULT_GIF;
		}
	}

	//******************************************************************************
   /**
	 * Gets the icon for Expand depending on the document_id type.
	 *
	 * @param document_id String object
	 * @return         	String, the name of the contol icon
	 *
     */
	public static String getExpImage(String document_id)
	{
		if (document_id == null)
		{
			return "filec.gif";
		}
		try
		{
			// The string is parsed with a null locale because only the type is needed for the
			// icon.
			return getExpImage(new SequenceDocumentID(document_id, null));
		}
		catch (InvalidArgumentException e)
		{
			return DEFAULT_GIF;
		}

	}

	//******************************************************************************
   /**
	 * Gets the icon for normal image depending on the document_id type.
	 *
	 * @param document_id, an SequenceDocumentID object
	 * @return         	String, the name of the contol icon
	 *
     */
	public static String getImage(SequenceDocumentID document_id)
	{
		if (document_id == null)
		{
			return DEFAULT_GIF;
		}

		String type = document_id.getType();

		if (type.equals(PRODUCT))
		{
			return "productc.gif";
		}
		else if (type.equals(LANGUAGE))
		{
			return "language.gif";
		}
		else if (type.equals(FOLDER))
		{
			return "folderc.gif";
		}
		else if (type.equals(NOEXPAND))
		{
			// Unlike getExpImage, FOLDER and NOEXPAND share the closed-folder icon here.
			return "folderc.gif";
		}
		else
		{
			return DEFAULT_GIF;
		}
	}

	//******************************************************************************
   /**
	 * Gets the icon for normal image depending on the document_id type.
	 *
	 * @param document_id, the string version of an SequenceDocumentID
	 * @return         	String, the name of the contol icon
	 *
     */
	public static String getImage(String document_id)
	{
		if (document_id == null)
		{
			return DEFAULT_GIF;
		}
		try
		{
			return getImage(new SequenceDocumentID(document_id, null));
		}
		catch (InvalidArgumentException e)
		{
			return DEFAULT_GIF;
		}
	}

	//******************************************************************************
   /**
	 * Parses a document id parameter and picks the SequenceDocumentID it stands for.
	 *
	 * @param sites, a vector of sites
	 * @param parameter, to parse
	 * @param locale, the locale to initialize the SequenceDocumentIDs with
	 * @return         	SequenceDocumentID, the one below one of the sites, otherwise
	 *					the one with the lowest depth
	 *
     */
	public static SequenceDocumentID getSequenceDocumentID(Vector sites, String parameter, Locale locale)
	{
		if (parameter == null)
			return null;

		parameter = parameter.trim();
		// Strings shorter than two characters after trimming are rejected before parsing.
		if (parameter.length() < 2)
			return null;

		// Process a document id string into an SequenceDocumentID object
		Vector v = parseDocumentIDs(parameter, locale);

		// if there was one matched push it back, otherwise find the
		// matching site.
		if (v.size() == 1)
		{
			// With exactly one parsed id the sites are not consulted at all.
			return (SequenceDocumentID)v.elementAt(0);
		}

		// else search for representive site
		int    lowestdepth = 10000;
		SequenceDocumentID lowestID    = null;

		Enumeration e = v.elements();
		while(e.hasMoreElements())
		{
			SequenceDocumentID id = (SequenceDocumentID)e.nextElement();
			if (sites != null)
			{
				int size = sites.size();
				for (int i = 0;i<size;i++)
				{
					// The first id, in string order, that lies below any site wins immediately,
					// ahead of any shallower id.
					if (id.isDescendantOf((SequenceDocumentID)sites.elementAt(i)))
					{
						return id;
					}
				}
			}

			int depth = id.getDepth();
			if (depth < lowestdepth)
			{
				lowestID = id;
				lowestdepth = depth;
			}
		}
		// Null when parsing produced no ids; otherwise the shallowest id, with ties going to the
		// earliest.
		return lowestID;
	}

	//******************************************************************************
    /**
	 * Gets whether an SequenceDocumentID type has children or not.
	 *
	 * @param type, Type of the SequenceDocumentID object
	 * @return         	boolean, Whether or not the type has children
	 *
     */
	public static boolean hasChildren(String type)
	{
		// The comparison ignores case; a null type throws.
		String t = type.toUpperCase();
		if (t.equals(FILE) ||
			t.equals(NOEXPAND) || t.equals(INVISIBLE))
		{
			return false;
		}
		// Any type not listed, including unknown ones, is treated as able to have children.
		return true;
	}

	//******************************************************************************
    /**
	 * Gets whether an SequenceDocumentID type is hidden or not.
	 *
	 * @param type, Type of the SequenceDocumentID object
	 * @return         	boolean, Whether or not the type is of an invisible node type (hidden)
	 *
     */
	public static boolean isHidden(String type)
	{
		String t = type.toUpperCase();
		if (t.equals(INVISIBLE))
			return true;

		return false;
	}

	//******************************************************************************
    /**
	 * Adds a language item for each locale of the results when the results
	 * come in more than one language.
	 *
	 * @param arList, the root results
	 * @param locale, the locale to display the language names in
	 * @return         	ResultList, the given list
	 *
     */
	static public ResultList modifyRootResults(ResultList arList, Locale locale)
	{
		if (arList != null)
		{
			// Language items are only considered when there are at least two hits.
			if (arList.getNumHits() >= 2)
			{
				Hashtable ht = new Hashtable();
				Enumeration e = arList.elements();
				while (e.hasMoreElements())
				{
					ResultItem arItem = (ResultItem)e.nextElement();
					SequenceDocumentID id = (SequenceDocumentID)arItem.getFieldValue("document_number");
					// Keyed by locale, so only one id per language is kept; the later item
					// overwrites the earlier.
					ht.put(id.getLocale(), id);
				}
				// Language items are added only when the results span more than one locale.
				if (ht.size() > 1)
				{
					Enumeration langs = ht.keys();
					while (langs.hasMoreElements())
					{
						Locale currentLang = (Locale)langs.nextElement();
						ResultItem arItem = new ResultItem(true);
						arItem.setFieldValue("title", currentLang.getDisplayLanguage(locale));
						SequenceDocumentID id = null;
						try
						{
							// If construction fails the item is still added, with a null document
							// number.
							id = new SequenceDocumentID(LANGUAGE_ID, currentLang, true);
						}
						catch (InvalidArgumentException e2) { id = null;}
						arItem.setFieldValue("document_number", id);
						arItem.setFieldValue("image", getImage(LANGUAGE_ID));
						arItem.setFieldValue("exp_image", getExpImage(LANGUAGE_ID));

						// The new items are appended to the same list that was passed in, after
						// the existing results.
						arList.addResultItem(arItem);

					}
				}
			}
		}
		return arList;
	}

	//******************************************************************************
    /**
	 * Parse a string of documemnt_ids into an vector of SequenceDocumentIDs
	 *
	 * @param parameter, a String of DocumentIDs
     * @param locale, the default locale to initialize the SequenceDocumentIDs with
	 * @return Vector of the parsed SequenceDocumentIDs, in the order of the string.
	 *
     */
	protected static Vector parseDocumentIDs(String parameter, Locale locale)
	{
        // Create a Vector to hold the result
        Vector document_ids = new Vector();

		// set up some vars
		String language = "";
		// An optional language prefix has the form 'z', four characters, then one separator
		// character, and is applied to every id in the string.
		int length = parameter.length();

		// keep track of where you are in the string
		int start = 0;
		int end = parameter.indexOf(ID_DELIMITER);

		// ids before each delimiter
		if (end > -1)
		{

			// start by looking for a language
			if (start == 0 && start < length)
			{
				// The prefix is only looked for when the string contains a delimiter; a single id
				// beginning with 'z' is parsed whole.
				if (parameter.charAt(0) == 'z')
				{
					if (length > 5)
					{
						// For example, "zLANG x..." gives language "LANG" and parsing resumes at
						// index 6.
						language = parameter.substring(1, 5);
						start = 6;
					}
					else
						return document_ids;
				}
			}

			// If the prefix reaches the end of the string, no ids are produced.
			if (start < length)
			{
				// make a document_id and find the delimiter
				do
				{
					// create an SequenceDocumentID
					try
					{
						// Create a new SequenceDocumentID object from the id string
						SequenceDocumentID cd = new SequenceDocumentID(language +" "+parameter.substring(start, end), locale);
						// set whether the type can have children
						cd.setHasChildren(hasChildren(cd.getType()));

						// add it
						document_ids.addElement(cd);
					}
					catch (InvalidArgumentException e) { /* skip */}

					// An id that fails to parse is skipped and scanning continues after the next
					// delimiter.
					start = end + 1;
					end = parameter.indexOf(ID_DELIMITER, start);
				}
				while (end > -1);
			}
		}

		// add the last part

		if (start < length)
		{
			// Handles text after the last delimiter, or the whole string when there is no
			// delimiter. A trailing delimiter adds nothing more.
			try
			{
				SequenceDocumentID cd = new SequenceDocumentID(language +" "+parameter.substring(start), locale);
				cd.setHasChildren(hasChildren(cd.getType()));
				document_ids.addElement(cd);
			}
			catch (InvalidArgumentException e) { /* skip */}
		}
		return document_ids;
	}
}
