package com.novell.search.Common;

/**
 * Exception which should be thrown when the argument passed to a method don't
 * match enough that the request can't not be completed.
 */
public class InvalidArgumentException extends CommonException
{

    /**
     * Calls the no-argument CommonException constructor, so the DEFAULT message id is used.
     */
    public InvalidArgumentException()
    {
    }

    public InvalidArgumentException(String id)
    {
        super(id);
    }

    /**
     * The args are formatted into the localized message for id s.
     */
    public InvalidArgumentException(String s, Object[] args)
    {
        super(s, args);
    }
}
