package com.novell.search.Client;

import com.novell.search.Common.I18N.I18N;
import com.novell.search.Common.QueryItem;
import com.novell.search.Common.QueryList;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Panel;
import java.awt.Rectangle;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.StringTokenizer;

public class TreeApplet extends Applet implements Runnable, SearchParams
{
  public static final String TREE_URL              = "TreeURL";
  public static final String MAX_HITS              = "MaxHits";
  public static final int    DEFAULT_MAX_HITS      = 10000;
  public static final int    DEFAULT_NODE_HEIGHT   = 17;
  public static final String COLLECTIONS           = "collections";
  public static final String SHOW_CHECK_BOXES      = "ShowCheckBoxes";
  public static final String DISPLAY_URLS          = "DisplayURLs";
  public static final String URL_TARGET_WINDOW     = "URLTargetWindow";
  public static final String NODE_INDENTS          = "NodeIndents";
  public static final String ROOT_PRODUCT_ID       = "RootProductID";

  private String       treeURLString;
  private String       printURLString;
  private String       TargetWindow;
  private QueryList    queryList;
  private PVTree       documentTree;
  private Panel        treePanel;
  private int            max_hits;
  private I18N         nsrchMsgs          = null;
  private Thread       myThread           = null;
  private boolean      initialized        = false;
  private boolean      displayURLs        = false;
  private String       url_target_window  = "_self";
  private static Locale locale            = Locale.getDefault();

  private static String printTemplate;
  private static String []collections = null;
  private              String root_product_id  = null;

 /*
  * Members for keeping track of sizing
  *
  */
   private Dimension  m_Size       = new Dimension(50,50);

  /**
   * Checks the specified node and all children. Will do an expandTo to the specified node.
   * @param path  String - tokenized path of parents to expand.
   * @param node  String - the node to be checked.
   * @see com.novell.search.Client.SearchParams#checkNode
   */
  public boolean checkNode(String path, String node)
  {
    // Unlike expandTo, this has no null check, so it must not be called before init() has created
    // documentTree.
    if (documentTree.isLoaded() == false)
    {
      return false;
    }
    else
    {
      documentTree.expandTo(path,node, true, true);
      return true;
    }
  }

  /**
   * Sets the selected node and all of its sub-nodes to the unselected state.
   */
  public void clearAll()
  {
    // 0 = unchecked state
    documentTree.setAll(0);
  }

  /**
   * Clears the queries that are applied to this search.
   */
  public void clearQueries()
  {
    queryList.clearQueries();
  }

  /**
   * Prints the tree using the default template.
   * Will return a false if no results.
   */
  public boolean doPrint()
  {
    // The shared queryList is cleared and refilled on every print, so queries from earlier calls
    // do not carry over.
    queryList.clearQueries();
    queryList.setTemplate(printTemplate);
    queryList.setNumberHits(max_hits);
    QueryItem Query  = queryList.addQuery("");
    // The tree fills the empty query with the selected nodes; when it sets no document IDs,
    // nothing is printed and false is returned.
    documentTree.setSubQuery(Query);

    if (Query.getDocumentIDs() != null)
    {
      // If PrintURL was missing or malformed, printURLString is still null and the URL starts with
      // the text "null?", which makes new URL throw the MalformedURLException caught below.
      String url = printURLString + "?" + queryList.encode();
      try
      {
        URL reportURL = new URL(url);
        this.getAppletContext().showDocument(reportURL,  TreeApplet.this.TargetWindow);
        return true;
      }
      catch (MalformedURLException ex)
      {
        // Messages load lazily because nsrchMsgs stays null until the first error is reported.
        loadMessages();
        System.err.println(nsrchMsgs.getString("2", ex.toString(), locale));
        return false;
      }
      catch (Exception ex)
      {
        loadMessages();
        System.err.println(nsrchMsgs.getString("2", ex.toString(), locale));
        return false;
      }
    }
    else
    {
      return false;
    }
  }

  /**
   * Expands the tree to the specified node, and scrolls the tree as needed.
   * @param path        tokenized path of parents to expand
   * @param node        the node to expand to
   */
  public boolean expandTo(String path, String node)
  {
    if (documentTree == null || documentTree.isLoaded() == false)
    {
      return false;  // the tree hasn't been built yet
    }
    else
    {
      documentTree.expandTo(path,node);
      return true;
    }
  }

  /**
   * Returns applet information.
   * @return Applet information.
   */
  public String getAppletInfo()
  {
    return "NAME:      " + this.getName()                                      + "\n" +
          "VERSION:   1.0"                                                    + "\n" +
          "AUTHOR(s): Jane Doe, John Roe"                                     + "\n" +
          "COPYRIGHT: (c) 1999 Example Corp.  All rights reserved."           + "\n";
  }

  private Color getColor(String text) throws NumberFormatException
  {
    int val;
    // "#" selects hex, so "#FF0000" gives 0xFF0000, which is red; without it "16711680" is read as
    // decimal for the same color. Bad text throws NumberFormatException, and each caller catches
    // it and keeps the old color.
    if (text.startsWith("#"))
    {
      val = Integer.parseInt(text.substring(1), 16);
    }
    else
    {
      val = Integer.parseInt(text);
    }
    return new Color(val);
  }

  public String getDocumentIDs()
  {
    QueryItem Query  = new QueryItem();
    documentTree.setSubQuery(Query);
    return Query.getDocumentIDsForEncoding();
  }

  protected void getParameters()
  {
    setBorderColor(getParameter("BorderColor"));
    setBorderWidth(getParameter("BorderWidth"));
    setInsideBorderWidth(getParameter("InsideBorderWidth"));

    setBackgroundColor(getParameter("BackgroundColor"));
    setForgroundColor(getParameter("ForgroundColor"));

    setHBackgroundColor(getParameter("HBackgroundColor"));
    setHForgroundColor(getParameter("HForgroundColor"));
    setNoFocusBColor(getParameter("NoFocusColor"));

    setFont(getParameter("FontFamily"), getParameter("FontSize"), getParameter("FontStyle"));
    setNodeHeight(getParameter("NodeHeight"));
    setNodeIndents(getParameter(NODE_INDENTS));

    setTreeServerURL(getParameter(TREE_URL));
    setPrintServerURL(getParameter("PrintURL"));
    setTargetWindow(getParameter("TargetWindow"));
    setPrintTemplate(getParameter("PrintTemplate"));
    setMaxHits(getParameter(MAX_HITS));
    setCollections(getParameter(COLLECTIONS));
    setShowCheckBoxes(getParameter(SHOW_CHECK_BOXES));
    setDisplayURLs(getParameter(DISPLAY_URLS));
    setURLTargetWindow(getParameter(URL_TARGET_WINDOW));
    setRootProductID  (getParameter(ROOT_PRODUCT_ID));
  }

  /**
   * Obtains the URL of the search servlet used for creating the query list.
   * @return the url of the search servlet
   */
  public String getPrintServerURL()
  {
    return printURLString;
  }

  /**
   * Creates and returns a list of queries that apply to this search.
   */
  public QueryList getSearchParams()
  {
    queryList.clearQueries();
    queryList.setTemplate(printTemplate);

    QueryItem Query  = queryList.addQuery("");
    documentTree.setSubQuery(Query);

    return queryList;
  }

  /**
   * Obtains the URL of the server that will receive requests when a tree is selected.
   * @return URL - the url of the tree server
   */
  public String getTreeServerURL()
  {
    return treeURLString;
  }


  public boolean handleEvent(Event evt)
  {
    // 1234576 = tree item event carrying the PVNode as its argument
    if (displayURLs && evt.target == documentTree && evt.id == 1234576)
    {
     String display_url = ((PVNode)evt.arg).getDisplayURL();
     if (display_url != null)
       try
       {
         // Relative display URLs are resolved against the page holding the applet, not the code
         // base.
         URL dURL = new URL(getDocumentBase(), display_url);
         getAppletContext().showDocument(dURL, url_target_window);
         return true;
       }
       catch (MalformedURLException ex) { }
    }

    return super.handleEvent(evt);
  }

  /**
   * Initializes the applet.
   */
  public synchronized void init()
  {
    // init() is synchronized and guarded so a second call does not add a second set of panels and
    // tree.
    if (initialized)
      return;

    setLayout(new BorderLayout(3, 3));
    initSize();

    Panel north = new Panel();
    north.setLayout(new BorderLayout(0, 0));

    Panel south = new Panel();
    south.setLayout(new BorderLayout(0, 0));

    Panel east = new Panel();
    east.setLayout(new BorderLayout(0, 0));

    Panel west = new Panel();
    west.setLayout(new BorderLayout(0, 0));

    treePanel = new Panel();
    treePanel.setLayout(new BorderLayout(3, 3));
    treePanel.add("North", north);
    treePanel.add("South", south);
    treePanel.add("East", east);
    treePanel.add("West", west);

    // Images are indexed in the order added: 0 unchecked, 1 checked, 2 gchecked, 3 default, 4
    // temp. setDefaultImage(3), setTempImage(4), clearAll's 0 and selectAll's 1 rely on this
    // order.
    ImageList imagelist = new ImageList(getCodeBase() + "images/");
    imagelist.addImage("uchecked.gif");
    imagelist.addImage("checked.gif");
    imagelist.addImage("gchecked.gif");
    imagelist.addImage("default.gif");
    imagelist.addImage("temp.GIF");
    imagelist.setDefaultImage(3);
    imagelist.setTempImage(4);

    // getTreeServerURL() is still null here because getParameters() has not run; the real URL
    // reaches the tree later through setTreeServerURL.
    documentTree = new PVTree(imagelist, getTreeServerURL());

    // queryList has to exist before setLocale, which calls queryList.setLanguage.
    queryList = new QueryList();
    queryList.setDefaultQueryEncoding("");
    queryList.setQueryEncoding("UTF8");
    // The locale is set before getParameters() so any error text printed while reading parameters
    // already uses it.
    setLocale(getParameter("LocaleLanguage"),getParameter("LocaleCountry"));

    // getParameters() needs documentTree and treePanel, because the color, font, size and border
    // setters write straight into them.
    getParameters();

    // The tree is built only after all parameters are read, so the root product id, URLs and
    // display settings are already in place.
    documentTree.buildTree(root_product_id);

    treePanel.add("Center", documentTree);

    add("Center", treePanel);

    initialized = true;

  }

 /**
  * Resizes the parent and the applet to the maximum size and
  * resets the tracked size.
  */
  private void initSize()
  {
    // Both the container and the applet are first stretched to 1500x1500; m_Size is then reset to
    // 50x50 so that the next in-range setSize call always counts as a change.
    getParent().resize(1500, 1500);
    resize(1500, 1500);
    m_Size = new Dimension(50,50);
  }


  private void loadMessages()
  {
    if (nsrchMsgs == null)
        nsrchMsgs = new I18N("com.novell.search.Client.I18N.ClientMessages");
  }

  /**
   * Resets the search attributes of this object to their defaults.
   */
  public void reset()
  {
    queryList.reset();
  }

  /**
   * Keeps the applet thread waiting for user events.
   */
  public synchronized void run()
  {
    Thread me = Thread.currentThread();
    // run() leaves this loop once myThread no longer refers to this thread, which stop() or a
    // later start() causes; the thread notices within a second of waking.
    while (myThread == me)
    {
      try
      {
        // wait(1000) releases the applet's monitor, so the synchronized init(), start() and stop()
        // can still run while this thread idles.
        wait(1000);
      }
      catch (InterruptedException e)
      {
      }
    }
  }

  /**
   * Sets the selected node (and all of its sub-nodes) to the checked state.
   */
  public void selectAll()
  {
    // 1 = checked state
    documentTree.setAll(1);
  }
  /**
   * Sets the background color of the tree.
   * @param text - The color, either "#RRGGBB" in hex or the integer value of the RGB color.
   */
    public void setBackgroundColor(String text)
    {
       if (text != null)
       {
          try
          {
             this.documentTree.setBackground(getColor(text));
          }
          catch (NumberFormatException v)
          {
          }
       }

    }

    /**      This method sets the color of the border around this control
    * @param color - The color, either "#RRGGBB" in hex or the integer value of the RGB color.
    */
    public void setBorderColor(String color)
    {
       if (color != null)
       {
          try
          {
            this.setBackground(getColor(color));
          }
          catch (NumberFormatException v)
          {
          }
       }
    }

    /**   This method sets the width  of the   border around this control
    */
    public void setBorderWidth(String width)
    {
       if (width != null)
       {
          try
          {
             // BorderWidth becomes the vertical gap of treePanel's BorderLayout, between the
             // padding panels and the tree; a non-number leaves the gap at 3.
             Integer temp   = new Integer(width);
             ((BorderLayout) treePanel.getLayout()).setVgap(temp.intValue());
          }
          catch (NumberFormatException v)
          {
          }
       }
    }

    /**
       * Sets the collection names for this search.
       * @param text    The collection names separated by ";".  This is part of the &lt;PARAM&gt; tag.
       */
      public void setCollections(String text)
      {

         if (text != null)
         {

             // Empty entries are dropped by StringTokenizer, so "a;;b" gives two collections. The
             // array is static and so is shared by every TreeApplet in the VM, and a null
             // parameter keeps the previous array.
             StringTokenizer st = new StringTokenizer(text, ";");
             int numtokens = st.countTokens();
             int index = 0;
             collections = new String[numtokens];
             while(st.hasMoreTokens() == true)
             {
               collections[index++] = st.nextToken();
             }

         }

      }

    /**
     * Specifies whether URLs associated with items in the tree should be displayed.
     *
     * @param       text String - value from the applet tag parameter.
     */
    public void setDisplayURLs(String text)
    {
      if (text != null && text.length() > 0)
      {
        // Only the first character counts: any value beginning with t or T turns URLs on, anything
        // else turns them off, and null or empty leaves the current setting.
        if (text.charAt(0) == 't' || text.charAt(0) == 'T')
          displayURLs = true;
        else
          displayURLs = false;
      }
    }

    /**
       * Set the font of the tree display.  The defaults are
       * taken from the applet's font.  The given options are
       * used to override the defaults.
       * @param name      The font family name.
       * @param sz        The font size in points.
       * @param sty       The font style: BOLD, ITALIC, BOLDITALIC or anything else for PLAIN.
       */
    public void setFont(String name, String sz, String sty)
      {

         String family;
         int style;
         Integer size = null;

         /* get parameters */
         family = name;
         // A missing family, style or size falls back to the applet's own font; an unrecognised
         // style name means plain.
         if (family == null)
             family = getFont().getName();

         if(sty == null)
         {
             style = getFont().getStyle();
         }
         else
         {
             if(sty.equalsIgnoreCase("BOLD") == true)
             {
                style = Font.BOLD;
             }
             else if(sty.equalsIgnoreCase("ITALIC") == true)
             {
                style = Font.ITALIC;
             }
             else if(sty.equalsIgnoreCase("BOLDITALIC") == true)
             {
                style = Font.BOLD|Font.ITALIC;
             }
             else
             {
                style = Font.PLAIN;
             }

         }

         if(sz != null)
         {
             try
             {
                 size = new Integer(sz);
             }
             catch(NumberFormatException ex)
             {
                 try {
                     size = new Integer(getFont().getSize());
                 }
                 catch(NumberFormatException ex1)
                 {
                     size = null;
                 }
             }
         }
         else
         {
             try {
                 size = new Integer(getFont().getSize());
             }
             catch(NumberFormatException ex)
             {
                 size = null;
             }
         }

         // If size is still null, the tree's font size is tried and 10 is the last fallback.
         if(size == null)
         {
             try {
                 size = new Integer(documentTree.getFont().getSize());
             }
             catch(NumberFormatException ex)
             {
                 size = new Integer(10);
             }
         }

                // Create the font.
         if(family.length() > 0 && size.intValue() > 0)
             documentTree.setFont(new Font(family,style,size.intValue()));


      }

    /**  Set the  color value of the foreground color
    * @param color - The color, either "#RRGGBB" in hex or the integer value of the RGB color.
    */
    public void setForgroundColor(String color)
    {
       if (color != null)
       {
          try
          {
            this.documentTree.setForeground(getColor(color));
          }
          catch (NumberFormatException v)
          {
          }
       }
    }

    /**  Set the  color value of the background of the highlighted objects
    * @param color - The color, either "#RRGGBB" in hex or the integer value of the RGB color.
    */
    public void setHBackgroundColor(String color)
    {
      if (color != null)
      {
        try
        {
           documentTree.setSelectedBackColor(getColor(color));
        }
        catch (NumberFormatException v)
        {
        }
      }
    }
    /**  Set the  color value of the foreground of the highlighted objects
    * @param color - The color, either "#RRGGBB" in hex or the integer value of the RGB color.
    */
    public void setHForgroundColor(String color)
    {
      if (color != null)
      {
        try
        {
           documentTree.setSelectedTextColor(getColor(color));
        }
        catch (NumberFormatException v)
        {
        }
      }
    }

    /**      This method sets the horizontal gap of the border inside this control
    * @param width - The gap in pixels.
    */
    public void setInsideBorderWidth(String width)
    {
       if (width != null)
       {
          try
          {
             // InsideBorderWidth becomes the horizontal gap of the same layout.
             Integer temp   = new Integer(width);
             ((BorderLayout) treePanel.getLayout()).setHgap(temp.intValue());
          }
          catch (NumberFormatException v)
          {
          }
       }
    }
    
    /**
     * This method is called to set the locale.
     * @param language - The language name.
     * @param country - The country name.
     */
    public void       setLocale(String language, String country)
    {
       // Make sure that we have a language
       if (language != null)
       {
          // Remove all extra spaces around the language
          language = language.trim();

          // If we have a language and the length is 2, then we must have a valid 2byte abbreviation of the language.
          if (language.length() == 2)
          {
             if (country == null)
               country = "";
             // Try to create a Locale from the language and country name.
             try
             {
                locale = new Locale(language, country);
             }
             // If the language is not a valid abbreviation for a language, then the locale becomes the default
             catch (NullPointerException except)
             {
                locale = Locale.getDefault();
             }
          }
          PVTree.locale = locale;
          queryList.setLanguage(locale);        
       }
    }
    /**
     * Formats and saves the maximum number of hits.
     * @param maxHits The string from the HTML file is converted to an int.
     */
    public void setMaxHits(String maxHits)
    {
    		this.max_hits = DEFAULT_MAX_HITS;
    		try
    		{
	    	// Zero, negative, empty or unparsable values all fall back to DEFAULT_MAX_HITS, so
	    	// max_hits is always positive; for example "0" gives 10000.
	    	if (maxHits != null && maxHits.length() > 0)
	    	{
		      // This attempts to parse the int out out the string.  The parse can be invalid so we need to add exception handling here.
		      if (Integer.parseInt(maxHits) > 0)
		        this.max_hits = Integer.parseInt(maxHits);
	    	}
	    }
		catch (Exception e)
		{
			this.max_hits = DEFAULT_MAX_HITS;
		}
    }

    public void setNoFocusBColor(String color)
    {
      if (color != null)
      {
        try
        {
           documentTree.setSelectedBackNoFocusColor(getColor(color));
        }
        catch (NumberFormatException v)
        {
        }
      }
      else
        documentTree.setSelectedBackNoFocusColor(documentTree.getSelectedBackColor());
    }

    /**
     * Sets the height of the nodes in units of pixels.
     * @param text    The new height.  This is part of the &lt;PARAM&gt; tag.
     */
      public void setNodeHeight(String text)
      {
         int    NodeHeight = DEFAULT_NODE_HEIGHT;

         if (text != null)
         {
            try
            {
               NodeHeight = Integer.parseInt(text);
            }
            catch (NumberFormatException ex)
            {
                // Node height is always set, at 17 when the parameter is missing or not a number.
                NodeHeight = DEFAULT_NODE_HEIGHT;;
            }
         }

         documentTree.setHeightOfNodes(NodeHeight);

      }

    /**
     * Sets the indentation of the nodes in units of pixels.
     * @param text    The new indentation.  This is part of the &lt;PARAM&gt; tag.
     */
      public void       setNodeIndents(String text)
      {
         // Indentation falls back to the node height default of 17, but only when the parameter is
         // present and unparsable; with no parameter the tree keeps its own indentation.
         int    NodeIndents = DEFAULT_NODE_HEIGHT;

         if (text != null)
         {
            try
            {
               NodeIndents = Integer.parseInt(text);
            }
            catch (NumberFormatException ex)
            {
               NodeIndents = DEFAULT_NODE_HEIGHT;
            }

            documentTree.setIndentation(NodeIndents);
         }
      }

    /**
     * Sets the URL of the search servlet for creating the query list used in the search.
     * @param urlString String  The URL to set.
     */
    public void setPrintServerURL(String urlString)
    {
		URL pURL;
    	if (urlString != null)
    	{
	      try
	      {
	        // Relative PrintURL and TreeURL values are resolved against the applet's code base; on
	        // failure the previous URL is kept and an error is printed.
	        pURL = new URL(getCodeBase(), urlString);
	        printURLString = pURL.toExternalForm();
	      }
	      catch (MalformedURLException ex)
	      {
	        loadMessages();
	        System.err.println(nsrchMsgs.getString("2", ex.toString(), locale));
	      }
      }
    }

   /**
     * Sets the print template that will be used.
     * @param text   The new print template.  This is part of the &lt;PARAM&gt; tag.
     */
      public void       setPrintTemplate(String text)
      {
         // An empty template is stored as null, the same as a missing one.
         if ((text == null) || text.equals(""))
            printTemplate = null;
         else
            printTemplate = text;
      }

      /**
       * This method sets values common to all
       * kinds of queries.
       */
    public static void setQueryDefaults(QueryList queryList)
    {
      // Static, so it applies the last-read template, collections and locale shared by all
      // instances.
      queryList.setQueryEncoding("UTF8");
      queryList.setTemplate(printTemplate);
      queryList.setCollections(collections);
      queryList.setLanguage(locale);

    }
    
    public void setRootProductID(String root_product_id)
  {
    // An empty id is stored as null, so buildTree gets null in either case.
    if (root_product_id != null && root_product_id.length() > 0)
      this.root_product_id = root_product_id;
    else
      this.root_product_id = null;
  }

  /**
   * Specifies whether the check boxes should be visible or not.
   *
   * @param       text String - value from the applet tag parameter.
   */
  public void setShowCheckBoxes(String text)
  {
    if (text != null && text.length() > 0)
    {
      // Check boxes are shown unless the value starts with f or F; a missing or empty value also
      // shows them.
      if (text.charAt(0) == 'f' || text.charAt(0) == 'F')
        documentTree.setShowStateImage(false);
      else
        documentTree.setShowStateImage(true);
    }
    else
      documentTree.setShowStateImage(true);
  }

     /**
  * Resizes the tree; sizes must be at least 50
  * and less than 1500.
  */
  public void setSize (int width, int height)
    {
    	Rectangle bounds = new Rectangle(width,height);
      // Reshape
      if (initialized && (bounds.width != m_Size.width || bounds.height != m_Size.height))
      {

       /*
        * Make sure sizes are in range
        */
        if (width >= 50 && height >= 50 && width < 1500 && height < 1500)
        {

        /*
         * Save the new size
         */
         m_Size.width = bounds.width;
         m_Size.height = bounds.height;

         /*
          * Now adjust children
          */
         documentTree.m_view.reshape(0,0,width,height);
         documentTree.reshape(0,0,width,height);
        }
      }

     }

  /**
   * Sets the window where all server responses are loaded.  This may be
   * an HTML window name or be one fo the special symbols <TABLE>
   * <TR>
   * <TD>_self</TD><TD>load the response into the same HTML frame as the
   * source document (default)</TD>
   * </TR>
   * <TR>
   * <TD>_top</TD><TD>load the response into the full body of the current
   * window</TD>
   * </TR>
   * <TR>
   * <TD>_blank</TD><TD>load the response into a new unnamed window</TD>
   * </TR>
   * </TABLE>
   * @param text   The HTML window in which to load the server response.
   *               This is part of the &lt;PARAM&gt; tag.
   */
      public void       setTargetWindow(String text)
      {
         TargetWindow = text;
         // A missing TargetWindow means the print report opens in the applet's own frame.
         if (text == null)
             TargetWindow = "_self";

      }

    /**
     * @param url_text The URL to set.
     */
    public void setTreeServerURL(String url_text)
    {
      URL url;
      if (url_text != null)
      {
        try
        {
          url = new URL(getCodeBase(), url_text);
          treeURLString = url.toExternalForm();
          documentTree.setTreeURL(treeURLString);
        }
        catch (MalformedURLException ex)
        {
          loadMessages();
          System.err.println(nsrchMsgs.getString("2", ex.toString(), locale));
        }
      }
    }

    /**
     * @param target The window in which display URLs are shown.
     */
    public void setURLTargetWindow(String target)
    {
      // The display URL target keeps "_self" unless a value is given.
      if (target != null)
        this.url_target_window = target;
    }



  /**
   * Starts the applet thread.
   */
  public synchronized void start()
  {
    myThread = new Thread(this);
    myThread.start();
  }

  /**
   * When a applet page changes, force the applet to stop.
   */
  public synchronized void stop()
  {
    // Clearing the field drops the reference only; it does not interrupt the waiting thread.
    myThread = null;
  }

}
