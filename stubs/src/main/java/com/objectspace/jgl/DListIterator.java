/*
 * Stands in for the JGL container library's list iterator (com.objectspace.jgl.DListIterator): a
 * position in a DList; two iterators are equal at the same position of the same list.
 */
package com.objectspace.jgl;

public class DListIterator
{
    private final DList list;
    private int pos;

    DListIterator(DList list, int pos)
    {
        this.list = list;
        this.pos = pos;
    }

    public Object get()
    {
        return list.at(pos);
    }

    public void advance()
    {
        pos++;
    }

    public boolean equals(Object o)
    {
        return o instanceof DListIterator && ((DListIterator) o).list == list && ((DListIterator) o).pos == pos;
    }

    public int hashCode()
    {
        return pos;
    }
}
