package com.novell.search.Common;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Defines a object which represents an Item in the Query
 */
public class QueryItem implements Serializable
{
    //************************************************************
    // Constants.
    //************************************************************

    private static final boolean m_DEBUG = false;

    /**
     * The query string for this item will be searched with the behavior of
     * an <i>AND</i> search
     */
    public final static int AND_SEARCH = 0;
    /**
     * The query string for this item will be searched with the behavior of
     * an <i>OR</i> search
     */
    public final static int OR_SEARCH = 1;
    /**
     * The query string for this item will be searched with the behavior of
     * an <i>Phrase</i> search
     */
    public final static int PHRASE_SEARCH = 2;

    /**
     * Indicates that search will be done as normal (ie not hierarchical search)
     */
    public final static int SEARCH = 0;
    /**
     * Indicates that search will be done on a given list of document IDs.
     */
    public final static int THESEONLY_SEARCH = 1;
    // Hierarchical search types.
    public final static int ROOT_SEARCH = 2;
    /**
     * Hierarchical types. decode only skips the query-present check for ROOT_SEARCH.
     */
    public final static int CHILD_SEARCH = 3;
    public final static int DECENDANT_SEARCH = 4;
    public final static int EXPAND_TO_SEARCH = 5;


    private static final String ITEM_QUERY = "query";
    private static final String ITEM_OPERATOR = "operator";
    private static final String ITEM_FILTER = "filter";
    private static final String ITEM_FILTER_OPERATOR = "filteroperator";
    private static final String ITEM_IDS = "id";
    private static final String ITEM_WEIGHT = "weight";
    private static final String ITEM_TYPE = "type";

    /**
     * Separates the count and each length from the ID text. An ID may itself contain "_" because
     * lengths are read first.
     */
    private static final String SEPERATOR = "_";

    /**
     * The default weight
     */
    public final static int DEFAULT_WEIGHT = 100;
    /**
     * The default operator (AND)
     */
    public final static int DEFAULT_OPERATOR = AND_SEARCH;
    /**
     * The default Filter Operator (OR)
     */
    public final static int DEFAULT_FILTER_OPERATOR = OR_SEARCH;

    /** Assume a normal search. */
    public final static int DEFAULT_TYPE = SEARCH;


    /**
     * The query string for this item
     */
    private String query = "";

    /**
     * The filter(s) for this QueryItem
     */
    private String[] filter = null;

    /**
     * The way the filters will be used.
     */
    private int filterOperator = DEFAULT_FILTER_OPERATOR;

    /**
     * The full user query string
     */
    private String fullUserQuery = "";

    /**
     * A vector of document Ids for this QueryItem
     */
    private Vector documentIDs = null;

    /**
     * The operator for the search terms in query
     */
    private int queryOperator = DEFAULT_OPERATOR;

    /**
     * The weight value for this query
     */
    private int weight = DEFAULT_WEIGHT;

    /**
     * The search mechanism to use - was it a normal search, hierarchical
     * search or a normal search within an ID (less-normal)
     */
    private int search_type = DEFAULT_TYPE;

    /**
     * Creates a QueryItem with default Query string ("")
     * default queryOperator (Operator.AND) and
     * default weight (100), no specific documentss
     */
    public QueryItem()
    {
        // Null document IDs still produce an empty vector, so documentIDs is never null after
        // construction.
        this("", null, DEFAULT_FILTER_OPERATOR, null, DEFAULT_OPERATOR, DEFAULT_WEIGHT, DEFAULT_TYPE);
    }

    /**
     * Creates a QueryItem with a Query string and a queryOperator
     * and weight
     *
     * @param	query				The query string
     * @param	filter				A filter
     * @param   filterOperator		The way the filter will be used
     * @param	documentIDs			The array of document IDs to resticit the query to
     * @param	queryOperator		The operator for the terms in the query
     * @param	weight				The weight for this Query Item
     * @param	type				Is this a normal search, hierarchical search
     *									or normal search restriction within a doc
     */
    public QueryItem(String query, String[] filter, int filterOperator, String[] documentIDs, int queryOperator, int weight, int type)
    {
        // The query goes through setQuery, which maps null to "".
        setQuery(query);
        // Operator and weight bypass their setters here, so an out-of-range operator is kept as
        // given. The type goes through setType and is normalized.
        this.queryOperator = queryOperator;
        this.filter = filter;
        this.filterOperator = filterOperator;
        this.weight = weight;

        // The vector must exist before setDocumentIDs runs, because setDocumentIDs returns early
        // on null and would leave it unset.
        if (documentIDs == null)
            this.documentIDs = new Vector();
        else
            this.documentIDs = new Vector(documentIDs.length);

        // Null and empty IDs in the array are skipped.
        setDocumentIDs(documentIDs);
        setType(type);
    }

    /**
     * Add a document ID to the set of the ids this QueryItem
     * restricts the query to
     *
     * @param	id	The document ID
     */
    public void addDocumentID(String id)
    {
        if (id == null) return;
        documentIDs.addElement(id);
    }

    /**
     * Add an array of the document IDs to the set of ids this QueryItem
     * restricts the query to
     *
     * @param	ids			The document IDs
     */
    public void addDocumentIDs(String[] ids)
    {
        if (ids == null) return;

        for (int i = 0; i < ids.length; i++) {
            // Unlike setDocumentIDs, null or empty entries are added as they are, and existing IDs
            // are kept.
            documentIDs.addElement(ids[i]);
        }
    }

    /**
     * Sets the QueryItem from a Hashtable (generated from a servlet parameter list)
     * and the number of this QueryItem in the set of QueryItems for a single query
     *
     * @param   ht					The servlet parameter list
     * @param	num					The number of this QueryItem:
     *									-1 for first QueryItem
     *									0 through n-1 for n QueryItem in a query
     *
     * See encode() for the format of the document IDs. In reality, decode is the
     * revers of that function!
     */
    void decode(Hashtable ht, int num) throws InvalidArgumentException, Exception
    {
        // Parameter values are String arrays, as from a servlet parameter map. Only the first
        // element is read, except for filters.
        String[] tmpString = null;
        String NUM = "";
        boolean query_check = false;
        String temporary_doc_ids = null;
        String buffer_for_docs = null;
        String documentID = null;
        int id_position = 0;
        int temp_counter;
        int temp_int;
        int id_length;
        int i;

        if ((ht == null) || (ht.size() == 0))
            throw new InvalidArgumentException("Invalid Hashtable");

        // An index of -1 means unsuffixed names such as "query". Item 2 reads "query2", "id2" and
        // so on.
        if (num > -1) {
            NUM = Integer.toString(num);
        }

        // Set the query
        tmpString = null;
        try
        {
            tmpString = (String[]) ht.get(ITEM_QUERY + NUM);

            if (tmpString != null) {
                setQuery(tmpString[0]);
            } else {
                // A missing query is not fatal yet, because document IDs, or a root search, can
                // still justify the item.
                query_check = true;
            }
        }
        catch (Exception e)
        {
            query_check = true;
        }

        // Setup the filters.
        tmpString = null;
        try
        {
            tmpString = (String[]) ht.get(ITEM_FILTER + NUM);

            if (tmpString != null) {
                setFilters(tmpString);
            }
        }
        catch (Exception e) {}

        // Check for document IDs.
        tmpString = null;
        temporary_doc_ids = null;
        try
        {
            tmpString = (String[]) ht.get(ITEM_IDS + NUM);

            if (tmpString != null) {
                temporary_doc_ids =  tmpString[0];
                // The presence of IDs alone satisfies the check, even when the IDs string is empty
                // after trimming.
                query_check = false;
            }
        }
        catch (Exception e) {}

        if (temporary_doc_ids != null) {
            temporary_doc_ids = temporary_doc_ids.trim();
            if (temporary_doc_ids.length() > 0) {
                temp_counter = 0;
                temp_int = 0;

                buffer_for_docs = temporary_doc_ids.substring(temp_counter);
                id_position = buffer_for_docs.indexOf(SEPERATOR);
                if (id_position != -1) {
                    try
                    {
                        // Reads the ID count before the first "_", e.g. "2" from "2_5_a.b.c3_a.b".
                        temp_int = Integer.parseInt(buffer_for_docs.substring(temp_counter, id_position));
                        temp_counter += id_position + 1;
                    }
                    catch (NumberFormatException e)
                    {
                        throw new InvalidArgumentException("Invalid document IDs");
                    }

                    // Each pass reads a length, skips "_", and takes exactly that many characters.
                    // For "5_a.b.c" that is "a.b.c". Text after the last counted ID is ignored.
                    for (i = 0; i < temp_int; i++)
                    {
                        buffer_for_docs = temporary_doc_ids.substring(temp_counter);
                        id_position = buffer_for_docs.indexOf(SEPERATOR);
                        if (id_position != -1) {
                            try
                            {
                                id_length = Integer.parseInt(buffer_for_docs.substring(0, id_position));
                            }
                            catch (NumberFormatException e)
                            {
                                throw new InvalidArgumentException("Invalid document IDs");
                            }

                            id_position += 1; // pass the "_";
                            // A declared length longer than the remaining text is rejected rather
                            // than truncated. A negative length makes substring throw instead.
                            if (buffer_for_docs.length() >= (id_position + id_length)) {
                                documentID = buffer_for_docs.substring(id_position,
                                    id_position + id_length);
                                addDocumentID(documentID);
                                temp_counter += id_position + id_length;
                            } else {
                                throw new InvalidArgumentException("Invalid document IDs");
                            }
                        }
                        else {
                            throw new InvalidArgumentException("Invalid document IDs");
                        }
                    }
                }
                else {
                    throw new InvalidArgumentException("Invalid document IDs");
                }
            }
        }

        // Setup the queryOperator
        tmpString = null;
        try
        {
            tmpString = (String[]) ht.get(ITEM_OPERATOR + NUM);

            if (tmpString != null) {
                // A non-numeric or out-of-range operator falls back to AND, through the catch
                // block or through the setter's default case.
                setQueryOperator(Integer.parseInt(tmpString[0]));
            } else {
                setQueryOperator(DEFAULT_OPERATOR);
            }
        }
        catch (Exception e)
        {
            setQueryOperator(DEFAULT_OPERATOR);
        }

        // Setup the filterOperator
        tmpString = null;
        try
        {
            tmpString = (String[]) ht.get(ITEM_FILTER_OPERATOR + NUM);

            if (tmpString != null) {
                setFilterOperator(Integer.parseInt(tmpString[0]));
            } else {
                setFilterOperator(DEFAULT_FILTER_OPERATOR);
            }
        }
        catch (Exception e)
        {
            setFilterOperator(DEFAULT_FILTER_OPERATOR);
        }

        // Setup the Weight
        tmpString = null;
        try
        {
            tmpString = (String[]) ht.get(ITEM_WEIGHT + NUM);

            if (tmpString != null) {
                // Weight has no range check, so any parsed integer, including zero or negative, is
                // kept.
                setWeight(Integer.parseInt(tmpString[0]));
            } else {
                setWeight(DEFAULT_WEIGHT);
            }
        }
        catch (Exception e)
        {
            setWeight(DEFAULT_WEIGHT);
        }

        // Setup the Type
        tmpString = null;
        try
        {
            tmpString = (String[]) ht.get(ITEM_TYPE + NUM);

            if (tmpString != null) {
                setType(Integer.parseInt(tmpString[0]));
            } else {
                setType(DEFAULT_TYPE);
            }
        }
        catch (Exception e)
        {
            setType(DEFAULT_TYPE);
        }

        // Runs last because it needs the decoded type. Only a root search may have neither a query
        // nor IDs.
        if ((this.search_type != QueryItem.ROOT_SEARCH) &&
            (query_check == true)) {
            throw new Exception("QueryItem not found in parameter list");
        }
    }

    /*
     * The document IDs are encoded as the number of IDs followed by "_",
     * then for each ID its length, "_" and the ID itself,
     * e.g. 2_5_a.b.c3_a.b
     */
    String encode(int num, String charEncoding)
    {
        // Produces a query-string fragment that starts with "&". The caller must place it after
        // other parameters or strip the leading "&".
        StringBuffer sb = new StringBuffer();
        sb.append("&query");
        if (num > -1) {
            sb.append(num);
        }
        sb.append("=");
        try
        {
            // If the charset name is unsupported, the raw text is appended unescaped.
            sb.append(URLEncoder.encode(getQuery(), charEncoding));
        }
        catch (UnsupportedEncodingException e)
        {
            sb.append(getQuery());
        }

        // Add the filters.
        if (filter != null && filter.length > 0)
        {
            for (int i = 0; i < filter.length; i++)
            {
                sb.append("&filter");
                if (num > -1) {
                    sb.append(num);
                }
                sb.append("=");
                try
                {
                    sb.append(URLEncoder.encode(filter[i], charEncoding));
                }
                catch (UnsupportedEncodingException e)
                {
                    sb.append(filter[i]);
                }
            }

            // Operators, weight and type are written only when they differ from their defaults,
            // because decode restores the defaults when they are absent.
            if (this.getFilterOperator() != DEFAULT_FILTER_OPERATOR)
            {
                sb.append("&filteroperator");
                if (num > -1) {
                    sb.append(num);
                }
                sb.append("=");
                sb.append(getFilterOperator());
            }
        }

        if (documentIDs != null && documentIDs.size() > 0) {
            sb.append("&id");
            if (num > -1) {
                sb.append(num);
            }
            sb.append("=");
            try
            {
                // The encoded IDs are URL-escaped as a whole. decode receives them already
                // unescaped as one parameter value.
                sb.append(
                        URLEncoder.encode(getDocumentIDsForEncoding(), charEncoding));
            }
            catch (UnsupportedEncodingException e)
            {
                sb.append(getDocumentIDsForEncoding());
            }
        }

        if (getQueryOperator() != DEFAULT_OPERATOR) {
            sb.append("&operator");
            if (num > -1) {
                sb.append(num);
            }
            sb.append("=");
            sb.append(getQueryOperator());
        }

        if (getWeight() != DEFAULT_WEIGHT) {
            sb.append("&weight");
            if (num > -1) {
                sb.append(num);
            }
            sb.append("=");
            sb.append(getWeight());
        }

        if (getType() != DEFAULT_TYPE) {
            sb.append("&type");
            if (num > -1) {
                sb.append(num);
            }
            sb.append("=");
            sb.append(getType());
        }

        return sb.toString();
    }

    /**
     * Get the document IDs the query is to be restricted to
     *
     * @return 	The document IDs the query is to be restricted to
     */
    public String[] getDocumentIDs()
    {
        // Returns null rather than an empty array when no IDs are set. The result is a copy of the
        // vector's contents.
        if (documentIDs.size() > 0)
        {
            String[] rv = new String[documentIDs.size()];
            documentIDs.copyInto(rv);
            return rv;
        }
        return null;
    }

    /**
     * Get the document IDs the query is to be restricted to in encoded format:
     *
     * @return 	The document IDs the query is to be restricted to
     */
    public String getDocumentIDsForEncoding()
    {
        if (documentIDs != null && documentIDs.size() > 0)
        {
            StringBuffer rv = new StringBuffer();

            // Builds count_len_id... with the count of IDs, e.g. ["a.b.c","a.b"] gives
            // "2_5_a.b.c3_a.b".
            rv.append(documentIDs.size() + SEPERATOR);
            String temp;
            Enumeration elements = documentIDs.elements();

            while (elements.hasMoreElements())
            {
                temp = (String) elements.nextElement();
                // Lengths are String lengths in chars, and decode measures them the same way
                // before any URL encoding.
                rv.append(temp.length());
                rv.append(SEPERATOR);
                rv.append(temp);
            }

            return rv.toString();
        }

        return null;
    }

    /**
     * Get the Filter Operator
     *
     * @return	int with the Filter Operator
     */
    public int getFilterOperator()
    {
        return filterOperator;
    }

    /**
     * Get the Filters
     *
     * @return String Array with the Filters.
     */
    public String[] getFilters()
    {
        return filter;
    }

    /**
     * Get the Query String
     *
     * @return	The Query String
     */
    public String getQuery()
    {
        return query;
    }

    /**
     * Get the queryOperator
     *
     * @return	int with the queryOperator
     */
    public int getQueryOperator()
    {
        return queryOperator;
    }

    /**
     * This method is used to retrieve the Query String that is passed to
     * the search engine.  It may be different from the query string that
     * was set in the QueryItem.
     *
     * @see             #setSearchEngineQuery
     *
     * @return          String representing the modified query string to be used in
     * a search.
     */
    public String getSearchEngineQuery() {
        return fullUserQuery;
    }

    /**
     * Retrieve the search type for this query.
     *
     * @return One of the search type constants (SEARCH through EXPAND_TO_SEARCH).
     */
    public int getType() {
        return search_type;
    }

    /**
     * Get the Weight
     *
     * @return	int with the Weight
     */
    public int getWeight()
    {
        return weight;
    }

    /**
     * Set the document IDs the query is to be restricted to
     *
     * @param	ids		A String array of the document IDs to resticit the query to
     */
    public void setDocumentIDs(String[] ids)
    {
        // A null argument leaves the current IDs unchanged, while an empty array clears them.
        if (ids == null) return;

        documentIDs.removeAllElements();

        for (int i = 0; i < ids.length; i++) {
            if (ids[i] != null && !ids[i].equals(""))
                documentIDs.addElement(ids[i]);
        }
    }

    /**
     * Set the filter operator
     *
     * @param 	the filter operator
     */
    public void setFilterOperator(int filterOperator)
    {
        switch (filterOperator)
        {
            case QueryItem.AND_SEARCH:
                this.filterOperator = filterOperator;
                break;
            // Only AND is kept. Any other value, including PHRASE_SEARCH, becomes OR.
            default:
                this.filterOperator = QueryItem.OR_SEARCH;
        }
    }

    /**
     * Set the Filters
     *
     * @param 	the Filters
     */
    public void setFilters(String[] filter)
    {
        // The array is stored by reference, so later changes to the caller's array show up here.
        this.filter = filter;
    }

    /**
     * Set the Query
     *
     * @param	query	The query string
     */
    public void setQuery(String query)
    {
        if (query == null)
            this.query = "";
        else
            this.query = query;
    }

    /**
     * Set the queryOperator
     *
     * @param 	queryOperator	The query oprator
     */
    public void setQueryOperator(int queryOperator)
    {
        switch (queryOperator)
        {
            case QueryItem.OR_SEARCH:
                this.queryOperator = queryOperator;
                break;
            case QueryItem.PHRASE_SEARCH:
                this.queryOperator = queryOperator;
                break;
            // Unknown values become AND, so the stored operator is always 0, 1 or 2.
            default:
                this.queryOperator = QueryItem.AND_SEARCH;
        }
    }

    /**
     * Set the modified search engine query string to be passed
     * to the search engine.
     *
     * @param new_query String representing a modified search engine query string.
     */
    public void setSearchEngineQuery(String new_query)
    {
        fullUserQuery = new_query;
    }

	/**
	 * Set the type of this QueryItem (i.e. is it hierarchical search or
	 * normal search)
	 */
    public void setType(int type)
    {
        switch (type)
        {
            case QueryItem.THESEONLY_SEARCH:
            case QueryItem.ROOT_SEARCH:
            case QueryItem.CHILD_SEARCH:
            case QueryItem.DECENDANT_SEARCH:
            case QueryItem.EXPAND_TO_SEARCH:
                this.search_type = type;
                break;
            // Unknown types map to SEARCH, so search_type is always in the range 0 to 5.
            default:
                this.search_type = QueryItem.SEARCH;
        }
    }

    /**
     * Set the weight
     *
     * @param 	weight	The weight value
     */
    public void setWeight(int weight)
    {
        this.weight = weight;
    }

    /**
     * Returns a  string representing the QueryItem Object
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("\n    QueryItem:");
        sb.append("\n      query: ");
        sb.append(getQuery());
        sb.append("\n      fullUserQuery: ");
        sb.append(getSearchEngineQuery());
        sb.append("\n      operator: ");
        sb.append(getQueryOperator());
        sb.append("\n      weight: ");
        sb.append(getWeight());
        sb.append("\n      filters: ");
        sb.append(filter == null ? 0: filter.length);
        // If this Query Item has filter(s), dump them.
        if (filter != null)
        {
            for (int i = 0; i < filter.length; i++)
            {
                sb.append("\n        filter: ");
                sb.append(filter[i]);
            }
        }
        sb.append("\n      filter operator: ");
        sb.append(getFilterOperator());
        sb.append("\n      documentID search type: ");
        sb.append(getType());
        sb.append("\n      documentIDs: ");
        sb.append(documentIDs == null ? 0 : documentIDs.size());

        if (documentIDs != null)
        {
            String temp = null;
            Enumeration elements = documentIDs.elements();

            while (elements.hasMoreElements())
            {
                temp = (String) elements.nextElement();
                sb.append("\n        ").append(temp.toString());
            }
        }
        sb.append("\n    End Query Item");

        return sb.toString();
    }
}
