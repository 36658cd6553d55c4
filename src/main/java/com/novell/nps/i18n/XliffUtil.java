package com.novell.nps.i18n;

/**
 * Translation files of gadgets in XLIFF form. The gadget unzipper keeps a reference to one but
 * does not use it yet.
 */
public class XliffUtil
{
}
