/*
 * Stands in for the JGL container library's doubly linked list (com.objectspace.jgl.DList): the
 * members the filtered-replica snap-ins and Sorting use (add, at, put, size, begin, end).
 */
package com.objectspace.jgl;

import java.util.ArrayList;

public class DList
{
    /**
     * Kept in an array, unlike JGL's linked DList, so at and put take constant time here.
     */
    private final ArrayList items = new ArrayList();

    public void add(Object o)
    {
        items.add(o);
    }

    public Object at(int index)
    {
        return items.get(index);
    }

    public void put(int index, Object o)
    {
        items.set(index, o);
    }

    public int size()
    {
        return items.size();
    }

    public DListIterator begin()
    {
        return new DListIterator(this, 0);
    }

    public DListIterator end()
    {
        return new DListIterator(this, items.size());
    }
}
