/*
 * Checks ParseQFQuery.ParseString, which turns a user query into the engine's operator syntax.
 * Adjacent words and AND become '&', OR becomes '|', NOT and a '+'/'-' pair become '!', and the
 * result is wrapped in parentheses with a trailing space. Phrases, /field= and /within= options
 * and unbalanced parentheses keep their shape.
 */
package com.novell.search.Server;

import static org.junit.Assert.assertEquals;

import com.novell.search.Common.QueryItem;

import org.junit.Test;

/**
 * The translation of a user's query into the engine's syntax, through SearchStreamTokenizer.
 */
public class ParseQFQueryTest
{
    private static String parse(String query) throws Exception
    {
        return new ParseQFQuery(null, new QueryItem()).ParseString(query);
    }

    @Test
    public void booleanWordsAndSymbolsBecomeOperators() throws Exception
    {
        assertEquals("(cat & dog) ", parse("cat dog"));
        assertEquals("(cat & dog) ", parse("cat AND dog"));
        assertEquals("(cat | dog) ", parse("cat or dog"));
        assertEquals("(cat ! dog) ", parse("cat NOT dog"));
        assertEquals("(cat ! dog) ", parse("+cat -dog"));
        // An operator with no terms gives the empty string, not empty parentheses.
        assertEquals("", parse("NOT"));
    }

    @Test
    public void wordsParsedWithoutAQueryItemAreJoinedByAnd() throws Exception
    {
        // The one-argument constructor is used here, and dotted words stay whole terms.
        assertEquals("(a.txt & b.txt) ", new ParseQFQuery(null).ParseString("a.txt b.txt"));
    }

    @Test
    public void phrasesFieldsAndGroupsKeepTheirShape() throws Exception
    {
        assertEquals("(\"big cat\") ", parse("\"big cat\""));
        assertEquals("(/summary=title cat) ", parse("/title=cat"));
        assertEquals("(/within=5 & cat & dog) ", parse("/within=5 cat dog"));
        // An unclosed group is closed, while a stray ')' is kept as written.
        assertEquals("((cat) ) ", parse("(cat"));
        assertEquals("(cat )", parse("cat)"));
        // A hyphen inside a word is not read as NOT.
        assertEquals("(e-mail) ", parse("e-mail"));
    }
}
