package com.novell.search.Common;

import java.util.Locale;
import java.util.StringTokenizer;

public class CommonUtils
{

    //************************************************************
    // Constants.
    //************************************************************

    private static final boolean m_DEBUG = false;

    /**
     * Commas and whitespace separate languages in the header. Semicolons are not delimiters, so
     * "en;q=.9" stays one token and is cut at the ';' below.
     */
    private static String TOKEN_DELIMITERS = " ,\t\n\r";

    //************************************************************
    // Constructors and Finalizers.
    //************************************************************

    /** Constructs a common utility object. */
    public CommonUtils()
    {
        super();
    }

    //************************************************************
    // Methods.
    //************************************************************

    /**
     * This method parses the accept-language header from an HTTP
     * requets and attempts to return a corresponding Locale object.
     * Valid forms of the accept-langauge header:
     * <pre>
     *   "en"
     *   "en, en-US"
     *   "en-US, en-UK"
     *   "en; q=.9, en-US; q=.8"
     *   "fr; q=0.1, *; q=0.2"
     *
     *   "*"        cannot be handled.
     * </pre>
     *
     * @return The java.util.Locale object corresponding to this header, or null if no locale
     *         can be constructed.
     */
    public static Locale parseAcceptLanguage( String acceptLanguage )
    {
        if ( ( acceptLanguage != null ) && ( acceptLanguage.length( ) != 0 ) )
        {
            StringTokenizer tokenizer = new StringTokenizer( acceptLanguage, TOKEN_DELIMITERS );
            String language;
            int indexOfQEqualTag;

            // Only the first listed language is used. Quality values are never compared, so the
            // order in the header decides.
            if ( tokenizer.hasMoreTokens( ) )
            {
                language = tokenizer.nextToken( );

                // A bare wildcard names no language, so the caller gets null and must choose its
                // own default.
                if ( language.equals( "*" ) )
                {
                    // Wish we could return a different/better locale, but we can't
                    return null;
                }

                // Strips a directly attached quality suffix, e.g. "en-US;q=.8" becomes "en-US". A
                // spaced "; q=.8" is already split off by the tokenizer.
                if ( ( indexOfQEqualTag = language.indexOf( ';' ) ) != -1 )
                {
                    language = language.substring( 0, indexOfQEqualTag );
                }

                // An empty token cannot reach this point, because the tokenizer never returns
                // empty tokens. A lone ";" becomes an empty string, and parseLocale returns null
                // for it.
                return parseLocale( language );
            } // if has more tokens
        } // if acceptLanguage is not null

        return null;
    }

    /**
     * This method parses a standard string into a java.util.Locale.
     * Valid forms of this header include:
     * <pre>
     *
     *   en
     *   en_US         this is deprecated -- but should still come in
     *   en-US         this is the standard form as Internet Draft and Book use this notation.
     *
     *   en_US_WIN
     *   en_US_POSIX
     *   en_US-SAVEDEST-WIN
     * </pre>
     */
    public static Locale parseLocale( String locale )
    {
        // Can we parse a NULL locale??
        if ( locale == null )
        {
            return null;
        }

        String language;
        String country = "";
        String variant = "";

        // We're only really interested in language and country...

        locale = locale.trim( );

        int localeLength = locale.length( );

        // The language is always exactly the first two characters, e.g. "eng" gives language "en"
        // with no country.
        if ( localeLength >= 2 )
        {
            language = locale.substring( 0, 2 );
        }
        else
        {
            return null;
        }

        // We have langauge (first 2 chars) now we'll check for country and variant

        if ( localeLength >= 5 )
        {
            // The country is exactly characters 3 and 4, e.g. "en-US" gives "US". A 4-character
            // string such as "en-U" keeps only the language.
            country = locale.substring( 3, 5 );

            // country-locale separator must be either "_" or "-"
            if ( ( locale.charAt( 2 ) != '_' ) && ( locale.charAt( 2 ) != '-' ) )
            {
                return null;
            }

            // Variant is optional.
            if ( localeLength >= 7 )
            {
                // Country - Variant separator must be either "_" or "-"
                if ( ( locale.charAt( 5 ) != '_' ) && ( locale.charAt( 5 ) != '-' ) )
                {
                    return null;
                }

                // The variant is everything after index 6, separators included, e.g.
                // "en_US-SAVEDEST-WIN" gives "SAVEDEST-WIN".
                variant = locale.substring( 6 );
            }
        } // if we have enough characters for a country

        return new Locale( language, country, variant );
    }

} // class CommonUtils
