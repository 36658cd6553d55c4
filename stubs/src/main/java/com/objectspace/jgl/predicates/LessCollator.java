/*
 * Stands in for the JGL container library's predicate com.objectspace.jgl.predicates.LessCollator:
 * true when the first object's string sorts before the second's by the default locale's collator.
 */
package com.objectspace.jgl.predicates;

import java.text.Collator;

public class LessCollator
{
    private final Collator collator = Collator.getInstance();

    public boolean execute(Object first, Object second)
    {
        return collator.compare(first.toString(), second.toString()) < 0;
    }
}
