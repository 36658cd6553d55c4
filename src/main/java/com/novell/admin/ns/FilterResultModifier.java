package com.novell.admin.ns;

import com.novell.application.console.snapin.ResultModifier;
import com.novell.application.console.snapin.ResultModifierFilterEntry;

import java.util.Vector;

/**
 * Result modifier whose search is described by a Filter of item groups; getFilterString renders it
 * in LDAP prefix notation, for example (&(objectClass=user)(cn=a)).
 */
public class FilterResultModifier extends ResultModifier
	{
		
		/**
		 *'|' will create an OR filter
		 *@see #FilterResultModifier(String rmDescriptionTag, Filter filter, boolean subordinateSearch) 
		 */
		public static final String OR = new String("|");
		
		/**
		 *'&' will create an AND filter
		 *@see #FilterResultModifier(String rmDescriptionTag, Filter filter, boolean subordinateSearch) 
		 */
		public static final String AND = new String("&");
		
		/**
		 *"=" will create an equality filter
		 *@see #FilterResultModifier(String rmDescriptionTag, Filter filter, boolean subordinateSearch) 
		 */
		public static final String EQUAL = new String("=");
		
		/**
		 *"!" will create an NOT equal filter 
		 *@see #FilterResultModifier(String rmDescriptionTag, Filter filter, boolean subordinateSearch) 
		 */
		public static final String NOT_EQUAL = new String("!");
		
		/**
		 *">=" will create a greater or equal filter
		 *@see #FilterResultModifier(String rmDescriptionTag, Filter filter, boolean subordinateSearch) 
		 */
		public static final String GREATER_OR_EQUAL = new String(">=");
		
		/**
		 *"<=" will create a less or equal filter
		 *@see #FilterResultModifier(String rmDescriptionTag, Filter filter, boolean subordinateSearch) 
		 */
		public static final String LESS_OR_EQUAL = new String("<=");
		
		/**
		 *"~=" will create a approximate filter
		 *@see #FilterResultModifier(String rmDescriptionTag, Filter filter, boolean subordinateSearch) 
		 */
		public static final String APPROX = "~=";
		
		// each Filter contains a collection of FilterItemGroups 
		private Filter filter;	
				
		/*
		 * Gets the filter that is stored with this result modifier
		 *
		 * @return The filter
		 */
		public Filter getFilter()
		{
			return filter;
		}

		/**
		 * Gets a string representation of the filter for this result modifier.
		 *
		 * @return the filter string
		 */
		public String getFilterString()
		{
			StringBuffer filterBuf = new StringBuffer();
			
			// Every group and every group's item array must be non-empty, or the indexing on the
			// first element below fails.
			Filter.FilterItemGroupPair[] groupPairs = filter.getFilterItemGroupPairs();
			
			// With one group no outer wrapper is written; with several, the first pair's logical
			// filter joins them all, and the later pairs' operators are ignored.
			if (groupPairs.length > 1)
			{
				filterBuf.append("(");
				// this is the logical filter between the groups
				filterBuf.append(groupPairs[0].getLogicalFilter());
			}
			// build up the filter string.
			for (int i = 0; i < groupPairs.length; i++)	// for each filterItemGroup
			{
				FilterItemGroup filterItemGroup = groupPairs[i].getFilterItemGroup();
				FilterItemGroup.FilterItem[] filterItems = filterItemGroup.getFilterItems();
			
				// this assumes that the first filter item within a filter item group contains the 
				// logical filter between the filter items of the group.
				if (filterItems[0].getLogicalFilter() != null)
				{
					// A null logical filter on the first item writes the group's items side by
					// side with no operator around them.
					filterBuf.append("(");
					filterBuf.append(filterItems[0].getLogicalFilter());
				}
			
				for (int j = 0; j < filterItems.length; j++)	// for each filterItem in the group
				{
					String compareFilter = filterItems[j].getCompareFilter();

					// Items are written verbatim, so attribute values are not escaped; a value
					// containing parentheses changes the filter's structure.
					filterBuf.append("(");
					// if we are doing a NOT_EQUAL compare then the filter string appears as ex. (!(attrName=attrVal))
					if (compareFilter.equals(NOT_EQUAL))
					{
						// Negation wraps an equality test, giving (!(cn=a)) rather than cn!a.
						filterBuf.append(compareFilter);
						filterBuf.append("(");
						filterBuf.append(filterItems[j].getAttributeName());
						filterBuf.append(EQUAL);
						filterBuf.append(filterItems[j].getAttributeValue());
						filterBuf.append(")");
					}
					else
					{
						filterBuf.append(filterItems[j].getAttributeName());
						// Other operators go between name and value, for example (age>=5) for
						// GREATER_OR_EQUAL.
						filterBuf.append(compareFilter);
						filterBuf.append(filterItems[j].getAttributeValue());
					}
					filterBuf.append(")");
				}
				if (filterItems[0].getLogicalFilter() != null)
					filterBuf.append(")");
			}
			if (groupPairs.length > 1)
				filterBuf.append(")");
			
			return filterBuf.toString();
		}
		
		public boolean equals(Object resMod)
		{
			boolean isEqual = false;
			
			if (this == resMod)
				isEqual = true;
			else if (resMod instanceof FilterResultModifier)
			{
				if (super.equals(resMod))  // check super fields first
				{
					// Equality compares toString output after the superclass check; the filter
					// itself is not compared directly.
					if (this.toString().equals(resMod.toString()))
					{
						isEqual = true;
					}
				}
			}
			return isEqual;
		}
		
		/**
		 * get a filter result modifier for objects that pass the specified search filter. 
		 * It does not filter objects based on their rights.  Represents
		 * a non-null change to ResultModifier.applyModification().
		 * @param rmDescriptionTag descriptive Name/Type of Result Modifier this represents.
		 * @param filter			Filter object used to generate a search filter
		 * @param subordinateSearch A value of false means that the subordinate objects of the
		 * Result Set are excluded from the scope of this result modifier.  If the Result
		 * Set is not exapandable there are no subordinate objects.  A value of true means 
		 * that the subordinates of the Result Set are included within the scope of the result modifier.
		 * @see com.novell.admin.ns.FilterResultModifier.Filter
		 * @see #AND
		 * @see #OR 
		 */
		public FilterResultModifier(String rmDescriptionTag
									, Filter filter
									, boolean subordinateSearch
									)
		{
			super(rmDescriptionTag);
			
			setSubContainerSearch(subordinateSearch);
			this.filter = filter;
		}
		
		/**
		 * get a filter result modifier for objects that pass the specified search filter.
		 * It does not filter objects based on their rights.
		 *
		 * @param descriptiveName is a string that will be displayed by the 
		 * application
		 * @param sortKey is an integer that is used to sort the descriptiveName
		 * @param filter a FilterResultModifier.Filter object that contains the filter items
		 * @param subContainerSearch A value of true means that all the objects under
		 * the given context will be searched, false means just the objects at the context
		 * level indicated will be searched
		 * 
		 */
		public FilterResultModifier(String descriptiveName,
									int sortKey,
									Filter filter,
									boolean subContainerSearch
									)
		{
			// The filter entry passed up is an empty placeholder; the real filter is kept in this
			// class and rendered by getFilterString.
			super(descriptiveName, sortKey, 0, new ResultModifierFilterEntry("",null), subContainerSearch);
			
			this.filter = filter;
		}
		
		/**
		 * Assemble on demand FilterGroups into comparison groups and then link the groups together
		 * with logical filters. 
		 * 
		 */
		public static class Filter
		{
			private Vector filter;
			
			public Filter()
			{
				filter = new Vector();
			}
			
			/**
			 * Pairs are kept in insertion order, which is the order they appear in the filter
			 * string.
			 */
			public void addFilterItemGroupPair(FilterItemGroup group, String logicalFilter)
			{
				filter.addElement(new FilterItemGroupPair(group, logicalFilter));
			}
			
			public FilterItemGroupPair[] getFilterItemGroupPairs()
			{
				// A copy is returned, so changing the array does not change the filter.
				FilterItemGroupPair[] filterArray = new FilterItemGroupPair[filter.size()];
				
				filter.copyInto(filterArray);
				
				return filterArray;
			}
			
			
			public class FilterItemGroupPair
			{
				private FilterItemGroup group;
				private String logicalFilter;
				
				/** Get the filter item group.
				 * 
				 * @return the filter item group.
				 */
				public FilterItemGroup getFilterItemGroup()
				{
					return group;
				}
				
				/** Get the logical filter for this group pair.
				 * 
				 * @return the logical filter for this group pair.
				 */
				public String getLogicalFilter()
				{
					return logicalFilter;
				}
				
				/** A Filter Item Group Pair is used to create logical groups of filtered items.
				 * If two groups exist which are constructed of filtered items then a logical
				 * filter is applied between the resulting groups.
				 * 
				 * @param group			the logical filtered group
				 * @param logicalFilter	the logical filter to apply between two groups of filtered items.
				 */
				public FilterItemGroupPair(FilterItemGroup group, String logicalFilter)
				{
					this.group = group;
					this.logicalFilter = logicalFilter;
				}
			}
		}
		
		/**
		 * A group of filter items that are combined by a logical filter.
		 */
		public static class FilterItemGroup
		{
			private Vector filterItems;
	
			/**
			 * Adds a filter item to this group of filter items.
			 * Typically all FilterItems would have the same logical filter
			 * for that item but may differ depending on how you construct your filter.
			 * 
			 * @param attributeName		the name of the attribute name to compare
			 * @param compareFilter		the comparative filter ie. '='
			 * @param attributeValue	the value of the attribute to compare
			 * @param logicalFilter		the logical filters '&' for AND, '|' for OR
			 */
			public void addFilterItem(String attributeName, String compareFilter,
									  String attributeValue, String logicalFilter)
			{
				// Only the first item's logical filter is used when rendering; the others' are
				// ignored.
				FilterItem filterItem = new FilterItem(attributeName, compareFilter, attributeValue, logicalFilter);
					
				filterItems.addElement(filterItem);
			}
	
			/**
			 * When returning a FilterItemGroup, the logical filter string really does not have
			 * any meaning across groups.  The logical filter string only has comparative filter meaning.   
			 * 
			 * @return The filter items group items.
			 */
			public FilterItem[] getFilterItems()
			{
				FilterItem[] filterItemArray = new FilterItem[filterItems.size()];
				
				filterItems.copyInto(filterItemArray);
				
				return filterItemArray;
			}
	
			public class FilterItem
			{
				private String attributeName;
				private String compareFilter;
				private String attributeValue;
				private String logicalFilter;
				
				/** Retrieves the filter item name.
				 * 
				 * @return the filter item name.
				 */
				public String getAttributeName()
				{
					return attributeName;
				}
				
				/** Retrieves the filter item comparison operator.
				 * 
				 * @return the filter item comparison operator.
				 */
				public String getCompareFilter()
				{
					return compareFilter;
				}
				
				/** Retreives the filter item value for comparison.
				 * 
				 * @return The filter item value for comparison
				 */
				public String getAttributeValue()
				{
					return attributeValue;
				}
				
				/** Get the logical filter for this filter item
				 * 
				 * @return The logical filter for this filter item
				 */
				public String getLogicalFilter()
				{
					return logicalFilter;
				}
				
				/** The filter item is individually comparable to other filter items.
				 * Although a very common use of filter items may be to compare two or more
				 * filter items that have different attributes, the choice is there to compare
				 * the same filter item to itself. 
				 * 
				 * @param attributeName		filter item attribute name ie. 'objectClass'
				 * @param compareFilter		filter item comparative operator ie. '='
				 * @param attributeValue	filter item attribute value ie. 'user'
				 * @param logicalFilter		logical filter for the group, used when set on its first item
				 */
				FilterItem(String attributeName, String compareFilter,
						   String attributeValue, String logicalFilter)
				{
					this.attributeName = attributeName;
					this.compareFilter = compareFilter;
					this.attributeValue = attributeValue;
					this.logicalFilter = logicalFilter;
				}
			}
			
			public FilterItemGroup()
			{
				filterItems = new Vector();
			}
		}
	}
