/*
 * Draws each tree name in the tree picker's list as the default list label with the tree icon
 * added.
 */
package com.novell.nss.c1common;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Shows each tree name of the tree picker's list with the tree icon.
 */
public class TreeListRenderer extends DefaultListCellRenderer
{
	private Icon treeIcon = null;

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		JLabel label = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// The icon is loaded on the first render and kept for later rows, so each renderer fetches
		// it once.
		if (treeIcon == null)
			treeIcon = NSSTools.getIcon(this, list, "tree.gif");
		label.setIcon(treeIcon);
		return label;
	}
}
