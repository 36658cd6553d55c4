/*
 * Stands in for the desktop management console's tree widget.
 */
package com.novell.application.console.widgets;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

public class NJTree extends JTree
{
    public NJTree(TreeNode root)
    {
        super(root);
    }
}
