/*
 * A tree node that holds display text, image indexes, colours, a font and a document ID. It is
 * linked to its parent, to its first and last child, and to its previous and next siblings in a
 * doubly linked list. A PVTree paints each row through _paint, which reads the tree's scroll
 * offset, indent, image list, selection and focus to place connector lines, a plus/minus button, a
 * state image, the node image and the text. The navigation methods walk the depth-first order, and
 * their "visible" forms skip the children of collapsed nodes. addChild links in new nodes, and
 * remove unlinks a subtree and lowers the tree's node count.
 */
package com.novell.search.Client;

import com.novell.search.Common.DocumentID;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

public class PVNode
{
	/**
	 * Position codes for addChild: PARENT_NODE and LAST_SIBLING both append the new child, and
	 * FIRST_SIBLING puts it in front.
	 */
	public static final int PARENT_NODE			= 0;
	public static final int FIRST_SIBLING		= 1;
	public static final int LAST_SIBLING		= 2;

	Object			m_data		= null;
	String			m_text		= null;
	String			m_string	= null;
	String			m_url		= null;
	PVNode			m_nNext		= null;
	PVNode			m_nPrev		= null;
	PVNode			m_nFirstChild	= null;
	PVNode			m_nLastChild= null;
	PVNode			m_nParent	= null;
	Color			m_clrF		= null;
	Color			m_clrB		= null;
	Font			m_font		= null;
	boolean			m_bRoot		= false;
	boolean			m_bRemoved	= false;
	boolean         m_bExpanded = false;
	boolean         m_bIsLeaf   = false;
	/**
	 * Stays true until the node gets a child through addChild or is claimed by setForExpanding;
	 * while it is true on a non-leaf, _paint draws a button even though there are no children.
	 */
	boolean         m_bExpanded_FirstTime = true;
	int				m_iLevel	= 0;
	/**
	 * -1 means no image is assigned, and _paint then uses the image list's default image.
	 */
	int				m_iImage	= -1;
	int				m_iSelImage	= -1;
	/**
	 * Kept within 0..2 by setStateImageIndex; togleState cycles it.
	 */
	int				m_iStateImage= 0;
	DocumentID		m_oDocumentID;
	boolean		    m_bParentDependant  = false;

    PVNode(String text ,int iImage, int iSelImage, PVNode hParent,
            int iLevel, DocumentID oDocumentID, boolean bIsLeaf )
	{
		m_text = text;
		m_iImage = iImage;
		m_iSelImage = iSelImage;
		// A new child starts with its parent's state image.
		if ( hParent != null )
			m_iStateImage = hParent.getStateImageIndex();
		else
			m_iStateImage = 0;
		m_nParent = hParent;
		m_iLevel = iLevel;
		m_bIsLeaf = bIsLeaf;
		// Goes through the setter, so a null ID leaves m_oDocumentID null.
		setDocumentID(oDocumentID);
	}


	/**
	 * Paints one row with its top edge at y = top, moving x left to right through the indent,
	 * button, state image, node image and text. Example: level 2, indent 16 and no horizontal
	 * scroll give x = -2 + 5 + 32 = 35 before the button.
	 */
	void _paint(PVTree tree, Graphics g, int top)
	{
		if (m_bRemoved) return;

		int xOrigin = -2-tree.m_iHScroll;	// x position of the tree lines
		int x = xOrigin + 5;

		x += m_iLevel * tree.m_iIndent;

		// The line origin is shifted by the minus image's height, which is used as its width here.
		if (tree.getButtons())
			xOrigin += tree.m_imMinus.getHeight(tree);


		// Draw image at node
		Image img = null;
		int nImCnt = tree.m_vImages.size();
		int index;

		if (tree.getImages() && nImCnt > 0)
		{
			if (tree.m_nSelected == this)  // The current node is currently selected
			{
				index = m_iSelImage;  // Use the image for a selection
				// An index past the end of the list falls back to the default image; negative
				// indexes are handled below.
				if (index >= nImCnt) index = tree.m_vImages.getDefaultImage();
			}
			else  // The current node is NOT currently selected
			{
				index = m_iImage;  // Use the normal image for the node
				if (index >= nImCnt) index = tree.m_vImages.getDefaultImage();
			}

			if ( index < 0)  // Image is unassigned to this node
				index = tree.m_vImages.getDefaultImage();

			img = tree.m_vImages.imageAt(index);
		}

		if (tree.getLines())
		{
			int yCenter = tree.m_iLineHeight / 2;

			int xOfImage = 0;
			int xLine = 0;
			int lev_check;
			PVNode hVisParent = null;
			int iImWidth = (img==null)?0:img.getWidth(tree);
			xOfImage = +2+2+iImWidth+3;
			g.setColor(tree.getLineColor());

			// For each level from the root down to this node, this climbs to the ancestor at that
			// level and draws its column line. A full-height line is drawn where that ancestor has
			// a later sibling, so lines continue past the subtrees above them.
			for (lev_check = 0; lev_check <= m_iLevel; lev_check++)  // For each level
			{
				int rLevel = m_iLevel;
				hVisParent = this;
				while (rLevel > lev_check)  // For the current node compare this number against the current level counter
				{
					hVisParent = hVisParent.m_nParent;  // Get the parent for the current node
					rLevel--;
				}
				xLine = lev_check * tree.m_iIndent + xOrigin;

				if ((lev_check != 0) || (tree.getLinesAtRoot()))
				{
					// The first root draws only the lower half of its line, from the row centre
					// down, and only when another root follows it.
					if ( m_iLevel==0 && m_nPrev==null) // Root with no previous
					{
						if ( m_nNext!=null ) // There is at least one sibling
							g.drawLine(xOrigin, top+yCenter, xOrigin,
									top+tree.m_iLineHeight);
					}
					else
					{
						// In its own column, a last sibling gets a line from the top only to the
						// row centre, ending in an L shape.
						if ( hVisParent.m_nNext==null  &&
								lev_check==m_iLevel ) // the last sibling
							g.drawLine(xLine,top-1, xLine, top+yCenter);
						else
						{
							if ( hVisParent.m_nNext!=null ) // The older parent has more siblings
								g.drawLine(xLine,top-1, xLine, top+tree.m_iLineHeight);
						}
					}
				}
			}

			// xLine still holds the value from the last loop pass, which is this node's own
			// column, so the horizontal stub starts there.
			if ((m_iLevel != 0) || (tree.getLinesAtRoot()))
				g.drawLine(xLine,top+yCenter, xLine+xOfImage,top+yCenter);
		}


		if (tree.getButtons())
		{
			int iImA = tree.m_imMinus.getHeight(tree);

			// A button is shown when children exist, or when the node is not a leaf and has not
			// yet been expanded for the first time.
			if (m_nFirstChild != null || (m_bExpanded_FirstTime && !m_bIsLeaf))
				g.drawImage(m_bExpanded?tree.m_imMinus:tree.m_imPlus,
							x, top+(tree.m_iLineHeight-iImA)/2, tree);

			// The button's width is reserved even when no button is drawn, so the text of sibling
			// rows stays aligned.
			x += iImA;
		}

		x += 5;

		if (tree.showStateImage)
		{
			Image stateImg = tree.m_vImages.imageAt(m_iStateImage);
			if (stateImg!=null)
			{
				g.drawImage(stateImg, x, top + (tree.m_iLineHeight-stateImg.getHeight(tree))/2, tree);
				x += stateImg.getWidth(tree) + 3;
			}
		}

		if (img != null)
		{
			g.drawImage(img, x, top + (tree.m_iLineHeight-img.getHeight(tree))/2, tree);
			x += img.getWidth(tree);
		}
		else if (tree.getLines())
			x += 4;

		x += 5;

		Font fnt = getFont();
		// Font precedence: the node's own font, then the branch font for nodes with children, then
		// the tree's font.
		if (fnt == null && m_nFirstChild != null)
			fnt = tree.getBranchFont();
		if (fnt == null)
			fnt = tree.getFont();
		g.setFont(fnt);

		FontMetrics fm = g.getFontMetrics();
		int w = fm.stringWidth(m_text) + 4;
		int height0 =  fm.getAscent();
		int height1 = height0 + fm.getDescent();
		// Centres ascent plus descent within the line height. Example: height 20, ascent 12 and
		// descent 4 put the baseline at top + 12 + 2.
		int y = top + height0 + (tree.m_iLineHeight - height1) / 2;
		int h = tree.m_iLineHeight-1;
		Color bColor = null;			// Background color

		// With focus the selected node uses the selected colour. Without focus it uses the
		// no-focus colour, unless hide-selection is on; in that case bColor stays null and the
		// node is painted like an unselected one.
		if (tree.m_nSelected == this)	// This node is Selected
			if (tree.hasFocus())
				bColor = tree.getSelectedBackColor();
			else if (!tree.getHideSelection())
				bColor = tree.getSelectedBackNoFocusColor();

		if (bColor != null)	// If no background color, then of course, no focus either
		{
			if (tree.hasFocus())
				bColor = tree.getSelectedBackColor();
			g.setColor(bColor);
			g.fillRect(x-2, top, w, h);
			if (tree.hasFocus())
				g.setColor(Color.black);
			g.drawRect(x-2, top, w, h);
			g.setColor(tree.getSelectedTextColor());
			g.drawString(m_text, x, y);
			if (tree.hasFocus())
			{
				g.setColor(Color.white);
				// A white dotted rectangle is laid over the black outline to mark focus.
				drawDashedRect(g,x-2,top,w,h);
			}
		}
		else	// Draw text not on a selected background
		{
			bColor = getBackground();
			if (bColor != null)	// Draw node's own background
			{
				g.setColor(bColor);
				g.fillRect(x-2, top, w, h);	
			}
			bColor = getForeground();
			g.setColor(bColor != null?bColor:tree.getForeground());
			g.drawString(m_text, x, y);
		}
	}

	PVNode addChild(int iPos,String text, int iIndex,int iSelIndex, 
            DocumentID oDocumentID)
	{
        return addChild(iPos, text, iIndex, iSelIndex, oDocumentID, false);
	}
    
    /**
     * Clears m_bExpanded_FirstTime, so a later expand(PVTree) will not hand this node to
     * ExpandNode. The first child sets both end pointers; after that iPos decides which end the
     * new child joins.
     */
    PVNode addChild(int iPos,String text, int iIndex,int iSelIndex, 
            DocumentID oDocumentID, boolean bIsLeaf)
    {
        m_bExpanded_FirstTime = false;
        
        PVNode hNode = new PVNode(text, iIndex, iSelIndex, this, m_iLevel + 1,
                                  oDocumentID,bIsLeaf);
                
        if ( m_nLastChild == null )
            m_nLastChild = m_nFirstChild = hNode;
        else
            switch (iPos)
        {
            case LAST_SIBLING:
            case PARENT_NODE:
                m_nLastChild.m_nNext = hNode;
                hNode.m_nPrev = m_nLastChild;
                m_nLastChild = hNode;
                break;
            case FIRST_SIBLING:
                m_nFirstChild.m_nPrev = hNode;
                hNode.m_nNext = m_nFirstChild;
                m_nFirstChild = hNode;
                break;
        }

        return hNode;
    }

	public void collapse(boolean bRecursive)
	{
        togl(false, bRecursive);
	}
					   

    /**
     * Plots every second pixel along each edge, at x, x+2, x+4 and so on.
     */
    public static void drawDashedRect(Graphics g, int x, int y,
            int width, int height)
    {
        for(int i = x;i < x + width;i+=2)
        {
            g.drawLine(i, y, i, y);
            g.drawLine(i, y + height, i, y + height);

        }

        for(int i = y;i < y + height;i+=2)
        {
            g.drawLine(x, i, x, i);
            g.drawLine(x + width, i, x + width, i);
        }
    }
    /**
     * Synchronized like setForExpanding, so at most one call gets past it for each node. It
     * returns early for leaves, for nodes already claimed, and for nodes that already have
     * children.
     */
    public synchronized void expand(PVTree hTree)
    {
        
        if ( !setForExpanding()) return;
        if ( m_nFirstChild != null ) return ; // Children already present
      
        new ExpandNode(this, null, hTree, 3);
    }

	public void expand(boolean bRecursive)
    {
        togl(true, bRecursive);
	}

	public 
	Color getBackground()	{ return m_clrB; }

	public 
	PVNode getChild()		{ return m_nFirstChild; }

	public 
	Object getData()		{ return m_data; }

	public String getDisplayURL()
				{ return m_url; }

	public
	DocumentID getDocumentID() { return m_oDocumentID; }

	public boolean getExpanded()
	{ return m_bExpanded; }

	public
	Font getFont()			{ return m_font; }

	public 
	Color getForeground()	{ return m_clrF; }

	public
	int getImageIndex()		{ return m_iImage; }

	public
	int getLevel()			{ return m_iLevel; }

	/**
	 * Pre-order successor that ignores expansion: the first child, else the next sibling, else the
	 * next sibling of the nearest ancestor that has one; null after the last node.
	 */
	public 
	PVNode getNext() 
	{
		if ( m_nFirstChild != null ) return m_nFirstChild;
		if ( m_nNext != null ) return m_nNext;

		return (m_nParent==null)?null:m_nParent.getNextParent();
	}

	PVNode getNextParent() 
	{
		if ( m_nNext != null ) return m_nNext;

		return (m_nParent==null)?null:m_nParent.getNextParent();
	}

	public 
	PVNode getNextSibling()	{ return m_nNext; }

	/**
	 * The same as getNext, but it goes down into children only when this node is expanded.
	 */
	public
	PVNode getNextVisible()
	{
		if ( m_nFirstChild != null && m_bExpanded) return m_nFirstChild;
		if ( m_nNext != null ) return m_nNext;

		return (m_nParent==null)?null:m_nParent.getNextParent();
	}

	public 
	PVNode getParent()		{ return m_nParent; }

	/**
	 * The last descendant of the previous sibling, or else the parent unless the parent is the
	 * root marker; a node with no previous sibling needs a non-null parent.
	 */
	public
	PVNode getPrev()		{ 
		return m_nPrev==null?(m_nParent.m_bRoot?null:m_nParent):m_nPrev.getPrevLast(this);
	}

	/**
	 * Follows last children down to the deepest node, returning null if the chain reaches nBorder.
	 */
	PVNode getPrevLast(PVNode nBorder)	
	{
		if (m_nLastChild == null) // Have no children
			return this;
		
		if (m_nLastChild == nBorder) // Own child came to border
			return null;

		return m_nLastChild.getPrevLast(nBorder);
	}

	public 
	PVNode getPrevSibling()	{ return m_nPrev; }

	/**
	 * Like getPrev, but lastVisible stops at collapsed nodes.
	 */
	public
	PVNode getPrevVisible()
	{
		if ( m_nPrev != null ) return m_nPrev.lastVisible(this);
		
		return m_nParent.m_bRoot?null:m_nParent;
	}

	public 
	int getSelectedImageIndex()	{ return m_iSelImage; }

    public
    int getStateImageIndex() { return m_iStateImage; }

	public 
	String getString()		{ return m_string; }

	public
	String getText()		{ return m_text; }

	public 
	boolean hasChildren()	{ return m_nFirstChild != null; }

	public
	boolean isChild(PVNode hNode)
	{
		PVNode aNode = m_nFirstChild;
		if ( hNode == null || aNode == null ) return false;

		if ( aNode == hNode )	return true;

		do
		{
			if ( aNode == null ) return false;
			aNode = aNode.m_nNext;
		}while ( aNode != hNode );

		return true;
	}

	public
	boolean isDescendant(PVNode hParent)
	{
		PVNode aNode = m_nFirstChild;

		if ( hParent == null || aNode == null ) return false;
			
		if ( isChild(hParent) ) return true;

		do
		{
			if ( aNode.isDescendant(hParent) ) return true;
			aNode = aNode.m_nNext;
		}while ( aNode != null );

		return false;
	}

	PVNode lastVisible(PVNode nBorder)
	{
		if ( !m_bExpanded || m_nLastChild == null) return this;

		if ( m_nLastChild == nBorder )	return null;

		return m_nLastChild.lastVisible(nBorder);
	}
	
	/**
	 * Returns the 1-based row of this node, counting from the tree's first visible node and
	 * checking at most m_iLinesPerPage + 1 rows; returns -1 when the node is off the page.
	 * Example: a node two steps after m_nFirstVis returns 3.
	 */
	int lineFromNode(PVTree hTree)
	{
		PVNode hNode = hTree.m_nFirstVis;
		int iNum = 1;

		while (hNode != null && iNum <= hTree.m_iLinesPerPage+1)
		{
			if ( hNode == this)	return iNum;
			hNode = hNode.getNextVisible();
			iNum++;
		}
		return -1;
	}

	/**
	 * Steps lines - 1 times through visible nodes and returns the node reached, or the last
	 * visible node if the list ends first; lines of 1 or less return this node.
	 */
	PVNode nodeAtLine(int lines)
	{
		PVNode hNode = this;
		PVNode hPrev = null;
		int iLine = 1;

		while (hNode != null && iLine < lines)
		{
			hPrev = hNode;
			hNode = hNode.getNextVisible();
			iLine++;
		}

		if ( hNode == null ) return hPrev;

		return hNode;
	}

	/**
	 * Removes children first, then, on the outer call only, splices this node out of its sibling
	 * chain and updates the parent's first and last pointers. Each node removed lowers
	 * hTree.m_iCount by one.
	 */
	void remove(PVTree hTree, boolean bFirstCall )
	{
		// m_nLastChild serves as a temporary for the child being removed; its next link is cut
		// once the loop has moved past it, and both ends are null when the loop finishes.
		while ((m_nLastChild = m_nFirstChild) != null)
		{
			m_nFirstChild.remove(hTree, false);
			m_nFirstChild = m_nFirstChild.m_nNext;
			m_nLastChild.m_nNext = null;
		}

		if (bFirstCall)
			if (m_nNext != null && m_nPrev != null)
			{
				m_nNext.m_nPrev = m_nPrev;
				m_nPrev.m_nNext = m_nNext;
			}
			else if (m_nNext != null)
			{
				m_nNext.m_nPrev = null;
				if( m_nParent != null && m_nParent.m_nFirstChild == this )
					m_nParent.m_nFirstChild = m_nNext;
			}
			else if (m_nPrev != null)
			{
				m_nPrev.m_nNext = null;
				if(m_nParent != null && m_nParent.m_nLastChild == this)
					m_nParent.m_nLastChild = m_nPrev;
			}
			else if (m_nParent != null)
			{
				if( m_nParent.m_nFirstChild == this)
					m_nParent.m_nFirstChild = null;
				if(m_nParent.m_nLastChild == this)
					m_nParent.m_nLastChild = null;
			}

		m_nPrev = null;
		m_nParent = null;

		// Makes _paint skip this node.
		m_bRemoved = true;
		hTree.m_iCount--;
	}

    /**
     * Depth-first search of the descendants, testing each node before its subtree. The first
     * non-null criterion chooses the match: s against the text, then strData against m_string,
     * then o compared by identity with m_data. Case-insensitive matching compares the upper-case
     * forms.
     */
    public PVNode searchChildren(String s, Object o, String strData,
            boolean bCase)
	{
		if ( m_nFirstChild == null ) return null;

		PVNode aNode = m_nFirstChild;
		PVNode chNode = null;

		do
		{
			if (s != null) // search to node text
			{
				if ( bCase )	// case sensitive
				{
					if (aNode.m_text.compareTo(s) == 0)
						return aNode;
				}
				else	// case insensitive
				{
					if (aNode.m_text.toUpperCase().compareTo(s.toUpperCase()) == 0)
						return aNode;
				}
			}
			else
			if (strData != null) // search to node data-string
			{
				if ( bCase )	// case sensitive
				{
					if (aNode.m_string != null && aNode.m_string.compareTo(strData) == 0)
						return aNode;
				}
				else	// case insensitive
				{
					if (aNode.m_string != null && aNode.m_string.toUpperCase().compareTo(strData.toUpperCase()) == 0)
						return aNode;
				}
			}
			else
			if ( o != null && o == aNode.m_data ) return aNode;

			chNode = aNode.searchChildren(s, o, strData, bCase);

			if ( chNode != null) return chNode;
			aNode = aNode.m_nNext;

		}while( aNode != null );

		return null;
	}

	public
	void setBackground(Color clr) { m_clrB = clr; }

	public 
	void setData(Object data) { m_data = data; }

	public void setDisplayURL(String url)
				{ m_url = url; }

	public synchronized void setDocumentID(DocumentID doc)
	{
		// A null ID leaves the current one in place
		if ( doc == null ) return;
		
		m_oDocumentID = doc;
		m_bParentDependant = false;
	}

	public
	void setExpanded(boolean bExpanded)
	{ m_bExpanded = bExpanded; }

	public
	void setFont(Font font)	{ m_font = font; }
    
    /**
     * Returns true only once, and only for a non-leaf that has not yet been expanded; it is
     * synchronized so that two callers cannot both get true.
     */
    public synchronized boolean setForExpanding()
    {
        if ( !m_bExpanded_FirstTime || m_bIsLeaf ) return false;
        
        m_bExpanded_FirstTime = false;
        
        return true;
    }

	public 
	void setForeground(Color clr) { m_clrF = clr; }

	public
	void setImageIndex(int iIndex)	{ m_iImage = iIndex; }

	public
	void setSelectedImageIndex(int iIndex)	{ m_iSelImage = iIndex; }

    /**
     * Values outside 0..2 are ignored.
     */
    public void setStateImageIndex(int iIndex)
    {
        if (iIndex==0 ||
            iIndex==1 ||
            iIndex==2 )
            m_iStateImage = iIndex;
    }

	public
	void setString(String stringData) { m_string = stringData; }

	public 
	void setText(String text)		{ m_text = text; }

	/**
	 * Swaps two adjacent siblings when hNode directly follows hParent. Example: A, P, N, B becomes
	 * A, N, P, B. Only sibling links are changed.
	 */
	void switchNodes(PVNode hParent, PVNode hNode)
	{
		PVNode hNext = hNode.m_nNext;
		PVNode hPrev = hParent.m_nPrev;

		hNode.m_nNext	= hParent;
		hNode.m_nPrev	= hPrev;
		hParent.m_nPrev	= hNode;
		hParent.m_nNext	= hNext;

		if ( hNext != null )	hNext.m_nPrev = hParent;
		if ( hPrev != null )	hPrev.m_nNext = hNode;
	}

	public void toggle(boolean bRecursive)
    {
        // The whole subtree takes the inverse of this node's current state.
        togl(!m_bExpanded, bRecursive);
	}
					   
    /**
     * Sets the expanded flag on this node, and on every descendant when bRecursive is set.
     */
    private void togl(boolean bFlag, boolean bRecursive)
    {
        PVNode nNode = m_nFirstChild;

        m_bExpanded = bFlag;

        if (!bRecursive) return;

        while (nNode != null)
        {
            nNode.togl(bFlag, bRecursive);
            nNode = nNode.m_nNext;
        }
    }

    public
    void togleState()
    {
        // 0 becomes 1, 1 or 2 becomes 0, and any other value is left unchanged.
        switch (m_iStateImage)
        {
            case 0: m_iStateImage=1; break;
            case 1:
            case 2: m_iStateImage=0; break;
        }
    }

}
