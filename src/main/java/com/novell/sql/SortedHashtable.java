/*
 * Hashtable that also keeps its values in a linked list ordered by ISAMUtil.compareIgnoreCase on
 * each key's string form. put inserts into that list and then stores the mapping in the table, and
 * sortedElements walks the list to return values in that order. The list starts at a dummy head
 * node, so inserting at the front needs no special case.
 */
package com.novell.sql;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;

//=============================================================================================
//	Class to keep and sort a hashtable
//=============================================================================================
public class SortedHashtable extends Hashtable {
    
    /**
     * List node: it keeps the key's toString() form for ordering and the value as given.
     */
    class SortedEntry {
        /**
         * Creates a new instance of SortedEntry
         */
        SortedEntry(Object key, Object value) {
            // A null key throws NullPointerException here, before anything is stored in the list
            // or the table.
            this.key = key.toString();
            this.value = value;
            this.next = null;
        }
        
        SortedEntry(){
            this.key = null;
            this.value = null;
            this.next = null;
        }
        
    String key;
    Object value;
    SortedEntry next;
    }
    
    /**
     * Follows the live next links from the first real entry and returns values, not keys.
     */
    class SortedEnumeration implements Enumeration {
        private SortedEntry currEntry;
        
        SortedEnumeration(SortedEntry firstEntry) {
            currEntry = firstEntry;
        }
        
        public boolean hasMoreElements() {
            if ( currEntry != null )
                return true;
            else
                return false;
        }
        
        /**
         * Throws once the last entry has been returned.
         */
        public Object nextElement() throws NoSuchElementException { 
            if ( currEntry == null )
                throw new NoSuchElementException();
            
            SortedEntry returnEntry = currEntry;
            currEntry = currEntry.next;
            
            return returnEntry.value;
        }
    }
    
    public SortedHashtable() {
    }
    
    public SortedHashtable(int initialCapacity) {
        super( initialCapacity );
    }
    
    public SortedHashtable(int initialCapacity, float loadFactor) {
        super( initialCapacity, loadFactor );
    }
    
    
    /**
     * Dummy head that never holds data; real entries start at m_listHead.next.
     */
    SortedEntry m_listHead = new SortedEntry();
    
    /**
     * synchronized on the table itself, the same lock that Hashtable's own synchronized methods
     * use.
     */
    public synchronized Object put(Object key, Object value) {
        SortedEntry newEntry = new SortedEntry(key, value);
        SortedEntry prevEntry = m_listHead;
        SortedEntry currEntry = m_listHead.next;
        
        // Find the insertion point in the case-insensitively ordered list
        while ( currEntry != null && ISAMUtil.compareIgnoreCase( newEntry.key, currEntry.key ) > 0) {
            prevEntry = currEntry;
            currEntry = currEntry.next;
        }
        
        newEntry.next = currEntry;
        prevEntry.next = newEntry;
        
        // Returns the previous value mapped to the key, or null, as Hashtable.put does.
        return super.put(key, value);
    }
    
    public synchronized Enumeration sortedElements() {
        return new SortedEnumeration( m_listHead.next );
    }
}
