package com.novell.search.Common;

/**
 * An interface which all <i>DocumentID</i> data type objects in the ESP search engine must
 * implement
 */
public interface DocumentID extends Comparer
{
	/**
	 * This method creates a new <code>DocumentID</code> object
	 * based on the params and the implementation of the interface
	 *
	 * @param	product_id	The portion of the document ID that represents the product
	 * @param	doc_id	The portion of the document ID that represents the XPath
	 *					to the document within the product
	 *
	 * @return  A new DocumentID object.
	 */
	public DocumentID create( String product_id, String doc_id );

	/**
	 * This method returns a <code>boolean</code> indicating if this
	 * DocumentID represents a document which is an <i>ancestor</i> of the document
	 * represented by d_id.
	 *
	 * @param   d_id <code>DocumentID</code> which represents the document which
	 *                 this document need to be tested against
	 *
	 * @return  boolean indicating if this document is an <i>ancestor</i> of d_id
	 */
	public boolean isAncestorOf( DocumentID d_id );
	/**
	 * Implementations define whether ordering agrees with equals, and which depth numbering
	 * getDepth uses.
	 */
	public int compareTo( DocumentID documentID );
	public boolean hasChildren();
	public boolean isChildOf(DocumentID docid);
	public boolean isParentOf(DocumentID docid);
	public int getDepth();
	public DocumentID getParentID();
	public DocumentID getProductID();
	public String getDocumentID();
	/**
	 * Redeclared so that implementations state equality on document ID values. Implementations
	 * that override this should override hashCode consistently.
	 */
	public boolean equals(Object obj);

	/**
	 * This method returns a <code>boolean</code> indicating if this
	 * DocumentID represents a document which is a <i>descendant</i> of the document
	 * represented by d_id.
	 *
	 * @param   d_id <code>DocumentID</code> which represents the document which
	 *                 this document need to be tested against
	 *
	 * @return  boolean indicating if this document is a <i>descendant</i> of d_id
	 */
	public boolean isDescendantOf( DocumentID d_id );

}
