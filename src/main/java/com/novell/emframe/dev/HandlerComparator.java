/*
 * Comparator for handler documents; compare treats two documents that both have a default child,
 * or both lack one, as equal, so a stable sort keeps their relative order.
 */
package com.novell.emframe.dev;

import java.util.Comparator;

import org.jdom.Document;
import org.jdom.Element;

// orders handler documents with a <default> element first
class HandlerComparator implements Comparator{

	public int compare(Object o1, Object o2) {
	    Document doc1 = (Document)o1;
	    Document doc2 = (Document)o2;

	    Element child1 = doc1.getRootElement().getChild("default");
	    Element child2 = doc2.getRootElement().getChild("default");
	    
	    // Returning 1 when only the second has default places that one first.
	    if((child1 == null && child2 == null) || (child1 != null && child2 != null)) {
	        return 0;
	    } else if(child1 == null && child2 != null) {
	        return 1;
	    } else {
	        return -1;
	    }
	}
}
