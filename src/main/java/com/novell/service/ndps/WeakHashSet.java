package com.novell.service.ndps;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A set that holds its elements weakly: an element nothing else refers to any more is dropped
 * when it is garbage collected.
 */
class WeakHashSet extends AbstractSet {

  private Map map = new WeakHashMap();

  public boolean add(Object o) {
    // The map value is only a marker. add returns false when the element was already present, as
    // Set requires.
    return map.put(o, Boolean.TRUE) == null;
  }

  public boolean remove(Object o) {
    return map.remove(o) != null;
  }

  public boolean contains(Object o) {
    return map.containsKey(o);
  }

  public void clear() {
    map.clear();
  }

  public Iterator iterator() {
    // Entries can vanish at any time once the collector clears them, so size and iteration may
    // change with no call to this set.
    return map.keySet().iterator();
  }

  public int size() {
    return map.size();
  }
}
