package com.novell.webaccess.common;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Properties;
import java.util.Vector;

// /////////////////////////////////////////////////////
// Purpose:  XML element type
// /////////////////////////////////////////////////////


/**
 * Purpose:  XML element type
 *
 */
public class XmlElement
{
   public static final int XML_TAG       = 1;
   public static final int XML_ATTRIBUTE = 2;
   public static final int XML_CDATA     = 3;
   public static final int XML_HEADER    = 4;

   private int     m_iType    = XML_ATTRIBUTE;
   private boolean m_bIsOpen  = false;
   private boolean m_bHasContent = false;

   private String m_sName;
   private String m_sNormalizedName;
   private String m_sValue;
   /**
    * Number of child nodes
    */
   int m_iChildCount;
   /**
    * Position of this node among the children of its parent
    */
   int m_iChildId;
   /**
    * First child node
    */
   XmlElement m_child;
   /**
    * Next sibling node
    */
   XmlElement m_sibling;
   /**
    * Link to parent node
    */
   XmlElement m_parent;
   /**
    * Link to list of attributes
    */
   XmlElement m_attribute;

   /**
    * Construct an XMLElement object
    *
    */
   public XmlElement()
   {

   }

   /**
    * Construct an XMLElement object
    * @param iType type
    * @param sName name of the element
    * @param sValue value
    */
   public XmlElement( int iType, String sName, String sValue )
   {
     m_iType  = iType;
     m_sName  = sName;
     m_sValue = sValue;
   }

   /**
    * Set the value
    * @param sValue the value
    */
   public void setValue(String sValue)
   {
   	   m_sValue = sValue;
   }

   /**
    * Get the value
    * @return value
    */
   public String getValue()
   {
  	   return m_sValue;
   }

   /**
    * Set the name
    * @param sName name
    */
   public void setName(String sName)
   {
   	m_sName = sName;
   }

   /**
    * Get the name
    * @return name
    */
   public String getName()
   {
   	return m_sName;
   }

   /**
    * Set the normalized name
    * @param sNormalizedName normalized name
    */
   public void setNormalizedName(String sNormalizedName)
   {
   	 m_sNormalizedName = sNormalizedName;
   }

   /**
    * Get the normalized name
    * @return normalized name
    */
   public String getNormalizedName()
   {
   	return m_sNormalizedName;
   }

   /**
    * Set the type
    * @param iType type of Xml Element
    */
   public void setType(int iType)
   {
   	m_iType = iType;
   }

   /**
    * Get the type
    * @return type of XmlElement
    */
   public int getType()
   {
   	return m_iType;
   }

   /**
    * Set the child id
    * @param iChildId id of child element
    */
   public void setChildId(int iChildId)
   {
   	m_iChildId = iChildId;
   }

   /**
    * Get the child id
    * @return id of the child element
    */
   public int getChildId()
   {
   	return m_iChildId;
   }

   /**
    * Get tag
    * @return boolean true if it is a tag, false otherwise
    */
   public boolean isTag()
   {
   	if (m_iType != XML_TAG)
   		return false;
   	else
   		return true;
   }

   /**
    * Get attribute
    * @return boolean true if it is an attribute, false otherwise
    */
   public boolean isAttribute()
   {
   	if (m_iType != XML_ATTRIBUTE)
   		return false;
   	else
   		return true;
   }

   /**
    * Set the content, should this element have a CDATA?
    * @param bHasContent true if it has the content, false otherwise
    */
   public void setHasContent(boolean bHasContent)
   {
   	m_bHasContent = bHasContent;
   }

   /**
    * Check if this element has any content?
    * @return boolean true if it has content, false otherwise
    */
   public boolean hasContent()
   {
  	   return m_bHasContent;
   }

   /**
    * Set whether this tag is open
    * @param aBool true if the tag is open, false otherwise
    */
   public void setOpen(boolean aBool)
   {
   	m_bIsOpen = aBool;
   }

   /**
    * Check if this tag is open
    * @return true if the tag is open, false otherwise
    */
   public boolean isOpen()
   {
   	return m_bIsOpen;
   }

   /**
    * Add a child to this node.
    * @see addLastChild
    * @see getChild
    * @param newChild the node to add as a child
    */
   public void addChild (XmlElement newChild)
   {
	   addLastChild(newChild);
   }

   /**
    * Add a child to this node.
    * @see getChild
    * @param newChild the node to add as child
    */
   public void addLastChild (XmlElement newChild)
   {
       // A null child is ignored, so m_iChildCount and the child ids stay unchanged.
       if (newChild == null)
       {
           return;
       }

       // find the end of the list
       int i = 0;
       XmlElement sibling = null;
       XmlElement cur = this.getChild();
       while (cur != null)
       {
           i++;// count the element

           sibling = cur;
           cur = sibling.getSibling();
       }

       // check to see if the parent has any children already
       if (sibling != null)
       {
           sibling.addSibling(newChild);
           i++;// after the last one
       }
       else
       {
           i++;// no elements
           this.m_child = newChild;
       }
       newChild.setParent(this);
       // Child ids are 1-based: with no children the new child gets 1, and with three existing
       // children it gets 4. toProperties appends this id to the key path.
       newChild.setChildId(i);
       m_iChildCount++;
   }

   /**
    * Get the first child of this node
    * @see addLastChild
    * @return the first child or null if none exist
    */
   public XmlElement getChild()
   {
   	   return m_child;
   }

   /**
    * Add a sibling to this node, siblings can have their own children
    * @param sibling the new sibling
    */
   public void addSibling(XmlElement sibling)
   {
       if ( sibling == null)
       {
           return;
       }

       // find the end of the list
       XmlElement sibling2 = null;
       XmlElement curSibling2;
       curSibling2 = this.getSibling();
       while (curSibling2 != null)
       {
           sibling2 = curSibling2;
           curSibling2 = sibling2.getSibling();
       }
       if ( sibling2 == null )
       {
           this.setSibling(sibling);
       }
       else
       {
           sibling2.setSibling(sibling);
       }
       // Siblings share the parent of this node's first sibling. This node's own parent is not
       // read, and m_sibling is never null here because the list was just extended.
       sibling.setParent(this.m_sibling.getParent());
   }

   private void setSibling(XmlElement sib)
   {
   	m_sibling = sib;
   }


   /**
    * Get the first sibling of this node
    * @see addSibling
    * @return the sibling
    */
   public XmlElement getSibling()
   {
   	 return m_sibling;
   }


   /**
    * Set the parent node
    * @param parent Link to parent node
    */
   public void setParent(XmlElement parent)
   {
   	m_parent = parent;
   }


   /**
    * Get parent node
    * @return the parent XmlElement
    */
   public XmlElement getParent()
   {
   	return m_parent;
   }

   /**
    * Add an attribute to this node
    * @param newNode the attribute to add
    */
   public void addAttribute(XmlElement newNode)
   {
   	   if (newNode == null)
   	   {
   	   	  return;
   	   }

   	   // Attributes form a list linked by m_sibling with the newest first. The previous head
   	   // becomes the sibling of the new node, so each added attribute is written and converted
   	   // before older ones.
   	   newNode.addSibling(m_attribute);
   	   m_attribute = newNode;
   	   newNode.setParent(this);
   }


   /**
    * Get the attributes of this node
    * @see addAttribute
    * @return attribute
    */
   public XmlElement getAttribute()
   {
   	   return m_attribute;
   }

   /**
    * Write the contents of the tree to an open stream
    * Attributes are of the form name="value".
    * Values are surounded by quotes.
    * Elements with children have the form:
    * <name
    *   .
    *   .
    *   .
    * </name>
    * @param os OutputStream to write to
    * @param sEncoding encoding format for the XML file
    * @throws IOException
    */
   public void toStream(OutputStream os, String sEncoding) throws IOException
   {
   	   StringBuffer toAppend = new StringBuffer();

   	   // Only tags, attributes and CDATA produce output. A header node writes nothing itself and
   	   // does not recurse, so streaming starts from the document's first child.
   	   if (m_iType == XML_TAG)
   	   {
       	   toAppend.append('<').append(m_sName);
       	   // write() empties the buffer after each flush, which lets the same StringBuffer be
       	   // reused for every fragment of this element.
       	   write(toAppend, os, sEncoding);
       	   // Attributes are written right after "<name" and before the closing ">" or "/>", so
       	   // they stay inside the start tag.
       	   if ( m_attribute != null)
       	   	  m_attribute.toStream(os, sEncoding);

       	   if (m_child != null)
       	   {
       	   	   toAppend.append(">\n");
       	   	   write(toAppend, os, sEncoding);
       	   	   m_child.toStream(os, sEncoding);
       	   	   toAppend.append("</").append(m_sName).append(">\n");
       	   	   write(toAppend, os, sEncoding);
       	   }
       	   else
       	   {
       	   	   toAppend.append("/>\n");
       	   	   write(toAppend, os, sEncoding);
       	   }
       	   // Tag siblings are written after the closing tag, so a whole list of siblings comes out
       	   // from one call on its first member.
       	   if ( m_sibling != null)
       	   	  m_sibling.toStream(os, sEncoding);
   	   }
   	   else
   	   if (m_iType == XML_ATTRIBUTE)
   	   {
           //These will always be written on one line
           toAppend.append("\n    ").append(m_sName).append("=\"").append(String.valueOf(m_sValue).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;")).append('\"');
           write(toAppend, os, sEncoding);
       	   if ( m_sibling != null)
       	   	  m_sibling.toStream(os, sEncoding);
   	   }
   	   else
   	   if (m_iType == XML_CDATA)
   	   {
   	 	   toAppend.append("    ").append(m_sValue).append('\n');
   	 	   write(toAppend, os, sEncoding);
   	   }
   }

   /**
    * Converts the buffer to bytes in the requested encoding, writes them, then clears the buffer
    * for the next fragment.
    */
   private void write(StringBuffer toAppend, OutputStream os, String sEncoding)
   throws IOException
   {
   	//If the given encoding is not supported, just fall back to default
   	byte[] buffer = null;
   	try
   	   {
       buffer = toAppend.toString().getBytes(sEncoding);
       }
       catch (UnsupportedEncodingException uec)
       {
       // An unsupported encoding name falls back to the platform default charset, so output never
       // fails because of the encoding name.
       buffer = toAppend.toString().getBytes();
       }
      os.write(buffer);
   	toAppend.setLength(0);
   }

   /**
    * Convert the tree into a property object
    * The result will be of the form: tag.child.grandchild1.
    * @param prop property object to write to
    */
   public void toProperties(Properties prop)
   {
   	  XmlElement tag;
   	  XmlElement sib;
   	  XmlElement child;
   	  XmlElement attrib;
   	  Vector tagVector = new Vector();
   	  int i;
   	  int vecCount;
   	  StringBuffer tagBuffer = new StringBuffer();
   	  StringBuffer attribBuffer = new StringBuffer();
   	  String sVal;
   	  int attribBaseLen;

   	  // Have to generate the tag path here (the path is the full tag
   	  // path of the ancestors up to the header).
   	  tag = this;
   	  // Walks up from this node to build the key path, stopping at the header. The node itself is
   	  // always included even when it is the header.
   	  while ((tag != null) && ((tag.getType() != XmlElement.XML_HEADER) || (tag == this)))
  	  {
   	      if (tag.getType() == XmlElement.XML_ATTRIBUTE)
   	  	  {

   	  	  }
   	   	  tagBuffer.append(tag.getName());

   	   	  //For multi-dimensional tags
   	   	  //This will append the index to all the child nodes except the parent node
   	   	  i = tag.getChildId();
              // The index is added only when the parent is not the header, so top-level tags carry
              // no index. For example, the second child of ROOT gives "ROOT.NAME.2".
              if ( (i > 0) && (tag.getParent() != null) && (tag.getParent().getType() != XML_HEADER))
   	  	     tagBuffer.append('.').append(i);
   	  	  tagVector.addElement(tagBuffer.toString());
   	  	  tagBuffer.setLength(0);
   	  	  tag = tag.getParent();
   	  }
   	  // Now put together the whole tag path
      tagBuffer.setLength(0);
   	  vecCount = tagVector.size();
   	  // The ancestor names were collected leaf first, so they are joined in reverse with dots to
   	  // form a root-first path.
   	  while (vecCount > 0)
   	  {
   	  	tagBuffer.append((String)tagVector.elementAt(--vecCount));
   	  	if (vecCount > 0)
               tagBuffer.append('.');
   	  }

   	  attrib = getAttribute();
   	  if (attrib != null)
   	  {
   	  	attribBuffer.append(tagBuffer);
   	  	attribBaseLen = attribBuffer.length();
   	  	while(attrib != null)
   	  	{
   	  		// Resets to the tag path before each attribute, so every key is "<tagpath>.<attribute
   	  		// name>".
   	  		attribBuffer.setLength(attribBaseLen);
   	  		attribBuffer.append('.').append(attrib.getName());
   	  		sVal = attrib.getValue();
   	  		if (sVal == null)
   	  			sVal = "";
   	  		prop.put(attribBuffer.toString(), sVal);
   	  		attrib = attrib.getSibling();
   	  	}
   	  }

   	  sVal = getValue();
   	  // Only nodes with a value produce their own key. Plain tags without CDATA add nothing
   	  // themselves.
   	  if (sVal != null)
   	  {
   	  	prop.put(tagBuffer.toString(), sVal);
   	  }
   	  child = getChild();

   	  /// Might be able to pass value here instead of full tree.
      /// This would allow me to eliminate generating the parent path all the time.
   	  if (child != null)
   	  	child.toProperties(prop);
   	  sib  = getSibling();
   	  if (sib != null)
   	  	sib.toProperties(prop);

   }

} // end of the class XmlElement
