/*
 * Keeps a fixed-capacity ring of objects. Push advances head with wraparound and writes there, so
 * a full stack overwrites its oldest entry; elementAt counts back from head, and pop only moves
 * head back without clearing the slot.
 */
package com.novell.search.Admin;

/**
 * Fixed-size circular stack; pushing onto a full stack overwrites the oldest entry.
 */


public class Stack {

    private Object [] list = null;

    int head = 0;
    int size = 0;
    int numberOfItems = 0;

    public Stack(int size)
    {
        this.size = size;
        list = new Object [size];
    }

    public void clear()
    {
        numberOfItems = 0;
        head = 0;
    }

    public Object elementAt(int index)
    {
        if (index < numberOfItems)
        {
            // Index 0 is the top. For example, with size 4, head 1 and index 2, the result -1
            // wraps to slot 3.
            int tmp = head - index;
            if (tmp < 0) tmp = size + tmp;
            return list[tmp];
        }
        else return null;
    }

    public Object elementAtTop()
    {
        if (numberOfItems > 0)
        {
            return list[head];
        }
        else return null;
    }

    public int getNumberOfItems()
    {
        return numberOfItems;
    }

    public void pop()
    {
        if (numberOfItems != 0)
        {
            if (head > 0) head--;
            else head = size - 1;
            numberOfItems--;
        }
    }

    public void push(Object object)
    {
        if (numberOfItems < size) numberOfItems++;
        if (head < size - 1) head++;
        else head = 0;
        list[head] = object;
    }
}
