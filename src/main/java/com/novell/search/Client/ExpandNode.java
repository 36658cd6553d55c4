package com.novell.search.Client;

import com.novell.search.Common.DocumentID;
import com.novell.search.Common.ErrorMessage;
import com.novell.search.Common.QueryList;
import com.novell.search.Common.ResultItem;
import com.novell.search.Common.ResultList;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;

/**
 * A thread that performs the search requests to populate expanded nodes of
 * the {@link com.novell.search.Client.PVTree PVTree} component.
 *
 */
public class ExpandNode extends Thread {

    /**
     * The {@link com.novell.search.Client.PVNode PVNode} that was selected.
     */
    private PVNode      node;

    /**
     * A temporary node added while the search is being performed.
     */
    private PVNode      temp_node = null;

    /**
     * The root product ID to search for, if any.
     */
    private String      root_product_id = null;
    /**
     * Child document to expand once the results are added. Null when there is none.
     */
    private DocumentID  child_id = null;
    /**
     * Passed to tree.expandNodes() together with child_id.
     */
    private boolean     check_child_node = false;

    /**
     * The tree in which the nodes are expanded.
     */
    private PVTree      tree;

    /**
     * A list of images that are used in the tree.
     */
    private ImageList   image_list;

    /**
     * The type of search to perform: 2 for the root, 3 for the children,
     * anything else for the descendants.
     */
    private int         search_type;

    /**
     * Constructs an ExpandNode thread and starts it.
     *
     * @param node The {@link com.novell.search.Client.PVNode PVNode} that was selected.
     * @param child_id The child node document to expand for search
     * @param check_child_node true indicates that the tree needs to expand the subtree
     * @param tree The {@link com.novell.search.Client.PVTree PVTree} object.
     * @param search_type The type of search to perform (root, children or descendants).
     */
     public ExpandNode(PVNode node, DocumentID child_id,
                      boolean check_child_node, PVTree tree, int search_type) {

        initialize(node, tree, search_type);

        // Null makes run() search by the node's and the child's document IDs.
        root_product_id = null;

        // The node is changed under the tree's lock, as in run().
        synchronized (tree) {
        node.expand(false);
        tree.setRedraw(true);
        }
        // These must follow initialize(), which resets child_id and check_child_node to null and
        // false.
        this.child_id = child_id;
        this.check_child_node = check_child_node;
        // Starting last means run() sees every field set above, including child_id and
        // root_product_id.
        this.start();
     }

    /**
     * Constructs an ExpandNode thread and starts it.
     *
     * @param node The {@link com.novell.search.Client.PVNode PVNode} that was selected.
     * @param root_product_id The root product ID for search
     * @param tree The {@link com.novell.search.Client.PVTree PVTree} object.
     * @param search_type The type of search to perform (root, children or descendants).
     */
    public ExpandNode(PVNode node, String root_product_id,
                      PVTree tree, int search_type) {
        initialize(node, tree, search_type);
        this.root_product_id = root_product_id;
        this.start();
    }

    /**
     * When a good search has been received, add all the nodes returned to the
     * tree's display.
     *
     * @param result_list The {@link com.novell.search.Common.ResultList ResultList} containing
     *        the search results returned from the Search Engine.
     */
    private void addAllNodes(ResultList result_list) {
        int node_depth;
        DocumentID doc_id;
        PVNode parent_node;
        PVNode previous_node;
        ResultItem result_item;
        Enumeration items = result_list.elements();

        node_depth = setDepth();

        parent_node = node;
        previous_node = node;

        // The root with no hits gets a single message node instead of results.
        if ( node == null || ((node == tree.m_nRoot) && (result_list.getNumHits() <= 0)) ) {
            previous_node = addNode(tree.m_nRoot, tree.getMessage("1"),
                           null,
                           getImageID("default.gif"),
                           getImageID("default.gif"), null, true);
            return;
        }

        while (items.hasMoreElements()) {
            result_item = (ResultItem)items.nextElement();

            /* add the node to the tree */
            doc_id = (DocumentID)result_item.getFieldValue("document_number");
            if (doc_id != null) {
                // A depth of -1 means node is the tree root or has no document ID. The first
                // result then sets the starting depth and is always added as expandable, whatever
                // hasChildren() says.
                if (node_depth == -1) {
                    node_depth = ( (DocumentID)result_item.
                                  getFieldValue("document_number")).getDepth();
                    parent_node = node;
                    previous_node = addNode(parent_node,
                                            (String) result_item.
                                            getFieldValue("title"),
                                            (String) result_item.
                                            getFieldValue("url"),
                                            getImageID( (String) result_item.
                                                       getFieldValue("image")),
                                            getImageID( (String) result_item.
                                                       getFieldValue("exp_image")),
                                            doc_id, false);
                }
                else {
                    /* the node to add is one of node's children */
                    if (doc_id.getDepth() == node_depth) {
                        // Same depth means a sibling of the previous item. An item is a leaf only
                        // when its ID reports no children.
                        previous_node = addNode(parent_node,
                                                (String) result_item.
                                                getFieldValue("title"),
                                                (String) result_item.
                                                getFieldValue("url"),
                                                getImageID( (String) result_item.
                                                           getFieldValue("image")),
                                                getImageID( (String) result_item.
                                                           getFieldValue(
                                                                        "exp_image")),
                                                doc_id, (doc_id.hasChildren() == true) ? false : true);
                    }
                    else if (doc_id.getDepth() > node_depth) {
                        // A deeper item nests under the item added just before it. This relies on
                        // the results arriving in pre-order, with each child right after its
                        // parent.
                        parent_node = previous_node;
                        node_depth = doc_id.getDepth();
                        previous_node = addNode(parent_node,
                                                (String) result_item.
                                                getFieldValue("title"),
                                                (String) result_item.
                                                getFieldValue("url"),
                                                getImageID( (String) result_item.
                                                           getFieldValue("image")),
                                                getImageID( (String) result_item.
                                                           getFieldValue(
                                                                        "exp_image")),
                                                doc_id, (doc_id.hasChildren() == true) ? false : true);
                    }
                    else {
                        /* the node has just printed is a child of the current parent - get new parent */
                        while (node_depth > doc_id.getDepth() && parent_node != node) {
                            // Climbs one ancestor per depth level but never above node, so a
                            // shallower item joins the ancestor that matches its depth. With node
                            // at depth 1 and items at depths 2, 3, 3, 2, the last item climbs from
                            // the first item back to node.
                            parent_node = parent_node.getParent();
                            node_depth--;
                        }

                        /* print the current node */
                        previous_node = addNode(parent_node,
                                                (String) result_item.
                                                getFieldValue("title"),
                                                (String) result_item.
                                                getFieldValue("url"),
                                                getImageID( (String) result_item.
                                                           getFieldValue("image")),
                                                getImageID( (String) result_item.
                                                           getFieldValue("exp_image")),
                                                doc_id, (doc_id.hasChildren() == true) ? false : true);
                    }
                }
            }
        }
        // Expands child_id among the nodes just added, passing check_child_node through.
        if (child_id != null) {
            tree.expandNodes(child_id, false, check_child_node);
        }
    }//end addAllNodes

    /**
     * Adds a node to the tree under the given parent.
     *
     * @param parent The parent node (of type PVNode).
     * @param title The title to display for the tree node being added.
     * @param url The URL entry for the node.
     * @param image_index The icon for the node, if exists.
     * @param exp_image_index The ID for the expanded node, if exists.
     * @param doc_id The document ID representing the node.
     * @param leaf_flag  Boolean indicating whether it is a leaf node (or not).
     * @return The node that was added.
     */
    private PVNode addNode(PVNode parent, String title, String url, int image_index,
                         int exp_image_index, DocumentID doc_id, boolean leaf_flag) {

        // Nodes directly under the tree root must go through addRootNode() rather than addChild().
        if (parent == tree.m_nRoot) {
            PVNode rootnode = tree.addRootNode(title, image_index, exp_image_index, doc_id, leaf_flag);
            rootnode.setDisplayURL(url);
            return rootnode;
        }

        PVNode node = parent.addChild(0, title, image_index, exp_image_index, doc_id,
                            leaf_flag);
        node.setDisplayURL(url);
        return node;
    }//end addNode

    /**
     * Adds a temporary node to indicate to the user that the search is
     * being performed.
     *
     * @param parent The parent node (PVNode type).
     */
    private void addTempNode(PVNode parent) {
        // Adds under the tree's lock because painting walks the nodes, as noted in run().
        synchronized (tree) {
        temp_node = addNode(parent,
                    tree.getMessage("0"),
                            null,
                            image_list.getTempImage(),
                            image_list.getTempImage(), null, true);
        tree.setRedraw(true);
        }
        }//end addTempNode

    /**
     * Adds the immediate children of the current tree node to
     * the tree, given the search results.
     *
     * @param result_list The Result List with the search results.
     */
    private void buildChildren(ResultList result_list) {

        ResultItem tmp_result_item;
        DocumentID tmp_doc;
        Enumeration items;

        // Redraw stays off while the children are added one by one.
        tree.setRedraw(false);

        if (node == null) return;

        items = result_list.elements();
        while (items.hasMoreElements()) {
            tmp_result_item = (ResultItem)items.nextElement();

            tmp_doc = (DocumentID) tmp_result_item.getFieldValue("document_number");
            if (tmp_doc != null) {
                addNode(node, (String) tmp_result_item.getFieldValue("title"),
                        (String) tmp_result_item.getFieldValue("url"),
                        getImageID((String) tmp_result_item.getFieldValue("image")),
                        getImageID((String) tmp_result_item.getFieldValue("exp_image")),
                        tmp_doc, (tmp_doc.hasChildren() == true) ? false : true);
            }
        }
        tree.setRedraw(true);

    }//end buildChildren

    /**
     * Expands the current root nodes found in the search results list.
     *
     * @param result_list The ResultList object.
     */
    private void buildDescendants(ResultList result_list) {
        tree.setRedraw(false);
        addAllNodes(result_list);
        tree.setRedraw(true);
    }//end buildDescendants

    /**
     * Adds the root nodes of the tree, given the search results.
     *
     * @param result_list The Result List with the search results.
     */
    private void buildRoot(ResultList result_list) {
        tree.setRedraw(false);
        tree.reset();
        // reset() clears the tree. Pointing node at the root makes setDepth() return -1 and makes
        // addNode() use addRootNode().
        node = tree.m_nRoot;

        if ( (result_list.getNumHits() == 0) ) {
        addNode(tree.m_nRoot, tree.getMessage("1"),
                        null,
                        getImageID("default.gif"),
                        getImageID("default.gif"), null, true);
        } else {
            addAllNodes(result_list);
        }

        tree.setRedraw(true);

    }//end buildRoot

    /**
     * Displays any error messages encountered in the display window.
     *
     * @param error The Error Message text to display.
     */
    private void displayError(ErrorMessage error) {
        System.err.println("[" + error.getErrorNumber() + "] " +
                           error.getErrorMessage());
        System.err.println(error.getErrorDescription());
        // Only a root search gets a placeholder message. For other nodes the temporary node is
        // already removed and nothing replaces it.
        if (node == tree.m_nRoot) {
            addNode(tree.m_nRoot, tree.getMessage("1"), null, image_list.getDefaultImage(),
                    image_list.getDefaultImage(), null, true);
            tree.setRedraw(true);
        }
    }//end displayError

    /**
     * Sends a search request to the TreeServlet. Gets the result list back.
     *
     * @param query The Query List with the query to perform.
     * @return The Result List representing the search results.
     */
    private ResultList doSearch(QueryList query) {
            URL url;
        URLConnection conn = null;
            ObjectInputStream ois = null;
            ResultList result_list = null;
            ErrorMessage error = null;


        try {
            url = new URL(PVTree.TREE_SERVLET_URL + "?" + query.encode());
            conn = url.openConnection();
            ois = new ObjectInputStream(conn.getInputStream());
            result_list = (ResultList) ois.readObject();
            ois.close();
        }
        catch (MalformedURLException e) {
            // Connection and URL failures use message "2" with the servlet URL. Failures reading
            // the returned object use "3".
            error = new ErrorMessage(tree.getMessage("4"),
                                     tree.getMessage("2", new Object[] {PVTree.TREE_SERVLET_URL, e.getMessage() }));
        }
        catch (ClassNotFoundException e) {
            error = new ErrorMessage(tree.getMessage("4"),
                                     tree.getMessage("3", new Object[] {e.getMessage() }));
        }
        catch (InvalidClassException e) {
            // InvalidClassException, StreamCorruptedException and OptionalDataException extend
            // IOException, so these catches must stay above the IOException one.
            // ClassNotFoundException is not an IOException.
            error = new ErrorMessage(tree.getMessage("4"),
                                     tree.getMessage("3", new Object[] {e.getMessage() }));
        }
        catch (StreamCorruptedException e) {
            error = new ErrorMessage(tree.getMessage("4"),
                                     tree.getMessage("3", new Object[] {e.getMessage() }));
        }
        catch (OptionalDataException e) {
            error = new ErrorMessage(tree.getMessage("4"),
                                     tree.getMessage("3", new Object[] {e.getMessage() }));
        }
        catch (IOException e) {
            error = new ErrorMessage(tree.getMessage("4"),
                                     tree.getMessage("2", new Object[] {PVTree.TREE_SERVLET_URL, e.getMessage() }));
        }

        // No object was read, so the error is wrapped in a new list.
        if (result_list == null) {
            result_list = new ResultList(error);
        } else if (result_list.isError() == false) {
            result_list.setError(error);
        }

        return result_list;
    }//end doSearch

    /**
     * Get the ID corresponding to the icon, given the name of the icon.
     *
     * @param icon_name The icon name to find the ID for.
     * @return The ID representing the name of the icon.
     */
    private int getImageID(String icon_name) {
        return image_list.getImageID(icon_name);
        }//end getImageID
    /**
     * Initialize the node and other parameters related to the tree.
     * Instance variable details are in class details.
     *
     * @param parent The parent node (of type PVNode).
     * @param tree  The tree node search is performed on (of type Tree).
     * @param s_type The type of search to perform.
     */
    private void initialize(PVNode parent, PVTree tree, int s_type) {
        node = parent;
        this.tree = tree;
        child_id = null;
        check_child_node = false;
        image_list = this.tree.m_vImages;
        search_type = s_type;

        /* add a temporary child to show that a query is being performed */
        addTempNode(parent);
    }//end initialize

    /**
     * The main run method. It starts a search and builds the tree nodes
     * from the results.
     *
     */
    public void run() {
        QueryList query_list = new QueryList();
        ResultList result_list;
        TreeApplet.setQueryDefaults(query_list);

        //the ids to search: the current node and/or the child to expand
        String [] node_id_array = null;
        //get the current display node document id
        DocumentID node_doc_id = node.getDocumentID();

        // Without a root product ID, the query names the node's own document first and child_id
        // second. If both are null the array stays null.
        if (root_product_id == null) {
            if (child_id != null && node_doc_id != null) {
                node_id_array = new String[2];
                node_id_array[0] = node_doc_id.getDocumentID();
                node_id_array[1] = child_id.getDocumentID();
            }
            else if (node_doc_id!=null){
                node_id_array = new String[1];
                node_id_array[0] = node_doc_id.getDocumentID();
            }
            else if (child_id != null) {
                node_id_array = new String[1];
                node_id_array[0] = child_id.getDocumentID();
            }
        }else {
           node_id_array = new String[1];
           node_id_array[0] = root_product_id;
        }

        /* send the query to the servlet */
        query_list.addQuery("", null, 1, node_id_array, 0, 100, search_type);
        result_list = doSearch(query_list);

        /* remove the temporary node added earlier; the nodes change under the tree's lock, which
           paint_im holds while it walks them on the event thread */
        synchronized (tree) {
        // Removed before any result nodes are added, so the placeholder never appears among them.
        if (temp_node != null) tree.removeNode(temp_node);

        if (result_list.isError() == false) {
            switch (search_type) {

                case 2: // root
                    buildRoot(result_list);
                    break;

                case 3: // children
                    buildChildren(result_list);
                    break;

                default: // descendants
                    buildDescendants(result_list);
                    break;
            }

            // Only a successful search marks the tree as loaded.
            tree.setLoaded(true);

        }

        else {
            displayError(result_list.getError());
        }
        }

    }//end run

    /**
     * Return the depth at which the present node is in the tree.
     *
     * @return The depth at which the present node is in the tree.
     */
    private int setDepth() {

        // A return of -1 tells addAllNodes to take the depth from the first result.
        if (node == tree.m_nRoot) { return -1; }
        /* get my document id from current node */
        DocumentID node_doc = node.getDocumentID();

        if (node_doc == null) { return -1; }

        return node_doc.getDepth();

    }//end setDepth

}//end class ExpandNode
