/*
 * Stands in for the JGL container library's com.objectspace.jgl.algorithms.Sorting: sorts a DList in
 * place by a LessCollator.
 */
package com.objectspace.jgl.algorithms;

import com.objectspace.jgl.DList;
import com.objectspace.jgl.predicates.LessCollator;

import java.util.ArrayList;

public final class Sorting
{
    public static void sort(DList list, LessCollator less)
    {
        ArrayList items = new ArrayList();
        for (int i = 0; i < list.size(); i++)
            items.add(list.at(i));
        items.sort((a, b) -> less.execute(a, b) ? -1 : less.execute(b, a) ? 1 : 0);
        for (int i = 0; i < items.size(); i++)
            list.put(i, items.get(i));
    }
}
