/*
 * An AWT tree control that keeps PVNode objects linked under a hidden root node. It draws the rows
 * from m_nFirstVis down into an offscreen image and copies that image onto the PVTreeView child,
 * showing scrollbars when rows or row widths exceed the panel. Node additions, expansions and font
 * or size changes go through doLayout, which measures the visible rows, toggles the scrollbars and
 * repaints through paint_im. Mouse and key events for the view are routed by handleEvent to
 * doMouseDown, doMouseUp and doKey, which select, expand or check nodes and post tree events; a
 * listener can veto selection and expansion by calling eventCancel before the post returns.
 * Tri-state check images are spread down and up the tree by updateState, and setSubQuery copies
 * the checked nodes' DocumentIDs into a QueryItem.
 */
package com.novell.search.Client;

import com.novell.search.Common.DocumentID;
import com.novell.search.Common.I18N.I18N;
import com.novell.search.Common.QueryItem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.net.URL;
import java.util.Locale;

public class PVTree extends Panel
{
  /**
   * Shares its value with BEFORE_NODE_CHANGE_EVENT, so code matching this id sees the
   * pre-selection event.
   */
  public static final int PVTREE_EVENT                = 1234567;

  public static final int BEFORE_NODE_CHANGE_EVENT    = 1234567;
  public static final int AFTER_NODE_CHANGE_EVENT     = 1234568;
  public static final int NODE_EXPANDING              = 1234571;
  public static final int NODE_EXPANDED               = 1234572;
  public static final int NODE_COLLAPSING             = 1234573;
  public static final int NODE_COLLAPSED              = 1234574;
  public static final int NODE_CLICKED                = 1234576;
  public static final int NODE_DOUBLE_CLICKED         = 1234577;

  /**
   * hitTest stores exactly one of these values in m_iHitTest, and callers compare it with ==, not
   * as a bit mask.
   */
  public static final int HITTEST_NONE                = 1;
  public static final int HITTEST_MARGIN              = 2;
  public static final int HITTEST_BUTTON              = 4;
  public static final int HITTEST_IMAGE               = 8;
  public static final int HITTEST_TEXT                = 16;
  public static final int HITTEST_TEXT_RIGHT          = 32;
  public static final int HITTEST_STATE_IMAGE         = 64;

  /**
   * Static, so setTreeURL or a constructor given a servlet changes this value for every tree in
   * the JVM.
   */
  public static String     TREE_SERVLET_URL        = "http://localhost:8080/servlet/TreeServlet";

  public static Locale     locale = java.util.Locale.getDefault();
  /**
   * Static catalog used by getMessage; each constructor replaces it.
   */
  public static  I18N      nsrchMsgs = null;

  /**
   * Hidden root that is never painted; its first child is what getRootNode returns, and reset
   * replaces it.
   */
  PVNode m_nRoot                      = null;
  PVNode m_nSelected                  = null;
  /**
   * Top row on screen. m_nLastVis is the row m_iLinesPerPage rows below it, and the scroll methods
   * move both together.
   */
  PVNode m_nFirstVis                  = null;
  PVNode m_nLastVis                   = null;
  /**
   * Only read by hasFocus, where a non-null value counts as having focus.
   */
  PVNode m_nEditing                   = null;

  ImageList m_vImages                 = null;
  Image  m_imPlus                     = null;
  Image  m_imMinus                    = null;
  /**
   * Offscreen buffer for the view; paint_ recreates it when it is smaller than the view.
   */
  Image  m_im                         = null;

  boolean showStateImage              = true;

  /**
   * Counts nodes added since the tree was last empty; addNode and reset clear it.
   */
  int    m_iCount                     = 0;
  int    m_iVisCount                  = 0;
  int	 m_iLinesPerPage       		 = 0;
  /**
   * Index of the top row in visible order, kept in step with the vertical scrollbar; m_iHScroll is
   * a pixel offset.
   */
  int    m_iVScroll           		 = 0;
  int    m_iHScroll                   = 0;
  int    m_iMaxLineLen                = 0;
  /**
   * Row index of the selection, recomputed by doLayout and set from ensureVisible.
   */
  int    m_iSelID                     = 0;
  int    m_iHitTest                   = 0;

  public  Scrollbar   m_scrollV       = null;
  public  Scrollbar   m_scrollH       = null;
  public  PVTreeView  m_view          = null;

  int    m_iIndent          		  =17;
  int    m_iLineHeight           	  = 0;

  /**
   * Bit flags. In m_flag1, bits 0-4, 10, 11, 13 and 15 are feature switches that are set to turn a
   * feature off (hide selection is the exception: set means hide). Bit 24 marks a shown vertical
   * bar, 25 a shown horizontal bar, 26 a pending layout, 27 a layout in progress, 28 a repaint
   * owed by ensureVisible, 30 a buffer ready to draw, and 31 a cancel. Starting with bit 26 set
   * makes the first addNotify or paint run doLayout.
   */
  int    m_flag1                      = (1<<26);
  /**
   * In m_flag, bits 16-21 hold the row height, bit 22 suspends redraw and bit 23 marks view focus.
   */
  int    m_flag                       = 0x50008DD1;

  private Font m_fBranch              = null;
  private Color m_clrLine             = Color.lightGray;
  private Color m_clrSF               = Color.white;
  private Color m_clrSB               = new Color(0x77);
  private Color m_clrS_B               = Color.gray;
  private Color m_clrIm               = new Color(0xffccdd66);

  /**
   * Static time of the last mouse-down, shared by all trees. Two presses within 500 ms on the
   * selected node count as a double click.
   */
  private static long m_click         = 0;
  /**
   * Static, so the loaded state set by setLoaded is seen by every tree.
   */
  private static boolean m_bLoaded    = false;

// cons

  public PVTree()
   {
	this (null, null);
   }

  public PVTree(ImageList list, String servlet)
  {
	super();
	nsrchMsgs = new I18N("com.novell.search.Client.I18N.ClientMessages");
	m_view= new PVTreeView();
	m_view.m_tree = this;
	m_scrollV = new Scrollbar(Scrollbar.VERTICAL);
	m_scrollH = new Scrollbar(Scrollbar.HORIZONTAL);
	// The hidden root is flagged as root and as expanded, so its children are treated as visible
	// rows.
	m_nRoot = new PVNode(null, 0, 0, null, -1,null, false);
	m_nRoot.m_bRoot = true;
	m_nRoot.m_bExpanded = true;
 	m_nFirstVis = null;
	// A null list creates a default ImageList here, because m_vImages is still null.
	setImageList(list);

	if(servlet!=null)
		TREE_SERVLET_URL = servlet;

	m_scrollH.setPageIncrement(50);
	// Both bars stay hidden until doLayout finds them needed.
	m_scrollV.hide();
	m_scrollH.hide();
	setBackground(Color.white);
 	setForeground(Color.black);
 	// setFont calls doLayout, which returns at once here because the +/- images are not built yet.
 	setFont(new Font("SansSerif",0,12));
   }

// public

  public PVNode addChildNode(PVNode  parent,  String text, int image, int expImage,
                        DocumentID id, boolean isLeaf)
   {
    // Type 0 puts the node under parent, or under the hidden root when parent is null.
    return addNode(parent, 0, text, image, expImage, id, isLeaf);
   }

  public PVNode addChildNode(PVNode  parent, String  text, DocumentID id, boolean isLeaf)
   {
    return addNode(parent, 0, text, -1, -1, id, isLeaf);
   }

  public  int  addImage(URL  source)
   {
	return m_vImages.addImage(source);
   }

  /**
   * ntype 1 or 2 adds the node as a sibling of parent, under parent's parent, and falls back to
   * the hidden root when parent or its parent is null. Any other type adds under parent, or under
   * the hidden root when parent is null.
   */
  public PVNode addNode(PVNode parent, int ntype, String text, int image,
                        int expImage, DocumentID id, boolean isLeaf)
   {
	PVNode pNode = null;
	// An empty tree restarts the node count and selection row.
	if (m_nRoot.m_nFirstChild==null)
	 {
	   m_iCount = 0;
	   m_iSelID = 0;
	 }

	PVNode nRoot = m_nRoot;
	int level=0;
	if (ntype == 1 || ntype == 2)
	 {
          if (parent!=null && parent.m_nParent!=null)
              nRoot = parent.m_nParent;
	 }
	else
	 if (parent!=null)
	  {
	    level=1;
	   nRoot = parent;
	  }

	pNode = nRoot.addChild(ntype, text, image, expImage, id, isLeaf);
	m_iCount++;

	// The first node added to an empty view becomes the top row.
	if (m_nFirstVis==null)
	 {
	    m_nFirstVis = pNode;
	 }
	// Every add re-measures all visible rows; wrapping bulk adds in
	// setRedraw(false)/setRedraw(true) makes doLayout return early until the end.
	doLayout(false);
	return pNode;
   }

  /**
   * Rebuilds the child list with null layouts so that doLayout can position the view and bars
   * absolutely. super.addNotify must run before doPlus, because image creation needs the peer.
   */
  public void addNotify()
   {
    m_view.removeAll();
    super.removeAll();
	m_view.setLayout(null);
	setLayout(null);
	add(m_view);
	add(m_scrollV);
	add(m_scrollH);
	super.addNotify();
	doPlus();
	// Bit 26 is still set from construction or from a paint, so the first layout happens once the
	// images exist.
	if ((m_flag1 & (1<<26))!=0)
	  doLayout(false);
   }

  public PVNode  addRootNode(String  text, int image,
                         int expImage, DocumentID id, boolean isLeaf)
   {
	// Type 2 with a null parent lands under the hidden root, making a top-level node.
	return addNode(null, 2, text, image, expImage,id, isLeaf);
   }

  public PVNode  addSiblingNode(PVNode  parent, String  text,int image,
                             int expImage, DocumentID id, boolean isLeaf)
   {
	return addNode(parent, 2, text, image, expImage,id, isLeaf);
   }

  /**
   * Clears the loaded flag and the tree, then hands loading to ExpandNode with mode 2 when there
   * is no query and mode 1 otherwise.
   */
  public void buildTree(String query)
   {
	setLoaded(false);
	reset();

	if (query == null)
	    new ExpandNode(m_nRoot, query, this, 2);
	else
	    new ExpandNode(m_nRoot, query, this, 1);
   }

  public void collapseAll()
   {
	m_nRoot.collapse(true);
	doLayout(false);
   }

  /**
   * With an empty view, only INSERT gets past the first check.
   */
  void doKey(Event e, int iKey)
   {
    if (m_nFirstVis==null && iKey!=Event.INSERT)
     return;
	switch(iKey)
	 {
	 case Event.UP  : scrollUp(true); break;
	 case Event.DOWN: scrollDown(true); break;
	 case Event.PGUP: scrollPgUp(true); break;
	 case Event.PGDN: scrollPgDown(true); break;
	 case Event.LEFT:
	 case Event.RIGHT:
			// Horizontal keys scroll by 5 px only while the horizontal bar is shown, clamped to
			// 0..m_iMaxLineLen; for example, a bar value of 3 with LEFT gives -2, which becomes 0.
			if ((m_flag1 & (1<<25))!=0)
			 {
			  m_iHScroll = m_scrollH.getValue()+(iKey==Event.LEFT?-5:5);
			  if (m_iHScroll<0)
			   m_iHScroll = 0;
			  if (m_iHScroll>m_iMaxLineLen)
			   m_iHScroll = m_iMaxLineLen;
			  m_scrollH.setValue(m_iHScroll);
			  paint_im(null);
			  }
	  break;
	case Event.HOME: break;
	case Event.END : break;
	// 26 is grouped with 'Z' and 1 with 'A'. With Ctrl held, the Z pair clears every check state
	// (setAll(0)) and the A pair checks all (setAll(1)).
	case 26:
	case 'Z'       :
	case 1         :
	case 'A'       : if ((e.modifiers & Event.CTRL_MASK)!=0)
                      setAll((iKey=='Z'||iKey==26)?0:1);
					  break;

	// Enter (10) and space toggle the selected node's expansion, unless the matching switch in
	// m_flag1 disables that key.
	case 10        :
	case ' '       : if (iKey==' ' && getEnableSpaceKey()==false)
                       break;
                     else
                      if (iKey==10 && getEnableEnterKey()==false)
		   				break;
			 if (m_nSelected!=null)
		      {
			   setExpanded(m_nSelected,m_nSelected.m_bExpanded==false);
		      } break;
	 }
   }

  /**
   * Lays out the view and scrollbars and repaints. It returns early before the +/- images exist,
   * while it is already running (bit 27, which guards the reentry caused by the show/hide and
   * reshape calls below), or while redraw is suspended.
   */
  private void doLayout(boolean paint)
  {
    if (m_imPlus==null || ((m_flag1&(1<<27))!=0) || ((m_flag&(1<<22))!=0)) return;  //if not loaded
	m_flag1|=(1<<27);
    Rectangle rc = new Rectangle(0, 0, size().width, size().height);
	if (m_view.size().width<16)
	 m_view.reshape(rc.x, rc.y, rc.width, rc.height);
	// A panel under 16 px in either direction hides both bars and clears bits 24-27, so a later
	// call starts fresh.
	if (rc.width< 16 || rc.height< 16) {m_scrollV.hide(); m_scrollH.hide(); m_flag1&=(~(0xf<<24)); return;}

	// A configured height under 10 is replaced by one more than the taller of the normal and
	// branch font heights.
	m_iLineHeight = getHeightOfNodes();
	if (m_iLineHeight<10)
	 m_iLineHeight = 1+Math.max(getFontMetrics(getFont()).getHeight(),
		getFontMetrics(getBranchFont()).getHeight());

    // Width pass over every visible row; the widest, plus 3 px, sets the horizontal scroll range.
    m_iMaxLineLen = 10;
	boolean bScrH=false, bScrV=false;
	PVNode node = m_nRoot;
	if (node!=null)
     {
	  node = node.m_nFirstChild;
      while (node!=null)
       {
	    int iWidth = nodeWidth(node)+3;
	    m_iMaxLineLen = Math.max(m_iMaxLineLen, iWidth);
	    node = node.getNextVisible();
       }
     }

	bScrH = ((m_flag1 & (1<<25))!=0);
	bScrV = ((m_flag1 & (1<<24))!=0);
	// The horizontal bar is needed when the widest row exceeds the width left after a 15 px
	// vertical bar, if that bar is shown.
	boolean bNeeded = m_iMaxLineLen>(rc.width-(bScrV?15:0));

	if (bNeeded!=bScrH)
	 {
      bScrH = bNeeded;
      if (bNeeded)
       {
        m_scrollH.show();
		m_flag1|=(1<<25);
       }
      else
       {
        m_scrollH.hide();
        m_flag1&=~(1<<25);
       }
     }

	// For example, a height of 200 with the horizontal bar shown and 17 px rows gives (200-15)/17
	// = 10 lines.
	m_iLinesPerPage = (rc.height-(bScrH?15:0))/m_iLineHeight;
	m_iVisCount = this.getVisibleCount();
	bNeeded = m_iVisCount>m_iLinesPerPage;
	// Showing or hiding the vertical bar changes the usable width, so the horizontal need is
	// checked again, and that in turn can change the page length and the vertical need. This
	// second pass settles the interaction.
	if (bNeeded!=bScrV)
     {
      // The bar is about to be hidden, so no scrolling remains and the top row returns to the
      // first node.
      if (bScrV)
       m_nFirstVis = m_nRoot.m_nFirstChild;
      bScrV = bNeeded;
      if (bNeeded)
       {
        m_scrollV.show();
        m_flag1|=(1<<24);
       }
      else
       {
	    m_scrollV.hide();
	    m_flag1&=~(1<<24);
       }
	  bNeeded = m_iMaxLineLen>(rc.width-(bNeeded?15:0));
	  if (bNeeded!=bScrH)
      {
       bScrH = bNeeded;
       if (bNeeded)
        {
	     m_scrollH.show();
		 m_flag1|=(1<<25);
        }
        else
       {
        m_scrollH.hide();
        m_flag1&=~(1<<25);
       }
      }

	 m_iLinesPerPage = (rc.height-(bScrH?15:0))/m_iLineHeight;
	 bNeeded = m_iVisCount>m_iLinesPerPage;
	 if (bNeeded!=bScrV)
	  {
	   if (bScrV)
        m_nFirstVis = m_nRoot.m_nFirstChild;
       bScrV = bNeeded;
       if (bNeeded)
        {
         m_scrollV.show();
         m_flag1|=(1<<24);
         }
       else
       {
	    m_scrollV.hide();
	    m_flag1&=~(1<<24);
       }
	 }

     }

	if(m_nFirstVis!=null)
    	m_nLastVis = m_nFirstVis.nodeAtLine(m_iLinesPerPage);

   if (bScrV)
	{
	 // Thumb size is a page of lines and the range is the visible row count; the 15 px bar is then
	 // taken off the view width.
	 m_scrollV.setValues(m_iVScroll, m_iLinesPerPage,0,m_iVisCount);
	 rc.width-=15;
	}
   else
    m_iVScroll = 0;

   if (bScrH)
	{
	 m_scrollH.setValues(m_iHScroll, rc.width,0,m_iMaxLineLen);
	 rc.height-=15;
	}
   else
    m_iHScroll = 0;

	Rectangle rcTmp = m_view.bounds();
	// Reshape only on a real change, to avoid needless peer work and repaints.
	if (rc.x!=rcTmp.x || rc.y!=rcTmp.y || rc.width !=rcTmp.width || rc.height!=rcTmp.height)
	 m_view.reshape(rc.x, rc.y, rc.width, rc.height);

	if (bScrV)
	 {
	  rcTmp = m_scrollV.bounds();
	  if (rc.x+rc.width!=rcTmp.x||rc.y!=rcTmp.y||rcTmp.width!=15||rc.height!=rcTmp.height)
	   m_scrollV.reshape(rc.x+rc.width,rc.y,15,rc.height);
	 }

	if (bScrH)
	 {
      rcTmp = m_scrollH.bounds();
      if (rc.x!=rcTmp.x||rc.y+rc.height!=rcTmp.y||rc.width !=rcTmp.width||rcTmp.height!=15)
	   m_scrollH.reshape(rc.x,rc.y+rc.height,rc.width,15);
	 }

	// Recounts the selection's row from the first child. On an empty tree m_iVisCount is 0, so the
	// loop never touches the null first child.
	int iSel = 0;
	PVNode nptr = m_nRoot.m_nFirstChild;
	while (iSel<m_iVisCount && (nptr=nptr.getNextVisible())!=null)
	 {
      if (nptr == m_nSelected )
       break;
	  iSel++;
	 }
	m_iSelID = iSel;
    paint_im(null);
	if (paint)
     {
      try   {paint(this.getGraphics());}
      catch (Exception ex) {}
     }

	// Clears the pending (26) and in-progress (27) bits, so later calls run again.
	m_flag1&=(~(0x3<<26));
  }

  /**
   * META marks the right button in this event model. Any modifier other than META or CTRL drops
   * the press.
   */
  void doMouseDown(Event e, int x, int y)
   {
	PVNode nNode = null;
	if ((e.modifiers & Event.META_MASK)!=0 && getEnableRightMouse()==false)
     return ;

    if (((e.modifiers & (~Event.META_MASK))&(~Event.CTRL_MASK))!=0)
     return;

	// Bit 23 is set by the view's GOT_FOCUS, so focus is only requested when the view lacks it.
	if ((m_flag & (1<<23))==0)
	 m_view.requestFocus();
    if(m_nFirstVis==null)
     return;

    nNode = hitTest(x,y);
    // A double click is a press within 500 ms of the previous one that lands on the node that is
    // already selected.
    boolean bDblClick = ((m_click+500)>e.when  && nNode==m_nSelected);
    m_click = e.when;
    int flags = getHitTestFlags();

	if (nNode!=null)
	{
      if (flags==HITTEST_MARGIN || flags==HITTEST_TEXT_RIGHT)
       return;
                // Drops presses on a line that nodeAtLine resolved to a different node's line.
                int line = nNode.lineFromNode(this);
                if (y/m_iLineHeight+1!=line)
                 return;
		int iX = nNode.m_iLevel*m_iIndent - m_iHScroll;
		if (isNodeVisible(nNode)==false) scrollDown(false);
		// The +/- button spans x from iX+2 to iX+16. The order of checks gives the button priority
		// over double click, then the check image, then selection, and Ctrl-click on the selection
		// unselects when that is enabled.
		if (getButtons() && x>iX+2 && x<iX+16) //if it's +/-, then expand/collapse
         setExpanded (nNode, nNode.m_bExpanded==false);
        else
         if (bDblClick)
          {
            fireEvent(NODE_DOUBLE_CLICKED, e.modifiers,nNode);
            // The double click still toggles expansion on the image or text unless bit 31 is set
            // when the event returns.
            if ((m_flag1&(1<<31))==0 && (flags==HITTEST_IMAGE || flags == HITTEST_TEXT))
             setExpanded (nNode, nNode.m_bExpanded==false);
          }
        else
        if (flags==HITTEST_STATE_IMAGE)
        {
          nNode.togleState();
          updateState(nNode);
        }
        else
        if (m_nSelected!=nNode)
		  setSelectedNode(nNode);
		else
	    if (getEnableUnselect() && e.modifiers == Event.CTRL_MASK)
          setSelectedNode(null);
     }
   }

  /**
   * A release fires NODE_CLICKED only on the selected node and to the right of its button area.
   * For example, at level 2 with an indent of 17, no scroll and buttons shown, iX is 34+9 = 43, so
   * x must exceed 51.
   */
  void doMouseUp(Event e, int x, int y)
   {
    if ((e.modifiers & Event.META_MASK)!=0)
     {
      if (getEnableRightMouse()==false)
         return;
     }
    else
    	if (e.modifiers!=0)
     		return;

    if (hasFocus() == false)
	 m_view.requestFocus();

    if (m_nFirstVis==null)
     return;

    PVNode node = m_nFirstVis.nodeAtLine(y/m_iLineHeight+1);

	if (node!=null && node == m_nSelected)
	{
     int iX = node.m_iLevel*m_iIndent - m_iHScroll;
	 if (getButtons())
       iX += 9;
      if (x>iX+8)
         fireEvent(NODE_CLICKED, e.modifiers, node);
    }
   }

  /**
   * Draws the 9x9 minus and plus images once. If drawing fails, the catch returns with m_imPlus
   * still unset, so doLayout keeps returning early.
   */
  private void doPlus()
   {
	if(m_imPlus!=null && m_imMinus!=null)
	 return;
	try{
	 m_imMinus = createImage(9, 9);
	 Graphics g = m_imMinus.getGraphics();
	 g.setColor(Color.white);
	 g.fillRect(0,0,8,8);
	 g.setColor(Color.black);
	 g.drawRect(0,0,8,8);
	 g.drawLine(2, 4, 6, 4);

	 m_imPlus = createImage(9, 9);
	 g = m_imPlus.getGraphics();
	 g.setColor(Color.white);
	 g.fillRect(0,0,8,8);
	 g.setColor(Color.black);
	 g.drawRect(0,0,8,8);
	 g.drawLine(2, 4, 6, 4);
	 g.drawLine(4, 2, 4, 6);
	} catch (Exception ex) {return;}
   doLayout(false);
   }

  /**
   * Scrolls until node is on screen. curCount counts rows from m_nFirstVis (which counts as 1) up
   * to node, and stays -1 when node comes before the top row. The method returns i-1, where i is
   * the number of rows passed before node.
   */
  public int ensureVisible(PVNode node)
  {
	if (node==null) return -1;

	int iReq = -1, curCount = -1;
	PVNode nPtr = m_nRoot;
	int i=0;
	m_iVisCount = getVisibleCount();
	while (i<m_iVisCount &&(nPtr=nPtr.getNextVisible())!=null)  {
		if (nPtr == m_nFirstVis)
		 curCount = 0;
		if (curCount>=0) curCount++;
		if(nPtr == node)
		 break;
		i++;
	}
	iReq = i-1;

	if (curCount>=0 && curCount<m_iLinesPerPage)
	 return iReq;

	// node is above the top row: the top and last rows step back together until node is the top
	// row.
	if (curCount<0) {        // move up
		while ((m_nFirstVis!=node)&&(m_nFirstVis.getPrevVisible()!=null))  {
			m_nFirstVis = m_nFirstVis.getPrevVisible();
			if (m_iVScroll>0)        //if scrolling possible
				m_scrollV.setValue(--m_iVScroll);
			if  (m_nLastVis.getPrevVisible() !=null)
				m_nLastVis = m_nLastVis.getPrevVisible();
		}
	}
	else
	{                // move down
		// For example, with 10 lines per page and node as the 13th row from the top, this gives
		// 13-10+1 = 4 downward steps.
		curCount = curCount-m_iLinesPerPage+1;

		while ((curCount>0) && (m_nLastVis.getNextVisible()!=null))  {
			m_nLastVis = m_nLastVis.getNextVisible();
			if (m_nFirstVis.getNextVisible() ==null)
                     break;
			m_nFirstVis = m_nFirstVis.getNextVisible();
			//only if scrolling possible
                     if (m_iVScroll + m_iLinesPerPage <= m_iVisCount)  {
				m_scrollV.setValue(++m_iVScroll);
		}

		     curCount--;
		}
	}
	// Clearing bit 28 tells setSelectedNode that this method already repainted.
	m_flag1&=~(0x1<<28);
	paint_im(null);
	return iReq;
  }

  /**
   * Meant for listeners: setSelectedNode and setExpanded clear bit 31 before firing and abandon
   * the change if it is set afterwards.
   */
  public void eventCancel() {m_flag1|=(1<<31);}

  public void expandAll()
   {
	m_nRoot.expand(true);
	doLayout(false);
   }


/* Selects the deepest loaded ancestor of the given DocumentID and starts
   loading the rest of the path below it. */
public synchronized void expandNodes(DocumentID id, boolean redraw, boolean markAsChecked )
 {
   // When the deepest loaded ancestor is the id itself, it is selected, optionally checked, and
   // nothing is loaded. With no ancestor at all, the tree is reset before the redraw check, so a
   // false redraw leaves it empty.
   if (id == null) return;

   PVNode curRelativeNode = findNode(id);

   if ( curRelativeNode != null)
   {
      if (curRelativeNode.getParent() != m_nRoot)
          setExpanded(curRelativeNode, true);
      setSelectedNode( curRelativeNode );
      if (id.equals(curRelativeNode.getDocumentID()))
      {
         if (markAsChecked)
         {
            curRelativeNode.setStateImageIndex(1);
            updateState(curRelativeNode);
         }
         return;
      }
      if (!curRelativeNode.setForExpanding())
         return;
   }
   else
   {
     reset();
     curRelativeNode = m_nRoot;
   }
   if(redraw)
   {
		new ExpandNode(curRelativeNode, id, markAsChecked, this, 5);
   }
 }


  public synchronized void expandTo(String DN, String query)
  {
    expandTo(DN, query, true, false);
  }

  public synchronized void expandTo(String DN, String query, boolean bTree, boolean markAsChecked )
  {
    // Ignored until setLoaded(true). DN and query are resolved against the top node's DocumentID.
    if ( !isLoaded() )
           return;

	DocumentID id = getID(DN, query);

	if (id==null)
		return;

	expandNodes(id, bTree, markAsChecked);
  }

  /**
   * Starts at the top-level nodes and scans siblings until the id is a descendant of one, then
   * continues among that node's children. It returns the last match, or null.
   */
  private PVNode findNode(DocumentID id)
   {
    PVNode found  = null;

	PVNode n_root = getRootNode();
	PVNode n_next = n_root;
	while (n_next!=null)
	{
      if (id.isDescendantOf(n_next.getDocumentID()))
      {
        found = n_next;
        n_next = n_next.getChild();
      }
      else
        n_next = n_next.getNextSibling();
	}
	return found;
}

  public void fireEvent(int nEvent, int mode, Object target)
   {
	// The AWT Event carries nEvent as its id, mode as its modifiers and target as its arg, and
	// goes through postEvent.
	postEvent(new Event(this, 0, nEvent, 0, 0, 0, mode, target));
   }

  public Font getBranchFont()
   {
	return m_fBranch==null?getFont():m_fBranch;
   }

  public boolean getButtons()
   { return (m_flag1&(1<<0))==0;}

  public PVNode getChildNode(PVNode parent)
   {
	return parent==null?null:parent.m_nFirstChild;
   }

  public int getCount()
   {
	return m_iCount;
   }

  public int getCountOfImages()
   {
	return m_vImages.size();
   }

  public boolean getEnableEnterKey()
   { return (m_flag1&(1<<10))==0;}

  public boolean getEnableRightMouse()
   { return (m_flag1&(1<<15))==0;}

  public boolean getEnableSpaceKey()
   { return (m_flag1&(1<<11))==0;}

  public boolean getEnableUnselect()
   { return (m_flag1&(1<<13))==0;}

  public boolean getExpanded(PVNode node)
   {
	return node==null?false:node.m_bExpanded;
   }

  public PVNode getFirstVisibleNode()
  {return m_nRoot.m_nFirstChild;}

  public int getHeightOfNodes()
   {return((m_flag>>16)&0x3f);}

  public boolean getHideSelection()
   {return((m_flag1 & (1<<4))!=0);}

  public int getHitTestFlags() {return m_iHitTest; }

  private DocumentID getID(String DN, String query)
  {
	PVNode n_root = getRootNode();
	if (n_root == null)
		return null;
	DocumentID rootID = n_root.getDocumentID();
	if (rootID == null)
		return null;

	return rootID.create(DN, query);
  }

  public Image getImageAt(int index)
   {
	return  m_vImages.imageAt(index);
   }

  public boolean getImages()
   {return (m_flag1 & (1<<1))==0;}

  public int getIndentation()
   {return(m_iIndent);}

  public  int  getLevel(PVNode nNode)
   {
	return nNode==null?-1:nNode.m_iLevel;
   }
public     Color getLineColor() {return m_clrLine==null?Color.lightGray:m_clrLine;}
 public     boolean getLines()     {return (m_flag1 & (1<<2))==0;}
 public     boolean getLinesAtRoot() {return (m_flag1 & (1<<3))==0;}

 public String getMessage(String key)
 {
	return getMessage(key, null);
 }

 public String getMessage(String key, Object[] args)
 {
	// Returns an empty string when no catalog is loaded.
	return nsrchMsgs != null ? nsrchMsgs.getString(key, args, locale) : "";
 }

 public PVNode getNextNode(PVNode node)
   {
	// Returns the next sibling, the same as getNextSiblingNode.
	return node==null?null:node.m_nNext;
   }

   public PVNode getNextSiblingNode(PVNode node)
   {
	return node==null?null:node.m_nNext;
   }

   public PVNode getNextVisibleNode(PVNode node)
   {
	return node==null? null:node.getNextVisible();
   }

   public Object getNodeData(PVNode node)
   {
	return node==null?null:node.m_data;
   }

   public Object getNodeString(PVNode node)
   {
	return node==null?null:node.m_string;
   }

   public String getNodeText(PVNode node)
   {
	return node==null?null:node.m_text;
   }

   public PVNode getParentNode(PVNode nNode)
   {
	return nNode==null?null:nNode.m_nParent;
   }

 public Dimension getPreferredSize()
 {
	// The current size, with 200 x 250 used for a zero width or height.
	Dimension d = size();
	if (d.width == 0)
	 d.width = 200;
	if (d.height == 0)
	 d.height = 250;
	return d;
 }

 public PVNode getPrevSiblingNode(PVNode node)
   {
	return node==null?null:node.m_nPrev;
   }

   public PVNode getPrevVisibleNode(PVNode node)
   {
	return node==null? null:node.getPrevVisible();
   }

 public boolean getRedraw(){return((m_flag & (1<<22))==0);}

  public PVNode getRootNode()
   {
	return m_nRoot.m_nFirstChild;
   }

  public Color getSelectedBackColor()
{return m_clrSB==null?Color.black:m_clrSB;}
    public Color getSelectedBackNoFocusColor()
{return m_clrS_B==null?getSelectedBackColor():m_clrS_B;}

   public PVNode getSelectedNode()
  {
	return m_nSelected;
  }

  public String getSelectedText()
    {return m_nSelected==null?null:m_nSelected.getText();}


public Color  getSelectedTextColor()
{return m_clrSF==null?Color.white:m_clrSF;}

public boolean getShowStateImage() {
	return showStateImage;
}

  /**
   * Follows getNextVisible from the first top-level node to the end; returns 0 for an empty tree.
   */
  public int getVisibleCount()
   {
	int iResult = 0;
	PVNode node = m_nRoot;
	if (node.m_nFirstChild==null) return iResult;
	node = node.m_nFirstChild;
	while (node!=null)
     {
      node = node.getNextVisible();
      iResult++;
     }
	return iResult;
   }

  public boolean handleEvent(Event e)
   {
	if (e.target == this && e.id==Event.GOT_FOCUS)
	 m_view.requestFocus();
    else
	if (e.target == m_view)
	 {
	  // Makes view events relative to the view's origin before hit testing.
	  e.x -= m_view.bounds().x;
	  e.y -= m_view.bounds().y;
	  switch (e.id)
	   {
	    case Event.MOUSE_DOWN: doMouseDown(e, e.x, e.y); break;
	    case Event.MOUSE_UP: doMouseUp(e, e.x, e.y); break;
        case Event.KEY_PRESS :
		case Event.KEY_ACTION: doKey(e, e.key); break;
        // Focus changes flip bit 23 and repaint, so selection colours follow focus.
        case Event.GOT_FOCUS: m_flag|=(1<<23); paint_im(null); break;
		case Event.LOST_FOCUS: m_flag&=~(1<<23); paint_im(null); break;
	   }
	 }
	else
	 if (m_nFirstVis!=null)
	  {
	   if (e.target == m_scrollH)
	    {
		 m_iHScroll = m_scrollH.getValue();
		 paint_im(null);
	    }
       else
	    if (e.target == m_scrollV)
	     switch (e.id)
		  {
           case Event.SCROLL_LINE_UP: scrollUp(false); break;
		   case Event.SCROLL_LINE_DOWN: scrollDown(false); break;
		   case Event.SCROLL_PAGE_UP: scrollPgUp(false); break;
		   case Event.SCROLL_PAGE_DOWN: scrollPgDown(false); break;
		   case Event.SCROLL_ABSOLUTE: scrollVerAbs(); break;
		  }
	  }
	return super.handleEvent(e);
   }

 /**
  * Also reports focus while a node is being edited.
  */
 public boolean hasFocus(){return(((m_flag & (1<<23))!=0)||(m_nEditing!=null));}

  /**
   * Maps a point to a row and sets m_iHitTest from the x position. Example: level 1, indent 17, no
   * scroll, buttons, 9 px plus image: x up to 17 is margin, below 33 is the button, below 53 is
   * the check image, below 74 is the icon, and past 79 is text. For x from 74 to 79 it returns
   * null with m_iHitTest 0.
   */
  public PVNode hitTest(int x, int y)
   {
	 m_iHitTest = 0;
     int iXpos;
     int line = y/m_iLineHeight+1;
      if (m_nFirstVis==null) {m_iHitTest = HITTEST_NONE; return null;}
      PVNode nPtr = m_nFirstVis.nodeAtLine(line);
      if (nPtr!=null)
       {
        if (line!=nPtr.lineFromNode(this))
         {m_iHitTest = HITTEST_NONE; return null;}
        iXpos = nPtr.m_iLevel*m_iIndent - m_iHScroll;
        if (x<=iXpos) {m_iHitTest = HITTEST_MARGIN; return nPtr;}
        if (getButtons())
         {
	      // A leaf has no button, so its button area counts as margin.
	      if(!nPtr.m_bIsLeaf)
		   {
			if (x<iXpos+16){m_iHitTest = HITTEST_BUTTON; return nPtr;}
		   }
	      else
		   if (x<iXpos+16) {m_iHitTest = HITTEST_MARGIN; return nPtr;}
          iXpos += m_imPlus.getWidth(null);
         }
		iXpos += 11;
        if (getImages())
         {
          // state image
          if (showStateImage && x < iXpos+16) {
                m_iHitTest = HITTEST_STATE_IMAGE;
                return nPtr;
          }
          iXpos += 21;
          if (x<iXpos+16) {
                m_iHitTest = HITTEST_IMAGE;
                return nPtr;
          }
          iXpos +=21;
         }
		if (x>iXpos)
         {
		  if (x>iXpos+this.getFontMetrics(getFont()).stringWidth(nPtr.m_text))
		   m_iHitTest = HITTEST_TEXT_RIGHT;
		  else
		   m_iHitTest = HITTEST_TEXT;
		  return nPtr;
         }
       }
      return null;
   }

public  int  insertImageAt(URL  source, int  afterIndex)
 {
  // Clamps afterIndex to 0..count and returns the count plus one.
  int nCount = m_vImages.size();
  if (afterIndex<0)
   afterIndex = 0;
  else
   if (afterIndex>nCount)
    afterIndex = nCount;
  m_vImages.insertImageAt(source, afterIndex);
  return ++nCount;
 }

  /**
   * Overridden so that every AWT invalidation re-runs layout.
   */
  public void invalidate()
   {
	 doLayout(false);
   }

  public boolean isFocusTraversable() {return true;}

   public synchronized boolean isLoaded()
   {
    return m_bLoaded;
   }

  public boolean isNodeVisible(PVNode node)
   {
	if (node==null) return false;
	PVNode currNode = m_nFirstVis;
	int i=0;
	// Checks only the m_iLinesPerPage rows starting at the top row.
	while (i<m_iLinesPerPage)
	 {
	  if (currNode==node)
	   return true;
      if (currNode==null) break;
      else
	   currNode=currNode.getNextVisible();
      i++;
	 }
	return false;
   }

  public Dimension minimumSize() {return getPreferredSize();}

  /**
   * Approximate pixel width of a row. Example: level 2, indent 17, images, state image and buttons
   * shown, a 9 px minus image and 50 px of text give 7+34+21+21+21+9+50 = 163.
   */
  private int nodeWidth(PVNode node)
   {
	int iWidth = 7+node.m_iLevel*m_iIndent;
    if (getImages())
     {
      if (showStateImage)
       iWidth +=  21;
      iWidth += 21;
     }
	if (getButtons())
     {
       if (showStateImage)
         iWidth +=  21;
       iWidth +=  m_imMinus.getWidth(this);
     }
	if (node.m_text!=null)
     iWidth += getFontMetrics(getFont()).stringWidth(node.m_text);
	return iWidth;
   }

  /**
   * The panel itself only fills a 16 px light gray strip at the right edge; rows are drawn on the
   * view by paint_im.
   */
  public void paint(Graphics g)
   {
	if(g==null) return;
	Rectangle rc;
	doPlus();
	// Bit 26 set here or by the constructor defers layout to the first paint after the images
	// exist.
	if ((m_flag1 & (1<<26))!=0)
	 doLayout(false);
	rc = new Rectangle(0, 0, size().width, size().height);

	if (rc.width>16 && rc.height>16)
	 {
	  g.setColor(Color.lightGray);
	  g.fillRect(rc.x+rc.width-16, rc.y, 16, rc.height);
	 }
	g.dispose();
   }

  void paint_(Graphics g)
   {
    if (g==null) return;
	if ((m_flag1 & (1<<26))!=0)
	 doLayout(false);

	Dimension dim = m_view.size();
	// The buffer is only grown, never shrunk, so it covers the view after any resize.
	if (m_im!=null && (m_im.getHeight(this)<dim.height || m_im.getWidth(this) < dim.width))
	 m_im = null;
	try {if (m_im==null) m_im = this.createImage(dim.width, dim.height);}
	 catch (Exception e) {return;}
	m_flag1|=(1<<30);
    paint_im(g);
   }

  /**
   * Bit 30 both marks the buffer ready and guards against reentry: it is cleared while drawing and
   * set again after. While redraw is suspended the method only disposes g.
   */
  synchronized void paint_im(Graphics g)
   {
	if (m_im==null || ((m_flag1 & (1<<30))==0))
     return;
	if ((m_flag& (1<<22))!=0)
	 {
	  if(g!=null)
	   g.dispose();
      return;
	 }
	m_flag1&=~(1<<30);
	PVNode node = m_nFirstVis;
    Graphics g0 = m_im.getGraphics();
    g0.setColor(getBackground());
	g0.fillRect(0, 0, size().width, size().height);
	int i=-1, y;
	while (node!=null)
	 {
      // Draws up to m_iLinesPerPage+1 rows, so a partly visible last row is included; for example,
      // 10 lines draw at most 11 rows.
      i++; if (i>m_iLinesPerPage) break;
      y = i*m_iLineHeight;
      node._paint(this, g0, y);
	  node = node.getNextVisible();
	 }
    g0.dispose();
	if (g==null)
     g=m_view.getGraphics();
	if (g!=null)
     {
      g.drawImage(m_im, 0, 0, this);
      g.dispose();
     }
	m_flag1|=(1<<30);
   }

  public Dimension preferredSize()
   {
	return getPreferredSize();
   }

  public int  removeImageAt(int  index)
   {
	int  nCount = m_vImages.size();
      if (nCount == 0 ) return 0;
	// An out-of-range index removes the last image.
	if (index<0 || index>=nCount)
	 index = nCount-1;
	m_vImages.removeImageAt(index);
   	return --nCount;
   }

  public void removeNode(PVNode node)
   {
	if (node==null || m_nFirstVis==null) return;
	// The top and last rows are moved off the node before it is unlinked.
	if (node==m_nFirstVis)
         m_nFirstVis = m_nFirstVis.getNextParent();
    if (node==m_nLastVis && m_nLastVis.getPrevVisible()!=null)
        m_nLastVis = m_nLastVis.getPrevVisible();

	PVNode nSel = null;
	// A replacement selection is chosen only when the node itself is selected: the previous
	// sibling, else the next sibling, else the parent.
	if (node==m_nSelected)
        if (node.m_nPrev!=null)
         nSel = node.m_nPrev;
        else
	if (node.m_nNext!=null)
	 nSel = node.m_nNext;
	else
	 if(node.m_nParent!=null)
	  nSel = node.m_nParent;
	node.remove(this, true);
	// The m_bRemoved check also clears a selected descendant removed with the node, but in that
	// case no replacement is chosen.
	if (m_nSelected!=null && m_nSelected.m_bRemoved)
	 {
	  m_nSelected = null;
      m_iSelID = 0;
      if (nSel!=null)
	   setSelectedNode(nSel);
	 }

    doLayout(false);
   }

  public void removeNotify()
   {
    m_view.removeAll();
	removeAll();
	// Clears the redraw-suspend and focus bits, so a re-added tree starts drawable and unfocused.
	m_flag&=~(3<<22);
	super.removeNotify();
   }

  public void reset()
   {
    m_nRoot.remove(this, true);
    m_nRoot = null;
    m_nRoot = new PVNode(null, 0, 0, null, -1, null,false);
    m_nRoot.m_bRoot = true;
    m_nRoot.m_bExpanded = true;
 	m_nFirstVis = null;
    m_nSelected = null;
	m_iCount = 0;
	doLayout(false);
   }

  /**
   * With change true (keys) the selection moves down, and the view scrolls only when the selection
   * sits on the last row. With change false (scrollbar) the view scrolls one row. The bar value
   * advances only while rows remain below the page.
   */
  void scrollDown(boolean change)
   {
	if (change==false || m_nSelected==m_nLastVis)
     {
      if  (m_nLastVis.getNextVisible() !=null)
       {
        m_nLastVis = m_nLastVis.getNextVisible();
        if (m_nFirstVis.getNextVisible() !=null)
		 m_nFirstVis = m_nFirstVis.getNextVisible();
        paint_im(null);
       }
      //only if scrolling possible
      if (m_iVScroll+m_iLinesPerPage<m_iVisCount)
      {
       m_scrollV.setValue(++m_iVScroll);
      }
	 }
	if (change)
     {
	   if (m_nSelected == null)
	    setSelectedNode(m_nFirstVis);
	   else
        if (m_nSelected.getNextVisible() !=null)
	     setSelectedNode(m_nSelected.getNextVisible());

     }
   }

  void scrollPgDown(boolean bMove)
   {
	PVNode nSel = null;
	// Target top index is one page minus one row further, clamped so the last page stays full. For
	// example, a scroll of 12, 10 lines and 25 rows give 21, clamped to 15.
	int iNew = m_iVScroll+m_iLinesPerPage-1;
	if (iNew+m_iLinesPerPage>m_iVisCount)
     iNew = m_iVisCount-m_iLinesPerPage;
	if (iNew<0) iNew = 0;
	// When already on the last page, a keyboard page-down puts the selection on the last row
	// instead.
	nSel = (m_iVScroll==iNew && bMove)?m_nLastVis:m_nSelected;
	while (m_iVScroll<iNew && m_nLastVis!=null)
	 {
      m_iVScroll++;
      if (m_nFirstVis.getNextVisible() !=null)
       m_nFirstVis = m_nFirstVis.getNextVisible();
      if (m_nLastVis.getNextVisible() !=null)
       m_nLastVis = m_nLastVis.getNextVisible();
	  if (bMove && nSel!=null)
       nSel = nSel.getNextVisible();
	 }
	if (bMove && nSel!=null)
     setSelectedNode(nSel);
	m_scrollV.setValue(m_iVScroll);
	paint_im(null);
   }

  void scrollPgUp(boolean bMove)
   {
	PVNode nSel = null;
	int iNew = m_iVScroll-m_iLinesPerPage+1;
	if (iNew<0) iNew = 0;
	// At the top, a keyboard page-up puts the selection on the first row.
	nSel = (m_iVScroll==0 && bMove)?m_nFirstVis:m_nSelected;
	while (m_iVScroll>iNew && m_nFirstVis!=null)
	 {
      m_iVScroll--;
      if (m_nFirstVis.getPrevVisible() !=null)
       m_nFirstVis = m_nFirstVis.getPrevVisible();
      if (m_nLastVis.getPrevVisible() !=null)
       m_nLastVis = m_nLastVis.getPrevVisible();
	  if (bMove && nSel!=null)
       nSel = nSel.getPrevVisible();
	 }
	if (bMove && nSel!=null)
     setSelectedNode(nSel);
	m_scrollV.setValue(m_iVScroll);
	paint_im(null);
   }

  void scrollUp(boolean bMove)
   {
    // Mirrors scrollDown: keys scroll only when the selection is on the top row, while the
    // scrollbar always scrolls.
    if (bMove==false || m_nSelected == m_nFirstVis)
     {
      if (m_nFirstVis.getPrevVisible() !=null)
       {
        m_nFirstVis = m_nFirstVis.getPrevVisible();
       if (m_iVScroll>0)        //if scrolling possible
          m_scrollV.setValue(--m_iVScroll);
       if (m_nLastVis.getPrevVisible() !=null)
        m_nLastVis = m_nLastVis.getPrevVisible();
        paint_im(null);
       }
	 }
	if (bMove)
     if (m_nSelected == null)
      setSelectedNode(m_nFirstVis);
     else
      if (m_nSelected.getPrevVisible() !=null)
       setSelectedNode(m_nSelected.getPrevVisible());
  }

  /**
   * Walks m_iVScroll rows from the first node. A thumb position past the end leaves the view
   * unchanged.
   */
  void scrollVerAbs()
   {
	m_iVScroll = m_scrollV.getValue();
	int i=0;
	PVNode node = m_nRoot.m_nFirstChild;
	while (node!=null && i<m_iVScroll)
	 {
	  node = node.getNextVisible();
	  i++;
	 }
	if (node!=null)
     {
      m_nFirstVis = node;
      m_scrollV.setValue(m_iVScroll);
      paint_im(null);
     }
   }

  public PVNode searchNodes(PVNode startNode, String sToSearch,
								  Object	siteScope, String sType)
   {
	// A null start searches from the hidden root, covering the whole tree.
	if (startNode== null)
		startNode = m_nRoot;
	return startNode.searchChildren(sToSearch, siteScope, sType, false);
   }

	public void setAll(int st) {
		// The hidden root has no parent, so updateState only spreads the state down to every node.
		m_nRoot.setStateImageIndex(st);
		updateState(m_nRoot);
	}

  public void setBackground(Color c)
   {
	super.setBackground(c);
    m_view.setBackground(c);
   }

  public void setBranchFont(Font f)
   {
	m_fBranch = f;
	doLayout(false);
   }

  public void setButtons(boolean bNew)
   {
    m_flag1&=~(1<<0);
	if (bNew==false) m_flag1|=(1<<0);
	paint_im(null);
   }

  public void setEnableEnterKey(boolean bNew)
   {
   	m_flag1&=~(1<<10);
	if (bNew==false)
	 m_flag1|=(1<<10);
   }

  public void setEnableRightMouse(boolean bNew)
   {
   	m_flag1&=~(1<<15);
	if (bNew==false)
	 m_flag1|=(1<<15);
   }

  public void setEnableSpaceKey(boolean bNew)
   {
   	m_flag1&=~(1<<11);
	if (bNew==false)
	 m_flag1|=(1<<11);
   }

  /**
   * Disabling unselect selects the first node when nothing is selected.
   */
  public void setEnableUnselect(boolean bNew)
   {
    m_flag1&=~(1<<13);
 	if (bNew)
	 return;
	m_flag1|=(1<<13);
    if (m_nSelected==null)
     setSelectedNode(m_nRoot.m_nFirstChild);
   }

    public void setExpanded(PVNode node, boolean bNew)
    {
		if (node == null || m_nFirstVis == null) {
            return;
        }
		boolean bAction = false;

		// Collapsing an ancestor of the selection later moves the selection to that node directly,
		// without selection events.
		if (bNew == false && node.isDescendant(m_nSelected))
			// collapsing
			bAction = true;
		int iEvent = bNew ? NODE_EXPANDING : NODE_COLLAPSING;
		if (iEvent == NODE_EXPANDING) {
			// Expansion (which may start loading children) begins before the event is sent, so a
			// cancel from a listener stops only the state change. The tree is locked before the
			// node, in the order a loading ExpandNode thread takes them.
			synchronized (this) { node.expand(this); }
		}
		m_flag1 &= 0x7fffffff; // resetCancelFlag
		fireEvent(iEvent, 0, node);
		if ((m_flag1 & (1 << 31)) != 0) {
			return;
		}
		node.m_bExpanded = bNew;
		if (bAction) {
			m_nSelected = node;
		}
		fireEvent(bNew ? NODE_EXPANDED : NODE_COLLAPSED, 0, node);
		doLayout(false);
    }

  public void setFirstVisible(PVNode nNew)
   {
	if (nNew==null)
  	 return;
	m_nFirstVis = nNew;
	paint_im(null);
   }

  public void setFont(Font f)
   {
	super.setFont(f);
	m_view.setFont(f);
	doLayout(false);
   }

  public  void setForeground(Color f)
   {
	super.setForeground(f);
	m_view.setForeground(f);
	paint_im(null);
   }

  /**
   * Clamped to 0..50 so it fits the six bits (up to 63) at 16-21 of m_flag.
   */
  public void setHeightOfNodes(int iNew)
   {
	if (iNew<0) iNew=0;
	if (iNew>50) iNew=50;
	m_flag&=~(0x3f<<16);
	m_flag |= (iNew<<16);
	doLayout(false);
   }

  public void setHideSelection(boolean bNew)
   {
    m_flag1&=~(1<<4);
	if (bNew) m_flag1|=(1<<4);
	paint_im(null);
   }

public synchronized void setImageList(ImageList list) {

	// A null list keeps an existing one. A list with fewer than 4 images gets five defaults: state
	// images 0, 1 and 2 (off, on and gray in updateParents), a default image and a temp image.
	if (list == null) {
		if (m_vImages != null)
			return;
		list = new ImageList(null);
	}
	m_vImages = list;

	if (m_vImages.size() < 4) {
		int found =0;
		found=m_vImages.addImage("uchecked.gif");
		m_vImages.setStateImage(0,found);
		found=m_vImages.addImage("checked.gif");
		m_vImages.setStateImage(1,found);
		found=m_vImages.addImage("gchecked.gif");
		m_vImages.setStateImage(2,found);
		found=m_vImages.addImage("default.gif");
		m_vImages.setDefaultImage(found);
		found=m_vImages.addImage("temp.GIF");
		m_vImages.setTempImage(found);
	}
}

  public void setImages(boolean bNew)
   {
    m_flag1&=~(1<<1);
	if (bNew==false) m_flag1|=(1<<1);
	paint_im(null);
   }

  public void setIndentation(int iNew)
   {
	m_iIndent = iNew;
	paint_im(null);
   }

  public void setLineColor(Color cNew)
   {
	m_clrLine = cNew;
	paint_im(null);
   }

  public void setLines(boolean bNew)
   {
	m_flag1&=~(1<<2);
	if (bNew==false) m_flag1|=(1<<2);
	paint_im(null);
   }

  public void setLinesAtRoot(boolean bNew)
   {
    m_flag1&=~(1<<3);
	if (bNew==false)
     m_flag1|=(1<<3);
	paint_im(null);
   }

  public synchronized void setLoaded(boolean new_val)
   { m_bLoaded = new_val; }

  public void setMinusImage(Image nNew)
   {
	if  (nNew!=null)
	 m_imMinus = nNew;
   }

  public void setNodeData(PVNode node, Object data)
   {
    node.m_data = data;
   }

  public void setNodeString(PVNode node, String data)
   {
	node.m_string = data;
   }

  public void setNodeText(PVNode node, String text)
   {
	if (node!=null) {
      	node.m_text = text;
    }
	paint_im(null);
   }

  public void setPlusImage(Image nNew)
   {
	if  (nNew!=null)
	 m_imPlus = nNew;
   }

  /**
   * False suspends doLayout and paint_im through bit 22; true clears it and lays out once.
   */
  public void setRedraw(boolean bNew)
   {
    m_flag|=(1<<22);
    if (bNew)
     {
      m_flag&=~(1<<22);
      doLayout(false);
     }
   }

  public void setSelectedBackColor(Color c)
   { m_clrSB = c; paint_im(null);
   }

 public void setSelectedBackNoFocusColor(Color c)
{ m_clrS_B = c; paint_im(null);
}

  /**
   * A listener can veto the change in BEFORE_NODE_CHANGE_EVENT. Every ancestor is then expanded so
   * the node has a row. Bit 28 is set before ensureVisible and repainted here only if
   * ensureVisible did not clear it. A null argument clears the selection, and m_iSelID becomes -1.
   */
  public void setSelectedNode(PVNode nNew)
   {
	if (nNew==m_nSelected || m_nFirstVis==null) return;

	m_flag1 &= 0x7fffffff;  //resetCancelFlag
	fireEvent(BEFORE_NODE_CHANGE_EVENT,0, nNew);
	if ((m_flag1 & (1<<31)) != 0)
	  return ;

	if (m_nSelected!=null && m_nSelected.m_bRemoved)
	 {m_nSelected = null; m_iSelID = 0;}

	m_nSelected = nNew;
	PVNode tmpNode = nNew;
	while(tmpNode != null)
	{
		tmpNode = tmpNode.m_nParent;
		if(tmpNode != null)
			tmpNode.m_bExpanded = true;
	}
	m_flag1 |= (1<<28);
	m_iSelID = ensureVisible(m_nSelected);
	if ((m_flag1 & (1<<28))!=0)
	 {
      m_flag1&=~(1<<28);
      paint_im(null);
	 }
	fireEvent(AFTER_NODE_CHANGE_EVENT, 0, m_nSelected);
   }

  public void setSelectedTextColor(Color c)
   {
    m_clrSF = c;
	paint_im(null);
   }

  public void setShowStateImage(boolean showStateImage) {
           this.showStateImage = showStateImage;
   }

  public void setSubQuery(QueryItem item) {
		DocumentID id;
		// State 1 is checked. A checked root stands for all its children, so only top-level ids
		// are added.
		if(m_nRoot.getStateImageIndex()==1) {//root is checked, use children to query
			for(PVNode child=getChildNode(m_nRoot);child!=null;child=getNextSiblingNode(child)) {
				if((id=child.getDocumentID())!=null)
				item.addDocumentID(id.getDocumentID());
			}
		} else { //root is not checked, traverse whole tree
			for(PVNode next=m_nRoot.getNext();next!=null;) {
				// A checked node covers its whole subtree, so the walk skips to the first node
				// after that subtree and does not add descendant ids.
				if(next.getStateImageIndex()==1) {
					if((id=next.getDocumentID())!=null)
						item.addDocumentID(id.getDocumentID());
					next=next.getNextParent();
				} else
				next=next.getNext();
			}
		}
	}

  public void setTreeURL(String sNew)
   {
	if (sNew!=null)
	 TREE_SERVLET_URL = sNew;
   }

	/**
	 * Copies node's check state to all its descendants without recursion. It goes down first
	 * children to a leaf, moves across siblings, climbs to the parent's next sibling when a level
	 * runs out, and stops on climbing back to node.
	 */
	protected void updateChildren(PVNode node) {
		if (node == null)
			return;
		PVNode next, nextChild, child;
		int newState = node.getStateImageIndex();
		next = null;
		nextChild = node.getChild();
		if (nextChild != null) {
			nextChild.setStateImageIndex(newState);
			// traverse tree down to leafs, child by child
			do {
				while (nextChild != null) {
					next = nextChild;
					while (next.hasChildren()) {
						child = next.getChild();
						next = child;
						next.setStateImageIndex(newState);
					}
					nextChild = next.getNextSibling();
					if (nextChild != null) {
						nextChild.setStateImageIndex(newState);
					}
				}
				child = next.getParent();
				if (child == node)
					break;
				nextChild = child.getNextSibling();
				if (nextChild != null) {
					nextChild.setStateImageIndex(newState);
				} else {
					next = child;
				}
			} while (child != node);
		}
	}

	/**
	 * Recomputes each ancestor from its children: any gray child, or on mixed with off, gives gray
	 * (2); all on gives on (1); otherwise off (0). For example, one on and one off child make the
	 * parent gray. The climb stops at the first ancestor whose state is unchanged, since those
	 * above cannot change.
	 */
	protected void updateParents(PVNode node) {
		int oldState;
		do {
			PVNode parent = node.getParent();
			if (parent == null)
				return;
			oldState = parent.getStateImageIndex();
			boolean checkedOn = false;
			boolean checkedOff = false;
			boolean checkedGray = false;
			PVNode child = parent.getChild();
			while (child != null) {
				switch (child.getStateImageIndex()) {
					case 0 : // off
						checkedOff = true;
						break;
					case 1 : // on
						checkedOn = true;
						break;
					case 2 : // checked gray
						checkedGray = true;
						break;
				}
				if (checkedOn && (checkedOff || checkedGray)) {
					break;
				}
				child = child.getNextSibling();
			}

			if (checkedOn && (checkedOff || checkedGray)) {
				parent.setStateImageIndex(2); /* gray */
			} else if (checkedGray) {
				parent.setStateImageIndex(2);// gray
			} else if (checkedOn) {
				parent.setStateImageIndex(1);// on
			} else {
				parent.setStateImageIndex(0);// off
			}

			node = parent;
		} while (node.getStateImageIndex() != oldState); //keep going up
	}

	/**
	 * Children are updated first so that each parent is recomputed from final child states;
	 * doLayout(true) then repaints.
	 */
	public void updateState(PVNode node) {
		updateChildren(node);
		updateParents(node);
		doLayout(true);
	}




}
