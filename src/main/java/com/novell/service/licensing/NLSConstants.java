package com.novell.service.licensing;

/**
 * Constants shared by the NLS classes.
 */
public interface NLSConstants
{
}
