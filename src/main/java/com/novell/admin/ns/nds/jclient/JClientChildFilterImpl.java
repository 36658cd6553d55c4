/*
 * Translates a console result modifier into a JClient directory search filter for the children of
 * one parent entry. The constructor picks one of two builders. A FilterResultModifier goes to the
 * extended builder, which turns attribute comparisons into typed values by looking up each
 * attribute's syntax in the schema of the parent entry. Any other modifier goes to the simple
 * builder, which combines name and object-type filters. The namespace and parent entry are stored
 * before either builder runs, because the extended path reads them during construction; callers
 * then read the finished filter through getFilter, which can return null.
 */
package com.novell.admin.ns.nds.jclient;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.FilterResultModifier;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.Syntax;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ResultModifier;
import com.novell.application.console.snapin.ResultModifierFilterEntry;

import java.util.StringTokenizer;
import java.util.Vector;

import novell.jclient.JCAclValue;
import novell.jclient.JCCEstringValue;
import novell.jclient.JCCIstringValue;
import novell.jclient.JCClassnameValue;
import novell.jclient.JCDistnameValue;
import novell.jclient.JCIntegerValue;
import novell.jclient.JCIntervalValue;
import novell.jclient.JCNUstringValue;
import novell.jclient.JCNetaddressValue;
import novell.jclient.JCNetworkAddress;
import novell.jclient.JCPRstringValue;
import novell.jclient.JCPathValue;
import novell.jclient.JCReadFilter;
import novell.jclient.JCSearchExp;
import novell.jclient.JCSearchFilter;
import novell.jclient.JCSearchSubExp;
import novell.jclient.JCTimestamp;
import novell.jclient.JCUnknownValue;
import novell.jclient.JCValue;

/**
 * All three fields are set only during construction, so an instance holds no other changing state.
 */
final class JClientChildFilterImpl 
{
    /**
     * Stays null when the modifier is null or when no search expression is produced; callers of
     * getFilter must handle that null.
     */
    private JCSearchFilter searchFilter = null;
    /**
     * Used together with parent_oe only by convertToJCValue, to find attribute syntaxes in the
     * schema.
     */
    private NDSNamespace ns = null;
    private ObjectEntry parent_oe = null;
    
    public JCSearchFilter getFilter()
    {
        return searchFilter;
    }
    
    /**
     * Constructs a search expression for either a name search, OT search or a combination of 
     * both. For each filter entry the name expression is ANDed with every object type
     * expression, and these are ORed together:
     * 
     * Ex: group & user type, name = 'j'
     * 
     * Search Expression:
     * (CN = 'j' & ObjectClass = 'user') | (CN = 'j' & ObjectClass = 'group')
     * 
     * If more than one modifier entry with name or OT filter is present, the expressions are
     * ORed together.
     * 
     * Returns null if no filter entry yields an expression.
     */
    private JCSearchExp getSimpleSearchExpression(ResultModifierFilterEntry[] filters)
    {
        JCSearchExp searchExpression = null;
        // Collects one expression per filter entry, which are later ORed together or returned
        // alone.
        Vector totalSearchExpressionVec = new Vector(filters.length);
        for(int j = 0;j < filters.length; j++)
        {
            // Dots in the name are escaped before use, so 'a.b' becomes 'a\.b'.
            String nameFilter = escapeTheRDNDot(filters[j].getNameFilter());
            String[] objectTypeNameFilters = filters[j].getTypeFilter();
            
            if(objectTypeNameFilters != null && objectTypeNameFilters.length > 0)
            {
                if( nameFilter != null && (nameFilter.compareTo("") != 0) )
                {
                    JCSearchExp[] tempSearchExpressionArray = new JCSearchExp[objectTypeNameFilters.length];
                    for(int i = 0; i < objectTypeNameFilters.length; i++)
                    {
                        JCSearchExp[] searchExpressionArray = new JCSearchExp[2];
                        //Name filter expression
                        searchExpressionArray[0] = new JCSearchExp( new JCCIstringValue("", 16, 0L, new JCTimestamp(), nameFilter));
                        
                        //OT filter expression
                        searchExpressionArray[1] = new JCSearchExp( new JCClassnameValue("", 17, 0L, new JCTimestamp(), objectTypeNameFilters[i]));
                        
                        JCSearchSubExp rootSubExpression = new JCSearchSubExp(searchExpressionArray);
                        // AND
                        searchExpression = new JCSearchExp(2, rootSubExpression);
                        
                        tempSearchExpressionArray[i] = searchExpression;
                    }
                    
                    // A single type needs no OR wrapper, so its AND pair is used directly.
                    if( objectTypeNameFilters.length > 1)
                    {
                        JCSearchSubExp rootSubExpression = new JCSearchSubExp(tempSearchExpressionArray);
                        // OR
                        searchExpression = new JCSearchExp(1, rootSubExpression);
                    }
                    else
                        searchExpression = tempSearchExpressionArray[0];
                }
                else
                {
                    // The enclosing check guarantees at least one type, so this branch handles two
                    // or more types by ORing one class expression per type; exactly one type
                    // becomes a bare class expression.
                    if( objectTypeNameFilters.length != 1)
                    {
                        JCSearchExp[] searchExpressionArray = new JCSearchExp[objectTypeNameFilters.length];
                        for(int i = 0; i < objectTypeNameFilters.length; i++)
                        {
                            //OT filter expression
                            searchExpression = new JCSearchExp( new JCClassnameValue("", 17, 0L, new JCTimestamp(), objectTypeNameFilters[i]));
                            
                            searchExpressionArray[i]= searchExpression;
                        }
                        JCSearchSubExp rootSubExpression = new JCSearchSubExp(searchExpressionArray);
                        // OR
                        searchExpression = new JCSearchExp(1, rootSubExpression);
                    }
                    else
                    {
                        //OT filter expression
                        searchExpression = new JCSearchExp( new JCClassnameValue("", 17, 0L, new JCTimestamp(), objectTypeNameFilters[0]));
                    }
                }
            }
            else
            {
                // Without types, only a non-empty name gives an expression; an empty string is
                // treated like null.
                if( nameFilter != null && (nameFilter.compareTo("") != 0) )
                    searchExpression = new JCSearchExp( new JCCIstringValue("", 16, 0L, new JCTimestamp(), nameFilter));
            }
            if( searchExpression != null)
                totalSearchExpressionVec.addElement(searchExpression);
        }
        JCSearchExp[] totalSearchExpressionArray = new JCSearchExp[totalSearchExpressionVec.size()];
        totalSearchExpressionVec.copyInto(totalSearchExpressionArray);
        JCSearchSubExp rootSubExpression = new JCSearchSubExp(totalSearchExpressionArray);
        // The test is on the number of entries, not on how many expressions were collected: two or
        // more entries always give an OR wrapper, while one entry yields its collected expression
        // or null.
        if( filters.length > 1)
            searchExpression = new JCSearchExp(1, rootSubExpression);
        else if( totalSearchExpressionArray.length > 0)
            searchExpression = totalSearchExpressionArray[0];
        else
            searchExpression = null;
        return searchExpression;
    }
    
    /**
     * Constructs a search expression for filter with multiple filter criteria.
     * Please refer to FilterResultModifier for details on the modifier
     * structure.
     * 
     * In the search modifier we have multiple filter group pairs(FilterItemGroupPair) in a single
     * Modifier. Each FilterItemGroupPair has a FilterItemGroup. 
     * 
     * Each FilterItemGroup can operate as OR or AND; Each FilterGroup has FilterItems
     * FilterItems are the actual filters..
     * 
     */
    private JCSearchExp getExtendedSearchExpression(FilterResultModifier modifier)
    {
        FilterResultModifier.Filter filter = modifier.getFilter();
        FilterResultModifier.Filter.FilterItemGroupPair filterItemGroupPairs[] = filter.getFilterItemGroupPairs();
        JCSearchExp searchExpression = null;
        
        // One slot per group pair, each filled with the combined expression of that group.
        JCSearchExp[] totalSearchExpressionArray = new JCSearchExp[filterItemGroupPairs.length];
        
        for(int i = 0; i < filterItemGroupPairs.length; i++)
        {
            FilterResultModifier.FilterItemGroup filterItemGroup = filterItemGroupPairs[i].getFilterItemGroup();
            // Each group must hold at least one item, because filterItems[0] is read after the
            // inner loop.
            FilterResultModifier.FilterItemGroup.FilterItem[] filterItems = filterItemGroup.getFilterItems();
            
            JCSearchExp[] tempSearchExpressionArray = new JCSearchExp[filterItems.length];
            
            for(int j = 0; j < filterItems.length; j++)
            {
                // The comparison operator picks the compare ID passed to convertToJCValue: 7 for
                // equal, 8 for greater-or-equal, 9 for less-or-equal, and 10 for any other
                // operator string.
                final String compareFilter = filterItems[j].getCompareFilter();
                if(compareFilter.equals(FilterResultModifier.EQUAL))
                {
                	String attributeName = filterItems[j].getAttributeName();
                	// BaseClass items skip the schema lookup in convertToJCValue and are built
                	// with an empty attribute name and 17 in the compare-ID position instead of
                	// the attribute's name and the equality ID.
                	if(attributeName.equals("BaseClass"))//$NON-NLS-1$
                	{
                		tempSearchExpressionArray[j] = new JCSearchExp(new JCCIstringValue("", 17, 0L, new JCTimestamp(),
                				filterItems[j].getAttributeValue()));//$NON-NLS-1$
                	}
                	else
                	{
                		// convertToJCValue returns null if the schema lookup throws, and that null
                		// is passed straight to the JCSearchExp constructor.
                		tempSearchExpressionArray[j] = new JCSearchExp(convertToJCValue(attributeName,
                				7, filterItems[j].getAttributeValue()));
                	}
                }
                else if(compareFilter.equals(FilterResultModifier.NOT_EQUAL))
                {
                	// Not equal is built as a NOT over an equality expression
                	JCSearchExp[] theNotExpressionArray = new JCSearchExp[1];
                	String attributeName = filterItems[j].getAttributeName();
                	if(attributeName.equals("BaseClass"))//$NON-NLS-1$
                	{
                		theNotExpressionArray[0] = new JCSearchExp(new JCCIstringValue("", 17, 0L, new JCTimestamp(),
		                		filterItems[j].getAttributeValue()));//$NON-NLS-1$
                	}
                	else
                	{
                		theNotExpressionArray[0] = new JCSearchExp(convertToJCValue(attributeName,
                				7, filterItems[j].getAttributeValue()));
                	}
                	// A one-element sub-expression under operator 3 negates the equality test, so
                	// attr != x becomes NOT(attr = x).
                	JCSearchSubExp notExpression = new JCSearchSubExp(theNotExpressionArray);
                	// NOT
                	tempSearchExpressionArray[j] = new JCSearchExp(3, notExpression);
                }
                else if(compareFilter.equals(FilterResultModifier.GREATER_OR_EQUAL))
                {
                	tempSearchExpressionArray[j] = new JCSearchExp(convertToJCValue(filterItems[j].getAttributeName(),
                			8, filterItems[j].getAttributeValue()));
                }
                else if(compareFilter.equals(FilterResultModifier.LESS_OR_EQUAL))
                {
                    tempSearchExpressionArray[j] = new JCSearchExp(convertToJCValue(filterItems[j].getAttributeName(),
                            9, filterItems[j].getAttributeValue()));
                }
                else
                {
                	tempSearchExpressionArray[j] = new JCSearchExp(convertToJCValue(filterItems[j].getAttributeName(),
                			10, filterItems[j].getAttributeValue()));
                }
            }
            
            // The first item's logical filter decides the join for the whole group; when it is
            // null only the first item's expression is kept, which suits a group with one item.
            if( filterItems[0].getLogicalFilter() != null)
            {
                JCSearchSubExp rootSubExpression = new JCSearchSubExp(tempSearchExpressionArray);
                
                // Compared by reference to the OR constant; any other non-null value falls through
                // to AND.
                if(filterItems[0].getLogicalFilter() == FilterResultModifier.OR)
                    searchExpression = new JCSearchExp(1, rootSubExpression);
                else // AND
                    searchExpression = new JCSearchExp(2, rootSubExpression);
            }
            else
            {
                searchExpression = tempSearchExpressionArray[0];
            }
            
            totalSearchExpressionArray[i] = searchExpression;
        }
        
        JCSearchSubExp rootSubExpression = new JCSearchSubExp(totalSearchExpressionArray);
        
        // Likewise the first pair's logical filter joins all groups, OR when it matches and AND
        // otherwise; a single pair is returned unwrapped, and at least one pair is expected since
        // index 0 is read.
        if( filterItemGroupPairs.length > 1)
        {
        	if(filterItemGroupPairs[0].getLogicalFilter() == FilterResultModifier.OR)
        		searchExpression = new JCSearchExp(1, rootSubExpression);
        	else
        		searchExpression = new JCSearchExp(2, rootSubExpression);
        }
        else
        {
        	searchExpression = totalSearchExpressionArray[0];
        }        		
        
        return searchExpression;
    }
    
    /**
     * Escapes every "." (dot) in the RDN with a backslash unless it is
     * already preceded by one.
     */
    private String escapeTheRDNDot(String rdn)
    {
        if( rdn == null || rdn.length() == 0 || rdn.indexOf(".") == -1)
            return rdn;
        
        // Scanning from the end while inserting into a copy keeps every earlier index in the copy
        // equal to the same index in rdn, so positions found in rdn stay valid for insert.
        int fromIndex = rdn.length()-1;
        
        int lastIndexOf;
        
        StringBuffer escapedString = new StringBuffer(rdn);
        
        // Example 'x\.y.z': the dot at index 4 follows 'y' and gets a backslash, the dot at index
        // 2 follows a backslash and is left alone, giving 'x\.y\.z'.
        while((lastIndexOf = rdn.lastIndexOf(".", fromIndex)) != -1)
        {
            if(lastIndexOf > 1)
            {
                if(rdn.charAt(lastIndexOf -1) != '\\')
                    escapedString.insert(lastIndexOf, "\\");
            }
            else
                escapedString.insert(lastIndexOf, "\\");
            
            // Stepping below the found dot ends the loop once lastIndexOf returns -1, which it
            // also does when fromIndex becomes negative.
            fromIndex = lastIndexOf - 1;
        }
        return escapedString.toString();
    }
    
    /**
     * Builds a typed value for one attribute comparison, choosing the JClient value class from the
     * attribute's schema syntax ID. Returns null when the schema lookup throws SPIException or
     * NamespaceException; malformed values still throw runtime exceptions from parsing or
     * tokenizing.
     */
    private JCValue convertToJCValue(String name, final int compareID, String value)
    {       
        try 
        {
        	// Needs ns and parent_oe, which the constructor sets before any builder runs; the cast
        	// to AdminNamespace exposes getSchemaDefinition.
        	Syntax syntax = ((AdminNamespace)ns).getSchemaDefinition(parent_oe).getAttributeDefinition(name).getSyntax();
        	switch(syntax.getId())
        	{
        	case 2:
	            return new JCCEstringValue(name, compareID, 0L, new JCTimestamp(), value);
	        case 27:
	            // Numeric syntaxes parse the text with Long.parseLong, so non-numeric input throws
	            // NumberFormatException.
	            return new JCIntervalValue(name, compareID, 0L, new JCTimestamp(), Long.parseLong(value));
	        case 17:
	        	// Expects 'privileges#flags#trustee#attribute', where '*' in the trustee or
	        	// attribute position becomes null. Example '3#0#*#ACL' gives privileges 3, trustee
	        	// null and attribute 'ACL'; the flags token is read and ignored. Fewer tokens
	        	// throw NoSuchElementException.
	        	StringTokenizer st = new StringTokenizer(value, "#");//$NON-NLS-1$
	        	long privileges = Long.parseLong(st.nextToken());
	        	st.nextToken(); // flags
	        	String trusteeDN = st.nextToken();
	        	if(trusteeDN.equals("*"))//$NON-NLS-1$
	        		trusteeDN = null;
	        	String attrName = st.nextToken();
	        	if(attrName.equals("*"))//$NON-NLS-1$
	        		attrName = null;
	            return new JCAclValue(name, compareID, 0L, new JCTimestamp(), attrName, trusteeDN, privileges);
	        case 1:
	            return new JCDistnameValue(name, compareID, 0L, new JCTimestamp(), value);
	        case 3:
	            return new JCCIstringValue(name, compareID, 0L, new JCTimestamp(), value);
            case 4:
	            return new JCPRstringValue(name, compareID, 0L, new JCTimestamp(), value);
            case 5:
	            return new JCNUstringValue(name, compareID, 0L, new JCTimestamp(), value);
            case 8:
	            return new JCIntegerValue(name, compareID, 0L, new JCTimestamp(), Long.parseLong(value));	        	
	        case 20:
	            return new JCClassnameValue(name, compareID, 0L, new JCTimestamp(), value);
            case 12:
            	// Expects 'type#hexbytes', with the hex part in toHex's three-character groups;
            	// toHex may return null, and that null is passed into the network address.
            	StringTokenizer naTok = new StringTokenizer(value, "#");//$NON-NLS-1$
            	int type = Integer.parseInt(naTok.nextToken());
            	byte[] address = toHex(naTok.nextToken());
	            return new JCNetaddressValue(name, compareID, 0L, new JCTimestamp(), new JCNetworkAddress(type, address));	        	
            case 15:
            	// Expects 'volumeDN#nameSpace#path', where the middle token must parse as an int.
            	StringTokenizer pathTok = new StringTokenizer(value, "#");//$NON-NLS-1$
            	String volumeDN = pathTok.nextToken();
            	int nameSpace = Integer.parseInt(pathTok.nextToken());
            	String volumePath = pathTok.nextToken();
            	return new JCPathValue(name, compareID, 0L, new JCTimestamp(), volumeDN, volumePath, nameSpace);
            default:
	        	// Unknown syntaxes give a JCUnknownValue with compare ID 15 and no value, ignoring
	        	// the caller's compareID.
	        	return new JCUnknownValue(name, 15, 0L, new JCTimestamp(), null);
        	}
		} 
        catch (SPIException e) 
        {
		} 
        catch (NamespaceException e) 
        {
		}
		// Reached only after one of the caught exceptions.
		return null;
	}
    
    
    /**
     * changes a string of hex bytes into a byte array
     *
     * @param      octetString :- groups of three characters, each a separator
     *                            followed by two hex digits
     *
     * @returns    byte[] value for the given string, or null if the length
     *             is not a multiple of three
     */
    private static byte[] toHex(String octetString)
    {
        int len = octetString.length();
        
        // A length not divisible by three gives null; an empty string passes this check and gives
        // an empty array.
        if( len % 3 != 0)
            return null;
        
        char[] chars = new char[len];
        
        octetString.getChars(0, octetString.length(), chars, 0);
        
        int i = 0;
        int pos = 0;
        
        // Example ':0a:ff' has length 6 and gives two bytes, 0x0a (10) and 0xff, which is stored
        // as -1 in a signed byte.
        byte[] bytes = new byte[len/3];
        
        // Convert each set of two hex characters into one byte
        while( pos < len)
        {
            pos++;// skip the separator before each byte
            
            // Get two hex digits
            int hi = Character.digit( chars[pos++], 16);
            
            int lo = Character.digit( chars[pos++], 16);
            
            // stop at the first character that is not a hex digit
            if( (hi < 0) || (lo < 0))
                break;
            
            // If a bad digit ends the loop early, the remaining bytes keep their default zero and
            // the array keeps its full length.
            bytes[i++] = (byte) ((hi << 4) + lo);
        }
        return bytes;
    }
    
    /**
     * Chooses the builder from the modifier's runtime type and wraps any resulting expression in a
     * search filter; a null modifier leaves searchFilter null.
     */
    public JClientChildFilterImpl(ResultModifier modifier, NDSNamespace namespace, ObjectEntry oe)
    {
        // Set before building because convertToJCValue reads both fields during
        // getExtendedSearchExpression.
        ns = namespace;
        parent_oe = oe;
        if(modifier != null)
        {
            JCSearchExp searchExpression = null;
            if((Object)modifier instanceof FilterResultModifier)
            {
                searchExpression = getExtendedSearchExpression((FilterResultModifier)(Object)modifier);
            }
            else
            {
                //Check for search express.
                ResultModifierFilterEntry[] filters = modifier.getFilters();
                boolean isSearch = true;
                
                // For a single-level search, a modifier without real criteria needs no filter:
                // either no entries, or one entry whose name and types are all absent, empty or
                // '*'. Sub-container searches always build an expression.
                if(modifier.isSubContainerSearch() == false)
                {
                    // check for the presence of at least one criteria(name criteria may be null, thats
                    //ok)
                    if(filters == null || filters.length == 0)
                        isSearch = false;
                    else if (filters.length == 1)
                    {
                        String nameFilter = filters[0].getNameFilter();
                        String[] objectTypeFilters = filters[0].getTypeFilter();
                        if((nameFilter == null || nameFilter.equals("") || nameFilter.equals("*")) && //$NON-NLS-1$ //$NON-NLS-2$
                           (objectTypeFilters == null || objectTypeFilters.length == 0 || 
                            (objectTypeFilters.length == 1 && (objectTypeFilters[0] == null || objectTypeFilters[0].equals("") || objectTypeFilters[0].equals("*")) )))//$NON-NLS-1$ //$NON-NLS-2$
                        {
                            isSearch = false;
                        }
                    }
                }
                
                if (isSearch)
                {
                    searchExpression = getSimpleSearchExpression(modifier.getFilters());
                    // If no expression came out, the code falls back to an entry with no name and
                    // type '*', which builds a single class expression for '*'.
                    if (searchExpression == null)
                    {
                        ResultModifierFilterEntry[] rmfe = new ResultModifierFilterEntry[1];
                        String[] objectTypeNames = new String[1];
                        objectTypeNames[0] = "*";//$NON-NLS-1$
                        rmfe[0] = new ResultModifierFilterEntry(null, objectTypeNames); 
                        
                        searchExpression = getSimpleSearchExpression(rmfe);
                    }
                }
            }
           
            // A null expression, whether the search was skipped or a builder returned null, leaves
            // searchFilter null.
            if(searchExpression != null)
            {
                // The search level and entry info flags depend only on isSubContainerSearch; the
                // other JCSearchFilter arguments are fixed.
                int searchLevel = 1;
                
                long entryInfoFlags = 6148L;
                
                if(modifier.isSubContainerSearch() == true)
                {
                    // subtree search, also request the entry count
                    searchLevel = 2;
                    entryInfoFlags |= 0x2000L;
                }
                else
                {
                    // single level search
                    searchLevel = 1;
                }

                // The read filter is given a single empty attribute name, and the expression built
                // above is passed last.
                searchFilter = new JCSearchFilter(searchLevel,
                                                  0L,
                                                  2L,
                                                  -1L,
                                                  entryInfoFlags, 
                                                  1L,
                                                  new JCReadFilter(false, null, new String[] { "" }), //$NON-NLS-1$
                                                  searchExpression);
            }
        }
    }
}
