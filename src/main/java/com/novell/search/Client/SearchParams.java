/*
 * Declares key names for border, colour, font, node-height, printing, target-window and locale
 * settings, along with setters that take their values as strings. An implementation also clears
 * and resets its state, prints, reports applet information, and returns the collected query list.
 * The helper methods sit alongside the setters.
 */
package com.novell.search.Client;

import com.novell.search.Common.QueryList;

public interface SearchParams
{
    //
    // Keywords
    //
    
	public final static String BORDER_COLOR		= "BorderColor";
	public final static String BORDER_WIDTH		= "BorderWidth";
	public final static String INSIDE_BORDER_WIDTH	= "InsideBorderWidth";
	public final static String BACKGROUND_COLOR	= "BackgroundColor";
	public final static String FORGROUND_COLOR	= "ForgroundColor";
	public final static String HBACKGROUND_COLOR = "HBackgroundColor";
	public final static String HFORGROUND_COLOR	= "HForgroundColor";
	public final static String NO_FOCUS_COLOR = "NoFocusColor";

	/**
	 * These three keys match the three string arguments of setFont.
	 */
	public final static String FONT_FAMILY		= "FontFamily";
	public final static String FONT_STYLE	   	= "FontStyle";
	public final static String FONT_SIZE		= "FontSize";

	public final static String	NODE_HEIGHT		= "NodeHeight";

	public final static String PRINT_URL = "PrintURL";
	public final static String PRINT_TEMPLATE = "PrintTemplate";
	public final static String TARGET_WINDOW	= "TargetWindow";
	public final static String LOCALE_LANGUAGE	= "LocaleLanguage";
	public final static String LOCALE_COUNTRY	= "LocaleCountry";


    /**
     * Empties the queries that getSearchParams would otherwise return.
     */
    void clearQueries();


    //
    // Appearance settings
    //

	public void setBorderColor(String value);
	public void setBorderWidth(String value);
    public void setBackgroundColor(String value);
    public void setForgroundColor(String value);
    /**
     * Takes family, style and size together as strings and leaves parsing to the implementation.
     */
    public void setFont(String font, String style, String size);


    //
    // Printing settings
    //

	public void setLocale(String Language, String Country);
    public void setTargetWindow( String value);
    public void setPrintTemplate( String value);
    public void setPrintServerURL( String value);


    //
    // Helper functions
    //

    public boolean doPrint();
    public String getAppletInfo();
    public QueryList getSearchParams();

    public void reset();

}
